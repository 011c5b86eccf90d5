/*
 * Maps one pricing option row of GTP_PRICINGOPTION, keyed by PO_ID, onto bulk fields and renders
 * it as XML. The loan facility file loads these by facility id, saves them through the bulk object
 * machinery and nests their XML under the facility. toXML renames each field to its presentation
 * name before asking the field for its XML.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PricingOption extends BulkObject implements BulkObjectHolder {
	
	
	public StringField PO_ID = new StringField(75);
	
	public StringField OUTSTANDING_TYPE = new StringField(75);

	public StringField MATCH_FUNDED = new StringField(75);

	public StringField MATURITY_DATE_MANDATORY = new StringField(75);

	public IntegerField INTEND_NOTICE_DAYS = new IntegerField(20);
	
	public StringField SWINGLINE = new StringField(75);
	
	public StringField FACILITY_ID = new StringField(75);

	/** Reference to the logger. */
	private static final Logger LOG = LoggerFactory.getLogger(PricingOption.class);
	
	/**
	 * Maps column field names to the element names used in the XML output; it is filled on each
	 * toXML call and overwritten with the same values.
	 */
	private Map<String, String> presentationFields = new HashMap<String, String>();

	public void setOUTSTANDING_TYPE(StringField oUTSTANDING_TYPE) {
		OUTSTANDING_TYPE = oUTSTANDING_TYPE;
	}
	

	public StringField getFACILITY_ID() {
		return FACILITY_ID;
	}



	public void setFACILITY_ID(StringField fACILITY_ID) {
		FACILITY_ID = fACILITY_ID;
	}



	public StringField getPO_ID() {
		return PO_ID;
	}



	public void setPO_ID(StringField pO_ID) {
		PO_ID = pO_ID;
	}



	public StringField getOUTSTANDING_TYPE() {
		return OUTSTANDING_TYPE;
	}
	


	public StringField getMATCH_FUNDED() {
		return MATCH_FUNDED;
	}



	public void setMATCH_FUNDED(StringField mATCH_FUNDED) {
		MATCH_FUNDED = mATCH_FUNDED;
	}



	public StringField getMATURITY_DATE_MANDATORY() {
		return MATURITY_DATE_MANDATORY;
	}



	public void setMATURITY_DATE_MANDATORY(StringField mATURITY_DATE_MANDATORY) {
		MATURITY_DATE_MANDATORY = mATURITY_DATE_MANDATORY;
	}



	public IntegerField getINTEND_NOTICE_DAYS() {
		return INTEND_NOTICE_DAYS;
	}



	public void setINTEND_NOTICE_DAYS(IntegerField iNTEND_NOTICE_DAYS) {
		INTEND_NOTICE_DAYS = iNTEND_NOTICE_DAYS;
	}



	public StringField getSWINGLINE() {
		return SWINGLINE;
	}
	
	
	
	public void setSWINGLINE(StringField sWINGLINE) {
		SWINGLINE = sWINGLINE;
	}



	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRICINGOPTION";
	}

	/**
	 * PO_ID is the sole key column, and retrieve reads it as the first entry of this list.
	 */
	@Override
	public List<String> getKeys() {
		List<String> keyList = new ArrayList<String> ();
		keyList.add("PO_ID");
		return keyList;
	}

	/**
	 * Always reports the object as non-empty, whatever its field values.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isValid() {
		// Only checks that the PO_ID field reference is set, not that it holds a value; since the
		// field starts initialised, this is true unless setPO_ID(null) was called.
		if(this.PO_ID != null) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	protected void initialize(Map keys) throws GTPException {
		
	}
	
	/**
	 * Loads this object from the database by the value of its single key column.
	 */
	public void retrieve(String id) throws GTPException {
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		String fieldName = getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName,  id));
		retrieveFromDB(bulkreferenceSet);
	}
	
	public String toXML(String language) {
		
		presentationFields.put("PO_ID",  "id");
		presentationFields.put("OUTSTANDING_TYPE",  "outstandingType");
		presentationFields.put("MATCH_FUNDED",  "matchFundedIndicator");
		presentationFields.put("MATURITY_DATE_MANDATORY",  "maturityDateMandatory");
		presentationFields.put("INTEND_NOTICE_DAYS",  "intentDaysInAdvance");
		presentationFields.put("SWINGLINE",  "isSwingLinePricingOption");
		presentationFields.put("FACILITY_ID",  "facilityId");
		
		StringBuilder xmlString = new StringBuilder();
		BulkField field;
		// Fields are found by reflection over the object, and only those holding a non-null
		// BulkField produce output, in the order BulkFields.getAllfields returns them.
		Field[] myFields = BulkFields.getAllfields(this);
		try{
		    field = null;
		    for (int i = 0; i <  myFields.length; i++) {
			    if ((myFields[i].get(this) instanceof BulkField)) {
				    field = (BulkField) myFields[i].get(this);
				    if (field != null) {
				    	// A field with no entry in presentationFields receives null from the map
				    	// as its name.
				    	field.setName(presentationFields.get(myFields[i].getName()));
						xmlString.append(field.toXML(language));

				    }
			    }
		    }
		    // Any attached object data is written after the fields.
		    if (hasObjectData())
		    		xmlString.append(getObjectData().toXML(language));
		} catch (Exception e) {
		       // A reflection or rendering failure is logged, and the XML built up to that point
		       // is returned unchanged.
		       LOG.error("Unable to build XML representation of: "
			       + getClass().getName() + e.getMessage());
		}
		return xmlString.toString();
	}
}
