/*
 * Holds the saved-template form of an index credit default swap as a set of typed field objects,
 * one per template column, stored in the GTP_TEMPLATE_CX table. The constructor creates every
 * field and then calls initAllFields, and each getter returns the live field object, so callers
 * read and change values through the returned field rather than through this class. The inherited
 * amount and currency hooks are answered with null or ignored, while the customer and counterparty
 * name hooks point at the applicant_name and counterparty fields declared here.
 */
package com.oblatro.portal.summit.product.cx.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

public class TemplateIndexCreditDefaultSwap extends Template {

	public DecimalField effective_days;
	public StringField effective_period;
	public StringField applicant_abbv_name;
	public StringField applicant_name;
	public StringField applicant_address_line_1;
	public StringField applicant_address_line_2;
	public StringField applicant_dom;
	public StringField applicant_reference;
	public StringField counterparty;
	public StringField portfolio;
	public StringField red_code;
	public StringField credit_index;
	public StringField buy_sell;
	/**
	 * Declared as CurrencyField, yet getNotional_cur_code and getUpfront_cur_code hand these back
	 * typed as StringField, which compiles only because CurrencyField is a StringField subtype.
	 */
	public CurrencyField notional_cur_code;
	public DecimalField basis_spread;
	public CurrencyField upfront_cur_code;
	public DecimalField upfront_days;
	public StringField upfront_period;

	public TemplateIndexCreditDefaultSwap() {
		effective_days = new DecimalField();
		effective_period = new StringField();
		applicant_abbv_name = new StringField();
		applicant_name = new StringField();
		applicant_address_line_1 = new StringField();
		applicant_address_line_2 = new StringField();
		applicant_dom = new StringField();
		applicant_reference = new StringField();
		counterparty = new StringField();
		portfolio = new StringField();
		red_code = new StringField();
		credit_index = new StringField();
		buy_sell = new StringField();
		notional_cur_code = new CurrencyField();
		basis_spread = new DecimalField();
		upfront_cur_code = new CurrencyField();
		upfront_days = new DecimalField();
		upfront_period = new StringField();

		// Called only after all eighteen fields above have been assigned, so none of them is still
		// null when it runs.
		initAllFields();
	}

	@Override
	public AmountField getAmt() {
		// This template carries no single amount field, so the amount hook returns null and
		// callers must cope with a null field here.
		return null;
	}

	@Override
	public String getAmtName() {
		return null;
	}

	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	public StringField getApplicant_name() {
		return applicant_name;
	}

	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	public DecimalField getBasis_spread() {
		return basis_spread;
	}

	public StringField getBuy_sell() {
		return buy_sell;
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	/**
	 * @return the counterparty_f_name
	 */
	@Override
	public String getCounterparty_f_name() {
		// The returned name is that of the counterparty field declared in this class.
		return "counterparty"; //$NON-NLS-1$
	}

	public StringField getCredit_index() {
		return credit_index;
	}

	@Override
	public CurrencyField getCur_code() {
		// No single currency is exposed here; the notional and upfront currencies are reached only
		// through their own getters.
		return null;
	}

	@Override
	public String getCurCodeName() {
		return null;
	}

	/**
	 * @return the customer_f_name
	 */
	@Override
	public String getCustomer_f_name() {
		// The customer name maps to applicant_name, not to applicant_abbv_name.
		return "applicant_name"; //$NON-NLS-1$
	}

	/**
	 * Returns the table storing template data in the database
	 * 
	 * @return "GTP_TEMPLATE_CX"
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_CX";  //$NON-NLS-1$
	}

	public DecimalField getEffective_days() {
		return effective_days;
	}

	public StringField getEffective_period() {
		return effective_period;
	}

	public StringField getNotional_cur_code() {
		return notional_cur_code;
	}

	public StringField getPortfolio() {
		return portfolio;
	}

	public StringField getRed_code() {
		return red_code;
	}

	@Override
	public StringField getTemplate_id() {
		// Returns the template_id field inherited from Template; the template file copies this
		// same id onto its banks when it is built from XML or saved.
		return template_id;
	}

	public StringField getUpfront_cur_code() {
		return upfront_cur_code;
	}

	public DecimalField getUpfront_days() {
		return upfront_days;
	}

	public StringField getUpfront_period() {
		return upfront_period;
	}

	@Override
	public void setAmt(AmountField amt) {
		// Ignored, in line with getAmt returning null; the passed field is not stored.
		return;
	}

	/**
	 * Setters replace the field object itself, so a field obtained earlier through its getter no
	 * longer belongs to this template after the call.
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public void setBasis_spread(DecimalField basis_spread) {
		this.basis_spread = basis_spread;
	}

	public void setBuy_sell(StringField buy_sell) {
		this.buy_sell = buy_sell;
	}

	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}

	public void setCredit_index(StringField credit_index) {
		this.credit_index = credit_index;
	}

	@Override
	public void setCur_code(CurrencyField curCode) {
		// Ignored, in line with getCur_code returning null; the passed field is not stored.
		return;
	}

	public void setEffective_days(DecimalField effectiveDays) {
		effective_days = effectiveDays;
	}

	public void setEffective_period(StringField effectivePeriod) {
		effective_period = effectivePeriod;
	}

	public void setNotional_cur_code(CurrencyField notionalCurCode) {
		notional_cur_code = notionalCurCode;
	}

	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

	public void setRed_code(StringField redCode) {
		red_code = redCode;
	}

	public void setUpfront_cur_code(CurrencyField upfrontCurCode) {
		upfront_cur_code = upfrontCurCode;
	}

	public void setUpfront_days(DecimalField upfront_days) {
		this.upfront_days = upfront_days;
	}

	public void setUpfront_period(StringField upfront_period) {
		this.upfront_period = upfront_period;
	}

}
