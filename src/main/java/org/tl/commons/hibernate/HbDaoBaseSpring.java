package org.tl.commons.hibernate;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Spring template variant; sessions and exceptions are handled by HibernateTemplate.
 */
public abstract class HbDaoBaseSpring extends HibernateDaoSupport {
    //  ---------------------------- 查询 ---------------------------

    /**
     * 得到一个实例
     * @param c     POJO类的Class，如， Customer.class
     * @param id    对象的ID值 ， 如 11111
     * @return      POJO对象， 如 Customer 的对象 
     * @throws DataAccessException
     */
    public Object getPOJO(Class c,Serializable id) throws DataAccessException{
        Object pojo = this.getHibernateTemplate().get(c,id);
        return pojo;
    }
    /**
     * 由HQL得到POJO集合
     * @param hql
     * @return  POJO集合
     * @throws DataAccessException
     */
    public List findByHQL(String hql) throws DataAccessException {
        List result = this.getHibernateTemplate().find(hql);
        return result;
    }

    //  ---------------------------- 插入 ---------------------------

   /**
    *  插入一个实体对象
    * @param pojo   POJO实体类对象
    * @return 油标示的POJO实体类对象
    * @throws Exception
    */
    public Object insert(Object pojo) throws Exception{
        this.getHibernateTemplate().save(pojo);
        return pojo;
    }

   //  ---------------------------- 删除 ---------------------------

    /**
     * 删除一个实体对象
     * @param pojo  POJO实体类对象
     * @throws Exception
     */
    public void  delete(Object pojo) throws Exception{
        this.getHibernateTemplate().delete(pojo);
    }
   //  ---------------------------- 更新 ---------------------------

    /**
     * 更新一个实体对象
     * @param pojo  POJO实体类对象
     * @throws Exception
     */
    public void update(Object pojo) throws Exception{
        this.getHibernateTemplate().update(pojo);
    }

    //  ---------------------------- 其他 ---------------------------

    public int totalRows(Class pojo) throws DataAccessException{
        String pojoClassName = getThisClassName(pojo);
        String hql = new StringBuilder("select count(*) from ").append(pojoClassName).toString();
        // iterate returns a single count row; next() reads it.
        int rows = ((Long)this.getHibernateTemplate().iterate(hql).next()).intValue();
        return rows;
    }

    /**
     * 取得本POJO名
     * @param cls
     * @return
     */
    public String getThisClassName(Class cls){
        // Strips the package, e.g. "org.x.Customer" becomes "Customer". For a class in no package,
        // lastIndexOf gives -1, so the full name is kept. The HQL relies on the short entity name
        // resolving.
        int lastNameIndex = cls.getName().lastIndexOf(".")+1;
        String className = cls.getName().substring(lastNameIndex);
        return className;
    }

    /**
     * 删除符合条件的记录
     * @param pojo       POJO对象的Class类如：Customer.class
     * @param column    列（属性）名,如：customerNumber
     * @param id        值，如：3333
     * @return
     * @throws Exception
     */
    public int delete(Class pojo,String column,String id) throws Exception{
        String className = getThisClassName(pojo);
        // The column is concatenated into the HQL, while the value is bound as a String parameter.
        // The property therefore has to accept a string value.
        final String hql = new StringBuilder("delete from ").append(className).append(" where ").append(column).append("=:value").
                toString();
        final String value = id;
        // The locals are final so the anonymous callback can capture them; the row count is
        // returned boxed.
        Integer rw = (Integer)this.getHibernateTemplate().execute(new HibernateCallback(){
            public Object doInHibernate(Session s) throws HibernateException, SQLException {
                int rows = s.createQuery(hql).setParameter("value", value).executeUpdate();
                return new Integer(rows);
            }
        });
        return rw.intValue();
    }
}
