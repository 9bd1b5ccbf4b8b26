/*
 * Once Universal Image Loader finishes loading, sets an ImageView's height from the bitmap's size
 * and a fixed target width; the other three callbacks do nothing.
 */
package app.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import util.DensityUtil;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ScaledHeightListener implements ImageLoadingListener {
	private final int targetWidth;


	ScaledHeightListener(final int targetWidth) {
		this.targetWidth = targetWidth;
	}

	@Override
	public void onLoadingStarted(final String url, final View view) {

	}

	@Override
	public void onLoadingFailed(final String url, final View view, final FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(final String url, final View view, final Bitmap loadedImage) {
		// DensityUtil computes the height from the bitmap's own width and height together with
		// targetWidth.
		final float scaledHeight = DensityUtil.getScaledHeight(
				loadedImage.getWidth(),
				loadedImage.getHeight(),
				targetWidth);
		// The view must already have layout params, or this throws. Only the height is changed;
		// the width stays as laid out.
		final LayoutParams imageViewLayoutParams = view.getLayoutParams();
		// The cast drops the fraction, so 240.7 becomes 240.
		imageViewLayoutParams.height = (int) scaledHeight;
		((ImageView) view).setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(final String url, final View view) {

	}

}
