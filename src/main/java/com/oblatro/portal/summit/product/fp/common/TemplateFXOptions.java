package com.oblatro.portal.summit.product.fp.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

/**
 * Template record for the FP product, stored in GTP_TEMPLATE_FP. Its fields are public and also
 * exposed through getters and setters.
 */
public class TemplateFXOptions extends Template {

	/**
	 * A setter replaces the whole field object rather than its value, so a reference taken from a
	 * getter before the call keeps pointing at the old object.
	 */
	public StringField message_action = new StringField();

	public StringField bank_version = new StringField();

	public StringField bank_status = new StringField();

	/**
	 * trade_days, expiry_days, delivery_days and premium_days are DecimalFields. Each is declared
	 * next to a StringField ending in _period.
	 */
	public DecimalField trade_days = new DecimalField();
	
	public StringField trade_period = new StringField();

	public StringField portfolio = new StringField();

	public StringField counterparty = new StringField();

	public StringField currency_pair = new StringField();

	public StringField option_style = new StringField();

	public DecimalField expiry_days = new DecimalField();
	
	public StringField expiry_period = new StringField();

	public DecimalField delivery_days = new DecimalField();
	
	public StringField delivery_period = new StringField();

	public StringField buy_sell = new StringField();

	public StringField call_put = new StringField();

	/**
	 * Currency codes are CurrencyFields, yet their getters return StringField. That compiles only
	 * because CurrencyField is a StringField subtype, while the setters still demand a
	 * CurrencyField.
	 */
	public CurrencyField main_cur_code = new CurrencyField();

	public CurrencyField money_cur_code = new CurrencyField();

	/**
	 * strike is numeric (DecimalField), while premium_percent below is kept as a StringField.
	 */
	public DecimalField strike = new DecimalField();

	public StringField premium_type = new StringField();

	public CurrencyField premium_cur_code = new CurrencyField();

	public StringField premium_percent = new StringField();

	public DecimalField premium_days = new DecimalField();
	
	public StringField premium_period = new StringField();

	public StringField settlement_method = new StringField();
	
	/**
	 * getCustomer_f_name returns "applicant_name", the name of the applicant_name field.
	 */
	public StringField applicant_abbv_name = new StringField();

	public StringField applicant_name = new StringField();

	public StringField applicant_address_line_1 = new StringField();

	public StringField applicant_address_line_2 = new StringField();

	public StringField applicant_dom = new StringField();
	
	public StringField applicant_reference = new StringField();
	
	public StringField product_type = new StringField();
	
	/**
	 * Barrier, rebate and digital fields. Each rebate type (single, lower, upper) and each digital
	 * payoff has its own currency code field.
	 */
	public StringField single_barrier_type = new StringField();
	
	public StringField rebate_type = new StringField();
	
	public CurrencyField rebate_cur_code = new CurrencyField();
	
	public StringField double_barr_lower_barr_type = new StringField();
	
	public StringField double_barr_upper_barr_type = new StringField();
	
	public StringField lower_rebate_type = new StringField();
	
	public CurrencyField lower_rebate_cur_code = new CurrencyField();
	
	public StringField upper_rebate_type = new StringField();
	
	public CurrencyField upper_rebate_cur_code = new CurrencyField();
	
	public CurrencyField digital_barr_pay_off_cur_code = new CurrencyField();
	
	public StringField digital_single_touch_type = new StringField();
	
	public CurrencyField digital_stch_pay_off_cur_code = new CurrencyField();
	
	public StringField digital_double_touch_type = new StringField();
	
	/**
	 * Constructor
	 */
	public TemplateFXOptions(){
		// In Java the field initialisers run before the constructor body, so every field above is
		// already non-null when initAllFields runs.
		initAllFields();
	}

	@Override
	public AmountField getAmt() {
		// This product has no single amount field, so callers must handle a null amount and a null
		// amount name.
		return null;
	}

	@Override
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

	public StringField getBank_status() {
		return bank_status;
	}

	public StringField getBank_version() {
		return bank_version;
	}
	
	public StringField getBuy_sell() {
		return buy_sell;
	}

	public StringField getCall_put() {
		return call_put;
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	@Override
	public String getCounterparty_f_name() {
		// Returns the name of the counterparty field declared above, not its value.
		return "counterparty";
	}

	@Override
	public CurrencyField getCur_code() {
		// There is no single currency field, so both the currency and its name come back null.
		return null;
	}

	@Override
	public String getCurCodeName() {
		return null;
	}

	public StringField getCurrency_pair() {
		return currency_pair;
	}

	@Override
	public String getCustomer_f_name() {
		return "applicant_name";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_FP";
	}

	public DecimalField getDelivery_days() {
		return delivery_days;
	}

	public StringField getDelivery_period() {
		return delivery_period;
	}

	/**
	 * The declared return type is StringField although the field is a CurrencyField. Code needing
	 * the currency type must cast.
	 */
	public StringField getDigital_barr_pay_off_cur_code() {
		return digital_barr_pay_off_cur_code;
	}

	public StringField getDigital_double_touch_type() {
		return digital_double_touch_type;
	}

	public StringField getDigital_single_touch_type() {
		return digital_single_touch_type;
	}

	public StringField getDigital_stch_pay_off_cur_code() {
		return digital_stch_pay_off_cur_code;
	}

	public StringField getDouble_barr_lower_barr_type() {
		return double_barr_lower_barr_type;
	}

	public StringField getDouble_barr_upper_barr_type() {
		return double_barr_upper_barr_type;
	}

	public DecimalField getExpiry_days() {
		return expiry_days;
	}

	public StringField getExpiry_period() {
		return expiry_period;
	}

	public StringField getLower_rebate_cur_code() {
		return lower_rebate_cur_code;
	}

	public StringField getLower_rebate_type() {
		return lower_rebate_type;
	}

	public StringField getMain_cur_code() {
		return main_cur_code;
	}
	
	public StringField getMessage_action() {
		return message_action;
	}

	public StringField getMoney_cur_code() {
		return money_cur_code;
	}

    /**
     * Returns the optionStyle
     * @return the optionStyle
     */
    public StringField getOptionStyle() {
        // The getter and setter are named getOptionStyle and setOptionStyle, without the
        // underscore used in the field name option_style.
        return option_style;
    }

	public StringField getPortfolio() {
		return portfolio;
	}

	public StringField getPremium_cur_code() {
		return premium_cur_code;
	}

	public DecimalField getPremium_days() {
		return premium_days;
	}

	public StringField getPremium_percent() {
		return premium_percent;
	}
	
	public StringField getPremium_period() {
		return premium_period;
	}

	public StringField getPremium_type() {
		return premium_type;
	}

	public StringField getProduct_type() {
		return product_type;
	}
	
	public StringField getRebate_cur_code() {
		return rebate_cur_code;
	}

	public StringField getRebate_type() {
		return rebate_type;
	}

	public StringField getSettlement_method() {
		return settlement_method;
	}

	public StringField getSingle_barrier_type() {
		return single_barrier_type;
	}

	public DecimalField getStrike() {
		return strike;
	}

	@Override
	public StringField getTemplate_id() {
		// template_id is inherited from Template, and only the getter is overridden here.
		return template_id;
	}

	public DecimalField getTrade_days() {
		return trade_days;
	}
	
	public StringField getTrade_period() {
		return trade_period;
	}

	public StringField getUpper_rebate_cur_code() {
		return upper_rebate_cur_code;
	}

	public StringField getUpper_rebate_type() {
		return upper_rebate_type;
	}

	/**
	 * The argument is ignored, so getAmt stays null whatever is passed.
	 */
	@Override
	public void setAmt(AmountField amt) {
		//do nothing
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
		bank_status = bankStatus;
	}

	public void setBank_version(StringField bankVersion) {
		bank_version = bankVersion;
	}

    /**
     * Set the value of buy_sell
     * @param buy_sell value to be assigned to buy_sell
     */
    public void setBuy_sell(StringField buy_sell) {
        this.buy_sell = buy_sell;
    }

    /**
     * Set the value of call_put
     * @param callPut value to be assigned to call_put
     */
    public void setCall_put(StringField callPut) {
        call_put = callPut;
    }

    /**
     * Set the value of counterparty
     * @param counterparty value to be assigned to counterparty
     */
    public void setCounterparty(StringField counterparty) {
        this.counterparty = counterparty;
    }

	/**
	 * The argument is ignored, so getCur_code stays null.
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
		//do nothing

	}

    /**
     * Set the value of currency_pair
     * @param currencyPair value to be assigned to currency_pair
     */
    public void setCurrency_pair(StringField currencyPair) {
        currency_pair = currencyPair;
    }

    /**
     * Set the value of delivery_days
     * @param deliveryDays value to be assigned to delivery_days
     */
    public void setDelivery_days(DecimalField deliveryDays) {
        delivery_days = deliveryDays;
    }

    /**
     * Set the value of delivery_period
     * @param deliveryPeriod value to be assigned to delivery_period
     */
    public void setDelivery_period(StringField deliveryPeriod) {
        delivery_period = deliveryPeriod;
    }

    /**
     * Set the value of digital_barr_pay_off_cur_code
     * @param digitalBarrPayOffCurCode value to be assigned to digital_barr_pay_off_cur_code
     */
    public void setDigital_barr_pay_off_cur_code(CurrencyField digitalBarrPayOffCurCode) {
        digital_barr_pay_off_cur_code = digitalBarrPayOffCurCode;
    }

    /**
     * Set the value of digital_double_touch_type
     * @param digitalDoubleTouchType value to be assigned to digital_double_touch_type
     */
    public void setDigital_double_touch_type(StringField digitalDoubleTouchType) {
        digital_double_touch_type = digitalDoubleTouchType;
    }

    /**
     * Set the value of digital_single_touch_type
     * @param digitalSingleTouchType value to be assigned to digital_single_touch_type
     */
    public void setDigital_single_touch_type(StringField digitalSingleTouchType) {
        digital_single_touch_type = digitalSingleTouchType;
    }

    /**
     * Set the value of digital_stch_pay_off_cur_code
     * @param digitalStchPayOffCurCode value to be assigned to digital_stch_pay_off_cur_code
     */
    public void setDigital_stch_pay_off_cur_code(CurrencyField digitalStchPayOffCurCode) {
        digital_stch_pay_off_cur_code = digitalStchPayOffCurCode;
    }

    /**
     * Set the value of double_barr_lower_barr_type
     * @param doubleBarrLowerBarrType value to be assigned to double_barr_lower_barr_type
     */
    public void setDouble_barr_lower_barr_type(StringField doubleBarrLowerBarrType) {
        double_barr_lower_barr_type = doubleBarrLowerBarrType;
    }

    /**
     * Set the value of double_barr_upper_barr_type
     * @param doubleBarrUpperBarrType value to be assigned to double_barr_upper_barr_type
     */
    public void setDouble_barr_upper_barr_type(StringField doubleBarrUpperBarrType) {
        double_barr_upper_barr_type = doubleBarrUpperBarrType;
    }

    /**
     * Set the value of expiry_days
     * @param expiryDays value to be assigned to expiry_days
     */
    public void setExpiry_days(DecimalField expiryDays) {
        expiry_days = expiryDays;
    }

    /**
     * Set the value of expiry_period
     * @param expiryPeriod value to be assigned to expiry_period
     */
    public void setExpiry_period(StringField expiryPeriod) {
        expiry_period = expiryPeriod;
    }

    /**
     * Set the value of lower_rebate_cur_code
     * @param lowerRebateCurCode value to be assigned to lower_rebate_cur_code
     */
    public void setLower_rebate_cur_code(CurrencyField lowerRebateCurCode) {
        lower_rebate_cur_code = lowerRebateCurCode;
    }

    /**
     * Set the value of lower_rebate_type
     * @param lowerRebateType value to be assigned to lower_rebate_type
     */
    public void setLower_rebate_type(StringField lowerRebateType) {
        lower_rebate_type = lowerRebateType;
    }

    /**
     * Set the value of main_cur_code
     * @param mainCurCode value to be assigned to main_cur_code
     */
    public void setMain_cur_code(CurrencyField mainCurCode) {
        // Takes a CurrencyField, while getMain_cur_code hands the same object back as a
        // StringField.
        main_cur_code = mainCurCode;
    }
    
    /**
     * Set the value of message_action
     * @param messageAction value to be assigned to message_action
     */
    public void setMessage_action(StringField messageAction) {
		message_action = messageAction;
	}
    
    /**
     * Set the value of money_cur_code
     * @param moneyCurCode value to be assigned to money_cur_code
     */
    public void setMoney_cur_code(CurrencyField moneyCurCode) {
        money_cur_code = moneyCurCode;
    }

    /**
     * Set the optionStyle
     * @param optionStyle the optionStyle
     */
    public void setOptionStyle(StringField optionStyle) {
        option_style = optionStyle;
    }

    /**
     * Set the value of portfolio
     * @param portfolio value to be assigned to portfolio
     */
    public void setPortfolio(StringField portfolio) {
        this.portfolio = portfolio;
    }

    /**
     * Set the value of premium_cur_code
     * @param premiumCurCode value to be assigned to premium_cur_code
     */
    public void setPremium_cur_code(CurrencyField premiumCurCode) {
        premium_cur_code = premiumCurCode;
    }

    /**
     * Set the value of premium_days
     * @param premiumDays value to be assigned to premium_days
     */
    public void setPremium_days(DecimalField premiumDays) {
        premium_days = premiumDays;
    }

    /**
     * Set the value of premium_percent
     * @param premiumPercent value to be assigned to premium_percent
     */
    public void setPremium_percent(StringField premiumPercent) {
        premium_percent = premiumPercent;
    }

    /**
     * Set the value of premium_period
     * @param premiumPeriod value to be assigned to premium_period
     */
    public void setPremium_period(StringField premiumPeriod) {
        premium_period = premiumPeriod;
    }

    /**
     * Set the value of premium_type
     * @param premiumType value to be assigned to premium_type
     */
    public void setPremium_type(StringField premiumType) {
        premium_type = premiumType;
    }

    /**
     * Set the value of product_type
     * @param product_type value to be assigned to product_type
     */
    public void setProduct_type(StringField product_type) {
        this.product_type = product_type;
    }

    /**
     * Set the value of rebate_cur_code
     * @param rebateCurCode value to be assigned to rebate_cur_code
     */
    public void setRebate_cur_code(CurrencyField rebateCurCode) {
        rebate_cur_code = rebateCurCode;
    }

    /**
     * Set the value of rebate_type
     * @param rebateType value to be assigned to rebate_type
     */
    public void setRebate_type(StringField rebateType) {
        rebate_type = rebateType;
    }

    /**
     * Set the value of settlement_method
     * @param settlementMethod value to be assigned to settlement_method
     */
    public void setSettlement_method(StringField settlementMethod) {
        settlement_method = settlementMethod;
    }

    /**
     * Set the value of single_barrier_type
     * @param singleBarrierType value to be assigned to single_barrier_type
     */
    public void setSingle_barrier_type(StringField singleBarrierType) {
        single_barrier_type = singleBarrierType;
    }

    /**
     * Set the value of strike
     * @param strike value to be assigned to strike
     */
    public void setStrike(DecimalField strike) {
        this.strike = strike;
    }

    /**
     * Set the value of trade_days
     * @param tradeDays value to be assigned to trade_days
     */
    public void setTrade_days(DecimalField tradeDays) {
        trade_days = tradeDays;
    }

    /**
     * Set the value of trade_period
     * @param tradePeriod value to be assigned to trade_period
     */
    public void setTrade_period(StringField tradePeriod) {
        trade_period = tradePeriod;
    }

    /**
     * Set the value of upper_rebate_cur_code
     * @param upperRebateCurCode value to be assigned to upper_rebate_cur_code
     */
    public void setUpper_rebate_cur_code(CurrencyField upperRebateCurCode) {
        upper_rebate_cur_code = upperRebateCurCode;
    }

    /**
     * Set the value of upper_rebate_type
     * @param upperRebateType value to be assigned to upper_rebate_type
     */
    public void setUpper_rebate_type(StringField upperRebateType) {
        upper_rebate_type = upperRebateType;
    }
}
