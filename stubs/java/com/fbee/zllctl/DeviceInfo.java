/*
 * Stand-in for the Zigbee gateway SDK's device record (com.fbee.zllctl). Plain data, filled by the
 * gateway stand-in Serial.
 */
package com.fbee.zllctl;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int uId;
	private String deviceName;
	private byte deviceState;
	private int deviceStatus;
	private short deviceId;
	private short clusterId;
	private short attribID;
	private int sensordata;
	public short zoneType;
	public double wd;
	public double sd;
	public int order;

	public int getUId() { return uId; }
	public void setUId(int uId) { this.uId = uId; }
	public String getDeviceName() { return deviceName; }
	public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public byte getDeviceState() { return deviceState; }
	public void setDeviceState(byte deviceState) { this.deviceState = deviceState; }
	public int getDeviceStatus() { return deviceStatus; }
	public void setDeviceStatus(int deviceStatus) { this.deviceStatus = deviceStatus; }
	public short getDeviceId() { return deviceId; }
	public void setDeviceId(short deviceId) { this.deviceId = deviceId; }
	public short getClusterId() { return clusterId; }
	public void setClusterId(short clusterId) { this.clusterId = clusterId; }
	public short getAttribID() { return attribID; }
	public void setAttribID(short attribID) { this.attribID = attribID; }
	public int getSensordata() { return sensordata; }
	public void setSensordata(int sensordata) { this.sensordata = sensordata; }
}
