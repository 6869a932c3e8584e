/*
 * Holds one JDBC Connection, opened in the constructor after the driver class is loaded. The
 * credentials are kept so newConnection can reopen it. The transaction methods work on that
 * connection: begin turns autocommit off, and commit or rollback turn it back on. closeAll does
 * nothing, so the connection is only released through closeConnection.
 */
package org.tl.commons.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 拥有一个数据库连接Connection的数据访问Bean
 */
public class DBConnBean extends AbstractJdbcDao {
	private String url;
	private String user;
	private String pswd;
	private Connection conn;

	public DBConnBean(String driver, String url, String user, String pswd) throws Exception {
		// Loading the driver class lets DriverManager find the driver for the url.
		Class.forName(driver);
		this.url = url;
		this.user = user;
		this.pswd = pswd;
		conn = DriverManager.getConnection(url, user, pswd);
	}

	/** 关闭原连接，重新打开一个连接 */
	public void newConnection() throws SQLException {
		closeConnection();
		conn = DriverManager.getConnection(url, user, pswd);
	}

	/** 关闭连接 */
	public void closeConnection() {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// After this, getConnection returns null until newConnection is called.
		conn = null;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return conn;
	}

	@Override
	public void beginTransaction() throws SQLException {
		conn.setAutoCommit(false);
	}

	@Override
	public void commitTransaction() throws SQLException {
		conn.commit();
		// Autocommit is restored so later statements commit one by one again.
		conn.setAutoCommit(true);
	}

	@Override
	public void rollbackTransaction() {
		try {
			conn.rollback();
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 连接由持有者(SingleDBConnBeanPool)关闭 */
	@Override
	public void closeAll() {
	}
}
