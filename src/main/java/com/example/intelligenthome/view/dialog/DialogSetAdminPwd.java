/*
 * A password prompt that compares the entered text with BaseApplication's currentUser value. On a
 * match, it refreshes the session time, posts MSG_SET_PWD_SUCESS with reqParam to the caller's
 * handler, and closes. Content and buttons are set up in onCreate.
 */
package com.example.intelligenthome.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class DialogSetAdminPwd extends CustDialog{
	
	public static final int MSG_SET_PWD_SUCESS = 1010;
	public static int TYPE =-1;
	EditText mEtInput;
	Handler mHandler;
	/**
	 * Returned unchanged as msg.obj of the success message.
	 */
	int reqParam;

	public DialogSetAdminPwd(BaseFragmentActivity context,Handler handler,int param) {
		super(context);
		this.mHandler = handler;
		this.reqParam = param;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_admin_pwd, null);
		mEtInput = (EditText) view.findViewById(R.id.et_input);
		// Calls GetUserString ahead of the confirm check when currentUser is still empty.
		if (TextUtils.isEmpty(BaseApplication.getInstance().currentUser)){
			BaseApplication.getInstance().getSerial().GetUserString();
		}
		defSetCenterContentView(view);
		// Auto-dismiss is off so that empty or wrong input leaves the dialog open. Only a match or
		// cancel closes it.
		defSetIsAutoDismiss(false);
		defSetConfirmBtn("确认", new OnButtonClickListener() {

			@Override
			public void onClick(View view,CustDialog dialog) {
				String str = mEtInput.getText().toString();
				if (TextUtils.isEmpty(str)) {
					mContext.displayToast("密码不能为空");
				} else {
					// If the value is still empty, the request is repeated and the user is asked
					// to retry, with the input kept.
					if (TextUtils.isEmpty(BaseApplication.getInstance().currentUser)){
						BaseApplication.getInstance().getSerial().GetUserString();
						mContext.displayToast("正在同步管理员密码，请稍后重试");
						return;
					}
					if (str.equals(BaseApplication.getInstance().currentUser)){
						BaseApplication.getInstance().refreshSessionTime();
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_SET_PWD_SUCESS;
						// reqParam is boxed to an Integer here.
						msg.obj = reqParam;
						mHandler.sendMessage(msg);
						dismiss();
					} else {
						mContext.displayToast("输入的密码有误");
					}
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
