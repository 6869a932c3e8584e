/*
 * Checks the utility classes: id generation, machine identification, removing values from a list,
 * and logging through commons-logging. The logging test switches commons-logging to SimpleLog,
 * which prints to standard error. It captures that stream in a buffer to search the output and
 * restores it in a finally block.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AppUtilityTest {

	@Test
	public void ids() {
		// Twenty ids in a row must each be 16 digits and differ from the one before.
		String first = AppUtility.generateId_String_20();
		for (int i = 0; i < 20; i++) {
			String next = AppUtility.generateId_String_20();
			assertTrue(next.matches("\\d{16}"));
			assertFalse(first.equals(next));
			first = next;
		}
		assertTrue(AppUtility.generateId_double() > 1e15);
		// A 20-character id that ends with the given number 12345.
		String id = AppUtility.generateID_String_20(12345);
		assertEquals(20, id.length());
		assertTrue(id.endsWith("12345"));
	}

	@Test
	public void machine() {
		String mac = IPUtility.getMACAddress();
		// The machine code is expected to be the MAC address without dashes, or null when there is
		// none.
		assertEquals(mac == null ? null : mac.replace("-", ""), AppUtility.getMachineCode());
		assertTrue(mac == null || mac.matches("[0-9A-F]{2}(-[0-9A-F]{2})*"));
		String cpu = AppUtility.getCPUSerial();
		// Outside Windows the CPU serial is the fixed no-id text, and a second call must return
		// the very same string object.
		assertEquals(System.getProperty("os.name").startsWith("Windows") ? cpu : "无CPU_ID被读取", cpu);
		assertSame(cpu, AppUtility.getCPUSerial());
	}

	@Test
	public void removeObject() {
		// Removes every a, then every null; a null list yields null.
		List<String> list = new ArrayList<String>(Arrays.asList("a", null, "b", "a", null));
		assertEquals("[null, b, null]", CollectionUtility.removeObject(list, "a").toString());
		assertEquals("[b]", CollectionUtility.removeObject(list, null).toString());
		assertNull(CollectionUtility.removeObject(null, "a"));
	}

	@Test
	public void logging() {
		// SimpleLog writes to System.err, which is swapped for a buffer below so the output can be
		// searched.
		System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			Log4jUtility.info(AppUtility.class, "info by class");
			Log4jUtility.info(this, "info by object");
			Log4jUtility.error(AppUtility.class, "error by class");
			Log4jUtility.error(this, "error by object");
			Log4jUtility.error(AppUtility.class, "class with throwable", new Exception("cause one"));
			Log4jUtility.error(this, "object with throwable", new Exception("cause two"));
			AppUtility.getLog("category").info("by category");
			AppUtility.getLog().info("by Log4J");
		} finally {
			System.setErr(err);
		}
		String log = out.toString();
		// Loggers named by a class or by an object's class show the short class name; the category
		// and Log4J names come from getLog.
		for (String s : new String[] { "[INFO] AppUtility - info by class", "[INFO] AppUtilityTest - info by object", "[ERROR] AppUtility - error by class",
				"[ERROR] AppUtilityTest - error by object", "class with throwable", "cause one", "object with throwable", "cause two",
				"[INFO] category - by category", "[INFO] Log4J - by Log4J" }) {
			assertTrue(s, log.contains(s));
		}
	}
}
