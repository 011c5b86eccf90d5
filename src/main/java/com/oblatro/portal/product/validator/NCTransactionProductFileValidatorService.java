package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * The Interface NCTransactionProductFileValidatorService.
 */
public interface NCTransactionProductFileValidatorService {
	
	/** Wrong Transaction Product File. */
	public final static String TPF_ERROR_01 = "TPF_ERROR_01";
	
	/**
	 * Further transaction product file error codes; each value equals its constant name.
	 */
	public final static String TPF_ERROR_02 = "TPF_ERROR_02";
	
	public final static String TPF_ERROR_03 = "TPF_ERROR_03";
	/**
	 * Validate.
	 * 
	 * @param file
	 *            the file
	 * @throws GTPBusinessValidationException
	 *             the gTP business validation exception
	 */
	public abstract void validate(TransactionProductFile file)
			throws GTPBusinessValidationException;

	/**
	 * Validate with context.
	 * 
	 * @param file
	 *            the file
	 * @param context
	 *            the context
	 * @throws GTPBusinessValidationException
	 *             the gTP business validation exception
	 */
	public abstract void validateContext(TransactionProductFile file,
			Map<String, Object> context) throws GTPBusinessValidationException;

}
