/*
 * Represents one balancing-group row of the GTP_LIQ_BAL_GROUP table as a BulkObject made of typed
 * field objects, which Jackson maps to JSON with several names changed and the identifier fields
 * left out. A caller fills the fields, attaches the BalancingSubGroup children through
 * setSubGroupList, and then calls save. save gives the group an id from a database sequence if it
 * has none and writes this row through the inherited saveIntoDB. It then copies group_id,
 * company_id and group_code onto each child, saves the child, and commits. Any exception triggers
 * a rollback and is rethrown.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class models a GTP_LIQ_BAL_GROUP database record.
 */
@JsonIgnoreProperties({ "company_id", "structure_id", "group_id", "is_valid" })
public class BalancingGroup extends BulkObject {

	// Takes the next value of the GTP_BAL_GROUP_SEQ sequence through Utils.getNextId and wraps any
	// failure in a GTPException, so callers handle a single exception type.
	public static Integer generateId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_BAL_GROUP_SEQ"));
		} catch (Exception e) {
			throw new GTPException("Account", e);
		}
	}
	// Jackson reads and writes this field under the name code. The other @JsonProperty fields
	// below are renamed the same way, and fields without the annotation keep their Java names.
	@JsonProperty("code")
	public StringField group_code;

	public StringField structure_code;

	public StringField description;

	public StringField frequency;

	@JsonProperty("balanceType")
	public StringField balance_type;

	public CurrencyField currency;

	@JsonProperty("minTransfer")
	public DecimalField minimum;
	
	@JsonProperty("round")
	public DecimalField rounding;

	@JsonProperty("order")
	public DecimalField bal_grp_order;

	public IdField company_id;

	public IdField structure_id;

	public IdField group_id;

	// Starts as null and is never set by the constructor. save iterates this list, so
	// setSubGroupList must be called, possibly with an empty list, before save runs.
	private List<BalancingSubGroup> subGroupList;

	/**
	 * Default Constructor
	 */
	public BalancingGroup() {
		group_code = new StringField(35);
		structure_code = new StringField(35);
		description = new StringField(100);
		
		frequency = new StringField(10);

		balance_type = new StringField(35);

		currency = new CurrencyField();
		minimum = new DecimalField();

		rounding = new DecimalField();
		bal_grp_order = new DecimalField();
		company_id = new IdField();
		structure_id = new IdField();
		group_id = new IdField();
		initAllFields();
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
		return "GTP_LIQ_BAL_GROUP";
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
		// group_id alone identifies the row. getKey returns this same field, and save fills it
		// from the sequence.
		arrayOfKeys.add("group_id");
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

	public List<BalancingSubGroup> getSubGroupList() {
		return subGroupList;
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
		// Returns true when any of the four identifying fields is null. isValid below always
		// returns the opposite of this.
		if (structure_id.isNull() || group_id.isNull() || group_code.isNull() || company_id.isNull()) {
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
		return (structure_id.isNull() || group_id.isNull() || group_code.isNull() || company_id.isNull()) ? false
				: true;
	}

	public void save() throws Exception {
		try {
			// Only a group without a group_id gets a sequence value. An existing id is kept, so
			// saving the same group twice does not renumber it.
			if (getKey().getValue() == null) {
				getKey().setValue(generateId());
			}
			super.saveIntoDB();
			// Children are saved only after this row is written. Each one is given this group's
			// group_id, company_id and group_code first, so its values match the saved parent even
			// if it was built without them.
			Iterator ite = getSubGroupList().iterator();
			while (ite.hasNext()) {
				BalancingSubGroup balsubgrp = (BalancingSubGroup) ite.next();
				balsubgrp.getGroup_id().setValue(this.getGroup_id().getValue());
				balsubgrp.getCompany_id().setValue(this.getCompany_id().getValue());
				balsubgrp.getGroup_code().setValue(this.getGroup_code().getValue());
				balsubgrp.save();
			}
			// Reached only after the group and every child have saved. Note that
			// BalancingSubGroup.save also calls commitTransaction after writing its own accounts.
			PoolBrokerService.commitTransaction();
		} catch (GTPException gtpException) {
			// Both catch branches roll back and then rethrow the original exception. A failing
			// rollback is caught here, so it never replaces the first failure the caller sees.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null, "Save structure Data, Unable to Rollback Transaction", ee);
			}
			throw gtpException;
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null, "Save strcuture Data, Unable to Rollback Transaction", ee);
			}
			throw e;
		}
	}

	/**
	 * @param bal_grp_order
	 *            the bal_grp_order to set
	 */
	public void setBal_grp_order(double bal_grp_order) {
		// new BigDecimal(double) keeps the exact binary value. So 3.0 gives 3, but 0.1 gives
		// 0.1000000000000000055511151231257827021181583404541015625.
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
	public void setCurrency(String currency) {
		// Replaces the CurrencyField object built by the constructor with a new one made from the
		// given string.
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
	public void setMinimum(double minimum) {
		// BigDecimal.valueOf uses the shortest decimal text of the double, so 0.1 stays 0.1 and 3
		// becomes 3.0. setBal_grp_order converts differently.
		this.minimum = new DecimalField(BigDecimal.valueOf(minimum));
	}

	/**
	 * @param rounding
	 *            the rounding to set
	 */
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

	public void setSubGroupList(List<BalancingSubGroup> subGroupList) {
		this.subGroupList = subGroupList;
	}

	// Returns the same object as group_id. save reads and assigns the key through this method.
	private IdField getKey() {
		return group_id;
	}
}
