package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

/**
 * This class models the request objects for REST Services
 * 
 *
 */
public class Product extends RestAPIResponseObjectData {
	
	/**
	 * The Brch_code.
	 */
	@JsonProperty(value="brchCode")
	@JsonAlias(value="brch_code")
	private String brch_code;
	
	/**
	 * The Ref_id.
	 */
	@JsonProperty(value="refId")
	@JsonAlias(value="ref_id")
	private String ref_id;
	
	/**
	 * The Bo ref id.
	 */
	@JsonProperty(value="boRefId")
	@JsonAlias(value="bo_ref_id")
	private String bo_ref_id;
	
	/**
	 * The Cust ref id.
	 */
	@JsonProperty(value="custRefId")
	@JsonAlias(value="cust_ref_id")
	private String cust_ref_id;
	
	/**
	 * The Company id.
	 */
	@JsonProperty(value="companyId")
	@JsonAlias(value="company_id")
	private String company_id;

	/**
	 * The Entity.
	 */
	private String entity;

	/**
	 * The Company name.
	 */
	@JsonProperty(value="companyName")
	@JsonAlias(value="company_name")
	private String company_name;
	
	/**
	 * The Prod stat code.
	 */
	@JsonProperty(value="prodStatCode")
	@JsonAlias(value="prod_stat_code")
	private String prod_stat_code;
	
	/**
	 * The Product code.
	 */
	@JsonProperty(value="productCode")
	@JsonAlias(value="product_code")
	private String product_code;
	/**
	 * The Appl date.
	 */
	@JsonProperty(value="applDate")
	@JsonAlias(value="appl_date")
	private String appl_date;
	
	/**
	 * The Master version.
	 */
	@JsonProperty(value="masterVersion")
	@JsonAlias(value="master_version")
	private String master_version;
	
	/**
	 * The Sub product code.
	 */
	@JsonProperty(value="subProductCode")
	@JsonAlias(value="sub_product_code")
	private String sub_product_code;
	
	/**
	 * The Bulk ref id.
	 */
	@JsonProperty(value="bulkRefId")
	@JsonAlias(value="bulk_ref_id")
	private String bulk_ref_id;
	
	/**
	 * Defaults to TRUE, so a request that omits the property keeps TRUE, while an explicit JSON
	 * null replaces it with null. Jackson does not pick up this capitalised private field; the
	 * property name comes from the accessors, "attachmentsAvailable".
	 */
	private Boolean AttachmentsAvailable = Boolean.TRUE;
	
	/**
	 * The Token.
	 */
	private String token;
	
	/**
	 * The reauth perform flag.
	 */
	@JsonProperty(value="reauthPerform")
	@JsonAlias(value="reauth_perform")
	private String reauth_perform;
	
	/**
	 * The client side encryption setting.
	 */
	private String clientSideEncryption;
	/**
	 * The reauth password.
	 */
	@JsonProperty(value="reauthPassword")
	@JsonAlias(value="reauth_password")
	private String reauth_password;
	
	
	

	/**
	 * @return the brch_code
	 */
	public String getBrch_code() {
		// Accessor names mirror the snake_case field names, so Jackson merges each pair into one
		// property and the @JsonProperty rename covers both. Renaming an accessor away from its
		// field would add a second, unrenamed property.
		return brch_code;
	}


	/**
	 * @param brch_code the brch_code to set
	 */
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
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
	 * @return the bo_ref_id
	 */
	public String getBo_ref_id() {
		return bo_ref_id;
	}


	/**
	 * @param bo_ref_id the bo_ref_id to set
	 */
	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}


	/**
	 * @return the cust_ref_id
	 */
	public String getCust_ref_id() {
		return cust_ref_id;
	}


	/**
	 * @param cust_ref_id the cust_ref_id to set
	 */
	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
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
	 * @return the entity
	 */
	public String getEntity() {
		return entity;
	}


	/**
	 * @param entity the entity to set
	 */
	public void setEntity(String entity) {
		this.entity = entity;
	}


	/**
	 * @return the company_name
	 */
	public String getCompany_name() {
		return company_name;
	}


	/**
	 * @param company_name the company_name to set
	 */
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	
	/**
	 * @return the prod_stat_code
	 */
	public String getProd_stat_code() {
		return prod_stat_code;
	}


	/**
	 * @param prod_stat_code the prod_stat_code to set
	 */
	public void setProd_stat_code(String prod_stat_code) {
		this.prod_stat_code = prod_stat_code;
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
	 * @return the appl_date
	 */
	public String getAppl_date() {
		// The application date is held as plain text, and no date format is enforced here.
		return appl_date;
	}


	/**
	 * @param appl_date the appl_date to set
	 */
	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}


	/**
	 * @return the master_version
	 */
	public String getMaster_version() {
		return master_version;
	}


	/**
	 * @param master_version the master_version to set
	 */
	public void setMaster_version(String master_version) {
		this.master_version = master_version;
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
	 * @return the bulk_ref_id
	 */
	public String getBulk_ref_id() {
		return bulk_ref_id;
	}


	/**
	 * @param bulk_ref_id the bulk_ref_id to set
	 */
	public void setBulk_ref_id(String bulk_ref_id) {
		this.bulk_ref_id = bulk_ref_id;
	}
	


	/**
	 * @return the attachmentsAvailable
	 */
	public Boolean getAttachmentsAvailable() {
		// Can return null despite the TRUE default, if null was set or sent.
		return AttachmentsAvailable;
	}


	/**
	 * @param attachmentsAvailable the attachmentsAvailable to set
	 */
	public void setAttachmentsAvailable(Boolean attachmentsAvailable) {
		// Accepts null, and nothing restores TRUE afterwards.
		AttachmentsAvailable = attachmentsAvailable;
	}


	/**
	 * @return the token
	 */
	public String getToken() {
		// Unannotated, so read and written only as "token".
		return token;
	}


	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * getReauth_perform.
	 * @return
	 */
	public String getReauth_perform() {
		// Written as "reauthPerform", with "reauth_perform" also accepted on input. The value is
		// free text, not a boolean.
		return reauth_perform;
	}


	/**getClientSideEncryption.
	 * @return
	 */
	public String getClientSideEncryption() {
		// There is no annotation, so the JSON name is "clientSideEncryption" from the accessors,
		// with no snake_case alias.
		return clientSideEncryption;
	}
	
	/**
	 * getReauth_password.
	 * @return
	 */
	public String getReauth_password() {
		return reauth_password;
	}

	/**setReauth_perform.
	 * @param reauth
	 */
	public void setReauth_perform(final String reauth) {
		// Jackson ignores the parameter name here. The property comes from the setter name and
		// merges with the annotated reauth_perform field.
		this.reauth_perform = reauth;
	}


	/**setClientSideEncryption.
	 * @param clientSideEncryption
	 */
	public void setClientSideEncryption(final String clientSideEncryption) {
		this.clientSideEncryption = clientSideEncryption;
	}


	/**setReauth_password.
	 * @param reauth_password
	 */
	public void setReauth_password(final String reauth_password) {
		// Serialized like every other property, as "reauthPassword", whenever this object is
		// written out.
		this.reauth_password = reauth_password;
	}
	
}
