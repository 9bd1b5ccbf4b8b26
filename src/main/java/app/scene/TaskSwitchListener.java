/*
 * Applies a task row's switch. It mirrors the switch state as the selected state of the row's name
 * and icon, and stores it in the item's data1 as 1 for on and 0 for off.
 */
package app.scene;

import android.widget.CompoundButton;

import com.fbee.zllctl.SenceData;

class TaskSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final TaskListAdapter adapter;
	/**
	 * Holder captured at bind time; its views are the ones updated.
	 */
	private final TaskListAdapter.TaskViewHolder holder;
	private final int position;

	TaskSwitchListener(final TaskListAdapter adapter, final TaskListAdapter.TaskViewHolder holder, final int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		holder.name.setSelected(isChecked);
		holder.icon.setSelected(isChecked);
		if (isChecked) {
			((SenceData) adapter.data.get(position)).setData1((byte) 1);
		} else {
			((SenceData) adapter.data.get(position)).setData1((byte) 0);
		}
	}

}
