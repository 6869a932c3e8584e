/*
 * Spring JDBC support that owns one BaseJdbcDao and binds itself into it on every getJdbcDao call,
 * so the DAO reaches the DataSource configured on this support.
 */
package org.tl.commons.spring;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class BaseJdbcDaoSupport extends JdbcDaoSupport implements IBaseJdbcDaoSupport{
	private BaseJdbcDao jdbcDao = new BaseJdbcDao();

	@Override
	public BaseJdbcDao getJdbcDao() {
		jdbcDao.setJdbcDaoSupport(this);
		return jdbcDao;
	}

}
