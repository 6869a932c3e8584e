/*
 * Checks num2RMB's amounts in Chinese capital numerals, including a zero inside the number and an
 * amount made only of jiao, fen and li.
 */
package org.tl.commons.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Trans2RMBTest {

	@Test
	public void num2RMB() {
		assertEquals("壹佰壹拾壹万壹仟壹佰壹拾元整", NumberUtility.num2RMB(1111110));
		assertEquals("壹万零贰拾元伍角", NumberUtility.num2RMB(10020.5));
		assertEquals("壹角贰分叁厘", NumberUtility.num2RMB(0.123));
	}
}
