/*
 * Declares the Turbine service name for IP product validation.
 */
package com.oblatro.portal.product.validator;

public interface IPValidatorService extends ProductValidatorService{

	public static final String SERVICE_NAME = "IPValidatorService";
}
