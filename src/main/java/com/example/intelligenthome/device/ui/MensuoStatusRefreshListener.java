/*
 * Runs when the refresh button is clicked. The control, power and lock labels go back to their
 * defaults and a loading view shows while requestStates asks for new values.
 */
package com.example.intelligenthome.device.ui;

import android.view.View;

class MensuoStatusRefreshListener implements View.OnClickListener {

	final MensuoStatusActivity activity;

	MensuoStatusRefreshListener(MensuoStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.displayInnerLoadView();
		activity.mHandler.sendEmptyMessageDelayed(1, 5000L);
		// The labels are reset before the request so old values do not stay on screen while the
		// replies are pending.
		activity.controlText.setText("不可控");
		activity.controlText.setSelected(false);
		activity.powerText.setText("正常");
		activity.powerText.setSelected(false);
		activity.lockText.setText("正常");
		activity.lockText.setSelected(false);
		activity.requestStates();
	}

}
