/*
 * Pins StringUtility's splitting, cutting, replacing, naming and conversion helpers to fixed
 * inputs, including null input and edge cases around separators.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class StringUtilityTest {

	@Test
	public void splitAndCut() {
		// A pair without the value separator, or with nothing after it, maps to empty text.
		assertEquals("{a=1, b=2, c=}", StringUtility.splitStr("a=1&b=2&c", "&", "=").toString());
		assertEquals("{a=1, c=}", StringUtility.splitStr("a=1&c=", "&", "=").toString());
		List<String[]> tokens = new StringUtility().tokenList("a=1;b=2", "=", ";");
		assertEquals("b", tokens.get(1)[0]);
		assertEquals("2", tokens.get(1)[1]);
		assertEquals("x", StringUtility.peelStr("<b>x</b>", "<b>", "</b>"));
		// substring_ appends ... after the cut and turns null into empty text, while substring
		// only cuts.
		assertEquals("abc...", StringUtility.substring_("abcdef", 3));
		assertEquals("", StringUtility.substring_(null, 3));
		assertEquals("abc", StringUtility.substring("abcdef", 3));
	}

	@Test
	public void replaceAndChange() {
		// The replacement text with $ and a backslash is inserted literally. A dot or a
		// parenthesis in the search text is matched as plain text, not as a regular expression.
		assertEquals("a$\\b-c", StringUtility.replaceStrFirst("a-b-c", "-", "$\\"));
		assertEquals("a$\\b$\\c", StringUtility.replaceStrAll("a-b-c", "-", "$\\"));
		assertEquals("a-b-c", StringUtility.replaceStrAll("a.b.c", ".", "-"));
		assertEquals("f-x)", StringUtility.replaceStrFirst("f(x)", "(", "-"));
		assertEquals("userName", StringUtility.changeColumn4pojo("user_name"));
		assertEquals("user_name", StringUtility.changeProperty4DB("userName"));
		// Tags and &nbsp; are removed without leaving a space in their place.
		assertEquals("ab", StringUtility.stripHtmlTag("<p>a&nbsp;b</p>"));
	}

	@Test
	public void convert() throws Exception {
		assertEquals("中文", StringUtility.inputStream2String(new ByteArrayInputStream("中文".getBytes("GBK")), "GBK"));
		// Null elements become empty text, and a null separator means a comma.
		assertEquals("1,,x", StringUtility.array2String(new Object[] { 1, null, "x" }, null));
		assertEquals("1|x", StringUtility.array2String(new Object[] { 1, "x" }, "|"));
		assertTrue(StringUtility.getExceptionStackTrace(new Exception("boom")).startsWith("java.lang.Exception: boom"));
	}
}
