/*
 * Checks that BOFactory gets its DAO service from the Spring context. The test registers the
 * DAOFactory singleton as bean daoFactory, refreshes the context, and installs it in
 * SpringApplicationContextFactory before asking.
 */
package org.tl.commons.factory;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.tl.commons.spring.SpringApplicationContextFactory;

public class BOFactoryTest {

	@Test
	public void daoServiceFromTheApplicationContext() {
		GenericApplicationContext context = new GenericApplicationContext();
		context.getBeanFactory().registerSingleton("daoFactory", DAOFactory.getInstance());
		context.refresh();
		SpringApplicationContextFactory.instance(context);
		assertSame(DAOFactory.getInstance(), BOFactory.getInstance().getDAOService());
	}
}
