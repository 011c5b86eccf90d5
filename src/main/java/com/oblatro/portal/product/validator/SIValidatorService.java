/*
 * Adds no methods to the product validator contract, only the SI service name constant.
 */
package com.oblatro.portal.product.validator;

/**
 * StandbyIssuedFile Validation Service Interface
 */
public interface SIValidatorService  extends ProductValidatorService
{
   public static final String SERVICE_NAME = "SIValidatorService";
}
