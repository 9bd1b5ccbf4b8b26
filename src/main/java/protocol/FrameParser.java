package protocol;

public class FrameParser {

	/** The int as four bytes, most significant first. */
	public static byte[] toBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}
}
