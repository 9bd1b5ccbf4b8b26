/*
 * Changes the password a camera requires for connection. onClick validates the old, new and
 * confirmation fields, keeps the new value and sends a set-password request. The reply comes back
 * through receiveIOCtrlData to mHandler and then handleDefMessage. On success it stores the
 * password on the shared DeviceInfo, reconnects the camera with it, saves the device row and
 * closes the screen; on failure it shows a toast and changes nothing. initData must find the
 * device and camera in CameraMainActivity's static lists beforehand, and onDestroy unregisters the
 * listener.
 */
package com.example.intelligenthome.camera.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.bean.DeviceInfo;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * 修改摄像头连接密码
 */
public class CameraSetpwdActivity extends BaseFragmentActivity implements View.OnClickListener, IRegisterIOTCListener {

    /**
     * The reply is read only for its status byte, so the new password is kept here from the click
     * until the reply arrives.
     */
    private String newPassword;

    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;



    @Override
    public void handleDefMessage(Message msg) {
        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("data");

        switch (msg.what) {
            // set password response
            case 819:
                // A first payload byte of 0 means success. mDevice is written here, so it must
                // have been found in initData.
                if (data[0] == 0) {
                    displayToast(R.string.tips_modify_security_code_ok);

                    mDevice.View_Password = newPassword;

                    // The session is rebuilt in order: the password is set, channel 0 is stopped,
                    // the camera disconnects, connects by UID and starts with the account and new
                    // password. The device-info, supported-stream, audio-output-format and
                    // time-zone requests are then re-sent on the new session.
                    if (mCamera != null) {
                        mCamera.setPassword(mDevice.View_Password);
                        mCamera.stop(0);
                        mCamera.disconnect();
                        mCamera.connect(mDevice.UID);
                        mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                        mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                        mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                        mCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

                    }
                    // The row is saved with the account fixed to "admin" and two empty strings.
                    // Finishing then triggers onDestroy, which unregisters the listener.
                    new DatabaseManager(this).updateDeviceInfoByDBID(mDevice.DBID, mDevice.UID, mDevice.NickName, "", "", "admin", mDevice.View_Password, mDevice.EventNotification, mDevice.ChannelIndex);
                    this.finish();
                } else {
                    displayToast("密码设置失败，请检查输入的原密码是否正确");
                }
                break;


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
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_camera_setpwd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected void initUi() {
        setPageTitle("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:

                EditText etOldpwd = (EditText) findViewById(R.id.et_oldpwd);
                EditText etPwd = (EditText) findViewById(R.id.et_pwd);
                EditText etPwdConfirm = (EditText) findViewById(R.id.et_pwd_confirm);

                String oldPwd = etOldpwd.getText().toString();
                String newPwd = etPwd.getText().toString();
                String newPwdConfirm = etPwdConfirm.getText().toString();

                // The first failing check wins. For example, a new password "abc" with a matching
                // confirmation is refused as under four characters, while "abcd" passes unless it
                // equals the old password.
                if (TextUtils.isEmpty(oldPwd)) {
                    displayToast("请输入原密码");
                } else if (TextUtils.isEmpty(newPwd)) {
                    displayToast("请输入新密码");
                } else if (TextUtils.isEmpty(newPwdConfirm)) {
                    displayToast("请输入确认密码");
                } else if (!newPwd.equals(newPwdConfirm)) {
                    displayToast("请确认两次的密码是否一致");
                } else if (newPwd.length() < 4) {
                    displayToast("请输入4位以上的密码");
                } else if (newPwd.equals(oldPwd)) {
                    displayToast("新密码和原密码不能一致");
                } else {
                    // newPassword is set only when a request is actually sent, and a loading view
                    // is shown while the reply is awaited.
                    if (mCamera != null) {
                        newPassword = newPwd;
                        mCamera.sendIOCtrl(0, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPwd, newPwd));
                        displayInnerLoadView();
                    }
                }
                break;
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frmNo, byte[] frmInfo, boolean isIFrame, int codecId) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // Only the registered camera's replies are posted, with the message type as what and the
        // payload under "data" for handleDefMessage.
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session results are posted with the result code as what and the camera's UUID under
        // "requestDevice". The cast assumes a MyCamera.
        Bundle bundle = new Bundle();
        MyCamera myCamera = (MyCamera) camera;
        bundle.putString("requestDevice", myCamera.getUUID());
        Message msg = mHandler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
