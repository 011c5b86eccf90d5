/*
 * Holds the fields of a listed option template as public field objects with a getter and setter
 * for each, on top of the inherited Template behaviour. Both copy constructors first run the
 * no-argument constructor and then hand a non-null source to the inherited completeWith. Amount,
 * currency code and receiver have no fields here: their getters return null and their setters do
 * nothing, so callers of the inherited Template API always see these as absent. The six applicant
 * fields are the only source for the sender, and they are read and written as a group by getSender
 * and setSender.
 */
package com.oblatro.portal.summit.product.lo.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.Template;

/**
 * A listed option template.
 */
public class TemplateListedOption extends Template {
	// applicant fields
	public StringField applicant_abbv_name = new StringField();
	/**
	 * The applicant fields have only private accessors, so outside code reaches them through
	 * getSender and setSender, or directly, since the fields are public.
	 */
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
	/**
	 * Trade days is a numeric DecimalField, while its period, trade_period, is kept as a plain
	 * string.
	 */
	public DecimalField trade_days = new DecimalField();
	public StringField trade_period = new StringField();
	public StringField portfolio = new StringField();
	public StringField counterparty = new StringField();
	public StringField bank_version = new StringField();
	public StringField bank_status = new StringField();
	public StringField message_action = new StringField();
	public StringField buy_sell = new StringField();
	public StringField call_put = new StringField();
	public StringField contract = new StringField();
	public StringField delivery = new StringField();
	public DecimalField quantity = new DecimalField();
	/**
	 * Price, strike and premium payment currency codes are CurrencyField values, yet their getters
	 * return StringField, which compiles only because CurrencyField can be assigned to
	 * StringField.
	 */
	public CurrencyField price_cur_code = new CurrencyField();
	public CurrencyField strike_cur_code = new CurrencyField();
	public DecimalField premium_payment_days = new DecimalField();
	public StringField premium_payment_period = new StringField();
	public CurrencyField premium_payment_cur_code = new CurrencyField();
	public StringField clearing_broker = new StringField();
	public StringField executing_broker = new StringField();


	/**
	 * Constructor.
	 */
	public TemplateListedOption(){
		
		// Every constructor reaches this call, because the two copy constructors delegate here
		// through this() before copying anything.
		initAllFields();
	}

	/**
	 * Converts a master listed option into a listed option template.
	 * @param master a master listed option
	 * @throws GTPException
	 */
	public TemplateListedOption(MasterListedOption master) throws GTPException {
		this();
		// With a null master, the template keeps the fields just set up by initAllFields and
		// copies nothing.
		if (master != null) completeWith(master);
	}

	/**
	 * Constructor.
	 */
	public TemplateListedOption(TemplateListedOption template) throws GTPException {
		this();
		// A null template is skipped in the same way, leaving a freshly initialised template.
		if (template != null) completeWith(template);
	}

	/**
	 * Always null; getLiab_amt and getOutstanding_amt delegate here, so all three amount getters
	 * return null.
	 */
	public AmountField getAmt() {
		return null;
	}

	public String getAmtName() {
		// Null as well, and getLiabAmtName delegates here, so no amount column name is reported
		// either.
		return null;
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

	public StringField getClearing_broker() {
		return clearing_broker;
	}

	public StringField getContract() {
		return contract;
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	public String getCounterparty_f_abbv_name() {
		return null;
	}

	public String getCounterparty_f_name() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#getCur_code()
	 */
	public CurrencyField getCur_code() {
		// getCur_code returns null, while getCurCodeName below still reports the name "cur_code";
		// callers must not assume a field stands behind that name.
		return null;
	}

	public String getCurCodeName() {
		return "cur_code";
	}

	public String getCustomer_f_name() {
		// The customer name is taken from the applicant_name field, the same field that getSender
		// uses as the sender's name.
		return "applicant_name";
	}

	public String getDatabaseTableName() {
		// The table that the inherited template persistence code reads and writes for this
		// product.
		return "GTP_TEMPLATE_LO";
	}

	public StringField getDelivery() {
		return delivery;
	}

	public StringField getExecuting_broker() {
		return executing_broker;
	}

	public AmountField getLiab_amt() {
		// Resolves to getAmt, so the liability amount is always null.
		return getAmt();
	}

	public String getLiabAmtName() {
		return getAmtName();
	}

	public StringField getMessage_action() {
		return message_action;
	}

	public AmountField getOutstanding_amt() {
		// Resolves to getAmt, so the outstanding amount is always null.
		return getAmt();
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

	/**
	 * Returns the CurrencyField through the wider StringField type, but setPrice_cur_code still
	 * requires a CurrencyField.
	 */
	public StringField getPrice_cur_code() {
		return price_cur_code;
	}

	public DecimalField getQuantity() {
		return quantity;
	}

	public Correspondent getReceiver() {
		// Always null, and setReceiver ignores its argument, so a receiver set on this template
		// cannot be read back.
		return null;
	}

	/**
	 * Builds the sender from the applicant fields.
	 */
	public Correspondent getSender() {
		// Builds a new Correspondent on each call from the six applicant fields; no sender object
		// is kept on the template.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name (this.getApplicant_abbv_name());
		sender.setAddress_line_1(this.getApplicant_address_line_1());
		sender.setAddress_line_2(this.getApplicant_address_line_2());
		sender.setDom(this.getApplicant_dom());
		sender.setName(this.getApplicant_name());
		sender.setReference(this.getApplicant_reference());
		return sender;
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

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	public void setAmt(AmountField amt) {
		// do nothing because there is no amount in a listed option
	}

	public void setBank_status(StringField bank_status) {
		this.bank_status = bank_status;
	}

	public void setBank_version(StringField bank_version) {
		this.bank_version = bank_version;
	}

	public void setBuy_sell(StringField buy_sell) {
		this.buy_sell = buy_sell;
	}

	public void setCall_put(StringField call_put) {
		this.call_put = call_put;
	}

	public void setClearing_broker(StringField clearing_broker) {
		this.clearing_broker = clearing_broker;
	}

	public void setContract(StringField contract) {
		this.contract = contract;
	}

	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.Template#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
	 */
	public void setCur_code(CurrencyField curCode) {
		// do nothing because there is no listed option currency code
	}

	public void setDelivery(StringField delivery) {
		this.delivery = delivery;
	}

	public void setExecuting_broker(StringField executing_broker) {
		this.executing_broker = executing_broker;
	}

	public void setLiab_amt(AmountField newLiab_amt) {
		// Passes the value to setAmt, which ignores it, so a liability amount is never stored.
		this.setAmt(newLiab_amt);
	}

	public void setMessage_action(StringField message_action) {
		this.message_action = message_action;
	}

	public void setOutstanding_amt(AmountField newOutstanding_amt) {
		// Also ends in the no-op setAmt, so an outstanding amount is never stored.
		this.setAmt(newOutstanding_amt);
	}

	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

	public void setPremium_payment_cur_code(
			CurrencyField premium_payment_cur_code) {
		this.premium_payment_cur_code = premium_payment_cur_code;
	}

	public void setPremium_payment_days(DecimalField premium_payment_days) {
		this.premium_payment_days = premium_payment_days;
	}

	public void setPremium_payment_period(StringField premium_payment_period) {
		this.premium_payment_period = premium_payment_period;
	}

	public void setPrice_cur_code(CurrencyField price_cur_code) {
		this.price_cur_code = price_cur_code;
	}

	public void setQuantity(DecimalField quantity) {
		this.quantity = quantity;
	}

	/**
	 * The correspondent is dropped, which keeps the template consistent with getReceiver returning
	 * null.
	 */
	public void setReceiver(Correspondent correspondent) {
		// do nothing because there is no receiver in a listed option
	}

	/**
	 * Copies the sender into the applicant fields.
	 */
	public void setSender(Correspondent correspondent) {
		// The correspondent must not be null, or this first call throws a NullPointerException
		// before any applicant field is changed. Each of the six applicant fields is replaced by
		// the object the matching correspondent getter returns.
		this.setApplicant_abbv_name(correspondent.getAbbv_name());
		this.setApplicant_address_line_1(correspondent.getAddress_line_1());
		this.setApplicant_address_line_2(correspondent.getAddress_line_2());
		this.setApplicant_dom(correspondent.getDom());
		this.setApplicant_name(correspondent.getName());
		this.setApplicant_reference(correspondent.getReference());
	}

	public void setStrike_cur_code(CurrencyField strike_cur_code) {
		this.strike_cur_code = strike_cur_code;
	}

	public void setTrade_days(DecimalField tradeDays) {
		trade_days = tradeDays;
	}

	public void setTrade_period(StringField tradePeriod) {
		trade_period = tradePeriod;
	}

	/**
	 * @return Returns the applicant_abbv_name.
	 */
	private StringField getApplicant_abbv_name() {
		// The private applicant getters below are used only by getSender within this class.
		return applicant_abbv_name;
	}

	/**
	 * @return Returns the applicant_address_line_1.
	 */
	private StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	/**
	 * @return Returns the applicant_address_line_2.
	 */
	private StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	/**
	 * @return Returns the applicant_dom.
	 */
	private StringField getApplicant_dom() {
		return applicant_dom;
	}


	/**
	 * @return Returns the applicant_name.
	 */
	private StringField getApplicant_name() {
		return applicant_name;
	}

	/**
	 * @return Returns the applicant_reference.
	 */
	private StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	 * @param abbv_name The applicant_abbv_name to set.
	 */
	private void setApplicant_abbv_name(StringField abbv_name) {
		// The private applicant setters below are used only by setSender, and each one replaces
		// the field reference with the object passed in.
		applicant_abbv_name = abbv_name;
	}

	/**
	 * @param address_line_1 The applicant_address_line_1 to set.
	 */
	private void setApplicant_address_line_1(StringField address_line_1) {
		applicant_address_line_1 = address_line_1;
	}

	/**
	 * @param address_line_2 The applicant_address_line_2 to set.
	 */
	private void setApplicant_address_line_2(StringField address_line_2) {
		applicant_address_line_2 = address_line_2;
	}

	/**
	 * @param dom The applicant_dom to set.
	 */
	private void setApplicant_dom(StringField dom) {
		applicant_dom = dom;
	}

	/**
	 * @param name The applicant_name to set.
	 */
	private void setApplicant_name(StringField name) {
		applicant_name = name;
	}

	/**
	 * @param reference The applicant_reference to set.
	 */
	private void setApplicant_reference(StringField reference) {
		applicant_reference = reference;
	}
}
