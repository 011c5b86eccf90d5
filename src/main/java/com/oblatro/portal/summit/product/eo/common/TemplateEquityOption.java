/*
 * Holds the fields of an equity option template, each as a typed field object, and exposes them
 * through getters and setters for the Template machinery that loads, saves and renders templates.
 * Text values use StringField, day counts and the number of options use DecimalField, and currency
 * codes use CurrencyField. The inherited amount, currency and full-name members return null or
 * ignore their input, because this template keeps its currencies in separately named fields. Rows
 * belong to the GTP_TEMPLATE_EO table.
 */
package com.oblatro.portal.summit.product.eo.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

public class TemplateEquityOption extends Template { 

	/**
	 * Applicant name, short name, two address lines, domicile and reference, all as text; the
	 * fields are public, so they can be reached directly as well as through the accessors below.
	 */
	public StringField applicant_abbv_name = new StringField();
    public StringField applicant_name = new StringField();
    public StringField applicant_address_line_1 = new StringField();
    public StringField applicant_address_line_2 = new StringField();
    public StringField applicant_dom = new StringField();
    public StringField applicant_reference = new StringField();
    /**
     * Company, customer, desk, book, portfolio and counterparty are plain text; this class checks
     * none of their values.
     */
    public StringField company = new StringField();
    public StringField customer = new StringField();
    public StringField desk = new StringField();
    public StringField book = new StringField();
    public StringField portfolio = new StringField();
    public StringField counterparty = new StringField();
    /**
     * Bank version, bank status and message action are also kept as text, with no default set in
     * this class.
     */
    public StringField bank_version = new StringField();
    public StringField bank_status = new StringField();
    public StringField message_action = new StringField();
    /**
     * Each DecimalField ending in _days pairs with the StringField ending in _period: trade,
     * expiry, delivery, premium payment and exercise settlement each store a number and a separate
     * period text.
     */
    public DecimalField trade_days = new DecimalField();
    public StringField trade_period = new StringField(); 
    public DecimalField expiry_days = new DecimalField();
    public StringField expiry_period = new StringField();
    public DecimalField delivery_days = new DecimalField();
    public StringField delivery_period = new StringField();
    /**
     * Stock and stock_id are separate text fields, so one can be set without the other.
     */
    public StringField stock = new StringField();
    public StringField stock_id = new StringField();
    public StringField option_style = new StringField();
    public StringField unit_calculation = new StringField();
    /**
     * notional_amt_nb_options is text, while nb_options holds the number of options as a
     * DecimalField.
     */
    public StringField notional_amt_nb_options = new StringField();
    public DecimalField nb_options = new DecimalField();
    /**
     * Each priced leg has its own CurrencyField (original price, notional, premium payment,
     * strike, rebate, settlement), since the inherited getCur_code returns null.
     */
    public CurrencyField original_price_cur_code = new CurrencyField();
    public CurrencyField notional_cur_code = new CurrencyField();
    public DecimalField premium_payment_days = new DecimalField();
    public StringField premium_payment_period = new StringField();
    public CurrencyField premium_payment_cur_code = new CurrencyField();
    public StringField settlement_method = new StringField();
    public CurrencyField strike_cur_code = new CurrencyField();
    /**
     * call_put and buy_sell are stored as text; no set of allowed values is enforced here.
     */
    public StringField call_put = new StringField();
    public StringField buy_sell = new StringField();
    public StringField single_barrier_type = new StringField();
    public StringField rebate_type = new StringField();
    public CurrencyField rebate_cur_code = new CurrencyField();
    public DecimalField exercise_sttlmt_days = new DecimalField();
    public StringField exercise_sttlmt_period = new StringField();
    /**
     * underlying_customer and underlying_portfolio are text fields kept apart from customer and
     * portfolio above.
     */
    public StringField underlying_customer = new StringField();
    public StringField underlying_portfolio = new StringField();
    public CurrencyField settlement_cur_code = new CurrencyField();
    
	/**
	 * Field initialisers run before this body, so initAllFields from Template sees every field
	 * above already created.
	 */
	public TemplateEquityOption() {
		initAllFields();
	}

	/**
	 * There is no single amount field here: getAmt and getAmtName return null and setAmt drops its
	 * argument, so callers of the inherited API must handle null.
	 */
	@Override
	public AmountField getAmt() {
		return null;
	}

	@Override
	public String getAmtName() {
		return null;
	}

	/**
	 * Getters hand back the field object itself, so changing its value changes this template.
	 */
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
	
	public StringField getBook() {
		return book;
	}
	
	public StringField getBuy_sell() {
		return buy_sell;
	}

	public StringField getCall_put() {
		return call_put;
	}
	
	public StringField getCompany() {
		return company;
	}
	
	public StringField getCounterparty() {
		return counterparty;
	}
	
	/**
	 * The full-name hooks and the inherited currency accessors return null in the same way as the
	 * amount members.
	 */
	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	@Override
	public CurrencyField getCur_code() {
		return null;
	}

	@Override
	public String getCurCodeName() {
		return null;
	}
	
	public StringField getCustomer() {
		return customer;
	}
	
	@Override
	public String getCustomer_f_name() {
		return null;
	}
	
	/**
	 * Template persistence uses this name for the table that holds these rows.
	 */
	@Override
    public String getDatabaseTableName() {
        return "GTP_TEMPLATE_EO";
    }
	
	public DecimalField getDelivery_days() {
		return delivery_days;
	}

	public StringField getDelivery_period() {
		return delivery_period;
	}
	
	public StringField getDesk() {
		return desk;
	}
	
	public DecimalField getExercise_sttlmt_days() {
		return exercise_sttlmt_days;
	}

	public StringField getExercise_sttlmt_period() {
		return exercise_sttlmt_period;
	}

	public DecimalField getExpiry_days() {
		return expiry_days;
	}

	public StringField getExpiry_period() {
		return expiry_period;
	}

	public StringField getMessage_action() {
		return message_action;
	}
	
	public DecimalField getNb_options() {
		return nb_options;
	}

	public StringField getNotional_amt_nb_options() {
		return notional_amt_nb_options;
	}

	/**
	 * Declared as StringField while the field is a CurrencyField; this compiles because
	 * CurrencyField is assignable to StringField, and the other currency getters do the same.
	 */
	public StringField getNotional_cur_code() {
		return notional_cur_code;
	}
	
	/**
	 * The getter is named getOptionStyle and its setter setStyle, unlike the other accessors that
	 * follow the field name.
	 */
	public StringField getOptionStyle() {
		return option_style;
	}
	
	public StringField getOriginal_price_cur_code() {
		return original_price_cur_code;
	}
	
	public StringField getPortfolio() {
		return portfolio;
	}
	
	public StringField getPremium_payment_cur_code() {
		return premium_payment_cur_code;
	}
	
	public DecimalField getPremium_payment_days() {
		return premium_payment_days;
	}
	
	public StringField getPremium_payment_period() {
		return premium_payment_period;
	}
	
	public StringField getRebate_cur_code() {
		return rebate_cur_code;
	}
	
	public StringField getRebate_type() {
		return rebate_type;
	}
	
	public StringField getSettlement_cur_code() {
		return settlement_cur_code;
	}
	
	public StringField getSettlement_method() {
		return settlement_method;
	}
	
	public StringField getSingle_barrier_type() {
		return single_barrier_type;
	}
	
	public StringField getStock() {
		return stock;
	}
	
	public StringField getStock_id() {
		return stock_id;
	}
	
	public StringField getStrike_cur_code() {
		return strike_cur_code;
	}
	
	public DecimalField getTrade_days() {
		return trade_days;
	}

	public StringField getTrade_period() {
		return trade_period;
	}
	
	public StringField getUnderlying_customer() {
		return underlying_customer;
	}
	
	public StringField getUnderlying_portfolio() {
		return underlying_portfolio;
	}
	
	public StringField getUnit_calculation() {
		return unit_calculation;
	}

	/**
	 * Empty body: the amount passed in is dropped and getAmt keeps returning null.
	 */
	@Override
	public void setAmt(AmountField amt) {
	}

	/**
	 * Setters replace the field object rather than its value, so a caller still holding the old
	 * field no longer affects this template.
	 */
	public void setApplicant_abbv_name(StringField applicantAbbvName) {
		applicant_abbv_name = applicantAbbvName;
	}
	
	public void setApplicant_address_line_1(StringField applicantAddressLine_1) {
		applicant_address_line_1 = applicantAddressLine_1;
	}

	public void setApplicant_address_line_2(StringField applicantAddressLine_2) {
		applicant_address_line_2 = applicantAddressLine_2;
	}

	public void setApplicant_dom(StringField applicantDom) {
		applicant_dom = applicantDom;
	}

	public void setApplicant_name(StringField applicantName) {
		applicant_name = applicantName;
	}

	public void setApplicant_reference(StringField applicantReference) {
		applicant_reference = applicantReference;
	}

	public void setBank_status(StringField bankStatus) {
		bank_status = bankStatus;
	}

	public void setBank_version(StringField bankVersion) {
		bank_version = bankVersion;
	}
	
	public void setBook(StringField book) {
		this.book = book;
	}
	
	public void setBuy_sell(StringField buySell) {
		buy_sell = buySell;
	}

	public void setCall_put(StringField callPut) {
		call_put = callPut;
	}
	
	public void setCompany(StringField company) {
		this.company = company;
	}
	
	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}
	
	/**
	 * Ignores the currency passed in; getCur_code keeps returning null.
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
	}
	
	public void setCustomer(StringField customer) {
		this.customer = customer;
	}
	
	public void setDelivery_days(DecimalField deliveryDays) {
		delivery_days = deliveryDays;
	}

	public void setDelivery_period(StringField deliveryPeriod) {
		delivery_period = deliveryPeriod;
	}
	
	public void setDesk(StringField desk) {
		this.desk = desk;
	}

	public void setExercise_sttlmt_days(DecimalField exerciseSttlmtDays) {
		exercise_sttlmt_days = exerciseSttlmtDays;
	}

	public void setExercise_sttlmt_period(StringField exerciseSttlmtPeriod) {
		exercise_sttlmt_period = exerciseSttlmtPeriod;
	}

	public void setExpiry_days(DecimalField expiryDays) {
		expiry_days = expiryDays;
	}

	public void setExpiry_period(StringField expiryPeriod) {
		expiry_period = expiryPeriod;
	}

	public void setMessage_action(StringField messageAction) {
		message_action = messageAction;
	}
	
	public void setNb_options(DecimalField nbOptions) {
		nb_options = nbOptions;
	}

	public void setNotional_amt_nb_options(StringField notionalAmtNbOptions) {
		notional_amt_nb_options = notionalAmtNbOptions;
	}

	/**
	 * Takes a CurrencyField even though getNotional_cur_code returns it typed as StringField.
	 */
	public void setNotional_cur_code(CurrencyField notionalCurCode) {
		notional_cur_code = notionalCurCode;
	}
	
	public void setOriginal_price_cur_code(CurrencyField originalPriceCurCode) {
		original_price_cur_code = originalPriceCurCode;
	}
	
	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}
	
	public void setPremium_payment_cur_code(CurrencyField premiumPaymentCurCode) {
		premium_payment_cur_code = premiumPaymentCurCode;
	}
	
	public void setPremium_payment_days(DecimalField premiumPaymentDays) {
		premium_payment_days = premiumPaymentDays;
	}
	
	public void setPremium_payment_period(StringField premiumPaymentPeriod) {
		premium_payment_period = premiumPaymentPeriod;
	}
	
	public void setRebate_cur_code(CurrencyField rebateCurCode) {
		rebate_cur_code = rebateCurCode;
	}
	
	public void setRebate_type(StringField rebateType) {
		rebate_type = rebateType;
	}
	
	public void setSettlement_cur_code(CurrencyField settlementCurCode) {
		settlement_cur_code = settlementCurCode;
	}
	
	public void setSettlement_method(StringField settlementMethod) {
		settlement_method = settlementMethod;
	}
	
	public void setSingle_barrier_type(StringField singleBarrierType) {
		single_barrier_type = singleBarrierType;
	}
	
	public void setStock(StringField stock) {
		this.stock = stock;
	}
	
	public void setStock_id(StringField stockId) {
		stock_id = stockId;
	}
	
	public void setStrike_cur_code(CurrencyField strikeCurCode) {
		strike_cur_code = strikeCurCode;
	}

	/**
	 * Assigns option_style; read it back with getOptionStyle.
	 */
	public void setStyle(StringField optionStyle) {
		option_style = optionStyle;
	}
	
	public void setTrade_days(DecimalField tradeDays) {
		trade_days = tradeDays;
	}

	public void setTrade_period(StringField tradePeriod) {
		trade_period = tradePeriod;
	}

	public void setUnderlying_customer(StringField underlyingCustomer) {
		underlying_customer = underlyingCustomer;
	}
	
	public void setUnderlying_portfolio(StringField underlyingPortfolio) {
		underlying_portfolio = underlyingPortfolio;
	}
	
	public void setUnit_calculation(StringField unitCalculation) {
		unit_calculation = unitCalculation;
	}
}
