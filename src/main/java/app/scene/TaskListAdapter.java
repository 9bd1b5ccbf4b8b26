/*
 * Lists SenceData tasks; each row shows a device name and icon, a selection checkbox and an on/off
 * switch. Selection is kept by uId in checkedIds rather than by row, and the switch state lives in
 * each item's data1. getView restores both on every bind. Row taps, checkbox ticks and switch
 * flips go through TaskClickListener, TaskCheckedChangeListener and TaskSwitchListener, which
 * reach back into the package-visible fields.
 */
package app.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DeviceUtils;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.fbee.zllctl.SenceData;

import java.util.ArrayList;

public class TaskListAdapter extends BaseAdapter {

	private BaseFragmentActivity activity;
	ArrayList data;
	/**
	 * Holds the uIds of selected items. It is created empty in the constructor and shared with the
	 * listeners, and getCheckedIds returns this same list.
	 */
	ArrayList<Integer> checkedIds;
	/**
	 * May be null; TaskClickListener checks for null before calling it.
	 */
	TaskItemCheckListener listener;


	/**
	 * Child views of one row, stored as the row's tag; TaskClickListener reads it back from the
	 * tapped view.
	 */
	class TaskViewHolder {
		public CheckBox checkBox;
		public CheckBox switchBox;
		public TextView name;
		public ImageView icon;
	}


	public interface TaskItemCheckListener {
		public void onItemChecked(int position, boolean checked);
	}

	public TaskListAdapter(BaseFragmentActivity activity, ArrayList data, TaskItemCheckListener listener) {

		this.activity = activity;
		this.data = data;
		checkedIds = new ArrayList<Integer>();
		this.listener = listener;
	}

	public ArrayList<Integer> getCheckedIds() {
		return checkedIds;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_task, null);
			holder = new TaskViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.switchBox = (CheckBox) convertView.findViewById(R.id.cb_switch);
			holder.name = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);

			convertView.setTag(holder);

		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		// Set again on each bind because a recycled row may now stand for another position.
		convertView.setOnClickListener(new TaskClickListener(this, position));

		SenceData senceData = (SenceData) data.get(position);
		holder.name.setText(senceData.getDeviceName());
		holder.icon.setImageResource(DeviceUtils.getDeviceImageRes(senceData.getDeviceId()));

		// A recycled row still holds the listeners of its earlier item; they must not hear this bind.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.switchBox.setOnCheckedChangeListener(null);
		// The checked state comes from checkedIds, so it follows the item by uId however rows are
		// reused.
		if (checkedIds.contains(senceData.getuId())) { // 从checkedIds判断显示哪个item的选中的
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// Attached only after setChecked, so restoring the state does not change checkedIds.
		holder.checkBox.setOnCheckedChangeListener(new TaskCheckedChangeListener(this, position));

		// A data1 of 0 means off and any other value means on. The name and icon then take the
		// matching selected state.
		if (senceData.getData1() == 0) {
			holder.switchBox.setChecked(false);
		} else {
			holder.switchBox.setChecked(true);
		}
		holder.name.setSelected(holder.switchBox.isChecked());
		holder.icon.setSelected(holder.switchBox.isChecked());
		// Attached after setChecked, so restoring the switch does not write data1 back.
		holder.switchBox.setOnCheckedChangeListener(new TaskSwitchListener(this, holder, position));

		return convertView;
	}



}
