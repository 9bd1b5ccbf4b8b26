package com.example.intelligenthome.main;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

	final SlideDevicesFragment fragment;

	DeviceItemLongClickListener(SlideDevicesFragment slidedevicesfragment) {
		super();
		this.fragment = slidedevicesfragment;
	}

	public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
		return false;
	}

}
