/*
 * Runs the Spring-wired DAOs against Person rows and plain tables, taking each bean by name from
 * the context BaseTestCase sets up. Hibernate DAO work goes through inTransaction, so every
 * session call happens inside a transaction from the transactionTemplate bean. testHbDaoBaseSpring
 * marks its transaction rollback-only, so its rows never stay. testBaseJdbcDao drives commit and
 * rollback on the JDBC DAO itself. The last test expects SpringApplicationContextFactory to refuse
 * getInstance until a context is installed.
 */
package org.tl.commons.spring;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.tl.commons.hibernate.Person;
import org.tl.commons.util.PageMan;

/** JUnit 3, through BaseTestCase and the three Spring files under WebRoot/WEB-INF/spring. */
public class SpringDaoTest extends BaseTestCase {

	/**
	 * Runs the callback inside the transactionTemplate bean's transaction; a runtime exception
	 * thrown from the callback rolls it back.
	 */
	private void inTransaction(TransactionCallbackWithoutResult callback) {
		((TransactionTemplate) getBean("transactionTemplate")).execute(callback);
	}

	/**
	 * Joins the codes of Person results with spaces for short assertions.
	 */
	private static String codes(List persons) {
		StringBuilder sb = new StringBuilder();
		for (Object p : persons) {
			sb.append(((Person) p).getCode()).append(' ');
		}
		return sb.toString().trim();
	}

	public void testBaseHibernateDao() {
		final BaseHibernateDao dao = ((IBaseHibernateDaoSupport) getBean("baseHibernateDaoSupport")).getHibernateDao();
		inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// The empty table gives "1" as the max code.
				assertEquals("1", dao.getMaxObjectCode(Person.class, "code"));
				Person first = new Person("01", "a");
				dao.saveObject(first);
				List<Person> bs = new ArrayList<Person>();
				for (int i = 2; i <= 4; i++) {
					bs.add(new Person("0" + i, "b"));
				}
				dao.saveObjects(bs);
				// saveOrUpdateObject inserts this new Person as the fifth row.
				dao.saveOrUpdateObject(new Person("05", "c"));
				// Flushing and then clearing makes the reads below load rows from the database.
				dao.flushSession();
				dao.clearSession();

				assertEquals(5, dao.getObjects(Person.class).size());
				assertEquals("05", dao.getMaxObjectCode(Person.class, "code"));
				// Positional parameters in HQL; codes 02, 03 and 04 have name b.
				assertEquals(3, dao.countRows("from  Person where name=? order by code", new Object[] { "b" }));
				assertEquals(5, dao.countRows("select o from Person o order by o.code", null));
				// The names other than c are a and b, giving 2.
				assertEquals(2, dao.countRows("select count(distinct o.name) from Person o where o.name<>?", new Object[] { "c" }));
				try {
					dao.countRows("select o.code, o.name from Person o", null);
					fail();
				} catch (RuntimeException expected) {
				}
				// Distinct values of o.name are a, b and c, giving 3; a trailing order by is
				// accepted.
				assertEquals(3, dao.countRows("from Person o", "o.name", null));
				assertEquals(3, dao.countRows("from Person o order by o.code", "o.name", null));
				DetachedCriteria bCriteria = DetachedCriteria.forClass(Person.class).add(Restrictions.eq("name", "b"));
				// The criteria count uses the name b restriction, which is reused below for
				// paging.
				assertEquals(3, dao.countRows(bCriteria));

				assertEquals("02 03 04", codes(dao.queryByHQL("from Person where name=? order by code", new Object[] { "b" })));
				assertEquals(5, dao.queryByHQL("from Person").size());
				// First row 2 and 2 rows give 02 and 03.
				assertEquals("02 03", codes(dao.queryByHQL("from Person order by code", null, 2, 2)));
				PageMan pageMan = new PageMan(2);
				// At 2 per page, page 3 holds only the fifth row, 05.
				pageMan.setCurrentPage(3);
				assertEquals("05", codes(dao.queryByHQL("from Person order by code", null, pageMan)));
				assertEquals(5, pageMan.getTotalRows());
				// First row 4 and 2 rows of the code-ordered criteria give 04 and 05.
				assertEquals("04 05", codes(dao.queryByDetachedCriteria(DetachedCriteria.forClass(Person.class).addOrder(Order.asc("code")), 4, 2)));
				pageMan = new PageMan(2);
				pageMan.setCurrentPage(2);
				// The three b rows at 2 per page leave 1 row on page 2.
				assertEquals(1, dao.queryByDetachedCriteria(bCriteria, pageMan).size());
				assertEquals(3, pageMan.getTotalRows());
				assertEquals("05", ((Person) dao.getFirstWithPagination("from Person order by code desc", null)).getCode());
				Person a = (Person) dao.getFirstNoPagination("from Person where code=?", new Object[] { "01" });
				dao.initialize(a);

				// The bulk update goes straight to the database while a, still in the session,
				// keeps its old name; evicting and merging then writes merged over it.
				assertEquals(1, dao.executeUpdate("update Person set name=? where code=?", new Object[] { "z", "01" }));
				dao.evictSession(a);
				a.setName("merged");
				dao.mergeObject(a);
				dao.flushSession();
				dao.clearSession();
				// bs became detached at the clear; updateObjects writes them back, so 02 is
				// renamed u.
				bs.get(0).setName("u");
				dao.updateObjects(bs);
				Person c = (Person) dao.getObject(Person.class, bs.get(2).getId());
				// c is evicted before the change, so only the updateObject call carries the new
				// name to the database.
				dao.evictSession(c);
				c.setName("updated");
				dao.updateObject(c);
				dao.flushSession();
				dao.clearSession();
				assertEquals("merged", ((Person) dao.getObject(Person.class, a.getId())).getName());
				assertEquals("02", ((Person) dao.queryByHQL("from Person where name='u'").get(0)).getCode());
				assertEquals("04", ((Person) dao.queryByHQL("from Person where name='updated'").get(0)).getCode());

				// Removes 01 by instance and 03 by class and id; flushing first makes the bulk
				// removal see them gone.
				dao.removeObject(dao.getObject(Person.class, a.getId()));
				dao.removeObject(Person.class, bs.get(1).getId());
				dao.flushSession();
				// The example, property and value remove the one row named c, code 05.
				assertEquals(1, dao.removeObjects(new Person(), "name", "c"));
				dao.clearSession();
				// Removes what is left, 02 and 04, so the table ends empty.
				dao.removeObjects(dao.queryByHQL("from Person"));
				dao.flushSession();
				assertEquals(0, dao.getObjects(Person.class).size());
			}
		});
	}

	public void testHbDaoBaseSpring() {
		final PersonSpringDao dao = (PersonSpringDao) getBean("personSpringDao");
		inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				try {
					// insert returns the saved object, which is used below for update and delete.
					Person p = (Person) dao.insert(new Person("s1", "spring"));
					dao.insert(new Person("s2", "spring"));
					dao.insert(new Person("s3", "spring"));
					assertEquals(3, dao.totalRows(Person.class));
					p.setName("changed");
					dao.update(p);
					assertEquals("changed", ((Person) dao.getPOJO(Person.class, p.getId())).getName());
					dao.delete(p);
					// Delete by class, property and value returns a count of 1 for code s2.
					assertEquals(1, dao.delete(Person.class, "code", "s2"));
					assertEquals("s3", ((Person) dao.findByHQL("from Person").get(0)).getCode());
					// The expected class name is unqualified.
					assertEquals("Person", dao.getThisClassName(Person.class));
					// Rollback-only discards all three inserts once the callback returns.
					status.setRollbackOnly();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public void testBaseJdbcDao() throws Exception {
		BaseJdbcDao jdbc = ((IBaseJdbcDaoSupport) getBean("baseJdbcDaoSupport")).getJdbcDao();
		// Commit and rollback are called on the DAO itself, outside any template: row 1 is
		// committed and row 2 rolled back, so one row is counted.
		jdbc.execute("create table note(id int, text varchar(10))");
		jdbc.executeUpdate("insert into note values(1, 'kept')");
		jdbc.commitTransaction();
		jdbc.executeUpdate("insert into note values(2, 'lost')");
		jdbc.rollbackTransaction();
		assertEquals(1, jdbc.execCount("select count(*) from note"));
	}

	public void testSpringApplicationContextFactory() {
		try {
			// With no context installed yet, getInstance is expected to throw.
			SpringApplicationContextFactory.getInstance();
			fail();
		} catch (RuntimeException e) {
			assertEquals("ApplicationContext have not instanced.", e.getMessage());
		}
		// context is the one BaseTestCase built; once it is installed, bean lookups through the
		// factory return the same instances.
		SpringApplicationContextFactory.instance(context);
		assertSame(context, SpringApplicationContextFactory.getInstance().getApplicationContext());
		assertSame(getBean("dataSource"), SpringApplicationContextFactory.getInstance().getBean("dataSource"));
	}
}
