package org.tl.commons.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具
 */
public class DateUtility {

	/**
	 * 当前时间的毫秒数
	 * 
	 * @return long
	 */
	public static long getCurrTimeMillisecond() {
		return System.currentTimeMillis();
	}

	/**
	 * 日期时间转为 yyyy-MM-dd HH:mm:ss 格式的字符串
	 * 
	 * @param date
	 * @return String
	 */
	public static String datetime2String(Date date) {
		return date2String(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 日期按指定格式转为字符串
	 * 
	 * @param date
	 * @param pattern 如 yyyy-MM-dd
	 * @return String
	 */
	public static String date2String(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
