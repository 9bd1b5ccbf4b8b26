/*
 * Offers two ways to add a camera, one per button: the first opens the Wi-Fi setup chain at
 * WifiAddCamera1Activity, but only while the phone is on Wi-Fi, and the second opens
 * AddDeviceActivity directly. The caller's extras, including the isEleMonitor flag that picks the
 * page title, are passed on to whichever screen opens. A successful result coming back is handed
 * to this screen's own caller.
 */
package com.example.intelligenthome.camera.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import net.NetUtils;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class SelectAddMethodActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Override
    public void handleDefMessage(Message message) {
    	
    }

    protected void initData() {
    	
    }

    protected int initLayoutId() {
        return R.layout.activity_add_select_way;
    }

    protected void initListener() {
        findViewById(R.id.btn_next_1).setOnClickListener(this);
        findViewById(R.id.btn_next_2).setOnClickListener(this);
    }

    protected void initUi() {
        // The isEleMonitor extra selects the electronic peephole title; with no extras, or with
        // the flag false, the camera title is used.
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("isEleMonitor", false)) {
            setPageTitle("增加电子猫眼");
            return;
        }
        setPageTitle("增加摄像机");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success this screen hands the child's data to its own caller and closes. A cancelled
        // child leaves it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_next_1:
            // The Wi-Fi path is refused with a toast when no Wi-Fi connection is up, and nothing
            // is opened.
            if (NetUtils.isWifiConnected(this)) {
                // The whole extras bundle is forwarded so the next screen sees the same flag; with
                // no extras a bare intent is sent.
                if (getIntent().getExtras() != null) {
                    startActivityForResult(
                            new Intent(this, WifiAddCamera1Activity.class).putExtras(getIntent().getExtras()), 0);
                } else {
                    startActivityForResult(new Intent(this, WifiAddCamera1Activity.class), 0);
                }
            } else {
                displayToast("请先让手机连接到wifi网络");
            }
            break;
        case R.id.btn_next_2:
            if (getIntent().getExtras() != null) {
                startActivityForResult(
                        new Intent(this, AddDeviceActivity.class).putExtras(getIntent().getExtras()), 1);
            } else {
                startActivityForResult(new Intent(this, AddDeviceActivity.class), 1);
            }
            break;
        }
    }
}
