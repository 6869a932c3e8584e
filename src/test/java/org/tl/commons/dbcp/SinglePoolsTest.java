/*
 * Checks the two single-holder pools against one in-memory H2 database. Calling instance again
 * replaces what the holder kept and closes the old connection. destroy closes the current one and
 * leaves the holder empty, so later lookups return null.
 */
package org.tl.commons.dbcp;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;
import org.tl.commons.jdbc.DBConnBean;

public class SinglePoolsTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database open after its last connection closes, so
	 * closing old connections here loses no data.
	 */
	private static final String URL = "jdbc:h2:mem:single;DB_CLOSE_DELAY=-1";

	@Test
	public void singleConnectionPool() throws Exception {
		Connection first = DriverManager.getConnection(URL, "sa", "");
		SingleConnectionPool.instance(first);
		assertSame(first, SingleConnectionPool.getInstance().getConnection());
		Connection second = DriverManager.getConnection(URL, "sa", "");
		SingleConnectionPool.instance(second);
		assertTrue(first.isClosed());
		SingleConnectionPool.getInstance().destroy();
		assertTrue(second.isClosed());
		assertNull(SingleConnectionPool.getInstance().getConnection());
	}

	@Test
	public void singleDBConnBeanPool() throws Exception {
		SingleDBConnBeanPool.instance("org.h2.Driver", URL, "sa", "");
		DBConnBean bean = SingleDBConnBeanPool.getInstance().getDBConnBean();
		// H2 provides the one-row table dual, so the count is 1.
		assertEquals(1, bean.execCount("select count(*) from dual"));
		Connection first = bean.getConnection();
		SingleDBConnBeanPool.instance("org.h2.Driver", URL, "sa", "");
		assertSame(bean, SingleDBConnBeanPool.getInstance().getDBConnBean());
		assertTrue(first.isClosed());
		Connection second = bean.getConnection();
		assertFalse(second.isClosed());
		SingleDBConnBeanPool.getInstance().destroy();
		assertTrue(second.isClosed());
		assertNull(SingleDBConnBeanPool.getInstance().getDBConnBean());
	}
}
