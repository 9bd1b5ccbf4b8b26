/*
 * Shows a camera's hardware version number and its total and free memory, and lets the user change
 * its nickname. initData finds the DeviceInfo and MyCamera whose UUID and UID match the intent
 * extras in CameraMainActivity's static lists. It then registers this activity as the camera's
 * IOTC listener and sends a device-info request. receiveIOCtrlData and receiveSessionInfo turn
 * callbacks into Messages posted to mHandler, and handleDefMessage updates the views from those
 * messages and from the nickname dialog's result. initData writes to mTvNick, so initUi must have
 * run first, and onDestroy unregisters the listener.
 */
package com.example.intelligenthome.camera.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.bean.DeviceInfo;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.view.dialog.DialogSetCameraNick;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

public class CameraInfoActivity extends BaseFragmentActivity implements IRegisterIOTCListener {
    private MyCamera mCamera = null;
    private TextView mTvNick;
    DeviceInfo mDevice = null;

    private TextView txtDeviceVersion;
    private TextView txtStorageTotalSize;
    private TextView txtStorageFreeSize;

    private static String getString(final byte[] buffer) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; ++i) {
            if (buffer[i] == 0) {
                break;
            }
            sb.append((char) buffer[i]);
        }

        return sb.toString();
    }

    private String getVersion(final int version) {
        byte[] version_buf = new byte[4];
        final StringBuffer sb = new StringBuffer();

        version_buf[3] = (byte) version;
        version_buf[2] = (byte) (version >>> 8);
        version_buf[1] = (byte) (version >>> 16);
        version_buf[0] = (byte) (version >>> 24);

        // Masking with 0xFF prints each byte as 0 to 255; without it a byte such as 0xC8 would
        // print as -56 instead of 200.
        sb.append(version_buf[0] & 0xFF);

        sb.append('.');
        sb.append(version_buf[1] & 0xFF);

        sb.append('.');
        sb.append(version_buf[2] & 0xFF);

        sb.append('.');
        sb.append(version_buf[3] & 0xFF);

        return sb.toString();
    }
    /**
     * Runs for every message posted to mHandler. IOCtrl replies carry the command type in what and
     * the payload under "data", while the nickname dialog's result carries the new name in obj.
     */
    @Override
    public void handleDefMessage(Message msg) {
        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("data");
        String uuid = bundle.getString("requestDevice");
        DeviceInfo device = null;
        for(int i = 0;i<CameraMainActivity.DeviceList.size();i++){
            if(CameraMainActivity.DeviceList.get(i).UUID.equalsIgnoreCase(uuid)){
                device = CameraMainActivity.DeviceList.get(i);
                break;
            }
        }
        MyCamera camera = null;
        for(int i = 0;i<CameraMainActivity.CameraList.size();i++){
            if(CameraMainActivity.CameraList.get(i).getUUID().equalsIgnoreCase(uuid)){
                camera = CameraMainActivity.CameraList.get(i);
                break;
            }
        }
        switch (msg.what) {
            // device info response
            case 817:
                // The reply payload is read at fixed offsets: 16 bytes at 0 and 16 at 16, then
                // little-endian ints at 32 (shown as the version), 40 (total MB) and 44 (free MB).
                // Data shorter than 32 bytes makes arraycopy throw.
                byte[] system = new byte[16];
                byte[] cpu = new byte[16];
                System.arraycopy(data, 0, system, 0, 16);
                System.arraycopy(data, 16, cpu, 0, 16);
                int hardware = Packet.byteArrayToInt_Little(data, 32);
                int totalMemoryMB = Packet.byteArrayToInt_Little(data, 40);
                int leftMemoryMB = Packet.byteArrayToInt_Little(data, 44);
                txtDeviceVersion.setText(getVersion(hardware));
                txtStorageFreeSize.setText(String.valueOf(leftMemoryMB) + " MB");
                txtStorageTotalSize.setText(String.valueOf(totalMemoryMB) + " MB");
                break;

            // nickname returned by the nick dialog
            case DialogSetCameraNick.MSG_SET_NICK_SUCESS: {
                // mDevice is the same object held in CameraMainActivity.DeviceList, so setting
                // NickName changes the shared entry. The row is then saved by DBID with two empty
                // string arguments, and only after that is the label updated.
                String nick = (String) msg.obj;
                mDevice.NickName = nick;
                new DatabaseManager(this).updateDeviceInfoByDBID(mDevice.DBID, mDevice.UID, mDevice.NickName, "", "", mDevice.View_Account, mDevice.View_Password, mDevice.EventNotification, mDevice.ChannelIndex);
                mTvNick.setText(nick);
            }
            break;
        }

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Both extras are dereferenced by equalsIgnoreCase, so each must be present. A device or
        // camera is taken only when UUID and UID both match, ignoring case.
        String uuid = bundle.getString("dev_uuid");
        String uid = bundle.getString("dev_uid");
        for(DeviceInfo device: CameraMainActivity.DeviceList){
            if(uuid.equalsIgnoreCase(device.UUID)&& uid.equalsIgnoreCase(device.UID)){
                mDevice =device;
                mTvNick.setText(device.NickName);
                break;
            }
        }


        for(MyCamera camera:CameraMainActivity.CameraList){
            if(uuid.equalsIgnoreCase(camera.getUUID())&&uid.equalsIgnoreCase(camera.getUID())){
                mCamera=camera;
                mCamera.registerIOTCListener(this);
                break;
            }
        }


        // If no camera matched, no request is sent and the version and memory views keep their
        // layout text.
        if (mCamera != null) {
            mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_camera_info;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the camera, which stays in a static list, from calling back into the
        // destroyed activity.
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
        }
    }

    @Override
    protected void initListener() {
        // The dialog gets mHandler, so its MSG_SET_NICK_SUCESS result arrives in handleDefMessage.
        // Taps do nothing when no device matched.
        findViewById(R.id.layout_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDevice != null) {
                    new DialogSetCameraNick(CameraInfoActivity.this, mHandler, mDevice.NickName).show();
                }
            }
        });

    }

    @Override
    protected void initUi() {
        setPageTitle("设备信息");

        txtDeviceVersion = (TextView) findViewById(R.id.tv_version);
        txtStorageTotalSize = (TextView) findViewById(R.id.tv_total_mem);
        txtStorageFreeSize = (TextView) findViewById(R.id.tv_useful_mem);
        this.mTvNick=(TextView) findViewById(R.id.tv_nick);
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
        // Only replies from the camera this screen registered with are forwarded. The channel goes
        // under "sessionChannel", though handleDefMessage reads only "data".
        if(mCamera==camera){
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data",data);

            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session changes are posted with the result code as what and the camera's UUID under
        // "requestDevice". The cast assumes every camera passed in is a MyCamera.
        Bundle bundle = new Bundle();
        MyCamera myCamera= (MyCamera) camera;
        bundle.putString("requestDevice", myCamera.getUUID());
        Message msg = mHandler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }


}
