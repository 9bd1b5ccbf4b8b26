/*
 * Asks for a camera password. When the entry is not empty, it posts MSG_SET_PWD_SUCESS with the
 * raw text to the caller's handler and closes. Empty input only shows a toast and leaves the
 * dialog open.
 */
package com.example.intelligenthome.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class DialogSetCameraPwd extends CustDialog{
	
	public static final int MSG_SET_PWD_SUCESS = 1011;
	EditText mEtInput;
	Handler mHandler;

	public DialogSetCameraPwd(BaseFragmentActivity context,Handler handler) {
		super(context);
		this.mHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_camera_pwd, null);
		mEtInput = (EditText) view.findViewById(R.id.et_input);
		defSetCenterContentView(view);
		// Auto-dismiss is off so that an empty entry keeps the dialog up. Only the send path and
		// cancel dismiss it.
		defSetIsAutoDismiss(false);
		defSetConfirmBtn("重新连接", new OnButtonClickListener() {

			@Override
			public void onClick(View view,CustDialog dialog) {
				String str = mEtInput.getText().toString();
				if (TextUtils.isEmpty(str)) {
					mContext.displayToast("密码不能为空");
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_SET_PWD_SUCESS;
					// The text is sent exactly as typed, so leading or trailing spaces are kept.
					msg.obj = str;
					mHandler.sendMessage(msg);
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
