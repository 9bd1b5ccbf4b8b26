/*
 * Stand-in for the camera P2P SDK's Camera (the cameras and their P2P network are devices, not
 * rebuilt here). The cameras are those of the data file cameras.json (UID, password, whether a LAN
 * search finds them, what they support and their settings); their state lives in memory and the
 * SET requests change it. Session and channel states and IO-control replies reach the registered
 * listeners posted on the main looper, as the SDK's own thread would deliver them.
 * Test hooks: device(uid) reads a camera's state, raiseEvent(uid, type) makes it report an event,
 * reset() reloads the data file.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Camera {
	public static final int DEFAULT_AV_CHANNEL = 0;

	/** One camera of the data file and the state that the requests change. */
	public static class Device {
		public String uid, password, timeZone, ssid, smtpUser, smtpPswd, smtpServer;
		public boolean lan, sdFormatted;
		public int version, sdMB, usedMB, quality, videoMode, environment, sensitivity, recordMode,
				gmtDiff, wifiStatus = 1, ptz;
		public JSONArray wifi;
		public final Set<String> supports = new HashSet<String>();
		/** Events kept by the camera: {time in ms, type, status (0 unread, 1 read)}. */
		public final List<long[]> events = new ArrayList<long[]>();
	}

	private static Map<String, Device> devices;
	private static final List<Camera> sessions = new ArrayList<Camera>();
	private static int nextSid;

	public int codec_ID_for_recording;
	public boolean mEnableDither;
	/** Audio state left by the screens; a test reads it. */
	public boolean listening, speaking;

	private final List<IRegisterIOTCListener> mListeners = new ArrayList<IRegisterIOTCListener>();
	private final Set<Integer> mChannels = new HashSet<Integer>();
	private CameraListener mCameraListener;
	private Device mDevice;
	private int mSid = -1;
	private OutputStream mRecorder;
	private boolean mRecordFrame;

	/**
	 * init and uninit set nothing up and always return 0, so no setup step can fail here, unlike
	 * the SDK, whose native initialisation can return a negative error code.
	 */
	public static int init() {
		return 0;
	}

	public static int uninit() {
		return 0;
	}

	public static synchronized void reset() {
		devices = null;
		for (Camera c : new ArrayList<Camera>(sessions))
			c.disconnect();
	}

	public static synchronized Device device(String uid) {
		if (devices == null) {
			devices = new LinkedHashMap<String, Device>();
			try {
				JSONArray list = new JSONObject(AppUtils.readString(Camera.class.getResourceAsStream(
						"/cameras.json"))).getJSONArray("cameras");
				for (int i = 0; i < list.length(); i++) {
					Device d = load(list.getJSONObject(i));
					devices.put(d.uid.toUpperCase(), d);
				}
			} catch (Exception e) {
				throw new IllegalStateException("cameras.json", e);
			}
		}
		return uid == null ? null : devices.get(uid.trim().toUpperCase());
	}

	private static Device load(JSONObject o) throws Exception {
		Device d = new Device();
		d.uid = o.getString("uid");
		d.password = o.getString("password");
		d.lan = o.optBoolean("lan");
		JSONArray s = o.optJSONArray("supports");
		for (int i = 0; s != null && i < s.length(); i++)
			d.supports.add(s.getString(i));
		for (String part : o.optString("version", "1.0.0.0").split("\\."))
			d.version = (d.version << 8) | Integer.parseInt(part);
		d.sdMB = o.optInt("sdMB");
		d.usedMB = o.optInt("usedMB");
		d.sdFormatted = o.optBoolean("sdFormatted", true);
		d.quality = o.optInt("quality", 1);
		d.environment = o.optInt("environment");
		d.sensitivity = o.optInt("sensitivity");
		d.recordMode = o.optInt("recordMode");
		d.timeZone = o.optString("timeZone", "Asia/Shanghai");
		d.gmtDiff = o.optInt("gmtDiff", 480);
		d.ssid = o.optString("ssid");
		d.wifi = o.optJSONArray("wifi") != null ? o.getJSONArray("wifi") : new JSONArray();
		d.smtpUser = o.optString("smtpUser");
		d.smtpPswd = o.optString("smtpPswd");
		d.smtpServer = o.optString("smtpServer");
		JSONArray ev = o.optJSONArray("events");
		long now = System.currentTimeMillis() / 1000;
		for (int i = 0; ev != null && i < ev.length(); i++) {
			JSONObject e = ev.getJSONObject(i);
			d.events.add(new long[] { (now - 60L * e.getInt("minutesAgo")) * 1000, e.getInt("type"),
					e.optInt("status") });
		}
		return d;
	}

	/** The camera reports an event (IO type 8191) to every session open on it. */
	public static void raiseEvent(String uid, int eventType) {
		Device d = device(uid);
		if (d == null)
			return;
		long now = System.currentTimeMillis() / 1000 * 1000;
		d.events.add(new long[] { now, eventType, 0 });
		byte[] report = AVIOCTRLDEFs.buffer(24).put(AVIOCTRLDEFs.STimeDay.parseTime(now))
				.putInt(12, 0).putInt(16, eventType).array();
		synchronized (Camera.class) {
			for (Camera c : sessions)
				if (c.mDevice == d)
					c.post(2, 0, 8191, report);
		}
	}

	/**
	 * No packet goes out on the network: the result is built at once from the cameras of the data
	 * file whose lan flag is true, and only UID is filled in each record.
	 */
	public static st_LanSearchInfo[] SearchLAN() {
		device(null);
		List<st_LanSearchInfo> found = new ArrayList<st_LanSearchInfo>();
		synchronized (Camera.class) {
			for (Device d : devices.values()) {
				if (d.lan) {
					st_LanSearchInfo info = new st_LanSearchInfo();
					info.UID = d.uid.getBytes();
					found.add(info);
				}
			}
		}
		return found.toArray(new st_LanSearchInfo[found.size()]);
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		if (!mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		mListeners.remove(listener);
	}

	public void SetCameraListener(CameraListener listener) {
		mCameraListener = listener;
	}

	/** kind 0: session state, 1: channel state, 2: IO-control data. */
	private void post(final int kind, final int ch, final int code, final byte[] data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (IRegisterIOTCListener l : new ArrayList<IRegisterIOTCListener>(mListeners)) {
					if (kind == 0)
						l.receiveSessionInfo(Camera.this, code);
					else if (kind == 1)
						l.receiveChannelInfo(Camera.this, ch, code);
					else
						l.receiveIOCtrlData(Camera.this, ch, code, data);
				}
			}
		});
	}

	public void connect(String uid) {
		mDevice = device(uid);
		if (mDevice == null) {
			post(0, 0, 4, null);
			return;
		}
		synchronized (Camera.class) {
			if (mSid < 0) {
				mSid = nextSid++;
				sessions.add(this);
			}
		}
		post(0, 0, 1, null);
		post(0, 0, 2, null);
	}

	/** A wrong password is refused and closes the session, so the next screen connects again. */
	public void start(int ch, String acc, String pwd) {
		if (mSid < 0)
			return;
		if (!mDevice.password.equals(pwd)) {
			disconnect();
			post(1, ch, 5, null);
			return;
		}
		mChannels.add(ch);
		post(1, ch, 1, null);
		post(1, ch, 2, null);
	}

	public void stop(int ch) {
		mChannels.remove(ch);
	}

	public void disconnect() {
		stopRecording();
		mChannels.clear();
		listening = speaking = false;
		synchronized (Camera.class) {
			sessions.remove(this);
			mSid = -1;
		}
	}

	public boolean isSessionConnected() {
		return mSid >= 0;
	}

	public boolean isChannelConnected(int ch) {
		return mChannels.contains(ch);
	}

	public int getMSID() {
		return mSid;
	}

	private boolean supports(String what) {
		return isChannelConnected(0) && mDevice.supports.contains(what);
	}

	public boolean getSDCardFormatSupported(int ch) {
		return supports("sdformat");
	}

	public boolean getWiFiSettingSupported(int ch) {
		return supports("wifi");
	}

	public boolean getEventSettingSupported(int ch) {
		return supports("event");
	}

	public boolean getRecordSettingSupported(int ch) {
		return supports("record");
	}

	public boolean getPlaybackSupported(int ch) {
		return supports("playback");
	}

	public boolean getTimeZone(int ch) {
		return supports("timezone");
	}

	public int getIsSupportTimeZone() {
		return supports("timezone") ? 1 : 0;
	}

	public byte[] getTimeZoneString() {
		return mDevice == null ? new byte[0] : mDevice.timeZone.getBytes();
	}

	/**
	 * Nothing is decoded and no frame callback (receiveFrameData, receiveFrameDataForMediaCodec,
	 * receiveFrameInfo) is ever made, unlike the SDK, which streams frames to the listeners; the
	 * call only sets codec_ID_for_recording to 78 once the channel is started.
	 */
	public void startShow(int ch, boolean noClearBuf, boolean softDecode) {
		if (isChannelConnected(ch))
			codec_ID_for_recording = 78;
	}

	public void stopShow(int ch) {
	}

	/**
	 * No audio moves in this stub: startListening and startSpeaking only set the flag, true just
	 * when the channel was started.
	 */
	public void startListening(int ch, boolean recording) {
		listening = isChannelConnected(ch);
	}

	public void stopListening(int ch) {
		listening = false;
	}

	public void startSpeaking(int ch) {
		speaking = isChannelConnected(ch);
	}

	public void stopSpeaking(int ch) {
		speaking = false;
	}

	/** The picture of a channel with no renderer: a plain grey frame. */
	public Bitmap Snapshot(int ch) {
		if (!isChannelConnected(ch))
			return null;
		Bitmap bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF607080);
		return bmp;
	}

	public void setSnapshot(final IReceiveSnapshotListener listener, String path) {
		final Bitmap bmp = Snapshot(0);
		if (bmp == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.receiveSnapshot(bmp);
				if (mCameraListener != null)
					mCameraListener.OnSnapshotComplete();
			}
		});
	}

	/** Each frame recorded is the channel's picture; the file stays open until stopRecording. */
	public void startRecording(String path) {
		try {
			mRecorder = new FileOutputStream(path);
			Snapshot(0).compress(Bitmap.CompressFormat.JPEG, 90, mRecorder);
			mRecordFrame = true;
		} catch (Exception e) {
			stopRecording();
		}
	}

	public void stopRecording() {
		try {
			if (mRecorder != null)
				mRecorder.close();
		} catch (IOException e) {
		}
		mRecorder = null;
	}

	public boolean hasRecordFreme() {
		return mRecordFrame;
	}

	private static String text(byte[] data, int off, int len) {
		int end = off;
		while (end < off + len && end < data.length && data[end] != 0)
			end++;
		return new String(data, off, end - off);
	}

	private static void putText(ByteBuffer b, int off, String s) {
		byte[] t = s.getBytes();
		for (int i = 0; i < t.length && i < 63; i++)
			b.put(off + i, t[i]);
	}

	private ByteBuffer channelReply(ByteBuffer req, int size) {
		return AVIOCTRLDEFs.buffer(size).putInt(req.getInt(0));
	}

	/**
	 * Answers the request from the camera's state, the reply type being the request type + 1; a
	 * channel that is not started drops it.
	 */
	public void sendIOCtrl(int ch, int type, byte[] data) {
		if (!isChannelConnected(ch))
			return;
		Device d = mDevice;
		ByteBuffer req = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		ByteBuffer r = null;
		switch (type) {
		case 800: // set stream quality
			d.quality = data[4];
			break;
		case 802:
			r = channelReply(req, 8).put((byte) d.quality);
			break;
		case 880: // set video flip mode
			d.videoMode = data[4];
			break;
		case 864: // set environment mode: the mode is in byte 0
			d.environment = data[0];
			break;
		case 866:
			r = channelReply(req, 8).put((byte) d.environment);
			break;
		case 804:
			d.sensitivity = req.getInt(4);
			break;
		case 806:
			r = channelReply(req, 8).putInt(d.sensitivity);
			break;
		case 784:
			d.recordMode = req.getInt(4);
			break;
		case 786:
			r = channelReply(req, 8).putInt(d.recordMode);
			break;
		case 816: // device info: version @32, total MB @40 (-1: card not formatted), free MB @44
			r = AVIOCTRLDEFs.buffer(52).putInt(32, d.version)
					.putInt(40, d.sdFormatted ? d.sdMB : -1)
					.putInt(44, d.sdFormatted ? d.sdMB - d.usedMB : 0);
			break;
		case 818: { // set password: result @0, 0 when the old password is right
			boolean ok = d.password.equals(text(data, 0, 32));
			if (ok)
				d.password = text(data, 32, 32);
			r = AVIOCTRLDEFs.buffer(4).put((byte) (ok ? 0 : -1));
			break;
		}
		case 832: { // Wi-Fi networks: count @0, then SWifiAp records
			r = AVIOCTRLDEFs.buffer(4 + 36 * d.wifi.length()).putInt(d.wifi.length());
			for (int i = 0; i < d.wifi.length(); i++) {
				JSONObject ap = d.wifi.optJSONObject(i);
				String ssid = ap.optString("ssid");
				putText(r, 4 + 36 * i, ssid);
				r.position(4 + 36 * i + 32);
				r.put((byte) ap.optInt("mode", 1)).put((byte) ap.optInt("enctype"))
						.put((byte) ap.optInt("signal"))
						.put((byte) (ssid.equals(d.ssid) ? d.wifiStatus : 0));
			}
			break;
		}
		case 834: { // join a network: status 1 when the key is right, 2 when it is wrong
			String ssid = text(data, 0, 32), key = text(data, 32, 32);
			for (int i = 0; i < d.wifi.length(); i++) {
				if (ssid.equals(d.wifi.optJSONObject(i).optString("ssid"))) {
					d.ssid = ssid;
					d.wifiStatus = key.equals(d.wifi.optJSONObject(i).optString("key")) ? 1 : 2;
				}
			}
			r = AVIOCTRLDEFs.buffer(4);
			break;
		}
		case 896: { // format the card: result @4, 0 on success
			boolean ok = d.sdMB > 0;
			if (ok) {
				d.sdFormatted = true;
				d.usedMB = 0;
			}
			r = channelReply(req, 8).put((byte) (ok ? 0 : -1));
			break;
		}
		case 928:
			r = ByteBuffer.wrap(AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268,
					getIsSupportTimeZone(), d.gmtDiff, d.timeZone.getBytes()));
			break;
		case 944:
			d.gmtDiff = req.getInt(8);
			d.timeZone = text(data, 12, 256);
			r = ByteBuffer.wrap(AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268,
					getIsSupportTimeZone(), d.gmtDiff, d.timeZone.getBytes()));
			break;
		case 792: { // list events: header 12 bytes (end flag @9, count @10), SAvEvent records
			long start = new AVIOCTRLDEFs.STimeDay(copy(data, 4)).getTimeInMillis();
			long stop = new AVIOCTRLDEFs.STimeDay(copy(data, 12)).getTimeInMillis();
			List<long[]> found = new ArrayList<long[]>();
			for (int i = d.events.size() - 1; i >= 0 && found.size() < 100; i--) {
				long[] e = d.events.get(i);
				if (e[0] >= start && e[0] <= stop && (data[20] == 0 || e[1] == (data[20] & 0xFF)))
					found.add(e);
			}
			r = channelReply(req, 12 + 12 * found.size()).putInt(found.size());
			r.put(9, (byte) 1).put(10, (byte) found.size()).position(12);
			for (long[] e : found)
				r.put(AVIOCTRLDEFs.STimeDay.parseTime(e[0])).put((byte) e[1]).put((byte) e[2])
						.putShort((short) 0);
			break;
		}
		case 794: { // play an event back: result @4 is the playback channel, -1 if none
			long time = new AVIOCTRLDEFs.STimeDay(copy(data, 12)).getTimeInMillis();
			int result = -1;
			for (long[] e : d.events) {
				if (e[0] == time) {
					e[2] = 1;
					result = 1;
				}
			}
			r = AVIOCTRLDEFs.buffer(8).putInt(req.getInt(4)).putInt(result);
			break;
		}
		case 4097: // PTZ: the direction is in byte 0
			d.ptz = data[0];
			break;
		case -16775916: // get SMTP settings: user, password, server, 64 bytes each
			r = AVIOCTRLDEFs.buffer(192);
			putText(r, 0, d.smtpUser);
			putText(r, 64, d.smtpPswd);
			putText(r, 128, d.smtpServer);
			break;
		case -16775918:
			d.smtpUser = text(data, 0, 64);
			d.smtpPswd = text(data, 64, 64);
			d.smtpServer = text(data, 128, 64);
			r = AVIOCTRLDEFs.buffer(4);
			break;
		}
		if (r != null)
			post(2, ch, type + 1, r.array());
	}

	private static byte[] copy(byte[] data, int off) {
		byte[] b = new byte[8];
		System.arraycopy(data, off, b, 0, 8);
		return b;
	}
}
