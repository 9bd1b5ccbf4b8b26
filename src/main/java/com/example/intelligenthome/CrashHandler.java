/*
 * Reports uncaught exceptions for the whole process. init stores the context, keeps the previous
 * default handler and installs this singleton as the default, so it must run before crashes can be
 * caught. On a crash, handleException gathers the app version and Build fields into deviceInfo and
 * starts a thread that shows a toast. It then writes those entries plus the stack trace to a
 * timestamped file under the external crash directory when storage is mounted. After a
 * three-second pause the process is killed. The saved handler is used only when handleException
 * returns false, which happens only for a null throwable.
 */
package com.example.intelligenthome;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	/**
	 * Created lazily on the first getInstance call and never replaced afterwards.
	 */
	private static CrashHandler instance;
	/**
	 * Set by init; read by collectDeviceInfo through handleException and by CrashToastThread to
	 * build the toast.
	 */
	Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Echoes the just-written crash file to the log line by line, decoding it as GBK; when the
	 * file does not exist nothing is logged.
	 */
	private void readFile(String filePath) {
		FileInputStream fis = null;
		InputStreamReader reader = null;
		BufferedReader br = null;
		if (new File(filePath).exists()) {
			try {
				fis = new FileInputStream(filePath);
				reader = new InputStreamReader(fis, "GBK");
				br = new BufferedReader(reader);
				String line;
				while (null != (line = br.readLine())) {
					Log.i("info", line);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					br.close();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Raw map whose keys and values are all Strings, as saveCrashInfo casts them; entries persist
	 * across calls, and a repeated key overwrites its earlier value.
	 */
	private Map deviceInfo = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		this.collectDeviceInfo(context);
		// The toast thread runs at the same time as the file write below, so the order of those
		// two effects is not fixed.
		new CrashToastThread(this).start();
		saveCrashInfo(ex);
		return true;
	}

	private String saveCrashInfo(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		Set set = deviceInfo.entrySet();
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// printStackTrace already adds each cause as a Caused by section, so every cause appears a
		// second time here as its own full trace.
		for (Throwable cause = ex.getCause(); cause != null; cause = cause
				.getCause()) {
			cause.printStackTrace(printWriter);
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		String fileName = null;
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name holds both the formatted local time and the millisecond count, so two
			// crashes in the same second still get different files unless they share a
			// millisecond.
			fileName = "crash-" + time + "-" + timestamp + ".txt";
			// When external storage is not mounted, nothing is written and the method still
			// returns the generated name.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().getPath() + "/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					fos.write(sb.toString().getBytes());
					readFile(path + fileName); // 读取错误文件
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			// Any failure while creating or writing the file is logged and makes the method return
			// null instead of the name.
			fileName = null;
		}
		return fileName;
	}

	public void init(Context context) {
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null", so the later String cast and
				// append still work.
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = String.valueOf(pi.versionCode);
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException ex) {
			Log.e("CrashHandler", "an error occured when collect package info",
					ex);
		}
		// Copies every field declared on Build into deviceInfo through reflection; any field that
		// cannot be read statically or holds null throws, and the exception is logged and that
		// field skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception ex) {
				Log.e("CrashHandler", "an error occured when collect crash info",
						ex);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A non-null throwable always makes handleException return true, so it takes the else
		// branch even when a previous handler exists.
		if ((!handleException(ex)) && (this.defaultHandler != null)) {
			this.defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the toast thread three seconds to show its message before the process is
				// killed.
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

	}
}
