/*
 * Adds only a service name constant to ProductValidatorService.
 */
package com.oblatro.portal.product.validator;

public interface IPSimplifiedValidatorService extends ProductValidatorService
{
    public static final String SERVICE_NAME = "IPSimplifiedValidatorService";
}
