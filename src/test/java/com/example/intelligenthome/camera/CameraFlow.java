package com.example.intelligenthome.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.main.MainTabActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ui.device.DeviceListAdapter;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the camera screens: stored cameras, the slide menu rows, results, dialogs. */
final class CameraFlow {
	static final String CAM1 = "AAAA1111BBBB2222CCC1", CAM2 = "AAAA1111BBBB2222CCC2",
			CAM3 = "AAAA1111BBBB2222CCC3";

	private CameraFlow() {
	}

	/** Stores cameras (uid, password, nickname triples) in table device, then logs in. */
	static MainTabActivity login(String... rows) {
		TestFlow.reset();
		for (int i = 0; i < rows.length; i += 3)
			new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice(rows[i], rows[i + 2],
					"", "", "admin", rows[i + 1], 3, 0);
		return TestFlow.login();
	}

	/** Taps a row of the slide menu (0 电子猫眼, 1 视频监控) and shows the screen it opens. */
	static <T extends Activity> T slide(MainTabActivity main, int row, Class<T> cls) {
		for (View v : views(main.getWindow().getDecorView())) {
			if (v instanceof ListView && ((ListView) v).getAdapter() instanceof DeviceListAdapter) {
				shadowOf((ListView) v).performItemClick(row);
				return TestFlow.await(cls);
			}
		}
		throw new AssertionError("no slide menu");
	}

	/**
	 * Hands the result the finished child set to its parent, as the system would: the parent, paused
	 * while the child showed, gets the result and resumes.
	 */
	static void back(Activity parent, Activity child) {
		new Instrumentation().callActivityOnPause(parent);
		shadowOf(parent).receiveResult(new Intent(parent, child.getClass()),
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		new Instrumentation().callActivityOnResume(parent);
		TestFlow.idle(200);
	}

	/** A column of the first row of table device. */
	static String stored(Context context, String column) {
		SQLiteDatabase db = new DatabaseManager(context).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT " + column + " FROM device", null);
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return value;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The dialog shown last. */
	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Types into the last dialog's input and confirms it. */
	static void confirm(String input) {
		Dialog d = dialog();
		if (input != null)
			((EditText) d.findViewById(R.id.et_input)).setText(input);
		d.findViewById(R.id.btn_confirm).performClick();
		TestFlow.idle(300);
	}

	static ArrayList<View> views(View root) {
		ArrayList<View> all = new ArrayList<View>();
		all.add(root);
		for (int i = 0; i < all.size(); i++)
			if (all.get(i) instanceof android.view.ViewGroup)
				for (int j = 0; j < ((android.view.ViewGroup) all.get(i)).getChildCount(); j++)
					all.add(((android.view.ViewGroup) all.get(i)).getChildAt(j));
		return all;
	}
}
