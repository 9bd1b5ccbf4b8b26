package util;

import android.content.Context;

/**
 * Converts between dp and pixels with the display's density.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Height that keeps the source's aspect ratio at the target width.
	 */
	public static float getScaledHeight(int srcWidth, int srcHeight, int targetWidth) {
		return targetWidth * srcHeight / (float) srcWidth;
	}
}
