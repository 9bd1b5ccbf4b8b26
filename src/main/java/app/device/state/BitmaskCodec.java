/*
 * Converts between selected indexes 0 to 6 and a one-byte mask through the bitValues table,
 * alongside hour, minute and second fields; encodeMask reads selectedIndexes and decodeMask
 * rewrites it.
 */
package app.device.state;

import java.io.Serializable;
import java.util.ArrayList;

public class BitmaskCodec implements Serializable{

	public static byte[] bitValues = { 0x40, 0x01, 0x02, 0x04, 0x08, 0x10, 0x20 };
	public int hour;
	public int second = 0;
	public int minute;
	public int[] selectedIndexes;
	
	/**
	 * A null selectedIndexes gives 0, and indexes outside 0 to 6 add nothing; for example, {0, 2}
	 * gives bitValues[0] | bitValues[2].
	 */
	public byte encodeMask() {
		byte mask = 0;
		if (selectedIndexes != null) {
			for (int i = 0; i < 7; i++) {
				boolean found = false;
				for (int j = 0; j < selectedIndexes.length; j++) {
					if (i == selectedIndexes[j]) {
						found = true;
						break;
					}
				}
				if (found) {
					mask |= bitValues[i];
				}else{
					mask &= ~bitValues[i];
				}
			}
		}
		return mask;
	}

	/**
	 * Replaces selectedIndexes with the indexes whose bit is set, in ascending order; bits outside
	 * the table, such as 0x80, are dropped.
	 */
	public void decodeMask(byte mask) {
		ArrayList<Integer> selectedIndexList = new ArrayList<Integer>();
		for (int i = 0; i < bitValues.length; i++) {
			if ((mask & bitValues[i]) > 0) {
				selectedIndexList.add(i);
			}
		}
		this.selectedIndexes = new int[selectedIndexList.size()];
		for (int i = 0; i < selectedIndexList.size(); i++) {
			this.selectedIndexes[i] = selectedIndexList.get(i);
		}
	}
}
