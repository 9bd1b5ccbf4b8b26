/*
 * Builds the swipe menu for each device row with a single delete item; as the only item its index
 * is 0, which is the index DeleteMenuItemClickListener acts on.
 */
package com.example.intelligenthome.hwb;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.example.intelligenthome.R;
import com.example.intelligenthome.view.swipemenu.SwipeMenu;
import com.example.intelligenthome.view.swipemenu.SwipeMenuCreator;
import com.example.intelligenthome.view.swipemenu.SwipeMenuItem;

import util.DensityUtil;

class DeleteMenuCreator implements SwipeMenuCreator {

	final HwbControledDevicesActivity activity;

	DeleteMenuCreator(HwbControledDevicesActivity hwbControledDevicesActivity) {
		activity = hwbControledDevicesActivity;
	}

	@Override public void create(SwipeMenu menu) {
		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x5A, 0x5A)));
		// set item title
		deleteItem.setTitle(R.string.delete);
		// set item width
		deleteItem.setWidth(DensityUtil.dpToPx(activity, 90.0F));
		// set item title fontsize
		deleteItem.setTitleSize(16);
		// set item title font color
		deleteItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(deleteItem);
	}
}
