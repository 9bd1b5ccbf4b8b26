/*
 * Fills the UID field from one of three sources: a LAN search run on a worker thread whose result
 * reaches the list through the handler, a QR scan returned in onActivityResult, or typing. Confirm
 * requires a UID and a password. It then stores a device row and finishes with RESULT_OK and a
 * bundle holding the new _id and the same values, so the caller can build its camera without
 * reading the table.
 */
package com.example.intelligenthome.camera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.zxing.QcodeActivity;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;

/**
 * Adds a camera by a UID found on the LAN, scanned from its QR code or typed, with a nickname and
 * the camera's password. The new device row goes back to the caller.
 */
public class AddDeviceActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int MSG_LAN_FOUND = 1;
	private static final int REQUEST_QR_SCAN = 0;

	private EditText mEtUid;
	private EditText mEtNick;
	private EditText mEtPwd;
	private ArrayAdapter<String> mLanAdapter;

	@Override
	public void handleDefMessage(Message msg) {
		// Each search replaces the whole list. An empty result clears it and shows a toast. obj is
		// always the ArrayList that searchLan posts.
		if (msg.what == MSG_LAN_FOUND) {
			mLanAdapter.clear();
			mLanAdapter.addAll((ArrayList<String>) msg.obj);
			if (mLanAdapter.isEmpty())
				displayToast("局域网内没有搜索到摄像机");
		}
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_add_device;
	}

	@Override
	protected void initUi() {
		// isEleMonitor only changes the title; the same form adds both kinds of device.
		setPageTitle(getIntent().getBooleanExtra("isEleMonitor", false) ? "增加电子猫眼" : "增加摄像机");
		mEtUid = (EditText) findViewById(R.id.et_uid);
		mEtNick = (EditText) findViewById(R.id.et_nick);
		mEtPwd = (EditText) findViewById(R.id.et_pwd);
		mLanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_lan)).setAdapter(mLanAdapter);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.btn_scan).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		((ListView) findViewById(R.id.lv_lan)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a found UID only fills the field; nothing is stored until confirm.
				mEtUid.setText(mLanAdapter.getItem(position));
			}
		});
	}

	@Override
	protected void initData() {
		// With scanWifi set, a search starts as soon as the page opens.
		if (getIntent().getBooleanExtra("scanWifi", false))
			searchLan();
	}

	/** The search blocks, so it runs on a worker thread and posts the UIDs it found. */
	private void searchLan() {
		displayInnerLoadView();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> uids = new ArrayList<String>();
				// SearchLAN may return null, and the null check in the loop turns that into an
				// empty list.
				st_LanSearchInfo[] infos = Camera.SearchLAN();
				for (int i = 0; infos != null && i < infos.length; i++)
					uids.add(new String(infos[i].UID).trim());
				mHandler.sendMessage(mHandler.obtainMessage(MSG_LAN_FOUND, uids));
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner's result extra is read without checks, so a RESULT_OK reply must carry a
		// string under result.
		if (requestCode == REQUEST_QR_SCAN && resultCode == RESULT_OK && data != null)
			mEtUid.setText(data.getExtras().getString("result").trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			searchLan();
			break;
		case R.id.btn_scan:
			startActivityForResult(new Intent(this, QcodeActivity.class), REQUEST_QR_SCAN);
			break;
		case R.id.btn_confirm:
			// UID and nickname are trimmed, but the password is kept as typed, so leading or
			// trailing spaces stay part of it.
			String uid = mEtUid.getText().toString().trim();
			String nick = mEtNick.getText().toString().trim();
			String pwd = mEtPwd.getText().toString();
			if (TextUtils.isEmpty(uid)) {
				displayToast("请输入摄像机UID");
			} else if (TextUtils.isEmpty(pwd)) {
				displayToast("请输入摄像机密码");
			} else {
				// An empty nickname falls back to a fixed default name.
				if (TextUtils.isEmpty(nick))
					nick = "摄像机";
				// devName and devPwd are stored empty and the view account is always admin. Event
				// notification 3 means lights, sound and vibration together, per DeviceInfo. The
				// channel is 0.
				long id = new DatabaseManager(this).addDevice(uid, nick, "", "", "admin", pwd, 3, 0);
				// The keys are the device table's column names, plus db_id for its _id.
				Bundle bundle = new Bundle();
				bundle.putLong("db_id", id);
				bundle.putString("dev_nickname", nick);
				bundle.putString("dev_uid", uid);
				bundle.putString("view_acc", "admin");
				bundle.putString("view_pwd", pwd);
				bundle.putInt("camera_channel", 0);
				setResult(RESULT_OK, new Intent().putExtras(bundle));
				finish();
			}
			break;
		}
	}
}
