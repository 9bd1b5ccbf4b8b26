/*
 * Runs the settings screen for one camera or, in peephole mode, one electronic peephole. initData
 * finds the device record and camera object in CameraMainActivity's shared lists by the UID and
 * UUID from the intent. It registers this activity as the camera's IOTC listener and sends query
 * commands. Replies arrive on listener callbacks, are wrapped as Messages for mHandler, and are
 * handled in handleDefMessage, which fills labels and re-enables rows the init methods disabled.
 * Dialogs send changes back as IO control commands; a Wi-Fi change also starts a ThreadCheck
 * watcher that shares volatile flags with the handler. Lock binding and doorbell count are kept in
 * BaseApplication preferences.
 */
package com.example.intelligenthome.camera.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.camera.bean.DeviceInfo;
import com.example.intelligenthome.camera.bean.MyCamera;
import com.example.intelligenthome.camera.db.DatabaseManager;
import com.example.intelligenthome.camera.util.ThreadTPNS;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import app.common.ClusterIds;
import app.common.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CameraSettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, IRegisterIOTCListener {

	/**
	 * Message code that ThreadCheck posts on timeout. handleDefMessage tells it apart from a
	 * session result code of the same value by the missing requestDevice key.
	 */
	private static final int CHECK_STATUS = 1;
	private TextView txtWiFiSSID, txtWiFiStatus;
	MyCamera mCamera = null;
	DeviceInfo mDevice = null;
	private ViewGroup btnManageWiFiNetworks;
	/**
	 * Static, so it is shared by every instance of this screen. It is cleared and refilled on each
	 * 833 message, and the Wi-Fi dialog looks entries up by spinner position, so its order must
	 * match the names built from it.
	 */
	static List<AVIOCTRLDEFs.SWifiAp> m_wifiList = new ArrayList<AVIOCTRLDEFs.SWifiAp>();
	/**
	 * Start of the current Wi-Fi watch window, in epoch milliseconds. ThreadCheck measures elapsed
	 * time from it and moves it forward once 60 s have passed.
	 */
	long lastRequestTime = 0;
	protected ThreadCheck m_threadCheck = null;
	/**
	 * Written by the handler and by the watcher thread and read by the watcher loop; true means no
	 * watch is running.
	 */
	volatile boolean stopCheck = true;
	/**
	 * Set by the 833 handler when an AP entry reports status 1 to 4, meaning the camera answered
	 * the Wi-Fi change.
	 */
	private volatile boolean changeStatus = false;

	private ViewGroup spinMotionDetection;
	/**
	 * Index into R.array.motion_detection, 0 to 4. It is mapped to a sensitivity of 0, 25, 50, 75
	 * or 100 before sending.
	 */
	int mMotionDetection = 0;
	TextView mTvMotionDetect;
	private ViewGroup spinEventNotification;
	private int mNotification = 0;
	TextView mTvNotification;
	private ViewGroup spinRecordingMode;
	/**
	 * Stays -1 until a 787 reply carries a mode from 0 to 2; showVideoModeDlg ignores picks while
	 * it is -1.
	 */
	int mRecordType = -1;
	TextView mTvRecordingMode;
	private TextView mTvTimeZone;
	private ViewGroup pnlTimeZone;

	/**
	 * Zone-name bytes of the entry last chosen in the time zone dialog, sent with the 944 command.
	 */
	byte[] szTimeZoneString = null;
	/**
	 * Each entry is "name\noffset text" and is shown as is in the time zone dialog.
	 * timeZoneNameList holds just the name at the same index.
	 */
	String[] timeZoneList = null;
	private String[] timeZoneNameList = null;
	/**
	 * Signed UTC offset in minutes of the chosen zone, computed by getTimeZonetDate.
	 */
	int mtotalMinute = 0;
	/**
	 * Index of the camera's zone in timeZoneList, or -1 while no name has matched; -1 also leaves
	 * the dialog without a preselected item.
	 */
	int mPostition = -1;
	/**
	 * Read from the "isEleMonitor" extra. It hides the camera-only rows and shows the peephole
	 * rows in initData.
	 */
	private boolean isEleMonitor = false;
	/**
	 * 门铃按钮按下的次数
	 */
	TextView tv_menling_num;

	/* Check whether remote device is in changing status */
	class ThreadCheck extends Thread {
		/**
		 * Clearing stopCheck here makes the loop run until a status reply or the 60 s timeout sets
		 * it again. A status from before this request does not count.
		 */
		public ThreadCheck() {
			stopCheck = false;
			changeStatus = false;
		}

		@Override
		public void run() {

			// This loop polls every 100 ms. lastRequestTime must be set before start, or the
			// first pass already counts as timed out.
			do {
				long currentTime = System.currentTimeMillis();
				long timeElapsed = currentTime - lastRequestTime;

				// From 50 s on without a status, each 100 ms pass queues another Wi-Fi list
				// request 100 ms later, so the camera keeps being asked until a status arrives or
				// the timeout hits.
				if (timeElapsed > 50 * 1000 && !changeStatus) {
					mHandler.postDelayed(new Runnable() {
						public void run() {
							mCamera.sendIOCtrl(0, 832,
									AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq
											.parseContent());
						}
					}, 100);
				}

				// Past 60 s with no status, the timeout message goes to the handler and stopCheck
				// ends the loop. Moving lastRequestTime forward restarts the window if the loop
				// were to go on.
				if (timeElapsed > 60 * 1000) {
					if (!changeStatus) {
						Message msg = new Message();
						msg.what = CHECK_STATUS;
						mHandler.sendMessage(msg);
						changeStatus = false;
						stopCheck = true;
					}

					lastRequestTime = System.currentTimeMillis();
				}
				// An interrupt is swallowed, so only stopCheck ends the loop.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}

			} while (!stopCheck);
		}
	}

	/**
	 * Starts at most one watcher. The 833 handler clears m_threadCheck once a status arrives, and
	 * the timeout does too, so a later save can start a new one.
	 */
	final void checkWiFi() {
		if (m_threadCheck == null) {
			m_threadCheck = new ThreadCheck();
			m_threadCheck.start();
		}
	}

	/**
	 * Asks for confirmation, then tears down everything tied to this camera. It stops and
	 * disconnects the session, removes the camera and device from the shared lists, deletes the
	 * snapshot files and their rows, and deletes the device row. The caller gets RESULT_OK and the
	 * screen closes.
	 */
	private void delCamera() {
		String msg = "确定删除该摄像机";
		if (isEleMonitor) {
			msg = "确定删除电子猫眼";
		}
		new CustDialog(this).defSetContentTxt(msg)
				.defSetCancelBtn("取消", null).defSetConfirmBtn("确定", new CustDialog.OnButtonClickListener() {
					@Override
					public void onClick(View v, CustDialog dialog) {

						// Runs on its own thread with the device UID, before the device is removed
						// below.
						new ThreadTPNS(CameraSettingActivity.this, mDevice.UID)
								.start();

						// Channel 0 is stopped before the session is disconnected, and the
						// listener is dropped so no more callbacks reach this closing screen.
						mCamera.stop(0);
						mCamera.disconnect();
						mCamera.unregisterIOTCListener(CameraSettingActivity.this);
						CameraMainActivity.CameraList.remove(mCamera);

						DatabaseManager dbManager = new DatabaseManager(CameraSettingActivity.this);
						SQLiteDatabase db = dbManager.getReadableDatabase();
						// Every snapshot row of the camera, ordered by _id, has its file deleted
						// here. Missing files are skipped.
						Cursor cursor = db.query("snapshot", new String[]{"_id", "dev_uid", "file_path", "time"}, "dev_uid = ?",
								new String[]{mDevice.UID}, null, null, "_id");
						String fileName;
						File file;
						while (cursor.moveToNext()) {
							fileName = cursor.getString(2);
							file = new File(fileName);
							if (file.exists())
								file.delete();
						}
						cursor.close();
						db.close();
						// The snapshot rows are removed only after the loop above, because the
						// file paths are read from them.
						dbManager.removeSnapshotByUID(mDevice.UID);
						dbManager.removeDeviceByUID(mDevice.UID);

						CameraMainActivity.DeviceList.remove(mDevice);

						setResult(RESULT_OK);

						finish();
					}
				}).show();
	}

	/**
	 * Fills timeZoneList and timeZoneNameList from an asset CSV, writing from index count onward.
	 * Lines whose third column is "--" are skipped. A line "a,B,C" becomes the entry "B\nC" with
	 * name "B". Both arrays must already be sized by getConut with the same skip rule, or the
	 * writes run past their end.
	 */
	private void getCSVdata(String cvsfile, int count) {
		InputStream is = null;
		BufferedReader reader = null;
		int timeZonesCount = count;
		String line;
		try {
			is = getResources().getAssets().open(cvsfile);
			reader = new BufferedReader(new InputStreamReader(is));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.split(",");
				if (tokens[2].equals("--")) {
					continue;
				}
				timeZoneList[timeZonesCount] = tokens[1] + "\n" + tokens[2];
				timeZoneNameList[timeZonesCount] = tokens[1];
				timeZonesCount++;
			}
		} catch (IOException e) {
			// a read error keeps the entries loaded so far
		} finally {
			try {
				// The stream and reader are closed even after a read error.
				is.close();
				reader.close();
			} catch (IOException e) {
				
			}
		}
	}

	/**
	 * Counts the lines getCSVdata will load from the file, using the same "--" skip rule, and adds
	 * them to count. If the asset cannot be opened it returns count unchanged, so the arrays end
	 * up sized for the other files only.
	 */
	private int getConut(String cvsfile, int count) {
		InputStream is = null;
		BufferedReader reader = null;
		int timeZonesCount = count;
		String line;
		try {
			is = getResources().getAssets().open(cvsfile);
			reader = new BufferedReader(new InputStreamReader(is));
		} catch (IOException e) {
			e.printStackTrace();
			return timeZonesCount;
		}
		try {
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.split(",");
				if (tokens[2].equals("--")) {
					continue;
				}
				timeZonesCount++;
			}
		} catch (IOException e) {
			// a read error keeps the count so far
		} finally {
			try {
				is.close();
				reader.close();
			} catch (IOException e) {
				
			}
		}
		return timeZonesCount;
	}

	/**
	 * Turns a fixed-size, zero-padded byte field into text by stopping at the first zero byte and
	 * taking each byte as one char; {'A','B',0,'C'} gives "AB". A field with no zero byte is read
	 * to its end.
	 */
	private static String getString(byte[] raw) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < raw.length; i++) {
			if (raw[i] == 0x00)
				break;
			result.append((char) raw[i]);
		}
		return result.toString();
	}

	/**
	 * countList is a running start offset per file: countList[i] is the number of entries in the
	 * files before file i. With the single file holding N usable lines, countList becomes {0, N,
	 * ...}, both arrays get length N, and getCSVdata writes from index 0. The size of countList
	 * leaves room for up to five files.
	 */
	private void getTimeZoneCSV() {
		String[] timeZones = { "timeZone.csv" };
		int[] countList = new int[6];
		for (int i = 1; i <= timeZones.length; i++) {
			countList[i] = getConut(timeZones[i - 1], countList[i - 1]);
		}
		timeZoneList = new String[countList[timeZones.length]];
		timeZoneNameList = new String[countList[timeZones.length]];
		for (int i = 0; i < timeZones.length; i++) {
			getCSVdata(timeZones[i], countList[i]);
		}
	}

	/**
	 * Splits a list entry "name\noffset text". The name bytes go to szTimeZoneString, and the
	 * offset is read from the fifth character on. If that part is "+05:30" the result is 5*60+30 =
	 * 330 minutes; if it is "-03:00" it is -(3*60) - 0 = -180.
	 */
	final void getTimeZonetDate(String item) {
		String[] timeZone = item.split("\\n");
		szTimeZoneString = timeZone[0].getBytes();
		String offset = timeZone[1].substring(4);
		if (offset.indexOf("+") != -1) {
			int hours = Integer.parseInt(offset.substring(
					offset.indexOf("+") + 1,
					offset.indexOf(":")));
			int minutes = Integer.parseInt(offset.substring(offset
					.indexOf(":") + 1));
			mtotalMinute = (hours * 60 + minutes);
		} else {
			int hours = Integer.parseInt(offset.substring(
					offset.indexOf("-") + 1,
					offset.indexOf(":")));
			int minutes = Integer.parseInt(offset.substring(offset
					.indexOf(":") + 1));
			mtotalMinute = (-1 * hours * 60 - minutes);
		}
	}

	private void initEventNotification() {
		// The label is set only when the stored index falls inside the string array; otherwise it
		// keeps its layout text.
		if (getResources().getStringArray(R.array.event_notification).length > mDevice.EventNotification) {
			mTvNotification.setText(getResources().getStringArray(
					R.array.event_notification)[mDevice.EventNotification]);
		}
	}

	private void initMotionDetection() {
		// The row stays disabled until a 807 reply arrives and its handler re-enables it.
		spinMotionDetection.setEnabled(false);
		if (mCamera != null)
			mCamera.sendIOCtrl(0, 806,
					AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq
							.parseContent(mDevice.ChannelIndex));
	}

	private void initRecordingMode() {
		// The row stays disabled until a 787 reply with a mode from 0 to 2 re-enables it.
		spinRecordingMode.setEnabled(false);
		if (mCamera != null)
			mCamera.sendIOCtrl(0, 786,
					AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq
							.parseContent(mDevice.ChannelIndex));
	}

	private void initTimeZone() {
		getTimeZoneCSV();
		// Every name is tested and none breaks the loop, so the last name found inside the
		// camera's stored zone text sets mPostition.
		for (int i = 0; i < timeZoneNameList.length; i++) {
			try {
				String zoneText = new String(mCamera.getTimeZoneString(), 0,
						mCamera.getTimeZoneString().length, "utf-8");
				if (zoneText.indexOf(timeZoneNameList[i]) != -1) {
					mPostition = i;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (timeZoneList != null && timeZoneList.length > mPostition
				&& mPostition != -1) {
			mTvTimeZone.setText(timeZoneList[mPostition]);
		}
		// The row is disabled at the end whatever matched. A 929 reply re-enables it once the list
		// is loaded.
		pnlTimeZone.setEnabled(false);
	}

	private void initWiFiSSID() {
		// The Wi-Fi row stays disabled until the next 833 message re-enables it, so the dialog
		// opens only after a list has been received.
		btnManageWiFiNetworks.setEnabled(false);
		if (mCamera != null)
			mCamera.sendIOCtrl(0, 832,
					AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
	}

	/**
	 * Looks up the device bound to the peephole UID stored in preferences and shows its name. If
	 * nothing is bound, the label keeps its current text.
	 */
	final void showBindMs() {
		String uid = BaseApplication.getInstance().getString(
				"pref_ele_monitor_uid", "");
		com.fbee.zllctl.DeviceInfo device = DeviceUtils.getCameraBoundDevice(uid);
		TextView tvName = (TextView) findViewById(R.id.tv_bind_ms);
		if (device != null) {
			tvName.setText(device.getDeviceName());
		}
	}

	/**
	 * Offers the smart and electronic locks as the lock to bind. The bound one is preselected,
	 * otherwise the first entry.
	 */
	private void showBindMsDlg() {
		String uid = BaseApplication.getInstance().getString(
				"pref_ele_monitor_uid", "");
		com.fbee.zllctl.DeviceInfo device = DeviceUtils.getCameraBoundDevice(uid);
		List<com.fbee.zllctl.DeviceInfo> smartLocks = BaseApplication.getInstance().getDevicesByType(
				ClusterIds.SMART_LOCK);
		List<com.fbee.zllctl.DeviceInfo> electronicLocks = BaseApplication.getInstance().getDevicesByType(
				ClusterIds.ELECTRONIC_LOCK);
		ArrayList<com.fbee.zllctl.DeviceInfo> list = new ArrayList<com.fbee.zllctl.DeviceInfo>();
		if (smartLocks != null) {
			list.addAll(smartLocks);
		}

		if (electronicLocks != null) {
			list.addAll(electronicLocks);
		}

		if (list.size() > 0) {
			String[] names = new String[list.size()];
			int checkedItem = 0;
			for (int i = 0; i < list.size(); i++) {
				names[i] = list.get(i).getDeviceName();
				if (device != null && list.get(i).getUId() == device.getUId()) {
					checkedItem = i;
				}
			}
			showMyDialog("请选择要关联的门锁", names, checkedItem, list);
		} else {
			displayToast("暂无可关联的门锁");
		}
	}

	/**
	 * The choice is written only to mDevice.EventNotification and the label. Nothing is sent to
	 * the camera here.
	 */
	private void showEventNotificationDlg() {
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						getResources().getStringArray(R.array.event_notification),
						mDevice.EventNotification,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mDevice.EventNotification = which;
								mTvNotification.setText(getResources()
										.getStringArray(R.array.event_notification)[mDevice.EventNotification]);
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * The stored count defaults to 1 and preselects item num-1. The preselection matches only
	 * while the array entry at index k reads k+1. The saved value is the parsed text of the picked
	 * entry, not its index.
	 */
	private void showMenlingNumDlg() {
		int num = BaseApplication.getInstance().getInt(
				"pref_ele_monitor_menling_num", 1);

		new AlertDialog.Builder(this)
				.setTitle("请选择门铃按键的次数")
				.setSingleChoiceItems(R.array.menling_num, num - 1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String numStr = getResources().getStringArray(
										R.array.menling_num)[which];
								int num = Integer.parseInt(numStr);
								BaseApplication.getInstance().setInt(
										"pref_ele_monitor_menling_num",
										num);
								tv_menling_num.setText(num + "次");
								dialog.dismiss();
							}
						}).create().show();
	}

	private void showMotionDetectDialog() {
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						getResources().getStringArray(R.array.motion_detection),
						mMotionDetection,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mTvMotionDetect.setText(getResources()
										.getStringArray(R.array.motion_detection)[which]);
								// A command is sent only when the level changes. For example,
								// picking index 3 sends 75, and a later 807 reply of 75 falls in
								// the 66 to 95 band and maps back to index 3. The toast is shown
								// without waiting for any reply.
								if (mMotionDetection != which) {
									mMotionDetection = which;
									int motionValue = mMotionDetection == 0 ? 0
											: mMotionDetection == 1 ? 25
													: mMotionDetection == 2 ? 50
															: mMotionDetection == 3 ? 75
																	: mMotionDetection == 4 ? 100
																			: 0;
									mCamera.sendIOCtrl(0, 804,
											AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(
													mDevice.ChannelIndex, motionValue));
									displayToast("设置成功");
								}
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Single-choice dialog that binds the chosen device to this camera.
	 * 
	 * @param sTitle
	 * @param items
	 * @param selectItem
	 */
	private void showMyDialog(String sTitle, String[] items, int selectItem,
			final ArrayList<com.fbee.zllctl.DeviceInfo> list) {
		// The choice binds the peephole UID from preferences to the UId of the picked lock; list
		// and items share one index. showBindMs then refreshes the label from the new binding.
		AlertDialog.Builder builder = new AlertDialog.Builder(CameraSettingActivity.this);
		builder.setTitle(sTitle);
		builder.setSingleChoiceItems(items, selectItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						String uid = BaseApplication.getInstance().getString(
								"pref_ele_monitor_uid", "");
						DeviceUtils
								.bindCameraDevice(
										uid,
										list.get(item)
												.getUId());
						showBindMs();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void showTimeZoneDlg() {
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(timeZoneList, mPostition,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The choice is parsed into mtotalMinute and szTimeZoneString
								// before the send, which uses both. The label changes only when a
								// 945 reply comes back.
								mPostition = which;
								getTimeZonetDate(timeZoneList[mPostition]);
								mCamera.sendIOCtrl(0, 944,
										AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(
												268, mCamera.getIsSupportTimeZone(),
												mtotalMinute, szTimeZoneString));
								try {
									Log.i("szTimeZoneString", new String(
											szTimeZoneString, 0,
											szTimeZoneString.length, "utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						}).create().show();
	}

	private void showVideoModeDlg() {

		new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						getResources().getStringArray(R.array.recording_mode),
						mRecordType,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A pick is ignored while the current mode is unknown (-1) or
								// unchanged. Choices 0 to 3 are sent as the same number, and
								// anything else as 0.
								if (mRecordType != -1 && mRecordType != which) {
									mTvRecordingMode.setText(getResources()
											.getStringArray(R.array.recording_mode)[which]);
									mRecordType = which;
									int record = 1;
									if (which == 0)
										record = 0;
									else if (which == 1)
										record = 1;
									else if (which == 2)
										record = 2;
									else if (which == 3)
										record = 3;
									else
										record = 0;
									mCamera.sendIOCtrl(0, 784,
											AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq
													.parseContent(
															mDevice.ChannelIndex,
															record));
								}

								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Builds the Wi-Fi dialog from the last received AP list. Spinner position i names m_wifiList
	 * entry i, so the selection handler and the confirm button index the list directly. With an
	 * empty list the controls are disabled and confirm only dismisses.
	 */
	private void showwifiSetDlg() {
		CustDialog dialog = new CustDialog(this);
		View view = dialog.getLayoutInflater().inflate(
				R.layout.manage_device_wifi, null);
		dialog.defSetCenterContentView(view);
		final Spinner spinWiFiSSID = (Spinner) view
				.findViewById(R.id.spinWiFiSSID);
		final TextView txtWifiSignal = (TextView) view
				.findViewById(R.id.txtWiFiSignal);
		final TextView txtWiFiSecurity = (TextView) view
				.findViewById(R.id.txtWiFiSecurity);

		final EditText edtWiFiPassword = (EditText) view
				.findViewById(R.id.edtWiFiPassword);

		final CheckBox chbShowHiddenPassword = (CheckBox) view
				.findViewById(R.id.chbShowHiddenPassword);

		final String[] names = new String[m_wifiList.size()];
		for (int i = 0; i < m_wifiList.size(); i++) {
			AVIOCTRLDEFs.SWifiAp ap = m_wifiList.get(i);
			names[i] = getString(ap.ssid);
		}
		if (m_wifiList.size() == 0) {
			spinWiFiSSID.setEnabled(false);
			chbShowHiddenPassword.setEnabled(false);
			edtWiFiPassword.setEnabled(false);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinWiFiSSID.setAdapter(adapter);
		spinWiFiSSID
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Maps the AP's enctype code to a label: 0 "Invalid", 1 "None", 2 to 10
						// the WEP/WPA/WPA2 variants, anything else "Unknown". Signal is shown as a
						// percent.
						AVIOCTRLDEFs.SWifiAp ap = m_wifiList
								.get(position);

						String enctype = "Invalid";
						if (ap.enctype == 0) {
							enctype = "Invalid";
						} else if (ap.enctype == 1) {
							enctype = "None";
						} else if (ap.enctype == 2) {
							enctype = "WEP";
						} else if (ap.enctype == 3) {
							enctype = "WPA TKIP";
						} else if (ap.enctype == 4) {
							enctype = "WPA AES";
						} else if (ap.enctype == 5) {
							enctype = "WPA2 TKIP";
						} else if (ap.enctype == 6) {
							enctype = "WPA2 AES";
						} else if (ap.enctype == 7) {
							enctype = "WPA PSK TKIP";
						} else if (ap.enctype == 8) {
							enctype = "WPA PSK AES";
						} else if (ap.enctype == 9) {
							enctype = "WPA2 PSK TKIP";
						} else if (ap.enctype == 10) {
							enctype = "WPA2 PSK AES";
						} else {
							enctype = "Unknown";
						}
						txtWiFiSecurity.setText(enctype);
						txtWifiSignal.setText(ap.signal + " %");

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Adds 5 dp of extra left padding in pixels; at a display density of 2.0 that is 10 px on
		// top of the existing padding.
		int left = (int) (5 * getResources().getDisplayMetrics().density);
		chbShowHiddenPassword.setPadding(left
				+ chbShowHiddenPassword.getPaddingLeft(), chbShowHiddenPassword
				.getPaddingTop(), chbShowHiddenPassword.getPaddingRight(),
				chbShowHiddenPassword.getPaddingBottom());
		chbShowHiddenPassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecked masks the password; checked shows it as plain text.
						if (!isChecked) {
							edtWiFiPassword
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						} else {
							edtWiFiPassword
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						}
					}

				});

		dialog.defSetConfirmBtn("确定", new CustDialog.OnButtonClickListener() {
			@Override
			public void onClick(View v, CustDialog dialog) {
				if (m_wifiList.size() == 0) {
					dialog.dismiss();
					return;
				}
				String password = edtWiFiPassword.getText().toString();
				int position = spinWiFiSSID.getSelectedItemPosition();
				AVIOCTRLDEFs.SWifiAp ap = m_wifiList.get(position);
				if (mCamera != null && ap != null) {
					CameraMainActivity.noResetWiFi = false;
					// Sends the chosen AP's SSID bytes, mode and enctype with the typed password
					// as bytes.
					mCamera.sendIOCtrl(0, 834,
							AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(
									ap.ssid, password.getBytes(), ap.mode,
									ap.enctype));
					// The window starts at this send, and checkWiFi runs after it, so the watcher
					// times out 60 s after the request.
					lastRequestTime = System.currentTimeMillis();
					checkWiFi();
				}
			}
		}).defSetCancelBtn("取消", null).show();
	}

	/**
	 * Reads the intent extras and configures the layout for camera or peephole mode. It then finds
	 * mDevice and mCamera by UUID and UID, compared case-insensitively, and sends a query only for
	 * each feature the camera reports as supported. It relies on the views found in initUi. If no
	 * camera matches, no listener is registered and no query is sent.
	 */
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		String devUuid = bundle.getString("dev_uuid");
		String devUid = bundle.getString("dev_uid");
		isEleMonitor = bundle.getBoolean("isEleMonitor");
		// The peephole rows get their click listeners here, because initListener only wires the
		// camera rows.
		if (isEleMonitor) {
			findViewById(R.id.layout_move_scan).setVisibility(View.GONE);
			findViewById(R.id.layout_event_notice).setVisibility(View.GONE);
			findViewById(R.id.layout_video_mode).setVisibility(View.GONE);
			findViewById(R.id.layout_timezone).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_del_name)).setText("删除猫眼");
			findViewById(R.id.layout_bind_ms).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_bind_ms).setOnClickListener(this);
			findViewById(R.id.layout_menling).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_menling).setOnClickListener(this);

			findViewById(R.id.layout_reconnect).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_reconnect).setOnClickListener(this);
			findViewById(R.id.layout_mail_set).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_mail_set).setOnClickListener(this);

			showBindMs();
			tv_menling_num.setText(""
					+ BaseApplication.getInstance().getInt(
							"pref_ele_monitor_menling_num", 1) + "次");
		}
		for (DeviceInfo device : CameraMainActivity.DeviceList) {
			if (devUuid.equalsIgnoreCase(device.UUID)
					&& devUid.equalsIgnoreCase(device.UID)) {
				mDevice = device;
				break;
			}
		}

		for (MyCamera myCamera : CameraMainActivity.CameraList) {
			if (devUuid.equalsIgnoreCase(myCamera.getUUID())
					&& devUid.equalsIgnoreCase(myCamera.getUID())) {
				mCamera = myCamera;
				// Registered only for the matching camera; onDestroy undoes it.
				mCamera.registerIOTCListener(this);
				break;
			}
		}

		if (mCamera != null && mCamera.getWiFiSettingSupported(0)) {
			initWiFiSSID();
		}

		if (mCamera != null && mCamera.getEventSettingSupported(0)) {
			initMotionDetection();
			initEventNotification();
		}

		if (mCamera != null && mCamera.getRecordSettingSupported(0)) {
			initRecordingMode();
		}

		if (mCamera != null) {
			// The device-info and time-zone queries go out whenever a camera matched, whatever its
			// support flags.
			mCamera.sendIOCtrl(0, 816,
					AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			mCamera.sendIOCtrl(0, 928,
					AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
		}
		// The zone list is loaded only when the camera reports time zone support; otherwise the
		// row stays disabled and the lists stay null.
		if (mCamera != null && mCamera.getTimeZone(0)) {
			pnlTimeZone.setEnabled(true);
			initTimeZone();
		} else {
			pnlTimeZone.setEnabled(false);
		}
	}

	@Override
	protected int initLayoutId() {
		return R.layout.activity_camera_set;
	}

	@Override
	protected void initListener() {
		findViewById(R.id.layout_setpwd).setOnClickListener(this);
		findViewById(R.id.layout_wifi).setOnClickListener(this);
		findViewById(R.id.layout_move_scan).setOnClickListener(this);
		findViewById(R.id.layout_event_notice).setOnClickListener(this);
		findViewById(R.id.layout_video_mode).setOnClickListener(this);
		findViewById(R.id.layout_format_sd).setOnClickListener(this);
		findViewById(R.id.layout_deviceinfo).setOnClickListener(this);
		findViewById(R.id.layout_del_camera).setOnClickListener(this);
		findViewById(R.id.layout_timezone).setOnClickListener(this);
	}

	@Override
	protected void initUi() {
		setPageTitle("设置");
		btnManageWiFiNetworks = (ViewGroup) findViewById(R.id.layout_wifi);
		txtWiFiSSID = (TextView) findViewById(R.id.tv_wifi_uid);
		txtWiFiStatus = (TextView) findViewById(R.id.tv_wifi_status);
		spinMotionDetection = (ViewGroup) findViewById(R.id.layout_move_scan);
		mTvMotionDetect = (TextView) findViewById(R.id.tv_motion_detect);
		spinEventNotification = (ViewGroup) findViewById(R.id.layout_event_notice);
		mTvNotification = (TextView) findViewById(R.id.tv_notification);
		spinRecordingMode = (ViewGroup) findViewById(R.id.layout_video_mode);
		mTvRecordingMode = (TextView) findViewById(R.id.tv_mode);
		pnlTimeZone = (ViewGroup) findViewById(R.id.layout_timezone);
		mTvTimeZone = (TextView) findViewById(R.id.tv_timezone);

		tv_menling_num = (TextView) findViewById(R.id.tv_menling_num);
	}

	/**
	 * Dispatches row taps. The password, mail and device-info rows each pass the same set of
	 * device fields to their screen, and most rows do nothing while mDevice is null.
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_setpwd:
			if (mDevice != null) {
				bundle.putLong("db_id", mDevice.DBID);
				bundle.putString("dev_uuid", mDevice.UUID);
				bundle.putString("dev_uid", mDevice.UID);
				bundle.putString("view_acc", mDevice.View_Account);
				bundle.putString("view_pwd", mDevice.View_Password);
				bundle.putString("dev_nickname", mDevice.NickName);
				bundle.putInt("camera_channel", mDevice.ChannelIndex);
				intent.putExtras(bundle);
				intent.setClass(CameraSettingActivity.this,
						CameraSetpwdActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_wifi:
			showwifiSetDlg();
			break;
		// Rebuilds the session: stop and disconnect, connect by UID, start channel 0 with the
		// stored view account and password, then send the info, stream, audio-format and time-zone
		// queries again.
		case R.id.layout_reconnect:
			if (mCamera != null) {
				displayToast("正在重新连接中...");
				mCamera.stop(0);
				mCamera.disconnect();
				mCamera.connect(mDevice.UID);
				mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
				mCamera.sendIOCtrl(0, 816,
						AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
				mCamera.sendIOCtrl(0, 808,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
								.parseContent());
				mCamera.sendIOCtrl(0, 810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
				mCamera.sendIOCtrl(0, 928,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			}
			break;
		case R.id.layout_move_scan:
			showMotionDetectDialog();
			break;
		case R.id.layout_event_notice:
			showEventNotificationDlg();
			break;
		case R.id.layout_video_mode:
			showVideoModeDlg();
			break;
		case R.id.layout_format_sd:
			new CustDialog(this).defSetContentTxt("确定格式化SD卡?")
					.defSetCancelBtn("取消", null)
					.defSetConfirmBtn("确定", new CustDialog.OnButtonClickListener() {
						@Override
						public void onClick(View v, CustDialog dialog) {
							// The result comes back as a 897 message, which shows a success or
							// failure toast.
							mCamera.sendIOCtrl(0, 896,
									AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq
											.parseContent(0));
						}
					}).show();
			break;
		case R.id.layout_mail_set:
			if (mDevice != null) {
				bundle.putLong("db_id", mDevice.DBID);
				bundle.putString("dev_uuid", mDevice.UUID);
				bundle.putString("dev_uid", mDevice.UID);
				bundle.putString("view_acc", mDevice.View_Account);
				bundle.putString("view_pwd", mDevice.View_Password);
				bundle.putString("dev_nickname", mDevice.NickName);
				bundle.putInt("camera_channel", mDevice.ChannelIndex);
				intent.putExtras(bundle);
				intent.setClass(CameraSettingActivity.this,
						CameraSetEmailActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_timezone:
			if (mDevice != null) {
				showTimeZoneDlg();
			}
			break;
		case R.id.layout_deviceinfo:
			if (mDevice != null) {
				bundle.putLong("db_id", mDevice.DBID);
				bundle.putString("dev_uuid", mDevice.UUID);
				bundle.putString("dev_uid", mDevice.UID);
				bundle.putString("view_acc", mDevice.View_Account);
				bundle.putString("view_pwd", mDevice.View_Password);
				bundle.putString("dev_nickname", mDevice.NickName);
				bundle.putInt("camera_channel", mDevice.ChannelIndex);
				intent.putExtras(bundle);
				intent.setClass(CameraSettingActivity.this,
						CameraInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_menling:
			showMenlingNumDlg();
			break;
		case R.id.layout_bind_ms:
			showBindMsDlg();
			break;
		case R.id.layout_del_camera:
			if (mDevice != null) {
				delCamera();
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops callbacks from reaching this destroyed screen.
		if (mCamera != null)
			mCamera.unregisterIOTCListener(this);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf,
			boolean isIframe, int codecId) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		// Messages from other cameras are dropped. The message type becomes msg.what and the
		// payload goes in the bundle, so handleDefMessage does all the parsing.
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// Unlike IO control data, session results are not filtered by camera. They carry the
		// sender's UUID, and the result code becomes msg.what.
		Bundle bundle = new Bundle();
		bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
		Message msg = mHandler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	@Override
	public void handleDefMessage(Message msg) {
		Bundle bundle = msg.getData();
		byte[] data = bundle.getByteArray("data");
		String uuid = bundle.getString("requestDevice");
		DeviceInfo requestDev = null;
		for (int i = 0; i < CameraMainActivity.DeviceList.size(); i++) {
			if (CameraMainActivity.DeviceList.get(i).UUID
					.equalsIgnoreCase(uuid)) {
				requestDev = CameraMainActivity.DeviceList.get(i);
				break;
			}
		}
		MyCamera requestCam = null;
		for (int i = 0; i < CameraMainActivity.CameraList.size(); i++) {
			if (CameraMainActivity.CameraList.get(i).getUUID()
					.equalsIgnoreCase(uuid)) {
				requestCam = CameraMainActivity.CameraList.get(i);
				break;
			}
		}
		switch (msg.what) {
		case CHECK_STATUS:
			// Session state 1 (connecting) shares this value but carries requestDevice.
			if (uuid == null) {
				txtWiFiStatus.setText(getText(R.string.tips_wifi_remote_device_timeout));
				m_threadCheck = null;
			}
			break;
		case 807:
			// The sensitivity is a little-endian int at byte offset 4 and is bucketed as 0 → 0, 1
			// to 35 → 1, 36 to 65 → 2, 66 to 95 → 3, above 95 → 4. For example, 50 gives index 2.
			// A negative value leaves the previous index.
			int sensitivity = Packet.byteArrayToInt_Little(data, 4);
			if (sensitivity == 0) {
				mMotionDetection = 0;
			} else if (sensitivity > 0 && sensitivity <= 35) {
				mMotionDetection = 1;
			} else if (sensitivity > 35 && sensitivity <= 65) {
				mMotionDetection = 2;
			} else if (sensitivity > 65 && sensitivity <= 95) {
				mMotionDetection = 3;
			} else if (sensitivity > 95) {
				mMotionDetection = 4;
			} 

			mTvMotionDetect.setText(getResources().getStringArray(
					R.array.motion_detection)[mMotionDetection]);
			spinMotionDetection.setEnabled(true);
			break;
		case 833:
			// The payload starts with a little-endian AP count at offset 0. Entry i starts at byte
			// 4 + i*nAPSize: a 32-byte SSID, then one byte each for mode, enctype, signal and
			// status.
			int nCounts = Packet.byteArrayToInt_Little(data, 0);
			int nAPSize = AVIOCTRLDEFs.SWifiAp.getTotalSize();
			m_wifiList.clear();
			// Defaults to "none" and the timeout text. Any entry with status 1 to 4 replaces them,
			// and a later such entry overwrites an earlier one.
			txtWiFiSSID.setText(getText(R.string.none));
			txtWiFiSSID.setTypeface(null, Typeface.BOLD);
			txtWiFiStatus.setText(getText(R.string.tips_wifi_remote_device_timeout));

			// 40 bytes is the count plus one entry's 32 + 4 bytes. The loop condition also stops
			// at the first entry that would run past the data, even if nCounts says more.
			if (nCounts > 0 && data.length >= 40) {
				for (int i = 0; i < nCounts
						&& 4 + i * nAPSize + 32 + 4 <= data.length; i++) {
					byte[] ssid = new byte[32];
					System.arraycopy(data, 4 + i * nAPSize, ssid, 0, 32);
					byte mode = data[4 + i * nAPSize + 32];
					byte enctype = data[4 + i * nAPSize + 32 + 1];
					byte signal = data[4 + i * nAPSize + 32 + 2];
					byte status = data[4 + i * nAPSize + 32 + 3];

					AVIOCTRLDEFs.SWifiAp ap = new AVIOCTRLDEFs.SWifiAp(ssid, mode,
							enctype, signal, status);

					m_wifiList.add(ap);
					if (status == 1) {
						txtWiFiSSID.setText(getString(ssid));
						txtWiFiSSID.setTypeface(null, Typeface.BOLD);
						txtWiFiStatus.setText(getText(R.string.tips_wifi_connected));
						// Any reported status ends the watcher and clears m_threadCheck, so a
						// later Wi-Fi save can start a new one.
						changeStatus = true;
						stopCheck = true;
						m_threadCheck = null;
					} else if (status == 2) {
						txtWiFiSSID.setText(getString(ssid));
						txtWiFiSSID.setTypeface(null, Typeface.BOLD);
						txtWiFiStatus.setText(getText(R.string.tips_wifi_wrongpassword));
						changeStatus = true;
						stopCheck = true;
						m_threadCheck = null;
					} else if (status == 3) {
						txtWiFiSSID.setText(getString(ssid));
						txtWiFiSSID.setTypeface(null, Typeface.BOLD);
						txtWiFiStatus.setText(getText(R.string.tips_wifi_weak_signal));
						changeStatus = true;
						stopCheck = true;
						m_threadCheck = null;
					} else if (status == 4) {
						txtWiFiSSID.setText(getString(ssid));
						txtWiFiSSID.setTypeface(null, Typeface.BOLD);
						txtWiFiStatus.setText(getText(R.string.tips_wifi_ready));
						changeStatus = true;
						stopCheck = true;
						m_threadCheck = null;
					}
				}
			}

			btnManageWiFiNetworks.setEnabled(true);
			break;
		case 835:
			// Asks for the Wi-Fi list again 30 s later, giving the camera time before its state is
			// read back.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mCamera.sendIOCtrl(0, 832,
							AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq
									.parseContent());
				}
			}, 30 * 1000);

			break;
		case 787:
			// The mode is a little-endian int at offset 4. Values outside 0 to 2 are ignored,
			// leaving the row disabled and mRecordType unchanged.
			int nRec = Packet.byteArrayToInt_Little(data, 4);

			if (nRec < 0 || nRec > 2)
				break;
			spinRecordingMode.setEnabled(true);
			mRecordType = nRec;
			mTvRecordingMode.setText(getResources().getStringArray(
					R.array.recording_mode)[mRecordType]);
			break;
		case 897:
			// Byte 4 holds the result, and 0 means success.
			int result = data[4];
			if (result == 0) {
				displayToast(R.string.tips_format_sdcard_success);
			} else {
				displayToast(R.string.tips_format_sdcard_failed);
			}
			break;
		case 929:
			// Ignored until the zone list has been loaded by initTimeZone. Each name found inside
			// the reply text sets mPostition, so the last match wins.
			if (timeZoneList != null) {
				pnlTimeZone.setEnabled(true);
				for (int i = 0; i < timeZoneList.length; i++) {
					try {
						String zoneText = new String(data, 0, data.length,
								"utf-8");
						if (zoneText.indexOf(timeZoneNameList[i]) != -1) {
							mPostition = i;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (timeZoneList != null && timeZoneList.length > mPostition
						&& mPostition != -1) {
					mTvTimeZone.setText(timeZoneList[mPostition]);
				}
			}
			break;
		case 945:
			// The reply is copied into a zero-padded 268-byte buffer, with longer data cut off. A
			// name matches when it contains the decoded buffer text, and the last match wins.
			byte[] szTimeZoneResponse = new byte[268];
			System.arraycopy(data, 0, szTimeZoneResponse, 0,
					Math.min(data.length, szTimeZoneResponse.length));
			for (int i = 0; i < timeZoneList.length; i++) {
				try {
					String zoneText = new String(szTimeZoneResponse, 0,
							szTimeZoneResponse.length, "utf-8");
					if (timeZoneNameList[i].indexOf(zoneText) != -1) {
						mPostition = i;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (timeZoneList != null && timeZoneList.length > mPostition
					&& mPostition != -1) {
				mTvTimeZone.setText(timeZoneList[mPostition]);
			}
			break;

		}

	}
}
