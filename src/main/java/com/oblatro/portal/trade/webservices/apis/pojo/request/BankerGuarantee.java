/*
 * Holds one guarantee request as text fields plus nested Bank, LimitProduct and LinkedLicenses
 * objects, filled and read by Jackson and by code calling the accessors. Most fields pair a
 * @JsonProperty camelCase name with a @JsonAlias snake_case name. Jackson writes the camelCase
 * name and accepts both when reading, so clients may send either style. Fields without annotations
 * take their JSON name from their getter under Jackson's default naming, so they stay snake_case
 * in both directions. Each accessor only gets or sets its own field, with no checks, conversions
 * or derived values, so accessors may be called in any order.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.trade.webservices.apis.pojo.Bank;
import com.oblatro.portal.trade.webservices.apis.pojo.LimitProduct;
import com.oblatro.portal.trade.webservices.apis.pojo.LinkedLicenses;

/**
 * The JSON name of each annotated field comes from the annotation, not the Java name. For example,
 * an input of {"bgAmt":"500"} or {"bg_amt":"500"} sets bg_amt to "500", but serialising writes it
 * back only as "bgAmt". Renaming a Java field or getter without keeping the annotation changes the
 * wire format.
 */
public class BankerGuarantee extends com.oblatro.portal.trade.webservices.apis.pojo.request.Transaction {

   @JsonProperty("templateId")
   @JsonAlias({"template_id"})
   private String template_id;

   @JsonProperty("templateDescription")
   @JsonAlias({"template_description"})
   private String template_description;

   /**
    * The camelCase and alias names differ here by more than case: the camelCase name carries a
    * "bg" prefix and the alias does not. Input must use exactly "bgIssDateTypeCode" or
    * "iss_date_type_code"; a guessed "issDateTypeCode" is not matched.
    */
   @JsonProperty("bgIssDateTypeCode")
   @JsonAlias({"iss_date_type_code"})
   private String iss_date_type_code;

   @JsonProperty("bgIssDateTypeDetails")
   @JsonAlias({"iss_date_type_details"})
   private String iss_date_type_details;

   /**
    * Dates are kept as raw strings with no parsing or format check, so whatever format the client
    * sends is stored and echoed unchanged.
    */
   @JsonProperty("issDate")
   @JsonAlias({"iss_date"})
   private String iss_date;

   @JsonProperty("bgExpDateTypeCode")
   @JsonAlias({"exp_date_type_code"})
   private String exp_date_type_code;

   @JsonProperty("bgExpDate")
   @JsonAlias({"exp_date"})
   private String exp_date;

   @JsonProperty("bgExpEvent")
   @JsonAlias({"exp_event"})
   private String exp_event;

   /**
    * The amendment number is held as text, so a value such as "007" keeps its leading zeros and is
    * never checked to be numeric.
    */
   @JsonProperty("bgAmdNo")
   @JsonAlias({"amd_no"})
   private String amd_no;

   @JsonProperty("bgAmdDate")
   @JsonAlias({"amd_date"})
   private String amd_date;

   @JsonProperty("bgCurCode")
   @JsonAlias({"bg_cur_code"})
   private String bg_cur_code;

   /**
    * Amounts in this class are strings, not numbers, so "1000", "1,000.00" and "" are all accepted
    * and kept verbatim. Any arithmetic or comparison must parse them first and handle null or
    * malformed text.
    */
   @JsonProperty("bgAmt")
   @JsonAlias({"bg_amt"})
   private String bg_amt;

   @JsonProperty("bgLiabAmt")
   @JsonAlias({"bg_liab_amt"})
   private String bg_liab_amt;

   /**
    * Here the alias uses a different stem: "bgReleaseAmt" and "release_amt" both land in this
    * field, but "bg_release_amt" does not.
    */
   @JsonProperty("bgReleaseAmt")
   @JsonAlias({"release_amt"})
   private String release_amt;

   /**
    * No annotation, so the JSON name comes from getBg_outstanding_amt. Under Jackson's default
    * bean naming that name is "bg_outstanding_amt" for both reading and writing, and no camelCase
    * form is accepted.
    */
   private String bg_outstanding_amt;

   /**
    * The type code and bg_code below are separate fields with their own getters and setters;
    * nothing here keeps them consistent with each other or with bg_type_details.
    */
   @JsonProperty("bgTypeCode")
   @JsonAlias({"bg_type_code"})
   private String bg_type_code;

   @JsonProperty("bgCode")
   @JsonAlias({"bg_code"})
   private String bg_code;

   @JsonProperty("bgTypeDetails")
   @JsonAlias({"bg_type_details"})
   private String bg_type_details;

   @JsonProperty("bgRule")
   @JsonAlias({"bg_rule"})
   private String bg_rule;

   @JsonProperty("bgRuleOther")
   @JsonAlias({"bg_rule_other"})
   private String bg_rule_other;

   @JsonProperty("bgTextTypeCode")
   @JsonAlias({"bg_text_type_code"})
   private String bg_text_type_code;

   @JsonProperty("bgTextTypeDetails")
   @JsonAlias({"bg_text_type_details"})
   private String bg_text_type_details;

   @JsonProperty("bgReleaseFlag")
   @JsonAlias({"bg_release_flag"})
   private String bg_release_flag;

   @JsonProperty("applicantAbbvName")
   @JsonAlias({"applicant_abbv_name"})
   private String applicant_abbv_name;

   @JsonProperty("applicantName")
   @JsonAlias({"applicant_name"})
   private String applicant_name;

   @JsonProperty("applicantAddressLine1")
   @JsonAlias({"applicant_address_line_1"})
   private String applicant_address_line_1;

   @JsonProperty("applicantAddressLine2")
   @JsonAlias({"applicant_address_line_2"})
   private String applicant_address_line_2;

   @JsonProperty("applicantDom")
   @JsonAlias({"applicant_dom"})
   private String applicant_dom;

   @JsonProperty("applicantAddressLine4")
   @JsonAlias({"applicant_address_line_4"})
   private String applicant_address_line_4;

   @JsonProperty("applicantCountry")
   @JsonAlias({"applicant_country"})
   private String applicant_country;

   @JsonProperty("applicantReference")
   @JsonAlias({"applicant_reference"})
   private String applicant_reference;

   /**
    * The opening and correspondent charge codes are independent strings. Nothing in this class
    * limits them to a fixed set of values.
    */
   @JsonProperty("bgOpenChrgBorneByCode")
   @JsonAlias({"open_chrg_brn_by_code"})
   private String open_chrg_brn_by_code;

   @JsonProperty("bgCorrChrgBorneByCode")
   @JsonAlias({"corr_chrg_brn_by_code"})
   private String corr_chrg_brn_by_code;

   /**
    * The beneficiary block mirrors the applicant block field for field, including the abbreviated
    * name and the reference, each with its own camelCase name and snake_case alias.
    */
   @JsonProperty("beneficiaryAbbvName")
   @JsonAlias({"beneficiary_abbv_name"})
   private String beneficiary_abbv_name;

   @JsonProperty("beneficiaryName")
   @JsonAlias({"beneficiary_name"})
   private String beneficiary_name;

   @JsonProperty("beneficiaryAddressLine1")
   @JsonAlias({"beneficiary_address_line_1"})
   private String beneficiary_address_line_1;

   @JsonProperty("beneficiaryAddressLine2")
   @JsonAlias({"beneficiary_address_line_2"})
   private String beneficiary_address_line_2;

   @JsonProperty("beneficiaryDom")
   @JsonAlias({"beneficiary_dom"})
   private String beneficiary_dom;

   @JsonProperty("beneficiaryAddressLine4")
   @JsonAlias({"beneficiary_address_line_4"})
   private String beneficiary_address_line_4;

   @JsonProperty("beneficiaryCountry")
   @JsonAlias({"beneficiary_country"})
   private String beneficiary_country;

   @JsonProperty("beneficiaryReference")
   @JsonAlias({"beneficiary_reference"})
   private String beneficiary_reference;

   /**
    * The contact block has no abbreviated name or reference, unlike the applicant and beneficiary
    * blocks.
    */
   @JsonProperty("contactName")
   @JsonAlias({"contact_name"})
   private String contact_name;

   @JsonProperty("contactAddressLine1")
   @JsonAlias({"contact_address_line_1"})
   private String contact_address_line_1;

   @JsonProperty("contactAddressLine2")
   @JsonAlias({"contact_address_line_2"})
   private String contact_address_line_2;

   @JsonProperty("contactAddressLine4")
   @JsonAlias({"contact_address_line_4"})
   private String contact_address_line_4;

   @JsonProperty("contactDom")
   @JsonAlias({"contact_dom"})
   private String contact_dom;

   @JsonProperty("contactCountry")
   @JsonAlias({"contact_country"})
   private String contact_country;

   @JsonProperty("advSendMode")
   @JsonAlias({"adv_send_mode"})
   private String adv_send_mode;

   /**
    * The camelCase name spells out "Reference" while the alias and Java field use "ref". Input
    * "contractReference" or "contract_ref" fills this field, and output is always
    * "contractReference".
    */
   @JsonProperty("contractReference")
   @JsonAlias({"contract_ref"})
   private String contract_ref;

   @JsonProperty("contractDate")
   @JsonAlias({"contract_date"})
   private String contract_date;

   @JsonProperty("contractAmt")
   @JsonAlias({"contract_amt"})
   private String contract_amt;

   @JsonProperty("contractCurCode")
   @JsonAlias({"contract_cur_code"})
   private String contract_cur_code;

   /**
    * The percentage is text like the amounts, so "10" and "10.5" are stored as sent, and no range
    * check is applied.
    */
   @JsonProperty("contractPct")
   @JsonAlias({"contract_pct"})
   private String contract_pct;

   /**
    * Account numbers are strings, so leading zeros and separators survive a round trip through
    * this object.
    */
   @JsonProperty("bgPrincipalActNo")
   @JsonAlias({"principal_act_no"})
   private String principal_act_no;

   @JsonProperty("bgFeeActNo")
   @JsonAlias({"fee_act_no"})
   private String fee_act_no;

   @JsonProperty("bgTextLanguage")
   @JsonAlias({"text_language"})
   private String text_language;

   @JsonProperty("bgTextLanguageOther")
   @JsonAlias({"text_language_other"})
   private String text_language_other;

   @JsonProperty("guaranteeTypeName")
   @JsonAlias({"guarantee_type_name"})
   private String guarantee_type_name;

   @JsonProperty("guaranteeTypeCompanyId")
   @JsonAlias({"guarantee_type_company_id"})
   private String guarantee_type_company_id;

   @JsonProperty("bgTextDetailsCode")
   @JsonAlias({"bg_text_details_code"})
   private String bg_text_details_code;

   @JsonProperty("forAccount")
   @JsonAlias({"for_account"})
   private String for_account;

   @JsonProperty("advBankConfReq")
   @JsonAlias({"adv_bank_conf_req"})
   private String adv_bank_conf_req;

   /**
    * Unannotated, so it maps to "character_commitment" by default naming; a camelCase
    * "characterCommitment" in input is not recognised by this class.
    */
   private String character_commitment;

   @JsonProperty("bgDeliveryTo")
   @JsonAlias({"delivery_to"})
   private String delivery_to;

   @JsonProperty("bgDeliveryToOther")
   @JsonAlias({"delivery_to_other"})
   private String delivery_to_other;

   /**
    * This flag is stored beside the alternate applicant details, but the setters do not tie them
    * together. The details are kept even when the flag is unset or negative.
    */
   @JsonProperty("altApplicantFlag")
   @JsonAlias({"alt_applicant_flag"})
   private String alt_applicant_flag;

   @JsonProperty("altApplicantName")
   @JsonAlias({"alt_applicant_name"})
   private String alt_applicant_name;

   @JsonProperty("altApplicantAddressLine1")
   @JsonAlias({"alt_applicant_address_line_1"})
   private String alt_applicant_address_line_1;

   @JsonProperty("altApplicantAddressLine2")
   @JsonAlias({"alt_applicant_address_line_2"})
   private String alt_applicant_address_line_2;

   @JsonProperty("altApplicantAddressLine4")
   @JsonAlias({"alt_applicant_address_line_4"})
   private String alt_applicant_address_line_4;

   @JsonProperty("altApplicantDom")
   @JsonAlias({"alt_applicant_dom"})
   private String alt_applicant_dom;

   @JsonProperty("altApplicantCountry")
   @JsonAlias({"alt_applicant_country"})
   private String alt_applicant_country;

   /**
    * The camelCase name adds a "bg" prefix that the alias and field lack, so "bgConsortium" and
    * "consortium" both fill this field.
    */
   @JsonProperty("bgConsortium")
   @JsonAlias({"consortium"})
   private String consortium;

   @JsonProperty("bgConsortiumDetails")
   @JsonAlias({"consortium_details"})
   private String consortium_details;

   @JsonProperty("bgNetExposureCurCode")
   @JsonAlias({"net_exposure_cur_code"})
   private String net_exposure_cur_code;

   @JsonProperty("bgNetExposureAmt")
   @JsonAlias({"net_exposure_amt"})
   private String net_exposure_amt;

   /**
    * Unannotated; the JSON name is "delivery_channel" taken from its getter.
    */
   private String delivery_channel;

   @JsonProperty("provisionalStatus")
   @JsonAlias({"provisional_status"})
   private String provisional_status;

   @JsonProperty("leadBankFlag")
   @JsonAlias({"lead_bank_flag"})
   private String lead_bank_flag;

   /**
    * The renewal settings are all independent strings. Counts such as renew_for_nb and the day
    * numbers below are not parsed, so "3" and "three" are accepted alike, and the class does not
    * check that related fields are set together.
    */
   @JsonProperty("bgRenewFlag")
   @JsonAlias({"renew_flag"})
   private String renew_flag;

   @JsonProperty("bgRenewOnCode")
   @JsonAlias({"renew_on_code"})
   private String renew_on_code;

   @JsonProperty("bgRenewalCalendarDate")
   @JsonAlias({"renewal_calendar_date"})
   private String renewal_calendar_date;

   @JsonProperty("bgRenewForNb")
   @JsonAlias({"renew_for_nb"})
   private String renew_for_nb;

   @JsonProperty("bgRenewForPeriod")
   @JsonAlias({"renew_for_period"})
   private String renew_for_period;

   @JsonProperty("bgAdviseRenewalFlag")
   @JsonAlias({"advise_renewal_flag"})
   private String advise_renewal_flag;

   @JsonProperty("bgAdviseRenewalDaysNb")
   @JsonAlias({"advise_renewal_days_nb"})
   private String advise_renewal_days_nb;

   /**
    * The rolling renewal flag and its count, cancellation days, day of month and period fields
    * have no linkage enforced here; any mix of set and null values is accepted.
    */
   @JsonProperty("bgRollingRenewalFlag")
   @JsonAlias({"rolling_renewal_flag"})
   private String rolling_renewal_flag;

   @JsonProperty("bgRollingRenewalNb")
   @JsonAlias({"rolling_renewal_nb"})
   private String rolling_renewal_nb;

   @JsonProperty("bgRollingCancellationDays")
   @JsonAlias({"rolling_cancellation_days"})
   private String rolling_cancellation_days;

   @JsonProperty("bgRenewAmtCode")
   @JsonAlias({"renew_amt_code"})
   private String renew_amt_code;

   @JsonProperty("bgFinalExpiryDate")
   @JsonAlias({"final_expiry_date"})
   private String final_expiry_date;

   /**
    * Unannotated; JSON name "original_xml" via the getter. The content is held as one opaque
    * string and not parsed as XML.
    */
   private String original_xml;

   /**
    * The claim fields use the same name in both styles apart from case, e.g. "claimAmt" and
    * "claim_amt".
    */
   @JsonProperty("claimCurCode")
   @JsonAlias({"claim_cur_code"})
   private String claim_cur_code;

   @JsonProperty("claimAmt")
   @JsonAlias({"claim_amt"})
   private String claim_amt;

   @JsonProperty("claimReference")
   @JsonAlias({"claim_reference"})
   private String claim_reference;

   @JsonProperty("claimPresentDate")
   @JsonAlias({"claim_present_date"})
   private String claim_present_date;

   /**
    * Unannotated; JSON name "doc_ref_no" via the getter.
    */
   private String doc_ref_no;

   @JsonProperty("bgRollingDayInMonth")
   @JsonAlias({"rolling_day_in_month"})
   private String rolling_day_in_month;

   @JsonProperty("bgRollingRenewOnCode")
   @JsonAlias({"rolling_renew_on_code"})
   private String rolling_renew_on_code;

   @JsonProperty("bgRollingRenewForNb")
   @JsonAlias({"rolling_renew_for_nb"})
   private String rolling_renew_for_nb;

   @JsonProperty("bgRollingRenewForPeriod")
   @JsonAlias({"rolling_renew_for_period"})
   private String rolling_renew_for_period;

   /**
    * Unannotated and only stored: nothing here derives this date from the renewal or expiry
    * fields. It holds whatever was last set or read from "projected_expiry_date".
    */
   private String projected_expiry_date;

   @JsonProperty("contractNarrative")
   @JsonAlias({"contract_narrative"})
   private String contract_narrative;

   @JsonProperty("tenderExpiryDate")
   @JsonAlias({"tender_expiry_date"})
   private String tender_expiry_date;

   /**
    * The available amount is stored as sent and is not computed from bg_amt, release_amt or the
    * claim amount.
    */
   @JsonProperty("bgAvailableAmt")
   @JsonAlias({"bg_available_amt"})
   private String bg_available_amt;

   @JsonProperty("issuingBankTypeCode")
   @JsonAlias({"issuing_bank_type_code"})
   private String issuing_bank_type_code;

   /**
    * The six bank roles each hold a whole Bank object, read and written through Bank's own JSON
    * mapping. A role missing from the input stays null, so readers must null-check before
    * following it.
    */
   @JsonProperty("recipientBank")
   @JsonAlias({"recipient_bank"})
   private Bank recipient_bank;

   @JsonProperty("issuingBank")
   @JsonAlias({"issuing_bank"})
   private Bank issuing_bank;

   @JsonProperty("confirmingBank")
   @JsonAlias({"confirming_bank"})
   private Bank confirming_bank;

   @JsonProperty("advisingBank")
   @JsonAlias({"advising_bank"})
   private Bank advising_bank;

   @JsonProperty("processingBank")
   @JsonAlias({"processing_bank"})
   private Bank processing_bank;

   /**
    * The alias is "advisethru_bank" with no separator inside "advisethru", so "advise_thru_bank"
    * in input is not matched.
    */
   @JsonProperty("adviseThruBank")
   @JsonAlias({"advisethru_bank"})
   private Bank advisethru_bank;

   /**
    * Unannotated; JSON name "narrative_additional_instructions" via its getter.
    */
   private String narrative_additional_instructions;

   @JsonProperty("boComment")
   @JsonAlias({"bo_comment"})
   private String bo_comment;

   @JsonProperty("bgFreeFormatText")
   @JsonAlias({"free_format_text"})
   private String free_format_text;

   @JsonProperty("bgAmdDetails")
   @JsonAlias({"amd_details"})
   private String amd_details;

   /**
    * Both this field and xsl_fo are unannotated, so they map to "bg_document" and "xsl_fo" by
    * default naming. Each is an opaque string that no code in this class reads or transforms.
    */
   private String bg_document;

   private String xsl_fo;

   /**
    * Stored verbatim like every other text field; the class does not trim or limit its length.
    */
   @JsonProperty("returnComments")
   @JsonAlias({"return_comments"})
   private String return_comments;

   /**
    * The JSON name follows the getter exactly as spelled: "transfer_indiator". A payload key
    * spelled any other way is not bound to this field.
    */
   private String transfer_indiator;
   /**
    * Unannotated nested object, mapped as "limit_details" and read and written through
    * LimitProduct's own mapping; null when absent.
    */
   private LimitProduct limit_details;

   /**
    * Nested object with both name styles, like the banks: "linkedLicenses" or "linked_licenses" on
    * input, "linkedLicenses" on output.
    */
   @JsonProperty("linkedLicenses")
   @JsonAlias({"linked_licenses"})
   private LinkedLicenses linked_licenses;

	/**
	 * Jackson needs this no-argument constructor to create the object before filling fields. It
	 * sets nothing, so every field starts as null until set by JSON or a setter.
	 */
	public BankerGuarantee() {
	}

	public String getTemplate_id() {
		return this.template_id;
	}
	public String getIss_date_type_code() {
		return this.iss_date_type_code;
	}

	public String getIss_date_type_details() {
		return this.iss_date_type_details;
	}

	public String getIss_date() {
		return this.iss_date;
	}

	public String getExp_date_type_code() {
		return this.exp_date_type_code;
	}

	public String getExp_date() {
		return this.exp_date;
	}

	public String getExp_event() {
		return this.exp_event;
	}

	public String getAmd_no() {
		return this.amd_no;
	}

	public String getAmd_date() {
		return this.amd_date;
	}

	public String getBg_cur_code() {
		return this.bg_cur_code;
	}

	public String getBg_amt() {
		return this.bg_amt;
	}

	public String getBg_liab_amt() {
		return this.bg_liab_amt;
	}

	public String getRelease_amt() {
		return this.release_amt;
	}

	/**
	 * This getter defines the unannotated property "bg_outstanding_amt". Renaming it would change
	 * the JSON key that carries the value in and out.
	 */
	public String getBg_outstanding_amt() {
		return this.bg_outstanding_amt;
	}

	public String getBg_type_code() {
		return this.bg_type_code;
	}

	public String getBg_type_details() {
		return this.bg_type_details;
	}

	public String getBg_rule() {
		return this.bg_rule;
	}

	public String getBg_rule_other() {
		return this.bg_rule_other;
	}

	public String getBg_text_type_code() {
		return this.bg_text_type_code;
	}

	public String getBg_text_type_details() {
		return this.bg_text_type_details;
	}

	public String getBg_release_flag() {
		return this.bg_release_flag;
	}

	public String getApplicant_abbv_name() {
		return this.applicant_abbv_name;
	}

	public String getApplicant_name() {
		return this.applicant_name;
	}

	public String getApplicant_address_line_1() {
		return this.applicant_address_line_1;
	}

	public String getApplicant_address_line_2() {
		return this.applicant_address_line_2;
	}

	public String getApplicant_dom() {
		return this.applicant_dom;
	}

	public String getApplicant_address_line_4() {
		return this.applicant_address_line_4;
	}

	public String getApplicant_country() {
		return this.applicant_country;
	}

	public String getApplicant_reference() {
		return this.applicant_reference;
	}

	public String getOpen_chrg_brn_by_code() {
		return this.open_chrg_brn_by_code;
	}

	public String getCorr_chrg_brn_by_code() {
		return this.corr_chrg_brn_by_code;
	}

	public String getBeneficiary_abbv_name() {
		return this.beneficiary_abbv_name;
	}

	public String getBeneficiary_name() {
		return this.beneficiary_name;
	}

	public String getBeneficiary_address_line_1() {
		return this.beneficiary_address_line_1;
	}

	public String getBeneficiary_address_line_2() {
		return this.beneficiary_address_line_2;
	}

	public String getBeneficiary_dom() {
		return this.beneficiary_dom;
	}

	public String getBeneficiary_address_line_4() {
		return this.beneficiary_address_line_4;
	}

	public String getBeneficiary_country() {
		return this.beneficiary_country;
	}

	public String getBeneficiary_reference() {
		return this.beneficiary_reference;
	}

	public String getContact_name() {
		return this.contact_name;
	}

	public String getContact_address_line_1() {
		return this.contact_address_line_1;
	}

	public String getContact_address_line_2() {
		return this.contact_address_line_2;
	}

	public String getContact_address_line_4() {
		return this.contact_address_line_4;
	}

	public String getContact_dom() {
		return this.contact_dom;
	}

	public String getContact_country() {
		return this.contact_country;
	}

	/**
	 * Returns the stored code as-is; it is not looked up from issuing_bank, and the two can
	 * disagree.
	 */
	public String getIssuing_bank_type_code() {
		return this.issuing_bank_type_code;
	}

	public String getAdv_send_mode() {
		return this.adv_send_mode;
	}

	public String getContract_ref() {
		return this.contract_ref;
	}

	public String getContract_date() {
		return this.contract_date;
	}

	public String getContract_amt() {
		return this.contract_amt;
	}

	public String getContract_cur_code() {
		return this.contract_cur_code;
	}

	public String getContract_pct() {
		return this.contract_pct;
	}

	public String getPrincipal_act_no() {
		return this.principal_act_no;
	}

	public String getFee_act_no() {
		return this.fee_act_no;
	}

	public String getText_language() {
		return this.text_language;
	}

	public String getText_language_other() {
		return this.text_language_other;
	}

	public String getBg_text_details_code() {
		return this.bg_text_details_code;
	}

	public String getBg_code() {
		return this.bg_code;
	}

	public String getFor_account() {
		return this.for_account;
	}

	public String getAdv_bank_conf_req() {
		return this.adv_bank_conf_req;
	}

	public String getCharacter_commitment() {
		return this.character_commitment;
	}

	public String getDelivery_to() {
		return this.delivery_to;
	}

	public String getDelivery_to_other() {
		return this.delivery_to_other;
	}

	public String getAlt_applicant_name() {
		return this.alt_applicant_name;
	}

	public String getAlt_applicant_address_line_1() {
		return this.alt_applicant_address_line_1;
	}

	public String getAlt_applicant_address_line_2() {
		return this.alt_applicant_address_line_2;
	}

	public String getAlt_applicant_address_line_4() {
		return this.alt_applicant_address_line_4;
	}

	public String getAlt_applicant_dom() {
		return this.alt_applicant_dom;
	}

	public String getAlt_applicant_country() {
		return this.alt_applicant_country;
	}

	public String getConsortium() {
		return this.consortium;
	}

	public String getConsortium_details() {
		return this.consortium_details;
	}

	public String getNet_exposure_cur_code() {
		return this.net_exposure_cur_code;
	}

	public String getNet_exposure_amt() {
		return this.net_exposure_amt;
	}

	public String getGuarantee_type_company_id() {
		return this.guarantee_type_company_id;
	}

	public String getGuarantee_type_name() {
		return this.guarantee_type_name;
	}

	/**
	 * Unannotated field, so this getter's name alone gives the JSON key "delivery_channel".
	 */
	public String getDelivery_channel() {
		return this.delivery_channel;
	}

	public String getProvisional_status() {
		return this.provisional_status;
	}

	public String getLead_bank_flag() {
		return this.lead_bank_flag;
	}

	public String getRenew_flag() {
		return this.renew_flag;
	}

	public String getRenew_on_code() {
		return this.renew_on_code;
	}

	public String getRenewal_calendar_date() {
		return this.renewal_calendar_date;
	}

	public String getRenew_for_nb() {
		return this.renew_for_nb;
	}

	public String getRenew_for_period() {
		return this.renew_for_period;
	}

	public String getAdvise_renewal_flag() {
		return this.advise_renewal_flag;
	}

	public String getAdvise_renewal_days_nb() {
		return this.advise_renewal_days_nb;
	}

	public String getRolling_renewal_flag() {
		return this.rolling_renewal_flag;
	}

	public String getRolling_renewal_nb() {
		return this.rolling_renewal_nb;
	}

	public String getRolling_cancellation_days() {
		return this.rolling_cancellation_days;
	}

	public String getRenew_amt_code() {
		return this.renew_amt_code;
	}

	public String getFinal_expiry_date() {
		return this.final_expiry_date;
	}

	/**
	 * Returns the stored text unchanged; no XML parsing or validation happens on the way out.
	 */
	public String getOriginal_xml() {
		return this.original_xml;
	}

	public String getClaim_cur_code() {
		return this.claim_cur_code;
	}

	public String getClaim_amt() {
		return this.claim_amt;
	}

	public String getClaim_reference() {
		return this.claim_reference;
	}

	public String getClaim_present_date() {
		return this.claim_present_date;
	}

	public String getDoc_ref_no() {
		return this.doc_ref_no;
	}

	public String getRolling_day_in_month() {
		return this.rolling_day_in_month;
	}

	public String getRolling_renew_on_code() {
		return this.rolling_renew_on_code;
	}

	public String getRolling_renew_for_nb() {
		return this.rolling_renew_for_nb;
	}

	public String getRolling_renew_for_period() {
		return this.rolling_renew_for_period;
	}

	/**
	 * Returns only what was stored; no expiry projection is computed on read.
	 */
	public String getProjected_expiry_date() {
		return this.projected_expiry_date;
	}

	public String getContract_narrative() {
		return this.contract_narrative;
	}

	public String getTender_expiry_date() {
		return this.tender_expiry_date;
	}

	public String getBg_available_amt() {
		return this.bg_available_amt;
	}

	public String getAlt_applicant_flag() {
		return this.alt_applicant_flag;
	}

	/**
	 * The Bank getters return the held object itself, not a copy, so changes made through the
	 * returned reference change this request too.
	 */
	public Bank getRecipient_bank() {
		return this.recipient_bank;
	}

	public Bank getIssuing_bank() {
		return this.issuing_bank;
	}

	public Bank getConfirming_bank() {
		return this.confirming_bank;
	}

	public Bank getAdvising_bank() {
		return this.advising_bank;
	}

	public Bank getProcessing_bank() {
		return this.processing_bank;
	}

	public String getNarrative_additional_instructions() {
		return this.narrative_additional_instructions;
	}

	public String getBo_comment() {
		return this.bo_comment;
	}

	public String getFree_format_text() {
		return this.free_format_text;
	}

	public String getAmd_details() {
		return this.amd_details;
	}

	/**
	 * Returns the stored string; it and getXsl_fo supply the default-named keys "bg_document" and
	 * "xsl_fo".
	 */
	public String getBg_document() {
		return this.bg_document;
	}

	public String getXsl_fo() {
		return this.xsl_fo;
	}

	public String getReturn_comments() {
		return this.return_comments;
	}

	/**
	 * The JSON key for this property comes from this getter's spelling.
	 */
	public String getTransfer_indiator() {
		return this.transfer_indiator;
	}
	/**
	 * Returns the held LimitProduct reference itself, or null when none was set.
	 */
	public LimitProduct getLimit_details() {
		return this.limit_details;
	}

	/**
	 * Each setter overwrites its field with the argument as given, null included, with no
	 * trimming, format check or cross-field update. Jackson may call these setters while reading
	 * JSON, so any logic added here also runs during deserialisation.
	 */
	public void setTemplate_id(final String template_id) {
		this.template_id = template_id;
	}
	public void setIss_date_type_code(final String iss_date_type_code) {
		this.iss_date_type_code = iss_date_type_code;
	}

	public void setIss_date_type_details(final String iss_date_type_details) {
		this.iss_date_type_details = iss_date_type_details;
	}

	public void setIss_date(final String iss_date) {
		this.iss_date = iss_date;
	}

	public void setExp_date_type_code(final String exp_date_type_code) {
		this.exp_date_type_code = exp_date_type_code;
	}

	public void setExp_date(final String exp_date) {
		this.exp_date = exp_date;
	}

	public void setExp_event(final String exp_event) {
		this.exp_event = exp_event;
	}

	public void setAmd_no(final String amd_no) {
		this.amd_no = amd_no;
	}

	public void setAmd_date(final String amd_date) {
		this.amd_date = amd_date;
	}

	public void setBg_cur_code(final String bg_cur_code) {
		this.bg_cur_code = bg_cur_code;
	}

	public void setBg_amt(final String bg_amt) {
		this.bg_amt = bg_amt;
	}

	public void setBg_liab_amt(final String bg_liab_amt) {
		this.bg_liab_amt = bg_liab_amt;
	}

	public void setRelease_amt(final String release_amt) {
		this.release_amt = release_amt;
	}

	/**
	 * Stores the outstanding amount as given; nothing recomputes it from bg_amt or release_amt.
	 */
	public void setBg_outstanding_amt(final String bg_outstanding_amt) {
		this.bg_outstanding_amt = bg_outstanding_amt;
	}

	public void setBg_type_code(final String bg_type_code) {
		this.bg_type_code = bg_type_code;
	}

	public void setBg_type_details(final String bg_type_details) {
		this.bg_type_details = bg_type_details;
	}

	public void setBg_rule(final String bg_rule) {
		this.bg_rule = bg_rule;
	}

	public void setBg_rule_other(final String bg_rule_other) {
		this.bg_rule_other = bg_rule_other;
	}

	public void setBg_text_type_code(final String bg_text_type_code) {
		this.bg_text_type_code = bg_text_type_code;
	}

	public void setBg_text_type_details(final String bg_text_type_details) {
		this.bg_text_type_details = bg_text_type_details;
	}

	public void setBg_release_flag(final String bg_release_flag) {
		this.bg_release_flag = bg_release_flag;
	}

	public void setApplicant_abbv_name(final String applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_name(final String applicant_name) {
		this.applicant_name = applicant_name;
	}

	public void setApplicant_address_line_1(final String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(final String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_dom(final String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_address_line_4(final String applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
	}

	public void setApplicant_country(final String applicant_country) {
		this.applicant_country = applicant_country;
	}

	public void setApplicant_reference(final String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public void setOpen_chrg_brn_by_code(final String open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	public void setCorr_chrg_brn_by_code(final String corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	public void setBeneficiary_abbv_name(final String beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	public void setBeneficiary_name(final String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	public void setBeneficiary_address_line_1(final String beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	public void setBeneficiary_address_line_2(final String beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	public void setBeneficiary_dom(final String beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	public void setBeneficiary_address_line_4(final String beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}

	public void setBeneficiary_country(final String beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	public void setBeneficiary_reference(final String beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	public void setContact_name(final String contact_name) {
		this.contact_name = contact_name;
	}

	public void setContact_address_line_1(final String contact_address_line_1) {
		this.contact_address_line_1 = contact_address_line_1;
	}

	public void setContact_address_line_2(final String contact_address_line_2) {
		this.contact_address_line_2 = contact_address_line_2;
	}

	public void setContact_address_line_4(final String contact_address_line_4) {
		this.contact_address_line_4 = contact_address_line_4;
	}

	public void setContact_dom(final String contact_dom) {
		this.contact_dom = contact_dom;
	}

	public void setContact_country(final String contact_country) {
		this.contact_country = contact_country;
	}

	/**
	 * Only replaces the code; issuing_bank is left untouched.
	 */
	public void setIssuing_bank_type_code(final String issuing_bank_type_code) {
		this.issuing_bank_type_code = issuing_bank_type_code;
	}

	public void setAdv_send_mode(final String adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}

	public void setContract_ref(final String contract_ref) {
		this.contract_ref = contract_ref;
	}

	public void setContract_date(final String contract_date) {
		this.contract_date = contract_date;
	}

	public void setContract_amt(final String contract_amt) {
		this.contract_amt = contract_amt;
	}

	public void setContract_cur_code(final String contract_cur_code) {
		this.contract_cur_code = contract_cur_code;
	}

	public void setContract_pct(final String contract_pct) {
		this.contract_pct = contract_pct;
	}

	public void setPrincipal_act_no(final String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	public void setFee_act_no(final String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	public void setText_language(final String text_language) {
		this.text_language = text_language;
	}

	public void setText_language_other(final String text_language_other) {
		this.text_language_other = text_language_other;
	}

	public void setBg_text_details_code(final String bg_text_details_code) {
		this.bg_text_details_code = bg_text_details_code;
	}

	public void setBg_code(final String bg_code) {
		this.bg_code = bg_code;
	}

	public void setFor_account(final String for_account) {
		this.for_account = for_account;
	}

	public void setAdv_bank_conf_req(final String adv_bank_conf_req) {
		this.adv_bank_conf_req = adv_bank_conf_req;
	}

	public void setCharacter_commitment(final String character_commitment) {
		this.character_commitment = character_commitment;
	}

	public void setDelivery_to(final String delivery_to) {
		this.delivery_to = delivery_to;
	}

	public void setDelivery_to_other(final String delivery_to_other) {
		this.delivery_to_other = delivery_to_other;
	}

	public void setAlt_applicant_name(final String alt_applicant_name) {
		this.alt_applicant_name = alt_applicant_name;
	}

	public void setAlt_applicant_address_line_1(final String alt_applicant_address_line_1) {
		this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
	}

	public void setAlt_applicant_address_line_2(final String alt_applicant_address_line_2) {
		this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
	}

	public void setAlt_applicant_address_line_4(final String alt_applicant_address_line_4) {
		this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
	}

	public void setAlt_applicant_dom(final String alt_applicant_dom) {
		this.alt_applicant_dom = alt_applicant_dom;
	}

	public void setAlt_applicant_country(final String alt_applicant_country) {
		this.alt_applicant_country = alt_applicant_country;
	}

	public void setConsortium(final String consortium) {
		this.consortium = consortium;
	}

	public void setConsortium_details(final String consortium_details) {
		this.consortium_details = consortium_details;
	}

	public void setNet_exposure_cur_code(final String net_exposure_cur_code) {
		this.net_exposure_cur_code = net_exposure_cur_code;
	}

	public void setNet_exposure_amt(final String net_exposure_amt) {
		this.net_exposure_amt = net_exposure_amt;
	}

	public void setGuarantee_type_company_id(final String guarantee_type_company_id) {
		this.guarantee_type_company_id = guarantee_type_company_id;
	}

	public void setGuarantee_type_name(final String guarantee_type_name) {
		this.guarantee_type_name = guarantee_type_name;
	}

	public void setDelivery_channel(final String delivery_channel) {
		this.delivery_channel = delivery_channel;
	}

	public void setProvisional_status(final String provisional_status) {
		this.provisional_status = provisional_status;
	}

	public void setLead_bank_flag(final String lead_bank_flag) {
		this.lead_bank_flag = lead_bank_flag;
	}

	/**
	 * Setting the renewal flag does not clear or fill the other renewal fields; they keep their
	 * earlier values.
	 */
	public void setRenew_flag(final String renew_flag) {
		this.renew_flag = renew_flag;
	}

	public void setRenew_on_code(final String renew_on_code) {
		this.renew_on_code = renew_on_code;
	}

	public void setRenewal_calendar_date(final String renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}

	public void setRenew_for_nb(final String renew_for_nb) {
		this.renew_for_nb = renew_for_nb;
	}

	public void setRenew_for_period(final String renew_for_period) {
		this.renew_for_period = renew_for_period;
	}

	public void setAdvise_renewal_flag(final String advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}

	public void setAdvise_renewal_days_nb(final String advise_renewal_days_nb) {
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}

	/**
	 * Changing the rolling flag leaves the rolling count, period and cancellation fields
	 * unchanged.
	 */
	public void setRolling_renewal_flag(final String rolling_renewal_flag) {
		this.rolling_renewal_flag = rolling_renewal_flag;
	}

	public void setRolling_renewal_nb(final String rolling_renewal_nb) {
		this.rolling_renewal_nb = rolling_renewal_nb;
	}

	public void setRolling_cancellation_days(final String rolling_cancellation_days) {
		this.rolling_cancellation_days = rolling_cancellation_days;
	}

	public void setRenew_amt_code(final String renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}

	public void setFinal_expiry_date(final String final_expiry_date) {
		this.final_expiry_date = final_expiry_date;
	}

	/**
	 * The XML text is kept exactly as passed in.
	 */
	public void setOriginal_xml(final String original_xml) {
		this.original_xml = original_xml;
	}

	public void setClaim_cur_code(final String claim_cur_code) {
		this.claim_cur_code = claim_cur_code;
	}

	public void setClaim_amt(final String claim_amt) {
		this.claim_amt = claim_amt;
	}

	public void setClaim_reference(final String claim_reference) {
		this.claim_reference = claim_reference;
	}

	public void setClaim_present_date(final String claim_present_date) {
		this.claim_present_date = claim_present_date;
	}

	public void setDoc_ref_no(final String doc_ref_no) {
		this.doc_ref_no = doc_ref_no;
	}

	public void setRolling_day_in_month(final String rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}

	public void setRolling_renew_on_code(final String rolling_renew_on_code) {
		this.rolling_renew_on_code = rolling_renew_on_code;
	}

	public void setRolling_renew_for_nb(final String rolling_renew_for_nb) {
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}

	public void setRolling_renew_for_period(final String rolling_renew_for_period) {
		this.rolling_renew_for_period = rolling_renew_for_period;
	}

	/**
	 * Stores the given projected date directly; nothing calculates it from renewal settings.
	 */
	public void setProjected_expiry_date(final String projected_expiry_date) {
		this.projected_expiry_date = projected_expiry_date;
	}

	public void setContract_narrative(final String contract_narrative) {
		this.contract_narrative = contract_narrative;
	}

	public void setTender_expiry_date(final String tender_expiry_date) {
		this.tender_expiry_date = tender_expiry_date;
	}

	public void setBg_available_amt(final String bg_available_amt) {
		this.bg_available_amt = bg_available_amt;
	}

	public void setAlt_applicant_flag(final String alt_applicant_flag) {
		this.alt_applicant_flag = alt_applicant_flag;
	}

	/**
	 * The Bank setters keep the passed object itself, not a copy, so later changes by the caller
	 * show through here; passing null clears the role.
	 */
	public void setRecipient_bank(final Bank recipient_bank) {
		this.recipient_bank = recipient_bank;
	}

	public void setIssuing_bank(final Bank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	public void setConfirming_bank(final Bank confirming_bank) {
		this.confirming_bank = confirming_bank;
	}

	public void setAdvising_bank(final Bank advising_bank) {
		this.advising_bank = advising_bank;
	}

	public void setProcessing_bank(final Bank processing_bank) {
		this.processing_bank = processing_bank;
	}

	public void setNarrative_additional_instructions(final String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}

	public void setBo_comment(final String bo_comment) {
		this.bo_comment = bo_comment;
	}

	public void setFree_format_text(final String free_format_text) {
		this.free_format_text = free_format_text;
	}

	public void setAmd_details(final String amd_details) {
		this.amd_details = amd_details;
	}

	/**
	 * Stores the document text unchanged; xsl_fo is set separately and the two are not linked.
	 */
	public void setBg_document(final String bg_document) {
		this.bg_document = bg_document;
	}

	public void setXsl_fo(final String xsl_fo) {
		this.xsl_fo = xsl_fo;
	}

	public void setReturn_comments(final String return_comments) {
		this.return_comments = return_comments;
	}

	/**
	 * Setter name matches the field spelling, which Jackson needs to bind the "transfer_indiator"
	 * key on input.
	 */
	public void setTransfer_indiator(final String transfer_indiator) {
		this.transfer_indiator = transfer_indiator;
	}

	/**
	 * Keeps the passed LimitProduct reference itself; null clears it.
	 */
	public void setLimit_details(final LimitProduct limit_details) {
		this.limit_details = limit_details;
	}

	/**
	 * @return the advisethru_bank
	 */
	public Bank getAdvisethru_bank() {
		return this.advisethru_bank;
	}

	/**
	 * @param advisethru_bank the advisethru_bank to set
	 */
	public void setAdvisethru_bank(final Bank advisethru_bank) {
		// Keeps the passed Bank itself; the property is read or written as "adviseThruBank", with
		// "advisethru_bank" accepted on input.
		this.advisethru_bank = advisethru_bank;
	}

	/**
	 * Returns the held LinkedLicenses object itself, null if the input had neither
	 * "linkedLicenses" nor "linked_licenses".
	 */
	public LinkedLicenses getLinked_licenses() {
	    return this.linked_licenses;
	}

	/**
	 * Stores the reference given; it replaces any earlier value and is not merged with it.
	 */
	public void setLinked_licenses(final LinkedLicenses linked_licenses) {
	    this.linked_licenses = linked_licenses;
	}

	/**
	 * The getter and setter both imply the name "template_description", which links them to the
	 * annotated field, so the value is written as "templateDescription".
	 */
	public String getTemplate_description() {
        return this.template_description;
    }

    /**
     * Accepts any text or null, replacing the stored description with no check against
     * template_id.
     */
    public void setTemplate_description(final String template_description) {
        this.template_description = template_description;
    }
}
