/*
 * Keeps TaskListAdapter's checkedIds in step with a row's checkbox, adding or removing the uId of
 * the SenceData at the bound position.
 */
package app.scene;

import android.widget.CompoundButton;

import com.fbee.zllctl.SenceData;

class TaskCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final TaskListAdapter adapter;
	private final int position;

	TaskCheckedChangeListener(final TaskListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		if (isChecked) {
			// The contains test keeps a uId from being added twice.
			if (!adapter.checkedIds.contains(((SenceData) adapter.data.get(position)).getuId())) {
				adapter.checkedIds.add(((SenceData) adapter.data.get(position)).getuId());
			}
		} else {
			// The Integer cast makes Java call remove(Object) and delete by value. Without it,
			// remove(int) would delete by index, so uId 5 in [5, 9] would throw.
			adapter.checkedIds.remove((Integer) ((SenceData) adapter.data.get(position)).getuId());
		}
	}

}
