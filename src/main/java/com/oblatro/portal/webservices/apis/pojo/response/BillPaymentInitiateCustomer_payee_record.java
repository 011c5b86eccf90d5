/*
 * Holds one customer payee record from a bill payment initiation response as String fields plus
 * one nested customer_payee_refs object. Keys come from the accessor names, so each JSON key
 * equals its field name. Amounts and dates are kept as text, with no parsing, range check or
 * format check.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPaymentInitiateCustomer_payee_record extends RestAPIResponseObjectData {
	private String company_id;

	/**
	 * The limit is a String, so no numeric parsing or arithmetic happens here; a caller comparing
	 * it to an amount must parse it and handle null or non-numeric text.
	 */
	private String limit_amt;

	/**
	 * Only a scalar JSON value fits this String field; by default Jackson cannot bind a JSON
	 * object or array here.
	 */
	private String entity;

	private String cur_code;

	private String bank_id;

	/**
	 * creation_date, end_date and last_maintenance_date are all raw strings; to order or compare
	 * them as dates, the caller must parse them in whatever format the server sends.
	 */
	private String creation_date;

	private String master_payee_id;

	private String end_date;

	private String description;

	/**
	 * payee_code, customer_payee_id and master_payee_id are three separate keys; this class never
	 * fills one from another.
	 */
	private String payee_code;

	/**
	 * Holds exactly one ref record through BillPaymentInitiateCustomer_payee_refs, and unlike the
	 * bank's entity array, no single-value-as-array format is declared on it.
	 */
	private BillPaymentInitiateCustomer_payee_refs customer_payee_refs;

	private String brch_code;

	private String bank_abbv_name;

	private String payee_type;

	/**
	 * The path is kept as text only; this class does not open or check it.
	 */
	private String samp_bill_path;

	private String status;

	/**
	 * Each local_ field is a separate key beside its plain twin (local_payee_name beside
	 * payee_name, local_description beside description, local_additional_info beside
	 * additional_info), and neither falls back to the other here.
	 */
	private String local_payee_name;

	private String additional_info;

	private String last_maintenance_user;

	private String last_maintenance_date;

	private String customer_payee_id;

	private String local_description;

	private String payee_name;

	private String customer_abbv_name;

	private String local_additional_info;

	private String payee_category;

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getLimit_amt() {
		return limit_amt;
	}

	public void setLimit_amt(String limit_amt) {
		this.limit_amt = limit_amt;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getCur_code() {
		return cur_code;
	}

	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getCreation_date() {
		return creation_date;
	}

	public void setCreation_date(String creation_date) {
		this.creation_date = creation_date;
	}

	public String getMaster_payee_id() {
		return master_payee_id;
	}

	public void setMaster_payee_id(String master_payee_id) {
		this.master_payee_id = master_payee_id;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPayee_code() {
		return payee_code;
	}

	public void setPayee_code(String payee_code) {
		this.payee_code = payee_code;
	}

	/**
	 * Returns the nested refs object itself, which is null when absent, so callers must test it
	 * before reaching into customer_payee_ref_record.
	 */
	public BillPaymentInitiateCustomer_payee_refs getCustomer_payee_refs() {
		return customer_payee_refs;
	}

	public void setCustomer_payee_refs(BillPaymentInitiateCustomer_payee_refs customer_payee_refs) {
		this.customer_payee_refs = customer_payee_refs;
	}

	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

	public String getBank_abbv_name() {
		return bank_abbv_name;
	}

	public void setBank_abbv_name(String bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	public String getPayee_type() {
		return payee_type;
	}

	public void setPayee_type(String payee_type) {
		this.payee_type = payee_type;
	}

	public String getSamp_bill_path() {
		return samp_bill_path;
	}

	public void setSamp_bill_path(String samp_bill_path) {
		this.samp_bill_path = samp_bill_path;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocal_payee_name() {
		return local_payee_name;
	}

	public void setLocal_payee_name(String local_payee_name) {
		this.local_payee_name = local_payee_name;
	}

	public String getAdditional_info() {
		return additional_info;
	}

	public void setAdditional_info(String additional_info) {
		this.additional_info = additional_info;
	}

	public String getLast_maintenance_user() {
		return last_maintenance_user;
	}

	public void setLast_maintenance_user(String last_maintenance_user) {
		this.last_maintenance_user = last_maintenance_user;
	}

	public String getLast_maintenance_date() {
		return last_maintenance_date;
	}

	public void setLast_maintenance_date(String last_maintenance_date) {
		this.last_maintenance_date = last_maintenance_date;
	}

	public String getCustomer_payee_id() {
		return customer_payee_id;
	}

	public void setCustomer_payee_id(String customer_payee_id) {
		this.customer_payee_id = customer_payee_id;
	}

	public String getLocal_description() {
		return local_description;
	}

	public void setLocal_description(String local_description) {
		this.local_description = local_description;
	}

	public String getPayee_name() {
		return payee_name;
	}

	public void setPayee_name(String payee_name) {
		this.payee_name = payee_name;
	}

	public String getCustomer_abbv_name() {
		return customer_abbv_name;
	}

	public void setCustomer_abbv_name(String customer_abbv_name) {
		this.customer_abbv_name = customer_abbv_name;
	}

	public String getLocal_additional_info() {
		return local_additional_info;
	}

	public void setLocal_additional_info(String local_additional_info) {
		this.local_additional_info = local_additional_info;
	}

	public String getPayee_category() {
		return payee_category;
	}

	public void setPayee_category(String payee_category) {
		this.payee_category = payee_category;
	}

}
