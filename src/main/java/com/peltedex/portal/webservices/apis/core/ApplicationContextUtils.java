package com.peltedex.portal.webservices.apis.core;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * The Class ApplicationContextUtils is a utility class for the Application Context
 * 
 *
 */
@Lazy(false)
@Service 
public class ApplicationContextUtils implements ApplicationContextAware{

	private static ApplicationContext ctx;

	/* (non-Javadoc)
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Despite its name, getApplicationContext stores the given context in ctx, which is what
		// this callback relies on.
		getApplicationContext(applicationContext);
	}
	/**
	 * Gets the bean.
	 *
	 * @param beanName the bean name
	 * @return the bean
	 */
	public static Object getBean(Class beanName) {
		// Throws NullPointerException if called before the context has been set.
		return ctx.getBean(beanName);
	}
	
	
	/**
	 * Gets the application context.
	 *
	 * @param appcontext the appcontext
	 * @return the application context
	 */
	public static ApplicationContext getApplicationContext(ApplicationContext appcontext) {
		// Any caller of this public method replaces the shared context for every user of getBean.
		ctx = appcontext;
		return ctx;
	}

}
