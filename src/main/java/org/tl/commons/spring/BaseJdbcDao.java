/*
 * Adapts the inherited JDBC DAO to a Spring DataSource: getConnection pulls a connection through
 * DataSourceUtils from the injected JdbcDaoSupport's template, turns auto-commit off and remembers
 * it in a field. beginTransaction, commitTransaction and rollbackTransaction act only on that last
 * remembered connection and do nothing until one has been fetched, so setJdbcDaoSupport and then
 * getConnection must come first.
 */
package org.tl.commons.spring;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.tl.commons.jdbc.AbstractJdbcDao;

public class BaseJdbcDao extends AbstractJdbcDao{
	private JdbcDaoSupport jdbcDaoSupport;
	private Connection conn;
	@Override
	protected Connection getConnection() throws SQLException {
		
		conn = DataSourceUtils.getConnection(jdbcDaoSupport.getJdbcTemplate()
				.getDataSource());
		conn.setAutoCommit(false);
		return conn;
	}


	@Override
	public void beginTransaction() throws SQLException {
		if(this.conn!=null){
			conn.setAutoCommit(false);
		}
	}

	@Override
	public void closeAll() {
	}

	@Override
	public void commitTransaction() throws SQLException {
		if(this.conn!=null){
			conn.commit();
		}
		
	}

	@Override
	public void rollbackTransaction() {
		if(this.conn!=null){
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public JdbcDaoSupport getJdbcDaoSupport() {
		return jdbcDaoSupport;
	}

	public void setJdbcDaoSupport(JdbcDaoSupport jdbcDaoSupport) {
		this.jdbcDaoSupport = jdbcDaoSupport;
	}





}
