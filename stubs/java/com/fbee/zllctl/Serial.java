/*
 * Stand-in for the Zigbee gateway device (com.fbee.zllctl.Serial and its native libzllcmd). A device
 * is not rebuilt: this plain stand-in keeps the gateway's state in memory, loaded once from a data file
 * in stubs/data (gateway.json), and lets the app's code run. Every call changes or reads that state;
 * the answers arrive later on the main looper, as the broadcasts the app's receivers read, or written
 * into BaseApplication's lists with the matching store notified.
 */
package com.fbee.zllctl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.device.ui.MensuoStatusActivity;
import com.example.intelligenthome.login.AccountInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.common.AppConstants;
import app.common.ClusterIds;
import app.common.DeviceUtils;
import util.AppUtils;

public class Serial {

	/** Every frame sent with Transmit, in order, per device uid. */
	public static final HashMap<Integer, ArrayList<byte[]>> transmitted = new HashMap<Integer, ArrayList<byte[]>>();

	private static final String[] ATTRS = { "level", "hue", "sat", "control", "alarm", "tamper" };

	private static JSONArray gateways;
	private static JSONObject connected;
	private static String adminPassword;
	private static final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	private static final ArrayList<DeviceInfo> joinable = new ArrayList<DeviceInfo>();
	/** Values kept per device beside DeviceInfo, keyed by uid + name (ATTRS). */
	private static final HashMap<String, Integer> attrs = new HashMap<String, Integer>();
	private static final ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
	private static final ArrayList<SenceInfo> scenes = new ArrayList<SenceInfo>();
	private static final ArrayList<Task> tasks = new ArrayList<Task>();

	private static class Task {
		final String name;
		final short senceId;
		final Serializable action;
		final byte alarm;

		Task(String name, short senceId, Serializable action, byte alarm) {
			this.name = name;
			this.senceId = senceId;
			this.action = action;
			this.alarm = alarm;
		}
	}

	private Context mContext;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean released;

	public Serial() {
		if (gateways == null) {
			load("/gateway.json");
		}
	}

	/**
	 * (Re)loads the gateway's whole state from a resource on the class path, e.g. "/gateway-two.json"
	 * for two gateways on the LAN. The first Serial loads "/gateway.json".
	 */
	public static synchronized void load(String resource) {
		try {
			JSONObject data = new JSONObject(AppUtils.readString(Serial.class.getResourceAsStream(resource)));
			gateways = data.getJSONArray("gateways");
			adminPassword = data.getString("adminPassword");
			connected = null;
			for (ArrayList<?> list : new ArrayList<?>[] { devices, joinable, groups, scenes, tasks }) {
				list.clear();
			}
			attrs.clear();
			transmitted.clear();
			readDevices(list(data, "devices"), devices);
			readDevices(list(data, "joinable"), joinable);
			JSONArray a = list(data, "groups");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				GroupInfo g = new GroupInfo();
				g.setGroupId((short) o.getInt("id"));
				g.setGroupName(o.getString("name"));
				JSONArray m = o.getJSONArray("members");
				for (int j = 0; j < m.length(); j++) {
					g.dinfoList.add(device(m.getInt(j)));
				}
				groups.add(g);
			}
			a = list(data, "scenes");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				SenceInfo s = new SenceInfo();
				s.setSenceId((short) o.getInt("id"));
				s.setSenceName(o.getString("name"));
				JSONArray m = o.getJSONArray("members");
				for (int j = 0; j < m.length(); j++) {
					JSONArray d = m.getJSONObject(j).getJSONArray("data");
					putMember(s, device(m.getJSONObject(j).getInt("uId")), (byte) d.getInt(0), (byte) d.getInt(1),
							(byte) d.getInt(2), (byte) d.getInt(3));
				}
				scenes.add(s);
			}
			a = list(data, "tasks");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				JSONObject c = o.optJSONObject("device");
				Serializable action;
				if (c != null) {
					TaskDeviceAction d = new TaskDeviceAction();
					DeviceInfo sensor = device(c.getInt("uId"));
					d.setuId(sensor.getUId());
					d.setDeviceId(sensor.getDeviceId());
					d.setDeviceType(DeviceUtils.getDeviceType(sensor));
					d.setCondition1((byte) c.optInt("condition1"));
					d.setCondition2((byte) c.optInt("condition2"));
					d.setData1(c.optInt("data1"));
					d.setData2(c.optInt("data2"));
					action = d;
				} else {
					c = o.getJSONObject("timer");
					TaskTimerAction t = new TaskTimerAction();
					t.setH((byte) c.getInt("h"));
					t.setM((byte) c.getInt("m"));
					t.setS((byte) c.getInt("s"));
					t.setWorkMode(Integer.decode(c.getString("workMode")).byteValue());
					action = t;
				}
				tasks.add(new Task(o.getString("name"), (short) o.getInt("sceneId"), action, (byte) o.optInt("alarm")));
			}
		} catch (IOException | JSONException e) {
			throw new RuntimeException("gateway data " + resource, e);
		}
	}

	private static JSONArray list(JSONObject data, String key) {
		JSONArray a = data.optJSONArray(key);
		return a != null ? a : new JSONArray();
	}

	private static void readDevices(JSONArray a, ArrayList<DeviceInfo> into) throws JSONException {
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			DeviceInfo d = new DeviceInfo();
			d.setUId(o.getInt("uId"));
			d.setDeviceName(o.getString("name"));
			d.setDeviceId(Integer.decode(o.getString("deviceId")).shortValue());
			d.zoneType = Integer.decode(o.optString("zoneType", "0")).shortValue();
			d.setDeviceState((byte) o.optInt("state"));
			d.setDeviceStatus(o.optInt("status", 1));
			d.setSensordata(Integer.decode(o.optString("sensordata", "0")));
			for (String name : ATTRS) {
				if (o.has(name)) {
					attrs.put(d.getUId() + name, o.getInt(name));
				}
			}
			into.add(d);
		}
	}

	private static DeviceInfo device(int uId) {
		for (DeviceInfo d : devices) {
			if (d.getUId() == uId) {
				return d;
			}
		}
		return null;
	}

	private static GroupInfo group(short groupId) {
		for (GroupInfo g : groups) {
			if (g.getGroupId() == groupId) {
				return g;
			}
		}
		return null;
	}

	private static SenceInfo scene(short senceId) {
		for (SenceInfo s : scenes) {
			if (s.getSenceId() == senceId) {
				return s;
			}
		}
		return null;
	}

	private static SenceInfo scene(String senceName) {
		for (SenceInfo s : scenes) {
			if (s.getSenceName().equals(senceName)) {
				return s;
			}
		}
		return null;
	}

	private static int attr(int uId, String name) {
		Integer v = attrs.get(uId + name);
		return v == null ? 0 : v;
	}

	private static void putMember(SenceInfo s, DeviceInfo d, byte data1, byte data2, byte data3, byte data4) {
		SenceData m = null;
		for (SenceData o : s.senceDatas) {
			if (o.getuId() == d.getUId()) {
				m = o;
			}
		}
		if (m == null) {
			m = new SenceData();
			m.setuId(d.getUId());
			m.setDeviceId(d.getDeviceId());
			s.senceDatas.add(m);
		}
		m.setData1(data1);
		m.setData2(data2);
		m.setData3(data3);
		m.setData4(data4);
	}

	/** A copy as a parcel would deliver it, so the app never shares the gateway's objects. */
	@SuppressWarnings("unchecked")
	private static <T extends Serializable> T copy(T o) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(o);
			oos.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static BaseApplication app() {
		return BaseApplication.getInstance();
	}

	/** Runs the answer later on the main looper, never inside the call. */
	private void answer(final Runnable r) {
		if (!released) {
			handler.post(() -> {
				synchronized (Serial.this) {
					r.run();
				}
			});
		}
	}

	private void send(Intent intent) {
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/** Reports the device as it is now, as a "dinfo" broadcast to SmsBroadCastReceiver. */
	private void tell(DeviceInfo d) {
		final DeviceInfo c = copy(d);
		answer(() -> send(new Intent(AppConstants.ACTION_DEVICE_STATE).putExtra("dinfo", c)));
	}

	public void setmContext(Context context) {
		this.mContext = context;
	}

	public void releaseSource() {
		released = true;
		handler.removeCallbacksAndMessages(null);
	}

	// ---- gateways and login ----

	public synchronized int connectLANZll() {
		return gateways.length();
	}

	public synchronized String[] getGatewayIps(int count) {
		return gatewayField(count, "ip");
	}

	public synchronized String[] getBoxSnids(int count) {
		return gatewayField(count, "snid");
	}

	private String[] gatewayField(int count, String key) {
		String[] values = new String[Math.min(count, gateways.length())];
		for (int i = 0; i < values.length; i++) {
			values[i] = gateways.optJSONObject(i).optString(key);
		}
		return values;
	}

	public synchronized int connectLANZllByIp(String ip, String snid) {
		for (int i = 0; i < gateways.length(); i++) {
			JSONObject g = gateways.optJSONObject(i);
			if (g.optString("ip").equals(ip) && g.optString("snid").equals(snid)) {
				connected = g;
				return 1;
			}
		}
		return -1;
	}

	public synchronized int connectRemoteZll(String user, String pwd) {
		for (int i = 0; i < gateways.length(); i++) {
			JSONObject g = gateways.optJSONObject(i);
			if (g.optString("user").equals(user) && g.optString("password").equals(pwd)) {
				connected = g;
				return 1;
			}
		}
		return -2;
	}

	/** Answers with the account of the gateway logged in to. */
	public synchronized void getGateWayInfo() {
		if (connected != null) {
			final AccountInfo account = new AccountInfo();
			account.userId = connected.optString("user");
			account.password = connected.optString("password");
			answer(() -> send(new Intent(AppConstants.ACTION_GET_GATEWAY_INFO).putExtra("GatewayInfo", account)));
		}
	}

	public synchronized int setUserString(String pwd) {
		adminPassword = pwd;
		return 1;
	}

	public synchronized void GetUserString() {
		final String pwd = adminPassword;
		answer(() -> app().currentUser = pwd);
	}

	// ---- devices ----

	public synchronized void getDevices() {
		for (DeviceInfo d : devices) {
			tell(d);
		}
	}

	/** Joining is open: the devices waiting in the data file join and are reported. */
	public synchronized void permitJoin() {
		for (DeviceInfo d : joinable) {
			devices.add(d);
			tell(d);
		}
		joinable.clear();
	}

	public synchronized int ChangeDeviceName(DeviceInfo info, byte[] name) {
		DeviceInfo d = device(info.getUId());
		if (d == null) {
			return -1;
		}
		d.setDeviceName(new String(name));
		return 1;
	}

	/** State 0 off/close, 1 on/open, 2 stop (curtain). */
	public synchronized int setDeviceState(DeviceInfo info, int state) {
		DeviceInfo d = device(info.getUId());
		if (d == null) {
			return -1;
		}
		d.setDeviceState((byte) state);
		tell(d);
		return 1;
	}

	public synchronized int deleteDevice(DeviceInfo info) {
		final DeviceInfo d = device(info.getUId());
		if (d == null) {
			return -1;
		}
		devices.remove(d);
		for (GroupInfo g : groups) {
			g.dinfoList.remove(d);
		}
		for (SenceInfo s : scenes) {
			s.senceDatas.removeIf(m -> m.getuId() == d.getUId());
		}
		return 1;
	}

	public synchronized void Transmit(DeviceInfo info, byte[] frame) {
		transmitted.computeIfAbsent(info.getUId(), k -> new ArrayList<byte[]>()).add(frame.clone());
	}

	// ---- dimmer ----

	public synchronized int setDeviceLevel(DeviceInfo info, byte level) {
		if (device(info.getUId()) == null) {
			return -1;
		}
		attrs.put(info.getUId() + "level", level & 0xff);
		return 1;
	}

	public synchronized void setDeviceHueSat(DeviceInfo info, byte hue, byte sat) {
		attrs.put(info.getUId() + "hue", hue & 0xff);
		attrs.put(info.getUId() + "sat", sat & 0xff);
	}

	public void getDeviceLevel(DeviceInfo info) {
		lightInfo(info, "level");
	}

	public void getDeviceHue(DeviceInfo info) {
		lightInfo(info, "hue");
	}

	public void getDeviceSat(DeviceInfo info) {
		lightInfo(info, "sat");
	}

	private synchronized void lightInfo(DeviceInfo info, String name) {
		final Intent intent = new Intent(AppConstants.ACTION_LIGHT_INFO).putExtra("uId", info.getUId())
				.putExtra(name, attr(info.getUId(), name));
		answer(() -> send(intent));
	}

	// ---- door locks ----

	/** The control mode comes back as cluster 0x0000 attribute 0x0012 (1 = controllable). */
	public synchronized void GetControlableState(DeviceInfo info) {
		lockAttribute(info, 0x0000, 0x0012, "control");
	}

	/** 0: the alarm (cluster 0x0001 attribute 0x0035); 1: the tamper state (way 4, data 4 = tampered). */
	public synchronized void GetDoorLockState(DeviceInfo info, byte which) {
		if (which == 0) {
			lockAttribute(info, 0x0001, 0x0035, "alarm");
		} else {
			lockData(info.getUId(), 4, attr(info.getUId(), "tamper"), 0);
		}
	}

	private void lockAttribute(DeviceInfo info, int clusterId, int attribId, String name) {
		DeviceInfo d = device(info.getUId());
		if (d != null) {
			DeviceInfo c = copy(d);
			c.setClusterId((short) clusterId);
			c.setAttribID((short) attribId);
			c.setSensordata(attr(d.getUId(), name));
			tell(c);
		}
	}

	/**
	 * Remote unlock: it opens only with the admin password. exter_data holds the way (15, remote) in
	 * its second byte and the lock state (2 open, 1 closed) in its low byte.
	 */
	public synchronized void setGatedoorState(DeviceInfo info, int state, byte[] userPwd) {
		DeviceInfo d = device(info.getUId());
		if (d == null) {
			return;
		}
		int flag = adminPassword.equals(new String(userPwd)) ? 0 : 1;
		if (flag == 0) {
			d.setDeviceState((byte) state);
		}
		lockData(d.getUId(), 15, (15 << 8) | (d.getDeviceState() == 1 ? 2 : 1), flag);
	}

	private void lockData(int uId, int way, int data, int flag) {
		final Intent intent = new Intent(MensuoStatusActivity.ACTION_UPDATE_DATA).putExtra("exter_uid", uId).putExtra("exter_way", way)
				.putExtra("exter_data", data).putExtra("exter_flag", flag).putExtra("exter_cardNum", 0);
		answer(() -> send(intent));
	}

	// ---- sensors (the outside world) ----

	/**
	 * What a physical sensor sends (tests and runs call this, the app does not): the device takes the
	 * value and is reported. An alarm follows when the value is an alarm for that sensor, or when it
	 * meets the condition of a device task on it, whose scene then runs. A temperature/humidity
	 * sensor sends humidity x 100 in the high 16 bits and temperature x 100 in the low 16.
	 */
	public synchronized void report(int uId, int sensordata) {
		DeviceInfo d = device(uId);
		if (d == null) {
			return;
		}
		short type = DeviceUtils.getDeviceType(d);
		if (type == ClusterIds.ELECTRONIC_LOCK) {
			attrs.put(uId + "alarm", sensordata);
			d.setClusterId((short) 0x0001);
			d.setAttribID((short) 0x0035);
		}
		d.setSensordata(sensordata);
		tell(d);
		boolean alarmed = false;
		for (Task t : tasks) {
			if (!(t.action instanceof TaskDeviceAction) || ((TaskDeviceAction) t.action).getuId() != uId) {
				continue;
			}
			TaskDeviceAction a = (TaskDeviceAction) t.action;
			boolean met = false;
			if (type == ClusterIds.TEMP_HUMIDITY) {
				int temperature = sensordata & 0xffff, humidity = (sensordata >> 16) & 0xffff;
				if (holds(a.getCondition1(), temperature / 100, a.getData1() / 100)) {
					met = alarm(t, uId, temperature, 0x0402, 0, null);
				}
				if (holds(a.getCondition2(), humidity / 100, a.getData2())) {
					met = alarm(t, uId, humidity, 0x0405, 0, null);
				}
			} else if (holds(a.getCondition1(), a.getCondition1() == 2 ? sensordata & 1 : sensordata, a.getData1())) {
				met = alarm(t, uId, sensordata, d.getClusterId(), d.getAttribID(), null);
			}
			if (met) {
				alarmed |= t.alarm != 0;
				SenceInfo s = scene(t.senceId);
				if (s != null) {
					apply(s);
				}
			}
		}
		boolean onOff = type == ClusterIds.DOOR_MAGNET || type == ClusterIds.HUMAN_BODY || type == ClusterIds.SMOKE
				|| type == ClusterIds.GAS || type == ClusterIds.WATER_SOAK;
		if (!alarmed && (onOff && (sensordata & 1) != 0 || type == ClusterIds.ELECTRONIC_LOCK && sensordata != 0)) {
			alarm(null, uId, sensordata, d.getClusterId(), d.getAttribID(), onOff ? null : "报警");
		}
	}

	/** Condition 1 less than, 2 equal to, 3 greater than. */
	private static boolean holds(byte condition, int value, int limit) {
		return condition == 1 ? value < limit : condition == 2 ? value == limit : condition == 3 && value > limit;
	}

	/** Sends the alarm (with the task's condition when a task raised it and asks for alarms); true. */
	private boolean alarm(Task task, int uId, int data, int clusterId, int attribId, String tipEnd) {
		final Intent intent = new Intent(AppConstants.ACTION_ALARM_STATE_CHANGE).putExtra("uId", uId)
				.putExtra("data", data).putExtra("alarmClusterId", (short) clusterId)
				.putExtra("attribID", (short) attribId);
		if (task != null) {
			if (task.alarm == 0) {
				return true;
			}
			intent.putExtra("TaskDeviceAction", copy(task.action));
		}
		if (tipEnd != null) {
			intent.putExtra("tipEnd", tipEnd);
		}
		answer(() -> send(intent));
		return true;
	}

	// ---- groups ----

	public synchronized void getGroups() {
		for (GroupInfo g : groups) {
			publish(g);
		}
	}

	/** Puts a fresh GroupInfo for the group into BaseApplication.groupList (replacing the same id). */
	private void publish(GroupInfo g) {
		final GroupInfo info = new GroupInfo();
		info.setGroupId(g.getGroupId());
		info.setGroupName(g.getGroupName());
		answer(() -> {
			GroupInfo old = app().getGroupInfo(info.getGroupId());
			if (old != null) {
				app().groupList.set(app().groupList.indexOf(old), info);
			} else {
				app().groupList.add(info);
			}
			app().groupStore.notifyGroupUpdated(info);
		});
	}

	/**
	 * Fills dinfoList of the GroupInfo in BaseApplication.groupList with the DeviceInfo objects of
	 * BaseApplication.deviceList.
	 */
	public synchronized void getGroupMember(final short groupId, String groupName) {
		answer(() -> {
			GroupInfo g = group(groupId);
			GroupInfo info = app().getGroupInfo(groupId);
			if (g == null || info == null) {
				return;
			}
			info.dinfoList.clear();
			for (DeviceInfo d : g.dinfoList) {
				DeviceInfo member = app().getDeviceInfo(d.getUId());
				if (member != null) {
					info.dinfoList.add(member);
				}
			}
			app().groupStore.notifyGroupUpdated(info);
		});
	}

	public synchronized void addGroup(String name) {
		short id = 1;
		for (GroupInfo g : groups) {
			id = (short) Math.max(id, g.getGroupId() + 1);
		}
		GroupInfo g = new GroupInfo();
		g.setGroupId(id);
		g.setGroupName(name);
		groups.add(g);
		publish(g);
	}

	public synchronized void deleteGroup(String name) {
		groups.removeIf(g -> g.getGroupName().equals(name));
	}

	public synchronized void addDeviceToGroup(DeviceInfo info, GroupInfo group) {
		GroupInfo g = group(group.getGroupId());
		DeviceInfo d = device(info.getUId());
		if (g != null && d != null && !g.dinfoList.contains(d)) {
			g.dinfoList.add(d);
		}
	}

	public synchronized void deleteDeviceFromGroup(DeviceInfo info, GroupInfo group) {
		GroupInfo g = group(group.getGroupId());
		if (g != null) {
			g.dinfoList.remove(device(info.getUId()));
		}
	}

	/** Switches the group's online members and reports them. */
	public synchronized void setGroupState(short groupId, byte state) {
		GroupInfo g = group(groupId);
		if (g != null) {
			for (DeviceInfo d : g.dinfoList) {
				if (d.getDeviceStatus() > 0) {
					d.setDeviceState(state);
					tell(d);
				}
			}
		}
	}

	// ---- scenes ----

	public synchronized void getSences() {
		for (SenceInfo s : scenes) {
			announce(s);
		}
	}

	private void announce(SenceInfo s) {
		final Intent intent = new Intent(AppConstants.ACTION_DEVICE_STATE).putExtra("senceId", s.getSenceId())
				.putExtra("senceName", s.getSenceName());
		answer(() -> send(intent));
	}

	public synchronized void setSence(short senceId) {
		SenceInfo s = scene(senceId);
		if (s != null) {
			apply(s);
		}
	}

	/** Each member takes data1 as its state; a dimmer also data2..4 as level, hue and saturation. */
	private void apply(SenceInfo s) {
		for (SenceData m : s.senceDatas) {
			DeviceInfo d = device(m.getuId());
			if (d == null) {
				continue;
			}
			d.setDeviceState(m.getData1());
			if (DeviceUtils.getDeviceType(d) == ClusterIds.COLOR_DIMMER) {
				attrs.put(d.getUId() + "level", m.getData2() & 0xff);
				attrs.put(d.getUId() + "hue", m.getData3() & 0xff);
				attrs.put(d.getUId() + "sat", m.getData4() & 0xff);
			}
			tell(d);
		}
	}

	public synchronized int ChangeSceneName(short senceId, String newName) {
		SenceInfo s = scene(senceId);
		if (s == null) {
			return -1;
		}
		s.setSenceName(newName);
		return 1;
	}

	/** A new scene name creates the scene (announced as senceId/senceName); a known one adds or updates the member. */
	public synchronized void addDeviceToSence(String senceName, int uId, short deviceId, byte data1, byte data2,
			byte data3, byte data4, int delay, byte reserved) {
		DeviceInfo d = device(uId);
		if (d == null) {
			return;
		}
		SenceInfo s = scene(senceName);
		if (s == null) {
			short id = 1;
			for (SenceInfo o : scenes) {
				id = (short) Math.max(id, o.getSenceId() + 1);
			}
			s = new SenceInfo();
			s.setSenceId(id);
			s.setSenceName(senceName);
			scenes.add(s);
			announce(s);
		}
		putMember(s, d, data1, data2, data3, data4);
	}

	public synchronized int deleteSence(String senceName) {
		return scenes.removeIf(s -> s.getSenceName().equals(senceName)) ? 1 : -1;
	}

	public synchronized void deleteSenceMember(String senceName, int uId) {
		SenceInfo s = scene(senceName);
		if (s != null) {
			s.senceDatas.removeIf(m -> m.getuId() == uId);
		}
	}

	/** Fills senceDatas of the SenceInfo in BaseApplication.sceneList and notifies sceneStore. */
	public synchronized void getSenceDetails(final short senceId, String senceName) {
		answer(() -> {
			SenceInfo s = scene(senceId);
			SenceInfo info = app().getSceneInfo(senceId);
			if (s == null || info == null) {
				return;
			}
			info.senceDatas.clear();
			for (SenceData m : s.senceDatas) {
				SenceData c = copy(m);
				c.setDeviceName(device(m.getuId()).getDeviceName());
				info.senceDatas.add(c);
			}
			app().sceneStore.notifySceneUpdated(info);
		});
	}

	// ---- tasks ----

	public synchronized void getTasks() {
		for (Task t : tasks) {
			listTask(t.name);
		}
	}

	/** Lists the task in BaseApplication.taskList when it is not there yet. */
	private void listTask(final String name) {
		answer(() -> {
			for (TaskInfo t : app().taskList) {
				if (t.getTaskName().equals(name)) {
					return;
				}
			}
			TaskInfo info = new TaskInfo();
			info.setTaskName(name);
			app().taskList.add(info);
		});
	}

	public synchronized int addDeviceTask(String taskName, TaskDeviceAction action, short senceId, byte alarm) {
		return addTask(new Task(taskName, senceId, copy(action), alarm));
	}

	public synchronized int addTimerTask(String taskName, TaskTimerAction action, short senceId) {
		return addTask(new Task(taskName, senceId, copy(action), (byte) 0));
	}

	private int addTask(Task task) {
		tasks.removeIf(t -> t.name.equals(task.name));
		tasks.add(task);
		listTask(task.name);
		return 1;
	}

	public synchronized void deleteTask(String taskName) {
		tasks.removeIf(t -> t.name.equals(taskName));
	}

	public synchronized void getTaskInfo(String taskName) {
		for (Task t : tasks) {
			if (t.name.equals(taskName)) {
				final Intent intent = new Intent(AppConstants.ACTION_GET_TASK_DETAIL)
						.putExtra("executeSceneId", t.senceId).putExtra("taskName", t.name);
				if (t.action instanceof TaskDeviceAction) {
					intent.putExtra("TaskDeviceAction", copy(t.action)).putExtra("isAlarm", t.alarm);
				} else {
					intent.putExtra("TaskTimerAction", copy(t.action));
				}
				answer(() -> send(intent));
			}
		}
	}
}
