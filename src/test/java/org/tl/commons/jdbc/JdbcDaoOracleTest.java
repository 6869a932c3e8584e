/*
 * Builds the person table in H2's Oracle mode and checks in-query paging, where first row 4 and 3
 * rows give ids 4 5 6. It also checks the Oracle forms of the dialect helpers.
 */
package org.tl.commons.jdbc;

import static org.junit.Assert.*;

import org.junit.Test;

public class JdbcDaoOracleTest {

	@Test
	public void pagingByRownum() throws Exception {
		DBConnBean dao = People.open("oracle", "Oracle");
		assertEquals("4 5 6", People.ids(dao.queryBySQLPagedInDB("select id from person order by id", null, 4, 3)));

		assertTrue(Database.isORACLE());
		assertEquals("nvl(a,0)", Database.dialectIfNull("a"));
		assertEquals("to_date('2020-01-02 03:04:05', 'yyyy-mm-dd hh24:mi:ss') ", Database.dialectStr2Datetime("2020-01-02 03:04:05"));
		assertEquals("a||b", Database.dialectStrAdd("a", "b"));
	}
}
