/*
 * Holds the data of an export collection issuance or amendment as a bean of mostly String
 * properties that Jackson reads and writes through its getters and setters. It adds to the
 * properties inherited from GenericModel and fills the accessors that GenericModel or
 * GenericMarkerModel declare. Setters store each value as given, with no trimming, parsing or
 * checks. Every rule is a Bean Validation annotation on a getter, and it runs only when a
 * validator is invoked with the group that annotation names. The ECSubmit group requires the core
 * party, goods, tenor, currency and amount values to be non-blank. The GenericSizePattern group
 * checks the text shape and length of two tenor dates, the currency, the main amount and the
 * entity. Dates and amounts stay text throughout, so every check here is a match on characters,
 * never a parsed date or number.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.ECSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * With JsonInclude NON_EMPTY, Jackson leaves out any property that is null or an empty string when
 * it writes JSON, so setting a field to "" gives the same output as leaving it null. Validated
 * marks the bean for Spring validation. Every getter constraint in this class names an explicit
 * group, so a run with only the default group checks none of them.
 */
@ApiModel(description = "Export Collection issuance and amendment model")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ECModel extends GenericModel implements GenericMarkerModel {
	/**
	 * Fields use snake case, and each getter keeps the same spelling after get. Jackson
	 * lower-cases the leading capital of the getter suffix, so getDrawee_country binds to the JSON
	 * name drawee_country, matching the field.
	 */
	private String drawee_country;

	/**
	 * This is a plain string. Its getter enforces only a dd/mm/yyyy character pattern under
	 * GenericSizePattern, and nothing in this class converts it to a date or compares it with
	 * tenor_base_date.
	 */
	private String tenor_maturity_date;

	/**
	 * The transaction type and sub-type codes are exposed through overriding accessors, so code
	 * that holds the object as its supertype reads and writes these same fields.
	 */
	private String tnx_type_code;

	private String sub_tnx_type_code;

	/**
	 * inp_dttm, bo_inp_dttm, release_dttm, bo_release_dttm and old_inp_dttm are all strings with
	 * no format rule in this class; whatever text the client sends is stored and echoed back.
	 */
	private String inp_dttm;

	private String store_goods_flag;

	private String bo_inp_dttm;

	private String sub_product_code;

	private String amd_no;

	private String narrative_description_goods;

	private String int_maturity_date;

	private String term_code;

	private String inco_term;

	private String tenor_from_after;

	private String tenor_type_details;

	private String protest_non_accpt;

	private String dir_coll_letter_flag;

	private String drawee_address_line_4;

	private String drawee_address_line_2;

	private String drawee_address_line_1;

	private String correspondent_bank_country;

	private String correspondent_bank_contact_name;

	private String correspondent_bank_dom;

	private String correspondent_bank_web_address;

	private String correspondent_bank_reference;

	private String correspondent_bank_phone;

	private String correspondent_bank_abbv_name;

	private String correspondent_bank_name;

	private String correspondent_bank_address_line_1;

	private String correspondent_bank_address_line_2;

	private String correspondent_bank_address_line_4;

	private String correspondent_bank_iso_code;

	private String correspondent_bank_fax;

	private String correspondent_bank_telex;

	private String correspondent_bank_email;

	/**
	 * The nested licence object is reached through accessors that override a supertype contract.
	 * It has no Valid annotation, so constraints declared inside LinkedLicenses are not cascaded
	 * from this bean.
	 */
	private LinkedLicenses linked_licenses;

	private String docs_send_mode;

	/**
	 * JsonProperty pins the JSON name of this field to attachments. The null initializer is the
	 * same as the default for an object field, and NON_EMPTY keeps a null value out of written
	 * JSON.
	 */
	@JsonProperty("attachments")
	private Attachments attachments = null;

	private String paymt_adv_send_mode;

	private String bo_release_user_id;

	private String drawee_name;

	private String principal_act_no;

	private String needs_refer_to;

	/**
	 * The getter of this currency code carries three constraints across both groups: length and
	 * the project Currency rule under GenericSizePattern, and non-blank under ECSubmit.
	 */
	private String ec_cur_code;

	private String insr_req_flag;

	private String prod_stat_code;

	private String product_code;

	private String tenor;

	private String tenor_event;

	private String bol_number;

	private String boe_flag;

	private String drawer_abbv_name;

	/**
	 * The main amount is kept as a decimal string rather than a number, so the digits and scale
	 * stay exactly as the client sent them. The getter limits its form to at most three decimals
	 * and fifteen characters.
	 */
	private String ec_amt;

	private String ec_liab_amt;

	private String narrative_additional_instructions;

	private String protest_non_paymt;

	private String protest_adv_send_mode;

	private String drawer_name;

	private String int_start_date;

	private String bo_release_dttm;

	private String inco_place;

	private String bo_inp_user_id;

	private String tenor_unit;

	private String template_id;

	private String entity;

	private String tenor_desc;

	private String tenor_days_type;

	/**
	 * Documents is not annotated with Valid, so validating this bean does not descend into the
	 * Documents object. A null value is simply omitted from JSON output.
	 */
	private Documents documents;

	private String tnx_amt;

	private String accpt_adv_send_mode;

	private String tenor_type;

	private String fwd_contract_no;

	private String tenor_base_date;

	private String release_dttm;

	private String bo_comment;

	private String bo_tnx_id;

	private String int_rate;

	private String needs_instr_by_code;

	/**
	 * This type comes from the openapi model package. It is the only camel-case property here, so
	 * its JSON name is additionalFields, not a snake-case form.
	 */
	private AdditionalFields additionalFields;

	private String amd_details;

	private String inp_user_id;

	private String tenor_period;

	private String tnx_stat_code;

	private String amd_date;

	private String sub_tnx_stat_code;

	private String presenting_bank_country;

	private String presenting_bank_contact_name;

	private String presenting_bank_dom;

	private String presenting_bank_web_address;

	private String presenting_bank_reference;

	private String presenting_bank_phone;

	private String presenting_bank_abbv_name;

	private String presenting_bank_name;

	private String presenting_bank_address_line_1;

	private String presenting_bank_address_line_2;

	private String presenting_bank_address_line_4;

	private String presenting_bank_iso_code;

	private String presenting_bank_fax;

	private String presenting_bank_telex;

	private String presenting_bank_email;

	private String collecting_bank_country;

	private String collecting_bank_contact_name;

	private String collecting_bank_dom;

	private String collecting_bank_web_address;

	private String collecting_bank_reference;

	private String collecting_bank_phone;

	private String collecting_bank_abbv_name;

	private String collecting_bank_name;

	private String collecting_bank_address_line_1;

	private String collecting_bank_address_line_2;

	private String collecting_bank_address_line_4;

	private String collecting_bank_iso_code;

	private String collecting_bank_fax;

	private String collecting_bank_telex;

	private String collecting_bank_email;

	private String remitting_bank_country;

	private String remitting_bank_contact_name;

	private String remitting_bank_dom;

	private String remitting_bank_web_address;

	private String remitting_bank_reference;

	private String remitting_bank_phone;

	private String remitting_bank_abbv_name;

	private String remitting_bank_name;

	private String remitting_bank_address_line_1;

	private String remitting_bank_address_line_2;

	private String remitting_bank_address_line_4;

	private String remitting_bank_iso_code;

	private String remitting_bank_fax;

	private String remitting_bank_telex;

	private String remitting_bank_email;

	private String tnx_cur_code;

	private String tenor_days;

	private String drawer_dom;

	private String accpt_defd_flag;

	private String drawee_reference;

	private String ship_to;

	private String tenor_start_date;

	private String tnx_val_date;

	private String drawer_address_line_1;

	private String free_format_text;

	private String ec_type_code;

	private String shipping_by;

	private String waive_chrg_flag;

	private String maturity_date;

	private String cust_ref_id;

	private String release_user_id;

	private String drawer_reference;

	private String ec_outstanding_amt;

	private String fee_act_no;

	private String ship_from;

	private String corr_chrg_brn_by_code;

	private String open_chrg_brn_by_code;

	private String drawee_dom;

	private String shipping_mode;

	private String bo_ref_id;

	private String inco_term_year;

	private String drawee_abbv_name;

	private String drawer_country;

	private String drawer_address_line_4;

	private String drawer_address_line_2;
	/**
	 * draft_term and dec_amt are declared last, yet their accessors open the method section; the
	 * placement of accessors in the file has no effect on how Jackson or the validator finds them.
	 */
	private String draft_term;
	
	/**
	 * This is held in a String field like every other value, with accessors that override the
	 * supertype declaration. Nothing in this class clears it or excludes it from serialization
	 * beyond the NON_EMPTY rule.
	 */
	private String reauth_password;

	private String todo_list_id;
	 
	/**
	 * The org_ fields sit beside their current counterparts, for example org_ec_amt beside ec_amt
	 * and org_inco_term beside inco_term. No code in this class copies or compares the pairs, so
	 * any difference between them is set by whoever fills the bean.
	 */
	private String org_term_year;
	 
	private String org_inco_term;
	 
	private String org_ec_liab_amt;
 
	private String old_inp_dttm;
	 
	/**
	 * inc_amt, dec_amt, org_ec_amt and org_ec_liab_amt carry no pattern or size rule, unlike
	 * ec_amt, so a value such as 1,000.50 or -5 is stored without complaint.
	 */
	private String inc_amt;
	 
	private String org_ec_amt;
	 
	/**
	 * Because the accessor is getIs798 and returns a String, not a boolean, Jackson treats it as
	 * an ordinary property named is798. It does not go through the is-prefix boolean naming.
	 */
	private String is798;
	
	private String old_ctl_dttm;
	
	private String remitting_bank_customer_reference;

	private String dec_amt;
	
	private String template_description;

   
	/**
	 * The accessor pairs only read and write their backing field. A value assigned through a
	 * setter is visible unchanged through the getter, and any validation runs later against what
	 * the getter returns.
	 */
	public String getDec_amt() {
		return dec_amt;
	}

	public void setDec_amt(String dec_amt) {
		this.dec_amt = dec_amt;
	}

	public String getDraft_term() {
		return draft_term;
	}

	public void setDraft_term(String draft_term) {
		this.draft_term = draft_term;
	}

	public String getDrawee_country() {
		return drawee_country;
	}

	public void setDrawee_country(String drawee_country) {
		this.drawee_country = drawee_country;
	}

	/**
	 * An empty string or a dd/mm/yyyy date with a year from 1900 to 9999 is accepted. Days 01 to
	 * 28 are valid in any month. Days 29 to 31 are allowed only in months 01, 03, 05, 07, 08, 10
	 * and 12, and days 29 and 30 only in 04, 06, 09 and 11. 29/02 is allowed only when the last
	 * two year digits are a multiple of four. So 30/04/2024 and 29/02/2024 pass, while 31/04/2024
	 * and 29/02/2023 fail. A valid value is exactly 10 characters, so an over-long value fails
	 * both rules and reports INVALID_DATE_FORMAT and INVALID_DATE_LENGTH together.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max=10,message="INVALID_DATE_LENGTH",groups=GenericSizePattern.class)
	public String getTenor_maturity_date() {
		return tenor_maturity_date;
	}

	public void setTenor_maturity_date(String tenor_maturity_date) {
		this.tenor_maturity_date = tenor_maturity_date;
	}

	/**
	 * This overrides an accessor declared in GenericModel or GenericMarkerModel. Its name and
	 * signature are fixed by that declaration, and renaming it would stop it overriding and break
	 * callers that use the supertype.
	 */
	@Override
	public String getTnx_type_code() {
		return tnx_type_code;
	}

	@Override
	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}

	@Override
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}

	@Override
	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	public String getInp_dttm() {
		return inp_dttm;
	}

	public void setInp_dttm(String inp_dttm) {
		this.inp_dttm = inp_dttm;
	}

	public String getStore_goods_flag() {
		return store_goods_flag;
	}

	public void setStore_goods_flag(String store_goods_flag) {
		this.store_goods_flag = store_goods_flag;
	}

	public String getBo_inp_dttm() {
		return bo_inp_dttm;
	}

	public void setBo_inp_dttm(String bo_inp_dttm) {
		this.bo_inp_dttm = bo_inp_dttm;
	}

	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public String getAmd_no() {
		return amd_no;
	}

	public void setAmd_no(String amd_no) {
		this.amd_no = amd_no;
	}

	/**
	 * Under ECSubmit, a null, empty or whitespace-only value fails with MUST_NOT_BE_BLANK. Every
	 * required getter in this class uses that same message code except the amount, which reports
	 * AMOUNT_NOT_NULL.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups =ECSubmit.class)
	public String getNarrative_description_goods() {
		return narrative_description_goods;
	}

	public void setNarrative_description_goods(String narrative_description_goods) {
		this.narrative_description_goods = narrative_description_goods;
	}

	public String getInt_maturity_date() {
		return int_maturity_date;
	}

	public void setInt_maturity_date(String int_maturity_date) {
		this.int_maturity_date = int_maturity_date;
	}

	/**
	 * term_code is required on submit. inco_term, inco_place and inco_term_year beside it have no
	 * constraint, so a submit may carry a term code with no incoterm details.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups= ECSubmit.class)
 	public String getTerm_code() {
		return term_code;
	}

	public void setTerm_code(String term_code) {
		this.term_code = term_code;
	}

	public String getInco_term() {
		return inco_term;
	}

	public void setInco_term(String inco_term) {
		this.inco_term = inco_term;
	}

	public String getTenor_from_after() {
		return tenor_from_after;
	}

	public void setTenor_from_after(String tenor_from_after) {
		this.tenor_from_after = tenor_from_after;
	}

	public String getTenor_type_details() {
		return tenor_type_details;
	}

	public void setTenor_type_details(String tenor_type_details) {
		this.tenor_type_details = tenor_type_details;
	}

	public String getProtest_non_accpt() {
		return protest_non_accpt;
	}

	public void setProtest_non_accpt(String protest_non_accpt) {
		this.protest_non_accpt = protest_non_accpt;
	}

	public String getDir_coll_letter_flag() {
		return dir_coll_letter_flag;
	}

	public void setDir_coll_letter_flag(String dir_coll_letter_flag) {
		this.dir_coll_letter_flag = dir_coll_letter_flag;
	}

	public String getDrawee_address_line_4() {
		return drawee_address_line_4;
	}

	public void setDrawee_address_line_4(String drawee_address_line_4) {
		this.drawee_address_line_4 = drawee_address_line_4;
	}

	public String getDrawee_address_line_2() {
		return drawee_address_line_2;
	}

	public void setDrawee_address_line_2(String drawee_address_line_2) {
		this.drawee_address_line_2 = drawee_address_line_2;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = ECSubmit.class)
	public String getDrawee_address_line_1() {
		return drawee_address_line_1;
	}

	public void setDrawee_address_line_1(String drawee_address_line_1) {
		this.drawee_address_line_1 = drawee_address_line_1;
	}

	/**
	 * The licence accessors override the supertype pair, so assigning through a GenericModel or
	 * GenericMarkerModel reference changes this same field.
	 */
	@Override
	public LinkedLicenses getLinked_licenses() {
		return linked_licenses;
	}

	@Override
	public void setLinked_licenses(LinkedLicenses linked_licenses) {
		this.linked_licenses = linked_licenses;
	}

	public String getDocs_send_mode() {
		return docs_send_mode;
	}

	public void setDocs_send_mode(String docs_send_mode) {
		this.docs_send_mode = docs_send_mode;
	}

	/**
	 * This getter returns the field directly. The JSON name comes from the JsonProperty annotation
	 * on the field, which agrees with the name Jackson would derive from this getter.
	 */
	@Override
	public Attachments getAttachments() {
		return this.attachments;
	}

	@Override
	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}

	public String getPaymt_adv_send_mode() {
		return paymt_adv_send_mode;
	}

	public void setPaymt_adv_send_mode(String paymt_adv_send_mode) {
		this.paymt_adv_send_mode = paymt_adv_send_mode;
	}

	public String getBo_release_user_id() {
		return bo_release_user_id;
	}

	public void setBo_release_user_id(String bo_release_user_id) {
		this.bo_release_user_id = bo_release_user_id;
	}

	/**
	 * The drawee name is required on submit, mirroring drawer_name. The abbreviated names of both
	 * parties are left optional.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = ECSubmit.class)
	public String getDrawee_name() {
		return drawee_name;
	}

	public void setDrawee_name(String drawee_name) {
		this.drawee_name = drawee_name;
	}

	@Override
	public String getPrincipal_act_no() {
		return principal_act_no;
	}

	@Override
	public void setPrincipal_act_no(String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	public String getNeeds_refer_to() {
		return needs_refer_to;
	}

	public void setNeeds_refer_to(String needs_refer_to) {
		this.needs_refer_to = needs_refer_to;
	}

	/**
	 * Size max 3 has no message attribute, so on failure the validator's default message is
	 * reported rather than a project code. Size accepts null, so with GenericSizePattern alone a
	 * null code is caught only if Currency rejects it. Under ECSubmit, NotBlank reports
	 * MUST_NOT_BE_BLANK for null, empty or blank values.
	 */
	@Size(max=3, groups=GenericSizePattern.class)
	@Currency(groups=GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = ECSubmit.class)
	public String getEc_cur_code() {
		return ec_cur_code;
	}

	public void setEc_cur_code(String ec_cur_code) {
		this.ec_cur_code = ec_cur_code;
	}

	public String getInsr_req_flag() {
		return insr_req_flag;
	}

	public void setInsr_req_flag(String insr_req_flag) {
		this.insr_req_flag = insr_req_flag;
	}

	/**
	 * The product and product status codes override supertype accessors and carry no constraint in
	 * this class, so any value set here is kept as is.
	 */
	@Override
	public String getProd_stat_code() {
		return prod_stat_code;
	}

	@Override
	public void setProd_stat_code(String prod_stat_code) {
		this.prod_stat_code = prod_stat_code;
	}

	@Override
	public String getProduct_code() {
		return product_code;
	}

	@Override
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getTenor() {
		return tenor;
	}

	public void setTenor(String tenor) {
		this.tenor = tenor;
	}

	public String getTenor_event() {
		return tenor_event;
	}

	public void setTenor_event(String tenor_event) {
		this.tenor_event = tenor_event;
	}

	/**
	 * The bill of lading number is required on submit but has no length or pattern rule, so any
	 * non-blank text passes.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = ECSubmit.class)
	public String getBol_number() {
		return bol_number;
	}

	public void setBol_number(String bol_number) {
		this.bol_number = bol_number;
	}

	public String getBoe_flag() {
		return boe_flag;
	}

	public void setBoe_flag(String boe_flag) {
		this.boe_flag = boe_flag;
	}

	public String getDrawer_abbv_name() {
		return drawer_abbv_name;
	}

	public void setDrawer_abbv_name(String drawer_abbv_name) {
		this.drawer_abbv_name = drawer_abbv_name;
	}
	
	/**
	 * Under ECSubmit a blank amount fails with AMOUNT_NOT_NULL. Under GenericSizePattern the
	 * pattern must match the whole string: it accepts an empty string, a whole part of 1 to 15
	 * digits with no leading zero and an optional point with 1 to 3 decimals, or 0 followed by a
	 * point and 1 to 3 decimals. For example 0, 01, 0.0000 and -5 fail. Size max 15 counts the
	 * point and the decimals: 123456789012345 passes, but 123456789012345.5 matches the pattern
	 * and then fails with INVALID_AMOUNT_LENGTH.
	 */
	@NotBlank(groups = ECSubmit.class, message="AMOUNT_NOT_NULL")
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	@Size(max=15,message="INVALID_AMOUNT_LENGTH",groups=GenericSizePattern.class)
	public String getEc_amt() {
		return ec_amt;
	}

	public void setEc_amt(String ec_amt) {
		this.ec_amt = ec_amt;
	}

	/**
	 * The liability amount has no rule of its own and is not derived from ec_amt here. The two
	 * values change only through their own setters.
	 */
	public String getEc_liab_amt() {
		return ec_liab_amt;
	}

	public void setEc_liab_amt(String ec_liab_amt) {
		this.ec_liab_amt = ec_liab_amt;
	}

	public String getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public void setNarrative_additional_instructions(String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}

	public String getProtest_non_paymt() {
		return protest_non_paymt;
	}

	public void setProtest_non_paymt(String protest_non_paymt) {
		this.protest_non_paymt = protest_non_paymt;
	}

	public String getProtest_adv_send_mode() {
		return protest_adv_send_mode;
	}

	public void setProtest_adv_send_mode(String protest_adv_send_mode) {
		this.protest_adv_send_mode = protest_adv_send_mode;
	}

	/**
	 * The drawer name is required on submit. Together with drawer_address_line_1 it forms the
	 * drawer details this class insists on.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = ECSubmit.class)
	public String getDrawer_name() {
		return drawer_name;
	}

	public void setDrawer_name(String drawer_name) {
		this.drawer_name = drawer_name;
	}

	public String getInt_start_date() {
		return int_start_date;
	}

	public void setInt_start_date(String int_start_date) {
		this.int_start_date = int_start_date;
	}

	public String getBo_release_dttm() {
		return bo_release_dttm;
	}

	public void setBo_release_dttm(String bo_release_dttm) {
		this.bo_release_dttm = bo_release_dttm;
	}

	public String getInco_place() {
		return inco_place;
	}

	public void setInco_place(String inco_place) {
		this.inco_place = inco_place;
	}

	public String getBo_inp_user_id() {
		return bo_inp_user_id;
	}

	public void setBo_inp_user_id(String bo_inp_user_id) {
		this.bo_inp_user_id = bo_inp_user_id;
	}

	public String getTenor_unit() {
		return tenor_unit;
	}

	public void setTenor_unit(String tenor_unit) {
		this.tenor_unit = tenor_unit;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	/**
	 * The entity is limited to 35 characters under GenericSizePattern and reports
	 * MAX_SIZE_EXCEEDS. Size treats null as valid, so an unset entity passes. The constraint is
	 * declared on this override, alongside any constraint the supertype's own getter may declare.
	 */
	@Override
	@Size(max=35,message = "MAX_SIZE_EXCEEDS" , groups = GenericSizePattern.class)
	public String getEntity() {
		return entity;
	}

	@Override
	public void setEntity(String entity) {
		this.entity = entity;
	}

	

	public String getTenor_desc() {
		return tenor_desc;
	}

	public void setTenor_desc(String tenor_desc) {
		this.tenor_desc = tenor_desc;
	}

	public String getTenor_days_type() {
		return tenor_days_type;
	}

	public void setTenor_days_type(String tenor_days_type) {
		this.tenor_days_type = tenor_days_type;
	}

	public Documents getDocuments() {
		return documents;
	}

	public void setDocuments(Documents documents) {
		this.documents = documents;
	}

	/**
	 * The transaction amount overrides a supertype accessor and, unlike ec_amt, has no format or
	 * length rule here.
	 */
	@Override
	public String getTnx_amt() {
		return tnx_amt;
	}

	@Override
	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}

	public String getAccpt_adv_send_mode() {
		return accpt_adv_send_mode;
	}

	public void setAccpt_adv_send_mode(String accpt_adv_send_mode) {
		this.accpt_adv_send_mode = accpt_adv_send_mode;
	}
	
	/**
	 * tenor_type is the only required tenor property. tenor, tenor_unit, tenor_days, tenor_period
	 * and the other tenor fields may all be absent on submit.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = ECSubmit.class)
	public String getTenor_type() {
		return tenor_type;
	}

	public void setTenor_type(String tenor_type) {
		this.tenor_type = tenor_type;
	}

	/**
	 * The forward contract number is exposed through the supertype contract. No constraint applies
	 * to it in this class.
	 */
	@Override
	public String getFwd_contract_no() {
		return fwd_contract_no;
	}

	@Override
	public void setFwd_contract_no(String fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}

	/**
	 * This uses the same date pattern and 10-character limit as getTenor_maturity_date. The two
	 * regexes are separate literals, so editing one leaves the other unchanged, and the two dates
	 * are never compared with each other.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max=10,message="INVALID_DATE_LENGTH",groups=GenericSizePattern.class)
	public String getTenor_base_date() {
		return tenor_base_date;
	}

	public void setTenor_base_date(String tenor_base_date) {
		this.tenor_base_date = tenor_base_date;
	}

	public String getRelease_dttm() {
		return release_dttm;
	}

	public void setRelease_dttm(String release_dttm) {
		this.release_dttm = release_dttm;
	}

	public String getBo_comment() {
		return bo_comment;
	}

	public void setBo_comment(String bo_comment) {
		this.bo_comment = bo_comment;
	}

	public String getBo_tnx_id() {
		return bo_tnx_id;
	}

	public void setBo_tnx_id(String bo_tnx_id) {
		this.bo_tnx_id = bo_tnx_id;
	}

	public String getInt_rate() {
		return int_rate;
	}

	public void setInt_rate(String int_rate) {
		this.int_rate = int_rate;
	}

	public String getNeeds_instr_by_code() {
		return needs_instr_by_code;
	}

	public void setNeeds_instr_by_code(String needs_instr_by_code) {
		this.needs_instr_by_code = needs_instr_by_code;
	}

	/**
	 * additionalFields is returned as the stored reference, and no constraint or cascade is
	 * declared on it.
	 */
	public AdditionalFields getAdditionalFields() {
		return additionalFields;
	}

	public void setAdditionalFields(AdditionalFields additionalFields) {
		this.additionalFields = additionalFields;
	}

	public String getAmd_details() {
		return amd_details;
	}

	public void setAmd_details(String amd_details) {
		this.amd_details = amd_details;
	}

	public String getInp_user_id() {
		return inp_user_id;
	}

	public void setInp_user_id(String inp_user_id) {
		this.inp_user_id = inp_user_id;
	}

	public String getTenor_period() {
		return tenor_period;
	}

	public void setTenor_period(String tenor_period) {
		this.tenor_period = tenor_period;
	}

	/**
	 * The status code overrides a supertype accessor. Nothing here checks it against
	 * sub_tnx_stat_code or prod_stat_code.
	 */
	@Override
	public String getTnx_stat_code() {
		return tnx_stat_code;
	}

	@Override
	public void setTnx_stat_code(String tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}

	public String getAmd_date() {
		return amd_date;
	}

	public void setAmd_date(String amd_date) {
		this.amd_date = amd_date;
	}

	public String getSub_tnx_stat_code() {
		return sub_tnx_stat_code;
	}

	public void setSub_tnx_stat_code(String sub_tnx_stat_code) {
		this.sub_tnx_stat_code = sub_tnx_stat_code;
	}

	/**
	 * This transaction currency has no Currency or length constraint, unlike ec_cur_code, so the
	 * two codes are validated differently even if they should hold the same kind of value.
	 */
	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getTenor_days() {
		return tenor_days;
	}

	public void setTenor_days(String tenor_days) {
		this.tenor_days = tenor_days;
	}

	public String getDrawer_dom() {
		return drawer_dom;
	}

	public void setDrawer_dom(String drawer_dom) {
		this.drawer_dom = drawer_dom;
	}

	public String getAccpt_defd_flag() {
		return accpt_defd_flag;
	}

	public void setAccpt_defd_flag(String accpt_defd_flag) {
		this.accpt_defd_flag = accpt_defd_flag;
	}

	public String getDrawee_reference() {
		return drawee_reference;
	}

	public void setDrawee_reference(String drawee_reference) {
		this.drawee_reference = drawee_reference;
	}

	public String getShip_to() {
		return ship_to;
	}

	public void setShip_to(String ship_to) {
		this.ship_to = ship_to;
	}

	public String getTenor_start_date() {
		return tenor_start_date;
	}

	public void setTenor_start_date(String tenor_start_date) {
		this.tenor_start_date = tenor_start_date;
	}

	public String getTnx_val_date() {
		return tnx_val_date;
	}

	public void setTnx_val_date(String tnx_val_date) {
		this.tnx_val_date = tnx_val_date;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = ECSubmit.class)
	public String getDrawer_address_line_1() {
		return drawer_address_line_1;
	}

	public void setDrawer_address_line_1(String drawer_address_line_1) {
		this.drawer_address_line_1 = drawer_address_line_1;
	}

	/**
	 * The free-format text accessors override the supertype contract and accept any string,
	 * including an empty one, which NON_EMPTY then leaves out of JSON output.
	 */
	@Override
	public String getFree_format_text() {
		return free_format_text;
	}

	@Override
	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}

	public String getEc_type_code() {
		return ec_type_code;
	}

	public void setEc_type_code(String ec_type_code) {
		this.ec_type_code = ec_type_code;
	}

	public String getShipping_by() {
		return shipping_by;
	}

	public void setShipping_by(String shipping_by) {
		this.shipping_by = shipping_by;
	}

	public String getWaive_chrg_flag() {
		return waive_chrg_flag;
	}

	public void setWaive_chrg_flag(String waive_chrg_flag) {
		this.waive_chrg_flag = waive_chrg_flag;
	}

	/**
	 * maturity_date, int_maturity_date, int_start_date, tenor_start_date, tnx_val_date and
	 * amd_date have no format rule, unlike the two tenor dates, so any text is stored.
	 */
	public String getMaturity_date() {
		return maturity_date;
	}

	public void setMaturity_date(String maturity_date) {
		this.maturity_date = maturity_date;
	}

	public String getCust_ref_id() {
		return cust_ref_id;
	}

	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	public String getRelease_user_id() {
		return release_user_id;
	}

	public void setRelease_user_id(String release_user_id) {
		this.release_user_id = release_user_id;
	}

	public String getDrawer_reference() {
		return drawer_reference;
	}

	public void setDrawer_reference(String drawer_reference) {
		this.drawer_reference = drawer_reference;
	}

	/**
	 * The outstanding amount is an unchecked string. This class does not compute it from ec_amt,
	 * inc_amt or dec_amt.
	 */
	public String getEc_outstanding_amt() {
		return ec_outstanding_amt;
	}

	public void setEc_outstanding_amt(String ec_outstanding_amt) {
		this.ec_outstanding_amt = ec_outstanding_amt;
	}

	/**
	 * The fee account number overrides the supertype accessor, as does principal_act_no above.
	 * Neither has a constraint here.
	 */
	@Override
	public String getFee_act_no() {
		return fee_act_no;
	}

	@Override
	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	public String getShip_from() {
		return ship_from;
	}

	public void setShip_from(String ship_from) {
		this.ship_from = ship_from;
	}

	public String getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	public void setCorr_chrg_brn_by_code(String corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	public String getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}

	public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	public String getDrawee_dom() {
		return drawee_dom;
	}

	public void setDrawee_dom(String drawee_dom) {
		this.drawee_dom = drawee_dom;
	}

	public String getShipping_mode() {
		return shipping_mode;
	}

	public void setShipping_mode(String shipping_mode) {
		this.shipping_mode = shipping_mode;
	}

	public String getBo_ref_id() {
		return bo_ref_id;
	}

	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	public String getInco_term_year() {
		return inco_term_year;
	}

	public void setInco_term_year(String inco_term_year) {
		this.inco_term_year = inco_term_year;
	}

	public String getDrawee_abbv_name() {
		return drawee_abbv_name;
	}

	public void setDrawee_abbv_name(String drawee_abbv_name) {
		this.drawee_abbv_name = drawee_abbv_name;
	}

	public String getDrawer_country() {
		return drawer_country;
	}

	public void setDrawer_country(String drawer_country) {
		this.drawer_country = drawer_country;
	}

	public String getDrawer_address_line_4() {
		return drawer_address_line_4;
	}

	public void setDrawer_address_line_4(String drawer_address_line_4) {
		this.drawer_address_line_4 = drawer_address_line_4;
	}

	public String getDrawer_address_line_2() {
		return drawer_address_line_2;
	}

	public void setDrawer_address_line_2(String drawer_address_line_2) {
		this.drawer_address_line_2 = drawer_address_line_2;
	}

	/**
	 * The correspondent, presenting, collecting and remitting bank blocks each hold the same
	 * fifteen contact and address properties. Across them, only remitting_bank_abbv_name carries a
	 * constraint.
	 */
	public String getCorrespondent_bank_country() {
		return correspondent_bank_country;
	}

	public void setCorrespondent_bank_country(String correspondent_bank_country) {
		this.correspondent_bank_country = correspondent_bank_country;
	}

	public String getCorrespondent_bank_contact_name() {
		return correspondent_bank_contact_name;
	}

	public void setCorrespondent_bank_contact_name(String correspondent_bank_contact_name) {
		this.correspondent_bank_contact_name = correspondent_bank_contact_name;
	}

	public String getCorrespondent_bank_dom() {
		return correspondent_bank_dom;
	}

	public void setCorrespondent_bank_dom(String correspondent_bank_dom) {
		this.correspondent_bank_dom = correspondent_bank_dom;
	}

	public String getCorrespondent_bank_web_address() {
		return correspondent_bank_web_address;
	}

	public void setCorrespondent_bank_web_address(String correspondent_bank_web_address) {
		this.correspondent_bank_web_address = correspondent_bank_web_address;
	}

	public String getCorrespondent_bank_reference() {
		return correspondent_bank_reference;
	}

	public void setCorrespondent_bank_reference(String correspondent_bank_reference) {
		this.correspondent_bank_reference = correspondent_bank_reference;
	}

	public String getCorrespondent_bank_phone() {
		return correspondent_bank_phone;
	}

	public void setCorrespondent_bank_phone(String correspondent_bank_phone) {
		this.correspondent_bank_phone = correspondent_bank_phone;
	}

	public String getCorrespondent_bank_abbv_name() {
		return correspondent_bank_abbv_name;
	}

	public void setCorrespondent_bank_abbv_name(String correspondent_bank_abbv_name) {
		this.correspondent_bank_abbv_name = correspondent_bank_abbv_name;
	}

	public String getCorrespondent_bank_name() {
		return correspondent_bank_name;
	}

	public void setCorrespondent_bank_name(String correspondent_bank_name) {
		this.correspondent_bank_name = correspondent_bank_name;
	}

	public String getCorrespondent_bank_address_line_1() {
		return correspondent_bank_address_line_1;
	}

	public void setCorrespondent_bank_address_line_1(String correspondent_bank_address_line_1) {
		this.correspondent_bank_address_line_1 = correspondent_bank_address_line_1;
	}

	public String getCorrespondent_bank_address_line_2() {
		return correspondent_bank_address_line_2;
	}

	public void setCorrespondent_bank_address_line_2(String correspondent_bank_address_line_2) {
		this.correspondent_bank_address_line_2 = correspondent_bank_address_line_2;
	}

	public String getCorrespondent_bank_address_line_4() {
		return correspondent_bank_address_line_4;
	}

	public void setCorrespondent_bank_address_line_4(String correspondent_bank_address_line_4) {
		this.correspondent_bank_address_line_4 = correspondent_bank_address_line_4;
	}

	public String getCorrespondent_bank_iso_code() {
		return correspondent_bank_iso_code;
	}

	public void setCorrespondent_bank_iso_code(String correspondent_bank_iso_code) {
		this.correspondent_bank_iso_code = correspondent_bank_iso_code;
	}

	public String getCorrespondent_bank_fax() {
		return correspondent_bank_fax;
	}

	public void setCorrespondent_bank_fax(String correspondent_bank_fax) {
		this.correspondent_bank_fax = correspondent_bank_fax;
	}

	public String getCorrespondent_bank_telex() {
		return correspondent_bank_telex;
	}

	public void setCorrespondent_bank_telex(String correspondent_bank_telex) {
		this.correspondent_bank_telex = correspondent_bank_telex;
	}

	public String getCorrespondent_bank_email() {
		return correspondent_bank_email;
	}

	public void setCorrespondent_bank_email(String correspondent_bank_email) {
		this.correspondent_bank_email = correspondent_bank_email;
	}

	/**
	 * The presenting bank properties are all optional, unchecked strings. Any of them left null or
	 * empty is dropped from JSON output.
	 */
	public String getPresenting_bank_country() {
		return presenting_bank_country;
	}

	public void setPresenting_bank_country(String presenting_bank_country) {
		this.presenting_bank_country = presenting_bank_country;
	}

	public String getPresenting_bank_contact_name() {
		return presenting_bank_contact_name;
	}

	public void setPresenting_bank_contact_name(String presenting_bank_contact_name) {
		this.presenting_bank_contact_name = presenting_bank_contact_name;
	}

	public String getPresenting_bank_dom() {
		return presenting_bank_dom;
	}

	public void setPresenting_bank_dom(String presenting_bank_dom) {
		this.presenting_bank_dom = presenting_bank_dom;
	}

	public String getPresenting_bank_web_address() {
		return presenting_bank_web_address;
	}

	public void setPresenting_bank_web_address(String presenting_bank_web_address) {
		this.presenting_bank_web_address = presenting_bank_web_address;
	}

	public String getPresenting_bank_reference() {
		return presenting_bank_reference;
	}

	public void setPresenting_bank_reference(String presenting_bank_reference) {
		this.presenting_bank_reference = presenting_bank_reference;
	}

	public String getPresenting_bank_phone() {
		return presenting_bank_phone;
	}

	public void setPresenting_bank_phone(String presenting_bank_phone) {
		this.presenting_bank_phone = presenting_bank_phone;
	}

	public String getPresenting_bank_abbv_name() {
		return presenting_bank_abbv_name;
	}

	public void setPresenting_bank_abbv_name(String presenting_bank_abbv_name) {
		this.presenting_bank_abbv_name = presenting_bank_abbv_name;
	}

	public String getPresenting_bank_name() {
		return presenting_bank_name;
	}

	public void setPresenting_bank_name(String presenting_bank_name) {
		this.presenting_bank_name = presenting_bank_name;
	}

	public String getPresenting_bank_address_line_1() {
		return presenting_bank_address_line_1;
	}

	public void setPresenting_bank_address_line_1(String presenting_bank_address_line_1) {
		this.presenting_bank_address_line_1 = presenting_bank_address_line_1;
	}

	public String getPresenting_bank_address_line_2() {
		return presenting_bank_address_line_2;
	}

	public void setPresenting_bank_address_line_2(String presenting_bank_address_line_2) {
		this.presenting_bank_address_line_2 = presenting_bank_address_line_2;
	}

	public String getPresenting_bank_address_line_4() {
		return presenting_bank_address_line_4;
	}

	public void setPresenting_bank_address_line_4(String presenting_bank_address_line_4) {
		this.presenting_bank_address_line_4 = presenting_bank_address_line_4;
	}

	public String getPresenting_bank_iso_code() {
		return presenting_bank_iso_code;
	}

	public void setPresenting_bank_iso_code(String presenting_bank_iso_code) {
		this.presenting_bank_iso_code = presenting_bank_iso_code;
	}

	public String getPresenting_bank_fax() {
		return presenting_bank_fax;
	}

	public void setPresenting_bank_fax(String presenting_bank_fax) {
		this.presenting_bank_fax = presenting_bank_fax;
	}

	public String getPresenting_bank_telex() {
		return presenting_bank_telex;
	}

	public void setPresenting_bank_telex(String presenting_bank_telex) {
		this.presenting_bank_telex = presenting_bank_telex;
	}

	public String getPresenting_bank_email() {
		return presenting_bank_email;
	}

	public void setPresenting_bank_email(String presenting_bank_email) {
		this.presenting_bank_email = presenting_bank_email;
	}

	/**
	 * The collecting bank properties follow the same layout as the other bank blocks and carry no
	 * validation in this class.
	 */
	public String getCollecting_bank_country() {
		return collecting_bank_country;
	}

	public void setCollecting_bank_country(String collecting_bank_country) {
		this.collecting_bank_country = collecting_bank_country;
	}

	public String getCollecting_bank_contact_name() {
		return collecting_bank_contact_name;
	}

	public void setCollecting_bank_contact_name(String collecting_bank_contact_name) {
		this.collecting_bank_contact_name = collecting_bank_contact_name;
	}

	public String getCollecting_bank_dom() {
		return collecting_bank_dom;
	}

	public void setCollecting_bank_dom(String collecting_bank_dom) {
		this.collecting_bank_dom = collecting_bank_dom;
	}

	public String getCollecting_bank_web_address() {
		return collecting_bank_web_address;
	}

	public void setCollecting_bank_web_address(String collecting_bank_web_address) {
		this.collecting_bank_web_address = collecting_bank_web_address;
	}

	public String getCollecting_bank_reference() {
		return collecting_bank_reference;
	}

	public void setCollecting_bank_reference(String collecting_bank_reference) {
		this.collecting_bank_reference = collecting_bank_reference;
	}

	public String getCollecting_bank_phone() {
		return collecting_bank_phone;
	}

	public void setCollecting_bank_phone(String collecting_bank_phone) {
		this.collecting_bank_phone = collecting_bank_phone;
	}

	public String getCollecting_bank_abbv_name() {
		return collecting_bank_abbv_name;
	}

	public void setCollecting_bank_abbv_name(String collecting_bank_abbv_name) {
		this.collecting_bank_abbv_name = collecting_bank_abbv_name;
	}

	public String getCollecting_bank_name() {
		return collecting_bank_name;
	}

	public void setCollecting_bank_name(String collecting_bank_name) {
		this.collecting_bank_name = collecting_bank_name;
	}

	public String getCollecting_bank_address_line_1() {
		return collecting_bank_address_line_1;
	}

	public void setCollecting_bank_address_line_1(String collecting_bank_address_line_1) {
		this.collecting_bank_address_line_1 = collecting_bank_address_line_1;
	}

	public String getCollecting_bank_address_line_2() {
		return collecting_bank_address_line_2;
	}

	public void setCollecting_bank_address_line_2(String collecting_bank_address_line_2) {
		this.collecting_bank_address_line_2 = collecting_bank_address_line_2;
	}

	public String getCollecting_bank_address_line_4() {
		return collecting_bank_address_line_4;
	}

	public void setCollecting_bank_address_line_4(String collecting_bank_address_line_4) {
		this.collecting_bank_address_line_4 = collecting_bank_address_line_4;
	}

	public String getCollecting_bank_iso_code() {
		return collecting_bank_iso_code;
	}

	public void setCollecting_bank_iso_code(String collecting_bank_iso_code) {
		this.collecting_bank_iso_code = collecting_bank_iso_code;
	}

	public String getCollecting_bank_fax() {
		return collecting_bank_fax;
	}

	public void setCollecting_bank_fax(String collecting_bank_fax) {
		this.collecting_bank_fax = collecting_bank_fax;
	}

	public String getCollecting_bank_telex() {
		return collecting_bank_telex;
	}

	public void setCollecting_bank_telex(String collecting_bank_telex) {
		this.collecting_bank_telex = collecting_bank_telex;
	}

	public String getCollecting_bank_email() {
		return collecting_bank_email;
	}

	public void setCollecting_bank_email(String collecting_bank_email) {
		this.collecting_bank_email = collecting_bank_email;
	}

	/**
	 * Remitting bank properties start here. Of these, only the abbreviated name is required, plus
	 * the separate remitting_bank_customer_reference further down.
	 */
	public String getRemitting_bank_country() {
		return remitting_bank_country;
	}

	public void setRemitting_bank_country(String remitting_bank_country) {
		this.remitting_bank_country = remitting_bank_country;
	}

	public String getRemitting_bank_contact_name() {
		return remitting_bank_contact_name;
	}

	public void setRemitting_bank_contact_name(String remitting_bank_contact_name) {
		this.remitting_bank_contact_name = remitting_bank_contact_name;
	}

	public String getRemitting_bank_dom() {
		return remitting_bank_dom;
	}

	public void setRemitting_bank_dom(String remitting_bank_dom) {
		this.remitting_bank_dom = remitting_bank_dom;
	}

	public String getRemitting_bank_web_address() {
		return remitting_bank_web_address;
	}

	public void setRemitting_bank_web_address(String remitting_bank_web_address) {
		this.remitting_bank_web_address = remitting_bank_web_address;
	}

	public String getRemitting_bank_reference() {
		return remitting_bank_reference;
	}

	public void setRemitting_bank_reference(String remitting_bank_reference) {
		this.remitting_bank_reference = remitting_bank_reference;
	}

	public String getRemitting_bank_phone() {
		return remitting_bank_phone;
	}

	public void setRemitting_bank_phone(String remitting_bank_phone) {
		this.remitting_bank_phone = remitting_bank_phone;
	}

	/**
	 * Under ECSubmit only the abbreviated name of the remitting bank must be non-blank. Its full
	 * name, address and contact details stay optional.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = ECSubmit.class)
	public String getRemitting_bank_abbv_name() {
		return remitting_bank_abbv_name;
	}

	public void setRemitting_bank_abbv_name(String remitting_bank_abbv_name) {
		this.remitting_bank_abbv_name = remitting_bank_abbv_name;
	}

	public String getRemitting_bank_name() {
		return remitting_bank_name;
	}

	public void setRemitting_bank_name(String remitting_bank_name) {
		this.remitting_bank_name = remitting_bank_name;
	}

	public String getRemitting_bank_address_line_1() {
		return remitting_bank_address_line_1;
	}

	public void setRemitting_bank_address_line_1(String remitting_bank_address_line_1) {
		this.remitting_bank_address_line_1 = remitting_bank_address_line_1;
	}

	public String getRemitting_bank_address_line_2() {
		return remitting_bank_address_line_2;
	}

	public void setRemitting_bank_address_line_2(String remitting_bank_address_line_2) {
		this.remitting_bank_address_line_2 = remitting_bank_address_line_2;
	}

	public String getRemitting_bank_address_line_4() {
		return remitting_bank_address_line_4;
	}

	public void setRemitting_bank_address_line_4(String remitting_bank_address_line_4) {
		this.remitting_bank_address_line_4 = remitting_bank_address_line_4;
	}

	public String getRemitting_bank_iso_code() {
		return remitting_bank_iso_code;
	}

	public void setRemitting_bank_iso_code(String remitting_bank_iso_code) {
		this.remitting_bank_iso_code = remitting_bank_iso_code;
	}

	public String getRemitting_bank_fax() {
		return remitting_bank_fax;
	}

	public void setRemitting_bank_fax(String remitting_bank_fax) {
		this.remitting_bank_fax = remitting_bank_fax;
	}

	public String getRemitting_bank_telex() {
		return remitting_bank_telex;
	}

	public void setRemitting_bank_telex(String remitting_bank_telex) {
		this.remitting_bank_telex = remitting_bank_telex;
	}

	public String getRemitting_bank_email() {
		return remitting_bank_email;
	}

	public void setRemitting_bank_email(String remitting_bank_email) {
		this.remitting_bank_email = remitting_bank_email;
	}

	/**
	 * The re-authentication value overrides a supertype accessor pair. The setter stores it
	 * unchanged, and the class-level NON_EMPTY rule applies to it as to every other property.
	 */
	@Override
	public String getReauth_password() {
		return reauth_password;
	}

	@Override
	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
		
	}

	@Override
	public String getTodo_list_id() {
		return this.todo_list_id;
	}

	@Override
	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id=todo_list_id;
		
	}

	/**
	 * org_term_year overrides a supertype accessor. It is a separate field from inco_term_year,
	 * and no code here keeps the two in step.
	 */
	@Override
	public String getOrg_term_year() {
		return this.org_term_year;
	}

	@Override
	public void setOrg_term_year(String org_term_year) {
		this.org_term_year=org_term_year;
		
	}
	/**
	 * org_inco_term overrides a supertype accessor. It is stored separately from inco_term, and
	 * assigning one never changes the other.
	 */
	@Override
	public String getOrg_inco_term() {
		return this.org_inco_term;
	}

	@Override
	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term=org_inco_term;
		
	}

	/**
	 * Like org_ec_amt, this original-value amount is a plain unchecked string with no supertype
	 * contract behind it.
	 */
	public String getOrg_ec_liab_amt() {
		return org_ec_liab_amt;
	}

	public void setOrg_ec_liab_amt(String org_ec_liab_amt) {
		this.org_ec_liab_amt = org_ec_liab_amt;
	}

	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}

	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}

	public String getInc_amt() {
		return inc_amt;
	}

	public void setInc_amt(String inc_amt) {
		this.inc_amt = inc_amt;
	}

	public String getOrg_ec_amt() {
		return org_ec_amt;
	}

	public void setOrg_ec_amt(String org_ec_amt) {
		this.org_ec_amt = org_ec_amt;
	}

	/**
	 * A plain String accessor despite the is-style name. Any text, not only a true or false flag,
	 * is stored and serialized as is798.
	 */
	@Override
	public String getIs798() {
		return this.is798;
	}

	@Override
	public void setIs798(String is798) {
		this.is798 = is798;
		
	}
	
	/**
	 * old_ctl_dttm is a timestamp string with no format rule. This class only stores it for
	 * callers that read it back.
	 */
	public String getOld_ctl_dttm() {
		return old_ctl_dttm;
	}

	public void setOld_ctl_dttm(String old_ctl_dttm) {
		this.old_ctl_dttm = old_ctl_dttm;
	}

	/**
	 * The remitting bank customer reference is required on submit, with the same MUST_NOT_BE_BLANK
	 * code as the other required fields.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups= ECSubmit.class)
	public String getRemitting_bank_customer_reference() {
		return remitting_bank_customer_reference;
	}

	public void setRemitting_bank_customer_reference(String remitting_bank_customer_reference) {
		this.remitting_bank_customer_reference = remitting_bank_customer_reference;
	}

	/**
	 * The template description is optional text beside template_id. Nothing here ties the two
	 * together or checks that the description matches the id.
	 */
	public String getTemplate_description() {
		return template_description;
	}

	public void setTemplate_description(String template_description) {
		this.template_description = template_description;
	}

	}
