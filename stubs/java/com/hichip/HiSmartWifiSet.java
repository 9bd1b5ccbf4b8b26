/*
 * Stand-in for the camera vendor's Wi-Fi smart-config library (a native sender that broadcasts the
 * network name and key to a camera in setup mode). No packet is sent: starting always succeeds.
 * Test hook: sending tells whether a started broadcast has not been stopped yet.
 */
package com.hichip;

public class HiSmartWifiSet {
	public static boolean sending;

	public static int HiStartSmartConnection(String ssid, String key, byte authMode) {
		sending = true;
		return 0;
	}

	public static int HiStopSmartConnection() {
		sending = false;
		return 0;
	}
}
