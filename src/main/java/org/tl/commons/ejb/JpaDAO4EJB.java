/*
 * Gives the base DAO's operations a fixed EntityManager passed at construction.
 */
package org.tl.commons.ejb;

import javax.persistence.EntityManager;

public class JpaDAO4EJB extends AbstractBaseJPADao{

	private EntityManager entityManager;

	public JpaDAO4EJB(EntityManager entityManager){
		this.entityManager = entityManager;
	}

	@Override
	protected EntityManager getEntityManager() {
		return entityManager;
	}
}
