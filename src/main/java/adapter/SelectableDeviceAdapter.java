/*
 * Lists devices with a checkbox each so the user can pick several. Picked devices are tracked by
 * UId in selectedUIds. Each bind attaches an ItemClickListener to the row and a
 * CheckedChangeListener to the checkbox, and these listeners update the selection and redraw the
 * list. The checked mark on the name reflects device state and is separate from the checkbox
 * selection.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.fbee.zllctl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.DeviceUtils;

public class SelectableDeviceAdapter extends BaseAdapter {
	List devices;
	/**
	 * Holds boxed Integer UIds; package access lets both listeners read and change it directly.
	 */
	ArrayList selectedUIds;
	private BaseFragmentActivity activity;
	/**
	 * Returns the live list rather than a copy, so any change a caller makes also changes this
	 * adapter's selection.
	 */
	public ArrayList getSelectedIds() {
		return selectedUIds;
	}
	
	public SelectableDeviceAdapter(BaseFragmentActivity activity, List devices) {
		this.activity=activity;
		this.devices = devices;
		this.selectedUIds = new ArrayList();
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, this has no null check, so the device list must not be null.
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static final class SelectableDeviceViewHolder {
		CheckedTextView name;
		CheckBox checkBox;

		private SelectableDeviceViewHolder() {}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableDeviceViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.list_item_area_device, null);
			holder = new SelectableDeviceViewHolder();
			holder.name = (CheckedTextView) convertView
					.findViewById(R.id.tv_device);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_open);
			holder.checkBox.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (SelectableDeviceViewHolder) convertView.getTag();
		}
		DeviceInfo deviceInfo = (DeviceInfo) getItem(position);
		holder.name.setText(deviceInfo.getDeviceName());
		int res = DeviceUtils.getDeviceImageRes(deviceInfo);
		if (res == 0) {
			res = R.drawable.pic_bg;
		}
		holder.name
				.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
		holder.name.setChecked(deviceInfo.getDeviceState() == 0 ? false
				: true);
		convertView.setOnClickListener(new ItemClickListener(this));
		// Detach a recycled row's listener so setChecked does not change another item's selection
		holder.checkBox.setOnCheckedChangeListener(null);
		// The UId is autoboxed here, so contains matches it by value.
		if (selectedUIds.contains(deviceInfo.getUId())) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		holder.checkBox
				.setOnCheckedChangeListener(new CheckedChangeListener(
						this, position));
		return convertView;
	}
}
