package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 *
 * Implementation of the {@link NCTransactionProductFileValidatorService}
 * interface.
 */
public class NCInwardRemittanceValidatorServiceImpl implements
		NCTransactionProductFileValidatorService {

	/**
	 * @param transactionProductFile
	 *            the non config InwardRemittanceFile to validate
	 * @throws GTPBusinessValidationException
	 *             if the validation fails
	 */
	
	@Override
	public void validate(TransactionProductFile transactionProductFile)
			throws GTPBusinessValidationException {
		
		if (transactionProductFile instanceof InwardRemittanceFile) {
			// The customer-reference rule in Utils is the only content check for inward
			// remittances. No amounts are validated here.
			Utils.validateBOSpecificCustomerReference(transactionProductFile);
		} else {
			throw new GTPBusinessValidationException(
					"The file is not a InwardRemittanceFile.",
					"TPF_ERROR_01"); //$NON-NLS-1$
		}

	}

	/**
	 * @param productFile
	 *            the non config InwardRemittanceFile to check
	 * @param contextMap
	 *            the validation context
	 * @throws GTPBusinessValidationException
	 *             if the file is not an InwardRemittanceFile
	 */

	@Override
	public void validateContext(final TransactionProductFile productFile,
			final Map<String, Object> contextMap)
			throws GTPBusinessValidationException {
		// The context map is ignored. Only the file type is checked, with the same TPF_ERROR_01 as
		// validate.
		if (!(productFile instanceof InwardRemittanceFile)) {
			throw new GTPBusinessValidationException(
					"The file is not a InwardRemittanceFile.",
					"TPF_ERROR_01"); //$NON-NLS-1$
		}	
	}
}
