/*
 * Deletes the device at a fixed list position when the dialog button is pressed. After a light is
 * deleted it refetches the whole device list; any other device is removed from the application's
 * list on its own.
 */
package com.example.intelligenthome.device.ui;

import android.view.View;

import app.common.DeviceUtils;
import app.common.ClusterIds;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.dialog.CustDialog;

class DeleteDeviceListener implements CustDialog.OnButtonClickListener {
	    final MyDevicesFragment owner;
	    private final int position;
	    DeleteDeviceListener(MyDevicesFragment fragment, int position) {
		owner = fragment;
		this.position = position;
	}
		@Override
		public void onClick(View v, CustDialog dialog) {
			// A null list, or a position past the end of the list, makes the click do nothing.
			if (owner.devices==null||owner.devices.size()<=position)
				return;
			// Only a positive return from deleteDevice counts as success; otherwise there is no
			// toast and no list change.
			if(0<BaseApplication.getInstance().getSerial().deleteDevice(owner.devices.get(position))){
				owner.activity.displayToast("删除成功");
				// 类型为灯时重新拉取整个设备列表
				if(DeviceUtils.getDeviceType(owner.devices.get(position))==ClusterIds.LIGHT){
					owner.devices.clear();
					owner.adapter.notifyDataSetChanged();
					BaseApplication.getInstance().deviceList.clear();
					BaseApplication.getInstance().getSerial().getDevices();
                    
				}else{
					BaseApplication.getInstance().removeDevice(owner.devices.get(position));
				}
            }

		}
	}
