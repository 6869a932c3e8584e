/*
 * Gives subclasses a set of JDBC helpers built on the connection they supply through
 * getConnection, plus the transaction hooks they implement. Update and execute helpers prepare a
 * statement and bind parameters by position. On SQLException they call rollbackTransaction, then
 * either rethrow or return 0 or false. Query helpers open scroll-insensitive read-only result
 * sets, turn rows into maps keyed by lowercase column label, then close the result set and call
 * closeAll. Paging either rewrites the SQL for the dialect flags in Database through getPageSql,
 * or moves the cursor in memory. Counting wraps the query in select count(*), and metadata helpers
 * read columns from queries that return no rows.
 */
package org.tl.commons.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tl.commons.util.DateUtility;
import org.tl.commons.util.Log4jUtility;
import org.tl.commons.util.PageMan;

/**
 * 数据访问常用方法封装 <br>
 * 为开发者提供统一方便的数据库访问接口<br>
 */
public abstract class AbstractJdbcDao {
	/**
	 * Every helper gets its connection here. Update helpers close only their statement, so the
	 * connection and any open transaction stay with the subclass, while most read helpers call
	 * closeAll when they finish.
	 */
	protected abstract Connection getConnection()throws SQLException ;

	
	public abstract void beginTransaction() throws SQLException;
	
	public abstract void commitTransaction() throws SQLException;
	
	/**
	 * Declares no checked exception so the update and execute helpers can call it inside their
	 * catch blocks before they rethrow or return.
	 */
	public abstract void rollbackTransaction() ;
	
	/** 关闭本Dao 拥有的连接Connection对象 */
	public abstract void closeAll();
	

	// 准备SQL语句，返回游标可滚动，游标内容不可更新
	public PreparedStatement prepareStatementReadOnly(String sql) {
		// Returns null after printing the stack trace if the statement cannot be prepared, so
		// callers must check for null and close the statement themselves.
		PreparedStatement pstmt;
		try {
			pstmt = getConnection().prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			return pstmt;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 准备SQL语句，返回游标可滚动，游标内容可更新
	public PreparedStatement prepareStatementUpdatable(String sql) {
		// Same as prepareStatementReadOnly, except that result sets from this statement allow rows
		// to be changed through the cursor.
		PreparedStatement pstmt;
		try {
			pstmt = getConnection().prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
			return pstmt;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * 执行插入/删除/更新操作，无参数
	 * 
	 * @param sql
	 * @return 影响数
	 * @throws SQLException
	 */
	public int executeUpdate(String sql) throws SQLException {
		// With null parameters nothing is bound, so the SQL must contain no ? placeholders.
		return executeUpdate(sql, null);
	}

	/**
	 * 执行插入/删除/更新操作，参数不为空
	 * 
	 * @param sql
	 * @param parameters
	 * @return 影响数
	 * @throws SQLException
	 */
	public int executeUpdate(String sql, Object[] parameters) throws SQLException { 

		// 例如sql="insert into emp(ename,sal)values(?,?)"
		PreparedStatement pstmt = null;
		int rows = 0;
		try {
			pstmt = getConnection().prepareStatement(sql);
			// Binds by position: parameters[0] goes to the first ?, because JDBC indexes start at
			// 1, and so on. A null or empty array binds nothing.
			if (parameters != null && parameters.length > 0) {
				for (int i = 0; i < parameters.length; i++) {
					pstmt.setObject(i + 1, parameters[i]);
				}
			}
			rows = pstmt.executeUpdate();
		} catch (SQLException ex) {
			ex.printStackTrace();
			// Rolls back before rethrowing, so a failure also undoes earlier uncommitted work in
			// the same transaction, and the caller still receives the exception.
			rollbackTransaction();
			throw ex;
		} finally {
			// Only the statement is closed, so the connection stays open for later calls in the
			// same transaction.
			closePR(pstmt, null);
		}

		return rows;
	}

	/**
	 * 执行多条插入/删除/更新操作，无参数
	 * 
	 * @param arr_sql
	 *            多条SQL语句 <br>
	 * @return 影响数
	 * @throws SQLException
	 */
	public int executeUpdate(String[] arr_sql) throws SQLException {
		int rows = 0;

		Connection conn = getConnection();

		// Created before the try block, so a failure here reaches the caller without
		// rollbackTransaction being called.
		Statement sm = conn.createStatement();
		try {
			for (int i = 0; i < arr_sql.length; i++) {
				String sql = arr_sql[i];
				sm.addBatch(sql);
			}

			// The result is the sum of each statement's count; for example, batch counts {2, 0, 5}
			// give 7.
			int[] arr_i = sm.executeBatch();

			for (int count : arr_i) {
				rows += count;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			rollbackTransaction();
			throw ex;
		} finally {
			sm.close();
		}

		return rows;
	}

	/** 关闭 PreparedStatement 和 ResultSet对象 */
	public void closePR(PreparedStatement pstmt, ResultSet rs) {
		// Each close runs in its own try block, so a failure closing the result set still lets the
		// statement close. Null arguments are skipped.
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		try {
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据数据库类型,返回分页功能的SQL子句<br>
	 * @param sql  select语句<br>
	 * @param firstRowNumberInAll 起始行号  >=1
	 * @param displayRows 每页最大记录数
	 * @return 分页SQL语句
	 */
	private String getPageSql(String sql, int firstRowNumberInAll, int displayRows) {
        // Last row to fetch. For example, first=11 and displayRows=10 give 20. With those numbers
        // MySQL gets "limit 10, 10" and PostgreSQL gets "limit 10 offset 10". A first row below 1
        // is treated as offset 0.
        int lastRowNumberInAll = firstRowNumberInAll + displayRows - 1;
        String sqlPage = null;
        // Oracle keeps rows whose rownum is at most 20, then filters on the numbered alias rn for
        // 11 or more, which returns rows 11..20.
        if (Database.isORACLE()) {
            sqlPage = new StringBuilder("select * from (select tb.*,rownum rn from (").append(sql)
            		.append(")tb where rownum<=").append(lastRowNumberInAll)
            		.append(") where rn>=").append(firstRowNumberInAll).toString();
        } else if (Database.isSQLSERVER()) {
        	//不使用order by 子句实现分页功能, 所以进行特殊处理
            sql = sql.trim().substring(6);
            // substring(6) drops the leading "select", so the SQL must start with it. A following
            // "distinct" is cut by substring(8) and put back before top. For example, "select
            // distinct a from t" becomes "select distinct top 20 a from t". Rows 1..20 are
            // returned, and the caller must skip the first 10.
            if(sql.trim().toLowerCase().indexOf("distinct") == 0) {
            	sqlPage = new StringBuilder("select distinct top ").append(lastRowNumberInAll < 0 ? 0 : lastRowNumberInAll).append(sql.trim().substring(8)).toString();
            } else {
            	sqlPage = new StringBuilder("select top ").append(lastRowNumberInAll < 0 ? 0 : lastRowNumberInAll).append(sql).toString();
            }
            
        } else if (Database.isMYSQL()) {
        	//不使用order by 子句实现分页功能, 所以进行特殊处理
            sqlPage = new StringBuilder(String.valueOf(sql)).append(" limit ").append(firstRowNumberInAll - 1 < 0 ? 0 : firstRowNumberInAll - 1)
            		.append(", ").append(displayRows).toString();
        } else if (Database.isPOSTGRESQL()) {
        	//不使用order by 子句实现分页功能, 所以进行特殊处理
            sqlPage = new StringBuilder(String.valueOf(sql)).append(" limit ").append(displayRows).
            		append(" offset ").append(firstRowNumberInAll - 1 < 0 ? 0 : firstRowNumberInAll - 1).toString(); 
        }
        // Null when no dialect flag is set in Database.
        return sqlPage;
	}
	
	/**
	 * 执行insert语句
	 * 
	 * @param sql
	 * @return 影响数
	 * @throws SQLException
	 */
	public int insert(String sql) throws SQLException {
		return executeUpdate(sql, null);
	}

	/**
	 * 执行delete语句
	 * 
	 * @param table
	 * @param field
	 * @param value
	 * @return 影响数
	 */
	public int delete(String table, String field, String value) {
		// Binds value as a string. On SQLException it rolls back and returns 0, the same value as
		// when no row matched.
		PreparedStatement pstmt = null;
		int rows = 0;
		String sql = new StringBuilder("delete from ").append(table).append(" where ").append(field).append("=?").toString();
		try {
			pstmt = getConnection().prepareStatement(sql);
			pstmt.setString(1, value);
			rows = pstmt.executeUpdate();
		} catch (SQLException ex) {
			ex.printStackTrace();
			rollbackTransaction();
		}  finally {
			closePR(pstmt, null);
		}
		return rows;
	}

	/**
	 * 执行delete语句
	 * 
	 * @param sql
	 * @return 影响数
	 * @throws SQLException
	 */
	public int delete(String sql) throws SQLException {
		return executeUpdate(sql, null);
	}

	/**
	 * 执行update语句
	 * 
	 * @param sql
	 * @return 影响数
	 * @throws SQLException
	 */
	public int update(String sql) throws SQLException {
		return executeUpdate(sql, null);
	}

	/**
	 * 执行execute(DDL ALTER)语句
	 * 
	 * @param sql
	 * @return 返回结果是否是 ResultSet 对象
	 */
	public boolean execute(String sql) {
		// Returns true only when the statement's first result is a ResultSet, following JDBC
		// execute.
		return execute(sql, null);
	}

	/**
	 * 执行execute(DDL ALTER)语句,有参数
	 * 
	 * @param sql
	 * @param parameters
	 * @return 返回结果是否是 ResultSet 对象
	 */
	public boolean execute(String sql, Object[] parameters) {
		PreparedStatement pstmt = null;
		boolean b = false;
		try {
			pstmt = getConnection().prepareStatement(sql);
			if (parameters != null && parameters.length > 0) {
				for (int i = 0; i < parameters.length; i++) {
					pstmt.setObject(i + 1, parameters[i]);
				}
			}
			// Also false when the statement failed, after the rollback.
			b = pstmt.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			rollbackTransaction();
		} finally {
			closePR(pstmt, null);
		}
		return b;
	}
	

	// select 取得SQL语句的结果集,结果集游标为滚动型只读型
	public ResultSet getResultSet(String sql) throws SQLException {
		// The statement is left open because the returned result set depends on it and on the
		// connection. The caller closes the result set, as closePR(null, rs) does in the helpers
		// below.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = getConnection().prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = pstmt.executeQuery();  // 此时结果集关联驱动连接
			return rs;
		} catch (SQLException ex) {
			Log4jUtility.error(this, new StringBuilder("getResultSet()异常：").append(sql).toString(), ex);
			ex.printStackTrace();
			throw ex;
		}
	}

	// select 取得SQL语句的结果集,结果集游标为滚动型只读型,有参数
	public ResultSet getResultSet(String sql, Object[] parameters) {
		// Unlike the one-argument form, this returns null on failure instead of throwing.
		// queryBySQL checks for that null.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = getConnection().prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			if (parameters != null && parameters.length > 0) {
				for (int i = 0; i < parameters.length; i++) {
					pstmt.setObject(i + 1, parameters[i]);
				}
			}
			rs = pstmt.executeQuery();  // 此时结果集关联驱动连接
			return rs;
		} catch (SQLException ex) {
			Log4jUtility.error(this, new StringBuilder("getResultSet()异常：").append(sql).append(parameters).toString(), ex);
			ex.printStackTrace();
			return null;
		} 
	}
	
	/**
	 * 取得 数据库中SQL语句的结果集的一页数据(参数数组)<br>
	 * 因为采用了结果集游标为可滚动型，可能不适合SQLSERVER。<br>
	 * @param sql <br>
	 * @param parameters <br>
	 * @param firstRowNumberInAll 第一行数据所在行号(>=1)<br>
	 * @param displayRows 每页最大行数<br>
	 * @return 结果集游标为可滚动型;
	 */
	public ResultSet getResultSet(String sql, Object[] parameters, int firstRowNumberInAll, int displayRows) {
        // Only rewrites the SQL and does not move the cursor. Under SQL Server the rows therefore
        // start at row 1, not at firstRowNumberInAll.
        String sqlPage = getPageSql(sql, firstRowNumberInAll, displayRows);		
        ResultSet rs =getResultSet(sqlPage, parameters); 
        return rs;
	}


	/**
	 * 在数据库中分页返回 表数据中的第1条记录某个字段值，并关闭数据库连接(参数数组) <br>
	 * @param sql
	 * @param parameters
	 * @return 返回第1条记录某个字段的值 (java 8种基础类型及数字、字符串、日期)<br>
	 */
	public Object getResultFirstWithPagination(String sql, Object[] parameters) {
		ResultSet rs = null;
		Object first = null;
        // Fetches a page of one row starting at row 1, so the database returns at most one row
        // under Oracle, MySQL and PostgreSQL. The result is null when there is no row or reading
        // fails.
        String sqlPage = getPageSql(sql, 1, 1);
		rs = getResultSet(sqlPage, parameters); // 只读游标可滚
		try {
			if (rs.next()) {
				first = rs.getObject(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closePR(null, rs);
			closeAll();
		}
		return first;
	}
	
	
	/** 不分页返回 表数据中的第1条记录某个字段值，并关闭数据库连接(参数数组)<br>用于Bean取出第1行时
	 * @param sql
	 * @param parameters
	 * @return 第1条记录第1个字段的值
	 */
	public Object getResultFirstNoPagination(String sql, Object[] parameters) {
		Object first = null;
		// Runs the full query but reads only the first column of the first row. The connection is
		// closed afterwards through closeAll.
		ResultSet rs = getResultSet(sql, parameters); //只读游标可滚
		try {
			if (rs.next()) {
				first = rs.getObject(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closePR(null, rs);
			closeAll();
		}
		return first;
	}


	// select sql语句取得List<Map>数据格式
	public List<Map<String, Object>> queryBySQL(String sql, Object[] parameters) {
		// Null when the query could not run or reading failed partway, and an empty list when it
		// returned no rows.
		ResultSet rs = getResultSet(sql, parameters);  //可滚
		if(rs == null) {
			return null;
		}
		List<Map<String, Object>> table = new ArrayList<Map<String, Object>>();
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int columns = rsmd.getColumnCount();
			while (rs.next()) {// 行的表
				// 把每一行用Map保存
				Map<String, Object> row = new HashMap<String, Object>();
				// Labels are lowercased, so two columns whose labels differ only in case, or
				// repeat, keep only the last value in the row. HashMap does not keep column order.
				for (int i = 1; i <= columns; i++) {
					// 取得字段名，作为键
					row.put(rsmd.getColumnLabel(i).toLowerCase(),
							rs.getObject(i));
				}
				table.add(row);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			table = null;
		} finally {
			closePR(null, rs);
			closeAll();
		}
		return table;
	}

	
	// select sql语句在数据库中分页取得List<Map>数据格式
	public List<Map<String, Object>> queryBySQLPagedInDB(String sql, Object[] parameters, int firstRowNumberInAll, int displayRows) {
	    // Under SQL Server this returns rows 1..last, because getPageSql only limits with top.
	    String sqlPage = getPageSql(sql, firstRowNumberInAll, displayRows);		
        List<Map<String, Object>> table = queryBySQL(sqlPage, parameters);
        return table;
	}

	
	/**
	 * 取得 sql语句取得List<Map>数据格式。滚动游标定位到第一行数据位 firstRowNumberInAll 再读取其后各行<br>
	 * @param sql select语句<br>
	 * @param parameters 参数数组
	 * @param firstRowNumberInAll 表在整个ResultSet集中首行序号
	 * @param displayRows 需要显示的行数，通常为每页最大行数
	 * @return 数据 List<Map>
	 */
	public List<Map<String, Object>> queryBySQLPagedInMemory(String sql, Object[] parameters, int firstRowNumberInAll, int displayRows) {
		// Reads the whole result and skips rows on the client. This suits SQL Server, whose paged
		// SQL starts from row 1.
		ResultSet rs = getResultSet(sql, parameters);  //可滚
		if(rs == null) {
			return null;
		}
		List<Map<String, Object>> table = new ArrayList<Map<String, Object>>();
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int columns = rsmd.getColumnCount();
			// absolute(first-1) leaves the cursor just before the wanted row, so the first next()
			// lands on it. For example, first=11 gives absolute(10), and next() reads row 11. If
			// there are fewer rows than that, next() fails and the list is empty.
			if(firstRowNumberInAll <= 1) {
				rs.beforeFirst();
			} else {
			    rs.absolute(firstRowNumberInAll - 1);  // 移到 firstRowNumberInAll - 1行
			} 
			// Stops after displayRows rows or at the end of the data, whichever comes first.
			while (table.size() < displayRows && rs.next()) {// 行的表
				// 把每一行用Map保存
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 1; i <= columns; i++) {
					// 取得字段名，作为键
					row.put(rsmd.getColumnLabel(i).toLowerCase(),
							rs.getObject(i));
				}
				table.add(row);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			table = null;
		} finally {
			closePR(null, rs);
			closeAll();
		}
		return table;
	}
	
	/** 在内部根据 parameters 计算总行数,取得当前页的表数据 */
	public List<Map<String, Object>> queryBySQL(String sql, Object[] parameters, PageMan pageMan) {
		//计算总行数
		int totalRows = countRows(sql, parameters);
		// The total comes from a separate count query. It is given to pageMan before the first row
		// and page size are read from it, and those values drive getPageSql.
		pageMan.setTotalRows(totalRows);
		pageMan.setPropertyByCurrentPage();
		//调取sql语句
		String sqlPage = getPageSql(sql, pageMan.getFirstRowInAll(), pageMan.getCurrentPageRows());
        List<Map<String, Object>> table = null;
        // For SQL Server, the top-n query returns rows 1..last, and queryBySQLPagedInMemory then
        // skips to the page's first row and reads at most one page of rows.
        if(Database.isSQLSERVER()) {  //SQLSERVER用内存分页
        	table = queryBySQLPagedInMemory(sqlPage, parameters, pageMan.getFirstRowInAll(), pageMan.getEachPageRows());
        } else {
        	table = queryBySQL(sqlPage, parameters);  
        }
		return table;
	}
	

	/**
	 * 某表中指定字段是否存在指定的值
	 * 
	 * @param table
	 * @param field
	 * @param value
	 * @return 存在true，否则false
	 */
	public boolean existRecord(String table, String field, String value) {
		// Any matching row gives true. Errors also return false, after printing the stack trace.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean exist = false;
		String sql = new StringBuilder("select * from ").append(table).append(" where ").append(field).append("=?").toString();
		try {
			pstmt = getConnection().prepareStatement(sql);
			pstmt.setString(1, value);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				exist = true;
			} else {
				exist = false;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return exist;
		} finally {
			closePR(pstmt, rs);
			closeAll();
		}
		return exist;
	}

	/**
	 * 指定表中是否符合指定条件的记录存在
	 * 
	 * @param sql
	 * @return true记录存在 false不存在
	 */
	public boolean existRecord(String sql) {
		// getResultSet(String) throws instead of returning null, so a failed query ends in the
		// catch block and returns false.
		ResultSet rs = null;
		boolean exist = false;
		try {
			rs = getResultSet(sql);
			if (rs.next()) {
				exist = true;
			} else {
				exist = false;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return exist;
		} finally {
			closePR(null, rs);
			closeAll();
		}
		return exist;
	}

	/**
	 * 返回 select count(*)语句符合条件的记录数 rcds<br>
	 * 返回 0 表示异常或为空
	 * 
	 * @param String
	 *            sql_hava_select_count
	 * @return int rcds
	 */
	public int execCount(String sql_hava_select_count) {
		// Expects SQL that is already a count query and reads the first column as an int. The
		// result is 0 when there is no row or on error.
		ResultSet rs = null;
		int rcds = 0;
		try {
			rs = getResultSet(sql_hava_select_count);
			if (rs.next())
			{
				rcds = rs.getInt(1);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return rcds;
		} finally {
			closePR(null, rs);
			closeAll();
		}
		return rcds;
	}
	
	/**
	 * Same as execCount(String), with parameters bound by position.
	 */
	public int execCount(String sql_hava_select_count, Object[] parameters) {
		ResultSet rs = null;
		int rcds = 0;
		try {
			rs = getResultSet(sql_hava_select_count, parameters);
			if (rs.next()) {
				rcds = rs.getInt(1);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return rcds;
		} finally {
			closePR(null, rs);
			closeAll();
		}
		return rcds;
	}

	/**
	 * 返回 findSQL 语句符合条件的记录数 rcds<br>
	 * 
	 * @param String
	 *            sql_no_select_count
	 * @return int rcds
	 */
	public int countRows(String sql_no_select_count) {
		return countRows(sql_no_select_count, null);
	}
	
	public int countRows(String sql_no_select_count, Object[] parameters) {
		// Cuts from the last "order by" because ordering does not change a count. For example,
		// "select a from t order by a" becomes "select count(*) from (select a from t )tb". A
		// match at position 0 is left in place.
		int i = sql_no_select_count.toLowerCase().lastIndexOf("order by");
		if(i > 0) {
			sql_no_select_count = sql_no_select_count.substring(0, i);
		}		
		String sqlCount = new StringBuilder("select count(*) from (").append(sql_no_select_count).append(")tb").toString();
		int rcds = execCount(sqlCount, parameters);
		return rcds;
	}

	/**
	 * @return java.util.Map, key=表的字段名,value=字符串数据类型
	 */
	public Map<String, String> getColumnName_DataTypeMap(String tableName) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// "where 1=2" matches no rows but still returns the column metadata. Names and type names
		// are lowercased, and the result is null if the query fails.
		String sql = new StringBuilder("select * from ").append(tableName).append(" where 1=2").toString();
		Map<String, String> columnName_dataType = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columncount = rsmd.getColumnCount();
			columnName_dataType = new HashMap<String, String>();
			for (int i = 1; i <= columncount; i++) {
				String columnName = rsmd.getColumnName(i);
				String columnTypeName = rsmd.getColumnTypeName(i);
				columnName_dataType.put(columnName.toLowerCase(),
						columnTypeName.toLowerCase());
			}
		} catch (SQLException e) {
		} finally {
			closePR(pstmt, rs);
			closeAll();
		}
		return columnName_dataType;
	}

	/**
	 * @return java.util.List<String[]>, 字段名、字段数据类型字符串
	 */
	public List<String[]> getColumnName_DataTypeArray(String tableName) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Same no-row query. The list is then sorted by lowercase column name.
		String sql = new StringBuilder("select * from ").append(tableName).append(" where 1=2").toString();
		List<String[]> columns = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columncount = rsmd.getColumnCount();
			columns = new ArrayList<String[]>();
			for (int i = 1; i <= columncount; i++) {
				String columnName = rsmd.getColumnName(i);
				String columnType = rsmd.getColumnTypeName(i);
				String[] name_type = { columnName.toLowerCase(),
						columnType.toLowerCase() };
				columns.add(name_type);
			}
		} catch (SQLException e) {
		} finally {
			closePR(pstmt, rs);
			closeAll();
		}
		Collections.sort(columns, new Comparator<String[]>() {
			@Override
			public int compare(String[] o1, String[] o2) {
				String s1 = o1[0]; // Get field name .
				String s2 = o2[0]; // Get field name .
				return s1.compareTo(s2); // The sorted direction.
			}
		});

		return columns;
	}

	/**
	 * Returns an empty list for a null or empty table name. Otherwise it keeps columns whose name
	 * contains character, ignoring case, so "id" keeps both "id" and "user_id". A null or empty
	 * filter keeps every column.
	 */
	public List<String[]> findColumnName_DataTypeArray(String tableName,
			String character) {
		List<String[]> nt = new ArrayList<String[]>();
		if (tableName == null || tableName.equals("")) {
			return nt;
		}
		List<String[]> l_array = getColumnName_DataTypeArray(tableName);
		for (String[] array : l_array) {
			String columnName = array[0];
			if (character == null || character.equals("")) {
				nt.add(array);
			} else {
				if (columnName.toLowerCase().indexOf(character.toLowerCase()) >= 0) {
					nt.add(array);
				}
			}
		}
		return nt;
	}

	/**
	 * @param column
	 *            参数也可为 * <br>
	 * @return 第1个字段的数据类型名(小写)
	 */
	public String getColumnDataType(String tableName, String column) {
		// The type of the first selected column, so "*" gives the table's first column. The result
		// is null on failure.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String columnTypeName = null;
		String sql = new StringBuilder("select ").append(column).append(" from ").append(tableName).append(" where 1=2").toString();
		try {
			pstmt = getConnection().prepareStatement(sql);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			columnTypeName = rsmd.getColumnTypeName(1).toLowerCase();
		} catch (SQLException e) {
		} finally {
			closePR(pstmt, rs);
			closeAll();
		}
		return columnTypeName;
	}

	/**
	 * 导出SQL数据库中表的数据为 insert 语句。 <br>
	 * 
	 * @param tableName
	 *            字段及数据的表。
	 * @param sql
	 *            查询语句
	 * @return 导出insert语句
	 */
	public String exportData2InsertSQL(String tableName, String sql) {
		// Writes one insert statement per row, each preceded by CRLF. Columns and values come from
		// the same pass over the row map, so they line up, although the column order follows
		// HashMap iteration.
		StringBuffer insertStr = new StringBuffer();
		if(sql == null) {
			sql = new StringBuilder("select * from ").append(tableName).toString();
		}
		List<Map<String, Object>> listM = this.queryBySQL(sql, null);
		for (Map<String, Object> map : listM) {
			StringBuffer columnsStr = new StringBuffer();
			StringBuffer valuesStr = new StringBuffer();
			Set<String> keys = map.keySet();
			int i = 0;
			for (String column : keys) {
				Object value = map.get(column);
				// Only null, String, Number and Date values are written. A column of any other
				// type is left out of that row's insert.
				if(value == null || value instanceof String || value instanceof Number || value instanceof Date) {  //其它类型暂不支持
					
				} else {
					continue;
				}
				// i counts the columns already written, so a comma goes before every column except
				// the first one kept.
				if (i != 0) {
					columnsStr.append(",");
					valuesStr.append(",");
				}
				columnsStr.append(column);
				if(value instanceof Date) {
					if(value == null) {
						valuesStr.append("null");
					} else {
						// The date is formatted by DateUtility, then wrapped in the dialect's
						// conversion function. Under PostgreSQL or with no dialect set, that
						// function returns "", so nothing is written for the value.
						valuesStr.append(Database.dialectStr2Datetime(      DateUtility.datetime2String((Date)value)  )    );
					}
				} else {
					// 单引号转义为两个单引号
					valuesStr.append(value == null ? "null" : new StringBuilder("'").append(value.toString().replaceAll("'", "''")).append("'").toString());
				}
				i++;
			}
			insertStr.append("\r\n");
			insertStr.append("insert into ").append(tableName).append("(")
					.append(columnsStr).append(") values (").append(valuesStr)
					.append(");");
		}
		return insertStr.toString();
	}

	/**
	 * Exports every row of the table.
	 */
	public String exportData2InsertSQL(String tableName) {
		String sql = new StringBuilder("select * from ").append(tableName).toString();
		return exportData2InsertSQL(tableName, sql);
	}
}
