package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;

/**
 * Login failure for the mobile channel. The fixed false flag is passed on to GTPException.
 */
public class MobileLoginException extends GTPException {
	
	/**
	 * Mobile login exception constructor
	 * @param runData
	 * @param msg
	 * @param ex
	 */
	public MobileLoginException(RunData runData, String msg, Exception ex) {
		super(runData, msg, ex, false);
	}
	
}
