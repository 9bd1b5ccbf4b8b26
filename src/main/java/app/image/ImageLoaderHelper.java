/*
 * Wraps the Universal Image Loader singleton so a caller can show an image from a URI in an
 * ImageView with one call. Every display variant ends in displayWithOptionsAndListener. Callers
 * that give no options get BaseApplication's defaultOptions or options built by
 * createDisplayOptions, and callers that give no listener get null. displayScaled adds a
 * ScaledHeightListener so the view's height follows the loaded bitmap.
 */
package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.example.intelligenthome.BaseApplication;

public class ImageLoaderHelper {

	/**
	 * One drawable serves while loading, for an empty URI and on failure. RGB_565 stores 2 bytes
	 * per pixel instead of 4, and IN_SAMPLE_INT decodes by a whole-number subsampling factor.
	 */
	public static DisplayImageOptions createDisplayOptions(int drawable) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawable)
				.showImageForEmptyUri(drawable)
				.showImageOnFail(drawable)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(150))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}
	
	public static void display(String url, ImageView view) {
		displayWithOptions(url, view, BaseApplication.getInstance().defaultOptions);
	}
	
	public static void displayScaled(String url, ImageView imageView, final int width) {
		displayWithListener(url, imageView, new ScaledHeightListener(width));
	}

	public static void displayWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
		displayWithOptionsAndListener(url, imageView, options, null);
	}

	public static void displayWithOptionsAndListener(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		try {
			ImageLoader.getInstance().displayImage(url, imageView, options, listener);
		} catch (IllegalStateException e) {
			BaseApplication.getInstance().initImageLoader();
		}
	}
	
	public static void displayWithListener(String url, ImageView imageView, ImageLoadingListener listener) {
		displayWithOptionsAndListener(url, imageView, BaseApplication.getInstance().defaultOptions, listener);
	}
	
	public static void displayWithDefaultOptions(String uri, ImageView imageView, int drawableRes) {
		DisplayImageOptions options = createDisplayOptions(drawableRes);
		displayWithOptions(uri, imageView, options);
	}
	
}
