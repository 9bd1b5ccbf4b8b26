/*
 * Converts text to pinyin through ETPyin, passing the KEEP_OTHER_CHARS flag. If that call throws
 * UnsupportedEncodingException, the stack trace is printed and JavaPinyin's converter produces the
 * result instead.
 */
package util.pinyin;

import et.song.jni.ETPyin;

import java.io.UnsupportedEncodingException;

public class PinyinHelper {
	
	public static String toPinyin(String input) {
		String result;
		try {
    		result = ETPyin.toPinyin(input, ETPyin.KEEP_OTHER_CHARS);
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    		result = et.song.jni.JavaPinyin.toPinyin(input);
    	}
		return result;
	}
}
