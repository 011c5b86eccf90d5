/*
 * Checks a letter-of-indemnity file: validate passes a set amount through SecurityUtils and then
 * applies the customer reference rule in Utils, while validateContext only confirms the file type;
 * any other file type gets TPF_ERROR_01.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.li.common.LetterOfIndemnityFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

public class NCLetterOfIndemnityValidatorServiceImpl implements
		NCTransactionProductFileValidatorService {

	public void validate(TransactionProductFile tpFile)
			throws GTPBusinessValidationException {

		if (tpFile instanceof LetterOfIndemnityFile) {
			LetterOfIndemnityFile theFile = (LetterOfIndemnityFile) tpFile;

			final AmountField amount = theFile.getAmt();
			// The amount field object is used directly and only its value is tested, so an empty
			// amount skips the security check.
			if (!amount.isNull()) {
				SecurityUtils.validateAmount(amount);
			}

           	// Runs for every letter-of-indemnity file, whether or not an amount is set.
           	Utils.validateBOSpecificCustomerReference(tpFile);

		} else {
			throw new GTPBusinessValidationException(
					"The file is not a LetterOfIndemnityFile.", "TPF_ERROR_01");
		}

	}

	public void validateContext(TransactionProductFile tpFile,
			Map<String, Object> context) throws GTPBusinessValidationException {

		if (!(tpFile instanceof LetterOfIndemnityFile)) {
			throw new GTPBusinessValidationException(
					"The file is not a LetterOfIndemnityFile.", "TPF_ERROR_01");
		}

	}

}
