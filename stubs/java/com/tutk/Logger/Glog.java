/* Stand-in for the camera P2P SDK's logger: hands on to android.util.Log. */
package com.tutk.Logger;

import android.util.Log;

public class Glog {
	public static void I(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void D(String tag, String msg) {
		Log.d(tag, msg);
	}
}
