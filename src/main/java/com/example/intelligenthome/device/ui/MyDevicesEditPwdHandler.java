package com.example.intelligenthome.device.ui;

import android.os.Handler;
import android.os.Message;

class MyDevicesEditPwdHandler extends Handler {

	final MyDevicesMenuItemClickListener you;

	MyDevicesEditPwdHandler(MyDevicesMenuItemClickListener myDevicesMenuItemClickListener) {
		you = myDevicesMenuItemClickListener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1010:
				// msg.obj must be the Integer row position; it is unboxed straight into
				// showEditDialog.
				you.fragment.showEditDialog((Integer) msg.obj);
				break;
		}
	}
}
