package org.tl.commons.hibernate;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.tl.commons.util.PageMan;

/**
 * Subclasses supply the session; every method here works on whatever getSession returns, with no
 * transaction handling.
 */
public  abstract class AbstractBaseHibernateDao{

    protected abstract Session getSession();

    /**
     * 保存多个对象【每多个对象时，执行flush,clear】
     * @param pojos
     */
    public void saveObjects(List pojos) {
        // A null or empty list returns at once without touching the session.
        if(pojos == null || pojos.size() == 0)
            return ;
          for(int i=0,length=pojos.size();i<length;i++){
              this.getSession().save(pojos.get(i));
              // The session is flushed and cleared after index 0 and then every 20th index; 45
              // objects flush after items 0, 20 and 40. The remaining tail is flushed only when
              // the session flushes later. Cleared objects are detached.
              if(i%20 == 0 ){
                   this.getSession().flush();
                   this.getSession().clear();
              }
          }
    }
    
    /**
     * 更新多个对象【每多个对象时，执行flush,clear】
     * @param pojos
     */
    public void updateObjects(List pojos) {
        if(pojos == null || pojos.size() == 0)
            return ;
          for(int i=0,length=pojos.size();i<length;i++){
              this.getSession().update(pojos.get(i));
              // Same batching as saveObjects: flush and clear after index 0, 20, 40 and so on.
              if(i%20 == 0 ){
                   this.getSession().flush();
                   this.getSession().clear();
              }
          }
    }
    
    /**
     * 删除多个对象【每多个对象时，执行flush,clear】
     * @param pojos
     */
    public void removeObjects(List pojos) {
        if(pojos == null || pojos.size() == 0)
            return ;
          for(int i=0,length=pojos.size();i<length;i++){
              this.getSession().delete(pojos.get(i));
              // Same batching as saveObjects: flush and clear after index 0, 20, 40 and so on.
              if(i%20 == 0 ){
                   this.getSession().flush();
                   this.getSession().clear();
              }
          }
    }
    
    /**
     * 保存或更新一个对象【保存用、更新用】
     * @param pojo
     */
    public void saveOrUpdateObject(Object pojo) {
        this.getSession().saveOrUpdate(pojo);
    }
    
    /**
     * 保存一个对象【保存用】
     * @param o
     */
    public void saveObject(Object o) {
       this.getSession().save(o);
    }

    /**
     * 更新一个实体对象(先判断Session中是否存在有同ID、CLASS的对象，有，则在更新后变成POJO对象，即原有的同ID、CLASS的对象被抛弃了)
     * 
     * @param o
     */
    public void mergeObject(Object o) {
      this.getSession().merge(o);
    }
    

    /**
     * 更新一个实体对象 (如果Session中存在相同ID,CLASS的对象，会抛出异常)
     * 
     * @param pojo
     */
    public void updateObject(Object pojo) {
        this.getSession().update(pojo);
    }

    /**
     *使用 executeUpdate 执行HQL更新操作（insert into,update,delete）。返回影响的行数。
     * 如果（是update,delete）影响行数=1，即表示是成功的（如果insert，影响行数只限一个(注：总是为1 )）。
     * @param hql   HQL语句。如：“update Customer o set o.phoneUrl=" 8881234" where o.phoneNumber="2342342"”。
     * @return
     */
    public int executeUpdate(String hql){
        int effectRows = this.getSession().createQuery(hql).executeUpdate();
        return effectRows;
    }

    /**
     * 使用 executeUpdate 执行HQL更新操作（insert into,update,delete）。返回影响的行数。
     * 如果（是update,delete）影响行数=1，即表示是成功的（如果insert，影响行数只限一个(注：总是为1)）。
     * @param hql   HQL语句。如：“update Customer o set o.phoneUrl=? where o.phoneNumber=?”。
     * @param parameters   参数值数组
     * @return
     */
    public int executeUpdate(String hql,Object[] parameters){
        Query query = this.getSession().createQuery(hql);
        if(parameters != null && parameters.length > 0 ){
            for(int i=0;i< parameters.length;i++){
                // Positional parameters are bound from index 0, in array order.
                query.setParameter(i,parameters[i]);
            }
        }
        int rows = query.executeUpdate();
        return rows;
    }

    /**
     * 删除一个实体对象
     * @param pojo  POJO实体类对象
     */
    public void removeObject(Object pojo) {
        this.getSession().delete(pojo);
    }

    /**
     * 批量删除对象
     * @param pojo  如， new Customer()
     * @param column    字段名， 如 "phoneNumber"
     * @param value     值，   如 "232342"
     * @return
     */
    public int removeObjects(Object pojo, String column, Object value) {
        // The entity name is the fully qualified class name. The column is concatenated into the
        // HQL, so it must be a property name; only the value is bound. A bulk delete does not
        // change objects already loaded in the session.
        String hql = new StringBuilder("delete from ").append(pojo.getClass().getName()).
                                append(" t where t.").append(column).append("=:value ").toString();
        int rows = this.getSession().createQuery(hql).setParameter("value",value).executeUpdate();
        return rows;
    }

    /**
     *
     * @param clazz     POJO类的Class，如， Customer.class
     * @param id        对象的ID值 ， 如 11111
     */
    public void removeObject(Class clazz,Serializable id){
        // Loads the entity first; when the id is absent, get returns null and that null is passed
        // to delete.
        this.getSession().delete(getObject(clazz,id));
    }

    /**
     * 根据ID获得一个实体对象,如果没有找到，返回空
     * @param clazz     POJO类的Class，如， Customer.class
     * @param id        对象的ID值 ， 如 11111
     * @return  POJO对象， 如 Customer
     */
    public Object getObject(Class clazz,Serializable id){
        return this.getSession().get(clazz,id);
    }

    /**
     * 得到某个类所有的对象
     * @param clazz     POJO类的Class，如，Customer.class
     * @return
     */
    public List getObjects(Class clazz) {
        // Loads every row of the class; no paging is applied.
        return this.getSession().createCriteria(clazz).list();
    }

    /**
     * 使用HQL查询
     * @param hql     HQL语句。如：“select obj from Customer obj where obj.phoneUrl=89898 and obj.phoneNumber = 664554”。
     * @return
     */
    public List queryByHQL(String hql){
        Query query = this.getSession().createQuery(hql);
        List result = query.list();
        return result;
    }

    /**
     * 使用HQL查询
     * @param hql     HQL语句。如：“select obj from Customer obj where obj.phoneUrl=? and obj.phoneNumber = ?”。
     * @param parameters    HQL包含?的数组
     * @return
     */
    public List queryByHQL(String hql,Object[] parameters){
        Query query = this.getSession().createQuery(hql);
        if(parameters != null && parameters.length > 0 ){
            for(int i=0;i< parameters.length;i++){
                query.setParameter(i,parameters[i]);
            }
        }
        List result = query.list();
        return result;
    }

    /**
     * 使用带分页的HQL查询
     * @param hql     HQL语句。如：“select obj from Customer obj where obj.phoneUrl=? and obj.phoneNumber = ?”。
     * @param parameters    HQL包含?的数组
     * @param firstRowNumberInAll    返回的数据集的第一行行号【行从1开始】（非查询在数据库中的raw_num值,如：1）
     * @param displayRows   返回的数据集每页显示行数【*必须>0】（如: 10）
     * @return  POJO集合
     */
    public List queryByHQL(String hql,Object[] parameters,int firstRowNumberInAll,int displayRows){
        Query query = this.getSession().createQuery(hql);
        if(parameters != null && parameters.length > 0 ){
            for(int i=0;i< parameters.length;i++){
                query.setParameter(i,parameters[i]);
            }
        }
        // Converts the 1-based row number to a 0-based offset, clamped at 0; first=11, rows=10
        // gives offset 10, rows 11 to 20.
        query.setFirstResult((firstRowNumberInAll-1) < 0 ?0:(firstRowNumberInAll-1));
        query.setMaxResults(displayRows);
        List result = query.list();
        return result;
    }
   /**
    * 使用Criteria(带分页查询)
    * @param dc     dc  设置查询条件的条件查询器 DetachedCriteria ，不带有 Projection 
    * @param firstRowNumberInAll    返回的数据集的第一行行号【行从1开始】（非查询在数据库中的raw_num值,如：1）
    * @param displayRows   返回的数据集每页显示行数【*必须>0】（如: 10）
    * @return  POJO集合
    */
    public List queryByDetachedCriteria(DetachedCriteria dc,int firstRowNumberInAll,int displayRows){
        // Unlike the HQL variant, the start is not clamped, so firstRowNumberInAll must be at
        // least 1. The criteria must carry no projection.
        List result = dc.getExecutableCriteria(this.getSession()).
            setFirstResult(firstRowNumberInAll-1).setMaxResults(displayRows).list();
        return result;
    }
   
   
    /**
     * 使用HQL的带分页查询
     * @param hql       带there的HQL语句。 如，“from Customer where phoneNumber=7891232”
     * @param parameters      通配符HQL ?对应的数组【没有或null,表示没有?】
     * @param pageMan 分页对象
     * @return  当前页的对象List
     */
    public List queryByHQL(String hql, Object[] parameters, PageMan pageMan){
        // The total is counted first because the page fields are read from pageMan only after
        // setTotalRows and setPropertyByCurrentPage. The count and the page are two separate
        // queries.
        int totalRows = countRows(hql,parameters);
        pageMan.setTotalRows(totalRows);
        pageMan.setPropertyByCurrentPage();
        List rows = queryByHQL(hql,parameters,pageMan.getFirstRowInAll(),pageMan.getCurrentPageRows());
        return rows;
    }
    
    /**
     * 使用Criteria的带分页查询
     * @param dc      带there的条件查询器 Criteria。 不带有 Projection 
     * @param pageMan 分页对象
     * @return  当前页的对象List
     */
    public List queryByDetachedCriteria(DetachedCriteria dc,PageMan pageMan){
        // countRows resets the projection to null, so dc can be reused here for the row query.
        int totalRows = countRows(dc);
        pageMan.setTotalRows(totalRows);
        pageMan.setPropertyByCurrentPage();
        List rows = queryByDetachedCriteria(dc,pageMan.getFirstRowInAll(),pageMan.getCurrentPageRows());
        return rows;
    }
    
    /**
     * 得到符合第一个记录(带分页)
     * @param hql
     * @param parameters
     * @return 
     */
    public Object getFirstWithPagination(String hql,Object[] parameters){
        Object o = null;
        // Limits the query to one row in the database, unlike getFirstNoPagination, which loads
        // the whole list.
        List rows = this.queryByHQL(hql,parameters,1,1);
        if(rows.size()> 0){
            o = rows.get(0);
        }
        return o;
    }
    
    /**
     * 得到符合第一个记录(无分页)
     * @param hql
     * @param parameters
     * @return 
     */
    public Object getFirstNoPagination(String hql,Object[] parameters){
        Object o = null;
        List rows = this.queryByHQL(hql,parameters);
        // Returns null when the result list is empty.
        if(rows.size()> 0){
            o = rows.get(0);
        }
        return o;
    }

    /**
     * 得到总记录数。<strong>(支持普通格式HQL select 带条件 [order by])</strong><br/>
     * <strong>如：</strong><br/>
     * <strong>原生HQL：</strong><br/>
     *"from OArticle order by articleId desc"<br/>
     * <strong>能处理成：</strong><br/>
     * "select count(*) from OArticle"<br/>
     * 
     * 原生HQL:<br/>
     *"from OArticle "<br/>
     * <strong>能处理成：</strong><br/>
     * "select count(*) from OArticle"<br/>
     * <br/>
     * 原生HQL:<br/>
     *"from OUserMan as obj where obj.userId=?<br/>
     * <strong>能处理成：</strong><br/>
     * "select count(*) from OUserMan as obj where obj.userId=?"<br/>
     * <br/>
     * 原生HQL:<br/>
     *"from OCourseKind where kindName like ?<br/>
     * <strong>能处理成：</strong><br/>
     * "select count(*) from OCourseKind where kindName like ?"<br/>
     * <br/>
     * 原生HQL:<br/>
     *"from OStudyPlanMan as obj<br/>
     * inner join obj.personMan as pm<br/>
     * inner join obj.chooseCourseMan as ccm<br/>
     * inner join ccm.departmentMan as cdm<br/>
     * inner join ccm.courseMan as cm<br/>
     * inner join obj.preSchoolMan as psm<br/>
     * where pm.personId is not ? or pm.personId = ?"<br/>
     *<strong>能处理成：</strong><br/>
     *"select count(*) from OStudyPlanMan as obj<br/>
     * inner join obj.personMan as pm<br/>
     * inner join obj.chooseCourseMan as ccm<br/>
     * inner join ccm.departmentMan as cdm<br/>
     * inner join ccm.courseMan as cm<br/>
     * inner join obj.preSchoolMan as psm<br/>
     * where pm.personId is not ? or pm.personId = ?"<br/>
     * <br/><br/>
     * <strong>不能处理成功</strong><br/>
     * <p/><br/>
     * 原生HQL:<br/>
     * "select pm.zhuanYeStandard.professionMan,department_man=OStudyPlanMan.departmentMan,
     * count(obj.personId),count(*),sum(obj.studyPlanNumber) from OPersonMan as obj
     *inner join obj.studyPlanMans as studyPlanMan1 where obj.isDelete='y'
     *and studyPlanMan1.identifyTime is null group by obj.zhuanYeStandard.professionMan,
     *department_man=OStudyPlanMan.departmentMan"<br/>
     *<strong>不能处理成：</strong><br/>
     *"select count(*) from OPersonMan as obj inner join obj.studyPlanMans as studyPlanMan1<br/>
     * where obj.isDelete='y' and studyPlanMan1.identifyTime is null<br/>
     *group by obj.zhuanYeStandard.professionMan, department_man=OStudyPlanMan.departmentMan<br/>
     *<strong>因为：</strong><br/>
     * 需要自己加：<br/>
     * 1:select count(distinct obj.personId) from OPersonMan as obj ...
     * 2:select count(distinct obj.personId) from OPersonMan as obj ...
     * @param hql   HQL语句。如：“from Customer where phoneNumber=88888 and IsDelete='y'”。
     * @param parameters    ? 对应的值（数组）
     * @return totalRows    总行数
     */
    public int countRows(String hql,Object[] parameters){
        hql = hql.trim();
        // Each pass turns a run of n spaces into ceil(n/2), so five passes collapse runs of up to
        // 32 spaces; 8 spaces become 4, 2, then 1. Tabs and newlines are left as they are.
        hql = hql.replaceAll("  ", " ").replaceAll("  ", " ").replaceAll("  ", " ").
            replaceAll("  ", " ").replaceAll("  ", " ");
        String hqlCount = null;
        // Only used to find keywords. Its indices are applied to hql, which works because
        // lower-casing ASCII HQL keeps the length.
        String lower = hql.toLowerCase();   // 关键字不分大小写
        // True only when the trimmed HQL starts with select.
        if( lower.indexOf("select") == 0 ){   //  存在select
             if(lower.indexOf("select count(") == 0){  //如果原生HQL包含select count
                // An existing count query is kept as it is, minus any order by.
                hqlCount = lower.indexOf("order by") > 0 ? hql.substring(0, lower.indexOf("order by")) : hql;
             }else{
                 int indexFrom = lower.indexOf("from ");
                 // Offset 7 is the length of "select ", so "select obj from Customer obj" yields
                 // "obj " and becomes count(obj).
                 String po = StringUtils.substring(hql, 7, indexFrom);  //得到POJO名称
                 // An empty projection, or one with several columns, cannot be turned into a
                 // single count.
                 if(po == null || po.equals("")||po.indexOf(",")>= 0) {
                     throw new RuntimeException("参数HQL语法有误（from po... 或者 select po from...或者 select count()...）："+hql);
                 }
                 int orderby = lower.indexOf("order by");
                 if(orderby > 0){
                     hql = hql.substring(0, orderby);
                 }
                 // Fetch joins are removed because Hibernate rejects a fetch join when the owner
                 // of the fetched association is not selected.
                 hqlCount = "select count("+po.trim() +") "+ hql.substring(indexFrom).replaceAll("fetch ", "");
             }     
        }else{
            // Ordering adds nothing to a count, so everything from order by onward is cut off.
            int orderby = lower.indexOf("order by");
            if(orderby > 0){
                hql = hql.substring(0, orderby);
            }

             hqlCount = "select count(*) " + hql.replaceAll("fetch ", "");
        }


        Query query = this.getSession().createQuery(hqlCount);
        if(parameters != null && parameters.length > 0 ){
            for(int i=0;i< parameters.length;i++){
                query.setParameter(i,parameters[i]);
            }
        }
        // The count comes back as a Long; the int result overflows above Integer.MAX_VALUE rows.
        Long inte = (Long)query.uniqueResult();
        return inte.intValue();
    }

     /**
     * 得到总记录数。<strong>(支持普通格式HQL select 带条件 [order by])</strong><br/>
     * <strong>如：</strong><br/>
     * <strong>原生HQL：</strong><br/>
     *"FROM OStudyPlanMan order by identifyTime desc"<br/>
     * <strong>能处理成：</strong><br/>
     * "select count(obj.studyPlanManId) from OStudyPlanMan"<br/>
     *
     * 原生HQL:<br/>
     *"FROM OStudyPlanMan As obj1,obj.personMan as pm"<br/>
     * <strong>能处理成：</strong><br/>
     * "select count(obj.personId) from OStudyPlanMan as obj1,obj.personMan as pm"<br/>
     *<br/>
     *原生HQL:<br/>
     *"select pm.zhuanYeStandard.professionMan,department_man=OStudyPlanMan.departmentMan,
     * count(obj.personId),sum(obj.studyPlanNumber) from OPersonMan as obj
     *inner join obj.studyPlanMans as studyPlanMan1 where obj.isDelete='y'
     *and studyPlanMan1.identifyTime is null group by obj.zhuanYeStandard.professionMan,
     *department_man=OStudyPlanMan.departmentMan"<br/>
     *<strong>能处理成：</strong><br/>
     * "select count(distinct obj.personId) from OPersonMan as obj
     *inner join obj.studyPlanMans as studyPlanMan1 where obj.isDelete='y'
     *and studyPlanMan1.identifyTime is null"
     *<br/><br/>
     * <strong>不能处理成功</strong><br/>
     * <p/><br/>
     * 原生HQL:<br/>
     * "select pm.zhuanYeStandard.professionMan,department_man=OStudyPlanMan.departmentMan,
     * count(obj.personId),count(*),sum(obj.studyPlanNumber) from OPersonMan as obj
     *inner join obj.studyPlanMans as studyPlanMan1 where obj.isDelete='y'
     *and studyPlanMan1.identifyTime is null group by obj.zhuanYeStandard.professionMan,
     *department_man=OStudyPlanMan.departmentMan"<br/>
     *<strong>不能处理成：</strong><br/>
     *"select count(*) from OPersonMan as obj inner join obj.studyPlanMans as studyPlanMan1<br/>
     * where obj.isDelete='y' and studyPlanMan1.identifyTime is null<br/>
     *group by obj.zhuanYeStandard.professionMan, department_man=OStudyPlanMan.departmentMan<br/>
     *<strong>因为：</strong><br/>
     * 需要自己加：<br/>
     * 1:select count(distinct obj.personId) from OPersonMan as obj ...
     * 2:select count(distinct obj.personId) from OPersonMan as obj ...
     * @param hql_no_select 除了select 部分的HQL语句。如：“FROM Customer where phoneNumber=88888 and IsDelete='y'”
     *  【不能包含:主句部分，查询字段部分提供在理 select_alias里】。
     * @param select_alias  查询的字段部分，如：
     * public int countRows("FROM OStudyPlanMan ","obj.studyPlanManId")
     *                         public int countRows("FROM OStudyPlanMan As obj1,obj.personMan as pm ","obj.personId")
     *                          public int countRows("FROM OStudyPlanMan as obj where obj.studyPlanManId like '%a%'","obj.studyPlanManId")
     * @param parameters    ? 对应的值（数组）
     * @return totalRows    总行数
     */
    public int countRows(String hql_no_select, String select_alias,Object[] parameters){
        if(select_alias == null || select_alias.equals("")){
             return countRows(hql_no_select,parameters);
        }else{
            // The built query starts with "select count(", so countRows passes it through
            // unchanged apart from trimming order by.
            String sc = "select count(distinct "+select_alias+") ";
            String hql = sc + hql_no_select;
            return countRows(hql,parameters);
        }

    }
    
    /**
     * 得到总记录数(使用Criteria)
     * @param dc    条件对象 DetachedCriteria （不带有 Projection ）
     * @return totalRows    总行数 
     */
    public int countRows(DetachedCriteria dc){
        // The projection is set on the caller's dc and must be removed again before dc is reused
        // for rows; rowCount yields an Integer here.
        Integer inte = (Integer)dc.setProjection(Projections.rowCount()).getExecutableCriteria(this.getSession()).uniqueResult();
        // Without this reset, the page query in queryByDetachedCriteria would return the count
        // again instead of rows.
        dc.setProjection(null);
        return inte;
    }
     
   /**
     *  得到最大的实体对象的code
     *  注意：
     *  <li>1:code是String类型，且必须都是数字字符串。</li>
     *  <li>3:code最好固定长度，不用变长，否则max(code)有可能不对，因为：String类型max("9","10")="9",max("19","2")="19",max("10",9)="9" </li>
     *  如：
     *      getMaxObjectCode(OCourseMan.class,"courseManId")
     * @param clazz 形如  OCourse.class
     * @param codeFieldName 代码属性名 ，如：courseId
     * @return 代码属性的最大值，不存在时返回 1
     */
    public String getMaxObjectCode(Class clazz,String codeFieldName){
        String classN = clazz.getName();
        String hql = new StringBuilder("select max(").append(codeFieldName).append(") from ").append(classN).toString();
        // max over no rows gives a single null, which is mapped to "1". The stored maximum itself
        // is returned, not the next code.
        Object o = getFirstNoPagination(hql, null);
        if(o == null){
            return "1";
        } else {
            return o.toString();
        }
    }
    

    /**
     * 初始化代理 （PO）
     * @param proxy   代理，比如 PO 取其关联的PO
     * 1、利用Hibernate.initialize(Object proxy) 强预初代理
     * 2、利用 session 的overall查询，如:select curRole.cmBuilding
     *           from OUserMan obj,OUserDepartment curRole where obj.userManId = curRole.userMan.userManId and obj.isDelete='y' order by obj.userManId asc
     */
    public void initialize(Object proxy){
        // Forces a lazy proxy or collection to load while its session is still open.
        Hibernate.initialize(proxy);
    }

    /**
     * 出发Session
     */
    public void flushSession(){
        this.getSession().flush();
    }

    /**
     * 清空Session
     */
    public void clearSession(){
        this.getSession().clear();
    }

    /**
     * 从Session中分离实体对象
     * @param ob
     */
    public void evictSession(Object ob){
        this.getSession().evict(ob);
    }
}
