package org.tl.commons.jdbc;

import org.tl.commons.dbcp.SingleDBConnBeanPool;

/** The caller's part in the JDBC tests: an H2 database in a compatibility mode, with a table of 12 people. */
public class People {

	public static DBConnBean open(String dialect, String mode) throws Exception {
		Database.setDatabase(dialect);
		// One database per dialect name in the matching H2 mode; without DB_CLOSE_DELAY it goes
		// away when its connection closes.
		SingleDBConnBeanPool.instance("org.h2.Driver", "jdbc:h2:mem:" + dialect + ";MODE=" + mode, "sa", "");
		DBConnBean dao = SingleDBConnBeanPool.getInstance().getDBConnBean();
		dao.execute("create table person(id int primary key, name varchar(20), amount decimal(10,2), born timestamp)");
		for (int i = 1; i <= 12; i++) {
			// amount is i * 10; born stays null.
			dao.executeUpdate("insert into person(id, name, amount) values(?, ?, ?)", new Object[] { i, "p" + i, i * 10 });
		}
		return dao;
	}

	/**
	 * Joins the "id" values with spaces so a page compares as one string.
	 */
	public static String ids(java.util.List<java.util.Map<String, Object>> rows) {
		StringBuilder sb = new StringBuilder();
		for (java.util.Map<String, Object> row : rows) {
			sb.append(row.get("id")).append(' ');
		}
		return sb.toString().trim();
	}
}
