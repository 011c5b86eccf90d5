/*
 * Accepts a static data file only if it is a GTPCompanyFile and rejects anything else with a
 * business error keyed SD_ERROR_01.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

public class NCCompanyFileValidatorServiceImpl implements NCStaticDataValidatorService{

    /**
     * Constructor.
     */
    public NCCompanyFileValidatorServiceImpl() {
	super();
    }

    /**
     * Checks that the given file is a company file.
     * 
     * @throws GTPBusinessValidationException
     */
    public void validate(StaticDataFile staticDataFile) throws GTPBusinessValidationException {
	
        // instanceof is false for null, so a null file is rejected like a file of another type;
        // subclasses of GTPCompanyFile pass.
        if (!(staticDataFile instanceof GTPCompanyFile)) {
            throw new GTPBusinessValidationException("The file is not a GTPCompanyFile.", SD_ERROR_01);
        }
    }
}
