/*
 * Sets MensuoStatusActivity's arrow icon back to unselected each time the dialog it is attached to
 * is dismissed.
 */
package com.example.intelligenthome.device.ui;

import android.content.DialogInterface;

class MensuoStatusDismissListener implements DialogInterface.OnDismissListener {

	final MensuoStatusActivity activity;

	MensuoStatusDismissListener(MensuoStatusActivity mensuoStatusActivity) {
		activity = mensuoStatusActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.arrowIcon.setSelected(false);
	}
}
