package com.oblatro.portal.help.common;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;

/**
 * Entry Not Found Exception
 *
 */
public class GTPEntryNotFoundException extends GTPException {

	/**
	 * constructor
	 * @param exception Exception
	 */
	public GTPEntryNotFoundException(final Exception exception) {
		// Wraps the cause; any message formatting is left to GTPException.
		super(exception);
	}
	
	/**
	 * constructor
	 * @param data RunData
	 */
	public GTPEntryNotFoundException(final RunData data) {
		// Built from the request data alone, with no cause.
		super(data);
	}
}
