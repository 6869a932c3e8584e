/*
 * Base for JUnit 3 tests that share one Spring context, with getBean looking beans up in it by
 * name.
 */
package org.tl.commons.spring;

import java.util.ResourceBundle;

import junit.framework.TestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public abstract class BaseTestCase extends TestCase {
	
	protected final Log log = LogFactory.getLog(getClass());
	protected ResourceBundle rb;
	protected static ApplicationContext context ;
	static{
		// Built once when the class initialises and shared by every subclass; the three files are
		// file-system paths, so they must resolve from the working directory, and a load failure
		// fails class initialisation.
		context = new FileSystemXmlApplicationContext(new String[]{"/WebRoot/WEB-INF/spring/applicationContext-resources.xml",
		"/WebRoot/WEB-INF/spring/applicationContext-dao.xml",
		"/WebRoot/WEB-INF/spring/applicationContext-service.xml"});
	}
	

	

	protected Object getBean(String name){
		return context.getBean(name);
	}
}
