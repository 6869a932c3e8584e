/*
 * Supplies the Hibernate session for the inherited DAO operations by asking the injected
 * HibernateDaoSupport's session factory for its current session, so setHibernateDaoSupport must
 * run before any session is requested.
 */
package org.tl.commons.spring;

import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.tl.commons.hibernate.AbstractBaseHibernateDao;

public class BaseHibernateDao extends AbstractBaseHibernateDao {
	private HibernateDaoSupport hibernateDaoSupport;

	@Override
	protected Session getSession() {
		return this.getHibernateDaoSupport().getSessionFactory()
				.getCurrentSession();
	}

	
	protected HibernateDaoSupport getHibernateDaoSupport() {
		return hibernateDaoSupport;
	}

	protected void setHibernateDaoSupport(
			HibernateDaoSupport hibernateDaoSupport) {
		this.hibernateDaoSupport = hibernateDaoSupport;
	}

}
