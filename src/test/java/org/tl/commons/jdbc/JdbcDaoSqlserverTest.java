/*
 * Builds the person table in H2's SQL Server mode and compares paging in memory with paging in the
 * query. It then checks the SQL Server forms of the dialect helpers.
 */
package org.tl.commons.jdbc;

import static org.junit.Assert.*;

import org.junit.Test;
import org.tl.commons.util.PageMan;

public class JdbcDaoSqlserverTest {

	@Test
	public void pagingInMemory() throws Exception {
		DBConnBean dao = People.open("sqlserver", "MSSQLServer");
		assertEquals("3 4", People.ids(dao.queryBySQLPagedInMemory("select * from person order by id", null, 3, 2)));
		assertEquals("1 2", People.ids(dao.queryBySQLPagedInDB("select * from person order by id", null, 1, 2)));
		PageMan pageMan = new PageMan(5);
		// At five per page, page 2 covers rows 6 to 10.
		pageMan.setCurrentPage(2);
		assertEquals("6 7 8 9 10", People.ids(dao.queryBySQL("select * from person order by id", null, pageMan)));
		assertEquals(12, pageMan.getTotalRows());

		assertTrue(Database.isSQLSERVER());
		assertEquals("ISNULL(a,0)", Database.dialectIfNull("a"));
		assertEquals("cast('2020-01-02 03:04:05' as datetime)", Database.dialectStr2Datetime("2020-01-02 03:04:05"));
		assertEquals("a+b", Database.dialectStrAdd("a", "b"));
	}
}
