package app.scene;

import android.view.View;

/**
 * Toggles a task row's checkbox when the whole row is tapped, then reports the new state to the
 * adapter's listener.
 */
class TaskClickListener implements View.OnClickListener {
	final TaskListAdapter adapter;
	private final int position;

	TaskClickListener(final TaskListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		final TaskListAdapter.TaskViewHolder holder = (TaskListAdapter.TaskViewHolder) v.getTag();
		// The tag is the TaskViewHolder set in getView. The toggle fires
		// TaskCheckedChangeListener, which updates checkedIds.
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
		adapter.notifyDataSetChanged();

		// The listener may be null; it gets the state after the toggle.
		if (adapter.listener != null) {
			adapter.listener.onItemChecked(position, holder.checkBox.isChecked());
		}
	}

}
