/*
 * JDBC DAO that draws one connection from a DataSource and reuses it until closeAll.
 */
package org.tl.commons.ejb;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.tl.commons.jdbc.AbstractJdbcDao;
import org.tl.commons.jdbc.Database;

public class JdbcDAO4EJB extends AbstractJdbcDao{

	private DataSource ds;

	private Connection conn;

	/**
	 * Also sets Database to sqlserver whenever one is constructed.
	 */
	public JdbcDAO4EJB(DataSource ds){
		this.ds = ds;
        Database.setDatabase("sqlserver");
	}

    @Override
    protected Connection getConnection() throws SQLException{
        if(conn==null || conn.isClosed()){
            conn = ds.getConnection();
        }
        conn.setAutoCommit(false);
        return conn;
    }

	/**
	 * Empty, as are commit and rollback: this DAO issues no transaction calls of its own.
	 */
	@Override
	public void beginTransaction() throws SQLException {
	}

	@Override
	public void closeAll() {
		if(conn!=null){
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Clearing conn makes the next getConnection fetch a fresh one.
		conn=null;
	}

	@Override
	public void commitTransaction() throws SQLException {
	}

	@Override
	public void rollbackTransaction() {
	}
}
