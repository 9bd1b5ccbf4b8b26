package com.example.intelligenthome.view.dslv;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows a DragSortController would move. The app keeps dragging off, so it lists its
 * rows as a plain ListView and the drag settings below are not kept.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface FloatViewManager {
		View onCreateFloatView(int position);

		void onDragFloatView(View floatView, Point floatPoint, Point touchPoint);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
	}

	public void setFloatViewManager(FloatViewManager manager) {
	}

	public void setDragEnabled(boolean enabled) {
	}
}
