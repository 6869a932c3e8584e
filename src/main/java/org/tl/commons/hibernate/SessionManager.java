/*
 * Gets Hibernate sessions from HibernateSessionFactory for subclasses: getSession and flushSession
 * both go through openSession, which logs the hash code of each session it returns, while close
 * hands closing to the factory.
 */
package org.tl.commons.hibernate;

import org.hibernate.Session;

/**
 * Session 管理者类
 * 保证每个线程保护一个唯一的Session，同时进行关闭的管理
 */
public class SessionManager {
    protected Session getSession() {
        return this.openSession();
    }

    protected Session openSession() {
        Session session = HibernateSessionFactory.getSession();
        System.out.println("------------------- open session("
                + session.hashCode() + ") -------------------");
        return session;
    }

    protected void close() {
        HibernateSessionFactory.closeSession();
    }

    protected void flushSession() {
        this.getSession().flush();
    }
}
