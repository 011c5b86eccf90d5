package com.oblatro.portal.cash.product.lbo.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.common.bulk.BulkObject;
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
 * This class models a GTP_LIQ_SUB_GROUP database record.
 */
@JsonIgnoreProperties({ "sub_group_id", "group_id", "company_id" })
public class BalancingSubGroup extends BulkObject {

	// Draws from GTP_BAL_GROUP_SUB_SEQ, a different sequence from the one balancing groups use.
	public static Integer generateId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_BAL_GROUP_SUB_SEQ"));
		} catch (Exception e) {
			throw new GTPException("Account", e);
		}
	}

	// JSON names: "code", "pivot", "type", "balanceTarget", "lowTarget" and "highTarget". The
	// three id fields are ignored in JSON. BalancingGroup.save sets group_id, company_id and
	// group_code, and save here generates sub_group_id.
	@JsonProperty("code")
	public StringField sub_group_code;

	public StringField group_code;

	public IdField company_id;

	public StringField description;

	@JsonProperty("pivot")
	public StringField subGrpPivot;

	@JsonProperty("type")
	public StringField subGrpType;

	@JsonProperty("balanceTarget")
	public DecimalField balance_target;
	
	@JsonProperty("lowTarget")
	public DecimalField low_target;
	
	@JsonProperty("highTarget")
	public DecimalField high_target;
	public IdField sub_group_id;

	public IdField group_id;

	// Kept outside the bulk fields. save iterates it, so it must be set first.
	private List<AccountSubGroup> accountList;

	/**
	 * Default Constructor
	 */
	public BalancingSubGroup() {
		sub_group_code  = new StringField(35);
		group_code      = new StringField(35);
		company_id      = new IdField();
		description     = new StringField(100);
		// The pivot is limited to 3 characters, the same width as sub_group_pivot in
		// AccountSubGroup.
		subGrpPivot     = new StringField(3);
		subGrpType      = new StringField(35);
		balance_target  = new DecimalField();
		low_target      = new DecimalField();
		high_target     = new DecimalField();
		sub_group_id    = new IdField();
		group_id        = new IdField();

		initAllFields();
	}

	/**
	 * @return the accountList
	 */
	public List<AccountSubGroup> getAccountList() {
		return accountList;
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
	 * @return the balance_target
	 */
	public DecimalField getBalance_target() {
		return balance_target;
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
		return "GTP_LIQ_SUB_GROUP";
	}

	/**
	 * @return the description
	 */
	public StringField getDescription() {
		return description;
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

	/**
	 * @return the high_target
	 */
	public DecimalField getHigh_target() {
		return high_target;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		// sub_group_id alone is the key. group_id, group_code and company_id are required by
		// isValid but do not identify the row.
		arrayOfKeys.add("sub_group_id");
		return arrayOfKeys;
	}

	/**
	 * @return the low_target
	 */
	public DecimalField getLow_target() {
		return low_target;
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
	 * @return the subGrpPivot
	 */
	public StringField getSubGrpPivot() {
		return subGrpPivot;
	}

	/**
	 * @return the subGrpType
	 */
	public StringField getSubGrpType() {
		return subGrpType;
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
		// sub_group_id is null until save generates it, and group_id and group_code stay null
		// until BalancingGroup.save copies them in. Before that, the record is empty and invalid.
		if (sub_group_id.isNull() || group_id.isNull() || group_code.isNull() || company_id.isNull()) {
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
		return (sub_group_id.isNull() || group_id.isNull() || group_code.isNull() || company_id.isNull()) ? false
				: true;
	}

	public void save() throws Exception {
		try {
			// A preset sub_group_id is kept; only a null one draws a new id. The id must exist
			// before the accounts below copy it.
			if (getKey().getValue() == null) {
				getKey().setValue(generateId());
			}
			super.saveIntoDB();
			// A null accountList throws NullPointerException after this row is written, and the
			// catch rolls it back. An empty list writes only this row.
			Iterator ite = getAccountList().iterator();
			while (ite.hasNext()) {
				AccountSubGroup acctList = (AccountSubGroup) ite.next();
				// Each account gets this sub-group's id, code and company, overwriting values from
				// JSON or the caller. account_no is left as given.
				acctList.getSub_group_id().setValue(this.getSub_group_id().getValue());
				acctList.getSub_group_code().setValue(this.getSub_group_code().getValue());
				acctList.getCompany_id().setValue(this.getCompany_id().getValue());
				acctList.save();
			}
			// Commits only after this row and every account row are written. When called from
			// BalancingGroup.save, this commit runs before the group's own commit.
			PoolBrokerService.commitTransaction();
		} catch (GTPException gtpException) {
			try {
				// On failure this rolls back and rethrows the original exception. A failing
				// rollback does not replace it.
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
	 * @param accountList
	 *            the accountList to set
	 */
	public void setAccountList(List<AccountSubGroup> accountList) {
		this.accountList = accountList;
	}

	/**
	 * @param balance_target
	 *            the balance_target to set
	 */
	public void setBalance_target(double balance_target) {
		// The double is converted through its shortest decimal form, so 100.25 stays 100.25
		// and 0.1 stays 0.1. A new field object replaces the old one.
		this.balance_target = new DecimalField(BigDecimal.valueOf(balance_target));
	}

	/**
	 * @param company_id
	 *            the company_id to set
	 */
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(StringField description) {
		this.description = description;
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
	 * @param high_target
	 *            the high_target to set
	 */
	public void setHigh_target(double high_target) {
		this.high_target = new DecimalField(BigDecimal.valueOf(high_target));
	}

	/**
	 * @param low_target
	 *            the low_target to set
	 */
	public void setLow_target(double low_target) {
		this.low_target = new DecimalField(BigDecimal.valueOf(low_target));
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
	 * @param subGrpPivot
	 *            the subGrpPivot to set
	 */
	public void setSubGrpPivot(StringField subGrpPivot) {
		this.subGrpPivot = subGrpPivot;
	}

	/**
	 * @param subGrpType
	 *            the subGrpType to set
	 */
	public void setSubGrpType(StringField subGrpType) {
		this.subGrpType = subGrpType;
	}

	private IdField getKey() {
		return sub_group_id;
	}
}
