/*
 * Holds one remittance row as public StringField members, loads it by its single key through
 * retrieve, and renders it to XML. The indicator setters turn an incoming value into Y or N before
 * storing it. toXML walks the members by reflection. It renames each member that has an entry in
 * presentationFields to that entry's presentation name and appends its XML, then appends any
 * object data. Member names act as lookup strings in getKeys and in toXML, so they must stay in
 * step with those literals.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *Model Class of Remittance Instruction table with all the getter setter methods
 */

public class RemittanceInstruction extends BulkObject implements
		BulkObjectHolder {

	/**
	 * These members are public and are read by reflection in toXML, so each name must match its
	 * key in presentationFields. REMITTANCE_ID must also match the string returned by getKeys.
	 * Each member starts as a non-null field, which isValid depends on.
	 */
	public StringField REMITTANCE_ID = new StringField(75);
	public StringField PAYMENT_METHOD = new StringField(75);
	public StringField DESCRIPTION = new StringField(75);
	public StringField LOCATION_CODE = new StringField(75);
	public StringField CURRENCY = new StringField(75);
	public StringField STANDARD_IND = new StringField(5);
	public StringField LOAN_PRODUCT_INDICATOR = new StringField(5);
	public StringField SBLC_INDICATOR = new StringField(5);
	public StringField PRINCIPAL_INDICATOR = new StringField(5);
	public StringField INTEREST_INDICATOR = new StringField(5);
	public StringField FEES_INDICATOR = new StringField(5);
	public StringField INCOMING_TRNSFR_INDICATOR = new StringField(5);
	public StringField OUTGOING_TRNSFR_INDICATOR = new StringField(5);
	public StringField PREFERRED_IND = new StringField(5);
	public StringField BORROWER_ID = new StringField(75);
	public StringField SERVICE_GRP_ALIAS = new StringField(75);
	public StringField ACCOUNT_NO = new StringField(75);
	public StringField BENEFICIARY_ACC_NO = new StringField(75);
	public StringField BENEFICIARY_BANK_NAME = new StringField(75);

	private static final Logger LOG = LoggerFactory
			.getLogger(RemittanceInstruction.class);
	/** The presentation fields. */
	private Map<String, String> presentationFields = new HashMap<String, String>();

	/**
	 * @return the rEMITTANCE_ID
	 */
	public StringField getREMITTANCE_ID() {
		return REMITTANCE_ID;
	}
	/**
	 * @param rEMITTANCE_ID the rEMITTANCE_ID to set
	 */
	public void setREMITTANCE_ID(StringField rEMITTANCE_ID) {
		// Plain setters like this one store the argument unchanged; only the indicator setters
		// convert the value.
		REMITTANCE_ID = rEMITTANCE_ID;
	}
	/**
	 * @return the pAYMENT_METHOD
	 */
	public StringField getPAYMENT_METHOD() {
		return PAYMENT_METHOD;
	}
	/**
	 * @param pAYMENT_METHOD the pAYMENT_METHOD to set
	 */
	public void setPAYMENT_METHOD(StringField pAYMENT_METHOD) {
		PAYMENT_METHOD = pAYMENT_METHOD;
	}
	/**
	 * @return the dESCRIPTION
	 */
	public StringField getDESCRIPTION() {
		return DESCRIPTION;
	}
	/**
	 * @param dESCRIPTION the dESCRIPTION to set
	 */
	public void setDESCRIPTION(StringField dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	/**
	 * @return the lOCATION_CODE
	 */
	public StringField getLOCATION_CODE() {
		return LOCATION_CODE;
	}
	/**
	 * @param lOCATION_CODE the lOCATION_CODE to set
	 */
	public void setLOCATION_CODE(StringField lOCATION_CODE) {
		LOCATION_CODE = lOCATION_CODE;
	}
	/**
	 * @return the cURRENCY
	 */
	public StringField getCURRENCY() {
		return CURRENCY;
	}
	/**
	 * @param cURRENCY the cURRENCY to set
	 */
	public void setCURRENCY(StringField cURRENCY) {
		CURRENCY = cURRENCY;
	}
	/**
	 * @return the sTANDARD_IND
	 */
	public StringField getSTANDARD_IND() {
		return STANDARD_IND;
	}
	/**
	 * @param sTANDARD_IND the sTANDARD_IND to set
	 */
	public void setSTANDARD_IND(StringField sTANDARD_IND) {
		// Rewrites the caller's field in place before keeping it. "true" in any letter case gives
		// "Y", and any other value, null included, gives "N". For example, "TRUE" becomes "Y" and
		// "yes" becomes "N". A null argument throws at getValue. Every indicator setter below
		// repeats this conversion.
		sTANDARD_IND
				.setValue(("true".equalsIgnoreCase(sTANDARD_IND
						.getValue()) ? "Y" : "N"));
		STANDARD_IND = sTANDARD_IND;
	}
	/**
	 * @return the lOAN_PRODUCT_INDICATOR
	 */
	public StringField getLOAN_PRODUCT_INDICATOR() {
		return LOAN_PRODUCT_INDICATOR;
	}
	/**
	 * @param lOAN_PRODUCT_INDICATOR the lOAN_PRODUCT_INDICATOR to set
	 */
	public void setLOAN_PRODUCT_INDICATOR(StringField lOAN_PRODUCT_INDICATOR) {
		// Same Y/N conversion as setSTANDARD_IND. The passed object itself changes, so a caller
		// still holding it sees "Y" or "N" afterwards.
		lOAN_PRODUCT_INDICATOR
				.setValue(("true".equalsIgnoreCase(lOAN_PRODUCT_INDICATOR
						.getValue()) ? "Y" : "N"));
		LOAN_PRODUCT_INDICATOR = lOAN_PRODUCT_INDICATOR;
	}
	/**
	 * @return the sBLC_INDICATOR
	 */
	public StringField getSBLC_INDICATOR() {
		return SBLC_INDICATOR;
	}
	/**
	 * @param sBLC_INDICATOR the sBLC_INDICATOR to set
	 */
	public void setSBLC_INDICATOR(StringField sBLC_INDICATOR) {
		sBLC_INDICATOR.setValue(("true".equalsIgnoreCase(sBLC_INDICATOR
				.getValue()) ? "Y" : "N"));
		SBLC_INDICATOR = sBLC_INDICATOR;
	}
	/**
	 * @return the pRINCIPAL_INDICATOR
	 */
	public StringField getPRINCIPAL_INDICATOR() {
		return PRINCIPAL_INDICATOR;
	}
	/**
	 * @param pRINCIPAL_INDICATOR the PRINCIPAL_INDICATOR to set
	 */
	public void setPRINCIPAL_INDICATOR(StringField pRINCIPAL_INDICATOR) {
		pRINCIPAL_INDICATOR
				.setValue(("true".equalsIgnoreCase(pRINCIPAL_INDICATOR
						.getValue()) ? "Y" : "N"));
		PRINCIPAL_INDICATOR = pRINCIPAL_INDICATOR;
	}
	/**
	 * @return the iNTEREST_INDICATOR
	 */
	public StringField getINTEREST_INDICATOR() {
		return INTEREST_INDICATOR;
	}
	/**
	 * @param iNTEREST_INDICATOR the iNTEREST_INDICATOR to set
	 */
	public void setINTEREST_INDICATOR(StringField iNTEREST_INDICATOR) {
		iNTEREST_INDICATOR
				.setValue(("true".equalsIgnoreCase(iNTEREST_INDICATOR
						.getValue()) ? "Y" : "N"));
		INTEREST_INDICATOR = iNTEREST_INDICATOR;
	}
	/**
	 * @return the fEES_INDICATOR
	 */
	public StringField getFEES_INDICATOR() {
		return FEES_INDICATOR;
	}
	/**
	 * @param fEES_INDICATOR the fEES_INDICATOR to set
	 */
	public void setFEES_INDICATOR(StringField fEES_INDICATOR) {
		fEES_INDICATOR.setValue(("true".equalsIgnoreCase(fEES_INDICATOR
				.getValue()) ? "Y" : "N"));
		FEES_INDICATOR = fEES_INDICATOR;
	}
	/**
	 * @return the iNCOMING_TRNSFR_INDICATOR
	 */
	
	public StringField getINCOMING_TRNSFR_INDICATOR() {
		return INCOMING_TRNSFR_INDICATOR;
	}
	/**
	 * @param iNCOMING_TRNSFR_INDICATOR the iNCOMING_TRNSFR_INDICATOR to set
	 */
	public void setINCOMING_TRNSFR_INDICATOR(
			StringField iNCOMING_TRNSFR_INDICATOR) {
		iNCOMING_TRNSFR_INDICATOR
				.setValue(("true".equalsIgnoreCase(iNCOMING_TRNSFR_INDICATOR
						.getValue()) ? "Y" : "N"));
		INCOMING_TRNSFR_INDICATOR = iNCOMING_TRNSFR_INDICATOR;
	}
	/**
	 * @return the OUTGOING_TRNSFR_INDICATOR
	 */
	public StringField getOUTGOING_TRNSFR_INDICATOR() {
		return OUTGOING_TRNSFR_INDICATOR;
	}
	/**
	 * @param oUTGOING_TRNSFR_INDICATOR the oUTGOING_TRNSFR_INDICATOR to set
	 */
	public void setOUTGOING_TRNSFR_INDICATOR(
			StringField oUTGOING_TRNSFR_INDICATOR) {
		oUTGOING_TRNSFR_INDICATOR
				.setValue(("true".equalsIgnoreCase(oUTGOING_TRNSFR_INDICATOR
						.getValue()) ? "Y" : "N"));
		OUTGOING_TRNSFR_INDICATOR = oUTGOING_TRNSFR_INDICATOR;
	}
	/**
	 * @return the pREFERRED_IND
	 */
	public StringField getPREFERRED_IND() {
		return PREFERRED_IND;
	}
	/**
	 * @param pREFERRED_IND the pREFERRED_IND to set
	 */
	public void setPREFERRED_IND(StringField pREFERRED_IND) {
		pREFERRED_IND.setValue(("true".equalsIgnoreCase(pREFERRED_IND
				.getValue()) ? "Y" : "N"));
		PREFERRED_IND = pREFERRED_IND;
	}
	/**
	 * @return the bORROWER_ID
	 */
	public StringField getBORROWER_ID() {
		return BORROWER_ID;
	}
	/**
	 * @param bORROWER_ID the bORROWER_ID to set
	 */
	public void setBORROWER_ID(StringField bORROWER_ID) {
		BORROWER_ID = bORROWER_ID;
	}
	/**
	 * @return the sERVICE_GRP_ALIAS
	 */
	public StringField getSERVICE_GRP_ALIAS() {
		return SERVICE_GRP_ALIAS;
	}
	/**
	 * @param sERVICE_GRP_ALIAS the sERVICE_GRP_ALIAS to set
	 */
	public void setSERVICE_GRP_ALIAS(StringField sERVICE_GRP_ALIAS) {
		SERVICE_GRP_ALIAS = sERVICE_GRP_ALIAS;
	}
	/**
	 * @return the aCCOUNT_NO
	 */
	public StringField getACCOUNT_NO() {
		return ACCOUNT_NO;
	}
	/**
	 * @param aCCOUNT_NO the aCCOUNT_NO to set
	 */
	public void setACCOUNT_NO(StringField aCCOUNT_NO) {
		ACCOUNT_NO = aCCOUNT_NO;
	}

	public StringField getBENEFICIARY_ACC_NO() {
		return BENEFICIARY_ACC_NO;
	}

	public void setBENEFICIARY_ACC_NO(StringField bENEFICIARY_ACC_NO) {
		BENEFICIARY_ACC_NO = bENEFICIARY_ACC_NO;
	}

	public StringField getBENEFICIARY_BANK_NAME() {
		return BENEFICIARY_BANK_NAME;
	}

	public void setBENEFICIARY_BANK_NAME(StringField bENEFICIARY_BANK_NAME) {
		BENEFICIARY_BANK_NAME = bENEFICIARY_BANK_NAME;
	}

	@Override
	public String getAuditType() {
		// Returns null, so this class reports no audit type.
		return null;
	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {

	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_LOAN_REMITTANCE";
	}

	@Override
	public List<String> getKeys() {
		// A new list is built on every call and holds one key name; retrieve reads only its first
		// entry.
		List<String> keyList = new ArrayList<String>();
		keyList.add("REMITTANCE_ID");
		return keyList;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty whatever the field values are.
		return false;
	}

	@Override
	public boolean isValid() {
		// Checks only that the member reference is set, not its value. Because the member starts
		// non-null, this stays true unless setREMITTANCE_ID was given null.
		if(REMITTANCE_ID != null){
			return true;
		}
		return false;
	}

	@Override
	protected void initialize(Map keys) throws GTPException {
	}
/**
 * Retrieve the data on the basis of input Id
 *@param id of the Remittance Object
 */
	public void retrieve(final String id) throws GTPException {
		// Pairs the key name "REMITTANCE_ID" with id in a one-entry reference set and passes it to
		// the inherited retrieveFromDB.
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		String fieldName = this.getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, id));
		this.retrieveFromDB(bulkreferenceSet);
	}
	/**
	 * Converts the Remittance instruction object fields into XML String
	 * @param language in which XML to be build
	 * @return the XML representation.
	 */
	@Override
	public String toXML(final String language) {
		// The map is refilled on every call, and put overwrites existing keys, so repeated calls
		// keep the same 18 entries. BORROWER_ID has no entry, so it never appears in the XML.
		presentationFields.put("REMITTANCE_ID", "id");
		presentationFields.put("PAYMENT_METHOD", "paymentMethod");
		presentationFields.put("DESCRIPTION", "description");
		presentationFields.put("LOCATION_CODE", "locationCode");
		presentationFields.put("CURRENCY", "currency");
		presentationFields.put("STANDARD_IND", "standardInd");
		presentationFields.put("SERVICE_GRP_ALIAS",
				"servicingGroupAlias");
		presentationFields.put("ACCOUNT_NO", "accountNo");
		presentationFields.put("LOAN_PRODUCT_INDICATOR", "loanProductIndicator");
		presentationFields.put("SBLC_INDICATOR", "sblcProductIndicator");
		presentationFields.put("PRINCIPAL_INDICATOR", "principalIndicator");
		presentationFields.put("INTEREST_INDICATOR", "interestIndicator");
		presentationFields.put("FEES_INDICATOR", "feesIndicator");
		presentationFields.put("INCOMING_TRNSFR_INDICATOR", "incomingTransferIndicator");
		presentationFields.put("OUTGOING_TRNSFR_INDICATOR",
				"outgoingTransferIndicator");
		presentationFields.put("PREFERRED_IND", "preferredInd");
		presentationFields.put("BENEFICIARY_ACC_NO", "beneficiaryAccountNumber");
		presentationFields.put("BENEFICIARY_BANK_NAME", "beneficiaryBankName");
	final StringBuilder xmlString = new StringBuilder();
	final Field[] myFields = BulkFields.getAllfields(this);
	// Stays null until the loop and the object-data step finish, so any exception makes the method
	// return null rather than partial XML.
	String xmlStringComplete = null;
	try {
		{
			BulkField field = null;
			for (int i = 0; i < myFields.length; i++) {
				// Only members whose value is a BulkField take part; the instanceof test skips all
				// others. Field.get can throw IllegalAccessException, which the catch below
				// handles.
				if (myFields[i].get(this) instanceof BulkField) {
					field = (BulkField) myFields[i].get(this);
					if (field == null) {
						continue;
					} else {
						if (presentationFields.get(myFields[i].getName()) != null) {
							// setName changes the field object itself, so the member keeps its
							// presentation name after toXML returns. For example, CURRENCY's field
							// is named "currency" from then on.
							field.setName(presentationFields
									.get(myFields[i].getName()));
							xmlString.append(field.toXML(language));
						}
					}
				}
			}
		// Object data, when present, is appended after all the fields.
		if(this.hasObjectData()){
			xmlString.append(this.getObjectData().toXML(language));
		}
	}
	xmlStringComplete = xmlString.toString();
	return xmlStringComplete;
}
	catch(Exception e){
		// Logs the class name followed directly by the exception message, then falls through to
		// return null.
		LOG.error("Unable to build XML representation of: "+ this.getClass().getName()+e.getMessage());
	}
	return xmlStringComplete;
}

}
