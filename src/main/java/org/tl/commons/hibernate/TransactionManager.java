/*
 * Adds transaction control on top of SessionManager and keeps the current thread's Transaction in
 * HibernateTransactionThreadPool. beginTransaction stores it, and commitTransaction or
 * rollbackTransaction reads it back, then clears the session. beginTransaction must run first on
 * the same thread, or their null check throws.
 */
package org.tl.commons.hibernate;

import org.hibernate.Transaction;

/**
 * 
 * <b>类描述：<br/></b>
 *  事务管理者类
 *  保证每个线程保护一个唯一的事务
 * 
 */
public class TransactionManager extends SessionManager {

    protected void beginTransaction() throws Exception {
        Transaction transaction = this.getSession().beginTransaction();
        HibernateTransactionThreadPool.setTransaction(transaction);
        System.out
                .println("------------------- begin transaction -------------------");
    }

    protected void commitTransaction() throws Exception {
        Transaction transaction = HibernateTransactionThreadPool
                .getTransaction();
        if (transaction == null)
            throw new RuntimeException("没有开启事务。");
        transaction.commit();
        this.getSession().clear();
        System.out
                .println("------------------- commit transaction -------------------");
    }

    protected void rollbackTransaction() {
        Transaction transaction = HibernateTransactionThreadPool
                .getTransaction();
        if (transaction == null)
            throw new RuntimeException("没有开启事务。");
        transaction.rollback();
        this.getSession().clear();
        System.out
                .println("------------------- rollback transaction -------------------");
    }
    
    @Override
    protected void close() {
        super.close();
        // Emptying the slot after closing makes a later commit or rollback on this thread throw
        // rather than reuse a finished transaction.
        HibernateTransactionThreadPool.clean();
    }
}
