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
 *Model Class of Risk table with all the getter setter methods
 */

public class RiskType extends BulkObject implements BulkObjectHolder {

	public StringField risk_type_name = new StringField(75);
	public StringField risk_code = new StringField(75);
	public StringField is_swingline = new StringField(75);
	public StringField facility_id = new StringField(75);

	 /**
	  * Field initializers, including presentationFields, run before this constructor body even
	  * though they are declared below it.
	  */
	 public RiskType() {
	        initAllFields();
	    }
	private static final Logger LOG = LoggerFactory
			.getLogger(RiskType.class);
	/** The presentation fields. */
	private Map<String, String> presentationFields = new HashMap<String, String>();
	/**
	 * @return the facility_id
	 */
	public StringField getFacility_id() {
		return facility_id;
	}
	/**
	 * @param facility_id
	 *            the facility_id to set
	 */
	public void setFacility_id(StringField facility_id) {
		this.facility_id = facility_id;
	}
	/**
	 * @return the risk_code
	 */
	public StringField getRisk_code() {
		return risk_code;
	}
	/**
	 * @param risk_code
	 *            the risk_code to set
	 */
	public void setRisk_code(StringField risk_code) {
		this.risk_code = risk_code;
	}
	/**
	 * @return the risk_type_name
	 */
	public StringField getRisk_type_name() {
		return risk_type_name;
	}
	/**
	 * @param risk_type_name
	 *            the risk_type_name to set
	 */
	public void setRisk_type_name(StringField risk_type_name) {
		this.risk_type_name = risk_type_name;
	}
	/**
	 * @return the is_swingline
	 */
	public StringField getIs_swingline() {
		return is_swingline;
	}
	/**
	 * @param is_swingline
	 *            the is_swingline to set
	 */
	public void setIs_swingline(StringField is_swingline) {
		this.is_swingline = is_swingline;
	}
	
	

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {

	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_RISKTYPE";
	}

	/**
	 * The key column is named by the lowercase Java field name "risk_code". retrieve uses element
	 * 0.
	 */
	@Override
	public List<String> getKeys() {
		List<String> keyList = new ArrayList<String>();
		keyList.add("risk_code");
		return keyList;
	}

	/**
	 * Always reports non-empty, whatever the field values.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isValid() {
		if(risk_code != null){
			return true;
		}
		return false;
	}

	@Override
	protected void initialize(Map keys) throws GTPException {
	}
/**
 * Retrieve the data on the basis of input Id
 *@param id of the Risk Object
 */
	public void retrieve(final String id) throws GTPException {
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		String fieldName = this.getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, id));
		this.retrieveFromDB(bulkreferenceSet);
	}
	/**
	 * Converts the Risk Type object fields into XML String
	 * @param language in which XML to be build
	 * @return the XML representation.
	 */
	@Override
	public String toXML(final String language) {
		// All four fields have entries here, since every non-null BulkField field is renamed and
		// written.
		presentationFields.put("risk_type_name", "riskName");
		presentationFields.put("risk_code", "riskCode");
		presentationFields.put("is_swingline", "isSwingline");
		presentationFields.put("facility_id", "facilityId");
	final StringBuilder xmlString = new StringBuilder();
	final Field[] myFields = BulkFields.getAllfields(this);
	try {
		{
			BulkField field = null;
			for (int i = 0; i < myFields.length; i++) {
				if (myFields[i].get(this) instanceof BulkField) {
					field = (BulkField) myFields[i].get(this);
					if (field == null) {
						continue;
					} else {
						// Unlike the other two classes, there is no mapping check, so each
						// non-null BulkField field is appended.
						field.setName(presentationFields
								.get(myFields[i].getName()));
						xmlString.append(field.toXML(language));
					}
				}
			}
		// Any object data is appended after the fields, and commas are kept.
		if(this.hasObjectData()){
			xmlString.append(this.getObjectData().toXML(language));
		}
	}
	}
	catch(Exception e){
		LOG.error("Unable to build XML representation of: "+ this.getClass().getName()+e.getMessage());
	}
	return xmlString.toString();
}
}
