/*
 * Acts as the process-wide application object that holds the in-memory device, scene, group and
 * task lists, a lazily created Serial, preference-backed settings and a shared thread pool.
 * onCreate wires these in order: it publishes the singleton, creates the Serial, opens the
 * "smart_pref" preferences, then restores the menus and lists, so every preference helper needs
 * onCreate to have run. Lists are persisted by Java-serializing them and storing the Base64 text
 * under fixed preference keys. Lookups scan a list from the start and return the first match or
 * null.
 */
package com.example.intelligenthome;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.example.intelligenthome.util.Base64;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.GroupInfo;
import com.fbee.zllctl.SenceInfo;
import com.fbee.zllctl.Serial;
import com.fbee.zllctl.TaskInfo;

import app.common.AppConstants;
import app.common.DeviceUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import app.events.DeviceEventDispatcher;
import app.events.GroupEventDispatcher;
import app.events.SceneEventDispatcher;
import app.events.TaskEventDispatcher;
import app.image.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import logging.Logger;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {

	public String currentUser;

	static {
		// Runs once when the class is initialized, so the native library is present before any
		// instance or Serial exists.
		System.loadLibrary("zllcmd");
	}

	public int screenWidth;
	public int screenHeight;
	private static final int THREAD_POOL_SIZE = 20;
	private ExecutorService threadPool;
	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static BaseApplication instance;
	/**
	 * These lists are public, unsynchronized ArrayLists shared by reference with all callers.
	 */
	public ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
	public ArrayList<SenceInfo> sceneList = new ArrayList<SenceInfo>();
	public ArrayList<GroupInfo> groupList = new ArrayList<GroupInfo>();
	public ArrayList<TaskInfo> taskList = new ArrayList<TaskInfo>();
	public ArrayList pendingList = new ArrayList();

	public DeviceEventDispatcher deviceStore = new DeviceEventDispatcher();
	public SceneEventDispatcher sceneStore = new SceneEventDispatcher();
	public GroupEventDispatcher groupStore = new GroupEventDispatcher();
	public TaskEventDispatcher taskStore = new TaskEventDispatcher();

	public static BaseApplication getInstance() {
		return instance;
	}

	public DisplayImageOptions defaultOptions;

	private SharedPreferences prefs;

	public ArrayList<DeviceInfo> deviceMenus;

	/**
	 * A missing, unreadable or corrupt entry makes loadObject return null, which becomes an empty
	 * list here.
	 */
	private void loadDeviceMenus() {
		deviceMenus = (ArrayList) loadObject("DeviceMenus");
		if (deviceMenus == null) {
			deviceMenus = new ArrayList();
		}
	}

	private Serial serial;

	/**
	 * Same lazy creation as getSerial; a second call keeps the first Serial.
	 */
	private void initSerial() {
		if (serial == null) {
			serial = new Serial();
			serial.setmContext(this);
		}
	}

	/**
	 * The get and set preference helpers read prefs, which stays null until onCreate assigns it.
	 */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	/**
	 * Compares deviceId with getUId for each entry in order; an empty list or no match gives null.
	 */
	public DeviceInfo getDeviceInfo(int deviceId) {
		DeviceInfo item = null;

		for (Iterator iterator = deviceList.iterator(); iterator.hasNext();) {
			item = (DeviceInfo) iterator.next();
			if (deviceId == item.getUId()) {
				return item;
			}
		}
		return null;

	}

	public GroupInfo getGroupInfo(short groupId) {
		GroupInfo item = null;

		for (Iterator iterator = groupList.iterator(); iterator.hasNext();) {
			item = (GroupInfo) iterator.next();
			if (item.getGroupId() == groupId) {
				return item;
			}
		}
		return null;

	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void saveDeviceMenus() {
		saveObject("DeviceMenus", deviceMenus);
	}

	/**
	 * Removes the first equal entry, then notifies deviceStore with the item whether or not it was
	 * in the list.
	 */
	public void removeDevice(DeviceInfo item) {
		deviceList.remove(item);
		this.deviceStore.notifyDeviceAddedOrRemoved(item);
	}

	/**
	 * Deletes the task through Serial first, then removes every local task with that name. The i--
	 * re-checks the index that the removal shifted, so adjacent matches at 0 and 1 are both
	 * removed.
	 */
	public void removeTask(String taskName) {
		getSerial().deleteTask(taskName);
		for (int i = 0; i < taskList.size(); i++) {
			if (taskList.get(i).getTaskName().equals(taskName)) {
				taskList.remove(taskList.get(i));
				i--;
			}
		}
	}

	// serializes the object and stores it Base64-encoded in the preferences
	public void saveObject(String key, Object object) {
		// A null object stores nothing, so any earlier value under the key remains. The object
		// must be serializable; on IOException the trace is printed and nothing is written.
		if (object != null) {
			ByteArrayOutputStream baos = null;
			ObjectOutputStream oos = null;
			try {
				baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeObject(object);
				setString(key, new String(Base64.encode(baos.toByteArray())));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * Also rebuilds the Serial after exitApp has cleared it.
	 */
	public Serial getSerial() {
		if (serial == null) {
			serial = new Serial();
			serial.setmContext(this);
		}
		return serial;
	}

	// read object
	public Object loadObject(String key) {
		Object obj = null;
		// An absent key yields the empty default, which skips decoding and returns null. A
		// class-not-found error still closes the streams, and any stream error also ends in null.
		String string = getString(key, "");
		if (!TextUtils.isEmpty(string)) {
			byte[] base64 = Base64.decode(string);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);

			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				try {
					obj = ois.readObject();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				ois.close();
				bais.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Builds a new list of devices whose DeviceUtils.getDeviceType equals typeNo; it is empty when
	 * none match.
	 */
	public ArrayList getDevicesByType(int typeNo) {
		DeviceInfo item = null;
		ArrayList list = new ArrayList();

		for (Iterator iterator = deviceList.iterator(); iterator.hasNext();) {
			item = (DeviceInfo) iterator.next();
			if (typeNo == DeviceUtils.getDeviceType(item)) {
				list.add(item);
			}
		}
		return list;

	}

	public void setInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread and returns a success flag, which is
		// not checked here.
		editor.commit();
	}

	public void setLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void setString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public SenceInfo getSceneInfo(int senceId) {
		SenceInfo item = null;
		for (Iterator iterator = sceneList.iterator(); iterator.hasNext();) {
			item = (SenceInfo) iterator.next();
			if (senceId == item.getSenceId()) {
				return item;
			}
		}
		return null;
	}

	private long lastActiveTime = 0;
	/**
	 * 1000 * 60 * 15 = 900000 ms, i.e. 15 minutes.
	 */
	private static long SESSION_TIMEOUT = 1000 * 60 * 15;

	public void refreshSessionTime() {
		lastActiveTime = System.currentTimeMillis();
	}

	public String getSessionId() {
		return getString("session_id", "");
	}

	/**
	 * A refresh 14 minutes ago gives 840000 < 900000, so the session is valid. With lastActiveTime
	 * 0, at startup or after exitApp, any real clock value exceeds the timeout, so it is invalid.
	 */
	public boolean isSessionValid() {
		long now = System.currentTimeMillis();
		if (now - lastActiveTime < SESSION_TIMEOUT)
			return true;
		return false;
	}

	/**
	 * A stored list is merged only into an empty in-memory list, so calling this again after the
	 * lists are filled adds no duplicates.
	 */
	public void loadLists() {
		ArrayList stored = null;

		stored = (ArrayList) loadObject("pref_deviceinfo_list");
		if (stored != null && deviceList.size() == 0) {
			deviceList.addAll(stored);
		}
		stored = (ArrayList) loadObject("pref_sence_list");
		if (stored != null && sceneList.size() == 0) {
			sceneList.addAll(stored);
		}
		stored = (ArrayList) loadObject("pref_group_list");
		if (stored != null && groupList.size() == 0) {
			groupList.addAll(stored);
		}
		stored = (ArrayList) loadObject("pref_task_list");
		if (stored != null && taskList.size() == 0) {
			taskList.addAll(stored);
		}

	}

	public void saveLists() {
		saveObject("pref_deviceinfo_list", deviceList);
		saveObject("pref_sence_list", sceneList);
		saveObject("pref_group_list", groupList);
		saveObject("pref_task_list", taskList);
	}

	public void loadUserInfo() {
		// Goes through getInstance, so it relies on onCreate having set instance.
		Object userInfo = getInstance().loadObject("user_info_obj");
		if (userInfo != null) {
			boolean isString = userInfo instanceof String;
		}
	}

	/**
	 * Releasing and clearing the Serial makes a later getSerial build a new one. Resetting
	 * lastActiveTime makes isSessionValid false before the exit action is broadcast.
	 */
	public void exitApp() {
		if (serial != null) {
			serial.releaseSource();
			serial = null;
		}
		lastActiveTime = 0;
		Intent it = new Intent("android.intent.action.SMARTHOMEEXIT");
		this.sendBroadcast(it);
	}

	public void onSessionExpired() {

	}

	public void onNetworkChanged() {

	}

	public boolean isDemoMode() {
		return false;
	}

	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must precede the prefs line, which reads instance, and everything that uses preferences.
		BaseApplication.instance = this;
		initSerial();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// Opened before loadDeviceMenus and loadLists, which read through getString.
		prefs = BaseApplication.instance.getSharedPreferences("smart_pref",
				MODE_PRIVATE);
		loadDeviceMenus();
		initImageLoader();
		// Twenty fixed threads, separate from the image loader's four.
		threadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		loadUserInfo();

		// Logger.DEBUG is true only when LOG_MODE is DEBUG.
		if (AppConstants.LOG_MODE == AppConstants.BuildMode.DEBUG)
			Logger.DEBUG = true;
		else
			Logger.DEBUG = false;
		loadLists();

		// 初始化未知错误异常处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());

	}

	public int getVersionCode() {
		// Stays -1 if the package lookup fails.
		int versionCode = -1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	public String getVersionName() {
		// Stays "1.0" if the package lookup fails.
		String versionName = "1.0";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * Configures the shared ImageLoader with four threads, LIFO task order, a weak memory cache
	 * limited to 1080x1920 decodes, and an unlimited disk cache in AppConstants.CACHE_DIR, then
	 * builds default options from the launcher icon.
	 */
	public synchronized void initImageLoader() {

		File cache = new File(AppConstants.CACHE_DIR);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(4)
				.memoryCacheExtraOptions(1080, 1920).threadPriority(5).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).diskCache(new UnlimitedDiskCache(cache))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);
		defaultOptions = ImageLoaderHelper
				.createDisplayOptions(R.drawable.ic_launcher);
	}
}
