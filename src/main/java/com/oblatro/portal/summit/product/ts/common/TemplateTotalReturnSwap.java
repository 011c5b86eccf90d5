package com.oblatro.portal.summit.product.ts.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

public class TemplateTotalReturnSwap extends Template
{
	// applicant fields
	public StringField	applicant_abbv_name				= new StringField();
	public StringField	applicant_name					= new StringField();
	public StringField	applicant_address_line_1		= new StringField();
	public StringField	applicant_address_line_2		= new StringField();
	public StringField	applicant_dom					= new StringField();
	public StringField	applicant_reference				= new StringField();
	/**
	 * Start, end and trade each have a date, a decimal day count and a period string, declared
	 * side by side.
	 */
	public DateField	start_date						= new DateField();
	public DecimalField	start_days						= new DecimalField();
	public StringField	start_period					= new StringField();
	public DateField	end_date						= new DateField();
	public DecimalField	end_days						= new DecimalField();
	public StringField	end_period						= new StringField();
	public DateField	trade_date						= new DateField();
	public DecimalField trade_days						= new DecimalField();
	public StringField  trade_period					= new StringField();
	public StringField  counterparty					= new StringField();
	public StringField  portfolio						= new StringField();
	public StringField  pay_receive						= new StringField();
	public CurrencyField fund_leg_notional_cur_code		= new CurrencyField();
	/**
	 * The constructor string matches the name of the currency field declared just above, tying
	 * this amount to fund_leg_notional_cur_code.
	 */
	public AmountField	fund_leg_notional_amt			= new AmountField("fund_leg_notional_cur_code");
	/**
	 * Interest basis draws its values from its own code list, separate from the two lists used by
	 * the schedule fields below.
	 */
	public CodeField    fund_leg_interest_basis         = new CodeField("N093");
	public StringField  fund_leg_interest_index         = new StringField();
	public DecimalField fund_leg_interest_rate          = new DecimalField();
	public DecimalField	fund_leg_interest_spread		= new DecimalField();
	/**
	 * Term days and period are plain strings here, unlike the decimal day counts used with the
	 * dates above.
	 */
	public StringField	fund_leg_interest_term_days		= new StringField();
	public StringField	fund_leg_interest_term_period	= new StringField();
	public DateField	fund_leg_interest_term_date		= new DateField();
	public StringField	fund_leg_formula				= new StringField();
	/**
	 * All four schedule blocks share one layout: a frequency and a roll rule, each from a code
	 * list reused by every block, then a decimal day and a calendar string.
	 */
	public CodeField	return_leg_sched_pay_freq		= new CodeField("N095");
	public DecimalField	return_leg_sched_pay_day		= new DecimalField();
	public CodeField	return_leg_sched_pay_rule		= new CodeField("N096");
	public StringField	return_leg_sched_pay_cal		= new StringField();
	public CodeField	return_leg_sched_reset_freq		= new CodeField("N095");
	public DecimalField	return_leg_sched_reset_day		= new DecimalField();
	public CodeField	return_leg_sched_reset_rule		= new CodeField("N096");
	public StringField	return_leg_sched_reset_cal		= new StringField();
	/**
	 * Funding-leg schedules mirror the return-leg fields one for one, with the same code
	 * identifiers.
	 */
	public CodeField	fund_leg_sched_pay_freq			= new CodeField("N095");
	public DecimalField	fund_leg_sched_pay_day			= new DecimalField();
	public CodeField	fund_leg_sched_pay_rule			= new CodeField("N096");
	public StringField	fund_leg_sched_pay_cal			= new StringField();
	public CodeField	fund_leg_sched_reset_freq		= new CodeField("N095");
	public DecimalField	fund_leg_sched_reset_day		= new DecimalField();
	public CodeField	fund_leg_sched_reset_rule		= new CodeField("N096");
	public StringField	fund_leg_sched_reset_cal		= new StringField();
	
	

	/**
	 * Field initialisers run after super() returns and before initAllFields, so every declared
	 * field is non-null when it is initialised.
	 */
	public TemplateTotalReturnSwap()
	{
		super();
		initAllFields();
	}

	public AmountField getAmt()
	{
		return null;
	}

	public String getAmtName()
	{
		return null;
	}

	public StringField getApplicant_abbv_name()
	{
		return applicant_abbv_name;
	}

	public StringField getApplicant_address_line_1()
	{
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2()
	{
		return applicant_address_line_2;
	}

	public StringField getApplicant_dom()
	{
		return applicant_dom;
	}

	public StringField getApplicant_name()
	{
		return applicant_name;
	}

	public StringField getApplicant_reference()
	{
		return applicant_reference;
	}

	public StringField getCounterparty()
	{
		return counterparty;
	}

	public String getCounterparty_f_name()
	{
		return null;
	}

	public CurrencyField getCur_code()
	{
		return null;
	}

	public String getCurCodeName()
	{
		return null;
	}

	public String getCustomer_f_name()
	{
		return null;
	}

	/**
	 * Template rows for this product live in GTP_TEMPLATE_TS, whereas the master swap class
	 * returns null for its table name.
	 */
	public String getDatabaseTableName()
	{
		return "GTP_TEMPLATE_TS";
	}

	public DateField getEnd_date()
	{
		return end_date;
	}

	public StringField getPortfolio()
	{
		return portfolio;
	}

	public DateField getStart_date()
	{
		return start_date;
	}

	public void setAmt(AmountField amt)
	{
		
	}

	/**
	 * Setters replace the field object itself rather than its value, so the caller's field
	 * instance becomes shared with this template.
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name)
	{
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_dom(StringField applicant_dom)
	{
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name)
	{
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}

	public void setCounterparty(StringField counterParty)
	{
		this.counterparty = counterParty;
	}

	public void setCur_code(CurrencyField curCode)
	{
		
	}

	public void setEnd_date(DateField end_date)
	{
		this.end_date = end_date;
	}

	public void setPortfolio(StringField portfolio)
	{
		this.portfolio = portfolio;
	}

	public void setStart_date(DateField start_date)
	{
		this.start_date = start_date;
	}

}
