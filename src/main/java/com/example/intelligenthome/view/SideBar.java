/*
 * setTextView and setListView must both be called before the first touch, since onTouchEvent uses
 * them without null checks. Any adapter set on the list must implement SectionIndexer.
 */
package com.example.intelligenthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母索引条：竖排 A-Z，触摸时在 TextView 中显示字母，并把列表跳到该字母的第一项
 */
public class SideBar extends View {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textView;
	private ListView listView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp: scaledDensity follows the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override protected void onDraw(Canvas canvas) {
		float h = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			// Each baseline sits a quarter slot above the bottom of its slot. On a 520 px view
			// each slot is 20 px, and A's baseline is at 15.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * (i + 1) - h / 4, paint);
		}
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			textView.setVisibility(View.GONE);
			return true;
		}
		// On a 520 px view, y = 95 gives 95 * 26 / 520 = 4, which is E. Touches above or below the
		// bar clamp to A or Z, and max(..., 1) avoids dividing by zero before layout.
		int i = (int) (event.getY() * LETTERS.length() / Math.max(getHeight(), 1));
		char letter = LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, i)));
		textView.setText(String.valueOf(letter));
		textView.setVisibility(View.VISIBLE);
		// The brands load after the bar is set up, so the list may have no adapter yet.
		if (listView.getAdapter() != null) {
			// The letter is passed as its char code, so getPositionForSection receives 65 for A.
			int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(letter);
			// -1 means no row for that letter, and the list stays where it is.
			if (position != -1) {
				listView.setSelection(position);
			}
		}
		return true;
	}
}
