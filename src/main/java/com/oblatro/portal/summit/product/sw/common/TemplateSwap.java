package com.oblatro.portal.summit.product.sw.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

/**
 * Swap template record, stored in the GTP_TEMPLATE_SW table.
 */
public class TemplateSwap extends Template 
{

	/** The start days. */
	public DecimalField		start_days				= new DecimalField();

	/** The start period. */
	public StringField		start_period			= new StringField();

	/** The end days. */
	public DecimalField		end_days				= new DecimalField();

	/** The end period. */
	public StringField		end_period				= new StringField();

	/** The applicant abbv name. */
	public StringField		applicant_abbv_name	= new StringField();

	/** The applicant name. */
	public StringField		applicant_name			= new StringField();

	/** The applicant address line 1. */
	public StringField		applicant_address_line_1	= new StringField();

	/** The applicant address line 2. */
	public StringField		applicant_address_line_2	= new StringField();

	/** The applicant dom. */
	public StringField		applicant_dom			= new StringField();

	/** The applicant reference. */
	public StringField		applicant_reference		= new StringField();

	/** The sw type. */
	public StringField		sw_type					= new StringField();

	/** The counterparty. */
	public StringField		counterparty			= new StringField();

	/** The portfolio. */
	public StringField		portfolio				= new StringField();

	/** The pay leg interest index. */
	public StringField		pay_leg_interest_index	= new StringField();

	/** The pay leg interest term type. */
	public StringField		pay_leg_interest_term_type	= new StringField();

	/** The pay leg interest term days. */
	public StringField		pay_leg_interest_term_days	= new StringField();

	/** The pay leg interest term period. */
	public StringField		pay_leg_interest_term_period	= new StringField();

	/** The pay leg interest rate. */
	public DecimalField	pay_leg_interest_rate	= new DecimalField();

	/** The pay leg interest basis. */
	public StringField		pay_leg_interest_basis	= new StringField();

	/** The pay leg interest spread. */
	public DecimalField	pay_leg_interest_spread	= new DecimalField();

	/** The pay leg formula. */
	public StringField		pay_leg_formula			= new StringField();

	/** The pay leg sched pay freq. */
	public StringField		pay_leg_sched_pay_freq	= new StringField();

	/** The pay leg sched pay annday. */
	public DecimalField	pay_leg_sched_pay_annday	= new DecimalField();

	/** The pay leg sched pay rule. */
	public StringField		pay_leg_sched_pay_rule	= new StringField();

	/** The pay leg sched reset freq. */
	public StringField		pay_leg_sched_reset_freq	= new StringField();

	/** The pay leg sched reset annday. */
	public DecimalField	pay_leg_sched_reset_annday	= new DecimalField();

	/** The pay leg sched reset rule. */
	public StringField		pay_leg_sched_reset_rule	= new StringField();

	/** The pay leg stub start days. */
	public DecimalField	pay_leg_stub_start_days	= new DecimalField();

	/** The pay leg stub start period. */
	public StringField		pay_leg_stub_start_period	= new StringField();

	/** The pay leg stub end days. */
	public DecimalField	pay_leg_stub_end_days	= new DecimalField();

	/** The pay leg stub end period. */
	public StringField		pay_leg_stub_end_period	= new StringField();

	/** The receive leg interest index. */
	public StringField		receive_leg_interest_index	= new StringField();

	/** The receive leg interest term type. */
	public StringField		receive_leg_interest_term_type	= new StringField();

	/** The receive leg interest term days. */
	public StringField		receive_leg_interest_term_days	= new StringField();

	/** The receive leg intrst term period. */
	public StringField		receive_leg_intrst_term_period	= new StringField();

	/** The receive leg interest rate. */
	public DecimalField	receive_leg_interest_rate	= new DecimalField();

	/** The receive leg interest basis. */
	public StringField		receive_leg_interest_basis	= new StringField();

	/** The receive leg interest spread. */
	public DecimalField	receive_leg_interest_spread	= new DecimalField();

	/** The receive leg formula. */
	public StringField		receive_leg_formula		= new StringField();

	/** The receive leg sched pay freq. */
	public StringField		receive_leg_sched_pay_freq	= new StringField();

	/** The receive leg sched pay annday. */
	public DecimalField	receive_leg_sched_pay_annday	= new DecimalField();

	/** The receive leg sched pay rule. */
	public StringField		receive_leg_sched_pay_rule	= new StringField();

	/** The receive leg sched reset freq. */
	public StringField		receive_leg_sched_reset_freq	= new StringField();

	/** The receive leg sched reset annday. */
	public DecimalField	receive_leg_sched_reset_annday	= new DecimalField();

	/** The receive leg sched reset rule. */
	public StringField		receive_leg_sched_reset_rule	= new StringField();

	/** The receive leg stub start days. */
	public DecimalField	receive_leg_stub_start_days	= new DecimalField();

	/** The receive leg stub start period. */
	public StringField		receive_leg_stub_start_period	= new StringField();

	/** The receive leg stub end days. */
	public DecimalField	receive_leg_stub_end_days	= new DecimalField();

	/** The receive leg stub end period. */
	public StringField		receive_leg_stub_end_period	= new StringField();

	/** The message action. */
	public StringField		message_action	= new StringField();

	/** The pay leg sched pay cal */
	public StringField		pay_leg_sched_pay_cal	= new StringField();

	/** The pay leg sched reset cal */
	public StringField		pay_leg_sched_reset_cal	= new StringField();

	
	/** The receive leg sched pay cal */
	public StringField		receive_leg_sched_pay_cal	= new StringField();

	/** The receive leg sched reset cal */
	public StringField		receive_leg_sched_reset_cal	= new StringField();

	
	
	/**
	 * Instantiates a new swap.
	 */
	public TemplateSwap()
	{
		// The superclass constructor runs first, then the field initializers above, so every field
		// object exists before initAllFields runs below.
		super();
		// Called only after all field initializers have run, so it sees every field of this class
		// as a non-null, freshly created object.
		this.initAllFields();
	}

	 
	/**
	 * Gets the amount.
	 * 
	 * @return the amount
	 */
	@Override
	public AmountField getAmt() 
	{
		// Always null, because this record has no amount field; callers reading a template's
		// amount through the base type must handle null.
		return null;
	}

	/**
	 * Gets the amt name.
	 * 
	 * @return the amt name
	 */
	@Override
	public String getAmtName() 
	{
		// Always null, matching getAmt, so no amount column name is reported for this record.
		return null;
	}

	/**
	 * Gets the applicant abbv name.
	 * 
	 * @return the applicant abbv name
	 */
	public StringField getApplicant_abbv_name() 
	{
		// Returns the live field object, not a copy, so changing its value changes this record
		// directly.
		return applicant_abbv_name;
	}

	/**
	 * Gets the applicant address line 1.
	 * 
	 * @return the applicant address line 1
	 */
	public StringField getApplicant_address_line_1() 
	{
		return applicant_address_line_1;
	}

	/**
	 * Gets the applicant address line 2.
	 * 
	 * @return the applicant address line 2
	 */
	public StringField getApplicant_address_line_2() 
	{
		return applicant_address_line_2;
	}

	/**
	 * Gets the applicant dom.
	 * 
	 * @return the applicant dom
	 */
	public StringField getApplicant_dom() 
	{
		return applicant_dom;
	}

	/**
	 * Gets the applicant name.
	 * 
	 * @return the applicant name
	 */
	public StringField getApplicant_name() 
	{
		return applicant_name;
	}

	/**
	 * Gets the applicant reference.
	 * 
	 * @return the applicant reference
	 */
	public StringField getApplicant_reference() 
	{
		return applicant_reference;
	}

	/**
	 * Gets the counter party.
	 * 
	 * @return the counter party
	 */
	public StringField getCounterparty() 
	{
		return counterparty;
	}

	/**
	 * Gets the counter party full name
	 * 
	 * @return the counter party full name
	 */
	@Override
	public String getCounterparty_f_name() 
	{
		// Always null; the record holds only the counterparty field, with no separate full name.
		return null;
	}

	/**
	 * Gets the currency code.
	 * 
	 * @return the currency code
	 */
	@Override
	public CurrencyField getCur_code() 
	{
		// Always null, because this record has no currency field. The matching setter ignores its
		// argument, so a currency set through the base type is dropped.
		return null;
	}


	/**
	 * Gets the currency code name.
	 * 
	 * @return the currency code name
	 */
	@Override
	public String getCurCodeName()
	{
		// Always null, in step with getCur_code.
		return null;
	}


	/**
	 * Gets the customer full name
	 * 
	 * @return the customer full name
	 */
	@Override
	public String getCustomer_f_name() 
	{
		// Always null; no customer full name is kept on this record.
		return null;
	}

	/**
	 * Gets the table name.
	 * 
	 * @return the table name
	 */
	@Override
	public String getDatabaseTableName() 
	{
		// Table this record is read from and written to; it must name the table whose columns
		// match the fields above.
		return "GTP_TEMPLATE_SW";
	}


	/**
	 * Gets the message_action
	 * 
	 * @return the message_action
	 */
	public StringField getMessage_action() 
	{
		// Returns the field object itself; the field is also public, so this getter and direct
		// access reach the same object.
		return message_action;
	}

	/**
	 * Gets the pay_leg_formula
	 * 
	 * @return the pay_leg_formula
	 */
	public StringField getPay_leg_formula() 
	{
		return pay_leg_formula;
	}

	/**
	 * Gets the pay_leg_interest_basis
	 * 
	 * @return the pay_leg_interest_basis
	 */
	public StringField getPay_leg_interest_basis() 
	{
		return pay_leg_interest_basis;
	}

	/**
	 * @return the pay_leg_interest_index
	 */
	public StringField getPay_leg_interest_index() 
	{
		return pay_leg_interest_index;
	}

	/**
	 * Gets the pay_leg_interest_rate
	 * 
	 * @return the pay_leg_interest_rate
	 */
	public DecimalField getPay_leg_interest_rate() 
	{
		return pay_leg_interest_rate;
	}

	/**
	 * Gets the pay_leg_interest_spread
	 * 
	 * @return the pay_leg_interest_spread
	 */
	public DecimalField getPay_leg_interest_spread() 
	{
		return pay_leg_interest_spread;
	}

	/**
	 * Gets the pay_leg_interest_term_days
	 * 
	 * @return the pay_leg_interest_term_days
	 */
	public StringField getPay_leg_interest_term_days() 
	{
		// This is a StringField, unlike the day counts for start, end and stubs, which are
		// DecimalFields; treat its value as text.
		return pay_leg_interest_term_days;
	}

	/**
	 * Gets the pay_leg_interest_term_period
	 * 
	 * @return the pay_leg_interest_term_period
	 */
	public StringField getPay_leg_interest_term_period() 
	{
		return pay_leg_interest_term_period;
	}

	/**
	 * Gets the pay_leg_interest_term_type
	 * 
	 * @return the pay_leg_interest_term_type
	 */
	public StringField getPay_leg_interest_term_type() 
	{
		return pay_leg_interest_term_type;
	}

	/**
	 * Gets the pay_leg_sched_pay_annday
	 * 
	 * @return the pay_leg_sched_pay_annday
	 */
	public DecimalField getPay_leg_sched_pay_annday() 
	{
		// A DecimalField, while the pay and reset frequency and rule beside it are StringFields.
		return pay_leg_sched_pay_annday;
	}

	/**
	 * Gets the pay_leg_sched_pay_cal
	 * 
	 * @return the pay_leg_sched_pay_cal
	 */
	public StringField getPay_leg_sched_pay_cal() 
	{
		return pay_leg_sched_pay_cal;
	}
	
	/**
	 * Gets the pay_leg_sched_pay_freq
	 * 
	 * @return the pay_leg_sched_pay_freq
	 */
	public StringField getPay_leg_sched_pay_freq() 
	{
		return pay_leg_sched_pay_freq;
	}

	/**
	 * Gets the pay_leg_sched_pay_rule
	 * 
	 * @return the pay_leg_sched_pay_rule
	 */
	public StringField getPay_leg_sched_pay_rule() 
	{
		return pay_leg_sched_pay_rule;
	}

	/**
	 * Gets the pay_leg_sched_reset_annday
	 * 
	 * @return the pay_leg_sched_reset_annday
	 */
	public DecimalField getPay_leg_sched_reset_annday() 
	{
		return pay_leg_sched_reset_annday;
	}

	
	/**
	 * Gets the pay_leg_sched_reset_cal
	 * 
	 * @return the pay_leg_sched_reset_cal
	 */
	public StringField getPay_leg_sched_reset_cal() 
	{
		return pay_leg_sched_reset_cal;
	}
	
	/**
	 * Gets the pay_leg_sched_reset_freq
	 * 
	 * @return the pay_leg_sched_reset_freq
	 */
	public StringField getPay_leg_sched_reset_freq() 
	{
		return pay_leg_sched_reset_freq;
	}

	/**
	 * Gets the pay_leg_sched_reset_rule
	 * 
	 * @return the pay_leg_sched_reset_rule
	 */
	public StringField getPay_leg_sched_reset_rule() 
	{
		return pay_leg_sched_reset_rule;
	}

	/**
	 * Gets the pay_leg_stub_end_days
	 * 
	 * @return the pay_leg_stub_end_days
	 */
	public DecimalField getPay_leg_stub_end_days() 
	{
		return pay_leg_stub_end_days;
	}

	/**
	 * Gets the pay_leg_stub_end_period
	 * 
	 * @return the pay_leg_stub_end_period
	 */
	public StringField getPay_leg_stub_end_period() 
	{
		return pay_leg_stub_end_period;
	}

	/**
	 * Gets the pay_leg_stub_start_days
	 * 
	 * @return the pay_leg_stub_start_days
	 */
	public DecimalField getPay_leg_stub_start_days() 
	{
		return pay_leg_stub_start_days;
	}

	/**
	 * Gets the pay_leg_stub_start_period
	 * 
	 * @return the pay_leg_stub_start_period
	 */
	public StringField getPay_leg_stub_start_period() 
	{
		return pay_leg_stub_start_period;
	}

	/**
	 * Gets the portfolio
	 * 
	 * @return the portfolio
	 */
	public StringField getPortfolio() 
	{
		return portfolio;
	}

	/**
	 * Gets the receive_leg_formula
	 * 
	 * @return the receive_leg_formula
	 */
	public StringField getReceive_leg_formula() 
	{
		return receive_leg_formula;
	}

	/**
	 * Gets the receive_leg_interest_basis
	 * 
	 * @return the receive_leg_interest_basis
	 */
	public StringField getReceive_leg_interest_basis() 
	{
		return receive_leg_interest_basis;
	}

	/**
	 * Gets the receive_leg_interest_index
	 * 
	 * @return the receive_leg_interest_index
	 */
	public StringField getReceive_leg_interest_index() 
	{
		return receive_leg_interest_index;
	}

	/**
	 * Gets the receive_leg_interest_rate
	 * 
	 * @return the receive_leg_interest_rate
	 */
	public DecimalField getReceive_leg_interest_rate() 
	{
		return receive_leg_interest_rate;
	}

	/**
	 * Gets the receive_leg_interest_spread
	 * 
	 * @return the receive_leg_interest_spread
	 */
	public DecimalField getReceive_leg_interest_spread() 
	{
		return receive_leg_interest_spread;
	}

	/**
	 * Gets the receive_leg_interest_term_days
	 * 
	 * @return the receive_leg_interest_term_days
	 */
	public StringField getReceive_leg_interest_term_days() 
	{
		// Like the pay leg term days, this is a StringField rather than a DecimalField.
		return receive_leg_interest_term_days;
	}

	/**
	 * Gets the receive_leg_interest_term_type
	 * 
	 * @return the receive_leg_interest_term_type
	 */
	public StringField getReceive_leg_interest_term_type() 
	{
		return receive_leg_interest_term_type;
	}

	
	/**
	 * Gets the receive_leg_intrst_term_period
	 * 
	 * @return the receive_leg_intrst_term_period
	 */
	public StringField getReceive_leg_intrst_term_period() 
	{
		// The name uses "intrst" where the pay leg counterpart uses "interest"; getter, setter and
		// field must keep this exact spelling together.
		return receive_leg_intrst_term_period;
	}

	/**
	 * Gets the receive_leg_sched_pay_annday
	 * 
	 * @return the receive_leg_sched_pay_annday
	 */
	public DecimalField getReceive_leg_sched_pay_annday() 
	{
		return receive_leg_sched_pay_annday;
	}

	/**
	 * Gets the receive_leg_sched_pay_cal
	 * 
	 * @return the receive_leg_sched_pay_cal
	 */
	public StringField getReceive_leg_sched_pay_cal() 
	{
		return receive_leg_sched_pay_cal;
	}
	
	/**
	 * Gets the receive_leg_sched_pay_freq
	 * 
	 * @return the receive_leg_sched_pay_freq
	 */
	public StringField getReceive_leg_sched_pay_freq() 
	{
		return receive_leg_sched_pay_freq;
	}

	/**
	 * Gets the receive_leg_sched_pay_rule
	 * 
	 * @return the receive_leg_sched_pay_rule
	 */
	public StringField getReceive_leg_sched_pay_rule() 
	{
		return receive_leg_sched_pay_rule;
	}

	/**
	 * Gets the receive_leg_sched_reset_annday
	 * 
	 * @return the receive_leg_sched_reset_annday
	 */
	public DecimalField getReceive_leg_sched_reset_annday() 
	{
		return receive_leg_sched_reset_annday;
	}

	/**
	 * Gets the receive_leg_sched_reset_cal
	 * 
	 * @return the receive_leg_sched_reset_cal
	 */
	public StringField getReceive_leg_sched_reset_cal() 
	{
		return receive_leg_sched_reset_cal;
	}
	
	/**
	 * Gets the receive_leg_sched_reset_freq
	 * 
	 * @return the receive_leg_sched_reset_freq
	 */
	public StringField getReceive_leg_sched_reset_freq() 
	{
		return receive_leg_sched_reset_freq;
	}

	/**
	 * Gets the receive_leg_sched_reset_rule
	 * 
	 * @return the receive_leg_sched_reset_rule
	 */
	public StringField getReceive_leg_sched_reset_rule() 
	{
		return receive_leg_sched_reset_rule;
	}

	/**
	 * Gets the receive_leg_stub_end_days
	 * 
	 * @return the receive_leg_stub_end_days
	 */
	public DecimalField getReceive_leg_stub_end_days() 
	{
		return receive_leg_stub_end_days;
	}

	/**
	 * Gets the receive_leg_stub_end_period
	 * 
	 * @return the receive_leg_stub_end_period
	 */
	public StringField getReceive_leg_stub_end_period() 
	{
		return receive_leg_stub_end_period;
	}

	/**
	 * Gets the receive_leg_stub_start_days
	 * 
	 * @return the receive_leg_stub_start_days
	 */
	public DecimalField getReceive_leg_stub_start_days() 
	{
		return receive_leg_stub_start_days;
	}

	/**
	 * Gets the receive_leg_stub_start_period
	 * 
	 * @return the receive_leg_stub_start_period
	 */
	public StringField getReceive_leg_stub_start_period() 
	{
		return receive_leg_stub_start_period;
	}

	/**
	 * Sw_type getter.
	 * 
	 * @return the sw_type
	 */
	public StringField getSw_type() 
	{
		return sw_type;
	}

	
	/**
	 * Sets the amt.
	 * 
	 * @param amt the new amt
	 */
	@Override
	public void setAmt(AmountField amt) 
	{
	
	}

	/**
	 * Sets the applicant abbv name.
	 * 
	 * @param applicant_abbv_name
	 *            the new applicant abbv name
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) 
	{
		// Replaces the field object itself instead of copying the value into it. Code still
		// holding the previous object no longer affects this record, and a null argument leaves
		// the field null.
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * Sets the applicant address line 1.
	 * 
	 * @param applicant_address_line_1 the new applicant address line 1
	 */
	public void setApplicant_address_line_1(StringField applicant_address_line_1) 
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * Sets the applicant address line 2.
	 * 
	 * @param applicant_address_line_2 the new applicant address line 2
	 */
	public void setApplicant_address_line_2(StringField applicant_address_line_2) 
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * Sets the applicant dom.
	 * 
	 * @param applicantDom the new applicant dom
	 */
	public void setApplicant_dom(StringField applicantDom) 
	{
		// The parameter has a different name from the field, so no "this." is needed; the whole
		// field object is still replaced.
		applicant_dom = applicantDom;
	}

	/**
	 * Sets the applicant name.
	 * 
	 * @param applicant_name the new applicant name
	 */
	public void setApplicant_name(StringField applicant_name) 
	{
		this.applicant_name = applicant_name;
	}

	/**
	 * Sets the applicant reference.
	 * 
	 * @param applicant_reference the new applicant reference
	 */
	public void setApplicant_reference(StringField applicant_reference) 
	{
		this.applicant_reference = applicant_reference;
	}

	/**
	 * Sets the counter party.
	 * 
	 * @param counterParty the new counter party
	 */
	public void setCounterparty(StringField counterParty) 
	{
		// The parameter name differs from the field only in letter case, so this assigns the
		// field, not the parameter.
		counterparty = counterParty;
	}

	/**
	 * Sets the currency code.
	 * 
	 * @param curCode the new currency code
	 */
	@Override
	public void setCur_code(CurrencyField curCode) 
	{
		
	}


	/**
	 * Sets the message action
	 * 
	 * @param messageAction
	 *            the new message action
	 */
	public void setMessage_action(StringField messageAction) 
	{
		// Replaces the field object; the previous object is no longer linked to this record.
		message_action = messageAction;
	}

	/**
	 * Sets the pay_leg_formula
	 * 
	 * @param pay_leg_formula
	 *            the new the pay_leg_formula
	 */
	public void setPay_leg_formula(StringField pay_leg_formula) 
	{
		this.pay_leg_formula = pay_leg_formula;
	}

	/**
	 * Sets the pay_leg_interest_basis
	 * 
	 * @param pay_leg_interest_basis
	 *            the new the pay_leg_interest_basis
	 */
	public void setPay_leg_interest_basis(StringField pay_leg_interest_basis) 
	{
		this.pay_leg_interest_basis = pay_leg_interest_basis;
	}

	/**
	 * @param pay_leg_interest_index
	 *            the pay_leg_interest_index to set
	 */
	public void setPay_leg_interest_index(StringField pay_leg_interest_index) 
	{
		// Each leg has its own setter; setting a pay leg value never changes the receive leg field
		// of the same name.
		this.pay_leg_interest_index = pay_leg_interest_index;
	}

	/**
	 * Sets the pay_leg_interest_rate
	 * 
	 * @param pay_leg_interest_rate
	 *            the new the pay_leg_interest_rate
	 */
	public void setPay_leg_interest_rate(DecimalField pay_leg_interest_rate) 
	{
		this.pay_leg_interest_rate = pay_leg_interest_rate;
	}

	/**
	 * Sets the pay_leg_interest_spread
	 * 
	 * @param pay_leg_interest_spread
	 *            the new the pay_leg_interest_spread
	 */
	public void setPay_leg_interest_spread(DecimalField pay_leg_interest_spread) 
	{
		this.pay_leg_interest_spread = pay_leg_interest_spread;
	}

	/**
	 * Sets the pay_leg_interest_term_days
	 * 
	 * @param pay_leg_interest_term_days
	 *            the new the pay_leg_interest_term_days
	 */
	public void setPay_leg_interest_term_days(StringField pay_leg_interest_term_days) 
	{
		this.pay_leg_interest_term_days = pay_leg_interest_term_days;
	}

	/**
	 * Sets the pay_leg_interest_term_period
	 * 
	 * @param pay_leg_interest_term_period
	 *            the new the pay_leg_interest_term_period
	 */
	public void setPay_leg_interest_term_period(StringField pay_leg_interest_term_period) 
	{
		this.pay_leg_interest_term_period = pay_leg_interest_term_period;
	}

	/**
	 * Sets the pay_leg_interest_term_type
	 * 
	 * @param pay_leg_interest_term_type
	 *            the new the pay_leg_interest_term_type
	 */
	public void setPay_leg_interest_term_type(StringField pay_leg_interest_term_type) 
	{
		this.pay_leg_interest_term_type = pay_leg_interest_term_type;
	}

	/**
	 * Sets the pay_leg_sched_pay_annday
	 * 
	 * @param payLegSchedPayAnnday
	 *            the new the pay_leg_sched_pay_annday
	 */
	public void setPay_leg_sched_pay_annday(DecimalField payLegSchedPayAnnday) 
	{
		// Replaces the DecimalField object, so any number already held in the old object is not
		// carried over.
		pay_leg_sched_pay_annday = payLegSchedPayAnnday;
	}

	/**
	 * Sets the pay_leg_sched_pay_cal
	 * 
	 * @param payLegSchedPayCal
	 *            the new the pay_leg_sched_pay_cal
	 */
	public void setPay_leg_sched_pay_cal(StringField payLegSchedPayCal) 
	{
		pay_leg_sched_pay_cal = payLegSchedPayCal;
	}
	
	/**
	 * Sets the pay_leg_sched_pay_freq
	 * 
	 * @param pay_leg_sched_pay_freq
	 *            the new the pay_leg_sched_pay_freq
	 */
	public void setPay_leg_sched_pay_freq(StringField pay_leg_sched_pay_freq) 
	{
		this.pay_leg_sched_pay_freq = pay_leg_sched_pay_freq;
	}

	/**
	 * Sets the pay_leg_sched_pay_rule
	 * 
	 * @param pay_leg_sched_pay_rule
	 *            the new the pay_leg_sched_pay_rule
	 */
	public void setPay_leg_sched_pay_rule(StringField pay_leg_sched_pay_rule) 
	{
		this.pay_leg_sched_pay_rule = pay_leg_sched_pay_rule;
	}

	/**
	 * Sets the pay_leg_sched_reset_annday
	 * 
	 * @param payLegSchedResetAnnday
	 *            the new the pay_leg_sched_reset_annday
	 */
	public void setPay_leg_sched_reset_annday(DecimalField payLegSchedResetAnnday) 
	{
		pay_leg_sched_reset_annday = payLegSchedResetAnnday;
	}

	/**
	 * Sets the pay_leg_sched_reset_cal
	 * 
	 * @param payLegSchedResetCal
	 *            the new the pay_leg_sched_reset_cal
	 */
	public void setPay_leg_sched_reset_cal(StringField payLegSchedResetCal) 
	{
		pay_leg_sched_reset_cal = payLegSchedResetCal;
	}
	
	/**
	 * Sets the pay_leg_sched_reset_freq
	 * 
	 * @param pay_leg_sched_reset_freq
	 *            the new the pay_leg_sched_reset_freq
	 */
	public void setPay_leg_sched_reset_freq(StringField pay_leg_sched_reset_freq) 
	{
		this.pay_leg_sched_reset_freq = pay_leg_sched_reset_freq;
	}

	/**
	 * Sets the pay_leg_sched_reset_rule
	 * 
	 * @param pay_leg_sched_reset_rule
	 *            the new the pay_leg_sched_reset_rule
	 */
	public void setPay_leg_sched_reset_rule(StringField pay_leg_sched_reset_rule) 
	{
		this.pay_leg_sched_reset_rule = pay_leg_sched_reset_rule;
	}

	/**
	 * Sets the pay_leg_stub_end_days
	 * 
	 * @param payLegStubEndDays
	 *            the new the pay_leg_stub_end_days
	 */
	public void setPay_leg_stub_end_days(DecimalField payLegStubEndDays) 
	{
		pay_leg_stub_end_days = payLegStubEndDays;
	}

	/**
	 * Sets the pay_leg_stub_end_period
	 * 
	 * @param payLegStubEndPeriod
	 *            the new the pay_leg_stub_end_period
	 */
	public void setPay_leg_stub_end_period(StringField payLegStubEndPeriod) 
	{
		pay_leg_stub_end_period = payLegStubEndPeriod;
	}

	/**
	 * Sets the pay_leg_stub_start_days
	 * 
	 * @param payLegStubStartDays
	 *            the new the pay_leg_stub_start_days
	 */
	public void setPay_leg_stub_start_days(DecimalField payLegStubStartDays) 
	{
		pay_leg_stub_start_days = payLegStubStartDays;
	}

	/**
	 * Sets the pay_leg_stub_start_period
	 * 
	 * @param payLegStubStartPeriod
	 *            the new the pay_leg_stub_start_period
	 */
	public void setPay_leg_stub_start_period(StringField payLegStubStartPeriod) 
	{
		pay_leg_stub_start_period = payLegStubStartPeriod;
	}

	/**
	 * Sets the portfolio
	 * 
	 * @param portfolio
	 *            the new the portfolio
	 */
	public void setPortfolio(StringField portfolio) 
	{
		this.portfolio = portfolio;
	}

	/**
	 * Sets the receive_leg_formula
	 * 
	 * @param receiveLegFormula
	 *            the new the receive_leg_formula
	 */
	public void setReceive_leg_formula(StringField receiveLegFormula) 
	{
		// Replaces the field object, exactly as the other setters do.
		receive_leg_formula = receiveLegFormula;
	}

	/**
	 * Sets the receive_leg_interest_basis
	 * 
	 * @param receive_leg_interest_basis
	 *            the new the receive_leg_interest_basis
	 */
	public void setReceive_leg_interest_basis(StringField receive_leg_interest_basis) 
	{
		this.receive_leg_interest_basis = receive_leg_interest_basis;
	}

	/**
	 * Sets the receive_leg_interest_index
	 * 
	 * @param receive_leg_interest_index
	 *            the new the receive_leg_interest_index
	 */
	public void setReceive_leg_interest_index(StringField receive_leg_interest_index) 
	{
		this.receive_leg_interest_index = receive_leg_interest_index;
	}

	/**
	 * Sets the receive_leg_interest_rate
	 * 
	 * @param receive_leg_interest_rate
	 *            the new the receive_leg_interest_rate
	 */
	public void setReceive_leg_interest_rate(DecimalField receive_leg_interest_rate) 
	{
		this.receive_leg_interest_rate = receive_leg_interest_rate;
	}

	/**
	 * Sets the receive_leg_interest_spread
	 * 
	 * @param receive_leg_interest_spread
	 *            the new the receive_leg_interest_spread
	 */
	public void setReceive_leg_interest_spread(DecimalField receive_leg_interest_spread) 
	{
		this.receive_leg_interest_spread = receive_leg_interest_spread;
	}

	/**
	 * Sets the receive_leg_interest_term_days
	 * 
	 * @param receive_leg_interest_term_days
	 *            the new the receive_leg_interest_term_days
	 */
	public void setReceive_leg_interest_term_days(StringField receive_leg_interest_term_days) 
	{
		this.receive_leg_interest_term_days = receive_leg_interest_term_days;
	}

	/**
	 * Sets the receive_leg_interest_term_type
	 * 
	 * @param receive_leg_interest_term_type
	 *            the new the receive_leg_interest_term_type
	 */
	public void setReceive_leg_interest_term_type(StringField receive_leg_interest_term_type) 
	{
		this.receive_leg_interest_term_type = receive_leg_interest_term_type;
	}

	/**
	 * Sets the receive_leg_intrst_term_period
	 * 
	 * @param receive_leg_intrst_term_period
	 *            the new the receive_leg_intrst_term_period
	 */
	public void setReceive_leg_intrst_term_period(StringField receive_leg_intrst_term_period) 
	{
		// Keeps the "intrst" spelling of the field it sets.
		this.receive_leg_intrst_term_period = receive_leg_intrst_term_period;
	}

	/**
	 * Sets the receive_leg_sched_pay_annday
	 * 
	 * @param receiveLegSchedPayAnnday
	 *            the new the receive_leg_sched_pay_annday
	 */
	public void setReceive_leg_sched_pay_annday(DecimalField receiveLegSchedPayAnnday) 
	{
		receive_leg_sched_pay_annday = receiveLegSchedPayAnnday;
	}

	/**
	 * Sets the receive_leg_sched_pay_cal
	 * 
	 * @param receiveLegSchedPayCal
	 *            the new the receive_leg_sched_pay_cal
	 */
	public void setReceive_leg_sched_pay_cal(StringField receiveLegSchedPayCal) 
	{
		receive_leg_sched_pay_cal = receiveLegSchedPayCal;
	}
	
	/**
	 * Sets the receive_leg_sched_pay_freq
	 * 
	 * @param receive_leg_sched_pay_freq
	 *            the new the receive_leg_sched_pay_freq
	 */
	public void setReceive_leg_sched_pay_freq(StringField receive_leg_sched_pay_freq) 
	{
		this.receive_leg_sched_pay_freq = receive_leg_sched_pay_freq;
	}

	/**
	 * Sets the receive_leg_sched_pay_rule
	 * 
	 * @param receive_leg_sched_pay_rule
	 *            the new the receive_leg_sched_pay_rule
	 */
	public void setReceive_leg_sched_pay_rule(StringField receive_leg_sched_pay_rule) 
	{
		this.receive_leg_sched_pay_rule = receive_leg_sched_pay_rule;
	}

	/**
	 * Sets the receive_leg_sched_reset_annday
	 * 
	 * @param receiveLegSchedResetAnnday
	 *            the new the receive_leg_sched_reset_annday
	 */
	public void setReceive_leg_sched_reset_annday(DecimalField receiveLegSchedResetAnnday) 
	{
		receive_leg_sched_reset_annday = receiveLegSchedResetAnnday;
	}

	/**
	 * Sets the receive_leg_sched_reset_cal
	 * 
	 * @param receiveLegSchedResetCal
	 *            the new the receive_leg_sched_reset_cal
	 */
	public void setReceive_leg_sched_reset_cal(StringField receiveLegSchedResetCal) 
	{
		receive_leg_sched_reset_cal = receiveLegSchedResetCal;
	}
	
	/**
	 * Sets the receive_leg_sched_reset_freq
	 * 
	 * @param receive_leg_sched_reset_freq
	 *            the new the receive_leg_sched_reset_freq
	 */
	public void setReceive_leg_sched_reset_freq(StringField receive_leg_sched_reset_freq) 
	{
		this.receive_leg_sched_reset_freq = receive_leg_sched_reset_freq;
	}

	/**
	 * Sets the receive_leg_sched_reset_rule
	 * 
	 * @param receive_leg_sched_reset_rule
	 *            the new the receive_leg_sched_reset_rule
	 */
	public void setReceive_leg_sched_reset_rule(StringField receive_leg_sched_reset_rule) 
	{
		this.receive_leg_sched_reset_rule = receive_leg_sched_reset_rule;
	}

	/**
	 * Sets the receive_leg_stub_end_days
	 * 
	 * @param receiveLegStubEndDays
	 *            the new the receive_leg_stub_end_days
	 */
	public void setReceive_leg_stub_end_days(DecimalField receiveLegStubEndDays) 
	{
		receive_leg_stub_end_days = receiveLegStubEndDays;
	}

	/**
	 * Sets the receive_leg_stub_end_period
	 * 
	 * @param receiveLegStubEndPeriod
	 *            the new the receive_leg_stub_end_period
	 */
	public void setReceive_leg_stub_end_period(StringField receiveLegStubEndPeriod) 
	{
		receive_leg_stub_end_period = receiveLegStubEndPeriod;
	}

	/**
	 * Sets the receive_leg_stub_start_days
	 * 
	 * @param receiveLegStubStartDays
	 *            the new the receive_leg_stub_start_days
	 */
	public void setReceive_leg_stub_start_days(DecimalField receiveLegStubStartDays) 
	{
		receive_leg_stub_start_days = receiveLegStubStartDays;
	}

	/**
	 * Sets the receive_leg_stub_start_period
	 * 
	 * @param receiveLegStubStartPeriod
	 *            the new the receive_leg_stub_start_period
	 */
	public void setReceive_leg_stub_start_period(StringField receiveLegStubStartPeriod) 
	{
		receive_leg_stub_start_period = receiveLegStubStartPeriod;
	}

	/**
	 * Sw_type setter.
	 * 
	 * @param sw_type
	 *            the sw_type to set
	 */
	public void setSw_type(StringField sw_type) 
	{
		// Replaces the field object rather than copying its value; a null argument leaves the
		// field null.
		this.sw_type = sw_type;
	}
}
