/*
 * Writes and reads one fixed pattern in the default time zone, so text from formatCurTime always
 * parses in compareDate.
 */
package com.example.intelligenthome.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the alarm history, as text that compareDate reads back.
 */
public class TimesUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String formatCurTime() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * first minus second in milliseconds; 0 when either cannot be read.
	 */
	public static long compareDate(String first, String second) {
		// Each call builds its own SimpleDateFormat, which is not safe to share between threads. A
		// first of 12:00:10 and a second of 12:00:05 on the same day give 5000; swapped, they give
		// -5000. Null input is not caught.
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
		try {
			return format.parse(first).getTime() - format.parse(second).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
