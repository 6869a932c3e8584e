/*
 * Holds an EntityManager and a DataSource and hands out JPA and JDBC DAOs built on them.
 */
package org.tl.commons.ejb;

import javax.annotation.PreDestroy;
import javax.persistence.EntityManager;
import javax.sql.DataSource;

public class BaseDAO4EJB {

    protected EntityManager entityManager;

    protected DataSource dataSource;

    private JdbcDAO4EJB jdbcDAO;

    private JpaDAO4EJB jpaDAO;

	/**
	 * Built on the first call with the DataSource set at that time; later setDataSource calls
	 * don't reach it.
	 */
	public synchronized JdbcDAO4EJB getJdbcDAO(){
		if(jdbcDAO==null){ // one DAO, so that closeJDBC closes its connection
			jdbcDAO = new JdbcDAO4EJB(dataSource);
		}
		return jdbcDAO;
	}

	/**
	 * A new wrapper on each call, bound to the EntityManager set at that moment.
	 */
	public synchronized JpaDAO4EJB getJpaDAO(){
		jpaDAO = new JpaDAO4EJB(entityManager);
		return jpaDAO;
	}

	/**
	 * The container calls this before discarding the bean, closing the JDBC DAO's connection.
	 */
	@PreDestroy
	public void closeJDBC(){
		if(jdbcDAO!=null){
			jdbcDAO.closeAll();
		}
	}

    public EntityManager getEntityManager() {
        return entityManager;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

	public void setJpaDAO(JpaDAO4EJB jpaDAO) {
		this.jpaDAO = jpaDAO;
	}

	public void setJdbcDAO(JdbcDAO4EJB jdbcDAO) {
		this.jdbcDAO = jdbcDAO;
	}
}
