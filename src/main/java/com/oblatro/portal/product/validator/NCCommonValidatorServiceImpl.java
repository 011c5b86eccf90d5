package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class NCCommonValidatorServiceImpl.
 */
public class NCCommonValidatorServiceImpl implements NCTransactionProductFileValidatorService{
	private static final Logger LOG = LoggerFactory.getLogger(NCCommonValidatorServiceImpl.class);
	/*
	 * Validates the number of attachments of the file.
	 * 
	 * @param file
	 * 
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {

		// An empty attachment list skips the check entirely.
		if (!file.getListOfAttachments().isEmpty()) {
		Integer numOfAttachments = file.getListOfAttachments().size();
		validateNumOfAttachments(numOfAttachments);
		}
	}
	
	/*
	 * No context validation.
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException {
		
		
	}

	/**
	 * Validate number of Attachments added
	 * against the configured maximum.
	 * @param numOfAttachments
	 * @throws GTPBusinessValidationException
	 */
	private void validateNumOfAttachments(Integer numOfAttachments) throws GTPBusinessValidationException{
		// The limit is parsed on every call, and a non-numeric value throws NumberFormatException.
		// The check is strict: with a limit of 5, five attachments pass and six fail.
		Integer maxLimit = Integer.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT);
		if(numOfAttachments > maxLimit) {
			LOG.error("Invalid no of attachments.");
			throw new GTPBusinessValidationException("Invalid no of attachments", "TPF_ERROR_03");
		}
	}

}
