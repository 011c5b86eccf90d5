/*
 * Validator for CustomNonNull whose result depends on the current HTTP request as well as on the
 * value.
 */
package com.peltedex.openapi.model.validation.custom;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class NotNullCustomValidator implements ConstraintValidator<CustomNonNull, Object> {

	@Autowired
	HttpServletRequest request;

	@Override
	public void initialize(final CustomNonNull arg0) {}

	@Override
	public boolean isValid(final Object notNullSubmit, final ConstraintValidatorContext context) {
		// Rejects null only on a POST whose URI contains issuances; every other request accepts
		// null, and a request that was never injected throws NullPointerException.
		if (request.getRequestURI().contains("issuances")
				&& request.getMethod().equals("POST")
				&& (notNullSubmit == null)) {
			return false;
		} else {
			return true;
		}
	}

}
