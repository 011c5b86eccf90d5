/*
 * Adds a service name and two error code strings, each equal to its constant's name, to
 * ProductValidatorService.
 */
package com.oblatro.portal.product.validator;

public interface IOValidatorService extends ProductValidatorService
{
    public static final String SERVICE_NAME = "IOValidatorService";
    
    public static final String IO_ERROR_001 = "IO_ERROR_001";
    public static final String IO_ERROR_999 = "IO_ERROR_999";
}
