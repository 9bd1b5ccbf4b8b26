package com.example.intelligenthome.main;

import com.fbee.zllctl.DeviceInfo;
import app.common.DeviceUtils;

import java.util.Comparator;

class DeviceNameComparator implements Comparator {

	final SlideDevicesFragment fragment;

	DeviceNameComparator(SlideDevicesFragment devicenamecomparator) {
		super();
		this.fragment = devicenamecomparator;
	}

	public int compareDeviceNames(DeviceInfo deviceinfo, DeviceInfo deviceinfo2) {
		return (fragment.collator.getCollationKey(DeviceUtils.getDeviceTypeName(deviceinfo))).compareTo(fragment.collator.getCollationKey(DeviceUtils.getDeviceTypeName(deviceinfo2)));
	}

	public int compare(Object obj, Object obj2) {
		return compareDeviceNames((DeviceInfo) obj, (DeviceInfo) obj2);
	}

}
