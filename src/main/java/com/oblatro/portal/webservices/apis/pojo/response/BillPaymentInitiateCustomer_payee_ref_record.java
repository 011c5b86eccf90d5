/*
 * Describes one reference input of a customer payee: its label and help message in plain and local
 * forms, the ref_value, and settings such as optional, validation_format and field_type. All of
 * these are kept as Strings with no parsing.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPaymentInitiateCustomer_payee_ref_record extends RestAPIResponseObjectData {
	/**
	 * field_type and input_in_type are separate keys, each stored as sent.
	 */
	private String field_type;

	private String external_validation;

	private String help_message;

	/**
	 * The sequence is text, so sorting records by it as strings would put "10" before "2"; parse
	 * it first when ordering.
	 */
	private String reference_seq;

	private String label;

	private String ref_value;

	/**
	 * This class does not check that this id matches the customer_payee_id of the enclosing payee
	 * record.
	 */
	private String customer_payee_id;

	private String local_help_message;

	/**
	 * optional arrives as text and is never converted; a caller must compare its string value, and
	 * null means the key was missing.
	 */
	private String optional;

	private String reference_id;

	private String local_label;

	/**
	 * The validation pattern is only stored; nothing in this class applies it to ref_value.
	 */
	private String validation_format;

	private String input_in_type;

	public String getField_type() {
		return field_type;
	}

	public void setField_type(String field_type) {
		this.field_type = field_type;
	}

	public String getExternal_validation() {
		return external_validation;
	}

	public void setExternal_validation(String external_validation) {
		this.external_validation = external_validation;
	}

	public String getHelp_message() {
		return help_message;
	}

	public void setHelp_message(String help_message) {
		this.help_message = help_message;
	}

	public String getReference_seq() {
		return reference_seq;
	}

	public void setReference_seq(String reference_seq) {
		this.reference_seq = reference_seq;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRef_value() {
		return ref_value;
	}

	public void setRef_value(String ref_value) {
		this.ref_value = ref_value;
	}

	public String getCustomer_payee_id() {
		return customer_payee_id;
	}

	public void setCustomer_payee_id(String customer_payee_id) {
		this.customer_payee_id = customer_payee_id;
	}

	public String getLocal_help_message() {
		return local_help_message;
	}

	public void setLocal_help_message(String local_help_message) {
		this.local_help_message = local_help_message;
	}

	public String getOptional() {
		return optional;
	}

	public void setOptional(String optional) {
		this.optional = optional;
	}

	public String getReference_id() {
		return reference_id;
	}

	public void setReference_id(String reference_id) {
		this.reference_id = reference_id;
	}

	public String getLocal_label() {
		return local_label;
	}

	public void setLocal_label(String local_label) {
		this.local_label = local_label;
	}

	public String getValidation_format() {
		return validation_format;
	}

	public void setValidation_format(String validation_format) {
		this.validation_format = validation_format;
	}

	public String getInput_in_type() {
		return input_in_type;
	}

	public void setInput_in_type(String input_in_type) {
		this.input_in_type = input_in_type;
	}

}
