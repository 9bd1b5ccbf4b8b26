/*
 * Opens a device screen when a row of MyDevicesFragment is tapped. The screen is chosen by the
 * type of the device at that position, and the device's uid and name go along as extras.
 */
package com.example.intelligenthome.device.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.common.DeviceUtils;
import app.common.ClusterIds;

import com.example.intelligenthome.hwb.HwbControledDevicesActivity;

class MyDevicesItemClickListener implements AdapterView.OnItemClickListener {

	final MyDevicesFragment fragment;

	/**
	 * position indexes fragment.devices directly, so the adapter rows must stay in line with that
	 * list.
	 */
	MyDevicesItemClickListener(MyDevicesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only the IR blaster and the two lock types open a screen; other rows do nothing. The two lock screens
		// start for result so the list redraws on return.
		short type = DeviceUtils.getDeviceType(fragment.devices.get(position));//设备型号id
		if (type == ClusterIds.INFRARED_BOX) {
			// The IR blaster screen is started without a result, so returning from it does not
			// trigger the fragment's onActivityResult redraw.
			fragment.startActivity(new Intent(fragment.activity,HwbControledDevicesActivity.class).putExtra("uid", (fragment.devices.get(position)).getUId()).putExtra("name",(fragment.devices.get(position)).getDeviceName()));
        }else if(type==ClusterIds.ELECTRONIC_LOCK){
			// ELECTRONIC_LOCK goes to MensuoStatusActivity and SMART_LOCK to MenSuoOldActivity.
			// Both use RELOAD_DEVICES_CODE, the code the fragment's onActivityResult checks.
			fragment.startActivityForResult(new Intent(fragment.activity, MensuoStatusActivity.class).putExtra("uid", (fragment.devices.get(position)).getUId()).putExtra("name",(fragment.devices.get(position)).getDeviceName()),MyDevicesFragment.RELOAD_DEVICES_CODE);
        }else if(type==ClusterIds.SMART_LOCK){
			fragment.startActivityForResult(new Intent(fragment.activity, MenSuoOldActivity.class).putExtra("uid", (fragment.devices.get(position)).getUId()).putExtra("name",(fragment.devices.get(position)).getDeviceName()),MyDevicesFragment.RELOAD_DEVICES_CODE);
		}
	}
}
