/*
 * Takes the short "deviceId" extra from the broadcast and uses it as the fragment's type filter.
 * Broadcasts without that extra are ignored.
 */
package com.example.intelligenthome.device.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyDevicesDeviceIdReceiver extends BroadcastReceiver {

	final MyDevicesFragment fragment;

	MyDevicesDeviceIdReceiver(MyDevicesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("deviceId"))
			fragment.setDeviceFilter(intent.getShortExtra("deviceId", (short) -1));
	}
}
