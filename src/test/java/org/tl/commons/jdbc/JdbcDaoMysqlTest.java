/*
 * Runs DBConnBean against H2 in MySQL mode. setUp destroys any bean the pool still holds, which
 * closes its connection and, with no close delay in the URL, drops the in-memory database. People
 * then builds a fresh person table with ids 1 to 12, names p1 to p12 and amount id times 10. Each
 * test therefore starts from the same rows while it checks updates, transactions, queries, column
 * metadata, export as insert statements, paging and the dialect helpers.
 */
package org.tl.commons.jdbc;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.tl.commons.dbcp.SingleDBConnBeanPool;
import org.tl.commons.util.PageMan;

public class JdbcDaoMysqlTest {
	private DBConnBean dao;

	@Before
	public void setUp() throws Exception {
		// Without this, create table in People would meet the table left by the previous test.
		if (SingleDBConnBeanPool.getInstance().getDBConnBean() != null) {
			SingleDBConnBeanPool.getInstance().destroy();
		}
		dao = People.open("mysql", "MySQL");
	}

	@Test
	public void updates() throws Exception {
		assertEquals(1, dao.executeUpdate("update person set name='x' where id=1"));
		// Parameters bind in order: name y for ids 1 and 2.
		assertEquals(2, dao.executeUpdate("update person set name=? where id<?", new Object[] { "y", 3 }));
		// The array form returns the sum: 1 row updated plus 2 deleted gives 3.
		assertEquals(3, dao.executeUpdate(new String[] { "update person set amount=0 where id=1", "delete from person where id in (2,3)" }));
		assertEquals(1, dao.insert("insert into person(id, name) values(20, 'n')"));
		assertEquals(1, dao.update("update person set name='m' where id=20"));
		assertEquals(1, dao.delete("delete from person where id=20"));
		// The table, column and value form deletes the row named p4.
		assertEquals(1, dao.delete("person", "name", "p4"));
		// 12 rows minus ids 2, 3 and the p4 row leaves 9; id 20 was added and removed again.
		assertEquals(9, dao.execCount("select count(*) from person"));
		// A missing table surfaces as SQLException, not as a wrapped runtime exception.
		try {
			dao.executeUpdate("update nothing set a=1");
			fail();
		} catch (SQLException expected) {
		}
	}

	@Test
	public void transactions() throws Exception {
		// The committed delete of id 1 stays; the rolled-back delete of id 2 is undone.
		dao.beginTransaction();
		dao.executeUpdate("delete from person where id=1");
		dao.commitTransaction();
		dao.beginTransaction();
		dao.executeUpdate("delete from person where id=2");
		dao.rollbackTransaction();
		// existRecord takes either table, column and value, or a whole query.
		assertFalse(dao.existRecord("person", "id", "1"));
		assertTrue(dao.existRecord("select * from person where id=2"));
	}

	@Test
	public void queries() throws Exception {
		ResultSet rs = dao.getResultSet("select name from person where id=3");
		assertTrue(rs.next());
		assertEquals("p3", rs.getString(1));
		// Rows are maps keyed by column label, so the alias who is the key; ids 11 and 12 match.
		List<Map<String, Object>> rows = dao.queryBySQL("select id, name as who from person where id>?", new Object[] { 10 });
		assertEquals("p11", rows.get(0).get("who"));
		assertEquals(2, rows.size());
		// Each returns the first column of the first row: p1 with ascending order, p12 with
		// descending.
		assertEquals("p1", dao.getResultFirstNoPagination("select name from person order by id", null));
		assertEquals("p12", dao.getResultFirstWithPagination("select name from person order by id desc", null));
		assertFalse(dao.existRecord("select * from person where id=99"));
		// An order by inside the counted query is accepted; ids 10 to 12 give 3.
		assertEquals(3, dao.countRows("select * from person where id>? order by id", new Object[] { 9 }));
	}

	@Test
	public void columns() {
		// Types come back in lower case, and the expected positions amount first and name fourth
		// follow alphabetical column order.
		assertEquals("varchar", dao.getColumnName_DataTypeMap("person").get("name"));
		List<String[]> columns = dao.getColumnName_DataTypeArray("person");
		assertEquals("amount", columns.get(0)[0]);
		assertEquals("name", columns.get(3)[0]);
		// Matching is on part of the column name without regard to case: AMO finds amount.
		assertEquals(1, dao.findColumnName_DataTypeArray("person", "AMO").size());
		assertEquals("timestamp", dao.getColumnDataType("person", "born"));
	}

	@Test
	public void exportData2InsertSQL() throws Exception {
		// A quote in the name and a timestamp make the export show its escaping and date
		// conversion.
		dao.executeUpdate("update person set name=?, born=? where id=1", new Object[] { "o'k", Timestamp.valueOf("2020-01-02 03:04:05") });
		String sql = dao.exportData2InsertSQL("person", "select * from person where id=1");
		assertTrue(sql, sql.startsWith("\r\ninsert into person("));
		assertTrue(sql, sql.contains("'o''k'"));
		// For MySQL, a timestamp is rendered through str_to_date with a matching format.
		assertTrue(sql, sql.contains("str_to_date('2020-01-02 03:04:05', '%Y-%m-%d %H:%i:%s')"));
		// Each statement begins with CRLF, so splitting the whole-table export gives an empty
		// first piece plus one per row: 13 - 1 = 12.
		assertEquals(12, dao.exportData2InsertSQL("person").split("\r\n").length - 1);
	}

	@Test
	public void pagingAndDialect() throws Exception {
		// First row 3 and 3 rows give ids 3 4 5, with the paging done inside the query.
		assertEquals("3 4 5", People.ids(dao.queryBySQLPagedInDB("select * from person order by id", null, 3, 3)));
		// Ids above 2 are 3, 4 and so on; starting at row 2 of them gives 4 first.
		ResultSet rs = dao.getResultSet("select id from person where id>? order by id", new Object[] { 2 }, 2, 2);
		assertTrue(rs.next());
		assertEquals(4, rs.getInt(1));
		// At 5 per page, page 3 covers rows 11 to 15; only 11 and 12 exist, the last page is 3 and
		// its first row is 11.
		PageMan pageMan = new PageMan(5);
		pageMan.setCurrentPage(3);
		assertEquals("11 12", People.ids(dao.queryBySQL("select * from person order by id", null, pageMan)));
		assertEquals(12, pageMan.getTotalRows());
		assertEquals(3, pageMan.getLastPage());
		assertEquals(11, pageMan.getFirstRowInAll());

		// The test expects MySQL to stay current after this call, so the helpers still give MySQL
		// forms.
		Database.setDatabase(Database.SQL_DIALECT_ORACLE);
		assertTrue(Database.isMYSQL());
		assertFalse(Database.isORACLE());
		assertEquals("IFNULL(a,0)", Database.dialectIfNull("a"));
		assertEquals("concat(a, b)", Database.dialectStrAdd("a", "b"));
	}
}
