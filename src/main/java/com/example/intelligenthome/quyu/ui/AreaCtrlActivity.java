/*
 * Shows the devices of one area (group), chosen by the "groupId" extra, and offers buttons that
 * switch the whole group on or off. Device-store and group-store callbacks are turned into
 * mHandler messages, so the list refreshes only for the shown group or its member devices. A
 * background GroupMemberLoader requests the group's members when the screen opens. The listeners
 * are added in initData and removed in onDestroy.
 */
package com.example.intelligenthome.quyu.ui;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import adapter.DeviceControlAdapter;
import app.events.DeviceListener;
import app.events.GroupListener;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.GroupInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class AreaCtrlActivity extends BaseFragmentActivity implements
		View.OnClickListener, DeviceListener, GroupListener {
	/**
	 * Stays null when the extra is missing or no group has that id; in that case no adapter,
	 * listener or loader is set up.
	 */
	GroupInfo group;
	private DeviceControlAdapter adapter;
	/**
	 * This is the group's own dinfoList, so the state changes made in onClick go straight into the
	 * group's device objects.
	 */
	private ArrayList deviceList;
	public static final int MSG_GROUP_UPDATE = 101;
	public static final int MSG_DEVICE_UPDATE = 102;

	@Override
	protected int initLayoutId() {
		return R.layout.activity_area_ctrl;
	}

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case MSG_GROUP_UPDATE:
			if (msg.obj != null) {
				GroupInfo info = (GroupInfo) msg.obj;
				// Updates for other groups are ignored.
				if (group != null && group.getGroupId() == info.getGroupId()) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case MSG_DEVICE_UPDATE:
			if (msg.obj != null) {
				DeviceInfo d = (DeviceInfo) msg.obj;
				boolean exist = false;
				// The devices are matched by UId with a linear scan: an update for UId 7 refreshes
				// the list only if a listed member also has UId 7.
				Iterator iterator = deviceList.iterator();
				while (iterator.hasNext()) {
					DeviceInfo member = (DeviceInfo) iterator.next();
					if (d.getUId() == member.getUId()) {
						exist = true;
						break;
					}
				}
				if (exist) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	protected void initUi() {
		((Button) findViewById(R.id.btn_open_all)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_close_all)).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("groupId")) {
			short id = getIntent().getExtras().getShort("groupId");
			group = BaseApplication.getInstance().getGroupInfo(id);
		}
		if (group != null) {
			setPageTitle(group.getGroupName());
			deviceList = group.dinfoList;
			adapter = new DeviceControlAdapter(getApplicationContext(),
					deviceList);
			((ListView) findViewById(R.id.listView)).setAdapter(adapter);
			// The listeners are registered only when the group was found, so deviceList and
			// adapter are already set when handler messages arrive.
			BaseApplication.getInstance().deviceStore.addDeviceListener(this);
			BaseApplication.getInstance().groupStore.addGroupListener(this);

			new Thread(new GroupMemberLoader(this)).start();
		}
	}

	@Override
	public void update(DeviceInfo device) {
		// The callback is posted to mHandler, so the adapter is only touched on the handler's
		// thread.
		Message msg = mHandler.obtainMessage();
		msg.obj = device;
		msg.what = MSG_DEVICE_UPDATE;
		mHandler.sendMessage(msg);
	}

	@Override
	public void addOrRemoveNew(DeviceInfo device) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_head_right:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_open_all:
			if (group != null) {
				// The group command goes out first, then the state is mirrored locally so the list
				// updates at once; devices whose status is not positive keep their old state.
				BaseApplication.getInstance().getSerial()
						.setGroupState(group.getGroupId(), (byte) 1);
				if (deviceList != null) {
					for (DeviceInfo deviceInfo : (ArrayList<DeviceInfo>) deviceList) {
						if (deviceInfo.getDeviceStatus() > 0) {
							deviceInfo.setDeviceState((byte) 1);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_close_all:
			if (group != null) {
				BaseApplication.getInstance().getSerial()
						.setGroupState(group.getGroupId(), (byte) 0);

				if (deviceList != null) {
					for (DeviceInfo deviceInfo : (ArrayList<DeviceInfo>) deviceList) {
						if (deviceInfo.getDeviceStatus() > 0) {
							deviceInfo.setDeviceState((byte) 0);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listeners stops the stores from posting to this activity after it is
		// destroyed.
		BaseApplication.getInstance().groupStore.removeGroupListener(this);
		BaseApplication.getInstance().deviceStore.removeDeviceListener(this);
	}

	@Override
	public void onGroupUpdated(GroupInfo group) {
		Message msg = mHandler.obtainMessage();
		msg.obj = group;
		msg.what = MSG_GROUP_UPDATE;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void initListener() {
	}
}
