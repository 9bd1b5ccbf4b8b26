/*
 * Shows the crash toast from its own thread: Looper.prepare gives it the looper Toast needs, then
 * exitApp runs and loop keeps that looper running.
 */
package com.example.intelligenthome;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	final CrashHandler crashHandler;

	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().exitApp();
		Looper.loop();
	}
}
