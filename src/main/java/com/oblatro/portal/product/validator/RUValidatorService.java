package com.oblatro.portal.product.validator;

/**
 * @category ExTS File Validation Service
 */

public interface RUValidatorService extends ProductValidatorService {

	/**
	 * Name used to look up this validator as a Turbine service.
	 */
	public static final String SERVICE_NAME = "RUValidatorService";
}
