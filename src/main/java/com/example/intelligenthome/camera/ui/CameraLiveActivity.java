/*
 * Shows live video and controls for one networked camera. It runs in one of two modes chosen by
 * the "isEleMonitor" extra: a peephole mode that reads its camera UID from a stored preference and
 * works with a bound lock device, or a normal mode that takes UID, channel and status from intent
 * extras. The camera is found by UID in CameraMainActivity's static CameraList and DeviceList, and
 * these become mCamera and mDevice. Camera callbacks arrive through the listener methods, which
 * wrap each result in a Message for mHandler; handleDefMessage switches on those codes. initData
 * reads mLayoutMain and the other views found by initUi, so initUi must run first.
 */
package com.example.intelligenthome.camera.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import util.DensityUtil;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseCameraActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.AVIOCTRLDEFs_DEFINE;
import com.example.intelligenthome.camera.bean.DeviceInfo;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.camera.util.CameraUtil;
import com.example.intelligenthome.camera.util.MenlingCount;
import util.HexUtil;
import net.NetUtils;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;
import com.example.intelligenthome.view.dialog.DialogSetCameraPwd;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IReceiveSnapshotListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.St_SInfo;
import com.tutk.Logger.Glog;

import app.common.ClusterIds;
import app.common.DeviceUtils;

import app.events.DeviceListener;

import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Receives camera session, channel, frame and IOCtrl callbacks through CameraListener, snapshot
 * bitmaps through IReceiveSnapshotListener, and updates to home devices through DeviceListener.
 */
public class CameraLiveActivity extends BaseCameraActivity implements
		View.OnClickListener, ViewSwitcher.ViewFactory, CameraListener,
		IReceiveSnapshotListener, DeviceListener {
	/**
	 * Message code posted after the smart lock's state is set; the handler then transmits a fixed
	 * byte frame to msDinfo.
	 */
	public static final int MSG_SEND_MS_TDATA = 120;
	/**
	 * Message code posted by update() when the device held in mcDinfo changes; the handler redraws
	 * the door button from it.
	 */
	public static final int MSG_MC_STATE = 130;
	/**
	 * Set from the "isEleMonitor" extra. It decides the layout, what the voice button does, and
	 * whether a settings result of RESULT_OK unbinds the camera.
	 */
	boolean isEleMonitor = false;
	private View mLayoutMain;
	TextView mTvMorePic;
	TextView mTvVoice;
	TextView mTvCamera;
	TextView mTvPic;
	TextView mTvHJMS;
	TextView mTvSet;
	TextView mTvDV;
	TextView mTvSJCK;
	TextView mTvSPZL;
	TextView mTvSXFZ;
	TextView mTvZYFZ;
	/**
	 * AV channel for this screen. Channel and frame callbacks for other channels are dropped. It
	 * comes from the extra or from mDevice.ChannelIndex.
	 */
	int mSelectedChannel;
	private static final int REQUEST_CODE_CAMERA_ADD = 0;
	private static final int REQUEST_CODE_ALBUM = 99;

	/**
	 * Stream statistics stored by receiveFrameInfo for the selected channel.
	 */
	private long mVideoBPS = 0;
	/**
	 * Last known video size. It is updated from frames and read by reScaleMonitor. Zero means not
	 * yet known.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Static, so it keeps its value across instances in the same process. The first frame callback
	 * posts message 111 once and clears it.
	 */
	private static boolean wait_receive = true;
	private String mDevUID;
	private String mDevUUID;
	private String mConnStatus = "";
	/**
	 * Path of the pending snapshot. optSnapShot sets it, receiveSnapshot writes the JPEG there,
	 * and OnSnapshotComplete scans it.
	 */
	private String mFilePath = "";
	private IMonitor monitor = null;
	MyCamera mCamera = null;
	boolean mIsListening = false;
	boolean mIsSpeaking = false;
	boolean mIsRecording = false;
	private int mFrameCount = 0;
	private int mIncompleteFrameCount = 0;
	private int mOnlineNm = 0;
	DeviceInfo mDevice = null;
	/**
	 * Kept so that showPwdErrorDialog opens no second dialog while one is showing.
	 */
	private DialogSetCameraPwd mDialogSetPwd;

	private static final int REQUEST_CAMERA_SET = 2;
	/**
	 * Message code posted by receiveFrameInfo. handleDefMessage has no case for it, so it ends in
	 * default.
	 */
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	/**
	 * Posted when the media scanner finishes with a snapshot. The handler then shows the success
	 * toast.
	 */
	private static final int STS_SNAPSHOT_SCANED = 98;
	/**
	 * Thumbnails above 1280 × 720 = 921,600 pixels are scaled down in quitThis.
	 */
	private final int THUMBNAIL_LIMIT_HEIGHT = 720;
	private final int THUMBNAIL_LIMIT_WIDTH = 1280;
	/**
	 * One-based quality index. showQualityDialog checks item viedo_quality - 1 and sends which +
	 * 1. A reply with code 803 sets it from data[4] in the range 0..5.
	 */
	int viedo_quality = 1;
	/**
	 * Zero-based environment mode, used directly as the checked item. A reply with code 867 sets
	 * it from data[4] in the range 0..3.
	 */
	int viedo_hjms = 0;
	/**
	 * Static flag set by optPic before the gallery opens and cleared by the next onResume.
	 */
	private static boolean Watch_album = false;
	private Button mBtnOpenDoor;
	/**
	 * Lock device bound to the peephole camera UID, looked up in initMsMc. It is null when no lock
	 * is bound, and then the open-door button only shows a toast.
	 */
	com.fbee.zllctl.DeviceInfo msDinfo = null;
	/**
	 * Device bound to msDinfo's UId. The low two bits of its sensor data choose the door icon, and
	 * update() replaces it when the device store reports a change.
	 */
	com.fbee.zllctl.DeviceInfo mcDinfo = null;
	/**
	 * Placeholder layout shown in peephole mode when no camera is configured. Its "ic_new" button
	 * starts the add flow.
	 */
	private View mEleEpmtyLayout;

	/**
	 * Finds the views and sizes every function button to one quarter of the screen width less 50
	 * dp, at a 134:82 width to height ratio. The quality button starts disabled.
	 */
	@Override
	protected void initUi() {
		mEleEpmtyLayout = findViewById(R.id.layout_empty);
		mLayoutMain = findViewById(R.id.layout_camera_main);
		mTvMorePic = (TextView) findViewById(R.id.tv_morepic);
		mTvVoice = (TextView) findViewById(R.id.tv_voice);
		mTvCamera = (TextView) findViewById(R.id.tv_camera);
		mTvPic = (TextView) findViewById(R.id.tv_pic);
		mTvHJMS = (TextView) findViewById(R.id.tv_hjms);
		mTvSet = (TextView) findViewById(R.id.tv_set);
		mTvDV = (TextView) findViewById(R.id.tv_dv);
		mTvSJCK = (TextView) findViewById(R.id.tv_sjck);
		mTvSPZL = (TextView) findViewById(R.id.tv_spzl);
		mTvSXFZ = (TextView) findViewById(R.id.tv_sxfz);
		mTvZYFZ = (TextView) findViewById(R.id.tv_zyfz);
		mBtnOpenDoor = (Button) findViewById(R.id.iv_opendoor);

		// Example: a screen 1080 px wide, with dpToPx returning 150 for 50, gives w = (1080 - 150)
		// / 4 = 232. Then h = 232 * 82 / 134 = 141 by integer division.
		int w = (BaseApplication.getInstance().screenWidth - DensityUtil.dpToPx(
				this, 50.0f)) / 4;
		int h = w * 82 / 134;

		mTvMorePic.getLayoutParams().width = w;
		mTvMorePic.getLayoutParams().height = h;

		mTvVoice.getLayoutParams().width = w;
		mTvVoice.getLayoutParams().height = h;

		mTvCamera.getLayoutParams().width = w;
		mTvCamera.getLayoutParams().height = h;

		mTvPic.getLayoutParams().width = w;
		mTvPic.getLayoutParams().height = h;

		mTvHJMS.getLayoutParams().width = w;
		mTvHJMS.getLayoutParams().height = h;

		mTvSet.getLayoutParams().width = w;
		mTvSet.getLayoutParams().height = h;

		mTvDV.getLayoutParams().width = w;
		mTvDV.getLayoutParams().height = h;

		mTvSJCK.getLayoutParams().width = w;
		mTvSJCK.getLayoutParams().height = h;

		mTvSPZL.getLayoutParams().width = w;
		mTvSPZL.getLayoutParams().height = h;

		mTvSXFZ.getLayoutParams().width = w;
		mTvSXFZ.getLayoutParams().height = h;

		mTvZYFZ.getLayoutParams().width = w;
		mTvZYFZ.getLayoutParams().height = h;
		// Stays disabled until a reply with code 803 arrives and handleDefMessage enables it, so
		// the quality dialog opens only after a quality value is known.
		mTvSPZL.setEnabled(false);

	}

	private String mVideoFilePath = "";
	private boolean isLeftRightFlip = false;
	private boolean isTobBottomFlip = false;
	private MenlingCount menlingCount;

	/**
	 * Sets up one of the two modes from the launching intent's extras. Peephole mode also resolves
	 * the bound lock and listens to the device store.
	 */
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();

		// The intent must carry extras, because getExtras returns null when there are none and
		// this call would then throw.
		if (bundle.getBoolean("isEleMonitor")) {
			((ImageView) findViewById(R.id.btn_back))
					.setImageResource(R.drawable.btn_menu);
			setPageTitle("电子猫眼");
			isEleMonitor = true;
			MyCamera.init();

			// A stored empty string means no peephole camera has been chosen yet.
			String uid = BaseApplication.getInstance().getString(
					"pref_ele_monitor_uid", "");
			if (!TextUtils.isEmpty(uid)) {
				mDevUID = uid;
				initCameraInfo();
				mLayoutMain.setVisibility(View.VISIBLE);
				mEleEpmtyLayout.setVisibility(View.GONE);
			}
			
			// Also covers a stored UID that initCameraInfo did not find in DeviceList. The
			// preference is cleared so the next launch starts on the empty layout.
			if (TextUtils.isEmpty(uid) || mDevice == null) {
				mLayoutMain.setVisibility(View.GONE);
				mEleEpmtyLayout.setVisibility(View.VISIBLE);
				
				((TextView)findViewById(R.id.tv_new_content)).setText("添加猫眼");  
				
				BaseApplication.getInstance().setString(
						"pref_ele_monitor_uid", "");
			}
			
			mTvMorePic.setVisibility(View.GONE);
			mTvHJMS.setVisibility(View.GONE);

			findViewById(R.id.layout_bottom_2).setVisibility(View.GONE);

			findViewById(R.id.layout_control).setVisibility(View.GONE);

			findViewById(R.id.layout_control2).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_opendoor).setVisibility(View.VISIBLE);

			findViewById(R.id.tv_sxfz_2).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_sxfz_2).setOnClickListener(this);
			// Removed again in onDestroy. While registered, update() may post MSG_MC_STATE.
			BaseApplication.getInstance().deviceStore.addDeviceListener(this);
			initMsMc();

		} else {
			findViewById(R.id.tv_sxfz_2).setVisibility(View.GONE);
			// Normal mode takes the camera identity from extras. initCameraInfo may then replace
			// mDevUUID and mSelectedChannel from the matching DeviceInfo.
			mDevUID = bundle.getString("dev_uid");
			mDevUUID = bundle.getString("dev_uuid");
			mConnStatus = bundle.getString("conn_status");
			mSelectedChannel = bundle.getInt("camera_channel");

			initCameraInfo();
			if (mDevice != null) {
				setPageTitle(mDevice.NickName);
			}
		}

		Glog.I("DEBUG", "START :" + mDevUID);
	}

	/**
	 * Takes the first camera and the first device whose UID matches mDevUID, ignoring case. If the
	 * session is not up, it connects and starts channel 0 with the device's view credentials. It
	 * then sends the channel queries and attaches the monitor view. Replies come back through
	 * receiveIOCtrlData into handleDefMessage.
	 */
	private void initCameraInfo() {
		for (MyCamera camera : CameraMainActivity.CameraList) {
			if (mDevUID.equalsIgnoreCase(camera.getUID())) {
				mCamera = camera;
				mDevUUID = camera.getUUID();
				break;
			}
		}
		for (DeviceInfo device : CameraMainActivity.DeviceList) {
			if (mDevUID.equalsIgnoreCase(device.UID)) {
				mDevice = device;
				mDevUUID = device.UUID;
				mSelectedChannel = device.ChannelIndex;
				break;
			}
		}
		// With no matching camera nothing is registered or attached, and most buttons do nothing
		// because they check mCamera for null.
		if (mCamera != null) {
			mCamera.registerIOTCListener(this);
			mCamera.SetCameraListener(this);
			// Connect and start run only for a session that is down. mDevice must have been found
			// as well, because its account and password are read here.
			if (!mCamera.isSessionConnected()) {
				mCamera.connect(mDevUID);
				mCamera.start(0, mDevice.View_Account,
						mDevice.View_Password);
				mCamera.sendIOCtrl(
						0,
						808,
						AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetSupportStreamReq
								.parseContent());
				mCamera.sendIOCtrl(
						0,
						816,
						AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlDeviceInfoReq.parseContent());
				mCamera.sendIOCtrl(
						0,
						810,
						AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
				mCamera.sendIOCtrl(0,
						928,
						AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlTimeZone.parseContent());
			}
			// The time-zone request is sent on every call, even right after it was sent in the
			// reconnect block above.
			mCamera.sendIOCtrl(0,
					928,
					AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlTimeZone.parseContent());

			// These three queries carry mDevice.ChannelIndex, while they go over AV channel 0.
			mCamera.sendIOCtrl(0,
					802,
					AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetStreamCtrlReq
							.parseContent(mDevice.ChannelIndex));
			mCamera.sendIOCtrl(0,
					882,
					AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetVideoModeReq
							.parseContent(mDevice.ChannelIndex));

			mCamera.sendIOCtrl(0,
					866,
					AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetEnvironmentReq
							.parseContent(mDevice.ChannelIndex));

			monitor = null;
			// Drops frames queued from any earlier attachment before the monitor is bound to
			// mCamera and mSelectedChannel.
			monitor = (IMonitor) findViewById(R.id.monitor);
			monitor.cleanFrameQueue();
			monitor.setMaxZoom(3.0f);
			monitor.enableDither(mCamera.mEnableDither);
			monitor.attachCamera(mCamera, mSelectedChannel);

		}

	}

	/**
	 * Finds the lock bound to the stored peephole UID and the device bound to that lock, and shows
	 * the lock's name. The door icon is refreshed even when no lock is bound, and then it shows
	 * the closed-door drawable.
	 */
	private void initMsMc() {
		String uId = BaseApplication
				.getInstance()
				.getString(
						"pref_ele_monitor_uid",
						"");
		msDinfo = DeviceUtils.getCameraBoundDevice(uId);
		if (msDinfo != null) {
			mcDinfo = DeviceUtils.getBoundDevice(msDinfo.getUId());
			((TextView)findViewById(R.id.tv_ms_name)).setText("门锁："+msDinfo.getDeviceName());
		}
		refreshMsState();
	}

	/**
	 * Wires every button to onClick. The talk button gets a touch listener instead.
	 */
	@Override
	protected void initListener() {
		mTvMorePic.setOnClickListener(this);
		mTvVoice.setOnClickListener(this);
		mTvCamera.setOnClickListener(this);
		mTvPic.setOnClickListener(this);
		mTvHJMS.setOnClickListener(this);
		mTvSet.setOnClickListener(this);
		mTvDV.setOnClickListener(this);
		mTvSJCK.setOnClickListener(this);
		mTvSPZL.setOnClickListener(this);
		mTvSXFZ.setOnClickListener(this);
		mTvZYFZ.setOnClickListener(this);

		findViewById(R.id.iv_down).setOnClickListener(this);
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setOnClickListener(this);
		findViewById(R.id.iv_up).setOnClickListener(this);
		findViewById(R.id.ic_new).setOnClickListener(this);

		mBtnOpenDoor.setOnClickListener(this);

		// Push-to-talk. Pressing stops listening and starts speaking. Release or cancel stops
		// speaking and resumes listening with the current recording flag. Returning false leaves
		// the touch unconsumed.
		findViewById(R.id.iv_voice).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mCamera.stopListening(mSelectedChannel);
					mCamera.startSpeaking(mSelectedChannel);
					mIsSpeaking = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mCamera.stopSpeaking(mSelectedChannel);
					mIsSpeaking = false;
					mCamera.startListening(mSelectedChannel, mIsRecording);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Re-encodes the bitmap as JPEG at quality 5 and decodes it back, giving a much smaller image
	 * of the same size. If the round trip throws, the input bitmap is returned.
	 */
	private Bitmap compressImage(Bitmap image) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 5, baos);
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			image = BitmapFactory.decodeStream(isBm, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Returns the free megabytes on external storage. Both factors are long, so the product does
	 * not overflow int. Example: 80,000 free blocks × 4096 bytes = 327,680,000 bytes, and / 1024 /
	 * 1024 = 312.
	 */
	private long getAvailaleSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();

		long availableBlocks = stat.getAvailableBlocks();
		return (availableBlocks * blockSize) / 1024 / 1024;
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_camera_live;
	}

	/**
	 * Runs only while the selected channel is connected. It builds <external>/Snapshot/<UID>/<time
	 * name> and asks the camera for a snapshot, which is delivered later to receiveSnapshot.
	 */
	private void optSnapShot() {
		if (mCamera != null
				&& mCamera.isChannelConnected(mSelectedChannel)) {
			if (CameraUtil.isSDCardValid()) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				File path1 = new File(path + "/Snapshot/");
				File path2 = new File(path1.getAbsolutePath() + "/" + mDevUID);
				// mkdir creates one level, so the Snapshot folder must exist before the UID folder
				// under it can be made. A SecurityException is ignored, and the write then fails
				// in receiveSnapshot.
				if (!path1.exists())
					try {
						path1.mkdir();
					} catch (SecurityException se) {
					}
				if (!path2.exists())
					try {
						path2.mkdir();
					} catch (SecurityException se) {
					}
				mFilePath = path2.getAbsoluteFile() + "/"
						+ CameraUtil.getFileNameWithTime();
				if (mCamera != null) {
					mCamera.setSnapshot(CameraLiveActivity.this, mFilePath);
				} else {
					displayToast(R.string.tips_snapshot_failed);
				}
			} else {
				displayToast(R.string.tips_no_sdcard);
			}
		}
	}

	/**
	 * Returns to the caller with RESULT_OK in every case. Only when the network is up and the
	 * session is connected does the result carry UID, UUID, channel and a thumbnail. The same
	 * thumbnail and channel are saved to the database.
	 */
	final void quitThis() {
		Bundle bd = new Bundle();
		if (NetUtils.isConnectivity(this) && mCamera != null
				&& mCamera.isSessionConnected()) {
			// A recording that started but has no frame is deleted, and a failure toast is shown.
			if (!mVideoFilePath.equals("") && !mCamera.hasRecordFreme()) {
				File file = new File(mVideoFilePath);
				if (file.exists()) {
					file.delete();
				}
				Toast.makeText(this, getString(R.string.recording_fail), Toast.LENGTH_LONG)
						.show();
			}

			// Listening wins over speaking: when both flags are true LastAudioMode is 1. It is 2
			// only when speaking alone and 0 when neither is on.
			if (mIsListening == true)
				mCamera.LastAudioMode = 1;
			else if (mIsSpeaking == true)
				mCamera.LastAudioMode = 2;
			else
				mCamera.LastAudioMode = 0;

			mCamera.unregisterIOTCListener(this);

			byte image[] = null;
			if (mCamera.Snapshot(mSelectedChannel) != null) {
				Bitmap thumbnail = mCamera.Snapshot(mSelectedChannel);
				thumbnail = compressImage(thumbnail);
				// Example: a 1920×1080 snapshot has 2,073,600 pixels, more than 921,600, so it is
				// scaled to exactly 1280×720. The aspect ratio is not kept, and no filtering is
				// used.
				if (thumbnail.getWidth() * thumbnail.getHeight() > THUMBNAIL_LIMIT_WIDTH
						* THUMBNAIL_LIMIT_HEIGHT)
					thumbnail = Bitmap.createScaledBitmap(thumbnail,
							THUMBNAIL_LIMIT_WIDTH, THUMBNAIL_LIMIT_HEIGHT,
							false);
				image = DatabaseManager.getByteArrayFromBitmap(thumbnail);
			}
			DatabaseManager databaseManager = new DatabaseManager(this);
			databaseManager.updateDeviceChannelByUID(mDevUID, mSelectedChannel);
			if (image != null)
				databaseManager.updateDeviceSnapshotByUID(mDevUID, image);

			bd.putString("dev_uuid", mDevUUID);
			bd.putString("dev_uid", mDevUID);
			bd.putByteArray("snapshot", image);
			bd.putInt("camera_channel", mSelectedChannel);
		}
		Intent intent = new Intent();
		intent.putExtras(bd);
		setResult(Activity.RESULT_OK, intent);

		finish();
	}

	/**
	 * In portrait (screen height ≥ width) the monitor is as wide as the screen, and its height
	 * keeps the video's aspect ratio. Example: a 1080 px screen and 1280×720 video give 1080 * 720
	 * / 1280 = 607. A zero dimension returns early, so there is no division by zero.
	 */
	private void reScaleMonitor() {
		if (mVideoHeight == 0 || mVideoWidth == 0)
			return;
		int w = BaseApplication.getInstance().screenWidth;
		int h = BaseApplication.getInstance().screenHeight;

		// The cast requires the IMonitor found in the layout to be a SurfaceView.
		SurfaceView surfaceView = (SurfaceView) monitor;
		if (surfaceView != null) {
			if (h >= w) {
				surfaceView.getLayoutParams().width = w;
				surfaceView.getLayoutParams().height = (int) ((float) (w * mVideoHeight)
						/ mVideoWidth);
			}
		}
	}

	/**
	 * ViewSwitcher factory. Each view it makes is a plain TextView.
	 */
	@Override
	public View makeView() {
		return new TextView(this);
	}

	/**
	 * Runs the result codes posted by the listener callbacks and dialogs. Session and channel
	 * result codes set the status text or reconnect. Reply codes 803 and 867 update quality and
	 * environment mode. The other codes drive the lock, a password change and snapshot toasts.
	 */
	@Override
	public void handleDefMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Bundle.getInt returns 0 when "avChannel" is absent, as in session messages. data is null
		// for messages without a payload.
		int avChannel = bundle.getInt("avChannel");
		byte[] data = bundle.getByteArray("data");
		St_SInfo sessionInfo = new St_SInfo();
		if (mCamera != null) {
			IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), sessionInfo);
		}
		switch (msg.what) {
		// Code 5 opens the camera password dialog. A successful entry comes back as
		// DialogSetCameraPwd.MSG_SET_PWD_SUCESS.
		case 5: {
			mConnStatus = getText(R.string.connstus_wrong_password).toString();
			showPwdErrorDialog();
			break;
		}
		// The connecting text is set only when the session or the selected channel is not yet
		// connected.
		case 1: {
			if (!mCamera.isSessionConnected()
					|| !mCamera.isChannelConnected(mSelectedChannel))
				mConnStatus = getText(R.string.connstus_connecting).toString();
			break;
		}
		// The text becomes connected only if this message is for the selected channel and both
		// session and channel report connected.
		case 2: {
			if (mCamera.isSessionConnected() && avChannel == mSelectedChannel
					&& mCamera.isChannelConnected(mSelectedChannel)) {
				mConnStatus = getText(R.string.connstus_connected)
						.toString();
			}
			break;
		}
		case 3: {
			mConnStatus = getText(R.string.connstus_disconnect).toString();
			break;
		}
		case 4: {
			mConnStatus = getText(R.string.connstus_unknown_device).toString();
			break;
		}
		case 6: {
			// connection timed out: reconnect and restart the stream
			if (mCamera != null) {
				mCamera.stopSpeaking(mSelectedChannel);
				mCamera.stopListening(mSelectedChannel);
				mCamera.stopShow(mSelectedChannel);
				Glog.D("www", "CONNECTION_STATE_TIMEOUT_stopShow");
				mCamera.stop(mSelectedChannel);
				mCamera.disconnect();
				mCamera.connect(mDevUID);
				mCamera.start(0, mDevice.View_Account,
						mDevice.View_Password);
				mCamera.startShow(mSelectedChannel, true,
						mSoftCodecCurrent);
				Glog.D("www", "CONNECTION_STATE_TIMEOUT_startShow");
				mCamera.sendIOCtrl(
						0,
						808,
						AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetSupportStreamReq
								.parseContent());
				mCamera.sendIOCtrl(
						0,
						816,
						AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlDeviceInfoReq.parseContent());
				mCamera.sendIOCtrl(
						0,
						810,
						AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
				mCamera.sendIOCtrl(0,
						928,
						AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlTimeZone.parseContent());

				if (mIsListening) {
					mCamera.startListening(mSelectedChannel, mIsRecording);
				}
			}
			break;
		}
		case 8: {
			mConnStatus = getText(R.string.connstus_connection_failed)
					.toString();
			break;
		}
		case 867: {
			// data[4] is a signed byte, so the range check also rejects values above 127.
			if (data != null) {
				if (0 <= data[4] && data[4] <= 3) {
					viedo_hjms = data[4];
				}
			}
			break;
		}
		case 803: {
			// A reply without data still enables the quality button, but viedo_quality keeps its
			// old value.
			if (data != null) {
				if (0 <= data[4] && data[4] <= 5) {
					viedo_quality = data[4];
					mTvSPZL.setEnabled(true);
				}
			} else {
				mTvSPZL.setEnabled(true);
			}
			break;
		}
		case MSG_MC_STATE: {
			refreshMsState();
			break;
		}
		case 8191: {
			dealIoTcTipMsg(msg);
			break;
		}

		case MSG_SEND_MS_TDATA: {
			if (msDinfo != null) {
				// The frame is sent to the bound lock through the application's serial object. It
				// is only reached through the post in the smart-lock branch below.
				BaseApplication.getInstance().getSerial()
						.Transmit(msDinfo, HexUtil.hexStr2Bytes("01 05 00 04 FF 00 CD AC"));
			}
			break;
		}

		case DialogSetAdminPwd.MSG_SET_PWD_SUCESS: {
			// request to open the lock paired with this camera
			if (msDinfo != null) {
				int id = (Integer) msg.obj;
				// The action depends on the bound device's id. For a smart lock it sets the state,
				// then posts MSG_SEND_MS_TDATA to send the fixed frame. For an electronic lock it
				// calls setGatedoorState with the current user's bytes. Any other id does nothing.
				if (ClusterIds.SMART_LOCK == msDinfo.getDeviceId()) {
					// The cached device state is updated only when the serial call returns zero or
					// more. MSG_SEND_MS_TDATA is posted either way.
					if (BaseApplication.getInstance().getSerial()
							.setDeviceState(msDinfo, 1) >= 0) {
						msDinfo.setDeviceState((byte) 1);
					}
					Message message = mHandler.obtainMessage();
					message.what = MSG_SEND_MS_TDATA;
					mHandler.sendMessage(message);

				} else if (ClusterIds.ELECTRONIC_LOCK == msDinfo.getDeviceId()) {
					BaseApplication
							.getInstance()
							.getSerial()
							.setGatedoorState(
									msDinfo,
									1,
									BaseApplication.getInstance().currentUser
											.getBytes());
				}
			}
			break;
		}
		case DialogSetCameraPwd.MSG_SET_PWD_SUCESS: {
			// new camera password: reconnect with it and store it
			if (msg.obj != null) {
				String newPassword = (String) msg.obj;
				if (mCamera != null) {
					mCamera.setPassword(newPassword);
					// The listener is unregistered before stop and disconnect. onResume() below
					// registers it again and restarts the stream.
					mCamera.unregisterIOTCListener(this);
					mCamera.stop(0);
					mCamera.disconnect();
					mCamera.connect(mCamera.getUID());
					mCamera.start(0, mDevice.View_Account, newPassword);
					mCamera.sendIOCtrl(
							0,
							816,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlDeviceInfoReq.parseContent());
					mCamera.sendIOCtrl(
							0,
							808,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetSupportStreamReq
									.parseContent());
					mCamera.sendIOCtrl(
							0,
							810,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetAudioOutFormatReq
									.parseContent());
					mCamera.sendIOCtrl(0,
							928,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlTimeZone.parseContent());
				}
				if (mDevice != null) {
					mDevice.View_Password = newPassword;
					DatabaseManager databaseManager = new DatabaseManager(this);
					// Saves the new password together with the device's other fields, so it
					// survives a restart.
					databaseManager.updateDeviceInfoByDBID(mDevice.DBID,
							mDevice.UID, mDevice.NickName, "", "",
							mDevice.View_Account, mDevice.View_Password,
							mDevice.EventNotification, mDevice.ChannelIndex);
				}
				// Calling onResume directly re-attaches the monitor, re-registers the listener,
				// restarts the show and restores audio.
				onResume();
			}
			break;
		}
		case STS_SNAPSHOT_SCANED: {
			displayToast(R.string.tips_snapshot_ok);
			break;
		}
		// Code 111 is posted once, on the first frame. It reads the display metrics.
		case 111: {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Runs when the album, settings or add-camera screens return. A settings result of RESULT_OK
	 * in peephole mode unbinds the camera and finishes. Any other settings result reloads the lock
	 * binding.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ALBUM) {
			monitor = (IMonitor) findViewById(R.id.monitor);
			monitor.setMaxZoom(3.0f);
			monitor.enableDither(mCamera.mEnableDither);
			monitor.attachCamera(mCamera, mSelectedChannel);
		} else if (REQUEST_CAMERA_SET == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				if (isEleMonitor) {
					// Binds the stored camera UID to -1 and clears the preference, so the next
					// peephole launch shows the empty layout.
					DeviceUtils.bindCameraDevice(BaseApplication
							.getInstance().getString(
									"pref_ele_monitor_uid",
									""), -1);
					BaseApplication.getInstance().setString(
							"pref_ele_monitor_uid", "");
				}
				finish();
			} else {
				initMsMc();
			}
		} else if (requestCode == REQUEST_CODE_CAMERA_ADD) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = data.getExtras();
				long databaseID = bundle.getLong("db_id");
				String nickname = bundle.getString("dev_nickname");
				String uid = bundle.getString("dev_uid");
				String viewAccount = bundle.getString("view_acc");
				String viewPassword = bundle.getString("view_pwd");
				int selectedChannel = bundle.getInt("camera_channel");

				boolean bRepeat = false;
				// This duplicate check uses exact equals, while initCameraInfo matches UIDs
				// ignoring case.
				for (DeviceInfo device : CameraMainActivity.DeviceList) {
					if (device.UID.equals(uid)) {
						bRepeat = true;
						break;
					}
				}
				if (bRepeat == false) {
					// A new camera is connected, started and queried before it is added to the
					// static lists. That lets initCameraInfo find it below and skip the connect
					// block if the session is already up.
					MyCamera camera = new MyCamera(nickname, uid, viewAccount,
							viewPassword);
					DeviceInfo device = new DeviceInfo(
							databaseID,
							camera.getUUID(),
							nickname, uid, viewAccount, viewPassword, "",
							3,
							selectedChannel, null);
					CameraMainActivity.DeviceList.add(device);
					camera.getUUID();
					camera.registerIOTCListener(this);
					camera.connect(uid);
					camera.start(0, viewAccount,
							viewPassword);
					camera.sendIOCtrl(
							0,
							816,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlDeviceInfoReq
									.parseContent());
					camera.sendIOCtrl(
							0,
							808,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetSupportStreamReq
									.parseContent());
					camera.sendIOCtrl(
							0,
							810,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlGetAudioOutFormatReq
									.parseContent());

					camera.sendIOCtrl(0,
							928,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlTimeZone.parseContent());
					camera.LastAudioMode = 1;
					CameraMainActivity.CameraList.add(camera);
				}
				// The added UID becomes the stored peephole camera, even when it was already in
				// DeviceList.
				BaseApplication.getInstance().setString(
						"pref_ele_monitor_uid", uid);
				mDevUID = uid;
				mLayoutMain.setVisibility(View.VISIBLE);
				mEleEpmtyLayout.setVisibility(View.GONE);

				initCameraInfo();
				break;
			}
		}
	}

	/**
	 * Except for "ic_new", each action needs mCamera to be non-null, so nothing happens before a
	 * camera is resolved.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_new: {
			Intent intent = new Intent();
			intent.setClass(CameraLiveActivity.this,
					SelectAddMethodActivity.class);
			intent.putExtra("isEleMonitor", true);
			startActivityForResult(intent, REQUEST_CODE_CAMERA_ADD);
			break;
		}
		case R.id.iv_up:
			if (mCamera != null) {
				// Each direction sends command 4097 with a 16-byte buffer whose first byte is 1,
				// 2, 3 or 6. The rest of the buffer stays zero.
				mCamera.sendIOCtrl(0, 4097, setZoomParam((byte) 1));
			}
			break;
		case R.id.iv_down:
			if (mCamera != null) {
				mCamera.sendIOCtrl(0, 4097, setZoomParam((byte) 2));
			}
			break;
		case R.id.iv_left:
			if (mCamera != null) {
				mCamera.sendIOCtrl(0, 4097, setZoomParam((byte) 3));
			}
			break;
		case R.id.iv_right:
			if (mCamera != null) {
				mCamera.sendIOCtrl(0, 4097, setZoomParam((byte) 6));
			}
			break;
		case R.id.iv_opendoor:
			if (mCamera != null) {
				if (msDinfo != null) {
					// The admin password dialog gets mHandler. On success it posts
					// DialogSetAdminPwd.MSG_SET_PWD_SUCESS, and the lock is then opened there.
					new DialogSetAdminPwd(this, mHandler, 0).show();
				} else {
					displayToast("请去设置里关联门锁");
				}
			}
			break;
		case R.id.tv_sxfz_2:
		case R.id.tv_sxfz:

			// The local flag toggles between sending mode 1 and mode 0 with command 880. It starts
			// false and is changed only by these clicks.
			if (mCamera != null) {
				if (isTobBottomFlip == false) {
					isTobBottomFlip = true;
					mCamera.sendIOCtrl(
							0,
							880,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlSetVideoModeReq
									.parseContent(mDevice.ChannelIndex,
											(byte) 1));
				} else {
					isTobBottomFlip = false;
					mCamera.sendIOCtrl(
							0,
							880,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlSetVideoModeReq
									.parseContent(mDevice.ChannelIndex,
											(byte) 0));
				}
			}

			break;
		case R.id.tv_zyfz:

			// Same toggle as the vertical flip, but with mode 2. The two flags are separate, so
			// each button sends only its own value or 0.
			if (mCamera != null) {
				if (isLeftRightFlip == false) {
					isLeftRightFlip = true;
					mCamera.sendIOCtrl(
							0,
							880,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlSetVideoModeReq
									.parseContent(mDevice.ChannelIndex,
											(byte) 2));
				} else {
					isLeftRightFlip = false;
					mCamera.sendIOCtrl(
							0,
							880,
							AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlSetVideoModeReq
									.parseContent(mDevice.ChannelIndex,
											(byte) 0));
				}
			}
			break;
		case R.id.tv_morepic:
			if (mCamera != null) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});

				// Finishes without going through quitThis, so no result bundle or thumbnail is
				// stored.
				finish();

			}
			break;
		case R.id.tv_hjms:

			if (mCamera != null) {
				mTvHJMS.setSelected(true);
				showHjmsDialog();
			}
			break;
		case R.id.tv_dv:
			if (mCamera != null) {
				// The start branch runs when not recording, or when the camera reports no recorded
				// frame yet. Otherwise the click stops the recording.
				if (!mIsRecording || !mCamera.hasRecordFreme()) {
					// Under 300 MB free only shows a warning. Recording still starts.
					if (getAvailaleSize() <= 300) {
						Toast.makeText(CameraLiveActivity.this,
								R.string.recording_tips_size, Toast.LENGTH_SHORT).show();
					}

					// Recording starts only when the camera's recording codec id is 78. Otherwise
					// a format toast is shown.
					if (mCamera.codec_ID_for_recording == 78) {
						displayToast("开始录像");
						mTvDV.setSelected(true);
						mTvCamera.setEnabled(false);
						mTvHJMS.setEnabled(false);
						mTvMorePic.setEnabled(false);
						mTvPic.setEnabled(false);
						mTvSet.setEnabled(false);
						mTvSJCK.setEnabled(false);
						mTvSPZL.setEnabled(false);
						mTvSXFZ.setEnabled(false);
						mTvVoice.setEnabled(false);
						mTvZYFZ.setEnabled(false);

						// Listening is started with the recording flag set before recording
						// begins. Speaking is stopped while recording.
						mIsRecording = true;
						mCamera.startListening(mSelectedChannel, mIsRecording);
						mCamera.stopSpeaking(mSelectedChannel);

						String path = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
						File path1 = new File(path + "/Record/");
						File path2 = new File(path1.getAbsolutePath() + "/"
								+ mDevUID);
						if (!path1.exists())
							try {
								path1.mkdir();
							} catch (SecurityException se) {
							}
						if (!path2.exists())
							try {
								path2.mkdir();
							} catch (SecurityException se) {
							}
						// Files go to <external>/Record/<UID>/ under the name from
						// getFileNameWithTime2.
						mVideoFilePath = path2.getAbsolutePath() + "/"
								+ getFileNameWithTime2();
						mCamera.startRecording(mVideoFilePath);
					} else {
						displayToast(R.string.recording_tips_format);
					}

					// Recording stops by itself after 1000 * 60 * 3 = 180,000 ms, which is three
					// minutes. The runnable checks mIsRecording first, so it does nothing if the
					// recording was already stopped, and a new start drops the one posted before.
					mHandler.removeCallbacksAndMessages(mTvDV);
					mHandler.postAtTime(new Runnable() {
						@Override
						public void run() {
							if (mIsRecording) {
								mTvCamera.setEnabled(true);
								mTvHJMS.setEnabled(true);
								mTvMorePic.setEnabled(true);
								mTvPic.setEnabled(true);
								mTvSet.setEnabled(true);
								mTvSJCK.setEnabled(true);
								mTvSPZL.setEnabled(true);
								mTvSXFZ.setEnabled(true);
								mTvVoice.setEnabled(true);
								mTvZYFZ.setEnabled(true);

								mCamera.stopListening(mSelectedChannel);
								mCamera.stopSpeaking(mSelectedChannel);
								mCamera.stopRecording();
								mIsRecording = false;
								mTvDV.setSelected(false);
								displayToast("录像已停止");
							}
						}
					}, mTvDV, SystemClock.uptimeMillis() + 1000 * 60 * 3);
				} else {
					// Stopping re-enables every button that the start disabled, and stops audio
					// and recording.
					mTvCamera.setEnabled(true);
					mTvHJMS.setEnabled(true);
					mTvMorePic.setEnabled(true);
					mTvPic.setEnabled(true);
					mTvSet.setEnabled(true);
					mTvSJCK.setEnabled(true);
					mTvSPZL.setEnabled(true);
					mTvSXFZ.setEnabled(true);
					mTvVoice.setEnabled(true);
					mTvZYFZ.setEnabled(true);

					mCamera.stopListening(mSelectedChannel);
					mCamera.stopSpeaking(mSelectedChannel);
					mCamera.stopRecording();
					mIsRecording = false;
					mTvDV.setSelected(false);
					displayToast("录像已停止");
				}
			}
			break;
		case R.id.tv_sjck:
			if (mCamera != null) {
				Bundle bd = new Bundle();
				Intent intent = new Intent();
				// mDevice must be non-null here, because its fields fill the extras for the event
				// list.
				bd.putString("dev_uuid", mDevice.UUID);
				bd.putString("dev_uid", mDevice.UID);
				bd.putString("dev_nickname", mDevice.NickName);
				bd.putString("view_acc", mDevice.View_Account);
				bd.putString("view_pwd", mDevice.View_Password);
				bd.putInt("camera_channel", mDevice.ChannelIndex);
				intent.putExtras(bd);
				intent.setClass(CameraLiveActivity.this, EventPicListActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_spzl: {

			if (mCamera != null) {
				mTvSPZL.setSelected(true);
				showQualityDialog();
			}
			break;
		}
		case R.id.tv_voice:
			if (mCamera != null) {
				if (mCamera.isChannelConnected(mSelectedChannel)) {
					// The selected state is the toggle. Turning it off stops both audio directions
					// and, in normal mode, brings back the main control layout.
					if (mTvVoice.isSelected()) {
						mTvVoice.setSelected(false);
						mCamera.stopListening(mSelectedChannel);
						mCamera.stopSpeaking(mSelectedChannel);
						mIsSpeaking = false;
						mIsListening = false;
						if (!isEleMonitor) {
							findViewById(R.id.layout_control).setVisibility(
									View.VISIBLE);
							findViewById(R.id.layout_control2).setVisibility(
									View.GONE);
						}
						findViewById(R.id.layout_voice).setVisibility(View.GONE);
					} else {
						mTvVoice.setSelected(true);
						// Normal mode turns on listening only and swaps in the second control
						// layout. Peephole mode starts both speaking and listening.
						if (!isEleMonitor) {
							findViewById(R.id.layout_control).setVisibility(
									View.GONE);
							findViewById(R.id.layout_control2).setVisibility(
									View.VISIBLE);
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel,
									mIsRecording);
							mIsListening = true;
							mIsSpeaking = false;

						} else {

							mCamera.startSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel,
									mIsRecording);
							mIsListening = true;
							mIsSpeaking = true;
						}
						findViewById(R.id.layout_voice).setVisibility(
								View.VISIBLE);
					}
				}
			}
			break;
		case R.id.tv_set:
			if (mCamera != null) {
				// Opens settings for a result with the device fields and the mode flag. The result
				// is handled under REQUEST_CAMERA_SET.
				Bundle bd = new Bundle();
				Intent intent = new Intent();
				bd.putLong("db_id", mDevice.DBID);
				bd.putString("dev_uuid", mDevice.UUID);
				bd.putString("dev_uid", mDevice.UID);
				bd.putString("view_acc", mDevice.View_Account);
				bd.putString("view_pwd", mDevice.View_Password);
				bd.putString("dev_nickname", mDevice.NickName);
				bd.putInt("camera_channel", mDevice.ChannelIndex);
				bd.putBoolean("isEleMonitor", isEleMonitor);
				intent.putExtras(bd);
				intent.setClass(CameraLiveActivity.this,
						CameraSettingActivity.class);
				startActivityForResult(intent, REQUEST_CAMERA_SET);
			}
			break;
		case R.id.tv_camera:
			if (mCamera != null) {
				optSnapShot();
			}
			break;
		case R.id.tv_pic:
			if (mCamera != null) {
				optPic();
			}
			break;
		}
	}

	/**
	 * Opens the gallery only when the snapshot folder or the record folder for this UID lists at
	 * least one entry. list() returns null for a missing folder, which counts as empty. The
	 * monitor is detached first, and onResume attaches it again.
	 */
	private void optPic() {
		boolean bSnapshotExit = false;
		boolean bEventExit = false;
		Watch_album = true;
		String filePath_snapshot = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Snapshot/" + mDevUID;
		String filePath_Record = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Record/" + mDevUID;
		File directory_snapshot = new File(filePath_snapshot);
		File directory_record = new File(filePath_Record);
		String[] files_snapshot = directory_snapshot.list();
		String[] files_Record = directory_record.list();
		if (files_snapshot != null && files_snapshot.length > 0)
			bSnapshotExit = true;

		if (files_Record != null && files_Record.length > 0)
			bEventExit = true;

		if (bEventExit | bSnapshotExit) {
			monitor.deattachCamera();
			Intent intent = new Intent(CameraLiveActivity.this,
					GridViewGalleryActivity.class);
			intent.putExtra("snap", mDevUID);
			intent.putExtra("images_path", directory_snapshot.getAbsolutePath());
			intent.putExtra("videos_path", directory_record.getAbsolutePath());
			intent.putExtra("isEleMonitor", isEleMonitor);
			startActivity(intent);
		} else {
			displayToast(R.string.tips_no_snapshot_found);
		}
	}


	/**
	 * Builds a 16-byte buffer that is zero except for its first byte. It serves both the direction
	 * commands and the environment mode request.
	 */
	private static byte[] setZoomParam(byte action) {
		byte[] broadcastbyte = new byte[16];
		broadcastbyte[0] = action;

		return broadcastbyte;
	}

	/**
	 * Detaches the monitor, stops audio and stops any recording. mIsListening and mIsSpeaking are
	 * kept, so onResume can restore audio, but mIsRecording is cleared.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (monitor != null) {
			monitor.deattachCamera();
		}
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);

			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);

			Glog.D("www", "onPause()_stopShow");
		}

		if (mIsRecording) {
			mCamera.stopRecording();
			mIsRecording = false;
		}

	}

	/**
	 * Re-attaches the monitor, re-registers the listener and starts the show with
	 * mSoftCodecCurrent. It then restarts listening or speaking according to the flags kept by
	 * onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (monitor != null) {
			monitor.enableDither(mCamera.mEnableDither);
			monitor.attachCamera(mCamera, mSelectedChannel);
		}
		if (mCamera != null) {
			mCamera.registerIOTCListener(this);
			mCamera.startShow(mSelectedChannel, true, mSoftCodecCurrent);
			Glog.D("www", "onResume_startShow");

			if (mIsListening) {
				mCamera.startListening(mSelectedChannel, mIsRecording);
			}

			if (mIsSpeaking) {
				mCamera.startSpeaking(mSelectedChannel);
			}
		}
		if (Watch_album) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Watch_album = false;
		}
	}

	/**
	 * Posts only results for this camera and the selected channel. The result code becomes the
	 * message code.
	 */
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		if (mCamera == camera && avChannel == mSelectedChannel) {
			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);
			Message msg = mHandler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bd);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * When a decoded frame's size differs from the stored size, the monitor is resized to it. The
	 * first callback, for any camera, also posts code 111 once.
	 */
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		if (mCamera == camera && avChannel == mSelectedChannel) {
			if (bmp != null
					&& (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight)) {
				mVideoWidth = bmp.getWidth();
				mVideoHeight = bmp.getHeight();
				reScaleMonitor();
			}
		}

		if (wait_receive) {
			try {
				Glog.D("test_a", "2");
				Message msg = Message.obtain(mHandler);
				msg.what = 111;
				mHandler.sendMessage(msg);
				wait_receive = false;
			} catch (Exception e) {
				Glog.D("test_a", "error");
			}
		}
	}

	/**
	 * Unlike the frame callbacks, IOCtrl replies from every channel of this camera are forwarded.
	 * The reply type is the message code, and the payload goes under "data".
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		if (mCamera == camera) {

			Logger.log("", "camera_live-> avIOCtrlMsgType=" + avIOCtrlMsgType);
			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);
			bd.putByteArray("data", data);
			bd.putString("requestDevice", mCamera.getUUID());
			Message msg = mHandler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bd);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Stores the statistics and posts STS_CHANGE_CHANNEL_STREAMINFO for the selected channel.
	 */
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {
		if (mCamera == camera && avChannel == mSelectedChannel) {
			this.mVideoBPS = bitRate;
			this.mOnlineNm = onlineNm;
			this.mFrameCount = frameCount;
			this.mIncompleteFrameCount = incompleteFrameCount;
			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);
			bd.putString("requestDevice", mCamera.getUUID());
			Message msg = mHandler.obtainMessage();
			msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
			msg.setData(bd);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Session result codes share their code numbers with the channel results, so both run through
	 * the same handleDefMessage cases.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		if (mCamera == camera) {
			Bundle bd = new Bundle();
			bd.putString("requestDevice", mCamera.getUUID());
			Message msg = mHandler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bd);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Consumes the back key here, so the default back handling does not finish the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The back key is routed to quitThis, which sets the result before finishing.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			quitThis();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Maps the audio flags to a checked item: neither on gives 0, listening only gives 1, speaking
	 * only gives 2. With both on no item is checked (-1). Picking an item stops and starts audio
	 * to match it.
	 */
	private void showSpeekDialog() {
		int checkedItem = -1;
		if (!mIsSpeaking && !mIsListening) {
			checkedItem = 0;
		} else if (mIsListening && !mIsSpeaking) {
			checkedItem = 1;
		} else if (!mIsListening && mIsSpeaking) {
			checkedItem = 2;
		}

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						getResources().getStringArray(R.array.speek_mode),
						checkedItem, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								switch (which) {
								case 0:
									mCamera.stopSpeaking(mSelectedChannel);
									mCamera.stopListening(mSelectedChannel);
									mIsSpeaking = false;
									mIsListening = false;
									break;
								case 1:
									mCamera.stopSpeaking(mSelectedChannel);
									mCamera.startListening(mSelectedChannel,
											mIsRecording);
									mIsListening = true;
									mIsSpeaking = false;
									break;
								case 2:
									mCamera.stopListening(mSelectedChannel);
									mCamera.startSpeaking(mSelectedChannel);
									mIsListening = false;
									mIsSpeaking = true;
									break;
								}
							}
						}).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				mTvVoice.setSelected(false);

			}

		});
		dialog.show();
	}

	/**
	 * Example: picking the third item (which = 2) sets quality 3 and sends it for channel 0. A
	 * stored quality of 0 from a reply gives checked item -1, so no item is checked.
	 */
	private void showQualityDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						getResources().getStringArray(R.array.video_quality),
						viedo_quality - 1, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								viedo_quality = which + 1;
								mCamera.sendIOCtrl(
										0,
										AVIOCTRLDEFs_DEFINE.IOTYPE_USER_IPCAM_SET_STREAM_CTRL_REQ,
										AVIOCTRLDEFs_DEFINE.SMsgAVIoctrlSetStreamCtrlReq
												.parseContent(0, viedo_quality,
														0));
							}
						}).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				mTvSPZL.setSelected(false);

			}

		});
		dialog.show();
	}

	/**
	 * The chosen index is sent in the first byte of the 16-byte buffer. viedo_hjms is not updated
	 * here, so it changes only when a reply with code 867 arrives.
	 */
	private void showHjmsDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						getResources()
								.getStringArray(R.array.environment_mode),
						viedo_hjms,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								mCamera.sendIOCtrl(
										0,
										AVIOCTRLDEFs_DEFINE.IOTYPE_USER_IPCAM_SET_ENVIRONMENT_REQ,
										setZoomParam((byte) which));

							}
						}).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				mTvHJMS.setSelected(false);

			}

		});
		dialog.show();
	}

	private void showPwdErrorDialog() {
		if (mDialogSetPwd == null || !mDialogSetPwd.isShowing()) {
			mDialogSetPwd = new DialogSetCameraPwd(this, mHandler);
			mDialogSetPwd.show();
		}
	}

	/**
	 * Removes both listener registrations made in initData and initCameraInfo.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().deviceStore.removeDeviceListener(this);
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
	}

	@Override
	public void addOrRemoveNew(com.fbee.zllctl.DeviceInfo newDevice) {
	}

	/**
	 * When the changed device has the same UId as mcDinfo, it replaces mcDinfo. The door icon is
	 * redrawn through the handler, not in this callback.
	 */
	@Override
	public void update(com.fbee.zllctl.DeviceInfo device) {
		if (mcDinfo != null && mcDinfo.getUId() == device.getUId()) {
			mcDinfo = device;
			mHandler.sendEmptyMessage(MSG_MC_STATE);
		}
	}

	/**
	 * Either of the two low bits of the sensor data selects the open-door drawable. Example: 0x02
	 * gives the open icon, 0x04 the closed one.
	 */
	private void refreshMsState() {
		if (mcDinfo != null && (mcDinfo.getSensordata() & 0x03) != 0) {
			mBtnOpenDoor.setBackgroundResource(R.drawable.iv_dzmy_opendoor);
		} else {
			mBtnOpenDoor.setBackgroundResource(R.drawable.iv_dzmy_closedoor);
		}
	}

	private static final int BUILD_VERSION_CODES_ICE_CREAM_SANDWICH = 14;

	/**
	 * Passed to every startShow call. It is never changed in this class.
	 */
	private boolean mSoftCodecCurrent = true;
	private int MS_COUNT = 0;

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf,
			boolean isIframe, int codecId) {
		// The class must equal MediaCodecMonitor exactly, so a subclass is not matched. The video
		// size is read from the monitor, not from the frame buffer.
		if (monitor != null && monitor.getClass().equals(MediaCodecMonitor.class)) {
			if (mVideoWidth != ((MediaCodecMonitor) monitor).getVideoWidth() || mVideoHeight != ((MediaCodecMonitor) monitor).getVideoHeight()) {
				mVideoWidth = ((MediaCodecMonitor) monitor).getVideoWidth();
				mVideoHeight = ((MediaCodecMonitor) monitor).getVideoHeight();
				reScaleMonitor();
			}
		}

		if (wait_receive) {
			try {
				Glog.D("test_a", "2");
				Message msg = Message.obtain(mHandler);
				msg.what = 111;
				mHandler.sendMessage(msg);
				wait_receive = false;
			} catch (Exception e) {
				Glog.D("test_a", "error");
			}
		}
	}

	/**
	 * Scans the saved snapshot. When the scan completes, STS_SNAPSHOT_SCANED is posted so that the
	 * handler shows the success toast.
	 */
	@Override
	public void OnSnapshotComplete() {
		MediaScannerConnection.scanFile(this,
				new String[] { mFilePath },
				new String[] { "image/*" }, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						mHandler.sendEmptyMessage(STS_SNAPSHOT_SCANED);
					}
				});
	}

	/**
	 * Builds a local-time file name with two-digit fields. Example: a year Y, month 3, day 5 at
	 * 9:07:03 gives Y0305_090703.mp4. Calendar.MONTH is zero-based, hence the + 1.
	 */
	private static String getFileNameWithTime2() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH) + 1;
		int day = ca.get(Calendar.DATE);
		int hour = ca.get(Calendar.HOUR_OF_DAY);
		int minute = ca.get(Calendar.MINUTE);
		int second = ca.get(Calendar.SECOND);
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		if (month < 10)
			sb.append('0');
		sb.append(month);
		if (day < 10)
			sb.append('0');
		sb.append(day);
		sb.append('_');
		if (hour < 10)
			sb.append('0');
		sb.append(hour);
		if (minute < 10)
			sb.append('0');
		sb.append(minute);
		if (second < 10)
			sb.append('0');
		sb.append(second);
		sb.append(".mp4");
		return sb.toString();
	}

	/**
	 * MediaStore refuses a written _data path from API 29, so the file is handed to the media
	 * scanner, which adds it.
	 */
	private void addImageGallery(File file) {
		MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() },
				new String[] { "image/jpeg" }, null);
	}

	@Override
	public void receiveSnapshot(Bitmap bitmap) {
		// Writes the bitmap to mFilePath as JPEG at quality 90 and registers the file with
		// MediaStore. Each toast is built on the UI thread with an icon inserted as the first
		// child of its view, when the toast has one (text toasts have none from API 30).
		try {
			File file = new File(mFilePath);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			addImageGallery(file);

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast toast = Toast.makeText(CameraLiveActivity.this,
							"截图保存成功", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					LinearLayout toastView = (LinearLayout) toast.getView();
					ImageView icon = new ImageView(
							CameraLiveActivity.this);
					icon
							.setImageResource(R.drawable.icc_common_img_right);
					if (toastView != null)
						toastView.addView(icon, 0);

					toast.show();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast toast = Toast.makeText(CameraLiveActivity.this,
							"截图保存失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					LinearLayout toastView = (LinearLayout) toast.getView();
					ImageView icon = new ImageView(
							CameraLiveActivity.this);
					icon
							.setImageResource(R.drawable.icc_common_img_wrong);
					if (toastView != null)
						toastView.addView(icon, 0);

					toast.show();

				}
			});

		}
	}
}
