/*
 * Holds a request's values as a flat set of string fields that Jackson maps to and from JSON. Each
 * private field is tied to a JSON key by its @JsonProperty, and a getter/setter pair gives read
 * and write access. A caller fills the object through setters or Jackson deserialization and then
 * serializes it. No field is checked, converted or derived: amounts, dates and codes all pass
 * through as the exact text given. Because of the class-level NON_NULL rule, any field left unset
 * is dropped from the JSON output rather than written as null.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Only null values are skipped on output; an empty string is still written as an empty JSON value,
 * so omitting a key means setting its field to null, not to "".
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ELCMessageToBankRequest {
	/**
	 * The JSON key comes from this annotation, not from the Java name, so renaming the field
	 * leaves the wire format unchanged, while changing the quoted key changes it for every client.
	 */
	@JsonProperty("ref_id")
	private String refId;
	@JsonProperty("free_format_text")
	private String freeFormatText;
	@JsonProperty("tnx_id")
	private String tnxId;
	@JsonProperty("advising_bank_abbv_name")
	private String advisingBankAbbvName;
	/**
	 * The amount is held as text with no numeric parsing, so its format, digits and decimal
	 * separator included, is whatever the sender supplies and is passed on unchanged.
	 */
	@JsonProperty("tnx_amt")
    private String tnxAmt;
	@JsonProperty("sub_tnx_type_code")
    private String subTnxTypeCode;
	@JsonProperty("iss_date")
    private String issDate;
	@JsonProperty("prod_stat_code")
    private String prodStatCode;
	@JsonProperty("product_code")
    private String productCode;
	@JsonProperty("reauth_password")
    private String reauthPassword;
	/**
	 * Unlike most keys here, this one, is798, swiftBicCodeRegexValue and bankDate are not
	 * snake_case; the quoted spelling must match the incoming JSON exactly, since Jackson matches
	 * keys case-sensitively by default.
	 */
	@JsonProperty("swiftregexzcharValue")
    private String swiftregexzcharValue;
	@JsonProperty("todo_list_id")
    private String todoListId;
	@JsonProperty("is798")
    private String is798;
	@JsonProperty("bo_tnx_id")
    private String boTnxId;
	/**
	 * The Java name is brnchCode while the JSON key is brch_code; Jackson pairs the field with
	 * getBrnchCode/setBrnchCode by their shared name and then renames the property, so field and
	 * accessors must be renamed together to stay one property.
	 */
	@JsonProperty("brch_code")
    private String brnchCode;
	@JsonProperty("org_term_year")
    private String orgTermYear;
	@JsonProperty("advising_bank_name")
	private String advisingBankName;
	@JsonProperty("org_inco_term")
    private String orgIncoTerm;
	@JsonProperty("old_inp_dttm")
    private String oldInpDttm;
	@JsonProperty("swiftBicCodeRegexValue")
    private String swiftBicCodeRegexValue;
	@JsonProperty("bankDate")
    private String bankDate;
	@JsonProperty("company_id")
    private String companyId;
	@JsonProperty("adv_send_mode")
    private String advSendMode;
	@JsonProperty("delivery_channel")
    private String deliveryChannel;
	@JsonProperty("token")
    private String token;
	@JsonProperty("old_ctl_dttm")
    private String oldCtlDttm;
	@JsonProperty("bo_ref_id")
    private String boRefId;
	@JsonProperty("company_name")
    private String companyName;
	@JsonProperty("tnx_cur_code")
    private String tnxCurCode;
	/**
	 * The eight cross_ref_* fields ending in 1 hold a single cross-reference as separate flat
	 * keys; there is no list, so only one set of these values can be carried per request.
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
	
	/**
	 * Accessors below are plain reads and writes of the matching field with no copying, defaulting
	 * or checks; a getter returns null for any value never set.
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
	public String getTnxId() {
		return tnxId;
	}
	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}
	public String getAdvisingBankAbbvName() {
		return advisingBankAbbvName;
	}
	public void setAdvisingBankAbbvName(String advisingBankAbbvName) {
		this.advisingBankAbbvName = advisingBankAbbvName;
	}
	public String getTnxAmt() {
		return tnxAmt;
	}
	public void setTnxAmt(String tnxAmt) {
		this.tnxAmt = tnxAmt;
	}
	public String getSubTnxTypeCode() {
		return subTnxTypeCode;
	}
	public void setSubTnxTypeCode(String subTnxTypeCode) {
		this.subTnxTypeCode = subTnxTypeCode;
	}
	public String getIssDate() {
		return issDate;
	}
	public void setIssDate(String issDate) {
		this.issDate = issDate;
	}
	public String getProdStatCode() {
		return prodStatCode;
	}
	public void setProdStatCode(String prodStatCode) {
		this.prodStatCode = prodStatCode;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getReauthPassword() {
		return reauthPassword;
	}
	public void setReauthPassword(String reauthPassword) {
		this.reauthPassword = reauthPassword;
	}
	public String getSwiftregexzcharValue() {
		return swiftregexzcharValue;
	}
	public void setSwiftregexzcharValue(String swiftregexzcharValue) {
		this.swiftregexzcharValue = swiftregexzcharValue;
	}
	public String getTodoListId() {
		return todoListId;
	}
	public void setTodoListId(String todoListId) {
		this.todoListId = todoListId;
	}
	public String getIs798() {
		return is798;
	}
	public void setIs798(String is798) {
		this.is798 = is798;
	}
	public String getBoTnxId() {
		return boTnxId;
	}
	public void setBoTnxId(String boTnxId) {
		this.boTnxId = boTnxId;
	}
	/**
	 * The accessor pair keeps the brnch spelling of the field, not the brch spelling of the JSON
	 * key.
	 */
	public String getBrnchCode() {
		return brnchCode;
	}
	public void setBrnchCode(String brnchCode) {
		this.brnchCode = brnchCode;
	}
	public String getOrgTermYear() {
		return orgTermYear;
	}
	public void setOrgTermYear(String orgTermYear) {
		this.orgTermYear = orgTermYear;
	}
	public String getAdvisingBankName() {
		return advisingBankName;
	}
	public void setAdvisingBankName(String advisingBankName) {
		this.advisingBankName = advisingBankName;
	}
	public String getOrgIncoTerm() {
		return orgIncoTerm;
	}
	public void setOrgIncoTerm(String orgIncoTerm) {
		this.orgIncoTerm = orgIncoTerm;
	}
	public String getOldInpDttm() {
		return oldInpDttm;
	}
	public void setOldInpDttm(String oldInpDttm) {
		this.oldInpDttm = oldInpDttm;
	}
	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}
	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}
	public String getBankDate() {
		return bankDate;
	}
	public void setBankDate(String bankDate) {
		this.bankDate = bankDate;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getAdvSendMode() {
		return advSendMode;
	}
	public void setAdvSendMode(String advSendMode) {
		this.advSendMode = advSendMode;
	}
	public String getDeliveryChannel() {
		return deliveryChannel;
	}
	public void setDeliveryChannel(String deliveryChannel) {
		this.deliveryChannel = deliveryChannel;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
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
	public String getTnxCurCode() {
		return tnxCurCode;
	}
	public void setTnxCurCode(String tnxCurCode) {
		this.tnxCurCode = tnxCurCode;
	}
	public String getCrossRefCrossReferenceId1() {
		return crossRefCrossReferenceId1;
	}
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
	/**
	 * Like every setter here it accepts null, which makes Jackson omit the key on output.
	 */
	public void setCrossRefTypeCode1(String crossRefTypeCode1) {
		this.crossRefTypeCode1 = crossRefTypeCode1;
	}

}
