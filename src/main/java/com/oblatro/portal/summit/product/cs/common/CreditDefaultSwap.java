/*
 * Holds one credit default swap transaction as public typed field objects and adapts it to the
 * generic TransactionProduct contract. The generic amount, liability, outstanding amount and
 * currency accessors all resolve to the notional fields. The matching name methods return those
 * field names as strings. The sender is rebuilt from the applicant_* fields on each getSender call
 * and written back into them by setSender, while the account, receiver and counterparty name
 * accessors return null. Every constructor runs the default constructor first, so initAllFields
 * has run before a master or template is merged in through completeWith.
 */
package com.oblatro.portal.summit.product.cs.common;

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

/**
 * Each getter returns the live field object, not a copied value, so a caller that changes the
 * value through it changes this product. Each setter swaps in a whole new field object. Because
 * the fields are also public, code can read or replace them directly without passing through these
 * methods.
 */
public class CreditDefaultSwap extends TransactionProduct
{
	//Product Specific fields	
	public StringField bank_version = new StringField();
	public StringField bank_status = new StringField();
	public StringField message_action = new StringField();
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
	public StringField red_code = new StringField();
	public StringField credit_entity = new StringField();
	public StringField seniority = new StringField();
	public StringField reference_obligation = new StringField();
	public StringField doc_clause = new StringField();
	public StringField transaction_type = new StringField();
	public StringField buy_sell = new StringField();
	public CurrencyField notional_cur_code = new CurrencyField();
	/**
	 * Built with the name of its currency field, here "notional_cur_code", rather than a reference
	 * to that field. The same pattern ties upfront_amt to upfront_cur_code and each term_pay_leg
	 * amount to its own cur_code field.
	 */
	public AmountField notional_amt = new AmountField("notional_cur_code");
	public DecimalField spread = new DecimalField();	
	
	//Applicant Details
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
	public StringField template_id = new StringField();

	// Upfront payment fields
	public DecimalField upfront_rate = new DecimalField();
	public CurrencyField upfront_cur_code = new CurrencyField();
	public AmountField upfront_amt = new AmountField("upfront_cur_code");
	public DateField upfront_date = new DateField();
	public DecimalField upfront_days = new DecimalField();
	public StringField upfront_period = new StringField();	
	public StringField pay_frequency = new StringField();
	public DateField term_effective_date = new DateField();
	public StringField term_counterparty = new StringField();
	public CurrencyField term_expression_ccy_cur_code = new CurrencyField();
	/**
	 * Declared before the currency field it names. Only a name string is passed, so this
	 * initialiser does not depend on term_pay_leg_new_not_cur_code already existing; the two fee
	 * and interest amounts below follow the same layout.
	 */
	public AmountField term_pay_leg_new_not_amt = new AmountField("term_pay_leg_new_not_cur_code");
	public CurrencyField term_pay_leg_new_not_cur_code = new CurrencyField();
	public AmountField term_pay_leg_intrst_amt_amt = new AmountField("term_pay_leg_intrst_cur_code");
	public CurrencyField term_pay_leg_intrst_cur_code = new CurrencyField();
	public AmountField term_pay_leg_fee_amt_amt = new AmountField("term_pay_leg_fee_amt_cur_code");
	public CurrencyField term_pay_leg_fee_amt_cur_code = new CurrencyField();	

	public CreditDefaultSwap()
	{
		super();
		// Java runs all the field initialisers above before this line, after super() returns, so
		// the inherited initAllFields sees every field of this class already created.
		initAllFields();
	}

	/**
	 * Constructor
	 * 
	 * @param master
	 *            : products template completion basis
	 * @throws GTPException
	 */
	public CreditDefaultSwap(final MasterCreditDefaultSwap master) throws GTPException
	{
		// this() runs first, so all fields exist and initAllFields has run before completeWith
		// merges the master values. A null master yields the same product as the no-argument
		// constructor.
		this();
		if (master != null)
		{
			this.completeWith(master);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param template
	 *          : products template completion basis
	 * @throws GTPException
	 */
	public CreditDefaultSwap(final TemplateCreditDefaultSwap template) throws GTPException
	{
		// Same order as the master constructor: default set-up first, then completeWith only when
		// a template is given. A null template leaves a plain default product.
		this();
		if (template != null)
		{
			completeWith(template);
		}
	}

	/**
	 * Ignores both data and _product.
	 */
	@Override
	public void defaultValues(RunData data, final String _product)
	throws GTPException
	{
		// Clears the inherited customer reference and transaction value date by setting their
		// values to null. Any value copied in from a master or template is wiped if this runs
		// after construction.
		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
	}

	/**
	 * The product has no account field, so this returns null; callers of the generic contract must
	 * handle that null.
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
	 * The generic amount, the liability amount (getLiab_amt) and the outstanding amount
	 * (getOutstanding_amt) all return this same notional_amt object. A change made through any one
	 * of them shows in all three.
	 */
	@Override
	public AmountField getAmt()
	{
		return getNotional_amt();
	}

	/**
	 * The returned string equals the declared name of the field that getAmt returns. If
	 * notional_amt is renamed, change this string and getLiabAmtName with it.
	 */
	@Override
	public String getAmtName()
	{
		return "notional_amt";
	}

	public StringField getApplicant_abbv_name()
	{
		return this.applicant_abbv_name;
	}

	public StringField getApplicant_address_line_1()
	{
		return this.applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2()
	{
		return this.applicant_address_line_2;
	}

	public StringField getApplicant_dom()
	{
		return this.applicant_dom;
	}

	public StringField getApplicant_name()
	{
		return this.applicant_name;
	}

	public StringField getApplicant_reference()
	{
		return this.applicant_reference;
	}

	public StringField getBank_status()
	{
		return this.bank_status;
	}

	public StringField getBank_version()
	{
		return this.bank_version;
	}
	
	public StringField getBuy_sell()
	{
		return this.buy_sell;
	}
	public StringField getCounterparty()
	{
		return this.counterparty;
	}

	/**
	 * No counterparty name field is mapped, so this and getCounterparty_f_name both return null,
	 * even though a counterparty field exists.
	 */
	@Override
	public String getCounterparty_f_abbv_name()
	{
		return null;
	}

	@Override
	public String getCounterparty_f_name()
	{
		return null;
	}
	
	public StringField getCredit_entity()
	{
		return this.credit_entity;
	}

	@Override
	public CurrencyField getCur_code()
	{
		return getNotional_cur_code();
	}

	/**
	 * Matches the declared name of notional_cur_code, the field that getCur_code returns.
	 */
	@Override
	public String getCurCodeName()
	{
		return "notional_cur_code";
	}

	/**
	 * Returns the name of the applicant_name field as a string, not the customer's name itself.
	 */
	@Override
	public String getCustomer_f_name()
	{
		return "applicant_name";
	}
	
	/**
	 * Table name used for this product's transactions, as a plain string constant.
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_CS_TNX";
	}
	
	public StringField getDoc_clause()
	{
		return this.doc_clause;
	}
	
	
	public DateField getEnd_date()
	{
		return this.end_date;
	}

	public DecimalField getEnd_days()
	{
		return this.end_days;
	}

	public StringField getEnd_period()
	{
		return this.end_period;
	}
	
	@Override
	public AmountField getLiab_amt()
	{
		return getNotional_amt();
	}

	@Override
	public String getLiabAmtName()
	{
		return "notional_amt";
	}
	
	public StringField getMessage_action()
	{
		return this.message_action;
	}

	public AmountField getNotional_amt()
	{
		return this.notional_amt;
	}

	public CurrencyField getNotional_cur_code()
	{
		return this.notional_cur_code;
	}

	@Override
	public AmountField getOutstanding_amt()
	{
		return getNotional_amt();
	}

	public StringField getPay_frequency()
	{
		return this.pay_frequency;
	}

	public StringField getPortfolio()
	{
		return this.portfolio;
	}

	@Override
	public Correspondent getReceiver()
	{
		return null;
	}

	public StringField getRed_code()
	{
		return this.red_code;
	}
	
	public StringField getReference_obligation()
	{
		return this.reference_obligation;
	}

	/**
	 * Builds a fresh Correspondent on every call from the six applicant_* fields. Two calls
	 * therefore give two distinct objects holding the same field objects. setSender is the inverse
	 * mapping.
	 */
	@Override
	public Correspondent getSender()
	{
		final Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());
		return sender;
	}

	/**
	 * Returns the same object as getApplicant_reference, so the sender reference and the applicant
	 * reference cannot diverge.
	 */
	@Override
	public StringField getSenderReference()
	{
		return getApplicant_reference();
	}

	public StringField getSeniority()
	{
		return this.seniority;
	}

	public DecimalField getSpread()
	{
		return this.spread;
	}
	
	public DateField getStart_date()
	{
		return this.start_date;
	}

	public DecimalField getStart_days()
	{
		return this.start_days;
	}

	public StringField getStart_period()
	{
		return this.start_period;
	}
	
	public StringField getTemplate_id()
	{
		return this.template_id;
	}

	public StringField getTerm_counterparty()
	{
		return this.term_counterparty;
	}

	public DateField getTerm_effective_date()
	{
		return this.term_effective_date;
	}

	/**
	 * The field is a CurrencyField but is returned as a StringField. This compiles, so
	 * CurrencyField must be assignable to StringField. The other cur_code getters below do the
	 * same.
	 */
	public StringField getTerm_expression_ccy_cur_code()
	{
		return this.term_expression_ccy_cur_code;
	}

	public AmountField getTerm_pay_leg_fee_amt_amt()
	{
		return this.term_pay_leg_fee_amt_amt;
	}

	public StringField getTerm_pay_leg_fee_amt_cur_code()
	{
		return this.term_pay_leg_fee_amt_cur_code;
	}

	public AmountField getTerm_pay_leg_intrst_amt_amt()
	{
		return this.term_pay_leg_intrst_amt_amt;
	}

	public StringField getTerm_pay_leg_intrst_cur_code()
	{
		return this.term_pay_leg_intrst_cur_code;
	}

	public AmountField getTerm_pay_leg_new_not_amt()
	{
		return this.term_pay_leg_new_not_amt;
	}

	public StringField getTerm_pay_leg_new_not_cur_code()
	{
		return this.term_pay_leg_new_not_cur_code;
	}
	
	public DateField getTrade_date()
	{
		return this.trade_date;
	}

	public DecimalField getTrade_days()
	{
		return this.trade_days;
	}

	public StringField getTrade_period()
	{
		return this.trade_period;
	}
	
	public StringField getTransaction_type()
	{
		return this.transaction_type;
	}

	public AmountField getUpfront_amt()
	{
		return this.upfront_amt;
	}
	
	public StringField getUpfront_cur_code()
	{
		return this.upfront_cur_code;
	}

	public DateField getUpfront_date()
	{
		return this.upfront_date;
	}

	public DecimalField getUpfront_days()
	{
		return this.upfront_days;
	}

	public StringField getUpfront_period()
	{
		return this.upfront_period;
	}
	
	public DecimalField getUpfront_rate()
	{
		return this.upfront_rate;
	}
	
	/**
	 * Ignores its argument, because getAccount always returns null.
	 */
	@Override
	public void setAccount(AccountField account)
	{
	}
	
	/**
	 * Ignores its argument, so getAmt keeps returning notional_amt. To replace the amount, use
	 * setNotional_amt.
	 */
	@Override
	public void setAmt(AmountField amt)
	{	
	}
	
	public void setApplicant_abbv_name(final StringField applicant_abbv_name)
	{
		this.applicant_abbv_name = applicant_abbv_name;
	}
	
	public void setApplicant_address_line_1(final StringField applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}
	
	public void setApplicant_address_line_2(final StringField applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}
	
	public void setApplicant_dom(final StringField applicant_dom)
	{
		this.applicant_dom = applicant_dom;
	}

	
	public void setApplicant_name(final StringField applicant_name)
	{
		this.applicant_name = applicant_name;
	}
	
	public void setApplicant_reference(final StringField applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}
	
	public void setBank_status(final StringField bankStatus)
	{
		this.bank_status = bankStatus;
	}

	public void setBank_version(final StringField bankVersion)
	{
		this.bank_version = bankVersion;
	}
	
	public void setBuy_sell(final StringField buySell)
	{
		this.buy_sell = buySell;
	}
	
	public void setCounterparty(final StringField counterParty)
	{
		this.counterparty = counterParty;
	}
	
	public void setCredit_entity(final StringField creditEntity)
	{
		this.credit_entity = creditEntity;
	}
	/**
	 * Replaces the same field that getCur_code returns and that setNotional_cur_code sets, so
	 * either setter changes the product currency.
	 */
	@Override
	public void setCur_code(CurrencyField curCode)
	{
		this.notional_cur_code=curCode;		
	}
	
	public void setDoc_clause(final StringField docClause)
	{
		this.doc_clause = docClause;
	}

	public void setEnd_date(final DateField end_date)
	{
		this.end_date = end_date;
	}

	public void setEnd_days(final DecimalField endDays)
	{
		this.end_days = endDays;
	}

	public void setEnd_period(final StringField endPeriod)
	{
		this.end_period = endPeriod;
	}
	
	/**
	 * Ignores its argument, as does setOutstanding_amt. Both getters stay tied to notional_amt,
	 * and only setNotional_amt changes what they return.
	 */
	@Override
	public void setLiab_amt(AmountField newAmt)
	{
	}

	public void setMessage_action(final StringField messageAction)
	{
		this.message_action = messageAction;
	}
	
	public void setNotional_amt(final AmountField notional_amt)
	{
		this.notional_amt = notional_amt;
	}

	public void setNotional_cur_code(final CurrencyField notional_cur_code)
	{
		this.notional_cur_code = notional_cur_code;
	}

	@Override
	public void setOutstanding_amt(AmountField newAmt)
	{
	}

	public void setPay_frequency(final StringField payFrequency)
	{
		this.pay_frequency = payFrequency;
	}
	
	public void setPortfolio(final StringField portfolio)
	{
		this.portfolio = portfolio;
	}

	
	/**
	 * Ignores its argument, because getReceiver always returns null.
	 */
	@Override
	public void setReceiver(Correspondent receiver)
	{
	}

	
	public void setRed_code(final StringField redCode)
	{
		this.red_code = redCode;
	}

	public void setReference_obligation(final StringField referenceObligation)
	{
		this.reference_obligation = referenceObligation;
	}

	/**
	 * Copies the six sender parts into the applicant_* fields through their setters. A null sender
	 * throws NullPointerException on the first call, before any field has changed.
	 */
	@Override
	public void setSender(final Correspondent sender)
	{
		this.setApplicant_abbv_name(sender.getAbbv_name());
		this.setApplicant_address_line_1(sender.getAddress_line_1());
		this.setApplicant_address_line_2(sender.getAddress_line_2());
		this.setApplicant_dom(sender.getDom());
		this.setApplicant_name(sender.getName());
		this.setApplicant_reference(sender.getReference());
	}

	public void setSeniority(final StringField seniority)
	{
		this.seniority = seniority;
	}

	public void setSpread(final DecimalField spread)
	{
		this.spread = spread;
	}
	
	public void setStart_date(final DateField start_date)
	{
		this.start_date = start_date;
	}

	public void setStart_days(final DecimalField startDays)
	{
		this.start_days = startDays;
	}

	public void setStart_period(final StringField startPeriod)
	{
		this.start_period = startPeriod;
	}
	
	/**
	 * template_id is only stored here. The template constructor does not set it itself.
	 */
	public void setTemplate_id(final StringField template_id) 
	{
		this.template_id = template_id;
	}

	public void setTerm_counterparty(final StringField termCounterparty)
	{
		this.term_counterparty = termCounterparty;
	}

	public void setTerm_effective_date(final DateField termEffectiveDate)
	{
		this.term_effective_date = termEffectiveDate;
	}

	public void setTerm_expression_ccy_cur_code(final CurrencyField termExpressionCcyCurCode)
	{
		this.term_expression_ccy_cur_code = termExpressionCcyCurCode;
	}

	public void setTerm_pay_leg_fee_amt_amt(final AmountField termPayLegFeeAmtAmt)
	{
		this.term_pay_leg_fee_amt_amt = termPayLegFeeAmtAmt;
	}

	public void setTerm_pay_leg_fee_amt_cur_code(final CurrencyField termPayLegFeeAmtCurCode)
	{
		this.term_pay_leg_fee_amt_cur_code = termPayLegFeeAmtCurCode;
	}

	public void setTerm_pay_leg_intrst_amt_amt(final AmountField termPayLegIntrstAmtAmt)
	{
		this.term_pay_leg_intrst_amt_amt = termPayLegIntrstAmtAmt;
	}

	public void setTerm_pay_leg_intrst_cur_code(final CurrencyField termPayLegIntrstCurCode)
	{
		this.term_pay_leg_intrst_cur_code = termPayLegIntrstCurCode;
	}

	public void setTerm_pay_leg_new_not_amt(final AmountField termPayLegNewNotAmt)
	{
		this.term_pay_leg_new_not_amt = termPayLegNewNotAmt;
	}

	public void setTerm_pay_leg_new_not_cur_code(final CurrencyField termPayLegNewNotCurCode)
	{
		this.term_pay_leg_new_not_cur_code = termPayLegNewNotCurCode;
	}

	public void setTrade_date(final DateField tradeDate)
	{
		this.trade_date = tradeDate;
	}

	public void setTrade_days(final DecimalField tradeDays)
	{
		this.trade_days = tradeDays;
	}

	public void setTrade_period(final StringField tradePeriod)
	{
		this.trade_period = tradePeriod;
	}
	
	public void setTransaction_type(final StringField transactionType)
	{
		this.transaction_type = transactionType;
	}

	public void setUpfront_amt(final AmountField upfrontAmount)
	{
		this.upfront_amt = upfrontAmount;
	}
	
	/**
	 * Takes a CurrencyField, but getUpfront_cur_code hands it back typed as StringField.
	 */
	public void setUpfront_cur_code(final CurrencyField upfrontCurCode)
	{
		this.upfront_cur_code = upfrontCurCode;
	}

	public void setUpfront_date(final DateField upfrontDate)
	{
		this.upfront_date = upfrontDate;
	}

	public void setUpfront_days(final DecimalField upfrontDays)
	{
		this.upfront_days = upfrontDays;
	}

	public void setUpfront_period(final StringField upfrontPeriod)
	{
		this.upfront_period = upfrontPeriod;
	}
	
	/**
	 * Replaces the rate field object. Nothing in this class recomputes upfront_amt from the rate.
	 */
	public void setUpfront_rate(final DecimalField upfrontRate)
	{
		this.upfront_rate = upfrontRate;
	}



}
