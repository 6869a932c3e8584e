package org.tl.commons.hibernate;

import org.hibernate.Transaction;

/**
 * 
 * <b>类描述：<br/></b>
 *  定义 hibernate 的 线程性 事务池（先线程事务池，再线程Session池）
 * 
 */
public class HibernateTransactionThreadPool {
    /**
     * Holds one transaction per thread; other threads never see it.
     */
    private final static ThreadLocal threadLocal = new ThreadLocal();
    
    /**
     * 在 线程事务池 设置事务
     * @param transaction 事务
     */
    public static void setTransaction(Transaction transaction){
        threadLocal.set(transaction);
    }
    
    /**
     * 得到线程事务对象
     * @return 事务transaction
     */
    public static Transaction getTransaction(){
        Transaction transaction = (Transaction) threadLocal.get();
        return transaction;
    }
    
    /**
     * 清空事务池，不保存任何事务
     *
     */
    public static void clean(){
        // Sets the value to null rather than removing it, so getTransaction then returns null for
        // this thread.
        threadLocal.set(null);
    }
}
