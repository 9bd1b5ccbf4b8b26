package et.song.jni;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.Locale;

/**
 * Pure-Java pinyin, giving what ETPyin.toPinyin(s, KEEP_OTHER_CHARS) gives: each Chinese character
 * as its first reading in upper case, single-byte characters upper-cased, full-width letters and
 * digits as single-byte ones, other characters dropped.
 */
public final class JavaPinyin {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static String toPinyin(String src) {
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (c < 128) {
				sb.append(String.valueOf(c).toUpperCase(Locale.getDefault()));
			} else if (readings != null && readings.length > 0) {
				sb.append(readings[0].toUpperCase(Locale.getDefault()));
			} else if (c >= 0xFF10 && c <= 0xFF5A && Character.isLetterOrDigit(c)) {
				sb.append((char) (c - 0xFEE0));
			}
		}
		return sb.toString();
	}
}
