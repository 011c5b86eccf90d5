/*
 * Holds a transaction currency, a forward contract number, an action code, issuing bank names and
 * an amount-editable flag on top of GenericModel. It overrides the GenericModel accessors for
 * tnx_cur_code and fwd_contract_no so that they use this class's own fields.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import javax.validation.constraints.Size;

public class SIMessageToBankModel extends GenericModel implements GenericMarkerModel{
	private String tnx_cur_code;
	private String fwd_contract_no;
	private String action_req_code;
	private String issuing_bank_abbv_name;
	private String issuing_bank_name;
	private String is_amt_editable;

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code=tnx_cur_code;

	}	

	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}


	@Override
	public void setFwd_contract_no(String fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}

	/**
	 * This is the only constrained field here: under GenericSizePattern, a 35-character contract
	 * number fails with MAX_SIZE_EXCEEDS.
	 */
	@Override
	@Size(groups = GenericSizePattern.class,max = 34, message = "MAX_SIZE_EXCEEDS")
	public String getFwd_contract_no() {
		return fwd_contract_no;
	}

	public String getAction_req_code() {
		return action_req_code;
	}

	public void setAction_req_code(String action_req_code) {
		this.action_req_code = action_req_code;
	}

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

	/**
	 * The flag is a plain String, so its values are not limited to true or false.
	 */
	public String getIs_amt_editable() {
		return is_amt_editable;
	}

	public void setIs_amt_editable(String is_amt_editable) {
		this.is_amt_editable = is_amt_editable;
	}



}
