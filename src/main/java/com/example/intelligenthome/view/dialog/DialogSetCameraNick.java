/*
 * A nickname editor prefilled with the current name. Confirming a non-empty entry posts
 * MSG_SET_NICK_SUCESS with the new name as a String in msg.obj to the caller's handler and closes
 * the dialog. An empty entry only shows a toast and keeps the dialog open.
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

public class DialogSetCameraNick extends CustDialog{
	
	public static final int MSG_SET_NICK_SUCESS = 1010;
	EditText mEtInput;
	Handler mHandler;
	private String nickName;

	public DialogSetCameraNick(BaseFragmentActivity context,Handler handler,String name) {
		super(context);
		this.mHandler = handler;
		this.nickName = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_camera_nick, null);
		mEtInput = (EditText) view.findViewById(R.id.et_input);
		// Prefills the field, so confirming unchanged text sends the old name back.
		mEtInput.setText(nickName);
		defSetCenterContentView(view);
		// Auto-dismiss is off so that an empty entry does not close the dialog. Only a successful
		// confirm or cancel dismisses it.
		defSetIsAutoDismiss(false);
		defSetConfirmBtn("确认", new OnButtonClickListener() {

			@Override
			public void onClick(View view,CustDialog dialog) {
				String str = mEtInput.getText().toString();
				if (TextUtils.isEmpty(str)) {
					mContext.displayToast("昵称不能为空");
				} else {
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_SET_NICK_SUCESS;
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
