/*
 * Handles a row pick in MensuoStatusActivity's device chooser dialog. The picked candidate becomes
 * the bound device and its name is shown, then the lock state is refreshed, the binding is sent
 * and the dialog closes.
 */
package com.example.intelligenthome.device.ui;

import android.content.DialogInterface;

import app.common.DeviceUtils;

import com.fbee.zllctl.DeviceInfo;

class MensuoStatusDeviceSelectListener implements DialogInterface.OnClickListener {

	final MensuoStatusActivity activity;

	MensuoStatusDeviceSelectListener(MensuoStatusActivity mensuoStatusActivity) {
		activity = mensuoStatusActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row index, so candidateDevices must hold DeviceInfo objects in the
		// same order as the dialog rows.
		DeviceInfo selectDevice = (DeviceInfo) activity.candidateDevices.get(which);
		activity.boundDevice = selectDevice;
		activity.bindText.setText(activity.boundDevice.getDeviceName());
		activity.refreshLockState();

		DeviceUtils.bindDevice(activity.device.getUId(), selectDevice.getUId());
		dialog.dismiss();
	}
}
