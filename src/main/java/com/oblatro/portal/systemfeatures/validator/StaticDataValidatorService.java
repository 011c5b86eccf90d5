package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import org.apache.turbine.services.Service;

/**
 * Interface to define a service for validating a static data file.
 */
public interface StaticDataValidatorService extends Service
{

    /**
     * The static data file validator. This method throws an exception to describe the reason of
     * rejection if the validation failed.
     * 
     * @param   staticDataFile  the file to validate.
     * @throws  GTPBusinessValidationException   business exception
     */
    void bValidate(StaticDataFile staticDataFile) throws GTPBusinessValidationException;
}
