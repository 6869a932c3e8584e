/*
 * Builds the person table in H2's PostgreSQL mode and checks paging; the dialect helpers are
 * expected to give empty strings here.
 */
package org.tl.commons.jdbc;

import static org.junit.Assert.*;

import org.junit.Test;
import org.tl.commons.util.PageMan;

public class JdbcDaoPostgresqlTest {

	@Test
	public void pagingInDB() throws Exception {
		DBConnBean dao = People.open("postgresql", "PostgreSQL");
		assertEquals("12 11", People.ids(dao.queryBySQLPagedInDB("select * from person order by id desc", null, 1, 2)));
		PageMan pageMan = new PageMan(5);
		// Page 9 lies past the 3 pages that 12 rows make at 5 each, so the page becomes 3, rows 11
		// and 12.
		pageMan.setCurrentPage(9);
		assertEquals("11 12", People.ids(dao.queryBySQL("select * from person where id>? order by id", new Object[] { 0 }, pageMan)));
		assertEquals(3, pageMan.getCurrentPage());

		assertTrue(Database.isPOSTGRESQL());
		assertEquals("", Database.dialectIfNull("a"));
		assertEquals("", Database.dialectStr2Datetime("2020-01-02 03:04:05"));
		assertEquals("", Database.dialectStrAdd("a", "b"));
	}
}
