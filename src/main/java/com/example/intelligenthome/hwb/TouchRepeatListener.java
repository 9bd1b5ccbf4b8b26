/*
 * Starts a repeating worker thread when the button goes down and stops it on release, using the
 * activity's initialized flag as the shared on/off switch.
 */
package com.example.intelligenthome.hwb;

import android.view.MotionEvent;
import android.view.View;

class TouchRepeatListener implements View.OnTouchListener {

	final AirStepKnownActivity activity;
	/**
	 * The worker of the latest press; one from an earlier press ends when it sees another here.
	 */
	volatile TouchRepeatRunnable worker;

	TouchRepeatListener(AirStepKnownActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!activity.initialized) {
				activity.initialized = true;
				worker = new TouchRepeatRunnable(this);
				new Thread(worker).start();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.initialized = false;
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}

}
