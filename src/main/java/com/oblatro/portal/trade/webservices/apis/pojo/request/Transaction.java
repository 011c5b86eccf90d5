/*
 * Adds transaction fields to the properties inherited from Product, so a single JSON object binds
 * both sets in one pass. Ids, codes, user ids, timestamps, currency and amount are all held as
 * strings with camelCase property names and snake_case aliases. Attachments and charges are nested
 * objects. The accessors only store and return values, and nothing is parsed, validated or derived
 * here.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.trade.webservices.apis.pojo.Attachments;
import com.oblatro.portal.trade.webservices.apis.pojo.Charges;

public class Transaction extends Product
{
	/**
	 * No field has an initializer, so a key missing from the payload leaves its field null rather
	 * than empty.
	 */
	@JsonProperty("tnxId")
    @JsonAlias("tnx_id")
	private String tnx_id;
	
	/**
	 * The type and status codes each come paired with a sub_ variant; all four bind independently,
	 * and nothing here checks that a sub code fits its main code.
	 */
	@JsonProperty("tnxTypeCode")
    @JsonAlias("tnx_type_code")
	private String tnx_type_code;
	
	@JsonProperty("subTnxTypeCode")
    @JsonAlias("sub_tnx_type_code")
	private String sub_tnx_type_code;
	
	@JsonProperty("tnxStatCode")
    @JsonAlias("tnx_stat_code")
	private String tnx_stat_code;
	
	@JsonProperty("subTnxStatCode")
    @JsonAlias("sub_tnx_stat_code")
	private String sub_tnx_stat_code;
	
	/**
	 * The bo_ fields sit beside the plain id, input and release fields, each under its own key
	 * such as boTnxId or boInpDttm, so a payload can fill one side without touching the other.
	 */
	@JsonProperty("boTnxId")
    @JsonAlias("bo_tnx_id")
	private String bo_tnx_id;
	
	@JsonProperty("inpUserId")
    @JsonAlias("inp_user_id")
	private String inp_user_id;
	
	@JsonProperty("releaseDttm")
    @JsonAlias("release_dttm")
	private String release_dttm;
	

	@JsonProperty("releaseUserId")
    @JsonAlias("release_user_id")
	private String release_user_id;
	
	@JsonProperty("boReleaseUserId")
    @JsonAlias("bo_release_user_id")
	private String bo_release_user_id;
	
	@JsonProperty("boReleaseDttm")
    @JsonAlias("bo_release_dttm")
	private String bo_release_dttm;
	
	/**
	 * Uses the same JSON name inpDttm as SaveTask's old_inp_dttm, so one payload key fills
	 * inp_dttm here and old_inp_dttm there.
	 */
	@JsonProperty("inpDttm")
    @JsonAlias("inp_dttm")
	private String inp_dttm;
	

	@JsonProperty("boInpUserId")
    @JsonAlias("bo_inp_user_id")
	private String bo_inp_user_id;
	
	@JsonProperty("boInpDttm")
    @JsonAlias("bo_inp_dttm")
	private String bo_inp_dttm;
	
	@JsonProperty("tnxValDate")
    @JsonAlias("tnx_val_date")
	private String tnx_val_date;
	
	@JsonProperty("tnxCurCode")
    @JsonAlias("tnx_cur_code")
	private String tnx_cur_code;
	
	/**
	 * The amount is kept as text, so a value sent as the string 1000.50 keeps its exact digits,
	 * trailing zero included; any arithmetic must parse it first, and nothing checks that it
	 * matches tnx_cur_code.
	 */
	@JsonProperty("tnxAmt")
    @JsonAlias("tnx_amt")
	private String tnx_amt;
	
	@JsonProperty("actionReqCode")
    @JsonAlias("action_req_code")
	private String action_req_code;
	
	@JsonProperty("destMasterVersion")
    @JsonAlias("dest_master_version")
	private String dest_master_version;
	
	/**
	 * Bulk, batch and parent links are plain id strings, not object references, so resolving them
	 * is left to the caller.
	 */
	@JsonProperty("bulkTnxId")
    @JsonAlias("bulk_tnx_id")
	private String bulk_tnx_id;
	
	@JsonProperty("batchId")
    @JsonAlias("batch_id")
	private String batch_id;
	
	/**
	 * attachments and charges have no annotations, so their JSON keys are the names derived from
	 * the accessors, and Jackson builds the nested objects as Attachments and Charges.
	 */
	private Attachments attachments;
		
	private Charges charges;
	
	@JsonProperty("parentTnxId")
    @JsonAlias("parent_tnx_id")
	private String parent_tnx_id;

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getTnx_type_code() {
		return tnx_type_code;
	}

	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}

	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	public String getTnx_stat_code() {
		return tnx_stat_code;
	}

	public void setTnx_stat_code(String tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}

	public String getSub_tnx_stat_code() {
		return sub_tnx_stat_code;
	}

	public void setSub_tnx_stat_code(String sub_tnx_stat_code) {
		this.sub_tnx_stat_code = sub_tnx_stat_code;
	}

	public String getBo_tnx_id() {
		return bo_tnx_id;
	}

	public void setBo_tnx_id(String bo_tnx_id) {
		this.bo_tnx_id = bo_tnx_id;
	}

	public String getInp_user_id() {
		return inp_user_id;
	}

	public void setInp_user_id(String inp_user_id) {
		this.inp_user_id = inp_user_id;
	}

	public String getRelease_dttm() {
		return release_dttm;
	}

	public void setRelease_dttm(String release_dttm) {
		this.release_dttm = release_dttm;
	}

	public String getRelease_user_id() {
		return release_user_id;
	}

	public void setRelease_user_id(String release_user_id) {
		this.release_user_id = release_user_id;
	}

	public String getBo_release_user_id() {
		return bo_release_user_id;
	}

	public void setBo_release_user_id(String bo_release_user_id) {
		this.bo_release_user_id = bo_release_user_id;
	}

	public String getBo_release_dttm() {
		return bo_release_dttm;
	}

	public void setBo_release_dttm(String bo_release_dttm) {
		this.bo_release_dttm = bo_release_dttm;
	}

	public String getInp_dttm() {
		return inp_dttm;
	}

	public void setInp_dttm(String inp_dttm) {
		this.inp_dttm = inp_dttm;
	}

	public String getBo_inp_user_id() {
		return bo_inp_user_id;
	}

	public void setBo_inp_user_id(String bo_inp_user_id) {
		this.bo_inp_user_id = bo_inp_user_id;
	}

	public String getBo_inp_dttm() {
		return bo_inp_dttm;
	}

	public void setBo_inp_dttm(String bo_inp_dttm) {
		this.bo_inp_dttm = bo_inp_dttm;
	}

	public String getTnx_val_date() {
		return tnx_val_date;
	}

	public void setTnx_val_date(String tnx_val_date) {
		this.tnx_val_date = tnx_val_date;
	}

	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getTnx_amt() {
		return tnx_amt;
	}

	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}

	public String getAction_req_code() {
		return action_req_code;
	}

	public void setAction_req_code(String action_req_code) {
		this.action_req_code = action_req_code;
	}

	public String getDest_master_version() {
		return dest_master_version;
	}

	public void setDest_master_version(String dest_master_version) {
		this.dest_master_version = dest_master_version;
	}

	public String getBulk_tnx_id() {
		return bulk_tnx_id;
	}

	public void setBulk_tnx_id(String bulk_tnx_id) {
		this.bulk_tnx_id = bulk_tnx_id;
	}

	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

	

	/**
	 * Returns the stored reference, not a copy, so changes made through it show up in this
	 * transaction.
	 */
	public Attachments getAttachments() {
		return attachments;
	}

	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}

	public Charges getCharges() {
		return charges;
	}

	public void setCharges(Charges charges) {
		this.charges = charges;
	}

	public String getParent_tnx_id() {
		return parent_tnx_id;
	}

	public void setParent_tnx_id(String parent_tnx_id) {
		this.parent_tnx_id = parent_tnx_id;
	}
}
