/*
 * Answers an AJAX request for a multiple submission by checking each listed transaction against
 * its bank's business calendar and cut-off time, then writing a JSON verdict into the response
 * template. doPerform builds the key list from a batch or from the posted list_keys. For each
 * entry it loads the transaction, works out the auto-forward flag and subscription code from its
 * entity or company, and hands it to the FT, BK or TD validator by product code. The validators
 * share two JSON arrays that collect a description of each failing transaction. One isValid flag
 * is threaded through the loop and the validators only ever turn it false.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used for validating that the transactions of a multiple submission
 * are in a valid state for holiday and cutoff time.
 */

public class ValidateHolidayCutOffMultipleSubmission extends AjaxAction {
	private static final Logger LOG = LoggerFactory.getLogger(ValidateHolidayCutOffMultipleSubmission.class);
	/**
	 * Name of the entity data field holding the auto-forward setting, compared against Y and
	 * defaulting to N; read both in the loop and in isautoForwardEnabled.
	 */
	private static final String AUTO_FWD_DATE = "auto_fwd_date";

	@Override
    public void doPerform(RunData data) throws Exception {

        GTPUser user = (GTPUser) data.getUser();

        GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
        String subscriptionCode = "**";

        JSONObject json = new JSONObject();

        if (LOG.isDebugEnabled()) {
            LOG.debug(data.getParameters() != null ? data.getParameters().toString() : "");
        }
        
        URLListKeys list;
        // A non-empty batch_id takes precedence, and every transaction of that batch is listed
        // through BatchTools; otherwise the keys come from the list_keys parameter.
        String batchId = data.getParameters().getString("batch_id", null);
        if ((batchId != null) && (!"".equals(batchId))) {
            list = new URLListKeys(BatchTools.retrieveAllTnxOfBatch(data, batchId, true));
        } else {
            list = new URLListKeys(data.getParameters().getString("list_keys"));
        }

        TransactionProductFile tnxFile = null;
        JSONArray failedTransactionDetailsHolidays = new JSONArray();
        JSONArray failedTransactionDetailsCutOff = new JSONArray();
        // Starts true and is passed through each validator, which only ever sets it false, so one
        // failing transaction makes the whole submission invalid.
        boolean isValid = true; 
        // Each pass overwrites this from the entity or the company before it is read.
        String autoForwardEnabled = "Y";
       
        for (int i = 0; i < list.size(); i++) {
            try {
                // Generic retrieval
                tnxFile = ProductFactory.newTransactionProductFile(list.get(i, 2));
                // Row i of the key list: column 2 chooses the product file the factory builds, and
                // columns 0 and 1 locate the stored transaction it is loaded from.
                tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));

                String entityAbbvName = tnxFile.getEntity().getValue();

                Entity entity = null;
                // With an entity, the flag comes from that entity's auto_fwd_date field, and a
                // missing field counts as N.
                if (StringUtils.isNotEmpty(entityAbbvName)) {
                	entity = new Entity();
                	entity.retrieve(company.getIdAsString(), entityAbbvName);
                	BulkField autoForwardField = entity.getObjectData().getField(AUTO_FWD_DATE);
                	autoForwardEnabled =  (autoForwardField != null) ? autoForwardField.getStringValue() : "N";
                }
                // Without an entity the company setting applies, again defaulting to N when unset.
                if(StringUtils.isEmpty(entityAbbvName)) {
                	autoForwardEnabled = (company.getAutoFwdDate() != null) ? company.getAutoFwdDate() : "N";
                }
                // A Y is confirmed through isautoForwardEnabled, which reads the same entity field
                // or company setting.
                if ("Y".equals(autoForwardEnabled)) {
                    autoForwardEnabled = isautoForwardEnabled(company, entity);
                }

                // Reset for every transaction so a code found for one entity does not carry over
                // to the next; transactions without an entity keep the default.
                subscriptionCode = "**";
                if (entity != null) {
                    subscriptionCode = getSubscriptionCode(entity);
                }

                // Validation for each product type
                if ("FT".equals(tnxFile.getProduct_code().getStringValue())) {
                	// Dispatch by product code; any other product is skipped and leaves isValid
                	// unchanged.
                	isValid = isValidForFT(user, company, subscriptionCode, tnxFile, failedTransactionDetailsHolidays,
							failedTransactionDetailsCutOff, isValid);
                } else if ("BK".equals(tnxFile.getProduct_code().getStringValue())) {
                	isValid = isValidForBK(data, user, tnxFile, failedTransactionDetailsHolidays,
                			failedTransactionDetailsCutOff, isValid);
                } else if ("TD".equals(tnxFile.getProduct_code().getStringValue())) {
                	isValid = isValidForTD(user, company, subscriptionCode, tnxFile, failedTransactionDetailsHolidays,
                			failedTransactionDetailsCutOff, isValid);
                }

                // Rewritten on every pass, so the response reports the value from the last
                // transaction: true only if that transaction's flag is Y and the submission has
                // failed by then, earlier transactions included.
                if ("Y".equals(autoForwardEnabled) && !isValid) {
                    json.put("autoForwardEnabled", true);
                } else {
                    json.put("autoForwardEnabled", false);
                }

            } catch (GTPException e) {
                // A GTPException from any transaction aborts the whole request, wrapped with
                // context; other exception types propagate as they are.
                throw new GTPException("Error while validating Holiday and Cutoff for Multiple Submission", e);
            }
        }

        // Disables caching of the AJAX answer, with Expires set to a past date, and marks the body
        // as UTF-8 JSON.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
       	data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
       	data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		
        // Index 0 holds the cut-off failures and index 1 the holiday failures; the same two arrays
        // are also sent under their own keys below.
        JSONArray autoForwardTransactionDetails = new JSONArray();
        autoForwardTransactionDetails.put(0, failedTransactionDetailsCutOff);
        autoForwardTransactionDetails.put(1, failedTransactionDetailsHolidays);

        json.put("isValid", isValid);
        json.put("autoForwardTransactionDetails",  autoForwardTransactionDetails);
        json.put("failedTransactionDetailsCutOff", failedTransactionDetailsCutOff);
        json.put("failedTransactionDetailsHolidays", failedTransactionDetailsHolidays);
       	// The serialized JSON is handed to the template as UTF-8 bytes rather than written to the
       	// response directly.
       	data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
 
    }

	/**
	 * Looks up the subscription package named by the entity's package id and returns its
	 * subscription code; with no package id the default code is returned.
	 */
	private String getSubscriptionCode(Entity entity) throws GTPException {
		String subscriptionCode = "**";
		if (entity.getPackage_id().getValue() != null) {
		    SubscriptionPackageFile spackage = new SubscriptionPackageFile();
		    spackage.retriveByPackgeId(entity.getPackage_id().getValue());
		    subscriptionCode = spackage.getSubscriptionPackage().getSubscription_code().getStringValue();
		}
		return subscriptionCode;
	}
	
	 /**
	  * Returns the entity's auto_fwd_date field value, or the company's setting when no entity is
	  * given; either source falls back to N when absent. Static and public, so it needs no action
	  * instance.
	  */
	 public static String isautoForwardEnabled(GTPCompany company,Entity entity){
		String autoForwardEnabled;
		 
		 if(entity==null) {
			 autoForwardEnabled = (company.getAutoFwdDate() != null) ? company.getAutoFwdDate() : "N";
		}else {
			 BulkField autoForwardField  =  entity.getObjectData().getField(AUTO_FWD_DATE);
			 autoForwardEnabled =  (autoForwardField != null) ? autoForwardField.getStringValue() : "N";
		}
		
		return autoForwardEnabled;
	 }

	/**
	 * Checks a fund transfer against the calendar and cut-off time of its bank. The listed
	 * sub-products, plus any code FundTransferUtils accepts for the company, are tested on a
	 * single date. DDA is delegated to isValidForDDA, and any other sub-product returns the
	 * incoming flag untouched.
	 */
	private boolean isValidForFT(GTPUser user, GTPCompany company, String subscriptionCode,
			TransactionProductFile tnxFile, JSONArray failedTransactionDetailsHolidays,
			JSONArray failedTransactionDetailsCutOff, boolean isValid) throws GTPException, UnknownCurrencyException,
			GTPBusinessValidationException, ParseException, Exception {
		FundTransferFile ftFile = (FundTransferFile) tnxFile;
		
		String subProductCode =  tnxFile.getSub_product_code().toString();
		FundTransfer ft = (FundTransfer) (Object) tnxFile.getTransactionProduct();
		String bankAbbvName = "";
		// A missing recurring_payment_enabled field is treated as N, so the transfer is handled as
		// non-recurring.
		String recurringEnabled =  (ft.getObjectData().getField("recurring_payment_enabled") == null) ? "N" ://$NON-NLS-1$
			  ((StringField)ft.getObjectData().getField("recurring_payment_enabled")).getStringValue();

		// A bank validates against its own calendar; a customer uses the first bank from its
		// relations, and the name stays empty if there is none.
		if(GTPSecurity.isBank(company)){
			 bankAbbvName = company.getAbbv_name();
		}else if(GTPSecurity.isCustomer(company)){
			 CompanySet bankSet = GTPSecurity.getRelations(company);
			 Iterator itr = bankSet.elements();
			 if(itr.hasNext()){
				 GTPCompany bank = (GTPCompany)itr.next();
				 bankAbbvName = bank.getAbbv_name();
			 }
		}
		
		if(user.getEntities().size() > 0){
			Entity entity = new Entity();
			entity.retrieve(company.getIdAsString(),tnxFile.getEntity().getStringValue());
		}
		
		String subProductCodeBC = subProductCode;
		// The calendar is keyed by bank, product and sub-product; the cut-off lookup adds the
		// transfer currency, the subscription code and the amount.
		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null,null, "FT", subProductCodeBC);
		CutOffTime cutOffTime = HolidaysAndCutOff.getCutOffTime(bankAbbvName, null, ((FundTransfer) (Object) tnxFile.getProduct()).getFt_cur_code().getStringValue(), "FT", subProductCodeBC,subscriptionCode,tnxFile.getAmt().getValue());
		
		if("INT".equals(subProductCode) || "TPT".equals(subProductCode) || "DOM".equals(subProductCode) || "MT101".equals(subProductCode) 
				|| "MT103".equals(subProductCode) || "FI103".equals(subProductCode) || "FI202".equals(subProductCode) || "PICO".equals(subProductCode) || "PIDD".equals(subProductCode) 
				|| "BILLP".equals(subProductCode) || "BILLS".equals(subProductCode) || FundTransferUtils.isCodeExist((FundTransferFile) tnxFile, company)){
			Calendar inputCalendar = Calendar.getInstance();
			// Date to test: the recurring start date for recurring payments, the request_date
			// field for MT101, otherwise the issue date.
			if(!"Y".equals(recurringEnabled)){
				if( "MT101".equals(subProductCode)){
					DateField dateField = (DateField)ft.getObjectData().getField("request_date");
					inputCalendar.setTime(new Date(dateField.getValue().getTime()));
				} else {
					inputCalendar.setTime( new Date(ft.getIss_date().getValue().getTime()) );
				}
			}else{
				DateField dateField = (DateField)ft.getObjectData().getField("recurring_start_date");
				inputCalendar.setTime(new Date(dateField.getValue().getTime()));
			}
		 
	         // Cut-off is checked first and the holiday test runs only if it passes, so a
	         // transaction is listed in at most one of the two arrays.
	         if(!HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar)){
				 isValid = false;
				 StringBuffer tempDetails = setTempDetails(user, tnxFile);
				 failedTransactionDetailsCutOff.put(tempDetails.toString());
			 }
			 else if(HolidaysAndCutOff.isHoliday(businessCalendar, inputCalendar)){ 
				 isValid = false;
				 StringBuffer tempDetails = setTempDetails(user, tnxFile);
				 failedTransactionDetailsHolidays.put(tempDetails.toString());
			 }
		}		
		else if ("DDA".equals(subProductCode)) {
			// Combined with the incoming flag by AND so an earlier failure is never reset to true.
			isValid = isValidForDDA(user, tnxFile, failedTransactionDetailsHolidays, failedTransactionDetailsCutOff,
					ftFile, ft, businessCalendar, cutOffTime) && isValid;
		}
		return isValid;
	}

	/**
	 * Validates a direct debit over its start_date and end_date fields. The starting result is the
	 * combined holiday and cut-off status of the start date. A cut-off failure on either date adds
	 * the transaction to the cut-off list. It goes on the holiday list only when both dates are
	 * holidays, so one transaction can land in both lists.
	 */
	private boolean isValidForDDA(GTPUser user, TransactionProductFile tnxFile,
			JSONArray failedTransactionDetailsHolidays, JSONArray failedTransactionDetailsCutOff, FundTransferFile ftFile,
			FundTransfer ft, BusinessCalendar businessCalendar, CutOffTime cutOffTime)
					throws GTPException, ParseException, Exception {
		boolean isValid;
		DateField dateField;
		Calendar startCalendar = Calendar.getInstance();
		dateField =  (DateField)ft.getObjectData().getField("start_date");
		startCalendar.setTime((new Date(dateField.getValue().getTime())));
		 isValid = HolidaysAndCutOff.getHolidayAndCutOffTimeStatus(businessCalendar, cutOffTime, startCalendar);
		

		Calendar endCalendar = Calendar.getInstance();
		dateField =  (DateField)ft.getObjectData().getField("end_date");
		endCalendar.setTime((new Date(dateField.getValue().getTime())));
		 if(!HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar, cutOffTime, startCalendar) 
				 || !HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar, cutOffTime, endCalendar)){
			 isValid = false;
			 StringBuffer tempDetails = setTempDetails(user, tnxFile);
			 failedTransactionDetailsCutOff.put(tempDetails.toString());
		 }
		 if(HolidaysAndCutOff.isHoliday(businessCalendar, startCalendar) 
				 && HolidaysAndCutOff.isHoliday(businessCalendar, endCalendar))  {
			 isValid = false;
			 StringBuffer tempDetails = setTempDetails(user, tnxFile);
			 failedTransactionDetailsHolidays.put(tempDetails.toString());
		 }
		
		return isValid;
	}

	/**
	 * Checks a bulk file using the calendar, cut-off and input date that BulkUtils prepares from
	 * the file and the request.
	 */
	private boolean isValidForBK(RunData data, GTPUser user, TransactionProductFile tnxFile,
			JSONArray failedTransactionDetailsHolidays, JSONArray failedTransactionDetailsCutOff,
			boolean isValid) throws GTPException, UnknownCurrencyException, ParseException, Exception {
		BulkFile bulkFile = (BulkFile) tnxFile;
		
		Map<String, Object> holidayCutOffConfigMap = BulkUtils.getHolidayCutOffConfig(bulkFile, data);
		BusinessCalendar businessCalendar = (BusinessCalendar) holidayCutOffConfigMap.get("BUSINESS_CALENDAR");
		CutOffTime cutOffTime = (CutOffTime) holidayCutOffConfigMap.get("CUTOFF_TIME");
		Calendar inputCalendar = (Calendar) holidayCutOffConfigMap.get("INPUT_CALENDAR");

		// Identify the time zone of the bank that issued the bulk file
		GTPCompany bank = GTPSecurity.getCompany(bulkFile.getIssuing_bank().getAbbv_name().getStringValue());
		// Falls back to the session's bank time zone, where String.valueOf turns a missing
		// attribute into the text null; the issuing bank's own time zone wins whenever that bank
		// is found.
		String userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		userBankTimeZone = (bank != null) ? bank.getTimeZone() : userBankTimeZone;

		// Unlike the FT and TD paths, the cut-off check here is given the time zone; the holiday
		// test still runs only when cut-off passes.
		if(!HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar, userBankTimeZone)) {
		    isValid = false;
		    StringBuffer tempDetails = setTempDetails(user, tnxFile);
		    failedTransactionDetailsCutOff.put(tempDetails.toString());
		} else if(HolidaysAndCutOff.isHoliday(businessCalendar, inputCalendar)) { 
		    isValid = false;
		    StringBuffer tempDetails = setTempDetails(user, tnxFile);
		    failedTransactionDetailsHolidays.put(tempDetails.toString());
		}
		return isValid;
	}

	/**
	 * Checks a term deposit; only the CSTD sub-product is validated, and all others return the
	 * incoming flag.
	 */
	private boolean isValidForTD(GTPUser user, GTPCompany company, String subscriptionCode,
			TransactionProductFile tnxFile, JSONArray failedTransactionDetailsHolidays,
			JSONArray failedTransactionDetailsCutOff, boolean isValid)
					throws NumberFormatException, ParseException, Exception {
		String subProductCode =  tnxFile.getSub_product_code().getValue();
		TermDeposit td = (TermDeposit) (Object) tnxFile.getTransactionProduct();
		String bankAbbvName = "";
		String recurringEnabled = (td.getObjectData().getField("recurring_payment_enabled") == null) ? "N" : //$NON-NLS-1$
    		 ((StringField)td.getObjectData().getField("recurring_payment_enabled")).getStringValue();
		
		// The bank name is derived by Utils from the transaction and company, not from the company
		// relations as in the FT path.
		bankAbbvName = Utils.getBankAbbvnameFromTransaction(tnxFile, company);
			  
		if(user.getEntities().size() > 0){
			Entity entity = new Entity();
			entity.retrieve(company.getIdAsString(), tnxFile.getEntity().getStringValue());
		}

		BusinessCalendar businessCalendar = HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, null,null, "TD", subProductCode);
		CutOffTime cutOffTime = HolidaysAndCutOff.getCutOffTime(bankAbbvName, null, td.getTd_cur_code().getStringValue(), "TD", subProductCode,subscriptionCode,tnxFile.getAmt().getValue());
		
		if( "CSTD".equals(subProductCode) ){
			Calendar inputCalendar = Calendar.getInstance();
			// Recurring deposits are tested on their recurring start date, others on the value
			// date.
			if(!"Y".equals(recurringEnabled)){
				inputCalendar.setTime( new Date(td.getValue_date().getValue().getTime()));
			}else{
				DateField dateField = (DateField)td.getObjectData().getField("recurring_start_date");
				inputCalendar.setTime(new Date(dateField.getValue().getTime()));
			}
			if(!HolidaysAndCutOff.checkCutOffTimeStatus(businessCalendar, cutOffTime, inputCalendar)){
			isValid = false;
			StringBuffer tempDetails = setTempDetails(user, tnxFile);
			failedTransactionDetailsCutOff.put(tempDetails.toString());
			} else if(HolidaysAndCutOff.isHoliday(businessCalendar, inputCalendar)){
			isValid = false;
			StringBuffer tempDetails = setTempDetails(user, tnxFile);
			failedTransactionDetailsHolidays.put(tempDetails.toString());
			}	
		}
		return isValid;
	}

	/**
	 * Builds the line shown for a failed transaction: reference, localized sub-product label, then
	 * currency and formatted amount in brackets, as in ref label (CUR amount).
	 */
	private StringBuffer setTempDetails(GTPUser user, TransactionProductFile tnxFile) throws Exception {
		StringBuffer tempDetails = new StringBuffer();
		tempDetails.append(tnxFile.getRef_id().getStringValue()).append(" ");
		tempDetails.append(Localization.getDecode(user.getLanguage(), "N047", //$NON-NLS-1$
				tnxFile.getSub_product_code().getStringValue())).append(" (");
		tempDetails.append(tnxFile.getTnx_cur_code().getStringValue()).append(" ");
		tempDetails.append(ConvertTools.bigDecimalToAmountString(tnxFile.getTnx_amt().getValue(),
				tnxFile.getTnx_cur_code().getStringValue())).append(")");
		return tempDetails;
	}
}
