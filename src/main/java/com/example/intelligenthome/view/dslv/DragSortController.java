package com.example.intelligenthome.view.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Touch listener and float-view maker of a DragSortListView: it finds the row whose drag handle
 * is touched and pictures that row. The app keeps dragging off, so touches pass on to the list.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

	private final DragSortListView listView;
	private final int dragHandleId;

	/**
	 * @param dragInitMode when a drag would start (2: on a long press)
	 * @param removeMode how a row would be removed; rows are never removed here
	 */
	public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
		this.listView = listView;
		this.dragHandleId = dragHandleId;
	}

	public void setRemoveEnabled(boolean enabled) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return false;
	}

	/**
	 * The row to lift for this touch, or -1 for none.
	 */
	public int startDragPosition(MotionEvent ev) {
		return dragHandleHitPosition(ev);
	}

	/**
	 * The row whose drag handle is under the touch, or -1.
	 */
	public int dragHandleHitPosition(MotionEvent ev) {
		int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position == AdapterView.INVALID_POSITION) {
			return -1;
		}
		View handle = listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(dragHandleId);
		Rect rect = new Rect();
		if (handle != null && handle.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
			return position;
		}
		return -1;
	}

	@Override
	public View onCreateFloatView(int position) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		Bitmap picture = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(picture));
		ImageView floatView = new ImageView(listView.getContext());
		floatView.setImageBitmap(picture);
		return floatView;
	}

	@Override
	public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
	}
}
