package com.oblatro.portal.summit.product.cf.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

/**
 * Cap/floor template fields, stored in table "GTP_TEMPLATE_CF". The amount and currency accessors
 * inherited from Template are stubs: getters return null and setters discard their input.
 */
public class TemplateCapFloor extends Template
{
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
	public StringField company = new StringField();
	public StringField customer = new StringField();
	public StringField desk = new StringField();
	public StringField book = new StringField();
	public StringField portfolio = new StringField();
	public StringField counterparty = new StringField();
	public StringField bank_version = new StringField();
	public StringField bank_status = new StringField();
	public StringField message_action = new StringField();
	/**
	 * Day counts, strike, spread and anniversary days are DecimalFields. interest_term_days is a
	 * StringField, so it holds text, not a number.
	 */
	public DecimalField trade_days = new DecimalField();
	public StringField trade_period = new StringField();
	public DecimalField effective_days = new DecimalField();
	public StringField effective_period = new StringField();
	public DecimalField termination_days = new DecimalField();
	public StringField termination_period = new StringField();
	public StringField cap_floor = new StringField();
	public StringField buy_sell = new StringField();
	public DecimalField strike = new DecimalField();
	public StringField interest_index = new StringField();
	public StringField interest_term_type = new StringField();
	public StringField interest_term_days = new StringField();
	public StringField interest_term_period = new StringField();
	public StringField interest_basis = new StringField();
	public DecimalField interest_spread = new DecimalField();
	public StringField formula = new StringField();
	public StringField sched_pay_freq = new StringField();
	public DecimalField sched_pay_annday = new DecimalField();
	public StringField sched_pay_cal = new StringField();
	public StringField sched_pay_rule = new StringField();
	public StringField sched_reset_cal = new StringField();
	public StringField sched_reset_freq = new StringField();
	public DecimalField sched_reset_annday = new DecimalField();
	public StringField sched_reset_rule = new StringField();
	public DecimalField premium_payment_days = new DecimalField();
	public StringField premium_payment_period = new StringField();
	/**
	 * Declared as a CurrencyField, but the getter returns it typed as StringField. That compiles
	 * only because CurrencyField is a StringField subtype.
	 */
	public CurrencyField premium_payment_cur_code = new CurrencyField();

	/**
	 * Default Constructor
	 */
	public TemplateCapFloor() {
		super ();
		// initAllFields runs after the superclass constructor, once every field instance declared
		// above exists.
		initAllFields ();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getAmt()
	 */
	
	@Override
	public AmountField getAmt() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getAmtName()
	 */
	@Override
	public String getAmtName() {
		// MasterCapFloor names "net_npv_amt" here, but the template gives no amount name at all.
		return null;
	}
	
	/**
	* @return Returns the applicant_abbv_name.
	*/
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	/**
	* @return Returns the applicant_address_line_1.
	*/
	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	/**
	* @return Returns the applicant_address_line_2.
	*/
	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	/**
	* @return Returns the applicant_dom.
	*/
	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	/**
	* @return Returns the applicant_name.
	*/
	public StringField getApplicant_name() {
		return applicant_name;
	}

	/**
	* @return Returns the applicant_reference.
	*/
	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	* @return Returns the bank_status.
	*/
	public StringField getBank_status() {
		return bank_status;
	}

	/**
	* @return Returns the bank_version.
	*/
	public StringField getBank_version() {
		return bank_version;
	}

	public StringField getBook() {
		return book;
	}

	/**
	 * @return the buy_sell
	 */
	public StringField getBuy_sell() {
		return buy_sell;
	}

	public StringField getCap_floor() {
		return cap_floor;
	}

	/**
	* @return Returns the company.
	*/
	public StringField getCompany() {
		return company;
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	/**
	 * Returns the counterparty_f_name.
	 * 
	 * @return String
	 */
	public String getCounterparty_f_name() {
		// This always returns null. Only the counterparty field is held, not a full counterparty
		// name.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getCur_code()
	 */
	@Override
	public CurrencyField getCur_code() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getCurCodeName()
	 */
	@Override
	public String getCurCodeName() {
		return null;
	}	
	
	/**
	 * @return Returns the customer.
	 */
	public StringField getCustomer() {
		return customer;
	}

	/**
	 * Returns the customer_f_name.
	 * 
	 * @return String
	 */
	public String getCustomer_f_name() {
		return null;
	}

	/**
	 * Returns the databaseTableName.
	 * 
	 * @return String
	 */
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_CF";
	}

	public StringField getDesk() {
		return desk;
	}

	public DecimalField getEffective_days() {
		return effective_days;
	}

	/**
	 * @return StringField
	 */
	public StringField getEffective_period() {
		return effective_period;
	}

	/**
	 * Returns the formula.
	 * 
	 * @return StringField
	 */
	public StringField getFormula() {
		return formula;
	}

	/**
	 * @return StringField
	 */
	public StringField getInterest_basis() {
		return interest_basis;
	}

	/**
	 * @return StringField
	 */
	public StringField getInterest_index() {
		return interest_index;
	}

	/**
	 * @return DecimalField
	 */
	public DecimalField getInterest_spread() {
		return interest_spread;
	}

	/**
	 * @return StringField
	 */
	public StringField getInterest_term_days() {
		return interest_term_days;
	}

	/**
	 * @return StringField
	 */
	public StringField getInterest_term_period() {
		return interest_term_period;
	}

	/**
	 * @return StringField
	 */
	public StringField getInterest_term_type() {
		return interest_term_type;
	}

	public StringField getMessage_action() {
		return message_action;
	}

	public StringField getPortfolio() {
		return portfolio;
	}

	/**
	 * @return Returns the premium_payment_cur_code.
	 */
	public StringField getPremium_payment_cur_code() {
		// The value is returned as a StringField even though it is a CurrencyField. Callers that
		// need currency behaviour must cast.
		return premium_payment_cur_code;
	}

	public DecimalField getPremium_payment_days() {
		return premium_payment_days;
	}

	public StringField getPremium_payment_period() {
		return premium_payment_period;
	}

	/**
	 * @return DecimalField
	 */
	public DecimalField getSched_pay_annday() {
		return sched_pay_annday;
	}

	/**
	 * @return StringField
	 */
	public StringField getSched_pay_cal() {
		return sched_pay_cal;
	}

	/**
	 * @return StringField
	 */
	public StringField getSched_pay_freq() {
		return sched_pay_freq;
	}

	/**
	 * Returns the sched_pay_rule.
	 * 
	 * @return StringField
	 */
	public StringField getSched_pay_rule() {
		return sched_pay_rule;
	}

	/**
	 * @return DecimalField
	 */
	public DecimalField getSched_reset_annday() {
		return sched_reset_annday;
	}

	/**
	 * @return StringField
	 */
	public StringField getSched_reset_cal() {
		return sched_reset_cal;
	}

	/**
	 * @return StringField
	 */
	public StringField getSched_reset_freq() {
		return sched_reset_freq;
	}

	/**
	 * @return StringField
	 */
	public StringField getSched_reset_rule() {
		return sched_reset_rule;
	}

	public DecimalField getStrike() {
		return strike;
	}

	/**
	 * @return DecimalField
	 */
	public DecimalField getTermination_days() {
		return termination_days;
	}

	/**
	 * @return StringField
	 */
	public StringField getTermination_period() {
		return termination_period;
	}

	/**
	 * Returns the trade_days.
	 * 
	 * @return DecimalField
	 */
	public DecimalField getTrade_days() {
		return trade_days;
	}

	/**
	 * Returns the trade_period.
	 * 
	 * @return StringField
	 */
	public StringField getTrade_period() {
		return trade_period;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	public void setAmt(AmountField amount) {
	}

	/**
	* @param applicantAbbvName
	*            The applicant_abbv_name to set.
	*/
	public void setApplicant_abbv_name(StringField applicantAbbvName) {
		applicant_abbv_name = applicantAbbvName;
	}

	/**
	* @param applicantAddressLine_1
	*            The applicant_address_line_1 to set.
	*/
	public void setApplicant_address_line_1(StringField applicantAddressLine_1) {
		applicant_address_line_1 = applicantAddressLine_1;
	}

	/**
	* @param applicantAddressLine_2
	*            The applicant_address_line_2 to set.
	*/
	public void setApplicant_address_line_2(StringField applicantAddressLine_2) {
		applicant_address_line_2 = applicantAddressLine_2;
	}

	/**
	* @param applicantDom
	*            The applicant_dom to set.
	*/
	public void setApplicant_dom(StringField applicantDom) {
		applicant_dom = applicantDom;
	}

	/**
	* @param applicantName
	*            The applicant_name to set.
	*/
	public void setApplicant_name(StringField applicantName) {
		applicant_name = applicantName;
	}

	/**
	* @param applicantReference
	*            The applicant_reference to set.
	*/
	public void setApplicant_reference(StringField applicantReference) {
		applicant_reference = applicantReference;
	}

	/**
	* @param bankStatus
	*            The bank_status to set.
	*/
	public void setBank_status(StringField bankStatus) {
		bank_status = bankStatus;
	}

	/**
	* @param bankVersion
	*            The bank_version to set.
	*/
	public void setBank_version(StringField bankVersion) {
		bank_version = bankVersion;
	}

	public void setBook(StringField book) {
		// Setters replace the field object itself. A field obtained earlier through the getter is
		// no longer held by this template after the call.
		this.book = book;
	}

	/**
	 * @param buySell
	 *            the buy_sell to set
	 */
	public void setBuy_sell(StringField buySell) {
		buy_sell = buySell;
	}

	public void setCap_floor(StringField cap_floor){
		this.cap_floor = cap_floor;
	}
	
	/**
	* @param company
	*            The company to set.
	*/
	public void setCompany(StringField company) {
		this.company = company;
	}

	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
	}
	
	/**
	 * @param customer
	 *            The customer to set.
	 */
	public void setCustomer(StringField customer) {
		this.customer = customer;
	}

	public void setDesk(StringField desk) {
		this.desk = desk;
	}

	/**
	 * @param effective_days
	 *            The effective_days to set
	 */
	public void setEffective_days(DecimalField effective_days) {
		this.effective_days = effective_days;
	}

	/**
	 * @param effective_period
	 *            The effective_period to set
	 */
	public void setEffective_period(StringField effective_period) {
		this.effective_period = effective_period;
	}

	/**
	 * @param formula
	 *            The formula to set
	 */
	public void setFormula(StringField formula) {
		this.formula = formula;
	}

	/**
	 * @param interest_basis
	 *            The interest_basis to set
	 */
	public void setInterest_basis(StringField interest_basis) {
		this.interest_basis = interest_basis;
	}

	/**
	 * @param interest_index
	 *            The interest_index to set
	 */
	public void setInterest_index(StringField interest_index) {
		this.interest_index = interest_index;
	}

	/**
	 * @param interest_spread
	 *            The interest_spread to set
	 */
	public void setInterest_spread(DecimalField interest_spread) {
		this.interest_spread = interest_spread;
	}

	/**
	 * @param interest_term_days
	 *            The interest_term_days to set
	 */
	public void setInterest_term_days(StringField interest_term_days) {
		this.interest_term_days = interest_term_days;
	}

	/**
	 * @param interest_term_period
	 *            The interest_term_period to set
	 */
	public void setInterest_term_period(StringField interest_term_period) {
		this.interest_term_period = interest_term_period;
	}

	/**
	 * @param interest_term_type
	 *            The interest_term_type to set
	 */
	public void setInterest_term_type(StringField interest_term_type) {
		this.interest_term_type = interest_term_type;
	}

	/**
	* @param messageAction
	*            The message_action to set.
	*/
	public void setMessage_action(StringField messageAction) {
		message_action = messageAction;
	}

	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

	/**
	* @param premiumPaymentCurCode
	*            The premium_payment_cur_code to set.
	*/
	public void setPremium_payment_cur_code(CurrencyField premiumPaymentCurCode) {
		// Only a CurrencyField is accepted, so the stored field keeps that type even though the
		// getter exposes a StringField.
		premium_payment_cur_code = premiumPaymentCurCode;
	}

	public void setPremium_payment_days(DecimalField premiumPaymentDays) {
		premium_payment_days = premiumPaymentDays;
	}

	public void setPremium_payment_period(StringField premiumPaymentPeriod) {
		premium_payment_period = premiumPaymentPeriod;
	}

	/**
	 * @param sched_pay_annday
	 *            The sched_pay_annday to set
	 */
	public void setSched_pay_annday(DecimalField sched_pay_annday) {
		this.sched_pay_annday = sched_pay_annday;
	}

	/**
	 * @param schedPayCal
	 *            The sched_pay_cal to set
	 */
	public void setSched_pay_cal(StringField schedPayCal) {
		sched_pay_cal = schedPayCal;
	}

	/**
	 * @param sched_pay_freq
	 *            The sched_pay_freq to set
	 */
	public void setSched_pay_freq(StringField sched_pay_freq) {
		this.sched_pay_freq = sched_pay_freq;
	}

	/**
	 * Sets the sched_pay_rule.
	 * 
	 * @param sched_pay_rule
	 *            The sched_pay_rule to set
	 */
	public void setSched_pay_rule(StringField sched_pay_rule) {
		this.sched_pay_rule = sched_pay_rule;
	}

	/**
	 * @param sched_reset_annday
	 *            The sched_reset_annday to set
	 */
	public void setSched_reset_annday(DecimalField sched_reset_annday) {
		this.sched_reset_annday = sched_reset_annday;
	}

	/**
	 * @param schedResetCal
	 *            The sched_reset_cal to set
	 */
	public void setSched_reset_cal(StringField schedResetCal) {
		sched_reset_cal = schedResetCal;
	}

	/**
	 * @param sched_reset_freq
	 *            The sched_reset_freq to set
	 */
	public void setSched_reset_freq(StringField sched_reset_freq) {
		this.sched_reset_freq = sched_reset_freq;
	}

	/**
	 * @param schedResetRule
	 *            The sched_reset_rule to set
	 */
	public void setSched_reset_rule(StringField schedResetRule) {
		sched_reset_rule = schedResetRule;
	}

	/**
	 * @param strike
	 *            The strike to set
	 */
	public void setStrike(DecimalField strike) {
		this.strike = strike;
	}

	/**
	 * @param termination_days
	 *            The termination_days to set
	 */
	public void setTermination_days(DecimalField termination_days) {
		this.termination_days = termination_days;
	}

	/**
	 * @param termination_period
	 *            The termination_period to set
	 */
	public void setTermination_period(StringField termination_period) {
		this.termination_period = termination_period;
	}

	/**
	* @param tradeDays
	*            The trade_days to set.
	*/
	public void setTrade_days(DecimalField tradeDays) {
		trade_days = tradeDays;
	}

	/**
	* @param tradePeriod
	*            The trade_period to set.
	*/
	public void setTrade_period(StringField tradePeriod) {
		trade_period = tradePeriod;
	}
}
