/*
 * Holds one bill payment record bound from JSON. Each key that equals a field name fills that
 * field through its setter. The keys issuing_bank, avail_main_banks and customer_payee are read
 * into their own nested classes. Every other value, including amounts, rates, codes and dates, is
 * kept as the text received, with no parsing, checking or conversion. The accessors only read and
 * write fields, so the record needs no call order and holds no state beyond its fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BillPaymentInitiateFt_tnx_record extends RestAPIResponseObjectData {
    /**
     * Jackson links this field to getApplicant_act_description and setApplicant_act_description by
     * dropping get or set and lowering the first letter, which gives applicant_act_description.
     * The JSON key, field and accessors therefore share one spelling, and the same holds for every
     * unannotated field below.
     */
    private String applicant_act_description;
    private String applicant_dom;
    private String cust_ref_id;
    private String bo_ref_id;
    private String entity;
    private String base_cur_code;
    private String applicant_country;
    private String template_id;
    private String applicant_act_nickname;
    private String applicant_name;
    private String release_user_id;
    /**
     * tnx_id, ref_id, brch_code and company_id also appear inside BillPaymentInitiateIssuing_bank.
     * Each object keeps its own value from its own part of the JSON, and nothing here checks that
     * they match.
     */
    private String tnx_id;
    private String company_name;
    private String bo_inp_user_id;
    private String priority;
    private String applicant_address_line_2;
    private String applicant_address_line_1;
    private String transfer_purpose;
    private String prod_stat_code;
    private String adv_send_mode;
    private String applicant_abbv_name;
    /**
     * The explicit name matches the field name, so it changes no key. What matters is the type:
     * the value at issuing_bank is read as an object into BillPaymentInitiateIssuing_bank rather
     * than as text.
     */
    @JsonProperty("issuing_bank")
    private BillPaymentInitiateIssuing_bank issuing_bank;
    /**
     * Dates and date-times such as iss_date, appl_date, tnx_val_date and the dttm fields are kept
     * as text in whatever format the sender used. Comparing them as strings orders them correctly
     * only if that format happens to sort that way.
     */
    private String iss_date;
    private String fee_act_no;
    /**
     * Amounts stay as text, so "1,000.00" keeps its comma and is never rounded. Nothing checks
     * tnx_amt against tnx_cur_code or ft_amt, so a caller needing a number must parse it and
     * handle text that is not numeric.
     */
    private String tnx_amt;
    private String sub_tnx_type_code;
    /**
     * entity and entities are separate keys with separate fields, and nothing here derives one
     * from the other.
     */
    private String entities;
    private String bo_release_user_id;
    private String bo_tnx_id;
    private String applicant_act_cur_code;
    private String bo_release_dttm;
    /**
     * Filled only from the JSON; the class never reads the clock, so this is whatever date the
     * sender put in.
     */
    private String todays_date;
    private String ft_amt;
    private String company_id;
    private String appl_date;
    private String applicant_reference;
    private String sub_product_code;
    /**
     * Bound the same way as issuing_bank, into BillPaymentInitiateAvail_main_banks. The plain
     * String field banks further down is a separate key and is not filled from this object.
     */
    @JsonProperty("avail_main_banks")
    private BillPaymentInitiateAvail_main_banks avail_main_banks;
    private String tnx_stat_code;
    private String inp_user_id;
    /**
     * Kept as text like the amounts; no arithmetic in this class uses it.
     */
    private String rate;
    private String token;
    private String tnx_cur_code;
    private String master_version;
    /**
     * Bound the same way into BillPaymentInitiateCustomer_payee. counterparties is a separate
     * String key with no link to this object.
     */
    @JsonProperty("customer_payee")
    private BillPaymentInitiateCustomer_payee customer_payee;
    private String tnx_type_code;
    private String fwd_contract_no;
    private String brch_code;
    private String applicant_act_name;
    private String bulk_ref_id;
    private String action_req_code;
    private String tnx_val_date;
    private String release_dttm;
    private String open_chrg_brn_by_code;
    private String applicant_act_no;
    private String ft_type;
    /**
     * fee_amt and fee_cur_code are held apart from tnx_amt and ft_amt, and no total of the amounts
     * is computed here.
     */
    private String fee_amt;
    private String fee_cur_code;
    private String batch_id;
    private String bo_inp_dttm;
    private String inp_dttm;
    private String product_code;
    private String sub_tnx_stat_code;
    private String bulk_tnx_id;
    private String ref_id;
    private String ft_cur_code;
    /**
     * Held apart from master_version; nothing here compares the two or copies one into the other.
     */
    private String dest_master_version;
    /**
     * counterparties, banks and entities are typed as String despite their plural names. Only a
     * scalar value fits them: with Jackson's default settings, a JSON array or object under these
     * keys fails to bind rather than being kept.
     */
    private String counterparties;
    private String banks;

    
    /**
     * Getters return the stored reference as is. A key the JSON lacked gives null, since an absent
     * key means the matching setter is never called.
     */
    public String getApplicant_act_description() {
		return applicant_act_description;
	}
	/**
	 * Setters store the value unchanged, with no trimming, null check or cleaning, so an empty
	 * string and null stay distinct.
	 */
	public void setApplicant_act_description(String applicant_act_description) {
		this.applicant_act_description = applicant_act_description;
	}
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
	public String getBase_cur_code() {
		return base_cur_code;
	}
	public void setBase_cur_code(String base_cur_code) {
		this.base_cur_code = base_cur_code;
	}
	public String getApplicant_country() {
		return applicant_country;
	}
	public void setApplicant_country(String applicant_country) {
		this.applicant_country = applicant_country;
	}
	public String getTemplate_id() {
		return template_id;
	}
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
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
	public String getTransfer_purpose() {
		return transfer_purpose;
	}
	public void setTransfer_purpose(String transfer_purpose) {
		this.transfer_purpose = transfer_purpose;
	}
	public String getProd_stat_code() {
		return prod_stat_code;
	}
	public void setProd_stat_code(String prod_stat_code) {
		this.prod_stat_code = prod_stat_code;
	}
	public String getAdv_send_mode() {
		return adv_send_mode;
	}
	public void setAdv_send_mode(String adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}
	public String getApplicant_abbv_name() {
		return applicant_abbv_name;
	}
	public void setApplicant_abbv_name(String applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}
	/**
	 * Returns the nested object itself, not a copy, so a change made through it also alters this
	 * record's bank data.
	 */
	public BillPaymentInitiateIssuing_bank getIssuing_bank() {
		return issuing_bank;
	}
	/**
	 * Stores the given reference, and null clears it. A caller that keeps the reference still
	 * shares the object with this record.
	 */
	public void setIssuing_bank(BillPaymentInitiateIssuing_bank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}
	public String getIss_date() {
		return iss_date;
	}
	public void setIss_date(String iss_date) {
		this.iss_date = iss_date;
	}
	public String getFee_act_no() {
		return fee_act_no;
	}
	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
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
	public String getEntities() {
		return entities;
	}
	public void setEntities(String entities) {
		this.entities = entities;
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
	public String getApplicant_act_cur_code() {
		return applicant_act_cur_code;
	}
	public void setApplicant_act_cur_code(String applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}
	public String getBo_release_dttm() {
		return bo_release_dttm;
	}
	public void setBo_release_dttm(String bo_release_dttm) {
		this.bo_release_dttm = bo_release_dttm;
	}
	public String getTodays_date() {
		return todays_date;
	}
	public void setTodays_date(String todays_date) {
		this.todays_date = todays_date;
	}
	public String getFt_amt() {
		return ft_amt;
	}
	public void setFt_amt(String ft_amt) {
		this.ft_amt = ft_amt;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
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
	 * Returns the shared nested object, just as getIssuing_bank does.
	 */
	public BillPaymentInitiateAvail_main_banks getAvail_main_banks() {
		return avail_main_banks;
	}
	public void setAvail_main_banks(BillPaymentInitiateAvail_main_banks avail_main_banks) {
		this.avail_main_banks = avail_main_banks;
	}
	public String getTnx_stat_code() {
		return tnx_stat_code;
	}
	/**
	 * Any text is accepted as a status code; it is checked against no list of allowed values.
	 */
	public void setTnx_stat_code(String tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}
	public String getInp_user_id() {
		return inp_user_id;
	}
	public void setInp_user_id(String inp_user_id) {
		this.inp_user_id = inp_user_id;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	/**
	 * Returns the token text exactly as bound; the class neither checks it nor tracks its age.
	 */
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
	/**
	 * Shared reference again, null until the customer_payee key is bound or the setter is called.
	 */
	public BillPaymentInitiateCustomer_payee getCustomer_payee() {
		return customer_payee;
	}
	public void setCustomer_payee(BillPaymentInitiateCustomer_payee customer_payee) {
		this.customer_payee = customer_payee;
	}
	public String getTnx_type_code() {
		return tnx_type_code;
	}
	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}
	public String getFwd_contract_no() {
		return fwd_contract_no;
	}
	public void setFwd_contract_no(String fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}
	public String getBrch_code() {
		return brch_code;
	}
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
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
	public String getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}
	public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}
	public String getApplicant_act_no() {
		return applicant_act_no;
	}
	public void setApplicant_act_no(String applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}
	public String getFt_type() {
		return ft_type;
	}
	public void setFt_type(String ft_type) {
		this.ft_type = ft_type;
	}
	public String getFee_amt() {
		return fee_amt;
	}
	public void setFee_amt(String fee_amt) {
		this.fee_amt = fee_amt;
	}
	public String getFee_cur_code() {
		return fee_cur_code;
	}
	public void setFee_cur_code(String fee_cur_code) {
		this.fee_cur_code = fee_cur_code;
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
	public String getRef_id() {
		return ref_id;
	}
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	public String getFt_cur_code() {
		return ft_cur_code;
	}
	public void setFt_cur_code(String ft_cur_code) {
		this.ft_cur_code = ft_cur_code;
	}
	public String getDest_master_version() {
		return dest_master_version;
	}
	public void setDest_master_version(String dest_master_version) {
		this.dest_master_version = dest_master_version;
	}
	public String getCounterparties() {
		return counterparties;
	}
	/**
	 * Accepts only a String, matching the field type, so structured counterparty data must be
	 * turned into text before it is passed in.
	 */
	public void setCounterparties(String counterparties) {
		this.counterparties = counterparties;
	}
	public String getBanks() {
		return banks;
	}
	public void setBanks(String banks) {
		this.banks = banks;
	}
    
	
}
