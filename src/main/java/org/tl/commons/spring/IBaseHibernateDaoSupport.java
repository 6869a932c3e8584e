/*
 * Contract for objects that hand out a BaseHibernateDao.
 */
package org.tl.commons.spring;

public interface IBaseHibernateDaoSupport {
	public BaseHibernateDao getHibernateDao();
}
