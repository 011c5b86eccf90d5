package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

/**
 * Interface to define a service for validating a static data file.
 */
public interface NCStaticDataValidatorService{
	
	/**
	 * Message key shared by the file validators when a file has the wrong type.
	 */
	String	SD_ERROR_01	= "SD_ERROR_01";

    /**
     * The static data file validator. This method throws an exception to describe the reason of
     * rejection if the validation failed.
     * 
     * @param   staticDataFile  the file to validate.
     * @throws  GTPBusinessValidationException   business exception
     */
    void validate(StaticDataFile staticDataFile) throws GTPBusinessValidationException;
}
