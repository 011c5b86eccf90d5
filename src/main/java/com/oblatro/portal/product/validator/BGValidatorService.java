package com.oblatro.portal.product.validator;

/**
 * Interface for the BG validator service.
 */
public interface BGValidatorService extends ProductValidatorService {
	/**
	 * Name of this service
	 */
	public final static String SERVICE_NAME = "BGValidatorService";

}
