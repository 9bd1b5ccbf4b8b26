// Stand-in helper for the native pinyin library libet_jni_pyin (stubs/native/et_jni_pyin.c), which
// calls indexOf back: the GBK character's syllable, read by pinyin4j through JavaPinyin, as an index in
// PinyinTables.PINYINS.
package et.song.jni;

import java.util.Arrays;
import java.util.Locale;

final class PyinIndex {

	/** row = lead byte - 0x81, col = trail byte - 0x40; returns the index, or -1 when none. */
	static int indexOf(int row, int col) throws Exception {
		String c = new String(new byte[] { (byte) (row + 0x81), (byte) (col + 0x40) }, "GBK");
		String pyin = JavaPinyin.toPinyin(c).toLowerCase(Locale.US);
		// A syllable missing from PINYINS also gives -1, by List.indexOf.
		return pyin.length() == 0 ? -1 : Arrays.asList(PinyinTables.PINYINS).indexOf(pyin);
	}
}
