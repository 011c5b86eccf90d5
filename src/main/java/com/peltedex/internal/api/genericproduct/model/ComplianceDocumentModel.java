/*
 * Holds a compliance document's codes, dates, references and bank names as strings, plus one
 * Attachments object. Plain accessors copy values in and out unchanged. The product code and
 * attachments accessors override members declared by the supertypes and are backed by the fields
 * declared in this class.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ComplianceDocumentModel extends GenericModel
		implements GenericMarkerModel {

	private String product_code;

	private String sub_product_code;

	private String doc_track_id;

	private String document_type;

	/**
	 * Dates are held as text with no parsing, so any format, or an impossible date, is stored and
	 * returned exactly as given. document_date and due_date are never compared with each other.
	 */
	private String document_date;

	private String due_date;

	private String borrower_reference;

	private String customer;

	private String deal_name;

	private String issuing_bank_name;

	private String issuing_bank_abbv_name;

	/**
	 * The explicit name pins the JSON key to "attachments" whatever the accessor is called. The
	 * null initialiser matches Java's default, so a new instance has no attachments until
	 * setAttachments is called.
	 */
	@JsonProperty("attachments")
	private Attachments attachments = null;

	/**
	 * Overrides a supertype accessor and returns this class's own field, so code calling it
	 * through the GenericModel type gets the value set here.
	 */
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

	public String getDoc_track_id() {
		return doc_track_id;
	}

	public void setDoc_track_id(String doc_track_id) {
		this.doc_track_id = doc_track_id;
	}

	public String getDocument_type() {
		return document_type;
	}

	public void setDocument_type(String document_type) {
		this.document_type = document_type;
	}

	public String getDocument_date() {
		return document_date;
	}

	public void setDocument_date(String document_date) {
		this.document_date = document_date;
	}

	public String getDue_date() {
		return due_date;
	}

	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}

	public String getBorrower_reference() {
		return borrower_reference;
	}

	public void setBorrower_reference(String borrower_reference) {
		this.borrower_reference = borrower_reference;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}

	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	/**
	 * Returns the held reference itself, so changes a caller makes through it are visible in this
	 * model.
	 */
	@Override
	public Attachments getAttachments() {
		return attachments;
	}

	@Override
	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}
}
