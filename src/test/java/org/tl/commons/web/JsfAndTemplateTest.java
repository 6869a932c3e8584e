/*
 * Checks bean lookup through request attributes, using the MyFaces JSF test harness, and the
 * loading and rendering of FreeMarker templates with and without an explicit encoding.
 */
package org.tl.commons.web;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.util.Collections;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;
import org.tl.commons.util.FreemarkerFactory;

import freemarker.template.Template;

/** The MyFaces test harness plays the JSF implementation. */
public class JsfAndTemplateTest extends AbstractJsfTestCase {

	/**
	 * Adds nothing, so the test uses getBean exactly as it is inherited.
	 */
	static class UserBean extends AbstractJsfBenFactory {
	}

	@Test
	public void getBean() {
		Object user = new Object();
		request.setAttribute("user", user);
		UserBean bean = new UserBean();
		// getBean finds request attributes by name, with or without a target type, and returns
		// null for an unknown name.
		assertSame(user, bean.getBean("user"));
		assertSame(user, bean.getBean("user", Object.class));
		assertNull(bean.getBean("none"));
	}

	@Test
	public void templates() throws Exception {
		for (Template template : new Template[] { FreemarkerFactory.getInstance().getTemplate("hello.ftl"),
				FreemarkerFactory.getInstance().getTemplate("hello.ftl", "UTF-8") }) {
			StringWriter out = new StringWriter();
			template.process(Collections.singletonMap("name", "张三"), out);
			assertEquals("Hello 张三!", out.toString());
		}
		// A missing template gives null rather than an exception.
		assertNull(FreemarkerFactory.getInstance().getTemplate("none.ftl"));
	}
}
