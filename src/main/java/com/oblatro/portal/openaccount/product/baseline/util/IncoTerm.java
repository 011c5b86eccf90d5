/*
 * Represents one incoterm row of a transaction, stored in GTP_PRODUCT_INCO_TERM_TNX and keyed by
 * ref_id, tnx_id and inco_term_id. It is built empty or from a master, another transaction or a
 * template source, and the template's id is cleared. On save an id is drawn from the incoterm
 * sequence if missing, and a row is loaded by the three keys that getKeys lists. The term is given
 * either as a code or as free text in other, and isValid and toExportedXML treat those two fields
 * as alternatives.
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

public class IncoTerm extends TransactionElementProduct{

	/**
	 * Method generateId
	 *
	 * @return Integer
	 * @throws GTPException 
	 */
	public static Integer generateId() throws GTPException 
	{
		// Any failure from the id lookup is rethrown as a GTPException labelled for the incoterm
		// generator.
		try
		{
			return new Integer(Utils.getNextId("GTP_INCO_TERM_SEQ"));
		}
		catch(Exception e)
		{
			throw new GTPException(null,"Inco Term Id Generator",e);
		}
	}
	
	public IdField inco_term_id = new IdField();
	public CodeField code = new CodeField("N212");
	public StringField other = new StringField();
	public StringField location = new StringField();
	public StringField is_valid = new StringField();
	
	/**
	 * Default Constructor
	 */
	public IncoTerm() {
		initAllFields();
	}
	
	/**
	 * Constructor
	 * @param src
	 * @throws GTPException
	 */
	public IncoTerm(MasterIncoTerm src) throws GTPException {
		this();
		// The default constructor initialises all fields first; an empty source leaves them in
		// that state.
		if (!src.isEmpty()){
			completeWith(src);
		}
	}

	/**
	 * Constructor
	 * @param src
	 * @throws GTPException
	 */
	public IncoTerm(IncoTerm src) throws GTPException {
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
	public IncoTerm(TemplateIncoTerm src) throws GTPException {
		this();
		if (!src.isEmpty()){
			completeWith(src);
			// Clears the id copied from the template so saveIntoDB issues a new one.
			getInco_term_id().setValue(null);
		}
	}

	/**
	 * 
	 * @return code
	 */
	public CodeField getCode() {
		return code;
	}

	/**
	 * Method getDatabaseTableName
	 *
	 * @return String
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_INCO_TERM_TNX";
	}

	/**
	 * 
	 * @return inco_term_id
	 */
	public IdField getInco_term_id() {
		return inco_term_id;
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
		// Matches the references that retrieveFromDB passes for the lookup.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("inco_term_id");
	    return arrayOfKeys;
	}

	/**
	 * 
	 * @return location
	 */
	public StringField getLocation() {
		return location;
	}

	/**
	 * 
	 * @return other
	 */
	public StringField getOther() {
		return other;
	}

	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#isEmpty()
	 */
	public boolean isEmpty() {
		// Empty when the key fields, location, code and other are all null. For example, with only
		// other set, the element is not empty.
		if (brch_code.isNull() 
		&& company_id.isNull()
		&& ref_id.isNull()
		&& tnx_id.isNull()
		&& (code.isNull() 
		&& other.isNull())
		&& location.isNull()
		) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#isValid()
	 */
	public boolean isValid() {
		boolean guard = false;
		// When is_valid is "Y" in any case, guard is true only if both code and other are missing,
		// so either one alone satisfies it; location is never required.
		if ("Y".equalsIgnoreCase(is_valid.getValue())) {
			guard = code.isNull()
			&& other.isNull();	
		}
		// brch_code, ref_id and tnx_id are required in every case; company_id is not checked.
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
	 * @param inco_term_id2
	 * @throws GTPException
	 */
	public void retrieveFromDB(String ref_id2, String tnx_id2, String inco_term_id2) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add( new BulkReference("ref_id", ref_id2));
		referenceSet.add( new BulkReference("tnx_id", tnx_id2));
		referenceSet.add( new BulkReference("inco_term_id", inco_term_id2));
		retrieveFromDB(referenceSet);
	}
	
	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#saveIntoDB()
	 */
	public void saveIntoDB() throws GTPException {
		// An id is generated only when unset and before the inherited save, so the row is always
		// written with a key and keeps it on later saves.
		if (getInco_term_id().isNull()){
			getInco_term_id().setValue(generateId());
		}
		super.saveIntoDB();
	}

	/**
	 * 
	 * @param code
	 */
	public void setCode(CodeField code) {
		this.code = code;
	}

	/**
	 * 
	 * @param inco_term_id
	 */
	public void setInco_term_id(IdField inco_term_id) {
		this.inco_term_id = inco_term_id;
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
	 * @param location
	 */
	public void setLocation(StringField location) {
		this.location = location;
	}
	
	/**
	 * 
	 * @param other
	 */
	public void setOther(StringField other) {
		this.other = other;
	}
	
	/**
	 * Method toExportedXML
	 *
	 * @return String
	 */
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(inco_term_id.toExportedXML());
		// code is written when it holds a non-empty value; otherwise other is written, even if it
		// is unset too. Example: code "", other "X" exports other.
		if(code.getValue() != null && !"".equals(code.getValue())){
		xmlString.append(code.toExportedXML());
		} else {
		xmlString.append(other.toExportedXML());	
		}
		// location and is_valid are always written, regardless of which term field was chosen.
		xmlString.append(location.toExportedXML());
		xmlString.append(is_valid.toExportedXML());
		return xmlString.toString();
	}
}
