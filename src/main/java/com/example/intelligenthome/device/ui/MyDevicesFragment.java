/*
 * Lists the devices of a single type, taken from the application's global device list, in a swipe
 * list whose rows offer edit and delete. The type arrives by broadcast through
 * MyDevicesDeviceIdReceiver. The list is refilled when the filter changes, when the device store
 * reports a matching device, and when the view is built. Each refill is posted as
 * RELOAD_DEVICES_CODE to the handler instead of running inline. Delete needs a valid session or
 * the admin password, and that dialog's success message on this handler opens the delete
 * confirmation.
 */
package com.example.intelligenthome.device.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import device.list.DeviceListAdapter;
import app.common.DeviceUtils;
import app.common.ClusterIds;
import app.events.DeviceListener;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragment;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.PullToRefreshSwipeListView;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.example.intelligenthome.view.dialog.DialogSetDeviceName;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;
import com.example.intelligenthome.view.swipemenu.SwipeMenuListView;
import com.fbee.zllctl.DeviceInfo;

import java.util.ArrayList;

/**
 * 修改设备信息UI
 */
public class MyDevicesFragment extends BaseFragment implements DeviceListener {

	PullToRefreshSwipeListView listView;
	DeviceListAdapter adapter;
	/**
	 * The adapter is given this same list object, so the list is refilled in place and then
	 * notifyDataSetChanged is called. Replacing the list would leave the adapter showing the old
	 * one.
	 */
	ArrayList<DeviceInfo> devices;
	/**
	 * RELOAD_DEVICES_CODE is both the handler message that refills the list and the request code
	 * for the lock screens, which onActivityResult checks.
	 */
	public static final int RELOAD_DEVICES_CODE = 101, REQUEST_CODE_OTHER = 102, MSG_PULL_REFRESH_DONE = 104;
	/**
	 * -1 means no filter has been set yet, and reloadDevices does nothing while it holds.
	 */
	private short deviceTypeFilter = -1;
	private TextView refreshText;
	/**
	 * One instance serves both the menu button and the refresh text; the listener tells them apart
	 * by view id.
	 */
	View.OnClickListener menuClickListener = new MyDevicesClickListener(this);


	@Override
	public int getLayoutId() {
		return R.layout.layout_my_devices;
	}

	@Override
	public void initViews(View view) {
		ImageView menuButton = ((ImageView) view.findViewById(R.id.btn_back));
		menuButton.setImageResource(R.drawable.btn_menu);
		menuButton.setOnClickListener(menuClickListener);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_PULL_REFRESH_DONE:
				// This ends the spinner 3 s after a pull, whether or not any devices have answered
				// by then.
				listView.onPullDownRefreshComplete();
				break;
			case DialogSetAdminPwd.MSG_SET_PWD_SUCESS:
				// msg.obj is the row position that the delete menu item gave to the password
				// dialog.
				showDeleteConfirm((Integer) msg.obj);
				break;
			case DialogSetDeviceName.MSG_SET_NAME_SUCESS:
				adapter.notifyDataSetChanged();
				break;
			case RELOAD_DEVICES_CODE:
				reloadDevices();
				break;
		}

	}

	public void setDeviceFilter(short id) {
		deviceTypeFilter = id;
		handler.sendEmptyMessage(RELOAD_DEVICES_CODE);
	}

	private boolean isSpecialDevice(DeviceInfo info) {
		// With either lock type as filter, door sensors also trigger a reload, though only exact
		// type matches get listed.
		return (deviceTypeFilter == ClusterIds.SMART_LOCK || deviceTypeFilter == ClusterIds.ELECTRONIC_LOCK)
				&& DeviceUtils.getDeviceType(info) == ClusterIds.DOOR_MAGNET;
	}

	@Override
	public void update(DeviceInfo info) {
		if (info != null && (DeviceUtils.getDeviceType(info) == deviceTypeFilter || isSpecialDevice(info)))
			handler.sendEmptyMessage(RELOAD_DEVICES_CODE);
	}

	@Override
	public void addOrRemoveNew(DeviceInfo info) {
		// Unlike update, a door sensor does not count here, so adding or removing one under a lock
		// filter causes no refill.
		if (info != null && DeviceUtils.getDeviceType(info) == deviceTypeFilter)
			handler.sendEmptyMessage(RELOAD_DEVICES_CODE);
	}

	private void reloadDevices() {
		if (deviceTypeFilter != -1) {
			// The list is cleared even when the global list is empty, which leaves no rows and the
			// old title. For example, filter 5 over devices of types 5, 7 and 5 leaves two rows
			// under type 5's title.
			devices.clear();
			if (BaseApplication.getInstance().deviceList.size() > 0) {
				for (DeviceInfo info : BaseApplication.getInstance().deviceList) {
					if (DeviceUtils.getDeviceType(info) == deviceTypeFilter)
						devices.add(info);
				}

				setTitle(DeviceUtils.getDeviceTypeName(deviceTypeFilter));
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initData(View view) {
		refreshText = (TextView) view.findViewById(R.id.tv_head_right);
		refreshText.setText("刷新");
		refreshText.setVisibility(View.VISIBLE);
		refreshText.setOnClickListener(menuClickListener);
	}

	@Override
	public void initListeners(View view) {
		devices = new ArrayList();
		listView = (PullToRefreshSwipeListView) view.findViewById(R.id.list);
		// Both pull directions are off, so the user cannot pull rows; MyDevicesClickListener
		// starts the refresh in code.
		listView.setPullRefreshEnabled(false);
		listView.setPullLoadEnabled(false);
		listView.setOnRefreshListener(new MyDevicesRefreshListener(this));

		SwipeMenuListView swipeListView = (SwipeMenuListView) listView.getRefreshableView();
		swipeListView.setDividerHeight(0);
		adapter = new DeviceListAdapter(activity, devices);
		swipeListView.setAdapter(adapter);
		swipeListView.setOnItemClickListener(new MyDevicesItemClickListener(this));

		// set creator
		swipeListView.setMenuCreator(new MyDevicesMenuCreator(this));

		// listen for menu item click events
		swipeListView.setOnMenuItemClickListener(new MyDevicesMenuItemClickListener(this));

		// These registrations are undone by removeDeviceListener and unregisterReceiver in
		// onDestroy.
		BaseApplication.getInstance().deviceStore.addDeviceListener(this);
		IntentFilter listFilter = new IntentFilter("android.intent.smt.slide.list.finish");
		// From Android 13 the receiver is registered as not exported, so only broadcasts from this
		// app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			activity.registerReceiver(listReceiver, listFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			activity.registerReceiver(listReceiver, listFilter);
		// The tab host re-creates this view on every return to the tab; the new list is refilled.
		handler.sendEmptyMessage(RELOAD_DEVICES_CODE);
	}

	/**
	 * Field initializers run at construction, so this receiver exists before initListeners
	 * registers it, even though it is declared further down.
	 */
	BroadcastReceiver listReceiver = new MyDevicesDeviceIdReceiver(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The lock screens return with this code. The list is only redrawn, not refilled, and
		// adapter is still null if the view was never built.
		if (requestCode == RELOAD_DEVICES_CODE && adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().deviceStore.removeDeviceListener(this);
		if (listReceiver != null) {
			activity.unregisterReceiver(listReceiver);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The filter survives recreation under "deviceId" and is read back in onActivityCreated.
		if (outState != null)
			outState.putShort("deviceId", deviceTypeFilter);
	}

	@Override
	public void onActivityCreated(Bundle inState) {
		super.onActivityCreated(inState);
		if (inState != null)
			deviceTypeFilter = inState.getShort("deviceId");

	}


	void showDeleteConfirm(int position) {
		CustDialog dialog = new CustDialog(activity);
		dialog.defSetContentTxt("确认是否删除设备");
		// Confirming passes the row position to DeleteDeviceListener; cancel has no listener.
		dialog.defSetCancelBtn("取消", null).defSetConfirmBtn("确认", new DeleteDeviceListener(this, position))
				.show();
	}

	public void showEditDialog(int position) {
		// position indexes devices and must be in range. The dialog gets this fragment's handler,
		// whose MSG_SET_NAME_SUCESS case redraws the list.
		new DialogSetDeviceName(activity, handler, devices.get(position)).show();
	}
}
