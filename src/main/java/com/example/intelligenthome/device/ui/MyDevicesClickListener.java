/*
 * Shared click handler for MyDevicesFragment's header. The back button opens the slide menu and
 * the right header text starts a list refresh.
 */
package com.example.intelligenthome.device.ui;

import android.view.View;

import com.example.intelligenthome.R;
import com.example.intelligenthome.main.MainTabActivity;

class MyDevicesClickListener implements View.OnClickListener {

	final MyDevicesFragment fragment;

	MyDevicesClickListener(MyDevicesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back: {
				// This applies only when the host is MainTabActivity; in any other host the button
				// does nothing.
				if (fragment.activity instanceof MainTabActivity)
					((MainTabActivity) fragment.activity).getSlideMenu().open(false, true);
				break;
			}
			case R.id.tv_head_right: {
				// The refresh is started in code because the fragment's initListeners switches
				// manual pulling off.
				fragment.listView.doPullRefreshing(true, 10L);
				break;
			}
		}
	}
}
