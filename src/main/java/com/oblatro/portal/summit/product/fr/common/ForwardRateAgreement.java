/*
 * Holds one forward rate agreement transaction as typed field objects (amounts, currencies, codes,
 * dates, decimals and strings) and fits them to the generic TransactionProduct contract. The
 * generic amount, liability and outstanding accessors all resolve to the single notional amount
 * field, and the generic currency accessors resolve to the notional currency. Sender data is built
 * from, and written back into, the applicant fields through a Correspondent, while receiver and
 * account are not held at all. Each constructor first runs the no-argument constructor, which
 * calls the inherited initAllFields, and only then copies from a master or template if one is
 * given.
 */
package com.oblatro.portal.summit.product.fr.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * This class represents a transaction for a forward rate agreement.
 * 
 */
public class ForwardRateAgreement extends TransactionProduct
{	
	/**
	 * Amount
	 */
	public AmountField notional_amt = new AmountField("notional_cur_code");
	
	/**
	 * Buy or Sell
	 */
	public StringField buy_sell = new StringField();
	
	/**
	 * Currency
	 */
	public CurrencyField notional_cur_code = new CurrencyField();

	/**
	 * Discount
	 */
	public StringField discount = new StringField();

	/**
	 * Interest basis
	 */
	public CodeField interest_basis = new CodeField("N093");

	/**
	 * Interest term date
	 */
	public DateField interest_term_date = new DateField();

	/**
	 * Interest term days
	 */
	public DecimalField interest_term_days = new DecimalField();

	/**
	 * Interest term period
	 */
	public StringField interest_term_period = new StringField();

	/**
	 * Interest term type
	 */
	public StringField interest_term_type = new StringField();
	
	/**
	 * Interest spread
	 */
	public DecimalField interest_spread = new DecimalField();
	
	/**
	 * Interest index
	 */
	public StringField interest_index = new StringField();
	
	/**
	 * Counterparty
	 */
	public StringField counterparty = new StringField();

	/**
	 * End date
	 */
	public DateField end_date = new DateField();

	/**
	 * End days
	 */
	public DecimalField end_days = new DecimalField();

	/**
	 * End period
	 */
	public StringField end_period = new StringField();

	/**
	 * Interest rate
	 */
	public DecimalField interest_rate = new DecimalField();
	
	/**
	 * Applicant domiciliation
	 */
	public StringField applicant_dom = new StringField();
	/**
	 * Applicant address line 1
	 */
	public StringField applicant_address_line_1 = new StringField();

	/**
	 * Applicant address line 2
	 */
	public StringField applicant_address_line_2 = new StringField();

	/**
	 * Applicant Abbreviated name
	 */
	public StringField applicant_abbv_name = new StringField();

	/**
	 * Applicant Name
	 */
	public StringField applicant_name = new StringField();
	
	/**
	 * Applicant Reference
	 */
	public StringField applicant_reference = new StringField();

	/**
	 * Start date
	 */
	public DateField start_date = new DateField();

	/**
	 * Start days
	 */
	public DecimalField start_days = new DecimalField();

	/**
	 * Start period
	 */
	public StringField start_period = new StringField();

	/**
	 * Trade date
	 */
	public DateField trade_date = new DateField();

	/**
	 * Trade days
	 */
	public DecimalField trade_days = new DecimalField();

	/**
	 * Trade period
	 */
	public StringField trade_period = new StringField();

	/**
	 * Portfolio
	 */
	public StringField portfolio = new StringField();
	
	/**
	 * Bank Version
	 */
	public StringField bank_version = new StringField();
	
	/**
	 * Bank Status
	 */
	public StringField bank_status = new StringField();

	/**
	 * Template id
	 */
	public StringField template_id = new StringField();

	/**
	 * The schedule payment rule
	 */
	public CodeField sched_pay_rule = new CodeField("N096");
	
	/**
	 * The schedule payment calendar
	 */
	public StringField sched_pay_cal = new StringField();

	/**
	 * The schedule reset rule
	 */
	public CodeField sched_reset_rule = new CodeField("N096");

	/**
	 * The schedule reset calendar
	 */
	public StringField sched_reset_cal = new StringField();

	/**
	 * Message action
	 */
	public StringField message_action = new StringField();
	
	/**
	 * Scheduled payment Gap
	 */
	public StringField sched_pay_gap = new StringField();

	/**
	 * Refixing Gap
	 */
	public StringField sched_reset_gap = new StringField();
	
	/**
	 * Term Effective date
	 */
	public DateField term_effective_date = new DateField();

	/**
	 * Counterparty in Term
	 */
	public StringField term_counterparty = new StringField();

	/**
	 * Term currency code
	 */
	public CurrencyField term_expression_ccy_cur_code = new CurrencyField();

	/**
	 * Term notional amount
	 */
	public AmountField term_new_not_amt = new AmountField("term_new_not_cur_code");

	/**
	 * Term notional currency
	 */
	public CurrencyField term_new_not_cur_code = new CurrencyField();

	/**
	 * Term interest amount
	 */
	public AmountField term_intrst_amt_amt = new AmountField("term_intrst_cur_code");

	/**
	 * Term interest currency
	 */
	public CurrencyField term_intrst_cur_code = new CurrencyField();

	/**
	 * Term fee amount
	 */
	public AmountField term_fee_amt_amt = new AmountField("term_fee_amt_cur_code");

	/**
	 * Term fee currency
	 */
	public CurrencyField term_fee_amt_cur_code = new CurrencyField();

	/**
	 * Constructor
	 */
	public ForwardRateAgreement()
	{
		// Every other constructor delegates here through this(), so this call runs before any
		// copying from a master or template.
		initAllFields();
	}
	
	/**
	 * Builds a transaction seeded from a master record; a null master yields the same empty
	 * product as the no-argument constructor.
	 */
	public ForwardRateAgreement(MasterForwardRateAgreement master) throws GTPException
	{
		// Must come first, both because Java requires it and so that the fields are set up before
		// completeWith writes into them.
		this();
		// The null check makes the master optional; completeWith is inherited and may throw
		// GTPException, which this constructor passes on to the caller.
		if (master != null)
			completeWith(master);
	}
	
	/**
	 * Same pattern as the master constructor but seeded from a template; a null template leaves
	 * the product empty.
	 */
	public ForwardRateAgreement(TemplateForwardRateAgreement template) throws GTPException
	{
		this();
		if (template != null)
			completeWith(template);
	}

	/**
	 * Ignores both the request data and the product code, and only blanks two inherited fields,
	 * the customer reference and the transaction value date, rather than filling in any defaults.
	 */
	@Override
	public void defaultValues(RunData data, String productCode)
			throws GTPException
	{
		// Sets the value inside the existing field object to null instead of replacing the field,
		// so references already held elsewhere see the cleared value.
		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
	}

	/**
	 * The product keeps no account, so callers of the generic contract must expect null here;
	 * setAccount likewise ignores its argument.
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
	 * The notional amount stands in for the generic amount, the liability amount and the
	 * outstanding amount, so all three getters return the same object.
	 */
	@Override
	public AmountField getAmt()
	{
		return getNotional_amt();
	}

	/**
	 * Must name the same field that getAmt returns; if the notional_amt field is renamed, this
	 * string has to change with it.
	 */
	@Override
	public String getAmtName()
	{
		return "notional_amt";
	}

	/**
	 * The abbreviated-name and full-name lookups both resolve to the one counterparty field,
	 * because the product stores no separate abbreviated counterparty name.
	 */
	@Override
	public String getCounterparty_f_abbv_name()
	{
		return "counterparty";
	}

	@Override
	public String getCounterparty_f_name()
	{
		return "counterparty";
	}

	/**
	 * Returns the notional currency, the same field whose name the notional_amt field was built
	 * with, so the amount and the currency stay paired.
	 */
	@Override
	public CurrencyField getCur_code()
	{
		return notional_cur_code;
	}

	@Override
	public String getCurCodeName()
	{
		return "notional_cur_code";
	}

	/**
	 * The applicant name serves as the customer name, and the same field also supplies the name in
	 * getSender.
	 */
	@Override
	public String getCustomer_f_name()
	{
		return "applicant_name";
	}

	/**
	 * Fixed table name returned for every forward rate agreement transaction, whatever its state.
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_FR_TNX";
	}

	@Override
	public AmountField getLiab_amt()
	{
		return getNotional_amt();
	}

	/**
	 * Same name as getAmtName, since the liability and the amount are one field.
	 */
	@Override
	public String getLiabAmtName()
	{
		return "notional_amt";
	}

	/**
	 * With all three getters sharing one field, a change through any of them shows in the others.
	 */
	@Override
	public AmountField getOutstanding_amt()
	{
		return getNotional_amt();
	}

	/**
	 * No receiver is modelled, so this returns null and setReceiver ignores its input.
	 */
	@Override
	public Correspondent getReceiver()
	{
		return null;
	}

	/**
	 * Builds a new Correspondent on each call from the six applicant fields; nothing is cached, so
	 * later changes to the applicant fields show up in the next call.
	 */
	@Override
	public Correspondent getSender()
	{
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(getApplicant_address_line_1());
		sender.setAddress_line_2(getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setName(getApplicant_name());
		sender.setReference(getApplicant_reference());
		return sender;
	}

	/**
	 * Returns the same applicant_reference field that getSender places in the Correspondent's
	 * reference.
	 */
	@Override
	public StringField getSenderReference()
	{
		return getApplicant_reference();
	}

	/**
	 * Accepting and discarding the account keeps this class in line with getAccount, which always
	 * returns null.
	 */
	@Override
	public void setAccount(AccountField account)
	{
		// Nothing to do
	}

	/**
	 * setAmt, setLiab_amt and setOutstanding_amt all replace the same notional field, so the last
	 * call wins: setAmt(a) followed by setLiab_amt(b) leaves getAmt returning b.
	 */
	@Override
	public void setAmt(AmountField amt)
	{
		setNotional_amt(amt);
	}

	/**
	 * Replaces the currency field object itself, so a CurrencyField fetched earlier through
	 * getCur_code is no longer the one stored here.
	 */
	@Override
	public void setCur_code(CurrencyField curCode)
	{
		notional_cur_code = curCode;
	}

	/**
	 * Overwrites the notional amount, which is also the generic amount and outstanding amount.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt)
	{
		setNotional_amt(newLiab_amt);
	}

	/**
	 * Overwrites the notional amount as well; there is no separate outstanding balance to update.
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt)
	{
		this.setNotional_amt(newOutstanding_amt);
	}

	@Override
	public void setReceiver(Correspondent correspondent)
	{
		// Nothing to do
	}

	/**
	 * Copies all six applicant fields from the correspondent, as the counterpart of getSender; a
	 * null correspondent throws NullPointerException on the first access.
	 */
	@Override
	public void setSender(Correspondent correspondent)
	{
		// Each setter swaps in the correspondent's field object rather than copying a value into
		// the existing applicant field.
		setApplicant_abbv_name(correspondent.getAbbv_name());
		setApplicant_address_line_1(correspondent.getAddress_line_1());
		setApplicant_address_line_2(correspondent.getAddress_line_2());
		setApplicant_dom(correspondent.getDom());
		setApplicant_name(correspondent.getName());
		setApplicant_reference(correspondent.getReference());
	}

	// Getters and setters
	public StringField getDiscount()
	{
		return discount;
	}

	/**
	 * Like every setter in this class, this replaces the field object; it does not set a value
	 * inside the current one.
	 */
	public void setDiscount(StringField discount)
	{
		this.discount = discount;
	}

	public CodeField getInterest_basis()
	{
		return interest_basis;
	}

	public void setInterest_basis(CodeField interest_basis)
	{
		this.interest_basis = interest_basis;
	}

	public DateField getInterest_term_date()
	{
		return interest_term_date;
	}

	public void setInterest_term_date(DateField interest_term_date)
	{
		this.interest_term_date = interest_term_date;
	}

	public DecimalField getInterest_term_days()
	{
		return interest_term_days;
	}

	public void setInterest_term_days(DecimalField interest_term_days)
	{
		this.interest_term_days = interest_term_days;
	}

	public StringField getInterest_term_period()
	{
		return interest_term_period;
	}

	public void setInterest_term_period(StringField interest_term_period)
	{
		this.interest_term_period = interest_term_period;
	}

	public StringField getInterest_term_type()
	{
		return interest_term_type;
	}

	public void setInterest_term_type(StringField interest_term_type)
	{
		this.interest_term_type = interest_term_type;
	}
	
	public DecimalField getInterest_spread() {
		return interest_spread;
	}

	public void setInterest_spread(DecimalField interestSpread) {
		interest_spread = interestSpread;
	}
	
	public StringField getInterest_index() {
		return interest_index;
	}

	public void setInterest_index(StringField interestIndex) {
		interest_index = interestIndex;
	}

	public StringField getCounterparty()
	{
		return counterparty;
	}

	public void setCounterparty(StringField counterparty)
	{
		this.counterparty = counterparty;
	}

	public DateField getEnd_date()
	{
		return end_date;
	}

	public void setEnd_date(DateField end_date)
	{
		this.end_date = end_date;
	}

	public DecimalField getEnd_days()
	{
		return end_days;
	}

	public void setEnd_days(DecimalField end_days)
	{
		this.end_days = end_days;
	}

	public StringField getEnd_period()
	{
		return end_period;
	}

	public void setEnd_period(StringField end_period)
	{
		this.end_period = end_period;
	}

	public void setInterest_rate(DecimalField interest_rate) {
		this.interest_rate = interest_rate;
	}
	
	public DecimalField getInterest_rate() {
		return interest_rate;
	}

	/**
	 * @param applicant_dom the applicant_dom to set
	 */
	private void setApplicant_dom(StringField applicant_dom)
	{
		// The applicant accessors are private, so inside this class the applicant fields change
		// only through setSender.
		this.applicant_dom = applicant_dom;
	}

	/**
	 * @return the applicant_dom
	 */
	private StringField getApplicant_dom()
	{
		// Read only by getSender, which gathers the applicant fields into a Correspondent.
		return applicant_dom;
	}
	/**
	 * @param applicant_address_line_1 the applicant_address_line_1 to set
	 */
	private void setApplicant_address_line_1(StringField applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}
	/**
	 * @return the applicant_address_line_1
	 */
	private StringField getApplicant_address_line_1()
	{
		return applicant_address_line_1;
	}
	/**
	 * @param applicant_address_line_2 the applicant_address_line_2 to set
	 */
	private void setApplicant_address_line_2(StringField applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}
	/**
	 * @return the applicant_address_line_2
	 */
	private StringField getApplicant_address_line_2()
	{
		return applicant_address_line_2;
	}
	
	/**
	 * @param abbv_name the applicant_abbv_name to set
	 */
	private void setApplicant_abbv_name(StringField abbv_name)
	{
		this.applicant_abbv_name = abbv_name;
	}
	
	/**
	 * @return the applicant_abbv_name
	 */
	private StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}
	
	/**
	 * @param name the applicant_name to set
	 */
	private void setApplicant_name(StringField name)
	{
		this.applicant_name = name;
	}
	
	/**
	 * @return the applicant_name
	 */
	private StringField getApplicant_name() {
		return applicant_name;
	}

	/**
	 * @param applicant_reference the applicant_reference to set
	 */
	private void setApplicant_reference(StringField applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}
	
	/**
	 * @return the applicant_reference
	 */
	private StringField getApplicant_reference() {
		return applicant_reference;
	}
	
	public DateField getStart_date() {
		return start_date;
	}

	public void setStart_date(DateField start_date) {
		this.start_date = start_date;
	}

	public DecimalField getStart_days() {
		return start_days;
	}

	public void setStart_days(DecimalField start_days) {
		this.start_days = start_days;
	}

	public StringField getStart_period() {
		return start_period;
	}

	public void setStart_period(StringField start_period) {
		this.start_period = start_period;
	}

	public DateField getTrade_date() {
		return trade_date;
	}

	public void setTrade_date(DateField trade_date) {
		this.trade_date = trade_date;
	}

	public DecimalField getTrade_days() {
		return trade_days;
	}

	public void setTrade_days(DecimalField trade_days) {
		this.trade_days = trade_days;
	}

	public StringField getTrade_period() {
		return trade_period;
	}

	public void setTrade_period(StringField trade_period) {
		this.trade_period = trade_period;
	}

	public StringField getPortfolio()
	{
		return portfolio;
	}

	public void setPortfolio(StringField portfolio)
	{
		this.portfolio = portfolio;
	}

	/**
	 * Public read access to the notional amount; writes go only through the generic setters,
	 * because setNotional_amt is private.
	 */
	public AmountField getNotional_amt() {
		return notional_amt;
	}

	/**
	 * Kept private so the notional amount is replaced only through setAmt, setLiab_amt or
	 * setOutstanding_amt.
	 */
	private void setNotional_amt(AmountField amt) {
		this.notional_amt = amt;
	}

	/**
	 * The field is a CurrencyField but is returned as StringField, which compiles only because
	 * CurrencyField can be assigned to StringField; callers that need the currency type should use
	 * getCur_code.
	 */
	public StringField getNotional_cur_code() {
		return notional_cur_code;
	}

	/**
	 * Same replacement as setCur_code; both setters write to the one notional currency field.
	 */
	public void setNotional_cur_code(CurrencyField notional_cur_code) {
		this.notional_cur_code = notional_cur_code;
	}

	public StringField getBuy_sell() {
		return buy_sell;
	}
	

	public void setBuy_sell(StringField buy_sell) {
		this.buy_sell = buy_sell;
	}
	

	public StringField getBank_version() {
		return bank_version;
	}

	public void setBank_version(StringField bank_version) {
		this.bank_version = bank_version;
	}

	public StringField getBank_status() {
		return bank_status;
	}

	public void setBank_status(StringField bank_status) {
		this.bank_status = bank_status;
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	public CodeField getSched_pay_rule() {
		return sched_pay_rule;
	}

	public void setSched_pay_rule(CodeField sched_pay_rule) {
		this.sched_pay_rule = sched_pay_rule;
	}

	public StringField getSched_pay_cal() {
		return sched_pay_cal;
	}

	public void setSched_pay_cal(StringField sched_pay_cal) {
		this.sched_pay_cal = sched_pay_cal;
	}

	public CodeField getSched_reset_rule() {
		return sched_reset_rule;
	}

	public void setSched_reset_rule(CodeField sched_reset_rule) {
		this.sched_reset_rule = sched_reset_rule;
	}

	public StringField getSched_reset_cal() {
		return sched_reset_cal;
	}

	public void setSched_reset_cal(StringField sched_reset_cal) {
		this.sched_reset_cal = sched_reset_cal;
	}

	public StringField getMessage_action() {
		return message_action;
	}

	public void setMessage_action(StringField message_action) {
		this.message_action = message_action;
	}

	public StringField getSched_pay_gap() {
		return sched_pay_gap;
	}

	public void setSched_pay_gap(StringField sched_pay_gap) {
		this.sched_pay_gap = sched_pay_gap;
	}

	public StringField getSched_reset_gap() {
		return sched_reset_gap;
	}

	public void setSched_reset_gap(StringField sched_reset_gap) {
		this.sched_reset_gap = sched_reset_gap;
	}

	public DateField getTerm_effective_date() {
		return term_effective_date;
	}

	public void setTerm_effective_date(DateField term_effective_date) {
		this.term_effective_date = term_effective_date;
	}

	public StringField getTerm_counterparty() {
		return term_counterparty;
	}

	public void setTerm_counterparty(StringField term_counterparty) {
		this.term_counterparty = term_counterparty;
	}

	/**
	 * Like the other term currency getters, this widens a CurrencyField to StringField on return.
	 */
	public StringField getTerm_expression_ccy_cur_code() {
		return term_expression_ccy_cur_code;
	}

	public void setTerm_expression_ccy_cur_code(
			CurrencyField term_expression_ccy_cur_code) {
		this.term_expression_ccy_cur_code = term_expression_ccy_cur_code;
	}

	/**
	 * The term notional amount was built with the name term_new_not_cur_code, matching the
	 * currency field below; renaming either one should keep the two aligned.
	 */
	public AmountField getTerm_new_not_amt() {
		return term_new_not_amt;
	}

	public void setTerm_new_not_amt(AmountField term_new_not_amt) {
		this.term_new_not_amt = term_new_not_amt;
	}

	/**
	 * Returns the currency field named when term_new_not_amt was built, widened to StringField.
	 */
	public StringField getTerm_new_not_cur_code() {
		return term_new_not_cur_code;
	}

	public void setTerm_new_not_cur_code(CurrencyField term_new_not_cur_code) {
		this.term_new_not_cur_code = term_new_not_cur_code;
	}

	/**
	 * The term interest amount was built with the name term_intrst_cur_code, the field returned by
	 * getTerm_intrst_cur_code.
	 */
	public AmountField getTerm_intrst_amt_amt() {
		return term_intrst_amt_amt;
	}

	public void setTerm_intrst_amt_amt(AmountField term_intrst_amt_amt) {
		this.term_intrst_amt_amt = term_intrst_amt_amt;
	}

	public StringField getTerm_intrst_cur_code() {
		return term_intrst_cur_code;
	}

	public void setTerm_intrst_cur_code(CurrencyField term_intrst_cur_code) {
		this.term_intrst_cur_code = term_intrst_cur_code;
	}

	/**
	 * The term fee amount was built with the name term_fee_amt_cur_code, matching the fee currency
	 * field.
	 */
	public AmountField getTerm_fee_amt_amt() {
		return term_fee_amt_amt;
	}

	public void setTerm_fee_amt_amt(AmountField term_fee_amt_amt) {
		this.term_fee_amt_amt = term_fee_amt_amt;
	}

	public StringField getTerm_fee_amt_cur_code() {
		return term_fee_amt_cur_code;
	}

	/**
	 * Replacing this field object does not change the currency name that term_fee_amt_amt was
	 * built with; that name is a fixed string.
	 */
	public void setTerm_fee_amt_cur_code(CurrencyField term_fee_amt_cur_code) {
		this.term_fee_amt_cur_code = term_fee_amt_cur_code;
	}
	
	
}
