package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Validates export collection files. Any other file type fails with TPF_ERROR_01.
 */
public class NCExportCollectionValidatorServiceImpl implements NCTransactionProductFileValidatorService {
	
	/**
	 * Validates the back office specific customer reference of the file.
	 * 
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {
		if(file instanceof ExportCollectionFile) {
			Utils.validateBOSpecificCustomerReference(file);
			
		} else {
			throw new GTPBusinessValidationException("The file is not a ExportCollectionFile.", "TPF_ERROR_01");
		}
	}
	
	/*
	 * Only checks that the file is an export collection file.
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException {
		// The context check only confirms the file type and reads no context values.
		if(file instanceof ExportCollectionFile) {
			
		} else {
			throw new GTPBusinessValidationException("The file is not a ExportCollectionFile.", "TPF_ERROR_01");
		}
	}

}
