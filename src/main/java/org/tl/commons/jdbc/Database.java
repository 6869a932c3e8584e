/*
 * Holds one process-wide SQL dialect as static flags, which setDatabase sets on its first call.
 * The isXXX checks and the dialect helpers that build SQL fragments read these flags. All flags
 * stay false until setDatabase runs.
 */
package org.tl.commons.jdbc;

public class Database {
	public final static String SQL_DIALECT_ORACLE = "oracle";
	public final static String SQL_DIALECT_SQLSERVER = "sqlserver";
	public final static String SQL_DIALECT_MYSQL = "mysql";
	public final static String SQL_DIALECT_POSTGRESQL = "postgresql";
	/**
	 * Keeps the string exactly as passed, including names that match no dialect.
	 */
	protected static String SQL_DIALECT = null;//sqlserver,oracle,mysql,postgresql
	private static boolean ORACLE = false;
	private static boolean SQLSERVER = false;
	private static boolean MYSQL = false;
	private static boolean POSTGRESQL = false;
	/**
	 * Non-null once setDatabase has run.
	 */
	private static String initialized = null;
	
	
	private static void allFalse() {
		ORACLE = false;
		SQLSERVER = false;
		MYSQL = false;
		POSTGRESQL = false;
	}
	
	public static void setDatabaseOracle() {
		Database.setDatabase(SQL_DIALECT_ORACLE);
	}
	
	public static void setDatabaseSqlserver() {
		Database.setDatabase(SQL_DIALECT_SQLSERVER);
	}
	
	public static void setDatabaseMysql() {
		Database.setDatabase(SQL_DIALECT_MYSQL);
	}
	
	public static void setDatabasePostgresql() {
		Database.setDatabase(SQL_DIALECT_POSTGRESQL);
	}

	/**
	 * 设置数据库方言 <br>
	 * 只有第1次调用有效<br>
	 * @param sqlDialect  oracle, sqlserver, mysql, postgresql  
	 */
	public static void setDatabase(String sqlDialect) {
		// Later calls are ignored, even with another dialect. An unknown name leaves every flag
		// false but still marks the class as initialized.
		if(initialized != null) {
			return;
		} else {
			SQL_DIALECT = sqlDialect;
			if(SQL_DIALECT_ORACLE.equals(sqlDialect)) {
				allFalse();
				ORACLE = true;
			} else if(SQL_DIALECT_SQLSERVER.equals(sqlDialect)) {
				allFalse();
				SQLSERVER = true;
			} else if(SQL_DIALECT_MYSQL.equals(sqlDialect)) {
				allFalse();
				MYSQL = true;
			} else if(SQL_DIALECT_POSTGRESQL.equals(sqlDialect)) {
				allFalse();
				POSTGRESQL = true;
			}
			initialized = "yes";
		}
	}
	
	/**
	 * 判断某个字段是否为空并转为 0 
	 * orale+sqlserver+mysql(必须)类库初始化后返回IFNULL(xx,0)/nvl(xx,0)/ISNULL(xx,0), 否则返回""
	 * 
	 * @param column 列名
	 * @return dialect_ifnull
	 */
	public static String dialectIfNull(String column)  {
		// For example, "sal" gives "IFNULL(sal,0)" under MySQL. Under PostgreSQL or with no
		// dialect it gives "".
		String func = "";
		if (MYSQL) {
			func = new StringBuilder("IFNULL(").append(column).append(",0)").toString();
		} else if (ORACLE) {
			func = new StringBuilder("nvl(").append(column).append(",0)").toString();
		} else if (SQLSERVER) {
			func = new StringBuilder("ISNULL(").append(column).append(",0)").toString();
		}
		return func;
	}
	
	/**
	 * 转换方言的日期格式 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param datetimeStr
	 * @return dialect_Str2Datetime
	 */
	public static String dialectStr2Datetime(String datetimeStr)  {
		// The string is placed between quotes as is, so it must already use the yyyy-MM-dd
		// HH:mm:ss pattern. PostgreSQL or no dialect gives "".
		String func = "";
		if (MYSQL) {
			func = new StringBuilder("str_to_date('").append(datetimeStr).append("', '%Y-%m-%d %H:%i:%s')").toString();
		} else if (ORACLE) {
			func = new StringBuilder("to_date('").append(datetimeStr) .append("', 'yyyy-mm-dd hh24:mi:ss') ").toString();
		} else if (SQLSERVER) {
			func = new StringBuilder("cast('").append(datetimeStr).append("' as datetime)").toString();
		}
		return func;
	}
	
	/**
	 * 字符串连接, sqlserver用+号
	 * @param str1
	 * @param str2
	 * @return dialect_StrAdd
	 */
	public static String dialectStrAdd(String str1, String str2) {
		// Both arguments are inserted as SQL expressions without quoting. PostgreSQL or no dialect
		// gives "".
		String func = "";
		if(MYSQL) {
			func = new StringBuilder("concat(").append(str1).append(", ").append(str2).append(")").toString();
		} else if(ORACLE) {
			func = new StringBuilder(String.valueOf(str1)).append("||").append(str2).toString();
		} else if(SQLSERVER) {
			func = new StringBuilder(String.valueOf(str1)).append("+").append(str2).toString();
		}
		return func;
	}
	
	public static boolean isORACLE() {
		return ORACLE;
	}
	
	public static boolean isSQLSERVER() {
		return SQLSERVER;
	}
	
	public static boolean isMYSQL() {
		return MYSQL;
	}
	
	public static boolean isPOSTGRESQL() {
		return POSTGRESQL;
	}
}
