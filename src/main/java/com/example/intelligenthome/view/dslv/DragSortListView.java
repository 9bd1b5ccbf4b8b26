package com.example.intelligenthome.view.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows can be moved by a drag while drag is enabled: the float view made by the
 * FloatViewManager follows the finger and the DropListener gets both rows on release. With drag
 * disabled it is a plain ListView.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface FloatViewManager {
		View onCreateFloatView(int position);

		void onDragFloatView(View floatView, Point floatPoint, Point touchPoint);
	}

	private DropListener dropListener;
	private FloatViewManager floatViewManager;
	private boolean dragEnabled = true;
	private View floatView;
	private int dragFrom;
	private int touchOffsetY;
	private final Point floatPoint = new Point();
	private final Point touchPoint = new Point();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	public void setFloatViewManager(FloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/**
	 * Lifts the row at position; touchY is where the finger holds it.
	 */
	public boolean startDrag(int position, int touchY) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!dragEnabled || floatViewManager == null || floatView != null || row == null) {
			return false;
		}
		floatView = floatViewManager.onCreateFloatView(position);
		if (floatView == null) {
			return false;
		}
		dragFrom = position;
		touchOffsetY = touchY - row.getTop();
		floatPoint.set(0, row.getTop());
		layoutFloatView();
		return true;
	}

	private void layoutFloatView() {
		ViewGroup.LayoutParams lp = floatView.getLayoutParams();
		int height = lp != null && lp.height > 0 ? lp.height : floatView.getMeasuredHeight();
		floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		floatView.layout(0, 0, getWidth(), height);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return floatView != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (floatView == null) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			touchPoint.set(x, y);
			floatPoint.set(0, y - touchOffsetY);
			floatViewManager.onDragFloatView(floatView, floatPoint, touchPoint);
			layoutFloatView();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int to = pointToPosition(x, y);
			boolean dropped = ev.getActionMasked() == MotionEvent.ACTION_UP;
			floatView = null;
			invalidate();
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(ev);
			if (dropped && to != INVALID_POSITION && dropListener != null) {
				dropListener.drop(dragFrom, to);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			canvas.translate(floatPoint.x, floatPoint.y);
			floatView.draw(canvas);
			canvas.restore();
		}
	}
}
