/*
 * Sends the phone's Wi-Fi name and password to a camera by smart connection, then looks for the
 * camera on the local network. On creation it reads the connected SSID and derives an auth mode
 * from the scan results. The confirm button starts the smart connection and a progress dialog
 * driven by delayed MSG_PROGRESS messages. When progress reaches 100 the connection is stopped,
 * and a background LAN search reports through mHandler either MSG_WIFI_SUCESS, which opens
 * AddDeviceActivity, or MSG_ERROR_PWD, which shows a toast. An OK result from AddDeviceActivity is
 * passed back to this screen's caller.
 */
package com.example.intelligenthome.camera.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import logging.Logger;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.hichip.HiSmartWifiSet;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.List;

public class WifiAddCamera2Activity extends BaseFragmentActivity {
	EditText mEtPwd;

	private TextView mTvSsid;
	/**
	 * Auth mode code given to HiSmartWifiSet; it stays 0 when no scan entry for the connected SSID
	 * sets another value.
	 */
	private byte mAuthMode;
	private String mAuthString;

	private boolean isNew = false;

	private String mConnectedSsid;
	public static final int MSG_ERROR_PWD = 0;
	public static final int MSG_PROGRESS = 1;
	public static final int MSG_WIFI_SUCESS = 2;
	ProgressDialog pd;
	/**
	 * Count of progress ticks, reset to 0 by each successful start.
	 */
	int progress = 0;

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case MSG_PROGRESS:
			// The first tick comes at 500 ms and each later one 600 ms after the last. Progress
			// reaches 100 at 500 + 99 × 600 = 59,900 ms, about 60 s. Only then is the smart
			// connection stopped and the LAN search run.
			progress++;
			pd.setProgress(progress);
			if (progress < 100) {
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 600);
			} else {
				pd.dismiss();
				HiSmartWifiSet.HiStopSmartConnection();
				wifiSearch();
			}
			break;
		case MSG_ERROR_PWD:
			displayToast("设置失败，请确认wifi密码输入是否正确");
			break;
		case MSG_WIFI_SUCESS:
			// The caller's extras are reused, or a new bundle is made when there are none, and
			// scanWifi is set to true before AddDeviceActivity opens.
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				extras = new Bundle();
			}

			extras.putBoolean("scanWifi", true);

			startActivityForResult(
					new Intent(WifiAddCamera2Activity.this, AddDeviceActivity.class).putExtras(extras), 1);

			break;
		}
	}

	private void wifiSearch() {
		// Camera.SearchLAN runs on a new thread and its outcome comes back as a message. Any
		// device found counts as success, not a particular one. A null or empty result is reported
		// with the wrong-password toast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				st_LanSearchInfo[] infos = Camera.SearchLAN();
				if (infos != null && infos.length > 0) {
					mHandler.sendEmptyMessage(MSG_WIFI_SUCESS);
				} else {
					mHandler.sendEmptyMessage(MSG_ERROR_PWD);
				}
			}
		}).start();
		// The loading view is shown right after the thread starts, while the search runs.
		displayInnerLoadView();
	}

	final void startSet() {

		String password = mEtPwd.getText().toString();

		// An empty password is refused before the smart connection is tried.
		if (TextUtils.isEmpty(password)) {
			displayToast("请输入密码");
		} else {
			int wifi_ret = HiSmartWifiSet.HiStartSmartConnection(mConnectedSsid, password, mAuthMode);
			// A return of 0 is taken as a started connection; any other value stops it and shows
			// the failure toast.
			if (wifi_ret == 0) {

				progress = 0;
				// A fresh dialog is made on each confirm, ranging 0 to 100, and it cannot be
				// closed by touching outside it.
				pd = new ProgressDialog(this);
				pd.setMax(100);
				pd.setProgress(progress);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				// A wait still running from an earlier confirm starts over.
				mHandler.removeMessages(MSG_PROGRESS);
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 500);

			} else {
				HiSmartWifiSet.HiStopSmartConnection();
				displayToast("设置失败，请确认wifi密码输入是否正确");
			}
			Logger.log("", "wifi_ret=" + wifi_ret);
		}
	}

	private void wifiSetting() {
		WifiManager wifimanager = (WifiManager) getSystemService(WIFI_SERVICE);
		// Without Wi-Fi enabled the method returns early, leaving mConnectedSsid null and the auth
		// mode 0.
		if (!wifimanager.isWifiEnabled()) {
			return;
		}
		WifiInfo wifiinfo = wifimanager.getConnectionInfo();
		wifiinfo.getIpAddress();
		this.mConnectedSsid = wifiinfo.getSSID();
		int len = mConnectedSsid.length();
		// The platform can return the SSID wrapped in double quotes. For example, "Home" with its
		// quotes has length 6, and substring(1, 5) gives Home, which can then be compared with
		// ScanResult.SSID.
		if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
			mConnectedSsid = mConnectedSsid.substring(1, len - 1);
		}
		mTvSsid.setText(mConnectedSsid);
		List<ScanResult> list = wifimanager.getScanResults();

		// Derive the auth mode passed to HiSmartWifiSet from the connected network's capabilities
		int size = list.size();
		// Only scan entries with the same SSID count, and the first rule that matches wins, with
		// combined sets tested before single ones. For example, capabilities [WPA2-PSK-CCMP][ESS]
		// contain WPA2-PSK and CCMP but neither WPA-PSK nor TKIP, so the mode is 9. Any
		// capabilities containing WEP give mode 1 before the WPA checks run.
		for (int i = 0; i < size; i++) {
			ScanResult sr = list.get(i);
			if (!sr.SSID.equals(mConnectedSsid))
				continue;
			boolean bWPAPSK = sr.capabilities.contains("WPA-PSK");
			boolean bWPA2PSK = sr.capabilities.contains("WPA2-PSK");
			boolean bWPAEAP = sr.capabilities.contains("WPA-EAP");
			boolean bWPA2EAP = sr.capabilities.contains("WPA2-EAP");
			boolean bTKIP = sr.capabilities.contains("TKIP");
			boolean bCCMP = sr.capabilities.contains("CCMP");

			if (sr.capabilities.contains("WEP")) {
				this.mAuthString = "OPEN-WEP";
				this.mAuthMode = 1;
				break;
			} else {
				if (bWPAPSK && bWPA2PSK && bCCMP && bTKIP) {
					this.mAuthString = "WPA-PSK WPA2-PSK TKIP AES";
					this.mAuthMode = 14;
					break;
				} else if (bWPAPSK && bWPA2PSK && bTKIP) {
					this.mAuthString = "WPA-PSK WPA2-PSK TKIP";
					this.mAuthMode = 13;
					break;
				} else if (bWPAPSK && bWPA2PSK && bCCMP) {
					this.mAuthString = "WPA-PSK WPA2-PSK AES";
					this.mAuthMode = 12;
					break;
				} else if (bWPA2PSK && bCCMP && bTKIP) {
					this.mAuthString = "WPA2-PSK TKIP";
					this.mAuthMode = 11;
					break;
				} else if (bWPA2PSK && bTKIP) {
					this.mAuthString = "WPA2-PSK TKIP";
					this.mAuthMode = 10;
					break;
				} else if (bWPA2PSK && bCCMP) {
					this.mAuthString = "WPA2-PSK AES";
					this.mAuthMode = 9;
					break;
				} else if (bWPAPSK && bCCMP && bTKIP) {
					this.mAuthString = "WPA-PSK TKIP";
					this.mAuthMode = 8;
					break;
				} else if (bWPAPSK && bTKIP) {
					this.mAuthString = "WPA-PSK TKIP";
					this.mAuthMode = 7;
					break;
				} else if (bWPAPSK && bCCMP) {
					this.mAuthString = "WPA-PSK AES";
					this.mAuthMode = 6;
					break;
				} else if (bWPAEAP && bWPA2EAP) {
					this.mAuthString = "WPA-EAP WPA2-EAP";
					this.mAuthMode = 5;
					break;
				} else if (bWPA2EAP) {
					this.mAuthString = "WPA2-EAP";
					this.mAuthMode = 4;
					break;
				} else if (bWPAEAP) {
					this.mAuthString = "WPA-EAP";
					this.mAuthMode = 3;
					break;
				} else {
					// An entry with none of these marks sets OPEN and mode 0, but the loop goes
					// on, so a later entry with the same SSID can still replace it.
					this.mAuthString = "OPEN";
					this.mAuthMode = 0;
					continue;
				}
			}
		}
		Log.d("camera", "Auth Mode  = " + mAuthString);
	}

	@Override
	protected void initData() {
		wifiSetting();
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_wifi_set_pwd;
	}

	@Override
	protected void initListener() {
		CheckBox cb_pwd = (CheckBox) findViewById(R.id.cb_pwd);
		cb_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// After each switch of input type the cursor is put back at the end of the
					// text.
					mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = mEtPwd.getText();
					Selection.setSelection(etable, etable.length());
				} else {
					mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					Editable etable = mEtPwd.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
	}

	@Override
	protected void initUi() {
		if (getIntent().getExtras() != null && getIntent().getBooleanExtra("isEleMonitor", false)) {
			setPageTitle("增加电子猫眼");
		} else {
			setPageTitle("增加摄像机");
		}
		mTvSsid = (TextView) findViewById(R.id.et_name);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSet();
			}
		});
	}

	/**
	 * Closing the screen ends the wait and the smart connection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(MSG_PROGRESS);
		HiSmartWifiSet.HiStopSmartConnection();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}
}
