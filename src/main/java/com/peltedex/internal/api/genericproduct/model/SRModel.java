package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.SRAssignSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SRTransferSubmit;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * Request and response body for this product. Every field is a String, including amounts, dates,
 * percentages and flags, so nothing here parses numbers or dates; the formats are held only by the
 * annotations on the getters. Jackson builds each JSON key from the getter name, so
 * getLc_govern_text maps to lc_govern_text, and the same name appears in validation paths.
 * Renaming a getter therefore renames the field on the wire. The size and pattern rules all belong
 * to the GenericSizePattern group, so a validation run that names only the default group checks
 * none of them.
 */
@ApiModel(description = "Received Standby Letter of Credit Issuance")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SRModel extends GenericModel implements GenericMarkerModel
{


	/**
	 * Every field starts as null, so a property that was never set is left out of the serialized
	 * JSON by the NON_NULL setting. An empty string is still written, and it passes every pattern
	 * rule here except the one on lc_type.
	 */
	private String lc_govern_text = null;

	private String beneficiary_reference = null;

	private String tran_ship_detl = null;

	private String advise_renewal_flag = null;

	private String charge_details_chrg_code_0 = null;

	private String renew_flag = null;

	private String charge_details_status_0 = null;

	private String cfm_flag = null;

	private String ship_discharge = null;

	private String narrative_description_goods = null;

	private String narrative_transfer_conditions = null;

	private String cfm_inst_code = null;

	private String charge_details_chrg_details_0 = null;

	private String applicant_contact_number = null;

	private String is_bank = null;

	private String delivery_to = null;

	private String rolling_renewal_flag = null;

	private String rolling_renewal_nb = null;

	private String inco_term = null;

	private String renew_amt_code = null;

	private String narrative_special_beneficiary = null;

	private String requested_confirmation_party_address_line_1 = null;

	private String requested_confirmation_party_address_line_4 = null;

	private String rolling_day_in_month = null;

	private String charge_details_inception_date_0 = null;

	private String requested_confirmation_party_address_line_2 = null;

	private String applicant_address_line_1 = null;

	private String requested_confirmation_party_reference = null;

	private String applicant_address_line_2 = null;

	private String drawee_details_bank_iso_code = null;

	private String narrative_payment_instructions = null;

	private String part_ship_detl = null;

	private String narrative_period_presentation_nosend = null;

	private String narrative_special_recvbank = null;

	private String irv_flag = null;

	private String narrative_charges = null;

	private String lc_exp_date_type_code = null;

	private String lc_govern_country = null;

	private String requested_confirmation_party_name = null;

	private String renewal_calendar_date = null;

	private String applicant_address_line_4 = null;

	private String rolling_cancellation_days = null;

	private String renew_amount_code = null;

	private String ship_loading = null;

	private String narrative_additional_instructions = null;

	private String renew_on_code = null;

	private String beneficiary_dom = null;

	private String narrative_additional_amount = null;

	private String advise_renewal_days_nb = null;

	private String applicant_name = null;

	private String req_conf_party_flag = null;

	private String inco_place = null;

	private String neg_tol_pct = null;

	private String drawee_details_bank_name = null;

	private String last_ship_date = null;

	private String ntrf_flag = null;

	private String lc_type = null;

	private String rolling_renew_on_code = null;

	private String applicant_dom = null;

	private String bo_comment = null;

	private String stnd_by_lc_flag = null;

	private String final_expiry_date = null;

	private String credit_available_with_bank_dom = null;

	private String renew_for_period = null;

	private String applicant_email = null;

	private String drawee_details_bank_dom = null;

	private String cr_avl_by_code = null;

	private String narrative_documents_required = null;

	private String credit_available_with_bank_address_line_4 = null;

	private String beneficiary_address_line_2 = null;

	private String credit_available_with_bank_address_line_2 = null;

	private String beneficiary_address_line_4 = null;

	private String lc_ref_id = null;

	private String beneficiary_address_line_1 = null;

	private String narrative_sender_to_receiver = null;

	private String credit_available_with_bank_address_line_1 = null;

	private String charge_details_bearer_role_code_0 = null;

	private String delv_org = null;

	private String charge_details_created_in_session_0 = null;

	private String issuing_bank_reference = null;

	private String credit_available_with_bank_iso_code = null;

	private String issuing_bank_dom = null;

	private String renew_for_nb = null;

	private String ship_to = null;

	private String delv_org_text = null;

	private String narrative_period_presentation = null;

	private String credit_available_with_bank_reference = null;

	private String pstv_tol_pct = null;

	private String charge_details_cur_code_0 = null;

	private String issuing_bank_address_line_1 = null;

	private String draft_term = null;

	private String exp_event = null;

	private String lc_available_amt = null;

	private String beneficiary_abbv_name = null;

	private String charge_details_amt_0 = null;

	private String issuing_bank_address_line_4 = null;

	private String issuing_bank_address_line_2 = null;

	private String requested_confirmation_party_dom = null;

	private String requested_confirmation_party_iso_code = null;

	private String drawee_details_bank_address_line_4 = null;

	private String drawee_details_bank_address_line_1 = null;

	private String drawee_details_bank_address_line_2 = null;

	private String appl_date = null;

	private String ship_from = null;

	private String lc_liab_amt = null;

	private String projected_expiry_date = null;

	private String issuing_bank_iso_code = null;

	private String corr_chrg_brn_by_code = null;

	private String open_chrg_brn_by_code = null;

	private String rolling_renew_for_nb = null;

	private String narrative_delivery_to = null;

	private String issuing_bank_name = null;

	private String credit_available_with_bank_name = null;

	private String narrative_shipment_period = null;

	private String period_presentation_days = null;

	private String bo_ref_id = null;

	private String expiry_place = null;

	private String inco_term_year = null;

	private String charge_details_additional_comment_0 = null;

	private String applicant_reference = null;

	private String charge_details_chrg_id_0 = null;

	private String charge_details_settlement_date_0 = null;

	private String drawee_details_bank_reference = null;

	private String advising_bank_abbv_name = null;

	private String advising_bank_name = null;

	private String lc_cur_code = null;

	private String lc_amt = null;

	private String principal_act_no = null;

	private String fee_act_no = null;

	private String adv_send_mode = null;

	private String assignee_exp_date = null;

	private String org_exp_date = null;

	private String org_last_ship_date = null;

	private String ref_id = null;

	private String exp_date = null;

	private String sec_beneficiary_abbv_name = null;

	private String sec_beneficiary_country = null;

	private String notify_amendment_flag = null;

	private String substitute_invoice_flag = null;

	private String advise_mode_code = null;

	private String advise_thru_bank_iso_code = null;

	private String advise_thru_bank_name = null;

	private String advise_thru_bank_address_line_1 = null;

	private String advise_thru_bank_address_line_2 = null;

	private String advise_thru_bank_dom = null;

	private String advise_thru_bank_reference = null;

	private String org_lc_amt = null;

	private String utilized_amt = null;

	private String utilized_amt_cur_code = null;

	private String full_trf_flag = null;

	private String tnx_amt = null;

	private String applicable_rules = null;

	private String applicable_rules_text = null;

	private String delivery_channel = null;

	private String todo_list_id = null;

	private String assignee_name = null;

	private String assignee_address_line_1 = null;

	private String assignee_address_line_2 = null;

	private String assignee_dom = null;

	private String assignee_address_line_4 = null;

	/**
	  * This field is used to free text details about LC governing terms
	 **/


	public String getLc_govern_text()
	{
		return lc_govern_text;
	}

	public void setLc_govern_text(String lc_govern_text)
	{
		this.lc_govern_text = lc_govern_text;
	}

	/**
	  * This field is used to provide the beneficiary reference details
	 **/


	public String getBeneficiary_reference()
	{
		return beneficiary_reference;
	}

	public void setBeneficiary_reference(String beneficiary_reference)
	{
		this.beneficiary_reference = beneficiary_reference;
	}

	/**
	  * This field is used to indicate the ship details
	 **/


	public String getTran_ship_detl()
	{
		return tran_ship_detl;
	}

	public void setTran_ship_detl(String tran_ship_detl)
	{
		this.tran_ship_detl = tran_ship_detl;
	}

	/**
	  * This field is used to indicate whether the issuing bank advises the Beneficiary of the renewal or non-renewal
	 **/

	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getAdvise_renewal_flag()
	{
		return advise_renewal_flag;
	}

	/**
	 * Setting stores the value unchecked. The rule on the getter must match the whole value, so
	 * only "Y", "N" or the empty string pass; "y" fails with INVALID_BOOLEAN, and "YES" fails both
	 * the pattern and the one-character length rule, which reports INVALID_BOOLEAN_LENGTH. A null
	 * value passes both rules.
	 */
	public void setAdvise_renewal_flag(String advise_renewal_flag)
	{
		this.advise_renewal_flag = advise_renewal_flag;
	}

	/**
	  * This field is used to define the inititation charges
	 **/


	public String getCharge_details_chrg_code_0()
	{
		return charge_details_chrg_code_0;
	}

	public void setCharge_details_chrg_code_0(String charge_details_chrg_code_0)
	{
		this.charge_details_chrg_code_0 = charge_details_chrg_code_0;
	}

	/**
	  * This field is used to indicate whether the Standby Letter of credit is auto renewable or not.
	 **/

	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getRenew_flag()
	{
		return renew_flag;
	}

	/**
	 * Same Y, N or empty rule as advise_renewal_flag, checked only under GenericSizePattern.
	 */
	public void setRenew_flag(String renew_flag)
	{
		this.renew_flag = renew_flag;
	}

	/**
	  * This field is displays whether the status of the charge has been paid or not
	 **/


	public String getCharge_details_status_0()
	{
		return charge_details_status_0;
	}

	public void setCharge_details_status_0(String charge_details_status_0)
	{
		this.charge_details_status_0 = charge_details_status_0;
	}

	/**
	  * This field is used to indicate the confirmation details of the Letter of credit
	 **/

	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getCfm_flag()
	{
		return cfm_flag;
	}

	/**
	 * Same Y, N or empty rule as advise_renewal_flag.
	 */
	public void setCfm_flag(String cfm_flag)
	{
		this.cfm_flag = cfm_flag;
	}

	public String getShip_discharge()
	{
		return ship_discharge;
	}

	public void setShip_discharge(String ship_discharge)
	{
		this.ship_discharge = ship_discharge;
	}

	/**
	  * This field is used to provide the description of Goods
	 **/


	public String getNarrative_description_goods()
	{
		return narrative_description_goods;
	}

	public void setNarrative_description_goods(String narrative_description_goods)
	{
		this.narrative_description_goods = narrative_description_goods;
	}

	/**
	  * This field is used to provide the details of Transfer Conditions
	 **/


	public String getNarrative_transfer_conditions()
	{
		return narrative_transfer_conditions;
	}

	public void setNarrative_transfer_conditions(String narrative_transfer_conditions)
	{
		this.narrative_transfer_conditions = narrative_transfer_conditions;
	}

	/**
	  * This field is used to specify the party that add their undertakings to those of the issuing bank by way of confirmation.
	 **/


	public String getCfm_inst_code()
	{
		return cfm_inst_code;
	}

	public void setCfm_inst_code(String cfm_inst_code)
	{
		this.cfm_inst_code = cfm_inst_code;
	}

	/**
	  * This field displays the charge added details
	 **/


	public String getCharge_details_chrg_details_0()
	{
		return charge_details_chrg_details_0;
	}

	public void setCharge_details_chrg_details_0(String charge_details_chrg_details_0)
	{
		this.charge_details_chrg_details_0 = charge_details_chrg_details_0;
	}

	/**
	  * This field is used to provide the contact number of the Applicant
	 **/


	public String getApplicant_contact_number()
	{
		return applicant_contact_number;
	}

	public void setApplicant_contact_number(String applicant_contact_number)
	{
		this.applicant_contact_number = applicant_contact_number;
	}

	/**
	  * This field is used if the applicant is a bank
	 **/

	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getIs_bank()
	{
		return is_bank;
	}

	/**
	 * Same Y, N or empty rule as advise_renewal_flag. "true" or "1" fail with INVALID_BOOLEAN.
	 */
	public void setIs_bank(String is_bank)
	{
		this.is_bank = is_bank;
	}

	/**
	  * This field is used to provide details at delivery
	 **/


	public String getDelivery_to()
	{
		return delivery_to;
	}

	public void setDelivery_to(String delivery_to)
	{
		this.delivery_to = delivery_to;
	}

	/**
	  * This field is used to indicate whether the issuing bank advises the Beneficiary of roll renewal
	 **/

	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getRolling_renewal_flag()
	{
		return rolling_renewal_flag;
	}

	/**
	 * Same Y, N or empty rule as advise_renewal_flag.
	 */
	public void setRolling_renewal_flag(String rolling_renewal_flag)
	{
		this.rolling_renewal_flag = rolling_renewal_flag;
	}

	public String getRolling_renewal_nb()
	{
		return rolling_renewal_nb;
	}

	public void setRolling_renewal_nb(String rolling_renewal_nb)
	{
		this.rolling_renewal_nb = rolling_renewal_nb;
	}

	/**
	  * This field is used to indicate the Incoterms (International Commercial terms) details
	 **/

	@Pattern(regexp = "^[\\w]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 3, message = "INVALID_LENGTH_3", groups = GenericSizePattern.class)


	public String getInco_term()
	{
		return inco_term;
	}

	/**
	 * The getter allows ASCII letters, digits and underscore, with at most three characters, and
	 * the empty string passes. "FOB" passes, "FO B" fails with INVALID_CHARS, and "FOBX" fails
	 * with INVALID_LENGTH_3.
	 */
	public void setInco_term(String inco_term)
	{
		this.inco_term = inco_term;
	}

	public String getRenew_amt_code()
	{
		return renew_amt_code;
	}

	public void setRenew_amt_code(String renew_amt_code)
	{
		this.renew_amt_code = renew_amt_code;
	}

	/**
	  * This field is used to provide the details for the special Beneficiary
	 **/


	public String getNarrative_special_beneficiary()
	{
		return narrative_special_beneficiary;
	}

	public void setNarrative_special_beneficiary(String narrative_special_beneficiary)
	{
		this.narrative_special_beneficiary = narrative_special_beneficiary;
	}

	/**
	  * This field is used to provide details of the requested confirmation party address-line 1
	 **/


	public String getRequested_confirmation_party_address_line_1()
	{
		return requested_confirmation_party_address_line_1;
	}

	public void setRequested_confirmation_party_address_line_1(String requested_confirmation_party_address_line_1)
	{
		this.requested_confirmation_party_address_line_1 = requested_confirmation_party_address_line_1;
	}

	public String getRequested_confirmation_party_address_line_4()
	{
		return requested_confirmation_party_address_line_4;
	}

	public void setRequested_confirmation_party_address_line_4(String requested_confirmation_party_address_line_4)
	{
		this.requested_confirmation_party_address_line_4 = requested_confirmation_party_address_line_4;
	}

	/**
	  * This field is used to indicate the payment day of the month on which the rollover occurs.
	 **/


	public String getRolling_day_in_month()
	{
		return rolling_day_in_month;
	}

	public void setRolling_day_in_month(String rolling_day_in_month)
	{
		this.rolling_day_in_month = rolling_day_in_month;
	}

	/**
	  * This field displays the charge date
	 **/

	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)


	public String getCharge_details_inception_date_0()
	{
		return charge_details_inception_date_0;
	}

	/**
	 * Setting stores the text unchecked. The date rule on the getter accepts the empty string or a
	 * date written dd/mm/yyyy with slashes, a two-digit day and month, and a four-digit year from
	 * 1900 to 9999. Days 01 to 28 are allowed in every month. Days 29 to 31 are allowed for months
	 * 01, 03, 05, 07, 08, 10 and 12, and days 29 and 30 for 04, 06, 09 and 11. 29/02 passes only
	 * when the last two digits of the year are a multiple of four, so a year ending in 24 passes
	 * and one ending in 23 fails with INVALID_DATE_FORMAT. A single-digit day such as 5/11/…, the
	 * yyyy-mm-dd form, and day 31 in month 04 also fail. Every accepted date is exactly ten
	 * characters, so INVALID_DATE_LENGTH fires only for longer input. A null value passes both
	 * rules.
	 */
	public void setCharge_details_inception_date_0(String charge_details_inception_date_0)
	{
		this.charge_details_inception_date_0 = charge_details_inception_date_0;
	}

	public String getRequested_confirmation_party_address_line_2()
	{
		return requested_confirmation_party_address_line_2;
	}

	public void setRequested_confirmation_party_address_line_2(String requested_confirmation_party_address_line_2)
	{
		this.requested_confirmation_party_address_line_2 = requested_confirmation_party_address_line_2;
	}

	/**
	  * This field is used to provide the applicant address
	 **/


	public String getApplicant_address_line_1()
	{
		return applicant_address_line_1;
	}

	public void setApplicant_address_line_1(String applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public String getRequested_confirmation_party_reference()
	{
		return requested_confirmation_party_reference;
	}

	public void setRequested_confirmation_party_reference(String requested_confirmation_party_reference)
	{
		this.requested_confirmation_party_reference = requested_confirmation_party_reference;
	}

	/**
	  * This field is used to provide the applicant address
	 **/


	public String getApplicant_address_line_2()
	{
		return applicant_address_line_2;
	}

	public void setApplicant_address_line_2(String applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	  * This field displays ISO code of drawee bank
	 **/


	public String getDrawee_details_bank_iso_code()
	{
		return drawee_details_bank_iso_code;
	}

	public void setDrawee_details_bank_iso_code(String drawee_details_bank_iso_code)
	{
		this.drawee_details_bank_iso_code = drawee_details_bank_iso_code;
	}

	/**
	  * This field is used to provide narrative payment instructions details
	 **/


	public String getNarrative_payment_instructions()
	{
		return narrative_payment_instructions;
	}

	public void setNarrative_payment_instructions(String narrative_payment_instructions)
	{
		this.narrative_payment_instructions = narrative_payment_instructions;
	}

	public String getPart_ship_detl()
	{
		return part_ship_detl;
	}

	public void setPart_ship_detl(String part_ship_detl)
	{
		this.part_ship_detl = part_ship_detl;
	}

	/**
	  * This field provides the details in Period Presentation if the no request to send is flagged.
	 **/


	public String getNarrative_period_presentation_nosend()
	{
		return narrative_period_presentation_nosend;
	}

	public void setNarrative_period_presentation_nosend(String narrative_period_presentation_nosend)
	{
		this.narrative_period_presentation_nosend = narrative_period_presentation_nosend;
	}

	/**
	  * This field is used by issuing bank to provide reimbursement instructions to Receiving bank.
	 **/


	public String getNarrative_special_recvbank()
	{
		return narrative_special_recvbank;
	}

	public void setNarrative_special_recvbank(String narrative_special_recvbank)
	{
		this.narrative_special_recvbank = narrative_special_recvbank;
	}

	/**
	  * This field is used to indicate whether the Standby Letter of credit is a irrevocable or not
	 **/

	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getIrv_flag()
	{
		return irv_flag;
	}

	/**
	 * Same Y, N or empty rule as advise_renewal_flag.
	 */
	public void setIrv_flag(String irv_flag)
	{
		this.irv_flag = irv_flag;
	}

	/**
	  * This field is used to give details of the specific charges
	 **/


	public String getNarrative_charges()
	{
		return narrative_charges;
	}

	public void setNarrative_charges(String narrative_charges)
	{
		this.narrative_charges = narrative_charges;
	}

	/**
	  * This field is used to indicate the Expiry date type for Letters of credit
	 **/


	public String getLc_exp_date_type_code()
	{
		return lc_exp_date_type_code;
	}

	public void setLc_exp_date_type_code(String lc_exp_date_type_code)
	{
		this.lc_exp_date_type_code = lc_exp_date_type_code;
	}

	/**
	  * This field is used to Indicate the Governing country
	 **/


	public String getLc_govern_country()
	{
		return lc_govern_country;
	}

	public void setLc_govern_country(String lc_govern_country)
	{
		this.lc_govern_country = lc_govern_country;
	}

	/**
	  * This field is used to  provide the name of Confirmation party
	 **/


	public String getRequested_confirmation_party_name()
	{
		return requested_confirmation_party_name;
	}

	public void setRequested_confirmation_party_name(String requested_confirmation_party_name)
	{
		this.requested_confirmation_party_name = requested_confirmation_party_name;
	}

	/**
	  * This field is used to provide the Calendar date for renewal
	 **/

	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)


	public String getRenewal_calendar_date()
	{
		return renewal_calendar_date;
	}

	/**
	 * Same dd/mm/yyyy-or-empty rule as charge_details_inception_date_0, with a ten-character
	 * limit.
	 */
	public void setRenewal_calendar_date(String renewal_calendar_date)
	{
		this.renewal_calendar_date = renewal_calendar_date;
	}

	/**
	  * This field is used to provide details of the applicant address line 4
	 **/


	public String getApplicant_address_line_4()
	{
		return applicant_address_line_4;
	}

	public void setApplicant_address_line_4(String applicant_address_line_4)
	{
		this.applicant_address_line_4 = applicant_address_line_4;
	}

	/**
	  * This field is used to provide number of days for roll renewal cancellation
	 **/


	public String getRolling_cancellation_days()
	{
		return rolling_cancellation_days;
	}

	public void setRolling_cancellation_days(String rolling_cancellation_days)
	{
		this.rolling_cancellation_days = rolling_cancellation_days;
	}

	public String getRenew_amount_code()
	{
		return renew_amount_code;
	}

	public void setRenew_amount_code(String renew_amount_code)
	{
		this.renew_amount_code = renew_amount_code;
	}

	/**
	  * This field is used to give shipment details
	 **/


	public String getShip_loading()
	{
		return ship_loading;
	}

	public void setShip_loading(String ship_loading)
	{
		this.ship_loading = ship_loading;
	}

	/**
	  * This field is used to provides additional instructions
	 **/


	public String getNarrative_additional_instructions()
	{
		return narrative_additional_instructions;
	}

	public void setNarrative_additional_instructions(String narrative_additional_instructions)
	{
		this.narrative_additional_instructions = narrative_additional_instructions;
	}

	/**
	  * This field Indicates whether the renewal date is Expiry date or Amendment date or Delivery date
	 **/


	public String getRenew_on_code()
	{
		return renew_on_code;
	}

	public void setRenew_on_code(String renew_on_code)
	{
		this.renew_on_code = renew_on_code;
	}

	/**
	  * This field is used to indicate the beneficiary domestic reference
	 **/


	public String getBeneficiary_dom()
	{
		return beneficiary_dom;
	}

	public void setBeneficiary_dom(String beneficiary_dom)
	{
		this.beneficiary_dom = beneficiary_dom;
	}

	/**
	  * This field provides additional details of the criteria to be applied for the reduction or increase in the LC amount
	 **/


	public String getNarrative_additional_amount()
	{
		return narrative_additional_amount;
	}

	public void setNarrative_additional_amount(String narrative_additional_amount)
	{
		this.narrative_additional_amount = narrative_additional_amount;
	}

	/**
	  * This field is used to Indicate days when the bank advises Beneficiary of the intending renewal of the Standby LC
	 **/


	public String getAdvise_renewal_days_nb()
	{
		return advise_renewal_days_nb;
	}

	public void setAdvise_renewal_days_nb(String advise_renewal_days_nb)
	{
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}

	/**
	  * This field is used to indicate the applicant name
	 **/


	public String getApplicant_name()
	{
		return applicant_name;
	}

	public void setApplicant_name(String applicant_name)
	{
		this.applicant_name = applicant_name;
	}

	/**
	  * This field is use to indicate if the issuing bank requests the beneficiary bank to conform the Letters of credit or not.
	 **/


	public String getReq_conf_party_flag()
	{
		return req_conf_party_flag;
	}

	/**
	 * No pattern is declared for this flag, so any string is stored and serialized as is. The same
	 * holds for notify_amendment_flag, substitute_invoice_flag and full_trf_flag.
	 */
	public void setReq_conf_party_flag(String req_conf_party_flag)
	{
		this.req_conf_party_flag = req_conf_party_flag;
	}

	/**
	  * This field is used to Indicate the Incoterms expanded place
	 **/

	@Size(max = 60, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)


	public String getInco_place()
	{
		return inco_place;
	}

	/**
	 * At most 60 characters with no character rule, so punctuation and spaces pass. Null and empty
	 * also pass.
	 */
	public void setInco_place(String inco_place)
	{
		this.inco_place = inco_place;
	}


	public String getNeg_tol_pct()
	{
		return neg_tol_pct;
	}

	public void setNeg_tol_pct(String neg_tol_pct)
	{
		this.neg_tol_pct = neg_tol_pct;
	}

	/**
	  * This field use to display name of drawee bank
	 **/


	public String getDrawee_details_bank_name()
	{
		return drawee_details_bank_name;
	}

	public void setDrawee_details_bank_name(String drawee_details_bank_name)
	{
		this.drawee_details_bank_name = drawee_details_bank_name;
	}

	/**
	  * This field is used to indicate the last shipment date (latest date of shipment)
	 **/

	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)


	public String getLast_ship_date()
	{
		return last_ship_date;
	}

	public void setLast_ship_date(String last_ship_date)
	{
		// Same dd/mm/yyyy-or-empty rule as charge_details_inception_date_0.
		this.last_ship_date = last_ship_date;
	}

	/**
	 * Same Y, N or empty rule as advise_renewal_flag. A null value is not reported.
	 */
	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getNtrf_flag()
	{
		return ntrf_flag;
	}

	public void setNtrf_flag(String ntrf_flag)
	{
		this.ntrf_flag = ntrf_flag;
	}

	/**
	  * LC Type
	 **/

	@Pattern(regexp = "^(01|02|04)$", message = "INVALID_LC_TYPE", groups = GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)


	public String getLc_type()
	{
		return lc_type;
	}

	/**
	 * Only "01", "02" or "04" pass the getter rule. Unlike the flag and date patterns, this one
	 * has no empty alternative, so "" fails with INVALID_LC_TYPE while null still passes. Any
	 * value longer than two characters is already rejected by the pattern, so MAX_SIZE_EXCEEDS
	 * only appears alongside INVALID_LC_TYPE.
	 */
	public void setLc_type(String lc_type)
	{
		this.lc_type = lc_type;
	}

	public String getRolling_renew_on_code()
	{
		return rolling_renew_on_code;
	}

	public void setRolling_renew_on_code(String rolling_renew_on_code)
	{
		this.rolling_renew_on_code = rolling_renew_on_code;
	}

	/**
	  * This field is used to indicate the applicants domestic reference
	 **/


	public String getApplicant_dom()
	{
		return applicant_dom;
	}

	public void setApplicant_dom(String applicant_dom)
	{
		this.applicant_dom = applicant_dom;
	}

	public String getBo_comment()
	{
		return bo_comment;
	}

	public void setBo_comment(String bo_comment)
	{
		this.bo_comment = bo_comment;
	}

	/**
	  * This field is used to indicate whether the Letter of credit is a standby one
	 **/

	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getStnd_by_lc_flag()
	{
		return stnd_by_lc_flag;
	}

	/**
	 * Same Y, N or empty rule as advise_renewal_flag.
	 */
	public void setStnd_by_lc_flag(String stnd_by_lc_flag)
	{
		this.stnd_by_lc_flag = stnd_by_lc_flag;
	}

	/**
	  * This field is used to provide the final expiry date
	 **/

	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)


	public String getFinal_expiry_date()
	{
		return final_expiry_date;
	}

	public void setFinal_expiry_date(String final_expiry_date)
	{
		// Same dd/mm/yyyy-or-empty rule as charge_details_inception_date_0.
		this.final_expiry_date = final_expiry_date;
	}

	/**
	  * This field is used to indicate the domicile of the credit available with bank
	 **/


	public String getCredit_available_with_bank_dom()
	{
		return credit_available_with_bank_dom;
	}

	public void setCredit_available_with_bank_dom(String credit_available_with_bank_dom)
	{
		this.credit_available_with_bank_dom = credit_available_with_bank_dom;
	}

	/**
	  * This field is used to indicate the roll renewal periods
	 **/


	public String getRenew_for_period()
	{
		return renew_for_period;
	}

	public void setRenew_for_period(String renew_for_period)
	{
		this.renew_for_period = renew_for_period;
	}

	/**
	  * This field is used to provide the contact email addresses of the applicants
	 **/


	public String getApplicant_email()
	{
		return applicant_email;
	}

	public void setApplicant_email(String applicant_email)
	{
		this.applicant_email = applicant_email;
	}

	/**
	  * This field use to display reference of drawee bank .
	 **/


	public String getDrawee_details_bank_dom()
	{
		return drawee_details_bank_dom;
	}

	public void setDrawee_details_bank_dom(String drawee_details_bank_dom)
	{
		this.drawee_details_bank_dom = drawee_details_bank_dom;
	}

	/**
	  * This field is indicates how the credit is available
	 **/


	public String getCr_avl_by_code()
	{
		return cr_avl_by_code;
	}

	public void setCr_avl_by_code(String cr_avl_by_code)
	{
		this.cr_avl_by_code = cr_avl_by_code;
	}

	/**
	  * This field provides the details of documents required
	 **/


	public String getNarrative_documents_required()
	{
		return narrative_documents_required;
	}

	public void setNarrative_documents_required(String narrative_documents_required)
	{
		this.narrative_documents_required = narrative_documents_required;
	}

	/**
	  * This field is used to provide details of the Credit avaliable with bank address line 4
	 **/


	public String getCredit_available_with_bank_address_line_4()
	{
		return credit_available_with_bank_address_line_4;
	}

	public void setCredit_available_with_bank_address_line_4(String credit_available_with_bank_address_line_4)
	{
		this.credit_available_with_bank_address_line_4 = credit_available_with_bank_address_line_4;
	}

	/**
	  * This field is used to indicate address line 2 of the Beneficiary
	 **/


	public String getBeneficiary_address_line_2()
	{
		return beneficiary_address_line_2;
	}

	public void setBeneficiary_address_line_2(String beneficiary_address_line_2)
	{
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	/**
	  * This field is used to indicate the address details of the Credit Available code using the field 50a.
	 **/


	public String getCredit_available_with_bank_address_line_2()
	{
		return credit_available_with_bank_address_line_2;
	}

	public void setCredit_available_with_bank_address_line_2(String credit_available_with_bank_address_line_2)
	{
		this.credit_available_with_bank_address_line_2 = credit_available_with_bank_address_line_2;
	}

	/**
	  * This field is used to indicate address line four of the Beneficiary
	 **/


	public String getBeneficiary_address_line_4()
	{
		return beneficiary_address_line_4;
	}

	public void setBeneficiary_address_line_4(String beneficiary_address_line_4)
	{
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}

	/**
	  * This field is used to provide the number of Letters of credit transaction
	 **/


	public String getLc_ref_id()
	{
		return lc_ref_id;
	}

	public void setLc_ref_id(String lc_ref_id)
	{
		this.lc_ref_id = lc_ref_id;
	}

	/**
	  * This field is used to indicate address line 1 of the Beneficiary
	 **/


	public String getBeneficiary_address_line_1()
	{
		return beneficiary_address_line_1;
	}

	public void setBeneficiary_address_line_1(String beneficiary_address_line_1)
	{
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	/**
	  * This field is used to provide the narrative if the issuing bank requires to get the information from a particular sender to receiver
	 **/


	public String getNarrative_sender_to_receiver()
	{
		return narrative_sender_to_receiver;
	}

	public void setNarrative_sender_to_receiver(String narrative_sender_to_receiver)
	{
		this.narrative_sender_to_receiver = narrative_sender_to_receiver;
	}

	/**
	  * This field is used to indicate the address details of the Credit Available code using the field 50a.
	 **/


	public String getCredit_available_with_bank_address_line_1()
	{
		return credit_available_with_bank_address_line_1;
	}

	public void setCredit_available_with_bank_address_line_1(String credit_available_with_bank_address_line_1)
	{
		this.credit_available_with_bank_address_line_1 = credit_available_with_bank_address_line_1;
	}

	/**
	  * This field displays charge bearer role code
	 **/


	public String getCharge_details_bearer_role_code_0()
	{
		return charge_details_bearer_role_code_0;
	}

	public void setCharge_details_bearer_role_code_0(String charge_details_bearer_role_code_0)
	{
		this.charge_details_bearer_role_code_0 = charge_details_bearer_role_code_0;
	}

	/**
	 * Required only when validating for an assignment or transfer submit: null, empty or
	 * whitespace-only text then fails with MUST_NOT_BE_BLANK. In the default group and in
	 * GenericSizePattern, this field may be left null.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = {SRAssignSubmit.class, SRTransferSubmit.class})

	public String getDelv_org()
	{
		return delv_org;
	}

	public void setDelv_org(String delv_org)
	{
		this.delv_org = delv_org;
	}

	/**
	 * The same Y, N or empty rule applies to this charge flag. It is checked only under
	 * GenericSizePattern.
	 */
	@Pattern(regexp = "^(Y|N|$)", message = "INVALID_BOOLEAN", groups = GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups = GenericSizePattern.class)


	public String getCharge_details_created_in_session_0()
	{
		return charge_details_created_in_session_0;
	}

	public void setCharge_details_created_in_session_0(String charge_details_created_in_session_0)
	{
		this.charge_details_created_in_session_0 = charge_details_created_in_session_0;
	}

	/**
	  * This field is used to indicate issuing bank reference details
	 **/


	public String getIssuing_bank_reference()
	{
		return issuing_bank_reference;
	}

	public void setIssuing_bank_reference(String issuing_bank_reference)
	{
		this.issuing_bank_reference = issuing_bank_reference;
	}

	/**
	  * This field is used to indicate ISO code of the Credit Available code using the field 50a.
	 **/


	public String getCredit_available_with_bank_iso_code()
	{
		return credit_available_with_bank_iso_code;
	}

	public void setCredit_available_with_bank_iso_code(String credit_available_with_bank_iso_code)
	{
		this.credit_available_with_bank_iso_code = credit_available_with_bank_iso_code;
	}

	/**
	  * This field is used to indicate the domicile of the issuing bank
	 **/


	public String getIssuing_bank_dom()
	{
		return issuing_bank_dom;
	}

	public void setIssuing_bank_dom(String issuing_bank_dom)
	{
		this.issuing_bank_dom = issuing_bank_dom;
	}

	/**
	  * This field is used to update the Roll for the renewal number of periods roll
	 **/


	public String getRenew_for_nb()
	{
		return renew_for_nb;
	}

	public void setRenew_for_nb(String renew_for_nb)
	{
		this.renew_for_nb = renew_for_nb;
	}

	/**
	  * This field displays the ship to location details
	 **/


	public String getShip_to()
	{
		return ship_to;
	}

	public void setShip_to(String ship_to)
	{
		this.ship_to = ship_to;
	}

	/**
	  * This field is used to Indicate the Delivery Organisation free text
	 **/


	public String getDelv_org_text()
	{
		return delv_org_text;
	}

	public void setDelv_org_text(String delv_org_text)
	{
		this.delv_org_text = delv_org_text;
	}

	/**
	  * This field is used to provide details for period presntation of LOC
	 **/


	public String getNarrative_period_presentation()
	{
		return narrative_period_presentation;
	}

	public void setNarrative_period_presentation(String narrative_period_presentation)
	{
		this.narrative_period_presentation = narrative_period_presentation;
	}

	/**
	  * This field is used to indicate the credit available with the bank
	 **/


	public String getCredit_available_with_bank_reference()
	{
		return credit_available_with_bank_reference;
	}

	public void setCredit_available_with_bank_reference(String credit_available_with_bank_reference)
	{
		this.credit_available_with_bank_reference = credit_available_with_bank_reference;
	}


	public String getPstv_tol_pct()
	{
		return pstv_tol_pct;
	}

	/**
	 * The positive and negative tolerance percentages carry no rule, so any text, including an
	 * empty string, is stored.
	 */
	public void setPstv_tol_pct(String pstv_tol_pct)
	{
		this.pstv_tol_pct = pstv_tol_pct;
	}

	/**
	  * This field indicates the charge currency code
	 **/

	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)


	public String getCharge_details_cur_code_0()
	{
		return charge_details_cur_code_0;
	}

	/**
	 * Two independent checks run in GenericSizePattern: at most three characters, and the Currency
	 * rule. Each reports its own message, MAX_SIZE_EXCEEDS or INVALID_CURRENCY. No rule sits on
	 * lc_cur_code or utilized_amt_cur_code, so those keep any text they are given.
	 */
	public void setCharge_details_cur_code_0(String charge_details_cur_code_0)
	{
		this.charge_details_cur_code_0 = charge_details_cur_code_0;
	}

	/**
	  * This field is used to indicate address line 1 of the issuing bank
	 **/


	public String getIssuing_bank_address_line_1()
	{
		return issuing_bank_address_line_1;
	}

	public void setIssuing_bank_address_line_1(String issuing_bank_address_line_1)
	{
		this.issuing_bank_address_line_1 = issuing_bank_address_line_1;
	}

	/**
	  * This field is used to display the drafts period group
	 **/


	public String getDraft_term()
	{
		return draft_term;
	}

	public void setDraft_term(String draft_term)
	{
		this.draft_term = draft_term;
	}

	/**
	  * This field is used to Indicate the Expiry Event
	 **/


	public String getExp_event()
	{
		return exp_event;
	}

	public void setExp_event(String exp_event)
	{
		this.exp_event = exp_event;
	}

	/**
	  * This field is used to update the available amount of Letters of credit
	 **/


	public String getLc_available_amt()
	{
		return lc_available_amt;
	}

	/**
	 * Available, liability, original and utilized amounts are all plain text. Nothing here relates
	 * one to another.
	 */
	public void setLc_available_amt(String lc_available_amt)
	{
		this.lc_available_amt = lc_available_amt;
	}

	/**
	  * This field provides the abbreviation name
	 **/


	public String getBeneficiary_abbv_name()
	{
		return beneficiary_abbv_name;
	}

	public void setBeneficiary_abbv_name(String beneficiary_abbv_name)
	{
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	/**
	  * This field is used to display the charge amount
	 **/


	public String getCharge_details_amt_0()
	{
		return charge_details_amt_0;
	}

	public void setCharge_details_amt_0(String charge_details_amt_0)
	{
		this.charge_details_amt_0 = charge_details_amt_0;
	}

	/**
	  * This field is used to indicate address line 4 of the issuing bank
	 **/


	public String getIssuing_bank_address_line_4()
	{
		return issuing_bank_address_line_4;
	}

	public void setIssuing_bank_address_line_4(String issuing_bank_address_line_4)
	{
		this.issuing_bank_address_line_4 = issuing_bank_address_line_4;
	}

	/**
	  * This field is used to indicate address line 2 of the issuing bank
	 **/


	public String getIssuing_bank_address_line_2()
	{
		return issuing_bank_address_line_2;
	}

	public void setIssuing_bank_address_line_2(String issuing_bank_address_line_2)
	{
		this.issuing_bank_address_line_2 = issuing_bank_address_line_2;
	}

	/**
	  * This field is used to provide the domicile of the requested confirmation party.
	 **/


	public String getRequested_confirmation_party_dom()
	{
		return requested_confirmation_party_dom;
	}

	public void setRequested_confirmation_party_dom(String requested_confirmation_party_dom)
	{
		this.requested_confirmation_party_dom = requested_confirmation_party_dom;
	}

	/**
	  * This field is used to provide the ISO code of the requested confirmation party
	 **/


	public String getRequested_confirmation_party_iso_code()
	{
		return requested_confirmation_party_iso_code;
	}

	public void setRequested_confirmation_party_iso_code(String requested_confirmation_party_iso_code)
	{
		this.requested_confirmation_party_iso_code = requested_confirmation_party_iso_code;
	}

	/**
	  * This field use to indicate address detail four of drawee bank.
	 **/


	public String getDrawee_details_bank_address_line_4()
	{
		return drawee_details_bank_address_line_4;
	}

	public void setDrawee_details_bank_address_line_4(String drawee_details_bank_address_line_4)
	{
		this.drawee_details_bank_address_line_4 = drawee_details_bank_address_line_4;
	}

	/**
	  * This field use to indicate address details one of the drawee bank.
	 **/


	public String getDrawee_details_bank_address_line_1()
	{
		return drawee_details_bank_address_line_1;
	}

	public void setDrawee_details_bank_address_line_1(String drawee_details_bank_address_line_1)
	{
		this.drawee_details_bank_address_line_1 = drawee_details_bank_address_line_1;
	}

	/**
	  * This field use to display address two of the drawee bank.
	 **/


	public String getDrawee_details_bank_address_line_2()
	{
		return drawee_details_bank_address_line_2;
	}

	public void setDrawee_details_bank_address_line_2(String drawee_details_bank_address_line_2)
	{
		this.drawee_details_bank_address_line_2 = drawee_details_bank_address_line_2;
	}

	/**
	  * This field is used to indicate the application date
	 **/

	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)


	public String getAppl_date()
	{
		return appl_date;
	}

	public void setAppl_date(String appl_date)
	{
		// Same dd/mm/yyyy-or-empty rule as charge_details_inception_date_0.
		this.appl_date = appl_date;
	}

	/**
	  * This field displays the port of shipment
	 **/


	public String getShip_from()
	{
		return ship_from;
	}

	public void setShip_from(String ship_from)
	{
		this.ship_from = ship_from;
	}

	/**
	  * This field is used to indicate the credit liability of the Letters of credit
	 **/


	public String getLc_liab_amt()
	{
		return lc_liab_amt;
	}

	public void setLc_liab_amt(String lc_liab_amt)
	{
		this.lc_liab_amt = lc_liab_amt;
	}

	/**
	  * This field is used to provide the Projected expiry date
	 **/

	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)


	public String getProjected_expiry_date()
	{
		return projected_expiry_date;
	}

	public void setProjected_expiry_date(String projected_expiry_date)
	{
		// Same dd/mm/yyyy-or-empty rule as charge_details_inception_date_0.
		this.projected_expiry_date = projected_expiry_date;
	}

	/**
	  * This field provides the ISO code
	 **/


	public String getIssuing_bank_iso_code()
	{
		return issuing_bank_iso_code;
	}

	public void setIssuing_bank_iso_code(String issuing_bank_iso_code)
	{
		this.issuing_bank_iso_code = issuing_bank_iso_code;
	}

	/**
	  * This field is used to indicate the bearer of corresponding bank charges
	 **/


	public String getCorr_chrg_brn_by_code()
	{
		return corr_chrg_brn_by_code;
	}

	public void setCorr_chrg_brn_by_code(String corr_chrg_brn_by_code)
	{
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	/**
	  * This field is used to indicate the bearer of the opening bank charges
	 **/


	public String getOpen_chrg_brn_by_code()
	{
		return open_chrg_brn_by_code;
	}

	public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code)
	{
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	/**
	  * This field updates number of days roll renew for days roll
	 **/


	public String getRolling_renew_for_nb()
	{
		return rolling_renew_for_nb;
	}

	public void setRolling_renew_for_nb(String rolling_renew_for_nb)
	{
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}

	/**
	  * This field provides delivery details
	 **/


	public String getNarrative_delivery_to()
	{
		return narrative_delivery_to;
	}

	public void setNarrative_delivery_to(String narrative_delivery_to)
	{
		this.narrative_delivery_to = narrative_delivery_to;
	}

	/**
	  * This field provides name of issuing bank
	 **/


	public String getIssuing_bank_name()
	{
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name)
	{
		this.issuing_bank_name = issuing_bank_name;
	}

	/**
	  * This field is used to indicate the name of the Credit available with the bank
	 **/


	public String getCredit_available_with_bank_name()
	{
		return credit_available_with_bank_name;
	}

	public void setCredit_available_with_bank_name(String credit_available_with_bank_name)
	{
		this.credit_available_with_bank_name = credit_available_with_bank_name;
	}

	/**
	  * This field provides the shipment period details
	 **/


	public String getNarrative_shipment_period()
	{
		return narrative_shipment_period;
	}

	public void setNarrative_shipment_period(String narrative_shipment_period)
	{
		this.narrative_shipment_period = narrative_shipment_period;
	}

	/**
	  * This field is used to indicate the number of days for which the presentations of documents are made within validity of the LOC
	 **/

	@Pattern(regexp = "^[\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(min = 0, max = 3, message = "INVALID_PERIOD_PRESENTATION_DAYS", groups = GenericSizePattern.class)


	public String getPeriod_presentation_days()
	{
		return period_presentation_days;
	}

	/**
	 * Digits only, from none to three of them, so the value covers 0 to 999 as text, and the empty
	 * string also passes. "1O" fails with INVALID_CHARS, "1000" fails with
	 * INVALID_PERIOD_PRESENTATION_DAYS, and leading zeros such as "007" are accepted unchanged.
	 */
	public void setPeriod_presentation_days(String period_presentation_days)
	{
		this.period_presentation_days = period_presentation_days;
	}

	public String getBo_ref_id()
	{
		return bo_ref_id;
	}

	public void setBo_ref_id(String bo_ref_id)
	{
		this.bo_ref_id = bo_ref_id;
	}

	/**
	  * This field is used to indicate the Expiry place
	 **/

	@Size(max = 29, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)


	public String getExpiry_place()
	{
		return expiry_place;
	}

	/**
	 * At most 29 characters with no character rule. Longer text fails with MAX_SIZE_EXCEEDS.
	 */
	public void setExpiry_place(String expiry_place)
	{
		this.expiry_place = expiry_place;
	}

	/**
	  * This field is used to indicate the Incoterms year
	 **/

	@Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)


	public String getInco_term_year()
	{
		return inco_term_year;
	}

	/**
	 * Letters, digits and underscore only, at most five characters, and empty passes. A four-digit
	 * year passes; a value containing a space, slash or hyphen fails with INVALID_CHARS.
	 */
	public void setInco_term_year(String inco_term_year)
	{
		this.inco_term_year = inco_term_year;
	}

	/**
	  * This field displays additional comments added
	 **/


	public String getCharge_details_additional_comment_0()
	{
		return charge_details_additional_comment_0;
	}

	public void setCharge_details_additional_comment_0(String charge_details_additional_comment_0)
	{
		this.charge_details_additional_comment_0 = charge_details_additional_comment_0;
	}

	/**
	  * This field is used to provide the reference details updated by the applicant
	 **/


	public String getApplicant_reference()
	{
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}

	/**
	  * This field displays the charge id
	 **/


	public String getCharge_details_chrg_id_0()
	{
		return charge_details_chrg_id_0;
	}

	public void setCharge_details_chrg_id_0(String charge_details_chrg_id_0)
	{
		this.charge_details_chrg_id_0 = charge_details_chrg_id_0;
	}

	/**
	  * This field displays the charge settlement date
	 **/

	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)


	public String getCharge_details_settlement_date_0()
	{
		return charge_details_settlement_date_0;
	}

	public void setCharge_details_settlement_date_0(String charge_details_settlement_date_0)
	{
		// Same dd/mm/yyyy-or-empty rule as charge_details_inception_date_0.
		this.charge_details_settlement_date_0 = charge_details_settlement_date_0;
	}

	/**
	  * This field is used to display the reference of the drawee bank
	 **/


	public String getDrawee_details_bank_reference()
	{
		return drawee_details_bank_reference;
	}

	public void setDrawee_details_bank_reference(String drawee_details_bank_reference)
	{
		this.drawee_details_bank_reference = drawee_details_bank_reference;
	}

	/**
	  * This field is used to indicate the abbreviated name of the advised reference details
	 **/


	public String getAdvising_bank_abbv_name()
	{
		return advising_bank_abbv_name;
	}

	public void setAdvising_bank_abbv_name(String advising_bank_abbv_name)
	{
		this.advising_bank_abbv_name = advising_bank_abbv_name;
	}

	/**
	  * This field is used to display the name of the advised reference details
	 **/


	public String getAdvising_bank_name()
	{
		return advising_bank_name;
	}

	public void setAdvising_bank_name(String advising_bank_name)
	{
		this.advising_bank_name = advising_bank_name;
	}

	/**
	   * This field displays the LC Amount
	   **/
	@Override
	public String getLc_amt()
	{
		return lc_amt;
	}

	/**
	 * This overrides a supertype declaration, so its name and String signature are fixed by
	 * GenericModel or GenericMarkerModel. Code that holds the model through those types reads and
	 * writes this field. The amount is kept as sent, with no numeric check.
	 */
	@Override
	public void setLc_amt(String lc_amt)
	{
		this.lc_amt = lc_amt;
	}

	/**
	   * This field contains Debit Account reference for the LC.
	   **/
	@Override
	public String getPrincipal_act_no()
	{
		return principal_act_no;
	}

	/**
	 * This overrides a supertype declaration. The account reference is kept as text without a
	 * format rule.
	 */
	@Override
	public void setPrincipal_act_no(String principal_act_no)
	{
		this.principal_act_no = principal_act_no;
	}

	/**
	   * This field displays account number to charge the fee amount to.
	   **/
	@Override
	public String getFee_act_no()
	{
		return fee_act_no;
	}

	/**
	 * This overrides a supertype declaration. The account reference is kept as text without a
	 * format rule.
	 */
	@Override
	public void setFee_act_no(String fee_act_no)
	{
		this.fee_act_no = fee_act_no;
	}

	/**
	   * This field displays mode selected to advise the LC
	   **/
	@Override
	public String getAdv_send_mode()
	{
		return adv_send_mode;
	}

	/**
	 * This overrides a supertype declaration, so renaming it breaks the supertype contract.
	 */
	@Override
	public void setAdv_send_mode(String adv_send_mode)
	{
		this.adv_send_mode = adv_send_mode;
	}


	/**
	 * No date rule is attached here or on org_exp_date, org_last_ship_date or exp_date. Any text
	 * is stored, in whatever date layout it arrives.
	 */
	public String getAssignee_exp_date() {
		return assignee_exp_date;
	}

	public void setAssignee_exp_date(String assignee_exp_date) {
		this.assignee_exp_date = assignee_exp_date;
	}

	public String getOrg_exp_date() {
		return org_exp_date;
	}

	public void setOrg_exp_date(String org_exp_date) {
		this.org_exp_date = org_exp_date;
	}

	public String getOrg_last_ship_date() {
		return org_last_ship_date;
	}

	public void setOrg_last_ship_date(String org_last_ship_date) {
		this.org_last_ship_date = org_last_ship_date;
	}

	public String getRef_id() {
		return ref_id;
	}

	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}

	/**
	   * This field displays the expiry date of the LC.
	   **/
	@Override
	public String getExp_date()
	{
		return exp_date;
	}

	/**
	 * This overrides a supertype declaration, so the name and signature cannot change on their
	 * own. The value is not checked against the dd/mm/yyyy rule.
	 */
	@Override
	public void setExp_date(String exp_date)
	{
		this.exp_date = exp_date;
	}

	public String getSec_beneficiary_country() {
		return sec_beneficiary_country;
	}

	public void setSec_beneficiary_country(String sec_beneficiary_country) {
		this.sec_beneficiary_country = sec_beneficiary_country;
	}

	public String getNotify_amendment_flag() {
		return notify_amendment_flag;
	}

	public void setNotify_amendment_flag(String notify_amendment_flag) {
		this.notify_amendment_flag = notify_amendment_flag;
	}

	public String getSubstitute_invoice_flag() {
		return substitute_invoice_flag;
	}

	public void setSubstitute_invoice_flag(String substitute_invoice_flag) {
		this.substitute_invoice_flag = substitute_invoice_flag;
	}

	/**
	   * This field displays the mode selected to advise the LC
	   **/
	@Override
	public String getAdvise_mode_code()
	{
		return advise_mode_code;
	}

	/**
	 * This overrides a supertype declaration. No rule limits which mode codes are accepted.
	 */
	@Override
	public void setAdvise_mode_code(String advise_mode_code)
	{
		this.advise_mode_code = advise_mode_code;
	}

	public String getAdvise_thru_bank_iso_code()
	{
		return advise_thru_bank_iso_code;
	}

	public void setAdvise_thru_bank_iso_code(String advise_thru_bank_iso_code)
	{
		this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
	}

	/**
	   * This field displays the other advising bank's name
	   **/
	@Override
	public String getAdvise_thru_bank_name()
	{
		return advise_thru_bank_name;
	}

	/**
	 * This overrides a supertype declaration, as do the other advise_thru_bank setters below.
	 * advise_thru_bank_iso_code has no override and no rule.
	 */
	@Override
	public void setAdvise_thru_bank_name(String advise_thru_bank_name)
	{
		this.advise_thru_bank_name = advise_thru_bank_name;
	}

	/**
	   * This field displays the other advising bank's address line 1.
	   **/
	@Override
	public String getAdvise_thru_bank_address_line_1()
	{
		return advise_thru_bank_address_line_1;
	}

	@Override
	public void setAdvise_thru_bank_address_line_1(String advise_thru_bank_address_line_1)
	{
		this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
	}

	/**
	   * This field displays the other advising bank's address line 2.
	   **/
	@Override
	public String getAdvise_thru_bank_address_line_2()
	{
		return advise_thru_bank_address_line_2;
	}

	@Override
	public void setAdvise_thru_bank_address_line_2(String advise_thru_bank_address_line_2)
	{
		this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
	}

	/**
	   * This field displays the other advising bank's's location
	   **/
	@Override
	public String getAdvise_thru_bank_dom()
	{
		return advise_thru_bank_dom;
	}

	@Override
	public void setAdvise_thru_bank_dom(String advise_thru_bank_dom)
	{
		this.advise_thru_bank_dom = advise_thru_bank_dom;
	}

	/**
	   * This field displays the other advising bank's reference number
	   **/
	@Override
	public String getAdvise_thru_bank_reference()
	{
		return advise_thru_bank_reference;
	}

	@Override
	public void setAdvise_thru_bank_reference(String advise_thru_bank_reference)
	{
		this.advise_thru_bank_reference = advise_thru_bank_reference;
	}

	public String getOrg_lc_amt() {
		return org_lc_amt;
	}

	/**
	 * The original amount is plain text, as is utilized_amt.
	 */
	public void setOrg_lc_amt(String org_lc_amt) {
		this.org_lc_amt = org_lc_amt;
	}

	public String getUtilized_amt() {
		return utilized_amt;
	}

	public void setUtilized_amt(String utilized_amt) {
		this.utilized_amt = utilized_amt;
	}

	public String getUtilized_amt_cur_code() {
		return utilized_amt_cur_code;
	}

	public void setUtilized_amt_cur_code(String utilized_amt_cur_code) {
		this.utilized_amt_cur_code = utilized_amt_cur_code;
	}

	public String getFull_trf_flag() {
		return full_trf_flag;
	}

	public void setFull_trf_flag(String full_trf_flag) {
		this.full_trf_flag = full_trf_flag;
	}

	/**
	   * This field displays the transaction amount
	   **/
	@Override
	public String getTnx_amt()
	{
		return tnx_amt;
	}

	/**
	 * This overrides a supertype declaration. The transaction amount is text with no numeric
	 * check.
	 */
	@Override
	public void setTnx_amt(String tnx_amt)
	{
		this.tnx_amt = tnx_amt;
	}

	/**
	   * This field displays the applicable rule code.
	   **/
	@Override
	public String getApplicable_rules()
	{
		return applicable_rules;
	}

	/**
	 * This overrides a supertype declaration. Any rule code string is accepted.
	 */
	@Override
	public void setApplicable_rules(String applicable_rules)
	{
		this.applicable_rules = applicable_rules;
	}

	/**
	   * This field displays any additional narrative on the Applicable Rule.
	   **/
	@Override
	public String getApplicable_rules_text()
	{
		return applicable_rules_text;
	}

	/**
	 * This overrides a supertype declaration, and the text has no length limit here.
	 */
	@Override
	public void setApplicable_rules_text(String applicable_rules_text)
	{
		this.applicable_rules_text = applicable_rules_text;
	}

	/**
	   * This field displays the delivery channel.
	   **/
	@Override
	public String getDelivery_channel()
	{
		return delivery_channel;
	}

	/**
	 * This overrides a supertype declaration. No rule limits the channel values.
	 */
	@Override
	public void setDelivery_channel(String delivery_channel)
	{
		this.delivery_channel = delivery_channel;
	}

	/**
	   * This field displays client todo id for fetching the todo item.
	   **/
	@Override
	public String getTodo_list_id()
	{
		return todo_list_id;
	}

	/**
	 * This overrides a supertype declaration. The id is stored as text.
	 */
	@Override
	public void setTodo_list_id(String todo_list_id)
	{
		this.todo_list_id = todo_list_id;
	}

	/**
	  * This field is used to specify the assignee name
	 **/
	@NotBlank(groups = SRAssignSubmit.class, message = "ELC_ASSIGNEE_NAME_REQUIRED")

	public String getAssignee_name()
	{
		return assignee_name;
	}

	/**
	 * The name is required only for an assignment submit, where null or blank text fails with
	 * ELC_ASSIGNEE_NAME_REQUIRED. A transfer submit does not check it.
	 */
	public void setAssignee_name(String assignee_name)
	{
		this.assignee_name = assignee_name;
	}

	/**
	 * Line 1 of the assignee address is required only for an assignment submit, and fails there
	 * with ELC_ADDRESS_LINE1_REQUIRED. The other assignee address lines and assignee_dom carry no
	 * rule at all.
	 */
	@NotBlank(groups = SRAssignSubmit.class, message = "ELC_ADDRESS_LINE1_REQUIRED")

	public String getAssignee_address_line_1() {
		return assignee_address_line_1;
	}

	public void setAssignee_address_line_1(String assignee_address_line_1) {
		this.assignee_address_line_1 = assignee_address_line_1;
	}

	public String getAssignee_address_line_2() {
		return assignee_address_line_2;
	}

	public void setAssignee_address_line_2(String assignee_address_line_2) {
		this.assignee_address_line_2 = assignee_address_line_2;
	}

	public String getAssignee_dom() {
		return assignee_dom;
	}

	public void setAssignee_dom(String assignee_dom) {
		this.assignee_dom = assignee_dom;
	}

	public String getAssignee_address_line_4() {
		return assignee_address_line_4;
	}

	public void setAssignee_address_line_4(String assignee_address_line_4) {
		this.assignee_address_line_4 = assignee_address_line_4;
	}

	/**
	   * This field displays lc currency code.
	   **/
	@Override
	public String getLc_cur_code() {
		return lc_cur_code;
	}

	/**
	 * This overrides a supertype declaration. Unlike charge_details_cur_code_0, no Currency rule
	 * is applied.
	 */
	@Override
	public void setLc_cur_code(String lc_cur_code) {
		this.lc_cur_code = lc_cur_code;
	}

	/**
	   * This field displays the second beneficiary abbreviated name.
	   **/
	public String getSec_beneficiary_abbv_name() {
		return sec_beneficiary_abbv_name;
	}

	public void setSec_beneficiary_abbv_name(String sec_beneficiary_abbv_name) {
		this.sec_beneficiary_abbv_name = sec_beneficiary_abbv_name;
	}

}
