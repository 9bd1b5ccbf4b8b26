/*
 * Shows a mixed list in which String items become section headers and every other item becomes a
 * device row. A device row shows the device's type name, its image and a checked mark when its
 * state is non-zero. getView chooses its branch by view type. Reporting two view types lets the
 * list recycle headers and device rows separately, so each convertView matches the branch that
 * receives it.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.example.intelligenthome.R;
import com.fbee.zllctl.DeviceInfo;

import java.util.List;

import app.common.DeviceUtils;

public class GroupDeviceAdapter extends BaseAdapter {

	private Context context;
	private List items;

	private static final int TYPE_GROUP = 0;
	private static final int TYPE_DEVICE = 1;
	private static final int TYPE_EXTRA = 2;

	public GroupDeviceAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any item that is not a String is typed as a device and is cast to DeviceInfo in getView.
		return (getItem(position) instanceof String) ? TYPE_GROUP : TYPE_DEVICE;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType can return; the list view keeps one recycle pool
		// per type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_GROUP: {
			View rootView = convertView;
			if (rootView == null) {
				rootView = View
						.inflate(context,
								R.layout.list_item_area_device_group, null);
			}
			// The header layout's root is itself the TextView, so it is cast directly and needs no
			// holder.
			String groupName = (String) (getItem(position));
			((TextView) rootView).setText(groupName);
			convertView = rootView;
		}
			break;
		case TYPE_DEVICE: {
			DeviceItemViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.list_item_area_device, null);
				holder = new DeviceItemViewHolder();
				holder.name = (CheckedTextView) convertView
						.findViewById(R.id.tv_device);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_open);
				convertView.setTag(holder);
			} else {
				holder = (DeviceItemViewHolder) convertView.getTag();
			}
			DeviceInfo deviceInfo = (DeviceInfo) getItem(position);
			holder.name.setText(DeviceUtils.getDeviceTypeName(deviceInfo));
			int res = DeviceUtils.getDeviceImageRes(deviceInfo);
			// A zero resource id means no image is known for this device, so pic_bg is drawn
			// instead.
			if (res == 0) {
				res = R.drawable.pic_bg;
			}
			holder.name.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
			// Any non-zero state counts as checked; for example, state 1 and state 2 both show the
			// mark.
			holder.name.setChecked(deviceInfo.getDeviceState() == 0 ? false
					: true);
			break;
		}
		default:
			break;
		}
		return convertView;
	}

	private static final class DeviceItemViewHolder {
		CheckedTextView name;
		CheckBox checkBox;
	}
}
