/*
 * Holds one transaction row as plain text fields, read and written by Jackson through getters and
 * setters. Every value, including amounts, dates and codes, is a String, so nothing is parsed or
 * formatted and any text passes through unchanged. Most fields are snake_case, and their getters
 * such as getRef_id give Jackson derived property names equal to the field names. Five fields
 * carry explicit @JsonProperty names because their keys hold '-' or '@', which a Java identifier
 * cannot contain. toString lists every field for logging.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApprovedTransactionsByBankResponseItems {

	/**
	 * ref_id, tnx_id, cust_ref_id and bo_ref_id are separate identifiers; the class neither checks
	 * their format nor requires any of them to be set.
	 */
	private String ref_id;
	/**
	 * Most *_code fields have a *_code_val companion, such as prod_stat_code and
	 * prod_stat_code_val. Both are stored as given and neither is ever derived from the other, so
	 * a caller that sets one must set the other itself.
	 */
	private String prod_stat_code_val;
	private String tnx_id;
	private String tnx_type_code;
	/**
	 * tnx_amt, cu_tnx_amt and amt are three unrelated amount strings here. Keeping them as text
	 * keeps the received digits and separators exactly: "1,000.50" stays "1,000.50" rather than
	 * becoming a number.
	 */
	private String tnx_amt;
	private String sub_tnx_type_code;
	/**
	 * maturity_date, value_date and bo_inp_dttm are dates held as text in whatever format arrives;
	 * no parsing or time-zone handling happens here.
	 */
	private String maturity_date;
	private String product_code;
	private String cust_ref_id;
	private String prod_stat_code;
	private String sub_product_code_val;
	private String sub_tnx_stat_code_val;
	private String sub_product_code;
	private String tnx_stat_code_val;
	/**
	 * The leading underscore is kept in the accessor names get_row_type and get_group_id so the
	 * derived property names stay "_row_type" and "_group_id"; renaming them to getRowType would
	 * change the JSON key.
	 */
	private String _row_type;
	/**
	 * cu_cur_code, tnx_cur_code and cur_code are three separate currency codes, each paired with
	 * its own amount field by name only; nothing here links them.
	 */
	private String cu_cur_code;
	private String counterparty_name;
	private String product_code_val;
	private String _group_id; 
	private String tnx_stat_code;
	private String sub_tnx_stat_code;
	private String cu_tnx_amt;
	private String tnx_cur_code;
	private String entity;
	private String value_date; 
	private String bo_inp_dttm;
	private String bo_facility_name;
	private String bo_deal_name;
	private String cur_code;
	private String bo_ref_id;
	private String transaction_type;
	private String tnx_type_code_val;
	private String sub_tnx_type_code_val;
	private String amt;
	/**
	 * The annotation sets the key "group-0", which no Java name can spell. getGroup and setGroup
	 * share the field's name, so they attach to that same renamed property.
	 */
	@JsonProperty(value = "group-0")
    private String group;
	/**
	 * Keys containing '@' reach these fields only through their annotations. The field names
	 * CrossReference and ObjectDataNumber start with a capital letter, unlike the other fields.
	 */
	@JsonProperty(value = "CrossReference@ref_id")
    private String CrossReference;
	@JsonProperty(value = "ObjectDataNumber@counterparty_nb")
    private String ObjectDataNumber;
	/**
	 * bulkfacilityName and purchaseOrder follow the same pattern; their getters and setters match
	 * the field names exactly, so each joins its annotated key.
	 */
	@JsonProperty(value = "ObjectDataString@bulk_facility_name")
	private String bulkfacilityName;
	@JsonProperty(value = "ObjectDataString@purchase_order")
	private String purchaseOrder;
	/**
	 * Declared after the annotated fields; their accessors come first below, and the order of
	 * accessors has no effect on which properties exist.
	 */
	private String imp_bill_ref_id;
	private String bo_tnx_id;
	
	public String getImp_bill_ref_id() {
		return imp_bill_ref_id;
	}

	public void setImp_bill_ref_id(String imp_bill_ref_id) {
		this.imp_bill_ref_id = imp_bill_ref_id;
	}

	public String getBo_tnx_id() {
		return bo_tnx_id;
	}

	public void setBo_tnx_id(String bo_tnx_id) {
		this.bo_tnx_id = bo_tnx_id;
	}

	public String getBulkfacilityName() {
		return bulkfacilityName;
	}

	public void setBulkfacilityName(String bulkfacilityName) {
		this.bulkfacilityName = bulkfacilityName;
	}

	public String getPurchaseOrder() {
		return purchaseOrder;
	}

	public void setPurchaseOrder(String purchaseOrder) {
		this.purchaseOrder = purchaseOrder;
	}

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public String getProd_stat_code_val() {
		return prod_stat_code_val;
	}

	public void setProd_stat_code_val(String prod_stat_code_val) {
		this.prod_stat_code_val = prod_stat_code_val;
	}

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

	public String getTnx_amt() {
		return tnx_amt;
	}

	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}
	
	/**
	 * amt sits beside tnx_amt but is stored and printed independently of it.
	 */
	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}

	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	public String getMaturity_date() {
		return maturity_date;
	}

	public void setMaturity_date(String maturity_date) {
		this.maturity_date = maturity_date;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getCust_ref_id() {
		return cust_ref_id;
	}

	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	public String getProd_stat_code() {
		return prod_stat_code;
	}

	public void setProd_stat_code(String prod_stat_code) {
		this.prod_stat_code = prod_stat_code;
	}

	public String getSub_product_code_val() {
		return sub_product_code_val;
	}

	public void setSub_product_code_val(String sub_product_code_val) {
		this.sub_product_code_val = sub_product_code_val;
	}

	public String getSub_tnx_stat_code_val() {
		return sub_tnx_stat_code_val;
	}

	public void setSub_tnx_stat_code_val(String sub_tnx_stat_code_val) {
		this.sub_tnx_stat_code_val = sub_tnx_stat_code_val;
	}

	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public String getTnx_stat_code_val() {
		return tnx_stat_code_val;
	}

	public void setTnx_stat_code_val(String tnx_stat_code_val) {
		this.tnx_stat_code_val = tnx_stat_code_val;
	}

	/**
	 * The underscore-prefixed accessor keeps the "_row_type" property name described at the field.
	 */
	public String get_row_type() {
		return _row_type;
	}

	public void set_row_type(String _row_type) {
		this._row_type = _row_type;
	}

	public String getCu_cur_code() {
		return cu_cur_code;
	}

	public void setCu_cur_code(String cu_cur_code) {
		this.cu_cur_code = cu_cur_code;
	}

	public String getCounterparty_name() {
		return counterparty_name;
	}

	public void setCounterparty_name(String counterparty_name) {
		this.counterparty_name = counterparty_name;
	}

	public String getProduct_code_val() {
		return product_code_val;
	}

	public void setProduct_code_val(String product_code_val) {
		this.product_code_val = product_code_val;
	}

	/**
	 * The underscore-prefixed accessor keeps the "_group_id" property name.
	 */
	public String get_group_id() {
		return _group_id;
	}

	public void set_group_id(String _group_id) {
		this._group_id = _group_id;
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

	public String getCu_tnx_amt() {
		return cu_tnx_amt;
	}

	public void setCu_tnx_amt(String cu_tnx_amt) {
		this.cu_tnx_amt = cu_tnx_amt;
	}

	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getValue_date() {
		return value_date;
	}

	public void setValue_date(String value_date) {
		this.value_date = value_date;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getCrossReference() {
		return CrossReference;
	}

	/**
	 * The unqualified name on the left is the capitalised field. The parameter crossReference
	 * differs in case, so it does not shadow the field and needs no this. qualifier.
	 */
	public void setCrossReference(String crossReference) {
		CrossReference = crossReference;
	}

	public String getObjectDataNumber() {
		return ObjectDataNumber;
	}

	/**
	 * Same case difference as setCrossReference: ObjectDataNumber is the field, objectDataNumber
	 * the parameter.
	 */
	public void setObjectDataNumber(String objectDataNumber) {
		ObjectDataNumber = objectDataNumber;
	}

	public String getBo_inp_dttm() {
		return bo_inp_dttm;
	}

	public void setBo_inp_dttm(String bo_inp_dttm) {
		this.bo_inp_dttm = bo_inp_dttm;
	}

	public String getBo_facility_name() {
		return bo_facility_name;
	}

	public void setBo_facility_name(String bo_facility_name) {
		this.bo_facility_name = bo_facility_name;
	}

	public String getBo_deal_name() {
		return bo_deal_name;
	}

	public void setBo_deal_name(String bo_deal_name) {
		this.bo_deal_name = bo_deal_name;
	}

	public String getCur_code() {
		return cur_code;
	}

	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}

	public String getBo_ref_id() {
		return bo_ref_id;
	}

	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	public String getTransaction_type() {
		return transaction_type;
	}

	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}

	public String getTnx_type_code_val() {
		return tnx_type_code_val;
	}

	public void setTnx_type_code_val(String tnx_type_code_val) {
		this.tnx_type_code_val = tnx_type_code_val;
	}

	public String getSub_tnx_type_code_val() {
		return sub_tnx_type_code_val;
	}

	public void setSub_tnx_type_code_val(String sub_tnx_type_code_val) {
		this.sub_tnx_type_code_val = sub_tnx_type_code_val;
	}

	/**
	 * Prints all 41 fields under their Java names, not their JSON keys, so group appears as
	 * "group=" rather than "group-0="; a null field prints as "null" through string concatenation.
	 * A new field shows up here only if it is added by hand.
	 */
	@Override
	public String toString() {
		return "ApprovedTransactionsByBankResponseItems [ref_id=" + ref_id
				+ ", prod_stat_code_val=" + prod_stat_code_val + ", tnx_id="
				+ tnx_id + ", tnx_type_code=" + tnx_type_code + ", tnx_amt="
				+ tnx_amt + ", amt=" + amt + ", sub_tnx_type_code=" + sub_tnx_type_code
				+ ", maturity_date=" + maturity_date + ", product_code="
				+ product_code + ", cust_ref_id=" + cust_ref_id
				+ ", prod_stat_code=" + prod_stat_code
				+ ", sub_product_code_val=" + sub_product_code_val
				+ ", sub_tnx_stat_code_val=" + sub_tnx_stat_code_val
				+ ", sub_product_code=" + sub_product_code
				+ ", tnx_stat_code_val=" + tnx_stat_code_val + ", _row_type="
				+ _row_type + ", cu_cur_code=" + cu_cur_code
				+ ", counterparty_name=" + counterparty_name
				+ ", product_code_val=" + product_code_val + ", _group_id="
				+ _group_id + ", tnx_stat_code=" + tnx_stat_code
				+ ", sub_tnx_stat_code=" + sub_tnx_stat_code + ", cu_tnx_amt="
				+ cu_tnx_amt + ", tnx_cur_code=" + tnx_cur_code + ", entity="
				+ entity + ", bo_inp_dttm="+bo_inp_dttm+", value_date=" + value_date + ", group=" + group
				+ ", CrossReference=" + CrossReference + ", ObjectDataNumber="
				+ ObjectDataNumber + "bo_ref_id="+bo_ref_id+",cur_code="+cur_code+
				",bo_deal_name"+bo_deal_name+",bo_facility_name"+bo_facility_name+",transaction_type="+transaction_type+
				",tnx_type_code_val="+tnx_type_code_val+",sub_tnx_type_code_val="+sub_tnx_type_code_val+
				",bulkfacilityName="+bulkfacilityName+",bo_tnx_id="+bo_tnx_id+",imp_bill_ref_id="+imp_bill_ref_id+
				",purchaseOrder="+purchaseOrder+"]";
	}
	
}
