package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import bi.c_2;

import bj.d_2;
import bj.e_2;

import bm.b_2;

import com.example.intelligenthome.BaseApplication;

public class ImageLoaderHelper {

	/**
	 * Builds a new options object on every call and caches nothing. The same drawable id goes to
	 * all three builder calls.
	 */
	public static c_2 createDisplayOptions(int drawable) {
		return new c_2.a_2()
				.b(drawable)
				.c(drawable)
				.d(drawable)
				.b(true)
				.c(true)
				.a(new b_2(150))
				.a(Bitmap.Config.RGB_565)
				.a(e_2.IN_SAMPLE_INT)
				.d();
	}
	
	public static void display(String url, ImageView view) {
		displayWithOptions(url, view, BaseApplication.getInstance().defaultOptions);
	}
	
	/**
	 * The listener sets the view's height from the loaded image and the given width.
	 */
	public static void displayScaled(String url, ImageView imageView, final int width) {
		displayWithListener(url, imageView, new ScaledHeightListener(width));
	}

	public static void displayWithOptions(String url, ImageView imageView, c_2 options) {
		displayWithOptionsAndListener(url, imageView, options, null);
	}

	public static void displayWithOptionsAndListener(String url, ImageView imageView, c_2 options, d_2 listener) {
		// Only IllegalStateException is caught. The loader is re-initialised but this request is
		// not retried, so the view keeps what it showed before.
		try {
			bi.d_2.a().a(url, imageView, options, listener);
		} catch (IllegalStateException e) {
			BaseApplication.getInstance().initImageLoader();
		}
	}
	
	public static void displayWithListener(String url, ImageView imageView, d_2 listener) {
		displayWithOptionsAndListener(url, imageView, BaseApplication.getInstance().defaultOptions, listener);
	}
	
	public static void displayWithDefaultOptions(String uri, ImageView imageView, int drawableRes) {
		c_2 options = createDisplayOptions(drawableRes);
		displayWithOptions(uri, imageView, options);
	}
	
}
