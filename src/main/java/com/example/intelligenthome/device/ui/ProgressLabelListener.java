/*
 * Mirrors SeekBar progress into the transparency label on every change, drag or not, and stores it
 * in the activity's saturation field scaled from percent to 0–255, so 40% gives 102; nothing is
 * sent to the device.
 */
package com.example.intelligenthome.device.ui;

import android.widget.SeekBar;

class ProgressLabelListener implements SeekBar.OnSeekBarChangeListener {
	final SetDeviceLightActivity activity;
	ProgressLabelListener(SetDeviceLightActivity lightActivity) {
		activity = lightActivity;
	}
	@Override
	public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {
		activity.transparencyText.setText("(" + (progress) + "%)");
		activity.saturation = progress * 255 / 100;
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
