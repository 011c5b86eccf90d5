package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holder for a bank's name, address and contact details plus the transaction keys it belongs to.
 * All values are Strings stored as given, with no checking.
 */
public class Bank {
	
	/**
	 * These public fields can be read and written directly, bypassing the setters. Jackson still
	 * treats field and getter as one property because getAbbv_name names the property abbv_name,
	 * which matches the field, so the annotation covers both.
	 */
	@JsonProperty("abbvName")
    @JsonAlias("abbv_name")
	public String abbv_name;
	
	/**
	 * Unannotated fields such as name, dom, country, phone, fax, telex, reference and email use
	 * their Java names as JSON keys in both directions.
	 */
	public String name;
	
	/**
	 * Address lines accept keys like "address_line_1" on input but are always written as
	 * "addressLine1".
	 */
	@JsonProperty("addressLine1")
    @JsonAlias("address_line_1")
	public String address_line_1;
	
	@JsonProperty("addressLine2")
    @JsonAlias("address_line_2")
	public String address_line_2;
	
	public String  dom;
	
	@JsonProperty("addressLine4")
    @JsonAlias("address_line_4")
	public String address_line_4;
	
	public String country;
	
	@JsonProperty("contactName")
    @JsonAlias("contact_name")
	public String contact_name;
	
	public String phone;
	public String fax;
	public String telex;
	
	/**
	 * iso_code is accepted as "iso_code" or "isoCode" and written as "isoCode". Its content is not
	 * validated.
	 */
	@JsonProperty("isoCode")
    @JsonAlias("iso_code")
	public String iso_code;
	
	public String reference;
	public String email;
	
	@JsonProperty("webAddress")
    @JsonAlias("web_address")
	public String web_address;
	
	/**
	 * From here on the fields are private, so they are reached only through the getters and
	 * setters, unlike the public fields above.
	 */
	@JsonProperty("refId")
    @JsonAlias("ref_id")
	private String ref_id;
	
	@JsonProperty("tnxId")
    @JsonAlias("tnx_id")
	private String tnx_id;
	
	@JsonProperty("roleCode")
    @JsonAlias("role_code")
	private String role_code;
	
	@JsonProperty("companyId")
    @JsonAlias("company_id")
	private String company_id;
	
	@JsonProperty("brchCode")
    @JsonAlias("brch_code")
	private String brch_code;
	
	@JsonProperty("subProductCode")
    @JsonAlias("sub_product_code")
	private String sub_product_code;
	
	@JsonProperty("productCode")
    @JsonAlias("product_code")
	private String product_code;
	
	/**
	 * template_id, product_code and sub_product_code follow the same rule: snake_case is accepted
	 * on input and camelCase is written out.
	 */
	@JsonProperty("templateId")
    @JsonAlias("template_id")
	private String template_id;
	
	/**
	 * type has no annotation and is matched only as "type".
	 */
	private String type;


	/**
	 * @return the abbv_name
	 */
	public String getAbbv_name() {
		return abbv_name;
	}
	/**
	 * @param abbv_name the abbv_name to set
	 */
	public void setAbbv_name(String abbv_name) {
		this.abbv_name = abbv_name;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the address_line_1
	 */
	public String getAddress_line_1() {
		return address_line_1;
	}
	/**
	 * @param address_line_1 the address_line_1 to set
	 */
	public void setAddress_line_1(String address_line_1) {
		this.address_line_1 = address_line_1;
	}
	/**
	 * @return the address_line_2
	 */
	public String getAddress_line_2() {
		return address_line_2;
	}
	/**
	 * @param address_line_2 the address_line_2 to set
	 */
	public void setAddress_line_2(String address_line_2) {
		this.address_line_2 = address_line_2;
	}
	/**
	 * @return the dom
	 */
	public String getDom() {
		return dom;
	}
	/**
	 * @param dom the dom to set
	 */
	public void setDom(String dom) {
		this.dom = dom;
	}
	/**
	 * @return the address_line_4
	 */
	public String getAddress_line_4() {
		return address_line_4;
	}
	/**
	 * @param address_line_4 the address_line_4 to set
	 */
	public void setAddress_line_4(String address_line_4) {
		this.address_line_4 = address_line_4;
	}
	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}
	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}
	/**
	 * @return the contact_name
	 */
	public String getContact_name() {
		return contact_name;
	}
	/**
	 * @param contact_name the contact_name to set
	 */
	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @return the fax
	 */
	public String getFax() {
		return fax;
	}
	/**
	 * @param fax the fax to set
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}
	/**
	 * @return the telex
	 */
	public String getTelex() {
		return telex;
	}
	/**
	 * @param telex the telex to set
	 */
	public void setTelex(String telex) {
		this.telex = telex;
	}
	/**
	 * @return the iso_code
	 */
	public String getIso_code() {
		return iso_code;
	}
	/**
	 * @param iso_code the iso_code to set
	 */
	public void setIso_code(String iso_code) {
		this.iso_code = iso_code;
	}
	/**
	 * @return the reference
	 */
	public String getReference() {
		return reference;
	}
	/**
	 * @param reference the reference to set
	 */
	public void setReference(String reference) {
		this.reference = reference;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the web_address
	 */
	public String getWeb_address() {
		return web_address;
	}
	/**
	 * @param web_address the web_address to set
	 */
	public void setWeb_address(String web_address) {
		this.web_address = web_address;
	}
	/**
	 * @return the ref_id
	 */
	public String getRef_id() {
		return ref_id;
	}
	/**
	 * @param ref_id the ref_id to set
	 */
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	/**
	 * @return the tnx_id
	 */
	public String getTnx_id() {
		return tnx_id;
	}
	/**
	 * @param tnx_id the tnx_id to set
	 */
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}
	/**
	 * @return the role_code
	 */
	public String getRole_code() {
		return role_code;
	}
	/**
	 * @param role_code the role_code to set
	 */
	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}
	/**
	 * @return the company_id
	 */
	public String getCompany_id() {
		return company_id;
	}
	/**
	 * @param company_id the company_id to set
	 */
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	/**
	 * @return the brch_code
	 */
	public String getBrch_code() {
		return brch_code;
	}
	/**
	 * @param brch_code the brch_code to set
	 */
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	/**
	 * @return the sub_product_code
	 */
	public String getSub_product_code() {
		return sub_product_code;
	}
	/**
	 * @param sub_product_code the sub_product_code to set
	 */
	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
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
	/**
	 * @return the template_id
	 */
	public String getTemplate_id() {
		return template_id;
	}
	/**
	 * @param template_id the template_id to set
	 */
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	

}
