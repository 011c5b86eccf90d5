/*
 * Adds only a service name constant to the ProductValidatorService contract.
 */
package com.oblatro.portal.product.validator;

/**
 * ForeignExchangeFile Validation Service Interface
 */
public interface FXValidatorService extends ProductValidatorService
{
   public static final String SERVICE_NAME = "FXValidatorService";
}
