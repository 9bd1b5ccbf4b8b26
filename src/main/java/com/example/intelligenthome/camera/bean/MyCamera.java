/*
 * Wraps the SDK camera with the credentials used to connect and a random per-instance id. Only the
 * password can change after construction.
 */
package com.example.intelligenthome.camera.bean;

import com.tutk.IOTC.Camera;

import java.util.UUID;

/**
 * A stored camera: its UID and view account, and an id made once per instance that pairs it with
 * its DeviceInfo.
 */
public class MyCamera extends Camera {
	/** 0 none, 1 listening, 2 speaking: what the live view left on. */
	public int LastAudioMode;
	/**
	 * PlaybackActivity finds its camera by comparing this id with dev_uuid, so the id passed along
	 * must come from the same object in CameraList.
	 */
	private final String mUUID = UUID.randomUUID().toString();
	private final String mUID;
	private final String mAcc;
	private String mPwd;

	public MyCamera(String name, String uid, String viewAcc, String viewPwd) {
		mUID = uid;
		mAcc = viewAcc;
		mPwd = viewPwd;
	}

	public String getUUID() {
		return mUUID;
	}

	public String getUID() {
		return mUID;
	}

	public String getAcc() {
		return mAcc;
	}

	public String getPassword() {
		return mPwd;
	}

	public void setPassword(String pwd) {
		mPwd = pwd;
	}

	/** The event list is being read; no unread count is kept, since nothing shows one. */
	public void resetEventCount() {
	}
}
