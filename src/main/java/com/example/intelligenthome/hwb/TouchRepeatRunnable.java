/*
 * While the button is pressed, sends the step command for the current stepIndex about every 800
 * ms, then moves the index on, wrapping to 0 after the last code.
 */
package com.example.intelligenthome.hwb;

import util.HexUtil;
import protocol.ProtocolCodes;

class TouchRepeatRunnable implements Runnable {

	final TouchRepeatListener listener;

	TouchRepeatRunnable(TouchRepeatListener touchRepeatListener) {
		listener = touchRepeatListener;
	}

	@Override public void run() {
		// repeats the step command while the button stays pressed, until a new press starts another
		while (listener.activity.initialized && listener.worker == this) {
			try {
				listener.activity.command = ProtocolCodes.AIR_POWER;
				listener.activity.airController.setBattery(listener.activity.stepIndex);
				// The title refresh goes through mHandler because this loop runs off the UI
				// thread.
				listener.activity.mHandler.sendEmptyMessage(AirStepKnownActivity.MSG_REFRESH_TITLE);
				listener.activity.transmitCommand();
				// With a code count of 3 the index runs 0, 1, 2, 0, 1 and so on.
				if (listener.activity.stepIndex < (listener.activity.airController.getWrapped().getCodeCount(listener.activity.stepCount) - 1)) {
					listener.activity.stepIndex++;
				} else
					listener.activity.stepIndex = 0;
				Thread.sleep(800);
				HexUtil.vibrate(listener.activity, 100L);
			} catch (Exception e) {
				// A failed step ends the repeat; the next press starts again.
				e.printStackTrace();
				break;
			}
		}
	}
}
