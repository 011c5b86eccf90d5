/*
 * Models an FX option transaction as a set of public typed field objects. Each field is created
 * non-null at construction, and each AmountField is built with the name of the CurrencyField that
 * holds its currency. It serves the TransactionProduct hooks from its own fields: amount,
 * liability amount and outstanding amount all resolve to main_amt, currency to main_cur_code, and
 * sender to the six applicant fields, while the account, receiver and counterparty hooks return
 * null or do nothing. Construction runs the field initializers, then initAllFields, and then, in
 * the copy constructors only, completeWith on a non-null MasterFXOptions or TemplateFXOptions.
 * Rows map to the GTP_PRODUCT_FP_TNX table.
 */
package com.oblatro.portal.summit.product.fp.common;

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

/**Common fields between Template and Transaction classes*/
public class FXOptions extends TransactionProduct
{	
	/** Field message_action . */
	public StringField	message_action	= new StringField();

	/** Field bank_version . */
	public StringField	bank_version	= new StringField();

	/** Field bank_status . */
	public StringField	bank_status		= new StringField();

	/** Field trade_date . */
	public DateField	trade_date		= new DateField();

	/** Field trade_days . */
	public DecimalField trade_days	= new DecimalField();

	/** Field trade_period . */
	public StringField	trade_period	= new StringField();

	/** Field portfolio . */
	public StringField	portfolio		= new StringField();

	/** Field counterparty	 . */
	public StringField	counterparty	= new StringField();

	/** Field currency_pair . */
	public StringField	currency_pair	= new StringField();

	/** Field option_style . */
	public StringField	option_style	= new StringField();

	/** Field expiry_date . */
	public DateField	expiry_date		= new DateField();

	/** Field expiry_days. */
	public DecimalField expiry_days	= new DecimalField();

	/** Field expiry_period . */
	public StringField	expiry_period	= new StringField();

	/** Field delivery_date . */
	public DateField	delivery_date			= new DateField();

	/** Field delivery_days . */
	public DecimalField delivery_days		= new DecimalField();

	/** Field delivery_period . */
	public StringField	delivery_period			= new StringField();

	/** Field buy_sell . */
	public StringField	buy_sell		= new StringField();

	/** Field call_put . */
	public StringField	call_put		= new StringField();
	
	/** Field main_cur_code . */
	public CurrencyField	main_cur_code	= new CurrencyField();
	
	/** Field main_amt. */
	public AmountField	main_amt	= new AmountField("main_cur_code");
	
	/** Field money_cur_code . */
	public CurrencyField money_cur_code	= new CurrencyField();
	
	/** Field money_amt. */
	public AmountField money_amt	= new AmountField("money_cur_code");

	/** Field strike . */
	public DecimalField strike		= new DecimalField();

	/** Field premium type . */
	public StringField	premium_type	= new StringField();
	
	/** Field premium_cur_code . */
	public CurrencyField premium_cur_code	= new CurrencyField();

	/** Field premium amount amt*/
	public AmountField	premium_amt	= new AmountField("premium_cur_code");

	/** Field premium percent . */
	public StringField	premium_percent	= new StringField();


	/** Field premium_date . */
	public DateField	premium_date		= new DateField();

	/** Field premium_days . */
	public DecimalField premium_days		= new DecimalField();

	/** Field premium_period . */
	public StringField	premium_period	= new StringField();

	/** Field settlement_method . */
	public StringField	settlement_method	= new StringField();

	
	/** Field applicant_abbv_name . */
	public StringField	applicant_abbv_name		= new StringField();

	/** Field applicant_name . */
	public StringField	applicant_name			= new StringField();

	/** Field applicant_address_line_1 . */
	public StringField	applicant_address_line_1		= new StringField();

	/** Field applicant_address_line_2 . */
	public StringField		applicant_address_line_2	= new StringField();

	/** Field applicant_dom . */
	public StringField		applicant_dom	= new StringField();

	/** Field applicant_reference . */
	public StringField	applicant_reference	= new StringField();

	/** Field template_id . */
	public StringField	template_id				= new StringField();

	/** Field product_type . */
	public StringField	product_type	= new StringField();
	
	/** Field single_barrier_type . */
	public StringField	single_barrier_type	= new StringField();
	
	/** Field rebate_type . */
	public StringField		rebate_type	= new StringField();
	
	/** Field rebate_cur_code . */
	public CurrencyField rebate_cur_code	= new CurrencyField();
	
	/** Field rebate_amt . */
	public AmountField	rebate_amt	= new AmountField("rebate_cur_code");
	
	/** Field double_barr_lower_barr_type . */
	public StringField double_barr_lower_barr_type	= new StringField();
	
	/** Field double_barr_upper_barr_type . */
	public StringField double_barr_upper_barr_type	= new StringField();
	
	/** Field lower_rebate_type . */
	public StringField		lower_rebate_type	= new StringField();
	
	/** Field lower_rebate_cur_code . */
	public CurrencyField lower_rebate_cur_code	= new CurrencyField();
	
	/** Field lower_rebate_amt . */
	public AmountField	lower_rebate_amt	= new AmountField("lower_rebate_cur_code");
	
	/** Field upper_rebate_type . */
	public StringField		upper_rebate_type	= new StringField();
	
	/** Field upper_rebate_cur_code . */
	public CurrencyField upper_rebate_cur_code	= new CurrencyField();
	
	/** Field upper_rebate_amt . */
	public AmountField	upper_rebate_amt	= new AmountField("upper_rebate_cur_code");
	
	/** Field digital_barr_pay_off_cur_code . */
	public CurrencyField digital_barr_pay_off_cur_code	= new CurrencyField();
	
	/** Field digital_barr_pay_off_amt . */
	public AmountField	digital_barr_pay_off_amt	= new AmountField("digital_barr_pay_off_cur_code");
	
	/** Field digital_stch_touch_type . */
	public StringField	digital_stch_touch_type	= new StringField();
	
	/** Field digital_stch_type . */
	public StringField	digital_stch_type	= new StringField();
	
	/** Field digital_stch_pay_off_cur_code . */
	public CurrencyField digital_stch_pay_off_cur_code	= new CurrencyField();
	
	/** Field digital_stch_pay_off_amt . */
	public AmountField	digital_stch_pay_off_amt	= new AmountField("digital_stch_pay_off_cur_code");
	
	/** Field digital_double_touch_type . */
	public StringField digital_double_touch_type	= new StringField();
	
	/** Field digital_dtch_pay_off_cur_code . */
	public CurrencyField digital_dtch_pay_off_cur_code	= new CurrencyField();
	
	/** Field digital_dtch_pay_off_amt . */
	public AmountField	digital_dtch_pay_off_amt	= new AmountField("digital_dtch_pay_off_cur_code");
	
	/** Field term_effective_date . */
	public DateField		term_effective_date	= new DateField();
	
	/** Field settle_cur_code . */
	public CurrencyField settle_cur_code	= new CurrencyField();
	
	/** Field exer_settle_amt . */
	public AmountField	exer_settle_amt	= new AmountField("settle_cur_code");
	
	/** Field term_new_main_cur_code . */
	public CurrencyField term_new_main_cur_code	= new CurrencyField();
	
	/** Field term_new_main_amt . */
	public AmountField	term_new_main_amt	= new AmountField("term_new_main_cur_code");
	
	/** Field term_fee_date . */
	public DateField term_fee_date	= new DateField();
	
	/** Field term_fee_amt_cur_code . */
	public CurrencyField term_fee_amt_cur_code	= new CurrencyField();
	
	/** Field term_fee_amt_amt . */
	public AmountField	term_fee_amt_amt	= new AmountField("term_fee_amt_cur_code");



	
	// ==== Template representation ====
	
	/** FXOptions Constructor : Creates a FXOption Object */	
	public FXOptions(){
		super();
		// Java runs the field initializers after super() returns, so by this call every field
		// declared above already holds a fresh non-null object.
		initAllFields();

	}
	
	/** Template Constructor : Completes/overrides some fields contained in this FXOptions object from an instanciated MasterFXOptions*/
	public FXOptions(MasterFXOptions template) throws GTPException {
		// Delegating to the no-argument constructor first ensures the fields exist and
		// initAllFields has run before any template values are applied over them.
		this();
		// A null template is accepted and yields the same object the no-argument constructor would
		// build.
		if ((template != null)){
			// Template values are applied over the defaults; a GTPException from completeWith
			// leaves the constructor, so no partly completed object reaches the caller.
			this.completeWith(template);
		}
	}
	
	/** Template Constructor : Completes/overrides some fields contained in this FXOptions object from an instanciated TemplateFXOptions*/
	public FXOptions(TemplateFXOptions template) throws GTPException	{
		// Same sequence as the MasterFXOptions constructor: defaults first, then the template's
		// values only when the template is not null, with GTPException passed on to the caller.
		this();
		if ((template != null)){
			this.completeWith(template);
		}
	}
	
	
	// ==== Overridden methods ====
	
	
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException
	{
		// let cust_ref_id empty
		this.getCust_ref_id().setValue(null);
		
		// Let value date empty
		this.getTnx_val_date().setValue(null);
	}
	
	
	/**
	 * Outstanding amount has no storage of its own: it reads through getMain_amt on each call, so
	 * after setMain_amt replaces the field this returns the new object.
	 */
	@Override
	public AmountField getOutstanding_amt()
	{
		return getMain_amt();
	}

	/**
	 * The argument is discarded, so a caller that wants to change the outstanding amount must call
	 * setMain_amt or set the value on the object returned by getMain_amt.
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt)
	{
		// Do nothing, we use main_amt as an alias of outstanding amount
	}
	
	/**
	 * This name must match the field returned by getLiab_amt; both point at main_amt, so renaming
	 * main_amt means changing this string and the one in getAmtName as well.
	 */
	@Override
	public String getLiabAmtName()
	{
		return "main_amt";
	}

	/**
	 * Liability, outstanding and plain amount are the one main_amt object, so a value set through
	 * any of the three getters is seen by the other two.
	 */
	@Override
	public AmountField getLiab_amt()
	{
		return getMain_amt();
	}

	/**
	 * Ignored like setOutstanding_amt and setAmt; a caller passing a new field sees no change from
	 * getLiab_amt afterwards.
	 */
	@Override
	public void setLiab_amt(AmountField newAmt)
	{
		// Do nothing, we use main_amt as an alias of liab amount
	}


	/**
	 * A field name, not a value; it pairs with getAmt, which returns the object stored under that
	 * same name.
	 */
	@Override
	public String getAmtName()
	{
		return "main_amt";
	}


	/**
	 * Resolved through getMain_amt on every call rather than cached, so it follows the current
	 * main_amt reference.
	 */
	@Override
	public AmountField getAmt()
	{
		return getMain_amt();
	}
	

	/**
	 * Any AmountField passed in, including null, is dropped.
	 */
	@Override
	public void setAmt(AmountField amt)
	{
		// Do nothing, we use main_amt as an alias of amt amount

	}
	
	/**
	 * Returns null rather than an empty field, so code calling getAccount on this product has to
	 * check for null before using the result.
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
	 * The argument is ignored; getAccount stays null whatever is passed.
	 */
	@Override
	public void setAccount(AccountField account)
	{
		// No account for this product
	}

	/**
	 * The counterparty name hooks return null even though a counterparty field is declared above;
	 * that field is not exposed through these hooks.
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
	
	
	/**
	 * Builds the sender from the six applicant fields; setSender is the reverse mapping, so the
	 * two must list the same fields for a sender to round-trip.
	 */
	@Override
	public Correspondent getSender() {
		// A new Correspondent is created on each call, so two calls return distinct objects and
		// this transaction keeps no reference to the one returned.
		Correspondent sender = new Correspondent ();
		sender.setAbbv_name(this.getApplicant_abbv_name());
		sender.setAddress_line_1(this.getApplicant_address_line_1());
		sender.setAddress_line_2(this.getApplicant_address_line_2());
		sender.setDom(this.getApplicant_dom());
		sender.setName(this.getApplicant_name());
		sender.setReference(this.getApplicant_reference());
		
		return sender;
	}


	/**
	 * Copies each Correspondent part into the matching applicant field by replacing the field
	 * reference; a null sender throws NullPointerException on the first getter call, before any
	 * field has been changed.
	 */
	@Override
	public void setSender(Correspondent sender) {
		this.setApplicant_abbv_name(sender.getAbbv_name());
		this.setApplicant_address_line_1(sender.getAddress_line_1());
		this.setApplicant_address_line_2(sender.getAddress_line_2());
		this.setApplicant_dom(sender.getDom());
		this.setApplicant_name(sender.getName());
		this.setApplicant_reference(sender.getReference());
		
	}

	/**
	 * Returns the same applicant_reference field that getSender passes as the Correspondent's
	 * reference, so the two views of the reference agree.
	 */
	@Override
	public StringField getSenderReference() {
		return getApplicant_reference();
	}


	/**
	 * No receiver is modelled here: this returns null and setReceiver discards its argument.
	 */
	@Override
	public Correspondent getReceiver() {
		return null;
	}


	@Override
	public void setReceiver(Correspondent receiver) {
		
	}

	
	
	/** Returns The table name of this Object */
	@Override
	public String getDatabaseTableName()
	{ 
		// Table that these transaction fields map to; MasterFXOptions returns null for the same
		// hook.
		return "GTP_PRODUCT_FP_TNX";
	}

	/** get the currency field object	 */
	@Override
	public CurrencyField getCur_code()
	{
		// Currency resolves to main_cur_code, the field named in main_amt's constructor, so the
		// generic currency and the generic amount describe one pair.
		return getMain_cur_code();
	}
	
	/** Set the curr_code */
	@Override
	public void setCur_code(CurrencyField curCode)
	{
		// Replaces main_cur_code itself; main_amt was created with the string "main_cur_code", not
		// with the field object.
		setMain_cur_code(curCode);
	}
	
	/** returns the name of the field containing the currency code amount. */
	@Override
	public String getCurCodeName()
	{
		// Must stay equal to the string passed when building main_amt and to the field name
		// main_cur_code; MasterFXOptions reports a different name for the same hook.
		return "main_cur_code";
	}
	

	/**
	 * Method getProduct_type.
	 * @return StringField
	 */
	public StringField getProduct_type()
	{
		return product_type;
	}




	// GETTERS AND SETTERS
	
	
	public StringField getApplicant_abbv_name()
	{
		// Getters in this section hand back the live field object, not a copy, so setting a value
		// on the result changes this transaction directly.
		return applicant_abbv_name;
	}

	public StringField getMessage_action()
	{
		return message_action;
	}

	public void setMessage_action(StringField message_action)
	{
		// Setters replace the whole field object; a reference a caller took earlier through the
		// getter keeps pointing at the old field.
		this.message_action = message_action;
	}

	public StringField getBank_version()
	{
		return bank_version;
	}

	public void setBank_version(StringField bankVersion)
	{
		bank_version = bankVersion;
	}

	public StringField getBank_status()
	{
		return bank_status;
	}

	public void setBank_status(StringField bankStatus)
	{
		bank_status = bankStatus;
	}

	/**
	 * Trade, expiry, delivery and premium each come as a date, a DecimalField day count and a
	 * period string held as independent fields; nothing in this class derives one from another.
	 */
	public DateField getTrade_date()
	{
		return trade_date;
	}

	public void setTrade_date(DateField tradeDate)
	{
		trade_date = tradeDate;
	}

	public DecimalField getTrade_days()
	{
		return trade_days;
	}

	public void setTrade_days(DecimalField tradeDays)
	{
		trade_days = tradeDays;
	}

	public StringField getTrade_period()
	{
		return trade_period;
	}

	public void setTrade_period(StringField tradePeriod)
	{
		trade_period = tradePeriod;
	}

	public StringField getPortfolio()
	{
		return portfolio;
	}

	public void setPortfolio(StringField portfolio)
	{
		this.portfolio = portfolio;
	}

	public StringField getCounterparty()
	{
		return counterparty;
	}

	public void setCounterparty(StringField counterParty)
	{
		counterparty = counterParty;
	}

	public StringField getCurrency_pair()
	{
		return currency_pair;
	}

	public void setCurrency_pair(StringField currencyPair)
	{
		currency_pair = currencyPair;
	}

	public StringField getOptionStyle()
	{
		return option_style;
	}

	public void setOptionStyle(StringField optionStyle)
	{
		option_style = optionStyle;
	}

	public DateField getExpiry_date()
	{
		return expiry_date;
	}

	public void setExpiry_date(DateField expiryDate)
	{
		expiry_date = expiryDate;
	}

	public DecimalField getExpiry_days()
	{
		return expiry_days;
	}

	public void setExpiry_days(DecimalField expiryDays)
	{
		expiry_days = expiryDays;
	}

	public StringField getExpiry_period()
	{
		return expiry_period;
	}

	public void setExpiry_period(StringField expiryPeriod)
	{
		expiry_period = expiryPeriod;
	}

	public DateField getDelivery_date()
	{
		return delivery_date;
	}

	public void setDelivery_date(DateField deliveryDate)
	{
		delivery_date = deliveryDate;
	}

	public DecimalField getDelivery_days()
	{
		return delivery_days;
	}

	public void setDelivery_days(DecimalField deliveryDays)
	{
		delivery_days = deliveryDays;
	}

	public StringField getDelivery_period()
	{
		return delivery_period;
	}

	public void setDelivery_period(StringField deliveryPeriod)
	{
		delivery_period = deliveryPeriod;
	}

	public StringField getBuy_sell()
	{
		return buy_sell;
	}

	public void setBuy_sell(StringField buySell)
	{
		buy_sell = buySell;
	}

	public StringField getCall_put()
	{
		return call_put;
	}

	public void setCall_put(StringField callPut)
	{
		call_put = callPut;
	}
	

	/**
	 * main_cur_code backs getCur_code and setCur_code, so it is the currency reported for the
	 * product as a whole.
	 */
	public CurrencyField getMain_cur_code()
	{
		return main_cur_code;
	}

	public void setMain_cur_code(CurrencyField mainCurCode)
	{
		main_cur_code = mainCurCode;
	}

	public AmountField getMain_amt()
	{
		return main_amt;
	}

	/**
	 * Replacing main_amt changes what getAmt, getLiab_amt and getOutstanding_amt return, since all
	 * three read through getMain_amt.
	 */
	public void setMain_amt(AmountField mainAmt)
	{
		main_amt = mainAmt;
	}

	/**
	 * Declared to return StringField although money_cur_code is a CurrencyField; this compiles
	 * because a CurrencyField is a StringField, but callers must cast to reach CurrencyField
	 * methods.
	 */
	public StringField getMoney_cur_code()
	{
		return money_cur_code;
	}

	/**
	 * Takes a CurrencyField, so the setter is stricter than the getter's StringField return type.
	 */
	public void setMoney_cur_code(CurrencyField moneyCurCode)
	{
		money_cur_code = moneyCurCode;
	}

	public AmountField getMoney_amt()
	{
		return money_amt;
	}

	public void setMoney_amt(AmountField moneyAmt)
	{
		money_amt = moneyAmt;
	}

	public DecimalField getStrike()
	{
		return strike;
	}

	public void setStrike(DecimalField strike)
	{
		this.strike = strike;
	}

	public StringField getPremium_type()
	{
		return premium_type;
	}

	public void setPremium_type(StringField premiumType)
	{
		premium_type = premiumType;
	}

	/**
	 * Like each *_cur_code getter in this class except getMain_cur_code, this returns its
	 * CurrencyField typed as StringField.
	 */
	public StringField getPremium_cur_code()
	{
		return premium_cur_code;
	}

	public void setPremium_cur_code(CurrencyField premium_cur_code)
	{
		this.premium_cur_code = premium_cur_code;
	}

	public AmountField getPremium_amt()
	{
		return premium_amt;
	}

	public void setPremium_amt(AmountField premiumAmt)
	{
		premium_amt = premiumAmt;
	}

	public StringField getPremium_percent()
	{
		return premium_percent;
	}

	public void setPremium_percent(StringField premiumPercent)
	{
		premium_percent = premiumPercent;
	}

	public DateField getPremium_date()
	{
		return premium_date;
	}

	public void setPremium_date(DateField premiumDate)
	{
		premium_date = premiumDate;
	}

	public DecimalField getPremium_days()
	{
		return premium_days;
	}

	public void setPremium_days(DecimalField premiumDays)
	{
		premium_days = premiumDays;
	}

	public StringField getPremium_period()
	{
		return premium_period;
	}

	public void setPremium_period(StringField premiumPeriod)
	{
		premium_period = premiumPeriod;
	}

	public StringField getSettlement_method()
	{
		return settlement_method;
	}

	public void setSettlement_method(StringField settlementMethod)
	{
		settlement_method = settlementMethod;
	}


	/**
	 * Replacing an applicant field also changes what the next getSender call copies into its
	 * Correspondent.
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name)
	{
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public StringField getApplicant_name()
	{
		return applicant_name;
	}

	public void setApplicant_name(StringField applicant_name)
	{
		this.applicant_name = applicant_name;
	}

	public StringField getApplicant_address_line_1()
	{
		return applicant_address_line_1;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2()
	{
		return applicant_address_line_2;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public StringField getApplicant_dom()
	{
		return applicant_dom;
	}

	public void setApplicant_dom(StringField applicant_dom)
	{
		this.applicant_dom = applicant_dom;
	}

	public StringField getApplicant_reference()
	{
		return applicant_reference;
	}

	public void setApplicant_reference(StringField applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}


	public StringField getTemplate_id()
	{
		return template_id;
	}

	public void setTemplate_id(StringField template_id)
	{
		this.template_id = template_id;
	}
	
	/**
	 * Returns the name of the field holding the customer's full name, not the name itself; it must
	 * match the applicant_name field that getSender and setSender use.
	 */
	@Override
	public String getCustomer_f_name() {
		return "applicant_name";
	}

	public void setProduct_type(StringField product_type) {
		this.product_type = product_type;
	}

	public StringField getSingle_barrier_type() {
		return single_barrier_type;
	}

	public void setSingle_barrier_type(StringField single_barrier_type) {
		this.single_barrier_type = single_barrier_type;
	}


	public StringField getRebate_type() {
		return rebate_type;
	}

	public void setRebate_type(StringField rebate_type) {
		this.rebate_type = rebate_type;
	}

	public StringField getRebate_cur_code() {
		return rebate_cur_code;
	}

	public void setRebate_cur_code(CurrencyField rebate_cur_code) {
		this.rebate_cur_code = rebate_cur_code;
	}

	/**
	 * rebate_amt was built with the name "rebate_cur_code", which pairs it with the currency
	 * returned by getRebate_cur_code; the lower, upper and pay-off amounts are paired with their
	 * own currency fields in the same way.
	 */
	public AmountField getRebate_amt() {
		return rebate_amt;
	}

	public void setRebate_amt(AmountField rebate_amt) {
		this.rebate_amt = rebate_amt;
	}

	public StringField getDouble_barr_lower_barr_type() {
		return double_barr_lower_barr_type;
	}

	public void setDouble_barr_lower_barr_type(
			StringField double_barr_lower_barr_type) {
		this.double_barr_lower_barr_type = double_barr_lower_barr_type;
	}

	public StringField getDouble_barr_upper_barr_type() {
		return double_barr_upper_barr_type;
	}

	public void setDouble_barr_upper_barr_type(
			StringField double_barr_upper_barr_type) {
		this.double_barr_upper_barr_type = double_barr_upper_barr_type;
	}

	public StringField getLower_rebate_type() {
		return lower_rebate_type;
	}

	public void setLower_rebate_type(StringField lower_rebate_type) {
		this.lower_rebate_type = lower_rebate_type;
	}

	public StringField getLower_rebate_cur_code() {
		return lower_rebate_cur_code;
	}

	public void setLower_rebate_cur_code(CurrencyField lower_rebate_cur_code) {
		this.lower_rebate_cur_code = lower_rebate_cur_code;
	}

	public AmountField getLower_rebate_amt() {
		return lower_rebate_amt;
	}

	public void setLower_rebate_amt(AmountField lower_rebate_amt) {
		this.lower_rebate_amt = lower_rebate_amt;
	}

	public StringField getUpper_rebate_type() {
		return upper_rebate_type;
	}

	public void setUpper_rebate_type(StringField upper_rebate_type) {
		this.upper_rebate_type = upper_rebate_type;
	}

	public StringField getUpper_rebate_cur_code() {
		return upper_rebate_cur_code;
	}

	public void setUpper_rebate_cur_code(CurrencyField upper_rebate_cur_code) {
		this.upper_rebate_cur_code = upper_rebate_cur_code;
	}

	public AmountField getUpper_rebate_amt() {
		return upper_rebate_amt;
	}

	public void setUpper_rebate_amt(AmountField upper_rebate_amt) {
		this.upper_rebate_amt = upper_rebate_amt;
	}

	public StringField getDigital_barr_pay_off_cur_code() {
		return digital_barr_pay_off_cur_code;
	}

	public void setDigital_barr_pay_off_cur_code(
			CurrencyField digital_barr_pay_off_cur_code) {
		this.digital_barr_pay_off_cur_code = digital_barr_pay_off_cur_code;
	}

	public AmountField getDigital_barr_pay_off_amt() {
		return digital_barr_pay_off_amt;
	}

	public void setDigital_barr_pay_off_amt(AmountField digital_barr_pay_off_amt) {
		this.digital_barr_pay_off_amt = digital_barr_pay_off_amt;
	}

	public StringField getDigital_stch_touch_type() {
		return digital_stch_touch_type;
	}

	public void setDigital_stch_touch_type(StringField digitalStchTouchType) {
		digital_stch_touch_type = digitalStchTouchType;
	}

	public StringField getDigital_stch_type() {
		return digital_stch_type;
	}

	public void setDigital_stch_type(StringField digitalStchType) {
		digital_stch_type = digitalStchType;
	}

	public StringField getDigital_stch_pay_off_cur_code() {
		return digital_stch_pay_off_cur_code;
	}

	public void setDigital_stch_pay_off_cur_code(
			CurrencyField digital_stch_pay_off_cur_code) {
		this.digital_stch_pay_off_cur_code = digital_stch_pay_off_cur_code;
	}

	public AmountField getDigital_stch_pay_off_amt() {
		return digital_stch_pay_off_amt;
	}

	public void setDigital_stch_pay_off_amt(AmountField digital_stch_pay_off_amt) {
		this.digital_stch_pay_off_amt = digital_stch_pay_off_amt;
	}

	public StringField getDigital_double_touch_type() {
		return digital_double_touch_type;
	}

	public void setDigital_double_touch_type(
			StringField digital_double_touch_type) {
		this.digital_double_touch_type = digital_double_touch_type;
	}

	public StringField getDigital_dtch_pay_off_cur_code() {
		return digital_dtch_pay_off_cur_code;
	}

	public void setDigital_dtch_pay_off_cur_code(
			CurrencyField digitalDtchPayOffCurCode) {
		digital_dtch_pay_off_cur_code = digitalDtchPayOffCurCode;
	}

	public AmountField getDigital_dtch_pay_off_amt() {
		return digital_dtch_pay_off_amt;
	}

	public void setDigital_dtch_pay_off_amt(AmountField digitalDtchPayOffAmt) {
		digital_dtch_pay_off_amt = digitalDtchPayOffAmt;
	}

	public DateField getTerm_effective_date() {
		return term_effective_date;
	}

	public void setTerm_effective_date(DateField termEffectiveDate) {
		term_effective_date = termEffectiveDate;
	}

	public StringField getSettle_cur_code() {
		return settle_cur_code;
	}

	public void setSettle_cur_code(CurrencyField settleCurCode) {
		settle_cur_code = settleCurCode;
	}

	/**
	 * exer_settle_amt was built with the name "settle_cur_code", so its currency is the one held
	 * in settle_cur_code.
	 */
	public AmountField getExer_settle_amt() {
		return exer_settle_amt;
	}

	public void setExer_settle_amt(AmountField exerSettleAmt) {
		exer_settle_amt = exerSettleAmt;
	}

	public DateField getTerm_fee_date() {
		return term_fee_date;
	}

	public void setTerm_fee_date(DateField termFeeDate) {
		term_fee_date = termFeeDate;
	}

	public StringField getTerm_fee_amt_cur_code() {
		return term_fee_amt_cur_code;
	}

	public void setTerm_fee_amt_cur_code(CurrencyField termFeeAmtCurCode) {
		term_fee_amt_cur_code = termFeeAmtCurCode;
	}

	/**
	 * term_fee_amt_amt was built with the name "term_fee_amt_cur_code", which pairs it with the
	 * currency returned by getTerm_fee_amt_cur_code.
	 */
	public AmountField getTerm_fee_amt_amt() {
		return term_fee_amt_amt;
	}

	public void setTerm_fee_amt_amt(AmountField termFeeAmtAmt) {
		term_fee_amt_amt = termFeeAmtAmt;
	}

	


}
