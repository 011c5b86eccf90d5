/*
 * A Jackson data holder for a received guarantee undertaking, adding undertaking-specific terms,
 * narrative texts, shipment details, charges, dates and courier data to the properties inherited
 * from GuaranteeReceived. Almost every value is a String, plus three nested objects, and none of
 * them is parsed or checked here. Each annotated field is written to JSON under its camelCase
 * @JsonProperty name. When JSON is read, either that name or the snake_case @JsonAlias is
 * accepted, so payloads in either naming style fill the same field. Keys missing from the input
 * leave their fields null. The getters and setters only store and return values, with no checks,
 * defaults or derived state.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Inherits every property and accessor of GuaranteeReceived, so a serialized instance carries
 * those keys alongside the ones declared here.
 */
public class ReceivedUndertaking extends GuaranteeReceived {

	/**
	 * The only field here with no annotation, so Jackson reads and writes it under the plain name
	 * "purpose", taken from getPurpose and setPurpose, and accepts no alternate spelling.
	 */
	private String purpose;

	/**
	 * For this field and the ones after it, Jackson writes "additionalCustRef" on output and
	 * accepts either "additionalCustRef" or "additional_cust_ref" on input. If a payload carries
	 * both keys, both go to this one field and the later value overwrites the earlier.
	 */
	@JsonProperty("additionalCustRef")
	@JsonAlias({"additional_cust_ref"})
	private String additional_cust_ref;

	@JsonProperty("approxExpiryDate")
	@JsonAlias({"approx_expiry_date"})
	private String approx_expiry_date;

	@JsonProperty("delvOrgUndertaking")
	@JsonAlias({"delv_org_undertaking"})
	private String delv_org_undertaking;

	@JsonProperty("delvOrgUndertakingText")
	@JsonAlias({"delv_org_undertaking_text"})
	private String delv_org_undertaking_text;

	/**
	 * The outgoing key adds a "bg" prefix and spells out "Borne", while the alias keeps the short
	 * form. A client sending "bgOpenChrgBorneByCode" and one sending "open_chrg_brn_by_code" both
	 * land here.
	 */
	@JsonProperty("bgOpenChrgBorneByCode")
	@JsonAlias({"open_chrg_brn_by_code"})
	private String open_chrg_brn_by_code;

	@JsonProperty("bgCorrChrgBorneByCode")
	@JsonAlias({"corr_chrg_brn_by_code"})
	private String corr_chrg_brn_by_code;

	@JsonProperty("bgDeliveryTo")
	@JsonAlias({"delivery_to"})
	private String delivery_to;

	/**
	 * The external name and the field name share no words, so the JSON key "bgTransferIndicator"
	 * fills ntrf_flag. Renaming either side changes what clients must send.
	 */
	@JsonProperty("bgTransferIndicator")
	@JsonAlias({"ntrf_flag"})
	private String ntrf_flag;

	@JsonProperty("cfmInstCode")
	@JsonAlias({"cfm_inst_code"})
	private String cfm_inst_code;

	@JsonProperty("bgDemandIndicator")
	@JsonAlias({"bg_demand_indicator"})
	private String bg_demand_indicator;

	@JsonProperty("bgGovernCountry")
	@JsonAlias({"bg_govern_country"})
	private String bg_govern_country;

	@JsonProperty("bgGovernText")
	@JsonAlias({"bg_govern_text"})
	private String bg_govern_text;

	@JsonProperty("bgGovernCountrySubdiv")
	@JsonAlias({"bg_govern_country_subdiv"})
	private String bg_govern_country_subdiv;

	@JsonProperty("bgDeliveryToOther")
	@JsonAlias({"delivery_to_other"})
	private String delivery_to_other;

	/**
	 * Unlike most fields, these six are public and also have getters and setters. Code can assign
	 * them directly without going through the setter, but Jackson still maps each one under its
	 * annotated name.
	 */
	@JsonProperty("bgTolerancePositivePct")
	@JsonAlias("tolerance_positive_pct")
	public String tolerance_positive_pct;

	@JsonProperty("bgToleranceNegativePct")
	@JsonAlias("tolerance_negative_pct")
	public String tolerance_negative_pct;

	@JsonProperty("expEvent")
	@JsonAlias("exp_event")
	public String exp_event;

	@JsonProperty("reductionAuthorised")
	@JsonAlias("reduction_authorised")
	public String reduction_authorised;

	@JsonProperty("reductionClause")
	@JsonAlias("reduction_clause")
	public String reduction_clause;

	@JsonProperty("reductionClauseOther")
	@JsonAlias("reduction_clause_other")
	public String reduction_clause_other;

	/**
	 * For the narrative fields below, the outgoing key does not always match the alias wording.
	 * For example, "bgNarrativeCancellation" is read from "narrative_cancellation" as well.
	 */
	@JsonProperty("bgNarrativeCancellation")
	@JsonAlias({"narrative_cancellation"})
	private String narrative_cancellation;

	@JsonProperty("narrativeTransferConditions")
	@JsonAlias({"narrative_transfer_conditions"})
	private String narrative_transfer_conditions;

	@JsonProperty("narrativeUndertakingTermsAndConditions")
	@JsonAlias({"narrative_undertaking_terms_and_conditions"})
	private String narrative_undertaking_terms_and_conditions;

	@JsonProperty("bgNarrativeTextUndertaking")
	@JsonAlias({"narrative_text_undertaking"})
	private String narrative_text_undertaking;

	@JsonProperty("bgNarrativeUnderlyingTransactionDetails")
	@JsonAlias({"narrative_underlying_transaction_details"})
	private String narrative_underlying_transaction_details;

	/**
	 * The camelCase key is "shipmentPeriodText", but the accepted snake_case key is
	 * "narrative_shipment_period". A client sending "shipment_period_text" would not fill this
	 * field.
	 */
	@JsonProperty("shipmentPeriodText")
	@JsonAlias({"narrative_shipment_period"})
	private String narrative_shipment_period;

	@JsonProperty("bgNarrativePresentationInstructions")
	@JsonAlias({"narrative_presentation_instructions"})
	private String narrative_presentation_instructions;

	@JsonProperty("bgNarrativeAdditionalAmount")
	@JsonAlias({"narrative_additional_amount"})
	private String narrative_additional_amount;

	@JsonProperty("shipFrom")
	@JsonAlias({"ship_from"})
	private String ship_from;

	@JsonProperty("shipLoading")
	@JsonAlias({"ship_loading"})
	private String ship_loading;

	@JsonProperty("shipDischarge")
	@JsonAlias({"ship_discharge"})
	private String ship_discharge;

	@JsonProperty("shipTo")
	@JsonAlias({"ship_to"})
	private String ship_to;

	@JsonProperty("partShipDetl")
	@JsonAlias({"part_ship_detl"})
	private String part_ship_detl;

	@JsonProperty("tranShipDetl")
	@JsonAlias({"tran_ship_detl"})
	private String tran_ship_detl;

	@JsonProperty("lastShipDate")
	@JsonAlias({"last_ship_date"})
	private String last_ship_date;

	@JsonProperty("shipName")
	@JsonAlias("ship_name")
	private String ship_name;

	/**
	 * Kept apart from narrative_shipment_period: "shipPeriodValue" or "ship_period" fill this
	 * field, and "shipmentPeriodText" fills the other, so the two never overwrite each other.
	 */
	@JsonProperty("shipPeriodValue")
	@JsonAlias("ship_period")
	private String ship_period;

	@JsonProperty("earliestShipDate")
	@JsonAlias("earliest_ship_date")
	private String earliest_ship_date;

	@JsonProperty("incoTermYear")
	@JsonAlias({"inco_term_year"})
	private String inco_term_year;

	@JsonProperty("incoTerm")
	@JsonAlias({"inco_term"})
	private String inco_term;

	@JsonProperty("incoPlace")
	@JsonAlias({"inco_place"})
	private String inco_place;

	/**
	 * A nested JSON object under either key is read into a Bank. A missing key or a JSON null
	 * leaves the field null.
	 */
	@JsonProperty("bgCreditAvailableWithBank")
	@JsonAlias({"credit_available_with_bank"})
	private Bank credit_available_with_bank;

	@JsonProperty("bgCrAvlByCode")
	@JsonAlias({"cr_avl_by_code"})
	private String cr_avl_by_code;

	@JsonProperty("bgRenewalType")
	@JsonAlias({"renewal_type"})
	private String renewal_type;

	/**
	 * The alias is the bare word "variation", so input may use either "bgVariation" or
	 * "variation". Output always uses "bgVariation".
	 */
	@JsonProperty("bgVariation")
	@JsonAlias({"variation"})
	private Variations variation;

	@JsonProperty("issuingBankReference")
	@JsonAlias({"issuing_bank_reference"})
	private String issuing_bank_reference;

	@JsonProperty("bgSendAttachmentsBy")
	@JsonAlias({"send_attachments_by"})
	private String send_attachments_by;

	@JsonProperty("bgSendAttachmentsByOther")
	@JsonAlias({"send_attachments_by_other"})
	private String send_attachments_by_other;

	/**
	 * Dates such as this one are kept as the raw String from the payload. No format is parsed or
	 * enforced here, so a malformed value is stored and written back unchanged.
	 */
	@JsonProperty("adviseDate")
	@JsonAlias({"advise_date"})
	private String advise_date;

	@JsonProperty("bgConfChrgBorneByCode")
	@JsonAlias({"conf_chrg_brn_by_code"})
	private String conf_chrg_brn_by_code;

	@JsonProperty("bgRuleOther")
	@JsonAlias({"bg_rule_other"})
	private String bg_rule_other;

	@JsonProperty("advSendModeText")
	@JsonAlias({"adv_send_mode_text"})
	private String adv_send_mode_text;

	@JsonProperty("maturityDate")
	@JsonAlias({"maturity_date"})
	private String maturity_date;

	@JsonProperty("latestResponseDate")
	@JsonAlias({"latest_response_date"})
	private String latest_response_date;

	@JsonProperty("todoLists")
	@JsonAlias({"todo_lists"})
	private TodoLists todo_lists;

	@JsonProperty("todoListId")
	@JsonAlias("todo_list_id")
	private String todo_list_id;

	@JsonProperty("courierPartner")
	@JsonAlias({"courier_partner"})
	private String courier_partner;

	@JsonProperty("courierPartnerWaybillNo")
	@JsonAlias({"courier_partner_waybill_no"})
	private String courier_partner_waybill_no;

	public String getTodo_list_id() {
		return todo_list_id;
	}

	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}

	public String getIssuing_bank_reference() {
		return issuing_bank_reference;
	}

	public void setIssuing_bank_reference(String issuing_bank_reference) {
		this.issuing_bank_reference = issuing_bank_reference;
	}

	public String getSend_attachments_by() {
		return send_attachments_by;
	}

	public void setSend_attachments_by(String send_attachments_by) {
		this.send_attachments_by = send_attachments_by;
	}

	public String getSend_attachments_by_other() {
		return send_attachments_by_other;
	}

	public void setSend_attachments_by_other(String send_attachments_by_other) {
		this.send_attachments_by_other = send_attachments_by_other;
	}

	public String getAdvise_date() {
		return advise_date;
	}

	public void setAdvise_date(String advise_date) {
		this.advise_date = advise_date;
	}

	public String getConf_chrg_brn_by_code() {
		return conf_chrg_brn_by_code;
	}

	public void setConf_chrg_brn_by_code(String conf_chrg_brn_by_code) {
		this.conf_chrg_brn_by_code = conf_chrg_brn_by_code;
	}

	public String getBg_rule_other() {
		return bg_rule_other;
	}

	public void setBg_rule_other(String bg_rule_other) {
		this.bg_rule_other = bg_rule_other;
	}

	public String getAdv_send_mode_text() {
		return adv_send_mode_text;
	}

	public void setAdv_send_mode_text(String adv_send_mode_text) {
		this.adv_send_mode_text = adv_send_mode_text;
	}

	/**
	 * Returns the stored value, which is null when the payload had no "purpose" key.
	 */
	public String getPurpose() {
		return this.purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}

	public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	/**
	 * The setter for this field is declared further down, after the delivery_to accessors. Jackson
	 * pairs them by name, not by position in the file.
	 */
	public String getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	public String getDelivery_to() {
		return delivery_to;
	}

	public void setDelivery_to(String delivery_to) {
		this.delivery_to = delivery_to;
	}

	/**
	 * Stores whatever is given, including null or an empty string, with no code check.
	 */
	public void setCorr_chrg_brn_by_code(String corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	public String getNtrf_flag() {
		return ntrf_flag;
	}

	public void setNtrf_flag(String ntrf_flag) {
		this.ntrf_flag = ntrf_flag;
	}

	public String getCfm_inst_code() {
		return cfm_inst_code;
	}

	public void setCfm_inst_code(String cfm_inst_code) {
		this.cfm_inst_code = cfm_inst_code;
	}

	public String getBg_demand_indicator() {
		return bg_demand_indicator;
	}

	public void setBg_demand_indicator(String bg_demand_indicator) {
		this.bg_demand_indicator = bg_demand_indicator;
	}

	public String getBg_govern_country() {
		return bg_govern_country;
	}

	public void setBg_govern_country(String bg_govern_country) {
		this.bg_govern_country = bg_govern_country;
	}

	public String getBg_govern_text() {
		return bg_govern_text;
	}

	public void setBg_govern_text(String bg_govern_text) {
		this.bg_govern_text = bg_govern_text;
	}

	public String getBg_govern_country_subdiv() {
		return bg_govern_country_subdiv;
	}

	public void setBg_govern_country_subdiv(String bg_govern_country_subdiv) {
		this.bg_govern_country_subdiv = bg_govern_country_subdiv;
	}

	public String getNarrative_cancellation() {
		return narrative_cancellation;
	}

	public void setNarrative_cancellation(String narrative_cancellation) {
		this.narrative_cancellation = narrative_cancellation;
	}

	public String getNarrative_transfer_conditions() {
		return narrative_transfer_conditions;
	}

	public void setNarrative_transfer_conditions(String narrative_transfer_conditions) {
		this.narrative_transfer_conditions = narrative_transfer_conditions;
	}

	public String getDelivery_to_other() {
		return delivery_to_other;
	}

	public void setDelivery_to_other(String delivery_to_other) {
		this.delivery_to_other = delivery_to_other;
	}

	/**
	 * The percentage stays a String exactly as received. For example, "10" and "10.0" are both
	 * kept as written, and nothing here checks that the value is numeric.
	 */
	public String getTolerance_positive_pct() {
		return tolerance_positive_pct;
	}

	public void setTolerance_positive_pct(String tolerance_positive_pct) {
		this.tolerance_positive_pct = tolerance_positive_pct;
	}

	public String getTolerance_negative_pct() {
		return tolerance_negative_pct;
	}

	public void setTolerance_negative_pct(String tolerance_negative_pct) {
		this.tolerance_negative_pct = tolerance_negative_pct;
	}

	/**
	 * Reads and writes the same public field that outside code can also assign directly.
	 */
	public String getExp_event() {
		return exp_event;
	}

	public void setExp_event(String exp_event) {
		this.exp_event = exp_event;
	}

	public String getReduction_authorised() {
		return reduction_authorised;
	}

	public void setReduction_authorised(String reduction_authorised) {
		this.reduction_authorised = reduction_authorised;
	}

	public String getReduction_clause() {
		return reduction_clause;
	}

	public void setReduction_clause(String reduction_clause) {
		this.reduction_clause = reduction_clause;
	}

	public String getReduction_clause_other() {
		return reduction_clause_other;
	}

	public void setReduction_clause_other(String reduction_clause_other) {
		this.reduction_clause_other = reduction_clause_other;
	}

	public String getNarrative_undertaking_terms_and_conditions() {
		return narrative_undertaking_terms_and_conditions;
	}

	public void setNarrative_undertaking_terms_and_conditions(String narrative_undertaking_terms_and_conditions) {
		this.narrative_undertaking_terms_and_conditions = narrative_undertaking_terms_and_conditions;
	}

	public String getNarrative_text_undertaking() {
		return narrative_text_undertaking;
	}

	public void setNarrative_text_undertaking(String narrative_text_undertaking) {
		this.narrative_text_undertaking = narrative_text_undertaking;
	}

	public String getNarrative_underlying_transaction_details() {
		return narrative_underlying_transaction_details;
	}

	public void setNarrative_underlying_transaction_details(String narrative_underlying_transaction_details) {
		this.narrative_underlying_transaction_details = narrative_underlying_transaction_details;
	}

	/**
	 * Backs the "shipmentPeriodText" key. Despite the similar name, it is separate from
	 * getShip_period.
	 */
	public String getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	public void setNarrative_shipment_period(String narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}

	public String getNarrative_presentation_instructions() {
		return narrative_presentation_instructions;
	}

	public void setNarrative_presentation_instructions(String narrative_presentation_instructions) {
		this.narrative_presentation_instructions = narrative_presentation_instructions;
	}

	public String getNarrative_additional_amount() {
		return narrative_additional_amount;
	}

	public void setNarrative_additional_amount(String narrative_additional_amount) {
		this.narrative_additional_amount = narrative_additional_amount;
	}

	/**
	 * Returns the held Bank instance itself, so changes a caller makes to it show up in this
	 * object too.
	 */
	public Bank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}

	/**
	 * Replaces the reference. Passing null removes the nested bank and serializes as null, unless
	 * Jackson is configured elsewhere to drop nulls.
	 */
	public void setCredit_available_with_bank(Bank credit_available_with_bank) {
		this.credit_available_with_bank = credit_available_with_bank;
	}

	public String getCr_avl_by_code() {
		return cr_avl_by_code;
	}

	public void setCr_avl_by_code(String cr_avl_by_code) {
		this.cr_avl_by_code = cr_avl_by_code;
	}

	public String getShip_from() {
		return ship_from;
	}

	public void setShip_from(String ship_from) {
		this.ship_from = ship_from;
	}

	public String getShip_loading() {
		return ship_loading;
	}

	public void setShip_loading(String ship_loading) {
		this.ship_loading = ship_loading;
	}

	public String getShip_discharge() {
		return ship_discharge;
	}

	public void setShip_discharge(String ship_discharge) {
		this.ship_discharge = ship_discharge;
	}

	public String getShip_to() {
		return ship_to;
	}

	public void setShip_to(String ship_to) {
		this.ship_to = ship_to;
	}

	public String getPart_ship_detl() {
		return part_ship_detl;
	}

	public void setPart_ship_detl(String part_ship_detl) {
		this.part_ship_detl = part_ship_detl;
	}

	public String getTran_ship_detl() {
		return tran_ship_detl;
	}

	public void setTran_ship_detl(String tran_ship_detl) {
		this.tran_ship_detl = tran_ship_detl;
	}

	public String getLast_ship_date() {
		return last_ship_date;
	}

	public void setLast_ship_date(String last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	public String getInco_term() {
		return inco_term;
	}

	public void setInco_term(String inco_term) {
		this.inco_term = inco_term;
	}

	public String getInco_term_year() {
		return inco_term_year;
	}

	public void setInco_term_year(String inco_term_year) {
		this.inco_term_year = inco_term_year;
	}

	public String getInco_place() {
		return inco_place;
	}

	public void setInco_place(String inco_place) {
		this.inco_place = inco_place;
	}

	/**
	 * Returns the held Variations instance directly, so changes made through the result affect
	 * this object.
	 */
	public Variations getVariation() {
		return variation;
	}

	public void setVariation(Variations variation) {
		this.variation = variation;
	}

	/**
	 * The renewal type is a free String; no set of allowed codes is enforced here.
	 */
	public String getRenewal_type() {
		return renewal_type;
	}

	public void setRenewal_type(String renewal_type) {
		this.renewal_type = renewal_type;
	}

	public String getAdditional_cust_ref() {
		return additional_cust_ref;
	}

	public void setAdditional_cust_ref(String additional_cust_ref) {
		this.additional_cust_ref = additional_cust_ref;
	}

	/**
	 * Holds the raw String received under "approxExpiryDate" or "approx_expiry_date", with no date
	 * parsing.
	 */
	public String getApprox_expiry_date() {
		return approx_expiry_date;
	}

	public void setApprox_expiry_date(String approx_expiry_date) {
		this.approx_expiry_date = approx_expiry_date;
	}

	public String getDelv_org_undertaking() {
		return delv_org_undertaking;
	}

	public void setDelv_org_undertaking(String delv_org_undertaking) {
		this.delv_org_undertaking = delv_org_undertaking;
	}

	public String getDelv_org_undertaking_text() {
		return delv_org_undertaking_text;
	}

	public void setDelv_org_undertaking_text(String delv_org_undertaking_text) {
		this.delv_org_undertaking_text = delv_org_undertaking_text;
	}

	/**
	 * Like the other dates, this is stored as text, so comparing two maturity dates needs parsing
	 * by the caller.
	 */
	public String getMaturity_date() {
		return maturity_date;
	}

	public void setMaturity_date(String maturity_date) {
		this.maturity_date = maturity_date;
	}

	public String getLatest_response_date() {
		return latest_response_date;
	}

	public void setLatest_response_date(String latest_response_date) {
		this.latest_response_date = latest_response_date;
	}

	public TodoLists getTodo_lists() {
		return todo_lists;
	}

	public void setTodo_lists(TodoLists todo_lists) {
		this.todo_lists = todo_lists;
	}

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}

	/**
	 * Backs "shipPeriodValue" on output, and is read from either that key or "ship_period".
	 */
	public String getShip_period() {
		return ship_period;
	}

	public void setShip_period(String ship_period) {
		this.ship_period = ship_period;
	}

	public String getEarliest_ship_date() {
		return earliest_ship_date;
	}

	public void setEarliest_ship_date(String earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}

	/**
	 * Filled from "courierPartner" or "courier_partner", and written back as "courierPartner".
	 */
	public String getCourier_partner() {
		return courier_partner;
	}

	public void setCourier_partner(String courier_partner) {
		this.courier_partner = courier_partner;
	}

	public String getCourier_partner_waybill_no() {
		return courier_partner_waybill_no;
	}

	/**
	 * Stores the waybill number as given, even when no courier partner is set. The two courier
	 * fields are not checked against each other.
	 */
	public void setCourier_partner_waybill_no(String courier_partner_waybill_no) {
		this.courier_partner_waybill_no = courier_partner_waybill_no;
	}

}
