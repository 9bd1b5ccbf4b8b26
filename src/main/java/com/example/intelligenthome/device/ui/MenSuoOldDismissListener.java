/*
 * Sets MenSuoOldActivity's arrow icon back to unselected each time the dialog it is attached to is
 * dismissed.
 */
package com.example.intelligenthome.device.ui;

import android.content.DialogInterface;

class MenSuoOldDismissListener implements DialogInterface.OnDismissListener {

	final MenSuoOldActivity activity;

	MenSuoOldDismissListener(MenSuoOldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.arrowIcon.setSelected(false);
	}
}
