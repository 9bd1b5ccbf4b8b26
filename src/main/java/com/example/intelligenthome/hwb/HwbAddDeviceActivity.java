/*
 * Collects a name and a model for a new infrared device. Tapping the model row starts
 * HwbSelectModeActivity for a result that supplies a Brand and a Device. The header's right-hand
 * button then saves the named Device under the uid with GroupDeviceStore and closes with
 * RESULT_OK.
 */
package com.example.intelligenthome.hwb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import model.Brand;
import model.Device;
import model.GroupDeviceStore;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

public class HwbAddDeviceActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Read from the launching intent; passed to the model picker and to
     * GroupDeviceStore.addGroupDevice on save.
     */
    private int uid;
    private TextView modeText;
    private EditText nameInput;

    /**
     * Set together from the picker's result; saving needs both it and deviceInfo to be non-null.
     */
    private Brand selectedItem;
    private Device deviceInfo;
    public static final int REQUEST_SELECT_MODE = 300;
    public static final int REQUEST_RESERVED = 301;

    @Override
    public void handleDefMessage(Message msg) {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        uid = bundle.getInt("uid");
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_hwb_add;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.layout_device_model).setOnClickListener(this);
    }

    @Override
    protected void initUi() {
        setHeadRightTxt("完成", this);
        modeText = (TextView) findViewById(R.id.tv_device_mode);
        nameInput = (EditText) findViewById(R.id.et_input);
        setPageTitle("红外宝");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results keep the earlier selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_MODE:
                    // A result without an AdapterItem extra is ignored. ETDevice is read without a
                    // check, so if it is missing deviceInfo becomes null and saving is blocked.
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("AdapterItem")) {
                        selectedItem = (Brand) data.getExtras().get("AdapterItem");
                        deviceInfo = (Device) data.getExtras().get("ETDevice");
                        modeText.setText(selectedItem.getName());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_device_model:
                startActivityForResult(new Intent(HwbAddDeviceActivity.this, HwbSelectModeActivity.class).putExtra("uid", uid), REQUEST_SELECT_MODE);
                break;
            case R.id.tv_head_right:
                // The name is used as typed; only an empty string is rejected, so a name made of
                // spaces is accepted.
                String inputString = nameInput.getText().toString();
                // The model is checked before the name, so with neither set the user sees the
                // model prompt.
                if (selectedItem != null && deviceInfo != null) {
                    if (TextUtils.isEmpty(inputString)) {
                        displayToast("请输入设备名称");
                    } else {
                        // The name is written onto the picker's Device object before that object
                        // is stored.
                        deviceInfo.setName(inputString);
                        GroupDeviceStore.addGroupDevice(deviceInfo, uid);
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    displayToast("请先选择设备型号");
                }

                break;
        }
    }
}
