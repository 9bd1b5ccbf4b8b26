/*
 * Connects to the gateway the user picked in the choice dialog. The IP and snid arrays are
 * parallel, so the same index selects both.
 */
package com.example.intelligenthome.login;

import android.content.DialogInterface;

class GatewayChoiceListener implements DialogInterface.OnClickListener {

	final LogonActivity activity;
	private final String[]	gatewayIps;
	private final String[]	boxSnids;

	GatewayChoiceListener(LogonActivity logonActivity, String[] gatewayIps, String[] boxSnids) {
		activity = logonActivity;
		this.gatewayIps = gatewayIps;
		this.boxSnids = boxSnids;
	}

	@Override public void onClick(DialogInterface dialog, int which) {
		activity.connectLanByIp(gatewayIps[which], boxSnids[which]);
		dialog.dismiss();
	}

}
