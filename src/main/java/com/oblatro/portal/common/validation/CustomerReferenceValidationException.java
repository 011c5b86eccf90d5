package com.oblatro.portal.common.validation;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * Thrown by the customer reference validation services when the customer details or the
 * references cannot be checked, for example when the database lookup fails.
 */
public class CustomerReferenceValidationException extends GTPException
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param exception the failure that stopped the validation; it is logged with this exception
	 */
	public CustomerReferenceValidationException(Exception exception)
	{
		super(exception);
	}
}
