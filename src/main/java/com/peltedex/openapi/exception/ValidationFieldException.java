/*
 * Unchecked exception that carries a list of ValidationFailure entries, built either from a ready
 * list or from the field errors of a Spring BindingResult. ValidationUtils.getErrorResponse reads
 * the list back through getValidationFailure to fill an error response.
 */
package com.peltedex.openapi.exception;

import com.peltedex.openapi.model.validation.ValidationFailure;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

public class ValidationFieldException extends RuntimeException {

	private static final long serialVersionUID = -1212121212L;

	private List<ValidationFailure> validationFailure=null;
	
	/**
	 * Gets the validation failure.
	 *
	 * @return the validationFailure
	 */
	public List<ValidationFailure> getValidationFailure() {
		return validationFailure;
	}

	/**
	 * Sets the validation failure.
	 *
	 * @param validationFailure the validationFailure to set
	 */
	public void setValidationFailure(List<ValidationFailure> validationFailure) {
		this.validationFailure = validationFailure;
	}

	/**
	 * Instantiates a new validation field exception.
	 *
	 * @param validationFailure the validation failures
	 */
	public ValidationFieldException(List<ValidationFailure> validationFailure) {
		this.validationFailure=validationFailure;
	}
	
	/**
	 * Copies each FieldError, in order, into a failure with its field name and default message.
	 * Object-level errors are not included, and a result with no field errors gives an empty list,
	 * not null.
	 */
	public ValidationFieldException(BindingResult bindingResult) {
		List<ValidationFailure> listofFailures= new ArrayList<>();
		ValidationFailure failure=null;
        for (FieldError error : bindingResult.getFieldErrors())
        {
        	failure= new ValidationFailure();
        	failure.setField(error.getField());
        	failure.setDescription(error.getDefaultMessage());
        	listofFailures.add(failure);
        }
        this.validationFailure= listofFailures;
	}
}
