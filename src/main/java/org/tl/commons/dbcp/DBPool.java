/*
 * Contract for lending a JDBC connection and taking it back afterwards.
 */
package org.tl.commons.dbcp;

import java.sql.Connection;

public interface DBPool {
	public Connection getConnection();
	public void releaseConnection(Connection conn);
}
