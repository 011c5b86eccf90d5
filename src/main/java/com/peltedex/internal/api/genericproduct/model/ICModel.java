/*
 * Holds the import collection request fields on top of the GenericModel base as plain strings.
 * Jackson skips null fields when writing JSON. The currency and forward contract accessors
 * override the base class versions and read and write this class's own private fields. The only
 * constraint here is a length cap on the forward contract number.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Size;

/**
 * Purpose : ICModel contains attributes of the Import collection model.
 * Design Details: ICModel is a model class which is used in API request
 * of IC product
 */

@ApiModel(description = "Import collection Model class")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ICModel extends GenericModel implements GenericMarkerModel {
	/**
	 * These fields have no validation in this class apart from fwd_contract_no.
	 */
	private String ic_cur_code;
	private String presenting_bank_abbv_name;
	private String action_req_code;
	private String document_amt;
	private String tnx_cur_code;
	private String presenting_bank_name;
	private String fwd_contract_no;

	public String getIc_cur_code() {
		return ic_cur_code;
	}

	public void setIc_cur_code(String ic_cur_code) {
		this.ic_cur_code = ic_cur_code;
	}

	public String getPresenting_bank_abbv_name() {
		return presenting_bank_abbv_name;
	}

	public void setPresenting_bank_abbv_name(String presenting_bank_abbv_name) {
		this.presenting_bank_abbv_name = presenting_bank_abbv_name;
	}

	public String getAction_req_code() {
		return action_req_code;
	}

	public void setAction_req_code(String action_req_code) {
		this.action_req_code = action_req_code;
	}

	public String getDocument_amt() {
		return document_amt;
	}

	public void setDocument_amt(String document_amt) {
		this.document_amt = document_amt;
	}

	/**
	 * The override stores the currency in this class's own field, so code that calls the getter
	 * through a GenericModel reference gets this value.
	 */
	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getPresenting_bank_name() {
		return presenting_bank_name;
	}

	public void setPresenting_bank_name(String presenting_bank_name) {
		this.presenting_bank_name = presenting_bank_name;
	}

	/**
	 * Caps the forward contract number at 34 characters in the GenericSizePattern group. Null or
	 * empty values pass.
	 */
	@Override
	@Size(max=34, message="INVALID_FWD_CONTRACT_LENGTH", groups = GenericSizePattern.class)
	public String getFwd_contract_no() {
		return fwd_contract_no;
	}

	@Override
	public void setFwd_contract_no(String fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}
}
