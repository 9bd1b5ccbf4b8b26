/*
 * Opens the fragment's edit dialog when the admin password dialog reports success, using the row
 * position carried in the message. It reaches the fragment through the menu click listener.
 */
package com.example.intelligenthome.device.ui;

import android.os.Handler;
import android.os.Message;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

class MyDevicesEditPwdHandler extends Handler {

	final MyDevicesMenuItemClickListener listener;

	MyDevicesEditPwdHandler(MyDevicesMenuItemClickListener myDevicesMenuItemClickListener) {
		listener = myDevicesMenuItemClickListener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
				// msg.obj must be an Integer row position, or the cast fails.
				listener.fragment.showEditDialog((Integer) msg.obj);
				break;
		}
	}
}
