package com.example.intelligenthome.view.picselect;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import app.image.ImageLoaderHelper;

public class PictureUtil {

	/**
	 * Shows the picture file at path, scaled to the view; an empty path leaves the view as it is.
	 */
	public static void displayLocalThumbImg(ImageView imageView, String path) {
		if (!TextUtils.isEmpty(path)) {
			ImageLoaderHelper.display(Uri.fromFile(new File(path)).toString(), imageView);
		}
	}
}
