package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class models a GTP_LIQ_BAL_GROUP_TNX database record.
 */
public class BalancingGroupTnx extends BulkObject {

	/**
	 * Uses GTP_BAL_GROUP_SEQ, the same sequence as BalancingGroup.generateId, so ids from both
	 * come from one number series.
	 */
	public static Integer generateId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_BAL_GROUP_SEQ"));
		} catch (Exception e) {
			throw new GTPException("Account", e);
		}
	}

	/**
	 * Same columns as BalancingGroup plus tnx_id, without the JSON renaming or the sub-group list.
	 */
	public StringField group_code;

	public StringField structure_code;

	public StringField description;

	public StringField frequency;

	public StringField balance_type;

	public CurrencyField currency;

	public DecimalField minimum;

	public DecimalField rounding;

	public DecimalField bal_grp_order;

	public IdField company_id;

	public IdField structure_id;

	public IdField group_id;

	public StringField tnx_id;

	public BalancingGroupTnx() {
		group_code     = new StringField(35);
		structure_code = new StringField(35);
		description    = new StringField(100);
		frequency      = new StringField(10);
		balance_type   = new StringField(35);
		currency       = new CurrencyField();
		minimum        = new DecimalField();
		rounding       = new DecimalField();
		bal_grp_order  = new DecimalField();
		company_id     = new IdField();
		structure_id   = new IdField();
		group_id       = new IdField();
		// tnx_id is capped at 20 characters and completes the key.
		tnx_id         = new StringField(20);

		// Runs after every field object is assigned, so a new field belongs above this call.
		initAllFields();
	}

	/**
	 * @return the bal_grp_order
	 */
	public DecimalField getBal_grp_order() {
		return bal_grp_order;
	}

	/**
	 * @return the balance_type
	 */
	public StringField getBalance_type() {
		return balance_type;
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

	/**
	 * @return the currency
	 */
	public CurrencyField getCurrency() {
		return currency;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_LIQ_BAL_GROUP_TNX";
	}

	/**
	 * @return the description
	 */
	public StringField getDescription() {
		return description;
	}

	/**
	 * @return the frequency
	 */
	public StringField getFrequency() {
		return frequency;
	}

	/**
	 * @return the group_code
	 */
	public StringField getGroup_code() {
		return group_code;
	}

	/**
	 * @return the group_id
	 */
	public IdField getGroup_id() {
		return group_id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		// group_id and tnx_id together form the key, so one group can have one row per
		// transaction.
		arrayOfKeys.add("group_id");
		arrayOfKeys.add("tnx_id");
		return arrayOfKeys;
	}

	/**
	 * @return the minimum
	 */
	public DecimalField getMinimum() {
		return minimum;
	}

	/**
	 * @return the rounding
	 */
	public DecimalField getRounding() {
		return rounding;
	}

	/**
	 * @return the structure_code
	 */
	public StringField getStructure_code() {
		return structure_code;
	}

	/**
	 * @return the structure_id
	 */
	public IdField getStructure_id() {
		return structure_id;
	}

	/**
	 * @return the tnx_id
	 */
	public StringField getTnx_id() {
		return tnx_id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
	 */
	@Override
	protected void initialize(Map keys) throws GTPException {
		// Loads the row from GTP_LIQ_BAL_GROUP_TNX using key values resolved from the map.
		// BalancingGroup leaves initialize empty instead.
		retrieveFromDB(getReferences(keys));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		// A null tnx_id, group_id, group_code, structure_id or company_id each make the record
		// empty. isValid is the exact negation.
		if (structure_id.isNull() || group_id.isNull() || group_code.isNull() 
				|| company_id.isNull() || tnx_id.isNull()) {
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
		return (structure_id.isNull() || group_id.isNull() 
				|| group_code.isNull() || company_id.isNull() || tnx_id.isNull()) ? false : true;
	}

	public void save() throws Exception {
	}

	/**
	 * @param bal_grp_order
	 *            the bal_grp_order to set
	 */
	public void setBal_grp_order(DecimalField bal_grp_order) {
		// Each decimal field has two setters. This one keeps the caller's field object; the double
		// overload builds a new DecimalField.
		this.bal_grp_order = bal_grp_order;
	}

	public void setBal_grp_order(double bal_grp_order) {
		// The double is converted exactly, so 2.5 stays 2.5 while 0.1 keeps its full binary
		// expansion.
		this.bal_grp_order = new DecimalField(new BigDecimal(bal_grp_order));
	}

	/**
	 * @param balance_type
	 *            the balance_type to set
	 */
	public void setBalance_type(StringField balance_type) {
		this.balance_type = balance_type;
	}

	/**
	 * @param company_id
	 *            the company_id to set
	 */
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	/**
	 * @param currency
	 *            the currency to set
	 */
	public void setCurrency(CurrencyField currency) {
		// Keeps the caller's CurrencyField. The String overload below builds a new one from the
		// code.
		this.currency = currency;
	}

	public void setCurrency(String currency) {
		this.currency = new CurrencyField(currency);
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(StringField description) {
		this.description = description;
	}

	/**
	 * @param frequency
	 *            the frequency to set
	 */
	public void setFrequency(StringField frequency) {
		this.frequency = frequency;
	}

	/**
	 * @param group_code
	 *            the group_code to set
	 */
	public void setGroup_code(StringField group_code) {
		this.group_code = group_code;
	}

	/**
	 * @param group_id
	 *            the group_id to set
	 */
	public void setGroup_id(IdField group_id) {
		this.group_id = group_id;
	}

	/**
	 * @param minimum
	 *            the minimum to set
	 */
	public void setMinimum(DecimalField minimum) {
		this.minimum = minimum;
	}

	public void setMinimum(double minimum) {
		this.minimum = new DecimalField(BigDecimal.valueOf(minimum));
	}

	/**
	 * @param rounding
	 *            the rounding to set
	 */
	public void setRounding(DecimalField rounding) {
		this.rounding = rounding;
	}

	public void setRounding(double rounding) {
		this.rounding = new DecimalField(BigDecimal.valueOf(rounding));
	}

	/**
	 * @param structure_code
	 *            the structure_code to set
	 */
	public void setStructure_code(StringField structure_code) {
		this.structure_code = structure_code;
	}

	/**
	 * @param structure_id
	 *            the structure_id to set
	 */
	public void setStructure_id(IdField structure_id) {
		this.structure_id = structure_id;
	}

	/**
	 * @param tnx_id
	 *            the tnx_id to set
	 */
	public void setTnx_id(StringField tnx_id) {
		// Replaces the field object, so the 20-character width from the constructor no longer
		// applies.
		this.tnx_id = tnx_id;
	}

	private IdField getKey() {
		return group_id;
	}
}
