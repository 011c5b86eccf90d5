/*
 * Runtime exception holding a list of REST API validation failures, set at construction or
 * replaced through the setter; the list is transient, so Java serialization drops it.
 */
package com.peltedex.openapi.model.exceptions.internal;

import java.util.List;

public class ValidationFieldExceptionForRestAPI extends RuntimeException {

    private static final long serialVersionUID = -1212121212L;
    private transient List<ValidationFailureForRestAPI> validationFailure = null;

    public ValidationFieldExceptionForRestAPI(List<ValidationFailureForRestAPI> validationFailure) {
        super();
        this.validationFailure = validationFailure;
    }
    public List<ValidationFailureForRestAPI> getValidationFailure() {
        return validationFailure;
    }

    public void setValidationFailure(List<ValidationFailureForRestAPI> validationFailure){

        this.validationFailure = validationFailure;
    }
}
