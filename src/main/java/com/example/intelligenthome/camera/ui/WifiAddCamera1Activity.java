/*
 * Acts as the middle step of the Wi-Fi setup chain: its single button opens WifiAddCamera2Activity
 * with the caller's extras. An OK result coming back is passed to this screen's caller before it
 * closes, so the chain unwinds in one go. Its title follows the same isEleMonitor rule as the
 * screen before it.
 */
package com.example.intelligenthome.camera.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class WifiAddCamera1Activity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	public void handleDefMessage(Message msg) {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_wifi_add_camera;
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
			// Request code 1 is not checked on return; only the result code decides whether this
			// screen closes.
			if (getIntent().getExtras() != null) {
				startActivityForResult(
						new Intent(this, WifiAddCamera2Activity.class).putExtras(getIntent().getExtras()), 1);
			} else {
				startActivityForResult(new Intent(this, WifiAddCamera2Activity.class), 1);
			}
			break;
		}
	}
}
