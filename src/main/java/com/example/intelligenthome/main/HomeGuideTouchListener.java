package com.example.intelligenthome.main;

import android.view.MotionEvent;

class HomeGuideTouchListener implements android.view.View.OnTouchListener {

	final HomeGuideActivity activity;

	HomeGuideTouchListener(HomeGuideActivity homeguideactivity) {
		super();
		this.activity = homeguideactivity;
	}

	public boolean onTouch(android.view.View view, MotionEvent motionevent) {
		((HomeGuideActivity) activity).mHandler.removeMessages(201);
		return false;
	}

}
