/*
 * Carries template details as strings that Jackson binds from a request body. Because it extends
 * BaseRequest, it can serve as a request on its own, and TemplateIssuedUndertakingRequest builds
 * on it by adding requestData. Annotated fields are written under camelCase names and also read
 * from their snake_case aliases. Each accessor name reduces to its field name, so those JSON names
 * apply through the getters and setters too.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class Template extends BaseRequest{

	@JsonProperty("brchCode")
	@JsonAlias("brch_code")
	private String brch_code;
	
	@JsonProperty("templateId")
	@JsonAlias("template_id")
	private String template_id;
	
	@JsonProperty("templateDescription")
	@JsonAlias("template_description")
	private String template_description; 
	
	@JsonProperty("companyId")
	@JsonAlias("company_id")
	private String company_id;
	
	/**
	 * The property and its alias are both entity, so this field has one spelling for both input
	 * and output.
	 */
	@JsonProperty("entity")
	@JsonAlias("entity")
	private String entity;
	
	@JsonProperty("companyName")
	@JsonAlias("company_name")
	private String company_name;
	
	@JsonProperty("productCode")
	@JsonAlias("product_code")
	private String product_code;
	
	@JsonProperty("subProductCode")
	@JsonAlias("sub_product_code")
	private String sub_product_code;
	
	/**
	 * Read from bulkTemplateId or bulk_template_id; like every field here, it is null until set.
	 */
	@JsonProperty("bulkTemplateId")
	@JsonAlias("bulk_template_id")
	private String bulk_template_id;
	/**
	 * These two fields carry no annotations, so their JSON names come from the accessors and equal
	 * the field names exactly, with no snake_case alias.
	 */
	private String attachmentsAvailable;
	private String option;
	
	

	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public String getTemplate_description() {
		return template_description;
	}

	public void setTemplate_description(String template_description) {
		this.template_description = template_description;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public String getBulk_template_id() {
		return bulk_template_id;
	}

	public void setBulk_template_id(String bulk_template_id) {
		this.bulk_template_id = bulk_template_id;
	}

	public String getAttachmentsAvailable() {
		return attachmentsAvailable;
	}

	public void setAttachmentsAvailable(String attachmentsAvailable) {
		this.attachmentsAvailable = attachmentsAvailable;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}	
	
}
