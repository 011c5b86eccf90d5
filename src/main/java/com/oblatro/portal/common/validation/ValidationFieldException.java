/*
 * An unchecked exception that carries a list of ValidationFailure entries. The list is either
 * passed in directly or built from a Spring BindingResult, with each field error mapped to its
 * field name and default message.
 */
package com.oblatro.portal.common.validation;

import com.peltedex.openapi.model.validation.ValidationFailure;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

public class ValidationFieldException  extends RuntimeException{
    
    private static final long serialVersionUID = -1212121212L;
    
    private List<ValidationFailure> validationFailure = null;

    public ValidationFieldException(List<ValidationFailure> validationFailure)  {
        // No message is passed to the superclass, so getMessage returns null and the details live
        // only in the failure list.
        super();
        this.validationFailure = validationFailure;
    }


    public List<ValidationFailure> getValidationFailure() {
        return validationFailure;
    }


    public void setValidationFailure(List<ValidationFailure> validationFailure) {
        this.validationFailure = validationFailure;
    }
    
    
    /**
     * Only field errors are copied, so global errors in the binding result are dropped. A result
     * with no field errors gives an empty list, not null.
     */
    public ValidationFieldException(BindingResult bindingResult)  {
        
        final List<ValidationFailure> listofFailures = new ArrayList<>();
        ValidationFailure failure = null;
        for (final FieldError error : bindingResult.getFieldErrors()) {
           failure = new ValidationFailure();
           failure.setField(error.getField());
           failure.setDescription(error.getDefaultMessage());
           listofFailures.add(failure);
        }
        this.validationFailure = listofFailures;
    }


}
