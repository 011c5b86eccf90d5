/*
 * Holds one variation line with its reference ids plus schedule and advice settings, all as
 * Strings mapped by Jackson. The naming rule is mixed: the four id fields are written in
 * snake_case and also read from camelCase, while the rest are written in camelCase. The six
 * variation properties share their JSON names with VariationDetails, but their aliases are short
 * names such as operation and amount rather than that class's snake_case ones, so a name like
 * variation_pct is not among those this class accepts.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

public class VariationLineItem {

	/**
	 * Here the annotations are reversed relative to the later fields: output uses company_id, and
	 * companyId is the extra name accepted on input.
	 */
	@JsonAlias("companyId")
	@JsonProperty(value = "company_id")
	private String company_id;
	
	@JsonAlias("brchCode")
	@JsonProperty(value = "brch_code")
	private String brch_code;
	
	@JsonAlias("refId")
	@JsonProperty(value = "ref_id")
	private String ref_id;
	
	@JsonAlias("tnxId")
	@JsonProperty(value = "tnx_id")
	private String tnx_id;
	
	@JsonProperty(value = "sectionType")
	@JsonAlias("section_type")
	private String section_type;
	
	/**
	 * The field is named operation but serializes as operationType, and the alias lets input that
	 * uses the bare field name still bind.
	 */
	@JsonProperty(value = "operationType")
	@JsonAlias("operation")
	private String operation;
	
	@JsonProperty(value = "variationFirstDate")
	@JsonAlias("first_date")
	private String first_date;
	
	@JsonProperty(value = "variationPct")
	@JsonAlias("percentage")
	private String percentage;
	
	@JsonProperty(value = "variationAmt")
	@JsonAlias("amount")
	private String amount;
	
	@JsonProperty(value = "variationCurCode")
	@JsonAlias("cur_code")
	private String cur_code;
	
	@JsonProperty(value = "variationSequence")
	@JsonAlias("sequence")
	private String sequence;
	
	/**
	 * The fields from type onward are public as well as having accessors, so code can assign them
	 * without the setters; where the alias equals the property name, as for type, frequency and
	 * period, it adds no further accepted spelling.
	 */
	@JsonProperty(value = "type")
	@JsonAlias("type")
	public String type;
	
	@JsonProperty(value = "adviseFlag")
	@JsonAlias("advise_flag")
	public String advise_flag;
	
	/**
	 * Day counts are text like everything else, so values are not checked for being numeric or
	 * within any range.
	 */
	@JsonProperty(value = "adviseReductionDays")
	@JsonAlias("advise_reduction_days")
	public String advise_reduction_days;
	
	@JsonProperty(value = "maximumNbDays")
	@JsonAlias("maximum_nb_days")
	public String maximum_nb_days;
	
	@JsonProperty(value = "frequency")
	@JsonAlias("frequency")
	public String frequency;
	
	@JsonProperty(value = "period")
	@JsonAlias("period")
	public String period;
	
	/**
	 * dayInMonth is also read as day_in_month, and its value is not checked against the length of
	 * any month.
	 */
	@JsonProperty(value = "dayInMonth")
	@JsonAlias("day_in_month")
	public String day_in_month;

	/**
	 * Accessors are plain reads and writes, and fields missing from the input remain null.
	 */
	public String getSection_type() {
		return section_type;
	}

	public void setSection_type(String section_type) {
		this.section_type = section_type;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getFirst_date() {
		return first_date;
	}

	public void setFirst_date(String first_date) {
		this.first_date = first_date;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCur_code() {
		return cur_code;
	}

	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAdvise_flag() {
		return advise_flag;
	}

	public void setAdvise_flag(String advise_flag) {
		this.advise_flag = advise_flag;
	}

	public String getAdvise_reduction_days() {
		return advise_reduction_days;
	}

	public void setAdvise_reduction_days(String advise_reduction_days) {
		this.advise_reduction_days = advise_reduction_days;
	}

	public String getMaximum_nb_days() {
		return maximum_nb_days;
	}

	public void setMaximum_nb_days(String maximum_nb_days) {
		this.maximum_nb_days = maximum_nb_days;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getDay_in_month() {
		return day_in_month;
	}

	public void setDay_in_month(String day_in_month) {
		this.day_in_month = day_in_month;
	}

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	public String getTnx_id() {
		return tnx_id;
	}

	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

}
