/*
 * Lets the user give the password for the Wi-Fi network the phone is on, joins that network, then
 * searches the LAN for a camera UID before opening AddDeviceActivity. initData reads the current
 * SSID and picks its security type from the scan results. The confirm button runs startSet, which
 * adds the network on a worker thread, registers a connectivity receiver and starts a 25-second
 * watchdog thread. Once connectivity is reported, the receiver unregisters itself and starts a
 * search thread. The worker threads report back only through mHandler messages, handled in
 * handleDefMessage, and share the volatile not_commect flag so the watchdog stays quiet once a UID
 * is found.
 */
package com.example.intelligenthome.camera.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.wifi.WifiAdmin;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.List;

public class WifiAddCameraNew2Activity extends BaseFragmentActivity{

	private TextView mTvSsid;
	EditText mEtPwd;
	ConnectionChangeReceiver mNetworkStateReceiver;
	WifiAdmin wifiAdmin;
	/**
	 * Written by the search thread and read by the watchdog thread, hence volatile. startSet sets
	 * it back to true for each attempt.
	 */
	private volatile boolean not_commect = true;
	private byte mAuthMode;
	/**
	 * Set by wifiSetting. It stays null when Wi-Fi is off or no scan result matches the SSID, and
	 * then startSet rejects an empty password.
	 */
	private String mAuthString;
	private String mConnectedSsid;
	static final int NULLAP = 0;
	static final int NOT_CONNECT = 10;
	static final int NOT_SEARCHUID = 11;
	static final int MAX_LAN_SEARCH_COUNT = 4;
	private String SecarchUID = "";
	static final int SEARCHUIDOK = 12;
	
	/**
	 * Unregisters the receiver before searching so later connectivity broadcasts cannot start more
	 * search threads. The IllegalArgumentException is swallowed because the NOT_CONNECT handler
	 * may already have unregistered it.
	 */
	private void Connect_UID(){
		try {
			if(mNetworkStateReceiver!=null)
				this.unregisterReceiver(mNetworkStateReceiver);
		} catch (IllegalArgumentException e) {
		}
		new ThreadsearchUID().start();	
	}
	
	public class ConnectionChangeReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Acts only when wifiAdmin reports Wi-Fi and isCommect, and getSSID is not the literal
	        // string NULL. Other connectivity changes are ignored and the receiver stays
	        // registered.
	        if(wifiAdmin.isWifi()&&!wifiAdmin.getSSID().equals("NULL")&&wifiAdmin.isCommect()){
	        	//wifi可以用，运行下面的代码
	        	Connect_UID();
	        }
	    }
	}
	
	private class ThreadsearchUID extends Thread {
        static final int SLEEP_TIME = 2000;
        @Override
        public void run() {
            super.run();
 
            SecarchUID = "";
    		// Runs up to four searches and sleeps 2000 ms after each one that finds no non-blank
    		// UID. A failing search therefore waits 4 × 2000 = 8000 ms in sleeps before
    		// NOT_SEARCHUID is posted.
    		for(int i=0; i<MAX_LAN_SEARCH_COUNT; i++)
    		{
    			st_LanSearchInfo[] SearchList = Camera.SearchLAN();
    			if(SearchList != null && SearchList.length > 0)
    			{
    				for(st_LanSearchInfo info:SearchList)
    				{
    					// The UID bytes become a trimmed string. The first non-blank UID in the
    					// list wins and the rest are ignored.
    					SecarchUID = new String(info.UID).trim();
    					if(SecarchUID != null && !SecarchUID.equals(""))
    					{
    						// Cleared before SEARCHUIDOK is posted, so if the watchdog wakes later
    						// it does not also post NOT_CONNECT.
    						not_commect = false;
    						Message msg = mHandler.obtainMessage();
   							msg.what = SEARCHUIDOK;
   							mHandler.sendMessage(msg);
   							return;
    					}
    				}
    			}
        		try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
    		Message msg = mHandler.obtainMessage();
			msg.what = NOT_SEARCHUID;
			mHandler.sendMessage(msg);
        }
    }
	
	ProgressDialog pd;
	
	/**
	 * Sleeps 25000 ms once, then checks not_commect. An interrupt only cuts the wait short, and
	 * the check still runs.
	 */
	class Threadwaitwifi extends Thread {
        static final int MAX_SLEEP_TIME = 25000;
        @Override
        public void run() {
            super.run();
            try {
        		Thread.sleep(MAX_SLEEP_TIME);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        	// Still true means no UID was found yet. NOT_CONNECT is then posted even if a search
        	// thread is still running.
        	if(not_commect)
        	{
        		Message msg = mHandler.obtainMessage();
    			msg.what = NOT_CONNECT;
    			mHandler.sendMessage(msg);
        	}
        }
    }
	
	WifiConfiguration WifiConfiguration; 
	final void startSet(  )
	{
		// An open network is joined with no password.
		if(TextUtils.isEmpty(mEtPwd.getText().toString()) && !"OPEN".equals(mAuthString)){
			displayToast("请输入密码");
		}else{
			not_commect = true;
			WifiConfiguration = null;
			// An empty password, allowed only for OPEN, passes type 1 to CreateWifiInfo, and any
			// other password passes 3. Both use the unquoted SSID from wifiSetting.
			if(mEtPwd.getText().toString().equals(""))
				WifiConfiguration = wifiAdmin.CreateWifiInfo(mConnectedSsid,mEtPwd.getText().toString(), 1);
			else
				WifiConfiguration = wifiAdmin.CreateWifiInfo(mConnectedSsid,mEtPwd.getText().toString(), 3);
			// Touching outside cannot cancel the dialog, so it stays until a NOT_CONNECT,
			// NOT_SEARCHUID or SEARCHUIDOK message dismisses it.
			pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// openWifi and addNetwork run off the UI thread. The receiver and watchdog start only
			// when addNetwork returns true.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if(WifiConfiguration!= null)
					{
						wifiAdmin.openWifi();
						if(!wifiAdmin.addNetwork(WifiConfiguration)) {
							displayToast("连接wifi失败,请检查密码是否正确");
						}
						else
						{
							mNetworkStateReceiver = new ConnectionChangeReceiver();
							IntentFilter mFilter = new IntentFilter();
							mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
							registerReceiver(mNetworkStateReceiver, mFilter);
							new Threadwaitwifi().start();
						}
					}
				}
			}).start();
			   
		}
		
	}
	
	
	
	
	private void wifiSetting() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if(wifiManager.isWifiEnabled())
		{
			// Get WiFi status
			WifiInfo info = wifiManager.getConnectionInfo();
			int nIP = info.getIpAddress();
			mConnectedSsid = info.getSSID();
			
			// Strips the quotes getSSID puts around a name: "\"HomeNet\"" has length 9, so
			// substring(1, 8) gives HomeNet.
			int nStartPos = mConnectedSsid.length();
			if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
				mConnectedSsid = mConnectedSsid.substring(1, nStartPos-1);
			}
					mTvSsid.setText(mConnectedSsid);
					List<ScanResult> listResult = wifiManager.getScanResults();
					int lsize = listResult.size();
					for(int i=0; i<lsize; i++) {
						ScanResult result = listResult.get(i);
						
						if( true == result.SSID.equals(mConnectedSsid))
						{
							// Get the authentication mode
							boolean bWpaPsk = result.capabilities.contains("WPA-PSK");
							boolean b2WpaPsk = result.capabilities.contains("WPA2-PSK");
							boolean bWpaEap = result.capabilities.contains("WPA-EAP");
							boolean b2WpaEap = result.capabilities.contains("WPA2-EAP");
							
							boolean bTkip = result.capabilities.contains("TKIP");
							boolean bCcmp = result.capabilities.contains("CCMP");
							boolean bWep = result.capabilities.contains("WEP");
							
							// WEP is checked first, then PSK combinations from most to fewest
							// flags, then EAP. For example, "[WPA2-PSK-CCMP][ESS]" contains
							// WPA2-PSK and CCMP but not the substring WPA-PSK, so it falls through
							// to WPA2-PSK AES with mode 9.
							if(bWep){
								mAuthString = "OPEN-WEP";
								mAuthMode = 1;
							}else{
								if(bWpaPsk && b2WpaPsk && bCcmp && bTkip) { 
									mAuthString = "WPA-PSK WPA2-PSK TKIP AES";
									mAuthMode = 14;
								}else if(bWpaPsk && b2WpaPsk && bTkip) {
									mAuthString = "WPA-PSK WPA2-PSK TKIP";
									mAuthMode = 13;
								}else if(bWpaPsk && b2WpaPsk && bCcmp) {
									mAuthString = "WPA-PSK WPA2-PSK AES";
									mAuthMode = 12;
								}else if(b2WpaPsk && bCcmp && bTkip) {
									mAuthString = "WPA2-PSK TKIP";
									mAuthMode = 11;
								}else if(b2WpaPsk && bTkip){
									mAuthString = "WPA2-PSK TKIP";
									mAuthMode = 10;
								}
								else if(b2WpaPsk && bCcmp) {
									mAuthString = "WPA2-PSK AES";
									mAuthMode = 9;
								}
								else if(bWpaPsk && bCcmp && bTkip) {
									mAuthString = "WPA-PSK TKIP";
									mAuthMode = 8;
								}
								else if(bWpaPsk && bTkip) {
									mAuthString = "WPA-PSK TKIP";
									mAuthMode = 7;
								}
								else if(bWpaPsk && bCcmp) {
									mAuthString = "WPA-PSK AES";
									mAuthMode = 6;
								}
								
								else if(bWpaEap && b2WpaEap) {
									mAuthString = "WPA-EAP WPA2-EAP";
									mAuthMode = 5;
								}
								else if(b2WpaEap) {
									mAuthString = "WPA2-EAP";
									mAuthMode = 4;
								}else if(bWpaEap) {
									mAuthString = "WPA-EAP";
									mAuthMode = 3;
								}else {						
									mAuthString = "OPEN";
									mAuthMode = 0;
									// an open entry does not end the search; later entries with this SSID are still checked
									continue;
								}
							}
							// Any non-open match ends the loop, so the first secured entry for
							// this SSID sets the mode.
							break;
						}
					}
					Log.d("camera","Auth Mode  = " + mAuthString);
				}
			}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_wifi_set_pwd;
	}
	@Override
	protected void initUi() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null&&getIntent().getBooleanExtra("isEleMonitor", false)){
			setPageTitle("增加电子猫眼");
		}else{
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
		wifiAdmin = new WifiAdmin(this);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void initListener() {
		((CheckBox)findViewById(R.id.cb_pwd)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean
					isChecked) {
					if(isChecked){
						// Changing the input type moves the caret, so each branch puts the
						// selection back at the end of the text.
						mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						CharSequence charSequence=mEtPwd.getText();
					    Spannable spanText=(Spannable)
					    	charSequence;
					    	Selection.setSelection(spanText,
					    	charSequence.length());
					}else{
					    	mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					    	CharSequence charSequence=mEtPwd.getText();
					    	Spannable spanText=(Spannable)
					    	charSequence;
					    	Selection.setSelection(spanText,
					    	charSequence.length());
					  }
			 	}
		});
	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards only a RESULT_OK, with its data, and closes this screen. The request code is
		// not checked.
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK, data);
			finish();
		}
	}
	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case NOT_CONNECT:
			try {
				// The receiver may never have been registered or may already be gone, so the
				// IllegalArgumentException is ignored.
				this.unregisterReceiver(mNetworkStateReceiver);
			} catch (IllegalArgumentException e) {
			}
			if(null != pd)
				pd.dismiss();
			displayToast("连接失败");
			break;
		case NOT_SEARCHUID:
			if(null != pd)
				pd.dismiss();
			displayToast("搜索失败");
			break;
		case SEARCHUIDOK: {
			if(null != pd)
				pd.dismiss();
			// Passes this activity's extras on, or a new Bundle if there are none, with scanWifi
			// set to true. Request code 1 brings the result back to onActivityResult.
			Bundle bundle=getIntent().getExtras();
			if(bundle==null){
				bundle=new Bundle();
			}
			bundle.putBoolean("scanWifi", true);
			startActivityForResult(new Intent(this, AddDeviceActivity.class).putExtras(bundle), 1);
			break;
		}
		// Adds one to progress and posts itself again after 100 ms. After 100 messages, about ten
		// seconds, it dismisses the dialog and opens the same screen as SEARCHUIDOK.
		case 1:
			progress++;
			pd.setProgress(progress);
			if (progress < 100) {
				mHandler.sendEmptyMessageDelayed(1, 100);
			} else {
				pd.dismiss();
				Bundle bundle=getIntent().getExtras();
				if(bundle==null){
					bundle=new Bundle();
				}
				bundle.putBoolean("scanWifi", true);
				startActivityForResult(new Intent(this, AddDeviceActivity.class).putExtras(bundle), 1);
			}
			break;
		default:
			break;
		}
	}
	int progress = 0;
	@Override
	protected void initData() {
		wifiSetting();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters on teardown if the receiver was ever created, and ignores the case where
		// Connect_UID or NOT_CONNECT already removed it.
		try {
			if(mNetworkStateReceiver!=null)
				this.unregisterReceiver(mNetworkStateReceiver);
		} catch (IllegalArgumentException e) {
		}
	}
}
