/*
 * Spring DispatcherServlet that builds its web application context only while
 * DefaultResourceProvider.REST_API_ENABLED is true.
 */
package com.oblatro.portal.webservices.apis.core;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.springframework.beans.BeansException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

public class RestAPIDispatcherServlet extends DispatcherServlet {

	private static final long serialVersionUID = 575443976087563384L;
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}
	
	@Override
	protected WebApplicationContext initWebApplicationContext() throws BeansException {

		WebApplicationContext wac = null;
		// When the flag is false, the superclass is never asked for a context and null is returned
		// instead.
		if (DefaultResourceProvider.REST_API_ENABLED) 
			wac = super.initWebApplicationContext();
		return wac;
	}
}
