/*
 * Adds only a service name constant to the ProductValidatorService contract.
 */
package com.oblatro.portal.product.validator;

/**
 * CreditNoteCRFile Validation Service Interface
 */
public interface CRValidatorService extends ProductValidatorService
{
   public static final String SERVICE_NAME = "CRValidatorService";
}
