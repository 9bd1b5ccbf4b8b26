/*
 * Stand-in for the camera P2P SDK's IO-control message definitions: the packers the app calls and
 * the records it reads. All integers are little-endian; strings are NUL-padded fixed fields. The
 * camera stand-in (Camera.sendIOCtrl) reads the same layouts.
 */
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class AVIOCTRLDEFs {

	static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	static byte[] channel(int ch) {
		return buffer(8).putInt(ch).array();
	}

	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return new byte[8];
		}
	}

	/** cbSize @0, isSupport @4, gmtDiff (minutes) @8, zone name @12 (256 bytes). */
	public static class SMsgAVIoctrlTimeZone {
		public static byte[] parseContent() {
			return parseContent(268, 0, 0, new byte[0]);
		}

		public static byte[] parseContent(int cbSize, int isSupport, int gmtDiff, byte[] name) {
			ByteBuffer b = buffer(268).putInt(cbSize).putInt(isSupport).putInt(gmtDiff);
			b.put(name, 0, Math.min(name.length, 255));
			return b.array();
		}
	}

	public static class SMsgAVIoctrlGetStreamCtrlReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	public static class SMsgAVIoctrlGetVideoModeReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	public static class SMsgAVIoctrlGetEnvironmentReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	public static class SMsgAVIoctrlGetMotionDetectReq {
		public static byte[] parseContent(int ch) {
			return channel(ch);
		}
	}

	public static class SMsgAVIoctrlSetMotionDetectReq {
		public static byte[] parseContent(int ch, int sensitivity) {
			return buffer(8).putInt(ch).putInt(sensitivity).array();
		}
	}

	public static class SMsgAVIoctrlSetRecordReq {
		public static byte[] parseContent(int ch, int recordType) {
			return buffer(12).putInt(ch).putInt(recordType).array();
		}
	}

	public static class SMsgAVIoctrlFormatExtStorageReq {
		public static byte[] parseContent(int storage) {
			return buffer(8).putInt(storage).array();
		}
	}

	public static class SMsgAVIoctrlListWifiApReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** ssid[32] @0, password[32] @32, mode @64, enctype @65. */
	public static class SMsgAVIoctrlSetWifiReq {
		public static byte[] parseContent(byte[] ssid, byte[] pwd, byte mode, byte enctype) {
			byte[] b = new byte[68];
			System.arraycopy(ssid, 0, b, 0, Math.min(ssid.length, 32));
			System.arraycopy(pwd, 0, b, 32, Math.min(pwd.length, 32));
			b[64] = mode;
			b[65] = enctype;
			return b;
		}
	}

	/** old password[32] @0, new password[32] @32. */
	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPwd, String newPwd) {
			byte[] o = oldPwd.getBytes(), n = newPwd.getBytes(), b = new byte[64];
			System.arraycopy(o, 0, b, 0, Math.min(o.length, 31));
			System.arraycopy(n, 0, b, 32, Math.min(n.length, 31));
			return b;
		}
	}

	/** ch @0, start STimeDay @4, stop STimeDay @12, event type @20, status @21. */
	public static class SMsgAVIoctrlListEventReq {
		public static byte[] parseConent(int ch, long startMs, long stopMs, byte event, byte status) {
			return buffer(24).putInt(ch).put(STimeDay.parseTime(startMs))
					.put(STimeDay.parseTime(stopMs)).put(event).put(status).array();
		}
	}

	/** ch @0, command @4, param @8, event time STimeDay @12. Reply: command @0, result @4. */
	public static class SMsgAVIoctrlPlayRecord {
		public static final int START = 16;

		public static byte[] parseContent(int ch, int command, int param, byte[] time) {
			return buffer(24).putInt(ch).putInt(command).putInt(param).put(time, 0, 8).array();
		}
	}

	/** A Wi-Fi network as listed by the camera: ssid[32], mode, enctype, signal, status. */
	public static class SWifiAp {
		public byte[] ssid;
		public byte mode, enctype, signal, status;

		public SWifiAp(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
			this.ssid = ssid;
			this.mode = mode;
			this.enctype = enctype;
			this.signal = signal;
			this.status = status;
		}

		public static int getTotalSize() {
			return 36;
		}
	}

	/** An event record: STimeDay @0, type @8, status @9 (0 unread, 1 read), 2 reserved. */
	public static class SAvEvent {
		public static int getTotalSize() {
			return 12;
		}
	}

	/** UTC time: year (short) @0, month @2, day @3, weekday @4, hour @5, minute @6, second @7. */
	public static class STimeDay {
		private final byte[] mBuf;

		public STimeDay(byte[] data) {
			mBuf = data.clone();
		}

		public static byte[] parseTime(long millis) {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.setTimeInMillis(millis);
			return buffer(8).putShort((short) c.get(Calendar.YEAR))
					.put((byte) (c.get(Calendar.MONTH) + 1)).put((byte) c.get(Calendar.DAY_OF_MONTH))
					.put((byte) c.get(Calendar.DAY_OF_WEEK)).put((byte) c.get(Calendar.HOUR_OF_DAY))
					.put((byte) c.get(Calendar.MINUTE)).put((byte) c.get(Calendar.SECOND)).array();
		}

		public long getTimeInMillis() {
			ByteBuffer b = ByteBuffer.wrap(mBuf).order(ByteOrder.LITTLE_ENDIAN);
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.clear();
			c.set(b.getShort(0), mBuf[2] - 1, mBuf[3], mBuf[5], mBuf[6], mBuf[7]);
			return c.getTimeInMillis();
		}

		public String getLocalTime() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(getTimeInMillis());
		}

		public byte[] toByteArray() {
			return mBuf.clone();
		}
	}
}
