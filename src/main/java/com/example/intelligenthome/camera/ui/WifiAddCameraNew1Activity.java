/*
 * Checks that the phone is on Wi-Fi and searches the Wi-Fi scan list for a hotspot whose SSID
 * contains SmartBell or SmartHome, then opens WifiAddCamera2Activity with the caller's extras. The
 * WifiAdmin that onClick uses is created, and the current SSID read, once in initData. An OK
 * result from the password screen is passed back to this screen's caller before it closes.
 */
package com.example.intelligenthome.camera.ui;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Message;
import android.view.View;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.wifi.WifiAdmin;

import java.util.Iterator;
import java.util.List;

public class WifiAddCameraNew1Activity extends BaseFragmentActivity implements View.OnClickListener {

	private WifiAdmin wifiAdmin;// 定义一个WifiAdmin对象
	private String wifi_ssid;
	WifiConfiguration WifiConfiguration;

	@Override
	public void handleDefMessage(Message msg) {
	}

	@Override
	protected void initData() {
		wifiAdmin = new WifiAdmin(this);
		wifi_ssid = wifiAdmin.getSSID();
		
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_wifi_add_camera2;
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_next_1).setOnClickListener(this);
	}

	@Override
	protected void initUi() {
		if (getIntent().getExtras() != null && getIntent().getBooleanExtra("isEleMonitor", false)) {
			setPageTitle("增加电子猫眼");
		} else {
			setPageTitle("增加摄像机");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_1:
			// The check and the scan list both come from the WifiAdmin created in initData.
			if (wifiAdmin.isWifi()) {
				List<ScanResult> list = wifiAdmin.getWifiList();
				String net_ssid = "";
				ScanResult sr = null;
				// Look for the device's SmartBell or SmartHome hotspot
	    		for (Iterator<ScanResult> iterator = list.iterator(); iterator.hasNext();) {
					sr = iterator.next();

					// indexOf finds the names anywhere in the SSID and is case-sensitive:
					// SmartHome_01 matches, but smarthome does not.
					if ((sr.SSID.indexOf("SmartBell")!= -1) || (sr.SSID.indexOf("SmartHome")!= -1)) {

					    break;
					}
				
					sr = null;
				}
	    		if(sr!=null){
					net_ssid = sr.SSID;
					wifiAdmin.getEncType(sr.SSID);
	    		}else{
	    			displayToast("请先确认无线网络中可以搜到wifi名称为SmartBell或SmartHome的热点");
	    		}
			
			
				if (getIntent().getExtras() != null) {
					startActivityForResult(
							new Intent(this, WifiAddCamera2Activity.class).putExtras(getIntent().getExtras()), 1);
				} else {
					startActivityForResult(new Intent(this, WifiAddCamera2Activity.class), 1);
				}
			} else {
				// Without Wi-Fi nothing opens, and a toast asks the user to connect first.
				displayToast("请先连接wifi");
			}
			break;
		}
	}
}
