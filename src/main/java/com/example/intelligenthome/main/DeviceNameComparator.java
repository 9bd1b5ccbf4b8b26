/*
 * Orders device entries by their type name, not their device name, using the fragment's shared
 * Collator so the order follows locale collation; equal type names compare as 0.
 */
package com.example.intelligenthome.main;

import com.fbee.zllctl.DeviceInfo;
import app.common.DeviceUtils;

import java.util.Comparator;

class DeviceNameComparator implements Comparator {

	final SlideDevicesFragment fragment;

	DeviceNameComparator(SlideDevicesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public int compareDeviceNames(DeviceInfo first, DeviceInfo second) {
		return (fragment.collator.getCollationKey(DeviceUtils.getDeviceTypeName(first))).compareTo(fragment.collator.getCollationKey(DeviceUtils.getDeviceTypeName(second)));
	}

	/**
	 * Raw Comparator bridge; any element that is not a DeviceInfo throws ClassCastException.
	 */
	public int compare(Object first, Object second) {
		return compareDeviceNames((DeviceInfo) first, (DeviceInfo) second);
	}

}
