/*
 * Carries request data on top of GenericModel: product and sub-product codes, an upload file type,
 * applicant account and reference, issuing bank names, free text and attachments. It overrides the
 * GenericModel accessors for product code, free text and attachments so that they read and write
 * this class's own fields, and it serves callers through the GenericMarkerModel type.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SEULOADModel extends GenericModel implements GenericMarkerModel{
	
	
	private String product_code;
	private String sub_product_code;
	/**
	 * Each explicit name matches its field name, so a renamed field keeps its JSON key only
	 * because of these annotations.
	 */
	@JsonProperty("upload_file_type")
	private String upload_file_type;
	@JsonProperty("applicant_act_no")
	private String applicant_act_no;
	@JsonProperty("issuing_bank_abbv_name")
	private String issuing_bank_abbv_name;
	 @JsonProperty("issuing_bank_name")
	private String issuing_bank_name;
	 @JsonProperty("applicant_reference")
	private String applicant_reference;
	 @JsonProperty("free_format_text")
	private String free_format_text;
	
	 @Override
	public String getFree_format_text() {
		return free_format_text;
	}

	@Override
	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}

	public String getUpload_file_type() {
		return upload_file_type;
	}

	public void setUpload_file_type(String upload_file_type) {
		this.upload_file_type = upload_file_type;
	}

	public String getApplicant_act_no() {
		return applicant_act_no;
	}

	public void setApplicant_act_no(String applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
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

	public String getApplicant_reference() {
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * Starts null, so a request without an attachments key leaves getAttachments returning null
	 * rather than an empty Attachments.
	 */
	@JsonProperty("attachments")
	private Attachments attachments = null;
	
	@Override
	public String getProduct_code() {
		return product_code;
	}
	@Override
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getSub_product_code() {
		return sub_product_code;
	}
	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}
	
	
	/**
	 * Get attachments
	 * 
	 * @return attachments
	 **/
	@Override
	public Attachments getAttachments() {
	    return attachments;
	}

	/**
	 * Sets an object of Attachments
	 * 
	 * @param attachments
	 */
	@Override
	public void setAttachments(Attachments attachments) {
	    this.attachments = attachments;
	}
	
}
