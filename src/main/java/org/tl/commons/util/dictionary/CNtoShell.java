/*
 * Turns single characters into pinyin with pinyin4j: lower case, no tone mark, ü written as v, and
 * the first reading of a character with several. ASCII characters pass through unchanged. getSpell
 * returns "" when pinyin4j gives no reading.
 */
package org.tl.commons.util.dictionary;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(小写、不带音调，多音字取第一个读音)
 */
public class CNtoShell {

	/**
	 * @param ch 汉字
	 * @return 拼音，不是汉字时返回 ""
	 */
	public static String getSpell(char ch) {
		HanyuPinyinOutputFormat fmt = new HanyuPinyinOutputFormat();
		fmt.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		fmt.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// With WITH_V, ü is written as v, so 女 gives "nv".
		fmt.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			// pinyin4j gives null for characters it has no reading for, so the check falls through
			// to "".
			String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(ch, fmt);
			if (pinyinArr != null && pinyinArr.length > 0) {
				return pinyinArr[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * @param ch 字符
	 * @return 汉字的拼音，ASCII字符返回其本身
	 */
	public static String getCharSpell(char ch) {
		// Characters below 128 are returned as they are, without a pinyin lookup.
		if (ch < 128) {
			return String.valueOf(ch);
		}
		return getSpell(ch);
	}
}
