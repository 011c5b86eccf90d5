/*
 * Builds ValidationFailure entries from a field name and a description. throwException wraps one
 * entry in a single-element list and throws ValidationFieldException with it. addToValidationList
 * appends to a list the caller owns, so several failures can be gathered and thrown together.
 */
package com.oblatro.portal.webservices.apis.exception;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ValidationFailure;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common utility class for throwing exceptions.
 */
public class ExceptionUtils {

	private static final Logger LOG = LoggerFactory.getLogger(ExceptionUtils.class);

	/**
	 * Never returns normally: logs at info level, then throws.
	 */
	public static void throwException(String field, String description) throws ValidationFieldException {
		LOG.info("Validation Error in field : " + field + " with description : " + description);
		List<ValidationFailure> validationList = new ArrayList<>();
		ValidationFailure failure = new ValidationFailure();

		// Set the failed validation details for response
		failure.setDescription(description);
		failure.setField(field);
		validationList.add(failure);
		throw new ValidationFieldException(validationList);
	}

	/**
	 * The list must be non-null and mutable; duplicates are not checked.
	 */
	public static void addToValidationList(List<ValidationFailure> validationList, String field, String description) {
		ValidationFailure failure = new ValidationFailure();
		failure.setDescription(description);
		failure.setField(field);
		validationList.add(failure);
	}
}
