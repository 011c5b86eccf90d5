/*
 * Adds only a service name constant to the ProductValidatorService contract.
 */
package com.oblatro.portal.product.validator;

/**
 * CreditNoteFile Validation Service Interface
 */
public interface CNValidatorService extends ProductValidatorService
{
   public static final String SERVICE_NAME = "CNValidatorService";
}
