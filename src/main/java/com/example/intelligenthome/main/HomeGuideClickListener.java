/*
 * Click handler for the home guide screen. Only the view with id iv_icon reacts: it opens the
 * login screen and finishes the guide, so back does not return to it.
 */
package com.example.intelligenthome.main;

import android.content.Intent;

import com.example.intelligenthome.R;
import com.example.intelligenthome.login.LogonActivity;

class HomeGuideClickListener implements android.view.View.OnClickListener {

	final HomeGuideActivity activity;

	HomeGuideClickListener(HomeGuideActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(android.view.View view) {
		switch (view.getId()) {
		case R.id.iv_icon:
			activity.startActivity(new Intent(activity, LogonActivity.class));
			activity.finish();
			break;
		}
	}

}
