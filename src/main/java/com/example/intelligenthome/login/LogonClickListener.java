/*
 * Routes clicks on the logon screen to LogonActivity by view id: LAN search, remote login, a QR
 * scan that returns a result, a support-number toast, and the saved-user dropdown toggle.
 */
package com.example.intelligenthome.login;

import android.content.Intent;
import android.view.View;

import com.example.intelligenthome.R;
import com.example.intelligenthome.zxing.QcodeActivity;

class LogonClickListener implements View.OnClickListener{

	final LogonActivity activity;

	LogonClickListener(LogonActivity logonActivity) {
		activity = logonActivity;
	}

	@Override public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_login_local:
			activity.searchLanGateways();
			break;
		case R.id.btn_login_remote:
			activity.loginRemote();
			break;
		case R.id.tv_barcode:
			activity.startActivityForResult(new Intent(activity,QcodeActivity.class), LogonActivity.REQUEST_QR_SCAN);
			break;
		case R.id.tv_forget_pwd:
			activity.displayToast("客服电话：400-000-0000");
			break;
		case R.id.iv_user_cache:
			// The dropdown opens only when saved users exist and it is closed; every other tap,
			// including one with no saved users, dismisses it.
			if(activity.dropdown.hasUsers() && !activity.dropdown.isShowing()){
				activity.cacheIcon.setImageResource(R.drawable.icon_up_huise);
				activity.dropdown.show(activity.dropdownLine);
			}else{
				activity.dropdown.dismiss();
			}
			break;
		}
	}
}
