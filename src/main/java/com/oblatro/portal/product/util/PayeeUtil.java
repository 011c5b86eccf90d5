/*
 * Provides static payee helpers for fund transfers, with no state shared between calls except the
 * logger. getDescriptionFromCode looks up a label for a code in a keyed parameter table and picks
 * the local-language or default column. performDDABILLPValidation chooses a path by sub-product
 * code. It loads the registered customer payee or the master payee from the database, checks that
 * the payee is usable, and then checks the transfer's reference fields through
 * billReferenceValidation. It then checks the transfer dates against the payee's registered end
 * date. It returns the first localized error message, or null when every check passes.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.payee.CustomerPayee;
import com.oblatro.portal.common.payee.CustomerPayeeFile;
import com.oblatro.portal.common.payee.CustomerPayeeRef;
import com.oblatro.portal.common.payee.MasterPayee;
import com.oblatro.portal.common.payee.MasterPayeeFile;
import com.oblatro.portal.common.payee.validation.CustomerPayeeValidationManager;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayeeUtil {
	private static final Logger LOG = LoggerFactory.getLogger(PayeeUtil.class);

	/**
	 * Scans every row of every matching data set and returns the description of the first row
	 * whose DATA_1 equals refValue, or null when no row matches.
	 */
	public static String getDescriptionFromCode(String payeeCode,String refId,String refValue,String user_language,String local_language,String bankAbbvName)  throws GTPException {

		// The lookup key is a fixed branch, a wildcard company and parameter id plus three caller
		// keys, so only the bank, payee code and reference id vary between calls.
		LargeParameterKey pKey = new LargeParameterKey();
		pKey.setBrch_code("00001");
		pKey.setCompany_id("*");
		pKey.setParm_id("P307");
		pKey.addKey("KEY_1", bankAbbvName);
		pKey.addKey("KEY_2", payeeCode);
		pKey.addKey("KEY_3", refId);
		LargeParameterDataSet list = new LargeParameterDataSet(pKey);
		Iterator ite = list.iterator();
		while (ite.hasNext()) {
			String optionValue;
			LargeParameterData paramData = (LargeParameterData) ite.next();
			for( int i=0; i<paramData.getData().size(); i++) {
				String optionCode = (String)((Map)paramData.getData().get(i)).get("DATA_1");
				String data_3 = (String)((Map)paramData.getData().get(i)).get("DATA_3");
				// DATA_3 is used only when it is non-null, not "**", local_language is non-empty
				// and the user's language equals it. For example, user "fr" with local "fr" and
				// DATA_3 "X" gives "X", while user "en" falls back to DATA_2.
				if(data_3 == null || data_3.equals("**") || StringUtils.isEmpty(local_language) || !local_language.equals(user_language)) {
					optionValue = (String)((Map)paramData.getData().get(i)).get("DATA_2");
				}else{
					optionValue = data_3;				
				}
				if (optionCode.equals(refValue)){
					return optionValue;
				}
			}
		}

		return null;
	}

	@SuppressWarnings("deprecation")
	public static String performDDABILLPValidation(FundTransferFile fundTransferFile, String ftType, String language) throws GTPException{
		String errorMessage = null;
		ObjectData objectData = fundTransferFile.getFundTransfer().getObjectData();
		String subProductCode = fundTransferFile.getSub_product_code().getValue();
		if(subProductCode.equals("BILLP") || subProductCode.equals("DDA")){
			BulkField additionalField = objectData.getField("customer_payee_id");
			if(additionalField == null){
				LOG.info(" there is no registered payee id present. Therefore, failing validation");
				throw new GTPException("there is no registered payee id present. Therefore, failing validation");

			}

			String customer_payee_id = additionalField.getStringValue();
			CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile();
			BulkReferencesSet refSet = new BulkReferencesSet()
					.add(new BulkReference("customer_payee_id", customer_payee_id));
			// Loads the customer payee and its reference list. billReferenceValidation later reads
			// that list from this same file object.
			customerPayeeFile.retrieveFileFromDB (refSet);
			CustomerPayee customerPayee = customerPayeeFile.getCustomerPayee();
			// Payee needs to be active for creating new Funds Transfer
			if ((customerPayee == null) || !"A".equals(customerPayee.getStatus().getValue())){
				errorMessage = Localization.getFormattedString(language, "INACTIVE_PAYEE_REGISTRATION", null);
			}

			// Each stage runs only while errorMessage is still null, so only the earliest failure
			// is reported.
			if(errorMessage == null){
				errorMessage = billReferenceValidation(objectData, customerPayeeFile, language);
			}

			if (errorMessage == null){

				// Reached only with a non-null payee, because a null payee already set an error
				// above. A payee without an end date skips every date check.
				Date endDatevalue = customerPayee.getEnd_date().getValue();
				if(endDatevalue != null){
					// Type "07" checks one transfer date, type "08" checks a start date and an end
					// date, and any other type skips the date checks.
					if("07".equals(ftType)){
						// A missing recurring flag counts as "N", so the issue date is checked
						// instead of the recurring start date.
						String recurringEnabled = objectData.getField("recurring_payment_enabled") == null ? "N" : ((StringField)objectData.getField("recurring_payment_enabled")).getStringValue();
						BulkField transferDateFld;

						if (!"Y".equals(recurringEnabled)) {
							transferDateFld = fundTransferFile.getFundTransfer().getIss_date();
						} else {
							transferDateFld = objectData.getField("recurring_start_date");
						}
						// In case of recurring payment, the start date is verified against the registered end date
						if (transferDateFld == null || ((DateField) transferDateFld).getValue() == null) {
							errorMessage = Localization.getFormattedString(language, "MANDATORY_REFERENCE_VALUE", new Object[] { Localization.getGTPString(language, "XSL_GENERALDETAILS_TRANSFER_DATE") });
						} else{
							Date transferDatevalue = ((DateField) transferDateFld).getValue();
							// after() is strict, so a transfer date equal to the registered end
							// date passes. With an end date of 30 June, a date of 1 July fails.
							if (transferDatevalue.after(endDatevalue)) {
								if ("Y".equals(recurringEnabled)) {
									errorMessage = Localization.getFormattedString(language, "START_DATE_GREATER_THAN_ENDDATE", null);
								} else {
									errorMessage = Localization.getFormattedString(language, "TRANSFERDATE_GREATER_THAN_REGISTERED_ENDDATE", null);
								}
							}
						}
					}else if("08".equals(ftType)){
						BulkField startDateFld = objectData.getField("start_date");
						if (startDateFld == null || ((DateField)startDateFld).getValue() == null)
						{
							errorMessage = Localization.getGTPString(language, "MANDATORY_STARTDATE");
						}
						else
						{
							Date value = ((DateField)startDateFld).getValue();
							if(value.after(endDatevalue))
							{
								errorMessage = Localization.getGTPString(language, "START_DATE_GREATER_THAN_ENDDATE");
							}
						}

						// This check runs even when the start-date check has already failed. When
						// both fail, the end-date message replaces the start-date one.
						BulkField endDateFld = objectData.getField("end_date");
						if (endDateFld != null)
						{
							Date value = ((DateField)endDateFld).getValue();
							if(value != null && value.after(endDatevalue))
							{
								errorMessage = Localization.getGTPString(language, "ENDDATE_GREATERTHAN_REGISTERED_ENDDATE");
							}
						}
					}
				}
			}	

		}else if (subProductCode.equals("BILLS")){
			// BILLS transfers are checked against the master payee instead of a customer
			// registration, and there is no status check here.
			BulkField additionalField = objectData.getField("master_payee_id");
			if(additionalField == null){
				LOG.info(" there is no master payee id present. Therefore, failing validation");
				throw new GTPException("there is no master payee id present. Therefore, failing validation");

			}

			String master_payee_id = additionalField.getStringValue();
			MasterPayeeFile masterPayeeFile = new MasterPayeeFile();
			BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference("master_payee_id", master_payee_id));
			masterPayeeFile.retrieveFileFromDB (refSet);
			MasterPayee masterPayee = masterPayeeFile.getMasterPayee();
			if ((masterPayee == null) || masterPayee.isEmpty()) {
				errorMessage = Localization.getFormattedString(language, "PAYEE_DOESNOT_EXIST", null);
			}

			if (errorMessage == null){
				// Wraps the master payee file so that its references go through the same reference
				// check as a customer payee.
				CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile(masterPayeeFile);
				errorMessage = billReferenceValidation(objectData, customerPayeeFile, language);
			}

			if (errorMessage == null){
				// Applies the same single-date rule as type "07", whatever the ftType is.
				Date endDatevalue = masterPayee.getEnd_date().getValue();
				if (endDatevalue != null) {		
					String recurringEnabled = objectData.getField("recurring_payment_enabled") == null ? "N" : ((StringField)objectData.getField("recurring_payment_enabled")).getStringValue();
					BulkField transferDateFld;
					if (!"Y".equals(recurringEnabled)) {
						transferDateFld = fundTransferFile.getFundTransfer().getIss_date();
					} else {
						transferDateFld = objectData.getField("recurring_start_date");
					}
					if( transferDateFld == null || ((DateField) transferDateFld).getValue() == null) {
						errorMessage = Localization.getFormattedString(language, "MANDATORY_REFERENCE_VALUE", new Object[] { Localization.getGTPString(language, "XSL_GENERALDETAILS_TRANSFER_DATE") });
					}else{
						Date  transferDatevalue = ((DateField) transferDateFld).getValue();
						if (transferDatevalue.after(endDatevalue)) {
							if ("Y".equals(recurringEnabled)) {
								errorMessage = Localization.getFormattedString(language, "START_DATE_GREATER_THAN_ENDDATE", null);
							} else {
								errorMessage = Localization.getFormattedString(language, "TRANSFERDATE_GREATER_THAN_REGISTERED_ENDDATE", null);
							}
						}
					}
				}
			}

		}
		return errorMessage;
	}

	/**
	 * Validates reference value of ft against the customer payee reference
	 */
	private static String billReferenceValidation(ObjectData objectData, CustomerPayeeFile customerPayeeFile, String language) throws GTPException {
		String serverMessage = null;
		Set<CustomerPayeeRef> customerPayeeReferenceList = customerPayeeFile.getCustomerPayeeReferenceList();
		Iterator<CustomerPayeeRef> referenceListIterator=customerPayeeReferenceList.iterator();
		while (referenceListIterator.hasNext()) {
			CustomerPayeeRef ref = referenceListIterator.next();
			String referenceSeqName = ref.getReferenceSeqName();
			BulkField fld = objectData.getField(referenceSeqName);
			if (fld == null) {
				if (!ref.isOptional()) {
					LOG.info("Field Mandatory validation for field "+ referenceSeqName + "faild");
					serverMessage = Localization.getFormattedString(language, "MANDATORY_REFERENCE_VALUE", new Object[] { ref.getLabel() });
					break;
				}
			} else {
				String refValue = fld.getStringValue();
				if (CustomerPayeeValidationManager.isValidData(customerPayeeFile.getCustomerPayee(), ref, refValue)) {
					// Accepted values are written back into the reference objects, which changes
					// the caller's payee file as a side effect.
					ref.getRef_value().setValue(refValue);
				} else {
					LOG.info("Field validation for field " + referenceSeqName + " failed");
					serverMessage = Localization.getFormattedString(language, "INVALID_REFERENCE_VALUE", new Object[] { ref.getLabel() });
					break;
				}
			}
		}
		return serverMessage;
	}
}
