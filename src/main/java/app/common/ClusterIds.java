package app.common;

/**
 * These values are compared as shorts with the device IDs and zone types in DeviceInfo.
 */
public interface ClusterIds {

	short TEMP_HUMIDITY = 0x0302;
	//烟雾
	short SMOKE = 0x0310;
	//燃气
	short GAS = 0x0308;
	//人体
	short HUMAN_BODY = 0x0107;
	//门磁
	short DOOR_MAGNET = 0x0060;
	//光照度
	short ILLUMINANCE = 0x0106;
	// PM 2.5
	short PM25 = 0x0309;
	
	short LIGHT = 0x0002;
	// 插座
	short SOCKET = 0x0009;
	// 窗帘
	short CURTAIN = 0x0202;
	//调光灯
	short COLOR_DIMMER=0x0210;
	//调色灯
	short DIMMER=0x0102;
	// 智能门锁
	short SMART_LOCK = 0x0162;
	// 智能电子锁
	short ELECTRONIC_LOCK = 0x000a;
	// 水浸
	short WATER_SOAK = 0x0311;
	// 一氧化碳
	short CO = 0x0318;
	// 红外宝
	short INFRARED_BOX = 0x0161;

	short IAS_ZONE = 0x0402;

	short ZONE_TYPE_HUMAN = 0x000d;

	short ZONE_TYPE_DOOR = 0x0015;

	short ZONE_TYPE_NONE = 0x0028;
	
	/**
	 * This is an int because 0x8000 does not fit a positive short. DeviceUtils masks both sides
	 * with 0xffff before comparing.
	 */
	int ZONE_ENROLL_FLAG = 0x8000;

	// 水侵
	short ZONE_TYPE_WATER_LEAK = 0x002a;

	// 燃气传感器
	short ZONE_TYPE_GAS = 0x002b;

}
