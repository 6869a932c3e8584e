/*
 * Checks conversion of Chinese characters to pinyin through StringUtility and the dictionary
 * classes, and through Pinyin4jUtility, which returns every reading of a character with several
 * readings.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.tl.commons.util.dictionary.CNtoShell;
import org.tl.commons.util.dictionary.CharToSpellByDictionary;
import org.tl.commons.util.dictionary.Pinyin4jUtility;

public class PinyinTest {

	/**
	 * Sorts so that the expected text does not depend on the order in which the readings come
	 * back.
	 */
	private static String sorted(String[] array) {
		Arrays.sort(array);
		return Arrays.toString(array);
	}

	@Test
	public void spells() {
		assertEquals("zhongguoabc", StringUtility.stringToSpell_All("中国abc"));
		assertEquals("zgabc", StringUtility.stringToSpell_First("中国abc"));
		// 绿 must come back as lv.
		assertEquals("lv", StringUtility.charToSpell_All('绿'));
		// CNtoShell gives empty text for a non-Chinese character, while charToSpell_All passes
		// that character through unchanged.
		assertEquals("", CNtoShell.getSpell('a'));
		assertEquals("a", StringUtility.charToSpell_All('a'));
		assertEquals("miao", CharToSpellByDictionary.getInstance().getCharSpell('淼'));
		assertEquals("zhong", CharToSpellByDictionary.getInstance().getCharSpell('中'));
	}

	@Test
	public void pinyin4j() {
		assertEquals("[chang, zhang]", sorted(Pinyin4jUtility.getPinyinArray('长')));
		// A non-Chinese character is appended to every reading, giving changa and zhanga.
		assertEquals("[changa, zhanga]", sorted(Pinyin4jUtility.getPinyinArray("长a")));
		assertEquals(2, Pinyin4jUtility.getPinyinArrayStr("长").split(",").length);
		// With 3 as the second argument, the result holds a single entry instead of the two
		// readings.
		assertEquals(1, Pinyin4jUtility.getPinyinArrayStr("长", 3).split(",").length);
		assertEquals("[cj, zj]", sorted(Pinyin4jUtility.getPinyinHeadCharArray("长江")));
		assertEquals("zg", Pinyin4jUtility.getPinyinHeadCharArrayStr("中国"));
	}
}
