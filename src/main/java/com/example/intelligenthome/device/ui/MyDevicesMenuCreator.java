/*
 * Builds the two swipe actions behind each device row: a grey edit item followed by a red delete
 * item. Each is 90 dp wide, with white titles at size 16.
 */
package com.example.intelligenthome.device.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import util.DensityUtil;

import com.example.intelligenthome.R;
import com.example.intelligenthome.view.swipemenu.SwipeMenu;
import com.example.intelligenthome.view.swipemenu.SwipeMenuCreator;
import com.example.intelligenthome.view.swipemenu.SwipeMenuItem;

/**
 * 滑动删除Item
 */
class MyDevicesMenuCreator implements SwipeMenuCreator {

	final MyDevicesFragment fragment;

	MyDevicesMenuCreator(MyDevicesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		// create "edit" item
		SwipeMenuItem editItem = new SwipeMenuItem(fragment.getActivity().getApplicationContext());
		editItem.setBackground(new ColorDrawable(Color.rgb(190, 190, 193)));
		editItem.setTitle(R.string.edit);
		// The width is converted from 90 dp to pixels for this screen's density, so the item looks
		// the same size on every display.
		editItem.setWidth(DensityUtil.dpToPx(fragment.activity, 90.0F));
		editItem.setTitleSize(16);
		editItem.setTitleColor(Color.WHITE);
		// MyDevicesMenuItemClickListener treats index 0 as edit and index 1 as delete, which
		// matches the order of these addMenuItem calls; swapping the calls would swap the actions.
		menu.addMenuItem(editItem);

		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity().getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 90, 90)));
		deleteItem.setTitle(R.string.delete);
		deleteItem.setWidth(DensityUtil.dpToPx(fragment.activity, 90.0F));
		deleteItem.setTitleSize(16);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
}
