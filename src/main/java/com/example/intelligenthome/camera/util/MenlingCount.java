/*
 * Keeps a per-instance press count and reads the stored threshold on every call, so a changed
 * setting takes effect at the next press.
 */
package com.example.intelligenthome.camera.util;

import com.example.intelligenthome.BaseApplication;

/**
 * Counts doorbell presses; the alarm goes off once the count set in the door viewer's settings
 * (pref_ele_monitor_menling_num) is reached, and counting starts again.
 */
public class MenlingCount {
	private int count;

	public boolean trigger() {
		count++;
		// With the default of 1, every press returns true. With 3, the third press returns true
		// and resets the count. A stored value of 0 or less also fires on every press.
		if (count >= BaseApplication.getInstance().getInt("pref_ele_monitor_menling_num", 1)) {
			count = 0;
			return true;
		}
		return false;
	}
}
