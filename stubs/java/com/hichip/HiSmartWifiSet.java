/*
 * Stand-in for the camera vendor's Wi-Fi smart-config library (a native sender that broadcasts the
 * network name and key to a camera in setup mode). No packet is sent: starting always succeeds.
 */
package com.hichip;

public class HiSmartWifiSet {
	public static int HiStartSmartConnection(String ssid, String key, byte authMode) {
		return 0;
	}

	public static int HiStopSmartConnection() {
		return 0;
	}
}
