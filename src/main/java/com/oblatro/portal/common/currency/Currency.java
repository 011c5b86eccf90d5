package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Business Bean for interaction with the table GTP_MASTER_CURRENCY and its entries.
 */

public class Currency extends BulkObject implements Comparable
{

	// Attributes
	public StringField brch_code = new StringField();	        // bank id
	public StringField iso_code = new StringField();	            // currency code
	public StringField major_name = new StringField();	        // name of major part
	public StringField minor_name  = new StringField();		// name of minor part
	public StringField name = new StringField();			// currency description
	public StringField round_code = new StringField();    	// rounding code
	public IntegerField decimal_number = new IntegerField();	// number of decimals
	public IntegerField parity = new IntegerField();  	// parity value
	public StringField princ_country_code = new StringField(); // country code
	
	/**
	 * Default constructor without initialization.
	 */
	public Currency()
	{
		super();
	}

	/** 
	 *  <code>Comparable</code> interface
	 *  @param obj Comparable object
	 *  @return int 0 if elements are equal, else negative or positive following iso code order
	 *  @see Comparable
	 */
	public int compareTo(Object obj)
	{
	    Currency cur = (Currency) obj;
	    return this.iso_code.getValue().compareToIgnoreCase(cur.iso_code.getValue());
	
	}

	/**
	 * @see Object
	 */

	public boolean equals(Object obj)
	{
        if (obj == null)
        {
            return false;
        }
        Currency c = (Currency)obj;
        if (c.iso_code.getValue().equalsIgnoreCase(this.iso_code.getValue()))
        {
            return true;
        }
        return false;
	}

	/**
	 * Get audittype for this class . 
	 * @return audittype for eventlog
	 */
	public String getAuditType() {
		// Currency audit
		return "20";
	}
	
	/**
	 * Gets the StringField brch_code.
	 * @return	StringField brch_code
	 */
	public StringField getBrch_code() {
		return brch_code;
	}

	/**
	 * Get the database table name associated with this object.
	 * @return database table name
	 * @see BulkObject
	 */
	public String getDatabaseTableName()
	{
		return "GTP_MASTER_CURRENCY";
	}

	/**
	 * Gets the IntegerField decimal_number.
	 * @return	IntegerField decimal_number
	 */
	public IntegerField getDecimal_number() {
		return decimal_number;
	}

	/**
	 * Gets the StringField iso_code.
	 * @return	StringField iso_code
	 */
	public StringField getIso_code() {
		return iso_code;
	}

	/**
	 * Get the array of primary keys.
	 * @return Array of primary keys
	 * @see BulkObject
	 */
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("iso_code");
		return arrayOfKeys;
	}

	/**
	 * Gets the StringField major_name.
	 * @return	StringField major_name
	 */
	public StringField getMajor_name() {
		return major_name;
	}

	/**
	 * Gets the StringField minor_name.
	 * @return	StringField minor_name
	 */
	public StringField getMinor_name() {
		return minor_name;
	}

	/**
	 * Gets the StringField name.
	 * @return	StringField name
	 */
	public StringField getName() {
		return name;
	}

	/**
	 * Gets the IntegerField parity.
	 * @return	IntegerField parity
	 */
	public IntegerField getParity() {
		return parity;
	}

	/**
	 * Gets the StringField princ_country_code.
	 * @return	StringField princ_country_code
	 */
	public StringField getPrinc_country_code() {
		return princ_country_code;
	}

	/**
	 * Gets the StringField round_code.
	 * @return	StringField round_code
	 */
	public StringField getRound_code() {
		return round_code;
	}
	/**
	 * Return the hash code for this currency
	 * @return an integer
	 * @see Currency#equals(Object)
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result
				+ ((iso_code == null) ? 0 : iso_code.hashCode());
		return result;
	}
	/**
	 * Loads the currency from the database using the given keys.
	 * @see BulkObject
	 */
	protected void initialize(Map map) throws GTPException
	{
	    // set references (Key of the Object)
		retrieveFromDB(getReferences(map));
	}

	/**
	 * Method from <code>Bean</code> interface
	 * @return true if both iso_code and name are not set.
	 * @see BulkObject
	 */
	public boolean isEmpty() {
		if ((iso_code.isNull()) && (name.isNull()))
			return true;
		return false;
	}

	/**
	 * Method from <code>Bean</code> interface
	 * Are coded mandatory fields of the class filled by data.
	 * @return true if all mandatory fields are filled.
	 * @see BulkObject
	 */
	public boolean isValid()
	{
		if (!iso_code.isNull() && !name.isNull())
			return true;
		else
			return false;
	}

	// /////////////////////
	// Setters
	// /////////////////////

	/**
	 * Sets the StringField brch_code.
	 * @param	StringField brch_code
	 */
	public void setBrch_code(StringField field) {
		brch_code = field;
	}

	/**
	 * Sets the IntegerField decimal_number.
	 * @param	IntegerField decimal_number
	 */
	public void setDecimal_number(IntegerField field) {
		decimal_number = field;
	}

	/**
	 * Sets the StringField iso_code.
	 * @param	StringField iso_code
	 */
	public void setIso_code(StringField field) {
		iso_code = field;
	}

	/**
	 * Sets the StringField major_name.
	 * @param	StringField major_name
	 */
	public void setMajor_name(StringField field) {
		major_name = field;
	}

	/**
	 * Sets the StringField minor_name.
	 * @param	StringField minor_name
	 */
	public void setMinor_name(StringField field) {
		minor_name = field;
	}

	/**
	 * Sets the StringField name.
	 * @param	StringField name
	 */
	public void setName(StringField field) {
		name = field;
	}

	/**
	 * Sets the IntegerField parity.
	 * @param	IntegerField parity
	 */
	public void setParity(IntegerField field) {
		parity = field;
	}

	/**
	 * Sets the StringField princ_country_code.
	 * @param	StringField princ_country_code
	 */
	public void setPrinc_country_code(StringField field) {
		princ_country_code = field;
	}

	/**
	 * Sets the StringField round_code.
	 * @param	StringField round_code
	 */
	public void setRound_code(StringField field) {
		round_code = field;
	}

}
