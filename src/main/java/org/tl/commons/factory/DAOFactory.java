/*
 * Lazily creates one shared instance through a synchronized accessor; getHibernateDBean builds a
 * new HibernateDBean on every call rather than reusing one.
 */
package org.tl.commons.factory;

import org.tl.commons.hibernate.HibernateDBean;

class DAOFactory {
    private static DAOFactory creator = null;

    private DAOFactory() {
    }

    public static synchronized DAOFactory getInstance() {
        if (creator == null) {
            creator = new DAOFactory();
        }

        return creator;
    }

    public HibernateDBean getHibernateDBean() {
        return new HibernateDBean();
    }
}
