/*
 * Opens camera.db at version 1 and wraps its three tables in small write helpers. Each call opens
 * the writable database, runs one insert, update or delete, and closes it again, so callers never
 * keep a handle. Device rows are matched either by _id or by dev_uid. Snapshots move in and out of
 * the snapshot column as JPEG bytes through the two static converters.
 */
package com.example.intelligenthome.camera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * The stored cameras (table device), the snapshot files taken of them (table snapshot) and the UIDs
 * whose push mapping is still to be removed (table remove_list).
 */
public class DatabaseManager extends SQLiteOpenHelper {

	public DatabaseManager(Context context) {
		// onUpgrade is empty, so raising this version number by itself leaves the existing tables
		// as they are.
		super(context, "camera.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ask_format_sdcard defaults to 1, so a new row reads as 1 until
		// updateDeviceAskFormatSDCardByUID stores 0.
		db.execSQL("CREATE TABLE device(_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_nickname TEXT,"
				+ " dev_uid TEXT, dev_name TEXT, dev_pwd TEXT, view_acc TEXT, view_pwd TEXT,"
				+ " event_notification INTEGER, camera_channel INTEGER, snapshot BLOB,"
				+ " ask_format_sdcard INTEGER DEFAULT 1)");
		db.execSQL("CREATE TABLE snapshot(_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT,"
				+ " file_path TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE remove_list(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns null when the bytes do not decode to an image; a null array throws at data.length.
	 */
	public static Bitmap getBitmapFromByteArray(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90 is lossy and has no alpha, so a round trip through the table does not
		// return identical pixels.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * Opens, updates and closes in one call; where must contain exactly one ? for arg.
	 */
	private void update(String table, ContentValues values, String where, String arg) {
		SQLiteDatabase db = getWritableDatabase();
		db.update(table, values, where, new String[] { arg });
		db.close();
	}

	private void delete(String table, String where, String arg) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(table, where, new String[] { arg });
		db.close();
	}

	/**
	 * Shared by insert and update so that both write the same eight columns. snapshot and
	 * ask_format_sdcard are left out, so an update by _id keeps their stored values.
	 */
	private static ContentValues deviceValues(String uid, String nickName, String devName,
			String devPwd, String viewAcc, String viewPwd, int eventNotification, int channel) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickName);
		values.put("dev_uid", uid);
		values.put("dev_name", devName);
		values.put("dev_pwd", devPwd);
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		return values;
	}

	/** Returns the new row's _id. */
	public long addDevice(String uid, String nickName, String devName, String devPwd,
			String viewAcc, String viewPwd, int eventNotification, int channel) {
		SQLiteDatabase db = getWritableDatabase();
		// SQLite's insert returns -1 when the row cannot be written, and that value is passed back
		// as the id.
		long id = db.insert("device", null, deviceValues(uid, nickName, devName, devPwd, viewAcc,
				viewPwd, eventNotification, channel));
		db.close();
		return id;
	}

	public void updateDeviceInfoByDBID(long dbId, String uid, String nickName, String devName,
			String devPwd, String viewAcc, String viewPwd, int eventNotification, int channel) {
		update("device", deviceValues(uid, nickName, devName, devPwd, viewAcc, viewPwd,
				eventNotification, channel), "_id = ?", String.valueOf(dbId));
	}

	/**
	 * Like every ByUID method, this changes all rows with the given dev_uid, so a UID stored twice
	 * is updated in both rows.
	 */
	public void updateDeviceAskFormatSDCardByUID(String uid, boolean ask) {
		ContentValues values = new ContentValues();
		values.put("ask_format_sdcard", ask ? 1 : 0);
		update("device", values, "dev_uid = ?", uid);
	}

	public void updateDeviceChannelByUID(String uid, int channel) {
		ContentValues values = new ContentValues();
		values.put("camera_channel", channel);
		update("device", values, "dev_uid = ?", uid);
	}

	public void updateDeviceSnapshotByUID(String uid, byte[] snapshot) {
		ContentValues values = new ContentValues();
		values.put("snapshot", snapshot);
		update("device", values, "dev_uid = ?", uid);
	}

	/**
	 * Deletes only the device rows. The snapshot rows of the same UID need removeSnapshotByUID.
	 */
	public void removeDeviceByUID(String uid) {
		delete("device", "dev_uid = ?", uid);
	}

	public void removeSnapshotByUID(String uid) {
		delete("snapshot", "dev_uid = ?", uid);
	}

	/**
	 * Once a UID is out of remove_list, CameraUtil.check_remove_list no longer starts a thread for
	 * it.
	 */
	public void delete_remove_list(String uid) {
		delete("remove_list", "uid = ?", uid);
	}
}
