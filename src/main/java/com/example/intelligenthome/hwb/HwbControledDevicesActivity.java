/*
 * Shows the devices stored for one group uid in a swipeable list. initData wires row taps, the
 * delete swipe menu and its handler onto the list, then loads the stored devices; the header
 * button opens the add screen. The adapter reads the devices field on every call, so editing or
 * replacing that list and then notifying the adapter is all it takes to update the rows.
 */
package com.example.intelligenthome.hwb;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.view.swipemenu.SwipeMenuListView;

import java.util.ArrayList;

import model.Device;
import model.GroupDeviceStore;

/**
 * 已管理的设备
 */
public class HwbControledDevicesActivity extends BaseFragmentActivity {

	public static final int			REQUEST_ADD_DEVICE	= 201;

	int								uid;
	DeviceAdapter					adapter;
	ArrayList<Device>	 			devices;

	@Override public void handleDefMessage(Message msg) {
	}

	@Override protected void initData() {
		// The launching intent must carry extras with uid; with no extras getExtras() returns null
		// and this line throws.
		uid = getIntent().getExtras().getInt("uid");
		setPageTitle(getIntent().getExtras().getString("name"));
		devices = new ArrayList<Device>();
		adapter = new DeviceAdapter();
		SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DeviceClickListener(this));
		listView.setMenuCreator(new DeleteMenuCreator(this));
		listView.setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));
		reloadDevices();
	}

	@Override protected int initLayoutId() {
		return R.layout.activity_notice_list;
	}

	@Override protected void initListener() {
		setHeadRightTxt("新增", new AddDeviceClickListener(this));
	}

	@Override protected void initUi() {
	}

	private void reloadDevices() {
		// The field is replaced rather than refilled; the adapter sees the new list because it
		// reads the field on each call.
		devices = GroupDeviceStore.loadGroupDevices(uid);
		adapter.notifyDataSetChanged();
	}

	class DeviceAdapter extends BaseAdapter {

		private DeviceAdapter() {
		}

		@Override public int getCount() {
			return devices.size();
		}

		@Override public Object getItem(int position) {
			return devices.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused; the holder kept in the tag spares a
			// findViewById on each redraw.
			if (convertView == null) {
				convertView = LayoutInflater.from(HwbControledDevicesActivity.this).inflate(
						R.layout.list_item_hwb_group_device, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(devices.get(position).getName());
			return convertView;

		}

		class ViewHolder {
			TextView	title;
		}

	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the add screen reloads; a cancelled add leaves the list as it was.
		switch (resultCode){
		case RESULT_OK:
			switch (requestCode){
			case REQUEST_ADD_DEVICE:
				reloadDevices();
				break;
			
			}
			break;
		}

	}

}
