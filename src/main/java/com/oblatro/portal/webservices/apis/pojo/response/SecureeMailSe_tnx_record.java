/*
 * Models one record as a flat set of String properties plus two nested objects, issuing_bank and
 * contact_helpdesk. Each value is set and read through its own accessor pair; getters return
 * stored values unchanged, and unset properties read as null. Amounts, dates, codes and flags are
 * all kept as text, so no parsing, rounding or range check happens here. Several names, such as
 * tnx_id, ref_id, company_id and brch_code, also occur on the nested bank object, yet the two
 * copies are separate fields that nothing keeps in step.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SecureeMailSe_tnx_record extends RestAPIResponseObjectData {

	/**
	 * Applicant details sit directly on the record as individual fields, while the bank's details
	 * sit in the nested issuing_bank object, so applicant_country and the bank's country are
	 * reached through different paths.
	 */
	private String applicant_dom;

	private String cust_ref_id;

	private String bo_ref_id;

	private String entity;

	private String applicant_country;

	private String applicant_act_nickname;

	private String applicant_name;

	/**
	 * Amount held as text: a value of "1250.50" stays the string "1250.50", so any sum or
	 * comparison with se_amt or se_liab_amt needs the caller to parse all three first.
	 */
	private String se_outstanding_amt;

	private String release_user_id;

	private String tnx_id;

	/**
	 * One String, not a list; if several errors are reported, they arrive inside this single text
	 * and any splitting is up to the caller.
	 */
	private String errors;

	private String company_name;

	private String bo_inp_user_id;

	private String priority;

	private String applicant_address_line_2;

	private String applicant_address_line_1;

	private String se_liab_amt;

	private String prod_stat_code;

	private String applicant_abbv_name;

	/**
	 * Nested object rather than flattened fields; it stays null when no bank data was set, so
	 * callers must check it before reading its members.
	 */
	private SecureeMailIssuing_bank issuing_bank;

	private String topic;

	private String se_type;

	private String tnx_amt;

	private String sub_tnx_type_code;

	private String bo_release_user_id;

	private String bo_tnx_id;

	/**
	 * Dates and timestamps, including appl_date, tnx_val_date and the dttm fields, are kept as
	 * text in whatever format they were given; nothing here parses them, so time comparisons need
	 * the caller to convert them first.
	 */
	private String exec_date;

	private String bo_release_dttm;

	private String company_id;

	/**
	 * The annotation fixes the external name as contact_helpdesk, the same name Jackson would
	 * derive anyway, and keeps that name stable if the field or its accessors are renamed.
	 */
	@JsonProperty("contact_helpdesk")
	private SecureeMailContact_helpdesk contact_helpdesk;

	private String se_cur_code;

	private String appl_date;

	private String applicant_reference;

	private String sub_product_code;

	private String tnx_stat_code;

	private String inp_user_id;

	private String token;

	private String tnx_cur_code;

	/**
	 * Both version values are plain text and nothing here compares them; any check that
	 * dest_master_version matches master_version has to happen in the caller.
	 */
	private String master_version;

	private String se_amt;

	private String tnx_type_code;

	private String brch_code;

	/**
	 * A flag held as text, not a boolean, so whatever marker arrives passes through unchanged and
	 * callers must compare strings.
	 */
	private String req_read_receipt;

	private String applicant_act_name;

	private String bulk_ref_id;

	private String action_req_code;

	private String tnx_val_date;

	private String release_dttm;

	private String applicant_act_no;

	private String doc_track_id;

	private String batch_id;

	private String bo_inp_dttm;

	private String read_dttm;

	private String inp_dttm;

	private String product_code;

	private String sub_tnx_stat_code;

	private String bulk_tnx_id;

	private String ref_id;

	private String contact_type;

	private String dest_master_version;

	private String issuer_type;

	/**
	 * Every property below follows the same pattern: the getter returns the field as stored and
	 * the setter overwrites it with no check, so passing null clears the value and the last call
	 * wins.
	 */
	public String getApplicant_dom() {
		return applicant_dom;
	}

	public void setApplicant_dom(String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public String getCust_ref_id() {
		return cust_ref_id;
	}

	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	public String getBo_ref_id() {
		return bo_ref_id;
	}

	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getApplicant_country() {
		return applicant_country;
	}

	public void setApplicant_country(String applicant_country) {
		this.applicant_country = applicant_country;
	}

	public String getApplicant_act_nickname() {
		return applicant_act_nickname;
	}

	public void setApplicant_act_nickname(String applicant_act_nickname) {
		this.applicant_act_nickname = applicant_act_nickname;
	}

	public String getApplicant_name() {
		return applicant_name;
	}

	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * Returns the raw text; an empty string and null are distinct states here, since the setter
	 * stores whichever it receives.
	 */
	public String getSe_outstanding_amt() {
		return se_outstanding_amt;
	}

	public void setSe_outstanding_amt(String se_outstanding_amt) {
		this.se_outstanding_amt = se_outstanding_amt;
	}

	public String getRelease_user_id() {
		return release_user_id;
	}

	public void setRelease_user_id(String release_user_id) {
		this.release_user_id = release_user_id;
	}

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getErrors() {
		return errors;
	}

	public void setErrors(String errors) {
		this.errors = errors;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getBo_inp_user_id() {
		return bo_inp_user_id;
	}

	public void setBo_inp_user_id(String bo_inp_user_id) {
		this.bo_inp_user_id = bo_inp_user_id;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public void setApplicant_address_line_2(String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public String getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public void setApplicant_address_line_1(String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public String getSe_liab_amt() {
		return se_liab_amt;
	}

	public void setSe_liab_amt(String se_liab_amt) {
		this.se_liab_amt = se_liab_amt;
	}

	public String getProd_stat_code() {
		return prod_stat_code;
	}

	public void setProd_stat_code(String prod_stat_code) {
		this.prod_stat_code = prod_stat_code;
	}

	public String getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	public void setApplicant_abbv_name(String applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * Returns the same bank instance the record holds, not a copy, so changing the returned
	 * object's fields changes this record too.
	 */
	public SecureeMailIssuing_bank getIssuing_bank() {
		return issuing_bank;
	}

	public void setIssuing_bank(SecureeMailIssuing_bank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getSe_type() {
		return se_type;
	}

	public void setSe_type(String se_type) {
		this.se_type = se_type;
	}

	public String getTnx_amt() {
		return tnx_amt;
	}

	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}

	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}

	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	public String getBo_release_user_id() {
		return bo_release_user_id;
	}

	public void setBo_release_user_id(String bo_release_user_id) {
		this.bo_release_user_id = bo_release_user_id;
	}

	public String getBo_tnx_id() {
		return bo_tnx_id;
	}

	public void setBo_tnx_id(String bo_tnx_id) {
		this.bo_tnx_id = bo_tnx_id;
	}

	public String getExec_date() {
		return exec_date;
	}

	public void setExec_date(String exec_date) {
		this.exec_date = exec_date;
	}

	public String getBo_release_dttm() {
		return bo_release_dttm;
	}

	public void setBo_release_dttm(String bo_release_dttm) {
		this.bo_release_dttm = bo_release_dttm;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public SecureeMailContact_helpdesk getContact_helpdesk() {
		return contact_helpdesk;
	}

	/**
	 * Replaces the whole helpdesk object; the previous instance is dropped from this record, and
	 * its fields are not merged into the new one.
	 */
	public void setContact_helpdesk(SecureeMailContact_helpdesk contact_helpdesk) {
		this.contact_helpdesk = contact_helpdesk;
	}

	public String getSe_cur_code() {
		return se_cur_code;
	}

	public void setSe_cur_code(String se_cur_code) {
		this.se_cur_code = se_cur_code;
	}

	public String getAppl_date() {
		return appl_date;
	}

	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}

	public String getApplicant_reference() {
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	/**
	 * Status codes are free text; no set of allowed values is enforced here, so an unknown code is
	 * stored and returned like a known one.
	 */
	public String getTnx_stat_code() {
		return tnx_stat_code;
	}

	public void setTnx_stat_code(String tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}

	public String getInp_user_id() {
		return inp_user_id;
	}

	public void setInp_user_id(String inp_user_id) {
		this.inp_user_id = inp_user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getMaster_version() {
		return master_version;
	}

	public void setMaster_version(String master_version) {
		this.master_version = master_version;
	}

	public String getSe_amt() {
		return se_amt;
	}

	public void setSe_amt(String se_amt) {
		this.se_amt = se_amt;
	}

	/**
	 * tnx_type_code and sub_tnx_type_code are independent fields; setting one neither clears nor
	 * derives the other.
	 */
	public String getTnx_type_code() {
		return tnx_type_code;
	}

	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

	/**
	 * Separate from issuing_bank's brch_code; the two may differ, and updating either leaves the
	 * other unchanged.
	 */
	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

	public String getReq_read_receipt() {
		return req_read_receipt;
	}

	public void setReq_read_receipt(String req_read_receipt) {
		this.req_read_receipt = req_read_receipt;
	}

	public String getApplicant_act_name() {
		return applicant_act_name;
	}

	public void setApplicant_act_name(String applicant_act_name) {
		this.applicant_act_name = applicant_act_name;
	}

	public String getBulk_ref_id() {
		return bulk_ref_id;
	}

	public void setBulk_ref_id(String bulk_ref_id) {
		this.bulk_ref_id = bulk_ref_id;
	}

	public String getAction_req_code() {
		return action_req_code;
	}

	public void setAction_req_code(String action_req_code) {
		this.action_req_code = action_req_code;
	}

	public String getTnx_val_date() {
		return tnx_val_date;
	}

	public void setTnx_val_date(String tnx_val_date) {
		this.tnx_val_date = tnx_val_date;
	}

	public String getRelease_dttm() {
		return release_dttm;
	}

	public void setRelease_dttm(String release_dttm) {
		this.release_dttm = release_dttm;
	}

	public String getApplicant_act_no() {
		return applicant_act_no;
	}

	public void setApplicant_act_no(String applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	public String getDoc_track_id() {
		return doc_track_id;
	}

	public void setDoc_track_id(String doc_track_id) {
		this.doc_track_id = doc_track_id;
	}

	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

	public String getBo_inp_dttm() {
		return bo_inp_dttm;
	}

	public void setBo_inp_dttm(String bo_inp_dttm) {
		this.bo_inp_dttm = bo_inp_dttm;
	}

	public String getRead_dttm() {
		return read_dttm;
	}

	public void setRead_dttm(String read_dttm) {
		this.read_dttm = read_dttm;
	}

	public String getInp_dttm() {
		return inp_dttm;
	}

	public void setInp_dttm(String inp_dttm) {
		this.inp_dttm = inp_dttm;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getSub_tnx_stat_code() {
		return sub_tnx_stat_code;
	}

	public void setSub_tnx_stat_code(String sub_tnx_stat_code) {
		this.sub_tnx_stat_code = sub_tnx_stat_code;
	}

	public String getBulk_tnx_id() {
		return bulk_tnx_id;
	}

	public void setBulk_tnx_id(String bulk_tnx_id) {
		this.bulk_tnx_id = bulk_tnx_id;
	}

	/**
	 * ref_id is one of several reference fields, alongside cust_ref_id, bo_ref_id and bulk_ref_id;
	 * none is computed from another, and each holds only what was set.
	 */
	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public String getContact_type() {
		return contact_type;
	}

	public void setContact_type(String contact_type) {
		this.contact_type = contact_type;
	}

	public String getDest_master_version() {
		return dest_master_version;
	}

	public void setDest_master_version(String dest_master_version) {
		this.dest_master_version = dest_master_version;
	}

	/**
	 * issuer_type is stored independently of issuing_bank; nothing here checks that a type is set
	 * when a bank object is present, or the reverse.
	 */
	public String getIssuer_type() {
		return issuer_type;
	}

	public void setIssuer_type(String issuer_type) {
		this.issuer_type = issuer_type;
	}

}
