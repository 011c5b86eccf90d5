package com.oblatro.portal.product.validator;

/**
 * LSValidatorService
 */
public interface LSValidatorService extends ProductValidatorService {

	/** Service name */
	String	SERVICE_NAME	= "LSValidatorService";

}
