/*
 * Reads and writes a camera's SMTP mail settings: account, password and server. initData finds the
 * matching DeviceInfo and MyCamera in CameraMainActivity's static lists, registers this activity
 * as listener and sends the get-mail request. handleDefMessage then fills the three fields from
 * the reply. The confirm button validates the fields and sends them back in a set request, whose
 * reply only shows a success toast. The EditTexts are assigned in initUi, so it must have run
 * before a reply is handled.
 */
package com.example.intelligenthome.camera.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.intelligenthome.BaseCameraActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.AVIOCTRLDEFs_DEFINE;
import com.example.intelligenthome.camera.bean.DeviceInfo;
import com.example.intelligenthome.camera.bean.MyCamera;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraSetEmailActivity extends BaseCameraActivity implements View.OnClickListener {
    public static boolean isEmail(String strEmail) {
        String strPattern = "^[A-Za-z0-9]+([._\\-]*[A-Za-z0-9])*@([A-Za-z0-9]+[-A-Za-z0-9]*[A-Za-z0-9]+\\.){1,63}[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;

    @Override
    public void handleDefMessage(final Message msg) {
        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("data");

        switch (msg.what) {
            // set mail response
            case -16775917:
                displayToast("设置邮件成功");

                break;
            // get mail response
            case -16775915:
                // The reply is parsed with the same structure class used for requests. Each
                // non-empty value is trimmed before display, and empty ones leave the field as it
                // was.
                AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetEmailReq email_resp = AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetEmailReq.parser(data);

                if (!TextUtils.isEmpty(email_resp.smtpUser)) {
                    et_account.setText(email_resp.smtpUser.trim());
                }
                if (!TextUtils.isEmpty(email_resp.smtpPswd)) {
                    et_pwd.setText(email_resp.smtpPswd.trim());
                }
                if (!TextUtils.isEmpty(email_resp.smtpServer)) {
                    et_sever.setText(email_resp.smtpServer.trim());
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        String uuid = bundle.getString("dev_uuid");
        String uid = bundle.getString("dev_uid");
        for (DeviceInfo device : CameraMainActivity.DeviceList) {
            if ((uuid.equalsIgnoreCase(device.UUID) && uid.equalsIgnoreCase(device.UID))) {
                mDevice = device;
                break;
            }
        }

        for (MyCamera camera : CameraMainActivity.CameraList) {
            if (uuid.equalsIgnoreCase(camera.getUUID()) && uid.equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                mCamera.registerIOTCListener(this);
                break;
            }
        }

        if (mCamera != null) {
            // The reply arrives later in handleDefMessage. Without a matched camera nothing is
            // sent and the fields stay as laid out.
            mCamera.sendIOCtrl(0, -16775916, AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetEmailReq.parseGetReq());
            displayToast("正在请求配置数据,请稍等...");
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_camera_setemail;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected void initUi() {
        setPageTitle("邮箱设置");

        et_account = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_sever = (EditText) findViewById(R.id.et_sever);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:

                String account = et_account.getText().toString();
                String pwd = et_pwd.getText().toString();
                String sever = et_sever.getText().toString();


                // Checks run in order and stop at the first failure with a toast, so an empty
                // account reports missing input rather than a bad format.
                if (TextUtils.isEmpty(account)) {
                    displayToast("请输入邮箱帐号");
                } else if (TextUtils.isEmpty(pwd)) {
                    displayToast("请输入邮箱密码");
                } else if (TextUtils.isEmpty(sever)) {
                    displayToast("请输入Smtp服务器地址");
                } else if (!isEmail(account)) {
                    displayToast("请输入正确格式的邮箱帐号");
                } else {
                    if (mCamera != null) {
                        // Nothing is sent when no camera matched. Success is shown only when the
                        // set reply reaches handleDefMessage.
                        mCamera.sendIOCtrl(0, -16775918, AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetEmailReq.parseContent(account, pwd, sever));
                        displayToast("正在设置中,请稍等...");
                    }
                }
                break;
        }
    }

    private EditText et_account;
    private EditText et_pwd;
    private EditText et_sever;
}
