package com.oblatro.portal.summit.product.st.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * Transaction-side swaption stored in GTP_PRODUCT_ST_TNX. The product amount and currency map to
 * the pay leg notional, and the six applicant fields make up the sender correspondent.
 */
public class Swaption extends TransactionProduct {

	public StringField applicant_abbv_name    = new StringField();
	public StringField applicant_name         = new StringField();
	public StringField applicant_address_line_1   = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom          = new StringField();
	public StringField applicant_reference    = new StringField();
	
	public StringField template_id            = new StringField();	
		
	/**
	 * Dates here and below come with a _days and a _period field of the same prefix; start, end,
	 * trade, expiries, stubs and exercise all follow this pattern.
	 */
	public DateField start_date        = new DateField();
	public DecimalField start_days   = new DecimalField();
	public StringField start_period    = new StringField();
	public DateField end_date          = new DateField();
	public DecimalField end_days     = new DecimalField();
	public StringField end_period      = new StringField();
	public DateField trade_date        = new DateField();
	public DecimalField trade_days   = new DecimalField();	
	public StringField trade_period      = new StringField();

	public StringField counterparty               = new StringField();
	public StringField portfolio 			      = new StringField();
	public StringField call_swap        		  = new StringField();

	public DecimalField call_swap_strike        		  = new DecimalField();
	public StringField buy_sell        		      = new StringField();

	/**
	 * Code lists are shared by role. All frequencies use "N095", all schedule rules "N096" and
	 * interest basis "N093", so changing one list affects both legs.
	 */
	public CodeField option_style	    	= new CodeField("N110");
	public DateField option_first_expiry_date        = new DateField();
	public DecimalField option_first_expiry_days   = new DecimalField();
	public StringField option_first_expiry_period      = new StringField();
	public DateField option_expiry_date        = new DateField();
	public DecimalField option_expiry_days   = new DecimalField();
	public StringField option_expiry_period      = new StringField();
	public CodeField option_frequency	    	= new CodeField("N095");
	public IntegerField option_notice_gap			= new IntegerField();
	public StringField option_settlement        		  = new StringField();
	
	public StringField bank_version  = new StringField();
	public StringField bank_status  = new StringField();

	public CurrencyField pay_leg_notional_cur_code       = new CurrencyField();
	/**
	 * The string names the currency field pay_leg_notional_cur_code, which getCurCodeName also
	 * returns. Keep all three in step if either field is renamed.
	 */
	public AmountField pay_leg_notional_amt           = new AmountField("pay_leg_notional_cur_code");
	public StringField pay_leg_interest_index        = new StringField();
	public StringField pay_leg_interest_term_type      = new StringField();
	public DecimalField pay_leg_interest_term_days   = new DecimalField();
	public StringField pay_leg_interest_term_period      = new StringField();
	public DateField pay_leg_interest_term_date        = new DateField();
	public DecimalField pay_leg_interest_rate = new DecimalField();
	public CodeField pay_leg_interest_basis	    	= new CodeField("N093");
	public DecimalField pay_leg_interest_spread = new DecimalField();
	public StringField pay_leg_formula            = new StringField();
	public CodeField pay_leg_sched_pay_freq	    	= new CodeField("N095");
	public DecimalField pay_leg_sched_pay_annday = new DecimalField();
	public CodeField pay_leg_sched_pay_rule	    	= new CodeField("N096");
	public StringField pay_leg_sched_pay_cal          = new StringField();
	public CodeField pay_leg_sched_reset_freq	    	= new CodeField("N095");
	public DecimalField pay_leg_sched_reset_annday = new DecimalField();
	public CodeField pay_leg_sched_reset_rule	    	= new CodeField("N096");
	public StringField pay_leg_sched_reset_cal          = new StringField();

	public DateField pay_leg_stub_start_date	    	= new DateField();
	public DecimalField pay_leg_stub_start_days = new DecimalField();
	public StringField pay_leg_stub_start_period       = new StringField();
	public DateField pay_leg_stub_end_date	    	= new DateField();
	public DecimalField pay_leg_stub_end_days = new DecimalField();
	public StringField pay_leg_stub_end_period      = new StringField();
	public DecimalField pay_leg_stub_initial_rate = new DecimalField();
	public StringField pay_leg_stub_decomp            = new StringField();

	public CurrencyField rec_leg_notional_cur_code       = new CurrencyField();
	public AmountField rec_leg_notional_amt           = new AmountField("rec_leg_notional_cur_code");
	public StringField rec_leg_interest_index        = new StringField();
	public StringField rec_leg_interest_term_type      = new StringField();
	public DecimalField rec_leg_interest_term_days   = new DecimalField();
	public StringField rec_leg_interest_term_period      = new StringField();
	public DateField rec_leg_interest_term_date        = new DateField();
	public DecimalField rec_leg_interest_rate = new DecimalField();
	/**
	 * Declared as StringField, although it holds a CodeField on list "N093". Its getter therefore
	 * exposes only StringField methods, unlike the pay leg field, which is declared CodeField.
	 */
	public StringField rec_leg_interest_basis      	= new CodeField("N093");
	public DecimalField rec_leg_interest_spread = new DecimalField();
	public StringField rec_leg_formula            = new StringField();
	public CodeField rec_leg_sched_pay_freq	    	= new CodeField("N095");
	public DecimalField rec_leg_sched_pay_annday = new DecimalField();
	public CodeField rec_leg_sched_pay_rule	    	= new CodeField("N096");
	public StringField rec_leg_sched_pay_cal          = new StringField();
	public CodeField rec_leg_sched_reset_freq	    	= new CodeField("N095");
	public DecimalField rec_leg_sched_reset_annday = new DecimalField();
	public CodeField rec_leg_sched_reset_rule	    	= new CodeField("N096");
	public StringField rec_leg_sched_reset_cal          = new StringField();

	public DateField rec_leg_stub_start_date	    	= new DateField();
	public DecimalField rec_leg_stub_start_days = new DecimalField();
	public StringField rec_leg_stub_start_period       = new StringField();
	public DateField rec_leg_stub_end_date	    	= new DateField();
	public DecimalField rec_leg_stub_end_days = new DecimalField();
	public StringField rec_leg_stub_end_period      = new StringField();
	public DecimalField rec_leg_stub_initial_rate = new DecimalField();
	public StringField rec_leg_stub_decomp            = new StringField();
	
	public StringField message_action        = new StringField();
	public DateField amd_effective_date        = new DateField();
	public StringField amd_counterparty        = new StringField();
	public CurrencyField amd_expression_cur_code     = new CurrencyField();
	/**
	 * Each amd_ amount names its currency field by string only, so it can be declared before that
	 * field. The names must match the field names exactly.
	 */
	public AmountField amd_pay_leg_new_amt           = new AmountField("amd_pay_leg_new_cur_code");
	public CurrencyField amd_pay_leg_new_cur_code     = new CurrencyField();
	public AmountField amd_pay_leg_interest_amt      = new AmountField("amd_pay_leg_interest_cur_code");
	public CurrencyField amd_pay_leg_interest_cur_code = new CurrencyField();
	public AmountField amd_pay_leg_fee_amt          = new AmountField("amd_pay_leg_fee_cur_code");
	public CurrencyField amd_pay_leg_fee_cur_code = new CurrencyField();
	public AmountField amd_rec_leg_new_amt           = new AmountField("amd_rec_leg_new_cur_code");
	public CurrencyField amd_rec_leg_new_cur_code     = new CurrencyField();
	public AmountField amd_rec_leg_interest_amt      = new AmountField("amd_rec_leg_interest_cur_code");
	public CurrencyField amd_rec_leg_interest_cur_code = new CurrencyField();
	public AmountField amd_rec_leg_fee_amt          = new AmountField("amd_rec_leg_fee_cur_code");
	public CurrencyField amd_rec_leg_fee_cur_code = new CurrencyField();		
	public DateField exercise_date 					= new DateField();
	public DecimalField exercise_days 				= new DecimalField();
	public StringField exercise_period 				= new StringField();
	public DateField exercise_sttlmt_date 			= new DateField();
	public DecimalField exercise_sttlmt_days 		= new DecimalField();
	public StringField exercise_sttlmt_period		= new StringField();
	public StringField underlying_customer			= new StringField();
	public StringField underlying_portfolio			= new StringField();
	public CurrencyField settlement_cur_code        = new CurrencyField();
	public AmountField settlement_amt          = new AmountField("settlement_cur_code");	

	public Swaption() {
		initAllFields();
	}

	/**
	 * Constructor for the Tnx class. Build the transaction from a master transaction istance.
	 */
	public Swaption(MasterSwaption master) throws GTPException {
		// this() initialises all fields before completeWith copies from the master. A null master
		// leaves the defaults.
		this();
		if (master != null) {
			completeWith(master);
		}
	}

	/**
	 * Constructor for the Tnx class. Build the transaction from a template istance.
	 */
	public Swaption(TemplateSwaption template) throws GTPException {
		// Same order as the master constructor. A null template leaves the defaults.
		this();
		if (template != null) {
			completeWith(template);
		}
	}

	/**
	 * Initializes the default values for the transaction.
	 */
	public void defaultValues(RunData data, String productCode) throws GTPException {
		// Only cust_ref_id and tnx_val_date are cleared; every other field keeps its current
		// value.
		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
	}

	/**
	 * {@inheritDoc}
	 */
	public StringField getAccount() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getAccountName() {
		return null;
	}

	/**
	 * @see com.oblatro.portal.product.util.Product#getAmt()
	 */
	public AmountField getAmt() {
		// The product amount is always the pay leg notional; the receive leg is never used here.
		return getPay_leg_notional_amt();
	}

/**
     * {@inheritDoc}
     */
    public String getAmtName() {
        // Must name the field getAmt returns, or lookups by name will hit a different column than
        // getAmt.
        return "pay_leg_notional_amt";
    }

	/**
	 * Getter for the attribute
	 * 
	 * @return the applicant_abbv_name
	 */
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the applicant_address_line_1
	 */
	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the applicant_address_line_2
	 */
	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the applicant_dom
	 */
	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the applicant_name
	 */
	public StringField getApplicant_name() {
		return applicant_name;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the applicant_reference
	 */
	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the call_swap
	 */
	public StringField getCall_swap() {
		return call_swap;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the call_swap_strike
	 */
	public DecimalField getCall_swap_strike() {
		return call_swap_strike;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the counterparty
	 */
	public StringField getCounterparty() {
		return counterparty;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public CurrencyField getCur_code() {
		// Pairs with getAmt: both come from the pay leg, matching the currency name
		// pay_leg_notional_amt refers to.
		return getPay_leg_notional_cur_code();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCurCodeName() {
		return "pay_leg_notional_cur_code";
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCustomer_f_name() {
		// Returns a field name, not the applicant's name itself.
		return "applicant_name";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_ST_TNX";
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the end_date
	 */
	public DateField getEnd_date() {
		return end_date;
	}

	/**
	 * {@inheritDoc}
	 */
	public AmountField getLiab_amt() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLiabAmtName() {
		return null;
	}


	/**
	 * Getter for the attribute
	 * 
	 * @return the option_frequency
	 */
	public CodeField getOption_frequency() {
		return option_frequency;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the option_notice_gap
	 */
	public IntegerField getOption_notice_gap() {
		return option_notice_gap;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the option_style
	 */
	public CodeField getOption_style() {
		return option_style;
	}

	public AmountField getOutstanding_amt() {
		return null;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_formula
	 */
	public StringField getPay_leg_formula() {
		return pay_leg_formula;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_interest_basis
	 */
	public CodeField getPay_leg_interest_basis() {
		return pay_leg_interest_basis;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_interest_index
	 */
	public StringField getPay_leg_interest_index() {
		return pay_leg_interest_index;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_sched_pay_freq
	 */
	public CodeField getPay_leg_sched_pay_freq() {
		return pay_leg_sched_pay_freq;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_sched_pay_rule
	 */
	public CodeField getPay_leg_sched_pay_rule() {
		return pay_leg_sched_pay_rule;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_sched_reset_freq
	 */
	public CodeField getPay_leg_sched_reset_freq() {
		return pay_leg_sched_reset_freq;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_sched_reset_rule
	 */
	public CodeField getPay_leg_sched_reset_rule() {
		return pay_leg_sched_reset_rule;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the portfolio
	 */
	public StringField getPortfolio() {
		return portfolio;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the rec_leg_formula
	 */
	public StringField getRec_leg_formula() {
		return rec_leg_formula;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the rec_leg_interest_basis
	 */
	public StringField getRec_leg_interest_basis() {
		return rec_leg_interest_basis;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the rec_leg_interest_index
	 */
	public StringField getRec_leg_interest_index() {
		return rec_leg_interest_index;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the rec_leg_sched_pay_freq
	 */
	public CodeField getRec_leg_sched_pay_freq() {
		return rec_leg_sched_pay_freq;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the rec_leg_sched_pay_rule
	 */
	public CodeField getRec_leg_sched_pay_rule() {
		return rec_leg_sched_pay_rule;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the rec_leg_sched_reset_freq
	 */
	public CodeField getRec_leg_sched_reset_freq() {
		return rec_leg_sched_reset_freq;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the rec_leg_sched_reset_rule
	 */
	public CodeField getRec_leg_sched_reset_rule() {
		return rec_leg_sched_reset_rule;
	}

	/**
	 * {@inheritDoc}
	 */
	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Correspondent getSender() {
		// Builds a new Correspondent on each call from the six applicant fields. setSender maps
		// the same six back, so keep the two lists matched.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());
		return sender;
	}

	/**
	 * @see com.oblatro.portal.product.util.Product#getSenderReference()
	 */
	public StringField getSenderReference() {
		// The same applicant_reference field that getSender puts into the correspondent.
		return getApplicant_reference();
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the start_date
	 */
	public DateField getStart_date() {
		return start_date;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the template_id
	 */
	public StringField getTemplate_id() {
		return template_id;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAccount(AccountField account) {
	}

	/**
	 * @see com.oblatro.portal.product.util.Product#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	public void setAmt(AmountField amt) {
		// Replaces the field object itself, not its value. A reference to the old
		// pay_leg_notional_amt taken earlier no longer follows this swaption.
		setPay_leg_notional_amt(amt);
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param applicant_abbv_name
	 *            the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param applicant_address_line_1
	 *            the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param applicant_address_line_2
	 *            the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param applicant_dom
	 *            the applicant_dom to set
	 */
	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param applicant_name
	 *            the applicant_name to set
	 */
	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param applicant_reference
	 *            the applicant_reference to set
	 */
	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param counterParty
	 *            the counterparty to set
	 */
	public void setCounter_party(StringField counterParty) {
		// Named setCounter_party, not setCounterparty; it sets the counterparty field.
		this.counterparty = counterParty;
	}

	/**
	 * @see com.oblatro.portal.product.util.Product#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
	 */
	public void setCur_code(CurrencyField curCode) {
		// Replaces the currency field object. pay_leg_notional_amt still refers to it by the name
		// "pay_leg_notional_cur_code", not by reference.
		setPay_leg_notional_cur_code(curCode);
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param end_date
	 *            the end_date to set
	 */
	public void setEnd_date(DateField end_date) {
		this.end_date = end_date;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setLiab_amt(AmountField newAmt) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOutstanding_amt(AmountField newAmt) {
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param portfolio
	 *            the portfolio to set
	 */
	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

	/**
	 * @see com.oblatro.portal.product.util.Product#setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	public void setReceiver(Correspondent receiver) {
	}

	/**
	 * @see com.oblatro.portal.product.util.Product#setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	public void setSender(Correspondent sender) {
		// A null sender throws NullPointerException on the first getter call, before any field is
		// changed.
		setApplicant_abbv_name(sender.getAbbv_name());
		setApplicant_address_line_1(sender.getAddress_line_1());
		setApplicant_address_line_2(sender.getAddress_line_2());
		setApplicant_dom(sender.getDom());
		setApplicant_name(sender.getName());
		setApplicant_reference(sender.getReference());
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param start_date
	 *            the start_date to set
	 */
	public void setStart_date(DateField start_date) {
		this.start_date = start_date;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param template_id
	 *            the template_id to set
	 */
	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_notional_amt
	 */
	private AmountField getPay_leg_notional_amt() {
		// Private, but the field itself is public. Outside code reaches it through getAmt or
		// directly.
		return pay_leg_notional_amt;
	}

	/**
	 * Getter for the attribute
	 * 
	 * @return the pay_leg_notional_cur_code
	 */
	private CurrencyField getPay_leg_notional_cur_code() {
		return pay_leg_notional_cur_code;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param amt
	 *            the pay_leg_notional_amt to set
	 */
	private void setPay_leg_notional_amt(AmountField amt) {
		this.pay_leg_notional_amt = amt;
	}

	/**
	 * Setter for the attribute
	 * 
	 * @param curCode
	 *            the pay_leg_notional_cur_code to set
	 */
	private void setPay_leg_notional_cur_code(CurrencyField curCode) {
		this.pay_leg_notional_cur_code = curCode;
	}


}
