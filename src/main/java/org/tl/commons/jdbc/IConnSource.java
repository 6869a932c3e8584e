/*
 * Contract for a pool that hands out JDBC connections and can be destroyed.
 */
package org.tl.commons.jdbc;

import java.sql.Connection;

/**
 * 数据库Connection的连接资源池接口
 */
public interface IConnSource {
	
	Connection getConnection();

	void destroy();

}
