package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

/**
 * This interface provides a method for validating TMA message
 * 
 */
public interface TMAValidatorService extends ProductValidatorService {

    /**
     * Name under which this Turbine service is registered and looked up.
     */
    public static final String SERVICE_NAME = "TMAValidatorService";
    
    public void validate(String tsuMsg) throws GTPBusinessValidationException, GTPException;
}
