package com.oblatro.portal.product.ru.common;

import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceived;

/**
 * The Class MasterReceivedUndertaking.
 *
 */
@SuppressWarnings("serial")
public class MasterReceivedUndertaking extends MasterGuaranteeReceived
{
	/** The purpose. */
	public CodeField purpose = new CodeField("N435");
	
    /** The additional_cust_ref. */
	public StringField additional_cust_ref = new StringField();
    
    /** The delv_org_undertaking. */
	public CodeField delv_org_undertaking = new CodeField("N439");
    
    /** The delv_org_undertaking_text. */
	public StringField delv_org_undertaking_text = new StringField();
    
    /** The approx_expiry_date. */
	public DateField approx_expiry_date = new DateField();

	/** The open_chrg_brn_by_code. */
	public CodeField open_chrg_brn_by_code = new CodeField("N017");

	/** The corr_chrg_brn_by_code. */
	public CodeField corr_chrg_brn_by_code = new CodeField("N017");
	    
	/** The delivery_to. */
	public CodeField delivery_to = new CodeField("N292");
	    
	/** The ntrf_flag. */
	public CodeField ntrf_flag = new CodeField("N034");

	/** The cfm_inst_code. */
	public CodeField cfm_inst_code = new CodeField("N056");
	    
	/** The bg demand indicator. */
	public CodeField bg_demand_indicator = new CodeField("N437");
	    
	/** The bg_govern_country. */
	public StringField bg_govern_country = new StringField();
	    
	/** The bg_govern_country_subdiv. */
	public StringField bg_govern_country_subdiv = new StringField();
	    
	/** The bg_govern_text. */
	public StringField bg_govern_text = new StringField();
	    
	/** The delivery_to_other. */
	public StringField delivery_to_other = new StringField();
	    
	/** The tolerance_positive_pct. */
	public DecimalField tolerance_positive_pct = new DecimalField();
	    
	/** The tolerance_negative_pct. */
	public DecimalField tolerance_negative_pct = new DecimalField();
	    
	/** The exp_event. */
	public StringField exp_event = new StringField();
	    
	/** The reduction_authorised. */
	public CodeField reduction_authorised = new CodeField("N034");
	    
	/** The reduction_clause. */
	public CodeField reduction_clause = new CodeField("N290");
	    
	/** The reduction_clause_other. */
	public StringField reduction_clause_other = new StringField();
	    
	/** The ship_from. */
	public StringField ship_from = new StringField();
	    
	/** The ship_loading. */
	public StringField ship_loading = new StringField();
	    
	/** The ship_discharge. */
	public StringField ship_discharge = new StringField();
	    
	/** The ship_to. */
	public StringField ship_to = new StringField();
	    
	/** The part_ship_detl. */
	public CodeField part_ship_detl = new CodeField("N118");
	    
	/** The tran_ship_detl. */
	public CodeField tran_ship_detl = new CodeField("N118");
	    
	/** The last_ship_date. */
	public DateField last_ship_date = new DateField();
	    
	/** The inco_term. */
	public CodeField inco_term = new CodeField("N212");
	    
	/** The inco_term_year. */
	public StringField inco_term_year = new StringField();
	    
	/** The inco_place. */
	public StringField inco_place = new StringField();
	    
	/** The cr_avl_by_code. */
	public CodeField cr_avl_by_code = new CodeField("N053");
	    
	/** The renewal_type. */
	public CodeField renewal_type = new CodeField("N442");
	    
	/** The issuing_bank_reference. */
	public StringField issuing_bank_reference = new StringField();
	    
	/** The send_attachments_by. */
	public CodeField send_attachments_by = new CodeField("N441");
	    
	/** The send_attachments_by_other. */
	public StringField send_attachments_by_other = new StringField();
	    
	/** The advise_date. */
	public DateField advise_date = new DateField();
	
	/** The conf_chrg_brn_by_code. */
	public CodeField conf_chrg_brn_by_code = new CodeField("N017");
	
	/** The bg_rule_other. */
	public StringField bg_rule_other = new StringField();
	
	/** The maturity_date. */
	public DateField maturity_date = new DateField();
	
	/** The latest response date. */
	public DateField latest_response_date = new DateField();
	
	/** The ship name. */
	public StringField ship_name = new StringField();
	
	/** The ship period. */
	public CodeField ship_period = new CodeField("N063");
	
	/** The earliest ship date. */
	public DateField earliest_ship_date = new DateField();
	

	/**
	 * Gets the open_chrg_brn_by_code.
	 *
	 * @return the open_chrg_brn_by_code
	 */
	public CodeField getOpen_chrg_brn_by_code() {
		// Like every getter in this class, this returns the live field object, not a copy. Setting
		// a value on the returned field changes this record directly.
		return open_chrg_brn_by_code;
	}

	/**
	 * Sets the open_chrg_brn_by_code.
	 *
	 * @param open_chrg_brn_by_code the open_chrg_brn_by_code to set
	 */
	public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
		// Like every setter here, this replaces the field object itself. The new field keeps
		// whatever code list it was built with, and the N017 list created at declaration is
		// dropped. Passing null makes the matching getter return null from then on.
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	/**
	 * Gets the corr_chrg_brn_by_code.
	 *
	 * @return the corr_chrg_brn_by_code
	 */
	public CodeField getCorr_chrg_brn_by_code() {
		// This field is built on code list N017, the same list as the open and conf charge fields.
		return corr_chrg_brn_by_code;
	}

	/**
	 * Sets the corr_chrg_brn_by_code.
	 *
	 * @param corr_chrg_brn_by_code the corr_chrg_brn_by_code to set
	 */
	public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
		// The replacement field is not checked against N017; it brings its own code list, if any.
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	/**
	 * Gets the delivery to.
	 *
	 * @return the delivery to
	 */
	public CodeField getDelivery_to() {
		// delivery_to uses code list N292. Its free-text companion delivery_to_other is a separate
		// field and is not cleared or set when this one changes.
		return delivery_to;
	}

	/**
	 * Sets the delivery to.
	 *
	 * @param deliveryTo the new delivery to
	 */
	public void setDelivery_to(CodeField deliveryTo) {
		// If the same field object is handed to two setters, both names share one value, and a
		// change through either getter shows up in both.
		delivery_to = deliveryTo;
	}

	/**
	 * Gets the ntrf flag.
	 *
	 * @return the ntrf flag
	 */
	public CodeField getNtrf_flag() {
		// ntrf_flag and reduction_authorised are both built on code list N034.
		return ntrf_flag;
	}

	/**
	 * Sets the ntrf flag.
	 *
	 * @param ntrfFlag the new ntrf flag
	 */
	public void setNtrf_flag(CodeField ntrfFlag) {
		// Any N034 list from the declaration is not copied onto ntrfFlag.
		ntrf_flag = ntrfFlag;
	}


	/**
	 * Gets the cfm inst code.
	 *
	 * @return the cfm inst code
	 */
	public CodeField getCfm_inst_code() {
		// cfm_inst_code is built on code list N056.
		return cfm_inst_code;
	}


	/**
	 * Sets the cfm inst code.
	 *
	 * @param cfmInstCode the new cfm inst code
	 */
	public void setCfm_inst_code(CodeField cfmInstCode) {
		cfm_inst_code = cfmInstCode;
	}


	/**
	 * Gets the bg demand indicator.
	 *
	 * @return the bg demand indicator
	 */
	public CodeField getBg_demand_indicator() {
		// bg_demand_indicator is built on code list N437.
		return bg_demand_indicator;
	}


	/**
	 * Sets the bg demand indicator.
	 *
	 * @param bgDemandIndicator the new bg demand indicator
	 */
	public void setBg_demand_indicator(CodeField bgDemandIndicator) {
		bg_demand_indicator = bgDemandIndicator;
	}


	/**
	 * Gets the bg govern country.
	 *
	 * @return the bg govern country
	 */
	public StringField getBg_govern_country() {
		return bg_govern_country;
	}


	/**
	 * Sets the bg govern country.
	 *
	 * @param bgGovernCountry the new bg govern country
	 */
	public void setBg_govern_country(StringField bgGovernCountry) {
		bg_govern_country = bgGovernCountry;
	}


	/**
	 * Gets the bg govern country subdiv.
	 *
	 * @return the bg govern country subdiv
	 */
	public StringField getBg_govern_country_subdiv() {
		return bg_govern_country_subdiv;
	}


	/**
	 * Sets the bg govern country subdiv.
	 *
	 * @param bgGovernCountrySubdiv the new bg govern country subdiv
	 */
	public void setBg_govern_country_subdiv(StringField bgGovernCountrySubdiv) {
		bg_govern_country_subdiv = bgGovernCountrySubdiv;
	}


	/**
	 * Gets the bg govern text.
	 *
	 * @return the bg govern text
	 */
	public StringField getBg_govern_text() {
		return bg_govern_text;
	}


	/**
	 * Sets the bg govern text.
	 *
	 * @param bgGovernText the new bg govern text
	 */
	public void setBg_govern_text(StringField bgGovernText) {
		bg_govern_text = bgGovernText;
	}


	/**
	 * Gets the delivery to other.
	 *
	 * @return the delivery to other
	 */
	public StringField getDelivery_to_other() {
		return delivery_to_other;
	}


	/**
	 * Sets the delivery to other.
	 *
	 * @param deliveryToOther the new delivery to other
	 */
	public void setDelivery_to_other(StringField deliveryToOther) {
		delivery_to_other = deliveryToOther;
	}


	/**
	 * Gets the purpose.
	 *
	 * @return the purpose
	 */
	public CodeField getPurpose() {
		// purpose is built on code list N435.
		return purpose;
	}


	/**
	 * Sets the purpose.
	 *
	 * @param purpose the purpose to set
	 */
	public void setPurpose(CodeField purpose) {
		this.purpose = purpose;
	}


	/**
	 * Gets the tolerance positive pct.
	 *
	 * @return the tolerance positive pct
	 */
	public DecimalField getTolerance_positive_pct() {
		// The tolerance fields are DecimalFields with no limits set in this class, so nothing here
		// checks their sign or range.
		return tolerance_positive_pct;
	}


	/**
	 * Sets the tolerance positive pct.
	 *
	 * @param tolerancePositivePct the new tolerance positive pct
	 */
	public void setTolerance_positive_pct(DecimalField tolerancePositivePct) {
		tolerance_positive_pct = tolerancePositivePct;
	}


	/**
	 * Gets the tolerance negative pct.
	 *
	 * @return the tolerance negative pct
	 */
	public DecimalField getTolerance_negative_pct() {
		return tolerance_negative_pct;
	}


	/**
	 * Sets the tolerance negative pct.
	 *
	 * @param toleranceNegativePct the new tolerance negative pct
	 */
	public void setTolerance_negative_pct(DecimalField toleranceNegativePct) {
		tolerance_negative_pct = toleranceNegativePct;
	}


	/**
	 * Gets the exp event.
	 *
	 * @return the exp event
	 */
	public StringField getExp_event() {
		return exp_event;
	}


	/**
	 * Sets the exp event.
	 *
	 * @param expEvent the new exp event
	 */
	public void setExp_event(StringField expEvent) {
		exp_event = expEvent;
	}


	/**
	 * Gets the reduction authorised.
	 *
	 * @return the reduction authorised
	 */
	public CodeField getReduction_authorised() {
		// This field shares code list N034 with ntrf_flag.
		return reduction_authorised;
	}


	/**
	 * Sets the reduction authorised.
	 *
	 * @param reductionAuthorised the new reduction authorised
	 */
	public void setReduction_authorised(CodeField reductionAuthorised) {
		// Any N034 list from the declaration is not copied onto reductionAuthorised.
		reduction_authorised = reductionAuthorised;
	}


	/**
	 * Gets the reduction clause.
	 *
	 * @return the reduction clause
	 */
	public CodeField getReduction_clause() {
		// reduction_clause is built on code list N290. The free-text field reduction_clause_other
		// is stored separately and is not linked to it here.
		return reduction_clause;
	}


	/**
	 * Sets the reduction clause.
	 *
	 * @param reductionClause the new reduction clause
	 */
	public void setReduction_clause(CodeField reductionClause) {
		reduction_clause = reductionClause;
	}


	/**
	 * Gets the reduction clause other.
	 *
	 * @return the reduction clause other
	 */
	public StringField getReduction_clause_other() {
		return reduction_clause_other;
	}


	/**
	 * Sets the reduction clause other.
	 *
	 * @param reductionClauseOther the new reduction clause other
	 */
	public void setReduction_clause_other(StringField reductionClauseOther) {
		reduction_clause_other = reductionClauseOther;
	}


	/**
	 * Gets the ship from.
	 *
	 * @return the ship from
	 */
	public StringField getShip_from() {
		return ship_from;
	}


	/**
	 * Sets the ship from.
	 *
	 * @param shipFrom the new ship from
	 */
	public void setShip_from(StringField shipFrom) {
		ship_from = shipFrom;
	}


	/**
	 * Gets the ship loading.
	 *
	 * @return the ship loading
	 */
	public StringField getShip_loading() {
		return ship_loading;
	}


	/**
	 * Sets the ship loading.
	 *
	 * @param shipLoading the new ship loading
	 */
	public void setShip_loading(StringField shipLoading) {
		ship_loading = shipLoading;
	}


	/**
	 * Gets the ship discharge.
	 *
	 * @return the ship discharge
	 */
	public StringField getShip_discharge() {
		return ship_discharge;
	}


	/**
	 * Sets the ship discharge.
	 *
	 * @param shipDischarge the new ship discharge
	 */
	public void setShip_discharge(StringField shipDischarge) {
		ship_discharge = shipDischarge;
	}


	/**
	 * Gets the ship to.
	 *
	 * @return the ship to
	 */
	public StringField getShip_to() {
		return ship_to;
	}


	/**
	 * Sets the ship to.
	 *
	 * @param shipTo the new ship to
	 */
	public void setShip_to(StringField shipTo) {
		ship_to = shipTo;
	}


	/**
	 * Gets the part ship detl.
	 *
	 * @return the part ship detl
	 */
	public CodeField getPart_ship_detl() {
		// part_ship_detl and tran_ship_detl are both built on code list N118.
		return part_ship_detl;
	}


	/**
	 * Sets the part ship detl.
	 *
	 * @param partShipDetl the new part ship detl
	 */
	public void setPart_ship_detl(CodeField partShipDetl) {
		part_ship_detl = partShipDetl;
	}


	/**
	 * Gets the tran ship detl.
	 *
	 * @return the tran ship detl
	 */
	public CodeField getTran_ship_detl() {
		// This field shares code list N118 with part_ship_detl.
		return tran_ship_detl;
	}


	/**
	 * Sets the tran ship detl.
	 *
	 * @param tranShipDetl the new tran ship detl
	 */
	public void setTran_ship_detl(CodeField tranShipDetl) {
		tran_ship_detl = tranShipDetl;
	}


	/**
	 * Gets the last ship date.
	 *
	 * @return the last ship date
	 */
	public DateField getLast_ship_date() {
		return last_ship_date;
	}


	/**
	 * Sets the last ship date.
	 *
	 * @param lastShipDate the new last ship date
	 */
	public void setLast_ship_date(DateField lastShipDate) {
		last_ship_date = lastShipDate;
	}


	/**
	 * Gets the inco term.
	 *
	 * @return the inco term
	 */
	public CodeField getInco_term() {
		// inco_term uses code list N212. inco_term_year and inco_place are plain StringFields, and
		// this class does not validate them against it.
		return inco_term;
	}


	/**
	 * Sets the inco term.
	 *
	 * @param incoTerm the new inco term
	 */
	public void setInco_term(CodeField incoTerm) {
		inco_term = incoTerm;
	}


	/**
	 * Gets the inco term year.
	 *
	 * @return the inco term year
	 */
	public StringField getInco_term_year() {
		return inco_term_year;
	}


	/**
	 * Sets the inco term year.
	 *
	 * @param incoTermYear the new inco term year
	 */
	public void setInco_term_year(StringField incoTermYear) {
		inco_term_year = incoTermYear;
	}


	/**
	 * Gets the inco place.
	 *
	 * @return the inco place
	 */
	public StringField getInco_place() {
		return inco_place;
	}


	/**
	 * Sets the inco place.
	 *
	 * @param incoPlace the new inco place
	 */
	public void setInco_place(StringField incoPlace) {
		inco_place = incoPlace;
	}


	/**
	 * Gets the cr avl by code.
	 *
	 * @return the cr avl by code
	 */
	public CodeField getCr_avl_by_code() {
		// cr_avl_by_code is built on code list N053.
		return cr_avl_by_code;
	}


	/**
	 * Sets the cr avl by code.
	 *
	 * @param crAvlByCode the new cr avl by code
	 */
	public void setCr_avl_by_code(CodeField crAvlByCode) {
		cr_avl_by_code = crAvlByCode;
	}


	/**
	 * Gets the renewal type.
	 *
	 * @return the renewal type
	 */
	public CodeField getRenewal_type() {
		// renewal_type is built on code list N442.
		return renewal_type;
	}


	/**
	 * Sets the renewal type.
	 *
	 * @param renewalType the new renewal type
	 */
	public void setRenewal_type(CodeField renewalType) {
		renewal_type = renewalType;
	}


	/**
	 * Gets the additional_cust_ref.
	 *
	 * @return the additional_cust_ref
	 */
	public StringField getAdditional_cust_ref() {
		return additional_cust_ref;
	}


	/**
	 * Sets the additional_cust_ref.
	 *
	 * @param additional_cust_ref the additional_cust_ref to set
	 */
	public void setAdditional_cust_ref(StringField additional_cust_ref) {
		this.additional_cust_ref = additional_cust_ref;
	}


	/**
	 * Gets the delv_org_undertaking.
	 *
	 * @return the delv_org_undertaking
	 */
	public CodeField getDelv_org_undertaking() {
		// delv_org_undertaking uses code list N439. The delv_org_undertaking_text field is
		// independent of it in this class.
		return delv_org_undertaking;
	}


	/**
	 * Sets the delv_org_undertaking.
	 *
	 * @param delv_org_undertaking the delv_org_undertaking to set
	 */
	public void setDelv_org_undertaking(CodeField delv_org_undertaking) {
		this.delv_org_undertaking = delv_org_undertaking;
	}


	/**
	 * Gets the delv_org_undertaking_text.
	 *
	 * @return the delv_org_undertaking_text
	 */
	public StringField getDelv_org_undertaking_text() {
		return delv_org_undertaking_text;
	}


	/**
	 * Sets the delv_org_undertaking_text.
	 *
	 * @param delv_org_undertaking_text the delv_org_undertaking_text to set
	 */
	public void setDelv_org_undertaking_text(StringField delv_org_undertaking_text) {
		this.delv_org_undertaking_text = delv_org_undertaking_text;
	}


	/**
	 * Gets the approx expiry date.
	 *
	 * @return the approx_expiry_date
	 */
	public DateField getApprox_expiry_date() {
		return approx_expiry_date;
	}


	/**
	 * Sets the approx expiry date.
	 *
	 * @param approxExpiryDate the new approx expiry date
	 */
	public void setApprox_expiry_date(DateField approxExpiryDate) {
		approx_expiry_date = approxExpiryDate;
	}


	/**
	 * Gets the issuing bank reference.
	 *
	 * @return the issuing bank reference
	 */
	public StringField getIssuing_bank_reference() {
		return issuing_bank_reference;
	}


	/**
	 * Sets the issuing bank reference.
	 *
	 * @param issuingBankReference the new issuing bank reference
	 */
	public void setIssuing_bank_reference(StringField issuingBankReference) {
		issuing_bank_reference = issuingBankReference;
	}


	/**
	 * Gets the send attachments by.
	 *
	 * @return the send attachments by
	 */
	public CodeField getSend_attachments_by() {
		// send_attachments_by uses code list N441. The send_attachments_by_other text is held in a
		// separate field that this class does not tie to it.
		return send_attachments_by;
	}


	/**
	 * Sets the send attachments by.
	 *
	 * @param sendAttachmentsBy the new send attachments by
	 */
	public void setSend_attachments_by(CodeField sendAttachmentsBy) {
		send_attachments_by = sendAttachmentsBy;
	}


	/**
	 * Gets the send attachments by other.
	 *
	 * @return the send attachments by other
	 */
	public StringField getSend_attachments_by_other() {
		return send_attachments_by_other;
	}


	/**
	 * Sets the send attachments by other.
	 *
	 * @param sendAttachmentsByOther the new send attachments by other
	 */
	public void setSend_attachments_by_other(StringField sendAttachmentsByOther) {
		send_attachments_by_other = sendAttachmentsByOther;
	}

	/**
	 * Gets the advise date.
	 *
	 * @return the advise date
	 */
	public DateField getAdvise_date() {
		return advise_date;
	}

	/**
	 * Sets the advise date.
	 *
	 * @param adviseDate the new advise date
	 */
	public void setAdvise_date(DateField adviseDate) {
		this.advise_date = adviseDate;
	}

	/**
	 * Gets the conf chrg brn by code.
	 *
	 * @return the conf chrg brn by code
	 */
	public CodeField getConf_chrg_brn_by_code() {
		// This is the third field built on code list N017, alongside the open and corr charge
		// fields.
		return conf_chrg_brn_by_code;
	}
	
	/**
	 * Sets the conf chrg brn by code.
	 *
	 * @param confChrgBrnByCode the new conf chrg brn by code
	 */
	public void setConf_chrg_brn_by_code(CodeField confChrgBrnByCode) {
		conf_chrg_brn_by_code = confChrgBrnByCode;
	}
	
	/**
	 * Gets the bg rule other.
	 *
	 * @return the bg rule other
	 */
	public StringField getBg_rule_other() {
		return bg_rule_other;
	}
	
	/**
	 * Sets the bg rule other.
	 *
	 * @param bgRuleOther the new bg rule other
	 */
	public void setBg_rule_other(StringField bgRuleOther) {
		bg_rule_other = bgRuleOther;
	}
	
	/**
	 * Gets the latest response date.
	 *
	 * @return the latest response date
	 */
	public DateField getLatest_response_date() {
		return latest_response_date;
	}
	
	/**
	 * Sets the latest response date.
	 *
	 * @param latestResponseDate the new latest response date
	 */
	public void setLatest_response_date(DateField latestResponseDate) {
		this.latest_response_date = latestResponseDate;
	}
	
	/**
	 * Gets the earliest ship date.
	 *
	 * @return the earliest ship date
	 */
	public DateField getEarliest_ship_date() {
		return earliest_ship_date;
	}
	
	/**
	 * Sets the earliest ship date.
	 *
	 * @param earliestShipDate the new earliest ship date
	 */
	public void setEarliest_ship_date(DateField earliestShipDate) {
		this.earliest_ship_date = earliestShipDate;
	}

	/**
	 * Gets the ship period.
	 *
	 * @return the ship period
	 */
	public CodeField getShip_period() {
		// ship_period uses code list N063. earliest_ship_date and last_ship_date are separate
		// DateFields, and this class does not check their order.
		return ship_period;
	}

	/**
	 * Sets the ship period.
	 *
	 * @param shipPeriod the ship period to set
	 */
	public void setShip_period(CodeField shipPeriod) {
		this.ship_period = shipPeriod;
	}

	/**
	 * Gets the ship name
	 *
	 * @return the ship name
	 */
	public StringField getShip_name() {
		return ship_name;
	}
	
	/**
	 * Sets the ship name.
	 *
	 * @param shipName the ship_name to set
	 */
	public void setShip_name(StringField shipName) {
		this.ship_name = shipName;
	}
	
	/**
	 * Instantiates a new master received undertaking.
	 */
	public MasterReceivedUndertaking(){
		// super() must come first. The product code and field setup that follow are applied on top
		// of whatever the superclass constructor leaves behind.
		super();
		// Product Code is BR for Received UGs
		getProduct_code().setValue("BR");
		// Java runs this class's field initializers right after super() returns, so by this point
		// every field declared here holds its own object. initAllFields therefore sees those
		// objects, while any code run from inside super() would still have seen them as null.
		initAllFields();
	}

	/**
	 * Instantiates a new master received undertaking.
	 *
	 * @param tnx the tnx
	 *
	 * @throws GTPException the GTP exception
	 */
	public MasterReceivedUndertaking(ReceivedUndertaking tnx) throws GTPException{
		// Chaining to this() gives the record the same product code and field setup as a blank one
		// before completeWith copies in any values from tnx.
		this();
		// A null tnx is skipped rather than rejected, so the result is the same blank BR record
		// the no-argument constructor builds.
		if(tnx != null)
			completeWith(tnx);
	}

	@Override
	public String getDatabaseTableName(){
		// The table name is fixed, so every instance maps to GTP_PRODUCT_BR whatever tnx it was
		// built from.
		return "GTP_PRODUCT_BR";
	}
	
	@Override
	public String getLiabAmtName(){
		// This returns null rather than a field name, so any caller of this override on this class
		// has to allow for null.
		return null;
	}
}
