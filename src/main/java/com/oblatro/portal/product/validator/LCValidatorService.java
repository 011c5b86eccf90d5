/*
 * Declares the Turbine service name for LC product validation.
 */
package com.oblatro.portal.product.validator;

public interface LCValidatorService extends ProductValidatorService {

	public static final String SERVICE_NAME = "LCValidatorService";
}
