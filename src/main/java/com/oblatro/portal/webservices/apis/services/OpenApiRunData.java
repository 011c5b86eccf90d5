/*
 * Request-scoped holder for the current request's GTPRunData. Spring's class-based proxy lets
 * singleton beans reach the instance of the active request. The value is null until setGtpRundata
 * is called.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.services.rundata.GTPRunData;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

@Component
@Scope(value= "request", proxyMode = ScopedProxyMode.TARGET_CLASS)
public class OpenApiRunData {

	private GTPRunData gtpRundata = null;

	public GTPRunData getGtpRundata() {
		return gtpRundata;
	}

	public void setGtpRundata(GTPRunData gtpRundata) {
		this.gtpRundata = gtpRundata;
	}

	
	
}
