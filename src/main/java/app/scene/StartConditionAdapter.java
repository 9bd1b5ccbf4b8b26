/*
 * Single-choice list of start conditions: each row is a CheckedTextView showing a
 * DeviceActionItem's remark, checked only at selectedIndex. A tap goes to
 * StartConditionClickListener, which updates selectedIndex, redraws the list and reports the
 * position to SceneEditActivity.
 */
package app.scene;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import app.device.state.DeviceActionItem;

import com.example.intelligenthome.R;
import com.example.intelligenthome.changjing.ui.SceneEditActivity;

import java.util.ArrayList;

public class StartConditionAdapter extends BaseAdapter {

	private ArrayList items;
	/**
	 * Package-visible so StartConditionClickListener can call back into the activity.
	 */
	SceneEditActivity activity;
	/**
	 * Starts at 0, so the first row shows checked before any tap; StartConditionClickListener
	 * writes this field directly.
	 */
	int selectedIndex = 0;

	public StartConditionAdapter(SceneEditActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_item_start_condition, null);
		}
		// The root of list_item_start_condition must be a CheckedTextView for this cast to work.
		CheckedTextView checkedText = (CheckedTextView) convertView;
		checkedText.setText(((DeviceActionItem) items.get(position)).remark);
		// A fresh listener is set on each bind, since a recycled row may now stand for a different
		// position.
		checkedText.setOnClickListener(new StartConditionClickListener(this, position));

		if (selectedIndex == position) {
			checkedText.setChecked(true);
		} else {
			checkedText.setChecked(false);
		}

		return convertView;
	}

}
