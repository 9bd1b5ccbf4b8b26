/*
 * On start it looks up the camera whose per-instance id equals dev_uuid in
 * CameraMainActivity.CameraList, registers as its listener, and sends a play-record START request
 * for event_time2 on camera_channel. receiveIOCtrlData forwards every IO-control reply to the
 * handler with its type as msg.what. handleDefMessage reads the playback channel from the 795
 * reply, starts that channel with the view account, attaches the monitor and starts showing.
 * onDestroy detaches the monitor and, only if a channel was opened, stops showing and stops the
 * channel.
 */
package com.example.intelligenthome.camera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.util.CameraUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

/**
 * Plays one event's recording back: the camera opens a playback channel for the event's time and
 * the monitor shows it. Leaving returns event_uuid, so the list shows the event as read.
 */
public class PlaybackActivity extends BaseFragmentActivity implements IRegisterIOTCListener {
	private MyCamera mCamera;
	private IMonitor mMonitor;
	/**
	 * Stays -1 until a reply names a channel; onDestroy uses it to decide whether anything needs
	 * stopping.
	 */
	private int mPlaybackChannel = -1;

	@Override
	public void handleDefMessage(Message msg) {
		if (msg.what == 795) {
			// Read as a little-endian int at offset 4 of the reply. A negative value is shown as
			// "no recording for this event".
			mPlaybackChannel = Packet.byteArrayToInt_Little(msg.getData().getByteArray("data"), 4);
			if (mPlaybackChannel < 0) {
				displayToast("没有找到该事件的录像");
				return;
			}
			Bundle bundle = getIntent().getExtras();
			// The channel is started, then the monitor is attached, then showing begins; onDestroy
			// undoes these in reverse.
			mCamera.start(mPlaybackChannel, bundle.getString("view_acc"), bundle.getString("view_pwd"));
			mMonitor.attachCamera(mCamera, mPlaybackChannel);
			mCamera.startShow(mPlaybackChannel, true, true);
			((TextView) findViewById(R.id.tv_state)).setText("正在回放");
		}
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_playback;
	}

	@Override
	protected void initUi() {
		Bundle bundle = getIntent().getExtras();
		setPageTitle(bundle.getString("dev_nickname"));
		mMonitor = (IMonitor) findViewById(R.id.monitor);
		((TextView) findViewById(R.id.tv_event)).setText(CameraUtil.getEventType(this,
				bundle.getInt("event_type"), false) + "  "
				+ new AVIOCTRLDEFs.STimeDay(bundle.getByteArray("event_time2")).getLocalTime());
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// There is no break, so when several cameras match, the last one wins. With no match
		// mCamera stays null and no request is sent.
		for (MyCamera camera : CameraMainActivity.CameraList) {
			if (camera.getUUID().equalsIgnoreCase(bundle.getString("dev_uuid")))
				mCamera = camera;
		}
		if (mCamera != null) {
			mCamera.registerIOTCListener(this);
			// event_time2 holds the event's time as the SDK's time bytes, the same bytes initUi
			// decodes for display.
			mCamera.sendIOCtrl(bundle.getInt("camera_channel"), 794,
					AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(bundle.getInt("camera_channel"),
							AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.START, 0,
							bundle.getByteArray("event_time2")));
		}
	}

	@Override
	public void finish() {
		// Because finish is overridden, every way out, the back key included, returns RESULT_OK
		// with event_uuid.
		setResult(RESULT_OK, new Intent().putExtra("event_uuid",
				getIntent().getStringExtra("event_uuid")));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The monitor is detached even when no channel was ever opened.
		mMonitor.deattachCamera();
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
			if (mPlaybackChannel >= 0) {
				mCamera.stopShow(mPlaybackChannel);
				mCamera.stop(mPlaybackChannel);
			}
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Every message type is forwarded; handleDefMessage acts only on 795.
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", data);
		Message msg = mHandler.obtainMessage(avIOCtrlMsgType);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
			int frmNo, byte[] frmInfo, boolean isIFrame, int codecId) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
			int onlineNm, int frameCount, int incompleteFrameCount) {
	}
}
