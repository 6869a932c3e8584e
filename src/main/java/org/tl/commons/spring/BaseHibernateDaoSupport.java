/*
 * Keeps one BaseHibernateDao per instance and rebinds it to this support object on every
 * getHibernateDao call.
 */
package org.tl.commons.spring;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class BaseHibernateDaoSupport extends HibernateDaoSupport implements IBaseHibernateDaoSupport{
	private BaseHibernateDao hibernateDao = new BaseHibernateDao();

	@Override
	public BaseHibernateDao getHibernateDao() {
		hibernateDao.setHibernateDaoSupport(this);
		return hibernateDao;
	}

}
