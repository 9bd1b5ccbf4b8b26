/*
 * Long-press handler for the slide device list that does nothing: returning false reports the long
 * press as not consumed.
 */
package com.example.intelligenthome.main;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

	final SlideDevicesFragment fragment;

	DeviceItemLongClickListener(SlideDevicesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
		return false;
	}

}
