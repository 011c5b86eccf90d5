/*
 * Static shortcut that looks up the registered SchematronService by name and delegates validation
 * of an XML string to it.
 */
package com.oblatro.portal.services.schematron;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.TurbineServices;

public abstract class SchematronProcessor {

	public static void validate(String xmlProduct) throws GTPException {
	   	((SchematronService) TurbineServices.getInstance().getService(SchematronService.SERVICE_NAME)).validate(xmlProduct);
	}

}
