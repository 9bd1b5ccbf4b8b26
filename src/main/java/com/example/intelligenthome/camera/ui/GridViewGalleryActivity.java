/*
 * Reads the folder paths images_path and videos_path from the intent and lists each folder's
 * names. The names are sorted ascending and walked backwards, so each folder's part runs newest
 * first when names follow the yyyyMMdd_HHmmss form, which sorts by time as text. The combined list
 * goes to a grid adapter that decodes .jpg files at reduced size and shows every entry's name.
 */
package com.example.intelligenthome.camera.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The album of one camera: its snapshots, then its recordings, each folder newest first.
 */
public class GridViewGalleryActivity extends BaseFragmentActivity {

	@Override
	public void handleDefMessage(Message msg) {
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_camera_gallery;
	}

	@Override
	protected void initUi() {
		setPageTitle(getIntent().getBooleanExtra("isEleMonitor", false) ? "猫眼相册" : "相册");
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		ArrayList<File> files = new ArrayList<File>();
		for (String key : new String[] { "images_path", "videos_path" }) {
			// list() returns null when the path is not a readable folder, and that folder is
			// skipped. A missing extra makes new File(null) throw.
			String[] names = new File(getIntent().getStringExtra(key)).list();
			if (names == null)
				continue;
			Arrays.sort(names);
			// For names a, b, c after sorting, this loop adds c, b, a.
			for (int i = names.length - 1; i >= 0; i--)
				files.add(new File(getIntent().getStringExtra(key), names[i]));
		}
		((GridView) findViewById(R.id.gridview)).setAdapter(new FileAdapter(this, files));
	}

	private static class FileAdapter extends ArrayAdapter<File> {
		FileAdapter(Context context, ArrayList<File> files) {
			super(context, 0, files);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.camera_gallery_item, parent, false);
			File file = getItem(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes a quarter of the width and height, so a 1280x720 picture
			// takes 320x180 in memory. Files that are not .jpg get a null bitmap, which also
			// clears a reused row's old picture.
			options.inSampleSize = 4;
			((ImageView) convertView.findViewById(R.id.iv_pic)).setImageBitmap(file.getName()
					.endsWith(".jpg") ? BitmapFactory.decodeFile(file.getPath(), options) : null);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(file.getName());
			return convertView;
		}
	}
}
