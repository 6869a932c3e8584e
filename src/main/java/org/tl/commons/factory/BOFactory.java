/*
 * Lazily builds one shared instance that keeps the Spring application context read at
 * construction, and hands out the DAOFactory bean looked up from that context by type.
 */
package org.tl.commons.factory;

import org.springframework.context.ApplicationContext;
import org.tl.commons.spring.SpringApplicationContextFactory;

class BOFactory {
    private static BOFactory instance;
    private ApplicationContext applicationContext;
    private BOFactory(){
        this.applicationContext = SpringApplicationContextFactory.getInstance().getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BOFactory getInstance(){
        if(instance==null) {
            instance = new BOFactory();
        }
        return instance;
    }

    public DAOFactory getDAOService(){
        DAOFactory service = applicationContext.getBean(DAOFactory.class);
        return service;
    }
}
