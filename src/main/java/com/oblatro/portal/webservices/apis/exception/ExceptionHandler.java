/*
 * Turns exceptions thrown by API handler methods into ErrorResponse bodies with a matching HTTP
 * status. Each handler builds a new response, fills type, title and detail with one fixed text
 * ("Invalid Input" for client errors, "Internal Error" for TurbineException), and sets the status.
 * It then passes the exception and the response to ExceptionHandlerController.encodeErrorResponse.
 * The bean-validation handler also adds one field failure per rejected field. The
 * business-validation handler picks 401 or 400 from the exception message.
 */
package com.oblatro.portal.webservices.apis.exception;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.owasp.esapi.errors.EncodingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * Acts as the global API error handler, whenever API throws exception it is
 * handled here.
 */
public class ExceptionHandler {
	/**
	 * Fixed text for type, title and detail of 500 responses.
	 */
	private static final String INTERNAL_ERROR = "Internal Error";

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	/**
	 * Matched against the lower-cased exception message, so "Unauthorized" and "UNAUTHORIZED" also
	 * match.
	 */
	private static final String UNAUTHORIZED = "unauthorized";

	private static final String UNAUTHORIZED_ACCESS = "unauthorized access";

	private static final String INVALID_INPUT = "Invalid Input";

	@org.springframework.web.bind.annotation.ExceptionHandler(MethodArgumentNotValidException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(MethodArgumentNotValidException ex)
			throws EncodingException {
		// Runs when validation of a request body argument fails; always answers 400.
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setType(INVALID_INPUT);
		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);
		errorResponse.status(HttpStatus.BAD_REQUEST.value());
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		// A message over 1024 characters is replaced in the detail by the first field error's own
		// default message, provided one exists.
		if (ex.getMessage().length() > 1024 && ex.getBindingResult().getFieldError() != null) {
			errorResponse.setDetail(ex.getBindingResult().getFieldError().getDefaultMessage());
		}
		if (ex.getBindingResult() != null) {
			for (FieldError fieldError : ex.getBindingResult().getFieldErrors()) {

				if (fieldError.getDefaultMessage() != null) {
					// A null rejected value is reported as an empty string rather than "null".
					String fieldVal = fieldError.getRejectedValue() != null
							? fieldError.getRejectedValue().toString()
							: "";

					// Builds e.g. code "NotNull" and message "must not be null" into "NotNull
					// validation failure, must not be null", plus the field name and rejected
					// value.
					errorResponse.addFieldValidationFailures(
							String.join("",String.valueOf(fieldError.getCode()) + " validation failure, ",
									 fieldError.getDefaultMessage()),
							fieldError.getField(), fieldVal);
				} else {
					// Without a default message, the whole exception message is used as the
					// description and the null default message as the value.
					errorResponse.addFieldValidationFailures(ex.getMessage(), fieldError.getField(),
							fieldError.getDefaultMessage());
				}
			}
		}
		else {
			// No binding result means there are no field errors to report, so causes are cleared.
			errorResponse.setCauses(null);
		}
		return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
	}

	@org.springframework.web.bind.annotation.ExceptionHandler(GTPException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(GTPException ex) throws EncodingException {
		// Answers 400 with fixed text for GTPException and any subtype that no more specific
		// handler matches.
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);
		errorResponse.setType(INVALID_INPUT);
		errorResponse.status(HttpStatus.BAD_REQUEST.value());
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
	}

	@org.springframework.web.bind.annotation.ExceptionHandler(GTPBusinessValidationException.class)
	public ResponseEntity<ErrorResponse> gtpBusinessValidationExceptionHandler(GTPBusinessValidationException ex)
			throws EncodingException {
		ErrorResponse error = new ErrorResponse();
		error.setType(INVALID_INPUT);
		// Set here as a default; each branch below sets the status again.
		error.status(HttpStatus.BAD_REQUEST.value());
		error.setTitle(INVALID_INPUT);
		error.setDetail(INVALID_INPUT);
		String value = null;

		// The loop leaves only the last message argument in value; each argument must be a String
		// or the cast throws.
		if (ex.getMessageArgs() != null) {
			for(Object arg : ex.getMessageArgs()) {
				value = (String) arg;
			}
		}

		// Requires a non-null message; 401 with a failure cause only when the key and the last
		// argument are both non-blank.
		if (ex.getMessage().toLowerCase().contains(UNAUTHORIZED) && StringUtils.isNotBlank(ex.getMessageKey())
				&& StringUtils.isNotBlank(value)) {
			error.setStatus(HttpStatus.UNAUTHORIZED.value());
			error.setCauses(
					OpenAPIUtil.addFailureDetails(UNAUTHORIZED_ACCESS, ex.getMessageKey(), value, null, null));
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
		}
		else if (ex.getMessage().toLowerCase().contains(UNAUTHORIZED)){
			error.setStatus(HttpStatus.UNAUTHORIZED.value());
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<>(error, HttpStatus.UNAUTHORIZED);
		}
		else {
			error.setStatus(HttpStatus.BAD_REQUEST.value());
			ExceptionHandlerController.encodeErrorResponse(ex, error);
			return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);

		}
	}

	/**
	 * Answers 400 when a request parameter cannot be converted to the handler's parameter type.
	 */
	@org.springframework.web.bind.annotation.ExceptionHandler(MethodArgumentTypeMismatchException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(MethodArgumentTypeMismatchException ex)
			throws EncodingException {
		ErrorResponse error = new ErrorResponse();

		error.status(HttpStatus.BAD_REQUEST.value());
		error.setTitle(INVALID_INPUT);
		error.setType(INVALID_INPUT);
		error.setDetail(INVALID_INPUT);
		ExceptionHandlerController.encodeErrorResponse(ex, error);
		return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
	}

	/**
	 * Answers 500 with "Internal Error" text.
	 */
	@org.springframework.web.bind.annotation.ExceptionHandler(TurbineException.class)
	public ResponseEntity<ErrorResponse> exceptionHandler(TurbineException ex) throws EncodingException {
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setDetail(INTERNAL_ERROR);
		errorResponse.setTitle(INTERNAL_ERROR);
		errorResponse.setType(INTERNAL_ERROR);
		errorResponse.status(HttpStatus.INTERNAL_SERVER_ERROR.value());
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		return new ResponseEntity<>(errorResponse, HttpStatus.INTERNAL_SERVER_ERROR);
	}

}
