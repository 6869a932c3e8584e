/*
 * Converts an amount string to uppercase RMB. The integer digits get 拾, 佰 or 仟 within each
 * four-digit group, with 万 or 亿 at group borders. Runs of zeros collapse into one 零. At most three
 * decimal digits follow as 角, 分 and 厘. 整 is added when every decimal digit read is zero.
 */
package org.tl.commons.util;

/**
 * 金额转换为人民币大写
 */
public class Trans2RMB {
	private static final String[] DIGITS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	private static final String[] UNITS = { "", "拾", "佰", "仟" };
	private static final String[] DECIMAL_UNITS = { "角", "分", "厘" };

	/**
	 * 把金额转换成人民币大写
	 * 
	 * @param amount 金额字符串，如 10020.500
	 * @return 如 壹万零贰拾元伍角
	 */
	public String num2RMB(String amount) {
		String[] parts = amount.trim().split("\\.");
		String integer = parts[0];
		String decimal = parts.length > 1 ? parts[1] : "";
		StringBuilder rmb = new StringBuilder();
		// zero means a zero digit is pending; appendDigit writes a single 零 for it before the next
		// non-zero digit.
		boolean zero = false;
		boolean sectionNotZero = false;
		for (int i = 0; i < integer.length(); i++) {
			int d = integer.charAt(i) - '0';
			int pos = integer.length() - 1 - i;
			zero = appendDigit(rmb, d, UNITS[pos % 4], zero);
			sectionNotZero = sectionNotZero || d != 0;
			// For "10020", the 1 sits at pos 4, so 万 follows it. The two zeros stay pending and
			// become one 零 before 贰拾.
			if (pos > 0 && pos % 4 == 0) {
				if (pos % 8 == 0 && rmb.length() > 0 && rmb.charAt(rmb.length() - 1) != '亿') {
					rmb.append("亿");
				} else if (pos % 8 == 4 && sectionNotZero) {
					rmb.append("万");
				}
				sectionNotZero = false;
			}
		}
		if (rmb.length() > 0) {
			rmb.append("元");
		}
		// Without this reset, "10.5" would gain a 零 after 元 from the integer's trailing zero.
		zero = false;
		boolean decimalZero = true;
		for (int j = 0; j < DECIMAL_UNITS.length && j < decimal.length(); j++) {
			int d = decimal.charAt(j) - '0';
			zero = appendDigit(rmb, d, DECIMAL_UNITS[j], zero);
			decimalZero = decimalZero && d == 0;
		}
		// Only an amount with no non-zero digit reaches this, so "0.00" becomes 零元整, while "0.5"
		// gives just 伍角.
		if (rmb.length() == 0) {
			rmb.append(DIGITS[0]).append("元");
		}
		if (decimalZero) {
			rmb.append("整");
		}
		return rmb.toString();
	}

	/**
	 * 写入一位数字及其单位，之前有未写的零时先写一个零
	 * 
	 * @return 本位是否为零(未写的零)
	 */
	private boolean appendDigit(StringBuilder rmb, int d, String unit, boolean zero) {
		if (d == 0) {
			return true;
		}
		// Checking the length keeps a leading 零 out of amounts such as "0.05", which becomes 伍分.
		if (zero && rmb.length() > 0) {
			rmb.append(DIGITS[0]);
		}
		rmb.append(DIGITS[d]).append(unit);
		return false;
	}
}
