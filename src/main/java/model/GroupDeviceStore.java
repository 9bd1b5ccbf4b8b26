/*
 * Persists one list of Device objects per integer index through BaseApplication loadObject and
 * saveObject, using the key "hwb_group_devices_" plus the index. For example, index 3 uses
 * "hwb_group_devices_3". Each static method works on the stored list for its own call: load it,
 * change it, save it. The instance fields title, subtitle and position are not used by any of
 * these methods.
 */
package model;

import com.example.intelligenthome.BaseApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupDeviceStore implements Serializable {
	
	public String title = "";
	public String subtitle = "";
	/**
	 * -1 by default.
	 */
	public int position = -1;
	
	/**
	 * Gives an empty list when nothing has been stored for this index yet.
	 */
	public static ArrayList loadGroupDevices(int index) {
		ArrayList list = (ArrayList)BaseApplication.getInstance().loadObject("hwb_group_devices_" + index);
		if (list == null) {
			list = new ArrayList();
		}
		return list;
	}
	
	public static void saveGroupDevices(ArrayList list, int index) {
		BaseApplication.getInstance().saveObject("hwb_group_devices_" + index, list);
	}
	
	/**
	 * Inserts at position 0, so the most recently added device comes first.
	 */
	public static void addGroupDevice(Device newDevice, int index) {
		ArrayList list = (ArrayList)BaseApplication.getInstance().loadObject("hwb_group_devices_" + index);
		if (list == null) {
			list = new ArrayList();
		}
		list.add(0, newDevice);
		BaseApplication.getInstance().saveObject("hwb_group_devices_" + index, list);
	}
	
	/**
	 * Saves an empty list rather than deleting the key, so a later load returns an empty list.
	 */
	public static void clearGroupDevices(int index) {
		BaseApplication.getInstance().saveObject("hwb_group_devices_" + index, new ArrayList());
	}
	
	/**
	 * A stored device counts as the same device only when its signal, battery, short address and
	 * name all equal the argument's. The first such device is replaced in its current position. If
	 * nothing matches, nothing is saved.
	 */
	public static void updateGroupDevice(Device device, int index) {
		ArrayList list = (ArrayList)BaseApplication.getInstance().loadObject("hwb_group_devices_" + index);
		int currDeviceIndex = -1;
		for (int i = 0; i < list.size(); i++) {
			Device d = (Device)list.get(i);
			if (device.getSignal() != d.getSignal() || device.getBattery() != d.getBattery() || 
					device.getShortAddress() != d.getShortAddress() || !device.getName().equals(d.getName())) {
				continue;
			}
			currDeviceIndex = i;
			break;
		}
		if (currDeviceIndex != -1) {
			list.remove(currDeviceIndex);
			list.add(currDeviceIndex, device);
			BaseApplication.getInstance().saveObject("hwb_group_devices_" + index, list);
		}
	}	
}
