/*
 * Adds the injected UUIDInterceptor to Spring MVC's interceptor registry when addInterceptors is
 * called. No path patterns are given, so the interceptor applies to every mapped request path.
 */
package com.oblatro.portal.webservices.apis.interceptors.config;

import com.oblatro.portal.webservices.apis.interceptors.UUIDInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

public class ServiceInterceptorAppConfig implements WebMvcConfigurer {

	@Autowired
	UUIDInterceptor uUIDInterceptor;
	
	@Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(uUIDInterceptor);
    }
	
}
