/*
 * Connects the camera library's listener callbacks to this activity's `mHandler`, and keeps a
 * process-wide list of camera connections. Each `receive*` callback packs the camera's UUID, its
 * channel and any payload into a `Message`. The message's `what` is the result code or IOCtrl
 * type. `dealIoTcTipMsg` later reads such a message back and matches the UUID against the static
 * `DeviceList` and `CameraList`. It then raises a broadcast or a status-bar notification.
 * `initCameraList` fills both static lists from the `device` table only while `CameraList` is
 * empty, connecting each camera as it is loaded, and `quitBase` disconnects them.
 */
package com.example.intelligenthome;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.example.intelligenthome.camera.bean.DeviceInfo;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.camera.ui.CameraLiveActivity;
import com.example.intelligenthome.camera.ui.CameraMainActivity;
import com.example.intelligenthome.camera.util.CameraUtil;
import com.example.intelligenthome.camera.util.MenlingCount;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import logging.Logger;

/**
 * Subclasses inherit `mHandler` and the layout hooks from `BaseFragmentActivity` and are
 * registered as listeners on the cameras they start.
 */
public abstract class BaseCameraActivity extends BaseFragmentActivity
		implements IRegisterIOTCListener {
	/**
	 * Static, so every activity in the process sees the same cameras. Unlike `DeviceList`, it is a
	 * plain, unsynchronized list.
	 */
	public static List<MyCamera> CameraList = new ArrayList<MyCamera>();
	/**
	 * Filled in the same loop iteration as `CameraList`, so a device and its camera carry the same
	 * UUID.
	 */
	public static List<DeviceInfo> DeviceList = Collections
			.synchronizedList(new ArrayList<DeviceInfo>());
	/**
	 * Created lazily on the first event of type 34 or 35. Its `trigger()` result decides whether
	 * that event is broadcast.
	 */
	private MenlingCount menlingCount;

	/**
	 * Posting through `mHandler` moves the work onto the looper `mHandler` was created on. The
	 * activity builds it in a field initializer, so it runs wherever the activity's message
	 * handling runs.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

		Logger.log("", "camera->receiveSessionInfo resultCode=" + resultCode);
		Bundle bundle = new Bundle();
		// Assumes the callback's camera is a `MyCamera`; `initCameraList` only ever creates
		// `MyCamera` objects. The UUID is the lookup key that `dealIoTcTipMsg` uses.
		bundle.putString("requestDevice",
				((MyCamera) camera).getUUID());
		Message message = this.mHandler.obtainMessage();
		// Session result codes, channel result codes and IOCtrl types all share `what`, so a
		// subclass's handler must tell them apart by value.
		message.what = resultCode;
		message.setData(bundle);
		this.mHandler.sendMessage(message);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int channel,
			int resultCode) {

		Logger.log("", "camera->receiveChannelInfo resultCode=" + resultCode);
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice",
				((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", channel);
		Message message = this.mHandler.obtainMessage();
		message.what = resultCode;
		message.setData(bundle);
		this.mHandler.sendMessage(message);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int channel,
			int avIOCtrlMsgType, byte[] data) {
		Logger.log("", "camera-> avIOCtrlMsgType=" + avIOCtrlMsgType);
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice",
				((MyCamera) camera).getUUID());
		bundle.putInt("sessionChannel", channel);
		// The payload array goes into the bundle as is; `dealIoTcTipMsg` reads it under the `data`
		// key.
		bundle.putByteArray("data", data);
		Message message = this.mHandler.obtainMessage();
		message.what = avIOCtrlMsgType;
		message.setData(bundle);
		this.mHandler.sendMessage(message);
	}

	/**
	 * The three frame callbacks do nothing here; subclasses that show video override them.
	 */
	@Override
	public void receiveFrameData(Camera camera, int avChannel,
			Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int frameType, byte[] frameInfo,
			boolean isIFrame, int codecId) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel,
			long bitRate, int frameRate, int onlineCount, int frameCount,
			int incompleteFrameCount) {
	}

	/**
	 * Messages without a `requestDevice` key are ignored. Each list is searched linearly for the
	 * first case-insensitive UUID match, and either result may stay `null` if nothing matches.
	 */
	protected void dealIoTcTipMsg(Message message) {
		Logger.log("", "wcz-BaseCameraActivity ->dealIoTcMsg");
		Bundle bundle = message.getData();
		if (bundle.containsKey("requestDevice")) {
			String uuid = bundle.getString("requestDevice");
			byte[] data = bundle.getByteArray("data");
			DeviceInfo deviceInfo = null;
			for (int j = 0; j < DeviceList.size(); j++) {
				if (DeviceList.get(j).UUID
						.equalsIgnoreCase(uuid)) {
					deviceInfo = DeviceList.get(j);
					break;
				}
			}
			MyCamera myCamera = null;
			for (int k = 0; k < CameraList.size(); k++) {
				if (CameraList.get(k).getUUID().equalsIgnoreCase(
						uuid)) {
					myCamera = CameraList.get(k);
					break;
				}
			}
			// Only `what` equal to 8191 is acted on; every other type falls through the switch
			// with no effect.
			switch (message.what) {
			case 8191:
				if (data != null) {
					// Payload layout read here: bytes 0–7 form an `STimeDay`, the channel is a
					// little-endian int at offset 12 and the event type one at offset 16. A
					// payload shorter than 8 bytes makes `System.arraycopy` throw.
					byte[] timeBytes = new byte[8];
					System.arraycopy(data, 0, timeBytes, 0, 8);
					AVIOCTRLDEFs.STimeDay time = new AVIOCTRLDEFs.STimeDay(timeBytes);
					int channel = Packet.byteArrayToInt_Little(data, 12);
					int eventType = Packet.byteArrayToInt_Little(data, 16);
					// 门铃事件
					if (eventType == 34
							|| eventType == 35) {
						if (menlingCount == null) {
							menlingCount = new MenlingCount();
						}
						if (menlingCount.trigger()) {
							Intent intent = new Intent();
							intent.putExtra("alarm_title", "有人按门铃");
							intent.putExtra("alarm_type",
									"turn_to_camera_live");
							// The extras tell receivers of this action what title to show and that
							// the target is the camera live view.
							intent.setAction("android.intent.action.alarm.state.change");
							sendBroadcast(intent);
						}
					} else if (eventType != 4
							&& eventType != 6) {
						showNotification(deviceInfo, channel, eventType,
								time.getTimeInMillis());
					}
				}
				break;
			}
		}
	}

	/**
	 * `MyCamera.init()` runs on every call, but the database is read only while `CameraList` is
	 * empty. The order-by string `"_id LIMIT 4"` loads at most four devices, in ascending `_id`
	 * order.
	 */
	protected void initCameraList() {
		MyCamera.init();
		if (CameraList.size() == 0) {
			SQLiteDatabase db = new DatabaseManager(this)
					.getReadableDatabase();
			Cursor c = db
					.query("device",
							new String[] { "_id", "dev_nickname", "dev_uid",
									"dev_name", "dev_pwd", "view_acc",
									"view_pwd", "event_notification",
									"camera_channel", "snapshot",
									"ask_format_sdcard" }, null, null, null,
							null, "_id LIMIT 4");
			// Columns 3 and 4 are queried but never read; the view account and view password serve
			// as the connection credentials.
			while (c.moveToNext()) {
				long id = c.getLong(0);
				String nickname = c.getString(1);
				String uid = c.getString(2);
				String viewAccount = c.getString(5);
				String viewPassword = c.getString(6);
				int event_noti = c.getInt(7);
				int channel = c.getInt(8);
				byte[] snapshot = c.getBlob(9);
				int askFormatSDCard = c.getInt(10);
				Bitmap bitmap = null;
				// A snapshot that fails to decode leaves `bitmap` null, so the device is still
				// added without a picture.
				try {
					if (snapshot != null && snapshot.length > 0)
						bitmap = DatabaseManager.getBitmapFromByteArray(snapshot);
				} catch (Exception e) {
					bitmap = null;
				}
				MyCamera camera = new MyCamera(nickname, uid, viewAccount,
						viewPassword);
				// The `DeviceInfo` takes the UUID generated by the new `MyCamera`, which is the
				// same key the `receive*` callbacks put into `requestDevice`.
				DeviceInfo deviceInfo = new DeviceInfo(id, camera.getUUID(),
						nickname, uid, viewAccount, viewPassword, "", event_noti,
						channel, bitmap);
				deviceInfo.ShowTipsForFormatSDCard = askFormatSDCard == 1;
				DeviceList.add(deviceInfo);
				// The listener is registered before `connect` and `start`, so callbacks raised by
				// those calls reach this activity.
				camera.registerIOTCListener(this);
				camera.connect(uid);
				camera.start(0, viewAccount, viewPassword);
				// Four requests go out on AV channel 0 right after `start`. Any replies arrive
				// through `receiveIOCtrlData` and then `mHandler`.
				camera.sendIOCtrl(0,
						808,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
								.parseContent());
				camera.sendIOCtrl(0,
						816,
						AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				camera.sendIOCtrl(
						0,
						810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
				camera.sendIOCtrl(0,
						928,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
				camera.LastAudioMode = 1;
				CameraList.add(camera);
			}
			c.close();
			db.close();
		}
		if (CameraList.size() == 0) {
			String.format(getText(R.string.ntfAppRunning).toString(), getText(
					R.string.app_name).toString());
		} else {
			String.format(getText(R.string.ntfCameraRunning).toString(),
					CameraList.size());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each camera is disconnected and unregistered before `MyCamera.uninit()`. Both static lists
	 * keep their entries, so a later `initCameraList` in the same process skips the database.
	 */
	protected void quitBase() {
		Iterator<MyCamera> iterator = CameraList.iterator();
		while (iterator.hasNext()) {
			MyCamera myCamera = iterator.next();
			myCamera.disconnect();
			myCamera.unregisterIOTCListener(this);
		}
		System.out.println("kill process");
		MyCamera.uninit();
	}

	/**
	 * Looks the device up by UID in CameraMainActivity.DeviceList, case-insensitively. It
	 * reconnects only when no session exists. The time zone and per-channel queries are sent on
	 * every call, using the matched device's ChannelIndex and stored view credentials. A camera
	 * with no matching device is left alone.
	 */
	protected void setCameraInfo(MyCamera myCamera) {
		Iterator<DeviceInfo> iterator = CameraMainActivity.DeviceList.iterator();
		DeviceInfo deviceInfo = null;
		while (iterator.hasNext()) {
			DeviceInfo info = iterator.next();
			if (myCamera.getUID().equalsIgnoreCase(info.UID)) {
				deviceInfo = info;
				break;
			}
		}
		if (myCamera != null && deviceInfo != null) {
			myCamera.registerIOTCListener(this);
			if (!myCamera.isSessionConnected()) {
				myCamera.connect(myCamera.getUID());
				myCamera.start(0, deviceInfo.View_Account,
						deviceInfo.View_Password);
				myCamera.sendIOCtrl(
						0,
						808,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
								.parseContent());
				myCamera.sendIOCtrl(
						0,
						816,
						AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
								.parseContent());
				myCamera.sendIOCtrl(
						0,
						810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
				myCamera.sendIOCtrl(
						0,
						928,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			}
			myCamera.sendIOCtrl(
					0,
					928,
					AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			myCamera.sendIOCtrl(
					0,
					802,
					AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
							.parseContent(deviceInfo.ChannelIndex));
			myCamera.sendIOCtrl(0,
					882,
					AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
							.parseContent(deviceInfo.ChannelIndex));
			myCamera.sendIOCtrl(
					0,
					866,
					AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq
							.parseContent(deviceInfo.ChannelIndex));
		}
	}

	/**
	 * Tapping the notification opens `CameraLiveActivity` with the device's identity and view
	 * credentials as extras. Any exception during the build or post is caught and printed.
	 */
	protected void showNotification(DeviceInfo deviceInfo,
			int cameraChannel, int eventType, long eventTime) {

		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Bundle bundle = new Bundle();
			bundle.putString("dev_uuid", deviceInfo.UUID);
			bundle.putString("dev_uid", deviceInfo.UID);
			bundle.putString("dev_nickname", deviceInfo.NickName);
			bundle.putInt("camera_channel", cameraChannel);
			bundle.putString("view_acc", deviceInfo.View_Account);
			bundle.putString("view_pwd", deviceInfo.View_Password);
			// `isEleMonitor` is added only when the device UID equals the stored
			// `pref_ele_monitor_uid` preference.
			BaseApplication application = BaseApplication.getInstance();
			if(deviceInfo.UID.equals(application
					.getString("pref_ele_monitor_uid", ""))){
				bundle.putBoolean("isEleMonitor", true);
			}
			Intent intent = new Intent(this, CameraLiveActivity.class);
			// Request code 0 with `FLAG_UPDATE_CURRENT` means each new event replaces the extras
			// of the pending intent already posted.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getDefault());
			calendar.setTimeInMillis(eventTime);
			calendar.add(Calendar.MONTH, 0);
			Notification notification = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(String.format(getText(R.string.ntfIncomingEvent).toString(),
							deviceInfo.NickName)).setWhen(calendar.getTimeInMillis())
					.setContentTitle(String.format(getText(R.string.ntfIncomingEvent)
							.toString(), deviceInfo.NickName))
					.setContentText(String.format(getText(R.string.ntfLastEventIs)
							.toString(), CameraUtil.getEventType(this,
							eventType, false))).setContentIntent(pendingIntent)
					.getNotification();
			// `FLAG_AUTO_CANCEL` removes the notification when it is tapped, while `FLAG_NO_CLEAR`
			// keeps it from being removed by "clear all".
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			// EventNotification selects the notification defaults. Any value other than 0, 1 or 2
			// maps to DEFAULT_ALL.
			if (deviceInfo.EventNotification == 0) {
				notification.defaults = Notification.DEFAULT_LIGHTS;
			} else if (deviceInfo.EventNotification == 1) {
				notification.defaults = Notification.DEFAULT_SOUND;
			} else if (deviceInfo.EventNotification == 2) {
				notification.defaults = Notification.DEFAULT_VIBRATE;
			} else {
				notification.defaults = Notification.DEFAULT_ALL;
			}
			// Id 1 is fixed, so each event notification replaces the previous one. The ongoing
			// notification uses id 0 and stays separate.
			notificationManager.notify(1, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects with the camera's own account and password, unlike `setCameraInfo`, which uses the
	 * stored view credentials. If a session already exists, only the listener is registered. The
	 * per-channel queries are sent only on a fresh connection, and only when a matching device was
	 * found.
	 */
	protected void startCamera(MyCamera myCamera) {
		if (myCamera != null) {
			Iterator<DeviceInfo> iterator = CameraMainActivity.DeviceList.iterator();
			DeviceInfo deviceInfo = null;
			while (iterator.hasNext()) {
				DeviceInfo info = iterator.next();
				if (myCamera.getUID().equalsIgnoreCase(info.UID)) {
					deviceInfo = info;
					break;
				}
			}
			myCamera.registerIOTCListener(this);
			if (!myCamera.isSessionConnected()) {
				myCamera.connect(myCamera.getUID());
				myCamera.start(0, myCamera.getAcc(),
						myCamera.getPassword());
				myCamera.sendIOCtrl(
						0,
						808,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
								.parseContent());
				myCamera.sendIOCtrl(
						0,
						816,
						AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
								.parseContent());
				myCamera.sendIOCtrl(
						0,
						810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
				myCamera.sendIOCtrl(
						0,
						928,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
				myCamera.LastAudioMode = 1;
				if (deviceInfo != null) {
					myCamera.sendIOCtrl(
							0,
							802,
							AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
									.parseContent(deviceInfo.ChannelIndex));
					myCamera.sendIOCtrl(
							0,
							882,
							AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
									.parseContent(deviceInfo.ChannelIndex));
					myCamera.sendIOCtrl(
							0,
							866,
							AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq
									.parseContent(deviceInfo.ChannelIndex));
				}
			}
			return;

		}

	}

	/**
	 * Posts the persistent notification, id 0, that reopens `CameraMainActivity` single-top with
	 * `str` as its text. `FLAG_ONGOING_EVENT` keeps the user from swiping it away. Failures are
	 * caught and printed.
	 */
	public void startOnGoingNotification(String str) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			Intent intent = new Intent(this, CameraMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.icon_cl_spjk).setTicker(String.format(
							getText(R.string.ntfAppRunning).toString(),
							getText(R.string.app_name).toString())).setWhen(0L)
					.setContentTitle(getText(R.string.app_name)).setContentText(str)
					.setContentIntent(pendingIntent).getNotification();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notificationManager.notify(0, notification);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
