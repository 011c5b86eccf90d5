package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * The Class NCCreditNoteCRValidatorServiceImpl.
 */
public class NCCreditNoteCRValidatorServiceImpl extends NCCommonCreditNoteValidatorServiceImpl {
	/*
	 * Delegates to the common credit note validation.
	 * 
	 * @param file
	 * 
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {

		// No checks are added here, so this validator behaves exactly like the common credit note
		// validator.
		super.validate(file);

	}

	/*
	 * Delegates to the common credit note context validation.
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException {
		
		// The context is passed through unchanged.
		super.validateContext(file, context);
	}
	

}
