/*
 * Runs business-rule checks on an export open account transaction. Each failure is recorded as an
 * error code in the file's error map, keyed by a screen section name, instead of being thrown.
 * validate(tnxFile, user) hands off to performBusinessValidation, which compares the issue,
 * application and expiry dates and then, unless the transaction type code is "38", runs the date,
 * shipment, line item, payment term, BIC and data set checks in a fixed order. Every check records
 * errors through setErrorValue, which appends codes per section and skips a code already present.
 * The shipment date helpers take a scope flag (null, "li" or "sh") that picks header, line item or
 * schedule error codes. Parse and lookup failures in performBusinessValidation are rethrown as
 * GTPBusinessValidationException, while validateExpiryDates, validateBPOExpiryDate and
 * validateShipmentDates only log them.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.util.MasterShipmentSchedule;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.ShipmentSchedule;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class implements the Validator service to validate the Export Open
 * Account processing data for business
 * 
 */
public class EAValidatorServiceImpl extends TurbineBaseService implements EAValidatorService {

	private static final Logger LOG = LoggerFactory.getLogger(EAValidatorServiceImpl.class);

	// The configuration object that holds the service parameters and runtime
	// data.
	static Configuration serviceConf = null;

	/**
	 * Returns early once the service is marked initialised, so the configuration lookup under the
	 * name EAValidatorService runs only until setInit(true) is reached. The result is kept in the
	 * static serviceConf, which is shared across instances of this class.
	 */
	@Override
	public void init() {
		if (getInit()) {
			return;
		}
		serviceConf = TurbineServices.getInstance().getConfiguration("EAValidatorService");

		setInit(true);
	}

	/**
	 * The body is empty, so callers of this overload get no checks at all. The rules in this class
	 * run only through the overload that takes a GTPUser, whose language selects the localized log
	 * messages.
	 */
	@Override
	public void validate(TransactionProductFile tnxFile) throws GTPBusinessValidationException {

	}

	/**
	 * Delegates to performBusinessValidation. Results are not returned; they are written into the
	 * file's error map, and only parse or lookup failures come back as an exception.
	 */
	@Override
	public void validate(TransactionProductFile tnxFile, GTPUser customerUser) throws GTPException {
		performBusinessValidation(tnxFile, customerUser);

	}

	/**
	 * From Interface -- Validate based on context
	 */
	@Override
	public void validateContext(TransactionProductFile tnxFile, Map<String, Object> context)
			throws GTPBusinessValidationException {
		
	}

	/**
	 * Validate the expiry date of Export bill based on Bank payment obligation
	 * date(s).
	 * 
	 */
	public void validateExpiryDates(ExportOpenAccountFile eaFile, Timestamp oaExpiryDt, String language) {

		// bpoExpiryDt holds each converted obligation expiry date in turn. expiryDate accumulates
		// the latest of them and stays null if no value converts to a date.
		Timestamp bpoExpiryDt;
		// Set when OA_ERROR_014 is raised, and used below to suppress the OA_ERROR_015 comparison.
		boolean validationFailed = false;
		Timestamp expiryDate = null;
		try {
			// The bank payment obligation text is wrapped in a Document root so that several
			// PmtOblgtn fragments can be parsed as one well-formed XML document. Every XpryDt text
			// value under them is then collected by XPath.
			final StringBuilder paymentObligation = new StringBuilder(
					"<Document>");
			paymentObligation.append(eaFile.getBank_payment_obligation()
					.getText().getStringValue());
			paymentObligation.append("</Document>");

			final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			final Document document = docBuilder.parse(new InputSource(
					new StringReader(paymentObligation.toString())));
			final List datesList = Utils
					.extractListofXmlTagValueFromXPath(document,
							"//PmtOblgtn/XpryDt/text()");

			// The missing account expiry check sits inside this loop, so OA_ERROR_014 is raised
			// only when at least one obligation expiry date was found. With no XpryDt values,
			// nothing is recorded.
			for (int i = 0; i < datesList.size(); i++) {

				// Each pass logs again while oaExpiryDt is null, but setErrorValue keeps
				// OA_ERROR_014 only once in the section.
				if (oaExpiryDt == null) {
					setErrorValue("XSL_HEADER_GENERAL_DETAILS",
							"OA_ERROR_014", eaFile);
					validationFailed = true;
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_014"));
				}
				// A value that converts to null leaves the running maximum unchanged. Conversion
				// failures surface as the exceptions caught at the end of the method.
				bpoExpiryDt = Utils.transformToTMADateInISO((String) datesList.get(i));
				// Keeps the later date. For example, obligation dates of day 10, day 25 and day 18
				// make expiryDate day 10, then day 25, and it stays day 25.
				if (bpoExpiryDt != null && expiryDate != null) {
					expiryDate = expiryDate.compareTo(bpoExpiryDt) > 0 ? expiryDate
							: bpoExpiryDt;
				} else {
					expiryDate = bpoExpiryDt != null ? bpoExpiryDt
							: expiryDate;
				}
			}
			// OA_ERROR_015 is skipped once OA_ERROR_014 was raised. Otherwise the account expiry
			// must not fall strictly before the latest obligation expiry, so equal dates pass.
			if (!validationFailed) {
				if (expiryDate != null && oaExpiryDt != null
						&& oaExpiryDt.compareTo(expiryDate) < 0) {
					setErrorValue("XSL_HEADER_GENERAL_DETAILS",
							"OA_ERROR_015", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_015"));
				}

			}
		} catch (final IllegalArgumentException pe) {
			// Parse and conversion failures are only logged. The caller goes on with its remaining
			// validations, and no error code is recorded for this check.
			LOG.error("Exception Caught in validateExpiryDates()", pe);
		} catch (final ParserConfigurationException e) {
			LOG.error("Exception Caught in validateExpiryDates()", e);
		} catch (final SAXException e) {
			LOG.error("Exception Caught in validateExpiryDates()", e);
		} catch (final IOException e) {
			LOG.error("Exception Caught in validateExpiryDates()", e);
		} catch (final GTPException e) {
			LOG.error("Exception Caught in validateExpiryDates()", e);
		}
	}

	/**
	 * Validate Last Match Date with Issue Date Application Date and Export
	 * Expiry Date Last Match Date<br>
	 * 1. Should be greater Than or Euqal to Issue Date<br>
	 * 2. Should be greater Than or Euqal to Application Date<br>
	 * 3. Should be Less Than or Equal to Export Bill Expiry Date<br>
	 * 4. Should be Less Than or Equal to the latest Bank Payment Obligation
	 * Expiry Date<br>
	 */
	public void validateLastMatchDate(ExportOpenAccountFile eaFile, Timestamp eaExpiryDt,
			String language) {
		// Each of the four checks below is skipped when either date it compares is null. All of
		// them use strict comparisons, so equal dates always pass.
		final Timestamp lastMatchDt = eaFile.getBaseLine().getLast_match_date()
				.getValue();
		final Timestamp issueDate = eaFile.getBaseLine().getIss_date()
				.getValue();
		final Timestamp appliDate = eaFile.getBaseLine().getAppl_date()
				.getValue();

		// The latest bank payment obligation expiry date as returned by FSCMUtils; a null value
		// skips the fourth check.
		final Timestamp maxBPOExpDate = FSCMUtils.getMaxBPOExpiryDate(eaFile);

		// OA_ERROR_023 is recorded when the last match date is after the account expiry date
		// passed in by the caller.
		if (lastMatchDt != null && eaExpiryDt != null
				&& lastMatchDt.compareTo(eaExpiryDt) > 0) {
			setErrorValue(
					"XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD",
					"OA_ERROR_023", eaFile);
			LOG.error(Localization.getGTPString(language, "OA_ERROR_023"));
		}
		// OA_ERROR_024 is recorded when the last match date is before the baseline issue date.
		if (lastMatchDt != null && issueDate != null
				&& lastMatchDt.compareTo(issueDate) < 0) {
			setErrorValue(
					"XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD",
					"OA_ERROR_024", eaFile);
			LOG.error(Localization.getGTPString(language, "OA_ERROR_024"));
		}
		// OA_ERROR_025 is recorded when the last match date is before the baseline application
		// date.
		if (lastMatchDt != null && appliDate != null
				&& lastMatchDt.compareTo(appliDate) < 0) {
			setErrorValue(
					"XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD",
					"OA_ERROR_025", eaFile);
			LOG.error(Localization.getGTPString(language, "OA_ERROR_025"));
		}
		// OA_ERROR_026 is recorded when the latest obligation expiry date falls before the last
		// match date.
		if (maxBPOExpDate != null && lastMatchDt != null
				&& maxBPOExpDate.compareTo(lastMatchDt) < 0) {
			setErrorValue(
					"XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD",
					"OA_ERROR_026", eaFile);
			LOG.error(Localization.getGTPString(language, "OA_ERROR_026"));
		}
	}

	/**
	 * Validate the Latest Shipment Date & Earliest Shipment Date with Issue
	 * Date, Application Date and Last Match Date, compare the two dates with
	 * each other, and validate the shipment dates at line item level against
	 * the header dates and the expiry dates.
	 */
	public void validateShipmentDates(ExportOpenAccountFile eaFile,
			String partialShipment, Timestamp oaExpiryDt, String language) {
		try {
			// A null scope flag makes the shared date helpers choose the header-level error codes.
			String scopeFlag = null;
			final Timestamp latestShipDate = eaFile.getBaseLine()
					.getLast_ship_date().getValue();
			final Timestamp earlierShipDate = eaFile.getBaseLine()
					.getEarliest_ship_date().getValue();

			// The header latest and earliest ship dates are each checked against the last match,
			// issue and application dates before being compared with each other. The line item and
			// schedule dates are then checked against the header dates and the expiry dates.
			validateLastShipmentDates(eaFile, latestShipDate, language,
					scopeFlag);
			validateEarlyShipmentDates(eaFile, earlierShipDate, language,
					scopeFlag);
			compareShipmentDates(language, latestShipDate, earlierShipDate, eaFile);
			
			
			/*******Shipment dates occurances in line item**/
			validateShipmentDateOccurance(latestShipDate, earlierShipDate, oaExpiryDt, eaFile, language);
			
	

		} catch (final GTPException e) {
			// A GTPException from schedule processing is only logged, so performBusinessValidation
			// continues with the partial shipment and later checks.
			LOG.error("Exception Caught in validateShipmentDates()", e);
		}
	}


	
	/**
	 * Validation for Commercial data set - To validate Seller Bank SWIFT BIC
	 * Code must be matched by one of the Provide Commercial Data Set<br>
	 */
	public void validationforCommercialDataSet(final String sellerBankBicCode,
			final List submitterBIC, final String language, final ExportOpenAccountFile eaFile ) {

		// Nothing is compared when the seller bank BIC is empty or no submitter BIC was found.
		// Each submitter BIC is compared case-insensitively with the seller bank BIC, and every
		// mismatch records OA_ERROR_009 once. For example, submitters A and B with seller bank B
		// record the error; submitters B and b do not.
		LOG.info("Start validationforCommercialDataSet");
		if (!(StringUtils.isEmpty(sellerBankBicCode))
				&& !(submitterBIC.isEmpty())) {
			for (int i = 0; i < submitterBIC.size(); i++) {
				if (!sellerBankBicCode.equalsIgnoreCase(submitterBIC.get(i)
						.toString())) {
					setErrorValue(
							"XSL_PURCHASE_ORDER_COMMERCIAL_DATASET_DETAILS",
							"OA_ERROR_009", eaFile);
					LOG.error(Localization
							.getGTPString(language, "OA_ERROR_009"));
				}
			}
		}
		LOG.info("End validationforCommercialDataSet");
	}

	/**
	 * Validation for Partial Shipment and Line Items <br>
	 */
	public void validationForPartialShipment(final ExportOpenAccountFile eaFile,
			final String partialShipment, final String language) {

		final List listLineItems = eaFile.getListOfItems();

		boolean isValidLineItemIncoRoutingFreight = false;
		boolean isValidLineItemTaxAdjustment = false;

		// With partial shipment N, every line item must carry no incoterms, routing summaries,
		// freight charges, taxes or adjustments. The first offending item records OA_ERROR_010 and
		// stops the scan.
		if ((!StringUtils.isEmpty(partialShipment))
				&& ("N".equalsIgnoreCase(partialShipment))) {

			final Iterator itr = listLineItems.iterator();

			while (itr.hasNext()) {
				final LineItemFile lnItemFile = (LineItemFile) itr.next();
				isValidLineItemIncoRoutingFreight = lnItemFile
						.getListOfIncoTerms().isEmpty()
						&& lnItemFile.getListOfRoutingSummaries().isEmpty()
						&& lnItemFile.getListOfFreightCharges().isEmpty();
				isValidLineItemTaxAdjustment = lnItemFile.getListOfTaxes()
						.isEmpty()
						&& lnItemFile.getListOfAdjustments().isEmpty();
				if (!isValidLineItemIncoRoutingFreight
						|| !isValidLineItemTaxAdjustment) {

					setErrorValue("XSL_HEADER_LINE_ITEMS",
							"OA_ERROR_010", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_010"));
					break;

				}
			}
		} else {
			// With partial shipment Y, a line item carrying any of those lists is rejected only
			// when the header also carries at least one of them. Any value other than N or Y,
			// including empty, runs no check.
			if ((!StringUtils.isEmpty(partialShipment))
					&& ("Y".equalsIgnoreCase(partialShipment))) {

				boolean isValidOAIncoRoutingFreight = false;
				boolean isValidOATaxAdjustment = false;
				boolean isValid = true;
				boolean hasShipment = false;
				boolean hasIncoterm = false;
				boolean hasRoutingSummary = false;
				int lineItemShipCount = 0;
				int lineItemIncoCount = 0;
				int lineItemRoutingSummaryCount = 0;

				// These two flags are true only when all five header lists are empty. Whenever
				// both are true, line items may carry these lists freely.
				isValidOAIncoRoutingFreight = eaFile.getListOfIncoTerms()
						.isEmpty()
						&& eaFile.getListOfRoutingSummaries().isEmpty()
						&& eaFile.getListOfFreightCharges().isEmpty();
				isValidOATaxAdjustment = eaFile.getListOfTaxes().isEmpty()
						&& eaFile.getListOfAdjustments().isEmpty();

				final Iterator itr = listLineItems.iterator();

				while (itr.hasNext()) {
					final LineItemFile lnItemFile = (LineItemFile) itr.next();

					final boolean isIncoTermEmpty = lnItemFile
							.getListOfIncoTerms().isEmpty();
					final boolean isRoutingSummaryEmpty = lnItemFile
							.getListOfRoutingSummaries().isEmpty();

					isValidLineItemIncoRoutingFreight = isIncoTermEmpty
							&& isRoutingSummaryEmpty
							&& lnItemFile.getListOfFreightCharges().isEmpty();
					isValidLineItemTaxAdjustment = lnItemFile.getListOfTaxes()
							.isEmpty()
							&& lnItemFile.getListOfAdjustments().isEmpty();

					// OA_ERROR_035 requires both the current line item and the header to carry at
					// least one of the lists. The first such item stops the loop, and isValid then
					// suppresses the three count checks below.
					if (!(isValidLineItemIncoRoutingFreight && isValidLineItemTaxAdjustment)
							&& !(isValidOAIncoRoutingFreight && isValidOATaxAdjustment)) {
						setErrorValue("XSL_HEADER_LINE_ITEMS",
								"OA_ERROR_035", eaFile);
						LOG.error(Localization.getGTPString(language,
								"OA_ERROR_035"));
						isValid = false;
						break;
					}

					// An item counts as having shipment data when it has any shipment schedule or
					// either line item ship date.
					hasShipment = !lnItemFile.getListOfShipmentSchedules()
							.isEmpty()
							|| lnItemFile.getLineItem()
									.getEarliest_ship_date().getValue() != null
							|| lnItemFile.getLineItem().getLast_ship_date()
									.getValue() != null;
					lineItemShipCount = hasShipment ? lineItemShipCount + 1
							: lineItemShipCount;
					hasIncoterm = !isIncoTermEmpty;
					lineItemIncoCount = hasIncoterm ? lineItemIncoCount + 1
							: lineItemIncoCount;
					hasRoutingSummary = !isRoutingSummaryEmpty;
					lineItemRoutingSummaryCount = hasRoutingSummary ? lineItemRoutingSummaryCount + 1
							: lineItemRoutingSummaryCount;
				}

				// Shipment data, incoterms and routing summaries must each appear on all line
				// items or on none. For example, with 3 items of which 2 have incoterms,
				// lineItemIncoCount is 2, which is neither 0 nor 3, so OA_ERROR_036 is set. An
				// empty item list leaves every count at 0 and passes.
				if (isValid && lineItemShipCount != 0
						&& lineItemShipCount != listLineItems.size()) {
					setErrorValue("XSL_HEADER_LINE_ITEMS",
							"OA_ERROR_022", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_022"));
				}
				if (isValid && lineItemIncoCount != 0
						&& lineItemIncoCount != listLineItems.size()) {
					setErrorValue("XSL_HEADER_LINE_ITEMS",
							"OA_ERROR_036", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_036"));
				}
				if (isValid && lineItemRoutingSummaryCount != 0
						&& lineItemRoutingSummaryCount != listLineItems.size()) {
					setErrorValue("XSL_HEADER_LINE_ITEMS",
							"OA_ERROR_037", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_037"));
				}
			}
		}
	}

	/**
	 * Multi Models Validation for Transshipment <br>
	 * If Transshipment is not allowed (N), the route summaries at header and
	 * line item level must not carry a Taking in Charge or a Place of Final
	 * Destination.
	 */
	public void validationForTransShipment(final ExportOpenAccountFile eoaFile, final String transShipment,
			final String language) {

		// Only the value N, in any case, triggers the checks; empty, Y or other values skip them.
		if ((!StringUtils.isEmpty(transShipment))
				&& ("N".equalsIgnoreCase(transShipment))) {

			List multiModalRoutngSummList = eoaFile.getListOfRoutingSummaries();
			Iterator itr = multiModalRoutngSummList.iterator();
			while (itr.hasNext()) {
				final RoutingSummaryFile routngSumm = (RoutingSummaryFile) itr
						.next();
				// A header routing summary fails when the string form of its taking-in-charge or
				// place-of-final-destination field is non-empty. Repeated failures still leave
				// OA_ERROR_018 once in the shipment details section.
				if ((!StringUtils.isEmpty(routngSumm.getRoutingSummary()
						.getTaking_in_charge().toString()))
						|| (!StringUtils.isEmpty(routngSumm
								.getRoutingSummary().getPlace_of_final_destination().toString()))) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS",
							"OA_ERROR_018", eoaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_018"));
				}
			}

			// Line item routing summaries go through the same test, but they record OA_ERROR_033
			// under the line items section instead.
			final List lineItems = eoaFile.getListOfItems();
			final Iterator itrLineItems = lineItems.iterator();
			while (itrLineItems.hasNext()) {
				final LineItemFile lineItemFile = (LineItemFile) itrLineItems
						.next();
				multiModalRoutngSummList = lineItemFile
						.getListOfRoutingSummaries();
				final Iterator itr1 = multiModalRoutngSummList.iterator();
				while (itr1.hasNext()) {
					final RoutingSummaryFile routngSumm = (RoutingSummaryFile) itr1
							.next();
					if ((!StringUtils.isEmpty(routngSumm.getRoutingSummary()
							.getTaking_in_charge().toString()))
							|| (!StringUtils.isEmpty(routngSumm
									.getRoutingSummary().getPlace_of_final_destination().toString()))) {
						setErrorValue("XSL_HEADER_LINE_ITEMS",
								"OA_ERROR_033", eoaFile);
						LOG.error(Localization.getGTPString(language,
								"OA_ERROR_033"));
					}
				}
			}
		}
	}

	/**
	 * Records OA_ERROR_032 when the latest date is strictly before the earliest; a null on either
	 * side skips the check, and equal dates pass. Header, line item and schedule callers all share
	 * this one code.
	 */
	private void compareShipmentDates(String language, Timestamp latestShipDate, Timestamp earlierShipDate,
			ExportOpenAccountFile eaFile) {
		if (latestShipDate != null && earlierShipDate != null
				&& latestShipDate.compareTo(earlierShipDate) < 0) {
			setErrorValue("XSL_HEADER_SHIPMENT_DETAILS",
					"OA_ERROR_032", eaFile);
			LOG.error(Localization.getGTPString(language, "OA_ERROR_032"));
		}
	}
	
	/**
	 * Returns the latest non-null of three timestamps, or null when all are null. For example,
	 * (null, day 12, day 9) gives day 12 after the first step, which then stays day 12 against day
	 * 9.
	 */
	private Timestamp getGreatestDates(Timestamp earlyShipDate,
			Timestamp lastShipDate, Timestamp tempDate) {

		Timestamp greatestShipDate = null;
		
		if(earlyShipDate!=null && lastShipDate !=null) {
			greatestShipDate = earlyShipDate.compareTo(lastShipDate) > 0 ? earlyShipDate : lastShipDate;
		} else {
			// When only one of the first two dates is set, that one is taken. When both are null,
			// the result stays null until tempDate is considered.
			greatestShipDate = earlyShipDate == null ? (lastShipDate == null ? greatestShipDate : lastShipDate) : earlyShipDate;
		}
			
		if(greatestShipDate != null && tempDate != null) {
			greatestShipDate =  greatestShipDate.compareTo(tempDate) > 0 ? greatestShipDate : tempDate;
		} else {
			greatestShipDate = greatestShipDate == null ? (tempDate == null ? greatestShipDate : tempDate) : greatestShipDate;
		}
		return greatestShipDate;
	
	}
	
	/**
	 * Validates each shipment schedule's dates with scope "sh" and compares them with each other.
	 * tempDate is reassigned for every schedule that has a date, so the value returned is the
	 * later date of the last such schedule. It is null for an empty set or for schedules without
	 * dates.
	 */
	private Timestamp getMaxShipmentDate(ExportOpenAccountFile eaFile, BulkDataSet listShipmentSchedules,
			String language) throws GTPException {
		Timestamp earlySubShipDate = null;
		Timestamp lastSubShipDate = null;
		Timestamp tempDate = null;

		String scopeFlag = null;

		final Iterator it = listShipmentSchedules.iterator();
		while (it.hasNext()) {
			// Each element of the bulk set is cast to ShipmentSchedule and wrapped before its two
			// dates are read.
			final MasterShipmentSchedule schedule = new MasterShipmentSchedule(
					(ShipmentSchedule) it.next());
			lastSubShipDate = schedule.getSchedule_latest_ship_date()
					.getValue();

			earlySubShipDate = schedule.getSchedule_earliest_ship_date()
					.getValue();

			// The "sh" scope makes the helpers use the schedule codes OA_ERROR_046 to
			// OA_ERROR_051.
			scopeFlag = "sh";

			validateLastShipmentDates(eaFile, lastSubShipDate, language,
					scopeFlag);
			validateEarlyShipmentDates(eaFile, earlySubShipDate, language,
					scopeFlag);

			compareShipmentDates(language, lastSubShipDate, earlySubShipDate, eaFile);

			// Takes the later of the schedule's two dates, or the one that is non-null. When both
			// are null, the previous schedule's value is kept.
			if (lastSubShipDate != null && earlySubShipDate != null) {
				tempDate = lastSubShipDate.compareTo(earlySubShipDate) > 0 ? lastSubShipDate
						: earlySubShipDate;
			} else {
				tempDate = lastSubShipDate == null ? (earlySubShipDate == null ? tempDate
						: earlySubShipDate)
						: lastSubShipDate;
			}

		}

		return tempDate;
	}
	

	/**
	 * Performs all the business validations
	 * 
	 * @param tnxFile
	 * @param user
	 * @throws GTPException
	 */
	private void performBusinessValidation(final TransactionProductFile tnxFile, GTPUser user)
			throws GTPException {
		
		// The cast expects an ExportOpenAccountFile; any other TransactionProductFile fails with
		// ClassCastException before any check runs.
		final ExportOpenAccountFile eaFile = (ExportOpenAccountFile) tnxFile;
		// The user's language is used only to localize the logged error messages. The recorded
		// codes are language-independent.
		final String language = user.getLanguage();
		String sellerBankBicCode = "";
		Timestamp eaExpiryDt = null;
		Timestamp eaIssueDt = null;
		Timestamp applnDt = null;
		try {

			sellerBankBicCode = eaFile.getBaseLine().getSeller_bank_bic()
					.getStringValue();
			boolean isCloseTnx = false;
			// A transaction type code of "38" sets isCloseTnx. That flag skips the two expiry
			// comparisons below and the whole later block of validations, so only the issue versus
			// application check runs for it.
			if ("38".equalsIgnoreCase(eaFile
					.getExportOpenAccount().getTnx_type_code()
					.getValue())) {
				isCloseTnx = true;
			}
			// eaIssueDt is read from the baseline, while eaExpiryDt and applnDt are read from the
			// export open account record.
			eaIssueDt = eaFile.getBaseLine().getIss_date().getValue();
			eaExpiryDt = eaFile.getExportOpenAccount().getExp_date()
					.getValue();
			applnDt = eaFile.getExportOpenAccount().getAppl_date()
					.getValue();
			// OA_ERROR_016 is recorded when the application date is after the issue date; the same
			// day passes.
			if (applnDt != null && eaIssueDt != null
					&& applnDt.compareTo(eaIssueDt) > 0) {
				setErrorValue("XSL_HEADER_GENERAL_DETAILS",
						"OA_ERROR_016", eaFile);
				LOG.error(Localization.getGTPString(language,
						"OA_ERROR_016"));
			}

			// The application date must be strictly before the expiry date; equal dates raise
			// OA_ERROR_017.
			if (!isCloseTnx && applnDt != null && eaExpiryDt != null
					&& applnDt.compareTo(eaExpiryDt) >= 0) {
				setErrorValue("XSL_HEADER_GENERAL_DETAILS",
						"OA_ERROR_017", eaFile);
				LOG.error(Localization.getGTPString(language,
						"OA_ERROR_017"));
			}

			// The issue date must be strictly before the expiry date; equal dates raise
			// OA_ERROR_013.
			if (!isCloseTnx && eaIssueDt != null && eaExpiryDt != null
					&& eaIssueDt.compareTo(eaExpiryDt) >= 0) {
				setErrorValue("XSL_HEADER_GENERAL_DETAILS",
						"OA_ERROR_013", eaFile);
				LOG.error(Localization.getGTPString(language,
						"OA_ERROR_013"));
			}
			// Each check writes into the same error map, and none returns early because of an
			// earlier failure. All of them therefore run and contribute codes, unless an exception
			// ends the method.
			if (!isCloseTnx) {

				validateLastMatchDate(eaFile, eaExpiryDt, language);

				validateExpiryDates(eaFile, eaExpiryDt, language);

				// The partial shipment flag read here with getStringValue is passed on.
				// validatePartialShipmentAndTransShipmentDetails reads the same field again with
				// getValue.
				String partialShipment = eaFile.getBaseLine().getPart_ship()
						.getStringValue();

				validateShipmentDates(eaFile, partialShipment, eaExpiryDt,
						language);
				validationForPartialShipment(eaFile, partialShipment, language);

				this.validateUniqueLineItemNumber(eaFile, language);
				
				this.validatePaymentTermAmountPercentage(eaFile, language);
				
				this.validatePartialShipmentAndTransShipmentDetails(eaFile, language);
				
				this.validateBicExistence(eaFile, language);
				this.validateBPOExpiryDate(eaFile,eaIssueDt, language);
				
				// The transshipment flag feeds only validationForTransShipment. The combined flag
				// check above reads it on its own.
				final String transShipment = eaFile.getBaseLine()
						.getTran_ship().getStringValue();
				validationForTransShipment(eaFile, transShipment, language);

				final String text = eaFile.getCommercial_dataset()
						.getText().getStringValue();

				// A separate factory is configured for the commercial data set; the obligation
				// text is parsed elsewhere with a default factory.
				final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// External entities and DTDs are not resolved for the submitted data set
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				docBuilderFactory.setExpandEntityReferences(false);
				DocumentBuilder docBuilder = null;

				docBuilder = docBuilderFactory.newDocumentBuilder();
				// An empty or null commercial data set text skips the submitter BIC comparison.
				// Otherwise the trimmed text is parsed, and every Submitr BIC under
				// ComrclDataSetReqrd is collected.
				if (!StringUtils.isEmpty(text)) {
					final Document narrativeDocument = docBuilder
							.parse(new InputSource(new StringReader(text
									.trim())));
					final List submitterBIC = Utils
							.extractListofXmlTagValueFromXPath(
									narrativeDocument,
									"//ComrclDataSetReqrd/Submitr/BIC/text()");
					validationforCommercialDataSet(sellerBankBicCode,
							submitterBIC, language,eaFile);
				}
			}
		} catch (final IOException e) {
			// Any parser, I/O or GTPException failure ends validation. It is logged and rethrown
			// wrapped in GTPBusinessValidationException with an empty second argument, and checks
			// after the failing step do not run.
			LOG.error("Exception Caught in performBusinessValidations()", e);
			throw new GTPBusinessValidationException(
					"Exception Caught in performBusinessValidations()", "", e);
		} catch (final SAXException e) {
			LOG.error("Exception Caught in performBusinessValidations()", e);
			throw new GTPBusinessValidationException(
					"Exception Caught in performBusinessValidations()", "", e);
		} catch (final ParserConfigurationException e) {
			LOG.error("Exception Caught in performBusinessValidations()", e);
			throw new GTPBusinessValidationException(
					"Exception Caught in performBusinessValidations()", "", e);
		} catch (final GTPException e) {
			LOG.error("Exception Caught in performBusinessValidations()", e);
			throw new GTPBusinessValidationException(
					"Exception Caught in performBusinessValidations()", "", e);
		}
	}

	/**
	 * This method sets the error value for Business validation
	 * 
	 * @param headerSection
	 * @param errorCode
	 * @param eaFile
	 */
	private void setErrorValue(String headerSection, String errorCode,
			ExportOpenAccountFile eaFile) {

		// The error map holds one colon-separated string of codes per section. A code is appended
		// only when indexOf does not find it in that string, so repeated calls are idempotent. For
		// example, a section holding OA_ERROR_013 that receives OA_ERROR_017 becomes
		// OA_ERROR_013:OA_ERROR_017.
		String errorCodesForSection = eaFile.getErrorMap().get(headerSection);
		if (errorCodesForSection == null
				|| errorCodesForSection.indexOf(errorCode) == -1) {
			eaFile.getErrorMap().put(
					headerSection,
					eaFile.getErrorMap().get(headerSection) != null ? eaFile
							.getErrorMap().get(headerSection)
							+ ":" + errorCode : errorCode);
		}
	}
	/**
	 * Records OA_ERROR_086 when any bank payment obligation expiry date falls strictly before the
	 * issue date. The first such date records the code and returns, so later dates are not
	 * examined.
	 */
	private void validateBPOExpiryDate(ExportOpenAccountFile eaFile, Timestamp eaIssueDt,
			String language) {
		
		List<String> datesList = new ArrayList<String>();

		try {
			// The obligation text is wrapped in a Document root, as in validateExpiryDates, so
			// that several PmtOblgtn fragments parse as one document.
			final StringBuilder paymentObligation = new StringBuilder(
					"<Document>");
			paymentObligation.append(eaFile.getBank_payment_obligation()
					.getText().getStringValue());
			paymentObligation.append("</Document>");

			final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			final Document document = docBuilder.parse(new InputSource(
					new StringReader(paymentObligation.toString())));
			datesList = Utils
					.extractListofXmlTagValueFromXPath(document,
							"//PmtOblgtn/XpryDt/text()");

		
			// When eaIssueDt is null or a date converts to null, the comparison is skipped for
			// that value and nothing is flagged.
			for (int i = 0; i < datesList.size(); i++) {
				Timestamp bpoExpiryDt = Utils.transformToTMADateInISO(datesList.get(i));
				if (eaIssueDt != null && bpoExpiryDt != null && bpoExpiryDt.compareTo(eaIssueDt) < 0) {
					setErrorValue("XSL_HEADER_BPO_DETAILS",
							"OA_ERROR_086", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_086"));
					return;
				}
			}
		} catch (GTPException e) {
			// Failures are only logged, so the remaining validations in performBusinessValidation
			// still run.
			LOG.error("Exception Caught in validateBPOExpiryDate()", e);
		} catch (final IllegalArgumentException pe) {
			LOG.error("Exception Caught in validateBPOExpiryDate()", pe);
		} catch (final ParserConfigurationException e) {
			LOG.error("Exception Caught in validateBPOExpiryDate()", e);
		} catch (final SAXException e) {
			LOG.error("Exception Caught in validateBPOExpiryDate()", e);
		} catch (final IOException e) {
			LOG.error("Exception Caught in validateBPOExpiryDate()", e);
		} 
	}
	
	
	/**
	 * Checks one earliest ship date against the baseline last match, issue and application dates;
	 * each check fails when the reference date is strictly later. The scope flag only selects the
	 * code: null gives 034, 030 and 031; "li" gives 040, 041 and 042; any other non-null value,
	 * such as "sh", gives 046, 047 and 048. A null ship date skips all checks.
	 */
	private void validateEarlyShipmentDates(ExportOpenAccountFile eaFile, Timestamp earlierShipDate, String language,
			String scopeFlag) {
		if (earlierShipDate != null) {
			final Timestamp lastMatchDt = eaFile.getBaseLine().getLast_match_date().getValue();
			final Timestamp issueDate = eaFile.getBaseLine().getIss_date().getValue();
			final Timestamp appliDate = eaFile.getBaseLine().getAppl_date().getValue();

			// Last match date problems are filed under the narrative documents section, while the
			// issue and application date checks below use the shipment details section.
			if (lastMatchDt != null && lastMatchDt.compareTo(earlierShipDate) > 0) {
				if (scopeFlag == null) {
					setErrorValue("XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD", "OA_ERROR_034",
							eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_034"));
				} else if (scopeFlag != null && "li".equals(scopeFlag)) {
					setErrorValue("XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD", "OA_ERROR_040",
							eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_040"));
				} else {
					setErrorValue("XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD", "OA_ERROR_046",
							eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_046"));
				}
			}

			if (issueDate != null && issueDate.compareTo(earlierShipDate) > 0) {
				if (scopeFlag == null) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_030", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_030"));
				} else if (scopeFlag != null && "li".equals(scopeFlag)) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_041", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_041"));
				} else {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_047", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_047"));
				}
			}

			if (appliDate != null && appliDate.compareTo(earlierShipDate) > 0) {
				if (scopeFlag == null) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_031", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_031"));
				} else if (scopeFlag != null && "li".equals(scopeFlag)) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_042", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_042"));
				} else {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_048", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_048"));
				}
			}

		}
	}
	
	/**
	 * Mirrors validateEarlyShipmentDates for a latest ship date. A null scope gives 027, 028 and
	 * 029; "li" gives 043, 044 and 045; other scopes give 049, 050 and 051. Each check fails when
	 * the reference date is strictly later than the ship date.
	 */
	private void validateLastShipmentDates(ExportOpenAccountFile eaFile, Timestamp lastShipDate, String language,
			String scopeFlag) {
		if (lastShipDate != null) {
			final Timestamp lastMatchDt = eaFile.getBaseLine().getLast_match_date().getValue();
			final Timestamp issueDate = eaFile.getBaseLine().getIss_date().getValue();
			final Timestamp appliDate = eaFile.getBaseLine().getAppl_date().getValue();

			if (lastMatchDt != null && lastMatchDt.compareTo(lastShipDate) > 0) {
				if (scopeFlag == null) {
					setErrorValue("XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD", "OA_ERROR_027",
							eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_027"));
				} else if (scopeFlag != null && "li".equals(scopeFlag)) {
					setErrorValue("XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD", "OA_ERROR_043",
							eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_043"));
				} else {
					setErrorValue("XSL_HEADER_NARRATIVE_DETAILS_DOCS_REQD", "OA_ERROR_049",
							eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_049"));
				}
			}

			if (issueDate != null && issueDate.compareTo(lastShipDate) > 0) {
				if (scopeFlag == null) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_028", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_028"));
				} else if (scopeFlag != null && "li".equals(scopeFlag)) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_044", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_044"));
				} else {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_050", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_050"));
				}
			}

			if (appliDate != null && appliDate.compareTo(lastShipDate) > 0) {
				if (scopeFlag == null) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_029", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_029"));
				} else if (scopeFlag != null && "li".equals(scopeFlag)) {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_045", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_045"));
				} else {
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_051", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_051"));
				}
			}

		}

	}
	
	
	/**
	 * Validates the shipment details against the Partial Shipment and
	 * Transhipment flags. <br>
	 * 
	 * Partial Shipment Allowed (Y) and Transhipment Allowed (Y): line item
	 * shipment dates are not allowed when header shipment dates are present <br>
	 * 
	 * Partial Shipment Not Allowed (N) and Transhipment Allowed (Y): line item
	 * shipment dates and shipment schedules are not allowed <br>
	 * 
	 * Partial Shipment Not Allowed (N) and Transhipment Not Allowed (N): line
	 * item shipment dates and more than one route summary are not allowed <br>
	 * 
	 * Partial Shipment Allowed (Y) and Transhipment Not Allowed (N): header
	 * shipment dates together with more than one route summary are not
	 * allowed; line items with shipment dates and no header shipment dates
	 * must not have more than one shipment schedule or route summary <br>
	 * 
	 * @param eaFile
	 *            - Export Open Account File object
	 * @param language
	 *            - Language
	 */
	private void validatePartialShipmentAndTransShipmentDetails(
			final ExportOpenAccountFile eaFile, final String language) {
		// Both flags are read with getValue and compared case-insensitively. Any pair other than
		// the four Y/N combinations, including empty values, runs no check.
		LOG.info("Start validatePartialShipmentAndTransShipmentDetails ");
		final String ioPartialShipment = eaFile.getBaseLine().getPart_ship()
				.getValue();
		final String ioTransShipment = eaFile.getBaseLine().getTran_ship()
				.getValue();
		final List lineItems = eaFile.getListOfItems();
		Iterator<LineItemFile> ite;
		if ("Y".equalsIgnoreCase(ioPartialShipment)
				&& "Y".equalsIgnoreCase(ioTransShipment)) {
			/** If header Date present */
			if (eaFile.getBaseLine().getEarliest_ship_date().getValue() != null
					|| eaFile.getBaseLine().getLast_ship_date().getValue() != null) {
				// Each line item with either ship date adds OA_ERROR_021.
				// validateShipmentDateOccurance uses the same code, and the map keeps it once.
				ite = lineItems.iterator();
				while (ite.hasNext()) {
					final LineItemFile ltFile = ite.next();
					/** If line item date(s) present */
					if (ltFile.getLineItem().getLast_ship_date().getValue() != null
							|| ltFile.getLineItem().getEarliest_ship_date()
							.getValue() != null) {
						setErrorValue("XSL_HEADER_LINE_ITEMS",
								"OA_ERROR_021", eaFile);
						LOG.error(Localization.getGTPString(language,
								"OA_ERROR_021"));
					}
				}
			}

		} else if ("N".equalsIgnoreCase(ioPartialShipment)
				&& "Y".equalsIgnoreCase(ioTransShipment)) {
			
			// With partial N and transshipment Y, any line item ship date or any shipment schedule
			// on an item records OA_ERROR_061.
			ite = lineItems.iterator();
			while (ite.hasNext()) {
				final LineItemFile ltFile = ite.next();
				
				if (ltFile.getLineItem().getLast_ship_date().getValue() != null
						|| ltFile.getLineItem().getEarliest_ship_date()
						.getValue() != null || 
						ltFile.getListOfShipmentSchedules().size() > 0) {
					setErrorValue("XSL_HEADER_LINE_ITEMS",
							"OA_ERROR_061", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_061"));
				}
			}
		
				
			
		} else if ("N".equalsIgnoreCase(ioPartialShipment)
				&& "N".equalsIgnoreCase(ioTransShipment)) {
			/***
			 * To check if any shipment dates are present at Line Item Level or
			 * more than one Routing summery present.
			 */
			ite = lineItems.iterator();
			while (ite.hasNext()) {
				final LineItemFile ltFile = ite.next();
				// Both halves of this condition test the same two dates. An item is therefore
				// flagged as soon as either of its ship dates is set.
				if ((ltFile.getLineItem().getEarliest_ship_date().getValue() != null || ltFile
						.getLineItem().getLast_ship_date().getValue() != null)
						&& (ltFile.getLineItem().getLast_ship_date().getValue() != null || ltFile
								.getLineItem().getEarliest_ship_date()
								.getValue() != null)) {
					setErrorValue("XSL_HEADER_LINE_ITEMS",
							"OA_ERROR_056", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_056"));
				}
				/** If more than one route summery is present */
				if (eaFile.getListOfRoutingSummaries().size() > 1) {

					// The header routing summary count is tested inside the item loop.
					// OA_ERROR_060 therefore needs at least one line item to be reached, and it is
					// still kept only once.
					setErrorValue("XSL_HEADER_SHIPMENT_DETAILS",
							"OA_ERROR_060", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_060"));
				}
			}
		} else if ("Y".equalsIgnoreCase(ioPartialShipment)
				&& "N".equalsIgnoreCase(ioTransShipment)) {
			/***
			 * To check if shipment dates are present at header level while
			 * more than one Routing summery is present.
			 */
			ite = lineItems.iterator();
			while (ite.hasNext()) {
				final LineItemFile ltFile = ite.next();

				// Java's && binds tighter than ||, so the condition reads as follows: the header
				// earliest date is set, or the header latest date is set and the item has neither
				// ship date, and in both cases there is more than one header routing summary. For
				// example, a header earliest date with two summaries flags OA_ERROR_057 whatever
				// the item's dates.
				if ((eaFile.getBaseLine().getEarliest_ship_date().getValue() != null || eaFile
						.getBaseLine().getLast_ship_date().getValue() != null
						&& ltFile.getLineItem().getEarliest_ship_date()
								.getValue() == null && ltFile.getLineItem()
								.getLast_ship_date().getValue() == null)
						&& eaFile.getListOfRoutingSummaries().size() > 1) {

					setErrorValue("XSL_HEADER_LINE_ITEMS",
							"OA_ERROR_057", eaFile);
					LOG.error(Localization.getGTPString(language,
							"OA_ERROR_057"));
				}

				/**
				 * If shipment dates are not present at header level but present
				 * in the line item, along with more than one shipment schedule
				 * or route summery
				 */
				if (eaFile.getBaseLine().getEarliest_ship_date().getValue() == null
						&& eaFile.getBaseLine().getLast_ship_date().getValue() == null
						&& (ltFile.getLineItem().getEarliest_ship_date()
								.getValue() != null || ltFile.getLineItem()
								.getLast_ship_date().getValue() != null)) {

					// Reached only when both header ship dates are null and the item has a ship
					// date. More than one item schedule records 058, and more than one item
					// routing summary records 059.
					if (ltFile.getListOfShipmentSchedules().size() > 1) {
						setErrorValue("XSL_HEADER_LINE_ITEMS",
								"OA_ERROR_058", eaFile);
						LOG.error(Localization.getGTPString(language,
								"OA_ERROR_058"));
					}

					if (ltFile.getListOfRoutingSummaries().size() > 1) {

						setErrorValue("XSL_HEADER_LINE_ITEMS",
								"OA_ERROR_059", eaFile);
						LOG.error(Localization.getGTPString(language,
								"OA_ERROR_059"));
					}
				}

			}
		}
		LOG.info("End validatePartialShipmentAndTransShipmentDetails");
	}

	/**
	 * To check that the filed Payment Term Amt or Payment Term Pct is populated
	 * with a value less than or equal to 0 then error. The sum of the field
	 * Payment Term Amt and the product of the sum of the field Payment Term Pct
	 * by the Total Net Amt/100 shall be equal to Total Net Amt
	 * 
	 * @param eaFile
	 *            - Export Account File object
	 * 
	 * @param language
	 *            - the language
	 */
	private void validatePaymentTermAmountPercentage(
			final ExportOpenAccountFile eaFile, final String language) {
		// Builds the total implied by the payment terms and compares it with the baseline total
		// net amount. compareTo ignores scale, so 100 and 100.00 count as equal.
		LOG.info("Start validatePaymentTermAmountPercentage");
		BigDecimal sum = BigDecimal.ZERO;
		final Iterator ite = eaFile.getListOfPayments().iterator();
		while (ite.hasNext()) {
			final PaymentTerm paymentTerm = (PaymentTerm) ite.next();

			// A term whose amount or percentage is zero or negative records OA_ERROR_054. Such a
			// term adds nothing to the sum.
			if (((paymentTerm.getAmt().getValue() != null && paymentTerm
					.getAmt().getValue().compareTo(BigDecimal.ZERO) <= 0) || (paymentTerm
					.getPct().getValue() != null && paymentTerm.getPct()
					.getValue().compareTo(BigDecimal.ZERO) <= 0))) {
				setErrorValue("XSL_HEADER_PAYMENTS_TERM",
						"OA_ERROR_054", eaFile);
				LOG.error(Localization.getGTPString(language,
						"OA_ERROR_054"));
			} else {
				// A term with a percentage contributes pct × total net amount × 0.01, and any
				// amount it carries is ignored; otherwise its amount is added. For example, a
				// total of 1000 with terms of 30% and amount 700 gives 300 + 700 = 1000, which
				// passes.
				if (paymentTerm.getPct().getValue() != null
						&& paymentTerm.getPct().getValue()
								.compareTo(BigDecimal.ZERO) >= 0) {
					sum = sum.add(paymentTerm.getPct()
							.getValue()
							.multiply(
									eaFile.getBaseLine()
											.getTotal_net_amt()
											.getValue())
							.multiply(new BigDecimal("0.01")));
				} else {

					sum = sum.add(paymentTerm.getAmt().getValue());
				}
			}

		}

		// With no payment terms, sum stays zero, so any non-zero total net amount records
		// OA_ERROR_055.
		if ((sum.compareTo(eaFile.getBaseLine()
				.getTotal_net_amt().getValue())) != 0) {
			setErrorValue("XSL_HEADER_PAYMENTS_TERM",
					"OA_ERROR_055", eaFile);
			LOG.error(Localization.getGTPString(language,
					"OA_ERROR_055"));
		}
		LOG.info("End validatePaymentTermAmountPercentage");
	}

	
	private boolean validateShipmentDateOccurance(
			 Timestamp latestShipDate,
			 Timestamp earlierShipDate, Timestamp oaExpiryDt, ExportOpenAccountFile eaFile, String language) throws GTPException {
		
		final List lineItems = eaFile.getListOfItems();
		
		boolean valid = true;
		 Timestamp greatestShipDt = null;
		 // The "li" scope makes the shared helpers record the line item codes OA_ERROR_040 to
		 // OA_ERROR_045.
		 String scopeFlag = "li";
		 // Collects one greatest date per line item plus the header dates, so that the overall
		 // latest shipment date can be taken with Collections.max.
		 List greatestShipDateList = new ArrayList();
		 
		 final Iterator<LineItemFile> ite = lineItems.iterator();
		 while (ite.hasNext()){ //checking if at header level and line item level both shipment dates exist
				final LineItemFile tnx = ite.next();
				final Timestamp lineItemEarlyShipDate = tnx.getLineItem().getEarliest_ship_date().getValue();
				final Timestamp lineItemLastShipmentDate = tnx.getLineItem().getLast_ship_date().getValue();
				
				// Each line item's own dates are checked against the baseline dates and compared
				// with each other before the conflict checks run.
				validateEarlyShipmentDates(eaFile, lineItemEarlyShipDate, language, scopeFlag);
				validateLastShipmentDates(eaFile, lineItemLastShipmentDate, language, scopeFlag);
				compareShipmentDates(language, lineItemLastShipmentDate, lineItemEarlyShipDate, eaFile);
				
				 // Each of the three conflict checks stops the loop at the first line item that
				 // fails. Items after it are neither validated nor added to the list: item dates
				 // with header dates (021), item dates with item schedules (020), and header dates
				 // with item schedules (021).
				 if ((lineItemEarlyShipDate != null || lineItemLastShipmentDate != null) &&
						 (latestShipDate != null || earlierShipDate != null) ) {
					valid = false;
					setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_021", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_021"));
					break;
				 }if ((lineItemEarlyShipDate != null || lineItemLastShipmentDate != null) && !tnx.getListOfShipmentSchedules().isEmpty()) {
					valid = false;
					setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_020", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_020"));
					break;
				 } if ((latestShipDate != null || earlierShipDate != null) && !tnx.getListOfShipmentSchedules().isEmpty() ) {
					valid = false;
					setErrorValue("XSL_HEADER_LINE_ITEMS", "OA_ERROR_021", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_021"));
					break;
				 } 
				 
				 
				 /***Shipment schedules within same line item*/
				 
				 Timestamp maxShipmentDate = null;
				 // Validates this item's schedules with scope "sh". When no schedule yields a
				 // date, it falls back to the later of the item's own two dates.
				 maxShipmentDate = getMaxShipmentDate(eaFile, tnx.getListOfShipmentSchedules(), language);
				 
				 maxShipmentDate = (maxShipmentDate == null) ? getGreatestDates(lineItemEarlyShipDate, lineItemLastShipmentDate, null): maxShipmentDate;
				 
				if(maxShipmentDate != null) {
					greatestShipDateList.add(maxShipmentDate);
				} 
		 
		 
		 } 
		 // Header dates are added after the loop, so they take part even when a conflict check
		 // broke out early.
		 if (earlierShipDate != null) {
			 greatestShipDateList.add(earlierShipDate);
		 }
		 if (latestShipDate != null) {
			 greatestShipDateList.add(latestShipDate);
		 }
		 
			// Timestamp's natural ordering picks the latest date. When the list is empty,
			// greatestShipDt stays null and both expiry checks are skipped.
			if (!greatestShipDateList.isEmpty()) {
				greatestShipDt = (Timestamp) Collections
						.max(greatestShipDateList);
			}

			/**
			 * The maximum expiry date from the Bank Payment Obligation records
			 * must be greater than or Equal to the greatest of the shipment
			 * dates at header level, at line item level and in the shipment
			 * schedules.
			 */

			final Timestamp maxBPOExpDate = FSCMUtils.getMaxBPOExpiryDate(eaFile);
			// OA_ERROR_038 is recorded when the latest obligation expiry date is strictly before
			// the greatest shipment date.
			if(maxBPOExpDate!= null && 
					greatestShipDt != null && 
					maxBPOExpDate.compareTo(greatestShipDt) < 0){			
				LOG.error(Localization.getGTPString(language, "OA_ERROR_038"));
				setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_038", eaFile);

			}
			
			
			/**
			 * The later of the maximum Bank Payment Obligation expiry date and
			 * the Export Open Account expiry date must be greater than or Equal
			 * to the greatest shipment date.
			 */
	
			Timestamp expiryDate = maxBPOExpDate == null ? (oaExpiryDt == null ? null : oaExpiryDt) : 
				(oaExpiryDt == null ? maxBPOExpDate : (maxBPOExpDate
						.compareTo(oaExpiryDt)) > 0 ? maxBPOExpDate
						: oaExpiryDt);

			// expiryDate is the later of maxBPOExpDate and oaExpiryDt, or whichever is non-null.
			// For example, an obligation maximum of day 15 and an account expiry of day 20 give
			// day 20, so a greatest ship date of day 18 passes 039 but fails 038.
			if(expiryDate!= null && 
					greatestShipDt != null && 
					expiryDate.compareTo(greatestShipDt) < 0){				
				LOG.error(Localization.getGTPString(language, "OA_ERROR_039"));
				setErrorValue("XSL_HEADER_SHIPMENT_DETAILS", "OA_ERROR_039", eaFile);

			}
		
		
			
		// False only when one of the three conflict checks stopped the loop. The expiry date
		// checks do not change it.
		return valid;
		
	}
	
	/**
	 * Runs only when the configured product list contains "EA" and the argument-free
	 * FSCMUtils.checkBankDataExistence() returns true. Each blank BIC field is skipped, and a
	 * non-blank one that fails the lookup records its own code. The XML data sets are checked
	 * through FSCMUtils.validateBic with an XPath to their submitter or agent BICs.
	 */
	protected void validateBicExistence(ExportOpenAccountFile eaFile, String language) throws GTPException {
		if (DefaultResourceProvider.OPENACCOUNT_BIC_AVAILABILITY_CHECK_PRODUCTS
				.contains("EA")) {
			if (FSCMUtils.checkBankDataExistence()) {
				String bicInContext = eaFile.getBaseLine().getSeller_bank_bic().getStringValue();
				if (StringUtils.isNotBlank(bicInContext) && !FSCMUtils.checkBankDataExistence(bicInContext)) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_073", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_073"));
				}
				
				bicInContext = eaFile.getBaseLine().getSeller_bank_bic().getStringValue();
				if (StringUtils.isNotBlank(bicInContext) && !FSCMUtils.checkBankDataExistence(bicInContext)) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_073", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_073"));
				}
				
				bicInContext = eaFile.getExportOpenAccount().getBuyer_submitting_bank_bic().getStringValue();
				if (StringUtils.isNotBlank(bicInContext) && !FSCMUtils.checkBankDataExistence(bicInContext)) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_074", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_074"));
				}
				
				bicInContext = eaFile.getExportOpenAccount().getSeller_submitting_bank_bic().getStringValue();
				if (StringUtils.isNotBlank(bicInContext) && !FSCMUtils.checkBankDataExistence(bicInContext)) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_075", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_075"));
				}
				
				bicInContext = eaFile.getExportOpenAccount().getFin_inst_bic().getStringValue();
				if (StringUtils.isNotBlank(bicInContext) && !FSCMUtils.checkBankDataExistence(bicInContext)) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_076", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_076"));
				}
				
				// The data set checks record a code whenever validateBic returns false for the
				// text and XPath given. Codes 077 to 081 each map to one data set.
				String text = eaFile.getCommercial_dataset().getText().getStringValue();
				if (!FSCMUtils.validateBic(text, "//ComrclDataSetReqrd/Submitr/BIC/text()")) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_077", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_077"));
				}
				
				text = eaFile.getTransport_dataset().getText().getStringValue();
				if (!FSCMUtils.validateBic(text, "//TrnsprtDataSetReqrd/Submitr/BIC/text()")) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_078", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_078"));
				}
				
				text = eaFile.getInsurance_dataset().getText().getStringValue();
				if (!FSCMUtils.validateBic(text, "//InsrncDataSetReqrd/Submitr/BIC/text()")) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_079", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_079"));
				}
				
				text = eaFile.getCertificate_dataset().getText().getStringValue();
				if (!FSCMUtils.validateBic(text, "//CertDataSetReqrd/Submitr/BIC/text()")) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_080", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_080"));
				}
				
				text = eaFile.getOther_certificate_dataset().getText().getStringValue();
				if (!FSCMUtils.validateBic(text, "//OthrCertDataSetReqrd/Submitr/BIC/text()")) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_081", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_081"));
				}
				
				// Contacts are exported to XML with contacts and contact elements, so the same
				// XPath-based check can read each contact's bic.
				text = eaFile.getListOfContacts().toExportedXML("contacts", "contact");
				if (!FSCMUtils.validateBic(text, "//contact/bic/text()")) {
					setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_082", eaFile);
					LOG.error(Localization.getGTPString(language, "OA_ERROR_082"));
				}
				
				text = eaFile.getBank_payment_obligation().getText().getStringValue();
				// The three obligation checks run only when the obligation text is not blank: the
				// obligor check (083), the recipient bank BIC (084) and the creditor agent BIC
				// (085).
				if ( StringUtils.isNotBlank(text)) {
					if (!FSCMUtils.validateBPOObligor(text)) {
						setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_083", eaFile);
						LOG.error(Localization.getGTPString(language, "OA_ERROR_083"));
					}
					
					if (!FSCMUtils.validateBic(text, "//PmtOblgtn/RcptBk/BIC/text()")) {
						setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_084", eaFile);
						LOG.error(Localization.getGTPString(language, "OA_ERROR_084"));
					}
					
					if (!FSCMUtils.validateBic(text, "//PmtOblgtn/SttlmTerms/CdtrAgt/BIC/text()")) {
						setErrorValue("XSL_HEADER_INVALID_BIC", "OA_ERROR_085", eaFile);
						LOG.error(Localization.getGTPString(language, "OA_ERROR_085"));
					}
				}
			}
		}

	}

	protected void validateUniqueLineItemNumber(ExportOpenAccountFile eaFile, String language) {
		LOG.info("Validate Unique Line Item in EA Line Items : START");
		// Line item numbers are tracked as strings in a HashSet, and add returns false for a
		// repeat. For example, numbers 1, 2, 1 record OA_ERROR_065 at the third item.
		Set<String> lineItemNumberSet = new HashSet<>();
		final Iterator ite = eaFile.getListOfItems().iterator();
		while (ite.hasNext()) {
			final LineItemFile lineItem = (LineItemFile) ite.next();
			// A null line item number records OA_ERROR_064. Its value still goes through the
			// duplicate check below.
			if (lineItem.getLineItem().getLine_item_number().isNull()) {
				setErrorValue("XSL_HEADER_LINE_ITEMS",
						"OA_ERROR_064", eaFile);
				LOG.error(Localization.getGTPString(language,
						"OA_ERROR_064"));
			}
			
			if (!lineItemNumberSet.add(lineItem.getLineItem().getLine_item_number().getValue())) {
				setErrorValue("XSL_HEADER_LINE_ITEMS",
						"OA_ERROR_065", eaFile);
				LOG.error(Localization.getGTPString(language,
						"OA_ERROR_065"));
			}
		}
		LOG.info("Validate Unique Line Item in EA Line Items : END");
	}
}
