/*
 * Process-wide holder of one Spring ApplicationContext. instance must be called first: it creates
 * the singleton on its first call and replaces the stored context on every call. Until then
 * getInstance throws a RuntimeException; afterwards getBean forwards name lookups to the stored
 * context.
 */
package org.tl.commons.spring;

import org.springframework.context.ApplicationContext;

public class SpringApplicationContextFactory {
	private static SpringApplicationContextFactory instance;

	public static synchronized SpringApplicationContextFactory getInstance() {
		if (instance == null) {
			throw new RuntimeException("ApplicationContext have not instanced.");
		}
		return instance;
	}
	

	public static synchronized void instance(ApplicationContext applicationContext) {

		if (instance == null) {

			instance = new SpringApplicationContextFactory();
		}
		instance.applicationContext = applicationContext;

	}

	private ApplicationContext applicationContext;

	private SpringApplicationContextFactory() {

	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public Object getBean(String beaname) {

		return applicationContext.getBean(beaname);

	}

	

}
