/*
 * Maps a DeviceInfo to a ClusterIds type code, then maps that code to an icon drawable, a larger
 * image drawable and a Chinese display name. It also keeps lock-to-device and camera-to-device
 * bindings as int preferences through BaseApplication. getDeviceType is shared by every DeviceInfo
 * overload, so changing its mapping changes the icon, image and name together.
 */
package app.common;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.fbee.zllctl.DeviceInfo;

import java.util.ArrayList;

public class DeviceUtils {

	/**
	 * Returns 0 when no case matches; for example, an IAS_ZONE device with an unknown zone type
	 * keeps 0x0402 and gets 0. DIMMER never reaches this switch because getDeviceType folds it
	 * into COLOR_DIMMER.
	 */
	public static int getDeviceIconRes(DeviceInfo deviceinfo) {
		int smallId = 0;
		switch (getDeviceType(deviceinfo)) {
		case ClusterIds.HUMAN_BODY:
			smallId = R.drawable.icon_cl_rt;
			break;
		case ClusterIds.TEMP_HUMIDITY:
			smallId = R.drawable.icon_cl_wsd;
			break;
		case ClusterIds.CURTAIN:
			smallId = R.drawable.icon_cl_cl;
			break;
		case ClusterIds.COLOR_DIMMER:
			smallId = R.drawable.icon_cl_tsd;
			break;
		case ClusterIds.ILLUMINANCE:
			smallId = R.drawable.icon_cl_gzd;
			break;
		case ClusterIds.DOOR_MAGNET:
			smallId = R.drawable.icon_cl_mc;
			break;
		case ClusterIds.SMOKE:
			smallId = R.drawable.icon_cl_yw;
			break;
		case ClusterIds.PM25:
			smallId = R.drawable.icon_cl_pm25;
			break;
		case ClusterIds.GAS:
			smallId = R.drawable.icon_cl_rq;
			break;
		case ClusterIds.LIGHT:
			smallId = R.drawable.icon_cl_zm;
			break;
		case ClusterIds.SOCKET:
			smallId = R.drawable.icon_cl_cz;
			break;
		case ClusterIds.SMART_LOCK:
			smallId = R.drawable.icon_cl_ms;
			break;
		case ClusterIds.ELECTRONIC_LOCK:
			smallId = R.drawable.icon_cl_ms;
			break;
		case ClusterIds.CO:
			smallId = R.drawable.icon_cl_co;
			break;
		case ClusterIds.WATER_SOAK:
			smallId = R.drawable.icon_cl_sq;
			break;
		case ClusterIds.INFRARED_BOX:
			smallId = R.drawable.icon_cl_hwb;
			break;
		default:
			break;
		}
		return smallId;
	}

	public static int getDeviceImageRes(DeviceInfo deviceinfo) {
		return getDeviceImageRes(getDeviceType(deviceinfo));
	}

	/**
	 * Takes a raw type code so callers holding only a ClusterIds value can reuse the mapping; any
	 * unmatched code, including DIMMER passed directly, yields 0.
	 */
	public static int getDeviceImageRes(short type) {
		int id = 0;
		switch (type) {
		case ClusterIds.HUMAN_BODY:
			id = R.drawable.iv_renti;
			break;
		case ClusterIds.TEMP_HUMIDITY:
			id = R.drawable.iv_wenshidu;
			break;
		case ClusterIds.INFRARED_BOX:
			id = R.drawable.iv_hwb;
			break;
		case ClusterIds.CURTAIN:
			id = R.drawable.iv_chuanglian;
			break;
		case ClusterIds.COLOR_DIMMER:
			id = R.drawable.iv_tiaosedeng;
			break;
		case ClusterIds.ILLUMINANCE:
			id = R.drawable.iv_guangzhaodu;
			break;
		case ClusterIds.DOOR_MAGNET:
			id = R.drawable.iv_menci;
			break;
		case ClusterIds.SMOKE:
			id = R.drawable.iv_yanwu;
			break;
		case ClusterIds.GAS:
			id = R.drawable.iv_ranqi;
			break;
		case ClusterIds.CO:
			id = R.drawable.iv_co;
			break;
		case ClusterIds.PM25:
			id = R.drawable.iv_pm;
			break;
		case ClusterIds.LIGHT:
			id = R.drawable.iv_zhaoming;
			break;
		case ClusterIds.SOCKET:
			id = R.drawable.iv_chazuo;
			break;
		case ClusterIds.SMART_LOCK:
			id = R.drawable.iv_mensuo;
			break;
		case ClusterIds.ELECTRONIC_LOCK:
			id = R.drawable.iv_mensuo;
			break;
		case ClusterIds.WATER_SOAK:
			id = R.drawable.iv_shuiqin;
			break;
		default:
			break;
		}
		return id;
	}
	
	/**
	 * Starts from SMOKE so that an IAS_ZONE device whose zone type is none or the enroll flag
	 * falls through every branch and is reported as SMOKE. Any other device id is returned
	 * unchanged, except that DIMMER is folded into COLOR_DIMMER.
	 */
	public static short getDeviceType(DeviceInfo deviceInfo){
		short type = ClusterIds.SMOKE;
		if(deviceInfo.getDeviceId() == ClusterIds.COLOR_DIMMER || deviceInfo.getDeviceId() == ClusterIds.DIMMER){
			type = ClusterIds.COLOR_DIMMER;
		}else if (deviceInfo.getDeviceId() == ClusterIds.IAS_ZONE) {
			if (deviceInfo.zoneType == ClusterIds.ZONE_TYPE_DOOR) {
				type = ClusterIds.DOOR_MAGNET;
			} else if (deviceInfo.zoneType == ClusterIds.ZONE_TYPE_GAS) {
				type = ClusterIds.GAS;
			} else if (deviceInfo.zoneType == ClusterIds.ZONE_TYPE_HUMAN) {
				type = ClusterIds.HUMAN_BODY;
			} else if (deviceInfo.zoneType == ClusterIds.ZONE_TYPE_WATER_LEAK) {
				type = ClusterIds.WATER_SOAK;
			} else if ((deviceInfo.zoneType & 0xffff) != (ClusterIds.ZONE_TYPE_NONE & 0xffff)
					&& (deviceInfo.zoneType & 0xffff) != (ClusterIds.ZONE_ENROLL_FLAG & 0xffff)) {
				type = deviceInfo.getDeviceId();
			}
		} else {
			type = deviceInfo.getDeviceId();
		}
	
		return type;
	}

	public static String getDeviceTypeName(DeviceInfo deviceinfo) {
		return getDeviceTypeName(getDeviceType(deviceinfo));
	}

	/**
	 * Never returns null: anything unmatched, such as an IAS_ZONE device left at 0x0402, becomes
	 * 设备. DIMMER is tested here too, so a raw code passed directly still gets a name.
	 */
	public static String getDeviceTypeName(short type) {
		String name = null;
		if (type == ClusterIds.HUMAN_BODY) {
			name = "人体";
		} else if (type == ClusterIds.TEMP_HUMIDITY) {
			name = "温湿度";
		} else if (type == ClusterIds.CURTAIN) {
			name = "窗帘";
		} else if (type == ClusterIds.COLOR_DIMMER || type == ClusterIds.DIMMER) {
			name = "调光灯";
		} else if (type == ClusterIds.ILLUMINANCE) {
			name = "光照度";
		} else if (type == ClusterIds.DOOR_MAGNET) {
			name = "门磁";
		} else if (type == ClusterIds.SMOKE) {
			name = "烟雾";
		} else if (type == ClusterIds.GAS) {
			name = "燃气";
		} else if (type == ClusterIds.LIGHT) {
			name = "照明";
		} else if (type == ClusterIds.SOCKET) {
			name = "插座";
		} else if (type == ClusterIds.SMART_LOCK) {
			name = "智能门锁";
		} else if (type == ClusterIds.PM25) {
			name = "PM 2.5";
		} else if (type == ClusterIds.WATER_SOAK) {
			name = "水浸";
		} else if (type == ClusterIds.CO) {
			name = "一氧化碳";
		}else if(type==ClusterIds.INFRARED_BOX){
			name="红外宝";
		}else if (type == ClusterIds.ELECTRONIC_LOCK) {
			name="智能电子锁";
		}else {
			name = "设备";
		}
		return name;
	}

	/**
	 * Reads the int stored under KEY_BIND_MC_PREFIX plus the uid; for example, uid 5 reads
	 * bind_mc_prefix_5. The default of -1 means no binding and returns null without a device
	 * lookup.
	 */
	public static DeviceInfo getBoundDevice(int mcUid) {
		int deviceId = BaseApplication.getInstance().getInt(
				AppConstants.PrefKeys.KEY_BIND_MC_PREFIX + mcUid, -1);
		if (deviceId != -1) {
			DeviceInfo info = BaseApplication.getInstance().getDeviceInfo(
					deviceId);
			return info;
		}
		return null;
	}
	
	/**
	 * Same lookup as getBoundDevice, but the uuid is appended to KEY_CAMERA_BIND with no
	 * separator.
	 */
	public static DeviceInfo getCameraBoundDevice(String uuid){
		int deviceId = BaseApplication.getInstance().getInt(
				AppConstants.PrefKeys.KEY_CAMERA_BIND + uuid, -1);
		if (deviceId != -1) {
			DeviceInfo info = BaseApplication.getInstance().getDeviceInfo(
					deviceId);
			return info;
		}
		return null;
	}

	/**
	 * Overwrites any earlier binding for this uid; storing -1 makes getBoundDevice report no
	 * binding.
	 */
	public static void bindDevice(int mcUid, int deviceUid) {
		BaseApplication.getInstance().setInt(
				AppConstants.PrefKeys.KEY_BIND_MC_PREFIX + mcUid, deviceUid);
	}
	
	public static void bindCameraDevice(String uuid,int deviceId){
		BaseApplication.getInstance().setInt(
				AppConstants.PrefKeys.KEY_CAMERA_BIND + uuid, deviceId);
	}

	/**
	 * Returns true as soon as any SMART_LOCK, and then any ELECTRONIC_LOCK, has a binding that
	 * resolves to a device with this uid; each lock checked costs one preference read.
	 */
	public static boolean hasBoundDevice(int deviceUid) {
		ArrayList<DeviceInfo> deviceInfos = BaseApplication.getInstance()
				.getDevicesByType(ClusterIds.SMART_LOCK);
		for (DeviceInfo info : deviceInfos) {
			DeviceInfo boundInfo = DeviceUtils.getBoundDevice(info.getUId());
			if (boundInfo != null && boundInfo.getUId() == deviceUid) {
				return true;
			}
		}
		
		ArrayList<DeviceInfo> lockInfos = BaseApplication.getInstance()
				.getDevicesByType(ClusterIds.ELECTRONIC_LOCK);
		for (DeviceInfo info : lockInfos) {
			DeviceInfo boundInfo = DeviceUtils.getBoundDevice(info.getUId());
			if (boundInfo != null && boundInfo.getUId() == deviceUid) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null device gives false; otherwise the result is true when either of the two low bits of
	 * the sensor data is set, so 0x05 gives true and 0x04 gives false.
	 */
	public static boolean isSensorActive(DeviceInfo deviceInfo){
		return deviceInfo!= null && (deviceInfo.getSensordata() & 0x03) != 0;
	}

}
