package com.oblatro.portal.common.security.token;

/**
 * This class contains the values for otp/security token charge  
 */
public enum OTPTokenChargeType {
	/**
	 * Renaming a constant changes what name() returns and what valueOf() accepts.
	 */
	CHARGED, 
	WAIVED
	}
