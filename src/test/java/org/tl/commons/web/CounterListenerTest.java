/*
 * Drives CounterListener through its servlet lifecycle against a mock context. It checks the
 * online and total counts, which the listener stores as context attributes and writes to the
 * counter properties file on the class path. The test first hides that file to check the error
 * message and the zero total. It then restores the file and follows sessions as they are created
 * and destroyed.
 */
package org.tl.commons.web;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.tl.commons.util.FileUtility;
import org.tl.commons.util.PropWorker;

public class CounterListenerTest {
	private final MockServletContext context = new MockServletContext();
	private final HttpSessionEvent session = new HttpSessionEvent(new MockHttpSession());

	private String attribute(String key) {
		return (String) context.getAttribute(key);
	}

	@Test
	public void countsAndSaves() throws Exception {
		// Resolves the real file so it can be moved aside. The finally block puts it back even if
		// initialization throws, before any assertion runs.
		String path = FileUtility.getAbsolutePathFromClassPath(CounterListener.COUNTER_CLASS_PATH, null);
		File moved = new File(path + ".moved");
		assertTrue(new File(path).renameTo(moved));
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.err is captured because the listener reports the missing file there rather than
		// throwing.
		System.setErr(new PrintStream(out, true, "UTF-8"));
		try {
			new CounterListener().contextInitialized(new ServletContextEvent(context));
		} finally {
			System.setErr(err);
			assertTrue(moved.renameTo(new File(path)));
		}
		assertTrue(out.toString("UTF-8").contains("缺少资源文件 /counter.properties！"));
		assertEquals("0", attribute(CounterListener.TOTAL_VISITEDUSERS_KEY));

		CounterListener listener = new CounterListener();
		listener.contextInitialized(new ServletContextEvent(context));
		assertEquals("0", attribute(CounterListener.ONLINE_VISITEDUSERS_KEY));
		// Online starts at 0, while the total is taken from the file.
		assertEquals("38", attribute(CounterListener.TOTAL_VISITEDUSERS_KEY));
		// Each new session adds one to both counts, and the PropWorker reads below show the file
		// is rewritten at once: 38 becomes 40.
		listener.sessionCreated(session);
		listener.sessionCreated(session);
		assertEquals("2", attribute(CounterListener.ONLINE_VISITEDUSERS_KEY));
		assertEquals("40", attribute(CounterListener.TOTAL_VISITEDUSERS_KEY));
		assertEquals("40", new PropWorker(path).getValue(CounterListener.TOTAL_VISITEDUSERS_KEY));
		assertEquals("2", new PropWorker(path).getValue(CounterListener.ONLINE_VISITEDUSERS_KEY));
		// Three destroys against two live sessions still leave online at 0, so the count does not
		// go below zero.
		for (int i = 0; i < 3; i++) {
			listener.sessionDestroyed(session);
		}
		assertEquals("0", attribute(CounterListener.ONLINE_VISITEDUSERS_KEY));
		listener.sessionCreated(session);
		// contextDestroyed saves the current counts: one more session makes the total 41 and
		// online 1.
		listener.contextDestroyed(new ServletContextEvent(context));
		assertEquals("41", new PropWorker(path).getValue(CounterListener.TOTAL_VISITEDUSERS_KEY));
		assertEquals("1", new PropWorker(path).getValue(CounterListener.ONLINE_VISITEDUSERS_KEY));
	}
}
