package util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Hex text and byte frames, and the short vibration that confirms a key press.
 */
public class HexUtil {

	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (byte b : data) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(String.format("%02X", b & 0xff));
			}
		}
		return sb.toString();
	}

	/**
	 * Parses space-separated hex bytes such as "01 05 FF".
	 */
	public static byte[] hexStr2Bytes(String hex) {
		String[] parts = hex.trim().split("\\s+");
		byte[] out = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			out[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return out;
	}

	public static void vibrate(Context context, long millis) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(millis);
		}
	}
}
