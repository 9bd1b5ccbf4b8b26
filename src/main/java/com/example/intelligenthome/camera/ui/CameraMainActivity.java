/*
 * Shows the user's cameras as a fixed grid of CAMERA_MAX_LIMITS tiles, with live preview in the
 * filled tiles and an add tile in each empty one. Device and camera state lives in the inherited
 * DeviceList and CameraList. The adapter copies both, filtered and kept index-aligned, and rebinds
 * on every refresh. SDK callbacks pack the camera UUID, channel and payload into Messages for
 * mHandler, and handleDefMessage reads those same bundle keys to update device status. On
 * disconnect it starts a single shared ThreadReconnect for a delayed retry. Results from the add
 * and live-view screens append to or patch the shared lists before the grid is refreshed.
 */
package com.example.intelligenthome.camera.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import logging.Logger;

import util.DensityUtil;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseCameraActivity;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.bean.DeviceInfo;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.camera.util.CameraUtil;
import com.example.intelligenthome.camera.util.ThreadTPNS;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CameraMainActivity extends BaseCameraActivity {
	/**
	 * Bounds both the grid and adding: getCount always returns this value, so the grid always has
	 * four cells, and the add screen opens only while CameraList holds fewer than four cameras.
	 */
	public final static int CAMERA_MAX_LIMITS = 4;

	DeviceListAdapter adapter;
	private GridView listView;
	private static final int REQUEST_CODE_CAMERA_ADD = 0;
	private static final int REQUEST_CODE_CAMERA_VIEW = 1;
	private static final int REQUEST_CODE_CAMERA_EDIT = 2;
	private static final int REQUEST_CODE_CAMERA_HISTORY = 3;

	public static String token = null;
	/**
	 * The one reconnect thread shared by all devices. handleDefMessage starts a new one only when
	 * this is null or no longer alive, and clears it once a connected message arrives.
	 */
	private ThreadReconnect m_threadReconnect = null;
	/**
	 * Makes one delayed retry. It polls until 30 seconds have passed since the static startTime,
	 * then disconnects, reconnects, restarts the session, re-sends the same four requests made
	 * when a camera is added, and ends.
	 */
	class ThreadReconnect extends Thread {
		/**
		 * Volatile so the UI thread can end the loop from quit or a connected message, and the
		 * loop sees the change.
		 */
		volatile boolean stopCheck = true;
		Activity mActivity = null;
		Camera mReconnectCamera = null;
		DeviceInfo mReconnectDevice = null;

		public ThreadReconnect(Camera camera, DeviceInfo device) {
			stopCheck = false;
			mReconnectCamera = camera;
			mReconnectDevice = device;
		}

		public void run() {
			while (!stopCheck) {
				// startTime is set just before the thread starts. For example, with startTime at
				// 1000 ms the retry fires once the clock passes 31000 ms.
				if ((System.currentTimeMillis() - startTime) > 30000) {
					mReconnectCamera.disconnect();
					mReconnectCamera.connect(mReconnectDevice.UID);
					mReconnectCamera.start(Camera.DEFAULT_AV_CHANNEL,
							mReconnectDevice.View_Account, mReconnectDevice.View_Password);
					mReconnectCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
							816,
							AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					mReconnectCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
							808,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
					mReconnectCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
							810,
							AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
					mReconnectCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
                            928,
                            AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
					
					// Only one attempt per thread. Later attempts come from later disconnect
					// messages and are capped by the device's connect_count.
					stopCheck = true;
				}
			}
		}
		
	}
	/**
	 * When false, disconnect and connection-lost messages start no reconnect thread.
	 */
	public static boolean noResetWiFi = true;
	public static long startTime = 0;
	/**
	 * Reads every dev_uid from the device table, stores each UID as both key and value in the
	 * "Preference" settings, and starts a ThreadTPNS with mode 0 for it. It then closes the
	 * database and hands off to CameraUtil.check_remove_list.
	 */
	public static void check_mapping_list(Context context) {
		DatabaseManager databasemanage = new DatabaseManager(context);
		SQLiteDatabase db = databasemanage.getReadableDatabase();
		Cursor cursor = db.query("device", new String[] { "dev_uid" }, null,
				null, null, null, null);
		if (cursor != null) {
			SharedPreferences settings = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
			// With an empty table getCount is 0, so the loop body never runs and only the cleanup
			// happens.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String UID = cursor.getString(0);
				// commit writes synchronously, once per UID.
				settings.edit().putString(UID, UID).commit();
				new ThreadTPNS(context, UID, 0).start();
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		CameraUtil.check_remove_list(context);
	}

	@Override
	protected void initUi() {
		listView = (GridView) findViewById(R.id.gridview);
		setPageTitle("视频监控");
	}

	@Override
	protected void initData() {
		// Cameras are started before the adapter exists, so the first getView finds sessions
		// already under way and skips its own reconnect for any that are connected.
		for (Iterator<MyCamera> iter = CameraList.iterator(); iter.hasNext();) {
			MyCamera camera = iter.next();
			startCamera(camera);
		}
		// The constructor already filters the lists, and notifyDataSetChanged filters them again
		// before the first layout.
		adapter = new DeviceListAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_camera_main;
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(listViewOnItemClickListener);
		((ImageView)findViewById(R.id.btn_back)).setImageResource(R.drawable.btn_menu);
	}

	/**
	 * Unregisters this activity from every camera so SDK callbacks stop reaching a destroyed
	 * screen.
	 */
	private void quit() {
		for (Iterator<MyCamera> iter = CameraList.iterator(); iter.hasNext();) {
			MyCamera camera = iter.next();
			camera.unregisterIOTCListener(this);
		}
		// A pending reconnect ends with the screen; opening it again reconnects a dropped camera.
		if (m_threadReconnect != null)
			m_threadReconnect.stopCheck = true;
		System.out.println("kill process");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	    quit();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// With isPause set, the rebind triggered here makes getView detach every monitor instead
		// of reconnecting and showing video.
		if (adapter != null) {
			adapter.isPause = true; 
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing isPause and rebinding makes getView reattach monitors, restart the shows and
		// reconnect any session that dropped while paused.
		if (adapter != null) {
			adapter.isPause = false;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Positions below deviceList.size() open live view for that device and expect a result. Later
	 * positions open the add screen. For example, with two cameras, tapping cell 3 opens the add
	 * screen, but only while CameraList has fewer than four entries.
	 */
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parentView, View v, int pos, long id) {
			if (pos < adapter.deviceList.size()) {
				Bundle bundle = new Bundle();
				bundle.putString("dev_uid", adapter.deviceList.get(pos).UID);
				bundle.putString("dev_uuid",adapter.deviceList.get(pos).UUID);
				bundle.putString("dev_nickname", adapter.deviceList.get(pos).NickName);
				bundle.putString("conn_status",adapter.deviceList.get(pos).Status);
				bundle.putString("view_acc", adapter.deviceList.get(pos).View_Account);
				bundle.putString("view_pwd",adapter.deviceList.get(pos).View_Password);
				bundle.putInt("camera_channel", adapter.deviceList.get(pos).ChannelIndex);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(CameraMainActivity.this, CameraLiveActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CAMERA_VIEW);
			} else {
				if (CameraList.size() < CAMERA_MAX_LIMITS) {
					Intent intent = new Intent();
					intent.setClass(CameraMainActivity.this,SelectAddMethodActivity.class);
					startActivityForResult(intent, REQUEST_CODE_CAMERA_ADD);
				}
			}
		}
	};

	/**
	 * Expects data to carry extras whenever resultCode is RESULT_OK, because bundle values are
	 * read without a null check.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_CAMERA_ADD) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = data.getExtras();

				long db_id = bundle.getLong("db_id");
				String nickname = bundle.getString("dev_nickname");
				String uid = bundle.getString("dev_uid");
				String view_acc = bundle.getString("view_acc");
				String view_pwd = bundle.getString("view_pwd");
				int camera_channel = bundle.getInt("camera_channel");

				// create camera instance
				MyCamera camera = new MyCamera(nickname, uid, view_acc, view_pwd);
				// The new DeviceInfo takes the camera's UUID, so later callbacks keyed by UUID
				// find this device.
				DeviceInfo device = new DeviceInfo(db_id, camera.getUUID(), nickname, uid, view_acc, view_pwd, "",
								3,
								camera_channel,
								null);

				// DeviceList and CameraList both grow by one here, keeping the same index for a
				// device and its camera, which setdata relies on when it pairs DeviceList.get(i)
				// with CameraList.get(i).
				DeviceList.add(device);

				// bind live view so that it can receive callbacks
				camera.registerIOTCListener(this);

				// connect to device
				camera.connect(uid);

				// start a session
				camera.start(Camera.DEFAULT_AV_CHANNEL, view_acc, view_pwd);

				// get remote device info
				camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
						816,
						AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());

				// get remote device supported stream
				camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
						808,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());

				// get remote device audio out format
				camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
						810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
				
				// get remote device time zone
				camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
                        928,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
				camera.LastAudioMode = 1;

				CameraList.add(camera);

				// Refilters the adapter lists so the new camera takes the first empty tile.
				adapter.notifyDataSetChanged();
				
				String msg;
				// The notification text carries the camera count. For example, with two cameras it
				// is ntfCameraRunning formatted with 2.
				if (CameraMainActivity.CameraList.size() == 0) msg = String.format(getText(R.string.ntfAppRunning).toString(), getText(R.string.app_name).toString());
				else msg = String.format(getText(R.string.ntfCameraRunning).toString(), CameraMainActivity.CameraList.size());
				this.startOnGoingNotification(msg);
				
			// RESULT_OK falls through to here, and this case only breaks.
			default:
				break;
			}
		} else if (requestCode == REQUEST_CODE_CAMERA_VIEW) { 			
			// Matches the device on both UUID and UID, ignoring case, then stores the channel the
			// live view ended on and, if one came back, its snapshot.
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = data.getExtras();
				String uuid = bundle.getString("dev_uuid");
				String uid = bundle.getString("dev_uid");
				byte[] byteArray = bundle.getByteArray("snapshot");
				int camera_channel = bundle.getInt("camera_channel");

				Bitmap bmp = null;
				// A missing or empty snapshot keeps the device's previous image.
				if (byteArray != null && byteArray.length > 0) {
					bmp = DatabaseManager.getBitmapFromByteArray(byteArray);
				}
				for (int i = 0; i < DeviceList.size(); i++) {
					if (uuid != null && uuid.equalsIgnoreCase(DeviceList.get(i).UUID) &&
							uid.equalsIgnoreCase(DeviceList.get(i).UID)) {
						DeviceList.get(i).ChannelIndex = camera_channel;
						if (bmp != null) {
							DeviceList.get(i).Snapshot = bmp;
						}						
						adapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			default:
				break;
			}
		} else if (requestCode == REQUEST_CODE_CAMERA_EDIT) {
			// Editing changes the shared lists directly, so a refresh is all that is needed.
			switch (resultCode) {
			case RESULT_OK:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Frame statistics are not used on this screen.
	 */
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
			int frameCount, int incompleteFrameCount) {

	}

	/**
	 * Hands the session result code to mHandler as msg.what, keyed by camera UUID. The cast
	 * assumes every registered camera is a MyCamera.
	 */
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		Message msg = mHandler.obtainMessage();

		msg.what = resultCode;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * Like session info, but also records which AV channel the result is for.
	 */
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		Message msg = mHandler.obtainMessage();

		msg.what = resultCode;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * msg.what is the IO control type, so responses such as 817 and 897 share one switch with the
	 * session codes 1 to 8 in handleDefMessage.
	 */
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", avChannel);
		bundle.putByteArray("data", data);
		Message msg = mHandler.obtainMessage();

		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * Binds a filtered copy of the shared lists to the grid. cameraList and deviceList are kept
	 * index-aligned, so position n in one matches position n in the other.
	 */
	class DeviceListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public  List<MyCamera> cameraList = new ArrayList<MyCamera>();
		public  List<DeviceInfo> deviceList = Collections.synchronizedList(new ArrayList<DeviceInfo>());
		private BaseFragmentActivity mContext;
		/**
		 * UID read from the pref_ele_monitor_uid setting. A device with this UID gets no tile.
		 */
		private String prefUid;
		public boolean isPause=false;

		public DeviceListAdapter(BaseFragmentActivity context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
			prefUid = BaseApplication.getInstance().getString(
					"pref_ele_monitor_uid", "");
			setdata();
		}
		
		/**
		 * Rebuilds both lists from scratch. For example, with DeviceList UIDs [A, M, B] and
		 * prefUid M, deviceList becomes [A, B] and cameraList becomes [CameraList[0],
		 * CameraList[2]].
		 */
		private void setdata(){
			cameraList.clear();
			deviceList.clear();
			for (int i = 0; i < DeviceList.size(); i++) {
				//不是电表的uid才加入
				if (!DeviceList.get(i).UID.equals(prefUid)) {
					deviceList.add(DeviceList.get(i));
					cameraList.add(CameraList.get(i));
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			setdata();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return CAMERA_MAX_LIMITS;
		}

		@Override
		public Object getItem(int position) {
			// Items are identified by position alone.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A tile's size is fixed when it is first inflated: half the screen width less 5 dp,
			// with a 4:3 height. For example, at 1080 px wide and 3x density, width = (1080 - 15)
			// / 2 = 532 and height = 532 * 3 / 4 = 399, using integer division.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.camera_grid_home_item,
						null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.iv_1);
				holder.monitor = (Monitor) convertView.findViewById(R.id.mv_monitor_0);
				holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_promt);
				
				holder.mTAddCamera = (RelativeLayout) convertView.findViewById(R.id.tv_add_camera);
				holder.mLayoutCameraInfo = (RelativeLayout) convertView.findViewById(R.id.layout_camera_info);
				int width = (BaseApplication.getInstance().screenWidth - DensityUtil.dpToPx(CameraMainActivity.this, 5.0f))/2;
				holder.mLayoutCameraInfo.getLayoutParams().height = width*3/4;
				holder.mTAddCamera.getLayoutParams().height = width*3/4;
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (position < deviceList.size()) {
				DeviceInfo deviceInfo = deviceList.get(position);
				MyCamera camera = cameraList.get(position);
				holder.img.setImageBitmap(deviceInfo.Snapshot);
				// Each rebind of a disconnected camera's tile, while not paused, starts a new
				// session and re-sends the setup requests.
				if (!isPause&&!camera.isSessionConnected()) {
				    Logger.debug("", "jdoe->conntected UID="+deviceInfo.UID);
					camera.connect(deviceInfo.UID);
					camera.start(Camera.DEFAULT_AV_CHANNEL,
							deviceInfo.View_Account, deviceInfo.View_Password);
					camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
							808,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
					camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
							816,
							AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
							810,
							AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
					camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
                            928,
                            AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

				}
	
				// Paused tiles only detach their monitor, and the session itself stays open.
				if (isPause) {
					if (camera != null) {
						Logger.debug("", "jdoe->stopShow UID="+deviceInfo.UID);
					}
					if (holder.monitor != null) {
						holder.monitor.deattachCamera();
						Logger.debug("", "jdoe->deattachCamera UID="+deviceInfo.UID);

					}
				} else {
					// The monitor is configured and cleared of old frames before it attaches, so
					// the camera's stream on ChannelIndex starts on a fresh queue.
					holder.monitor.setPTZ(false);
					holder.monitor.setFixXY(true);
					holder.monitor.cleanFrameQueue();
					holder.monitor.setMaxZoom(3.0f);
					holder.monitor.enableDither(camera.mEnableDither);
					holder.monitor.attachCamera(camera, deviceInfo.ChannelIndex);
					camera.startShow(deviceInfo.ChannelIndex, true, true);
					Logger.debug("", "jdoe->startShow UID="+deviceInfo.UID);

				}
				// The listener captures position and reads deviceList when tapped. It uses
				// startActivity, so, unlike a grid item click, the live view's snapshot and
				// channel never return to onActivityResult.
				holder.monitor.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("dev_uid", deviceList
								.get(position).UID);
						bundle.putString("dev_uuid",
								deviceList.get(position).UUID);
						bundle.putString("dev_nickname", deviceList
								.get(position).NickName);
						bundle.putString("conn_status",
								deviceList.get(position).Status);
						bundle.putString("view_acc", deviceList
								.get(position).View_Account);
						bundle.putString("view_pwd",
								deviceList.get(position).View_Password);
						bundle.putInt("camera_channel",
								deviceList.get(position).ChannelIndex);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(CameraMainActivity.this,CameraLiveActivity.class);
						startActivity(intent);
					}
				});
			    
				holder.mTvTitle.setText(deviceInfo.NickName);
				holder.mTAddCamera.setVisibility(View.GONE);
				holder.mLayoutCameraInfo.setVisibility(View.VISIBLE);
			} else {
				// Empty slot: shows the add tile and hides the camera layout.
				holder.mTAddCamera.setVisibility(View.VISIBLE);
				holder.mLayoutCameraInfo.setVisibility(View.GONE);
			}
			return convertView;

		}

		public final class ViewHolder {
			public ImageView img;
			public Monitor monitor;
			public TextView mTvTitle;
			public RelativeLayout mTAddCamera;
			public RelativeLayout mLayoutCameraInfo;
		}
	}
	
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	/**
	 * Confirming sends a format-storage request with argument 0, sets ShowTipsForFormatSDCard to
	 * true and saves it by UID. Cancel does nothing.
	 */
	private void showSDCardFormatDialog (final Camera camera, final DeviceInfo deviceinfo) {
		CustDialog dialog = new CustDialog(CameraMainActivity.this);
		dialog.defSetContentTxt(getString(R.string.dialog_FormatSDCard)+"\n"+getString(R.string.txtFormatSDCardDesc));
		dialog.defSetCancelBtn("取消", null);
		dialog.defSetConfirmBtn("格式化", new CustDialog.OnButtonClickListener() {
			
			@Override
			public void onClick(View view, CustDialog custDialog) {
				camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 896,
						AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
				deviceinfo.ShowTipsForFormatSDCard = true;
				new DatabaseManager(CameraMainActivity.this).updateDeviceAskFormatSDCardByUID(deviceinfo.UID, deviceinfo.ShowTipsForFormatSDCard);
			}
		});
		dialog.show();
	}
	
	
	private void stopOnGoingNotification() {
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(0);
		mNotificationManager.cancel(1);
	}
	
	
	@Override
	public void handleDefMessage(Message msg) {
		// Finds the device and camera by UUID, ignoring case. Either may stay null if no entry
		// matches, and each case checks for that before use.
		Bundle bundle = msg.getData();
		String requestDevice = bundle.getString("requestDevice");
		byte[] data = bundle.getByteArray("data");
		DeviceInfo device = null;
		for (int i=0; i<DeviceList.size(); i++) {
			if (DeviceList.get(i).UUID.equalsIgnoreCase(requestDevice)) {
				device = DeviceList.get(i);
				break;
			}
		}
		MyCamera camera = null;
		for (int i=0; i<CameraList.size(); i++) {
			if (CameraList.get(i).getUUID().equalsIgnoreCase(requestDevice)) {
				camera = CameraList.get(i);
				break;
			}
		}
		switch (msg.what) {
			// Shows connecting only while the session or the default channel is still down, so a
			// late message cannot mark a connected camera as connecting.
			case 1: // connecting
				if (camera!=null && (!camera.isSessionConnected() || !camera.isChannelConnected( Camera.DEFAULT_AV_CHANNEL))) {
					if (device != null) {
						device.Status = getText(R.string.connstus_connecting).toString();
						device.Online = false;
					}
				} 
                break;
			case 2: // connected
                // connect_count resets to 0, but if a reconnect thread was pending it is stopped
                // and the count ends at 1.
                if (camera!=null && camera.isSessionConnected() && camera.isChannelConnected( Camera.DEFAULT_AV_CHANNEL)) {
					if (device != null) {
						device.Status = getText(R.string.connstus_connected).toString();
						device.Online = true;
						device.connect_count = 0;
						if (m_threadReconnect != null) {
							m_threadReconnect.stopCheck = true;
							m_threadReconnect.interrupt();
							m_threadReconnect = null;
							device.connect_count++;
						}
						// After a password change, registration is restarted for the UID and the
						// UID is removed from the remove list.
						if (device.ChangePassword) {
							device.ChangePassword = false;
							new ThreadTPNS(this, device.UID, 0).start();
							new DatabaseManager(this).delete_remove_list(device.UID);
						}
					}
                } 
                break;
			case 3: // disconnected
				if (device != null) {
					device.Status = getText(R.string.connstus_disconnect).toString();
					device.Online = false;
					if (device.connect_count < 3 && noResetWiFi) {
						// Only one reconnect thread runs at a time for all devices, so a
						// disconnect on a second device while one is pending starts nothing.
						// connect_count caps attempts at three per device.
						if (m_threadReconnect==null || !m_threadReconnect.isAlive()){
							startTime = System.currentTimeMillis();
							m_threadReconnect = new ThreadReconnect(camera, device);
							m_threadReconnect.start();
							device.connect_count++;
						}
					}
				}
				// The camera is disconnected even when a retry was scheduled, and the reconnect
				// thread opens a new session later. For example, connect_count goes 0, 1, 2, 3
				// over three such messages, and then no more threads start.
				if (camera != null) {
					camera.disconnect();
				}
                break;
            case 4: // unknown device
				if (device != null) {
					device.Status = getText(R.string.connstus_unknown_device).toString();
					device.Online = false;
				}
                break;
            case 5: // wrong password
				if (device != null) {
					device.Status = getText(R.string.connstus_wrong_password).toString();
					device.Online = false;
					// Unlike the other cases, this ThreadTPNS is started without the mode
					// argument.
					new ThreadTPNS(this, device.UID).start();
				}
				if (camera != null) {
					camera.disconnect();
				}
                break;
			case 6: // connection lost, retry a few times
				if (device != null) {
					device.Status = getText(R.string.connstus_disconnect).toString();
					device.Online = false;

					// Same retry rule as a disconnect, but here the camera is only disconnected
					// once the count reaches 3.
					if (device.connect_count < 3 && noResetWiFi) {
						if (m_threadReconnect==null || !m_threadReconnect.isAlive()){
							startTime = System.currentTimeMillis();
							m_threadReconnect = new ThreadReconnect(camera, device);
							m_threadReconnect.start();
							device.connect_count++;
						}
					} else if (device.connect_count >= 3) {
						camera.disconnect();
					}
				}
				break;
			case 8: // connection failed
				if (device != null) {
					device.Status = getText(R.string.connstus_connection_failed).toString();
					device.Online = false;
				}
                break;
            case 817: // device info response
            	// Reads a little-endian int at byte offset 40 of the response. The prompt appears
            	// only when it is -1, the camera supports formatting on the default channel, and
            	// the device's ShowTipsForFormatSDCard is set.
            	if (Packet.byteArrayToInt_Little(data, 40)==-1 && camera!=null && camera.getSDCardFormatSupported(Camera.DEFAULT_AV_CHANNEL)) {
            		if (device!=null&&device.ShowTipsForFormatSDCard) 
            			showSDCardFormatDialog (camera, device);
            	}
            	break;
            case 897: // format external storage response
            	// Byte 4 of the response decides the toast: 0 shows success, and anything else
            	// shows failure.
            	displayToast(data[4]==0?R.string.tips_format_sdcard_success:R.string.tips_format_sdcard_failed);
            	break;
			case 8191:
				// Passed whole to the inherited dealIoTcTipMsg.
				dealIoTcTipMsg(msg);
				break;
	            default: 
	            	break;
        }
	}

	/**
	 * Raw frames for MediaCodec are not used on this screen.
	 */
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo,
			byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

	}
	
}
