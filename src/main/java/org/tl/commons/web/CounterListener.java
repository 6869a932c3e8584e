/*
 * Counts sessions for a web application. It publishes the current and cumulative counts as strings
 * in servlet-context attributes and stores them in a properties file found on the classpath. At
 * startup the cumulative total is read from the file while the current count starts at zero. Each
 * new session raises both counts and each ended session lowers the current one. The file is
 * rewritten every saveInterval sessions and again at shutdown. The counter methods are
 * synchronized on the listener, so increments, decrements and saves do not interleave.
 */
package org.tl.commons.web;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.tl.commons.util.FileUtility;
import org.tl.commons.util.PropWorker;

public class CounterListener implements ServletContextListener,HttpSessionListener{
	
	public static final String COUNTER_CLASS_PATH="/counter.properties";
	public static final String ONLINE_VISITEDUSERS_KEY="visitedUsers.online";
	public static final String TOTAL_VISITEDUSERS_KEY ="visitedUsers.total";
	
	private transient ServletContext servletContext;
	// 当前登录用户数
	private int onlineVisitedUsers=0; 
	// 网站所有人在线人数之和。
	private int totalVisitedUsers=0;
	/**
	 * Number of sessions between saves. With 20, a save runs whenever the cumulative total reaches
	 * a multiple of 20, such as 20, 40 or 60, counting from the value loaded at startup.
	 */
	private int saveInterval=20;

	public synchronized void contextInitialized(ServletContextEvent sce) {		
		servletContext = sce.getServletContext();
		// The total must be loaded before the attributes are published, or pages would first see
		// 0.
		setTotalVisitedUsers();
		servletContext.setAttribute(ONLINE_VISITEDUSERS_KEY, Integer.toString(onlineVisitedUsers));
		servletContext.setAttribute(TOTAL_VISITEDUSERS_KEY, Integer.toString(totalVisitedUsers));		
	}

	public synchronized void contextDestroyed(ServletContextEvent event) {
		// saveCounter writes only to the file and never to the context, so clearing the reference
		// first does not affect the save.
		this.servletContext = null;
		saveCounter();
		System.out.println("contextDestroyed.......................");
	}

	public void sessionCreated(HttpSessionEvent event) {
		incrementUserCounter();
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		decrementUserCounter();	
		System.err.println("sessionDestroyed.............");
	}

	synchronized void incrementUserCounter(){
		++onlineVisitedUsers;
		++totalVisitedUsers;
		servletContext.setAttribute(ONLINE_VISITEDUSERS_KEY, Integer.toString(onlineVisitedUsers));
		servletContext.setAttribute(TOTAL_VISITEDUSERS_KEY,  Integer.toString(totalVisitedUsers));
		
		// Example: with a loaded total of 38, the second new session brings it to 40 and triggers
		// a save.
		if(totalVisitedUsers%saveInterval==0){
			saveCounter();
		}
	}

	synchronized void decrementUserCounter(){
		--onlineVisitedUsers;
		// Stops the count at zero when a session ends without a matching increment.
		if (onlineVisitedUsers<0) 
			onlineVisitedUsers=0;
		servletContext.setAttribute(ONLINE_VISITEDUSERS_KEY, Integer.toString(onlineVisitedUsers));
	}
	synchronized void setTotalVisitedUsers(){
		String path=FileUtility.getAbsolutePathFromClassPath(COUNTER_CLASS_PATH, null);
	    try {
	    	PropWorker pp=new PropWorker(path);
			// If the file is missing or the key is absent or not numeric, the exception is caught
			// and the total keeps its current value, which is 0 at startup.
			totalVisitedUsers=Integer.parseInt(pp.getValue(TOTAL_VISITEDUSERS_KEY));
			pp.close();
		} catch (Exception e) {			
			e.printStackTrace();
			System.err.println("缺少资源文件 "+COUNTER_CLASS_PATH+"！");
		}		
	}
	
	synchronized void saveCounter(){
		String path=FileUtility.getAbsolutePathFromClassPath(COUNTER_CLASS_PATH, null);
		try {
			PropWorker pp=new PropWorker(path);
			// The online count is written, but setTotalVisitedUsers reads back only the total.
			pp.setValue(ONLINE_VISITEDUSERS_KEY, String.valueOf(onlineVisitedUsers));
			System.err.println("onlineVisitedUsers::"+onlineVisitedUsers);
			pp.setValue(TOTAL_VISITEDUSERS_KEY,String.valueOf(totalVisitedUsers));
			System.err.println("totalVisitedUsers::"+totalVisitedUsers);
			pp.save();
		} catch (Exception e) {	
			e.printStackTrace();
		}
		
	}
}
