/*
 * Represents an allowance held at master level, stored in GTP_PRODUCT_ALLOWANCE and keyed by
 * ref_id and allowance_id only, with no transaction id. It can be built empty or from a
 * transaction Allowance, and getId and setId expose allowance_id so saveIntoDB can assign an id
 * from the allowance sequence when none is set. equals and hashCode compare by that id once it is
 * set. allowance_type drives the rules: "01", "02" and "03" each require a different mix of amount
 * or rate, type or other_type, and direction in isEmpty and isValid. toExportedXML writes
 * direction only for "02".
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MasterAllowance extends MasterElementProduct{
	
	/**
	 * Method generateId
	 *
	 * @return Integer
	 * @throws GTPException 
	 */
	private static Integer generateId() throws GTPException 
	{
		// Private, so only this class can draw from the sequence; any failure is rethrown as a
		// GTPException labelled for this generator.
		try
		{
			return new Integer(Utils.getNextId("GTP_ALLOWANCE_SEQ"));
		}
		catch(Exception e)
		{
			throw new GTPException(null,"Master Allowance Id Generator",e);
		}
	}
	
	public IdField allowance_id = new IdField();
	public CodeField allowance_type = new CodeField("N201");
	public CodeField type = new CodeField("N210");
	public StringField other_type = new StringField();
	public AmountField amt = new AmountField("cur_code");
	public DecimalField rate = new DecimalField();
	public CurrencyField cur_code = new CurrencyField();
	public CodeField direction = new CodeField("N216");
	public StringField cn_reference_id = new StringField(20);
	public DateField discount_exp_date = new DateField();
	
	public DateField getDiscount_exp_date() {
		return discount_exp_date;
	}

	public void setDiscount_exp_date(DateField discount_exp_date) {
		this.discount_exp_date = discount_exp_date;
	}

	/**
	 * MasterAllowance Constructor
	 */
	public MasterAllowance() {
		initAllFields();
	}

	/**
	 * Constructor
	 * @param src
	 * @throws GTPException
	 */
	public MasterAllowance(Allowance src) throws GTPException {
		this();
		// The default constructor initialises all fields first; an empty transaction allowance is
		// not copied.
		if (!src.isEmpty()){
			completeWith(src);
		}
	}


	/**
	 * Specific equals implementation : two master elements are equals
	 * if they have the same identifier.
	 * If no identifier is known, it is a reference equality test
	 *
	 * @param obj
	 * @return boolean
	 */
	 @Override
	 public boolean equals(Object obj) {
	 	// With a null id the inherited equals decides; once the id is set, any MasterAllowance
	 	// with the same id value is equal whatever its other fields hold.
	 	if (getId().isNull()) {
	 		return super.equals(obj);
	 	}
	 	if (obj instanceof MasterAllowance) {
	 		MasterAllowance allowance = (MasterAllowance) obj;
	 		return getId().getValue().equals(allowance.getId().getValue());
	 	}
	 	return false;
	 }
	/**
	 * 
	 * @return allowance_id
	 */
	public IdField getAllowance_id() {
		return allowance_id;
	}
	
	/**
	 * 
	 * @return allowance_type.
	 */
	public StringField getAllowance_type() {
		return allowance_type;
	}
	
	/**
	 * 
	 * @return amt
	 */
	public AmountField getAmt() {
		return amt;
	}

	/**
	 * 
	 * @return cn_reference_id
	 */
	public StringField getCn_reference_id() {
		return cn_reference_id;
	}

   /**
	*
	* @return cur_code
	*/
	public CurrencyField getCur_code() {
		return cur_code;
	}

	/**
	 * Method getDatabaseTableName
	 *
	 * @return String
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_ALLOWANCE";
	}

	/**
	 * 
	 * @return direction
	 */
	public CodeField getDirection() {
		return direction;
	}

	/**
	 * Method getId
	 * 
	 *
	 * @return IdField
	 */
	public IdField getId() {
		// Returns the current allowance_id object, so a call to setAllowance_id changes what
		// getId, setId and saveIntoDB work on.
		return this.allowance_id;
	}

	/**
	 * Method getKeys
	 *
	 * @return List
	 */
	public List getKeys() {
		// Master rows have no tnx_id, so the key is only ref_id and allowance_id, matching
		// retrieveFromDB.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("allowance_id");
	    return arrayOfKeys;
	}

	/**
	 * 
	 * @return other_type
	 */
	public StringField getOther_type() {
		return other_type;
	}

	/**
	 * 
	 * @return rate
	 */
	public DecimalField getRate() {
		return rate;
	}

	/**
	 * 
	 * @return type
	 */
	public StringField getType() {
		return type;
	}	

	/**
	 * Specific hashCode implementation : two master elements are equals
	 * if they have the same identifier.
	 * If no identifier is known, the default hash code is used
	 *
	 * @return int
	 */
	@Override
	public int hashCode() {
		if (getId().isNull()) {
			return super.hashCode();
		}
		// The id value itself serves as the hash, consistent with equals; an instance gets a
		// different hash once its id is set, for example by saveIntoDB.
		return getId().getValue();
	}

	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#isEmpty()
	 */
	public boolean isEmpty() {
		// buffer starts true only when allowance_type is null, and a value other than "01", "02"
		// or "03" leaves it false. For "02" it becomes true when amount, currency and rate are all
		// missing, when both type and other_type are missing, or when direction is missing; "01"
		// applies the same rules without direction; "03" needs only type.
		boolean buffer = allowance_type.isNull();
		if("02".equals(allowance_type.getValue())){
			buffer = (amt.isNull()
					&& cur_code.isNull()
					&& rate.isNull())
					|| (type.isNull()
					&& other_type.isNull())
					|| direction.isNull()
					|| buffer;
		}else if("01".equals(allowance_type.getValue())){
			buffer = (amt.isNull()
					&& cur_code.isNull()
					&& rate.isNull())
					|| (type.isNull()
					&& other_type.isNull())
					|| buffer;
		}else if("03".equals(allowance_type.getValue())){
			buffer = type.isNull()
					|| buffer;
		}
		
		// Empty needs the keys and type all null as well as buffer true. Example: keys null,
		// allowance_type "03", type null gives true.
		if (brch_code.isNull()
		&& company_id.isNull()
		&& ref_id.isNull()
		&& type.isNull()
		&& buffer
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
		// Same shape as isEmpty, but an amount counts only when paired with a currency. Example:
		// allowance_type "01", amt set, cur_code null, rate null makes buffer true and the element
		// invalid.
		boolean buffer = allowance_type.isNull();
		if("02".equals(allowance_type.getValue())){
			buffer = ((amt.isNull()
					|| cur_code.isNull())
					&& rate.isNull())
					|| (type.isNull()
					&& other_type.isNull())
					|| direction.isNull()
					|| buffer;
		}else if("01".equals(allowance_type.getValue())){
			buffer = ((amt.isNull()
					|| cur_code.isNull())
					&& rate.isNull())
					|| (type.isNull()
					&& other_type.isNull())
					|| buffer;
		}else if("03".equals(allowance_type.getValue())){
			buffer = type.isNull()
					|| buffer;
		}
		// Only brch_code and ref_id are required besides the allowance_type rules, since master
		// rows carry no tnx_id.
		return (!brch_code.isNull()
		&& !ref_id.isNull()
		&& !buffer);
	}
	
	/**
	 * Method retrieveFromDB
	 *
	 * @param ref_id2
	 * @param allowance_id2
	 * @throws GTPException
	 */
	public void retrieveFromDB(String ref_id2, String allowance_id2) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add( new BulkReference("ref_id", ref_id2));
		referenceSet.add( new BulkReference("allowance_id", allowance_id2));
		retrieveFromDB(referenceSet);
	}
	
	/* (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkElement#saveIntoDB()
	 */
	public void saveIntoDB() throws GTPException {
		if (getId().isNull()){
			// setId writes the value into the existing allowance_id field, unlike setAllowance_id,
			// which replaces the field object.
			setId(generateId());
		}
		super.saveIntoDB();
	}
	
	/**
	 * 
	 * @param allowance_id
	 */
	public void setAllowance_id(IdField allowance_id) {
		this.allowance_id = allowance_id;
	}
	
	/**
	 * 
	 * @param allowance_type
	 */
	public void setAllowance_type(CodeField allowance_type) {
		this.allowance_type = allowance_type;
	}
	
	/**
	 * 
	 * @param amt
	 */
	public void setAmt(AmountField amt) {
		this.amt = amt;
	}

	/**
	 * 
	 * @param cn_reference_id
	 */
	public void setCn_reference_id(StringField cn_reference_id) {
		this.cn_reference_id = cn_reference_id;
	}

	/**
	*
	* @param cur_code
	*/
	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}
	
	/**
	 * 
	 * @param direction
	 */
	public void setDirection(CodeField direction) {
		this.direction = direction;
	}

	/**
	 * Method setId
	 *
	 * @param id
	 */
	public void setId(Integer id) {
		allowance_id.setValue(id);
	}

	/**
	 * 
	 * @param other_type
	 */
	public void setOther_type(StringField other_type) {
		this.other_type = other_type;
	}

	/**
	 * 
	 * @param rate
	 */
	public void setRate(DecimalField rate) {
		this.rate = rate;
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
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(allowance_id.toExportedXML());
		xmlString.append(allowance_type.toExportedXML());
		// type is written when it holds a non-empty value; otherwise other_type is written.
		if(type.getValue() != null && !"".equals(type.getValue())){
		xmlString.append(type.toExportedXML());
		} else {
		xmlString.append(other_type.toExportedXML());			
		}
		// A non-null amount is exported with its currency; otherwise rate is written instead, even
		// if it is unset.
		if(amt.getValue() != null ){
		xmlString.append(amt.toExportedXML());
		xmlString.append(cur_code.toExportedXML());
		}else {
        xmlString.append(rate.toExportedXML());			
		}
		// Direction is exported only for allowance_type "02", the one case where isEmpty and
		// isValid require it.
		if("02".equals(allowance_type.getValue())){
		xmlString.append(direction.toExportedXML());
		}
		// StringUtils.isNotEmpty skips a null or zero-length reference, so the element is omitted
		// entirely in that case.
		if(StringUtils.isNotEmpty((getCn_reference_id().getValue()))){
			xmlString.append(cn_reference_id.toExportedXML());
		}
		return xmlString.toString();
	}
}
