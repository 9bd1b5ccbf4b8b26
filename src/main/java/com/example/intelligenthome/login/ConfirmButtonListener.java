/*
 * Handles the allow button of the first-run notification dialog by storing pref_notify_quiet as
 * false in the application preferences.
 */
package com.example.intelligenthome.login;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.dialog.CustDialog;

class ConfirmButtonListener implements CustDialog.OnButtonClickListener {

	final LogonActivity activity;

	ConfirmButtonListener(LogonActivity logonActivity) {
		activity = logonActivity;
	}

	@Override public void onClick(View view, CustDialog dialog) {
		BaseApplication.getInstance().setBoolean("pref_notify_quiet", false);
	}

}
