/*
 * Adds issuing bank and reference fields to GenericModel as plain strings with no constraints of
 * their own. The currency accessors override the base versions, so the currency value is stored in
 * this class's field. Any validation of these requests comes from constraints inherited from
 * GenericModel.
 */
package com.peltedex.internal.api.genericproduct.model;

/**
 * Purpose : LIMessageToBankModel contains class attributes of Message to bank
 * rest API.
 */
public class LIMessageToBankModel extends GenericModel implements GenericMarkerModel {
	private String issuing_bank_abbv_name;
	private String issuing_bank_name;
	private String cust_ref_id;
	private String bo_ref_id;
	/**
	 * This field backs the overridden currency accessors below.
	 */
	private String tnx_cur_code;

	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}

	public String getCust_ref_id() {
		return cust_ref_id;
	}

	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	public String getBo_ref_id() {
		return bo_ref_id;
	}

	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	/**
	 * Returns this class's field, so callers using a GenericModel reference also read the value
	 * stored here.
	 */
	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

}
