/*
 * Stand-in for the camera P2P SDK's video view. The SDK's renderer is not rebuilt: this SurfaceView
 * only keeps the camera and channel it is attached to and draws nothing.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Monitor extends SurfaceView implements IMonitor {
	protected Camera mCamera;
	protected int mAVChannel = -1;

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachCamera(Camera camera, int avChannel) {
		mCamera = camera;
		mAVChannel = avChannel;
	}

	public void deattachCamera() {
		mCamera = null;
		mAVChannel = -1;
	}

	public void cleanFrameQueue() {
	}

	public void setMaxZoom(float maxZoom) {
	}

	public void enableDither(boolean dither) {
	}

	public void setPTZ(boolean ptz) {
	}

	public void setFixXY(boolean fix) {
	}
}
