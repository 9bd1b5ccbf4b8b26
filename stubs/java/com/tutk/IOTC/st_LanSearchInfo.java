/* Stand-in for the camera P2P SDK's LAN search result (see Camera.SearchLAN). */
package com.tutk.IOTC;

public class st_LanSearchInfo {
	/**
	 * Only UID exists here; the SDK's record also carries the camera's IP and port.
	 */
	public byte[] UID;
}
