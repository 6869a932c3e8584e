package org.tl.commons.hibernate;

import java.io.Serializable;
import java.sql.Connection;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * without auto commit
 * DO:
 *    begin
 *    insert
 *    select
 *    delete..
 *    end
 *
 *  Transaction:
 *    beginTransaction
 *    insert
 *    select
 *    delete
 *    commitTransaction
 */
public class HibernateDBean {
    /**
     * Set only by begin or beginTransaction; every other method needs one of them to have run
     * first.
     */
    private Session session;
    private Transaction transaction;

    private Session openSession() {
        session = HibernateSessionFactory.getSession();
        return session;
    }

    private void closeSession() {
        HibernateSessionFactory.closeSession();
    }

    /**
     * 关键，返回Connection连接
     * @return Connection
     * @throws Exception
     */
    public Connection getConnection() throws Exception {
        // Valid only while the session opened by begin or beginTransaction is open.
        return session.connection();
    }

    /**
     * no use transcation
     */
    public void begin() {
        this.openSession();
    }
    /**
     * no use transcation
     */
    public void end() {
        this.closeSession();
    }

    /**
     * 所有起动Transaction,都要调用Transcation的commit方法
     * @throws Exception
     */
    public void beginTransaction() throws Exception{
        this.openSession();
        this.transaction = this.session.beginTransaction();
    }

    /**
     * Session更新同步到数据库,commit后，数据库才同步Session中的更新
     * @throws Exception
     */
    public void commitTransaction() throws Exception{
        // Committing also closes the session; begin again before further work.
        this.transaction.commit();
        this.closeSession();
    }
    /**
     * 当更新发生错误时，回滚到Transaction之前，即:清空Transaction之间执行的操作
     */
    public void rollbackTransaction() {
        // The session stays open after rollback; call end() to close it.
        this.transaction.rollback();
    }
    //  ---------------------------- 查询 ---------------------------

    /**
     * 执行HQL 查询，返回POJO对象List
     * @param hql
     * @return
     * @throws Exception
     */
    public List select(String hql) throws Exception {
        Query query = session.createQuery(hql);
        List result = query.list();
        return result;
    }

    /**
     * 执行带分页的HQL 查询，返回POJO对象List
     * @param hql
     * @return
     */
    public List select(String hql,int firstRowNumberInAll,int displayRows) {
        Query query = session.createQuery(hql);
        // The row number is 1-based and clamped at offset 0; first=21, rows=10 returns rows 21 to
        // 30.
        query.setFirstResult((firstRowNumberInAll-1) < 0 ?0:(firstRowNumberInAll-1));
        query.setMaxResults(displayRows);
        List result = query.list();
        return result;
    }

   //  ---------------------------- 插入 ---------------------------

   /**
    *  插入通过 Session中的PojoObject 对象值
    * @param pojo   POJO实体类对象
    * @throws Exception 
    */
    public void  insert(Object pojo) throws Exception{
       session.save(pojo);
    }

    /**
     * 直接执行HQL insert into ... values 语句，并返回是否插入成功
     * @param hql
     * @return
     * @throws Exception
     */
    public boolean  insert(String hql) throws Exception{
        int rows = executeUpdate(hql);
        // True when at least one row was affected; false only for 0 rows.
        boolean b = (rows>=1) ?true: false;
        return b;
    }

   //  ---------------------------- 删除 ---------------------------

    /**
     * 删除
     * @param pojo  POJO实体类对象
     * @throws Exception 
     */
    public void  delete(Object pojo) throws Exception{
        session.delete(pojo);
    }

     /**
     * 执行HQL delete from ... where 语句，并返回是否删除成功
     * @param hql
     * @return
     * @throws Exception
     */
    public boolean  delete(String hql) throws Exception{
        int rows = executeUpdate(hql);
        boolean b = (rows>=1) ?true: false;
        return b;
    }
    
   //  ---------------------------- 更新 ---------------------------

    /**
     * 更新一个实体对象
     * @param pojo  POJO实体类对象
     * @throws Exception
     */
    public void update(Object pojo) throws Exception{
        session.update(pojo);
    }

    /**
     * 执行HQL update set ... where 语句，并返回是否更新成功
     * @param hql
     * @return
     * @throws Exception
     */
    public boolean  update(String hql) throws Exception{
        int rows = executeUpdate(hql);
        boolean b = (rows>=1) ?true: false;
        return b;
    }

    //  ---------------------------- 其他 ---------------------------

    /**
     * 使用HQL insert into、update 或 deleteHQL进行更新，返回影响的行数
     *  [EXCEPTION] 内部抛出异常
     * @param hql
     * @return rows  0-表示没有更新行；其他表示影响的行数
     * @throws Exception
     */
    public int executeUpdate(String hql) throws Exception{
        int effectRows = session.createQuery(hql).executeUpdate();
        return effectRows;
    }

    /**
     * 出发Session
     */
    public void flushSession(){
        this.session.flush();
    }

     /**
     * 从Session中分离实体对象
     */
    public void evictSession(Object ob){
        session.evict(ob);
    }

    /**
     *
     * @param c   POJO类的Class，如， Customer.class
     * @param id  对象的ID值 ， 如 11111
     * @return POJO对象， 如 Customer 的对象
     */
    public Object getObject(Class c,Serializable id){
        return this.session.get(c,id);
    }
}
