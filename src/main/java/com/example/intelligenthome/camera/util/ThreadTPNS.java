/*
 * Neither constructor keeps its arguments and run() is Thread's own, so a started instance ends at
 * once.
 */
package com.example.intelligenthome.camera.util;

import android.content.Context;

/**
 * Maps (type 0) or unmaps a camera UID on the camera vendor's push server. That server is not
 * reachable here: this stand-in thread sends nothing.
 */
public class ThreadTPNS extends Thread {

	public ThreadTPNS(Context context, String uid) {
	}

	public ThreadTPNS(Context context, String uid, int type) {
	}
}
