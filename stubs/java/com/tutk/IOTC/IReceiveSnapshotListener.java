/* Stand-in for the camera P2P SDK's snapshot callback (see Camera). */
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IReceiveSnapshotListener {
	void receiveSnapshot(Bitmap bitmap);
}
