/*
 * Contract for a service, registered under SERVICE_NAME, that validates an XML transaction string.
 */
package com.oblatro.portal.services.schematron;

import com.oblatro.portal.common.tracer.GTPException;

public interface SchematronService {
	
	public static final String SERVICE_NAME = "SchematronService";

	public void validate(String xmlProduct) throws GTPException;

}
