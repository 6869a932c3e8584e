/*
 * Generic JPA data access on an EntityManager that subclasses supply: batch and single persist,
 * merge and remove, JPQL updates and queries with positional parameters, paging and row counting.
 * Positional parameters bind in array order to ?1, ?2 and so on. Paged queries through PageMan
 * first call countRows, which rewrites the query into a count query, then fetch only the current
 * page.
 */
package org.tl.commons.ejb;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.tl.commons.util.PageMan;

public abstract class AbstractBaseJPADao{

	protected abstract EntityManager getEntityManager();

	/**
	 * Flushes and clears after indices 0, 20, 40 and so on to keep the persistence context small;
	 * for 45 items, 41 to 44 stay pending until the next flush or commit.
	 */
	public void saveObjects(List pojos){
		if(pojos == null || pojos.size() == 0){
			return;
		}
		int length = pojos.size();

		for(int i=0; i<length; i++){
			getEntityManager().persist(pojos.get(i));
			if( i % 20 == 0 ){
				getEntityManager().flush();
				getEntityManager().clear();
			}
		}
	}

	/**
	 * Same batching with merge; managed copies made before each clear become detached.
	 */
	public void updateObjects(List pojos){
		if(pojos == null || pojos.size() == 0){
			return;
		}
		int length = pojos.size();

		for(int i=0; i<length; i++){
			getEntityManager().merge(pojos.get(i));
			if( i % 20 == 0 ){
				getEntityManager().flush();
				getEntityManager().clear();
			}
		}
	}

    public void saveObject(Object o){
        getEntityManager().persist(o);
    }

	public void updateObject(Object pojo){
		getEntityManager().merge(pojo);
	}

	public int executeUpdate(String jpql){
		int effectRows = getEntityManager().createQuery(jpql).executeUpdate();
		return effectRows;
	}

	public int executeUpdate(String jpql, Object[] parameters){
		Query query = getEntityManager().createQuery(jpql);
		if(parameters!=null && parameters.length>0){
			for(int i=0; i<parameters.length; i++){
				// Positional binding: parameters[0] goes to ?1.
				query.setParameter(i+1, parameters[i]);
			}
		}

		int rows = query.executeUpdate();
		return rows;
	}

	public void removeObject(Object pojo){
		getEntityManager().remove(pojo);
	}

	/**
	 * Deletes every row of the pojo's entity class whose column equals value, in one bulk
	 * statement; pojo only supplies the class name.
	 */
	public int removeObjects(Object pojo, String column, Object value){
		String jpql = "delete from " + pojo.getClass().getName() + " t where t." + column + "=:value ";
		int rows = getEntityManager().createQuery(jpql)
		                .setParameter("value", value).executeUpdate();

		return rows;
	}

	public void removeObject(Class clazz, Serializable id){
		getEntityManager().remove(getObject(clazz,id));
	}

	public Object getObject(Class clazz, Serializable id){
		return getEntityManager().find(clazz, id);
	}

	public List queryByJPQL(String jpql){
		Query query = getEntityManager().createQuery(jpql);
		List result = query.getResultList();
		return result;
	}

	public List queryByJPQL(String jpql, Object[] parameters){
		Query query = getEntityManager().createQuery(jpql);
		if(parameters!=null && parameters.length>0){
			for(int i=0; i<parameters.length; i++){
				query.setParameter(i+1, parameters[i]);
			}
		}
		List result = query.getResultList();
		return result;
	}

	public List queryByJPQL(String jpql, Object[] parameters, int firstRowNumberInAll_1, int displayRows){
		Query query = getEntityManager().createQuery(jpql);
		if(parameters!=null && parameters.length>0){
			for(int i=0; i<parameters.length; i++){
				query.setParameter(i+1, parameters[i]);
			}
		}
		// firstRowNumberInAll_1 is 1-based: 21 becomes offset 20, and 0 or less starts at the
		// first row.
		query.setFirstResult((firstRowNumberInAll_1-1)<0? 0:(firstRowNumberInAll_1-1));
		query.setMaxResults(displayRows);
		List result = query.getResultList();

		return result;
	}

	/**
	 * Counts first so pageMan knows the total, then fetches from the first row and for the row
	 * count pageMan reports.
	 */
	public List queryByJPQL(String jpql, Object[] parameters, PageMan pageMan){
		int totalRows = countRows(jpql, parameters);
		pageMan.setTotalRows(totalRows);
		pageMan.setPropertyByCurrentPage();

		List rows = queryByJPQL(jpql, parameters, pageMan.getFirstRowInAll(), pageMan.getCurrentPageRows());
		return rows;
	}

	/**
	 * Loads the whole result list and returns its first element, or null if it is empty.
	 */
	public Object getFirstNoPagination(String jpql, Object[] parameters){
		Object o = null;
		List rows = queryByJPQL(jpql, parameters);
		if(rows.size()>0){
			o = rows.get(0);
		}

		return o;
	}

	/**
	 * Asks the database for just one row.
	 */
	public Object getFirstWithPagination(String jpql, Object[] parameters){
		Object o = null;
		List rows = queryByJPQL(jpql, parameters, 1, 1);
		if(rows.size()>0){
			o = rows.get(0);
		}

		return o;
	}

	/**
	 * Turns jpql into a count query using the same parameters. A query starting "select count(" is
	 * used as is; "select x from ..." becomes "select count(x) from ..."; anything else gets
	 * "select count(*) " in front. A trailing order by is cut in each case.
	 */
	public int countRows(String jpql, Object[] parameters){
		String jpqlCount;
		jpql = jpql.trim();
		// Each pass roughly halves runs of spaces, so five passes bring any run of up to 32 spaces
		// down to one; e.g. 6 becomes 3, then 2, then 1.
		jpql = jpql.replaceAll("  ", " ")
				.replaceAll("  ", " ")
				.replaceAll("  ", " ")
				.replaceAll("  ", " ")
				.replaceAll("  ", " ");
		String lower = jpql.toLowerCase(); // 关键字不分大小写
		if(lower.indexOf("select")==0){
			if(lower.indexOf("select count(")==0){
				jpqlCount = lower.indexOf("order by")>0 ? jpql.substring(0, lower.indexOf("order by")) : jpql;
			}else{
				int indexFrom = lower.indexOf("from ");
				// Text between "select " (7 characters) and the first "from "; e.g. "select u from
				// User u" gives "u ".
				String po = indexFrom < 0 ? null : jpql.substring(7, indexFrom);
				// A query with no from clause or with a comma-separated select list cannot be
				// counted this way and is rejected.
				if(po==null || po.indexOf(",")>=0){
					throw new RuntimeException("参数JPQL语法有误（from po... 或者 select po from...或者 select count()...）：" + jpql);
				}
				int orderby = lower.indexOf("order by");
				if(orderby>0){
					jpql = jpql.substring(0, orderby);
				}

				jpqlCount = "select count(" + po + ") " +
					jpql.substring(indexFrom);
			}

		}else{
			int orderby = lower.indexOf("order by");
			if(orderby>0){
				jpql = jpql.substring(0, orderby);
			}
			jpqlCount = "select count(*) " + jpql;
		}

		Query query = getEntityManager().createQuery(jpqlCount);
		if(parameters!=null && parameters.length>0){
			for(int i=0; i<parameters.length; i++){
				query.setParameter(i+1, parameters[i]);
			}
		}

		// A JPQL count yields a Long, narrowed here to int.
		Long o = (Long)query.getSingleResult();
		return o.intValue();
	}

	/**
	 * With an alias the query gets "select count(distinct alias) " in front; e.g. ("from Order o
	 * join o.items i", "o") counts each o once.
	 */
	public int countRows(String jpql_no_select, String select_alias, Object[] parameters){
		if(select_alias==null || select_alias.equals("")){
			return countRows(jpql_no_select, parameters);
		}else{
			String sc = "select count(distinct " + select_alias + ") ";
			String jpql = sc + jpql_no_select;
			return countRows(jpql, parameters);
		}
	}

	/**
	 * Returns the largest value of the field as text, or "1" when the query yields no row or a
	 * null maximum.
	 */
	public String getMaxObjectCode(Class clazz, String codeFieldName){
		String classN = clazz.getName();
        String jpql = "select max(" + codeFieldName + ") from " + classN ;
        Object o = getFirstNoPagination(jpql, null);

        if(o==null)
        	return "1";
        else
        	return o.toString();
	}

	public void flush(){
		getEntityManager().flush();
	}

	public void clear(){
		getEntityManager().clear();
	}
}
