/*
 * Stand-in for the camera P2P SDK's hardware-decoding video view. Like Monitor it draws nothing;
 * with no decoder the video size stays 0.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;

public class MediaCodecMonitor extends Monitor {
	public MediaCodecMonitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}
}
