/*
 * A test of NotifyItem.addNotify dropping repeated alarms. It adds records whose times differ only
 * in the seconds, then reads the list back and checks which records were kept, newest first.
 */
package notify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotifyItemTest {

	/**
	 * Builds a record with a device type, a source text and a time; only the seconds vary, so
	 * every gap between records stays under a minute.
	 */
	static void add(int type, String source, String time) {
		NotifyItem item = new NotifyItem();
		item.type = type;
		item.source = source;
		// The fixed prefix is 17 characters, so substring(17) in the test gives back just the
		// seconds.
		item.time = "2024-06-01 08:00:" + time;
		NotifyItem.addNotify(item);
	}

	/** An alarm repeating the newest record's device and text within 30 s is dropped. */
	@Test
	public void repeatOfTheNewestAlarmWithinThirtySecondsIsDropped() {
		add(1005, "大门门磁打开", "00");
		add(1005, "大门门磁打开", "29"); // dropped
		// The record at 29 s was dropped, so 00 is still the newest; a 30-second gap is kept,
		// which places the limit between 29 and 30.
		add(1005, "大门门磁打开", "30");
		add(1006, "大门门磁打开", "31"); // another device
		add(1005, "大门门磁打开", "32"); // the newest is another device's
		add(1005, "大门门磁告警", "33"); // another text
		List<String> times = new ArrayList<String>();
		for (Object item : NotifyItem.getNotifyList()) {
			times.add(((NotifyItem) item).time.substring(17));
		}
		// Records come back newest first, and only the one at 29 s is missing.
		assertEquals(List.of("33", "32", "31", "30", "00"), times);
	}
}
