/*
 * Sends a gate door state of 1 for the activity's device through the application's serial object,
 * tagged with the current user's bytes.
 */
package com.example.intelligenthome.device.ui;

import com.example.intelligenthome.BaseApplication;

class MensuoStatusGateStateRunnable implements Runnable {

	final MensuoStatusActivity activity;

	MensuoStatusGateStateRunnable(MensuoStatusActivity mensuoStatusActivity) {
		activity = mensuoStatusActivity;
	}

	@Override
	public void run() {
		// currentUser must be set when this runs, and getBytes encodes it with the platform
		// default charset.
		BaseApplication.getInstance().getSerial().setGatedoorState(activity.device, 1, BaseApplication.getInstance().currentUser.getBytes());
	}
}
