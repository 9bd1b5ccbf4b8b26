/*
 * Returning true consumes every touch on the view it is attached to, so that view's own touch
 * handling never runs.
 */
package com.example.intelligenthome;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final BaseFragmentActivity activity;

	TouchBlockListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// 自己处理触摸事件，阻断后续操作
		return true;
	}
}
