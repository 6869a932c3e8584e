/*
 * Keeps one Hibernate Session per thread in a ThreadLocal. The SessionFactory is built lazily from
 * /hibernate.cfg.xml on the first getSession call. getSession reuses the thread's session while it
 * is open and opens a new one when it is absent or closed. closeSession empties the slot, so the
 * next getSession on that thread opens a fresh session.
 */
package org.tl.commons.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * 线程Session池：每个线程一个Session<br>
 * SessionFactory 由类路径下的 /hibernate.cfg.xml 创建一次
 */
public class HibernateSessionFactory {
    private static final ThreadLocal<Session> threadLocal = new ThreadLocal<Session>();
    private static SessionFactory sessionFactory;

    /**
     * 得到当前线程的Session，没有或已关闭时打开一个
     * @return Session
     */
    public static synchronized Session getSession() {
        Session session = threadLocal.get();
        if (session == null || !session.isOpen()) {
            // The check runs inside the synchronized method, so the factory is built at most once.
            if (sessionFactory == null) {
                sessionFactory = new Configuration().configure("/hibernate.cfg.xml").buildSessionFactory();
            }
            session = sessionFactory.openSession();
            threadLocal.set(session);
        }
        return session;
    }

    /**
     * 关闭当前线程的Session
     */
    public static void closeSession() {
        Session session = threadLocal.get();
        // The slot is cleared before close, so it stays empty even if close throws.
        threadLocal.set(null);
        if (session != null && session.isOpen()) {
            session.close();
        }
    }
}
