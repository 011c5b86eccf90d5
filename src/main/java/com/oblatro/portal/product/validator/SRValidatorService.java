/*
 * Adds no methods to the product validator contract, only the SR service name constant.
 */
package com.oblatro.portal.product.validator;

/**
 * StandbyReceivedFile Validation Service Interface
 */
public interface SRValidatorService  extends ProductValidatorService
{
   public static final String SERVICE_NAME = "SRValidatorService";
}
