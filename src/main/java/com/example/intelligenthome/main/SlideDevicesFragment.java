/*
 * Fills the slide menu's device list with one representative device per device type, sorted by
 * type name, and keeps it current by listening to the application's device store. Refreshes always
 * run through handleMessage via MSG_REFRESH_LIST. After the first refreshes settle, a single
 * broadcast announces the type of the first listed device, and no later announcement is ever sent.
 */
package com.example.intelligenthome.main;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragment;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.dslv.DragSortListView;
import com.fbee.zllctl.DeviceInfo;
import app.common.DeviceUtils;
import app.events.DeviceListener;
import ui.device.DeviceListAdapter;
import ui.device.DeviceDragController;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

public class SlideDevicesFragment extends BaseFragment implements DeviceListener {

	public static final int MSG_FINISH_SLIDE = 100;
	public static final int MSG_REFRESH_LIST = 101;

	private DragSortListView listView;
	private DeviceListAdapter adapter;

	/**
	 * True until MSG_FINISH_SLIDE fires once; after that, refreshes no longer schedule the finish
	 * broadcast.
	 */
	private boolean sendFinishEnabled = true;

	/**
	 * DeviceItemClickListener also reads this list and maps row position p to devices.get(p - 2);
	 * initListeners builds the adapter on it.
	 */
	ArrayList<DeviceInfo> devices;

	Collator collator = Collator.getInstance();

	@Override
	public int getLayoutId() {
		return R.layout.layout_slide_devices_list;
	}

	@Override
	public void initData(View view) {

	}

	@Override
	public void initListeners(View view) {
		// Relies on initViews having set listView first. Dragging is turned off, although the drop
		// listener and float view manager are still wired.
		devices = new ArrayList<DeviceInfo>();
		adapter = new DeviceListAdapter(activity, devices);
		listView.setDropListener(adapter);
		listView.setDragEnabled(false);
		DeviceDragController controller = new DeviceDragController(listView);
		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		listView.setAdapter(adapter);
		// The first fill goes through the handler rather than a direct call, and the store
		// listener is registered only after the list and adapter exist.
		handler.sendEmptyMessage(MSG_REFRESH_LIST);
		BaseApplication.getInstance().deviceStore.addDeviceListener(this);
	}

	public void refreshDeviceList() {
		devices.clear();
		ArrayList<DeviceInfo> deviceList = BaseApplication.getInstance().deviceList;
		// keep one device per device type
		for (DeviceInfo deviceInfo : deviceList) {
			// A linear scan looks for an entry of the same type, so the first device of each type
			// in store order wins. Types A, B, A give two entries, with A taken from the first
			// device.
			int i = 0;
			for (; i < devices.size(); i++) {
				if (DeviceUtils.getDeviceType(devices.get(i)) == DeviceUtils.getDeviceType(deviceInfo)) {
					break;
				}
			}
			if (i >= devices.size()) {
				devices.add(deviceInfo);
			}
		}
		// Sorting happens after the duplicates are removed, so the list shows type names in
		// collation order.
		Collections.sort(devices, new DeviceNameComparator(this));
		if (sendFinishEnabled) {
			// Every refresh within 800 ms pushes the finish message back, so a burst of updates
			// yields one broadcast 800 ms after the last refresh.
			handler.removeMessages(MSG_FINISH_SLIDE);
			handler.sendEmptyMessageDelayed(MSG_FINISH_SLIDE, 800);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initViews(View view) {
		this.listView = ((DragSortListView) view.findViewById(R.id.list));
		this.listView.setOnItemClickListener(new DeviceItemClickListener(this));
		this.listView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_FINISH_SLIDE:
			handler.removeMessages(MSG_FINISH_SLIDE);
			// Clearing the flag blocks any further scheduling; if the list is empty at this
			// moment, nothing is sent at all.
			sendFinishEnabled = false;
			if (devices.size() > 0) {
				activity.sendBroadcast(new Intent("android.intent.smt.slide.list.finish").putExtra("deviceId",
						DeviceUtils.getDeviceType(devices.get(0))));
			}
			break;
		case MSG_REFRESH_LIST:
			refreshDeviceList();
			break;
		}
	}

	@Override
	public void update(DeviceInfo deviceInfo) {

	}

	@Override
	public void addOrRemoveNew(DeviceInfo deviceInfo) {
		// Any add or remove triggers a full rebuild through MSG_REFRESH_LIST, while update()
		// ignores changes to a single device.
		Message msg = handler.obtainMessage();
		msg.what = MSG_REFRESH_LIST;
		handler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().deviceStore.removeDeviceListener(this);
	}
}
