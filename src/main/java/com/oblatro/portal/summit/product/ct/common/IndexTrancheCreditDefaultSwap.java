/*
 * Holds one index tranche credit default swap transaction as a set of typed field objects, and
 * maps them onto the generic TransactionProduct contract. The inherited amount, liability and
 * outstanding getters all resolve to the notional amount, and the currency getter resolves to the
 * notional currency. The account, receiver and counterparty-name hooks return null, and most
 * generic setters do nothing. The sender is built from the six applicant fields and written back
 * into them. Every constructor runs initAllFields first, and the master and template constructors
 * then call completeWith to fill fields from that source.
 */
package com.oblatro.portal.summit.product.ct.common;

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

public class IndexTrancheCreditDefaultSwap extends TransactionProduct
{
	/**
	 * Each field starts as a fresh instance; the setters below replace the whole field object
	 * rather than its value, and they accept null.
	 */
	public StringField message_action = new StringField();
	public DateField effective_date = new DateField();
	public StringField maturity_date = new StringField();
	public DateField actual_termination_date = new DateField();
	public DateField trade_date = new DateField();
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
	public StringField template_id = new StringField();
	public StringField counterparty = new StringField();
	public StringField portfolio = new StringField();
	public StringField bank_version = new StringField();
	public StringField bank_status = new StringField();
	public StringField red_code = new StringField();
	public StringField credit_index = new StringField();
	public StringField tranche = new StringField();
	public StringField buy_sell = new StringField();
	public CurrencyField notional_cur_code = new CurrencyField();
	/**
	 * The constructor argument names the currency field this amount belongs to. upfront_amt names
	 * the same notional_cur_code, so the notional and upfront amounts share one currency.
	 */
	public AmountField notional_amt = new AmountField("notional_cur_code");
	public DecimalField spread = new DecimalField();	
	public AmountField upfront_amt = new AmountField("notional_cur_code");
	public DateField upfront_date = new DateField();	
	public DecimalField upfront_rate = new DecimalField();
	public DecimalField upfront_days = new DecimalField();
	public StringField upfront_period = new StringField();

	public DateField term_effective_date = new DateField();
	public StringField term_counterparty = new StringField();
	public CurrencyField term_expression_ccy_cur_code = new CurrencyField();
	/**
	 * Each term pay-leg amount names its own currency field, declared right after it, so the three
	 * legs can carry different currencies; no amount here names term_expression_ccy_cur_code.
	 */
	public AmountField term_pay_leg_new_not_amt = new AmountField("term_pay_leg_new_not_cur_code");
	public CurrencyField term_pay_leg_new_not_cur_code = new CurrencyField();
	public AmountField term_pay_leg_intrst_amt_amt = new AmountField("term_pay_leg_intrst_cur_code");
	public CurrencyField term_pay_leg_intrst_cur_code = new CurrencyField();
	public AmountField term_pay_leg_fee_amt_amt = new AmountField("term_pay_leg_fee_amt_cur_code");	
	public CurrencyField term_pay_leg_fee_amt_cur_code = new CurrencyField();

	/**
	 * Both arguments are ignored; only the inherited customer reference and value date are
	 * blanked, and every field of this class keeps its value.
	 */
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException {

		// Clear the customer reference and the value date
		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);

	}

	/**
	 * This product has no account: getAccount yields null and setAccount discards its argument, so
	 * callers must cope with a null account.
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

	public DateField getActual_termination_date() {
		return this.actual_termination_date;
	}

	/**
	 * Amount, liability amount and outstanding amount all return the same notional_amt object, so
	 * a value set through one is seen by all three. Their setters do nothing, so the notional
	 * object can only be replaced with setNotional_amt.
	 */
	@Override
	public AmountField getAmt()
	{
		return getNotional_amt();
	}

	/**
	 * Returns the notional field's name, the same string as getLiabAmtName, matching the object
	 * getAmt returns.
	 */
	@Override
	public String getAmtName()
	{
		return "notional_amt";
	}

	public StringField getApplicant_abbv_name() {
		return this.applicant_abbv_name;
	}

	public StringField getApplicant_address_line_1() {
		return this.applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2() {
		return this.applicant_address_line_2;
	}

	public StringField getApplicant_dom() {
		return this.applicant_dom;
	}

	public StringField getApplicant_name() {
		return this.applicant_name;
	}


	public StringField getApplicant_reference() {
		return this.applicant_reference;
	}

	public StringField getBank_status() {
		return bank_status;
	}

	public StringField getBank_version() {
		return bank_version;
	}

	public StringField getBuy_sell() {
		return this.buy_sell;
	}

	public StringField getCounterparty() {
		return counterparty;
	}

	/**
	 * Both counterparty name hooks return null, while getCustomer_f_name names the applicant_name
	 * field.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	public StringField getCredit_index() {
		return this.credit_index;
	}

	/**
	 * The generic currency is the notional currency; unlike setAmt, setCur_code does replace it.
	 */
	@Override
	public CurrencyField getCur_code()
	{
		return this.getNotional_cur_code();
	}

	@Override
	public String getCurCodeName()
	{
		return "notional_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		return "applicant_name";
	}

	/**
	 * Rows for this product are stored under this table name.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CT_TNX";
	}

	public DateField getEffective_date() {
		return this.effective_date;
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

	public StringField getMaturity_date() {
		return this.maturity_date;
	}

	public StringField getMessage_action() {
		return message_action;
	}

	public AmountField getNotional_amt() {
		return this.notional_amt;
	}

	public CurrencyField getNotional_cur_code() {
		return this.notional_cur_code;
	}

	@Override
	public  AmountField getOutstanding_amt(){
		
		return this.getNotional_amt();
	}

	public StringField getPortfolio() {
		return portfolio;
	}


	/**
	 * There is no receiver: this returns null and setReceiver ignores its argument.
	 */
	@Override
	public Correspondent getReceiver()
	{
		return null;
	}


	public StringField getRed_code() {
		return this.red_code;
	}

	/**
	 * Builds a new Correspondent on every call from the six applicant fields. setSender reads the
	 * same six back, so a get followed by a set leaves them in place.
	 */
	@Override
	public Correspondent getSender()
	{
		Correspondent sender = new Correspondent();

		sender.setAbbv_name(this.getApplicant_abbv_name());
		sender.setAddress_line_1(this.getApplicant_address_line_1());
		sender.setAddress_line_2(this.getApplicant_address_line_2());
		sender.setDom(this.getApplicant_dom());
		sender.setName(this.getApplicant_name());
		sender.setReference(this.getApplicant_reference());

		return sender;
	}
	
	/**
	 * The sender reference is the applicant reference, the same object getSender puts in the
	 * reference slot.
	 */
	@Override
	public StringField getSenderReference()
	{
		return this.getApplicant_reference();
	}


	public DecimalField getSpread() {
		return spread;
	}

	public StringField getTemplate_id() {
		return this.template_id;
	}
	
	public StringField getTerm_counterparty() {
		return term_counterparty;
	}

	public DateField getTerm_effective_date() {
		return term_effective_date;
	}


	/**
	 * The return type is StringField although the field is a CurrencyField, which compiles only
	 * because CurrencyField is a StringField. The other term currency getters do the same.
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
		return this.trade_date;
	}


	public StringField getTranche() {
		return tranche;
	}

	/**
	 * getUpfront_amount and getUpfront_amt return the same field, and setUpfront_amount and
	 * setUpfront_amt both replace it, so either pair gives the same result.
	 */
	public AmountField getUpfront_amount()
	{
		return this.upfront_amt;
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

	public DecimalField getUpfront_rate() {
		return upfront_rate;
	}
	/**
	 * Discards the account; see getAccount.
	 */
	@Override
	public void setAccount(AccountField account)
	{
		return;
	}

	public void setActual_termination_date(DateField actualTerminationDate) {
		this.actual_termination_date = actualTerminationDate;
	}

	/**
	 * Discards the argument, so the notional stays as it was; see getAmt.
	 */
	@Override
	public void setAmt(AmountField amt)
	{
		return;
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

	public void setBuy_sell(StringField buySell) {
		buy_sell = buySell;
	}

	public void setCounterparty(StringField counterParty) {
		counterparty = counterParty;
	}

	public void setCredit_index(StringField credit_index) {
		this.credit_index = credit_index;
	}

	/**
	 * Replaces notional_cur_code itself. notional_amt and upfront_amt were built with only the
	 * name notional_cur_code, not with this object.
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
		this.setNotional_cur_code(curCode);
	}

	public void setEffective_date(DateField effective_date) {
		this.effective_date = effective_date;
	}

	/**
	 * Discards the argument; the liability amount is always the notional.
	 */
	@Override
	public void setLiab_amt(AmountField newAmt)
	{
		return;
	}

	public void setMaturity_date(StringField maturityDate) {
		maturity_date = maturityDate;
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

	/**
	 * Discards the argument; the outstanding amount is always the notional.
	 */
	@Override
	public void setOutstanding_amt(AmountField newAmt)
	{
		return;
	}

	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}
	
	/**
	 * Discards the receiver; see getReceiver.
	 */
	@Override
	public void setReceiver(Correspondent receiver)
	{
		return;
	}

	public void setRed_code(StringField redCode) {
		red_code = redCode;
	}

	/**
	 * A null sender throws NullPointerException at the first getter call. Any null part of a
	 * sender is stored as-is, making that applicant field null.
	 */
	@Override
	public void setSender(Correspondent sender)
	{
		this.setApplicant_abbv_name(sender.getAbbv_name());
		this.setApplicant_address_line_1(sender.getAddress_line_1());
		this.setApplicant_address_line_2(sender.getAddress_line_2());
		this.setApplicant_dom(sender.getDom());
		this.setApplicant_name(sender.getName());
		this.setApplicant_reference(sender.getReference());
	}


	public void setSpread(DecimalField spread) {
		this.spread = spread;
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}
	
	public void setTerm_counterparty(StringField termCounterparty) {
		term_counterparty = termCounterparty;
	}

	public void setTerm_effective_date(DateField termEffectiveDate) {
	
		term_effective_date = termEffectiveDate;
	}

	public void setTerm_expression_ccy_cur_code(
			CurrencyField termExpressionCcyCurCode) {
	
		term_expression_ccy_cur_code = termExpressionCcyCurCode;
	}

	public void setTerm_pay_leg_fee_amt_amt(AmountField termPayLegFeeAmtAmt) {
	
		term_pay_leg_fee_amt_amt = termPayLegFeeAmtAmt;
	}

	public void setTerm_pay_leg_fee_amt_cur_code(
			CurrencyField termPayLegFeeAmtCurCode) {
	
		term_pay_leg_fee_amt_cur_code = termPayLegFeeAmtCurCode;
	}

	public void setTerm_pay_leg_intrst_amt_amt(AmountField termPayLegIntrstAmtAmt) {
	
		term_pay_leg_intrst_amt_amt = termPayLegIntrstAmtAmt;
	}

	public void setTerm_pay_leg_intrst_cur_code(
			CurrencyField termPayLegIntrstCurCode) {
	
		term_pay_leg_intrst_cur_code = termPayLegIntrstCurCode;
	}

	public void setTerm_pay_leg_new_not_amt(AmountField termPayLegNewNotAmt) {
	
		term_pay_leg_new_not_amt = termPayLegNewNotAmt;
	}

	public void setTerm_pay_leg_new_not_cur_code(
			CurrencyField termPayLegNewNotCurCode) {
	
		term_pay_leg_new_not_cur_code = termPayLegNewNotCurCode;
	}

	public void setTrade_date(DateField tradeDate) {
		trade_date = tradeDate;
	}

	public void setTranche(StringField tranche) {
		this.tranche = tranche;
	}

	/**
	 * Same effect as setUpfront_amt; both write upfront_amt.
	 */
	public void setUpfront_amount(AmountField upfrontAmount)
	{
		this.upfront_amt=upfrontAmount;
	}
	public void setUpfront_amt(AmountField upfrontAmt) {
		upfront_amt = upfrontAmt;
	}

	public void setUpfront_date(DateField upfrontDate) {
		upfront_date = upfrontDate;
	}


	public void setUpfront_days(DecimalField upfrontDays) {
		upfront_days = upfrontDays;
	}

	public void setUpfront_period(StringField upfrontPeriod) {
		upfront_period = upfrontPeriod;
	}

	public void setUpfront_rate(DecimalField upfrontRate) {
		upfront_rate = upfrontRate;
	}


	/**
	 * initAllFields is inherited. The other two constructors chain through this(), so it runs
	 * before completeWith.
	 */
	public IndexTrancheCreditDefaultSwap() {
		//Initialise all the fields
		initAllFields();
	}


	/**
	 * A null master leaves the freshly initialised fields as they are; otherwise completeWith
	 * fills them from the master and may throw GTPException.
	 */
	public IndexTrancheCreditDefaultSwap(MasterIndexTrancheCreditDefaultSwap master) throws GTPException 
	{
		this();
		if(master != null)
		{
			this.completeWith(master);
		}
	}	

	/**
	 * Same pattern for a template: null skips completeWith, otherwise its values fill this
	 * instance and GTPException can propagate.
	 */
	public IndexTrancheCreditDefaultSwap(TemplateIndexTrancheCreditDefaultSwap template) throws GTPException
	{
		this();
		if(template != null)
		{
			this.completeWith(template);
		}
	}
}
