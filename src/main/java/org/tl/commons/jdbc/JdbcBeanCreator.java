/*
 * Lazily creates one stateless instance, returned by a synchronized getInstance.
 */
package org.tl.commons.jdbc;

/**
* JdbcBean创建器(单例)
*/
class JdbcBeanCreator {
	private static JdbcBeanCreator creator = null;

	private JdbcBeanCreator() {

	}

	public static synchronized JdbcBeanCreator getInstance() {
		if (creator == null) {
			creator = new JdbcBeanCreator();
		}
		return creator;
	} 
	
	
}
