/*
 * Back-button click: a non-null supplied listener fully replaces the default; only with null does
 * the click call the activity's onBackPressed.
 */
package com.example.intelligenthome;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	private final View.OnClickListener listener;
	final BaseFragmentActivity activity;

	BackClickListener(BaseFragmentActivity activity, View.OnClickListener l) {
		this.activity = activity;
		listener = l;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		} else {
			activity.onBackPressed();
		}
	}
}
