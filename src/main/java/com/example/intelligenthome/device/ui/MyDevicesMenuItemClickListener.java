package com.example.intelligenthome.device.ui;

import android.content.Intent;

import app.common.DeviceUtils;
import app.common.ClusterIds;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;
import com.example.intelligenthome.view.swipemenu.SwipeMenu;
import com.example.intelligenthome.view.swipemenu.SwipeMenuListView;

class MyDevicesMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final MyDevicesFragment fragment;

	MyDevicesMenuItemClickListener(MyDevicesFragment myDevicesFragment) {
		fragment = myDevicesFragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
			case 0:
				short type = DeviceUtils.getDeviceType(fragment.devices.get(position));//设备型号id
				// A colour dimmer opens the light screen with no session check; other types need a valid
				// session or the admin password first.
				if (type == ClusterIds.COLOR_DIMMER)
					fragment.startActivity(new Intent(fragment.activity, SetDeviceLightActivity.class).putExtra("uid", (fragment.devices.get(position)).getUId()));
				else if (BaseApplication.getInstance().isSessionValid())
					fragment.showEditDialog(position);
				else {
					// A separate handler is used because the fragment's own handler maps
					// MSG_SET_PWD_SUCESS to delete, while here it must open the edit dialog.
					MyDevicesEditPwdHandler pwdHandler = new MyDevicesEditPwdHandler(this);
					new DialogSetAdminPwd(fragment.activity, pwdHandler, position).show();
				}
				break;
			case 1:
				if (BaseApplication.getInstance().isSessionValid())
					fragment.showDeleteConfirm(position);
				else
					new DialogSetAdminPwd(fragment.activity, fragment.handler, position).show();
				break;
		}
		return true;
	}
}
