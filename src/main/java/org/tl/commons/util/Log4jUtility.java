package org.tl.commons.util;

import org.apache.commons.logging.LogFactory;

/**
 * Thin wrappers over commons-logging. The log category is the given class, or the runtime class of
 * the given object.
 */
public class Log4jUtility {

	/**
	 * 记录Log4J INFO 信息
	 * 
	 * @param c
	 *            获取log的类对象
	 * @param log
	 *            log的内容
	 * 
	 */
	public static void info(Class c, String log) {
		LogFactory.getLog(c).info(log);
	}

	/**
	 * 记录Log4J INFO 信息
	 * 
	 * @param o
	 *            获取log的对象
	 * @param log
	 *            log的内容
	 * 
	 */
	public static void info(Object o, String log) {
		// o must not be null. A subclass instance logs under the subclass name.
		LogFactory.getLog(o.getClass()).info(log);
	}

	/**
	 * 记录Log4J ERROR 信息
	 * 
	 * @param c
	 *            获取log的类对象
	 * @param log
	 *            log的内容
	 * 
	 */
	public static void error(Class c, String log) {
		LogFactory.getLog(c).error(log);
	}

	/**
	 * 记录Log4J ERROR 信息
	 * 
	 * @param o
	 *            获取log的对象
	 * @param log
	 *            log的内容
	 * 
	 */
	public static void error(Object o, String log) {
		LogFactory.getLog(o.getClass()).error(log);
	}

	/**
	 * 记录Log4J ERROR 信息
	 * 
	 * @param o
	 *            获取log的对象
	 * @param log
	 *            log的内容
	 * @param ex
	 *            异常错误信息
	 * 
	 */
	public static void error(Object o, String log, Throwable ex) {
		LogFactory.getLog(o.getClass()).error(log, ex);
	}

	/**
	 * 记录Log4J ERROR 信息
	 * 
	 * @param c
	 *            获取log的类对象
	 * @param log
	 *            log的内容
	 * @param ex
	 *            异常错误信息
	 * 
	 */
	public static void error(Class c, String log, Throwable ex) {
		LogFactory.getLog(c).error(log, ex);
	}

}
