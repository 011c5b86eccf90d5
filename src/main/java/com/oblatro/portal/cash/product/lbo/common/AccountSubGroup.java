package com.oblatro.portal.cash.product.lbo.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class models a GTP_LIQ_ACCT_SUB_GROUP database record.
 */
@JsonIgnoreProperties({ "account_id", "company_id", "sub_group_id" })
public class AccountSubGroup extends BulkObject {

	public StringField sub_group_code;

	// Serialized under the JSON name "account". The class-level JsonIgnoreProperties leaves
	// account_id, company_id and sub_group_id out of JSON. BalancingSubGroup.save copies
	// sub_group_id, sub_group_code and company_id in from the parent sub-group.
	@JsonProperty("account")
	public StringField account_no;
	public IdField account_id;
	public IdField company_id;
	public IdField sub_group_id;
	
	@JsonProperty("subGroupPivot")
	public StringField sub_group_pivot;
	
	public StringField description;
	


	/**
	 * Default Constructor
	 */
	public AccountSubGroup() {
		// Widths cap the stored text at 35 for code and account, 3 for the pivot and 100 for the
		// description.
		sub_group_code = new StringField(35);
		account_no = new StringField(35);
		account_id = new IdField();
		company_id = new IdField();
		sub_group_id = new IdField();

		sub_group_pivot = new StringField(3);
		
		description = new StringField(100);
		// Runs after every field object is assigned, so a new field belongs above this call.
		initAllFields();
	}

	/**
	 * @return the account_id
	 */
	public IdField getAccount_id() {
		return account_id;
	}

	/**
	 * @return the account_no
	 */
	public StringField getAccount_no() {
		return account_no;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	@Override
	public String getAuditType() {
		return "42";
	}

	/**
	 * @return the company_id
	 */
	public IdField getCompany_id() {
		return company_id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_LIQ_ACCT_SUB_GROUP";
	}

	/**
	 * @return the description
	 */
	public StringField getDescription() {
		return description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys() {
		// The key is account number, company and sub-group together. account_id plays no part in
		// identifying the row.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("account_no");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("sub_group_id");
		return arrayOfKeys;
	}

	/**
	 * @return the sub_group_code
	 */
	public StringField getSub_group_code() {
		return sub_group_code;
	}

	/**
	 * @return the sub_group_id
	 */
	public IdField getSub_group_id() {
		return sub_group_id;
	}

	/**
	 * @return the sub_group_pivot
	 */
	public StringField getSub_group_pivot() {
		return sub_group_pivot;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
	 */
	@Override
	protected void initialize(Map keys) throws GTPException {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		// Checks exactly the three key fields, so isEmpty is always the negation of isValid.
		if (company_id.isNull() || account_no.isNull() || sub_group_id.isNull()) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	@Override
	public boolean isValid() {
		return (company_id.isNull() || account_no.isNull() || sub_group_id.isNull()) ? false : true;
	}

	// Writes this row only, with no commit or rollback. BalancingSubGroup.save calls this for each
	// account and commits once all of them are written.
	public void save() throws Exception {
		super.saveIntoDB();
	}

	/**
	 * @param account_id
	 *            the account_id to set
	 */
	public void setAccount_id(IdField account_id) {
		// Setters replace the field object itself. The width set in the constructor no longer
		// applies; only the passed field's own settings do.
		this.account_id = account_id;
	}

	/**
	 * @param account_no
	 *            the account_no to set
	 */
	public void setAccount_no(StringField account_no) {
		this.account_no = account_no;
	}

	/**
	 * @param company_id
	 *            the company_id to set
	 */
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(StringField description) {
		this.description = description;
	}

	/**
	 * @param sub_group_code
	 *            the sub_group_code to set
	 */
	public void setSub_group_code(StringField sub_group_code) {
		this.sub_group_code = sub_group_code;
	}

	/**
	 * @param sub_group_id
	 *            the sub_group_id to set
	 */
	public void setSub_group_id(IdField sub_group_id) {
		this.sub_group_id = sub_group_id;
	}

	/**
	 * @param sub_group_pivot
	 *            the sub_group_pivot to set
	 */
	public void setSub_group_pivot(StringField sub_group_pivot) {
		this.sub_group_pivot = sub_group_pivot;
	}
}
