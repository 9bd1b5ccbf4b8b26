package com.example.intelligenthome;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.intelligenthome.login.LogonActivity;
import com.example.intelligenthome.main.HomeGuideActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (launcher, guide, splash), the crash handler and the screens' message handler. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Resets the stand-ins and static lists, and starts the activity that the manifest declares as the launcher. */
	private static Activity launch() throws Exception {
		TestFlow.reset();
		BaseApplication app = BaseApplication.getInstance();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return TestFlow.show(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
	}

	@Test
	public void firstStartOfAVersionShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
		BaseApplication app = BaseApplication.getInstance();
		Activity splash = launch();
		HomeGuideActivity guide = TestFlow.await(HomeGuideActivity.class);
		assertTrue(splash.isFinishing());
		assertEquals(app.getVersionName(), app.getString("first_start_info", ""));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpagerguild);
		assertEquals(0, pager.getCurrentItem());
		TestFlow.idle(3000);
		assertEquals(1, pager.getCurrentItem());
		TestFlow.idle(3000);
		assertEquals(2, pager.getCurrentItem());
		View enter = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View icon = pager.getChildAt(i).findViewById(R.id.iv_icon);
			if (icon.hasOnClickListeners()) {
				assertNull("only the last page opens login", enter);
				enter = icon;
			}
		}
		enter.performClick();
		TestFlow.await(LogonActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterStartOpensLoginAfterOneAndAHalfSeconds() throws Exception {
		BaseApplication app = BaseApplication.getInstance();
		app.setString("first_start_info", app.getVersionName());
		Activity splash = launch();
		TestFlow.idle(1300);
		assertNull(shadowOf(app).getNextStartedActivity());
		TestFlow.await(LogonActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void runnablesPostedToTheScreenHandlerRun() throws Exception {
		final boolean[] ran = new boolean[1];
		((BaseFragmentActivity) launch()).mHandler.post(new Runnable() {
			public void run() {
				ran[0] = true;
			}
		});
		TestFlow.idle(10);
		assertTrue(ran[0]);
	}

	/**
	 * The crash handler ends the process, so the crash runs in a second JVM (this test again, in
	 * "crash.child" mode), which prints what it saw at once; this JVM checks it and the handler's exit code 1.
	 */
	@Test
	public void uncaughtExceptionWritesCrashFileShowsToastAndEndsTheApp() throws Exception {
		if (System.getProperty("crash.child") == null) {
			File out = File.createTempFile("crash", ".log");
			Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "-Dcrash.child=1",
					"-Djava.library.path=" + System.getProperty("java.library.path"),
					"-Drobolectric.usePreinstrumentedJars=false", StartTest.class.getName())
					.redirectErrorStream(true).redirectOutput(out).start();
			try {
				assertTrue(child.waitFor(180, TimeUnit.SECONDS));
			} finally {
				child.destroyForcibly();
			}
			String log = new String(Files.readAllBytes(out.toPath()), "UTF-8");
			out.delete();
			assertTrue(log, log.contains("toast: 很抱歉,程序出现异常,即将退出.\n"));
			Matcher seen = Pattern.compile("(?s)crash file: (.*?)\n(.*)end of crash file").matcher(log);
			assertTrue(log, seen.find());
			assertTrue(log, seen.group(1).matches("crash-\\d{4}(-\\d\\d){5}-\\d+\\.txt"));
			assertTrue(log, seen.group(2).contains("versionName=" + BaseApplication.getInstance().getVersionName()));
			assertTrue(log, seen.group(2).contains("IllegalStateException: worker failed"));
			assertEquals(log, 1, child.exitValue());
			return;
		}
		ShadowEnvironment.setExternalStorageState("mounted");
		BaseApplication.getInstance().setString("first_start_info", BaseApplication.getInstance().getVersionName());
		launch();
		final Activity screen = TestFlow.await(LogonActivity.class);
		new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("worker failed");
			}
		}).start();
		final File dir = new File(Environment.getExternalStorageDirectory(), "crash");
		TestFlow.until(() -> dir.list() != null && dir.list().length == 1 && screen.isFinishing()
				&& ShadowToast.getTextOfLatestToast() != null);
		File file = dir.listFiles()[0];
		PrintStream seen = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		seen.println("toast: " + ShadowToast.getTextOfLatestToast() + "\ncrash file: " + file.getName() + "\n"
				+ new String(Files.readAllBytes(file.toPath()), "GBK") + "end of crash file");
		Thread.sleep(20000);
	}

	/** Entry of the second JVM: runs the crash test; only the crash handler may end it with 1. */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(StartTest.class,
				"uncaughtExceptionWritesCrashFileShowsToastAndEndsTheApp"));
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 2);
	}
}
