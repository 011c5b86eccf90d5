/*
 * Carries the fields of a generic trade-finance or payments product request as strings that
 * Jackson binds to snake_case JSON keys. Bean Validation constraints sit on the getters, so the
 * validator reads each value through its accessor. Format and length checks belong to the
 * GenericSizePattern group. Each product-action marker interface (a Submit or Save per product)
 * adds its own NotBlank requirements. Which rules fire depends on the groups the caller passes to
 * the validator, so a field required under one action may be null under another.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.ECMessageToBankSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ELCAssignSave;
import com.peltedex.internal.api.genericproduct.interfaces.ELCAssignSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ELCMessageToBankSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ELCTransferSave;
import com.peltedex.internal.api.genericproduct.interfaces.ELCTransferSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.FTInternalSave;
import com.peltedex.internal.api.genericproduct.interfaces.FTInternalSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.FTOutgoingSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.ICMessageToBankSave;
import com.peltedex.internal.api.genericproduct.interfaces.ICMessageToBankSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ILCAmendSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ILCFromUploadSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ILCMessageToBankSave;
import com.peltedex.internal.api.genericproduct.interfaces.ILCMessageToBankSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ILCSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.LIMessageToBankSave;
import com.peltedex.internal.api.genericproduct.interfaces.LIMessageToBankSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.LNSave;
import com.peltedex.internal.api.genericproduct.interfaces.LNSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SGMessageToBankSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SIAmendReleaseSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SIAmendSave;
import com.peltedex.internal.api.genericproduct.interfaces.SIAmendSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SIMessageToBankSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SISubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SRAssignSave;
import com.peltedex.internal.api.genericproduct.interfaces.SRAssignSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SRTransferSave;
import com.peltedex.internal.api.genericproduct.interfaces.SRTransferSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.TFMessageToBankSave;
import com.peltedex.internal.api.genericproduct.interfaces.TFMessageToBankSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.TFSubmit;
import com.peltedex.openapi.model.validation.custom.Currency;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

/**
 * With NON_NULL, fields left null are dropped from serialized JSON, but empty strings are still
 * written. Pattern and Size treat null as valid, so only NotBlank rejects a missing value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GenericModel {

	@JsonProperty(value = "reauth_perform")
	private String reauth_perform;

	/**
	 * Only one word character is allowed. The pattern's * also accepts the empty string.
	 */
	@Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	public String getReauth_perform() {
		return reauth_perform;
	}

	public void setReauth_perform(String reauth_perform) {
		this.reauth_perform = reauth_perform;
	}

	@JsonProperty(value = "is798")
	private String is798;

	/**
	 * Pattern is matched against the whole value, so only "Y", "N" or "" pass. Under ILCSubmit,
	 * NotBlank also rejects "", which leaves just "Y" or "N".
	 */
	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)
	@NotBlank(groups = ILCSubmit.class)
	public String getIs798() {
		return is798;
	}

	public void setIs798(String is798) {
		this.is798 = is798;
	}

	@JsonProperty(value = "org_term_year")
	private String org_term_year;

	/**
	 * The \w class already includes digits, so this accepts letters, digits and underscore, up to
	 * 5 characters.
	 */
	@Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getOrg_term_year() {
		return org_term_year;
	}

	public void setOrg_term_year(String org_term_year) {
		this.org_term_year = org_term_year;
	}

	@JsonProperty(value = "org_inco_term")
	private String org_inco_term;

	@Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getOrg_inco_term() {
		return org_inco_term;
	}

	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term = org_inco_term;
	}

	@JsonProperty(value = "sub_tnx_type_code")
	private String sub_tnx_type_code;

	/**
	 * Up to 2 word characters. It is required for ELC and TF message-to-bank submits and for both
	 * loan save and submit, so a loan save fails without it.
	 */
	@Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_SUB_TXN_TYPE", groups = GenericSizePattern.class)
	@Size(max = 2, groups = GenericSizePattern.class, message = "INVALID_SUB_TXN_TYPE_SIZE")
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { ELCMessageToBankSubmit.class,
			TFMessageToBankSubmit.class, LNSubmit.class, LNSave.class })
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}

	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	@JsonProperty(value = "lc_cur_code")
	private String lc_cur_code;

	/**
	 * Currency is a project constraint run in the format group alongside the 3-character cap.
	 * NotBlank makes the code mandatory only for the listed ILC and SI submits.
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(groups = GenericSizePattern.class)
	@NotBlank(groups = { ILCSubmit.class, ILCFromUploadSubmit.class, SISubmit.class, SIAmendReleaseSubmit.class })
	public String getLc_cur_code() {
		return lc_cur_code;
	}

	public void setLc_cur_code(String lc_cur_code) {
		this.lc_cur_code = lc_cur_code;
	}

	@JsonProperty(value = "lc_amt")
	private String lc_amt;

	/**
	 * The value is empty, a number starting 1–9 with at most 15 integer digits and 1–3 decimals,
	 * or "0." followed by 1–3 decimals. For example, "1500.25" and "0.5" pass, while "0", "01" and
	 * "1.2345" fail. Size then caps the whole string, dot included, at 15 characters, so
	 * "1234567890123.45" (16 chars) fails on length even though the pattern accepts it.
	 */
	@NotBlank(groups = { ILCSubmit.class, ILCAmendSubmit.class, ILCFromUploadSubmit.class, SISubmit.class,
			SIAmendSubmit.class }, message = "AMOUNT_NOT_NULL")
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	public String getLc_amt() {
		return lc_amt;
	}

	public void setLc_amt(String lc_amt) {
		this.lc_amt = lc_amt;
	}

	/**
	 * The field is package-private and has no accessors here. Jackson binds it through the field
	 * annotation, and no validation constraint applies to it.
	 */
	@JsonProperty(value = "ir_type")
	String ir_type;

	@JsonProperty(value = "principal_act_no")
	private String principal_act_no;

	/**
	 * The account number is up to 19 word characters, with no separators such as spaces or
	 * hyphens.
	 */
	@Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 19, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getPrincipal_act_no() {
		return principal_act_no;
	}

	public void setPrincipal_act_no(String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	@JsonProperty(value = "fee_act_no")
	private String fee_act_no;

	@Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 19, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getFee_act_no() {
		return fee_act_no;
	}

	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	@JsonProperty(value = "adv_send_mode")
	private String adv_send_mode;

	/**
	 * Only the empty string or exactly "01", "02" or "03" is accepted. NotBlank removes the empty
	 * option for ILC submit and amend submit.
	 */
	@Pattern(regexp = "^$|^(01|02|03)$", message = "INVALID_SEND_MODE", groups = GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@NotBlank(groups = { ILCSubmit.class, ILCAmendSubmit.class })
	public String getAdv_send_mode() {
		return adv_send_mode;
	}

	public void setAdv_send_mode(String adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}

	@JsonProperty(value = "product_code")
	private String product_code;

	/**
	 * The product code is at most two word characters.
	 */
	@Pattern(regexp = "^[\\w]*$", message = "INVALID_PRODUCT_CODE", groups = GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	@JsonProperty(value = "entity")
	private String entity;

	/**
	 * Only the length is checked, so any characters up to 35 pass.
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	@JsonProperty(value = "beneficiary_name")
	private String beneficiary_name;

	/**
	 * The 35-character limit is tied to FT internal and SI amend groups, not GenericSizePattern.
	 * Validation under ILCSubmit, for example, requires a name but puts no bound on its length.
	 */
	@Size(max = 35, message = "INVALID_LENGTH", groups = { FTInternalSave.class,
			FTInternalSubmit.class, SIAmendSave.class, SIAmendSubmit.class })
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { ILCSubmit.class, ILCAmendSubmit.class,
			SISubmit.class, SIAmendSubmit.class })
	public String getBeneficiary_name() {
		return beneficiary_name;
	}

	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	@JsonProperty(value = "iss_date")
	private String iss_date;

	// Empty, or a valid date as dd/MM/yyyy (leap years included)
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { TFSubmit.class, FTInternalSubmit.class, FTOutgoingSubmit.class})
	public String getIss_date() {
		return iss_date;
	}

	public void setIss_date(String iss_date) {
		this.iss_date = iss_date;
	}

	@JsonProperty(value = "exp_date")
	private String exp_date;

	/**
	 * Same date rule as iss_date. "29/02/2024" passes through the leap-year branch because the
	 * year ends in 24, "29/02/2023" fails, and "31/04/2024" fails because day 31 is only paired
	 * with months 01, 03, 05, 07, 08, 10 and 12. The century part is 19 or 20–99, so years run
	 * from 1900 to 9999.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { ILCSubmit.class, ELCTransferSubmit.class,
			ILCAmendSubmit.class, ILCFromUploadSubmit.class })
	public String getExp_date() {
		return exp_date;
	}

	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}

	@JsonProperty(value = "tnx_amt")
	private String tnx_amt;

	/**
	 * Uses the same amount format and 15-character cap as lc_amt. It is required for both save and
	 * submit of ELC and SR assignment and transfer.
	 */
	@NotBlank(groups = { ELCTransferSubmit.class, ELCTransferSave.class, ELCAssignSave.class, ELCAssignSubmit.class,
			SRAssignSubmit.class, SRTransferSubmit.class, SRAssignSave.class, SRTransferSave.class }, message = "AMOUNT_NOT_NULL")
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	public String getTnx_amt() {
		return tnx_amt;
	}

	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}

	@JsonProperty(value = "applicable_rules")
	private String applicable_rules;

	/**
	 * Digits only, at most two. The digit pattern accepts "", but NotBlank rejects it for the
	 * listed transfer and assignment submits.
	 */
	@Pattern(regexp = "^[\\d]*$", message = "INVALID_RULES_APPLICABLE", groups = GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@NotBlank(groups = { ELCTransferSubmit.class, ELCAssignSubmit.class, SRAssignSubmit.class,
			SRTransferSubmit.class }, message = "RULES_APPLICABLE_MISSING")
	public String getApplicable_rules() {
		return applicable_rules;
	}

	public void setApplicable_rules(String applicable_rules) {
		this.applicable_rules = applicable_rules;
	}

	@JsonProperty(value = "applicable_rules_text")
	private String applicable_rules_text;

	/**
	 * Only a 35-character cap applies; content is free.
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getApplicable_rules_text() {
		return applicable_rules_text;
	}

	public void setApplicable_rules_text(String applicable_rules_text) {
		this.applicable_rules_text = applicable_rules_text;
	}

	@JsonProperty(value = "delivery_channel")
	private String delivery_channel;

	/**
	 * Up to four word characters.
	 */
	@Pattern(regexp = "^[\\w]*$", message = "INVALIDTYPE", groups = GenericSizePattern.class)
	@Size(max = 4, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getDelivery_channel() {
		return delivery_channel;
	}

	public void setDelivery_channel(String delivery_channel) {
		this.delivery_channel = delivery_channel;
	}

	/* ************** free format text - start ********************* */

	@JsonProperty(value = "free_format_text")
	private String free_format_text;

	/**
	 * The 9834-character cap runs only under the listed groups. Some groups that require the text,
	 * such as SIMessageToBankSubmit, ELCTransferSubmit and SRAssignSubmit, are not in that list,
	 * so validating with one of them alone checks presence but not length.
	 */
	@Size(max = 9834, message = "INVALID_LENGTH_CUSTOMER_INSTRUCTIONS", groups = {
			ICMessageToBankSubmit.class, ICMessageToBankSave.class, ELCMessageToBankSubmit.class,
			SGMessageToBankSubmit.class, ILCMessageToBankSubmit.class, TFMessageToBankSubmit.class,
			TFMessageToBankSave.class, LIMessageToBankSubmit.class, LIMessageToBankSave.class,
			ECMessageToBankSubmit.class, ILCMessageToBankSave.class })
	@NotBlank(message = "FREE_FORMAT_NOTNULL", groups = { ELCMessageToBankSubmit.class,
			ELCTransferSubmit.class, ELCAssignSubmit.class, TFMessageToBankSubmit.class, LIMessageToBankSubmit.class,
			SIMessageToBankSubmit.class, ICMessageToBankSubmit.class, ECMessageToBankSubmit.class,
			SGMessageToBankSubmit.class, SRAssignSubmit.class, SRTransferSubmit.class })
	public String getFree_format_text() {
		return free_format_text;
	}

	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}
	/* ************** free format text - end ********************* */

	@JsonProperty(value = "reauth_password")
	private String reauth_password;

	/**
	 * The Java string escapes turn \r and \n into literal carriage return and line feed characters
	 * in the class. The allowed set is therefore letters, digits, space, the listed punctuation
	 * and line breaks. The hyphen is last, so it is taken literally rather than as a range.
	 */
	@Pattern(regexp = "^[a-zA-Z0-9 :,/\\'?.+()\r\n=@#{!\"%&*;<>_-]*$", message = "INVALID_REGEX_Z_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getReauth_password() {
		return reauth_password;
	}

	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}

	@JsonProperty(value = "todo_list_id")
	private String todo_list_id;

	/**
	 * Digits only. The Size bound of 999999999 characters is so large that in practice only the
	 * digit pattern restricts the value.
	 */
	@Pattern(regexp = "^[\\d]*$" , message = "INVALIDTYPE", groups = GenericSizePattern.class)
	@Size( min = 0, max = 999999999, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getTodo_list_id() {
		return todo_list_id;
	}

	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}

	/**
	 * Without JsonProperty, Jackson names the property from the getter, giving the key
	 * licenseAmt_0. No constraints apply.
	 */
	private String licenseAmt_0;

	public String getLicenseAmt_0() {
		return licenseAmt_0;
	}

	public void setLicenseAmt_0(String licenseAmt_0) {
		this.licenseAmt_0 = licenseAmt_0;
	}

	private LinkedLicenses linked_licenses;

	public LinkedLicenses getLinked_licenses() {
		return linked_licenses;
	}

	public void setLinked_licenses(LinkedLicenses linked_licenses) {
		this.linked_licenses = linked_licenses;
	}

	/**
	 * Unconstrained status code, bound under the name derived from its getter.
	 */
	private String prod_stat_code;

	public String getProd_stat_code() {
		return prod_stat_code;
	}

	public void setProd_stat_code(String prod_stat_code) {
		this.prod_stat_code = prod_stat_code;
	}

	public String getParent_tnx_id() {
		return parent_tnx_id;
	}

	public void setParent_tnx_id(String parent_tnx_id) {
		this.parent_tnx_id = parent_tnx_id;
	}

	/**
	 * Declared after its accessors. Placement does not change binding, which goes through
	 * getParent_tnx_id and setParent_tnx_id.
	 */
	private String parent_tnx_id;

	@JsonProperty(value = "attachments")
	private Attachments attachments = null;

	public Attachments getAttachments() {
		return attachments;
	}

	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}

	/**
	 * The parent reference is up to 16 word characters. The field itself is declared below the
	 * accessors.
	 */
	@Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getParent_ref_id() {
		return parent_ref_id;
	}

	public void setParent_ref_id(String parent_ref_id) {
		this.parent_ref_id = parent_ref_id;
	}

	private String parent_ref_id;

	public String getReferenceKey() {
		return referenceKey;
	}

	public void setReferenceKey(String referenceKey) {
		this.referenceKey = referenceKey;
	}

	/**
	 * This JSON key is camelCase, unlike the snake_case keys used by the other annotated fields.
	 */
	@JsonProperty(value = "referenceKey")
	private String referenceKey;

	/**
	 * tnx_type_code, tnx_stat_code, tnx_cur_code and fwd_contract_no carry no constraints in any
	 * group.
	 */
	@JsonProperty(value = "tnx_type_code")
	private String tnx_type_code;

	public String getTnx_type_code() {
		return tnx_type_code;
	}

	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

	@JsonProperty(value = "tnx_stat_code")
	private String tnx_stat_code;

	public String getTnx_stat_code() {
		return tnx_stat_code;
	}

	public void setTnx_stat_code(String tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}

	@JsonProperty(value = "tnx_cur_code")
	private String tnx_cur_code;

	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	@JsonProperty(value = "fwd_contract_no")
	private String fwd_contract_no;

	public String getFwd_contract_no() {
		return fwd_contract_no;
	}

	public void setFwd_contract_no(String fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}
	
	@JsonProperty(value = "create_option")
	private String create_option;
	
	/**
	 * The accessor names use a capital O. Without annotations, Jackson would derive the property
	 * name create_Option from them.
	 */
	public void setCreate_Option(String create_option) {
		this.create_option = create_option;
	}
	
	/**
	 * Repeating the field's JsonProperty on the getter makes the serialized key create_option,
	 * matching the field.
	 */
	@JsonProperty(value = "create_option")
	public String getCreate_Option() {
		return this.create_option;
	}

	/* ***********ELC TRANSFER - START ***************** */

	@JsonProperty(value = "sec_beneficiary_address_line_1")
	private String sec_beneficiary_address_line_1;

	/**
	 * Required only for ELC and SR transfer submits, with no length or character checks.
	 */
	@NotBlank(message = "SEC_BEN_ADDRESS1_REQUIRED", groups = { ELCTransferSubmit.class, SRTransferSubmit.class })
	public String getSec_beneficiary_address_line_1() {
		return sec_beneficiary_address_line_1;
	}

	public void setSec_beneficiary_address_line_1(String sec_beneficiary_address_line_1) {
		this.sec_beneficiary_address_line_1 = sec_beneficiary_address_line_1;
	}

	@JsonProperty(value = "sec_beneficiary_address_line_2")
	private String sec_beneficiary_address_line_2;

	public String getSec_beneficiary_address_line_2() {
		return sec_beneficiary_address_line_2;
	}

	public void setSec_beneficiary_address_line_2(String sec_beneficiary_address_line_2) {
		this.sec_beneficiary_address_line_2 = sec_beneficiary_address_line_2;
	}

	@JsonProperty(value = "sec_beneficiary_dom")
	private String sec_beneficiary_dom;

	public String getSec_beneficiary_dom() {
		return sec_beneficiary_dom;
	}

	public void setSec_beneficiary_dom(String sec_beneficiary_dom) {
		this.sec_beneficiary_dom = sec_beneficiary_dom;
	}

	@JsonProperty(value = "sec_beneficiary_address_line_4")
	private String sec_beneficiary_address_line_4;

	public String getSec_beneficiary_address_line_4() {
		return sec_beneficiary_address_line_4;
	}

	public void setSec_beneficiary_address_line_4(String sec_beneficiary_address_line_4) {
		this.sec_beneficiary_address_line_4 = sec_beneficiary_address_line_4;
	}

	@JsonProperty(value = "sec_beneficiary_name")
	private String sec_beneficiary_name;

	/**
	 * The second beneficiary's name is mandatory for the same two transfer submits, with no size
	 * limit.
	 */
	@NotBlank(message = "SEC_BEN_NAME_REQUIRED", groups = { ELCTransferSubmit.class, SRTransferSubmit.class })
	public String getSec_beneficiary_name() {
		return sec_beneficiary_name;
	}

	public void setSec_beneficiary_name(String sec_beneficiary_name) {
		this.sec_beneficiary_name = sec_beneficiary_name;
	}

	@JsonProperty(value = "advise_mode_code")
	private String advise_mode_code;

	/**
	 * Presence is checked for transfer submits, but unlike adv_send_mode there is no pattern
	 * limiting the allowed codes.
	 */
	@NotBlank(message = "ADVISE_MODE_CODE_REQUIRED", groups = { ELCTransferSubmit.class, SRTransferSubmit.class })
	public String getAdvise_mode_code() {
		return advise_mode_code;
	}

	public void setAdvise_mode_code(String advise_mode_code) {
		this.advise_mode_code = advise_mode_code;
	}

	@JsonProperty(value = "advise_thru_bank_name")
	private String advise_thru_bank_name;

	/**
	 * The advise-through bank name, address lines, domicile and reference have no constraints in
	 * any group.
	 */
	public String getAdvise_thru_bank_name() {
		return advise_thru_bank_name;
	}

	public void setAdvise_thru_bank_name(String advise_thru_bank_name) {
		this.advise_thru_bank_name = advise_thru_bank_name;
	}

	@JsonProperty(value = "advise_thru_bank_address_line_1")
	private String advise_thru_bank_address_line_1;

	public String getAdvise_thru_bank_address_line_1() {
		return advise_thru_bank_address_line_1;
	}

	public void setAdvise_thru_bank_address_line_1(String advise_thru_bank_address_line_1) {
		this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
	}

	@JsonProperty(value = "advise_thru_bank_address_line_2")
	private String advise_thru_bank_address_line_2;

	public String getAdvise_thru_bank_address_line_2() {
		return advise_thru_bank_address_line_2;
	}

	public void setAdvise_thru_bank_address_line_2(String advise_thru_bank_address_line_2) {
		this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
	}

	@JsonProperty(value = "advise_thru_bank_dom")
	private String advise_thru_bank_dom;

	public String getAdvise_thru_bank_dom() {
		return advise_thru_bank_dom;
	}

	public void setAdvise_thru_bank_dom(String advise_thru_bank_dom) {
		this.advise_thru_bank_dom = advise_thru_bank_dom;
	}

	@JsonProperty(value = "advise_thru_bank_reference")
	private String advise_thru_bank_reference;

	public String getAdvise_thru_bank_reference() {
		return advise_thru_bank_reference;
	}

	public void setAdvise_thru_bank_reference(String advise_thru_bank_reference) {
		this.advise_thru_bank_reference = advise_thru_bank_reference;
	}
	/* ***********ELC TRANSFER - END ***************** */

}
