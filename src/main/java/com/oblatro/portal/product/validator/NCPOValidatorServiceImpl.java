/*
 * Checks purchase order files in two steps. First, the seller's abbreviated name must belong to
 * the file's company. Second, when the order has line items, the total net amount is worked out
 * through the file's own doAmt. Files of any other type pass validate without error, and
 * validateContext performs no checks.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validates the PO fields.
 *
 */
public class NCPOValidatorServiceImpl implements
		NCTransactionProductFileValidatorService {

	private static final Logger LOG = LoggerFactory
			.getLogger(NCPOValidatorServiceImpl.class);

	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {
		// Non-PO files fall through silently, unlike the undertaking validators, which reject
		// other file types.
		if (file instanceof PurchaseOrderFile) {
			PurchaseOrderFile purchaseOrderFile = (PurchaseOrderFile) file;

			String companyId = purchaseOrderFile.getCompany_id()
					.getStringValue();
			String sellerAbbvName = purchaseOrderFile.getBaseLine()
					.getSeller_abbv_name().getStringValue();
			// The seller check runs only when both the seller name and the company id are
			// non-empty; an empty value on either side skips it.
			if (StringUtils.isNotEmpty(sellerAbbvName)
					&& StringUtils.isNotEmpty(companyId)) {
				validateSellerAbbvName(sellerAbbvName, companyId);
			}

			// total net amount validation
			if (purchaseOrderFile.getListOfItems().size() > 0) {
				validateTotalNetAmount(purchaseOrderFile);
			}
		}
	}

	@Override
	public void validateContext(TransactionProductFile file,
			Map<String, Object> context) throws GTPBusinessValidationException {

		// Do nothing

	}

	private void validateSellerAbbvName(String sellerAbbvName, String companyId)
			throws GTPBusinessValidationException {
		// checks whether seller abbv name belongs to the counter party of the
		// company
		if (!Utils.isBeneficiaryNameBelongsToCompany(sellerAbbvName, companyId)) {

			// Logs the rejected name before throwing; the exception carries that name as a message
			// argument under FSCM_VALIDATOR_SELLER_ABBV_NAME.
			LOG.error("seller abbv name " + sellerAbbvName
					+ " doesn't belong to company");
			throw new GTPBusinessValidationException(
					"invalid seller abbv name",
					"FSCM_VALIDATOR_SELLER_ABBV_NAME",
					new Object[] { sellerAbbvName });

		}
	}

	/**
	 * All the work is done by PurchaseOrderFile.doAmt; this method adds no comparison of its own.
	 */
	private void validateTotalNetAmount(PurchaseOrderFile purchaseOrderFile)
			throws GTPBusinessValidationException {
		purchaseOrderFile.doAmt();
	}

}
