/*
 * Opens the add-device screen for the current uid and waits for its result, which
 * HwbControledDevicesActivity handles under REQUEST_ADD_DEVICE by reloading its stored device
 * list.
 */
package com.example.intelligenthome.hwb;

import android.content.Intent;
import android.view.View;

class AddDeviceClickListener implements View.OnClickListener {

	final HwbControledDevicesActivity activity;

	AddDeviceClickListener(HwbControledDevicesActivity hwbControledDevicesActivity) {
		activity = hwbControledDevicesActivity;
	}

	@Override public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, HwbAddDeviceActivity.class)
				.putExtra("uid", activity.uid), HwbControledDevicesActivity.REQUEST_ADD_DEVICE);
	}

}
