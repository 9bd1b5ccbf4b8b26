/* Stand-in for the camera P2P SDK's snapshot-done callback (see Camera). */
package com.tutk.IOTC;

public interface CameraListener {
	void OnSnapshotComplete();
}
