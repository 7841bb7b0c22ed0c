/*
 * Formats server times, sent as millisecond strings, using the device's default time zone and
 * locale.
 */
package com.lansalor.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化（服务器时间为毫秒数字符串）
 */
public class DateFormatUtils {

	private static String format(String time, String pattern) {
		// Surrounding spaces are trimmed; a non-numeric or null string throws instead of giving a
		// placeholder.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time.trim())));
	}

	// 2016-05-01 12:30
	public static String strFormatDate(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	// 年份与月日以空格分开：2016 05.01
	public static String strFormatDate1(String time) {
		return format(time, "yyyy MM.dd");
	}

	// 2016.05.01
	public static String strFormatDate2(String time) {
		return format(time, "yyyy.MM.dd");
	}
}
