/*
 * Routes taps on the slide-menu device list. The first two rows are fixed camera entries. Every
 * later row stands for one device type, and tapping it makes the main activity show its device tab
 * filtered to that type.
 */
package com.example.intelligenthome.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.intelligenthome.camera.ui.CameraLiveActivity;
import com.example.intelligenthome.camera.ui.CameraMainActivity;
import app.common.DeviceUtils;

class DeviceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final SlideDevicesFragment fragment;

	DeviceItemClickListener(SlideDevicesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		if (position == 1) {
			// Camera screens are started for a result so that MainTabActivity.onActivityResult can
			// reopen the slide menu when they return.
			fragment.activity.startActivityForResult(new Intent(fragment.activity, CameraMainActivity.class), MainTabActivity.REQUEST_CAMERA_MAIN);
		} else if (position == 0) {// 摄像头
			fragment.activity.startActivityForResult(new Intent(fragment.activity, CameraLiveActivity.class).putExtra("isEleMonitor", true),
					MainTabActivity.REQUEST_CAMERA_LIVE);
		} else if (position >= 2 && fragment.activity instanceof MainTabActivity) {// 设备
			((MainTabActivity) fragment.activity).selectDeviceTab(DeviceUtils
					.getDeviceType(fragment.devices.get(position - 2)));
		}
	}

}
