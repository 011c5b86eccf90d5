/*
 * Checks license product files in two stages. validate only passes the amount through
 * SecurityUtils. validateContext reads a GTPUser from the context key "user" and a transaction
 * type from "tnxtype". For customer-type users it first checks that the user is linked to the
 * license definition, then checks amounts by transaction type, then checks date order unless a
 * user of company type "01" or "02" sends an exempt status code. Failures throw
 * GTPBusinessValidationException with LS_ or TPF_ codes, and lookups of stored license data turn
 * GTPException into TPF_ERROR_02.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.license.LicenseCustomer;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.ls.common.License;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NCLicenseValidatorServiceImpl implements
		NCTransactionProductFileValidatorService {

	private final static Logger LOG = LoggerFactory
			.getLogger(NCLicenseValidatorServiceImpl.class);

	public void validate(TransactionProductFile tpFile)
			throws GTPBusinessValidationException {
		if (tpFile instanceof LicenseProductFile) {
			LicenseProductFile theFile = (LicenseProductFile) tpFile;
			final AmountField amount = theFile.getAmt();

			if (amount != null) {
				SecurityUtils.validateAmount(amount);
			}
		} else {
			throw new GTPBusinessValidationException(
					"The file is not a LicenseProductFile.", "TPF_ERROR_01");
		}

	}

	public void validateContext(TransactionProductFile tpFile,
			Map<String, Object> context) throws GTPBusinessValidationException {

		if (tpFile instanceof LicenseProductFile) {
			LOG.info("Start validate");
			LicenseProductFile theFile = (LicenseProductFile) tpFile;
			// The context must hold a GTPUser under "user", because its company type is read right
			// away.
			GTPUser user = (GTPUser) context.get("user");

			String prodStatCode = tpFile.getProd_stat_code().getValue();

			// Company types "01" and "02" count as bank users here; for them, status codes "06",
			// "10" and "42" skip validateDates.
			boolean isBankUser = user.getCompanyType().equals("01")
					|| user.getCompanyType().equals("02");

			// The definition link check runs only for company types in
			// CUSTOMER_COUNTERPARTY_TYPE_LIST; other users skip it.
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
					.contains(user.getCompanyType())) {
				validateLsDefWithUser(theFile, user);
			}
			// Amounts are checked before dates, so an amount error is reported ahead of any date
			// error.
			validateAmountDetails(tpFile, context);
			if (!(isBankUser
					&& ("06".equals(prodStatCode) || "10".equals(prodStatCode) || "42"
							.equals(prodStatCode)))) {
				validateDates(tpFile);
			}
			LOG.info("END validate");
		} else {
			throw new GTPBusinessValidationException(
					"The file is not a LicenseProductFile.", "TPF_ERROR_01");
		}
	}

	/**
	 * Any non-zero additional amount needs narrative text for the additional amount; a zero amount
	 * needs none. The caller reaches this only after ruling out negative values.
	 */
	private void validateAdditionalDetails(LicenseProductFile lsFile)
			throws GTPBusinessValidationException {
		if ((lsFile.getLicense().getAdditional_amt().getValue()
				.compareTo(BigDecimal.ZERO) != 0)
				&& StringUtils.isEmpty(lsFile
						.getNarrative_additional_amount().getText().getValue())) {
			LOG
					.error("LS_ERROR_006 : No Additional Details found. Additional Amount should always be accompanied with Additional Details.");
			throw new GTPBusinessValidationException(
					"No Additional Details found. Additional Amount should always be accompanied with Additional Details.",
					"LS_ERROR_006");
		}
	}

	/**
	 * Used for tnxtype "03" with sub type "02". Rejects a negative license or additional amount,
	 * then compares the transaction amount with the total of the stored master license: with a
	 * total of 500, a transaction amount of 600 throws LS_ERROR_009 and 500 passes.
	 */
	private void validateAmendmentAmount(License ls)
			throws GTPBusinessValidationException {
		if (ls.getLs_amt().getValue().compareTo(BigDecimal.ZERO) < 0) {
			LOG
					.error("LS_ERROR_010 : Invalid License Amount Value. License Amount cannot be negative!");
			throw new GTPBusinessValidationException(
					"Invalid License Amount Value. License Amount cannot be negative!",
					"LS_ERROR_010");
		}
		if (!ls.getAdditional_amt().isNull()
				&& ls.getAdditional_amt().getValue().compareTo(BigDecimal.ZERO) < 0) {
			LOG
					.error("LS_ERROR_010 : Invalid License Additional Amount Value. License Additional Amount cannot be negative!");
			throw new GTPBusinessValidationException(
					"Invalid License Additional Amount Value. License Additional Amount cannot be negative!",
					"LS_ERROR_010");
		}

		// The total is taken from the record loaded by ref id, not from the incoming file.
		MasterLicenseProductFile masterFile = new MasterLicenseProductFile();
		try {

			masterFile.retrieveFileFromExisting(ls.getRef_id().getValue());
		} catch (GTPException e) {
			LOG.error("Technical error while validating the file");
			throw new GTPBusinessValidationException(
					"Technical error while validating the file",
					"TPF_ERROR_02", e);
		}
		if (ls.getTnx_amt().getValue().compareTo(
				masterFile.getLicense().getTotal_amt().getValue()) > 0) {
			LOG
					.error("LS_ERROR_009 : Invalid Amendment Amount. Decrease in Amount in amendment cannot be more than the Total License Amount value.");
			throw new GTPBusinessValidationException(
					"Invalid Amendment Amount. Decrease in Amount in amendment cannot be more than the Total License Amount value.",
					"LS_ERROR_009");
		}

	}

	/**
	 * tnxtype "01" or "03" runs the total and additional amount rules; "13" with sub type "25"
	 * runs the settlement rules; any other type passes with no amount check.
	 */
	private void validateAmountDetails(TransactionProductFile tpFile,
			Map<String, Object> context) throws GTPBusinessValidationException {
		LOG.info("Validate Amount : START");
		// Can be null; each comparison puts the literal first, so a null type matches no branch.
		String tnxType = (String) context.get("tnxtype");
		LicenseProductFile lsFile = null;
		lsFile = (LicenseProductFile) tpFile;
		License ls = lsFile.getLicense();
		if ("01".equals(tnxType) || "03".equals(tnxType)) {
			
			validateTotalAmount(ls,tnxType);
			// A null additional amount skips both the sign rule and the narrative rule.
			if (ls.getAdditional_amt().getValue() != null) {
				if (ls.getAdditional_amt().getValue().compareTo(BigDecimal.ZERO) < 0) {
					LOG
							.error("LS_ERROR_010 : Invalid Additional Amount Value. Additional Amount cannot be negative!");
					throw new GTPBusinessValidationException(
							"Invalid Amount Value. Amount cannot be negative!",
							"LS_ERROR_010");
				} else {
					validateAdditionalDetails(lsFile);
				}
			}

			if ("03".equals(tnxType)
					&& "02".equals(ls.getSub_tnx_type_code().getValue())) {
				
				validateAmendmentAmount(ls);

			}
		} else if ("13".equals(tnxType)
				&& "25".equals(ls.getSub_tnx_type_code().getValue())) {

			validateSettlementAmount(ls);

		}
		LOG.info("Validate Amount : END");
	}

	/**
	 * Uses two else-if chains: registration is compared with issue, or with valid-from when the
	 * issue pair is fine; then issue with valid-from, today with valid-to, valid-from with
	 * valid-to, and valid-to with latest payment. Each chain logs only its first failing pair, but
	 * any failure throws the same LS_ERROR_001 message.
	 */
	private void validateDates(TransactionProductFile tpFile)
			throws GTPBusinessValidationException {

		LOG.info("Validate Dates : START");
		License ls = (License) tpFile.getProduct();
		// Truncated to midnight, so a valid-to date of today passes the current-date rule.
		Date sysDate = DateUtils.truncate(new Date(), Calendar.DAY_OF_MONTH);
		Date regDate = ls.getReg_date().getValue();
		Date issDate = ls.getIss_date().getValue();
		Date validFromDate = ls.getValid_from_date().getValue();
		Date validToDate = ls.getValid_to_date().getValue();
		Date latestPaymentDate = ls.getLatest_payment_date().getValue();
		boolean isValid = true;

		// The registration date is optional, while valid-from and valid-to are compared without
		// null checks here, so they are expected to be set.
		if (regDate != null) {
			if (issDate != null && regDate.compareTo(issDate) > 0) {
				LOG
						.error("LS_ERROR_001 : Registration date should be less than or equal to Issue date");
				isValid = false;
			} else if (regDate.compareTo(validFromDate) > 0) {
				LOG
						.error("LS_ERROR_001 : Valid From date should be greater than or equal to Registration date");
				isValid = false;
			}
		}
		// The second chain stops at its first failure: if valid-to is yesterday, a latest payment
		// date earlier than valid-to is neither tested nor logged.
		if (issDate != null && issDate.compareTo(validFromDate) > 0) {
			LOG
					.error("LS_ERROR_001 : Valid From date should be greater than or equal to Issue date");
			isValid = false;
		} else if (sysDate.compareTo(validToDate) > 0) {
			LOG
					.error("LS_ERROR_001 : Valid To date should be greater than or equal to current date/system date");
			isValid = false;
		} else if (validFromDate.compareTo(validToDate) > 0) {
			LOG
					.error("LS_ERROR_001 : Valid To date should be greater than or equal to Valid From date");
			isValid = false;
		} else if (latestPaymentDate != null
				&& validToDate.compareTo(latestPaymentDate) > 0) {
			LOG
					.error("LS_ERROR_001 : Latest Payment date should be greater than or equal to Valid To date");
			isValid = false;

		}

		if (!isValid) {
			throw new GTPBusinessValidationException(
					"Invalid date in the transaction. The correct order of dates is Latest Payment Date >= Valid To Date >= Valid From Date >= Issue Date >= Registration Date",
					"LS_ERROR_001");
		}
		LOG.info("Validate Dates : END");
	}

	/**
	 * Loads the license definition by ls_def_id and accepts the user if any attached customer row
	 * matches. For users with entities, both the entity id and the company id must match;
	 * otherwise only the company id matters. A value of 0 in either column matches any value.
	 */
	private void validateLsDefWithUser(LicenseProductFile theFile, GTPUser user)
			throws GTPBusinessValidationException {
		LOG.info("Validate License Definition with Customer : START");

		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ls_def_id", theFile.getLicense()
				.getLs_def_id().getStringValue()));

		LicenseFile lsFile = new LicenseFile();
		// The entity is looked up by the file's entity value; it is used only when the user has
		// entities.
		Entity entity = user.getEntity(theFile.getEntity().getValue());
		boolean isValid = false;

		try {
			lsFile.retrieveFileFromDB(referenceSet);
		} catch (GTPException e) {
			LOG.error("Technical error while validating the file");
			throw new GTPBusinessValidationException(
					"Technical error while validating the file",
					"TPF_ERROR_02", e);

		}
		if (LOG.isDebugEnabled())
			LOG.debug("Looping over the attached list of customers to the "
					+ "License Definition "
					+ lsFile.getLicenseDef().getLs_name());

		// A customer entry with id 0 matches any entity or company
		for (Iterator ite = lsFile.getCustomers().iterator(); ite.hasNext();) {

			LicenseCustomer lsCust = (LicenseCustomer) ite.next();
			// For example, a row with entity 0 and company 0 accepts any user, and a row with
			// entity 7 and company 0 accepts a user of any company whose entity id is 7.
			if (user.hasEntities()) {
				if ((lsCust.getEntity_id().getValue().equals(entity
						.getEntity_id().getValue()) || lsCust.getEntity_id()
						.getValue().intValue() == 0)
						&& (lsCust.getCompany_id().getValue().intValue() == user
								.getCompanyId() || lsCust.getCompany_id()
								.getValue().intValue() == 0)) {
					isValid = true;
				}
			} else {
				if (lsCust.getCompany_id().getValue().intValue() == user.getCompanyId()
						|| lsCust.getCompany_id().getValue().intValue() == 0) {
					isValid = true;
				}
			}
		}

		if (!isValid) {
			LOG
					.error("LS_ERROR_002 : Invalid License Definition. The License Definition is not linked to the User");
			// The definition name and applicant name fill the LS_ERROR_002 message.
			Object[] args = {
					lsFile.getLicenseDef().getLs_name().getValue(),
					(theFile.getLicense().getApplicant_name().getValue()) };

			throw new GTPBusinessValidationException(
					"The License Definition is not linked to the User", "LS_ERROR_002",args);
		}

		LOG.info("Validate License Definition with Customer : END");
	}

	/**
	 * The transaction amount and any set license or additional settlement amount must first be
	 * zero or more, otherwise LS_ERROR_010 is thrown. Then the transaction amount may not exceed
	 * the liability amount, the license settlement may not exceed the license amount, and the
	 * additional settlement may not exceed the additional amount. Only the first failure is
	 * logged, and every failure throws LS_ERROR_008.
	 */
	private void validateSettlementAmount(License ls)
			throws GTPBusinessValidationException {
		boolean isSettlementAmtValid = true;

		if ((ls.getTnx_amt().getValue().compareTo(BigDecimal.ZERO) >= 0)
				&& (ls.getLs_settlement_amt().isNull() || ls
						.getLs_settlement_amt().getValue().compareTo(
								BigDecimal.ZERO) >= 0)
				&& (ls.getAdd_settlement_amt().isNull() || ls
						.getAdd_settlement_amt().getValue().compareTo(
								BigDecimal.ZERO) >= 0)) {

			// With a liability amount of 1000, a transaction amount of 1200 fails and 1000 passes.
			if (ls.getTnx_amt().getValue().compareTo(
					ls.getLiab_amt().getValue()) > 0) {
				isSettlementAmtValid = false;
				LOG
						.error("LS_ERROR_008 : Invalid Total Settlement Amount. Total License Settlement Amount cannot be greater than the available Outstanding Amount.");

			} else if (!ls.getLs_settlement_amt().isNull()
					&& ls.getLs_settlement_amt().getValue().compareTo(
							ls.getLs_amt().getValue()) > 0) {
				isSettlementAmtValid = false;
				LOG
						.error("LS_ERROR_008 : Invalid License Settlement Amount. License Settlement Amount cannot be greater than the available License Amount.");
			} else if (!ls.getAdd_settlement_amt().isNull()
					&& ls.getAdd_settlement_amt().getValue().compareTo(
							ls.getAdditional_amt().getValue()) > 0) {
				isSettlementAmtValid = false;
				LOG
						.error("LS_ERROR_008 : Invalid Additional License Settlement Amount. Additional License Settlement Amount cannot be greater than the Additional Amount.");
			}

			if (!isSettlementAmtValid) {
				throw new GTPBusinessValidationException(
						"Invalid License Settlement Amount. Total License Settlement Amount cannot be greater than the Total License Amount and available Outstanding Amount.",
						"LS_ERROR_008");
			}
		} else {
			LOG
					.error("LS_ERROR_010 : Invalid Amount Value. Amount cannot be negative!");
			throw new GTPBusinessValidationException(
					"Invalid Amount Value. Amount cannot be negative!",
					"LS_ERROR_010");
		}
	}
	/**
	 * For tnxtype "01" a zero total throws LS_ERROR_012; under "03" a zero total is allowed. In
	 * both cases the license and total amounts must be zero or positive, otherwise LS_ERROR_010 is
	 * thrown.
	 */
	private void validateTotalAmount (License ls, String tnxType) throws GTPBusinessValidationException{
		if (ls.getTotal_amt().getValue().compareTo(BigDecimal.ZERO) == 0 && ("01").equals(tnxType)) {
			LOG
			.error("LS_ERROR_012 : Invalid Total License Amount. Total License Amount cannot be zero while initiation.");
	throw new GTPBusinessValidationException(
			"Invalid Total License Amount. Total License Amount cannot be zero while initiation.",
			"LS_ERROR_012");
		}
		else if (ls.getLs_amt().getValue().compareTo(
					BigDecimal.ZERO) >= 0
					&& ls.getTotal_amt().getValue().compareTo(BigDecimal.ZERO) >= 0) {
				// Both amounts are non-negative, so the caller goes on to the additional amount
				// rules.
				return;

		} else {
			LOG
			.error("LS_ERROR_010 : Invalid License/Total Amount Value. License/Total Amount cannot be negative!");
	throw new GTPBusinessValidationException(
			"Invalid License/Total Amount Value. License/Total Amount cannot be negative!",
			"LS_ERROR_010");
		}
		
		
	}

}
