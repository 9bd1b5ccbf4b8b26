/*
 * Holds one stored camera for display. The constructor copies the values of a device row, while
 * Online, connect_count and ChangePassword start as false or 0.
 */
package com.example.intelligenthome.camera.bean;

import android.graphics.Bitmap;

/**
 * What the screens show of a stored camera: its row in table device and its connection state.
 */
public class DeviceInfo {
	public long DBID;
	public String UUID, NickName, UID, View_Account, View_Password, Status;
	/** 0 lights, 1 sound, 2 vibrate, anything else all of them. */
	public int EventNotification;
	public int ChannelIndex;
	public int connect_count;
	public Bitmap Snapshot;
	public boolean Online;
	/**
	 * Starts true, matching the DEFAULT 1 of ask_format_sdcard in table device.
	 */
	public boolean ShowTipsForFormatSDCard = true;
	public boolean ChangePassword;

	public DeviceInfo(long dbId, String uuid, String nickName, String uid, String viewAcc,
			String viewPwd, String status, int eventNotification, int channelIndex, Bitmap snapshot) {
		DBID = dbId;
		UUID = uuid;
		NickName = nickName;
		UID = uid;
		View_Account = viewAcc;
		View_Password = viewPwd;
		Status = status;
		EventNotification = eventNotification;
		ChannelIndex = channelIndex;
		Snapshot = snapshot;
	}
}
