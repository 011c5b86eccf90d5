/*
 * Holds one record of a transfer-initiation response as plain mutable data, on top of whatever
 * RestAPIResponseObjectData supplies. Nearly every value is kept as a String exactly as set,
 * including amounts, rates, dates and codes, so nothing here parses, rounds or validates them; the
 * exceptions are issuing_bank and customer_banks_details, which nest their own objects. Each field
 * has one getter and one setter, and no method reads another field, so values can be set in any
 * order and the record never checks that related fields agree.
 * FundtransferInitiateMT103ResponseData carries an instance of it under ft_tnx_record.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Declares no constructor, equals or hashCode of its own, so any such behaviour comes from
 * RestAPIResponseObjectData, and every field declared here starts as null until its setter runs.
 */
public class FundtransferInitiateMT103FtTnxRecord extends RestAPIResponseObjectData {

	/**
	 * Field names keep their underscores and the accessors follow them
	 * (getApplicant_act_description), so the bean property name derived from each accessor pair is
	 * the same snake_case text as the field; renaming either side changes that property name.
	 */
	private String applicant_act_description;
	private String applicant_dom;
	private String cust_ref_id;
	private String bo_ref_id;
	private String entity;
	private String base_cur_code;
	private String applicant_country;
	private String template_id;
	private String applicant_name;
	/**
	 * tnx_id, bo_tnx_id and bulk_tnx_id are three separate values, and so are ref_id, cust_ref_id,
	 * bo_ref_id and bulk_ref_id; nothing here derives one from another or keeps them in step.
	 */
	private String tnx_id;
	private String release_user_id;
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
	 * A nested object rather than text; it stays null unless setIssuing_bank is called, and its
	 * getter hands back the stored instance itself.
	 */
	private FundtransferInitiateMT103IssuingBank issuing_bank;
	/**
	 * iss_date, todays_date, appl_date, tnx_val_date and the dttm fields are held as text in
	 * whatever format was set, so comparing or ordering them needs parsing outside this class.
	 */
	private String iss_date;
	private String fee_act_no;
	/**
	 * tnx_amt and ft_amt, like tnx_cur_code and ft_cur_code, are independent strings; the class
	 * does no arithmetic or currency check, so a caller that needs a number must parse the text
	 * and handle null or blank values.
	 */
	private String tnx_amt;
	private String sub_tnx_type_code;
	/**
	 * entities, counterparties and banks are single strings, not lists, so any structure inside
	 * them is left to the caller to unpack.
	 */
	private String entities;
	private String bo_release_user_id;
	/**
	 * Like issuing_bank, this nested object is null by default and is shared by reference through
	 * its getter and setter.
	 */
	private FundtransferInitiateMT103CustomerBanksDetails customer_banks_details;
	private String bo_tnx_id;
	private String applicant_act_cur_code;
	private String bo_release_dttm;
	private String todays_date;
	private String ft_amt;
	private String company_id;
	private String appl_date;
	private String applicant_reference;
	private String sub_product_code;
	private String tnx_stat_code;
	private String inp_user_id;
	/**
	 * rate is text with no precision rule applied; converting it with new BigDecimal keeps the
	 * digits exactly as stored, whereas parsing it to a double may not.
	 */
	private String rate;
	private String token;
	private String tnx_cur_code;
	private String master_version;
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
	 * fee_amt, fee_cur_code and fee_act_no are kept apart from the transfer amount and currency;
	 * no total or conversion combines them with tnx_amt or ft_amt.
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
	private String dest_master_version;
	private String counterparties;
	private String banks;

	/**
	 * Getters return the field as stored, null included, with no default or trimming; blank text
	 * comes back unchanged.
	 */
	public String getApplicant_act_description() {
		return applicant_act_description;
	}

	/**
	 * Setters overwrite without checks, so passing null clears the value and calling twice keeps
	 * only the last value.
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

	public String getApplicant_name() {
		return applicant_name;
	}

	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getRelease_user_id() {
		return release_user_id;
	}

	public void setRelease_user_id(String release_user_id) {
		this.release_user_id = release_user_id;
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
	 * Returns the same instance that was set, not a copy; for example,
	 * getIssuing_bank().setName(x) changes what a later getIssuing_bank().getName() returns.
	 */
	public FundtransferInitiateMT103IssuingBank getIssuing_bank() {
		return issuing_bank;
	}

	public void setIssuing_bank(FundtransferInitiateMT103IssuingBank issuing_bank) {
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

	public FundtransferInitiateMT103CustomerBanksDetails getCustomer_banks_details() {
		return customer_banks_details;
	}

	/**
	 * Stores the reference as given, so a caller that keeps using the passed object shares it with
	 * this record.
	 */
	public void setCustomer_banks_details(FundtransferInitiateMT103CustomerBanksDetails customer_banks_details) {
		this.customer_banks_details = customer_banks_details;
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

	/**
	 * ft_amt comes back as text; new BigDecimal(getFt_amt()) throws NumberFormatException when the
	 * text is not a plain decimal and NullPointerException when the field was never set.
	 */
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

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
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

	public void setCounterparties(String counterparties) {
		this.counterparties = counterparties;
	}

	/**
	 * banks is text while issuing_bank and customer_banks_details are objects; they are stored
	 * separately and nothing keeps them consistent.
	 */
	public String getBanks() {
		return banks;
	}

	public void setBanks(String banks) {
		this.banks = banks;
	}

}
