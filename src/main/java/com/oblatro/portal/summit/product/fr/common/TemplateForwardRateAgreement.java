/*
 * Holds the editable fields of a forward rate agreement template, each as a typed field object
 * that callers read and replace through paired getters and setters, and names GTP_TEMPLATE_FR as
 * its table. The constructor lets the field initialisers create every field before initAllFields
 * runs. Of the Template members it overrides, the amount and currency accessors yield null or
 * ignore their input. The customer and counterparty name methods return the names of the
 * applicant_name and counterparty fields.
 */
package com.oblatro.portal.summit.product.fr.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

public class TemplateForwardRateAgreement extends Template{
	/**
	 * getCustomer_f_name reports applicant_name as the customer field, so renaming that field
	 * means changing the string there too.
	 */
	public StringField 		applicant_abbv_name = new StringField();
	public StringField 		applicant_name = new StringField();
	public StringField 		applicant_address_line_1 = new StringField();
	public StringField 		applicant_address_line_2 = new StringField();
	public StringField 		applicant_dom = new StringField();
	public StringField 		applicant_reference = new StringField();
	/**
	 * Start, end and trade each pair a DecimalField day count with a StringField period, kept as
	 * two separate fields rather than one combined value.
	 */
	public DecimalField		start_days = new DecimalField();
	public StringField			start_period = new StringField();
	public DecimalField 		end_days = new DecimalField();
	public StringField			end_period = new StringField();
	public DecimalField 		trade_days = new DecimalField();
	public StringField			trade_period = new StringField();
	public StringField 		counterparty = new StringField();
	public StringField 		portfolio = new StringField();
	public StringField 		buy_sell = new StringField();
	/**
	 * Held as a CurrencyField even though its getter declares a StringField return type.
	 */
	public CurrencyField 		notional_cur_code = new CurrencyField();
	public StringField         discount = new StringField();
	public StringField			interest_index = new StringField();
	public StringField 		interest_term_type = new StringField();
	/**
	 * The interest term repeats the days-plus-period pairing used for start, end and trade.
	 */
	public DecimalField 		interest_term_days = new DecimalField();
	public StringField			interest_term_period = new StringField();
	public DecimalField 		interest_rate = new DecimalField();
	/**
	 * Code fields are constructed with a code string; interest_basis uses N093 and both schedule
	 * rules share N096.
	 */
	public CodeField			interest_basis = new CodeField("N093");
	public DecimalField 		interest_spread = new DecimalField();
	public CodeField 		    sched_pay_rule = new CodeField("N096");	
	public StringField			sched_pay_cal = new StringField();
	public CodeField 		    sched_reset_rule = new CodeField("N096");
	public StringField 		sched_reset_cal = new StringField();
	/**
	 * Pay and reset gaps are plain StringFields, not DecimalFields like the day counts above.
	 */
	public StringField 		sched_pay_gap = new StringField();
	public StringField 		sched_reset_gap = new StringField();
	/**
	 * Default Constructor
	 */
	public TemplateForwardRateAgreement(){
		super();
		// Java runs the field initialisers after super() returns and before this line, so every
		// field object exists when initAllFields is called.
		initAllFields();
	}
	/**
	 * @return AmountField
	 */
	@Override
	public AmountField getAmt() {
		// No single amount field is exposed, so callers asking for one get null; setAmt likewise
		// ignores its argument.
		return null;
	}
	/**
	 * @return String
	 */
	@Override
	public String getAmtName() {
		// Returns null to match getAmt having no field to name.
		return null;
	}
	/**
	 * @return StringField
	 */
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}
	/**
	 * @return StringField
	 */
	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}
	/**
	 * @return StringField
	 */
	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}
	/**
	 * @return StringField
	 */
	public StringField getApplicant_dom() {
		return applicant_dom;
	}
	/**
	 * @return StringField
	 */
	public StringField getApplicant_name() {
		return applicant_name;
	}
	/**
	 * @return StringField
	 */
	public StringField getApplicant_reference() {
		return applicant_reference;
	}
	public StringField getBuy_sell() {
		return buy_sell;
	}
	public StringField getCounterparty() {
		return counterparty;
	}
	/**
	 * @return String
	 */
	@Override
	public String getCounterparty_f_name() {
		// The returned string must equal the counterparty field's name.
		return "counterparty";
	}
	/**
	 * @return CurrencyField
	 */
	@Override
	public CurrencyField getCur_code() {
		// The notional currency lives in notional_cur_code; this generic accessor returns null and
		// setCur_code ignores its argument.
		return null;
	}
	/**
	 * @return String
	 */
	public String getCurCodeName() {
		// Not an override, unlike getCur_code, and it also yields null.
		return null;
	}
	/**
	 * @return String
	 */
	@Override
	public String getCustomer_f_name() {
		return "applicant_name";
	}
	/**
	 * @return String
	 */
	@Override
	public String getDatabaseTableName() {
		// Fixed table name handed to the Template base.
		return "GTP_TEMPLATE_FR";
	}
	/**
	 * @return the discount
	 */
	public StringField getDiscount() {
		return discount;
	}
	public DecimalField getEnd_days() {
		return end_days;
	}

	public StringField getEnd_period() {
		return end_period;
	}	
	public CodeField getInterest_basis() {
		return interest_basis;
	}
	public StringField getInterest_index() {
		return interest_index;
	}
	public DecimalField getInterest_rate() {
		return interest_rate;
	}
	public DecimalField getInterest_spread() {
		return interest_spread;
	}
	public DecimalField getInterest_term_days() {
		return interest_term_days;
	}
	public StringField getInterest_term_period() {
		return interest_term_period;
	}
	
	public StringField getInterest_term_type() {
		return interest_term_type;
	}
	/**
	 * The declared return type is StringField, which compiles only because CurrencyField is
	 * assignable to it; callers needing CurrencyField members must cast.
	 */
	public StringField getNotional_cur_code() {
		return notional_cur_code;
	}
	public StringField getPortfolio() {
		return portfolio;
	}

	public StringField getSched_pay_cal() {
		return sched_pay_cal;
	}
	public CodeField getSched_pay_rule() {
		return sched_pay_rule;
	}
	public StringField getSched_reset_cal() {
		return sched_reset_cal;
	}
	public CodeField getSched_reset_rule() {
		return sched_reset_rule;
	}

	public DecimalField getStart_days() {
		return start_days;
	}
	public StringField getStart_period() {
		return start_period;
	}
	public DecimalField getTrade_days() {
		return trade_days;
	}
	public StringField getTrade_period() {
		return trade_period;
	}
	/**
	 * @param amt
	 */
	@Override
	public void setAmt(AmountField amt) {
		// Do nothing
	}
	/**
	 * @param applicantAbbvName
	 */
	public void setApplicant_abbv_name(StringField applicantAbbvName) {
		// Setters replace the field object itself rather than its value, so a reference taken
		// earlier from the getter stops reflecting the template after a call; the same holds for
		// every setter here.
		applicant_abbv_name = applicantAbbvName;
	}
	/**
	 * @param applicantAddressLine_1
	 */
	public void setApplicant_address_line_1(StringField applicantAddressLine_1) {
		applicant_address_line_1 = applicantAddressLine_1;
	}
	/**
	 * @param applicantAddressLine_2
	 */
	public void setApplicant_address_line_2(StringField applicantAddressLine_2) {
		applicant_address_line_2 = applicantAddressLine_2;
	}
	/**
	 * @param applicantDom
	 */
	public void setApplicant_dom(StringField applicantDom) {
		applicant_dom = applicantDom;
	}
	/**
	 * @param applicantName
	 */
	public void setApplicant_name(StringField applicantName) {
		applicant_name = applicantName;
	}
	/**
	 * @param applicantReference
	 */
	public void setApplicant_reference(StringField applicantReference) {
		applicant_reference = applicantReference;
	}
	/**
	 * @param buySell
	 */
	public void setBuy_sell(StringField buySell) {
		buy_sell = buySell;
	}

	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}
	/**
	 * @param curCode
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
		//not used
	}
	
	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(StringField discount) {
		this.discount = discount;
	}
	/**
	 * @param endDays
	 */
	public void setEnd_days(DecimalField endDays) {
		end_days = endDays;
	}

	public void setEnd_period(StringField endPeriod) {
		end_period = endPeriod;
	}
	public void setInterest_basis(CodeField interestBasis) {
		// Replacing interest_basis discards the CodeField built with N093, so pass one built with
		// the same code if lookups depend on it.
		interest_basis = interestBasis;
	}
	
	public void setInterest_index(StringField interestIndex) {
		interest_index = interestIndex;
	}
	public void setInterest_rate(DecimalField interestRate) {
		interest_rate = interestRate;
	}
	public void setInterest_spread(DecimalField interestSpread) {
		interest_spread = interestSpread;
	}
	public void setInterest_term_days(DecimalField interestTermDays) {
		interest_term_days = interestTermDays;
	}
	public void setInterest_term_period(StringField interestTermPeriod) {
		interest_term_period = interestTermPeriod;
	}
	public void setInterest_term_type(StringField interestTermType) {
		interest_term_type = interestTermType;
	}
	
	public void setNotional_cur_code(CurrencyField notionalCurCode) {
		// Accepts a CurrencyField even though the getter hands it back typed as a StringField.
		notional_cur_code = notionalCurCode;
	}
	
	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}
	public void setSched_pay_cal(StringField schedPayCal) {
		sched_pay_cal = schedPayCal;
	}
	public void setSched_pay_rule(CodeField schedPayRule) {
		// The schedule rules were built with N096, and the same replacement caution applies to
		// them.
		sched_pay_rule = schedPayRule;
	}
	public void setSched_reset_cal(StringField schedResetCal) {
		sched_reset_cal = schedResetCal;
	}
	public void setSched_reset_rule(CodeField schedResetRule) {
		sched_reset_rule = schedResetRule;
	}
	public void setStart_days(DecimalField startDays) {
		start_days = startDays;
	}
	public void setStart_period(StringField startPeriod) {
		start_period = startPeriod;
	}
	
	public void setTrade_days(DecimalField tradeDays) {
		trade_days = tradeDays;
	}
	public void setTrade_period(StringField tradePeriod) {
		trade_period = tradePeriod;
	}
	
}
