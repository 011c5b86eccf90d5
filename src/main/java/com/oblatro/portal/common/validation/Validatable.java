package com.oblatro.portal.common.validation;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * An object, usually a file or a set of records, that can check itself before it is stored.
 */
public interface Validatable
{
	/**
	 * Checks the content of the object.
	 *
	 * @throws GTPBusinessValidationException when the content breaks a business rule; its message
	 *         key names the error to show
	 * @throws GTPException when the check itself cannot be carried out
	 */
	void validate() throws GTPBusinessValidationException, GTPException;
}
