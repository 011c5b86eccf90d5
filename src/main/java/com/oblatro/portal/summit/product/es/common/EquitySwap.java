/*
 * Holds the data of an equity swap transaction as one field object per attribute: applicant
 * details, trade dates, a return leg, a funding leg, amendment data and termination data. The
 * default constructor builds every field and then calls the inherited initAllFields; the other two
 * constructors run it first and then fill the fields from a master or template record. The
 * inherited amount, currency, liability and outstanding accessors all point at the return leg's
 * notional amount and currency. Receiver, account and counterparty-name accessors return null or
 * do nothing, and the sender is read from and written to the applicant fields.
 */
package com.oblatro.portal.summit.product.es.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * Each attribute is a public field object that is also reachable through a getter and setter pair.
 * Setters replace the field object itself rather than its value, so a caller that kept an earlier
 * reference keeps the old object.
 */
public class EquitySwap extends TransactionProduct {

	/**
	 * The six applicant fields are what getSender packs into a Correspondent and what setSender
	 * overwrites.
	 */
	public StringField applicant_abbv_name;
	public StringField applicant_name;
	public StringField applicant_address_line_1;
	public StringField applicant_address_line_2;
	public StringField applicant_dom;
	public StringField applicant_reference;
	/**
	 * Other setters in the class do not change this field.
	 */
	public StringField template_id;
	/**
	 * Start, end and trade dates are each stored as a date, a decimal day count and a period
	 * string. The code keeps the three side by side and never computes one from the others.
	 */
	public DateField start_date;
	public DecimalField start_days;
	public StringField start_period;
	public DateField end_date;
	public DecimalField end_days;
	public StringField end_period;
	public DateField trade_date;
	public DecimalField trade_days;
	public StringField trade_period;
	/**
	 * There are two setters for counterparty, setCounterparty and setCounter_party, and both write
	 * this same field.
	 */
	public StringField counterparty;
	public StringField portfolio;
	public StringField pay_receive;
	public StringField bank_version;
	public StringField bank_status;

	/**
	 * Return leg fields. Pay and reset schedules each have a frequency, day, rule and calendar,
	 * and the stub has start and end triples, an initial rate and a decomp string.
	 */
	public CurrencyField return_leg_notional_cur_code;
	public AmountField return_leg_notional_amt;
	/**
	 * Pay and reset frequency are both built on the same code table id, and pay and reset rule
	 * share another, on both legs.
	 */
	public CodeField return_leg_sched_pay_freq;
	public DecimalField return_leg_sched_pay_day;
	public CodeField return_leg_sched_pay_rule;
	public StringField return_leg_sched_pay_cal;
	public CodeField return_leg_sched_reset_freq;
	public DecimalField return_leg_sched_reset_day;
	public CodeField return_leg_sched_reset_rule;
	public StringField return_leg_sched_reset_cal;
	public DateField return_leg_stub_start_date;
	public DecimalField return_leg_stub_start_days;
	public StringField return_leg_stub_start_period;
	public DateField return_leg_stub_end_date;
	public DecimalField return_leg_stub_end_days;
	public StringField return_leg_stub_end_period;
	public DecimalField return_leg_stub_initial_rate;
	public StringField return_leg_stub_decomp;
	/**
	 * Funding leg fields. They mirror the return leg and add interest basis, index, rate, spread,
	 * interest term and formula.
	 */
	public CurrencyField fund_leg_notional_cur_code;
	public AmountField fund_leg_notional_amt;
	public CodeField fund_leg_interest_basis;
	public StringField fund_leg_interest_index;
	public DecimalField fund_leg_interest_rate;
	public DecimalField fund_leg_interest_spread;
	/**
	 * Interest term days is a StringField, unlike the DecimalField used for every other days value
	 * in the class.
	 */
	public StringField fund_leg_interest_term_days;
	public StringField fund_leg_interest_term_period;
	public DateField fund_leg_interest_term_date;
	public StringField fund_leg_formula;
	public CodeField fund_leg_sched_pay_freq;
	public DecimalField fund_leg_sched_pay_day;
	public CodeField fund_leg_sched_pay_rule;
	public StringField fund_leg_sched_pay_cal;
	public CodeField fund_leg_sched_reset_freq;
	public DecimalField fund_leg_sched_reset_day;
	public CodeField fund_leg_sched_reset_rule;
	public StringField fund_leg_sched_reset_cal;
	public DateField fund_leg_stub_start_date;
	public DecimalField fund_leg_stub_start_days;
	public StringField fund_leg_stub_start_period;
	public DateField fund_leg_stub_end_date;
	public DecimalField fund_leg_stub_end_days;
	public StringField fund_leg_stub_end_period;
	public DecimalField fund_leg_stub_initial_rate;
	public StringField fund_leg_stub_decomp;
	
	/**
	 * Amendment data: action, effective date, replacement counterparty and a new amount.
	 */
	public StringField message_action;
	public DateField amend_effective_date;
	public StringField new_counterparty;
	public AmountField new_amt;

	/**
	 * Termination data: interest and fee amounts with the fee currency, an effective date, a
	 * full-termination flag string and an unwind decimal.
	 */
	public AmountField interest_amt;
	public CurrencyField fee_cur_code;
	public AmountField fee_amt;
	public DateField term_effective_date;
	public StringField term_full_termination;
	public DecimalField term_unwind;


	/**
	 * Creates every field object before calling initAllFields, so none of the fields is null when
	 * that inherited call runs.
	 */
	public EquitySwap() {
		applicant_abbv_name = new StringField();
		applicant_name = new StringField();
		applicant_address_line_1 = new StringField();
		applicant_address_line_2 = new StringField();
		applicant_dom = new StringField();
		applicant_reference = new StringField();
		template_id = new StringField();
		start_date = new DateField();
		start_days = new DecimalField();
		start_period = new StringField();
		end_date = new DateField();
		end_days = new DecimalField();
		end_period = new StringField();
		trade_date = new DateField();
		trade_days = new DecimalField();
		trade_period = new StringField();
		counterparty = new StringField();
		portfolio = new StringField();
		pay_receive = new StringField();
		bank_version = new StringField();
		bank_status =new StringField();

		return_leg_notional_cur_code = new CurrencyField();
		// Each AmountField is given the name of a currency field in this class. That name must
		// match a declared field name exactly, or the amount points at no currency.
		return_leg_notional_amt = new AmountField("return_leg_notional_cur_code");
		// The string passed to each CodeField is a code table id. The code table ids are passed
		// through as they stand and are not interpreted here.
		return_leg_sched_pay_freq = new CodeField("N095");
		return_leg_sched_pay_day = new DecimalField();
		return_leg_sched_pay_rule = new CodeField("N096");
		return_leg_sched_pay_cal = new StringField();
		return_leg_sched_reset_freq = new CodeField("N095");
		return_leg_sched_reset_day = new DecimalField();
		return_leg_sched_reset_rule = new CodeField("N096");
		return_leg_sched_reset_cal = new StringField();
		return_leg_stub_start_date = new DateField();
		return_leg_stub_start_days = new DecimalField();
		return_leg_stub_start_period = new StringField();
		return_leg_stub_end_date = new DateField();
		return_leg_stub_end_days = new DecimalField();
		return_leg_stub_end_period = new StringField();
		return_leg_stub_initial_rate = new DecimalField();
		return_leg_stub_decomp = new StringField();
		fund_leg_notional_cur_code = new CurrencyField();
		// The funding notional is tied by name to the funding currency, not to the return leg
		// currency that getCurCodeName reports.
		fund_leg_notional_amt = new AmountField("fund_leg_notional_cur_code");
		// Interest basis uses its own code table id, separate from the frequency and rule ids.
		fund_leg_interest_basis = new CodeField("N093");
		fund_leg_interest_index = new StringField();
		fund_leg_interest_rate = new DecimalField();
		fund_leg_interest_spread = new DecimalField();
		fund_leg_interest_term_days = new StringField();
		fund_leg_interest_term_period = new StringField();
		fund_leg_interest_term_date =new DateField();
		fund_leg_formula = new StringField();
		fund_leg_sched_pay_freq = new CodeField("N095");
		fund_leg_sched_pay_day = new DecimalField();
		fund_leg_sched_pay_rule = new CodeField("N096");
		fund_leg_sched_pay_cal = new StringField();
		fund_leg_sched_reset_freq = new CodeField("N095");
		fund_leg_sched_reset_day = new DecimalField();
		fund_leg_sched_reset_rule = new CodeField("N096");
		fund_leg_sched_reset_cal = new StringField();
		fund_leg_stub_start_date = new DateField();
		fund_leg_stub_start_days = new DecimalField();
		fund_leg_stub_start_period = new StringField();
		fund_leg_stub_end_date = new DateField();
		fund_leg_stub_end_days = new DecimalField();
		fund_leg_stub_end_period = new StringField();
		fund_leg_stub_initial_rate = new DecimalField();
		fund_leg_stub_decomp = new StringField();
		
		message_action= new StringField();
		amend_effective_date = new DateField();
		new_counterparty = new StringField();
		// The amendment amount and the interest amount below both take their currency from the
		// funding leg, not from the return leg.
		new_amt = new AmountField("fund_leg_notional_cur_code");

		interest_amt = new AmountField("fund_leg_notional_cur_code");
		fee_cur_code = new CurrencyField();
		// The fee amount is the only amount tied to fee_cur_code.
		fee_amt = new AmountField("fee_cur_code");
		term_effective_date = new DateField();
		term_full_termination = new StringField();
		term_unwind = new DecimalField();

		// Must remain the last statement, after every assignment above. Moving it earlier would
		// let it run while later fields are still null.
		initAllFields();
	}
	
	/**
	 * A null master yields the same blank instance as the default constructor. Otherwise
	 * completeWith fills the fields from the master and may throw GTPException.
	 */
	public EquitySwap(MasterEquitySwap master) throws GTPException {
		this();
		if(master != null)
			completeWith(master);
	}

	/**
	 * Same pattern as the master constructor: a null template leaves the object blank.
	 */
	public EquitySwap(TemplateEquitySwap tpl) throws GTPException {
		this();
		if (tpl != null)
			completeWith(tpl);
	}	

	/**
	 * Ignores both arguments and only clears two inherited values, the customer reference and the
	 * transaction value date, by setting them to null. Every field of this class keeps its current
	 * value.
	 */
	public  void defaultValues(RunData data, String product_code) throws GTPException
	{

		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
	}

	/**
	 * Returns null because the product has no account field, so callers must check for null.
	 */
	public StringField getAccount() {
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	public DateField getAmend_effective_date() {
		return amend_effective_date;
	}

	/**
	 * The generic amount is the return leg notional. getAmt, getLiab_amt and getOutstanding_amt
	 * all return the same object, so one setter changes all three views.
	 */
	public AmountField getAmt() {
		return getReturn_leg_notional_amt();
	}

	@Override
	public String getAmtName() {
		// These name strings must match the field names exactly. Renaming return_leg_notional_amt
		// or return_leg_notional_cur_code means changing every string that names them in this
		// class.
		return "return_leg_notional_amt";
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

	public StringField getBank_status() {
		return bank_status;
	}

	public StringField getBank_version() {
		return bank_version;
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	/**
	 * There are no separate counterparty name fields; both name lookups return null.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * Like getCurCodeName, this maps the inherited currency onto the return leg. It matches the
	 * name given to return_leg_notional_amt in the constructor.
	 */
	@Override
	public CurrencyField getCur_code() {
		return getReturn_leg_notional_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "return_leg_notional_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		// Returns a field name rather than a value. It names the applicant name field, which also
		// feeds the sender's name.
		return "applicant_name";
	}

	/**
	 * The table name is a fixed string; code that builds database access for this product relies
	 * on it.
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_ES_TNX";
	}

	public DateField getEnd_date() {
		return end_date;
	}

	public DecimalField getEnd_days() {
		return end_days;
	}

	public StringField getEnd_period() {
		return end_period;
	}

	public AmountField getFee_amt() {
		return fee_amt;
	}

	/**
	 * Declared as StringField while the field is a CurrencyField. This compiles only because
	 * CurrencyField is assignable to StringField, but callers lose the currency type.
	 */
	public StringField getFee_cur_code() {
		return fee_cur_code;
	}

	public StringField getFund_leg_formula() {
		return fund_leg_formula;
	}

	public CodeField getFund_leg_interest_basis() {
		return fund_leg_interest_basis;
	}

	public StringField getFund_leg_interest_index() {
		return fund_leg_interest_index;
	}

	public DecimalField getFund_leg_interest_rate() {
		return fund_leg_interest_rate;
	}

	public DecimalField getFund_leg_interest_spread() {
		return fund_leg_interest_spread;
	}

	public DateField getFund_leg_interest_term_date() {
		return fund_leg_interest_term_date;
	}

	public StringField getFund_leg_interest_term_days() {
		return fund_leg_interest_term_days;
	}

	public StringField getFund_leg_interest_term_period() {
		return fund_leg_interest_term_period;
	}

	/**
	 * Same widening to StringField as the fee currency getter. There is no public setter for this
	 * field, only the private one at the end of the class.
	 */
	public StringField getFund_leg_notional_cur_code() {
		return fund_leg_notional_cur_code;
	}

	public StringField getFund_leg_sched_pay_cal() {
		return fund_leg_sched_pay_cal;
	}

	public DecimalField getFund_leg_sched_pay_day() {
		return fund_leg_sched_pay_day;
	}

	public CodeField getFund_leg_sched_pay_freq() {
		return fund_leg_sched_pay_freq;
	}

	public CodeField getFund_leg_sched_pay_rule() {
		return fund_leg_sched_pay_rule;
	}

	public StringField getFund_leg_sched_reset_cal() {
		return fund_leg_sched_reset_cal;
	}

	public DecimalField getFund_leg_sched_reset_day() {
		return fund_leg_sched_reset_day;
	}

	public CodeField getFund_leg_sched_reset_freq() {
		return fund_leg_sched_reset_freq;
	}

	public CodeField getFund_leg_sched_reset_rule() {
		return fund_leg_sched_reset_rule;
	}

	public StringField getFund_leg_stub_decomp() {
		return fund_leg_stub_decomp;
	}

	public DateField getFund_leg_stub_end_date() {
		return fund_leg_stub_end_date;
	}

	public DecimalField getFund_leg_stub_end_days() {
		return fund_leg_stub_end_days;
	}

	public StringField getFund_leg_stub_end_period() {
		return fund_leg_stub_end_period;
	}

	public DecimalField getFund_leg_stub_initial_rate() {
		return fund_leg_stub_initial_rate;
	}

	public DateField getFund_leg_stub_start_date() {
		return fund_leg_stub_start_date;
	}

	public DecimalField getFund_leg_stub_start_days() {
		return fund_leg_stub_start_days;
	}

	public StringField getFund_leg_stub_start_period() {
		return fund_leg_stub_start_period;
	}

	public AmountField getInterest_amt() {
		return interest_amt;
	}

	/**
	 * Liability amount is the return leg notional, the same object getAmt returns.
	 */
	public AmountField getLiab_amt() {
		return getReturn_leg_notional_amt();
	}

	@Override
	public String getLiabAmtName() {
		return "return_leg_notional_amt";
	}

	public StringField getMessage_action() {
		return message_action;
	}

	public AmountField getNew_amt() {
		return new_amt;
	}

	public StringField getNew_counterparty() {
		return new_counterparty;
	}

	/**
	 * Outstanding amount is again the return leg notional. It is not tracked separately after
	 * amendments or termination.
	 */
	public AmountField getOutstanding_amt() {
		return getReturn_leg_notional_amt();
	}

	public StringField getPay_receive() {
		return pay_receive;
	}

	public StringField getPortfolio() {
		return portfolio;
	}

	/**
	 * Returns null because the product has no receiver; setReceiver does nothing.
	 */
	public Correspondent getReceiver() {
		return null;
	}

	public AmountField getReturn_leg_notional_amt() {
		return return_leg_notional_amt;
	}

	public CurrencyField getReturn_leg_notional_cur_code() {
		return return_leg_notional_cur_code;
	}

	public StringField getReturn_leg_sched_pay_cal() {
		return return_leg_sched_pay_cal;
	}

	public DecimalField getReturn_leg_sched_pay_day() {
		return return_leg_sched_pay_day;
	}

	public CodeField getReturn_leg_sched_pay_freq() {
		return return_leg_sched_pay_freq;
	}

	public CodeField getReturn_leg_sched_pay_rule() {
		return return_leg_sched_pay_rule;
	}

	public StringField getReturn_leg_sched_reset_cal() {
		return return_leg_sched_reset_cal;
	}

	public DecimalField getReturn_leg_sched_reset_day() {
		return return_leg_sched_reset_day;
	}

	public CodeField getReturn_leg_sched_reset_freq() {
		return return_leg_sched_reset_freq;
	}

	public CodeField getReturn_leg_sched_reset_rule() {
		return return_leg_sched_reset_rule;
	}

	public StringField getReturn_leg_stub_decomp() {
		return return_leg_stub_decomp;
	}

	public DateField getReturn_leg_stub_end_date() {
		return return_leg_stub_end_date;
	}

	public DecimalField getReturn_leg_stub_end_days() {
		return return_leg_stub_end_days;
	}

	public StringField getReturn_leg_stub_end_period() {
		return return_leg_stub_end_period;
	}

	public DecimalField getReturn_leg_stub_initial_rate() {
		return return_leg_stub_initial_rate;
	}

	public DateField getReturn_leg_stub_start_date() {
		return return_leg_stub_start_date;
	}

	public DecimalField getReturn_leg_stub_start_days() {
		return return_leg_stub_start_days;
	}

	public StringField getReturn_leg_stub_start_period() {
		return return_leg_stub_start_period;
	}

	/**
	 * Builds a new Correspondent on every call from the six applicant fields. Setting values on
	 * the returned object does not replace this object's field references; use setSender for that.
	 */
	public Correspondent getSender() {
		Correspondent cor = new Correspondent();
		cor.setAbbv_name(getApplicant_abbv_name());
		cor.setAddress_line_1(getApplicant_address_line_1());
		cor.setAddress_line_2(getApplicant_address_line_2());
		cor.setDom(getApplicant_dom());
		cor.setName(getApplicant_name());
		cor.setReference(getApplicant_reference());
		return cor;
	}

	/**
	 * Returns the same field object as getApplicant_reference.
	 */
	public StringField getSenderReference() {
		return getApplicant_reference();
	}

	public DateField getStart_date() {
		return start_date;
	}

	public DecimalField getStart_days() {
		return start_days;
	}

	public StringField getStart_period() {
		return start_period;
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	public DateField getTerm_effective_date() {
		return term_effective_date;
	}

	public StringField getTerm_full_termination() {
		return term_full_termination;
	}

	public DecimalField getTerm_unwind() {
		return term_unwind;
	}

	public DateField getTrade_date() {
		return trade_date;
	}

	public DecimalField getTrade_days() {
		return trade_days;
	}

	public StringField getTrade_period() {
		return trade_period;
	}

	/**
	 * Does nothing. The argument is dropped and a later getAccount still returns null.
	 */
	public void setAccount(AccountField account) {
		//field not present and function may not do anything on this product
	}

	public void setAmend_effective_date(DateField amendEffectiveDate) {
		amend_effective_date = amendEffectiveDate;
	}

	/**
	 * Replaces the return leg notional. Because getAmt, getLiab_amt and getOutstanding_amt share
	 * that field, all three see the new object.
	 */
	public void setAmt(AmountField newAmt) {
		setReturn_leg_notional_amt(newAmt);
	}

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

	public void setBank_status(StringField bankStatus) {
		bank_status = bankStatus;
	}

	public void setBank_version(StringField bankVersion) {
		bank_version = bankVersion;
	}

	/**
	 * An alternative name for setCounterparty that writes the same field.
	 */
	public void setCounter_party(StringField counterParty) {
		counterparty = counterParty;
	}

	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}

	/**
	 * Replaces the return leg currency object. A new object is not bound to the existing return
	 * leg amount unless that amount was built with the currency field's name.
	 */
	public void setCur_code(CurrencyField newCurCode) {
		setReturn_leg_notional_cur_code(newCurCode);
	}

	public void setEnd_date(DateField end_date) {
		this.end_date = end_date;
	}

	public void setEnd_days(DecimalField endDays) {
		end_days = endDays;
	}

	public void setEnd_period(StringField endPeriod) {
		end_period = endPeriod;
	}

	public void setFee_amt(AmountField feeAmt) {
		fee_amt = feeAmt;
	}

	public void setFee_cur_code(CurrencyField feeCurCode) {
		fee_cur_code = feeCurCode;
	}

	public void setFund_leg_formula(StringField fundLegFormula) {
		fund_leg_formula = fundLegFormula;
	}

	public void setFund_leg_interest_basis(CodeField fundLegInterestBasis) {
		fund_leg_interest_basis = fundLegInterestBasis;
	}

	public void setFund_leg_interest_index(StringField fundLegInterestIndex) {
		fund_leg_interest_index = fundLegInterestIndex;
	}

	public void setFund_leg_interest_rate(DecimalField fundLegInterestRate) {
		fund_leg_interest_rate = fundLegInterestRate;
	}

	public void setFund_leg_interest_spread(DecimalField fundLegInterestSpread) {
		fund_leg_interest_spread = fundLegInterestSpread;
	}

	public void setFund_leg_interest_term_date(DateField fundLegInterestTermDate) {
		fund_leg_interest_term_date = fundLegInterestTermDate;
	}

	public void setFund_leg_interest_term_days(StringField fundLegInterestTermDays) {
		fund_leg_interest_term_days = fundLegInterestTermDays;
	}

	public void setFund_leg_interest_term_period(StringField fundLegInterestTermPeriod) {
		fund_leg_interest_term_period = fundLegInterestTermPeriod;
	}

	/**
	 * The new AmountField keeps whatever currency name it was built with, not the one the
	 * constructor gave.
	 */
	public void setFund_leg_notional_amt(AmountField fundLegNotionalAmt) {
		fund_leg_notional_amt = fundLegNotionalAmt;
	}

	public void setFund_leg_sched_pay_cal(StringField fundLegSchedPayCal) {
		fund_leg_sched_pay_cal = fundLegSchedPayCal;
	}

	public void setFund_leg_sched_pay_day(DecimalField fundLegSchedPayDay) {
		fund_leg_sched_pay_day = fundLegSchedPayDay;
	}

	public void setFund_leg_sched_pay_freq(CodeField fundLegSchedPayFreq) {
		fund_leg_sched_pay_freq = fundLegSchedPayFreq;
	}

	public void setFund_leg_sched_pay_rule(CodeField fundLegSchedPayRule) {
		fund_leg_sched_pay_rule = fundLegSchedPayRule;
	}

	public void setFund_leg_sched_reset_cal(StringField fundLegSchedResetCal) {
		fund_leg_sched_reset_cal = fundLegSchedResetCal;
	}

	public void setFund_leg_sched_reset_day(DecimalField fundLegSchedResetDay) {
		fund_leg_sched_reset_day = fundLegSchedResetDay;
	}

	public void setFund_leg_sched_reset_freq(CodeField fundLegSchedResetFreq) {
		fund_leg_sched_reset_freq = fundLegSchedResetFreq;
	}

	public void setFund_leg_sched_reset_rule(CodeField fundLegSchedResetRule) {
		fund_leg_sched_reset_rule = fundLegSchedResetRule;
	}

	public void setFund_leg_stub_decomp(StringField fundLegStubDecomp) {
		fund_leg_stub_decomp = fundLegStubDecomp;
	}

	public void setFund_leg_stub_end_date(DateField fundLegStubEndDate) {
		fund_leg_stub_end_date = fundLegStubEndDate;
	}

	public void setFund_leg_stub_end_days(DecimalField fundLegStubEndDays) {
		fund_leg_stub_end_days = fundLegStubEndDays;
	}

	public void setFund_leg_stub_end_period(StringField fundLegStubEndPeriod) {
		fund_leg_stub_end_period = fundLegStubEndPeriod;
	}

	public void setFund_leg_stub_initial_rate(DecimalField fundLegStubInitialRate) {
		fund_leg_stub_initial_rate = fundLegStubInitialRate;
	}

	public void setFund_leg_stub_start_date(DateField fundLegStubStartDate) {
		fund_leg_stub_start_date = fundLegStubStartDate;
	}

	public void setFund_leg_stub_start_days(DecimalField fundLegStubStartDays) {
		fund_leg_stub_start_days = fundLegStubStartDays;
	}

	public void setFund_leg_stub_start_period(StringField fundLegStubStartPeriod) {
		fund_leg_stub_start_period = fundLegStubStartPeriod;
	}

	public void setInterest_amt(AmountField interestAmt) {
		interest_amt = interestAmt;
	}

	/**
	 * Another alias that writes the return leg notional.
	 */
	public void setLiab_amt(AmountField newAmt) {
		setReturn_leg_notional_amt(newAmt);
	}

	public void setMessage_action(StringField messageAction) {
		message_action = messageAction;
	}

	public void setNew_amt(AmountField newAmt) {
		new_amt = newAmt;
	}

	public void setNew_counterparty(StringField newCounterparty) {
		new_counterparty = newCounterparty;
	}

	/**
	 * Also writes the return leg notional, so the outstanding amount can never differ from the
	 * amount.
	 */
	public void setOutstanding_amt(AmountField newAmt) {
		setReturn_leg_notional_amt(newAmt);
	}

	public void setPay_receive(StringField payReceive) {
		pay_receive = payReceive;
	}

	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

	/**
	 * Does nothing; a later getReceiver still returns null.
	 */
	public void setReceiver(Correspondent receiver) {
		//Correspondent not present on Equity Swap Product
	}

	/**
	 * Swaps the object behind getAmt, getLiab_amt and getOutstanding_amt. A null argument makes
	 * all three return null.
	 */
	public void setReturn_leg_notional_amt(AmountField returnLegNotionalAmt) {
		return_leg_notional_amt = returnLegNotionalAmt;
	}

	public void setReturn_leg_notional_cur_code(
			CurrencyField returnLegNotionalCurCode) {
		return_leg_notional_cur_code = returnLegNotionalCurCode;
	}

	public void setReturn_leg_sched_pay_cal(StringField returnLegSchedPayCal) {
		return_leg_sched_pay_cal = returnLegSchedPayCal;
	}

	public void setReturn_leg_sched_pay_day(DecimalField returnLegSchedPayDay) {
		return_leg_sched_pay_day = returnLegSchedPayDay;
	}

	public void setReturn_leg_sched_pay_freq(CodeField returnLegSchedPayFreq) {
		return_leg_sched_pay_freq = returnLegSchedPayFreq;
	}

	public void setReturn_leg_sched_pay_rule(CodeField returnLegSchedPayRule) {
		return_leg_sched_pay_rule = returnLegSchedPayRule;
	}

	public void setReturn_leg_sched_reset_cal(StringField returnLegSchedResetCal) {
		return_leg_sched_reset_cal = returnLegSchedResetCal;
	}

	public void setReturn_leg_sched_reset_day(DecimalField returnLegSchedResetDay) {
		return_leg_sched_reset_day = returnLegSchedResetDay;
	}

	public void setReturn_leg_sched_reset_freq(CodeField returnLegSchedResetFreq) {
		return_leg_sched_reset_freq = returnLegSchedResetFreq;
	}

	public void setReturn_leg_sched_reset_rule(CodeField returnLegSchedResetRule) {
		return_leg_sched_reset_rule = returnLegSchedResetRule;
	}

	public void setReturn_leg_stub_decomp(StringField returnLegStubDecomp) {
		return_leg_stub_decomp = returnLegStubDecomp;
	}

	public void setReturn_leg_stub_end_date(DateField returnLegStubEndDate) {
		return_leg_stub_end_date = returnLegStubEndDate;
	}

	public void setReturn_leg_stub_end_days(DecimalField returnLegStubEndDays) {
		return_leg_stub_end_days = returnLegStubEndDays;
	}

	public void setReturn_leg_stub_end_period(StringField returnLegStubEndPeriod) {
		return_leg_stub_end_period = returnLegStubEndPeriod;
	}

	public void setReturn_leg_stub_initial_rate(
			DecimalField returnLegStubInitialRate) {
		return_leg_stub_initial_rate = returnLegStubInitialRate;
	}

	public void setReturn_leg_stub_start_date(DateField returnLegStubStartDate) {
		return_leg_stub_start_date = returnLegStubStartDate;
	}

	public void setReturn_leg_stub_start_days(DecimalField returnLegStubStartDays) {
		return_leg_stub_start_days = returnLegStubStartDays;
	}

	public void setReturn_leg_stub_start_period(StringField returnLegStubStartPeriod) {
		return_leg_stub_start_period = returnLegStubStartPeriod;
	}

	/**
	 * Copies all six parts into the applicant fields in order. A null sender throws
	 * NullPointerException on the first call, before any field is changed.
	 */
	public void setSender(Correspondent sender) {
		setApplicant_abbv_name(sender.getAbbv_name());
		setApplicant_address_line_1(sender.getAddress_line_1());
		setApplicant_address_line_2(sender.getAddress_line_2());
		setApplicant_dom(sender.getDom());
		setApplicant_name(sender.getName());
		setApplicant_reference(sender.getReference());		
	}

	public void setStart_date(DateField start_date) {
		this.start_date = start_date;
	}

	public void setStart_days(DecimalField startDays) {
		start_days = startDays;
	}

	public void setStart_period(StringField startPeriod) {
		start_period = startPeriod;
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	public void setTerm_effective_date(DateField termEffectiveDate) {
		term_effective_date = termEffectiveDate;
	}

	public void setTerm_full_termination(StringField termFullTermination) {
		term_full_termination = termFullTermination;
	}

	public void setTerm_unwind(DecimalField termUnwind) {
		term_unwind = termUnwind;
	}

	public void setTrade_date(DateField tradeDate) {
		trade_date = tradeDate;
	}

	public void setTrade_days(DecimalField tradeDays) {
		trade_days = tradeDays;
	}

	public void setTrade_period(StringField tradePeriod) {
		trade_period = tradePeriod;
	}

	/**
	 * Private, so the funding notional is readable only inside this class even though its setter
	 * is public.
	 */
	private AmountField getFund_leg_notional_amt() {
		return fund_leg_notional_amt;
	}

	/**
	 * Private. Replacing this object changes the currency field that the funding notional, new
	 * amount and interest amount refer to by name.
	 */
	private void setFund_leg_notional_cur_code(CurrencyField newCurCode) {
		fund_leg_notional_cur_code = newCurCode;
	}	
}
