/*
 * Renames a device. The dialog shows the device's icon and current name, and on confirm passes the
 * new name's bytes to the serial ChangeDeviceName call. A positive result updates dinfo's name and
 * posts MSG_SET_NAME_SUCESS with that same DeviceInfo object. Any other result only shows a
 * failure toast. The dialog closes after either outcome, while empty input keeps it open.
 */
package com.example.intelligenthome.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.fbee.zllctl.DeviceInfo;

import app.common.DeviceUtils;

public class DialogSetDeviceName extends CustDialog{
	
	public static final int MSG_SET_NAME_SUCESS = 1020;
	EditText mEtInput;
	Handler mHandler;
	DeviceInfo dinfo;

	public DialogSetDeviceName(BaseFragmentActivity context,Handler handler,DeviceInfo dinfo) {
		super(context);
		this.mHandler = handler;
		this.dinfo = dinfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_device_name, null);
		ImageView mIvIcon = (ImageView) view.findViewById(R.id.iv_1);
		mIvIcon.setImageResource(DeviceUtils.getDeviceImageRes(dinfo));
		// Puts the icon in its selected state, which picks the selected variant when the image is
		// a state-list drawable.
		mIvIcon.setSelected(true);
		mEtInput = (EditText) view.findViewById(R.id.et_input);
		mEtInput.setText(dinfo.getDeviceName());
		defSetCenterContentView(view);
		defSetIsAutoDismiss(false);
		defSetConfirmBtn("确认", new OnButtonClickListener() {

			@Override
			public void onClick(View view,CustDialog dialog) {
				String str = mEtInput.getText().toString();
				if (TextUtils.isEmpty(str)) {
					mContext.displayToast("设备名不能为空");
				} else {
					// getBytes uses the platform default charset, which is UTF-8 on Android.
					// Example: a two-character Chinese name becomes 6 bytes.
					int result = BaseApplication.getInstance().getSerial().ChangeDeviceName(dinfo, str.getBytes());
					// Only results above zero count as success; zero and negative values take the
					// failure branch.
					if (result > 0) {
						mContext.displayToast("修改成功");
						// Changes the caller's DeviceInfo in place, so the message carries the
						// same object the caller passed in.
						dinfo.setDeviceName(str);
						Message msg = mHandler.obtainMessage();
						msg.obj = dinfo;
						msg.what = MSG_SET_NAME_SUCESS;
						mHandler.sendMessage(msg);
					} else {
						mContext.displayToast("修改失败");
					}
					// Closes on both success and failure. Only empty input keeps the dialog open.
					dismiss();
				}
			}
		});
		defSetCancelBtn("取消", new OnButtonClickListener() {

			@Override
			public void onClick(View view,CustDialog dialog) {
				dismiss();
			}
		});
	}

}
