/*
 * Any touch on the guide view cancels the activity's pending message 201. Returning false lets the
 * touch continue to the view's normal handling.
 */
package com.example.intelligenthome.main;

import android.view.MotionEvent;

class HomeGuideTouchListener implements android.view.View.OnTouchListener {

	final HomeGuideActivity activity;

	HomeGuideTouchListener(HomeGuideActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean onTouch(android.view.View view, MotionEvent event) {
		activity.mHandler.removeMessages(201);
		return false;
	}

}
