/*
 * Turns a string into upper-case pinyin by encoding it as GB2312 and walking the bytes. A lead
 * byte of 129 or more followed by a byte of 64 or more is read as a pair. Lead bytes 162, 163 and
 * 166 are handled in Java, and all other pairs map through the native GetPyinIndex into
 * PINYIN_TABLE. Remaining bytes pass through as single characters, kept when they are ASCII
 * letters or digits or when KEEP_OTHER_CHARS is set.
 */
package et.song.jni;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 
 * 功能描述：拼接拼音JNI工具类
 *
 */
public class ETPyin
{
	private static final String LIBRARY_NAME = "et_jni_pyin";
	private static final String PINYIN_TABLE[] = PinyinTables.PINYINS;
	private static final String SYMBOL_TABLE[] = PinyinTables.SYMBOLS;

	/**
	 * Loads the native library on first use of the class; if the library is absent, that use fails
	 * with UnsatisfiedLinkError.
	 */
	static
	{
		System.loadLibrary(LIBRARY_NAME);
	}

	/**
	 * Bit flags for outputFlag; they can be combined with |.
	 */
	public static final int FIRST_LETTER_ONLY = 1;
	public static final int KEEP_OTHER_CHARS = 2;

	private static native int GetPyinIndex(int i, int j);

	/**
	 * 转拼音
	 * @param src			要转拼音的字符串
	 * @param outputFlag	输出控制：<li>FIRST_LETTER_ONLY	只取拼音首字母</li> <li>KEEP_OTHER_CHARS	保留其他单字节字符</li>
	 * @return 大写的拼音字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String toPinyin(final String src, final int outputFlag)
			throws UnsupportedEncodingException
	{
		byte bytes[] = src.getBytes("GB2312");
		StringBuilder sb = new StringBuilder();
		String pyin = "";
		char chars[] = new char[bytes.length];
		int i = 0;
		while (i < bytes.length)
		{
			// A negative byte has its top bit set; masking with 0xff gives its unsigned value, 128
			// to 255, for the range tests below.
			if (bytes[i] < 0)
			{
				chars[i] = (char) (bytes[i] & 0xff);
				if (bytes[i + 1] < 0)
				{
					chars[i + 1] = (char) (bytes[i + 1] & 0xff);
				} else
				{
					chars[i + 1] = (char) bytes[i + 1];
				}
			} else
			{
				chars[i] = (char) bytes[i];
			}
			// GB2312 双字节字符
			if (chars[i] >= 129 && chars[i + 1] >= 64)
			{
				switch (chars[i])
				{
				case 162:
					if (chars[i + 1] > 160)
					{
						// Trail bytes above 160 index SYMBOL_TABLE from 1, so 161 gives entry 1;
						// lower trail bytes give nothing.
						pyin = SYMBOL_TABLE[chars[i + 1] - 160];
					} else
					{
						pyin = "";
					}
					break;

				// Subtracting 128 from the trail byte gives the ASCII form, so 193 becomes 65,
				// 'A'. It is kept only for letters or digits unless KEEP_OTHER_CHARS is set.
				case 163:
					// 全角字符转为对应的单字节字符
					pyin = String.valueOf((char) (chars[i + 1] - 128));

					if (((outputFlag & KEEP_OTHER_CHARS) == KEEP_OTHER_CHARS)
							|| ((pyin.getBytes()[0] >= 97) && (pyin.getBytes()[0] <= 122))
							|| ((pyin.getBytes()[0] >= 65) && (pyin.getBytes()[0] <= 90))
							|| ((pyin.getBytes()[0] >= 48) && (pyin.getBytes()[0] <= 57)))
						break;
					pyin = "";
					break;

				case 166:
					pyin = "";
					break;

				default:
				{
					// The row is the lead byte less 129 and the column is the trail byte less 64.
					// One is subtracted from the native result, and only an index above 0 is
					// looked up.
					int idx = GetPyinIndex(chars[i] - 129, chars[i + 1] - 64) - 1;
					if (idx > 0)
					{
						if ((outputFlag & FIRST_LETTER_ONLY) == FIRST_LETTER_ONLY)
						{
							// FIRST_LETTER_ONLY keeps just the first upper-cased letter of the
							// syllable.
							pyin = PINYIN_TABLE[idx].toUpperCase(Locale.getDefault()).substring(0, 1);
						} else
						{
							pyin = PINYIN_TABLE[idx].toUpperCase(Locale.getDefault());
						}
					} else
					{
						pyin = "";
					}
					break;
				}
				}
				sb.append(pyin);
				i += 2;
				continue;
			}
			// Single bytes, and a high lead byte whose next byte is below 64, end up here and
			// advance one byte.
			if (((outputFlag & KEEP_OTHER_CHARS) == KEEP_OTHER_CHARS)
					|| (chars[i] >= 'a' && chars[i] <= 'z')
					|| (chars[i] >= 'A' && chars[i] <= 'Z')
					|| (chars[i] >= '0' && chars[i] <= '9'))
			{
				sb.append(String.valueOf(chars[i]).toUpperCase(Locale.getDefault()));
			}
			i++;
		}

		return sb.toString();
	}
}
