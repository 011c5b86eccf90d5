/*
 * Holds the data of an equity swap template. The fields fall into groups: applicant identity;
 * start, end and trade offsets, each a count plus a period string; counterparty, portfolio and
 * pay/receive side; funding-leg interest terms; and pay and reset schedules for both the return
 * and funding legs. The constructor runs super() and then initAllFields. Only the applicant,
 * counterparty and portfolio fields have accessors here; all other fields are reached directly,
 * since every field is public.
 */
package com.oblatro.portal.summit.product.es.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

/**
 * Equity swap template, stored in GTP_TEMPLATE_ES. The amount and currency getters return null,
 * and their setters ignore the value given.
 */
public class TemplateEquitySwap extends Template {

    /**
     * Applicant fields, each with a getter and setter below that return or replace the field
     * object itself.
     */
    public StringField applicant_abbv_name = new StringField();
    public StringField applicant_name = new StringField();
    public StringField applicant_address_line_1 = new StringField();
    public StringField applicant_address_line_2 = new StringField();
    public StringField applicant_dom = new StringField();
    public StringField applicant_reference = new StringField();
    
    /**
     * Each offset pairs a numeric DecimalField count with a period held as free text in a
     * StringField.
     */
    public DecimalField start_days = new DecimalField();
    public StringField start_period = new StringField();
    public DecimalField end_days = new DecimalField();
    public StringField end_period = new StringField();
    public DecimalField trade_days = new DecimalField();
    public StringField trade_period = new StringField();
    
    public StringField counterparty = new StringField();
    public StringField portfolio = new StringField();
    public StringField pay_receive = new StringField();


    /**
     * The funding-leg notional currency is stored here, but getCur_code returns null, so the
     * generic currency accessor does not expose it.
     */
    public CurrencyField fund_leg_notional_cur_code = new CurrencyField();      
    /**
     * The interest basis is a CodeField with its own code argument, separate from the schedule
     * code sets below.
     */
    public CodeField fund_leg_interest_basis = new CodeField("N093");
    public StringField fund_leg_interest_index = new StringField();
    public DecimalField fund_leg_interest_rate = new DecimalField();
    public DecimalField fund_leg_interest_spread = new DecimalField();
    /**
     * The interest term count is a StringField, unlike the start, end and trade counts, which are
     * DecimalFields.
     */
    public StringField fund_leg_interest_term_days = new StringField();
    public StringField fund_leg_interest_term_period = new StringField();
    public StringField fund_leg_formula = new StringField();

    /**
     * Each schedule has a frequency, day, rule and calendar. Every frequency uses code argument
     * N095 and every rule uses N096, across both legs and both pay and reset.
     */
    public CodeField return_leg_sched_pay_freq = new CodeField("N095");
    public DecimalField return_leg_sched_pay_day = new DecimalField();
    public CodeField return_leg_sched_pay_rule = new CodeField("N096");    
    public StringField return_leg_sched_pay_cal = new StringField();       
    public CodeField return_leg_sched_reset_freq = new CodeField("N095");
    public DecimalField return_leg_sched_reset_day = new DecimalField();
    public CodeField return_leg_sched_reset_rule = new CodeField("N096");    
    public StringField return_leg_sched_reset_cal = new StringField(); 

    /**
     * The funding-leg schedules repeat the return-leg layout field for field, with the same code
     * arguments.
     */
    public CodeField fund_leg_sched_pay_freq = new CodeField("N095");
    public DecimalField fund_leg_sched_pay_day = new DecimalField();
    public CodeField fund_leg_sched_pay_rule = new CodeField("N096");    
    public StringField fund_leg_sched_pay_cal = new StringField();       
    public CodeField fund_leg_sched_reset_freq = new CodeField("N095");
    public DecimalField fund_leg_sched_reset_day = new DecimalField();
    public CodeField fund_leg_sched_reset_rule = new CodeField("N096");    
    public StringField fund_leg_sched_reset_cal = new StringField(); 

    
	/**
	 * super() runs before initAllFields, so the base class is set up before the fields are
	 * initialised.
	 */
	public TemplateEquitySwap() {
		super();
		initAllFields();
	}

    /**
     * @see com.oblatro.portal.product.util.Template#getAmt()
     */
    public AmountField getAmt() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.Template#getAmtName()
     */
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
	
	public StringField getCounterparty() {
		return counterparty;
	}

	/**
	 * Returns null even though a counterparty field exists; getCounterparty returns that field.
	 */
	public String getCounterparty_f_name() {
		return null;
	}

	/**
     * @see com.oblatro.portal.product.util.Template#getCur_code()
     */
    public CurrencyField getCur_code() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.Template#getCurCodeName()
     */
    public String getCurCodeName() {
        return null;
    }

    /**
     * Returns null; no customer field is declared in this template.
     */
    public String getCustomer_f_name() {
		return null;
	}

	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_ES";
	}

	public StringField getPortfolio() {
		return portfolio;
	}

    /**
     * @see com.oblatro.portal.product.util.Template#setAmt(AmountField)
     */
    public void setAmt(AmountField amt) {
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
	
	/**
	 * Replaces the field object, so a reference to the old counterparty field held elsewhere no
	 * longer reflects the template.
	 */
	public void setCounterparty(StringField counterParty) {
		this.counterparty = counterParty;
	}

    /**
     * @see com.oblatro.portal.product.util.Template#setCur_code(CurrencyField)
     */
    public void setCur_code(CurrencyField curCode) {
    }

	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

}
