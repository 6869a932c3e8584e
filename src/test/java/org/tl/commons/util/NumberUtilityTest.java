/*
 * Pins the formatting, random-digit, arithmetic and parsing behavior of NumberUtility to fixed
 * inputs, including how null and non-numeric strings are treated.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NumberUtilityTest {

	@Test
	public void formats() {
		// num2str pads to two decimals and turns null into 0. With a pattern, 1234.56 rounds to
		// 1,234.6.
		assertEquals("1.50", NumberUtility.num2str(1.5));
		assertEquals("0", NumberUtility.num2str(null));
		assertEquals("1,234.6", NumberUtility.num2str(1234.56, "#,##0.0"));
		// formatDouble rounds to the pattern but returns a double, so 1.236 gives 1.24. A delta of
		// 0 demands exact equality, and null gives 0.0.
		assertEquals(1.24, NumberUtility.formatDouble(1.236, "#0.00"), 0);
		assertEquals(0.0, NumberUtility.formatDouble(null, "#0.00"), 0);
		assertTrue(NumberUtility.isNumber("12.5"));
		assertFalse(NumberUtility.isNumber("x"));
		// The month, getMHMStr and day helpers zero-pad to two digits, whether they are given an
		// int or a string.
		assertEquals("03", NumberUtility.getMonthStr(3));
		assertEquals("12", NumberUtility.getMonthStr("12"));
		assertEquals("05", NumberUtility.getMHMStr(5));
		assertEquals("05", NumberUtility.getMHMStr("5"));
		assertEquals("07", NumberUtility.getDayStr("7"));
		// int2Str pads to the given width and keeps only the last digits when the number is
		// longer: 12345 with width 3 gives 345.
		assertEquals("007", NumberUtility.int2Str(7, 3));
		assertEquals("345", NumberUtility.int2Str(12345, 3));
		assertEquals("1st 2nd 3rd 4th", NumberUtility.num2EnglishShortening(1) + " " + NumberUtility.num2EnglishShortening(2) + " "
				+ NumberUtility.num2EnglishShortening(3) + " " + NumberUtility.num2EnglishShortening(4));
	}

	@Test
	public void randomDigits() {
		// Each draw must differ from the one before it, so twenty single-digit draws in a row
		// never repeat the digit just returned.
		String first = NumberUtility.random(1);
		for (int i = 0; i < 20; i++) {
			String next = NumberUtility.random(1);
			assertTrue(next.matches("\\d"));
			assertFalse(first.equals(next));
			first = next;
		}
		assertTrue(NumberUtility.random(6).matches("\\d{6}"));
	}

	@Test
	public void arithmeticAndParsing() {
		// Null entries are skipped: 1.0 + 2.5 = 3.5 and 10.0 - 1.0 = 9.0. Subtracting with nothing
		// given yields 0.
		assertEquals(3.5, NumberUtility.doublePlus(new Double[] { 1.0, null, 2.5 }), 0);
		assertEquals(9.0, NumberUtility.doubleSubtract(10.0, new Double[] { 1.0, null }), 0);
		assertEquals(0.0, NumberUtility.doubleSubtract(null, null), 0);
		assertEquals(Long.valueOf(2), NumberUtility.longPlus(null, 2));
		assertEquals(9, NumberUtility.getMaxInt(new int[] { 3, 9, 2 }));
		assertEquals(0, NumberUtility.str2long("x"));
		assertEquals(1.5, NumberUtility.str2double("1.5"), 0);
		assertEquals(0.0, NumberUtility.parse_double("x"), 0);
		assertEquals(9, NumberUtility.parse_long("9"));
		assertNull(NumberUtility.parse_Long("x"));
		assertEquals(Integer.valueOf(7), NumberUtility.parse_Integer("7"));
		assertEquals(0, NumberUtility.parse_int(null));
		assertEquals(Long.valueOf(5), NumberUtility.toLong("5"));
		assertEquals(0.0, NumberUtility.toDouble(""), 0);
		assertNull(NumberUtility.toDouble(null));
		assertEquals(0.0, NumberUtility.todouble((Object) null), 0);
		assertEquals(Integer.valueOf(3), NumberUtility.toInt("3"));
	}
}
