package com.example.intelligenthome.view.picselect;

/**
 * Picture picking: the listener that gets the local path of the picture picked.
 */
public class PicSelecManager {

	public interface OnSinglePicSelectedListener {
		void chooseSelect(String path);
	}
}
