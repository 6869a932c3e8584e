/*
 * Static helpers that format, parse, pad, sum and convert numbers, mostly mapping null or
 * unparsable input to 0, 0.0, "0" or null instead of throwing. formatDouble chains num2str and
 * str2double, and the day helpers reuse the month padding. num2RMB formats with three decimals
 * before handing the text to Trans2RMB. random(int) keeps the last generated string in ID_OLD,
 * shared by all callers, so it never returns the same string twice in a row.
 */
package org.tl.commons.util;

import java.text.DecimalFormat;
import java.util.Random;

import org.apache.commons.lang.math.NumberUtils;

/**
 *
 *         金额数字格式化
 *
 */
public class NumberUtility {
	public static String num2str(Double db, String pattern) {
		if (db == null) {
			return "0";
		}
		DecimalFormat df = new DecimalFormat(pattern);
		String str = df.format(db);

		return str;
	}

	/**
	 * 金额格式化默认#0.00
	 * 
	 * @param db
	 *            Double
	 * @return String
	 */
	public static String num2str(Double db) {
		// A null value returns plain "0", not "0.00" as the pattern would give.
		if (db == null) {
			return "0";
		}
		DecimalFormat df = new DecimalFormat("#0.00");
		String str = df.format(db);

		return str;
	}

	public static Double formatDouble(Double db, String pattern) {
		if (db == null) {
			return 0d;
		}
		// Rounds by formatting and parsing back: 3.14159 with "#0.00" gives "3.14" and then 3.14;
		// text that Double.parseDouble rejects becomes 0.0.
		String numStr = num2str(db, pattern);
		double numDbl = str2double(numStr);
		return numDbl;
	}

	public static boolean isNumber(String num) {
		return NumberUtils.isNumber(num);
	}

	private static String ID_OLD = "";// 两次生成的ID论不能相同

	public static String random(int len) {
		String rd = "";
		Random r = new Random();
		for (int i = 0; i < len; i++) {
			rd += r.nextInt(10);
		}

		// If the new string equals the previous one, a fresh one is made by recursion before
		// ID_OLD is updated.
		if (rd.equals(ID_OLD)) {
			System.out.println("ID " + rd + " 和前一次重复，再次生成ID......");
			rd = random(len);
		}
		ID_OLD = rd;
		return rd;
	}

	public static String random() {
		double rd = Math.random();
		// Drops the first two characters of the double's text, e.g. "0.4271" becomes "4271".
		return String.valueOf(rd).substring(2);
	}

	/**
	 * @param doub Double[]
	 * @return Double
	 */
	public static Double doublePlus(Double[] doub) {
		if (doub == null || doub.length == 0) {
			return new Double(0);
		}
		double sum = 0.0;
		for (int i = 0; i < doub.length; i++) {
			// Null elements count as zero: {1.5, null, 2.0} sums to 3.5.
			double temp = doub[i] == null ? 0.0 : doub[i].doubleValue();
			sum += temp;
		}
		return new Double(sum);
	}

	/**
	 * A null Long counts as zero, so longPlus(null, 3) is 3.
	 */
	public static Long longPlus(Long l, int i) {
		long lon = 0L;
		if (l != null) {
			lon = l.longValue();
		}
		return new Long(lon + i);
	}

	/**
	 * @param doubFirst Double
	 * @param doub Double[]
	 * @return Double
	 */
	public static Double doubleSubtract(Double doubFirst, Double[] doub) {
		if (doub == null || doub.length == 0) {
			return (doubFirst == null ? new Double(0) : doubFirst);
		}
		// Subtracts each element from the first value, with nulls as zero: 10.0 minus {3.0, null}
		// gives 7.0.
		double resu = doubFirst == null ? 0.0 : doubFirst.doubleValue();
		for (int i = 0; i < doub.length; i++) {
			double temp = doub[i] == null ? 0.0 : doub[i].doubleValue();
			resu -= temp;
		}
		return new Double(resu);
	}

	/**
	 * @param month int
	 * @return String
	 */
	public static String getMonthStr(int month) {
		// Pads single digits: 5 gives "05", while 12 stays "12".
		if (month < 10) {
			return "0" + month;
		}

		return String.valueOf(month);
	}

	/**
	 * @param month String
	 * @return String
	 */
	public static String getMonthStr(String month) {
		if (month.length() == 1) {
			return "0" + month;
		}

		return month;
	}

	/**
	 * @param mhms int (分钟、小时、秒)
	 * @return String
	 */
	public static String getMHMStr(int mhms) {
		if (mhms < 10) {
			return "0" + mhms;
		}

		return String.valueOf(mhms);
	}

	/**
	 * @param mhms String (分钟、小时、秒)
	 * @return String
	 */
	public static String getMHMStr(String mhms) {
		if (mhms.length() == 1) {
			return "0" + mhms;
		}

		return mhms;
	}

	/**
	 * @param day int
	 * @return String
	 */
	public static String getDayStr(int day) {
		return getMonthStr(day);
	}

	/**
	 * @param day String
	 * @return String
	 */
	public static String getDayStr(String day) {
		return getMonthStr(day);
	}

	/**
	 * 转换String类型为long类型，如果转换错误则返回0
	 * 
	 * @param s
	 * @return long
	 */
	public static long str2long(String s) {
		try {
			long l = Long.parseLong(s);
			return l;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 转换String类型为double类型，如果转换错误则返回0.0
	 * 
	 * @param s
	 * @return double
	 */
	public static double str2double(String s) {
		try {
			double d = Double.parseDouble(s);
			return d;
		} catch (Exception e) {
			return 0.0;
		}
	}

	/**
	 * 将数字转换为指定长度的字符串，不够前面补零，如果超过，截取后面
	 * 
	 * @param i
	 * @param length
	 * @return
	 */
	public static String int2Str(int i, int length) {
		String iStr = String.valueOf(i);
		int iLen = iStr.length();

		// Longer numbers keep only their last digits: int2Str(12345, 3) is "345", while int2Str(7,
		// 3) is padded to "007".
		if (iLen >= length) {
			return iStr.substring(iLen - length);
		}

		String left = "";

		for (int j = 0; j < (length - iLen); j++)
			left += "0";

		return left + i;
	}

	/**
	 * 取得数组中最大的数
	 * 
	 * @param s
	 * @return
	 */
	public static int getMaxInt(int[] s) {
		// Starting from the first element lets all-negative arrays work: {-5, -2} gives -2; an
		// empty array gives 0.
		int max = s.length > 0 ? s[0] : 0;

		for (int i = 0; i < s.length; i++) {
			if (s[i] > max)
				max = s[i];
		}

		return max;
	}

	/**
	 * 将字符串转换为double
	 * 
	 * @param s 待转换字符串
	 * @return 转换的结果
	 */
	public static double parse_double(String s) {
		double d = 0;
		// Unlike str2double, null is handled up front and only NumberFormatException is caught.
		if (s == null)
			return d;
		try {
			d = Double.parseDouble(s);
		} catch (NumberFormatException e) {
		}
		return d;
	}

	/**
	 * 将字符串转换为long
	 * 
	 * @param s 待转换字符串
	 * @return 转换的结果
	 */
	public static long parse_long(String s) {
		long d = 0;
		if (s == null)
			return d;
		try {
			d = Long.parseLong(s);
		} catch (NumberFormatException e) {
		}
		return d;
	}

	/**
	 * 将字符串转换为Long,如果出现异常,返回null
	 * 
	 * @param s 待转换字符串
	 * @return 转换的结果
	 */
	public static Long parse_Long(String s) {
		// Null or unparsable text yields null, not 0.
		Long d = null;
		if (s == null)
			return d;
		try {
			d = Long.parseLong(s);
		} catch (NumberFormatException e) {
		}
		return d;
	}

	/**
	 * 将字符串转换为Integer,如果出现异常,返回null
	 * 
	 * @param s 待转换字符串
	 * @return 转换的结果
	 */
	public static Integer parse_Integer(String s) {
		Integer i = null;
		if (s == null)
			return i;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	/**
	 * 将字符串转换为int
	 * 
	 * @param s 待转换字符串
	 * @return 转换的结果
	 */
	public static int parse_int(String s) {
		int i = 0;
		if (s == null)
			return i;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return i;
	}

	/**
	 * 把一个整数转换成英文的缩写形式 如 1=1st,2=2nd
	 * 
	 * @param i 整数
	 * @return String 转换成的英文缩写形式
	 * 
	 */
	public static String num2EnglishShortening(int i) {
		String shortening = "";
		// The % 100 checks send 11, 12 and 13 to "th", so 11 gives "11th" but 21 gives "21st".
		if (i % 10 == 1 && i % 100 != 11) {
			shortening = i + "st";
		} else if (i % 10 == 2 && i % 100 != 12) {
			shortening = i + "nd";
		} else if (i % 10 == 3 && i % 100 != 13) {
			shortening = i + "rd";
		} else {
			shortening = i + "th";
		}
		return shortening;
	}

	/**
	 * 
	 * 功能:把金额转换成人民币大写
	 * 
	 * 
	 * @param amount
	 * @return
	 */
	public static String num2RMB(double amount) {
		// Three decimals are kept before conversion, so 1111110 is passed on as "1111110.000".
		String amountStr = num2str(Double.valueOf(amount), "#0.000");
		Trans2RMB t2r = new Trans2RMB();
		String s = t2r.num2RMB(amountStr);
		return s;
	}

	/**
	 * 
	 * 功能: 将对象转换为LONG类型
	 * @param o
	 * @return
	 */
	public static Long toLong(Object o) {
		if (o == null)return null;
		// Non-numeric text throws NumberFormatException; only null is turned into null.
		return Long.parseLong(o.toString());
	}

	/**
	 * 
	 * 功能: 将对象转换为Double类型
	 * @param o
	 * @return
	 */
	public static Double toDouble(Object o) {
		if (o == null)return null;
		// An empty string counts as 0.0, but other non-numeric text makes Double.parseDouble throw
		// NumberFormatException.
		if(o.toString().equals("")){
			return 0d;
		}
		return Double.parseDouble(o.toString());
	}

	public static double todouble(Object o) {
		Double d = toDouble(o);
		if (d == null)
			return 0;
		return d;
	}

	public static double todouble(Double d) {
		if (d == null)
			return 0;
		return d;
	}

	/**
	 * 
	 * 功能: 将对象转换为Int类型
	 * @param o
	 * @return
	 */
	public static Integer toInt(Object o) {
		if (o == null)
			return null;
		return Integer.parseInt(o.toString());
	}

	public static void main(String[] args) {
        System.out.println(num2RMB(1111110));
	}

}
