/* Stand-in for the camera P2P SDK's video view interface (see Monitor). */
package com.tutk.IOTC;

public interface IMonitor {
	void attachCamera(Camera camera, int avChannel);

	void deattachCamera();

	void cleanFrameQueue();

	void setMaxZoom(float maxZoom);

	void enableDither(boolean dither);
}
