/*
 * Holds app-wide constants as implicitly public static final interface fields: the version and
 * database name, a timeout, custom broadcast intent action strings, the log build mode,
 * external-storage directories and, in PrefKeys, the shared-preference file name and keys.
 */
package app.common;

import android.os.Environment;

public interface AppConstants  {

	String VERSION_NAME = "1.0";

	int VERSION_CODE = 1;

	String DB_NAME = "smart_db";

	long TIMEOUT_MS = 30000;

	String ACTION_SMARTHOME_EXIT = "android.intent.action.SMARTHOMEEXIT";
	String ACTION_LOGOUT_FINISHED = "android.intent.action.SHLOGOUTFINISH";
	String ACTION_LOGIN_SUCCESS = "android.intent.action.SHloginsucess";
	String ACTION_LOGIN_FAIL = "android.intent.action.SHloginfail";
	String ACTION_PUSH_MSG = "android.intent.action.SH_PUSH_MSG";

	String ACTION_LIGHT_INFO = "android.intent.action.lightinfo";
	String ACTION_DEVICE_STATE = "android.intent.action.devicestate";
	String ACTION_GET_TASK_DETAIL = "android.intent.action.gettaskdetail";
	String ACTION_GET_GATEWAY_INFO = "android.intent.action.getgatewayinfo";
	String ACTION_ALARM_STATE_CHANGE = "android.intent.action.alarm.state.change";
	String ACTION_SLIDE_LIST_FINISH = "android.intent.smt.slide.list.finish";

	public static enum BuildMode{
		DEBUG,
		RELEASE
	}
	
	BuildMode LOG_MODE = BuildMode.DEBUG;

	/**
	 * Evaluated once, when the interface is first initialized, from the external storage root; the
	 * concatenation yields a path ending in /SmartHome//cache/ with a trailing slash.
	 */
	String CACHE_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/SmartHome/" + "/cache/";

	/**
	 * Unlike CACHE_DIR, this path has no trailing slash, so callers must add one before a file
	 * name.
	 */
	String PIC_DOWNLOAD_DIR = Environment.getExternalStorageDirectory()
			.getPath() + "/SmartHome/" + "/download/pic";

	interface PrefKeys {

		String PREF_FILE = "smart_pref";

		/**
		 * Used as a key prefix: DeviceUtils appends a lock uid to it and a camera uuid to
		 * KEY_CAMERA_BIND, and each resulting key holds the bound device id as an int.
		 */
		String KEY_BIND_MC_PREFIX = "bind_mc_prefix_";
		String KEY_CAMERA_BIND = "camera_bind_ms";
		String KEY_HWB_GROUP_DEVICES = "hwb_group_devices_";

		String KEY_NOTIFY_LIST = "notify_list";

		String KEY_USER_LIST = "user_list";
		String KEY_SESSION_ID = "session_id";
		String KEY_USER_ID = "user_id";
		String KEY_USER_PWD = "user_pwd";
		String KEY_REMEMBER_PWD = "check_box_rem_pwd";
		String KEY_LOGIN_USER_TYPE = "login_user_type";
		String KEY_USER_INFO = "user_info_obj";

		/** 每个用户首次使用应用程序的标识key */
		String KEY_FIRST_START_INFO = "first_start_info";
		/** 勿扰模式key */
		String KEY_NOTIFY_NO_DISTURB = "noticiation_wurao";
		/** 新消息提醒开关 */
		String KEY_NOTICE_NEW_SWITCH = "notice_new_switch";
		/** 订单消息提醒开关 */
		String KEY_NOTICE_ORDER_SWITCH = "notice_order_switch";

		/** 搜索历史 */
		String KEY_CUSTOMER_SEARCH_HISTORY = "pref_customer_search_history";

		String KEY_DEVICE_INFO_LIST = "pref_deviceinfo_list";
		String KEY_GROUP_LIST = "pref_group_list";
		String KEY_SCENE_LIST = "pref_sence_list";
		String KEY_TASK_LIST = "pref_task_list";
		String KEY_SCENE_ICON = "pref_sence_icon";
		String KEY_GROUP_ICON = "pref_group_icon";

		String KEY_ELE_MONITOR_UID = "pref_ele_monitor_uid";
		String KEY_ELE_MONITOR_CMD_NUM = "pref_ele_monitor_menling_num";

		String KEY_NOTIFY_SOUND = "pref_notify_sound";
		String KEY_NOTIFY_VIBRATION = "pref_notify_vibration";
		String KEY_NOTIFY_QUIET = "pref_notify_quiet";

		String KEY_NOTIFY_FIRST = "pref_notify_first";

	}

}
