/*
 * Adds only a service name constant to the ProductValidatorService contract.
 */
package com.oblatro.portal.product.validator;

/**
 * ExportOpenAccountFile Validation Service Interface
 */
public interface EAValidatorService extends ProductValidatorService
{
   public static final String SERVICE_NAME = "EAValidatorService";
}
