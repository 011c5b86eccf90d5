/*
 * Carries the fields of a request as a JSON object, with each private String field tied by
 * @JsonProperty to a fixed key and exposed through a plain getter and setter. Jackson uses the
 * annotation names when reading and writing. Because of the NON_NULL rule, fields left unset are
 * dropped from serialized output rather than written as null. No field is checked or converted
 * here; dates, ids and codes all stay as raw strings.
 */
package com.peltedex.openapi.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL affects serialization only; on input, an absent key simply leaves its field null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ExportCollectionMessageToBankRequest  {
	
	/**
	 * The JSON key differs from the Java name, so renaming the field does not change the wire
	 * format, but changing the annotation value does.
	 */
	@JsonProperty("ref_id")
	private String refId;
	
	@JsonProperty("free_format_text")
	private String freeFormatText;
	
	@JsonProperty("issuing_bank_abbv_name")
	private String issuingBankAbbvName;
	
	@JsonProperty("tnx_id")
	private String tnxId;
	
	@JsonProperty("principal_act_no")
	private String principalActNo;
	
	@JsonProperty("prod_stat_code")
	private String prodStatCode;
	
	@JsonProperty("fwd_contract_no")
	private String fwdContractNo;
	
	@JsonProperty("action_req_code")
	private String actionReqCode;
	
	/**
	 * Held as a plain string like every other field, and included in serialized output whenever it
	 * is non-null.
	 */
	@JsonProperty("reauth_password")
	private String reauthPassword;
	
	@JsonProperty("todo_list_id")
	private String todoListId;
	
	/**
	 * The key keeps the Java spelling "is798" rather than a snake_case form.
	 */
	@JsonProperty("is798")
	private String is798;
	
	@JsonProperty("brch_code")
	private String brchCode;
	
	@JsonProperty("org_term_year")
	private String orgTermYear;
	
	@JsonProperty("org_inco_term")
	private String orgIncoTerm;
	
	/**
	 * Dates and timestamps such as exp_date, old_inp_dttm and old_ctl_dttm are kept as strings, so
	 * their format is whatever the sender supplies.
	 */
	@JsonProperty("exp_date")
	private String expDate;
	
	@JsonProperty("old_inp_dttm")
	private String oldInpDttm;
	
	@JsonProperty("fee_act_no")
	private String feeActNo;
	
	/**
	 * Unlike its neighbours, this key is camelCase "bankDate", so a key spelled "bank_date" does
	 * not bind to this field.
	 */
	@JsonProperty("bankDate")
	private String bankDate;
	
	/**
	 * The company id is a String here, so it is not parsed as a number on input.
	 */
	@JsonProperty("company_id")
	private String companyId;
	
	@JsonProperty("old_ctl_dttm")
	private String oldCtlDttm;
	
	@JsonProperty("bo_ref_id")
	private String boRefId;
	
	@JsonProperty("company_name")
	private String companyName;
	
	/**
	 * Every cross-reference field ends in _1, giving room for exactly one cross-reference entry in
	 * this request.
	 */
	@JsonProperty("cross_ref_cross_reference_id_1")
	private String crossRefCrossReferenceId1;
	
	@JsonProperty("cross_ref_ref_id_1")
	private String crossRefRefId1;
	
	@JsonProperty("cross_ref_tnx_id_1")
	private String crossRefTnxId1;
	
	@JsonProperty("cross_ref_product_code_1")
	private String crossRefProductCode1;
	
	@JsonProperty("cross_ref_child_ref_id_1")
	private String crossRefChildRefId1;
	
	@JsonProperty("cross_ref_child_tnx_id_1")
	private String crossRefChildTnxId1;
	
	@JsonProperty("cross_ref_child_product_code_1")
	private String crossRefChildProductCode1;
	
	@JsonProperty("cross_ref_type_code_1")
	private String crossRefTypeCode1;
	
	@JsonProperty("remitting_bank_abbv_name")
	private String remittingBankAbbvName;
	
	@JsonProperty("remitting_bank_name")
	private String remittingBankName;

	/**
	 * Jackson ties getRefId and setRefId to the annotated field through the shared property name
	 * refId, so the "ref_id" key applies to these accessors. The same pairing holds for every
	 * accessor pair below.
	 */
	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getFreeFormatText() {
		return freeFormatText;
	}

	public void setFreeFormatText(String freeFormatText) {
		this.freeFormatText = freeFormatText;
	}

	public String getIssuingBankAbbvName() {
		return issuingBankAbbvName;
	}

	public void setIssuingBankAbbvName(String issuingBankAbbvName) {
		this.issuingBankAbbvName = issuingBankAbbvName;
	}

	public String getTnxId() {
		return tnxId;
	}

	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}

	public String getPrincipalActNo() {
		return principalActNo;
	}

	public void setPrincipalActNo(String principalActNo) {
		this.principalActNo = principalActNo;
	}

	public String getProdStatCode() {
		return prodStatCode;
	}

	public void setProdStatCode(String prodStatCode) {
		this.prodStatCode = prodStatCode;
	}

	public String getFwdContractNo() {
		return fwdContractNo;
	}

	public void setFwdContractNo(String fwdContractNo) {
		this.fwdContractNo = fwdContractNo;
	}

	public String getActionReqCode() {
		return actionReqCode;
	}

	public void setActionReqCode(String actionReqCode) {
		this.actionReqCode = actionReqCode;
	}

	public String getReauthPassword() {
		return reauthPassword;
	}

	public void setReauthPassword(String reauthPassword) {
		this.reauthPassword = reauthPassword;
	}

	public String getTodoListId() {
		return todoListId;
	}

	public void setTodoListId(String todoListId) {
		this.todoListId = todoListId;
	}

	/**
	 * For getIs798, Jackson derives the property name "is798" from the getter, which matches the
	 * field and its key.
	 */
	public String getIs798() {
		return is798;
	}

	public void setIs798(String is798) {
		this.is798 = is798;
	}

	public String getBrchCode() {
		return brchCode;
	}

	public void setBrchCode(String brchCode) {
		this.brchCode = brchCode;
	}

	public String getOrgTermYear() {
		return orgTermYear;
	}

	public void setOrgTermYear(String orgTermYear) {
		this.orgTermYear = orgTermYear;
	}

	public String getOrgIncoTerm() {
		return orgIncoTerm;
	}

	public void setOrgIncoTerm(String orgIncoTerm) {
		this.orgIncoTerm = orgIncoTerm;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getOldInpDttm() {
		return oldInpDttm;
	}

	public void setOldInpDttm(String oldInpDttm) {
		this.oldInpDttm = oldInpDttm;
	}

	public String getFeeActNo() {
		return feeActNo;
	}

	public void setFeeActNo(String feeActNo) {
		this.feeActNo = feeActNo;
	}

	public String getBankDate() {
		return bankDate;
	}

	/**
	 * The setter accepts any string; no date parsing happens on input.
	 */
	public void setBankDate(String bankDate) {
		this.bankDate = bankDate;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getOldCtlDttm() {
		return oldCtlDttm;
	}

	public void setOldCtlDttm(String oldCtlDttm) {
		this.oldCtlDttm = oldCtlDttm;
	}

	public String getBoRefId() {
		return boRefId;
	}

	public void setBoRefId(String boRefId) {
		this.boRefId = boRefId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCrossRefCrossReferenceId1() {
		return crossRefCrossReferenceId1;
	}

	/**
	 * Setters store the argument directly, so passing null clears the field and, under NON_NULL,
	 * removes its key from later output.
	 */
	public void setCrossRefCrossReferenceId1(String crossRefCrossReferenceId1) {
		this.crossRefCrossReferenceId1 = crossRefCrossReferenceId1;
	}

	public String getCrossRefRefId1() {
		return crossRefRefId1;
	}

	public void setCrossRefRefId1(String crossRefRefId1) {
		this.crossRefRefId1 = crossRefRefId1;
	}

	public String getCrossRefTnxId1() {
		return crossRefTnxId1;
	}

	public void setCrossRefTnxId1(String crossRefTnxId1) {
		this.crossRefTnxId1 = crossRefTnxId1;
	}

	public String getCrossRefProductCode1() {
		return crossRefProductCode1;
	}

	public void setCrossRefProductCode1(String crossRefProductCode1) {
		this.crossRefProductCode1 = crossRefProductCode1;
	}

	public String getCrossRefChildRefId1() {
		return crossRefChildRefId1;
	}

	public void setCrossRefChildRefId1(String crossRefChildRefId1) {
		this.crossRefChildRefId1 = crossRefChildRefId1;
	}

	public String getCrossRefChildTnxId1() {
		return crossRefChildTnxId1;
	}

	public void setCrossRefChildTnxId1(String crossRefChildTnxId1) {
		this.crossRefChildTnxId1 = crossRefChildTnxId1;
	}

	public String getCrossRefChildProductCode1() {
		return crossRefChildProductCode1;
	}

	public void setCrossRefChildProductCode1(String crossRefChildProductCode1) {
		this.crossRefChildProductCode1 = crossRefChildProductCode1;
	}

	public String getCrossRefTypeCode1() {
		return crossRefTypeCode1;
	}

	public void setCrossRefTypeCode1(String crossRefTypeCode1) {
		this.crossRefTypeCode1 = crossRefTypeCode1;
	}

	public String getRemittingBankAbbvName() {
		return remittingBankAbbvName;
	}

	public void setRemittingBankAbbvName(String remittingBankAbbvName) {
		this.remittingBankAbbvName = remittingBankAbbvName;
	}

	public String getRemittingBankName() {
		return remittingBankName;
	}

	public void setRemittingBankName(String remittingBankName) {
		this.remittingBankName = remittingBankName;
	}

	
}
