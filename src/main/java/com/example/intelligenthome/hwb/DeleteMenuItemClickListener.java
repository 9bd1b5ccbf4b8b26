/*
 * Deletes a device when its swipe delete item is tapped: the row leaves the activity's list, the
 * whole list is saved for the uid, and the list view is refreshed.
 */
package com.example.intelligenthome.hwb;

import com.example.intelligenthome.view.swipemenu.SwipeMenu;
import com.example.intelligenthome.view.swipemenu.SwipeMenuListView;

import model.GroupDeviceStore;

class DeleteMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	final HwbControledDevicesActivity activity;

	DeleteMenuItemClickListener(HwbControledDevicesActivity hwbControledDevicesActivity) {
		activity = hwbControledDevicesActivity;
	}

	@Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index){
		case 0:
			if (activity.devices != null) {
				// Removal comes before the save, so the stored copy no longer holds the device.
				activity.devices.remove(position);
				GroupDeviceStore.saveGroupDevices(activity.devices, activity.uid);
				activity.adapter.notifyDataSetChanged();
			}
			break;

		}
		return true;
	}
}
