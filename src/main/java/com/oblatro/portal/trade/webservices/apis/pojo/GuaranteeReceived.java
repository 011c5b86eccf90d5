/*
 * Holds one trade record made of issue and expiry dates, amounts, beneficiary and applicant
 * parties, six bank roles, contract details, limit and license data, and renewal settings, on top
 * of the fields inherited from Transaction. Jackson binds JSON into and out of it. When reading,
 * each annotated field accepts either its camelCase key or its snake_case alias, and when writing
 * it uses the camelCase key. There is no logic beyond plain get/set pairs, so values are stored
 * exactly as received, and nothing ties one field to another. Fields can be set in any order, and
 * any field never set stays null.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.trade.webservices.apis.pojo.request.Transaction;

/**
 * Bank, LimitProduct and LinkedLicenses are used without imports, so they resolve to classes in
 * this same package; only Transaction comes from the request subpackage. The inherited Transaction
 * fields are bound and written alongside the ones declared here.
 */
public class GuaranteeReceived extends Transaction {

	@JsonProperty("issDateTypeCode")
	@JsonAlias({ "iss_date_type_code" })
	private String iss_date_type_code;

	@JsonProperty("issDateTypeDetails")
	@JsonAlias({ "iss_date_type_details" })
	private String iss_date_type_details;

	/**
	 * Dates are kept as plain strings with no parsing, so whatever format the sender used is
	 * stored and returned unchanged. Code that compares or sorts dates has to parse them first.
	 */
	@JsonProperty("issDate")
	@JsonAlias({ "iss_date" })
	private String iss_date;

	@JsonProperty("expDateTypeCode")
	@JsonAlias({ "exp_date_type_code" })
	private String exp_date_type_code;

	@JsonProperty("expDate")
	@JsonAlias({ "exp_date" })
	private String exp_date;

	/**
	 * The number is held as text, so a value like "03" keeps its leading zero and is never checked
	 * to be numeric.
	 */
	@JsonProperty("amdNo")
	@JsonAlias({ "amd_no" })
	private String amd_no;

	/**
	 * The written key is bgAmdDate and the only alias is amd_date. A camelCase "amdDate" key is
	 * therefore not one of the names bound to this field, unlike the usual field-name-to-camelCase
	 * pattern above.
	 */
	@JsonProperty("bgAmdDate")
	@JsonAlias({ "amd_date" })
	private String amd_date;

	/**
	 * With no annotations, this field is bound through getAttids and setAttids under the name
	 * Jackson derives from them, "attids". It has no separate camelCase and snake_case pair.
	 */
	private String attids;

	@JsonProperty("bgCurCode")
	@JsonAlias({ "bg_cur_code" })
	private String bg_cur_code;

	/**
	 * Amounts are text, so "1,000.00" and "1000.00" are stored as sent. Any arithmetic or
	 * comparison needs parsing, with a rule for the separators the senders use.
	 */
	@JsonProperty("bgAmt")
	@JsonAlias({ "bg_amt" })
	private String bg_amt;

	/**
	 * Nothing here checks this amount against bg_amt or bg_outstanding_amt. Each of the three is
	 * accepted independently.
	 */
	@JsonProperty("bgLiabAmt")
	@JsonAlias({ "bg_liab_amt" })
	private String bg_liab_amt;

	@JsonProperty("bgOutstandingAmt")
	@JsonAlias({ "bg_outstanding_amt" })
	private String bg_outstanding_amt;

	@JsonProperty("bgTypeCode")
	@JsonAlias({ "bg_type_code" })
	private String bg_type_code;

	@JsonProperty("bgTypeDetails")
	@JsonAlias({ "bg_type_details" })
	private String bg_type_details;

	@JsonProperty("bgRule")
	@JsonAlias({ "bg_rule" })
	private String bg_rule;

	@JsonProperty("bgTextTypeCode")
	@JsonAlias({ "bg_text_type_code" })
	private String bg_text_type_code;

	@JsonProperty("bgTextTypeDetails")
	@JsonAlias({ "bg_text_type_details" })
	private String bg_text_type_details;

	/**
	 * The flag is a String, not a boolean, so any text is accepted. Callers must compare it
	 * against the exact codes they expect, and null means the key was absent.
	 */
	@JsonProperty("bgReleaseFlag")
	@JsonAlias({ "bg_release_flag" })
	private String bg_release_flag;

	@JsonProperty("beneficiaryAbbvName")
	@JsonAlias({ "beneficiary_abbv_name" })
	private String beneficiary_abbv_name;

	@JsonProperty("beneficiaryName")
	@JsonAlias({ "beneficiary_name" })
	private String beneficiary_name;

	/**
	 * The alias must match the incoming key exactly, including the underscore before the digit.
	 * For example, "beneficiary_address_line1" would not bind here, while
	 * "beneficiaryAddressLine1" and "beneficiary_address_line_1" both would.
	 */
	@JsonProperty("beneficiaryAddressLine1")
	@JsonAlias({ "beneficiary_address_line_1" })
	private String beneficiary_address_line_1;

	@JsonProperty("beneficiaryAddressLine2")
	@JsonAlias({ "beneficiary_address_line_2" })
	private String beneficiary_address_line_2;

	@JsonProperty("beneficiaryDom")
	@JsonAlias({ "beneficiary_dom" })
	private String beneficiary_dom;

	@JsonProperty("beneficiaryAddressLine4")
	@JsonAlias({ "beneficiary_address_line_4" })
	private String beneficiary_address_line_4;

	@JsonProperty("beneficiaryCountry")
	@JsonAlias({ "beneficiary_country" })
	private String beneficiary_country;

	@JsonProperty("beneficiaryReference")
	@JsonAlias({ "beneficiary_reference" })
	private String beneficiary_reference;

	@JsonProperty("applicantAbbvName")
	@JsonAlias({ "applicant_abbv_name" })
	private String applicant_abbv_name;

	@JsonProperty("applicantName")
	@JsonAlias({ "applicant_name" })
	private String applicant_name;

	@JsonProperty("applicantAddressLine1")
	@JsonAlias({ "applicant_address_line_1" })
	private String applicant_address_line_1;

	@JsonProperty("applicantAddressLine2")
	@JsonAlias({ "applicant_address_line_2" })
	private String applicant_address_line_2;

	@JsonProperty("applicantDom")
	@JsonAlias({ "applicant_dom" })
	private String applicant_dom;

	@JsonProperty("applicantAddressLine4")
	@JsonAlias({ "applicant_address_line_4" })
	private String applicant_address_line_4;

	@JsonProperty("applicantCountry")
	@JsonAlias({ "applicant_country" })
	private String applicant_country;

	@JsonProperty("applicantReference")
	@JsonAlias({ "applicant_reference" })
	private String applicant_reference;

	/**
	 * This code is stored separately from the issuing_bank object further down. Setting one does
	 * not update the other.
	 */
	@JsonProperty("issuingBankTypeCode")
	@JsonAlias({ "issuing_bank_type_code" })
	private String issuing_bank_type_code;

	@JsonProperty("advSendMode")
	@JsonAlias({ "adv_send_mode" })
	private String adv_send_mode;

	/**
	 * The written key is contractReference, which is not derived from the field name. The alias
	 * contract_ref is the field name itself, so the snake_case form still binds.
	 */
	@JsonProperty("contractReference")
	@JsonAlias({ "contract_ref" })
	private String contract_ref;

	@JsonProperty("contractDate")
	@JsonAlias({ "contract_date" })
	private String contract_date;

	@JsonProperty("contractAmt")
	@JsonAlias({ "contract_amt" })
	private String contract_amt;

	@JsonProperty("contractCurCode")
	@JsonAlias({ "contract_cur_code" })
	private String contract_cur_code;

	/**
	 * The percentage is text, so it is never range-checked here. A value like "110" or "abc" is
	 * stored as given.
	 */
	@JsonProperty("contractPct")
	@JsonAlias({ "contract_pct" })
	private String contract_pct;

	/**
	 * Here and for fee_act_no, the written key gains a "bg" prefix that the alias lacks. Incoming
	 * JSON may use either "bgPrincipalActNo" or "principal_act_no".
	 */
	@JsonProperty("bgPrincipalActNo")
	@JsonAlias({ "principal_act_no" })
	private String principal_act_no;

	@JsonProperty("bgFeeActNo")
	@JsonAlias({ "fee_act_no" })
	private String fee_act_no;

	/**
	 * The written key is bgTextLanguage and the alias is text_language. The same prefix rule
	 * applies to bgTextLanguageOther below.
	 */
	@JsonProperty("bgTextLanguage")
	@JsonAlias({ "text_language" })
	private String text_language;

	@JsonProperty("bgTextLanguageOther")
	@JsonAlias({ "text_language_other" })
	private String text_language_other;

	@JsonProperty("deliveryChannel")
	@JsonAlias({ "delivery_channel" })
	private String delivery_channel;

	@JsonProperty("docRefNo")
	@JsonAlias({ "doc_ref_no" })
	private String doc_ref_no;

	@JsonProperty("relatedRef")
	@JsonAlias({ "related_ref" })
	private String related_ref;

	@JsonProperty("projectedExpiryDate")
	@JsonAlias({ "projected_expiry_date" })
	private String projected_expiry_date;

	@JsonProperty("contractNarrative")
	@JsonAlias({ "contract_narrative" })
	private String contract_narrative;

	@JsonProperty("tenderExpiryDate")
	@JsonAlias({ "tender_expiry_date" })
	private String tender_expiry_date;

	/**
	 * Like attids, this field has no annotations and is bound through its getter and setter under
	 * the name "is_from_local_service". It is a String, so it carries whatever text is given
	 * rather than a true/false value.
	 */
	private String is_from_local_service;

	@JsonProperty("bgAvailableAmt")
	@JsonAlias({ "bg_available_amt" })
	private String bg_available_amt;

	/**
	 * The Bank-typed fields are read from nested JSON objects under either key and written back as
	 * nested objects. Each setter stores the reference it receives and each getter returns that
	 * same object, so changes made through a returned Bank show up in this record.
	 */
	@JsonProperty("recipientBank")
	@JsonAlias({ "recipient_bank" })
	private Bank recipient_bank;

	@JsonProperty("issuingBank")
	@JsonAlias({ "issuing_bank" })
	private Bank issuing_bank;

	@JsonProperty("confirmingBank")
	@JsonAlias({ "confirming_bank" })
	private Bank confirming_bank;

	@JsonProperty("advisingBank")
	@JsonAlias({ "advising_bank" })
	private Bank advising_bank;

	@JsonProperty("processingBank")
	@JsonAlias({ "processing_bank" })
	private Bank processing_bank;

	/**
	 * The alias here is advisethru_bank, with no underscore between "advise" and "thru". An
	 * incoming "advise_thru_bank" key is not bound to this field.
	 */
	@JsonProperty("adviseThruBank")
	@JsonAlias({ "advisethru_bank" })
	private Bank advisethru_bank;

	@JsonProperty("narrativeAdditionalInstructions")
	@JsonAlias({ "narrative_additional_instructions" })
	private String narrative_additional_instructions;

	/**
	 * This holds a nested LimitProduct built by Jackson from the object under limitDetails or
	 * limit_details. It stays null when neither key is present.
	 */
	@JsonProperty("limitDetails")
	@JsonAlias({ "limit_details" })
	private LimitProduct limit_details;

	/**
	 * This holds a nested LinkedLicenses, bound the same way as limit_details. As with the bank
	 * fields, the getter returns the stored instance, not a copy.
	 */
	@JsonProperty("linkedLicenses")
	@JsonAlias({ "linked_licenses" })
	private LinkedLicenses linked_licenses;

	@JsonProperty("boComment")
	@JsonAlias({ "bo_comment" })
	private String bo_comment;

	@JsonProperty("freeFormatText")
	@JsonAlias({ "free_format_text" })
	private String free_format_text;

	@JsonProperty("bgDocument")
	@JsonAlias({ "bg_document" })
	private String bg_document;

	/**
	 * The written key is bgAmdDetails and the alias is amd_details, the same renaming as amd_date
	 * above.
	 */
	@JsonProperty("bgAmdDetails")
	@JsonAlias({ "amd_details" })
	private String amd_details;

	@JsonProperty("returnComments")
	@JsonAlias({ "return_comments" })
	private String return_comments;

	/**
	 * This content is held as a single string. Nothing here parses or checks it, so large content
	 * is carried entirely in memory with the rest of the record.
	 */
	@JsonProperty("xslFo")
	@JsonAlias({ "xsl_fo" })
	private String xsl_fo;

	/**
	 * From here to the end of the field list, every written key carries a "bg" prefix while each
	 * alias is the bare field name. For example, both "bgRenewFlag" and "renew_flag" land in
	 * renew_flag.
	 */
	@JsonProperty("bgRenewFlag")
	@JsonAlias({ "renew_flag" })
	private String renew_flag;

	@JsonProperty("bgRenewOnCode")
	@JsonAlias({ "renew_on_code" })
	private String renew_on_code;

	@JsonProperty("bgRenewalCalendarDate")
	@JsonAlias({ "renewal_calendar_date" })
	private String renewal_calendar_date;

	/**
	 * Counts such as this one are text, so "12" and "twelve" are both accepted. Any arithmetic on
	 * renewal periods needs parsing and its own handling of bad input.
	 */
	@JsonProperty("bgRenewForNb")
	@JsonAlias({ "renew_for_nb" })
	private String renew_for_nb;

	@JsonProperty("bgRenewForPeriod")
	@JsonAlias({ "renew_for_period" })
	private String renew_for_period;

	@JsonProperty("bgAdviseRenewalFlag")
	@JsonAlias({ "advise_renewal_flag" })
	private String advise_renewal_flag;

	@JsonProperty("bgAdviseRenewalDaysNb")
	@JsonAlias({ "advise_renewal_days_nb" })
	private String advise_renewal_days_nb;

	/**
	 * The rolling renewal settings form their own group, separate from the plain renewal fields
	 * above. Nothing here enforces which group applies or that both are consistent.
	 */
	@JsonProperty("bgRollingRenewalFlag")
	@JsonAlias({ "rolling_renewal_flag" })
	private String rolling_renewal_flag;

	@JsonProperty("bgRollingRenewalNb")
	@JsonAlias({ "rolling_renewal_nb" })
	private String rolling_renewal_nb;

	@JsonProperty("bgRollingCancellationDays")
	@JsonAlias({ "rolling_cancellation_days" })
	private String rolling_cancellation_days;

	@JsonProperty("bgRenewAmtCode")
	@JsonAlias({ "renew_amt_code" })
	private String renew_amt_code;

	/**
	 * The final expiry date is independent of exp_date and projected_expiry_date. Each of the
	 * three is set from its own key with no ordering check between them.
	 */
	@JsonProperty("bgFinalExpiryDate")
	@JsonAlias({ "final_expiry_date" })
	private String final_expiry_date;

	@JsonProperty("bgRollingDayInMonth")
	@JsonAlias({ "rolling_day_in_month" })
	private String rolling_day_in_month;

	@JsonProperty("bgRollingRenewOnCode")
	@JsonAlias({ "rolling_renew_on_code" })
	private String rolling_renew_on_code;

	@JsonProperty("bgRollingRenewForNb")
	@JsonAlias({ "rolling_renew_for_nb" })
	private String rolling_renew_for_nb;

	@JsonProperty("bgRollingRenewForPeriod")
	@JsonAlias({ "rolling_renew_for_period" })
	private String rolling_renew_for_period;

	/**
	 * Each accessor name matches its field name, for example getRecipient_bank for recipient_bank.
	 * This lets Jackson join the field's annotations with the accessors into a single property.
	 * Renaming an accessor without its field, or the reverse, can split them into two separately
	 * named properties.
	 */
	public Bank getRecipient_bank() {
		return recipient_bank;
	}

	public void setRecipient_bank(Bank recipient_bank) {
		this.recipient_bank = recipient_bank;
	}

	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	public void setIssuing_bank(Bank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	public Bank getConfirming_bank() {
		return confirming_bank;
	}

	public void setConfirming_bank(Bank confirming_bank) {
		this.confirming_bank = confirming_bank;
	}

	public Bank getAdvising_bank() {
		return advising_bank;
	}

	public void setAdvising_bank(Bank advising_bank) {
		this.advising_bank = advising_bank;
	}

	public Bank getProcessing_bank() {
		return processing_bank;
	}

	public void setProcessing_bank(Bank processing_bank) {
		this.processing_bank = processing_bank;
	}

	public Bank getAdvisethru_bank() {
		return advisethru_bank;
	}

	public void setAdvisethru_bank(Bank advisethru_bank) {
		this.advisethru_bank = advisethru_bank;
	}

	/**
	 * For this field the getter is the only source of its JSON name, because no annotation renames
	 * it. Renaming the method changes the key that is read and written.
	 */
	public String getIs_from_local_service() {
		return is_from_local_service;
	}

	public void setIs_from_local_service(String is_from_local_service) {
		this.is_from_local_service = is_from_local_service;
	}

	/**
	 * The same applies here: the key "attids" comes from this getter's name. Renaming it changes
	 * the JSON contract.
	 */
	public String getAttids() {
		return attids;
	}

	public void setAttids(String attids) {
		this.attids = attids;
	}

	public String getIss_date_type_code() {
		return iss_date_type_code;
	}

	public void setIss_date_type_code(String iss_date_type_code) {
		this.iss_date_type_code = iss_date_type_code;
	}

	public String getIss_date_type_details() {
		return iss_date_type_details;
	}

	public void setIss_date_type_details(String iss_date_type_details) {
		this.iss_date_type_details = iss_date_type_details;
	}

	public String getIss_date() {
		return iss_date;
	}

	public void setIss_date(String iss_date) {
		this.iss_date = iss_date;
	}

	public String getExp_date_type_code() {
		return exp_date_type_code;
	}

	public void setExp_date_type_code(String exp_date_type_code) {
		this.exp_date_type_code = exp_date_type_code;
	}

	public String getExp_date() {
		return exp_date;
	}

	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}

	public String getAmd_no() {
		return amd_no;
	}

	public void setAmd_no(String amd_no) {
		this.amd_no = amd_no;
	}

	/**
	 * This returns the value bound from "bgAmdDate" or "amd_date", even though the getter's name
	 * follows the field and not the written key.
	 */
	public String getAmd_date() {
		return amd_date;
	}

	public void setAmd_date(String amd_date) {
		this.amd_date = amd_date;
	}

	public String getBg_cur_code() {
		return bg_cur_code;
	}

	public void setBg_cur_code(String bg_cur_code) {
		this.bg_cur_code = bg_cur_code;
	}

	public String getBg_amt() {
		return bg_amt;
	}

	public void setBg_amt(String bg_amt) {
		this.bg_amt = bg_amt;
	}

	public String getBg_liab_amt() {
		return bg_liab_amt;
	}

	public void setBg_liab_amt(String bg_liab_amt) {
		this.bg_liab_amt = bg_liab_amt;
	}

	public String getBg_outstanding_amt() {
		return bg_outstanding_amt;
	}

	public void setBg_outstanding_amt(String bg_outstanding_amt) {
		this.bg_outstanding_amt = bg_outstanding_amt;
	}

	public String getBg_type_code() {
		return bg_type_code;
	}

	public void setBg_type_code(String bg_type_code) {
		this.bg_type_code = bg_type_code;
	}

	public String getBg_type_details() {
		return bg_type_details;
	}

	public void setBg_type_details(String bg_type_details) {
		this.bg_type_details = bg_type_details;
	}

	public String getBg_rule() {
		return bg_rule;
	}

	public void setBg_rule(String bg_rule) {
		this.bg_rule = bg_rule;
	}

	public String getBg_text_type_code() {
		return bg_text_type_code;
	}

	public void setBg_text_type_code(String bg_text_type_code) {
		this.bg_text_type_code = bg_text_type_code;
	}

	public String getBg_text_type_details() {
		return bg_text_type_details;
	}

	public void setBg_text_type_details(String bg_text_type_details) {
		this.bg_text_type_details = bg_text_type_details;
	}

	public String getBg_release_flag() {
		return bg_release_flag;
	}

	public void setBg_release_flag(String bg_release_flag) {
		this.bg_release_flag = bg_release_flag;
	}

	public String getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}

	public void setBeneficiary_abbv_name(String beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	public String getBeneficiary_name() {
		return beneficiary_name;
	}

	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	public String getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}

	public void setBeneficiary_address_line_1(String beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	public String getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}

	public void setBeneficiary_address_line_2(String beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	public String getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}

	public void setBeneficiary_address_line_4(String beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}

	public String getBeneficiary_dom() {
		return beneficiary_dom;
	}

	public void setBeneficiary_dom(String beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	public String getBeneficiary_country() {
		return beneficiary_country;
	}

	public void setBeneficiary_country(String beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	public String getBeneficiary_reference() {
		return beneficiary_reference;
	}

	public void setBeneficiary_reference(String beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	public String getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	public void setApplicant_abbv_name(String applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public String getApplicant_name() {
		return applicant_name;
	}

	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}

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

	public String getApplicant_address_line_4() {
		return applicant_address_line_4;
	}

	public void setApplicant_address_line_4(String applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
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

	public String getApplicant_reference() {
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public String getIssuing_bank_type_code() {
		return issuing_bank_type_code;
	}

	public void setIssuing_bank_type_code(String issuing_bank_type_code) {
		this.issuing_bank_type_code = issuing_bank_type_code;
	}

	public String getAdv_send_mode() {
		return adv_send_mode;
	}

	public void setAdv_send_mode(String adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}

	/**
	 * This returns what arrived under "contractReference" or "contract_ref". The getter's name
	 * matches neither the written key nor the Java field naming used for the others.
	 */
	public String getContract_ref() {
		return contract_ref;
	}

	public void setContract_ref(String contract_ref) {
		this.contract_ref = contract_ref;
	}

	public String getContract_date() {
		return contract_date;
	}

	public void setContract_date(String contract_date) {
		this.contract_date = contract_date;
	}

	public String getContract_amt() {
		return contract_amt;
	}

	public void setContract_amt(String contract_amt) {
		this.contract_amt = contract_amt;
	}

	public String getContract_cur_code() {
		return contract_cur_code;
	}

	public void setContract_cur_code(String contract_cur_code) {
		this.contract_cur_code = contract_cur_code;
	}

	public String getContract_pct() {
		return contract_pct;
	}

	public void setContract_pct(String contract_pct) {
		this.contract_pct = contract_pct;
	}

	public String getPrincipal_act_no() {
		return principal_act_no;
	}

	public void setPrincipal_act_no(String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	public String getFee_act_no() {
		return fee_act_no;
	}

	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	public String getText_language() {
		return text_language;
	}

	public void setText_language(String text_language) {
		this.text_language = text_language;
	}

	public String getText_language_other() {
		return text_language_other;
	}

	public void setText_language_other(String text_language_other) {
		this.text_language_other = text_language_other;
	}

	public String getDelivery_channel() {
		return delivery_channel;
	}

	public void setDelivery_channel(String delivery_channel) {
		this.delivery_channel = delivery_channel;
	}

	public String getDoc_ref_no() {
		return doc_ref_no;
	}

	public void setDoc_ref_no(String doc_ref_no) {
		this.doc_ref_no = doc_ref_no;
	}

	public String getRelated_ref() {
		return related_ref;
	}

	public void setRelated_ref(String related_ref) {
		this.related_ref = related_ref;
	}

	/**
	 * The accessors from here on are not in field-declaration order. That has no effect on
	 * binding, because Jackson matches accessors to fields by name, not by position.
	 */
	public String getRolling_renewal_flag() {
		return rolling_renewal_flag;
	}

	public void setRolling_renewal_flag(String rolling_renewal_flag) {
		this.rolling_renewal_flag = rolling_renewal_flag;
	}

	public String getRolling_renewal_nb() {
		return rolling_renewal_nb;
	}

	public void setRolling_renewal_nb(String rolling_renewal_nb) {
		this.rolling_renewal_nb = rolling_renewal_nb;
	}

	public String getRolling_cancellation_days() {
		return rolling_cancellation_days;
	}

	public void setRolling_cancellation_days(String rolling_cancellation_days) {
		this.rolling_cancellation_days = rolling_cancellation_days;
	}

	public String getRolling_renew_on_code() {
		return rolling_renew_on_code;
	}

	public void setRolling_renew_on_code(String rolling_renew_on_code) {
		this.rolling_renew_on_code = rolling_renew_on_code;
	}

	public String getRolling_renew_for_nb() {
		return rolling_renew_for_nb;
	}

	public void setRolling_renew_for_nb(String rolling_renew_for_nb) {
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}

	public String getRolling_renew_for_period() {
		return rolling_renew_for_period;
	}

	public void setRolling_renew_for_period(String rolling_renew_for_period) {
		this.rolling_renew_for_period = rolling_renew_for_period;
	}

	/**
	 * This reads the value bound from "bgRenewFlag" or "renew_flag". The returned text is exactly
	 * what was sent, with no normalization of case or spacing.
	 */
	public String getRenew_flag() {
		return renew_flag;
	}

	public void setRenew_flag(String renew_flag) {
		this.renew_flag = renew_flag;
	}

	public String getRenew_on_code() {
		return renew_on_code;
	}

	public void setRenew_on_code(String renew_on_code) {
		this.renew_on_code = renew_on_code;
	}

	public String getRenewal_calendar_date() {
		return renewal_calendar_date;
	}

	public void setRenewal_calendar_date(String renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}

	public String getRenew_for_nb() {
		return renew_for_nb;
	}

	public void setRenew_for_nb(String renew_for_nb) {
		this.renew_for_nb = renew_for_nb;
	}

	public String getRenew_for_period() {
		return renew_for_period;
	}

	public void setRenew_for_period(String renew_for_period) {
		this.renew_for_period = renew_for_period;
	}

	public String getAdvise_renewal_flag() {
		return advise_renewal_flag;
	}

	public void setAdvise_renewal_flag(String advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}

	public String getAdvise_renewal_days_nb() {
		return advise_renewal_days_nb;
	}

	public void setAdvise_renewal_days_nb(String advise_renewal_days_nb) {
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}

	public String getFinal_expiry_date() {
		return final_expiry_date;
	}

	public void setFinal_expiry_date(String final_expiry_date) {
		this.final_expiry_date = final_expiry_date;
	}

	public String getProjected_expiry_date() {
		return projected_expiry_date;
	}

	public void setProjected_expiry_date(String projected_expiry_date) {
		this.projected_expiry_date = projected_expiry_date;
	}

	public String getRolling_day_in_month() {
		return rolling_day_in_month;
	}

	public void setRolling_day_in_month(String rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}

	public String getRenew_amt_code() {
		return renew_amt_code;
	}

	public void setRenew_amt_code(String renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}

	public String getContract_narrative() {
		return contract_narrative;
	}

	public void setContract_narrative(String contract_narrative) {
		this.contract_narrative = contract_narrative;
	}

	public String getTender_expiry_date() {
		return tender_expiry_date;
	}

	public void setTender_expiry_date(String tender_expiry_date) {
		this.tender_expiry_date = tender_expiry_date;
	}

	/**
	 * The available amount is stored independently of bg_amt, bg_liab_amt and bg_outstanding_amt.
	 * No value is derived from the others.
	 */
	public String getBg_available_amt() {
		return bg_available_amt;
	}

	public void setBg_available_amt(String bg_available_amt) {
		this.bg_available_amt = bg_available_amt;
	}

	public String getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public void setNarrative_additional_instructions(String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}

	public String getBo_comment() {
		return bo_comment;
	}

	public void setBo_comment(String bo_comment) {
		this.bo_comment = bo_comment;
	}

	public String getFree_format_text() {
		return free_format_text;
	}

	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}

	public String getAmd_details() {
		return amd_details;
	}

	public void setAmd_details(String amd_details) {
		this.amd_details = amd_details;
	}

	public String getBg_document() {
		return bg_document;
	}

	public void setBg_document(String bg_document) {
		this.bg_document = bg_document;
	}

	/**
	 * This returns the stored string unchanged. Callers that need structured content must parse it
	 * themselves.
	 */
	public String getXsl_fo() {
		return xsl_fo;
	}

	public void setXsl_fo(String xsl_fo) {
		this.xsl_fo = xsl_fo;
	}

	public String getReturn_comments() {
		return return_comments;
	}

	public void setReturn_comments(String return_comments) {
		this.return_comments = return_comments;
	}

	/**
	 * This returns the stored LimitProduct instance or null if none was set. Callers should handle
	 * null before reading its contents.
	 */
	public LimitProduct getLimit_details() {
		return limit_details;
	}

	public void setLimit_details(LimitProduct limit_details) {
		this.limit_details = limit_details;
	}

	/**
	 * This returns the stored LinkedLicenses instance or null, on the same terms as
	 * getLimit_details. Edits made through the returned object change this record.
	 */
	public LinkedLicenses getLinked_licenses() {
		return linked_licenses;
	}

	public void setLinked_licenses(LinkedLicenses linked_licenses) {
		this.linked_licenses = linked_licenses;
	}

}
