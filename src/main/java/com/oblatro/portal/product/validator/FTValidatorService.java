/*
 * Adds only a service name constant to the ProductValidatorService contract.
 */
package com.oblatro.portal.product.validator;

/**
 * FundTransferFile Validation Service Interface
 */
public interface FTValidatorService extends ProductValidatorService
{
   public static final String SERVICE_NAME = "FTValidatorService";
}
