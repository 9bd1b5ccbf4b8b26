package logging;

import android.util.Log;

/**
 * The app's one logger. Messages go to android.util.Log while DEBUG is on; BaseApplication sets
 * DEBUG from the build mode.
 */
public class Logger {

	public static boolean DEBUG = false;

	private static String tagOf(Object tag) {
		return tag instanceof String ? (String) tag : String.valueOf(tag);
	}

	public static void log(Object tag, String msg) {
		if (DEBUG) {
			Log.i(tagOf(tag), String.valueOf(msg));
		}
	}

	public static void log(Object tag, Throwable e) {
		if (DEBUG) {
			Log.e(tagOf(tag), String.valueOf(e.getMessage()), e);
		}
	}

	public static void debug(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
