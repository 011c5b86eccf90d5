/*
 * Carries the flat string fields of a customer reference maintenance call on top of BaseRequest,
 * bound from JSON by Jackson. Each annotated field is read from either its camelCase key or its
 * snake_case alias and written back under the camelCase key. No field is checked or converted
 * here, and any key that is missing leaves its field null.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

/**
 * This class models of Customer Reference Maintenance Request
 *
 */
public class CustomerReferenceMaintenanceRequest extends BaseRequest{

	/**
	 * Jackson writes the JsonProperty name, while the JsonAlias only widens what it accepts on
	 * input, so {"brch_code":"X"} and {"brchCode":"X"} both set this field.
	 */
	@JsonProperty(value="brchCode")
	@JsonAlias(value="brch_code")
	private String brch_code;
	@JsonProperty(value="companyId")
	@JsonAlias(value="company_id")
	private String company_id;
	@JsonProperty(value="companyName")
	@JsonAlias(value="company_name")
	private String company_name;
	@JsonProperty(value="tnxId")
	@JsonAlias(value="tnx_id")
	private String tnx_id;
	/**
	 * The amount stays text, so a value such as "1,000.50" or an empty string reaches the caller
	 * unparsed, and tnx_cur_code beside it is likewise unchecked.
	 */
	@JsonProperty(value="tnxAmt")
	@JsonAlias(value="tnx_amt")
	private String tnx_amt;
	@JsonProperty(value="tnxCurCode")
	@JsonAlias(value="tnx_cur_code")
	private String tnx_cur_code;
	/**
	 * Has no JsonProperty or alias, so Jackson binds it only under the key swiftBicCodeRegexValue
	 * taken from its accessors; it is held as a plain string and nothing here applies it as a
	 * pattern.
	 */
	private String swiftBicCodeRegexValue;
	@JsonProperty(value="oldCtlDttm")
	@JsonAlias(value="old_ctl_dttm")
	private String old_ctl_dttm;
	@JsonProperty(value="oldInpDttm")
	@JsonAlias(value="old_inp_dttm")
	private String old_inp_dttm;
	/**
	 * Like swiftBicCodeRegexValue, token is bound only under its own name, with no snake_case
	 * alternative.
	 */
	private String token;
	@JsonProperty(value="refId")
	@JsonAlias(value="ref_id")
	private String ref_id;
	@JsonProperty(value="boRefId")
	@JsonAlias(value="bo_ref_id")
	private String bo_ref_id;
	@JsonProperty(value="custRefId")
	@JsonAlias(value="cust_ref_id")
	private String cust_ref_id;
	@JsonProperty(value="reauthPassword")
	@JsonAlias(value="reauth_password")
	private String reauth_password;
	@JsonProperty(value="productCode")
	@JsonAlias(value="product_code")
	private String product_code;
	/**
	 * The underscore accessor names give Jackson the implicit property brch_code, which matches
	 * the field, so the JsonProperty rename covers the getter and setter too and the JSON key
	 * stays brchCode instead of becoming a second property.
	 */
	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getTnx_amt() {
		return tnx_amt;
	}

	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}

	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}

	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}

	public String getOld_ctl_dttm() {
		return old_ctl_dttm;
	}

	public void setOld_ctl_dttm(String old_ctl_dttm) {
		this.old_ctl_dttm = old_ctl_dttm;
	}

	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}

	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public String getBo_ref_id() {
		return bo_ref_id;
	}

	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	public String getCust_ref_id() {
		return cust_ref_id;
	}

	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	public String getReauth_password() {
		return reauth_password;
	}

	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}

	/**
	 * @return the product_code
	 */
	public String getProduct_code() {
		return product_code;
	}

	/**
	 * @param product_code the product_code to set
	 */
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	
}
