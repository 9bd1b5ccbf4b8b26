package com.example.intelligenthome.device.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.common.DeviceUtils;

import com.example.intelligenthome.hwb.HwbControledDevicesActivity;
import com.fbee.zllctl.DeviceInfo;

class MyDevicesItemClickListener implements AdapterView.OnItemClickListener {

	final MyDevicesFragment fragment;

	MyDevicesItemClickListener(MyDevicesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Only types 353, 10 and 354 open a screen; other rows do nothing. The two lock screens
		// start for result so the list redraws on return.
		short type = DeviceUtils.getDeviceType((DeviceInfo) fragment.devices.get(arg2));//设备型号id
		if (type == 353) {
			fragment.startActivity(new Intent(fragment.activity,HwbControledDevicesActivity.class).putExtra("uid", ((DeviceInfo) fragment.devices.get(arg2)).getUId()).putExtra("name",((DeviceInfo) fragment.devices.get(arg2)).getDeviceName()));
        }else if(type==10){
			fragment.startActivityForResult(new Intent(fragment.activity, MensuoStatusActivity.class).putExtra("uid", ((DeviceInfo) fragment.devices.get(arg2)).getUId()).putExtra("name",((DeviceInfo) fragment.devices.get(arg2)).getDeviceName()),MyDevicesFragment.RELOAD_DEVICES_CODE);
        }else if(type==354){
			fragment.startActivityForResult(new Intent(fragment.activity, MenSuoOldActivity.class).putExtra("uid", ((DeviceInfo) fragment.devices.get(arg2)).getUId()).putExtra("name",((DeviceInfo) fragment.devices.get(arg2)).getDeviceName()),MyDevicesFragment.RELOAD_DEVICES_CODE);
		}
	}
}
