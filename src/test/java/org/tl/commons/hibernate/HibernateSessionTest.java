/*
 * Runs Hibernate data access on Person rows. HibernateDBean is driven through begin/end and
 * beginTransaction/commitTransaction/rollbackTransaction brackets, each opened before queries or
 * writes and closed after. TransactionManager is subclassed to check its per-thread transaction.
 * Rows named tm belong to the TransactionManager test and are left out of count, so both tests can
 * share the table.
 */
package org.tl.commons.hibernate;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class HibernateSessionTest {

	/**
	 * Counts rows not named tm through a separate bean, wrapping any failure in a RuntimeException
	 * and closing with end either way.
	 */
	private static long count() {
		HibernateDBean db = new HibernateDBean();
		db.begin();
		try {
			return ((Long) db.select("select count(*) from Person where name<>'tm'").get(0)).longValue();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			db.end();
		}
	}

	@Test
	public void hibernateDBean() throws Exception {
		HibernateDBean db = new HibernateDBean();
		db.beginTransaction();
		// Five rows c1 to c5 are committed; the sixth, x, is rolled back, so the count stays 5.
		for (int i = 1; i <= 5; i++) {
			db.insert(new Person("c" + i, "n" + i));
		}
		db.commitTransaction();
		db.beginTransaction();
		db.insert(new Person("x", "x"));
		db.rollbackTransaction();
		db.end();
		assertEquals(5, count());

		db.begin();
		// 2 and 2 are read as first row 2 and 2 rows, so the page starts at c2.
		List page = db.select("from Person order by code", 2, 2);
		assertEquals("c2", ((Person) page.get(0)).getCode());
		assertEquals(2, page.size());
		Person first = (Person) db.select("from Person where code='c1'").get(0);
		assertTrue(db.getConnection().createStatement().executeQuery("select * from person").next());
		db.end();

		db.beginTransaction();
		Person p1 = (Person) db.getObject(Person.class, first.getId());
		// Evicted, so renaming it and flushing writes nothing; the later update call brings it
		// back and saves the name one.
		db.evictSession(p1);
		p1.setName("evicted");
		db.flushSession();
		assertTrue(db.update("update Person set name='m' where code='c2'"));
		// update and delete on query strings report whether rows changed: a missing code gives
		// false.
		assertFalse(db.delete("delete from Person where code='none'"));
		assertTrue(db.delete("delete from Person where code='c5'"));
		// Copies c4 into a new row, so two rows carry code c4 and the next update changes both.
		assertTrue(db.insert("insert into Person(code, name) select p.code, p.name from Person p where p.code='c4'"));
		assertEquals(2, db.executeUpdate("update Person set name='four' where code='c4'"));
		Person p3 = (Person) db.select("from Person where code='c3'").get(0);
		db.delete(p3);
		p1.setName("one");
		db.update(p1);
		db.commitTransaction();

		db.begin();
		assertEquals("one", ((Person) db.select("from Person where code='c1'").get(0)).getName());
		assertEquals("m", ((Person) db.select("from Person where code='c2'").get(0)).getName());
		assertEquals(2, db.select("from Person where name='four'").size());
		db.end();
		// c5 and c3 are deleted and c4 is copied once: 5 - 2 + 1 = 4.
		assertEquals(4, count());
	}

	static class PersonDao extends TransactionManager {
		void save(Person p) {
			getSession().save(p);
		}
	}

	@Test
	public void transactionManager() throws Exception {
		// Commit and rollback before any begin are expected to raise the no-transaction message.
		PersonDao dao = new PersonDao();
		try {
			dao.commitTransaction();
			fail();
		} catch (RuntimeException e) {
			assertEquals("没有开启事务。", e.getMessage());
		}
		try {
			dao.rollbackTransaction();
			fail();
		} catch (RuntimeException e) {
			assertEquals("没有开启事务。", e.getMessage());
		}
		dao.beginTransaction();
		assertNotNull(HibernateTransactionThreadPool.getTransaction());
		dao.save(new Person("t1", "tm"));
		dao.commitTransaction();
		dao.beginTransaction();
		dao.save(new Person("t2", "tm"));
		dao.rollbackTransaction();
		// close is expected to shut this session and clear the thread's transaction.
		org.hibernate.Session session = dao.getSession();
		dao.close();
		assertFalse(session.isOpen());
		assertNull(HibernateTransactionThreadPool.getTransaction());
		HibernateDBean db = new HibernateDBean();
		db.begin();
		// Only t1 was committed; t2 was rolled back.
		assertEquals(1, db.select("from Person where name='tm'").size());
		db.end();
	}
}
