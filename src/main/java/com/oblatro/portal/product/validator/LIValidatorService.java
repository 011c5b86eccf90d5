/*
 * Declares the LI validator contract, adding only a SERVICE_NAME constant.
 */
package com.oblatro.portal.product.validator;

public interface LIValidatorService extends ProductValidatorService {

	/** Service name */
	String							SERVICE_NAME			= "LIValidatorService";
}
