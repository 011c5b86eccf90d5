/*
 * Declares the LN validator contract, adding only a SERVICE_NAME constant.
 */
package com.oblatro.portal.product.validator;

public interface LNValidatorService extends ProductValidatorService {

	/** Service name */
	String							SERVICE_NAME			= "LNValidatorService";
}
