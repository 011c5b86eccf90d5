/*
 * Holds a flat set of cheque service values, all as plain strings. Each private field has a getter
 * and setter that copy the value in or out unchanged, with no checking, trimming or conversion.
 * Jackson maps each property by its accessor name, so the JSON keys are the snake_case field
 * names. Related values are stored independently: nothing here derives one field from another or
 * needs calls in any order.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY makes Jackson leave out any property whose value is null or an empty string. A field
 * set to "" is therefore written exactly as if it had never been set, and a reader of the output
 * cannot tell the two apart.
 */
@ApiModel(description = "Cheque service model")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ChequeServiceModel extends GenericModel
		implements GenericMarkerModel {

	private String collectors_name;

	/**
	 * Kept as text like the other counts. A value such as "2" is stored as that string, and "abc",
	 * "-1" or "" pass through unchanged because nothing here parses it.
	 */
	private String no_of_cheque_books;

	private String collecting_branch_code;

	private String applicant_act_cur_code;

	private String collectors_id;

	private String collecting_bank_code;

	private String applicant_act_id;

	private String issuing_bank_abbv_name;

	private String applicant_act_no;

	private String applicant_reference;

	private String applicant_act_name;

	private String applicant_act_description;

	private String sub_product_code;

	private String cheque_type;

	/**
	 * The from, to and range fields are independent. Setting from to "100001" and to to "100025"
	 * leaves cheque_number_range null unless it is set on its own, and nothing checks that from is
	 * below to.
	 */
	private String cheque_number_from;

	private String cheque_number_to;

	private String cheque_number_range;

	private String applicant_address_line_1;

	private String applicant_address_line_2;

	private String applicant_dom;

	private String applicant_country;

	/**
	 * Not computed from the cheque number range or the book count, so a caller must supply it
	 * directly.
	 */
	private String no_of_cheques;

	private String cheque_number;

	private String cheque_number_sequence;

	private String stop_cheque_reason;

	/**
	 * The getter name fixes the JSON key. Jackson strips "get" and lowercases the leading capital,
	 * turning getApplicant_address_line_1 into applicant_address_line_1, so renaming an accessor
	 * renames the property in serialized output.
	 */
	public String getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public void setApplicant_address_line_1(String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public String getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public void setApplicant_address_line_2(String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public String getApplicant_dom() {
		return applicant_dom;
	}

	public void setApplicant_dom(String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public String getApplicant_country() {
		return applicant_country;
	}

	public void setApplicant_country(String applicant_country) {
		this.applicant_country = applicant_country;
	}

	public String getCheque_type() {
		return cheque_type;
	}

	public void setCheque_type(String cheque_type) {
		this.cheque_type = cheque_type;
	}

	public String getCheque_number_from() {
		return cheque_number_from;
	}

	public void setCheque_number_from(String cheque_number_from) {
		this.cheque_number_from = cheque_number_from;
	}

	public String getCheque_number_to() {
		return cheque_number_to;
	}

	public void setCheque_number_to(String cheque_number_to) {
		this.cheque_number_to = cheque_number_to;
	}

	public String getCheque_number_range() {
		return cheque_number_range;
	}

	public void setCheque_number_range(String cheque_number_range) {
		this.cheque_number_range = cheque_number_range;
	}

	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public String getCollectors_name() {
		return collectors_name;
	}

	public void setCollectors_name(String collectors_name) {
		this.collectors_name = collectors_name;
	}

	public String getNo_of_cheque_books() {
		return no_of_cheque_books;
	}

	public void setNo_of_cheque_books(String no_of_cheque_books) {
		this.no_of_cheque_books = no_of_cheque_books;
	}

	public String getCollecting_branch_code() {
		return collecting_branch_code;
	}

	public void setCollecting_branch_code(String collecting_branch_code) {
		this.collecting_branch_code = collecting_branch_code;
	}

	public String getApplicant_act_cur_code() {
		return applicant_act_cur_code;
	}

	public void setApplicant_act_cur_code(String applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}

	public String getCollectors_id() {
		return collectors_id;
	}

	public void setCollectors_id(String collectors_id) {
		this.collectors_id = collectors_id;
	}

	public String getCollecting_bank_code() {
		return collecting_bank_code;
	}

	public void setCollecting_bank_code(String collecting_bank_code) {
		this.collecting_bank_code = collecting_bank_code;
	}

	public String getApplicant_act_no() {
		return applicant_act_no;
	}

	public void setApplicant_act_no(String applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	public String getApplicant_reference() {
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public String getApplicant_act_name() {
		return applicant_act_name;
	}

	public void setApplicant_act_name(String applicant_act_name) {
		this.applicant_act_name = applicant_act_name;
	}

	public String getApplicant_act_description() {
		return applicant_act_description;
	}

	public void setApplicant_act_description(String applicant_act_description) {
		this.applicant_act_description = applicant_act_description;
	}

	public String getApplicant_act_id() {
		return applicant_act_id;
	}

	public void setApplicant_act_id(String applicant_act_id) {
		this.applicant_act_id = applicant_act_id;
	}

	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	public String getNo_of_cheques() {
		return no_of_cheques;
	}

	public void setNo_of_cheques(String no_of_cheques) {
		this.no_of_cheques = no_of_cheques;
	}

	public String getCheque_number() {
		return cheque_number;
	}

	public void setCheque_number(String cheque_number) {
		this.cheque_number = cheque_number;
	}

	public String getCheque_number_sequence() {
		return cheque_number_sequence;
	}

	public void setCheque_number_sequence(String cheque_number_sequence) {
		this.cheque_number_sequence = cheque_number_sequence;
	}

	public String getStop_cheque_reason() {
		return stop_cheque_reason;
	}

	/**
	 * Like every setter here, it stores the reference as given, including null, which the
	 * NON_EMPTY rule then drops from serialized output.
	 */
	public void setStop_cheque_reason(String stop_cheque_reason) {
		this.stop_cheque_reason = stop_cheque_reason;
	}

}
