/*
 * Stand-in for the update service's check entry (com.baidu.autoupdatesdk.c_2): the service can't be
 * reached here, so every check finds no update and reports its end at once on the caller's thread.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class c_2 {

	public static void a(Context context, i_2 callback) {
		callback.a();
	}
}
