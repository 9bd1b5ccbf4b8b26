/*
 * Static helpers for the camera screens: event names, a storage check, time-based snapshot file
 * names, and a restart of the push unmappings still pending in remove_list.
 */
package com.example.intelligenthome.camera.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.camera.ui.EventPicListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtil {

	/** The name of an event type as the camera reports it. */
	public static String getEventType(Context context, int eventType, boolean searchType) {
		// 34 and 35 share one name. 0 is the all-events choice that SearchEventActivity offers.
		switch (eventType) {
		case 0:
			return "全部事件";
		case 1:
			return "移动侦测";
		case 34:
		case 35:
			return "有人按门铃";
		case EventPicListActivity.AVIOCTRL_EVENT_DOORSNAPIMAGE:
			return "门口抓拍";
		default:
			return "其他事件";
		}
	}

	public static boolean isSDCardValid() {
		// True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as
		// not valid.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getFileNameWithTime() {
		// Uses the default time zone and second precision, so two calls within the same second
		// return the same name.
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}

	/** Retries removing the push mapping of every UID still listed in remove_list. */
	public static void check_remove_list(Context context) {
		SQLiteDatabase db = new DatabaseManager(context).getReadableDatabase();
		Cursor cursor = db.query("remove_list", new String[] { "uid" }, null, null, null, null,
				null);
		// One ThreadTPNS is started per row, all at once and without waiting, so a UID listed
		// twice starts two threads.
		while (cursor.moveToNext()) {
			new ThreadTPNS(context, cursor.getString(0)).start();
		}
		cursor.close();
		db.close();
	}
}
