package com.peltedex.portal.user.saved.list.preference;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryFieldExtended;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A business object used for holding saved preferences from the filter 
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class GTPUserSavedListPreferenceDetails extends BulkObject {


	/**
	 * Generates the next unique id for this business object
	 * 
	 * @return unique id
	 */
	public static Integer generateId() throws GTPException
	{

		// Initialize returned id with null value
		Integer id = null;
		// Uses its own sequence, GTP_USER_SAVED_PRE_DETAILS_SEQ, and wraps any failure in a
		// GTPException.
		try
		{
			// Return next id
			id = Utils.getNextId("GTP_USER_SAVED_PRE_DETAILS_SEQ");
		}
		catch (Exception e)
		{
			// Wrap caught exception
			throw new GTPException("Error while generating Id", e);
		}

		return id;
	}


	// This is the id of the parent preference, not a separate detail id, and it is the value the
	// delete filters on.
	public IdField preference_id = new IdField();
	public DateField modified = new DateField();
	public StringField preference_name = new StringField(30);	
	public BinaryFieldExtended preference_details = new BinaryFieldExtended();	

	/**
	 * Retrieves the type of the fields' audit
	 * 
	 * @return audit type
	 */

	public String getAuditType() {
		return null;
	}

	/**
	 * Retrieves the table's name where the fields should be stored
	 * 
	 * @return table name
	 */
	public String getDatabaseTableName() {
		return "GTP_USER_SAVED_PREF_DETAIL";
	}

	/**
	 * Retrieves the business key of this business object
	 * 
	 * @return business key list
	 */
	public List<String> getKeys() {
		List arrayOfKeys = new ArrayList<String>();
		// preference_name is the only business key, the same as in the parent object.
		arrayOfKeys.add("preference_name");
		return arrayOfKeys;
	}


	/**
	 * Checks if business object is empty
	 * 
	 * @return true if empty, false otherwise
	 */

	public boolean isEmpty() {
		// A row counts as empty exactly when preference_id is null, so isEmpty and isValid are
		// always opposites.
		return preference_id.isNull();
	}


	/**
	 * Checks if business object is valid
	 * 
	 * @return true if valid, false otherwise
	 */

	public boolean isValid() {
		return !preference_id.isNull();
	}

	protected void initialize(Map args) throws GTPException {
	}


	public IdField getPreferenceId() {
		return preference_id;
	}

	public void setPreferenceId(IdField preference_id) {
		this.preference_id = preference_id;
	}


	public DateField getModified() {
		return modified;
	}


	public void setModified(DateField modified) {
		this.modified = modified;
	}

	public StringField getPreferenceName() {
		return preference_name;
	}


	public void setPreferenceName(StringField preference_name) {
		this.preference_name = preference_name;
	}

	public BinaryFieldExtended getPreferenceDetails() {
		return preference_details;
	}


	public void setPreferenceDetails(BinaryFieldExtended preference_details) {
		this.preference_details = preference_details;
	}

}
