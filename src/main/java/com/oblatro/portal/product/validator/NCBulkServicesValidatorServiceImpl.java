/*
 * Validates bulk transaction files in two stages: validate checks the file's own data (currency,
 * amount, FT child totals, consistency with the stored bulk, company name), and validateContext
 * checks it against a caller map holding the user and bank (beneficiary account access, product
 * group parameter, transfer date). Each check throws GTPBusinessValidationException with an error
 * code at the first failing rule, so later checks do not run. Two static methods support loan
 * repricing and share one map. getStoresForRepricing fills it with a store per back-office
 * facility. calculateTotalTransactionAmountbyFacilityID then reads those stores and checks each
 * facility total through NCLoanValidatorServiceImpl.validateLoanAmount, so it must run second on
 * the same map.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoan;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.jfree.util.Log;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class NCBulkServicesValidatorServiceImpl.
 */
public class NCBulkServicesValidatorServiceImpl implements NCTransactionProductFileValidatorService{

	private final static Logger LOG = LoggerFactory.getLogger(NCBulkServicesValidatorServiceImpl.class);
	
	/**
	 * Key in the bulk's object data; when absent, validate runs the company name check and
	 * validateProductGroupAndType uses "M" for KEY_2.
	 */
	private static final String INTIATION_TYPE 	= "bulk_intiation_type";
	/**
	 * Key in the bulk's object data; when absent, validateProductGroupAndType uses "**" for KEY_4.
	 */
	private static final String PAYROLL_TYPE 	= "payroll_type";
	
		/**
		 * Key in the product's object data; when absent the file is treated as "N", so the FT
		 * total and stored-bulk checks run.
		 */
		private static final String IS_FROM_LOCAL_SERVICE = "is_from_local_service";
	
	private static final String[] TNX_TYPE_CODES = {"15"};
	
	/**
	 * Raw list used for membership tests on tnx_type_code in validateContext,
	 * validateBulkTotalAmount and retrieveExistingBulk.
	 */
	public static final List TNX_TYPE_CODE_LIST = Arrays.asList(TNX_TYPE_CODES);
	
	/*
	 * Validates the bulk file: currency, amount, consistency with the
	 * existing bulk and company name.
	 * 
	 * @param file
	 * 
	 * @throws GTPBusinessValidationException
	 */
	/*
	 * Note : If any New Validation is performed for BULK then please add is_from_local_service for validation.
	 */
	@Override
	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {
		// Any other file type is rejected with TPF_ERROR_01 before any check runs.
		if (file instanceof BulkFile) {

			BulkFile theFile = (BulkFile) file;
			
			// Currency is checked first, so an unknown currency stops every later check.
			validateCurrency(theFile);
			AmountField tdAmount = theFile.getAmt(); 
		    // The amount is optional; SecurityUtils checks it only when the field exists.
		    if(tdAmount != null){
		    	SecurityUtils.validateAmount(tdAmount);
		    }
		    
			// Any value other than "N", read through toString, skips both the FT total check and
			// the comparison with the stored bulk.
			String local_service_transaction= "N";
			if(theFile.getProduct().getObjectData().getField(IS_FROM_LOCAL_SERVICE)!=null){
				local_service_transaction=theFile.getProduct().getObjectData().getField(IS_FROM_LOCAL_SERVICE).toString();
			}
		    CodeField childProdCode = theFile.getBulk().getChild_product_code();

		    if("N".equals(local_service_transaction)){
		    	// The FT total check needs a child product code that is non-null, non-empty and
		    	// exactly "FT".
		    	if(!theFile.getBulk().getChild_product_code().isNull() && StringUtils.isNotEmpty(theFile.getBulk().getChild_product_code().getValue())){
		  			if("FT".equals(theFile.getBulk().getChild_product_code().getValue())){
		  				validateBulkTotalAmount(theFile);
		  			}
		  		}
		    	
		    // With the local flag "N", the stored-bulk comparison runs for every child product
		    // code, not only FT.
		    validateWithExistingBulk(theFile);
		    }
		    
			// Company name is checked only when a child code is set and is not LN, IP or IN, and
			// no initiation type is recorded. For example, child FT with no bulk_intiation_type
			// requires applicant abbv name to equal company name.
			if(childProdCode != null && childProdCode.getValue() != null 
						&& (!"LN".equals(childProdCode.getValue())) 
						&& (!"IP".equals(childProdCode.getValue()))
						&& (!"IN".equals(childProdCode.getValue()))){
				
				if(theFile.getBulk().getObjectData().getField(INTIATION_TYPE) == null){
					validateCompanyName(theFile);
				}
		    }  
				
			
		} else {
			throw new GTPBusinessValidationException("The file is not a BulkFile.", "TPF_ERROR_01");
		}	
	}
	
	/*
	 * Validates the bulk file against the context (user and bank).
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException {
		
		// Unlike validate, no instanceof check is done here, so callers must pass a BulkFile.
		BulkFile bulkFile = (BulkFile)file;
		// Beneficiary account access is checked only for child sub-product INT, against the "user"
		// entry of the context.
		if("INT".equals(bulkFile.getBulk().getChild_sub_product_code().getValue())){
			BulkUtils.validateBeneficiaryAccountAccess(bulkFile, (GTPUser)context.get("user"));
		}
		
		if("FT".equals(bulkFile.getBulk().getChild_product_code().getStringValue())){
	  			validateProductGroupAndType(bulkFile, context);
	  			
	  			// The date check needs a value date and a tnx type code, a type not in
	  			// TNX_TYPE_CODE_LIST, and a user in the context who is not a bank user. With type
	  			// "15" it is skipped.
	  			if((null != bulkFile.getBulk().getValue_date().getValue() && null != bulkFile.getBulk().getTnx_type_code().getValue())
	  					&& ((!TNX_TYPE_CODE_LIST.contains(bulkFile.getBulk().getTnx_type_code().getValue()))
	  							&& context.get("user") != null && !GTPSecurity.isBank((GTPUser)context.get("user")))){
	  				validateTransferDate(bulkFile);
	  			}
	  			
			} else if("LN".equals(bulkFile.getBulk().getChild_product_code().getStringValue()))
			{
				Log.info( "skipping the checks when the child product code is LN" );
			} else {
			// Any child product code other than FT or LN, including a null value, is rejected with
			// TPF_ERROR_01.
			throw new GTPBusinessValidationException("The file is not a BulkFile.", "TPF_ERROR_01");
		}	
	}

	/**
	 * check if the changes(the bulk amount has been changed) has reflection on the total amount of FT children .
	 * @param BulkFile file
	 * @throws GTPBusinessValidationException
	 */
	private void validateBulkTotalAmount(BulkFile file) throws GTPBusinessValidationException {
		
		// The bulk's own tnx id is the default. For listed tnx types it is replaced by the id the
		// broker returns for the ref id and product code.
		String tnxId = file.getBulk().getTnx_id().getValue();
		
		/**
		 * Retrieve tnxId from RefId if bulk tnx_type_code is 15
		 */
		if(null != file.getBulk().getTnx_type_code().getValue()){
			if(TNX_TYPE_CODE_LIST.contains(file.getBulk().getTnx_type_code().getValue())){
				try{
					tnxId = BOReferenceBrokerService.retrieveTnxIdFromRefId(file.getBulk().getRef_id().getValue(), file.getProduct_code().getValue(), "01", "03");
				}catch(Exception e){
					LOG.error("Error while retreiving tnxId from RefId.");
					// Any exception from the broker is rethrown as a validation error with its
					// message appended.
					throw new GTPBusinessValidationException("Error while retreiving tnxId from RefId ::" + e.getMessage());
				}
			}
		}

		// BulkUtils compares the FT children against the bulk for the resolved tnx id; false means
		// they no longer match and fails with FT_ERROR_038.
		boolean result = BulkUtils.validateChildTransactionAmountAndRecords(file, true, tnxId);
		if(!result){
			throw new GTPBusinessValidationException("The bulk amount has been changed", "FT_ERROR_038");
		}
	}
	/**
	 * check validation for issuing bank name.
	 * @param BulkFile file
	 *        Generic
	 * @throws GTPBusinessValidationException
	 */
	private void validateIssuingBank(BulkFile theFile, BulkFile existingFile) throws GTPBusinessValidationException {
		// Runs only when the new issuing bank name is non-empty; the names are compared ignoring
		// case, so "bank a" matches "BANK A".
		if((theFile.getIssuing_Bank().getName() != null && !StringUtils.isEmpty(theFile.getIssuing_Bank().getName().getStringValue()))){
			if(!theFile.getIssuing_Bank().getName().getValue().equalsIgnoreCase(existingFile.getIssuing_Bank().getName().getValue())){
				throw new GTPBusinessValidationException("Issuing Bank name does not match","TPF_ERROR_01");
			}
		}	
	}
	
	/**
	 * Currency Validation
	 * 
	 */
	private void validateCurrency(BulkFile file) throws GTPBusinessValidationException{
		boolean foundCurrency = false;
		// Currencies are those of the main bank. The ISO code must match exactly, case included,
		// and an empty collection always fails.
		Collection currencies = CurrencyData.getAllCurrencies(file.getMain_bank_abbv_name().getValue());
		Iterator ite = currencies.iterator();
		while (ite.hasNext()) {
			Currency currency = (Currency) ite.next();
			if(currency.getIso_code().getValue().equals(file.getBulk().getBk_cur_code().getValue())){
				foundCurrency = true;
				break;
			}
		}
		
		if (!foundCurrency){
			throw new GTPBusinessValidationException("BK Validator, Invalid Currency", "FT_ERROR_038");
		}
	}
	
	/**
	 * Company Name Validation
	 * 
	 */
	private void validateCompanyName(BulkFile file) throws GTPBusinessValidationException{
		// Exact, case-sensitive comparison of applicant abbv name and company name string values.
		if(!(file.getBulk().getApplicant_abbv_name().getStringValue().equals(file.getBulk().getCompany_name().getStringValue())))
		{
			throw new GTPBusinessValidationException("BK Validator, Invalid Company Name", "BK_ERROR_003");
		}
	}

	/**
	 * Product Group and combination validation
	 * 
	 */
	private void validateProductGroupAndType(BulkFile file, Map<String, Object> context) throws GTPBusinessValidationException{
		
		ParameterKey keys = new ParameterKey();
		Bulk bulkObj = file.getBulk();
		
		// Missing initiation or payroll type fall back to "M" and "**" so every key gets a value.
		String manualOrUpload 	= bulkObj.getObjectData().getField(INTIATION_TYPE) == null ? "M":file.getBulk().getObjectData().getField(INTIATION_TYPE).getStringValue();
		String payRollType	  	= bulkObj.getObjectData().getField(PAYROLL_TYPE) == null ? "**":file.getBulk().getObjectData().getField(PAYROLL_TYPE).getStringValue();

		keys.setBrch_code("00001");
		keys.setParm_id("P340");
		keys.setCompany_id("*");
		// The context must hold bank_abbv_name; toString on a missing entry throws
		// NullPointerException.
		keys.addKey("KEY_1", context.get("bank_abbv_name").toString());
		keys.addKey("KEY_2", manualOrUpload);
		keys.addKey("KEY_3", bulkObj.getBk_type().getStringValue());
		keys.addKey("KEY_4", payRollType);
		keys.addKey("KEY_5", bulkObj.getChild_sub_product_code().getStringValue());
		
		if(LOG.isDebugEnabled()){
			LOG.debug("Checking whether the parameter exist");
		}
		
		ParameterDataSet dataSet	= null;
		try {
			// A GTPException while loading the parameter rows becomes GENERAL_SYSTEM_ERROR, with
			// the cause logged.
			dataSet = new ParameterDataSet(keys);
		} catch (GTPException e) {
			LOG.error(e.getMessage(), e);
			throw new GTPBusinessValidationException("GENERAL_SYSTEM_ERROR", "GENERAL_SYSTEM_ERROR", e);
		}
		
		Iterator iterator = dataSet.iterator();
			
		// Exactly one parameter row must match. Zero rows fail with BK_ERROR_002, and two or more
		// rows fail with BK_ERROR_001.
		if(iterator.hasNext()){
				
			String subProductType = null;
		    int count			  = 0;
			while(iterator.hasNext()){

				ParameterData bulkRecord	= (ParameterData)iterator.next();
				subProductType				= bulkRecord.getData("DATA_1");
				count++;
			}
				
			// subProductType holds the last row's DATA_1. With one row whose DATA_1 is "X" and a
			// bulk sub-product code "Y", the check fails with BK_ERROR_001.
			if(count > 1 ||(!subProductType.equals(bulkObj.getSub_product_code().getStringValue()))){
					throw new GTPBusinessValidationException("Combination of product group and product type is not Valid or For the combination of keys more than one record exist.", "BK_ERROR_001");
				}
							
		}else {
			throw new GTPBusinessValidationException("Parameter not exist for the combination of Keys.", "BK_ERROR_002");
		}
	    
	}
	
	private void validateWithExistingBulk(BulkFile theFile) throws GTPBusinessValidationException{
	  	// The stored bulk is loaded first; a load failure surfaces as FT_ERROR_099.
	  	BulkFile existingFile = retrieveExistingBulk(theFile);
	// The comparisons are skipped only for sub-product LNRPN when the stored bulk has an empty
	// bo_ref_id. Otherwise the five field checks run in order, and the first mismatch throws.
	if(!("LNRPN".equals(theFile.getSub_product_code().getValue()) && StringUtils.isEmpty(existingFile.getBulk().getBo_ref_id().getValue()))){
	  		validateProductGroup(theFile, existingFile);
			validateProductCode(theFile, existingFile);
			validateSubProductCode( theFile, existingFile);		
			validateChildSubProductCode(theFile,existingFile);
			validateChildProductCode(theFile, existingFile);  		
	  		
		// validate Issuing bank only for parent FT_Bulk
		if(!theFile.getBulk().getChild_product_code().isNull() && StringUtils.isNotEmpty(theFile.getBulk().getChild_product_code().getValue())){
			if("FT".equals(theFile.getBulk().getChild_product_code().getValue())){
				
		  		// Issuing bank is compared only when the child product code is FT.
		  		validateIssuingBank(theFile, existingFile);
		  		
		  	}
		}
	  }
	}
	
	/**
	 * Product Code should not change.
	 */
	private void validateProductCode(BulkFile theFile, BulkFile existingFile) throws GTPBusinessValidationException{
		// A blank new value is accepted. A non-blank one must equal the stored value exactly, case
		// included; the four field checks below follow the same rule.
		if(theFile.getBulk().getProduct_code() != null 
				&& !StringUtils.isEmpty(theFile.getBulk().getProduct_code().getStringValue())){
			if(!theFile.getBulk().getProduct_code().getValue().equals(existingFile.getBulk().getProduct_code().getValue())){
		  		throw new GTPBusinessValidationException("Product code does not match", "FT_ERROR_038");
			}
		}
	}
	/**
	 * Sub Product Code should not change
	 */
	private void validateSubProductCode(BulkFile theFile, BulkFile existingFile) throws GTPBusinessValidationException{
		// Same rule as the product code, applied to sub_product_code.
		if(theFile.getBulk().getSub_product_code() != null 
				&& !StringUtils.isEmpty(theFile.getBulk().getSub_product_code().getStringValue())){
			if(!theFile.getBulk().getSub_product_code().getValue().equals(existingFile.getBulk().getSub_product_code().getValue())){
		  		throw new GTPBusinessValidationException("Sub-product Group does not match", "FT_ERROR_038");
			}
		}
	}
	
	/**
	 * Bulk Product Group should not change
	 */
	private void validateProductGroup(BulkFile theFile, BulkFile existingFile) throws GTPBusinessValidationException{
		// Same rule, applied to bk_type.
		if(theFile.getBulk().getBk_type() != null 
				&& !StringUtils.isEmpty(theFile.getBulk().getBk_type().getStringValue())){
			if(!theFile.getBulk().getBk_type().getValue().equals(existingFile.getBulk().getBk_type().getValue())){
		  		throw new GTPBusinessValidationException("Bulk Product Group does not match", "FT_ERROR_038");
			}
	  	}
	}
		
	/**
	 * Child Sub-product Code should not change
	 */
	private void validateChildSubProductCode(BulkFile theFile, BulkFile existingFile) throws GTPBusinessValidationException{
		// Same rule, applied to child_sub_product_code.
		if(theFile.getBulk().getChild_sub_product_code() != null
				&& !StringUtils.isEmpty(theFile.getBulk().getChild_sub_product_code().getStringValue())){
			if(!theFile.getBulk().getChild_sub_product_code().getValue().equals(existingFile.getBulk().getChild_sub_product_code().getValue())){
				throw new GTPBusinessValidationException("Child Sub-product code does not match", "FT_ERROR_038");
			}
		}
	}
	/**
	 * Child product Code should not change
	 */
	private void validateChildProductCode(BulkFile theFile, BulkFile existingFile) throws GTPBusinessValidationException{
		// Same rule, applied to child_product_code.
		if(theFile.getBulk().getChild_product_code()!= null
				&& !StringUtils.isEmpty(theFile.getBulk().getChild_product_code().getStringValue())){
			if(!theFile.getBulk().getChild_product_code().getValue().equals(existingFile.getBulk().getChild_product_code().getValue())){
				throw new GTPBusinessValidationException("Child product code does not match", "FT_ERROR_038");
			}
		}
	}
	
	/**
	 * Transfer date must not be in the past nor a bank holiday.
	 * @param theFile
	 * @throws GTPBusinessValidationException
	 */
	private void validateTransferDate(BulkFile theFile) throws GTPBusinessValidationException{
		LOG.info("Start Validating the bulk transfer date");
		// sdf formats the value date in the JVM default zone. sdf1 is set to the owner bank's
		// zone, so "today" is the bank's date. Both are cut to dd/MM/yyyy, so time of day plays no
		// part in the comparison.
		SimpleDateFormat sdf 	= new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sdf1 	= new SimpleDateFormat("dd/MM/yyyy");
		GTPCompany ownerCompany 	= null;
	 	int validDate 				= 0;
		boolean isHoliday			= false;
		
		// A tnx status code of "02" skips the whole date check.
		if(!"02".equals(theFile.getTnx_stat_code().getStringValue())){
			try{
				Bulk bulkObj			= theFile.getBulk();
				String bankAbbvName		= theFile.getMain_bank_abbv_name().getStringValue();
			    ownerCompany			= GTPSecurity.getCompany(bankAbbvName);
		        sdf1.setTimeZone(TimeZone.getTimeZone(ownerCompany.getTimeZone()));
			    String country			= ownerCompany.getCountry().toString();
		        String currency 		= bulkObj.getBk_cur_code().getStringValue();
			    String productCode		= bulkObj.getProduct_code().getStringValue();
			    String subProductCode 	= bulkObj.getSub_product_code().getStringValue();
			    String transferDate		= sdf.format(bulkObj.getValue_date().getValue());  // field in screen
			    String currentDate		= sdf1.format(new Date(System.currentTimeMillis()));
			    Date d1					= ConvertTools.stringDateTimeToTimestamp(currentDate);
			    Date d2					= ConvertTools.stringDateTimeToTimestamp(transferDate);
			    // Both strings are parsed back through ConvertTools and compared. A value date
			    // equal to today gives 0 and passes, while yesterday gives a negative result.
			    validDate				= d2.compareTo(d1);
			    // Holidays are looked up by formatted date, bank, owner country, currency, product
			    // and sub-product.
			    isHoliday				= HolidaysAndCutOff.isHoliday(transferDate, bankAbbvName, country, currency, productCode, subProductCode);
			} catch (CompanyNotFoundException e){
				throw new GTPBusinessValidationException("Company Not found", "BK_ERROR_006", e);
			} catch (GTPException e){
				throw new GTPBusinessValidationException("Company Not found", "BK_ERROR_006", e);
			}
			// A past date is reported before a holiday, so a past holiday fails with BK_ERROR_004.
			if(validDate < 0){
				throw new GTPBusinessValidationException("Transfer Date must be greater than or equal to the current date.", "BK_ERROR_004");
			}
			if(isHoliday){
				throw new GTPBusinessValidationException("Transfer Date cannot be holiday which is set by bank as a parameter.", "BK_ERROR_005");
			}
		}

		LOG.info("End of Validating the bulk transfer date");
	}

	/**
	 * Loads the stored version of the bulk using the same tnx id resolution as
	 * validateBulkTotalAmount.
	 */
	private BulkFile retrieveExistingBulk(BulkFile theFile) throws GTPBusinessValidationException {
		BulkFile existingBulkFile = null;

		String tnxId = theFile.getBulk().getTnx_id().getValue();

		/**
		 * Retrieve tnxId from RefId if bulk tnx_type_code is 15
		 */
		if(null != theFile.getBulk().getTnx_type_code().getValue()){
			if(TNX_TYPE_CODE_LIST.contains(theFile.getBulk().getTnx_type_code().getValue())){
				try{
					tnxId = BOReferenceBrokerService.retrieveTnxIdFromRefId(theFile.getBulk().getRef_id().getValue(), theFile.getProduct_code().getValue(), "01", "03");
				}catch(Exception e){
					LOG.error("Error while retreiving tnxId from RefId.");
					throw new GTPBusinessValidationException("Error while retreiving tnxId from RefId ::" + e.getMessage());
				}
			}
		}


		try {
			existingBulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
			// The flag is set before retrieveFileFromTnx loads the stored bulk by ref id and
			// resolved tnx id.
			existingBulkFile.setChildTnxLoaded(true);
			existingBulkFile.retrieveFileFromTnx(theFile.getBulk().getRef_id().getValue(), tnxId);

			return existingBulkFile;
		} catch (GTPException e1) {
			LOG.error("Existing Bulk cannot be retrieved", e1);
			throw new GTPBusinessValidationException("Existing Bulk cannot be retrieved :: " + e1.getMessage(), "FT_ERROR_099", e1);
		}
	}
	

	/** Keys of the facility stores of a repricing (see getStoresForRepricing). */
	private static final String STORE_CURRENCY = "fac_cur_code";
	/**
	 * Running total of the new loans on the facility, in facility currency; it starts at zero.
	 */
	private static final String STORE_NEW_LOANS = "new_loans_amt";
	/**
	 * Running total of the repriced loans' liability on the facility, in facility currency; it
	 * starts at zero.
	 */
	private static final String STORE_REPRICED_LOANS = "repriced_loans_amt";
	/**
	 * The first new loan seen on the facility; its borrower and risk type fill the total loan
	 * checked later.
	 */
	private static final String STORE_LOAN = "loan";

	/**
	 * Groups the new loans of a repricing bulk by facility: for each back-office facility id, a
	 * store (map) with the facility currency, the sum of the new loans' amounts in that currency
	 * and the sum of the outstanding amounts of the loans they reprice (the bulk's cross
	 * references) on that facility.
	 *
	 * @param bulkFile the repricing bulk with its loans
	 * @param dic filled with the stores by facility id
	 * @throws GTPBusinessValidationException when the loans cannot be read
	 */
	public static void getStoresForRepricing(BulkFile bulkFile, Map dic) throws GTPBusinessValidationException
	{
		try
		{
			Collection<TransactionProductFile> loans = bulkFile.getProduct_file_set();
			// If the file set is empty but ref id and tnx id are both set, the loans are reloaded
			// through getProduct_file_set(true).
			if ((loans == null || loans.isEmpty()) && StringUtils.isNotEmpty(bulkFile.getRef_id().getValue())
					&& StringUtils.isNotEmpty(bulkFile.getTnx_id().getValue()))
			{
				loans = bulkFile.getProduct_file_set(true);
			}
			if (loans != null)
			{
				for (final TransactionProductFile file : loans)
				{
					// Each child must be a LoanFile. Loans with a blank facility id or no amount
					// are left out of every total.
					final Loan loan = ((LoanFile) file).getLoan();
					final String facilityId = loan.getBo_facility_id().getValue();
					if (StringUtils.isBlank(facilityId) || loan.getLn_amt().getValue() == null)
					{
						continue;
					}
					// The store takes the facility currency of the first loan seen for that
					// facility; later loans' fac_cur_code is ignored.
					final Map store = getStore(dic, facilityId, loan.getFac_cur_code().getValue());
					if (store.get(STORE_LOAN) == null)
					{
						store.put(STORE_LOAN, loan);
					}
					final String facilityCurrency = (String) store.get(STORE_CURRENCY);
					BigDecimal amount = loan.getLn_amt().getValue();
					// Amounts are converted when the loan currency differs, ignoring case, so 100
					// USD on an EUR facility is added in EUR. A blank facility currency adds
					// amounts unconverted.
					if (StringUtils.isNotBlank(facilityCurrency) && !facilityCurrency.equalsIgnoreCase(loan.getLn_cur_code().getValue()))
					{
						amount = CurrencyData.convertAmount(amount, loan.getLn_cur_code().getValue(), facilityCurrency);
					}
					store.put(STORE_NEW_LOANS, ((BigDecimal) store.get(STORE_NEW_LOANS)).add(amount));
				}
			}
			// The set drops repeated child ref ids so each repriced loan is counted once.
			final Set<String> repriced = new HashSet<String>();
			for (final Object item : bulkFile.getCrossReferences())
			{
				final String refId = ((CrossReference) item).getChild_ref_id().getValue();
				if (StringUtils.isBlank(refId) || !repriced.add(refId))
				{
					continue;
				}
				final MasterLoanFile masterFile = new MasterLoanFile();
				masterFile.retrieveFileFromExisting(refId);
				final MasterLoan master = masterFile.getLoan();
				// The repriced loan counts only if its facility already has a store from the new
				// loans; loans on other facilities are ignored.
				final Map store = master == null ? null : (Map) dic.get(master.getBo_facility_id());
				if (store == null || master.getLn_liab_amt().getValue() == null)
				{
					continue;
				}
				final String facilityCurrency = (String) store.get(STORE_CURRENCY);
				BigDecimal amount = master.getLn_liab_amt().getValue();
				if (StringUtils.isNotBlank(facilityCurrency) && !facilityCurrency.equalsIgnoreCase(master.getLn_cur_code().getValue()))
				{
					amount = CurrencyData.convertAmount(amount, master.getLn_cur_code().getValue(), facilityCurrency);
				}
				// The repriced loan's liability amount is added after the same currency conversion
				// as the new loans.
				store.put(STORE_REPRICED_LOANS, ((BigDecimal) store.get(STORE_REPRICED_LOANS)).add(amount));
			}
		}
		catch (final Exception e)
		{
			// Any exception, including a failed cast or conversion, is logged with the bulk ref id
			// and becomes GENERAL_SYSTEM_ERROR.
			LOG.error("Unable to read the loans of repricing " + bulkFile.getRef_id().getValue(), e);
			throw new GTPBusinessValidationException("GENERAL_SYSTEM_ERROR", "GENERAL_SYSTEM_ERROR", e);
		}
	}

	/**
	 * Returns the facility's store, creating it with zero totals so later add calls never meet
	 * null.
	 */
	private static Map getStore(Map dic, String facilityId, String facilityCurrency)
	{
		Map store = (Map) dic.get(facilityId);
		if (store == null)
		{
			store = new HashMap();
			store.put(STORE_CURRENCY, facilityCurrency);
			store.put(STORE_NEW_LOANS, BigDecimal.ZERO);
			store.put(STORE_REPRICED_LOANS, BigDecimal.ZERO);
			dic.put(facilityId, store);
		}
		return store;
	}

	/**
	 * Checks, facility by facility, the total of the new loans of a repricing against what the
	 * facility allows: its available amount in the back office, plus the outstanding amounts of the
	 * loans repriced (they are paid back by the new ones) when repricedLoansFree is true. The
	 * borrower, risk type and currency limits of each facility are checked on its first new loan
	 * carrying that total (NCLoanValidatorServiceImpl.validateLoanAmount).
	 *
	 * @param dic the stores of getStoresForRepricing
	 * @param bulkFile the repricing bulk
	 * @param repricedLoansFree whether the repriced loans' amounts are added to what is available
	 * @throws GTPBusinessValidationException when a total is above its limit
	 */
	public static void calculateTotalTransactionAmountbyFacilityID(Map dic, BulkFile bulkFile, boolean repricedLoansFree)
			throws GTPBusinessValidationException
	{
		for (final Object entry : dic.entrySet())
		{
			final Map store = (Map) ((Map.Entry) entry).getValue();
			final Loan loan = (Loan) store.get(STORE_LOAN);
			// A store without a first loan has nothing to build the total loan from and is
			// skipped.
			if (loan == null)
			{
				continue;
			}
			BigDecimal total = (BigDecimal) store.get(STORE_NEW_LOANS);
			if (repricedLoansFree)
			{
				// When the repriced loans are paid back, their liability frees room. New 500 minus
				// repriced 300 checks 200, while repriced 600 gives -100.
				total = total.subtract((BigDecimal) store.get(STORE_REPRICED_LOANS));
			}
			// Totals of zero or below need no limit check and are skipped.
			if (total.signum() <= 0)
			{
				continue;
			}
			// A new LoanFile carries the facility total, so validateLoanAmount checks the sum
			// rather than each loan.
			final LoanFile totalFile = new LoanFile();
			final Loan totalLoan = totalFile.getLoan();
			totalLoan.getBo_facility_id().setValue(loan.getBo_facility_id().getValue());
			totalLoan.getBorrower_reference().setValue(loan.getBorrower_reference().getValue());
			totalLoan.getRisk_type().setValue(loan.getRisk_type().getValue());
			totalLoan.getFac_cur_code().setValue((String) store.get(STORE_CURRENCY));
			// The loan currency is the facility currency, falling back to the first loan's
			// currency when the facility currency is empty.
			totalLoan.getLn_cur_code().setValue(StringUtils.defaultIfEmpty((String) store.get(STORE_CURRENCY), loan.getLn_cur_code().getValue()));
			totalLoan.getLn_amt().setValue(total);
			// Throws on the first facility whose total breaches its limits, leaving the remaining
			// facilities unchecked.
			NCLoanValidatorServiceImpl.validateLoanAmount(totalFile);
		}
	}

}
