/*
 * Builds lists of ValidationFailure entries for paging parameters and turns a
 * ValidationFieldException into an HTTP 400 ErrorResponse. The two validators never throw on bad
 * values. Each failed check appends one failure with a field name and localized text, so a caller
 * gets every problem at once, and an empty list means the input passed. A caller can wrap a
 * non-empty list in ValidationFieldException and later pass that exception to getErrorResponse,
 * which copies the list into the response body.
 */
package com.peltedex.openapi.common;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;

public class ValidationUtils {
	
	/**
	 * The private constructor keeps this static-only helper from being instantiated.
	 */
	private ValidationUtils(){
		
	}

	private static final String LIMIT = "limit";
	private static final String OFFSET = "offset";
	private static final String NUMERIC_VALUE_ALLOWED = "NUMERIC_VALUE_ALLOWED";
	private static final String NEGATIVE_NOT_ALLOWED = "NEGATIVE_NOT_ALLOWED";
	private static final String LIMIT_CANNOT_BE_ZERO = "LIMIT_CANNOT_BE_ZERO";
	public static final String SPACE = " ";

	/**
	 * Validates the limit and offset input parameters.
	 *
	 * @param limit
	 * @param offset
	 * @param language
	 * @return List<ValidationFailure>
	 */
	public static List<ValidationFailure> validateInputParameters(final Integer limit, final Integer offset,
			final String language) {

		// A null limit or offset is not handled: unboxing in the comparisons below throws
		// NullPointerException.
		final List<ValidationFailure> validateFields = new ArrayList<>();
		if (limit != limit.intValue()) {
			final ValidationFailure limitParam = new ValidationFailure();
			limitParam.setField(LIMIT);
			limitParam.setDescription(Localization.getString(language, NUMERIC_VALUE_ALLOWED));
			validateFields.add(limitParam);
		}
		if (offset != offset.intValue()) {
			final ValidationFailure offsetParam = new ValidationFailure();
			offsetParam.setField(OFFSET);
			offsetParam.setDescription(Localization.getString(language, NUMERIC_VALUE_ALLOWED));
			validateFields.add(offsetParam);
		}
		// The negative checks run independently, so limit -1 and offset -5 give two
		// NEGATIVE_NOT_ALLOWED entries, one per field, in limit-then-offset order.
		if (limit < 0) {
			final ValidationFailure limitParam = new ValidationFailure();
			limitParam.setField(LIMIT);
			limitParam.setDescription(Localization.getString(language, NEGATIVE_NOT_ALLOWED));
			validateFields.add(limitParam);
		}
		if (offset < 0) {
			final ValidationFailure offsetParam = new ValidationFailure();
			offsetParam.setField(OFFSET);
			offsetParam.setDescription(Localization.getString(language, NEGATIVE_NOT_ALLOWED));			validateFields.add(offsetParam);
		}
		return validateFields;
	}

	/**
	 * Validate limit and offset.
	 *
	 * @param limit the limit
	 * @param offset the offset
	 * @param totalCount the total count
	 * @param maxLimit the maximum limit
	 * @return the list
	 */
	public static List<ValidationFailure> validateLimitAndOffset(final Integer limit, final Integer offset, final int totalCount,
			final Integer maxLimit) {
		List<ValidationFailure> validateFields = new ArrayList<>();
		// The offset check applies only when rows exist. With totalCount 10, offset 10 fails and
		// offset 9 passes, while totalCount 0 skips the check, so an empty result accepts any
		// offset.
		if (totalCount > 0 && offset >= totalCount) {
			ValidationFailure offsetParam = new ValidationFailure();
			offsetParam.setField(OFFSET);
			offsetParam.setDescription(Localization.getString("en", "OFFSET_GREATER_THAN_TOTAL_COUNT"));
			validateFields.add(offsetParam);
		}
		// Zero and over-maximum are separate tests, so limit 0 gives a single failure; messages
		// here always use the "en" locale rather than a caller's language.
		if(limit == 0) {
			final ValidationFailure offsetParam = new ValidationFailure();
			offsetParam.setField(LIMIT);
			offsetParam.setDescription(Localization.getString("en", LIMIT_CANNOT_BE_ZERO));
			validateFields.add(offsetParam);
		}
		if(limit > maxLimit) {
			final ValidationFailure offsetParam = new ValidationFailure();
			offsetParam.setField(LIMIT);
			// Appends a space and the maximum to the localized text; for example, maxLimit 100
			// gives the LIMIT_INVALID text followed by " 100".
			offsetParam.setDescription(Localization.getString("en", "LIMIT_INVALID").concat(new StringBuilder(" ").append(maxLimit).toString()));
			validateFields.add(offsetParam);
		}
		return validateFields;
	}
	
	/**
	 * Gets the error response.
	 *
	 * @param fieldException the field exception
	 * @return the error response
	 */
	public static ErrorResponse getErrorResponse(ValidationFieldException fieldException) {
		ErrorResponse errorResponse= new ErrorResponse();
		errorResponse.setMessage("Input parameter is not valid");
		errorResponse.setType("integer");
		errorResponse.setTitle("Input validation");
		// Status is always 400, and message, title and detail are fixed; only the failure list
		// varies, taken as-is from the exception.
		errorResponse.setStatus(HttpStatus.BAD_REQUEST.value());
		errorResponse.setValidationFailure(fieldException.getValidationFailure());
		errorResponse.setDetail("Input parameter is not valid");
		return errorResponse;
		
	}

}
