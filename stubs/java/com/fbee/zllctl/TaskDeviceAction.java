/*
 * Stand-in for the Zigbee gateway SDK's sensor-triggered task condition (com.fbee.zllctl). Plain data.
 */
package com.fbee.zllctl;

import java.io.Serializable;

public class TaskDeviceAction implements Serializable {
	private static final long serialVersionUID = 1L;

	private int uId;
	private short deviceId;
	private short deviceType;
	private byte condition1;
	private byte condition2;
	private int data1;
	private int data2;

	public int getuId() { return uId; }
	public void setuId(int uId) { this.uId = uId; }
	public short getDeviceId() { return deviceId; }
	public void setDeviceId(short deviceId) { this.deviceId = deviceId; }
	public short getDeviceType() { return deviceType; }
	public void setDeviceType(short deviceType) { this.deviceType = deviceType; }
	public byte getCondition1() { return condition1; }
	public void setCondition1(byte condition1) { this.condition1 = condition1; }
	public byte getCondition2() { return condition2; }
	public void setCondition2(byte condition2) { this.condition2 = condition2; }
	public int getData1() { return data1; }
	public void setData1(int data1) { this.data1 = data1; }
	public int getData2() { return data2; }
	public void setData2(int data2) { this.data2 = data2; }
}
