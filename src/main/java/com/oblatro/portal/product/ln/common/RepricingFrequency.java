package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *Model Class of Repricing Frequency table with all the getter setter methods
 */


public class RepricingFrequency extends BulkObject implements BulkObjectHolder {

	/**
	 * The frequency fields are lowercase, and toXML and the key list refer to them by these exact
	 * Java names.
	 */
	public StringField repricing_frequency = new StringField(75);
	public StringField interest_frequency = new StringField(75);
	public StringField PO_ID = new StringField(75);
	public StringField REPRICING_ID = new StringField(75);
	
	
	
	private static final Logger LOG = LoggerFactory
			.getLogger(RepricingFrequency.class);
	/** The presentation fields. */
	private Map<String, String> presentationFields = new HashMap<String, String>();

	/**
	 * @return the rEPRICING_ID
	 */
	public StringField getREPRICING_ID() {
		return REPRICING_ID;
	}
	/**
	 * @param rEPRICING_ID the rEPRICING_ID to set
	 */
	public void setREPRICING_ID(StringField rEPRICING_ID) {
		REPRICING_ID = rEPRICING_ID;
	}
	/**
	 * @return the pO_ID
	 */
	public StringField getPO_ID() {
		return PO_ID;
	}
	/**
	 * @param pO_ID the pO_ID to set
	 */
	public void setPO_ID(StringField pO_ID) {
		PO_ID = pO_ID;
	}
	/**
	 * @return the repricing_frequency
	 */
	public StringField getRepricing_frequency() {
		return repricing_frequency;
	}
   /**
	 * @param repricing_frequency the repricing_frequency to set
	 */
	public void setRepricing_frequency(StringField repricing_frequency) {
		this.repricing_frequency = repricing_frequency;
	}
	/**
	 * @return the interest_frequency
	 */
	public StringField getInterest_frequency() {
		return interest_frequency;
	}
  /**
	 * @param interest_frequency the interest_frequency to set
	 */
	public void setInterest_frequency(StringField interest_frequency) {
		this.interest_frequency = interest_frequency;
	}

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {

	}

	/**
	 * The table name shares its stem with the sequence used by generateId.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_REPRICINGFREQUENCY";
	}

	/**
	 * retrieve and save depend on REPRICING_ID being the only and first key.
	 */
	@Override
	public List<String> getKeys() {
		List<String> keyList = new ArrayList<String>();
		keyList.add("REPRICING_ID");
		return keyList;
	}

	@Override
	public boolean isEmpty() {
		if(repricing_frequency == null){
			return true;
		}
		return false;
	}

	@Override
	public boolean isValid() {
		if(REPRICING_ID != null){
			return true;
		}
		return false;
	}

	@Override
	protected void initialize(Map keys) throws GTPException {
	}
/**
 * Retrieve the data on the basis of input Id
 *@param id of the Repricing Frequency Object
 */
	public void retrieve(final String id) throws GTPException {
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		String fieldName = this.getKeys().get(0);
		bulkreferenceSet.add(new BulkReference(fieldName, id));
		this.retrieveFromDB(bulkreferenceSet);
	}
	/**
	 * Converts the Repricing Frequency object fields into XML String
	 * @param language in which XML to be build
	 * @return the XML representation.
	 */
	@Override
	public String toXML(final String language) {
		// Only the two frequency fields are mapped. PO_ID and REPRICING_ID are never included in
		// the XML.
		presentationFields.put("repricing_frequency", "repricingFrequency");
		presentationFields.put("interest_frequency", "interestFrequency");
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
						if (presentationFields.get(myFields[i].getName()) != null) {
							field.setName(presentationFields
									.get(myFields[i].getName()));
							xmlString.append(field.toXML(language));
						}
					}
				}
			}
		if(this.hasObjectData()){
			xmlString.append(this.getObjectData().toXML(language));
		}
	}
	} catch(Exception e){
		LOG.error("Unable to build XML representation of: "+ this.getClass().getName()+e.getMessage());
	}
	// Unlike RemittanceInstruction, after an exception whatever was built so far is returned
	// instead of null.
	return xmlString.toString();
}
	/**
	 * Generates the REPRICING_ID
	 * 
	 * @return the next ID
	 * @throws GTPException
	 */
	public static String generateId() throws GTPException {
		// Any failure reading the sequence is wrapped in GTPException.
		try {
			return String.valueOf(Utils.getNextId("GTP_REPRICINGFREQUENCY_SEQ"));
		} catch (final Exception e) {
			throw new GTPException("Repricing Frequency", e);
		}
	}
	/**
	 * Saves the repricing info
	 */
	public void save() throws Exception {

		try {
			// A new ID is drawn from the sequence only when the key text is empty, so an existing
			// ID is kept and reused.
			if (StringUtils.isEmpty(getKey().toString())) {
				getKey().setValue(generateId());
			}

			saveIntoDB();
		} catch (Exception e) {
			LOG.error("error while saving Repricing Frequency into DB", e);
			throw e;
		}
	}
	
	private StringField getKey() {
		return REPRICING_ID;
	}
}
