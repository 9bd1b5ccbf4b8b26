/* Stand-in for the camera P2P SDK's session API: a session id of 0 or more is a live session. */
package com.tutk.IOTC;

public class IOTCAPIs {
	public static int IOTC_Session_Check(int sid, St_SInfo info) {
		// Any id of 0 or more counts as live and info is never filled.
		return sid < 0 ? -1 : 0;
	}
}
