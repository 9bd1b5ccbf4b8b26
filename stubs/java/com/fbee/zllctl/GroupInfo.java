/*
 * Stand-in for the Zigbee gateway SDK's group record (com.fbee.zllctl). Plain data, filled by the
 * gateway stand-in Serial.
 */
package com.fbee.zllctl;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private short groupId;
	private String groupName;
	public ArrayList<DeviceInfo> dinfoList = new ArrayList<DeviceInfo>();

	public short getGroupId() { return groupId; }
	public void setGroupId(short groupId) { this.groupId = groupId; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
}
