package org.tl.commons.dbcp;

import static org.junit.Assert.*;

import java.sql.Connection;

import org.junit.Test;

public class DBPoolProviderTest {

	@Test
	public void loanReleaseAndWithdraw() throws Exception {
		DBPoolProvider pool = DBPoolProvider.getSoleDBPool();
		Connection first = pool.getConnection();
		assertTrue(first.createStatement().executeQuery("select 1").next());
		pool.releaseConnection(first);
		assertSame(first, pool.getConnection());
		// maximum_number=1 is loaned: the next caller waits until Dun withdraws it (using_milliseconds=500)
		long start = System.currentTimeMillis();
		assertSame(first, pool.getConnection());
		assertTrue(System.currentTimeMillis() - start >= 200);
	}
}
