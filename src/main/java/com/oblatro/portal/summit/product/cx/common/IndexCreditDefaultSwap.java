/*
 * Holds one index credit default swap transaction as a set of bulk field objects, and plugs it
 * into the generic TransactionProduct contract. Construction runs the superclass constructor, then
 * initAllFields, then optionally completeWith on a master or template record. The generic amount,
 * liability, outstanding and currency hooks are all answered by the notional fields. Sender
 * details are mapped to and from the applicant fields, while account, receiver and
 * counterparty-name hooks return null or do nothing. Every other member is a plain getter or
 * setter that reads or swaps one field object.
 */
package com.oblatro.portal.summit.product.cx.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

public class IndexCreditDefaultSwap extends TransactionProduct {

	// General details fields
    public StringField message_action = new StringField();

    /**
     * Start of the trade; together with effective_days and effective_period below it may be given
     * as a date or as a count plus period unit.
     */
    public DateField effective_date = new DateField();

    public DecimalField effective_days = new DecimalField();

    public StringField effective_period = new StringField();

    /**
     * Held as a StringField rather than a DateField, so its getter and setter take and return
     * StringField.
     */
    public StringField maturity_date = new StringField();

    public DateField actual_termination_date = new DateField();

    public DateField trade_date = new DateField();

    /**
     * Bank-side version and status, kept separately from the customer-side transaction values held
     * by the superclass.
     */
    public StringField bank_version = new StringField();

    public StringField bank_status = new StringField();

	// Applicant fields
	public StringField applicant_abbv_name = new StringField();
	/**
	 * The six applicant fields are the only data read by getSender and the only data written by
	 * setSender.
	 */
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
    
	// Parties fields
    public StringField template_id = new StringField();
    public StringField counterparty = new StringField();
    public StringField portfolio = new StringField();
    /**
     * Each field here is exposed only through its own getter and setter; the superclass hooks that
     * return counterparty names do not use counterparty.
     */
    public StringField red_code = new StringField();

    // Credit Index fields
    public StringField credit_index = new StringField();
    public StringField buy_sell = new StringField();
    public CurrencyField notional_cur_code = new CurrencyField();
    /**
     * The constructor argument is the name of the currency field declared above, so the notional
     * amount is tied to notional_cur_code by name rather than by reference.
     */
    public AmountField notional_amt = new AmountField("notional_cur_code");
    public DecimalField basis_spread = new DecimalField();
    /**
     * Shares the notional currency with notional_amt, so the upfront payment is expressed in the
     * same currency as the notional.
     */
    public AmountField upfront_amt = new AmountField("notional_cur_code");
    public DateField upfront_date = new DateField();
    public DecimalField upfront_days = new DecimalField();
    public StringField upfront_period = new StringField();
    public StringField pay_frequency = new StringField();

    // Payment fields
    public DateField term_effective_date = new DateField();
    public StringField term_counterparty = new StringField();
    /**
     * Declared as a CurrencyField but returned by its getter as a StringField, which compiles only
     * because CurrencyField is a subtype of StringField.
     */
    public CurrencyField term_expression_ccy_cur_code = new CurrencyField();
    
    /**
     * Each of the three pay-leg amounts names its own currency field, unlike the credit index
     * amounts, which all point at notional_cur_code.
     */
    public AmountField term_pay_leg_new_not_amt = new AmountField("term_pay_leg_new_not_cur_code");
    public CurrencyField term_pay_leg_new_not_cur_code = new CurrencyField();

    public AmountField term_pay_leg_intrst_amt_amt = new AmountField("term_pay_leg_intrst_cur_code");
    public CurrencyField term_pay_leg_intrst_cur_code = new CurrencyField();

    public AmountField term_pay_leg_fee_amt_amt = new AmountField("term_pay_leg_fee_amt_cur_code");
    public CurrencyField term_pay_leg_fee_amt_cur_code = new CurrencyField();

    /**
     * Every field already has an instance from its declaration, and initAllFields runs after
     * super() has finished, so it sees those instances.
     */
    public IndexCreditDefaultSwap() {
        super();
        initAllFields();
    }

    /**
     * Chains to the no-argument constructor first so that all fields exist before completeWith is
     * given the master; a null master leaves a fresh, empty transaction.
     */
    public IndexCreditDefaultSwap(MasterIndexCreditDefaultSwap master) throws GTPException {
        this();

        if (master != null)
            completeWith(master);
    }

    /**
     * Same sequence as the master constructor, but the values come from a template; a null
     * template is skipped the same way.
     */
    public IndexCreditDefaultSwap(TemplateIndexCreditDefaultSwap template) throws GTPException {
        this();

        if (template != null)
            completeWith(template);
    }

    @Override
    public void defaultValues(RunData data, String productCode) throws GTPException {
        this.getCust_ref_id().setValue(null);
        this.getTnx_val_date().setValue(null);
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getAccount()
     */
    @Override
	public StringField getAccount() {
		return null;
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getAccountName()
     */
    @Override
	public String getAccountName() {
		return null;
	}

    public DateField getActual_termination_date() {
        return actual_termination_date;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getAmt()
     */
    @Override
	public AmountField getAmt() {
		return getNotional_amt();
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getAmtName()
     */
    @Override
	public String getAmtName() {
		return "notional_amt";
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

    public DecimalField getBasis_spread() {
        return basis_spread;
    }

    public StringField getBuy_sell() {
        return buy_sell;
    }

    public StringField getCounterparty() {
        return counterparty;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getCounterparty_f_abbv_name()
     */
    @Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getCounterparty_f_name()
     */
    @Override
	public String getCounterparty_f_name() {
		return null;
	}

    public StringField getCredit_index() {
        return credit_index;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getCur_code()
     */
    @Override
	public CurrencyField getCur_code() {
		return getNotional_cur_code();
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getCurCodeName()
     */
    @Override
	public String getCurCodeName() {
		return "notional_cur_code";
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getCustomer_f_name()
     */
    @Override
	public String getCustomer_f_name() {
		return "applicant_name";
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getDatabaseTableName()
     */
    @Override
	public String getDatabaseTableName() {
        return "GTP_PRODUCT_CX_TNX";
    }

	public DateField getEffective_date() {
		return effective_date;
	}

    public DecimalField getEffective_days() {
        return effective_days;
    }

    public StringField getEffective_period() {
        return effective_period;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getLiab_amt()
     */
    @Override
	public AmountField getLiab_amt() {
		return getNotional_amt();
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getLiabAmtName()
     */
    @Override
	public String getLiabAmtName() {
		return "notional_amt";
	}

    public StringField getMaturity_date() {
        return maturity_date;
    }

    public StringField getMessage_action() {
        return message_action;
    }

    public AmountField getNotional_amt() {
        return notional_amt;
    }

    public CurrencyField getNotional_cur_code() {
        return notional_cur_code;
    }

	/* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getOutstanding_amt()
     */
    @Override
	public AmountField getOutstanding_amt() {
		return getNotional_amt();
	}

    public StringField getPay_frequency() {
        return pay_frequency;
    }

	public StringField getPortfolio() {
		return portfolio;
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getReceiver()
     */
    @Override
	public Correspondent getReceiver() {
		return null;
	}

	public StringField getRed_code() {
		return red_code;
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getSender()
     */
    @Override
	public Correspondent getSender() {
		// Builds a new Correspondent on each call and hands it this transaction's applicant field
		// objects, so the result reflects the applicant fields at the time of the call.
		Correspondent customer = new Correspondent();
		customer.setAbbv_name(this.getApplicant_abbv_name());
		customer.setAddress_line_1(this.getApplicant_address_line_1());
		customer.setAddress_line_2(this.getApplicant_address_line_2());
		customer.setDom(this.getApplicant_dom());
		customer.setName(this.getApplicant_name());
		customer.setReference(this.getApplicant_reference());
		return customer;
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#getSenderReference()
     */
    @Override
	public StringField getSenderReference() {
		// Same object that getSender places in the Correspondent's reference, so both views agree
		// on the sender reference.
		return this.getApplicant_reference();
	}

    public StringField getTemplate_id() {
        return template_id;
    }

    public StringField getTerm_counterparty() {
        return term_counterparty;
    }

    public DateField getTerm_effective_date() {
        return term_effective_date;
    }

    /**
     * Return type is narrower than the field's declared type, so callers of this getter see only
     * StringField methods.
     */
    public StringField getTerm_expression_ccy_cur_code() {
        return term_expression_ccy_cur_code;
    }

    public AmountField getTerm_pay_leg_fee_amt_amt() {
        return term_pay_leg_fee_amt_amt;
    }

    public StringField getTerm_pay_leg_fee_amt_cur_code() {
        return term_pay_leg_fee_amt_cur_code;
    }

    public AmountField getTerm_pay_leg_intrst_amt_amt() {
        return term_pay_leg_intrst_amt_amt;
    }

    public StringField getTerm_pay_leg_intrst_cur_code() {
        return term_pay_leg_intrst_cur_code;
    }

    public AmountField getTerm_pay_leg_new_not_amt() {
        return term_pay_leg_new_not_amt;
    }

    public StringField getTerm_pay_leg_new_not_cur_code() {
        return term_pay_leg_new_not_cur_code;
    }

	public DateField getTrade_date() {
		return trade_date;
	}

    /**
     * Both this and getUpfront_amt return the single upfront_amt field; the two names are
     * interchangeable.
     */
    public AmountField getUpfront_amount() {
        return upfront_amt;
    }

    public AmountField getUpfront_amt() {
		return upfront_amt;
	}

	public DateField getUpfront_date() {
		return upfront_date;
	}

	public DecimalField getUpfront_days() {
		return upfront_days;
	}

    public StringField getUpfront_period() {
		return upfront_period;
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
     */
    @Override
	public void setAccount(AccountField account) {
		// Not implemented
	}

	/**
	 * Replaces the field object itself; from then on the getter returns the passed instance, which
	 * may be null.
	 */
	public void setActual_termination_date(DateField actualTerminationDate) {
		this.actual_termination_date = actualTerminationDate;
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
	public void setAmt(AmountField amt) {
		// Not implemented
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
        this.bank_status = bankStatus;
    }

    public void setBank_version(StringField bankVersion) {
        this.bank_version = bankVersion;
    }

    public void setBasis_spread(DecimalField basis_spread) {
        this.basis_spread = basis_spread;
    }

    public void setBuy_sell(StringField buySell) {
        this.buy_sell = buySell;
    }

    public void setCounterparty(StringField counterParty) {
        this.counterparty = counterParty;
    }

    public void setCredit_index(StringField credit_index) {
        this.credit_index = credit_index;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
     */
    @Override
	public void setCur_code(CurrencyField curCode) {
		// Replaces notional_cur_code, which notional_amt and upfront_amt refer to by the name
		// given in their constructors.
		this.setNotional_cur_code(curCode);
	}

	public void setEffective_date(DateField effective_date) {
		this.effective_date = effective_date;
	}

    public void setEffective_days(DecimalField effective_days) {
        this.effective_days = effective_days;
    }

    public void setEffective_period(StringField effective_period) {
        this.effective_period = effective_period;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#setLiab_amt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
	public void setLiab_amt(AmountField newAmt) {
		// Not implemented
	}

    public void setMaturity_date(StringField maturityDate) {
        this.maturity_date = maturityDate;
    }

    public void setMessage_action(StringField message_action) {
        this.message_action = message_action;
    }

	public void setNotional_amt(AmountField notional_amt) {
		this.notional_amt = notional_amt;
	}

    public void setNotional_cur_code(CurrencyField notional_cur_code) {
        this.notional_cur_code = notional_cur_code;
    }

	/* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
	public void setOutstanding_amt(AmountField newAmt) {
		// Not implemented
	}

    public void setPay_frequency(StringField payFrequency) {
        this.pay_frequency = payFrequency;
    }

	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

    /* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.TransactionProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
    @Override
	public void setReceiver(Correspondent receiver) {
		// Not implemented
	}

	public void setRed_code(StringField redCode) {
		this.red_code = redCode;
	}

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProduct#setSender(com.oblatro.portal.product.common.Correspondent)
     */
    @Override
	public void setSender(Correspondent sender) {
		// Copies the six sender fields into the applicant fields in turn; a null sender throws
		// NullPointerException on the first line, before any field is changed.
		this.setApplicant_abbv_name(sender.getAbbv_name());
		this.setApplicant_address_line_1(sender.getAddress_line_1());
		this.setApplicant_address_line_2(sender.getAddress_line_2());
		this.setApplicant_dom(sender.getDom());
		this.setApplicant_name(sender.getName());
		this.setApplicant_reference(sender.getReference());
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

    public void setTerm_counterparty(StringField termCounterparty) {
        this.term_counterparty = termCounterparty;
    }

    public void setTerm_effective_date(DateField termEffectiveDate) {
        this.term_effective_date = termEffectiveDate;
    }

	public void setTerm_expression_ccy_cur_code(
			CurrencyField termExpressionCcyCurCode) {
		this.term_expression_ccy_cur_code = termExpressionCcyCurCode;
	}

	public void setTerm_pay_leg_fee_amt_amt(AmountField termPayLegFeeAmtAmt) {
		this.term_pay_leg_fee_amt_amt = termPayLegFeeAmtAmt;
	}

	public void setTerm_pay_leg_fee_amt_cur_code(
			CurrencyField termPayLegFeeAmtCurCode) {
		this.term_pay_leg_fee_amt_cur_code = termPayLegFeeAmtCurCode;
	}

	public void setTerm_pay_leg_intrst_amt_amt(AmountField termPayLegIntrstAmtAmt) {
		this.term_pay_leg_intrst_amt_amt = termPayLegIntrstAmtAmt;
	}

	public void setTerm_pay_leg_intrst_cur_code(
			CurrencyField termPayLegIntrstCurCode) {
		this.term_pay_leg_intrst_cur_code = termPayLegIntrstCurCode;
	}

	public void setTerm_pay_leg_new_not_amt(AmountField termPayLegNewNotAmt) {
		this.term_pay_leg_new_not_amt = termPayLegNewNotAmt;
	}

	public void setTerm_pay_leg_new_not_cur_code(
			CurrencyField termPayLegNewNotCurCode) {
		this.term_pay_leg_new_not_cur_code = termPayLegNewNotCurCode;
	}
	
	public void setTrade_date(DateField tradeDate) {
        this.trade_date = tradeDate;
    }

    /**
     * Writes the same upfront_amt field as setUpfront_amt, so whichever of the two setters runs
     * last wins.
     */
    public void setUpfront_amount(AmountField upfrontAmount) {
        this.upfront_amt = upfrontAmount;
    }

    public void setUpfront_amt(AmountField upfrontAmt) {
		this.upfront_amt = upfrontAmt;
	}

    public void setUpfront_date(DateField upfrontDate) {
		this.upfront_date = upfrontDate;
	}

    public void setUpfront_days(DecimalField upfrontDays) {
		this.upfront_days = upfrontDays;
	}

    /**
     * Last of the upfront trio; date, days and period are set independently, and nothing here
     * checks that they agree.
     */
    public void setUpfront_period(StringField upfrontPeriod) {
		this.upfront_period = upfrontPeriod;
	}
}
