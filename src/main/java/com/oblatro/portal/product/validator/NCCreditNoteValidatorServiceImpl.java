package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * The Class NCCreditNoteValidatorServiceImpl.
 */
public class NCCreditNoteValidatorServiceImpl extends NCCommonCreditNoteValidatorServiceImpl {

	/*
	 * Delegates to the common credit note validation.
	 * 
	 * @param file
	 * 
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {

		// The exception is rethrown unchanged, so the result is the same as calling super
		// directly.
		try {
			super.validate(file);
		} catch (GTPBusinessValidationException me) {
			throw me;
		}

	}

	/*
	 * Delegates to the common credit note context validation.
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException {
		
		// Same as validate: the exception is rethrown unchanged.
		try {
			super.validateContext(file, context);
		} catch (GTPBusinessValidationException me) {
			throw me;
		}
		
	}

}
