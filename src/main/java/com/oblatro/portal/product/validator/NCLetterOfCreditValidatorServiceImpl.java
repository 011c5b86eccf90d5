/*
 * Checks a letter-of-credit transaction file before it is accepted. validate casts the file and
 * runs a fixed sequence of rules, and the first rule that fails throws
 * GTPBusinessValidationException with its own error code, so later rules run only when earlier
 * ones pass. The rules cover the free-format narrative, the order of expiry, last shipment,
 * amendment and application dates, charge shares, the amount against the debit amount, and fee
 * account ownership through valdateFeeAcctNo. validateContext only confirms the file type, and any
 * other file type gets TPF_ERROR_01.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jfree.util.Log;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NCLetterOfCreditValidatorServiceImpl implements
		NCTransactionProductFileValidatorService {

	private static final Logger LOG = LoggerFactory
			.getLogger(NCLetterOfCreditValidatorServiceImpl.class);

	/**
	 * Error code thrown when the narrative full details are missing; public so that other code can
	 * match on it.
	 */
	public static final String LC_ERROR_012 = "LC_ERROR_012";

	/**
	 * Because checking stops at the first broken rule, a file with several problems reports only
	 * the code of the earliest one in this order.
	 */
	public void validate(TransactionProductFile tpFile)
			throws GTPBusinessValidationException {

		if (tpFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile theFile = (LetterOfCreditFile) tpFile;

			if (Log.isDebugEnabled()) {
				Log.debug("Validating the Letter of Credit.");
			}

			/** Performing validations for LC Free Format Messages **/
			if (("11".equals(theFile.getSub_tnx_type_code().getValue())
					|| "02".equals(theFile.getLetterOfCredit().getLc_type()
							.getValue())) && theFile.getCrossReferences()
					.isEmpty() ) {

				// Reached when the sub-transaction type is "11" or the LC type is "02", and only
				// when the file has no cross references; a file with cross references skips the
				// narrative rule.
				if (Log.isDebugEnabled()) {
					Log.debug("Validating for LC Free format initiation.");
				}

				/** If the LC is free format message ensure that the narrative full detail is present else throw error **/
				if (StringUtils.isEmpty(theFile.getNarrative_full_details()
						.getText().getValue())) {
					// isEmpty treats both null and "" as missing; customer reference and system id
					// go into the message so the failing file can be found.
					throw new GTPBusinessValidationException(
							"Narrative full details is missing for customer reference = "
									+ theFile.getCust_ref_id().getValue()
									+ " and system id = "
									+ theFile.getRef_id().getValue(),
							LC_ERROR_012);
				}
			}

			// Each of these three fields may be null; the rules below check for null and an empty
			// string form before calling getValue.
			DateField expiryDate = theFile.getLetterOfCredit().getExp_date();
			DateField lastShipDate = theFile.getLetterOfCredit().getLast_ship_date();
            DateField amdDate = theFile.getLetterOfCredit().getAmd_date();

			// Equal dates pass, because before is strict: expiry on the 10th with last shipment on
			// the 12th fails, while both on the 10th passes.
			if (expiryDate != null && StringUtils.isNotEmpty(expiryDate.getStringValue())
					&& lastShipDate != null && StringUtils.isNotEmpty(lastShipDate.getStringValue())
					&& expiryDate.getValue().before(lastShipDate.getValue())){
				throw new GTPBusinessValidationException(
						"Shipping Date cannot be later than Expiry Date.",
						"GENERAL_DATE_ERROR_005");
			}
            // Unlike the shipment rule, equality also fails here: an amendment date of the 10th
            // with an expiry of the 10th throws GENERAL_DATE_ERROR_007.
            if(amdDate != null && expiryDate != null
                    && StringUtils.isNotEmpty(amdDate.getStringValue())
                    && StringUtils.isNotEmpty(expiryDate.getStringValue())
                    && (expiryDate.getValue().before(amdDate.getValue()) 
                    		|| expiryDate.getValue().equals(amdDate.getValue()))){
				throw new GTPBusinessValidationException(
		               "Amendment date should be less than expiry date.",
		               "GENERAL_DATE_ERROR_007");
        	}

			// Validation for the Charges share
			if ("08".equals(theFile.getLetterOfCredit()
					.getOpen_chrg_brn_by_code().getValue())) {
				// Under bearer code "08" both shares must be strictly above zero, so a share of
				// 0.00 fails; the applicant share is checked first (LC_ERROR_015), then the
				// beneficiary share (LC_ERROR_016).
				if (theFile.getLetterOfCredit().getOpen_chrg_applicant()
						.getValue().compareTo(BigDecimal.ZERO) <= 0)
					throw new GTPBusinessValidationException(
							"Applicant share of charge should be greater than ZERO",
							"LC_ERROR_015");
				if (theFile.getLetterOfCredit().getOpen_chrg_beneficiary()
						.getValue().compareTo(BigDecimal.ZERO) <= 0)
					throw new GTPBusinessValidationException(
							"Beneficiary share of charge should be greater than ZERO",
							"LC_ERROR_016");
			}

			// Same two-share rule for the corr_chrg fields with the same error codes, so the code
			// alone does not show which charge set failed.
			if ("08".equals(theFile.getLetterOfCredit()
					.getCorr_chrg_brn_by_code().getValue())) {
				if (theFile.getLetterOfCredit().getCorr_chrg_applicant()
						.getValue().compareTo(BigDecimal.ZERO) <= 0)
					throw new GTPBusinessValidationException(
							"Applicant share of charge should be greater than ZERO",
							"LC_ERROR_015");
				if (theFile.getLetterOfCredit().getCorr_chrg_beneficiary()
						.getValue().compareTo(BigDecimal.ZERO) <= 0)
					throw new GTPBusinessValidationException(
							"Beneficiary share of charge should be greater than ZERO",
							"LC_ERROR_016");
			}

			// Same rule again for the cfm_chrg fields.
			if ("08".equals(theFile.getLetterOfCredit()
					.getCfm_chrg_brn_by_code().getValue())) {
				if (theFile.getLetterOfCredit().getCfm_chrg_applicant()
						.getValue().compareTo(BigDecimal.ZERO) <= 0)
					throw new GTPBusinessValidationException(
							"Applicant share of charge should be greater than ZERO",
							"LC_ERROR_015");
				if (theFile.getLetterOfCredit().getCfm_chrg_beneficiary()
						.getValue().compareTo(BigDecimal.ZERO) <= 0)
					throw new GTPBusinessValidationException(
							"Beneficiary share of charge should be greater than ZERO",
							"LC_ERROR_016");
			}

			// The application-date rules run only when that date is set; isNotBlank also treats a
			// whitespace-only string as absent.
			if (StringUtils.isNotBlank(theFile.getLetterOfCredit()
					.getAppl_date().getStringValue())) {
				if (StringUtils.isNotEmpty(theFile.getLetterOfCredit()
						.getExp_date().getStringValue())) {
					// An expiry on the application date itself passes; only a strictly earlier
					// expiry throws LC_ERROR_017.
					if (theFile.getLetterOfCredit().getExp_date().getValue()
							.before(theFile.getLetterOfCredit().getAppl_date()
									.getValue())) {
						throw new GTPBusinessValidationException(
								"Expiry date is before the application date for customer reference = "
										+ theFile.getCust_ref_id().getValue()
										+ " and system id = "
										+ theFile.getRef_id().getValue(),
								"LC_ERROR_017");
					}
				}
				if (StringUtils.isNotBlank(theFile.getLetterOfCredit()
						.getLast_ship_date().getStringValue())) {
					// A last shipment on the application date passes, since before is strict.
					if (theFile.getLetterOfCredit().getLast_ship_date()
							.getValue().before(
									theFile.getLetterOfCredit().getAppl_date()
											.getValue())) {
						throw new GTPBusinessValidationException(
								"The Last Shipment Date must be greater than or equal to the Application Date.",
								"LC_ERROR_018");
					}
				}
			}

			if (StringUtils.isNotBlank(theFile.getLetterOfCredit()
					.getLast_ship_date().getStringValue())
					&& StringUtils.isNotBlank(theFile.getLetterOfCredit()
							.getExp_date().getStringValue())
					&& theFile.getLetterOfCredit().getLast_ship_date()
							.getValue().after(
									theFile.getLetterOfCredit().getExp_date()
											.getValue())) {
				// A shipment on the expiry date passes; one day after expiry throws LC_ERROR_019.
				throw new GTPBusinessValidationException(
						"The Last Shipment Date must be less than or equal to the Expiry Date.",
						"LC_ERROR_019");
			}
			
			final AmountField amount = theFile.getAmt();
			final AmountField debitAmount = theFile.getLetterOfCredit().getDebit_Amt();
			
			if (amount != null) {
				// The amount goes through SecurityUtils only when the field object exists.
				SecurityUtils.validateAmount(amount);
			}
			
            // Debit equal to the document amount passes; a debit of 1000.01 against 1000.00 throws
            // LC_ERROR_021. Skipped when the amount field or the debit value is null.
            if(amount != null && (debitAmount.getValue() != null) && debitAmount.getValue().compareTo(amount.getValue()) > 0) {
                throw new GTPBusinessValidationException(
                       "debit amount should be less than or equal to document amount",
                       "LC_ERROR_021");
			}
            // The ownership lookup runs only when a fee account number value is set.
            if(theFile.getLetterOfCredit().getFee_act_no().getValue() != null){
            	valdateFeeAcctNo(theFile);
            }

		} else {
			throw new GTPBusinessValidationException(
					"The file is not a LetterOfCreditFile.", "TPF_ERROR_01");
		}

	}

	/**
	 * Only the file type is checked; the context map is not read.
	 */
	public void validateContext(TransactionProductFile tpFile,
			Map<String, Object> context) throws GTPBusinessValidationException {

		if (!(tpFile instanceof LetterOfCreditFile)) {
			throw new GTPBusinessValidationException(
					"The file is not a LetterOfCreditFile.", "TPF_ERROR_01");
		}

	}
	
	/**
	 * Resolves the entity id from the company id and entity name, then asks Utils whether the fee
	 * account belongs to that entity; a false answer throws LC_ERROR_020.
	 */
	public void valdateFeeAcctNo(LetterOfCreditFile file) throws GTPBusinessValidationException{
		// Starts true, so a file with no entity value is accepted without any lookup.
		boolean flag = true;
		try {
			if (file.getEntity().getValue() != null) {
			String feeAcctNo = file.getLetterOfCredit()
					.getFee_act_no().getStringValue();
			String entityId;
			entityId = Utils.getEntityIdFromEntityName(file
					.getCompany_id().getValue(), file.getEntity()
					.getStringValue());
			flag = Utils.checkAccountNoForEntity(feeAcctNo, entityId);
			}
		} catch (GTPException e) {
			// A lookup failure is reported to the caller as an invalid account (LC_ERROR_020), not
			// as a technical error.
			LOG.error("error while validating account no ",e);
			flag = false;
		}
		if (!flag)
			throw new GTPBusinessValidationException(
					"invalid fee account no","LC_ERROR_020");
	}
}
