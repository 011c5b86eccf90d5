/*
 * Holds message-to-bank fields for LC transactions on top of GenericModel, all as plain strings.
 * The currency and forward contract accessors override the base versions and use fields declared
 * here. Only lc_type carries constraints, checked in the GenericSizePattern group.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class ILCMessageToBankModel extends GenericModel implements GenericMarkerModel {
	private String tnx_val_date;
	private String tnx_cur_code;
	private String fwd_contract_no;
	private String lc_type;
	private String debit_amt;
	private String action_req_code;

	public void setTnx_val_date(String tnx_val_date) {
		this.tnx_val_date = tnx_val_date;
	}

	public String getTnx_val_date() {
		return tnx_val_date;
	}

	/**
	 * Overrides the base accessor so the currency lives in this class's tnx_cur_code field.
	 */
	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	@Override
	public void setFwd_contract_no(String fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}

	@Override
	public String getFwd_contract_no() {
		return fwd_contract_no;
	}

	public void setLc_type(String lc_type) {
		this.lc_type = lc_type;
	}

	/**
	 * lc_type must be digits only and at most two characters, such as "01". Null or empty values
	 * pass, while "1A" fails with INVALIDTYPE and "123" fails with MAX_SIZE_EXCEEDS.
	 */
	@Valid
	@Pattern(regexp = "^[\\d]*$", message = "INVALIDTYPE", groups = GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getLc_type() {
		return lc_type;
	}

	/**
	 * debit_amt and action_req_code have no constraints here, so any text is accepted.
	 */
	public String getDebit_amt() {
		return debit_amt;
	}

	public void setDebit_amt(String debit_amt) {
		this.debit_amt = debit_amt;
	}
	
	public String getAction_req_code() {
		return action_req_code;
	}

	public void setAction_req_code(String action_req_code) {
		this.action_req_code = action_req_code;
	}
	
}
