/*
 * Runs the JPA and JDBC DAOs for EJB with no container around them, wiring each DAO by hand.
 * jpaDao takes Person rows through save, count, query, paging, bulk update, merge-style update and
 * removal inside one hand-managed transaction. baseDAO4EJB checks that closeJDBC gives the pooled
 * connection back. jdbcDao checks batch inserts and page queries over plain JDBC. Both fields are
 * static, so every test in the class shares the same EntityManager and pool.
 */
package org.tl.commons.ejb;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.Test;
import org.tl.commons.hibernate.Person;
import org.tl.commons.util.PageMan;

/** The tests play the EJB container: they hand over the EntityManager and the DataSource, and call @PreDestroy. */
public class EjbDaoTest {
	/**
	 * Built from persistence unit "tl"; with no container, jpaDao has to begin and commit the
	 * transaction itself.
	 */
	private static final EntityManager em = Persistence.createEntityManagerFactory("tl").createEntityManager();
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory data while no connection is open, so a table created
	 * through one borrowed connection is still there when the pool hands out another.
	 */
	private static final JdbcConnectionPool ds = JdbcConnectionPool.create("jdbc:h2:mem:ejb;DB_CLOSE_DELAY=-1;MODE=MSSQLServer", "sa", "");

	/**
	 * Joins the codes of Person results with single spaces; for example, rows 02, 03 and 04 give
	 * "02 03 04".
	 */
	private static String codes(List items) {
		StringBuilder sb = new StringBuilder();
		for (Object i : items) {
			sb.append(((Person) i).getCode()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void jpaDao() {
		JpaDAO4EJB dao = new JpaDAO4EJB(em);
		em.getTransaction().begin();
		// The test expects "1" from the empty table, before any Person is saved.
		assertEquals("1", dao.getMaxObjectCode(Person.class, "code"));
		List<Person> items = new ArrayList<Person>();
		// Each token is a two-character code followed by a name, so "02b" becomes code 02 with
		// name b; three people share name b.
		for (String s : "01a 02b 03b 04b 05c".split(" ")) {
			items.add(new Person(s.substring(0, 2), s.substring(2)));
		}
		dao.saveObjects(items);
		dao.saveObject(new Person("06", "d"));
		// Flushing writes the inserts and clearing detaches them, so later lookups load fresh
		// instances from the database.
		dao.flush();
		dao.clear();
		// countRows accepts a query starting with from, a select of the entity, or a ready count;
		// 3 rows have name b.
		assertEquals(3, dao.countRows("from  Person where name=?1 order by code", new Object[] { "b" }));
		assertEquals(6, dao.countRows("select o from Person o order by o.code", null));
		// Already a count: the names other than b are a, c and d, giving 3 distinct names.
		assertEquals(3, dao.countRows("select count(distinct o.name) from Person o where o.name<>?1", new Object[] { "b" }));
		// Selecting two columns is rejected with a message that starts with the JPQL syntax error
		// text.
		try {
			dao.countRows("select o.code, o.name from Person o", null);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("参数JPQL语法有误"));
		}
		// The second argument names the column whose distinct values are counted: a, b, c and d
		// give 4, with or without a trailing order by.
		assertEquals(4, dao.countRows("from Person o", "o.name", null));
		assertEquals(4, dao.countRows("from Person o order by o.code", "o.name", null));

		assertEquals(6, dao.queryByJPQL("from Person").size());
		assertEquals("02 03 04", codes(dao.queryByJPQL("from Person where name=?1 order by code", new Object[] { "b" })));
		// 3 and 2 are read as first row 3, counted from 1, and 2 rows, so codes 03 and 04 come
		// back.
		assertEquals("03 04", codes(dao.queryByJPQL("from Person order by code", null, 3, 2)));
		// At 4 rows per page, page 2 covers rows 5 to 8, and only 05 and 06 exist; the query also
		// fills in the total of 6.
		PageMan pageMan = new PageMan(4);
		pageMan.setCurrentPage(2);
		assertEquals("05 06", codes(dao.queryByJPQL("from Person order by code", null, pageMan)));
		assertEquals(6, pageMan.getTotalRows());
		assertEquals("06", dao.getFirstWithPagination("select max(code) from Person", null));
		assertEquals("06", dao.getMaxObjectCode(Person.class, "code"));
		// Kept for the update below; once the context is cleared it is a detached instance.
		Person first = (Person) dao.getFirstNoPagination("from Person where code=?1", new Object[] { "01" });

		// Bulk updates return the changed row count: 1 for code 06, then 3 when the b names become
		// e.
		assertEquals(1, dao.executeUpdate("update Person set name='z' where code='06'"));
		assertEquals(3, dao.executeUpdate("update Person set name=?1 where name=?2", new Object[] { "e", "b" }));
		// After clearing, first and items are detached, so the updates below work on instances the
		// context no longer holds.
		dao.clear();
		first.setName("updated");
		dao.updateObject(first);
		items.get(4).setName("five");
		dao.updateObjects(items.subList(4, 5));
		dao.flush();
		assertEquals("updated", ((Person) dao.getObject(Person.class, first.getId())).getName());
		assertEquals("05", codes(dao.queryByJPQL("from Person where name='five'")));

		dao.removeObject(dao.getObject(Person.class, first.getId()));
		dao.removeObject(Person.class, items.get(4).getId());
		dao.flush();
		// The example entity, property and value remove the three rows now named e (02, 03, 04);
		// 01 and 05 are already gone, leaving only 06.
		assertEquals(3, dao.removeObjects(new Person(), "name", "e"));
		assertEquals("06", codes(dao.queryByJPQL("from Person")));
		em.getTransaction().commit();
	}

	@Test
	public void baseDAO4EJB() throws Exception {
		BaseDAO4EJB bean = new BaseDAO4EJB();
		bean.setEntityManager(em);
		bean.setDataSource(ds);
		assertEquals(0, bean.getJpaDAO().countRows("from Person where name='none'", null));
		bean.getJdbcDAO().execute("create table ejb_note(id int)");
		bean.getJdbcDAO().execute("insert into ejb_note values(1)");
		// The JDBC DAO keeps one borrowed connection across calls until closeJDBC returns it to
		// the pool.
		assertEquals(1, ds.getActiveConnections());
		bean.closeJDBC();
		assertEquals(0, ds.getActiveConnections());
	}

	@Test
	public void jdbcDao() throws Exception {
		JdbcDAO4EJB dao = new JdbcDAO4EJB(ds);
		dao.execute("create table ejb_row(id int)");
		// The three inserts go in one call, and the DAO's connection is committed by hand
		// afterwards.
		dao.executeUpdate(new String[] { "insert into ejb_row values(1)", "insert into ejb_row values(2)", "insert into ejb_row values(3)" });
		dao.getConnection().commit();
		// At 2 per page, page 2 holds only id 3, and the total becomes 3.
		PageMan pageMan = new PageMan(2);
		pageMan.setCurrentPage(2);
		assertEquals(3, ((Number) dao.queryBySQL("select * from ejb_row order by id", null, pageMan).get(0).get("id")).intValue());
		assertEquals(3, pageMan.getTotalRows());
		// After the page query, no pool connection is still active.
		assertEquals(0, ds.getActiveConnections());
		assertTrue(org.tl.commons.jdbc.Database.isSQLSERVER());
	}
}
