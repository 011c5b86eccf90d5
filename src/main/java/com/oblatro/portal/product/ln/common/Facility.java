/*
 * Holds one facility of a deal as typed bulk fields, loads it from the database by facility
 * reference and renders it as XML. retrieve puts a single facility_ref reference, the same key
 * getKeys reports, into a reference set for retrieveFromDB, and getDatabaseTableName names the
 * table. Both XML methods refill the shared presentationFields map, walk the fields found by
 * reflection, rename each field object in place to its tag, strip commas from amounts and append
 * any object data. Because the names are set on the field objects themselves, the last XML call
 * decides the names the fields keep afterwards.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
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
 * Facility class contains details about a facility belonging to a deal.
 *
 */
public class Facility extends BulkObject implements BulkObjectHolder  {

	/**
	 * The XML methods match deal_id and deal_name by their Java names, so renaming either field
	 * changes the deal and facility wrapping they write.
	 */
	public StringField deal_id = new StringField();
	public StringField deal_name = new StringField(75);
	public StringField facility_ref = new StringField(75);
	public StringField facility_name = new StringField(75);
	public StringField facility_control_no = new StringField(75);
	public StringField facility_type = new StringField(75);
	public StringField sub_type = new StringField(75);
	public StringField facility_currency = new StringField(75);
	public StringField status = new StringField(75);
	public DateField agreement_date = new DateField();
	public DateField effective_date = new DateField();
	public DateField expiry_date = new DateField();
	public DateField maturity_date = new DateField();
	public StringField access_type = new StringField(75);
	/**
	 * The string passed to each amount equals the Java name of the facility_currency field above,
	 * so the two should be renamed together.
	 */
	public AmountField facility_limit = new AmountField("facility_currency");
	public AmountField outstanding_amount = new AmountField("facility_currency");
	public AmountField available_amount = new AmountField("facility_currency");
	public AmountField available_pending = new AmountField("facility_currency");
	
	/** Logger */
	private static final Logger LOG = LoggerFactory.getLogger(Facility.class);

	/** properties remapping table */
	private Map<String, String> presentationFields = new HashMap<String, String>();
	public StringField getFacility_control_no() {
		return facility_control_no;
	}
	
	/**
	 * Constructor.
	 *
	 */
	public Facility(){
		// Java runs the field initializers above before this body, so every field object already
		// exists when initAllFields is called.
		initAllFields();
	}

	

	public StringField getFacility_name() {
		return facility_name;
	}


	public void setFacility_name(StringField facility_name) {
		this.facility_name = facility_name;
	}


	public void setFacility_control_no(StringField facility_control_no) {
		this.facility_control_no = facility_control_no;
	}

	/**
	 * @return null
	 */
	@Override
	public String getAuditType() {
		return null;
	}

	public StringField getDeal_id() {
		return deal_id;
	}


	public void setDeal_id(StringField deal_id) {
		this.deal_id = deal_id;
	}


	public StringField getDeal_name() {
		return deal_name;
	}


	public void setDeal_name(StringField deal_name) {
		this.deal_name = deal_name;
	}
	
	public StringField getFacility_ref() {
		return facility_ref;
	}


	public void setFacility_ref(StringField facility_ref) {
		this.facility_ref = facility_ref;
	}


	public StringField getFacility_type() {
		return facility_type;
	}


	public void setFacility_type(StringField facility_type) {
		this.facility_type = facility_type;
	}


	public StringField getSub_type() {
		return sub_type;
	}


	public void setSub_type(StringField sub_type) {
		this.sub_type = sub_type;
	}


	public StringField getFacility_currency() {
		return facility_currency;
	}


	public void setFacility_currency(StringField facility_currency) {
		this.facility_currency = facility_currency;
	}


	public StringField getStatus() {
		return status;
	}


	public void setStatus(StringField status) {
		this.status = status;
	}


	public DateField getAgreement_date() {
		return agreement_date;
	}


	public void setAgreement_date(DateField agreement_date) {
		this.agreement_date = agreement_date;
	}


	public DateField getEffective_date() {
		return effective_date;
	}


	public void setEffective_date(DateField effective_date) {
		this.effective_date = effective_date;
	}


	public DateField getExpiry_date() {
		return expiry_date;
	}


	public void setExpiry_date(DateField expiry_date) {
		this.expiry_date = expiry_date;
	}


	public DateField getMaturity_date() {
		return maturity_date;
	}


	public void setMaturity_date(DateField maturity_date) {
		this.maturity_date = maturity_date;
	}


	public StringField getAccess_type() {
		return access_type;
	}


	public void setAccess_type(StringField access_type) {
		this.access_type = access_type;
	}


	public AmountField getFacility_limit() {
		return facility_limit;
	}


	public void setFacility_limit(AmountField facility_limit) {
		this.facility_limit = facility_limit;
	}


	public AmountField getOutstanding_amount() {
		return outstanding_amount;
	}


	public void setOutstanding_amount(AmountField outstanding_amount) {
		this.outstanding_amount = outstanding_amount;
	}


	public AmountField getAvailable_amount() {
		return available_amount;
	}


	public void setAvailable_amount(AmountField available_amount) {
		this.available_amount = available_amount;
	}


	public AmountField getAvailable_pending() {
		return available_pending;
	}


	public void setAvailable_pending(AmountField available_pending) {
		this.available_pending = available_pending;
	}


	/**
	 * Ignores the map and neither reads nor fills anything.
	 */
	@Override
	public void fillFileWith(Map<String, Object> objectsMap)
	throws GTPException {
		
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_LOAN_FACILITY";
	}
	
	@Override
	public List<String> getKeys(){
		// A new list is built on each call, so a caller that changes it does not affect later
		// calls.
		List<String> keyList = new ArrayList<String>();
		keyList.add("facility_ref");
		return keyList;
	}

	@Override
	public boolean isEmpty() {
		// Reports non-empty whatever the fields hold.
		return false;
	}

	@Override
	public boolean isValid() {
		// Every field starts non-null, so this returns false only after facility_ref has been
		// replaced by null through the setter or direct assignment.
		if (facility_ref != null){
			return true;}
		else{
			return false;}
	}

	@Override
	protected void initialize(Map keys) throws GTPException {
	}
	
	/**
	 * Method used to retrieve the facility from the database.
	 *
	 * @param facilityId : Facility reference
	 * @throws GTPException
	 */
	public void retrieve(String facilityId) throws GTPException {
		// The set holds exactly one reference, on facility_ref, the single key getKeys returns.
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		bulkreferenceSet.add(new BulkReference("facility_ref", facilityId));
		
		
		retrieveFromDB(bulkreferenceSet);
	}
	
	@Override
	public String toXML(String language){
		// The map is an instance field shared with toXMLModified, and the two methods write
		// different tags for facility_currency and the first three amounts, so each call must
		// rewrite every entry before the loop reads it.
		presentationFields.put("deal_id", "id");
		presentationFields.put("deal_name", "name");
		presentationFields.put("facility_ref", "id");
		presentationFields.put("facility_name", "name");
		presentationFields.put("facility_control_no", "fcn");
		presentationFields.put("facility_type", "type");
		presentationFields.put("sub_type", "subtype");
		presentationFields.put("facility_currency", "mainCurrency");
		presentationFields.put("status", "status");
		presentationFields.put("agreement_date", "agreementDate");
		presentationFields.put("effective_date", "effectiveDate");
		presentationFields.put("expiry_date", "expiryDate");
		presentationFields.put("maturity_date", "maturityDate");
		presentationFields.put("access_type", "access_type");
		presentationFields.put("facility_limit", "globalLimitAmount");
		presentationFields.put("outstanding_amount", "globalOutstandingAmount");
		presentationFields.put("available_amount", "globalAvailableAmount");
		presentationFields.put("available_pending", "facAvailAmtWithPendLoans");


		StringBuilder xmlString = new StringBuilder();
		// The deal wrapper below assumes getAllfields yields deal_id before deal_name; with
		// another order the opening and closing tags would not enclose those two fields.
		Field[] myFields = BulkFields.getAllfields(this);
		BulkField field;
		String xmlStringComplete = null;
		
		
		
		try {
			field = null;
			for (int i = 0; i < myFields.length; i++) {
				// A reflected field whose value is not a BulkField, null included, is skipped and
				// adds nothing to the output.
				if (myFields[i].get(this) instanceof BulkField) {
				
					field = (BulkField) myFields[i].get(this);
					if (field != null) {
						if (myFields[i].getName().equals("deal_id")){
							xmlString.append("<deal>");
						}
						// This renames the field object itself, not a copy held for this call, and
						// a BulkField whose Java name is missing from the map gets a null name.
						// For example, facility_limit is written as globalLimitAmount here and as
						// total by toXMLModified.
						field.setName(presentationFields.get(myFields[i].getName()));
						String fieldXml = field.toXML(language);
						// Only AmountField output loses its commas, and the replace runs over the
						// whole fragment the field returned, not just the number.
						if (field instanceof AmountField) {
							fieldXml = fieldXml.replace(",", "");
						}
						xmlString.append(fieldXml);
						if (myFields[i].getName().equals("deal_name")){
							xmlString.append("</deal>");
						}
					}
				}
			}
			
			// Object data comes after every field and therefore outside the deal element.
			if (hasObjectData()){
				xmlString.append(getObjectData().toXML(language));
			}
			
			// Commas are stripped from amount values only: an amount rendered as "1,000.00"
			// becomes "1000.00", while a facility name "North, East" is kept as it is.
			xmlStringComplete = xmlString.toString();
			
			return xmlStringComplete;
		} catch (Exception e) {
			// Any exception from reflection or from a field's toXML is logged, the partly built
			// text is dropped and the method falls through to return null.
			LOG.error(new StringBuilder().append("Unable to build XML representation of: ").append(getClass().getName()).append(e.getMessage()).toString());
		}
		
		
		// Reached only after the catch, when xmlStringComplete is still null.
		return xmlStringComplete;
	}
	
	/**
	 * Walks the same fields as toXML with a different tag set (currency, total, outstandings_amt,
	 * available) and no deal wrapper; instead, right after deal_name it opens a facility element
	 * and writes a fixed access_type element with the text NULL.
	 */
	public  String toXMLModified(String language){
		presentationFields.put("deal_id", "id");
		presentationFields.put("deal_name", "name");
		presentationFields.put("facility_ref", "id");
		presentationFields.put("facility_name", "name");
		presentationFields.put("facility_control_no", "fcn");
		presentationFields.put("facility_type", "type");
		presentationFields.put("sub_type", "subtype");
		// The tags written here replace those toXML put in the shared map, and they stay in it
		// until toXML writes its own again.
		presentationFields.put("facility_currency", "currency");
		presentationFields.put("status", "status");
		presentationFields.put("agreement_date", "agreementDate");
		presentationFields.put("effective_date", "effectiveDate");
		presentationFields.put("expiry_date", "expiryDate");
		presentationFields.put("maturity_date", "maturityDate");
		presentationFields.put("access_type", "access_type");
		presentationFields.put("facility_limit", "total");
		presentationFields.put("outstanding_amount", "outstandings_amt");
		presentationFields.put("available_amount", "available");
		presentationFields.put("available_pending", "facAvailAmtWithPendLoans");


		StringBuilder xmlString = new StringBuilder();
		Field[] myFields = BulkFields.getAllfields(this);
		BulkField field;
		String xmlStringComplete = null;
		
		
		
		try {
			field = null;
			for (int i = 0; i < myFields.length; i++) {
				// As in toXML, a value that is null or not a BulkField is skipped.
				if (myFields[i].get(this) instanceof BulkField) {
				
					field = (BulkField) myFields[i].get(this);
					if (field != null) {
						// This renaming persists on the field objects, so a later caller reading
						// the names sees these tags and not the ones toXML sets.
						field.setName(presentationFields.get(myFields[i].getName()));
						String fieldXml = field.toXML(language);
						if (field instanceof AmountField) {
							fieldXml = fieldXml.replace(",", "");
						}
						xmlString.append(fieldXml);
						// Any field that reflection lists after deal_name is written after the
						// opened facility element and the fixed access_type element.
						if (myFields[i].getName().equals("deal_name")){
							xmlString.append("<facility>");
							xmlString.append("<access_type>NULL</access_type>");
						}
					}
				}
			}
			
			// Object data is appended last, after every field has been written.
			if (hasObjectData()){
				xmlString.append(getObjectData().toXML(language));
			}
			
			// Commas were removed from amount values only, so an amount "2,500" is written as "2500".
			xmlStringComplete = xmlString.toString();
			
			return xmlStringComplete;
		} catch (Exception e) {
			// On any exception the text built so far is dropped and null is returned, as in toXML.
			LOG.error(new StringBuilder().append("Unable to build XML representation of: ").append(getClass().getName()).append(e.getMessage()).toString());
		}
		
		
		return xmlStringComplete;
	}
}
