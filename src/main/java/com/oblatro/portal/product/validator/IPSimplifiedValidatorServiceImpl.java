/*
 * Validates an uploaded invoice payable file, and which checks run depends on its transaction type
 * code. For code "01", validate runs a fixed chain of checks: customer reference, due date,
 * invoice reference, program counterparty association, net amount, total net amount and currency
 * codes. For the same code, validateContext checks that the uploading user's company is the buyer
 * or seller and may upload for the program. For code "63", validate checks finance eligibility;
 * for code "85", validateContext checks settlement amount, percentage and date. The first failing
 * check is logged and thrown as a GTPBusinessValidationException with its own IP_ERROR code, so
 * later checks do not run.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.ajax.actions.CheckCustReferenceAction;
import com.oblatro.portal.common.ajax.actions.CheckPoReferenceAction;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadInvoiceUtils;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IPSimplifiedValidatorServiceImpl extends TurbineBaseService implements IPSimplifiedValidatorService{

	private static final Logger LOG = LoggerFactory.getLogger(IPSimplifiedValidatorServiceImpl.class);

	private static final String VAIDATION_FAILED_FOR_PROGRAM_COUNTER_PARTY_ASSOCIATION = "Vaidation failed for Program CounterParty Association";

	private static final String VAIDATION_FAILED_USER_ROLE_FOR_PROGRAM = "Vaidation failed - for user not allowed to upload for this program";
	
	private static final String VALIDATION_FAILED_FOR_INVOICE_REFERENCE = "Validation failed for Invoice Reference";
	
	private static final String TECHNICAL_ERROR = "Technical Error while processing";


	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {

		// The cast throws ClassCastException for any other TransactionProductFile subtype.
		InvoicePayableFile ipFile = (InvoicePayableFile) file;
		
		if("01".equalsIgnoreCase(ipFile.getTnx_type_code().getValue())) {
			

			// The check order sets which code is reported: a file failing several checks reports
			// only the first, for example IP_ERROR_001 before IP_ERROR_002.
			if (!validateCustRefBuyerSellerDetails(ipFile)) {
				LOG.error("Customer Reference already present for the Uploaded File");
				throw new GTPBusinessValidationException(
						"Validation failed for Customer Reference","IP_ERROR_001");
			}
			
			if (!validateDueDate(ipFile)) {
				LOG.error("Due date has to be greater than the application date and the invoice date.");
				throw new GTPBusinessValidationException(
						"Invalid Due Date.", "IP_ERROR_002");
			}
			
			// Throws by itself, with IP_ERROR_003 for a failed reference check or IP_ERROR_100
			// when the lookup fails.
			validateInvoiceRefBuyerSellerDetails(ipFile);

			
			// Throws by itself, with IP_ERROR_004 or, on a lookup failure, IP_ERROR_100.
			validateCustCptyAsc(ipFile);

			// Only a non-null net amount at or below zero fails here; a null net amount passes and
			// is caught by validateTotalNetAmount as IP_ERROR_005.
			if (!isValidNetAmt((InvoicePayableFile) file)) {
				throw new GTPBusinessValidationException(
						"GTPBusinessValidationException for Net Amount Entered in the Uploaded File",
						"IP_ERROR_008");
			}

			if (!validateTotalNetAmount(ipFile)){
				LOG.error("Total net Amount should be equal to" );
				throw new GTPBusinessValidationException(
						"Validation failed for Total Net Amount","IP_ERROR_005");
			}
			// Runs before validateSameCurCodes, so two empty codes report IP_ERROR_020 rather than
			// IP_ERROR_007.
			if (!validateCurrency(ipFile)){
				LOG.error("Invalid Currency Found" );
				throw new GTPBusinessValidationException(
						"Validation for Currency Codes Failed","IP_ERROR_020");
			}
			if (!validateSameCurCodes(ipFile)){
				LOG.error("Total Currency Code and Total Net Currency code are not equal" );
				throw new GTPBusinessValidationException(
						"Validation for Currency Codes Failed","IP_ERROR_007");
			}
			
		}//Finance Request Event
		else if("63".equalsIgnoreCase(ipFile.getTnx_type_code().getValue())){
			
			LOG.info("Finance Request Event");
			String error;
			Object[] args;
			// StringUtils.equalsIgnoreCase is null-safe, so a missing flag fails like any value
			// other than "E"; the reference id is passed as the message argument.
			if(!StringUtils.equalsIgnoreCase(ipFile.getBaseLine().getEligibility_flag().getValue(), "E")){
				error = "Not Eligible to Request for Finance.";
    			LOG.error(error);  			
    			args = new Object[] {ipFile.getRef_id().getValue()};
    			throw new GTPBusinessValidationException(error, "IP_ERROR_018", args);
			}	
			BigDecimal finReqAmt = ipFile.getBaseLine().getFinance_requested_amt().getValue();
			BigDecimal finEligAmt = ipFile.getBaseLine().getInv_eligible_amt().getValue();
			// Fails only when the eligible amount is strictly less: eligible 1000 with requested
			// 1000 passes, requested 1000.01 gives IP_ERROR_017.
			if(finEligAmt.compareTo(finReqAmt) == -1){
    			error = "Finance Requested Amount is greater than Finance Eligible Amount.";
    			LOG.error(error);  			
    			args = new Object[] {ipFile.getRef_id().getValue()};
    			throw new GTPBusinessValidationException(error, "IP_ERROR_017", args);
			}				
			   
		}
	}

	/**
	 * Does nothing, so this overload accepts every file and user.
	 */
	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser)
			throws GTPException {

	}

	@Override
	public void validateContext(TransactionProductFile file,
			final Map<String, Object> context)
			throws GTPBusinessValidationException {
		
		InvoicePayableFile ipFile = (InvoicePayableFile) file;
		
		if("01".equalsIgnoreCase(ipFile.getTnx_type_code().getValue())) {
			
			// The context must carry the GTPUser under the key "user"; that user's company
			// supplies both the abbreviated name and the company id.
			GTPUser user = (GTPUser) context.get("user");
			String userCompanyAbbvName = user.getCompany_abbv_name();
			String prodCode = ipFile.getBaseLine().getProduct_code().getStringValue();
			String programCode = ipFile.getBaseLine().getFscm_programme_code().getStringValue();

			if (!isValidCustomerUsed((InvoicePayableFile) file, userCompanyAbbvName)) {
				LOG.error(VAIDATION_FAILED_FOR_PROGRAM_COUNTER_PARTY_ASSOCIATION);
				throw new GTPBusinessValidationException(
						VAIDATION_FAILED_FOR_PROGRAM_COUNTER_PARTY_ASSOCIATION, "IP_ERROR_004");
			}
			// A GTPBusinessValidationException is rethrown unchanged and keeps IP_ERROR_019; any
			// other GTPException from the role lookup becomes IP_ERROR_100.
			try {
				if(!UploadInvoiceUtils.validateCustomerRoleAndProgram(user.getCompanyId(), prodCode, programCode)) {
					LOG.error(VAIDATION_FAILED_USER_ROLE_FOR_PROGRAM);
					throw new GTPBusinessValidationException(
							VAIDATION_FAILED_USER_ROLE_FOR_PROGRAM, "IP_ERROR_019");
				}
			} catch (final GTPBusinessValidationException e) {
				LOG.error(e.getMessage());
				throw e;
			} catch (final GTPException e) {
				LOG.error(TECHNICAL_ERROR, e);
				throw new GTPBusinessValidationException(
						TECHNICAL_ERROR, "IP_ERROR_100");
			}
	
		} 
		//Settle Invoice- Collection Event
		else if("85".equalsIgnoreCase(ipFile.getTnx_type_code().getValue())){

			LOG.info("Settle Invoice- Collection Event Started");
			String error;
			Object[] args;
			// Only a value equal to zero fails, and compareTo ignores scale, so 0.00 also fails
			// with IP_ERROR_021. The percentage is then tested the same way (IP_ERROR_022), and
			// the settlement date is checked only when both are non-zero.
			BigDecimal settlementAmt = ipFile.getBaseLine().getSettlement_amt().getValue() ;			
			if(settlementAmt.compareTo(BigDecimal.ZERO) != 0){

				BigDecimal settlementPct = ipFile.getBaseLine().getSettlement_percentage().getValue() ;			
				if(settlementPct.compareTo(BigDecimal.ZERO) != 0){

					validateInvoiceSettlementDate((InvoicePayableFile) file);
					
				}else {
	    			error = "Settlement percentage should be greater than Zero.";
	    			LOG.error(error);  			
	    			args = new Object[] {ipFile.getRef_id().getValue()};
	    			throw new GTPBusinessValidationException(error, "IP_ERROR_022", args);
				}

			}else {
    			error = "Settlement Amount should be greater than Zero.";
    			LOG.error(error);  			
    			args = new Object[] {ipFile.getRef_id().getValue()};
    			throw new GTPBusinessValidationException(error, "IP_ERROR_021", args);
			}
			LOG.info("Settle Invoice- Collection Event Completed");

		}
	}
	
	/**
	 * The settlement date must fall between the invoice date and the due date, both inclusive, and
	 * a null bound skips its check. With the invoice on day 10 and the due date on day 40, day 9
	 * gives IP_ERROR_023, day 41 gives IP_ERROR_024, and day 40 passes.
	 */
	protected void validateInvoiceSettlementDate(final InvoicePayableFile ipFile) throws GTPBusinessValidationException {

		LOG.info("function-validateInvoiceSettlementDate");
		
		Timestamp dueDate =  ipFile.getBaseLine().getDue_date().getValue();
		Timestamp settlementDate =  ipFile.getBaseLine().getSettlement_date().getValue();
		Timestamp invoiceDate = ipFile.getBaseLine().getIss_date().getValue();

		if((invoiceDate != null) && (settlementDate.before(invoiceDate))){
			LOG.error("Invoice Settlement has to be greater than or equal to the Invoice date.");
			throw new GTPBusinessValidationException(
					"Invalid Settlement Date.", "IP_ERROR_023");			
			
		}
		if((dueDate != null) && (settlementDate.after(dueDate))){
			LOG.error("Invoice Settlement has to be less than or equal to the Invoice Due date.");
			throw new GTPBusinessValidationException(
					"Invalid Settlement Date.", "IP_ERROR_024");			
		}
	}

	/**
	 * Tests only that both codes are non-empty, not that they are known currencies.
	 */
	protected boolean validateCurrency(final InvoicePayableFile ipFile){

		LOG.info("function-validateCurrency");
		String totalCurrencyCode = ipFile.getBaseLine().getTotal_cur_code().getStringValue();
		String totalNetCurrencyCode = ipFile.getBaseLine().getTotal_net_cur_code().getStringValue();

		if(totalCurrencyCode.isEmpty() || totalNetCurrencyCode.isEmpty()){


			LOG.error("function-validateCurrency, Currency Validation failed ,Either Total Currency Code or Total Net Currency Code is empty or invalid" );
			return false;
		}
		LOG.info("function-validateCurrency, Currency Validation passed");
		return true;

	}

	/**
	 * String.equals is case-sensitive, so "usd" against "USD" fails with IP_ERROR_007.
	 */
	protected boolean validateSameCurCodes(final InvoicePayableFile ipFile){

		LOG.info("function-validateSameCurCodes");
		String totalCurrencyCode = ipFile.getBaseLine().getTotal_cur_code().getStringValue();
		String totalNetCurrencyCode = ipFile.getBaseLine().getTotal_net_cur_code().getStringValue();

		if(!totalCurrencyCode.equals(totalNetCurrencyCode)){
			LOG.error("function-validateSameCurCodes, Same Currency Validation failed" );
			return false;
		}
		LOG.info("function-validateSameCurCodes ,Currency Validation passed");
		return true;

	}

	
	/**
	 * Returns the lookup result as is; the product code comes from the file itself, not from its
	 * baseline.
	 */
	public boolean validateCustRefBuyerSellerDetails(final InvoicePayableFile ipFile){

		LOG.info("function- validateCustRefBuyerSellerDetails");

		final String custRef = ipFile.getBaseLine().getCust_ref_id().getValue();
		final String buyerAbbvName = ipFile.getBaseLine().getBuyer_abbv_name().getValue();
		final String sellerAbbvName = ipFile.getBaseLine().getSeller_abbv_name().getValue();
		final String prodCode = ipFile.getProduct_code().getStringValue();
		final String refID = ipFile.getBaseLine().getRef_id().getStringValue();

		Boolean isValid = true;
		isValid = CheckCustReferenceAction.isCustReferenceExists(custRef, prodCode,buyerAbbvName,sellerAbbvName,refID);

		return isValid;
	}

	/**
	 * before is strict, so a due date equal to the application date or the invoice date passes.
	 */
	public boolean validateDueDate(final InvoicePayableFile ipFile){
		
		LOG.info("function-validateDueDate");
		
		final Timestamp dueDate =  ipFile.getBaseLine().getDue_date().getValue();
		final Timestamp applDate = ipFile.getBaseLine().getAppl_date().getValue();
		final Timestamp invoiceDate = ipFile.getBaseLine().getIss_date().getValue();

		if(dueDate.before(applDate) || dueDate.before(invoiceDate)){
			LOG.error("function-validateDueDate, Due Date Validation failed" );
			return false;
		}
		return true;
	}

	/**
	 * Any exception from the reference query is wrapped in a GTPException, which
	 * validateInvoiceRefBuyerSellerDetails turns into IP_ERROR_100.
	 */
	public boolean validateInRefBuyerSellerDetails(final InvoicePayableFile ipFile) throws GTPException{

		LOG.info("function-validateInRefBuyerSellerDetailsIssueDate");
		
		final String inRef = ipFile.getBaseLine().getIssuer_ref_id().getValue();
		final String buyerAbbvName = ipFile.getBaseLine().getBuyer_abbv_name().getValue();
		final String sellerAbbvName = ipFile.getBaseLine().getSeller_abbv_name().getValue();
		final String prodCode = ipFile.getProduct_code().getStringValue();
		final String refID = ipFile.getBaseLine().getRef_id().getStringValue();

		Boolean isValid = true;
		try{
			isValid = CheckPoReferenceAction.isPoReferenceExists(inRef, prodCode,buyerAbbvName,sellerAbbvName,refID);

		} catch (final Exception e) { 
			LOG.error("LOGERR: Error in executing the query.", e);
			throw new GTPException(
					"Exception Caught in GTPException()", e);
		} finally {
			LOG.info("function-validateInRefBuyerSellerDetailsIssueDate-END");
		}
		return isValid;
	}
	
	public boolean validateProgramCustomerCounterpartyRelationship(final InvoicePayableFile ipFile) throws GTPException{

		// A fresh ProgramCounterpartyFile is built for each check and used only to run
		// validProgramAssc on this file.
		final ProgramCounterpartyFile progCptyFile =  new ProgramCounterpartyFile();
		return progCptyFile.validProgramAssc(ipFile);
	}
	
	/**
	 * Accepts one of three shapes. SUBS needs net = total − adjustment with a positive result, for
	 * example total 100, adjustment 20, net 80. ADDD needs net = total + adjustment. Otherwise net
	 * must equal total with no adjustment or a zero one.
	 */
	public boolean validateTotalNetAmount(final InvoicePayableFile ipFile){

		LOG.info("function validateTotalNetAmount");
		
		final BigDecimal totalAmt = ipFile.getBaseLine().getTotal_amt().getValue();
		final BigDecimal totalAdjustment = ipFile.getBaseLine().getTotal_adjustments().getValue();
		final BigDecimal totalNetAmt = ipFile.getBaseLine().getTotal_net_amt().getValue();
		final String adjstmntDir = ipFile.getInvoicePayable().getAdjustment_direction().getValue();

		// intValue truncates, so the net amount must be at least 1: a net of 0.75 fails here. A
		// missing net amount fails too.
		if ((totalAmt != null && totalNetAmt != null && totalNetAmt.intValue() > 0))  {
			// BigDecimal.equals compares scale as well as value, so a net of 80.0 does not match a
			// computed 80.00.
			if (("SUBS".equals(adjstmntDir)) && (totalAdjustment != null) && (totalNetAmt.equals(totalAmt.subtract(totalAdjustment))) && (totalAmt.subtract(totalAdjustment)).signum() > 0) {
				return true;
			} else if (("ADDD".equals(adjstmntDir)) && (totalAdjustment != null) && (totalNetAmt.equals(totalAmt.add(totalAdjustment)))) {
				return true;
			} else if (totalNetAmt.equals(totalAmt) && (totalAdjustment == null || totalAdjustment.doubleValue() == 0)) {
				return true;
			}
		}
		
		LOG.error("function-validateTotalNetAmount, Total Net Amount Validation failed" );
		return false;
	}


	/**
	 * For product code "IN" the seller is compared, for any other code the buyer, with a
	 * case-sensitive exact match against the user's company.
	 */
	private boolean isValidCustomerUsed(final InvoicePayableFile ipFile, final String userAbbvName) {

		LOG.info("function-isValidCustomerUsed");
		
		boolean isValid = false;
		String abbvName;
		if(ipFile.getBaseLine().getProduct_code().getStringValue().equals("IN"))
			abbvName = ipFile.getBaseLine().getSeller_abbv_name().getValue();
		else
			abbvName = ipFile.getBaseLine().getBuyer_abbv_name().getValue();
		if (abbvName.equals(userAbbvName)) {
			isValid = true;
		}

		return isValid;
	}

	private boolean isValidNetAmt(final InvoicePayableFile ipFile) {

		LOG.info("function-validateTotalNetAmount");
		
		boolean isValid = true;
		
		final BigDecimal totalNetAmt = ipFile.getBaseLine().getTotal_net_amt().getValue();

		// A null net amount leaves isValid true.
		if (totalNetAmt != null && totalNetAmt.doubleValue() <= 0)  {
			isValid = false;
		}

		return isValid;
	}

	private void validateCustCptyAsc(final InvoicePayableFile ipFile)
			throws GTPBusinessValidationException {
		
		// A failed association check throws IP_ERROR_004 and is rethrown as is; a GTPException
		// from the lookup becomes IP_ERROR_100.
		try {
			if (!validateProgramCustomerCounterpartyRelationship(ipFile)) {
				LOG.error(VAIDATION_FAILED_FOR_PROGRAM_COUNTER_PARTY_ASSOCIATION);
				throw new GTPBusinessValidationException(
						VAIDATION_FAILED_FOR_PROGRAM_COUNTER_PARTY_ASSOCIATION, "IP_ERROR_004");
			}
		} catch (final GTPBusinessValidationException e) {
			
			LOG.error(e.getMessage());
			throw e;

		} catch (final GTPException e) {
			
			LOG.error(TECHNICAL_ERROR, e);
			throw new GTPBusinessValidationException(
					TECHNICAL_ERROR, "IP_ERROR_100");
		}
	}

	/**
	 * Invoice Reference/ Buyer Name / Seller Name are not duplicate
	 * @param ipFile
	 * @throws GTPBusinessValidationException
	 */
	private void validateInvoiceRefBuyerSellerDetails(final InvoicePayableFile ipFile)
			throws GTPBusinessValidationException {
		
		// A false result from the reference lookup gives IP_ERROR_003; any GTPException it raises
		// becomes IP_ERROR_100.
		try {
			if (!validateInRefBuyerSellerDetails(ipFile)) {
				LOG.error("Invoice Reference already present for the Uploaded File");
				throw new GTPBusinessValidationException(
						VALIDATION_FAILED_FOR_INVOICE_REFERENCE, "IP_ERROR_003");
			}
		} catch (final GTPBusinessValidationException e) {
			
			LOG.error(e.getMessage());
			throw e;
		} catch (final GTPException e) {
			
			LOG.error(TECHNICAL_ERROR, e);
			throw new GTPBusinessValidationException(
					TECHNICAL_ERROR, "IP_ERROR_100");
		}
	}



}
