package com.oblatro.portal.summit.product.ts.common;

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
 * Total return swap transaction product. The generic amount getters read the return leg notional
 * fields. Account, receiver and counterparty name accessors are inert: they return null or discard
 * their argument.
 */
public class TotalReturnSwap extends TransactionProduct
{
	/**
	 * Field initializers run before this body, so initAllFields sees every field object already
	 * created. The other constructors call this one first.
	 */
	public TotalReturnSwap()
	{
		this.initAllFields();
	}

	/**
	 * Constructor
	 * 
	 * @param master
	 * @throws GTPException
	 */
	public TotalReturnSwap(final MasterTotalReturnSwap master) throws GTPException
	{
		// All fields are set up before completeWith copies from the master. A null master leaves a
		// blank product instead of failing.
		this();
		if (master != null)
		{
			completeWith(master);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param atemplate
	 * @throws GTPException
	 */
	public TotalReturnSwap(final TemplateTotalReturnSwap atemplate) throws GTPException
	{
		// All fields are set up before completeWith copies from the template. A null template
		// leaves a blank product instead of failing.
		this();
		if (atemplate != null)
		{
			completeWith(atemplate);
		}
	}
	/***
	 * Sets the default values for required product
	 * 
	 * @param data
	 * @param p_prod_code
	 * @throws GTPException
	 */
	@Override
	public void defaultValues(final RunData data, final String p_prod_code) throws GTPException
	{
		// Only these two inherited fields are cleared. data and p_prod_code are not read, and the
		// swap fields keep whatever they already hold.
		this.getCust_ref_id().setValue(null);
		this.getTnx_val_date().setValue(null);
	}
	
	/**
	 * Always null, because this product carries no account and setAccount discards its argument.
	 * Callers must handle null here and in getAccountName.
	 */
	@Override
	public StringField getAccount()
	{
		return null;
	}
	
	@Override
	public String getAccountName()
	{
		return null;
	}
	

	/**
	 * Returns the amend_effective_date.
	 * @return the amend_effective_date.
	 */
	public DateField getAmend_effective_date()
	{
		return this.amend_effective_date;
	}

	/***
	 * returns the amount (transaction)
	 * 
	 * @return AmountField
	 */
	@Override
	public AmountField getAmt()
	{
		// Returns the same field object as getOutstanding_amt. setAmt and setOutstanding_amt both
		// replace it, so the last of those calls decides what both getters return.
		return getReturn_leg_notional_amt();
	}
	
	/**
	 * @return the name of the amount field.
	 */
	@Override
	public String getAmtName()
	{
		// Must stay equal to the field name return_leg_notional_amt, which getAmt reads.
		return "return_leg_notional_amt";
	}
	
	/**
	 * Returns the applicant_abbv_name.
	 * 
	 * @return the applicant_abbv_name.
	 */
	public StringField getApplicant_abbv_name()
	{
		return this.applicant_abbv_name;
	}

	/**
	 * Returns the applicant_address_line_1.
	 * 
	 * @return the applicant_address_line_1.
	 */
	public StringField getApplicant_address_line_1()
	{
		return this.applicant_address_line_1;
	}

	/**
	 * Returns the applicant_address_line_2.
	 * 
	 * @return the applicant_address_line_2.
	 */
	public StringField getApplicant_address_line_2()
	{
		return this.applicant_address_line_2;
	}

	/**
	 * Returns the applicant_dom.
	 * 
	 * @return the applicant_dom.
	 */
	public StringField getApplicant_dom()
	{
		return this.applicant_dom;
	}

	/**
	 * Returns the applicant_name.
	 * 
	 * @return the applicant_name.
	 */
	public StringField getApplicant_name()
	{
		return this.applicant_name;
	}

	/**
	 * Returns the applicant_reference.
	 * 
	 * @return the applicant_reference.
	 */
	public StringField getApplicant_reference()
	{
		return this.applicant_reference;
	}

	/**
	 * Returns the bank_status.
	 * 
	 * @return the bank_status.
	 */
	public StringField getBank_status()
	{
		return this.bank_status;
	}

	/**
	 * Returns the bank_version.
	 * 
	 * @return the bank_version.
	 */
	public StringField getBank_version()
	{
		return this.bank_version;
	}

	/**
	 * setCounterparty and setCounter_party both replace this field, so either call changes what
	 * this returns.
	 */
	public StringField getCounterparty()
	{
		return this.counterparty;
	}
	
	/**
	 * Returns the counter party (abbreviated name).
	 * @return always null.
	 */
	@Override
	public String getCounterparty_f_abbv_name()
	{
		return null;
	}
	
	/**
	 * Returns the counter party (full name).
	 * @return always null.
	 */
	@Override
	public String getCounterparty_f_name()
	{
		return null;
	}
	/***
	 * returns the currency code (transaction)
	 * 
	 * @return CurrencyField
	 */
	@Override
	public CurrencyField getCur_code()
	{
		return getReturn_leg_notional_cur_code();
	}

	/**
	 * @return the name of the currency code field.
	 */
	@Override
	public String getCurCodeName()
	{
		// Must stay equal to the field name return_leg_notional_cur_code, which getCur_code reads.
		return "return_leg_notional_cur_code";
	}
	
	/**
	 * Returns the applicant (full) name.
	 * @return the customer_f_name.
	 */
	@Override
	public String getCustomer_f_name()
	{
		// Returns a field name, not the applicant's name. Callers receive the literal text
		// "applicant_name".
		return "applicant_name";
	}
	
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_TS_TNX";
	}
	
	/**
	 * Returns the end_date.
	 * 
	 * @return the end_date.
	 */
	public DateField getEnd_date()
	{
		return this.end_date;
	}

	/**
	 * Returns the end_days.
	 * 
	 * @return the end_days.
	 */
	public DecimalField getEnd_days()
	{
		return this.end_days;
	}

	/**
	 * Returns the end_period.
	 * 
	 * @return the end_period.
	 */
	public StringField getEnd_period()
	{
		return this.end_period;
	}

	/**
	 * Returns the fee_amt.
	 * 
	 * @return the fee_amt.
	 */
	public AmountField getFee_amt()
	{
		return this.fee_amt;
	}

	/**
	 * Returns the fee_cur_code.
	 * 
	 * @return the fee_cur_code.
	 */
	public StringField getFee_cur_code()
	{
		// The field is declared as CurrencyField, and setFee_cur_code takes one. This getter only
		// widens the type it exposes to StringField.
		return this.fee_cur_code;
	}

	/**
	 * Returns the fund_leg_formula.
	 * 
	 * @return the fund_leg_formula.
	 */
	public StringField getFund_leg_formula()
	{
		return this.fund_leg_formula;
	}

	/**
	 * Returns the fund_leg_interest_basis.
	 * 
	 * @return the fund_leg_interest_basis.
	 */
	public CodeField getFund_leg_interest_basis()
	{
		return this.fund_leg_interest_basis;
	}

	/**
	 * Returns the fund_leg_interest_index.
	 * 
	 * @return the fund_leg_interest_index.
	 */
	public StringField getFund_leg_interest_index()
	{
		return this.fund_leg_interest_index;
	}

	/**
	 * Returns the fund_leg_interest_rate.
	 * 
	 * @return the fund_leg_interest_rate.
	 */
	public DecimalField getFund_leg_interest_rate()
	{
		return this.fund_leg_interest_rate;
	}

	/**
	 * Returns the fund_leg_interest_spread.
	 * 
	 * @return the fund_leg_interest_spread.
	 */
	public DecimalField getFund_leg_interest_spread()
	{
		return this.fund_leg_interest_spread;
	}

	/**
	 * Returns the fund_leg_interest_term_date.
	 * 
	 * @return the fund_leg_interest_term_date.
	 */
	public DateField getFund_leg_interest_term_date()
	{
		return this.fund_leg_interest_term_date;
	}

	/**
	 * Returns the fund_leg_interest_term_days.
	 * 
	 * @return the fund_leg_interest_term_days.
	 */
	public StringField getFund_leg_interest_term_days()
	{
		return this.fund_leg_interest_term_days;
	}

	/**
	 * Returns the fund_leg_interest_term_period.
	 * 
	 * @return the fund_leg_interest_term_period.
	 */
	public StringField getFund_leg_interest_term_period()
	{
		return this.fund_leg_interest_term_period;
	}

	/**
	 * Returns the fund_leg_sched_pay_cal.
	 * 
	 * @return the fund_leg_sched_pay_cal.
	 */
	public StringField getFund_leg_sched_pay_cal()
	{
		return this.fund_leg_sched_pay_cal;
	}

	/**
	 * Returns the fund_leg_sched_pay_day.
	 * 
	 * @return the fund_leg_sched_pay_day.
	 */
	public DecimalField getFund_leg_sched_pay_day()
	{
		return this.fund_leg_sched_pay_day;
	}

	/**
	 * Returns the fund_leg_sched_pay_freq.
	 * 
	 * @return the fund_leg_sched_pay_freq.
	 */
	public CodeField getFund_leg_sched_pay_freq()
	{
		return this.fund_leg_sched_pay_freq;
	}

	/**
	 * Returns the fund_leg_sched_pay_rule.
	 * 
	 * @return the fund_leg_sched_pay_rule.
	 */
	public CodeField getFund_leg_sched_pay_rule()
	{
		return this.fund_leg_sched_pay_rule;
	}

	/**
	 * Returns the fund_leg_sched_reset_cal.
	 * 
	 * @return the fund_leg_sched_reset_cal.
	 */
	public StringField getFund_leg_sched_reset_cal()
	{
		return this.fund_leg_sched_reset_cal;
	}

	/**
	 * Returns the fund_leg_sched_reset_day.
	 * 
	 * @return the fund_leg_sched_reset_day.
	 */
	public DecimalField getFund_leg_sched_reset_day()
	{
		return this.fund_leg_sched_reset_day;
	}

	/**
	 * Returns the fund_leg_sched_reset_freq.
	 * 
	 * @return the fund_leg_sched_reset_freq.
	 */
	public CodeField getFund_leg_sched_reset_freq()
	{
		return this.fund_leg_sched_reset_freq;
	}

	/**
	 * Returns the fund_leg_sched_reset_rule.
	 * 
	 * @return the fund_leg_sched_reset_rule.
	 */
	public CodeField getFund_leg_sched_reset_rule()
	{
		return this.fund_leg_sched_reset_rule;
	}

	/**
	 * Returns the fund_leg_notional_amt.
	 * 
	 * @return the fund_leg_notional_amt.
	 */
	private AmountField getFund_leg_notional_amt()
	{
		// This getter is private, so from outside the class the fund leg notional amount is
		// reachable only through the public field.
		return this.fund_leg_notional_amt;
	}

	/**
	 * Returns the interest_amt.
	 * 
	 * @return the interest_amt.
	 */
	public AmountField getInterest_amt()
	{
		return this.interest_amt;
	}

	/***
	 * returns the liability amount (transaction)
	 * 
	 * @return AmountField
	 */
	@Override
	public AmountField getLiab_amt()
	{
		return getReturn_leg_notional_amt();
	}

	@Override
	public String getLiabAmtName()
	{
		return "return_leg_notional_amt";
	}

	
	/**
	 * Returns the message_action.
	 * @return the message_action.
	 */
	public StringField getMessage_action()
	{
		return this.message_action;
	}

	/**
	 * Returns the new_amt.
	 * 
	 * @return the new_amt.
	 */
	public AmountField getNew_amt()
	{
		return this.new_amt;
	}

	/**
	 * Returns the new_counterparty.
	 * 
	 * @return the new_counterparty.
	 */
	public StringField getNew_counterparty()
	{
		return this.new_counterparty;
	}
	
	
	
	/***
	 * Returns the outstanding_amt (transaction)
	 * 
	 * @return AmountField
	 */
	@Override
	public AmountField getOutstanding_amt()
	{
		// Same field object as getAmt. Both setOutstanding_amt and setAmt replace it.
		return getReturn_leg_notional_amt();
	}

	/**
	 * Returns the pay_receive.
	 * 
	 * @return the pay_receive.
	 */
	public StringField getPay_receive()
	{
		return this.pay_receive;
	}


	/**
	 * Returns the portfolio.
	 * 
	 * @return the portfolio.
	 */
	public StringField getPortfolio()
	{
		return this.portfolio;
	}



	
	/**
	 * Returns the receiver
	 *
	 * @return always null. 
	 */
	@Override
	public Correspondent getReceiver()
	{
		// Always null, because setReceiver discards its argument. A receiver can never be set on
		// this product.
		return null;
	}

	/**
	 * Returns the return_leg_notional_amt.
	 * 
	 * @return the return_leg_notional_amt.
	 */
	public AmountField getReturn_leg_notional_amt()
	{
		return this.return_leg_notional_amt;
	}

	/**
	 * Returns the return_leg_notional_cur_code.
	 * 
	 * @return the return_leg_notional_cur_code.
	 */
	public CurrencyField getReturn_leg_notional_cur_code()
	{
		return this.return_leg_notional_cur_code;
	}

	/**
	 * Returns the return_leg_sched_pay_cal.
	 * 
	 * @return the return_leg_sched_pay_cal.
	 */
	public StringField getReturn_leg_sched_pay_cal()
	{
		return this.return_leg_sched_pay_cal;
	}

	/**
	 * Returns the return_leg_sched_pay_day.
	 * 
	 * @return the return_leg_sched_pay_day.
	 */
	public DecimalField getReturn_leg_sched_pay_day()
	{
		return this.return_leg_sched_pay_day;
	}

	/**
	 * Returns the return_leg_sched_pay_freq.
	 * 
	 * @return the return_leg_sched_pay_freq.
	 */
	public CodeField getReturn_leg_sched_pay_freq()
	{
		return this.return_leg_sched_pay_freq;
	}

	/**
	 * Returns the return_leg_sched_pay_rule.
	 * 
	 * @return the return_leg_sched_pay_rule.
	 */
	public CodeField getReturn_leg_sched_pay_rule()
	{
		return this.return_leg_sched_pay_rule;
	}

	/**
	 * Returns the return_leg_sched_reset_cal.
	 * 
	 * @return the return_leg_sched_reset_cal.
	 */
	public StringField getReturn_leg_sched_reset_cal()
	{
		return this.return_leg_sched_reset_cal;
	}

	/**
	 * Returns the return_leg_sched_reset_day.
	 * 
	 * @return the return_leg_sched_reset_day.
	 */
	public DecimalField getReturn_leg_sched_reset_day()
	{
		return this.return_leg_sched_reset_day;
	}

	/**
	 * Returns the return_leg_sched_reset_freq.
	 * 
	 * @return the return_leg_sched_reset_freq.
	 */
	public CodeField getReturn_leg_sched_reset_freq()
	{
		return this.return_leg_sched_reset_freq;
	}

	/**
	 * Returns the return_leg_sched_reset_rule.
	 * 
	 * @return the return_leg_sched_reset_rule.
	 */
	public CodeField getReturn_leg_sched_reset_rule()
	{
		return this.return_leg_sched_reset_rule;
	}

	/**
	 * Returns the sender.
	 * 
	 * @return the sender.
	 */
	@Override
	public Correspondent getSender()
	{
		// Builds a new Correspondent on every call from the six applicant fields. setSender
		// performs the reverse mapping.
		Correspondent theSender = new Correspondent();
		
		theSender.setAbbv_name(this.getApplicant_abbv_name());
		theSender.setAddress_line_1(this.getApplicant_address_line_1());
		theSender.setAddress_line_2(this.getApplicant_address_line_2());
		theSender.setDom(this.getApplicant_dom());
		theSender.setName(this.getApplicant_name());
		theSender.setReference(this.getApplicant_reference());
		
		return theSender;
	}


	/**
	 * @return the applicant reference.
	 */
	@Override
	public StringField getSenderReference()
	{
		// Same field that getSender places in the correspondent's reference.
		return getApplicant_reference();
	}

	/**
	 * Returns the start_date.
	 * 
	 * @return the start_date.
	 */
	public DateField getStart_date()
	{
		return this.start_date;
	}		

	/**
	 * Returns the start_days.
	 * 
	 * @return the start_days.
	 */
	public DecimalField getStart_days()
	{
		return this.start_days;
	}

	/**
	 * Returns the start_period.
	 * 
	 * @return the start_period.
	 */
	public StringField getStart_period()
	{
		return this.start_period;
	}

	/**
	 * Returns the template_id.
	 * 
	 * @return the template_id.
	 */
	public StringField getTemplate_id()
	{
		return this.template_id;
	}

	/**
	 * Returns the trade_date.
	 * 
	 * @return the trade_date.
	 */
	public DateField getTrade_date()
	{
		return this.trade_date;
	}

	/**
	 * Returns the trade_days.
	 * 
	 * @return the trade_days.
	 */
	public DecimalField getTrade_days()
	{
		return this.trade_days;
	}

	/**
	 * Returns the trade_period.
	 * 
	 * @return the trade_period.
	 */
	public StringField getTrade_period()
	{
		return this.trade_period;
	}

	
	/**
	 * Applique une valeur au compte.
	 * 
	 * @param pAccount 
	 * Compte:(valeur)
	 */
	@Override
	public void setAccount(final AccountField pAccount)
	{
		// Nothing to do
	}
	
	
	
	
	/**
	 * Sets the amend_effective_date.
	 * @param amendEffectiveDate the amend_effective_date to set.
	 */
	public void setAmend_effective_date(final DateField amendEffectiveDate)
	{
		this.amend_effective_date = amendEffectiveDate;
	}

	/***
	 * Updates the amount (transaction)
	 * 
	 * @param pAmount
	 */
	@Override
	public void setAmt(final AmountField pAmount)
	{
		setReturn_leg_notional_amt(pAmount);
	}

	/**
	 * Sets the applicant_abbv_name.
	 * 
	 * @param applicant_abbv_name
	 *            the applicant_abbv_name to set.
	 */
	public void setApplicant_abbv_name(final StringField applicant_abbv_name)
	{
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * Sets the applicant_address_line_1.
	 * 
	 * @param applicant_address_line_1
	 *            the applicant_address_line_1 to set.
	 */
	public void setApplicant_address_line_1(final StringField applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * Sets the applicant_address_line_2.
	 * 
	 * @param applicant_address_line_2
	 *            the applicant_address_line_2 to set.
	 */
	public void setApplicant_address_line_2(final StringField applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * Sets the applicant_dom.
	 * 
	 * @param applicant_dom
	 *            the applicant_dom to set.
	 */
	public void setApplicant_dom(final StringField applicant_dom)
	{
		this.applicant_dom = applicant_dom;
	}

	/**
	 * Sets the applicant_name.
	 * 
	 * @param applicant_name
	 *            the applicant_name to set.
	 */
	public void setApplicant_name(final StringField applicant_name)
	{
		this.applicant_name = applicant_name;
	}

	/**
	 * Sets the applicant_reference.
	 * 
	 * @param applicant_reference
	 *            the applicant_reference to set.
	 */
	public void setApplicant_reference(final StringField applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}

	/**
	 * Sets the bank_status.
	 * 
	 * @param bankStatus
	 *            the bank_status to set.
	 */
	public void setBank_status(final StringField bankStatus)
	{
		this.bank_status = bankStatus;
	}

	/**
	 * Sets the bank_version.
	 * 
	 * @param bankVersion
	 *            the bank_version to set.
	 */
	public void setBank_version(final StringField bankVersion)
	{
		this.bank_version = bankVersion;
	}

	/**
	 * Sets the counterparty.
	 * 
	 * @param pCounter_party the counterparty to set. 
	 */
	public void setCounter_party(final StringField pCounter_party)
	{
		// Same effect as setCounterparty; both names write counterparty.
		this.counterparty = pCounter_party;
	}
	
	/**
	 * Sets the counterparty.
	 * 
	 * @param pCounterpary
	 *            the counterparty to set.
	 */
	public void setCounterparty(final StringField pCounterpary)
	{
		this.counterparty = pCounterpary;
	}
	
	/***
	 * Updates the currency code (transaction).
	 * 
	 * @param pCurCode.
	 */
	@Override
	public void setCur_code(final CurrencyField pCurCode)
	{
		setReturn_leg_notional_cur_code(pCurCode);
	}	

	/**
	 * Sets the end_date.
	 * 
	 * @param end_date
	 *            the end_date to set.
	 */
	public void setEnd_date(final DateField end_date)
	{
		this.end_date = end_date;
	}

	/**
	 * Sets the end_days.
	 * 
	 * @param end_days
	 *            the end_days to set.
	 */
	public void setEnd_days(final DecimalField end_days)
	{
		this.end_days = end_days;
	}

	/**
	 * Sets the end_period.
	 * 
	 * @param end_period
	 *            the end_period to set.
	 */
	public void setEnd_period(final StringField end_period)
	{
		this.end_period = end_period;
	}

	/**
	 * Sets the fee_amt.
	 * 
	 * @param fee_amt
	 *            the fee_amt to set.
	 */
	public void setFee_amt(final AmountField fee_amt)
	{
		this.fee_amt = fee_amt;
	}

	/**
	 * Sets the fee_cur_code.
	 * 
	 * @param fee_cur_code
	 *            the fee_cur_code to set.
	 */
	public void setFee_cur_code(final CurrencyField fee_cur_code)
	{
		this.fee_cur_code = fee_cur_code;
	}

	/**
	 * Sets the fund_leg_formula.
	 *  
	 * @param fund_leg_formula the fund_leg_formula to set. 
	 */
	public void setFund_leg_formula(final StringField fund_leg_formula)
	{
		this.fund_leg_formula = fund_leg_formula;
	}

	/**
	 * Sets the fund_leg_interest_basis.
	 *  
	 * @param fund_leg_interest_basis the fund_leg_interest_basis to set. 
	 */
	public void setFund_leg_interest_basis(final CodeField fund_leg_interest_basis)
	{
		this.fund_leg_interest_basis = fund_leg_interest_basis;
	}

	/**
	 * Sets the fund_leg_interest_index.
	 *  
	 * @param fund_leg_interest_index the fund_leg_interest_index to set. 
	 */
	public void setFund_leg_interest_index(final StringField fund_leg_interest_index)
	{
		this.fund_leg_interest_index = fund_leg_interest_index;
	}

	/**
	 * Sets the fund_leg_interest_rate.
	 *  
	 * @param fund_leg_interest_rate the fund_leg_interest_rate to set. 
	 */
	public void setFund_leg_interest_rate(final DecimalField fund_leg_interest_rate)
	{
		this.fund_leg_interest_rate = fund_leg_interest_rate;
	}

	/**
	 * Sets the fund_leg_interest_spread.
	 *  
	 * @param fund_leg_interest_spread the fund_leg_interest_spread to set. 
	 */
	public void setFund_leg_interest_spread(final DecimalField fund_leg_interest_spread)
	{
		this.fund_leg_interest_spread = fund_leg_interest_spread;
	}

	/**
	 * Sets the fund_leg_interest_term_date.
	 *  
	 * @param fund_leg_interest_term_date the fund_leg_interest_term_date to set. 
	 */
	public void setFund_leg_interest_term_date(final DateField fund_leg_interest_term_date)
	{
		this.fund_leg_interest_term_date = fund_leg_interest_term_date;
	}

	/**
	 * Sets the fund_leg_interest_term_days.
	 *  
	 * @param fund_leg_interest_term_days the fund_leg_interest_term_days to set. 
	 */
	public void setFund_leg_interest_term_days(final StringField fund_leg_interest_term_days)
	{
		this.fund_leg_interest_term_days = fund_leg_interest_term_days;
	}

	/**
	 * Sets the fund_leg_interest_term_period.
	 *  
	 * @param fund_leg_interest_term_period the fund_leg_interest_term_period to set. 
	 */
	public void setFund_leg_interest_term_period(final StringField fund_leg_interest_term_period)
	{
		this.fund_leg_interest_term_period = fund_leg_interest_term_period;
	}

	/**
	 * Sets the fund_leg_sched_pay_cal.
	 *  
	 * @param fund_leg_sched_pay_cal the fund_leg_sched_pay_cal to set. 
	 */
	public void setFund_leg_sched_pay_cal(final StringField fund_leg_sched_pay_cal)
	{
		this.fund_leg_sched_pay_cal = fund_leg_sched_pay_cal;
	}

	/**
	 * Sets the fund_leg_sched_pay_day.
	 *  
	 * @param fund_leg_sched_pay_day the fund_leg_sched_pay_day to set. 
	 */
	public void setFund_leg_sched_pay_day(final DecimalField fund_leg_sched_pay_day)
	{
		this.fund_leg_sched_pay_day = fund_leg_sched_pay_day;
	}

	/**
	 * Sets the fund_leg_sched_pay_freq.
	 *  
	 * @param fund_leg_sched_pay_freq the fund_leg_sched_pay_freq to set. 
	 */
	public void setFund_leg_sched_pay_freq(final CodeField fund_leg_sched_pay_freq)
	{
		this.fund_leg_sched_pay_freq = fund_leg_sched_pay_freq;
	}

	/**
	 * Sets the fund_leg_sched_pay_rule.
	 *  
	 * @param fund_leg_sched_pay_rule the fund_leg_sched_pay_rule to set. 
	 */
	public void setFund_leg_sched_pay_rule(final CodeField fund_leg_sched_pay_rule)
	{
		this.fund_leg_sched_pay_rule = fund_leg_sched_pay_rule;
	}

	/**
	 * Sets the fund_leg_sched_reset_cal.
	 *  
	 * @param fund_leg_sched_reset_cal the fund_leg_sched_reset_cal to set. 
	 */
	public void setFund_leg_sched_reset_cal(final StringField fund_leg_sched_reset_cal)
	{
		this.fund_leg_sched_reset_cal = fund_leg_sched_reset_cal;
	}

	/**
	 * Sets the fund_leg_sched_reset_day.
	 *  
	 * @param fund_leg_sched_reset_day the fund_leg_sched_reset_day to set. 
	 */
	public void setFund_leg_sched_reset_day(final DecimalField fund_leg_sched_reset_day)
	{
		this.fund_leg_sched_reset_day = fund_leg_sched_reset_day;
	}

	/**
	 * Sets the fund_leg_sched_reset_freq.
	 *  
	 * @param fund_leg_sched_reset_freq the fund_leg_sched_reset_freq to set. 
	 */
	public void setFund_leg_sched_reset_freq(final CodeField fund_leg_sched_reset_freq)
	{
		this.fund_leg_sched_reset_freq = fund_leg_sched_reset_freq;
	}

	/**
	 * Sets the fund_leg_sched_reset_rule.
	 *  
	 * @param fund_leg_sched_reset_rule the fund_leg_sched_reset_rule to set. 
	 */
	public void setFund_leg_sched_reset_rule(final CodeField fund_leg_sched_reset_rule)
	{
		this.fund_leg_sched_reset_rule = fund_leg_sched_reset_rule;
	}

	/**
	 * Sets the fund_leg_notional_cur_code.
	 *  
	 * @param fund_leg_notional_cur_code the fund_leg_notional_cur_code to set. 
	 */
	private void setFund_leg_notional_cur_code(final CurrencyField fund_leg_notional_cur_code)
	{
		this.fund_leg_notional_cur_code = fund_leg_notional_cur_code;
	}

	/**
	 * Sets the interest_amt.
	 * 
	 * @param interest_amt
	 *            the interest_amt to set.
	 */
	public void setInterest_amt(final AmountField interest_amt)
	{
		this.interest_amt = interest_amt;
	}

	/***
	 * Updates the liability amount (transaction)
	 * 
	 * @param pAmount
	 */
	@Override
	public void setLiab_amt(final AmountField pAmount)
	{
		setReturn_leg_notional_amt(pAmount);
	}

	/**
	 * Sets the message_action.
	 *  
	 * @param message_action the message_action to set. 
	 */
	public void setMessage_action(final StringField message_action)
	{
		this.message_action = message_action;
	}
	
	/**
	 * Sets the new_amt.
	 * 
	 * @param new_amt
	 *            the new_amt to set.
	 */
	public void setNew_amt(final AmountField new_amt)
	{
		this.new_amt = new_amt;
	}

	/**
	 * Sets the new_counterparty.
	 * 
	 * @param new_counterparty
	 *            the new_counterparty to set.
	 */
	public void setNew_counterparty(final StringField new_counterparty)
	{
		this.new_counterparty = new_counterparty;
	}		
	
	/***
	 * Updates the outstanding amount (transaction)
	 * 
	 * @param pAmount
	 */
	@Override
	public void setOutstanding_amt(final AmountField pAmount)
	{
		// Writes the same field as setAmt, so the two setters overwrite each other.
		setReturn_leg_notional_amt(pAmount);
	}

	/**
	 * Sets the pay_receive.
	 * 
	 * @param pay_receive
	 *            the pay_receive to set.
	 */
	public void setPay_receive(final StringField pay_receive)
	{
		this.pay_receive = pay_receive;
	}
	

	
	/**
	 * Sets the portfolio.
	 * 
	 * @param portfolio
	 *            the portfolio to set.
	 */
	public void setPortfolio(final StringField portfolio)
	{
		this.portfolio = portfolio;
	}

	
	/**
	 * @param pCorrespondent
	 */
	@Override
	public void setReceiver(Correspondent pCorrespondent)
	{
		// Nothing to do
	}

	/**
	 * Sets the return_leg_notional_amt.
	 * 
	 * @param return_leg_notional_amt
	 *            the return_leg_notional_amt to set.
	 */
	public void setReturn_leg_notional_amt(final AmountField return_leg_notional_amt)
	{
		this.return_leg_notional_amt = return_leg_notional_amt;
	}

	/**
	 * Sets the return_leg_notional_cur_code.
	 * 
	 * @param return_leg_notional_cur_code
	 *            the return_leg_notional_cur_code to set.
	 */
	public void setReturn_leg_notional_cur_code(final CurrencyField return_leg_notional_cur_code)
	{
		this.return_leg_notional_cur_code = return_leg_notional_cur_code;
	}

	/**
	 * Sets the return_leg_sched_pay_cal.
	 * 
	 * @param return_leg_sched_pay_cal
	 *            the return_leg_sched_pay_cal to set.
	 */
	public void setReturn_leg_sched_pay_cal(final StringField return_leg_sched_pay_cal)
	{
		this.return_leg_sched_pay_cal = return_leg_sched_pay_cal;
	}

	/**
	 * Sets the return_leg_sched_pay_day.
	 * 
	 * @param return_leg_sched_pay_day
	 *            the return_leg_sched_pay_day to set.
	 */
	public void setReturn_leg_sched_pay_day(final DecimalField return_leg_sched_pay_day)
	{
		this.return_leg_sched_pay_day = return_leg_sched_pay_day;
	}

	/**
	 * Sets the return_leg_sched_pay_freq.
	 * 
	 * @param return_leg_sched_pay_freq
	 *            the return_leg_sched_pay_freq to set.
	 */
	public void setReturn_leg_sched_pay_freq(final CodeField return_leg_sched_pay_freq)
	{
		this.return_leg_sched_pay_freq = return_leg_sched_pay_freq;
	}

	/**
	 * Sets the return_leg_sched_pay_rule.
	 * 
	 * @param return_leg_sched_pay_rule
	 *            the return_leg_sched_pay_rule to set.
	 */
	public void setReturn_leg_sched_pay_rule(final CodeField return_leg_sched_pay_rule)
	{
		this.return_leg_sched_pay_rule = return_leg_sched_pay_rule;
	}

	/**
	 * Sets the return_leg_sched_reset_cal.
	 * 
	 * @param return_leg_sched_reset_cal
	 *            the return_leg_sched_reset_cal to set.
	 */
	public void setReturn_leg_sched_reset_cal(final StringField return_leg_sched_reset_cal)
	{
		this.return_leg_sched_reset_cal = return_leg_sched_reset_cal;
	}

	/**
	 * Sets the return_leg_sched_reset_day.
	 * 
	 * @param return_leg_sched_reset_day
	 *            the return_leg_sched_reset_day to set.
	 */
	public void setReturn_leg_sched_reset_day(final DecimalField return_leg_sched_reset_day)
	{
		this.return_leg_sched_reset_day = return_leg_sched_reset_day;
	}

	/**
	 * Sets the return_leg_sched_reset_freq.
	 * 
	 * @param return_leg_sched_reset_freq
	 *            the return_leg_sched_reset_freq to set.
	 */
	public void setReturn_leg_sched_reset_freq(final CodeField return_leg_sched_reset_freq)
	{
		this.return_leg_sched_reset_freq = return_leg_sched_reset_freq;
	}

	/**
	 * Sets the return_leg_sched_reset_rule.
	 * 
	 * @param return_leg_sched_reset_rule
	 *            the return_leg_sched_reset_rule to set.
	 */
	public void setReturn_leg_sched_reset_rule(final CodeField return_leg_sched_reset_rule)
	{
		this.return_leg_sched_reset_rule = return_leg_sched_reset_rule;
	}

	/**
	 * Sets the sender.
	 * 
	 * @param thesender
	 *            the sender to set.
	 */
	@Override
	public void setSender(Correspondent thesender)
	{
		// thesender must not be null, or this line throws. All six applicant fields are replaced
		// with whatever the correspondent's getters return.
		this.setApplicant_abbv_name(thesender.getAbbv_name());
		this.setApplicant_address_line_1(thesender.getAddress_line_1());
		this.setApplicant_address_line_2(thesender.getAddress_line_2());
		this.setApplicant_dom(thesender.getDom());
		this.setApplicant_name(thesender.getName());
		this.setApplicant_reference(thesender.getReference());
	}

	/**
	 * Sets the start_date.
	 * 
	 * @param start_date
	 *            the start_date to set.
	 */
	public void setStart_date(final DateField start_date)
	{
		this.start_date = start_date;
	}


	/**
	 * Sets the start_days.
	 * 
	 * @param start_days
	 *            the start_days to set.
	 */
	public void setStart_days(final DecimalField start_days)
	{
		this.start_days = start_days;
	}

	/**
	 * Sets the start_period.
	 * 
	 * @param start_period
	 *            the start_period to set.
	 */
	public void setStart_period(final StringField start_period)
	{
		this.start_period = start_period;
	}

	/**
	 * Sets the template_id.
	 * 
	 * @param template_id
	 *            the template_id to set.
	 */
	public void setTemplate_id(final StringField template_id)
	{
		this.template_id = template_id;
	}	

	/**
	 * Sets the trade_date.
	 * 
	 * @param trade_date
	 *            the trade_date to set.
	 */
	public void setTrade_date(final DateField trade_date)
	{
		this.trade_date = trade_date;
	}

	/**
	 * Sets the trade_days.
	 * 
	 * @param trade_days
	 *            the trade_days to set.
	 */
	public void setTrade_days(final DecimalField trade_days)
	{
		this.trade_days = trade_days;
	}		

	/**
	 * Sets the trade_period.
	 * 
	 * @param trade_period
	 *            the trade_period to set.
	 */
	public void setTrade_period(final StringField trade_period)
	{
		this.trade_period = trade_period;
	}

	
	/**
	 * These fields are public, and the setters replace the field objects wholesale. A reference
	 * taken earlier may therefore no longer be the one this product holds.
	 */
	public StringField applicant_abbv_name = new StringField();

	public StringField applicant_name = new StringField();

	public StringField applicant_address_line_1 = new StringField();

	public StringField applicant_address_line_2 = new StringField();

	public StringField applicant_dom = new StringField();

	public StringField applicant_reference = new StringField();
	
	public StringField template_id = new StringField();
	
	public DateField start_date = new DateField();

	public DecimalField start_days = new DecimalField();
	
	public StringField start_period = new StringField();
	
	public DateField end_date = new DateField();

	public DecimalField end_days = new DecimalField();
	
	public StringField end_period = new StringField();

	public DateField trade_date = new DateField();

	public DecimalField trade_days = new DecimalField();
	
	public StringField trade_period = new StringField();
	
	public StringField counterparty = new StringField();
	
	public StringField portfolio = new StringField();
	
	public StringField pay_receive = new StringField();

	public StringField bank_version = new StringField();

	public StringField bank_status = new StringField();
	
	public CurrencyField return_leg_notional_cur_code = new CurrencyField(); 
	
	/**
	 * The constructor argument is the name of the currency field declared just above. Renaming
	 * either field means this text must change with it.
	 */
	public AmountField return_leg_notional_amt = new AmountField("return_leg_notional_cur_code"); 

	public CurrencyField fund_leg_notional_cur_code = new CurrencyField(); 
	
	/**
	 * The argument names fund_leg_notional_cur_code above. Keep the text and the field name equal.
	 */
	public AmountField fund_leg_notional_amt = new AmountField("fund_leg_notional_cur_code"); 

	/**
	 * The code passed here is not shared with any other field in this class.
	 */
	public CodeField fund_leg_interest_basis = new CodeField("N093"); 
	
	public StringField fund_leg_interest_index = new StringField();
		
	public DecimalField fund_leg_interest_rate = new DecimalField(); 
	
	public DecimalField fund_leg_interest_spread = new DecimalField(); 

	public StringField fund_leg_interest_term_days = new StringField();

	public StringField fund_leg_interest_term_period = new StringField();

	public DateField fund_leg_interest_term_date = new DateField();

	public StringField fund_leg_formula = new StringField();

	/**
	 * Every pay and reset frequency field on both legs uses N095, and every pay and reset rule
	 * field uses N096. New schedule fields should follow the same pairing.
	 */
	public CodeField return_leg_sched_pay_freq = new CodeField("N095"); 
	
	public DecimalField return_leg_sched_pay_day = new DecimalField(); 
	
	public CodeField return_leg_sched_pay_rule = new CodeField("N096"); 
	
	public StringField return_leg_sched_pay_cal = new StringField();
	
	public CodeField return_leg_sched_reset_freq = new CodeField("N095"); 
	
	public DecimalField return_leg_sched_reset_day = new DecimalField(); 
	
	public CodeField return_leg_sched_reset_rule = new CodeField("N096"); 
	
	public StringField return_leg_sched_reset_cal = new StringField();
	
	public CodeField  fund_leg_sched_pay_freq = new CodeField("N095"); 
	
	public DecimalField fund_leg_sched_pay_day = new DecimalField(); 
	
	public CodeField  fund_leg_sched_pay_rule = new CodeField("N096"); 
	
	public StringField fund_leg_sched_pay_cal = new StringField();
	
	public CodeField  fund_leg_sched_reset_freq = new CodeField("N095"); 
	
	public DecimalField fund_leg_sched_reset_day = new DecimalField(); 
	
	public CodeField  fund_leg_sched_reset_rule = new CodeField("N096"); 
	
	public StringField fund_leg_sched_reset_cal = new StringField();
	
	public StringField  message_action = new StringField(); 

	public DateField  amend_effective_date = new DateField(); 

	public StringField new_counterparty = new StringField();

	/**
	 * Unlike the notional amounts, new_amt and interest_amt have no currency field of their own.
	 * Both name the fund leg currency field.
	 */
	public AmountField new_amt = new AmountField("fund_leg_notional_cur_code");
	
	/** The interest_amt. */
	public AmountField interest_amt = new AmountField("fund_leg_notional_cur_code");

	public CurrencyField fee_cur_code = new CurrencyField(); 
	
	/**
	 * The argument names fee_cur_code just above. Keep the text and the field name equal.
	 */
	public AmountField fee_amt = new AmountField("fee_cur_code");

}
