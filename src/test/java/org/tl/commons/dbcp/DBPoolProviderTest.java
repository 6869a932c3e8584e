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
		// The pool holds one connection, so a released connection is the very one lent again.
		assertSame(first, pool.getConnection());
		// maximum_number=1 is loaned: the next caller waits until Dun withdraws it (using_milliseconds=500)
		long start = System.currentTimeMillis();
		assertSame(first, pool.getConnection());
		// A lower bound only, well under the 500 ms loan time, so a slow run still passes.
		assertTrue(System.currentTimeMillis() - start >= 200);
	}

	@Test
	public void releaseWhileAnotherWaits() throws Exception {
		final DBPoolProvider pool = DBPoolProvider.getSoleDBPool();
		Connection first = pool.getConnection(); // its Dun wakes after 500 ms
		pool.releaseConnection(first);
		// 300 ms here plus 300 ms below lets the first Dun fire while the second loan is out.
		Thread.sleep(300);
		Connection second = pool.getConnection(); // lent again: the first Dun must leave this loan alone
		final Connection[] waited = new Connection[1];
		Thread waiter = new Thread() {
			public void run() {
				waited[0] = pool.getConnection();
			}
		};
		waiter.start();
		Thread.sleep(300);
		assertTrue(waiter.isAlive());
		long start = System.currentTimeMillis();
		pool.releaseConnection(second); // the waiter holds no lock that stops this
		// The waiter must be woken by the release, long before the second loan's own Dun could
		// take it back.
		waiter.join(150);
		assertTrue(System.currentTimeMillis() - start < 150);
		assertSame(second, waited[0]);
	}
}
