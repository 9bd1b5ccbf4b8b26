/*
 * A test that feeds remote key codes to DeviceAttributes.buildCommand. After each press it reads
 * the six settings, to check how each key steps its setting and where the value wraps or stops.
 */
package pageindex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceAttributesTest {

	@Test
	public void keysCycleTheStateWithinItsRanges() throws Exception {
		DeviceAttributes ac = new DeviceAttributes();
		// Key 0xC001 toggles setting1; the first press gives 1, so it starts at 0.
		assertArrayEquals(new int[] { 1, 0 }, press(ac, 0xC001, 2, 1));
		// Setting2 steps through 1 to 5 and then wraps to 1; the first press gives 2, so it starts
		// at 1.
		assertArrayEquals(new int[] { 2, 3, 4, 5, 1 }, press(ac, 0xC002, 5, 2));
		assertArrayEquals(new int[] { 2, 3, 4, 1 }, press(ac, 0xC003, 4, 3));
		assertArrayEquals(new int[] { 2, 3, 1 }, press(ac, 0xC004, 3, 4));
		assertArrayEquals(new int[] { 1, 0 }, press(ac, 0xC005, 2, 5));
		// Key 0xC006 raises setting6 by one per press and holds at 30 instead of wrapping.
		assertArrayEquals(new int[] { 27, 28, 29, 30, 30 }, press(ac, 0xC006, 5, 6));
		// Key 0xC007 lowers setting6 from 30. The 14th press reaches 16 and the 15th stays there,
		// so 16 is the floor.
		assertEquals(16, press(ac, 0xC007, 15, 6)[14]);
		assertEquals(0x07, ac.getSetting7());
	}

	/** Presses the key n times and returns the chosen setting after each press. */
	private static int[] press(DeviceAttributes ac, int key, int n, int setting) throws Exception {
		// Calls buildCommand with zeros for its first two arguments. Setting numbers count from 1,
		// so setting 6 reads s[5].
		int[] out = new int[n];
		for (int i = 0; i < n; i++) {
			ac.buildCommand(0, 0, key);
			byte[] s = { ac.getSetting1(), ac.getSetting2(), ac.getSetting3(), ac.getSetting4(), ac.getSetting5(),
					ac.getSetting6() };
			out[i] = s[setting - 1];
		}
		return out;
	}
}
