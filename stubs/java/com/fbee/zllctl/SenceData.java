/*
 * Stand-in for the Zigbee gateway SDK's scene member record (com.fbee.zllctl). Plain data.
 */
package com.fbee.zllctl;

import java.io.Serializable;

public class SenceData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int uId;
	private short deviceId;
	private String deviceName;
	private byte data1;
	private byte data2;
	private byte data3;
	private byte data4;

	public int getuId() { return uId; }
	public void setuId(int uId) { this.uId = uId; }
	public short getDeviceId() { return deviceId; }
	public void setDeviceId(short deviceId) { this.deviceId = deviceId; }
	public String getDeviceName() { return deviceName; }
	public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public byte getData1() { return data1; }
	public void setData1(byte data1) { this.data1 = data1; }
	public byte getData2() { return data2; }
	public void setData2(byte data2) { this.data2 = data2; }
	public byte getData3() { return data3; }
	public void setData3(byte data3) { this.data3 = data3; }
	public byte getData4() { return data4; }
	public void setData4(byte data4) { this.data4 = data4; }
}
