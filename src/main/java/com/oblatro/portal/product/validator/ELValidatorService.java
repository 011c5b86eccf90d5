package com.oblatro.portal.product.validator;

/**
 * This service will provide validation methods specific to type of
 * document
 */
public interface ELValidatorService extends ProductValidatorService {

	/**
	 * Name under which this validator service is looked up.
	 */
	public static final String SERVICE_NAME = "ELValidatorService";

}
