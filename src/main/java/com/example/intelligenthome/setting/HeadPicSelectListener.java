/*
 * Receives the path chosen in UpdateNiceHeadPicActivity's picture picker. It stores the path in
 * picPath, which the confirm button checks and saves, and previews it in headImage.
 */
package com.example.intelligenthome.setting;

import com.example.intelligenthome.view.picselect.PicSelecManager;
import com.example.intelligenthome.view.picselect.PictureUtil;

class HeadPicSelectListener implements PicSelecManager.OnSinglePicSelectedListener {
    final UpdateNiceHeadPicActivity activity;

    HeadPicSelectListener(UpdateNiceHeadPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void chooseSelect(String path) {
        activity.picPath = path;
        PictureUtil.displayLocalThumbImg(activity.headImage, path);
    }
}
