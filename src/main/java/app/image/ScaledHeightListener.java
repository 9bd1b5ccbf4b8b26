package app.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import app.util.DensityUtil;

import bj.b_2;
import bj.d_2;

class ScaledHeightListener implements d_2 {
	private final int targetWidth;


	ScaledHeightListener(final int targetWidth) {
		this.targetWidth = targetWidth;
	}

	@Override
	public void a(final String url, final View view) {

	}

	@Override
	public void a(final String url, final View view, final b_2 failReason) {

	}

	@Override
	public void a(final String url, final View view, final Bitmap loadedImage) {
		// Only this callback has a body; the other three do nothing. The view must be an
		// ImageView, and its existing layout params are changed in place.
		final float scaledHeight = DensityUtil.getScaledHeight(
				loadedImage.getWidth(),
				loadedImage.getHeight(),
				targetWidth);
		final LayoutParams imageViewLayoutParams = view.getLayoutParams();
		// The float height is truncated, not rounded.
		imageViewLayoutParams.height = (int) scaledHeight;
		((ImageView) view).setImageBitmap(loadedImage);
	}

	@Override
	public void b(final String url, final View view) {

	}

}
