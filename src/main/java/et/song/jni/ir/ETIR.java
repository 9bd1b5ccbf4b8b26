/*
 * Loads the native et_jni_ir library once, when the class is first initialized, and exposes its
 * two native routines through public static wrappers; the private constructor prevents instances.
 */
package et.song.jni.ir;

public final class ETIR {

	private final static String LIBRARY_NAME = "et_jni_ir";

	static{
		System.loadLibrary(LIBRARY_NAME);
	}

	private ETIR() {
	}

	private native static byte[] SearchKeyData(int code, int version, int sdkind);

	private native static byte[] StudyKeyCode(byte[] buf, int buflen);

	/**
	 * Passes kind, brand and model, in that order, to the native parameters code, version and
	 * sdkind.
	 */
	public static byte[] searchKeyData(int kind, int brand, int model) {
		return SearchKeyData(kind, brand, model);
	}

	public static byte[] studyKeyCode(byte[] buf, int buflen) {
		return StudyKeyCode(buf, buflen);
	}

}
