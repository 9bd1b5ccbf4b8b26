package com.example.intelligenthome;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the launcher activity that AndroidManifest.xml declares, lets handlers
 * and posted work run, follows every activity the app opens and prints each screen (activity and the
 * texts shown). -Dtaps=id1,id2 taps those views, in order, when the app waits on a screen that shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() {
		LinkedList<String> taps = new LinkedList<String>(Arrays.asList(System.getProperty("taps", "").split(",")));
		taps.remove("");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<? extends Activity> current = show(launch);
		// Waits also in real time, for the app's worker threads, until nothing has happened for a while.
		for (int quiet = 0; quiet < 10 && current != null; quiet++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				current.pause().stop();
				if (current.get().isFinishing()) {
					current.destroy();
				}
				current = show(next);
				quiet = -1;
			} else if (!taps.isEmpty() && tap(current.get(), taps.peek())) {
				System.out.println("-- tapped " + taps.pop());
				print(current.get());
				quiet = -1;
			} else if (current.get().isFinishing()) {
				current = null;
			} else {
				print(current.get());
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private ActivityController<? extends Activity> show(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			shadowOf(Looper.getMainLooper()).idle();
			print(controller.get());
			return controller;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean tap(Activity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		for (View v : views(activity.getWindow().getDecorView())) {
			if (v.getId() == id && v.isShown() && v.hasOnClickListeners()) {
				return v.performClick();
			}
		}
		return false;
	}

	private String shown = "";

	/** Prints the screen when it shows something new. */
	private void print(Activity activity) {
		List<String> texts = new ArrayList<String>();
		for (View v : views(activity.getWindow().getDecorView())) {
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		String screen = "== " + activity.getClass().getName() + " " + texts;
		if (!screen.equals(shown)) {
			System.out.println(screen);
		}
		shown = screen;
	}

	private static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		all.add(root);
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) all.get(i);
				for (int c = 0; c < group.getChildCount(); c++) {
					all.add(group.getChildAt(c));
				}
			}
		}
		return all;
	}
}
