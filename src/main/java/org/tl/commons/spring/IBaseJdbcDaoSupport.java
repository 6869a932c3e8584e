/*
 * Contract for objects that hand out a BaseJdbcDao, as BaseJdbcDaoSupport does.
 */
package org.tl.commons.spring;

public interface IBaseJdbcDaoSupport {
	public BaseJdbcDao getJdbcDao();
}
