package com.example.intelligenthome;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.intelligenthome.login.UserInfo;
import com.example.intelligenthome.main.AlarmSoundPlayer;
import com.example.intelligenthome.main.InitalActivity;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.login.LogonActivity;
import com.fbee.zllctl.Serial;
import com.tutk.IOTC.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: drives the app the way a user does, from the launcher, against the stand-ins.
 */
public final class TestFlow {

	private TestFlow() {
	}

	/** Lets the main looper run posted and delayed work for the given virtual time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Waits (also for the app's worker threads) until the app starts an activity, and shows it.
	 */
	public static <T extends Activity> T await(Class<T> cls) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle(100);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(cls.getName())) {
				return show(cls, next);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}

	public static <T extends Activity> T show(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle(100);
		return activity;
	}

	/** Waits up to 10 s (real time, for worker threads) until the condition holds. */
	public static void until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met");
			}
			idle(100);
		}
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		idle(100);
	}

	/**
	 * Puts back what outlives a test in this JVM: the stand-ins' state and the app's static lists.
	 */
	public static void reset() {
		Serial.load("/gateway.json");
		Camera.reset();
		BaseCameraActivity.CameraList.clear();
		BaseCameraActivity.DeviceList.clear();
		UserInfo.users.clear();
		AlarmSoundPlayer.getInstance().stop();
	}

	/**
	 * Starts the app from its launcher (a later start: the guide is skipped), logs in on the LAN
	 * against the gateway stand-in loaded from the default data file, and returns the main screen
	 * with the gateway's lists arrived.
	 */
	public static MainTabActivity login() {
		reset();
		BaseApplication app = BaseApplication.getInstance();
		app.setString("first_start_info", app.getVersionName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(InitalActivity.class, launch);
		LogonActivity logon = await(LogonActivity.class);
		click(logon, R.id.btn_login_local);
		MainTabActivity main = await(MainTabActivity.class);
		idle(1000);
		return main;
	}
}
