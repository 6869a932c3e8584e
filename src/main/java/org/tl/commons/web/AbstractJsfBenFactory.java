/*
 * Looks up beans by name through the current JSF context. One overload asks the application's
 * variable resolver, and the other builds a #{name} expression and evaluates it to the requested
 * class. Both need a FacesContext bound to the calling thread.
 */
package org.tl.commons.web;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;

public abstract class AbstractJsfBenFactory {
	protected Object getBean(String beanName){
		FacesContext ctx=FacesContext.getCurrentInstance(); 
		VariableResolver variableResolver= ctx.getApplication().getVariableResolver();
		Object bean=variableResolver.resolveVariable(ctx, beanName);
		return bean;
	}
	protected Object getBean(String beanName,Class c){
		FacesContext ctx=FacesContext.getCurrentInstance(); 
		Application application=ctx.getApplication();
		// A beanName of "userBean" becomes the expression "#{userBean}", which is coerced to c.
		Object bean=application.evaluateExpressionGet(ctx, new StringBuilder("#{").append(beanName).append("}").toString(), c);
		return bean;
	}
}
