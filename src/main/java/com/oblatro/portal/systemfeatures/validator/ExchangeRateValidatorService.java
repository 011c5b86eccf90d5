package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

/**
 * Validator service for exchange rate files.
 * 
 */

public interface ExchangeRateValidatorService extends StaticDataValidatorService {
	
	/** Service name */
	public static final String SERVICE_NAME = "ExchangeRateValidatorService";

	/**
	 * Validate StaticDataFile object
	 * 
	 * @param staticDataFile the external file object to be validate
	 * @throws GTPBusinessValidationException if the validation fails
	 */
	public void validate(StaticDataFile staticDataFile) throws  GTPBusinessValidationException;

}
