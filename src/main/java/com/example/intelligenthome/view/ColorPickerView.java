/*
 * onSizeChanged builds two gradient shaders for the current size, and onDraw paints a hue band
 * with a transparent-to-white wash over it. colorAt maps a point to HSV, with hue from x,
 * saturation from y and value at full. onTouchEvent reports that colour only on ACTION_UP.
 */
package com.example.intelligenthome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour palette drawn to the view's size: hue runs from left to right, saturation from full at
 * the top to none at the bottom. Lifting the finger reports the colour under it.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Seven stops spread evenly across the width, with red at both ends, so each step covers 60
	 * degrees of hue.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.RED };
	private final Paint huePaint = new Paint();
	private final Paint whitePaint = new Paint();
	private OnColorChangedListener listener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListenner(OnColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		// Transparent at the top leaves the hues at full saturation; white at the bottom washes
		// them out.
		whitePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), whitePaint);
	}

	/** The colour drawn at (x, y), for points inside the view. */
	int colorAt(float x, float y) {
		// Clamped to the view. On a 300 px wide view, x = 150 gives hue 180 (cyan), and x = 300
		// gives 360, which % 360 turns back into red. y = 0 gives saturation 1, and y = height
		// gives 0 (white).
		float hue = 360f * Math.max(0, Math.min(x, getWidth())) / getWidth();
		float sat = 1f - Math.max(0, Math.min(y, getHeight())) / getHeight();
		return Color.HSVToColor(new float[] { hue % 360f, sat, 1f });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Width and height must be positive because colorAt divides by them.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && getWidth() > 0
				&& getHeight() > 0)
			listener.onColorChanged(colorAt(event.getX(), event.getY()));
		// Returning true for every event keeps the gesture coming to this view up to ACTION_UP.
		return true;
	}
}
