/*
 * Measures every row the adapter gives and fixes the list's layout height to their sum, so the
 * list itself never needs to scroll.
 */
package com.example.intelligenthome.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtil {

	/**
	 * Sets a list's height to that of all its rows and dividers, so a list inside a ScrollView
	 * shows every row.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh, with no view to reuse, and measured with no width or height
			// limit.
			View row = adapter.getView(i, null, listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Dividers go only between rows: 3 rows of 50 px with 1 px dividers give 152.
			height += row.getMeasuredHeight() + (i > 0 ? listView.getDividerHeight() : 0);
		}
		// getLayoutParams is null until the list has a parent, so call this only after the list is
		// in the layout.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height;
		listView.setLayoutParams(params);
	}
}
