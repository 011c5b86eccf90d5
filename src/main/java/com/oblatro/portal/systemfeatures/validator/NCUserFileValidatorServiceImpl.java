/*
 * Accepts only GTPUserFile instances as static data files and throws
 * GTPBusinessValidationException with SD_ERROR_01 for any other type.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

public class NCUserFileValidatorServiceImpl implements NCStaticDataValidatorService{

    /**
     * Constructor.
     */
    public NCUserFileValidatorServiceImpl() {
        super();
    }

    public void validate(StaticDataFile staticDataFile) throws GTPBusinessValidationException {

        // A null file fails the instanceof test and is rejected like a wrong type.
        if (!(staticDataFile instanceof GTPUserFile)) {
            throw new GTPBusinessValidationException("The file is not a GTPUserFile.", SD_ERROR_01);
        }
    }
    
}
