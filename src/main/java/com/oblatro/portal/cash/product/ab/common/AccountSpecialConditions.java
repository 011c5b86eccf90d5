/*
 * Holds one special condition of an account, a reference number and a description, as a record
 * mapped to the GTP_ACCOUNT_SPECIAL_CONDITION table through BulkObject; it has no save or process
 * logic of its own.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class contains a special condition of an Account.
 */
public class AccountSpecialConditions extends BulkObject implements BulkObjectHolder {
	
	public StringField ref_num = new StringField(3);
	public StringField description = new StringField(35);
	
	public AccountSpecialConditions() {
		super();
		initAllFields();
	}
	
	/**
	 * The BulkObjectHolder method is empty, so any map passed in is ignored and no child records
	 * are attached.
	 */
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
 }

	public String getAuditType() {
		return null;
	}
  
	/**
	 *
	 * @see BulkObject#getDatabaseTableName()
	 *
	 * 
	 */
	public String getDatabaseTableName() {
		return "GTP_ACCOUNT_SPECIAL_CONDITION";
	}

	public StringField getDescription() {
		return description;
	}
	/**
	 *
	 * @see BulkObject#getKeys()
	 *
	 * 
	 */
	public List getKeys() {
		return new ArrayList();
	}
	
	/**
	 * Getter and setter use the name Reference_num but read and write the ref_num field.
	 */
	public StringField getReference_num() {
		return ref_num;
	}
	/**
	 *
	 * @see BulkObject#initialize(Map)
	 *
	 * 
	 */
	protected void initialize(Map keys) throws GTPException {
	
	}

	public boolean isEmpty() {
		// Always false, and isValid below always returns true, so neither depends on field
		// contents.
		return false;
	}
	/**
	 *
	 * @see BulkObject#isValid()
	 *
	 * 
	 */
	public boolean isValid() {
		return true;
	}

	public void setDescription(StringField string) {
		description = string;
	}
	
	public void setReference_num(StringField string) {
		ref_num = string;
	}
}
