package com.oblatro.portal.product.validator;

/**
 * Factory for retrieving the validator of uploaded bulk files.
 */
public class NCBulkFileUploadValidatorFactory {

	private NCBulkFileUploadValidatorFactory() {
	}

	/**
	 * Get the instance validating uploaded bulk files. A new validator is returned on each call,
	 * because the validator keeps the uploading user of the file it processes.
	 *
	 * @return the bulk file upload validator
	 */
	public static NCBulkFileUploadValidatorServiceImpl getBulkFileUploadValidatorInstance() {
		return new NCBulkFileUploadValidatorServiceImpl();
	}
}
