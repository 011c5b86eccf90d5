/*
 * Models a futures trade transaction as a set of typed field objects, and maps the generic
 * transaction-product accessors onto those fields. The no-argument constructor creates every field
 * and then calls initAllFields. The other two constructors run it first and then fill values from
 * a master or template record through completeWith. Amount, liability amount and outstanding
 * amount all resolve to price_amt, and the currency resolves to price_cur_code. The six applicant
 * fields are read and written together as the sender Correspondent.
 */
package com.oblatro.portal.summit.product.fu.common;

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

public class Future extends TransactionProduct{

	public StringField applicant_abbv_name;

	public StringField applicant_name;

	public StringField applicant_address_line_1;

	public StringField applicant_address_line_2;

	public StringField applicant_dom;

	public StringField applicant_reference;

	public DateField trade_date;

	public DecimalField trade_days;
	
	public StringField trade_period;
	
	public StringField template_id;

	public StringField portfolio;

	public StringField counterparty;

	public StringField bank_version;

	public StringField bank_status;
	
	public StringField message_action;
	
	public StringField buy_sell;

	public StringField contract;

	public StringField delivery;

	public DecimalField quantity;

	public CurrencyField price_cur_code;
	
	public AmountField price_amt;

	public StringField clearing_broker;

	public StringField executing_broker;

	public DecimalField clearing_commission_rate;

	public DecimalField executing_commission_rate;

	public Future(){
		
		super();
		
		applicant_abbv_name = new StringField();
		applicant_name = new StringField();
		applicant_address_line_1 = new StringField();
		applicant_address_line_2 = new StringField();
		applicant_dom = new StringField();
		applicant_reference = new StringField();
		trade_date = new DateField();
		trade_days = new DecimalField();
		trade_period = new StringField();
		template_id = new StringField();
		portfolio = new StringField();
		counterparty = new StringField();
		bank_version = new StringField();
		bank_status = new StringField();
		message_action = new StringField();
		buy_sell = new StringField();
		contract = new StringField();
		delivery = new StringField();
		quantity = new DecimalField();
		price_cur_code = new CurrencyField();
		// The amount field is built with the name of its currency field, which is the same string
		// getCurCodeName returns, so renaming one of them means changing the other as well.
		price_amt = new AmountField("price_cur_code");
		clearing_broker = new StringField();
		executing_broker = new StringField();
		clearing_commission_rate = new DecimalField();
		executing_commission_rate = new DecimalField();

		// This runs last, after all twenty-five fields have been assigned, and every other
		// constructor calls this() first. As a result, completeWith always works on an object that
		// has already been initialised.
		initAllFields();
		
	}

	/**
	 * A null master gives an object with only freshly created fields; a GTPException from
	 * completeWith propagates to the caller.
	 */
	public Future(MasterFuture existing) throws GTPException {

		this();
		if (existing!=null)
			this.completeWith(existing);
	}

	/**
	 * Follows the same pattern as the master constructor: a null template is skipped, and
	 * otherwise the template's values fill the new fields.
	 */
	public Future(TemplateFuture template) throws GTPException{
		
		this();
		if (template != null)
			this.completeWith(template);
		
	}
	
	/**
	 * Clears the customer reference and the transaction value date so that a new trade starts
	 * without them; the RunData and product code arguments are not read here.
	 */
	public void defaultValues(RunData data,String product_code) throws GTPException{
		
		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
		
	}

	/**
	 * This product has no account field, so callers of the account accessors get null and must
	 * handle it.
	 */
	public StringField getAccount() {

		return null;
	}

	public String getAccountName() {

		return null;
	}

	public AmountField getAmt() {

		return getPrice_amt();
	}

	/**
	 * Returns a field name rather than a value; it must match the price_amt field for name-based
	 * lookups to find the amount.
	 */
	public String getAmtName() {
		return "price_amt";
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

	public StringField getClearing_broker() {
		return clearing_broker;
	}

	public DecimalField getClearing_commission_rate() {
		return clearing_commission_rate;
	}

	public StringField getContract() {
		return contract;
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	/**
	 * The counterparty name getters return null even though a counterparty field exists;
	 * getCounterparty gives that field instead.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	public CurrencyField getCur_code() {

		return getPrice_cur_code();
	}

	public String getCurCodeName() {
		
		return "price_cur_code";
	}

	/**
	 * Returns the name of the field that holds the customer name, not the name itself.
	 */
	public String getCustomer_f_name() {
		
		return "applicant_name";
	}

	/**
	 * Name of the database table that stores futures transactions.
	 */
	public String getDatabaseTableName() {

		return "GTP_PRODUCT_FU_TNX";
	}

	public StringField getDelivery() {
		return delivery;
	}

	public StringField getExecuting_broker() {
		return executing_broker;
	}

	public DecimalField getExecuting_commission_rate() {
		return executing_commission_rate;
	}

	/**
	 * The liability amount is whatever getAmt returns, which is price_amt, so liability and price
	 * are the same field object.
	 */
	public AmountField getLiab_amt() {
		return this.getAmt();
	}

	public String getLiabAmtName() {
		return this.getAmtName();
	}

	public StringField getMessage_action() {
		return message_action;
	}

	/**
	 * The outstanding amount also resolves through getAmt to price_amt.
	 */
	public AmountField getOutstanding_amt() {
		return this.getAmt();
	}

	public StringField getPortfolio() {
		return portfolio;
	}

	public AmountField getPrice_amt() {
		return price_amt;
	}

	public CurrencyField getPrice_cur_code() {
		return price_cur_code;
	}

	public DecimalField getQuantity() {
		return quantity;
	}

	/**
	 * No receiver is modelled for this product, so callers get null.
	 */
	public Correspondent getReceiver() {

		return null;
	}

	/**
	 * Builds a new Correspondent on each call from the six applicant fields: abbreviated name, two
	 * address lines, dom, name and reference.
	 */
	public Correspondent getSender() {

		Correspondent correspondent = new Correspondent();
		correspondent.setAbbv_name(getApplicant_abbv_name());
		correspondent.setAddress_line_1(getApplicant_address_line_1());
		correspondent.setAddress_line_2(getApplicant_address_line_2());
		correspondent.setDom(getApplicant_dom());
		correspondent.setName(getApplicant_name());
		correspondent.setReference(getApplicant_reference());
		return correspondent;
	}

	/**
	 * The sender reference is the applicant reference, which is the same value getSender puts in
	 * the correspondent's reference.
	 */
	public StringField getSenderReference() {
		return this.getApplicant_reference();
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	public DateField getTrade_date() {
		return trade_date;
	}

	public DecimalField getTrade_days() {
		return trade_days;
	}

	public StringField getTrade_period() {
		return trade_period;
	}

	public void setAccount(AccountField account) {}

	public void setAmt(AmountField amt) {}

	public void setBank_status(StringField bank_status) {
		this.bank_status = bank_status;
	}

	public void setBank_version(StringField bank_version) {
		this.bank_version = bank_version;
	}

	public void setBuy_sell(StringField buy_sell) {
		this.buy_sell = buy_sell;
	}

	public void setClearing_broker(StringField clearing_broker) {
		this.clearing_broker = clearing_broker;
	}

	public void setClearing_commission_rate(DecimalField clearingCommissionRate) {
		clearing_commission_rate = clearingCommissionRate;
	}

	public void setContract(StringField contract) {
		this.contract = contract;
	}

	public void setCounterparty(StringField counterparty) {
		this.counterparty = counterparty;
	}

	public void setCur_code(CurrencyField curCode) {
	}

	public void setDelivery(StringField delivery) {
		this.delivery = delivery;
	}

	public void setExecuting_broker(StringField executing_broker) {
		this.executing_broker = executing_broker;
	}

	public void setExecuting_commission_rate(DecimalField executingCommissionRate) {
		executing_commission_rate = executingCommissionRate;
	}

	public void setLiab_amt(AmountField newLiab_amt) {
		this.setAmt(newLiab_amt);
	}

	public void setMessage_action(StringField message_action) {
		this.message_action = message_action;
	}

	public void setOutstanding_amt(AmountField newOutstanding_amt) {
		this.setAmt(newOutstanding_amt);
	}

	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

	/**
	 * This is the setter that changes what getAmt, getLiab_amt and getOutstanding_amt return,
	 * because all three read price_amt.
	 */
	public void setPrice_amt(AmountField price_amt) {
		this.price_amt = price_amt;
	}

	/**
	 * getCur_code reads this field, and the price_amt field is created holding this field's name.
	 */
	public void setPrice_cur_code(CurrencyField price_cur_code) {
		this.price_cur_code = price_cur_code;
	}

	public void setQuantity(DecimalField quantity) {
		this.quantity = quantity;
	}

	public void setReceiver(Correspondent correspondent) {}

	/**
	 * Overwrites all six applicant fields from the given correspondent in one call; a null
	 * correspondent throws NullPointerException on the first getter.
	 */
	public void setSender(Correspondent correspondent) {
		this.setApplicant_abbv_name(correspondent.getAbbv_name());
		this.setApplicant_address_line_1(correspondent.getAddress_line_1());
		this.setApplicant_address_line_2(correspondent.getAddress_line_2());
		this.setApplicant_dom(correspondent.getDom());
		this.setApplicant_name(correspondent.getName());
		this.setApplicant_reference(correspondent.getReference());
	}

	public void setTemplate_id(StringField templateId) {
		template_id = templateId;
	}

	public void setTrade_date(DateField tradeDate) {
		trade_date = tradeDate;
	}

	public void setTrade_days(DecimalField tradeDays) {
		trade_days = tradeDays;
	}

	public void setTrade_period(StringField tradePeriod) {
		trade_period = tradePeriod;
	}

	/**
	 * These private accessors serve getSender, setSender and getSenderReference, so the applicant
	 * group is changed from outside only as a whole correspondent.
	 */
	private StringField getApplicant_abbv_name(){

		return applicant_abbv_name;
	}

	private StringField getApplicant_address_line_1(){

		return applicant_address_line_1;
	}

	private StringField getApplicant_address_line_2(){

		return applicant_address_line_2;
	}

	private StringField getApplicant_dom(){

		return applicant_dom;
	}

	private StringField getApplicant_name(){

		return applicant_name;
	}

	private StringField getApplicant_reference(){

		return applicant_reference;
	}

	private void setApplicant_abbv_name(StringField abbv_name){

		applicant_abbv_name = abbv_name;
	}

	private void setApplicant_address_line_1(StringField address_line_1){

		applicant_address_line_1 = address_line_1;
	}

	private void setApplicant_address_line_2(StringField address_line_2){

		applicant_address_line_2 = address_line_2;
	}

	private void setApplicant_dom(StringField dom){

		applicant_dom = dom;
	}

	private void setApplicant_name(StringField name){

		applicant_name = name;
	}

	private void setApplicant_reference(StringField reference){

		applicant_reference = reference;
	}
}
