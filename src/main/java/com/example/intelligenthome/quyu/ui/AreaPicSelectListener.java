/*
 * Receives the image picked in AreaEditActivity, keeps its path for saving and shows it as a
 * thumbnail.
 */
package com.example.intelligenthome.quyu.ui;

import android.text.TextUtils;
import android.view.View;

import com.example.intelligenthome.view.picselect.PicSelecManager;
import com.example.intelligenthome.view.picselect.PictureUtil;

final class AreaPicSelectListener implements
		PicSelecManager.OnSinglePicSelectedListener {
	final AreaEditActivity activity;

	AreaPicSelectListener(AreaEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void chooseSelect(String imgPath) {
		activity.iconPath = imgPath;
		PictureUtil.displayLocalThumbImg(
				activity.iconView, imgPath);
		// The "add image" label is hidden once a path is set and shown again when the path is
		// empty.
		activity.iconLabel.setVisibility(TextUtils.isEmpty(imgPath) ? View.VISIBLE
				: View.GONE);
	}
}
