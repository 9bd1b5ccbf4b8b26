package net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * Network state helpers: the active network, its proxy and whether Wi-Fi is up.
 */
public class NetUtils {

	/**
	 * The active network, or null when there is none.
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * The proxy host of a mobile network, or null for Wi-Fi, no network or no proxy.
	 */
	public static String getProxyHost(NetworkInfo info) {
		if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
			return null;
		}
		return Proxy.getDefaultHost();
	}

	public static boolean isConnectivity(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
