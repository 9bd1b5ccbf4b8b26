/*
 * Opens AirKnowActivity for a tapped device, passing the Device at that position plus the uid; no
 * result is awaited.
 */
package com.example.intelligenthome.hwb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class DeviceClickListener implements AdapterView.OnItemClickListener{

	final HwbControledDevicesActivity activity;

	DeviceClickListener(HwbControledDevicesActivity hwbControledDevicesActivity) {
		activity = hwbControledDevicesActivity;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes devices directly because the adapter is backed by that same list.
		activity.startActivity(new Intent(activity, AirKnowActivity.class)
				.putExtra("ETDevice", activity.devices.get(position))
				.putExtra("uid", activity.uid));
		
	}


}
