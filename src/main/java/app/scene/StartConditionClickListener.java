/*
 * Handles a tap on a start-condition row by making it the adapter's single selection and telling
 * the activity.
 */
package app.scene;

import android.view.View;
import android.widget.CheckedTextView;

class StartConditionClickListener implements View.OnClickListener {
	final StartConditionAdapter adapter;
	private final int position;


	StartConditionClickListener(final StartConditionAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		((CheckedTextView) v).setChecked(true);
		adapter.selectedIndex = position;
		adapter.notifyDataSetChanged();
		// Runs after the adapter update, so the activity already sees the new selectedIndex.
		adapter.activity.onTaskItemClick(position);
	}

}
