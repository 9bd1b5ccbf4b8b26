/*
 * Wraps the system WifiManager, taken from the application context, and uses NetUtils to tell
 * whether Wi-Fi is connected. The join helpers fit together: getEncType picks the security type
 * from the scan results, CreateWifiInfo builds the configuration for it, and addNetwork saves it
 * and switches to it.
 */
package com.example.intelligenthome.camera.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import net.NetUtils;

import java.util.List;

/**
 * The phone's Wi-Fi: state, scan results and joining a network.
 */
public class WifiAdmin {
	private final Context mContext;
	private final WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	/** The connected network's name, or "NULL". */
	public String getSSID() {
		WifiInfo info = mWifiManager.getConnectionInfo();
		return info == null || info.getSSID() == null ? "NULL" : info.getSSID();
	}

	public boolean isWifi() {
		return mWifiManager.isWifiEnabled();
	}

	public boolean isCommect() {
		return NetUtils.isWifiConnected(mContext);
	}

	public List<ScanResult> getWifiList() {
		// startScan only requests a new scan. The list returned is whatever the system holds now,
		// which may be older than this call.
		mWifiManager.startScan();
		return mWifiManager.getScanResults();
	}

	/** 1 open, 2 WEP, 3 WPA, or 0 when the network is not in the scan results. */
	public int getEncType(String ssid) {
		for (ScanResult sr : mWifiManager.getScanResults()) {
			// The SSID must match exactly, without quotes, and the first matching entry decides.
			if (sr.SSID.equals(ssid)) {
				// WEP is checked before WPA, so a capabilities string containing both counts as 2.
				// Anything else, an empty string included, counts as 1.
				return sr.capabilities.contains("WEP") ? 2 : sr.capabilities.contains("WPA") ? 3 : 1;
			}
		}
		return 0;
	}

	/** type 1: an open network, 3: a WPA network with the key pwd. */
	public WifiConfiguration CreateWifiInfo(String ssid, String pwd, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// The SSID and key are wrapped in double quotes, the form WifiConfiguration takes for text
		// values.
		config.SSID = "\"" + ssid + "\"";
		// Any type other than 3 gets key management NONE.
		if (type == 3) {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled())
			mWifiManager.setWifiEnabled(true);
	}

	public boolean addNetwork(WifiConfiguration config) {
		int id = mWifiManager.addNetwork(config);
		// The framework's addNetwork returns -1 on failure. enableNetwork with true also disables
		// the other saved networks.
		return id != -1 && mWifiManager.enableNetwork(id, true);
	}
}
