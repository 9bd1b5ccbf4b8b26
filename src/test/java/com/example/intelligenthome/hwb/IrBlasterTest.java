/*
 * Drives the IR blaster pages: the list of appliances kept for a blaster, the add flow through
 * brand choice and code-set stepping, and the remote for a saved air conditioner. Appliances live
 * in GroupDeviceStore under the blaster's uid, with brand and code-set row held in a Device's
 * signal and battery fields. Frames the pages send are read back from Serial.transmitted for that
 * uid and checked by kind, code set and key. Started activities are caught with TestFlow.await.
 * Their results are handed back by hand, innermost first, because the tests drive each result step
 * themselves.
 */
package com.example.intelligenthome.hwb;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.R;
import com.example.intelligenthome.TestFlow;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.view.PullToRefreshSwipeListView;
import com.example.intelligenthome.view.SideBar;
import com.example.intelligenthome.view.dslv.DragSortListView;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.Serial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.DeviceUtils;
import model.Brand;
import model.Device;
import model.GroupDeviceStore;
import util.pinyin.PinyinHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IrBlasterTest {

	/**
	 * GroupDeviceStore and Serial.transmitted are both read under this uid here.
	 */
	private static final int BLASTER = 1017;

	@Test
	public void listsTheControlledDevicesAndSwipeDeletesOne() {
		GroupDeviceStore.addGroupDevice(airConditioner("卧室空调", 0, 0), BLASTER);
		GroupDeviceStore.addGroupDevice(airConditioner("客厅空调", 1, 0), BLASTER);
		// Both entries are stored before the page opens, so it reads them when it starts; the one
		// added last is listed first.
		HwbControledDevicesActivity blaster = openBlaster();
		ListView list = (ListView) blaster.findViewById(R.id.list);
		assertEquals("客厅红外宝", text(blaster, R.id.title));
		assertEquals(Arrays.asList("客厅空调", "卧室空调"), texts(list, R.id.tv_title));

		// Each row's second child holds its menu, and the first item in it deletes the row. It is
		// clicked directly, without a swipe.
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		TestFlow.idle(100);
		assertEquals(Arrays.asList("卧室空调"), texts(list, R.id.tv_title));
		assertEquals("卧室空调", ((Device) GroupDeviceStore.loadGroupDevices(BLASTER).get(0)).getName());
		assertEquals(1, GroupDeviceStore.loadGroupDevices(BLASTER).size());
	}

	@Test
	public void addsAnAirConditionerByBrandAndCodeSet() throws Exception {
		HwbControledDevicesActivity blaster = openBlaster();
		TestFlow.click(blaster, R.id.tv_head_right);
		HwbAddDeviceActivity add = TestFlow.await(HwbAddDeviceActivity.class);
		TestFlow.click(add, R.id.layout_device_model);
		HwbSelectModeActivity select = TestFlow.await(HwbSelectModeActivity.class);
		final ListView brands = (ListView) select.findViewById(android.R.id.list);
		// The brand adapter arrives later, so the test waits for it, plus one idle, before reading
		// rows.
		TestFlow.until(() -> brands.getAdapter() != null);
		TestFlow.idle(100);
		// Sorted by pinyin (AOKEMA, AOKESI, CHANGHONG...), a letter above the first of each letter.
		assertEquals(Arrays.asList("澳柯玛", "奥克斯", "长虹(changhong)"),
				texts(brands, R.id.text_fragment_brand_list_item_name).subList(0, 3));
		assertEquals(Arrays.asList("A", "", "C"), texts(brands, R.id.contactitem_catalog).subList(0, 3));

		SideBar bar = (SideBar) select.findViewById(R.id.sideBar);
		// The bar is taken as 26 equal letter rows, and (7 + 0.5) rows down is the middle of the
		// eighth, H. On a 520 px bar that is 150 px.
		float letterH = (7 + 0.5f) * bar.getHeight() / 26;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterH, 0));
		TestFlow.idle(100);
		assertEquals("H", text(select, R.id.tv_position));
		assertEquals("海尔", ((Brand) brands.getItemAtPosition(brands.getFirstVisiblePosition())).getName());

		// Position 8 of the brand list is 格力, which opens the first of its five code-set steps.
		brands.performItemClick(null, 8, 8);
		AirStepKnownActivity step = TestFlow.await(AirStepKnownActivity.class);
		assertEquals("1/5 格力", text(step, R.id.title));
		// Held, the step button sends the power key of each code set in turn, every 800 ms, from its
		// own thread; released, it stops. Released and pressed again at once, one thread goes on:
		// one frame per press, then one 800 ms on.
		View hold = step.findViewById(R.id.btn_step_1);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The first frame goes out as soon as the button is pressed. The release and the new press
		// right after it leave the running thread going.
		TestFlow.until(() -> sent().size() >= 1);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Holding for 1.2 s covers one more 800 ms period after the second press's own frame.
		Thread.sleep(1200);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		int held;
		// Polls until no frame has arrived for 1.5 s. That is longer than the 800 ms period, so
		// the thread has stopped.
		do {
			held = sent().size();
			Thread.sleep(1500);
		} while (sent().size() != held);
		assertEquals(3, held);
		for (int i = 0; i < held; i++) {
			// Frame i carries code set i % 5 + 1, so the three frames sent while held carry sets
			// 1, 2 and 3, each with key 0x01.
			assertFrame(i % 5 + 1, 0x01, sent().get(i));
		}
		TestFlow.idle(100);
		// With 3 frames held, code is 3 % 5 + 1 = 4. Next raises it to min(5, 5) = 5 and previous
		// lowers it back to 4, and each button resends that set's power key.
		int code = held % 5 + 1;
		TestFlow.click(step, R.id.btn_step_2_next);
		code = Math.min(code + 1, 5);
		assertEquals(code + "/5 格力", text(step, R.id.title));
		assertFrame(code, 0x01, last());
		TestFlow.click(step, R.id.btn_step_2_pre);
		code--;
		assertEquals(code + "/5 格力", text(step, R.id.title));
		assertFrame(code, 0x01, last());

		// Each power frame toggles it; once off, keys change nothing until it is on.
		if (sent().size() % 2 == 1) {
			TestFlow.click(step, R.id.btn_power);
		}
		int off = sent().size();
		TestFlow.click(step, R.id.btn_mode);
		assertEquals(off, sent().size());
		TestFlow.click(step, R.id.btn_power);
		// Once it is on again, mode sends key 0x02, and the screen shows 26 and the cold icon.
		TestFlow.click(step, R.id.btn_mode);
		assertEquals("26", text(step, R.id.tv_temperature));
		assertIcon(R.drawable.ic_air_mode_cold, step, R.id.tv_mode);
		assertFrame(code, 0x02, last());
		// Each control sends its own key with the current code set: temperature up 0x06, wind
		// speed 0x03, auto direction 0x05. Manual direction is checked only on screen.
		TestFlow.click(step, R.id.layout_temp_up);
		assertEquals("27", text(step, R.id.tv_temperature));
		assertFrame(code, 0x06, last());
		TestFlow.click(step, R.id.btn_wind_speed);
		assertIcon(R.drawable.ic_air_mode_speed_low, step, R.id.tv_wind_speed);
		assertFrame(code, 0x03, last());
		TestFlow.click(step, R.id.btn_manual_direction);
		assertIcon(R.drawable.ic_air_dir_mid, step, R.id.tv_wind_direct);
		TestFlow.click(step, R.id.btn_auto_direction);
		assertIcon(R.drawable.ic_air_mode_auto, step, R.id.tv_wind_direct);
		assertFrame(code, 0x05, last());

		TestFlow.click(step, R.id.btn_confirm);
		// Results go back innermost first: the step page to the brand list, then the brand list to
		// the add page; the add page's result follows once it is saved.
		returnResult(step, select);
		returnResult(select, add);
		assertEquals("格力", text(add, R.id.tv_device_mode));
		TestFlow.click(add, R.id.tv_head_right);
		// Saving without a name shows a toast and keeps the add page open.
		assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.et_input)).setText("书房空调");
		TestFlow.click(add, R.id.tv_head_right);
		returnResult(add, blaster);
		assertEquals(Arrays.asList("书房空调"), texts((ListView) blaster.findViewById(R.id.list), R.id.tv_title));
		Device saved = (Device) GroupDeviceStore.loadGroupDevices(BLASTER).get(0);
		// The saved entry keeps brand 0 in signal and the zero-based row code - 1, here 3, in
		// battery.
		assertEquals(0, saved.getSignal());
		assertEquals(code - 1, saved.getBattery());
	}

	@Test
	public void remoteControlsASavedAirConditioner() {
		// 松下 is brand 13, in the high table; its second code set is 39.
		GroupDeviceStore.addGroupDevice(airConditioner("卧室空调", 13, 1), BLASTER);
		HwbControledDevicesActivity blaster = openBlaster();
		((ListView) blaster.findViewById(R.id.list)).performItemClick(null, 0, 0);
		AirKnowActivity remote = TestFlow.await(AirKnowActivity.class);
		assertEquals("卧室空调", text(remote, R.id.title));
		TestFlow.click(remote, R.id.btn_mode);
		// A key pressed before power sends nothing, so no frame list exists yet for the blaster.
		assertNull(Serial.transmitted.get(BLASTER));

		TestFlow.click(remote, R.id.btn_power);
		// Power sends key 0x01 on code set 39, and the mode starts at auto.
		assertFrame(39, 0x01, last());
		assertIcon(R.drawable.ic_air_mode_auto, remote, R.id.tv_mode);
		TestFlow.click(remote, R.id.btn_mode);
		assertIcon(R.drawable.ic_air_mode_cold, remote, R.id.tv_mode);
		TestFlow.click(remote, R.id.layout_temp_down);
		assertEquals("25", text(remote, R.id.tv_temperature));
		assertFrame(39, 0x07, last());
		// Byte 5 of the frame carries the temperature, 25 after one step down.
		assertEquals(25, last()[5]);
		TestFlow.click(remote, R.id.btn_power);
		// Power off blanks the temperature to two spaces and removes the mode icon.
		assertEquals("  ", text(remote, R.id.tv_temperature));
		assertNull(((TextView) remote.findViewById(R.id.tv_mode)).getCompoundDrawables()[2]);
		// Four frames in all: power, mode, temperature down, power.
		assertEquals(4, sent().size());
	}

	@Test
	public void mixedNamesSortByTheirPinyin() {
		String[] names = { "格α力", "ＬＧ电器", "3D影院", "TCL", "haier海尔", "美的 " };
		ArrayList<Brand> brands = new ArrayList<Brand>();
		for (int i = 0; i < names.length; i++) {
			// Each brand gets its own pinyin from PinyinHelper, and its index as the third
			// argument.
			brands.add(new Brand(names[i], PinyinHelper.toPinyin(names[i]), i));
		}
		// BrandNameComparator is an inner class, so it needs an enclosing HwbSelectModeActivity.
		// The one made with new only serves as that outer instance and is never started.
		java.util.Collections.sort(brands, new HwbSelectModeActivity().new BrandNameComparator());
		List<String> sorted = new ArrayList<String>();
		for (Brand b : brands) {
			sorted.add(b.getName());
		}
		// The digit comes first, and the letters after it sort regardless of case or full width:
		// 3D, then G, H, L, M, T.
		assertEquals(Arrays.asList("3D影院", "格α力", "haier海尔", "ＬＧ电器", "美的 ", "TCL"), sorted);
		// other characters are kept, full-width ones too
		assertEquals("HAIER(HR)", PinyinHelper.toPinyin("海尔（ＨＲ）"));
	}

	/** From the main screen: the IR blaster's type in the slide menu, then its row on the device tab. */
	private static HwbControledDevicesActivity openBlaster() {
		MainTabActivity main = TestFlow.login();
		// Runs the same walk as DeviceTabTest.pick for type 353, with a shorter wait.
		ListView types = find(main.getWindow().getDecorView(), DragSortListView.class);
		for (int i = 2; i < types.getCount(); i++) {
			if (DeviceUtils.getDeviceType((DeviceInfo) types.getItemAtPosition(i)) == 353) {
				types.performItemClick(null, i, i);
			}
		}
		TestFlow.idle(500);
		ListView rows = (ListView) find(main.getWindow().getDecorView(), PullToRefreshSwipeListView.class)
				.getRefreshableView();
		// Exactly one row must show for this type; it is opened by position.
		assertEquals(1, rows.getCount());
		rows.performItemClick(null, 0, 0);
		return TestFlow.await(HwbControledDevicesActivity.class);
	}

	private static Device airConditioner(String name, int brand, int codeRow) {
		Device d = new Device();
		d.setName(name);
		// The brand index goes into signal and the code-set row into battery, the same fields the
		// add test reads back after saving.
		d.setSignal(brand);
		d.setBattery(codeRow);
		return d;
	}

	/** Hands a finished activity's result to the one that started it, as the system does. */
	private static void returnResult(Activity from, Activity to) {
		// The from activity must have called finish. receiveResult matches the result to the
		// request by the intent that started from, with the code and data it set.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		TestFlow.idle(100);
	}

	/** A copy of the frames sent to the blaster, taken under the lock the stand-in writes them with. */
	private static List<byte[]> sent() {
		// The step button's thread appends frames while tests read them, so the list is copied
		// under the same monitor. Callers then iterate a snapshot, and an empty list means no
		// frame has been sent yet.
		synchronized (BaseApplication.getInstance().getSerial()) {
			List<byte[]> frames = Serial.transmitted.get(BLASTER);
			return frames == null ? new ArrayList<byte[]>() : new ArrayList<byte[]>(frames);
		}
	}

	private static byte[] last() {
		// Takes two snapshots and needs at least one frame sent.
		return sent().get(sent().size() - 1);
	}

	/** A frame: 0xA5, kind, code set (2 bytes), the state and key (4 bytes, key last), sum. */
	private static void assertFrame(int codeSet, int key, byte[] frame) {
		// Only byte 1, the code set in bytes 3 and 4 (high byte first) and the key in byte 8 are
		// checked. Code set 39, for example, must arrive as 0x00, 0x27.
		assertEquals(0xC0, frame[1] & 0xff);
		assertEquals(codeSet, (frame[3] & 0xff) << 8 | frame[4] & 0xff);
		assertEquals(key, frame[8] & 0xff);
	}

	private static void assertIcon(int drawable, Activity activity, int id) {
		// Index 2 of getCompoundDrawables is the right-hand drawable. It must exist and have been
		// created from a resource id.
		assertEquals(drawable, shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[2])
				.getCreatedFromResId());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the given view in each row on screen; "" where it is hidden. */
	private static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "");
		}
		return out;
	}

	private static <T extends View> T find(View root, Class<T> cls) {
		// Runs the same depth-first search as DeviceTabTest.find, typed so the caller needs no
		// cast.
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
