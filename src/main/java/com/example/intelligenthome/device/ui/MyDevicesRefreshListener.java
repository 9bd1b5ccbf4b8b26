/*
 * Runs the fragment's pull-down refresh. It empties both the shown list and the global device
 * list, asks the serial object for devices, and ends the spinner after 3 s.
 */
package com.example.intelligenthome.device.ui;

import com.example.intelligenthome.BaseApplication;
import com.normal.mobile.sdk.view.pulltorefresh.PullToRefreshBase;

class MyDevicesRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final MyDevicesFragment fragment;

	MyDevicesRefreshListener(MyDevicesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		fragment.devices.clear();
		fragment.adapter.notifyDataSetChanged();
		// The global list is emptied before getDevices so that the devices that answer refill it
		// without duplicates.
		BaseApplication.getInstance().deviceList.clear();
		BaseApplication.getInstance().getSerial().getDevices();
		// The delay is fixed, so completion does not wait for any device reply.
		fragment.handler.sendEmptyMessageDelayed(MyDevicesFragment.MSG_PULL_REFRESH_DONE, 3000L);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
}
