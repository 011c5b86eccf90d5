/*
 * Validates an uploaded invoice payable transaction and picks its checks by transaction type code:
 * "01" gets the full set of reference, date, amount, currency, line item and payment term checks,
 * "63" (a finance request) gets eligibility and amount checks, and "85" (settlement) gets amount,
 * percentage and date checks. Most checks are protected methods that return a boolean or throw.
 * validate calls them in a fixed order and throws GTPBusinessValidationException with its own
 * IP_ERROR code at the first failure, so later checks are skipped. validateContext separately
 * matches the buyer against the calling user's company. No state is kept between calls beyond the
 * logger and the constants.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.ajax.actions.CheckCustReferenceAction;
import com.oblatro.portal.common.ajax.actions.CheckPoReferenceAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as a Turbine service. validate reaches every check through this, so a subclass can override
 * any protected check and change a single rule without touching the dispatch order.
 */
public class IPValidatorServiceImpl extends TurbineBaseService implements
		IPValidatorService {

	private final static Logger LOG = LoggerFactory.getLogger(IPValidatorServiceImpl.class);
	
	/**
	 * String.matches must cover the whole string, so "1.5" matches while "15", "1." and ".5" do
	 * not. The factor checks reject only values that match.
	 */
	protected static final String DECIMAL_CONSTANT 									= "\\d+\\.\\d+";
	protected static final String VAIDATION_FAILED_FOR_PROGRAM_COUNTER_PARTY_ASSOCIATION = "Vaidation failed for Program CounterParty Association";
	protected static final String VALIDATION_FAILED_FOR_INVOICE_REFERENCE = "Validation failed for Invoice Reference";
	/**
	 * Shared by the reference and association wrappers below: any GTPException raised during their
	 * lookups is logged with this text and rethrown as IP_ERROR_100.
	 */
	protected static final String TECHNICAL_ERROR = "Technical Error while processing";

	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {
		// A file that is not an InvoicePayableFile fails here with a ClassCastException before any
		// check runs.
		InvoicePayableFile ipFile = (InvoicePayableFile) file;
       
		// The type code is compared without regard to case. A code other than "01", "63" or "85"
		// returns with no checks run.
		if("01".equalsIgnoreCase(ipFile.getTnx_type_code().getValue())){
			// The check returns the reference lookup's boolean unchanged, so this step passes only
			// when CheckCustReferenceAction.isCustReferenceExists returns true for the reference,
			// product, buyer, seller and ref id.
			if (!validateCustRefBuyerSellerDetails(ipFile)) {
				LOG.error("Customer Reference already present for the Uploaded File");
				throw new GTPBusinessValidationException("Validation failed for Customer Reference", "IP_ERROR_001");
			}

			// Fails with IP_ERROR_002 when the due date is strictly before either the application
			// date or the issue date. Equal dates pass.
			if (!validateDueDate(ipFile)) {
				
			LOG.error("Due date has to be greater than the application date and the invoice date.");
				throw new GTPBusinessValidationException("Invalid Due Date.", "IP_ERROR_002");
			}

			//Validate the invoice reference.
			validateInvoiceRefBuyerSellerDetails(ipFile);
			
			//Check customer_counterparty assoication.
			validateCustCptyAsc(ipFile);
			
			// Runs before validateTotalNetAmount. A net amount that is zero or negative is
			// rejected here with IP_ERROR_008, whereas validateTotalNetAmount would skip it and
			// pass.
			if(!isValidNetAmt((InvoicePayableFile) file))
			{
				throw new GTPBusinessValidationException("GTPBusinessValidationException for Net Amount Entered in the Uploaded File", "IP_ERROR_008");
			}
			
			// Recomputes the net amount from total_amt, adjustments, taxes and freight, and
			// compares it to total_net_amt. See validateTotalNetAmount for a worked example.
			if(!validateTotalNetAmount(ipFile))
			{
				LOG.error("Total net Amount should be equal to");
				throw new GTPBusinessValidationException("Validation failed for Total Net Amount","IP_ERROR_005");
			} 
			 
			// Emptiness of both currency codes is checked before their equality, so an empty code
			// reports IP_ERROR_020 rather than IP_ERROR_007.
			if(!validateCurrency(ipFile))
			{
				LOG.error("Invalid Currency Found");
				throw new GTPBusinessValidationException("Validation for Currency Codes Failed","IP_ERROR_020");
			}
			
			if(!validateSameCurCodes(ipFile))
			{
				LOG.error("Total Currency Code and Total Net Currency code are not equal");
				throw new GTPBusinessValidationException("Validation for Currency Codes Failed","IP_ERROR_007");
			}
			
			// Runs five line item checks in order, each throwing its own code from IP_ERROR_009 to
			// IP_ERROR_013. The nb days and payment total checks run only if all five pass.
			validateLineItems(ipFile);

			if (!validateNbDays(ipFile)){
				LOG.error("Nb days should be the difference between due date and invoice date for code OTHR");
				throw new GTPBusinessValidationException("Validation for Nb Days Failed", "IP_ERROR_015");
			}

			if (!validateTotalPaymentAmount(ipFile))
			{
				LOG.error("Total payment amount should be equal to the invoice net amount");
				throw new GTPBusinessValidationException("Validation for Total Payment Amount Failed", "IP_ERROR_016");
			}
			
		} else if("63".equalsIgnoreCase(ipFile.getTnx_type_code().getValue())){
			LOG.info("Finance Request Event");
			
			// StringUtils.equalsIgnoreCase returns false for a null flag, so a missing flag is
			// treated as not eligible. "e" and "E" both pass.
			if (!StringUtils.equalsIgnoreCase(ipFile.getBaseLine().getEligibility_flag().getValue(), "E"))
			{
				String error = "Not Eligible to Request for Finance.";
				LOG.error(error);
				Object[] args = new Object[] { ipFile.getRef_id().getValue() };
				throw new GTPBusinessValidationException(error, "IP_ERROR_018",args);
			}
			BigDecimal finReqAmt= ipFile.getBaseLine().getFinance_requested_amt().getValue();
			BigDecimal finEligAmt = ipFile.getBaseLine().getInv_eligible_amt().getValue();
			// compareTo returns -1 only when eligible is less than requested. With eligible 500
			// and requested 600 the request is rejected. With both at 500 it passes.
			if(finEligAmt.compareTo(finReqAmt)==-1){
				String error = "Finance Requested Amount is greater than Finance Eligible Amount.";
				LOG.error(error);
				Object[] args = new Object[] { ipFile.getRef_id().getValue() };
				throw new GTPBusinessValidationException(error, "IP_ERROR_017",args);
			}
			
		}else if("85".equalsIgnoreCase(ipFile.getTnx_type_code().getValue())){
			LOG.info("Settle Invoice- Collection Event Started");
			// A null settlement amount would fail at compareTo with a NullPointerException, not
			// with a validation error.
			BigDecimal settlementAmt=ipFile.getBaseLine().getSettlement_amt().getValue();
			BigDecimal zero = BigDecimal.ZERO;
			// A zero or negative amount is rejected here. compareTo ignores scale, so 0.00 also counts as
			// zero.
			if(settlementAmt.compareTo(zero)<=0){
				String error = "Settlement Amount should be greater than Zero.";
				LOG.error(error);
				Object[] args = new Object[] { ipFile.getRef_id().getValue() };
				throw new GTPBusinessValidationException(error, "IP_ERROR_021",args);
			}
			
			//Validations for settlement percentage
			BigDecimal settlementPct=ipFile.getBaseLine().getSettlement_percentage().getValue();
			
				// Has the same rule as the amount: a percentage of 0 or below is rejected with
				// IP_ERROR_022, and any positive value passes, with no upper bound checked here.
				if(settlementPct.compareTo(zero)<=0){
					String error = "Settlement percentage should be greater than Zero.";
					LOG.error(error);
					Object[] args = new Object[] { ipFile.getRef_id().getValue() };
					throw new GTPBusinessValidationException(error, "IP_ERROR_022",args);
			}
			// Date checks run last, only after both amount checks have passed.
			validateInvoiceSettlementDate(ipFile);

			LOG.info("Settle Invoice- Collection Event Completed");
		}
	}

	/**
	 * This overload accepts every file and user without checking anything.
	 */
	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser)
			throws GTPException {
		// Do Nothing
		
	}

	@Override
	@SuppressWarnings("unchecked")
	public void validateContext(TransactionProductFile file, Map<String, Object> context)
			throws GTPBusinessValidationException {
		// Expects the caller to put a GTPUser under the key "user". A missing entry leaves erpUser
		// null, and the next line then throws a NullPointerException.
		GTPUser erpUser = (GTPUser) context.get("user");
		String userCompanyAbvName = erpUser.getCompany_abbv_name();
		InvoicePayableFile ipFile = (InvoicePayableFile) file;
		
		// The buyer abbreviation in the file must equal the user's company abbreviation exactly,
		// case included, or IP_ERROR_014 is thrown.
		if (!validateBuyerAbbvName(ipFile, userCompanyAbvName)){
			LOG.error("Invalid buyer abbv name");
			throw new GTPBusinessValidationException("Invalid buyer abbv name", "IP_ERROR_014");
		}
	}
	
	protected void validateInvoiceSettlementDate(InvoicePayableFile ipFile)
			throws GTPBusinessValidationException {
		LOG.info("function-validateInvoiceSettlementDate");
		Timestamp dueDate = ipFile.getBaseLine().getDue_date().getValue();
		Timestamp settlementDate = ipFile.getBaseLine().getSettlement_date().getValue();
		// before and after are strict, so a settlement on the invoice date or on the due date
		// passes. When the issue date or due date is null, that bound is not checked. The
		// settlement date itself must be set.
		Timestamp invoiceDate = ipFile.getBaseLine().getIss_date().getValue();

		// Settle Invoice date Validations
		if ((invoiceDate != null) && settlementDate.before(invoiceDate)) {
			LOG.error("Invoice Settlement has to be greater than or equal to the Invoice date.");
			throw new GTPBusinessValidationException("Invalid Settlement Date.", "IP_ERROR_023");
		}

		if ((dueDate != null) && settlementDate.after(dueDate)) {
			LOG.error("Invoice Settlement has to be less than or equal to the Invoice Due date.");
			throw new GTPBusinessValidationException("Invalid Settlement Date.", "IP_ERROR_024");
		}
	}

	/**
	 * Each helper stops at the first failing line item. An empty item list passes all five checks.
	 */
	protected void validateLineItems(InvoicePayableFile ipFile) throws GTPBusinessValidationException {
		
		if (!validateShipmentDate(ipFile))
		{
			LOG.error("Due date has to be greater than the last shipment date.");
			throw new GTPBusinessValidationException("Invalid line item last shipment date.", "IP_ERROR_009");
		}
		
		if (!validateTotalCurrency(ipFile))
		{
			LOG.error("Total currency must be equal to line item currency");
			throw new GTPBusinessValidationException("Invalid line item total currency", "IP_ERROR_010");
		}
		
		if (!validateQuantityFactorDataType(ipFile))
		{
			LOG.error("Quantity factor must be an integer");
			throw new GTPBusinessValidationException("Invalid quantity factor data type", "IP_ERROR_011");
		}
		
		if (!validatePriceFactorDataType(ipFile))
		{
			LOG.error("Price factor must be an integer");
			throw new GTPBusinessValidationException("Invalid price factor data type", "IP_ERROR_012");
		}
		
		if (!validateTotalAmount(ipFile))
		{
			LOG.error("Total amount must be equal to the amount of the line item/s");
			throw new GTPBusinessValidationException("Invalid Line Item Total Amount", "IP_ERROR_013");
		}
	}
	
	/**
	 * Passes whenever both codes are non-empty. The codes themselves are not looked up against any
	 * currency list here.
	 */
	protected boolean validateCurrency (InvoicePayableFile ipFile) {
		LOG.info("function-validateCurrency");

		String totalCurrencyCode = ipFile.getBaseLine().getTotal_cur_code().getStringValue();
		String totalNetCurrencyCode = ipFile.getBaseLine().getTotal_net_cur_code().getStringValue();
        
		if (totalCurrencyCode.isEmpty() || totalNetCurrencyCode.isEmpty()) {
		  LOG.error("function-validateCurrency, Currency Validation failed ,Either Total Currency Code or Total Net Currency Code is empty or invalid");
		  return false;
		} else {
		  LOG.info("function-validateCurrency, Currency Validation passed");
		  return true;
		}
	}
	
	/**
	 * Uses case-sensitive equals, so "usd" and "USD" fail here even though validateTotalCurrency
	 * compares without regard to case.
	 */
	protected boolean validateSameCurCodes (InvoicePayableFile ipFile) {

		LOG.info("function-validateSameCurCodes");
		     
		String totalCurrencyCode = ipFile.getBaseLine().getTotal_cur_code().getStringValue();
		String totalNetCurrencyCode = ipFile.getBaseLine().getTotal_net_cur_code().getStringValue();

		if (!totalCurrencyCode.equals(totalNetCurrencyCode)) {
	           LOG.error("function-validateSameCurCodes, Same Currency Validation failed");
	           return false;
	          } 
        else {
            LOG.info("function-validateSameCurCodes ,Currency Validation passed");
            return true; 
	          }
	}
	
	/**
	 * The result is the reference lookup's answer as is. validate rejects the file when this
	 * returns false.
	 */
	protected boolean validateCustRefBuyerSellerDetails(InvoicePayableFile ipFile) {
		LOG.info("function- validateCustRefBuyerSellerDetails");
		String custRef = ipFile.getBaseLine().getCust_ref_id().getValue();
		String buyerAbbvName = ipFile.getBaseLine().getBuyer_abbv_name().getValue();
		String sellerAbbvName = ipFile.getBaseLine().getSeller_abbv_name().getValue();
		String prodCode =ipFile.getProduct_code().getStringValue();
		String refID =ipFile.getBaseLine().getRef_id().getStringValue();
		return CheckCustReferenceAction.isCustReferenceExists(custRef, prodCode,buyerAbbvName,sellerAbbvName,refID);
	}
	
	/**
	 * Both comparisons use strict before, so a due date equal to the application or issue date is
	 * accepted. A null due date would throw a NullPointerException.
	 */
	protected boolean validateDueDate(InvoicePayableFile ipFile){
		LOG.info("function-validateDueDate");
		
		Timestamp dueDate = ipFile.getBaseLine().getDue_date().getValue();
		Timestamp applDate = ipFile.getBaseLine().getAppl_date().getValue();
		Timestamp invoiceDate = ipFile.getBaseLine().getIss_date().getValue();
		
		if (dueDate.before(applDate) || dueDate.before(invoiceDate)) {
			LOG.error("function-validateDueDate, Due Date Validation failed");
			return false;
		} else {
			return true;
		}
	}
	
	protected boolean validateShipmentDate(InvoicePayableFile ipFile) {
		LOG.info("function-validateLastShipmentDate");
		
		Timestamp dueDate = ipFile.getBaseLine().getDue_date().getValue();
		
		for (int i=0; i<ipFile.getListOfItems().size(); i++)
		{
			Timestamp lastShipmentDate = ipFile.getListOfItems().get(i).getLineItem().getLast_ship_date().getValue();
			// Items without a last shipment date are skipped. A due date on the same instant as a
			// shipment date passes, and only a due date strictly earlier fails.
			if (lastShipmentDate != null) {
					if (dueDate.before(lastShipmentDate))
					{
						LOG.error("function-validateLastShipmentDate, Last Shipment Date Validation failed");
						return false;
					}
			}
		}
		return true;
	}
	
	/**
	 * Returns false at the first item whose qty_factor has the form digits-dot-digits, e.g. "2.5".
	 * "2" passes, and so does any other text that does not match the pattern.
	 */
	protected boolean validateQuantityFactorDataType(InvoicePayableFile ipFile) {
		LOG.info("function-validateQuantityFactor");
		
		for (int i=0; i<ipFile.getListOfItems().size(); i++){
			String quantityFactor = ipFile.getListOfItems().get(i).getLineItem().qty_factor.getStringValue();
			if (quantityFactor.matches(DECIMAL_CONSTANT)) {
				LOG.error("function-validateQuantityFactor, Quantity Factor Data Type Validation failed");
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses the same rule as validateQuantityFactorDataType, applied to price_factor: "10.0" fails,
	 * while "10" passes.
	 */
	protected boolean validatePriceFactorDataType(InvoicePayableFile ipFile) {
		LOG.info("function-validatePriceFactor");
		
		for (int i=0; i<ipFile.getListOfItems().size(); i++){
			String priceFactor = ipFile.getListOfItems().get(i).getLineItem().price_factor.getStringValue();
			if (priceFactor.matches(DECIMAL_CONSTANT)) {
				LOG.error("function-validatePriceFactor, Price Factor Data Type Validation failed");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Each item's net and gross currency must both equal the baseline net currency, ignoring case.
	 * With baseline "EUR", an item with net "eur" and gross "USD" fails on its gross code.
	 */
	protected boolean validateTotalCurrency(InvoicePayableFile ipFile) {
		LOG.info("function-validateLineTotalCurrency");
		
		String baselineNetCurrency = ipFile.getBaseLine().getTotal_net_cur_code().getStringValue();
		
		for (int i=0; i<ipFile.getListOfItems().size(); i++)
		{
			String lineItemNetCurrencyString = ipFile.getListOfItems().get(i).getLineItem().total_net_cur_code.getStringValue();
			String lineItemCurrency = ipFile.getListOfItems().get(i).getLineItem().total_cur_code.getStringValue();
			if ((!baselineNetCurrency.equalsIgnoreCase(lineItemNetCurrencyString)) ||
				(!baselineNetCurrency.equalsIgnoreCase(lineItemCurrency)))
			{
				LOG.error("function-validateLineTotalCurrency, Line Item Total Currency Validation failed");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sums each item's total_net_amt and compares the sum with the baseline total_amt using
	 * compareTo, so scale is ignored. Items of 40.00 and 60 sum to 100.00, which equals a total of
	 * 100. An empty list sums to zero.
	 */
	protected boolean validateTotalAmount(InvoicePayableFile ipFile) {
		LOG.info("function-validateTotalAmount");
		
		BigDecimal totalAmt = ipFile.getBaseLine().total_amt.getValue();
		BigDecimal lineItemTotalAmt = BigDecimal.ZERO;
		BigDecimal totalLineItemAmt = BigDecimal.ZERO;
		for (int i=0; i<ipFile.getListOfItems().size(); i++)
		{
			lineItemTotalAmt = ipFile.getListOfItems().get(i).getLineItem().total_net_amt.getValue();
			totalLineItemAmt = totalLineItemAmt.add(lineItemTotalAmt);
		}
		if (totalAmt.compareTo(totalLineItemAmt) != 0)
		{
			LOG.error("function-validateTotalAmount, Line items total amount validation failed");
			return false;
		}
		return true;
	}
	
	protected boolean validateBuyerAbbvName(InvoicePayableFile ipFile, String userCompanyAbvName) {
		LOG.info("function-validateBuyer");
		
		String buyerAbvName = ipFile.getBaseLine().getBuyer_abbv_name().getStringValue();
		if (!userCompanyAbvName.equals(buyerAbvName))
		{
			LOG.error("function-validateBuyer, Buyer Abbv Name Validation Failed");
			return false;
		}
		return true;
	}
	
	/**
	 * Only "PRCT" and "AMNT" terms are checked. Any other type, including null, passes.
	 */
	protected boolean validateTotalPaymentAmount(InvoicePayableFile ipFile) {
		LOG.info("function-validatePaymentAmounts");

		BigDecimal totalNetAmt = ipFile.getBaseLine().getTotal_net_amt().getValue();
		// BigDecimal.valueOf(100.00) yields 100.0. Because the later compareTo ignores scale,
		// percentages of 60 and 40 sum to 100 and match.
		BigDecimal totalPct = BigDecimal.valueOf(100.00);

		String paymentTermsType = ipFile.getBaseLine().getPayment_terms_type().getValue();
		
		if ("PRCT".equals(paymentTermsType))
		{
			return validateTotalPaymentTermsPRCT (ipFile, totalPct);
		}
		else if ("AMNT".equals(paymentTermsType))
		{
			return validateTotalPaymentTermsAMNT (ipFile, totalNetAmt);
		}
		return true;
	}
	
	/**
	 * Here the second argument receives the 100 percent target from validateTotalPaymentAmount,
	 * not a net amount. Each term's pct is added. An empty list sums to 0 and fails.
	 */
	protected boolean validateTotalPaymentTermsPRCT (InvoicePayableFile ipFile, BigDecimal totalNetAmt)
	{
		BigDecimal paymentSum = BigDecimal.ZERO;
		
		Iterator<PaymentTerm> paymentIterator = ipFile.getListOfPayments().iterator();
		while (paymentIterator.hasNext())
		{
			PaymentTerm paymentTerms = paymentIterator.next();
			paymentSum = paymentSum.add(paymentTerms.getPct().getValue());
		}
		if (paymentSum.compareTo(totalNetAmt) != 0)
		{
			LOG.error("function-validatePaymentAmounts, Total Payment Terms Validation Failed");
			return false;
		}
		return true;
	}
	
	/**
	 * Sums each term's amt and requires the sum to equal the invoice's total_net_amt. With a net
	 * of 500.00, terms of 200 and 300 pass.
	 */
	protected boolean validateTotalPaymentTermsAMNT (InvoicePayableFile ipFile, BigDecimal totalNetAmt)
	{
		BigDecimal paymentSum = BigDecimal.ZERO;
		
		Iterator<PaymentTerm> paymentIterator = ipFile.getListOfPayments().iterator();
		while (paymentIterator.hasNext())
		{
			PaymentTerm paymentTerms = paymentIterator.next();
			paymentSum = paymentSum.add(paymentTerms.getAmt().getValue());
		}
		if (paymentSum.compareTo(totalNetAmt) != 0)
		{
			LOG.error("function-validatePaymentAmounts, Total Payment Terms Validation Failed");
			return false;		
		}
		return true;
	}
	
	/**Checks that OTHR payment terms carry the number of days between invoice date and due date.
	 * @param ipFile
	 * @return boolean
	 */
	protected boolean validateNbDays(InvoicePayableFile ipFile)
	{
		LOG.info("function-validateNbDays");
		Timestamp dueDate = ipFile.getBaseLine().getDue_date().getValue();
		Timestamp invoiceDate = ipFile.getBaseLine().getIss_date().getValue();
        long diff = dueDate.getTime()-invoiceDate.getTime();
        TimeZone zone = TimeZone.getDefault();
        diff += zone.getOffset(dueDate.getTime()) - zone.getOffset(invoiceDate.getTime());
        // The difference is taken in local clock time, so a daylight saving change does not
        // shorten it. Integer division truncates it to whole days. A due date 10 days
        // and 5 hours after the invoice date gives 10, and 9 days 23 hours gives 9.
        int days = (int)(diff / (1000 * 60 * 60 * 24));
		
		// Only terms that have nb_days set and the code "OTHR" are compared with the computed
		// days. Any other term is ignored, and an empty list passes.
		Iterator<PaymentTerm> paymentIterator = ipFile.getListOfPayments().iterator();
		while (paymentIterator.hasNext())
		{
			PaymentTerm paymentTerms = paymentIterator.next();
			if (!paymentTerms.getNb_days().isNull()) {
				// longValue drops any fraction, so an nb_days of 10.7 is compared as 10.
				long nbDays = paymentTerms.getNb_days().getValue().longValue();
				String paymentTermCode = paymentTerms.code.toString();
				if ("OTHR".equals(paymentTermCode)) {
					if (nbDays != days) {
						LOG.error("function-validateNbDays, Nb Days Validation Failed");
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Any exception from the reference lookup is wrapped in a GTPException. The caller turns that
	 * into IP_ERROR_100, while a false result becomes IP_ERROR_003.
	 */
	protected boolean validateInRefBuyerSellerDetails(InvoicePayableFile ipFile) throws GTPException{
		LOG.info("function-validateInRefBuyerSellerDetailsIssueDate");
		String inRef = ipFile.getBaseLine().getIssuer_ref_id().getValue();
		String buyerAbbvName = ipFile.getBaseLine().getBuyer_abbv_name().getValue();
		String sellerAbbvName = ipFile.getBaseLine().getSeller_abbv_name().getValue();
		String prodCode =ipFile.getProduct_code().getStringValue();
		String refID =ipFile.getBaseLine().getRef_id().getStringValue();
		Boolean isValid = true;
		
		try {
			isValid = CheckPoReferenceAction.isPoReferenceExists(inRef, prodCode, buyerAbbvName,sellerAbbvName,refID);
		} catch (Exception e) {
			LOG.error("LOGERR: Error in executing the query.", e);
			throw new GTPException("Exception Caught in GTPException()", e);
		} finally {
			LOG.info("function-validateInRefBuyerSellerDetailsIssueDate-END");
		}
		return isValid;
	}
	
	/**
	 * Builds a new ProgramCounterpartyFile on each call and returns its association check for this
	 * invoice.
	 */
	protected boolean validateProgramCustomerCounterpartyRelationship(InvoicePayableFile ipFile) throws GTPException{
		
		ProgramCounterpartyFile progCptyFile=new ProgramCounterpartyFile();
		 
		 return progCptyFile.validProgramAssc(ipFile);
	}
	
	 
	/**
	 * Skipped and passing when either total is null or the net amount is not positive. Example in
	 * a two-place currency: total 1000, a SUBS adjustment at rate 10, a tax at rate 5 and a
	 * freight amount of 10. The adjustment is 0.1 x 1000 = 100, giving 900. The tax is 0.05 x 900
	 * = 45. Adding 45 and 10 gives 955.00, which must equal total_net_amt.
	 */
	protected boolean validateTotalNetAmount(InvoicePayableFile ipFile)
	{
		LOG.info("function-validateTotalNetAmount");
		BigDecimal totalAmt = ipFile.getBaseLine().getTotal_amt().getValue();
		String totalCurCode = ipFile.getBaseLine().getTotal_cur_code().getValue();
		BigDecimal totalAdjustment = BigDecimal.ZERO;
	    BigDecimal totalTaxes = BigDecimal.ZERO;
	    BigDecimal totalFreightCharges = BigDecimal.ZERO;
	    BigDecimal rateValue = BigDecimal.ZERO;
	    BigDecimal rateAmount = BigDecimal.ZERO;
	    final BigDecimal ratePercent = new BigDecimal(100);
	    
		BigDecimal totalNetAmt = ipFile.getBaseLine().getTotal_net_amt().getValue();
		// Checks run only when total_amt is set and the net amount is present and above zero.
		if(totalAmt!=null && totalNetAmt!=null && (totalNetAmt.signum()>0))
		{
	   			   	
	    //Calculate Total Adjustments.
	    Iterator<Allowance> adjustmentIterator = ipFile.getListOfAdjustments().iterator();
	    // For each entry, a set amount is used before a rate, and only one of them counts. Entries
	    // whose direction is neither "SUBS" nor "ADDD" are ignored.
	    while(adjustmentIterator.hasNext()){
	    	Allowance adjustments =adjustmentIterator.next();
	    	if ("SUBS".equals(adjustments.direction.getStringValue())) {
	    		if(!(adjustments.getAmt().isNull()))
	    		{
	    			totalAdjustment = totalAdjustment.subtract(adjustments.getAmt().getValue());
	    		}
	    		else if(!(adjustments.getRate().isNull()))
	    		{
	    			// Adjustment rates are percentages of the original total_amt, because totalAmt
	    			// only changes after this loop. Dividing by 100 always gives an exact
	    			// quotient, so the unscaled divide cannot throw.
	    			rateValue = adjustments.getRate().getValue().divide(ratePercent);
	    			rateAmount = rateValue.multiply(totalAmt);
	    			totalAdjustment = totalAdjustment.subtract(rateAmount);
	    		}
	    	}
	    	else if("ADDD".equals(adjustments.direction.getStringValue())) {
	    		if(!(adjustments.getAmt().isNull()))
	    		{
	    			totalAdjustment = totalAdjustment.add(adjustments.getAmt().getValue());
	    		}
	    		else if(!(adjustments.getRate().isNull()))
	    		{
	    			rateValue = adjustments.getRate().getValue().divide(ratePercent);
	    			rateAmount = rateValue.multiply(totalAmt);
	    			totalAdjustment = totalAdjustment.add(rateAmount);
	    		}
	    	}
	    }
	    
	    //Adding their Adjustments to Total Amount.Totalamount = Totalamount + Totaladjustmnets
	    totalAmt=totalAmt.add(totalAdjustment);
	    
	    //Calculating Taxes.
	    Iterator<Allowance> taxIterator = ipFile.getListOfTaxes().iterator();
	    // Tax rates apply to the adjusted total: total_amt plus all adjustments, before taxes or
	    // freight are added.
	    while(taxIterator.hasNext()){
	    	Allowance taxes =taxIterator.next();
	    	if(!(taxes.getAmt().isNull()))
	    	{
	    		totalTaxes =totalTaxes.add(taxes.getAmt().getValue());
	    	}
	    	else if(!(taxes.getRate().isNull()))
	    	{
	    		rateValue = taxes.getRate().getValue().divide(ratePercent);
	    		rateAmount = rateValue.multiply(totalAmt);
	    		totalTaxes = totalTaxes.add(rateAmount);
	    	}
	    }
	    
	    //Calculating Freight Charges.
	    Iterator<Allowance> freightIterator = ipFile.getListOfFreightCharges().iterator();
	    // Freight rates also apply to the adjusted total without taxes, because taxes are added to
	    // totalAmt only after this loop.
	    while(freightIterator.hasNext()){
	    	Allowance freightCharges =freightIterator.next();
	    	if(!(freightCharges.getAmt().isNull()))
	    	{
	    		totalFreightCharges = totalFreightCharges.add(freightCharges.getAmt().getValue());
	    	}
	    	else if(!(freightCharges.getRate().isNull()))
	    	{
	    		rateValue = freightCharges.getRate().getValue().divide(ratePercent);
	    		rateAmount = rateValue.multiply(totalAmt);
	    		totalFreightCharges = totalFreightCharges.add(rateAmount);
	    	}
	    }
	    
	    //Adding [Taxes + Freight_Charges] to [Total Amount + Adj]
	    //Totalamount = Totalamount + Totaladjustments + Totaltaxes + FreightChages
	    totalAmt = totalAmt.add(totalTaxes);
	    // The scale comes from the currency's decimal places: 3, 0 or, by default, 2, with HALF_UP
	    // rounding. In a two-place currency, 955.005 rounds to 955.01, and in a zero-place one
	    // 955.5 rounds to 956.
	    if(DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE.contains(totalCurCode)){
	    	totalAmt=totalAmt.add(totalFreightCharges).setScale(3,RoundingMode.HALF_UP);
	    }
	    else if(DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO.contains(totalCurCode)){
	    	totalAmt=totalAmt.add(totalFreightCharges).setScale(0,RoundingMode.HALF_UP);
	    }
	    else
	    {
	    	totalAmt=totalAmt.add(totalFreightCharges).setScale(2,RoundingMode.HALF_UP);
	    }
	    // compareTo ignores scale, so a stated net of 955 matches a computed 955.00.
	    if (totalNetAmt.compareTo(totalAmt) != 0)
	    {
	    	LOG.error("function-validateTotalNetAmount, Total Net Amount Validation failed");
	    	return false;
	    }
	    return true;
	  }
	  return true;
	}
	
	/**
	 * A null net amount is treated as valid. Zero or any negative value fails, with the comparison
	 * made on the double value.
	 */
	protected boolean isValidNetAmt(InvoicePayableFile ipFile)
	{
		LOG.info("function-validateTotalNetAmount");
		boolean isValid = true;
		BigDecimal totalNetAmt = ipFile.getBaseLine().getTotal_net_amt().getValue();
		
		if((Objects.nonNull(totalNetAmt)) && (totalNetAmt.doubleValue() <= 0.0)){
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * A false association result becomes IP_ERROR_004. A GTPException raised during the check is
	 * logged and replaced by IP_ERROR_100, and its cause is not passed on to the new exception.
	 */
	protected void validateCustCptyAsc(InvoicePayableFile ipFile)
			throws GTPBusinessValidationException {
		try {
			if (!validateProgramCustomerCounterpartyRelationship(ipFile)) {
				LOG.error(VAIDATION_FAILED_FOR_PROGRAM_COUNTER_PARTY_ASSOCIATION);
				throw new GTPBusinessValidationException(VAIDATION_FAILED_FOR_PROGRAM_COUNTER_PARTY_ASSOCIATION,"IP_ERROR_004");
			}
		} catch (GTPException te) {
			LOG.error(TECHNICAL_ERROR, te);
			throw new GTPBusinessValidationException(TECHNICAL_ERROR, "IP_ERROR_100");
		}
	}
	
	//Validate the invoice reference.
	protected void validateInvoiceRefBuyerSellerDetails(InvoicePayableFile ipFile)
			throws GTPBusinessValidationException {
		// Maps the reference check as follows: false becomes IP_ERROR_003, and a GTPException from
		// the lookup becomes IP_ERROR_100.
		try {
			if (!validateInRefBuyerSellerDetails(ipFile)) {
				LOG.error("Invoice Reference already present for the Uploaded File");
				throw new GTPBusinessValidationException(VALIDATION_FAILED_FOR_INVOICE_REFERENCE, "IP_ERROR_003");
			}
			
		} catch (GTPException te) {
			LOG.error(TECHNICAL_ERROR, te);
			throw new GTPBusinessValidationException(TECHNICAL_ERROR, "IP_ERROR_100");
		}
	}
}
