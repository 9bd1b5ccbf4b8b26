package com.example.intelligenthome.view.picselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture from the gallery or the camera, has it cropped to a square, saves it in the
 * app's files and hands the file's path to the listener. The activity forwards its results to
 * onActivityResult.
 */
public class PicCropSelecManager implements DialogInterface.OnClickListener {

	private static final int REQUEST_GALLERY = 1201;
	private static final int REQUEST_CAMERA = 1202;
	private static final int REQUEST_CROP = 1203;

	private final Activity activity;
	private final PicSelecManager.OnSinglePicSelectedListener listener;

	public PicCropSelecManager(Activity activity, PicSelecManager.OnSinglePicSelectedListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void choosePic() {
		new AlertDialog.Builder(activity).setItems(new String[] { "从相册选择", "拍照" }, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
		} else {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_GALLERY:
			crop(data.getData());
			break;
		case REQUEST_CAMERA:
			// The camera hands back its picture; it is put in the gallery to get a Uri to crop.
			Bitmap photo = data.getParcelableExtra("data");
			String uri = photo == null ? null
					: MediaStore.Images.Media.insertImage(activity.getContentResolver(), photo, null, null);
			crop(uri == null ? null : Uri.parse(uri));
			break;
		case REQUEST_CROP:
			save((Bitmap) data.getParcelableExtra("data"));
			break;
		}
	}

	private void crop(Uri uri) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	private void save(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = new File(activity.getFilesDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			listener.chooseSelect(file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
