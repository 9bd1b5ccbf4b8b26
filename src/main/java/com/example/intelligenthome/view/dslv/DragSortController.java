package com.example.intelligenthome.view.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Touch listener of a DragSortListView: a touch on a row's drag handle lifts that row, on touch
 * down (mode 0) or on a long press (mode 2); the float view is a picture of the row.
 */
public class DragSortController extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener, DragSortListView.FloatViewManager {

	private static final int ON_DOWN = 0;
	private static final int ON_LONG_PRESS = 2;

	private final DragSortListView listView;
	private final int dragHandleId;
	private final int dragInitMode;
	private final GestureDetector detector;

	/**
	 * @param removeMode how a row would be removed; rows are never removed here
	 */
	public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
		this.listView = listView;
		this.dragHandleId = dragHandleId;
		this.dragInitMode = dragInitMode;
		detector = new GestureDetector(listView.getContext(), this);
	}

	/**
	 * Rows are never removed by a drag here, so there is nothing to switch.
	 */
	public void setRemoveEnabled(boolean enabled) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (listView.isDragEnabled()) {
			detector.onTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (dragInitMode == ON_DOWN) {
			startDrag(e);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (dragInitMode == ON_LONG_PRESS) {
			startDrag(e);
		}
	}

	private void startDrag(MotionEvent e) {
		int position = startDragPosition(e);
		if (position >= 0) {
			listView.startDrag(position, (int) e.getY());
		}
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
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		View handle = row.findViewById(dragHandleId);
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
		floatView.setScaleType(ImageView.ScaleType.FIT_XY);
		floatView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row.getHeight()));
		return floatView;
	}

	@Override
	public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
	}
}
