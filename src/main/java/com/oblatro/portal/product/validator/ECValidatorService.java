/*
 * Marks the EC validator contract and gives its service lookup name.
 */
package com.oblatro.portal.product.validator;

public interface ECValidatorService extends ProductValidatorService{

	public static final String SERVICE_NAME = "ECValidatorService";
}
