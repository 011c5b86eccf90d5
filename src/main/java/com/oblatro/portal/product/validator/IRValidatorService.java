/*
 * Declares the Turbine service name for IR product validation.
 */
package com.oblatro.portal.product.validator;

public interface IRValidatorService extends ProductValidatorService{

	public static final String SERVICE_NAME = "IRValidatorService";
}
