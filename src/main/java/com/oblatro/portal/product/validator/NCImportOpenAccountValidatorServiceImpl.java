/*
 * Validates imported open-account files in two passes. validate first runs the format checks in
 * validateFormData, which record error codes in the file's errors map instead of throwing. It then
 * passes the header amount and each line item, payment term, tax and freight charge amount to
 * SecurityUtils.validateAmount. validateContext acts only for transaction types 31 and 38: it
 * loads the master file named by the transaction's reference id, compares header fields with it
 * and throws a business exception with an error code on the first mismatch. A file of any other
 * type is rejected by validate with TPF_ERROR_01 and passes validateContext unchecked.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccountFile;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.tsu.util.common.Tools;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Implementation of the {@link NCTransactionProductFileValidatorService}
 * interface.
 */
public class NCImportOpenAccountValidatorServiceImpl implements
		NCTransactionProductFileValidatorService {

	private static final Logger LOG = LoggerFactory.getLogger(NCImportOpenAccountValidatorServiceImpl.class);
	
	/**
	 * @param transactionProductFile
	 *            the non config ImportOpenAccountFile to validate
	 * @throws GTPBusinessValidationException
	 *             if the validation fails
	 */
	@Override
	public void validate(TransactionProductFile transactionProductFile)
			throws GTPBusinessValidationException {

		// validating constraints-mapped fields
		validateFormData(transactionProductFile);

		// The type check runs after validateFormData, which returns without effect for other
		// types, so a wrong file type still ends in TPF_ERROR_01 below.
		if (transactionProductFile instanceof ImportOpenAccountFile) {
			ImportOpenAccountFile impOAFile = (ImportOpenAccountFile) transactionProductFile;
			// A missing header amount is skipped, and the same null rule applies to every amount
			// checked below; only present amounts reach SecurityUtils.
			AmountField impAmount = impOAFile.getAmt();
			if (impAmount != null) {
				SecurityUtils.validateAmount(impAmount);
			}

			// Each line item contributes two amounts: its own total from getAmt and the unit price
			// from its nested line item.
			List<LineItemFile> listOfItems = impOAFile
					.getListOfItems();
			Iterator<LineItemFile> itemsIterator = listOfItems
					.iterator();
			while (itemsIterator.hasNext()) {
				LineItemFile lineItemFile = itemsIterator.next();
				AmountField totalAmount = lineItemFile.getAmt();
				if (totalAmount != null) {
					SecurityUtils.validateAmount(totalAmount);
				}

				AmountField priceAmount = lineItemFile
						.getLineItem().getPrice_amt();
				if (priceAmount != null) {
					SecurityUtils.validateAmount(priceAmount);
				}
			}

			// Payment terms, taxes and freight charges are held in BulkDataSet collections; tax
			// and freight entries are both read as Allowance.
			BulkDataSet listOfPayments = impOAFile
					.getListOfPayments();
			Iterator<PaymentTerm> paymentIterator = listOfPayments
					.iterator();
			while (paymentIterator.hasNext()) {
				PaymentTerm paymentTerm = paymentIterator
						.next();
				AmountField paymentAmount = paymentTerm.getAmt();
				if (paymentAmount != null) {
					SecurityUtils.validateAmount(paymentAmount);
				}
			}
			BulkDataSet listOfTaxes = impOAFile
					.getListOfTaxes();
			Iterator<Allowance> taxIterator = listOfTaxes
					.iterator();
			while (taxIterator.hasNext()) {
				Allowance  tax = taxIterator.next();
				AmountField taxAmount = tax.getAmt();
				if (taxAmount != null) {
					SecurityUtils.validateAmount(taxAmount);
				}
			}
			BulkDataSet listOfFreight = impOAFile
					.getListOfFreightCharges();
			Iterator<Allowance> freightIterator = listOfFreight
					.iterator();
			while (freightIterator.hasNext()) {
				Allowance  freightCharge = freightIterator.next();
				AmountField freightAmount = freightCharge.getAmt();
				if (freightAmount != null) {
					SecurityUtils.validateAmount(freightAmount);
				}
			}
		} else {
			throw new GTPBusinessValidationException(
					"The file is not a ImportOpenAccountFile.",
					"TPF_ERROR_01"); //$NON-NLS-1$
		}

	}

	/**
	 * Compares an amended or cancelled transaction against its master file.
	 *
	 * @param productFile
	 *            the non config ImportOpenAccountFile to validate
	 * @param contextMap
	 *            the validation context holding the run data and the user
	 * @throws GTPBusinessValidationException
	 *             if the transaction does not match its master file
	 */

	@Override
	public void validateContext(final TransactionProductFile productFile,
			final Map<String, Object> contextMap)
			throws GTPBusinessValidationException {
		// The context map must supply the Turbine RunData under "rundata"; its tnxtype request
		// parameter decides whether any master-file comparison happens.
		RunData data = (RunData) contextMap
				.get("rundata"); //$NON-NLS-1$
		// isNotValidRef marks a missing master record or one from another company (OA_ERROR_072),
		// and isNotValid marks a field mismatch (OA_ERROR_071); the else-if chain below sets at
		// most one of them.
		boolean isNotValid = false;
		boolean isNotValidRef = false;
		GTPUser user = null;

		try {
			if (productFile instanceof ImportOpenAccountFile) {
				ImportOpenAccountFile tnxFile = (ImportOpenAccountFile) productFile;
				// The buyer name is read once here and reused in the buyer comparison further
				// down.
				String buyerName = tnxFile.getBaseLine().getBuyer_abbv_name()
						.getStringValue();
				tnxFile.getBaseLine()
						.getSeller_abbv_name().getStringValue();
				// Only transaction types "31" and "38" are compared with their master file; any
				// other value, including an absent parameter, leaves the method without checks.
				if (StringUtils.equals("31", data.getParameters() //$NON-NLS-1$
						.getString("tnxtype")) || StringUtils.equals("38", data.getParameters() //$NON-NLS-1$
										.getString("tnxtype"))) { //$NON-NLS-1$
					
				
				// The master file comes from the factory for product code "IO" and is filled from
				// the stored record matching this transaction's reference id.
				MasterImportOpenAccountFile masterImportOpenAccountFile = (MasterImportOpenAccountFile) ProductFactory
						.newMasterProductFile("IO"); //$NON-NLS-1$

				masterImportOpenAccountFile.retrieveFileFromExisting(productFile.getRef_id().getStringValue());

				// The user is needed only for the company comparison that follows and is read from
				// the context map under "user".
				user = (GTPUser) contextMap
						.get("user"); //$NON-NLS-1$
				// The reference counts as not found either when the lookup left the master ref id
				// empty or when the master record's company id differs from the current user's, so
				// another company's record is reported the same way as a missing one.
				if (StringUtils.isEmpty(
						masterImportOpenAccountFile.getRef_id().getValue())
						|| (StringUtils
								.isNotEmpty(
										masterImportOpenAccountFile.getRef_id()
												.getValue()) && masterImportOpenAccountFile
										.getCompany_id().getValue().intValue() != user
										.getCompanyId())) {
					LOG.error("Reference Id not found in Master Table");
					isNotValidRef = true;
				} else if (!StringUtils.equals(tnxFile.getBaseLine()
						.getPo_ref_id().getValue(), masterImportOpenAccountFile
						.getBaseline().getPo_ref_id().getValue())) {
					// From here fields are compared in a fixed order: PO reference, PO issue date,
					// TMA reference, seller, buyer, entity, seller bank BIC, buyer bank BIC. Only
					// the first mismatch is logged and later fields are not compared.
					LOG.error("PO Reference not found in Master Table");
					isNotValid = true;
				} else if ((StringUtils.isNotEmpty(tnxFile.getBaseLine()
						.getPo_issue_date().getStringValue()))
						&& !tnxFile
								.getBaseLine()
								.getPo_issue_date()
								.getValue()
								.equals(masterImportOpenAccountFile
										.getBaseline().getPo_issue_date()
										.getValue())) {
					// The issue date is compared only when the transaction carries a non-empty
					// one; a blank date in the transaction passes whatever the master holds.
					LOG.error("The PO Issue Date does not correspond to the same as mentioned in the transaction");
					isNotValid = true;

				} else if (!StringUtils.equals(tnxFile.getBaseLine()
						.getTid().getValue(), masterImportOpenAccountFile
						.getBaseline().getTid().getValue())) {
					LOG.error("TMA Reference Id not found in Master Table");
					isNotValid = true;
				} else if (!StringUtils.equals(tnxFile.getBaseLine()
						.getSeller_abbv_name().getStringValue(),
						masterImportOpenAccountFile.getBaseline()
								.getSeller_abbv_name().getStringValue())) {
					LOG.error("Seller name does not correspond to the name mentioned in the transaction");
					isNotValid = true;
				} else if (!StringUtils.equals(buyerName,
						masterImportOpenAccountFile.getBaseline()
								.getBuyer_abbv_name().getStringValue())) {
					LOG.error("Buyer name does not correspond to the name mentioned in the transaction");
					isNotValid = true;
				} else if (!StringUtils.equals(tnxFile.getEntity()
						.getStringValue(), masterImportOpenAccountFile
						.getEntity().getStringValue())) {
					LOG.error("Entity does not corresponds to the entity mentioned in the transaction");
					isNotValid = true;
				} else if (!StringUtils.equals(tnxFile.getBaseLine()
						.getSeller_bank_bic().getStringValue(),
						masterImportOpenAccountFile.getBaseline()
								.getSeller_bank_bic().getStringValue())) {
					LOG.error("Seller bank BIC does not correspond to the receiving bank.");
					isNotValid = true;
				} else if (!StringUtils.equals(tnxFile.getBaseLine()
						.getBuyer_bank_bic().getStringValue(),
						masterImportOpenAccountFile.getBaseline()
								.getBuyer_bank_bic().getStringValue())) {
					LOG.error("Buyer bank BIC does not correspond to the processing bank.");
					isNotValid = true;
				}
				
				

				// Both failures share the same message, so the error code is what tells a field
				// mismatch (071) from a reference problem (072).
				if (isNotValid) {
					throw new GTPBusinessValidationException(
							"Technical Error while validating the File",
							"OA_ERROR_071");
				}

				if (isNotValidRef) {
					throw new GTPBusinessValidationException(
							"Technical Error while validating the File",
							"OA_ERROR_072");
				}
				}
			}
		} catch (GTPBusinessValidationException e) {
			// Business errors raised above are logged and rethrown unchanged, keeping their
			// OA_ERROR_071 or OA_ERROR_072 code.
			LOG.error(e.getMessage());
			throw e;
		} catch (GTPException e) {
			// Any other GTPException raised while loading or comparing the master file is logged
			// and replaced by the generic OA_ERROR_999.
			LOG.error(e.getMessage());
			throw new GTPBusinessValidationException(
					"Technical Error while validating the File", "OA_ERROR_999");
		}
	}
	

	/**
	 * Validations for some specific string formats.
	 */

	private boolean isValidBBAN(String bbanAsString) {
		// Accepts 1 to 30 ASCII letters or digits in any case and nothing else; "AB12" passes,
		// while "AB-12" fails on the hyphen.
		return Tools
				.isStringMatchesRegex(bbanAsString, "^([a-zA-Z0-9]){1,30}$"); //$NON-NLS-1$
	}

	/**
	 * Accepts 8 or 11 characters: six uppercase letters, one of A-Z or 2-9, one of A-N, P-Z or
	 * 0-9, then an optional block of three uppercase letters or digits. "ABCDEF2A" and
	 * "ABCDEF2AXYZ" pass, "ABCDEF1A" fails on the 1, "ABCDEF2O" fails on the O, and lowercase
	 * input never passes.
	 */
	private boolean isValidBIC(String bicAsString) {
		return Tools
				.isStringMatchesRegex(bicAsString, "^([A-Z]){6,6}[A-Z2-9][A-NP-Z0-9]([A-Z0-9]{3,3}){0,1}$"); //$NON-NLS-1$
	}

	/**
	 * Two letters, two digits, then 1 to 30 letters or digits, so 5 to 34 characters in all;
	 * "GB12A" passes and "G112A" fails at the second character.
	 */
	private boolean isValidIBAN(String ibanAsString) {
		return Tools
				.isStringMatchesRegex(ibanAsString, "^([a-zA-Z]){2,2}[0-9]{2,2}[a-zA-Z0-9]{1,30}$"); //$NON-NLS-1$
	}

	/**
	 * Digits only, 8 to 17 of them; "1234567" is one digit short and fails.
	 */
	private boolean isValidUPIC(String upicAsString) {
		return Tools.isStringMatchesRegex(upicAsString, "^([0-9]){8,17}$"); //$NON-NLS-1$
	}

	/**
	 * Problems are recorded rather than thrown: each failed check appends its code to the
	 * errors-map entry of the form section it belongs to, so validate continues to the amount
	 * checks whatever is found here.
	 */
	private void validateFormData(TransactionProductFile productFile) {

		LOG.info("Server-side data/constraint validations starts here."); //$NON-NLS-1$

		if (!(productFile instanceof ImportOpenAccountFile)) {
			return;
		}

		ImportOpenAccountFile impOAFile = (ImportOpenAccountFile) productFile;

		String contextString = null;

		// seller BIC validation
		contextString = impOAFile.getBaseLine().getSeller_bank_bic()
				.getStringValue();
		// Unlike the account checks below, the three BIC checks have no blank guard, so the value
		// read is always matched against the pattern.
		if (!isValidBIC(contextString)) {
			// An existing entry for the section is kept and the new code is appended after ":";
			// when the key has no entry the code alone becomes its value.
			impOAFile.getErrorsMap().put(
					"XSL_HEADER_GENERAL_DETAILS", //$NON-NLS-1$
					impOAFile.getErrorsMap().get(
							"XSL_HEADER_GENERAL_DETAILS") != null ? impOAFile //$NON-NLS-1$
							.getErrorsMap().get("XSL_HEADER_GENERAL_DETAILS")
							+ ":" + "OA_ERROR_002" : "OA_ERROR_002"); //$NON-NLS-1$ //$NON-NLS-2$
			LOG.error("OA_ERROR_002Entered Seller BIC code is invalid."); //$NON-NLS-1$			
		}

		// buyer BIC validation
		contextString = impOAFile.getBaseLine().getBuyer_bank_bic()
				.getStringValue();
		if (!isValidBIC(contextString)) {
			impOAFile.getErrorsMap().put(
					"XSL_HEADER_BUYER_BANK_DETAILS", //$NON-NLS-1$
					impOAFile.getErrorsMap().get(
							"XSL_HEADER_BUYER_BANK_DETAILS") != null ? impOAFile //$NON-NLS-1$
							.getErrorsMap().get(
									"XSL_HEADER_BUYER_BANK_DETAILS")
							+ ":" + "OA_ERROR_011" : "OA_ERROR_011"); //$NON-NLS-1$ //$NON-NLS-2$
			LOG.error("OA_ERROR_011Entered Buyer BIC code is invalid."); //$NON-NLS-1$			
		}

		// Financial Institution validation
		contextString = impOAFile.getBaseLine().getFin_inst_bic()
				.getStringValue();
		if (!isValidBIC(contextString)) {
			impOAFile.getErrorsMap().put(
					"XSL_HEADER_SETTLEMENT_TERMS_DETAILS", //$NON-NLS-1$
					impOAFile.getErrorsMap().get(
							"XSL_HEADER_SETTLEMENT_TERMS_DETAILS") != null ? impOAFile //$NON-NLS-1$
							.getErrorsMap().get(
									"XSL_HEADER_SETTLEMENT_TERMS_DETAILS")
							+ ":" + "OA_ERROR_012" : "OA_ERROR_012"); //$NON-NLS-1$ //$NON-NLS-2$
			LOG.error("OA_ERROR_012Entered Financial Institutions BIC code is invalid."); //$NON-NLS-1$
		}

		// seller account IBAN validation
		contextString = impOAFile.getBaseLine().getSeller_account_iban()
				.getStringValue();
		// Account identifiers are optional: a null, empty or whitespace-only value skips the
		// pattern check entirely.
		if (StringUtils.isNotBlank(contextString)
				&& !isValidIBAN(contextString)) {
			// Several codes can pile up under one key; a bad financial institution BIC followed by
			// a bad IBAN leaves "OA_ERROR_012:OA_ERROR_003" under
			// XSL_HEADER_SETTLEMENT_TERMS_DETAILS.
			impOAFile.getErrorsMap().put(
					"XSL_HEADER_SETTLEMENT_TERMS_DETAILS", //$NON-NLS-1$
					impOAFile.getErrorsMap().get(
							"XSL_HEADER_SETTLEMENT_TERMS_DETAILS") != null ? impOAFile //$NON-NLS-1$
							.getErrorsMap().get(
									"XSL_HEADER_SETTLEMENT_TERMS_DETAILS")
							+ ":" + "OA_ERROR_003" : "OA_ERROR_003"); //$NON-NLS-1$ //$NON-NLS-2$
			LOG.error("OA_ERROR_003Entered Seller Account IBAN code is invalid."); //$NON-NLS-1$
		}

		// seller account BBAN validation
		contextString = impOAFile.getBaseLine().getSeller_account_bban()
				.getStringValue();
		if (StringUtils.isNotBlank(contextString)
				&& !isValidBBAN(contextString)) {
			impOAFile.getErrorsMap().put(
					"XSL_HEADER_SETTLEMENT_TERMS_DETAILS", //$NON-NLS-1$
					impOAFile.getErrorsMap().get(
							"XSL_HEADER_SETTLEMENT_TERMS_DETAILS") != null ? impOAFile //$NON-NLS-1$
							.getErrorsMap().get(
									"XSL_HEADER_SETTLEMENT_TERMS_DETAILS")
							+ ":" + "OA_ERROR_004": "OA_ERROR_004");  //$NON-NLS-1$ //$NON-NLS-2$
			LOG.error("OA_ERROR_004Entered Seller Account BBAN code is invalid."); //$NON-NLS-1$
		}

		// seller account UPIC validation
		contextString = impOAFile.getBaseLine().getSeller_account_upic()
				.getStringValue();
		if (StringUtils.isNotBlank(contextString)
				&& !isValidUPIC(contextString)) {
			impOAFile.getErrorsMap().put(
					"XSL_HEADER_SETTLEMENT_TERMS_DETAILS", //$NON-NLS-1$
					impOAFile.getErrorsMap().get(
							"XSL_HEADER_SETTLEMENT_TERMS_DETAILS") != null ? impOAFile //$NON-NLS-1$
							.getErrorsMap().get(
									"XSL_HEADER_SETTLEMENT_TERMS_DETAILS")
							+ ":" + "OA_ERROR_005" : "OA_ERROR_005"); //$NON-NLS-1$ //$NON-NLS-2$
			LOG.error("OA_ERROR_005Entered Seller Account UPIC code is invalid."); //$NON-NLS-1$
		}

		LOG.info("Server-side data/constraint validations ends here."); //$NON-NLS-1$

	}

}
