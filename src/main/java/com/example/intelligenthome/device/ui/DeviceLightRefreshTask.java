/*
 * Asks the serial link for the current level, hue and saturation of the activity's device, in that
 * order, and ignores the values the calls return.
 */
package com.example.intelligenthome.device.ui;

import com.example.intelligenthome.BaseApplication;

class DeviceLightRefreshTask implements Runnable {
		final SetDeviceLightActivity activity;
		DeviceLightRefreshTask(SetDeviceLightActivity activity) {
			this.activity = activity;
		}
		@Override
		public void run() {
			BaseApplication.getInstance().getSerial().getDeviceLevel(activity.deviceInfo);
			BaseApplication.getInstance().getSerial().getDeviceHue(activity.deviceInfo);
			BaseApplication.getInstance().getSerial().getDeviceSat(activity.deviceInfo);
			
		}
	}
