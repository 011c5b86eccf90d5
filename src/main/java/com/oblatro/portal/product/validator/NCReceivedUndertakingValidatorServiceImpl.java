/*
 * Checks only that the file given to validate or validateContext is a ReceivedUndertakingFile,
 * throwing TPF_ERROR_01 otherwise. No field content is examined, and the context map is ignored.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ru.common.ReceivedUndertakingFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

public class NCReceivedUndertakingValidatorServiceImpl implements NCTransactionProductFileValidatorService 
{

	@Override
	public void validate(TransactionProductFile file) 
			throws GTPBusinessValidationException 
	{
		if (!(file instanceof ReceivedUndertakingFile)) 
		{

			throw new GTPBusinessValidationException("The file is not a ReceivedUndertakingFile.",
					"TPF_ERROR_01");
			
		}
	}

	/**
	 * Repeats the type check from validate, so callers using either entry point get the same
	 * rejection.
	 */
	@Override
	public void validateContext(TransactionProductFile file, Map<String, Object> context)			
			throws GTPBusinessValidationException 
	{
		if (!(file instanceof ReceivedUndertakingFile)) 
		{
			throw new GTPBusinessValidationException("The file is not a ReceivedUndertakingFile.",
					"TPF_ERROR_01");
		}
	}

}
