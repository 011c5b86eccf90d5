/*
 * Fills a fund transfer's "customer_payee" presentation field with an XML rendering, in the given
 * language, of a payee and its reference fields. setPayeeDetails starts from a master payee and
 * first checks against parameter data that its category and bank need no registration. The two
 * setPayeeRegistrationDetails overloads start from a stored customer payee and also default the
 * transfer's entity. On every path each reference's help message is HTML-encoded, and its value is
 * replaced by any non-empty value the transfer's object data holds under that reference's sequence
 * name.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Customer Payee utility class
 * 
 */
public class CustomerPayeeUtil 
{	
	/**
	 * Auto-populate customer_payee XML of a fundTransferFile object
	 * 
	 * @param fundTransferFile
	 * @param master_payee_id
	 * @param language
	 * 
	 * @throws GTPException
	 */
	public static void setPayeeDetails(FundTransferFile fundTransferFile, String master_payee_id, String language) throws GTPException {
		
		//Retrieve Master payee information
		MasterPayeeFile masterPayeeFile =  new MasterPayeeFile();
		BulkReferencesSet refSet =  new BulkReferencesSet().add(new BulkReference("master_payee_id", master_payee_id)); 
		// The registration check runs right after this load and before any customer payee object
		// is built. A payee that needs registration therefore fails without anything being added
		// to the transfer.
		masterPayeeFile.retrieveFileFromDB(refSet);
		
		// Check payee require registration or not
		checkPayeeDoesnotRequireRegistration(masterPayeeFile.getMasterPayee().getPayee_category().getValue(),masterPayeeFile.getMasterPayee().getBank_abbv_name().getValue());

		// Construct Customer payee object file
		CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile(masterPayeeFile);
		//Set customer payee information
		Set<CustomerPayeeRef> customerPayeeRefList = customerPayeeFile.getCustomerPayeeReferenceList();
		// The transfer's value wins when present. For example, if the transfer's object data holds
		// "12345" under the reference's sequence name, ref_value becomes "12345". A missing field
		// or an empty string keeps the payee's own value. The help message is encoded for every
		// reference, whether or not a matching field exists.
		for(CustomerPayeeRef refFld: customerPayeeRefList){
			BulkField additionalfield = fundTransferFile.getFundTransfer().getObjectData().getField(refFld.getReferenceSeqName());
			refFld.getHelp_message().setValue(SecurityUtils.encodeHTML(refFld.getHelp_message().getStringValue()));
			if(additionalfield!=null){
				String modifiedValue = additionalfield.getStringValue();
				if(!StringUtils.isEmpty(modifiedValue)){
					refFld.getRef_value().setValue(modifiedValue);
				}
			}
		}
		// Set customer payee information as XML in FT transaction
		final XMLTextField customerPayee = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		// The XML is built after the loop, so it carries the replaced reference values and the
		// encoded help messages.
		customerPayee.setValue(customerPayeeFile.toXML(language));
		customerPayee.setName("customer_payee");
		fundTransferFile.getPresentationFields().addField("customer_payee", customerPayee);
	}

	/**
	 * Runs the same reference and XML steps as setPayeeDetails. It starts from a customer payee
	 * loaded by customer_payee_id and makes no registration check.
	 */
	public static void setPayeeRegistrationDetails(FundTransferFile fundTransferFile, String customer_payee_id, String language) throws GTPException {
		//Retrieve Customer payee information
		CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile();
		BulkReferencesSet refSet =  new BulkReferencesSet().add(new BulkReference("customer_payee_id", customer_payee_id)); 
		customerPayeeFile.retrieveFileFromDB(refSet);

		//Set customer additional information
		Set<CustomerPayeeRef> customerPayeeRefList = customerPayeeFile.getCustomerPayeeReferenceList();
		for(CustomerPayeeRef refFld: customerPayeeRefList){
			BulkField additionalfield = fundTransferFile.getFundTransfer().getObjectData().getField(refFld.getReferenceSeqName());
			refFld.getHelp_message().setValue(SecurityUtils.encodeHTML(refFld.getHelp_message().getStringValue()));
			if(additionalfield!=null){
				String modifiedValue = additionalfield.getStringValue();
				if(!StringUtils.isEmpty(modifiedValue)){
					refFld.getRef_value().setValue(modifiedValue);
				}
			}
		}
		
		// Set customer payee information as XML in file
		final XMLTextField customerPayee = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		customerPayee.setValue(customerPayeeFile.toXML(language));
		customerPayee.setName("customer_payee");
		fundTransferFile.getPresentationFields().addField("customer_payee", customerPayee);
		
		//Set customer entity
		String entityAbbvName = customerPayeeFile.getCustomerPayee().getEntity().getValue();
		// The payee's entity is copied only when it is non-empty, is not the literal "*", and the
		// transfer has no entity yet. A payee entity "ENT1" with a blank transfer entity sets
		// "ENT1". A payee entity of "*", or a transfer entity already filled, leaves the transfer
		// unchanged.
		if(!StringUtils.isEmpty(entityAbbvName) && !"*".equals(entityAbbvName) && StringUtils.isEmpty(fundTransferFile.getEntity().getValue())){
			fundTransferFile.getEntity().setValue(entityAbbvName);
		}
	}
	
	/**
	 * Same steps as the FundTransferFile overload, applied to a MasterFundTransferFile and its
	 * fund transfer's object data.
	 */
	public static void setPayeeRegistrationDetails(MasterFundTransferFile masterFundTransferFile, String customer_payee_id, String language) throws GTPException {
		//Retrieve Customer payee information
		CustomerPayeeFile customerPayeeFile = new CustomerPayeeFile();
		BulkReferencesSet refSet =  new BulkReferencesSet().add(new BulkReference("customer_payee_id", customer_payee_id)); 
		customerPayeeFile.retrieveFileFromDB(refSet);

		//Set customer additional information
		Set<CustomerPayeeRef> customerPayeeRefList = customerPayeeFile.getCustomerPayeeReferenceList();
		for(CustomerPayeeRef refFld: customerPayeeRefList){
			BulkField additionalfield = masterFundTransferFile.getFundTransfer().getObjectData().getField(refFld.getReferenceSeqName());
			refFld.getHelp_message().setValue(SecurityUtils.encodeHTML(refFld.getHelp_message().getStringValue()));
			if(additionalfield!=null){
				String modifiedValue = additionalfield.getStringValue();
				if(!StringUtils.isEmpty(modifiedValue)){
					refFld.getRef_value().setValue(modifiedValue);
				}
			}
		}
		
		// Set customer payee information as XML in file
		final XMLTextField customerPayee = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
		customerPayee.setValue(customerPayeeFile.toXML(language));
		customerPayee.setName("customer_payee");
		masterFundTransferFile.getPresentationFields().addField("customer_payee", customerPayee);
		
		//Set customer entity
		String entityAbbvName = customerPayeeFile.getCustomerPayee().getEntity().getValue();
		if(!StringUtils.isEmpty(entityAbbvName) && !"*".equals(entityAbbvName) && StringUtils.isEmpty(masterFundTransferFile.getEntity().getValue())){
			masterFundTransferFile.getEntity().setValue(entityAbbvName);
		}
	}

	/**
	 * Check the payee does not require registration
	 * 
	 * @param payeeCategory - Payee category
	 * @param bankAbbvName - Bank Abbv name
	 * 
	 * @throws GTPBusinessValidationException - If the payee category is not found or requires registration
	 */
	public static void checkPayeeDoesnotRequireRegistration(String payeeCategory, String bankAbbvName) throws GTPBusinessValidationException {
		// The branch, parameter id and company in the lookup key are fixed literals. Only KEY_1,
		// the payee category, and KEY_2, the bank abbreviation, vary per call.
		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P304");
		keys.setCompany_id("*"); 
		keys.addKey("KEY_1", payeeCategory);
		keys.addKey("KEY_2", bankAbbvName);

		// payeeName starts as the category, so the error raised when nothing matches still names
		// the payee.
		String payeeName = payeeCategory;
		List payeeList;
		try {
			payeeList = ParameterData.retrieveBestMatchParameterSet(keys);
		} catch (GTPException e) {
			// A lookup failure is rethrown as a business validation error under FT_ERROR_099 with
			// the original exception attached. The method therefore throws only
			// GTPBusinessValidationException.
			throw new GTPBusinessValidationException("Technical Error encountered", "FT_ERROR_099", e);
		}
		
		if(!payeeList.isEmpty()){
			payeeName = ((ParameterData)payeeList.get(0)).getData("DATA_1");
			payeeName = StringUtils.isNotBlank(payeeName)?payeeName:payeeCategory;
			// Only the first best-match set is read. In it, DATA_1 gives the name shown in errors,
			// falling back to the category when blank. DATA_2 passes only if it is exactly "N":
			// "Y", "n", an empty string or null all raise FT_ERROR_042 with the payee name as its
			// argument.
			String regnRequiredText = ((ParameterData)payeeList.get(0)).getData("DATA_2");

			//Check the payee registration required or not
			if(!"N".equals(regnRequiredText)){
				throw new GTPBusinessValidationException("FT Validator, bill service, payee " + payeeName + " require registration.", "FT_ERROR_042", new Object[]{payeeName});
			}
		} else {
			// An empty match list is handled the same way as a payee that requires registration.
			throw new GTPBusinessValidationException("FT Validator, bill service, payee " + payeeName + " require registration.", "FT_ERROR_042", new Object[]{payeeName});
		}

	}
}
