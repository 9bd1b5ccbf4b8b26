/*
 * Hosts the four main tabs inside a slide menu and turns device alarm broadcasts into a tray
 * notification plus a history entry. AlarmReceiver is registered in initData and unregistered in
 * onDestroy. It builds a Chinese alarm text from a broadcast's extras and hands it to
 * showAlarmNotification, which posts notification 300, appends a NotifyItem and starts the alarm
 * sound. Tapping that notification brings this single-top activity back through onNewIntent, where
 * handleAlarmIntent stops the sound and opens either the live camera or the alarm history. The
 * static instance points at the live activity between onCreate and onDestroy.
 */
package com.example.intelligenthome.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseCameraActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.ui.CameraLiveActivity;
import com.example.intelligenthome.changjing.ui.SceneListFragment;
import com.example.intelligenthome.device.ui.MyDevicesFragment;
import com.example.intelligenthome.quyu.ui.AreaListFragment;
import com.example.intelligenthome.setting.SettingFragment;
import com.example.intelligenthome.util.TimesUtil;
import com.example.intelligenthome.view.slidemenu.SlideMenu;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.TaskDeviceAction;
import com.normal.mobile.sdk.view.DefFragmentTabHost;

import app.common.ClusterIds;
import app.common.DeviceUtils;
import util.DensityUtil;
import logging.Logger;
import notify.NotifyItem;

import java.util.Calendar;
import java.util.TimeZone;

public class MainTabActivity extends BaseCameraActivity {

	/**
	 * Request codes for the camera screens started from the slide list; onActivityResult reopens
	 * the slide menu after either one.
	 */
	public static final int REQUEST_CAMERA_LIVE = 1;
	public static final int REQUEST_CAMERA_MAIN = 2;
	/**
	 * Type stored in the history for alarms that carry a ready-made title instead of a device uid.
	 */
	public static final int ALARM_DEFAULT_ID = -1001;
	public static final String ALARM_TYPE_CAMERA_LIVE = "turn_to_camera_live";
	public static final String EXTRA_ALARM_TYPE = "alarm_type";
	public static final String EXTRA_ALARM_TITLE = "alarm_title";

	/**
	 * Value of the "from" extra that marks an intent as coming from an alarm notification tap.
	 */
	public static final String FROM_DEVICE_ALARM = "device_alarm";

	public static MainTabActivity instance;

	/**
	 * Tab tags serve three purposes: they name the tabs, onNewIntent matches them against the
	 * intent action, and selectDeviceTab uses the device tag to look up the fragment.
	 */
	public static String TAB_DEVICE_TAG = "device";
	public static String TAB_AREA_TAG = "area";
	public static String TAB_SCENE_TAG = "changjing";
	public static String TAB_SETTING_TAG = "setting";

	public static final int MSG_OPEN_SLIDE_MENU = 1333;

	private DefFragmentTabHost tabHost;
	SlideMenu slideMenu;
	/**
	 * Time of the last back press that only showed the exit toast; it is 0 until the first press.
	 */
	private long lastBackPressTime;

	private AlarmReceiver alarmReceiver;

	private class AlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context pContext, Intent pIntent) {
			Bundle bd = pIntent.getExtras();
			// Broadcasts come in two shapes. A uId extra means a sensor alarm whose text is built
			// here; otherwise an alarm_title extra carries finished text. A broadcast with
			// neither, or with a uid the application has no DeviceInfo for, posts nothing.
			if (bd != null && bd.containsKey("uId")) {// 传感器告警
				int uid = bd.getInt("uId");
				int data = bd.getInt("data");
				short alarmClusterId = bd.getShort("alarmClusterId");
				short attribId = bd.getShort("attribID");
				String tipEnd = bd.getString("tipEnd");
				DeviceInfo deviceInfo = BaseApplication.getInstance().getDeviceInfo(uid);
				TaskDeviceAction task = (TaskDeviceAction) bd.get("TaskDeviceAction");
				if (deviceInfo != null) {
					short dType = DeviceUtils.getDeviceType(deviceInfo);
					StringBuffer sBuilder = new StringBuffer();
					sBuilder.append(deviceInfo.getDeviceName());
					// Without a TaskDeviceAction, a fixed phrase is appended per device type;
					// types not listed get the bare device name.
					if (task == null) {
						switch (dType) {
							case ClusterIds.GAS:
							case ClusterIds.SMOKE:
							case ClusterIds.WATER_SOAK:
								// 燃气 烟雾 漏水
								sBuilder.append("告警");
								break;
							case ClusterIds.HUMAN_BODY:// 有人
								sBuilder.append("有人活动");
								break;
							case ClusterIds.DOOR_MAGNET:// 门开关
								sBuilder.append("打开");
								break;
							case ClusterIds.ELECTRONIC_LOCK:
								if (!TextUtils.isEmpty(tipEnd)) {
									sBuilder.append(tipEnd);
								}
								break;
						}
					} else {
						if (dType == ClusterIds.TEMP_HUMIDITY) {
							// Temperature path: the reading and the threshold are both divided by
							// 100 and truncated before comparing. With data 2650 and getData1()
							// 2500, value is 26 and the threshold is 25, so condition 3 appends "
							// 大于 " and then 25 plus the unit.
							if (alarmClusterId == 1026 && attribId == 0) {
								sBuilder.append("温度");
								int value = (int) (data / 100.0);
								switch (task.getCondition1()) {
								case 1:
									if (value < task.getData1() / 100)
										sBuilder.append(" 小于 ");
									break;
								case 2:
									if (value == task.getData1() / 100)
										sBuilder.append(" 等于 ");
									break;
								case 3:
									if (value > task.getData1() / 100)
										sBuilder.append(" 大于 ");
									break;
								}
								sBuilder.append(task.getData1() / 100).append(getResources().getString(R.string.unit_wd));
							}
							// Here the humidity reading is compared unscaled: data 65 against
							// getData2() 60 under condition 3 gives " 大于 60" plus the unit.
							if (alarmClusterId == 1026 && attribId == 17) {
								sBuilder.append("湿度");
								int value = data;
								switch (task.getCondition2()) {
								case 1:
									if (value < task.getData2())
										sBuilder.append(" 小于 ");
									break;
								case 2:
									if (task.getData2() == value)
										sBuilder.append(" 等于 ");
									break;
								case 3:
									if (value > task.getData2())
										sBuilder.append(" 大于 ");
									break;
								}
								sBuilder.append(task.getData2()).append(getResources().getString(R.string.unit_sd));
							}
							// For this cluster the humidity reading is divided by 100 and
							// truncated, then compared with getData2() as it stands: data 6550
							// gives 65.
							if (alarmClusterId == 1029 && attribId == 0) {
								sBuilder.append("湿度");
								int value = (int) (data / 100.0);
								switch (task.getCondition2()) {
								case 1:
									if (value < task.getData2())
										sBuilder.append(" 小于 ");
									break;
								case 2:
									if (task.getData2() == value)
										sBuilder.append(" 等于 ");
									break;
								case 3:
									if (value > task.getData2())
										sBuilder.append(" 大于 ");
									break;
								}
								sBuilder.append(task.getData2()).append(getResources().getString(R.string.unit_sd));
							}
						} else {
							// For other types, getCondition1() values 1, 2 and 3 mean less than,
							// equal to and greater than getData1(). Type CO reports 超标告警 for
							// conditions 1 and 3 without looking at data.
							switch (task.getCondition1()) {
							case 1:
								if (dType == ClusterIds.CO) {
									sBuilder.append("超标告警");
									break;
								}
								if (data < task.getData1()) {
									sBuilder.append(" ").append(DeviceUtils.getDeviceTypeName(dType)).append(" 小于  ").append(task.getData1());
								}
								break;
							case 2:
								// Condition 2 compares only the lowest bit of data, so data 3
								// matches getData1() 1; the phrase chosen from that bit depends on
								// the sensor type.
								if ((data & 0x01) == task.getData1()) {
									if (dType == ClusterIds.SMOKE) {// 烟雾
										sBuilder.append(((data & 0x01) == 0 ? " 无烟雾" : " 有烟雾"));
									} else if (dType == ClusterIds.HUMAN_BODY) {// 有人
										sBuilder.append(((data & 0x01) == 0 ? " 无人" : " 有人"));
									} else if (dType == ClusterIds.DOOR_MAGNET) {// 门开关
										sBuilder.append(((data & 0x01) == 0 ? " 门已关闭" : " 门已打开"));
									} else if (dType == ClusterIds.WATER_SOAK) {// 漏水
										sBuilder.append((((data & 0x01) == 0) ? " 正常" : " 漏水"));
									} else if (dType == ClusterIds.CO) {
										sBuilder.append("超标告警");
									} else if (dType == ClusterIds.GAS) {// 燃气泄漏
										sBuilder.append((((data & 0x01) == 0) ? " 无燃气泄露" : " 有燃气泄露"));
									} else {
										sBuilder.append(" ").append(DeviceUtils.getDeviceTypeName(dType)).append(" 等于  ").append(task.getData1());
									}
								}
								break;
							case 3:
								if (dType == ClusterIds.CO) {
									sBuilder.append("超标告警");
									break;
								}
								if (data > task.getData1()) {
									sBuilder.append(" ").append(DeviceUtils.getDeviceTypeName(dType)).append(" 大于  ").append(task.getData1());
								}
								break;
							}
						}
					}
					// Sensor alarms always pass an empty alarm type, so tapping one opens the
					// history list rather than the camera.
					showAlarmNotification(sBuilder.toString(), "", uid);
					Logger.debug("", "abc==" + sBuilder.toString());
				}
			} else if (bd != null && bd.containsKey(EXTRA_ALARM_TITLE)) {
				String alarmTitle = bd.getString(EXTRA_ALARM_TITLE);
				String alarmType = bd.getString(EXTRA_ALARM_TYPE);
				// The broadcast's alarm_type is passed through, so a value of turn_to_camera_live
				// makes a later tap open the live camera.
				showAlarmNotification(alarmTitle, alarmType, ALARM_DEFAULT_ID);

			}
		}

	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_slidemenu;
	}

	@Override
	protected void initUi() {
		slideMenu = (SlideMenu) findViewById(R.id.slideMenu);
		addMenuLayout(R.layout.activity_main);
		addMenuLayout(R.layout.layout_primary_menu);
		tabHost = (DefFragmentTabHost) findViewById(android.R.id.tabhost);
		slideMenu.setPrimaryShadowWidth(70);
		// Clears only the left-direction flag from the current slide directions and keeps the
		// others.
		slideMenu.setSlideDirection(slideMenu.getSlideDirection() & ~SlideMenu.FLAG_DIRECTION_LEFT);
		slideMenu.setEdgeSlideEnable(true);
		slideMenu.setEdgetSlideWidth(DensityUtil.dpToPx(this, 100));
		// The menu is opened 200 ms after setup, when handleDefMessage receives this message.
		this.mHandler.sendEmptyMessageDelayed(MSG_OPEN_SLIDE_MENU, 200);
	}

	@Override
	protected void initListener() {
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
	}

	public SlideMenu getSlideMenu() {
		return slideMenu;
	}

	/**
	 * Inflates the layout as a child of slideMenu; it does nothing while slideMenu is null.
	 */
	public void addMenuLayout(int layoutId) {
		if (slideMenu != null) {
			getLayoutInflater().inflate(layoutId, slideMenu, true);
		}
	}

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case MSG_OPEN_SLIDE_MENU:
			getSlideMenu().open(false, false);
			break;
		default:
			dealIoTcTipMsg(msg);
			break;
		}
	}

	private View createTabView(int iconId, String title) {
		View tabView = getLayoutInflater().inflate(R.layout.view_tab_item, null);
		ImageView iv = (ImageView) tabView.findViewById(R.id.iv_tab_item);
		iv.setImageResource(iconId);
		TextView tv = (TextView) tabView.findViewById(R.id.tv_desc);
		tv.setText(title);
		return tabView;
	}

	@Override
	protected void initData() {
		// setup must come before addTab. The order of the tabs added here fixes the indices 0 to 3
		// that onNewIntent and selectDeviceTab pass to setCurrentTab.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabHost.getTabWidget().setDividerDrawable(R.color.pub_color_one);
		tabHost.addTab(tabHost.newTabSpec(TAB_DEVICE_TAG).setIndicator(this.createTabView(R.drawable.tabbar_icon_shebei, "设备")),
				MyDevicesFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(TAB_AREA_TAG).setIndicator(createTabView(R.drawable.tabbar_icon_quyu, "区域")),
				AreaListFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(TAB_SCENE_TAG).setIndicator(createTabView(R.drawable.tabbar_icon_changjing, "场景")),
				SceneListFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(TAB_SETTING_TAG).setIndicator(createTabView(R.drawable.tabbar_icon_shezhi, "设置")),
				SettingFragment.class, null);
		// The receiver stays registered until onDestroy, which checks the field for null so that
		// it only unregisters a receiver that was registered.
		alarmReceiver = new AlarmReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.alarm.state.change");
		// Sent by the gateway library and the camera screens of this app alone; other apps' are kept out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(alarmReceiver, filter);
		initCameraList();
	}

	public void selectDeviceTab(short deviceType) {
		// Expects the device tab's fragment to be attached under TAB_DEVICE_TAG by the time it is
		// looked up below.
		slideMenu.close(true);
		tabHost.setCurrentTab(0);
		((MyDevicesFragment) getSupportFragmentManager().findFragmentByTag(TAB_DEVICE_TAG)).setDeviceFilter(deviceType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA_MAIN || requestCode == REQUEST_CAMERA_LIVE) {
			slideMenu.open(false, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (alarmReceiver != null) {
			unregisterReceiver(alarmReceiver);
		}
		// Clears the static only if it still points here, so a newer instance set in its own
		// onCreate is not wiped.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit. A press at t followed by one at t+1500 quits, while
			// one at t+2500 shows the toast again and restarts the window. Back is always
			// consumed.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(MainTabActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				quitBase();
				BaseApplication.getInstance().exitApp();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handles an alarm tap that launched the activity fresh; later taps arrive through
		// onNewIntent.
		handleAlarmIntent(this.getIntent());
		MainTabActivity.instance = this;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent action picks the tab by tag. Any other action, including the alarm tap's lack
		// of one, shows the device tab before the alarm is handled.
		if (TAB_AREA_TAG.equals(intent.getAction())) {
			tabHost.setCurrentTab(1);
		} else if (TAB_SCENE_TAG.equals(intent.getAction())) {
			tabHost.setCurrentTab(2);
		} else if (TAB_SETTING_TAG.equals(intent.getAction())) {
			tabHost.setCurrentTab(3);
		} else {
			tabHost.setCurrentTab(0);
		}
		handleAlarmIntent(intent);
	}

	private void handleAlarmIntent(Intent intent) {
		// Only intents carrying from=device_alarm count; any other intent leaves the sound playing
		// and opens nothing.
		if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("from")
				&& FROM_DEVICE_ALARM.equals(intent.getExtras().get("from"))) {
			AlarmSoundPlayer.getInstance().stop();
			if (ALARM_TYPE_CAMERA_LIVE.equals(intent.getExtras().get("alarm_type"))) {
				startActivity(new Intent(this, CameraLiveActivity.class).putExtra("isEleMonitor", true));
			} else {
				startActivity(new Intent(this, NoticeListActivity.class));
			}
		}
	}

	private void showAlarmNotification(String msg, String alarmType, int id) {
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			// Request code 0 with FLAG_UPDATE_CURRENT means every alarm rewrites the extras of one
			// shared PendingIntent, so a tap carries the latest alarm type.
			Intent mainIntent = new Intent(this, MainTabActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mainIntent.putExtra("from", FROM_DEVICE_ALARM);
			mainIntent.putExtra(EXTRA_ALARM_TYPE, alarmType);
			PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getDefault());
			calendar.add(Calendar.MONTH, 0);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			mBuilder.setContentTitle("保护提醒");
			// Sound and vibration follow the user's preferences, and both are off by default.
			int defaults = 0;
			if (BaseApplication.getInstance().getBoolean("pref_notify_sound", false)) {
				defaults |= Notification.DEFAULT_SOUND;
			}
			if (BaseApplication.getInstance().getBoolean("pref_notify_vibration", false)) {
				defaults |= Notification.DEFAULT_VIBRATE;
			}
			mBuilder.setDefaults(defaults);
			mBuilder.setWhen(calendar.getTimeInMillis());
			mBuilder.setContentIntent(mainPendingIntent);
			mBuilder.setContentText(msg);
			mBuilder.setAutoCancel(true);
			// Dismissing the notification broadcasts com.smart.alarm.tip with type 300, limited to
			// this package.
			Intent intent = new Intent("com.smart.alarm.tip").setPackage(getPackageName()).putExtra("type", "300");
			mBuilder.setDeleteIntent(PendingIntent.getBroadcast(this, 300, intent, 0));
			Notification notification = mBuilder.getNotification();
			// With the fixed id 300, each alarm replaces the previous tray entry, while NotifyItem
			// keeps every alarm as history.
			notificationManager.notify(300, notification);
			NotifyItem notifyItem = new NotifyItem();
			notifyItem.time = TimesUtil.formatCurTime();
			notifyItem.source = msg;
			notifyItem.type = id;
			NotifyItem.addNotify(notifyItem);
			AlarmSoundPlayer.getInstance().start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
