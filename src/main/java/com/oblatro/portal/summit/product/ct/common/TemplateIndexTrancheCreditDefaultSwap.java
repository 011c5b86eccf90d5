package com.oblatro.portal.summit.product.ct.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

/**
* 
* The Class TemplateIndexTrancheCreditDefaultSwap.
*/
public class TemplateIndexTrancheCreditDefaultSwap extends Template {

	/**
	 * The fields are public and also have accessors. A setter replaces the field object itself.
	 */
	public StringField   maturity_date = new StringField();			
	public StringField	 	 	 applicant_abbv_name = new StringField();
	public StringField	 	 	 applicant_name = new StringField();
	public StringField	 	 	 applicant_address_line_1 = new StringField();
	public StringField	 	 	 applicant_address_line_2 = new StringField();
	public StringField          applicant_dom = new StringField();
	public StringField			applicant_reference = new StringField();
	public StringField	 	 	counterparty = new StringField();
	public StringField   	 	portfolio = new StringField(); 	
	public StringField			red_code = new StringField();
	public StringField	 	 	credit_index = new StringField();
	public StringField	 	 	tranche = new StringField();
	public StringField	 	 	buy_sell = new StringField();
	/**
	 * Declared as a CurrencyField but returned as a StringField by its getter, so CurrencyField
	 * must be a StringField subtype.
	 */
	public CurrencyField  notional_cur_code = new CurrencyField();  
	public DecimalField	spread = new DecimalField();
	public DecimalField	upfront_rate = new DecimalField();
	public CurrencyField  	 	upfront_cur_code = new CurrencyField();
	/**
	 * The day count is held as a decimal, not an integer field.
	 */
	public DecimalField         upfront_days = new DecimalField();
	public StringField         upfront_period = new StringField();
	/**
	 *
	 * Constructor.
	 */
	public TemplateIndexTrancheCreditDefaultSwap() 
	{
		super();
		// Field initialisers run after super() and before this call, so initAllFields() sees the
		// instances created at the declarations.
		initAllFields();	
	}

	/**
	 * Amt accessor, not used by this template.
	 * 
	 */
	public AmountField getAmt() {
		// This template has no amount, so callers must accept null here.
		return null;
	}

	public String getAmtName() {
		// Null, for the same reason as getAmt().
		return null;
	}

	/**
	 * Applicant_abbv_name accessor.
	 * 
	 * 
	 * @return Returns the applicant_abbv_name.
	 */
	public StringField getApplicant_abbv_name() 
	{
		return applicant_abbv_name;
	}

	/**
	 * Applicant_address_line_1 accessor.
	 * 
	 * 
	 * @return Returns the applicant_address_line_1.
	 */
	public StringField getApplicant_address_line_1() 
	{
		return applicant_address_line_1;
	}

	/**
	 * Applicant_address_line_2 accessor.
	 * 
	 * 
	 * @return Returns the applicant_address_line_2.
	 */
	public StringField getApplicant_address_line_2() 
	{
		return applicant_address_line_2;
	}

	/**
	 * Applicant_dom accessor.
	 * 
	 * 
	 * @return Returns the applicant_dom.
	 */
	public StringField getApplicant_dom() 
	{
		return applicant_dom;
	}

	/**
	 * Applicant_name accessor.
	 * 
	 * 
	 * @return Returns the applicant_name.
	 */
	public StringField getApplicant_name() 
	{
		return applicant_name;
	}

	/**
	 * Applicant_reference accessor.
	 * 
	 * 
	 * @return Returns the applicant_reference.
	 */
	public StringField getApplicant_reference() 
	{
		return applicant_reference;
	}

	/**
	 * Buy_sell accessor.
	 * 
	 * 
	 * @return Returns the buy_sell.
	 */
	public StringField getBuy_sell() 
	{
		return buy_sell;
	}

	/**
	 * Counterparty accessor.
	 * 
	 * 
	 * @return Returns the counterparty.
	 */
	public StringField getCounterparty() 
	{
		return counterparty;
	}

	/**
	 * Counterparty_f_name accessor.
	 * 
	 * 
	 * @return Returns the counterparty_f_name.
	 */
	public String getCounterparty_f_name() 
	{
		// Returns the name of the field holding the counterparty, not its value.
		return "counterparty";
	}

	/**
	 * Credit_index accessor.
	 * 
	 * 
	 * @return Returns the credit_index.
	 */
	public StringField getCredit_index() 
	{
		return credit_index;
	}

	/**
	 * Cur_code accessor, not used by this template.
	 * 
	 */
	public CurrencyField getCur_code() {
		// This template has no currency code, so callers must accept null here.
		return null;
	}

	public String getCurCodeName() {
		// Null, like getCur_code().
		return null;
	}

	/**
	 * Customer_f_name accessor.
	 * 
	 * 
	 * @return Returns the customer_f_name.
	 */
	public String getCustomer_f_name() {
		// The customer name is taken from the applicant_name field.
		return "applicant_name";
	}

	/**
	 * Returns the name of the template table.
	 */
	public String getDatabaseTableName() {
		// The database table that holds this template's rows.
		return "GTP_TEMPLATE_CT";
	}

	/**
	 * Maturity_date accessor.
	 * 
	 * 
	 * @return Returns the maturity_date.
	 */
	public StringField getMaturity_date() 
	{
		// The maturity date is kept as plain text, with no date parsing here.
		return maturity_date;
	}

	/**
	 * Notional_cur_code accessor.
	 * 
	 * 
	 * @return Returns the notional_cur_code.
	 */
	public StringField getNotional_cur_code() 
	{
		// The return type is widened to StringField, though the value is a CurrencyField.
		return notional_cur_code;
	}

	/**
	 * Portfolio accessor.
	 * 
	 * 
	 * @return Returns the portfolio.
	 */
	public StringField getPortfolio() 
	{
		return portfolio;
	}

	/**
	 * Red_code accessor.
	 * 
	 * 
	 * @return Returns the red_code.
	 */
	public StringField getRed_code() 
	{
		return red_code;
	}

	/**
	 * Gets the spread.
	 * 
	 * @return Returns the spread.
	 */
	public DecimalField getSpread() 
	{
		return spread;
	}

	public StringField getTemplate_id() {
		// template_id is inherited from Template.
		return template_id;
	}

	/**
	 * Tranche accessor.
	 * 
	 * 
	 * @return Returns the tranche.
	 */
	public StringField getTranche() 
	{
		return tranche;
	}

	/**
	 * Upfront_cur_code accessor.
	 * 
	 * 
	 * @return Returns the upfront_cur_code.
	 */
	public StringField getUpfront_cur_code()
	{
		// The return type is widened to StringField, like getNotional_cur_code().
		return upfront_cur_code ;
	}

	/**
	 * Gets the upfront_days.
	 * 
	 * @return Returns the upfront_days.
	 */
	public DecimalField getUpfront_days() 
	{
		return upfront_days;
	}

	/**
	 * Upfront_period accessor.
	 * 
	 * 
	 * @return Returns the upfront_period.
	 */
	public StringField getUpfront_period() 
	{
		return upfront_period;
	}

	/**
	 * Upfront_rate accessor.
	 * 
	 * 
	 * @return Returns the upfront_rate.
	 */
	public DecimalField getUpfront_rate() 
	{
		return upfront_rate;
	}

	/**
	 * Empty implementation for the amt mutator.
	 * @param amt 
	 * 
	 */
	public void setAmt(AmountField amt) {}

	/**
	 * Applicant_abbv_name mutator.
	 * 
	 * 
	 * @param applicant_abbv_name The applicant_abbv_name to set.
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) 
	{
		// This setter and the ones below swap in a new field object. A reference taken earlier
		// from a getter keeps pointing at the old object.
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * Applicant_address_line_1 mutator.
	 * 
	 * 
	 * @param applicant_address_line_1 The applicant_address_line_1 to set.
	 */
	public void setApplicant_address_line_1(StringField applicant_address_line_1) 
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * Applicant_address_line_2 mutator.
	 * 
	 * 
	 * @param applicant_address_line_2 The applicant_address_line_2 to set.
	 */
	public void setApplicant_address_line_2(StringField applicant_address_line_2) 
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * Applicant_dom mutator.
	 * 
	 * 
	 * @param applicant_dom The applicant_dom to set.
	 */
	public void setApplicant_dom(StringField applicant_dom) 
	{
		this.applicant_dom = applicant_dom;
	}

	/**
	 * Applicant_name mutator.
	 * 
	 * 
	 * @param applicant_name The applicant_name to set.
	 */
	public void setApplicant_name(StringField applicant_name) 
	{
		this.applicant_name = applicant_name;
	}

	/**
	 * Applicant_reference mutator.
	 * 
	 * 
	 * @param applicant_reference The applicant_reference to set.
	 */
	public void setApplicant_reference(StringField applicant_reference) 
	{
		this.applicant_reference = applicant_reference;
	}

	/**
	 * Buy_sell mutator.
	 * 
	 * 
	 * @param buy_sell The buy_sell to set.
	 */
	public void setBuy_sell(StringField buy_sell) 
	{
		this.buy_sell = buy_sell;
	}

	/**
	 * Sets the counterparty.
	 * 
	 * @param counterparty
	 *                my counterparty
	 */
	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}

	/**
	 * Sets the credit_index.
	 * 
	 * @param credit_index
	 *                my credit_index
	 */
	public void setCredit_index(StringField credit_index) 
	{
		this.credit_index = credit_index;
	}

	/**
	 * Empty implementation for the cur_code mutator.
	 * @param curCode The cur_code to set 
	 * 
	 */
	public void setCur_code(CurrencyField curCode) 
	{}

	/**
	 * Maturity_date mutator.
	 * 
	 * 
	 * @param maturityDate The maturity_date to set.
	 */
	public void setMaturity_date(StringField maturityDate) 
	{
		this.maturity_date = maturityDate;
	}

	/**
	 * Notional_cur_code mutator.
	 * 
	 * 
	 * @param notionalCurCode The notional_cur_code to set.
	 */
	public void setNotional_cur_code(CurrencyField notionalCurCode)
	{
		this.notional_cur_code = notionalCurCode;
	}

	/**
	 * Portfolio mutator.
	 * 
	 * 
	 * @param portfolio The portfolio to set.
	 */
	public void setPortfolio(StringField portfolio) 
	{
		this.portfolio = portfolio;
	}

	/**
	 * Red_code mutator.
	 * 
	 * 
	 * @param redCode The red_code to set.
	 */
	public void setRed_code(StringField redCode) 
	{
		this.red_code = redCode;
	}

	/**
	 * Sets the spread.
	 * 
	 * @param spread
	 *                my spread
	 */
	public void setSpread(DecimalField spread) 
	{
		this.spread = spread;
	}

	/**
	 * Tranche mutator.
	 * 
	 * 
	 * @param tranche The tranche to set.
	 */
	public void setTranche(StringField tranche)
	{
		this.tranche = tranche;
	}

	/**
	 * Sets the upfront_cur_code.
	 * 
	 * @param upfrontCurCode
	 *                my upfront_cur_code
	 */
	public void setUpfront_cur_code(CurrencyField upfrontCurCode) {
		this.upfront_cur_code = upfrontCurCode;
	}

	/**
	 * Sets the upfront_days.
	 * 
	 * @param upfrontDays
	 *                my upfront_days
	 */
	public void setUpfront_days(DecimalField upfrontDays)
	{
		this.upfront_days = upfrontDays;
	}

	/**
	 * Upfront_period mutator.
	 * 
	 * 
	 * @param upfront_period The upfront_period to set.
	 */
	public void setUpfront_period(StringField upfront_period)
	{
		this.upfront_period = upfront_period;
	}

	/**
	 * Sets the upfront_rate.
	 * 
	 * @param upfrontRate
	 *                my upfront_rate
	 */
	public void setUpfront_rate(DecimalField upfrontRate)
	{
		this.upfront_rate = upfrontRate;
	}

}
