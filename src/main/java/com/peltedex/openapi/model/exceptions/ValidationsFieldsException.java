/*
 * Runtime exception carrying a list of field validation failures, filled from a caller's list,
 * from the field errors of a Spring BindingResult, or from the list that the static converter
 * builds out of the validation package's failures. The list is transient, so Java serialization
 * drops it.
 */
package com.peltedex.openapi.model.exceptions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

public class ValidationsFieldsException extends RuntimeException {

    private transient List<ValidationFailure> validationFailure = null;
    private static final long serialVersionUID = -1212121212L;

    public ValidationsFieldsException(List<ValidationFailure> validationFailure) {
        super();
        this.validationFailure = validationFailure;
    }

    public ValidationsFieldsException(List<ValidationFailure> validationFailure, Throwable e) {
        super(e);
        this.validationFailure = validationFailure;

    }

    public List<ValidationFailure> getValidationFailure() {
        return validationFailure;
    }

    public void setValidationFailure(List<ValidationFailure> validationFailure){

        this.validationFailure = validationFailure;
    }
    /**
     * Each field error becomes one failure with the field name, the rejected value as text or an
     * empty string when null, and the default message as title; global errors are not read.
     */
    public ValidationsFieldsException(BindingResult  bindingResult) {
        ValidationFailure failure = null;
        List<ValidationFailure> listofFailures = new ArrayList();
        for (FieldError error : bindingResult.getFieldErrors()) {
            failure = new ValidationFailure();
            failure.setField(error.getField());
            failure.setFieldValue(error.getRejectedValue() != null ? error.getRejectedValue().toString() : "");
            failure.setTitle(error.getDefaultMessage());
            listofFailures.add(failure);
        }
        this.validationFailure = listofFailures;
    }
    /**
     * Maps field to field and description to title, leaving fieldValue empty; an empty input gives
     * an empty list, and a null input throws NullPointerException.
     */
    public static List<ValidationFailure> createErrorResponse(List<com.peltedex.openapi.model.validation.ValidationFailure> vfList) {
        List<ValidationFailure> vfnewList = new ArrayList<>();
        if (!vfList.isEmpty()) {
        	ValidationFailure v  =  null;
            for (com.peltedex.openapi.model.validation.ValidationFailure failure : vfList) {
                v = new ValidationFailure();
                v.setField(failure.getField());
                v.setFieldValue("");
                v.setTitle(failure.getDescription());
                vfnewList.add(v);
            }
            return vfnewList;
        }
        return vfnewList;
    }
}
