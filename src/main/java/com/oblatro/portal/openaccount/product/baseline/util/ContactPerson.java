/*
 * Represents one contact person row of a transaction, stored in GTP_PRODUCT_CTCTPRSN_TNX and keyed
 * by ref_id, tnx_id and ctcprsn_id. An instance is built empty or filled from a master, another
 * transaction, or a template contact person; the template path clears the id so a new one is
 * issued later. saveIntoDB assigns an id from the contact person sequence when none is set and
 * then hands over to the inherited save. retrieveFromDB loads a row by the same three keys that
 * getKeys lists. isEmpty and isValid decide whether the element carries data and meets its
 * required fields, and toExportedXML writes every field in a fixed order.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class ContactPerson extends TransactionElementProduct{
	/**
	 * Method generateId
	 *
	 * @return Integer
	 * @throws GTPException 
	 */
	public static Integer generateId() throws GTPException 
	{
		// Any failure from the id lookup, checked or unchecked, is rethrown as a GTPException
		// labelled for this generator, so callers only have to handle one exception type.
		try
		{
			return new Integer(Utils.getNextId("GTP_CTCPRSN_SEQ"));
		}
		catch(Exception e)
		{
			throw new GTPException(null,"Contact Person Id Generator",e);
		}
	}
	
	/**
	 * Holds the row key; it stays null until saveIntoDB or a copy from a source element sets it.
	 */
	public IdField ctcprsn_id = new IdField();
	public CodeField type = new CodeField("N200");
	public StringField name = new StringField();
	public CodeField name_prefix = new CodeField("N204");
	public StringField given_name = new StringField();
	public StringField role = new StringField();
	public StringField phone_number = new StringField();
	public StringField fax_number = new StringField();
	public StringField email = new StringField();
	public StringField is_valid = new StringField();
	public StringField bic = new StringField();
	
	/**
	 * Default Constructor
	 */
	public ContactPerson() {
		initAllFields();
	}
	
	/**
	 * Constructor
	 * @param src
	 * @throws GTPException
	 */
	public ContactPerson(MasterContactPerson src) throws GTPException {
		// The default constructor runs first so every field is initialised; an empty source then
		// leaves the new element in that initial state instead of copying its nulls across.
		this();
		if (!src.isEmpty()){
			completeWith(src);
		}
	}
	
	/**
	 * Constructor
	 * @param src
	 * @throws GTPException
	 */
	public ContactPerson(ContactPerson src) throws GTPException {
		this();
		if (!src.isEmpty()){
			completeWith(src);
		}
	}
	
	/**
	 * Constructor
	 * @param src
	 * @throws GTPException
	 */
	public ContactPerson(TemplateContactPerson src) throws GTPException {
		this();
		if (!src.isEmpty()){
			completeWith(src);
			// Clears the id taken from the template so that saveIntoDB draws a fresh one rather
			// than reusing the template's key.
			getCtcprsn_id().setValue(null);
		}
	}
	
	/**
	 * 
	 * @return bic
	 */
	public StringField getBic() {
		return bic;
	}

	/**
	 * 
	 * @return ctcprsn_id
	 */
	public IdField getCtcprsn_id() {
		return ctcprsn_id;
	}

	/**
	 * Method getDatabaseTableName
	 *
	 * @return String
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CTCTPRSN_TNX";
	}

	/**
	 * 
	 * @return email
	 */
	public StringField getEmail() {
		return email;
	}

	/**
	 * 
	 * @return fax_number
	 */
	public StringField getFax_number() {
		return fax_number;
	}

	/**
	 * 
	 * @return given_name
	 */
	public StringField getGiven_name() {
		return given_name;
	}

	/**
	 * 
	 * @return is_valid
	 */
	public StringField getIs_valid() {
		return is_valid;
	}

	/**
	 * Method getKeys
	 *
	 * @return List
	 */
	public List getKeys() {
		// These names and their order match the references that retrieveFromDB builds, so the
		// lookup and the key list stay in step.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("ctcprsn_id");
	    return arrayOfKeys;
	}

	/**
	 * 
	 * @return name
	 */
	public StringField getName() {
		return name;
	}

	/**
	 * 
	 * @return name_prefix
	 */
	public CodeField getName_prefix() {
		return name_prefix;
	}

	/**
	 * 
	 * @return phone_number
	 */
	public StringField getPhone_number() {
		return phone_number;
	}

	/**
	 * 
	 * @return role
	 */
	public StringField getRole() {
		return role;
	}

	/**
	 * 
	 * @return type
	 */
	public CodeField getType() {
		return type;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#isEmpty()
	 */
	public boolean isEmpty() {
		// Only the inherited key fields plus type and name are checked, so a contact holding just
		// an email or phone number still counts as empty.
		if (brch_code.isNull() 
		&& company_id.isNull()
		&& ref_id.isNull()
		&& tnx_id.isNull()
		&& type.isNull()
		&& name.isNull()
		) {
			return true;
		}
		return false;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#isValid()
	 */
	public boolean isValid() {
		
		// guard becomes true only when is_valid is "Y" in any case and type or name is missing; a
		// null or any other is_valid value skips this check. Example: is_valid "y", type set, name
		// null gives guard true, so the element is invalid even with every key present.
		boolean guard = false;
		if ("Y".equalsIgnoreCase(is_valid.getValue())) {
			guard = type.isNull()
			|| name.isNull();	
		}
		// brch_code, ref_id and tnx_id must be set in every case; company_id is not checked here.
		return (!brch_code.isNull()
		&& !ref_id.isNull()
		&& !tnx_id.isNull()
		&& !guard);
	}

	/**
	 * Method retrieveFromDB
	 *
	 * @param ref_id2
	 * @param tnx_id2
	 * @param ctcprsn_id2
	 * @throws GTPException
	 */
	public void retrieveFromDB(String ref_id2, String tnx_id2, String ctcprsn_id2) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add( new BulkReference("ref_id", ref_id2));
		referenceSet.add( new BulkReference("tnx_id", tnx_id2));
		referenceSet.add( new BulkReference("ctcprsn_id", ctcprsn_id2));
		retrieveFromDB(referenceSet);
	}
	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#saveIntoDB()
	 */
	public void saveIntoDB() throws GTPException {
		// An id is generated only when none is set, so saving again keeps the same key; it is
		// assigned before the inherited save so the row is written with it.
		if (getCtcprsn_id().isNull()){
			getCtcprsn_id().setValue(generateId());
		}
		super.saveIntoDB();
	}

	/**
	 * 
	 * @param bic
	 */
	public void setBic(StringField bic) {
		// Each setter replaces the whole field object rather than setting a value on the existing
		// one.
		this.bic = bic;
	}

	/**
	 * 
	 * @param ctcprsn_id
	 */
	public void setCtcprsn_id(IdField ctcprsn_id) {
		this.ctcprsn_id = ctcprsn_id;
	}

	/**
	 * 
	 * @param email
	 */
	public void setEmail(StringField email) {
		this.email = email;
	}

	/**
	 * 
	 * @param fax_number
	 */
	public void setFax_number(StringField fax_number) {
		this.fax_number = fax_number;
	}
	
	/**
	 * 
	 * @param given_name
	 */
	public void setGiven_name(StringField given_name) {
		this.given_name = given_name;
	}

	/**
	 * 
	 * @param is_valid
	 */
	public void setIs_valid(StringField is_valid){
		this.is_valid = is_valid;
	}

	/**
	 * 
	 * @param name
	 */
	public void setName(StringField name) {
		this.name = name;
	}
	
	/**
	 * 
	 * @param name_prefix
	 */
	public void setName_prefix(CodeField name_prefix) {
		this.name_prefix = name_prefix;
	}
	
	/**
	 * 
	 * @param phone_number
	 */
	public void setPhone_number(StringField phone_number) {
		this.phone_number = phone_number;
	}
	
	/**
	 * 
	 * @param role
	 */
	public void setRole(StringField role) {
		this.role = role;
	}
	
	/**
	 * 
	 * @param type
	 */
	public void setType(CodeField type) {
		this.type = type;
	}
	
	/**
	 * Method toExportedXML
	 *
	 * @return String
	 */
	public String toExportedXML() {
		// Fields are appended in a fixed order with no null checks, so each field's own
		// toExportedXML decides how an unset value is written.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(ctcprsn_id.toExportedXML());
		xmlString.append(type.toExportedXML());
		xmlString.append(bic.toExportedXML());
		xmlString.append(name.toExportedXML());
		xmlString.append(name_prefix.toExportedXML());
		xmlString.append(given_name.toExportedXML());
		xmlString.append(role.toExportedXML());
		xmlString.append(phone_number.toExportedXML());
		xmlString.append(fax_number.toExportedXML());
		xmlString.append(email.toExportedXML());
		xmlString.append(is_valid.toExportedXML());
		return xmlString.toString();
	}
}
