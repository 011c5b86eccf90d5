/*
 * Holds the fields a received undertaking carries beyond those inherited from GuaranteeReceived,
 * each wrapped in a bulk field object for strings, codes, dates or decimals, and writes them out
 * as exported XML. An instance is created empty and prepared through initAllFields, or created the
 * same way and then passed a MasterReceivedUndertaking through completeWith. toExportedXML emits
 * the parent's fragment first and then appends this class's fragments in a fixed order. One of
 * those fragments is included only when a resource flag is on.
 */
package com.oblatro.portal.product.ru.common;

import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.br.common.GuaranteeReceived;

public class ReceivedUndertaking extends GuaranteeReceived {

	/**
	 * Every field here is public and non-final, so callers can assign it directly as well as
	 * through its setter. Either way the whole wrapper object is replaced, not just its value.
	 */
	public StringField additional_cust_ref = new StringField();
	/**
	 * Each CodeField is built with a constructor string argument. Fields built with the same
	 * string are grouped in the comments below; the meaning of the string itself is not
	 * interpreted here.
	 */
	public CodeField purpose = new CodeField("N435");
	public CodeField delv_org_undertaking = new CodeField("N439");
	public StringField delv_org_undertaking_text = new StringField();
	/**
	 * This field has no getter or setter, so it is reached only as a public field. toExportedXML
	 * writes it between bg_rule_other and maturity_date.
	 */
	public StringField adv_send_mode_text = new StringField();
	public DateField approx_expiry_date = new DateField();
	/**
	 * open_chrg_brn_by_code, corr_chrg_brn_by_code and, further down, conf_chrg_brn_by_code all
	 * pass the same string to CodeField. toExportedXML writes these three one after another.
	 */
	public CodeField open_chrg_brn_by_code = new CodeField("N017");
	public CodeField corr_chrg_brn_by_code = new CodeField("N017");
	public CodeField delivery_to = new CodeField("N292");
	/**
	 * ntrf_flag and reduction_authorised are constructed with the same CodeField argument.
	 */
	public CodeField ntrf_flag = new CodeField("N034");
	public CodeField cfm_inst_code = new CodeField("N056");
	public CodeField bg_demand_indicator = new CodeField("N437");
	public StringField bg_govern_country = new StringField();
	/**
	 * Unlike its neighbours, this field is exported only when
	 * DefaultResourceProvider.isSwift2023Enabled() returns true. With the flag off it is never
	 * written, even if it holds a value.
	 */
	public StringField bg_govern_country_subdiv = new StringField();
	public StringField bg_govern_text = new StringField();
	/**
	 * delivery_to_other is exported after bg_govern_text, not beside delivery_to. Anything reading
	 * the output by position must follow the export order, not the order of the declarations.
	 */
	public StringField delivery_to_other = new StringField();

	/** Amount tolerance **/
	public DecimalField tolerance_positive_pct = new DecimalField();
	/**
	 * Both tolerance fields are plain DecimalFields. Nothing in this class checks their sign or
	 * range, or that they relate to each other.
	 */
	public DecimalField tolerance_negative_pct = new DecimalField();

	public StringField exp_event = new StringField();

	public CodeField reduction_authorised = new CodeField("N034");
	public CodeField reduction_clause = new CodeField("N290");
	public StringField reduction_clause_other = new StringField();

	// Shipment Details
	public StringField ship_from = new StringField();
	public StringField ship_loading = new StringField();
	public StringField ship_discharge = new StringField();
	public StringField ship_to = new StringField();
	/**
	 * part_ship_detl and tran_ship_detl are built with the same CodeField argument.
	 */
	public CodeField part_ship_detl = new CodeField("N118");
	public CodeField tran_ship_detl = new CodeField("N118");
	public DateField last_ship_date = new DateField();
	public CodeField inco_term = new CodeField("N212");
	// Incoterms Year Field
	public StringField inco_term_year = new StringField();
	public StringField inco_place = new StringField();
	public CodeField cr_avl_by_code = new CodeField("N053");

	public CodeField renewal_type = new CodeField("N442");

	public StringField issuing_bank_reference = new StringField();

	public CodeField send_attachments_by = new CodeField("N441");

	/** Send Attachments By Other - Free text field **/
	public StringField send_attachments_by_other = new StringField();

	public DateField advise_date = new DateField();
	public CodeField conf_chrg_brn_by_code = new CodeField("N017");
	public StringField bg_rule_other = new StringField();
	public DateField maturity_date = new DateField();

	public DateField latest_response_date = new DateField();

	public StringField ship_name = new StringField();
	public CodeField ship_period = new CodeField("N063");

	public DateField earliest_ship_date = new DateField();

	/**
	 * Each getter returns the live field object, not a copy, so setting a value on the returned
	 * field changes this record directly.
	 */
	public CodeField getPurpose() {
		return purpose;
	}

	/**
	 * Each setter swaps in the caller's object. If a setter is given null for a field that
	 * toExportedXML writes, the next export throws NullPointerException when it dereferences that
	 * field.
	 */
	public void setPurpose(CodeField purpose) {
		this.purpose = purpose;
	}

	public CodeField getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}

	public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	public CodeField getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	public CodeField getDelivery_to() {
		return delivery_to;
	}

	public void setDelivery_to(CodeField delivery_to) {
		this.delivery_to = delivery_to;
	}

	public CodeField getNtrf_flag() {
		return ntrf_flag;
	}

	public void setNtrf_flag(CodeField ntrf_flag) {
		this.ntrf_flag = ntrf_flag;
	}

	public CodeField getCfm_inst_code() {
		return cfm_inst_code;
	}

	public void setCfm_inst_code(CodeField cfm_inst_code) {
		this.cfm_inst_code = cfm_inst_code;
	}

	public CodeField getBg_demand_indicator() {
		return bg_demand_indicator;
	}

	public void setBg_demand_indicator(CodeField bg_demand_indicator) {
		this.bg_demand_indicator = bg_demand_indicator;
	}

	public StringField getBg_govern_country() {
		return bg_govern_country;
	}

	public void setBg_govern_country(StringField bg_govern_country) {
		this.bg_govern_country = bg_govern_country;
	}

	public StringField getBg_govern_country_subdiv() {
		return bg_govern_country_subdiv;
	}

	public void setBg_govern_country_subdiv(StringField bg_govern_country_subdiv) {
		this.bg_govern_country_subdiv = bg_govern_country_subdiv;
	}

	public StringField getBg_govern_text() {
		return bg_govern_text;
	}

	public void setBg_govern_text(StringField bg_govern_text) {
		this.bg_govern_text = bg_govern_text;
	}

	public StringField getDelivery_to_other() {
		return delivery_to_other;
	}

	public void setDelivery_to_other(StringField delivery_to_other) {
		this.delivery_to_other = delivery_to_other;
	}

	public DecimalField getTolerance_positive_pct() {
		return tolerance_positive_pct;
	}

	public void setTolerance_positive_pct(DecimalField tolerance_positive_pct) {
		this.tolerance_positive_pct = tolerance_positive_pct;
	}

	public DecimalField getTolerance_negative_pct() {
		return tolerance_negative_pct;
	}

	public void setTolerance_negative_pct(DecimalField tolerance_negative_pct) {
		this.tolerance_negative_pct = tolerance_negative_pct;
	}

	public StringField getExp_event() {
		return exp_event;
	}

	public void setExp_event(StringField exp_event) {
		this.exp_event = exp_event;
	}

	public CodeField getReduction_authorised() {
		return reduction_authorised;
	}

	public void setReduction_authorised(CodeField reduction_authorised) {
		this.reduction_authorised = reduction_authorised;
	}

	public CodeField getReduction_clause() {
		return reduction_clause;
	}

	public void setReduction_clause(CodeField reduction_clause) {
		this.reduction_clause = reduction_clause;
	}

	public StringField getReduction_clause_other() {
		return reduction_clause_other;
	}

	public void setReduction_clause_other(StringField reduction_clause_other) {
		this.reduction_clause_other = reduction_clause_other;
	}

	public StringField getShip_from() {
		return ship_from;
	}

	public void setShip_from(StringField ship_from) {
		this.ship_from = ship_from;
	}

	public StringField getShip_loading() {
		return ship_loading;
	}

	public void setShip_loading(StringField ship_loading) {
		this.ship_loading = ship_loading;
	}

	public StringField getShip_discharge() {
		return ship_discharge;
	}

	public void setShip_discharge(StringField ship_discharge) {
		this.ship_discharge = ship_discharge;
	}

	public StringField getShip_to() {
		return ship_to;
	}

	public void setShip_to(StringField ship_to) {
		this.ship_to = ship_to;
	}

	public CodeField getPart_ship_detl() {
		return part_ship_detl;
	}

	public void setPart_ship_detl(CodeField part_ship_detl) {
		this.part_ship_detl = part_ship_detl;
	}

	public CodeField getTran_ship_detl() {
		return tran_ship_detl;
	}

	public void setTran_ship_detl(CodeField tran_ship_detl) {
		this.tran_ship_detl = tran_ship_detl;
	}

	public DateField getLast_ship_date() {
		return last_ship_date;
	}

	public void setLast_ship_date(DateField last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	public CodeField getInco_term() {
		return inco_term;
	}

	public void setInco_term(CodeField inco_term) {
		this.inco_term = inco_term;
	}

	public StringField getInco_term_year() {
		return inco_term_year;
	}

	public void setInco_term_year(StringField inco_term_year) {
		this.inco_term_year = inco_term_year;
	}

	public StringField getInco_place() {
		return inco_place;
	}

	public void setInco_place(StringField inco_place) {
		this.inco_place = inco_place;
	}

	public CodeField getCr_avl_by_code() {
		return cr_avl_by_code;
	}

	public void setCr_avl_by_code(CodeField cr_avl_by_code) {
		this.cr_avl_by_code = cr_avl_by_code;
	}

	public CodeField getRenewal_type() {
		return renewal_type;
	}

	public void setRenewal_type(CodeField renewal_type) {
		this.renewal_type = renewal_type;
	}

	public StringField getAdditional_cust_ref() {
		return additional_cust_ref;
	}

	public void setAdditional_cust_ref(StringField additional_cust_ref) {
		this.additional_cust_ref = additional_cust_ref;
	}

	public CodeField getDelv_org_undertaking() {
		return delv_org_undertaking;
	}

	public void setDelv_org_undertaking(CodeField delv_org_undertaking) {
		this.delv_org_undertaking = delv_org_undertaking;
	}

	public StringField getDelv_org_undertaking_text() {
		return delv_org_undertaking_text;
	}

	public void setDelv_org_undertaking_text(StringField delv_org_undertaking_text) {
		this.delv_org_undertaking_text = delv_org_undertaking_text;
	}

	public DateField getApprox_expiry_date() {
		return approx_expiry_date;
	}

	public void setApprox_expiry_date(DateField approx_expiry_date) {
		this.approx_expiry_date = approx_expiry_date;
	}

	public StringField getIssuing_bank_reference() {
		return issuing_bank_reference;
	}

	public void setIssuing_bank_reference(StringField issuing_bank_reference) {
		this.issuing_bank_reference = issuing_bank_reference;
	}

	public CodeField getSend_attachments_by() {
		return send_attachments_by;
	}

	public void setSend_attachments_by(CodeField send_attachments_by) {
		this.send_attachments_by = send_attachments_by;
	}

	public StringField getSend_attachments_by_other() {
		return send_attachments_by_other;
	}

	public void setSend_attachments_by_other(StringField send_attachments_by_other) {
		this.send_attachments_by_other = send_attachments_by_other;
	}

	public DateField getAdvise_date() {
		return advise_date;
	}

	public void setAdvise_date(DateField advise_date) {
		this.advise_date = advise_date;
	}

	public CodeField getConf_chrg_brn_by_code() {
		return conf_chrg_brn_by_code;
	}

	public void setConf_chrg_brn_by_code(CodeField conf_chrg_brn_by_code) {
		this.conf_chrg_brn_by_code = conf_chrg_brn_by_code;
	}

	public StringField getBg_rule_other() {
		return bg_rule_other;
	}

	public void setBg_rule_other(StringField bg_rule_other) {
		this.bg_rule_other = bg_rule_other;
	}

	public DateField getMaturity_date() {
		return maturity_date;
	}

	public void setMaturity_date(DateField maturity_date) {
		this.maturity_date = maturity_date;
	}

	public DateField getLatest_response_date() {
		return latest_response_date;
	}

	public void setLatest_response_date(DateField latest_response_date) {
		this.latest_response_date = latest_response_date;
	}

	public DateField getEarliest_ship_date() {
		return earliest_ship_date;
	}

	public void setEarliest_ship_date(DateField earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}

	public StringField getShip_name() {
		return ship_name;
	}

	public void setShip_name(StringField ship_name) {
		this.ship_name = ship_name;
	}

	public CodeField getShip_period() {
		return ship_period;
	}

	public void setShip_period(CodeField ship_period) {
		this.ship_period = ship_period;
	}

	/**
	 * Builds an empty record.
	 */
	public ReceivedUndertaking() {
		super();
		// Java runs this class's field initializers after super() returns and before this line, so
		// every field declared above is already a non-null wrapper when initAllFields runs.
		this.initAllFields();
	}

	/**
	 * Starts from the no-argument constructor, so the record is fully initialised before any data
	 * from brMaster is applied. A null brMaster is allowed and yields the same empty record as the
	 * no-argument constructor. GTPException is declared whether or not brMaster is null.
	 */
	public ReceivedUndertaking(final MasterReceivedUndertaking brMaster)
			throws GTPException {
		this();
		// The null check means completeWith is called only with a real master.
		if (brMaster != null) {
			this.completeWith(brMaster);
		}
	}

	/**
	 * Output is the parent's fragment followed by this class's fragments, appended one by one.
	 * Field order is fixed, so moving a line changes where that element appears in the result.
	 */
	@Override
	public String toExportedXML() {
		final StringBuilder xmlString = new StringBuilder();
		// The inherited fields come first. A subclass overriding this method in turn would place
		// its own fields after everything written here.
		xmlString.append(super.toExportedXML());
		xmlString.append(this.additional_cust_ref.toExportedXML());
		xmlString.append(this.delv_org_undertaking.toExportedXML());
		xmlString.append(this.delv_org_undertaking_text.toExportedXML());
		// purpose is written after the two delv_org_undertaking fields, although it is declared
		// before them.
		xmlString.append(this.purpose.toExportedXML());
		xmlString.append(this.approx_expiry_date.toExportedXML());
		xmlString.append(this.open_chrg_brn_by_code.toExportedXML());
		xmlString.append(this.corr_chrg_brn_by_code.toExportedXML());
		xmlString.append(this.conf_chrg_brn_by_code.toExportedXML());
		xmlString.append(this.delivery_to.toExportedXML());
		xmlString.append(this.ntrf_flag.toExportedXML());
		xmlString.append(this.cfm_inst_code.toExportedXML());
		xmlString.append(this.bg_demand_indicator.toExportedXML());
		xmlString.append(this.bg_govern_country.toExportedXML());
		// The flag is read on every call. Exports taken before and after a change to the flag can
		// differ by this one fragment. For example, with the flag off, the bg_govern_country
		// fragment is followed directly by the bg_govern_text fragment.
		if(DefaultResourceProvider.isSwift2023Enabled()) {
			xmlString.append(this.bg_govern_country_subdiv.toExportedXML());
		}
		xmlString.append(this.bg_govern_text.toExportedXML());
		xmlString.append(this.delivery_to_other.toExportedXML());
		// The tolerance pair is written positive first, then negative, matching the order of the
		// declarations.
		xmlString.append(this.tolerance_positive_pct.toExportedXML());
		xmlString.append(this.tolerance_negative_pct.toExportedXML());
		xmlString.append(this.exp_event.toExportedXML());
		xmlString.append(this.reduction_authorised.toExportedXML());
		xmlString.append(this.reduction_clause.toExportedXML());
		xmlString.append(this.reduction_clause_other.toExportedXML());
		xmlString.append(this.issuing_bank_reference.toExportedXML());
		// advise_date comes before the send_attachments_by pair here, although it is declared
		// after it.
		xmlString.append(this.advise_date.toExportedXML());
		xmlString.append(this.send_attachments_by.toExportedXML());
		xmlString.append(this.send_attachments_by_other.toExportedXML());
		xmlString.append(this.bg_rule_other.toExportedXML());
		xmlString.append(this.adv_send_mode_text.toExportedXML());
		// The final run is maturity_date, latest_response_date, earliest_ship_date, ship_name and
		// ship_period, in that order. The shipment date is written ahead of ship_name, although
		// ship_name is declared before it.
		xmlString.append(this.maturity_date.toExportedXML());
		xmlString.append(this.latest_response_date.toExportedXML());
		xmlString.append(this.earliest_ship_date.toExportedXML());
		xmlString.append(this.ship_name.toExportedXML());
		xmlString.append(this.ship_period.toExportedXML());

		// The result is the fragments joined with nothing added between them. Any enclosing
		// element or separator has to come from the fragments themselves or from the caller.
		return xmlString.toString();
	}

}
