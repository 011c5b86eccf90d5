package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class models a GTP_LIQ_ACCT_SUB_GROUP_TNX database record.
 */
public class AccountSubGroupTnx extends BulkObject {

	/**
	 * Same columns as AccountSubGroup plus tnx_id. With no JSON annotations here, every public
	 * field keeps its own name.
	 */
	public StringField sub_group_code;
	public StringField account_no;
	public IdField account_id;
	public IdField company_id;
	public IdField sub_group_id;
	public StringField sub_group_pivot;
	
	public StringField description;
	public StringField tnx_id;

	/**
	 * Default Constructor
	 */
	public AccountSubGroupTnx() {
		sub_group_code             = new StringField(35);
		account_no                 = new StringField(35);
		account_id                 = new IdField();
		company_id                 = new IdField();
		sub_group_id               = new IdField();
		
		sub_group_pivot            = new StringField(3);    
		
		description                = new StringField(100);
		// tnx_id is capped at 20 characters and is part of the key.
		tnx_id                     = new StringField(20);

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

	/* (non-Javadoc)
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

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_LIQ_ACCT_SUB_GROUP_TNX";
	}

	/**
	 * @return the description
	 */
	public StringField getDescription() {
		return description;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys() {
		// Adding tnx_id to the AccountSubGroup key lets the same account, company and sub-group
		// appear once per tnx_id.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("account_no");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("sub_group_id");
		arrayOfKeys.add("tnx_id");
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
	
	/**
	 * @return the tnx_id
	 */
	public StringField getTnx_id() {
		return tnx_id;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
	 */
	@Override
	protected void initialize(Map keys) throws GTPException {
		// Unlike AccountSubGroup, this loads the row from GTP_LIQ_ACCT_SUB_GROUP_TNX using key
		// values resolved from the supplied map.
		retrieveFromDB(getReferences(keys));
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		// A null in any of the four key fields, tnx_id included, makes the record empty. isValid
		// returns the exact opposite.
		if (company_id.isNull() || account_no.isNull() || sub_group_id.isNull() || tnx_id.isNull()) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	@Override
	public boolean isValid() {
		return (company_id.isNull() || account_no.isNull() || sub_group_id.isNull() || tnx_id.isNull()) ? false : true;
	}

	/**
	 * Writes this row only, with no commit or rollback.
	 */
	public void save() throws Exception {
		super.saveIntoDB();
	}

	/**
	 * @param account_id the account_id to set
	 */
	public void setAccount_id(IdField account_id) {
		this.account_id = account_id;
	}

	/**
	 * @param account_no the account_no to set
	 */
	public void setAccount_no(StringField account_no) {
		this.account_no = account_no;
	}

	/**
	 * @param company_id the company_id to set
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
	 * @param sub_group_code the sub_group_code to set
	 */
	public void setSub_group_code(StringField sub_group_code) {
		this.sub_group_code = sub_group_code;
	}

	/**
	 * @param sub_group_id the sub_group_id to set
	 */
	public void setSub_group_id(IdField sub_group_id) {
		this.sub_group_id = sub_group_id;
	}

	/**
	 * @param sub_group_pivot the sub_group_pivot to set
	 */
	public void setSub_group_pivot(StringField sub_group_pivot) {
		this.sub_group_pivot = sub_group_pivot;
	}
	
	/**
	 * @param tnx_id the tnx_id to set
	 */
	public void setTnx_id(StringField tnx_id) {
		// Replaces the field object, so the 20-character width from the constructor no longer
		// applies.
		this.tnx_id = tnx_id;
	}
}
