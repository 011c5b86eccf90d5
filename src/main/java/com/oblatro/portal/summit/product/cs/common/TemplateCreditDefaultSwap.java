/*
 * Holds the editable fields of a credit default swap template as public field objects, each with a
 * getter and setter, for use through the Template base class. Dates and the upfront payment are
 * stored as relative pairs, a day count with a period string, next to plain contract and applicant
 * fields. The base class's generic amount and currency hooks return null, and their setters do
 * nothing; the notional currency is kept in its own field instead. Name and table hooks hand back
 * fixed strings naming a field of this class or the database table.
 */
package com.oblatro.portal.summit.product.cs.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

/**
 * Credit default swap template
 */
public class TemplateCreditDefaultSwap extends Template {


	// Start Date
	public DecimalField start_days 				= new DecimalField();
	/**
	 * A date is held as a count in start_days plus this period string, not as one date value; end
	 * and trade dates repeat the same pair.
	 */
	public StringField start_period 			= new StringField();

	// End Date
	public DecimalField end_days 				= new DecimalField();
	public StringField end_period 				= new StringField();
	
	// Tradeable Date
	public DecimalField trade_days 				= new DecimalField();
	public StringField trade_period 			= new StringField();

	// ---------- Contract details ---------- 
	public StringField counterparty 			= new StringField();
	public StringField portfolio 				= new StringField();
	public StringField red_code 				= new StringField();
	public StringField credit_entity 			= new StringField();
	public StringField seniority 				= new StringField();
	public StringField reference_obligation 	= new StringField();
	public StringField doc_clause 				= new StringField();
	public StringField transaction_type 		= new StringField();
	public StringField buy_sell 				= new StringField();
	/**
	 * Declared as a CurrencyField although its getter returns StringField, which compiles only
	 * because CurrencyField is assignable to StringField.
	 */
	public CurrencyField notional_cur_code     	= new CurrencyField();
	public DecimalField spread 					= new DecimalField();

	// ---------- Applicant & Customer ---------- 
	public StringField applicant_abbv_name 		= new StringField();
	public StringField applicant_name 			= new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom 			= new StringField();
	public StringField applicant_reference 		= new StringField();

	// ---------- Upfront Payment ---------- 
	public DecimalField upfront_rate 			= new DecimalField();
	public DecimalField upfront_days 			= new DecimalField();
	public StringField upfront_period 			= new StringField();
	
	/**
	 * initAllFields runs in the body, after Java has run every field initializer above on the
	 * return from super(), so all field objects already exist when it is called.
	 */
	public TemplateCreditDefaultSwap() {
		super();
		initAllFields();
	}

	/**
	 * No amount field exists for this template, so callers get null here; the currency hooks below
	 * answer the same way.
	 */
	@Override
	public AmountField getAmt() {
		return null;
	}

	@Override
	public String getAmtName() {
		return null;
	}

	
	public StringField getApplicant_abbv_name()	{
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

	public StringField getBuy_sell() {
		return buy_sell;
	}

	public StringField getCounterparty() {
		return counterparty;
	}
	
	/**
	 * The returned string is the name of the counterparty field as declared above, so it has to
	 * change if that field is renamed.
	 */
	@Override
	public String getCounterparty_f_name(){
		return "counterparty";
	}

	public StringField getCredit_entity() {
		return credit_entity;
	}

	@Override
	public CurrencyField getCur_code() {
		return null;
	}

	@Override
	public String getCurCodeName() {
		return null;
	}
	
	/**
	 * Points at applicant_name, the full name, not applicant_abbv_name.
	 */
	@Override
	public String getCustomer_f_name() {
		return "applicant_name";
	}

	/**
	 * Fixed name of the table this template type maps to.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_CS";
	}

	public StringField getDoc_clause() {
		return doc_clause;
	}

	public DecimalField getEnd_days() {
		return end_days;
	}

	public StringField getEnd_period() {
		return end_period;
	}	

	/**
	 * Returns the CurrencyField under the wider StringField type, so a caller that needs currency
	 * behaviour must cast.
	 */
	public StringField getNotional_cur_code() {
		return notional_cur_code;
	}	
	
	public StringField getPortfolio () {
		return portfolio ;
	}

	public StringField getRed_code() {
		return red_code;
	}

	public StringField getReference_obligation() {
		return reference_obligation;
	}

	public StringField getSeniority() {
		return seniority;
	}
	
	public DecimalField getSpread() {
		return spread;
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
	
	public StringField getTransaction_type() {
		return transaction_type;
	}	

	public DecimalField getUpfront_days() {
		return upfront_days;
	}

	public StringField getUpfront_period() {
		return upfront_period;
	}	

	public DecimalField getUpfront_rate() {
		return upfront_rate;
	}	
	
	/**
	 * The argument is ignored, so getAmt still returns null afterwards.
	 */
	@Override
	public void setAmt(AmountField amt) {
	}

	/**
	 * Each setter swaps in a new field object rather than changing a value, so a reference taken
	 * earlier from the getter keeps the old object.
	 */
	public void setApplicant_abbv_name(StringField newAbbvName) {
		this.applicant_abbv_name = newAbbvName;
	}
	
	public void setApplicant_address_line_1(StringField applicantAddressLine_1) {
		this.applicant_address_line_1 = applicantAddressLine_1;
	}

	public void setApplicant_address_line_2(StringField applicantAddressLine_2) {
		this.applicant_address_line_2 = applicantAddressLine_2;
	}

	public void setApplicant_dom(StringField applicantDom) {
		this.applicant_dom = applicantDom;
	}

	public void setApplicant_name(StringField applicantName) {
		this.applicant_name = applicantName;
	}

	public void setApplicant_reference(StringField applicantReference) {
		this.applicant_reference = applicantReference;
	}

	public void setBuy_sell(StringField buySell) {
		this.buy_sell = buySell;
	}

	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}

	public void setCredit_entity(StringField creditEntity) {
		this.credit_entity = creditEntity;
	}	

	/**
	 * The argument is ignored, so getCur_code still returns null afterwards.
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
	}

	public void setDoc_clause(StringField docClause) {
		this.doc_clause = docClause;
	}

	public void setEnd_days(DecimalField endDays) {
		this.end_days = endDays;
	}

	public void setEnd_period(StringField endPeriod) {
		this.end_period = endPeriod;
	}

	/**
	 * Takes a CurrencyField even though the getter hands it back as StringField, so only currency
	 * fields can be stored here.
	 */
	public void setNotional_cur_code(CurrencyField notionalCurCode) {
		this.notional_cur_code = notionalCurCode;
	}	
	
	public void setPortfolio (StringField portfolio ) {
		this.portfolio  = portfolio ;
	}	

	public void setRed_code(StringField redCode) {
		this.red_code = redCode;
	}

	public void setReference_obligation(StringField referenceObligation) {
		this.reference_obligation = referenceObligation;
	}

	public void setSeniority(StringField seniority) {
		this.seniority = seniority;
	}	

	public void setSpread(DecimalField spread) {
		this.spread = spread;
	}	
	
	public void setStart_days(DecimalField startDays) {
		this.start_days = startDays;
	}

	public void setStart_period(StringField startPeriod) {
		this.start_period = startPeriod;
	}

	public void setTrade_days(DecimalField tradeDays) {
		this.trade_days = tradeDays;
	}

	public void setTrade_period(StringField tradePeriod) {
		this.trade_period = tradePeriod;
	}	
	
	public void setTransaction_type(StringField transactionType) {
		this.transaction_type = transactionType;
	}		
	
	public void setUpfront_days(DecimalField upfrontDays) {
		this.upfront_days = upfrontDays;
	}
	
	public void setUpfront_period(StringField upfrontPeriod) {
		this.upfront_period = upfrontPeriod;
	}
	
	/**
	 * Replaces the rate object alone; upfront_days and upfront_period are set through their own
	 * setters.
	 */
	public void setUpfront_rate(DecimalField upfrontRate) {
		this.upfront_rate = upfrontRate;
	}
}
