/*
 * Validator for CustomNotBlank whose result depends on the current HTTP request as well as on the
 * value.
 */
package com.peltedex.openapi.model.validation.custom;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class NotBlankCustomValidator implements ConstraintValidator<CustomNotBlank, Object> {

	@Autowired
	HttpServletRequest request;

	@Override
	public void initialize(final CustomNotBlank arg0) {}

	@Override
	public boolean isValid(final Object notBlank, final ConstraintValidatorContext context) {
		boolean valid = true;
		// Fails only on a POST whose URI contains issuances and whose value is exactly the empty
		// string; null and whitespace pass, and a request that was never injected throws
		// NullPointerException.
		if (request.getRequestURI().contains("issuances")
				&& request.getMethod().equals("POST")
				&& "".equals(notBlank)) {
			valid = false;
		}
		return valid;
	}

}
