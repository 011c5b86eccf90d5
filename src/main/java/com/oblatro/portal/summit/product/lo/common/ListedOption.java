/*
 * Holds one listed option transaction as typed field objects, most of them exposed through plain
 * getter and setter pairs. Every constructor creates all field objects and runs initAllFields; the
 * master and template constructors then fill them with completeWith. The generic amount, currency,
 * liability and outstanding accessors all resolve to price_amt and price_cur_code, while account,
 * receiver and counterparty name lookups return null and their setters do nothing. The six
 * applicant fields are kept private to the accessor layer and are exchanged as a single
 * Correspondent through getSender and setSender.
 */
package com.oblatro.portal.summit.product.lo.common;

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
 * Product specific business data object, extending TransactionProduct, this class
 * encapsulates a listed option transaction.
 * 
 */
public class ListedOption extends TransactionProduct {

  /**
   * The applicant fields have only private getters and setters, used solely by getSender and
   * setSender, so outside code reaches them through a Correspondent or by direct field access.
   */
  public StringField      applicant_abbv_name              = new StringField(); // GTP_PRODUCT_LO_TNX
  public StringField      applicant_name                   = new StringField(); // GTP_PRODUCT_LO_TNX
  public StringField      applicant_address_line_1         = new StringField(); // GTP_PRODUCT_LO_TNX
  public StringField      applicant_address_line_2         = new StringField(); // GTP_PRODUCT_LO_TNX
  public StringField      applicant_dom                    = new StringField(); // GTP_PRODUCT_LO_TNX
  public StringField      applicant_reference              = new StringField(); // GTP_PRODUCT_LO_TNX
  public DateField        trade_date                       = new DateField();
  public DecimalField     trade_days                       = new DecimalField();
  public StringField      trade_period                     = new StringField();
  public StringField      template_id                      = new StringField();
  public StringField      portfolio                        = new StringField();
  public StringField      counterparty                     = new StringField();
  public StringField      bank_version                     = new StringField();
  public StringField      bank_status                      = new StringField();
  public StringField      message_action                   = new StringField();
  public StringField      buy_sell                         = new StringField();
  public StringField      call_put                         = new StringField();
  public StringField      contract                         = new StringField();
  public StringField      expiry                           = new StringField();
  public StringField      delivery                         = new StringField();
  public DecimalField     quantity                         = new DecimalField();
  /**
   * This is the currency returned by getCur_code, and its field name matches the string returned
   * by getCurCodeName.
   */
  public CurrencyField    price_cur_code                   = new CurrencyField();
  /**
   * The constructor argument is the name of the companion currency field declared just above,
   * tying the amount to its currency by name rather than by reference.
   */
  public AmountField      price_amt                        = new AmountField("price_cur_code");
  public CurrencyField    strike_cur_code                  = new CurrencyField();
  /**
   * Linked by name to strike_cur_code in the same way price_amt is linked to price_cur_code.
   */
  public AmountField      strike_amt                       = new AmountField("strike_cur_code");
  public DateField        premium_payment_date             = new DateField();
  public DecimalField     premium_payment_days             = new DecimalField();
  public StringField      premium_payment_period           = new StringField();
  public CurrencyField    premium_payment_cur_code         = new CurrencyField();
  /**
   * Linked by name to premium_payment_cur_code, declared on the line above.
   */
  public AmountField      premium_payment_amt              = new AmountField("premium_payment_cur_code");
  public StringField      clearing_broker                  = new StringField();
  public StringField      executing_broker                 = new StringField();
  public DecimalField     clearing_commission_rate         = new DecimalField();
  public DecimalField     executing_commission_rate        = new DecimalField();

  /**
   * Default constructor for this class.
   */
  public ListedOption() {
    super();

    // Java runs the field initialisers after super() returns and before this line, so
    // initAllFields sees every field object declared in this class.
    initAllFields();
  }

  /**
   * Instantiate transaction using master settings
   * 
   * @param master The master containing initialisation values.
   * @throws GTPException
   */
  public ListedOption(MasterListedOption master) throws GTPException {
    // Calling this() first guarantees the fields exist and are initialised before completeWith
    // copies values in; a null master yields the same empty transaction as the default
    // constructor.
    this();
    /*
     * Is there any master to use?
     */
    if (master != null) {
      /*
       * Some data to import ...
       */
      completeWith(master);
    }
  }

  /**
   * Instantiate transaction using template settings
   * 
   * @param template The template containing initialisation values.
   * @throws GTPException
   */
  public ListedOption(TemplateListedOption template) throws GTPException {
    this();

    /*
     * Is there any template to use?
     */
    if (template != null) {
      // A null template leaves the transaction exactly as the default constructor built it.
      completeWith(template);
    }
  }

  /**
   * Sets product specific default values.
   * 
   * @param data
   * @param productCode
   * @throws GTPException
   */
  @Override
  public void defaultValues(RunData data, String productCode) throws GTPException {
    // Clear the customer reference
    getCust_ref_id().setValue(null);
    // Clear the value date
    getTnx_val_date().setValue(null);
  }

  /**
   * No account is held for this product; callers must handle a null result, and setAccount below
   * ignores its argument.
   */
  @Override
  public StringField getAccount() {
    return null;
  }

  @Override
  public String getAccountName() {
    return null;
  }

  /**
   * getLiab_amt and getOutstanding_amt both delegate here, so all three generic amount accessors
   * return the same price_amt object.
   */
  @Override
  public AmountField getAmt() {
    return getPrice_amt();
  }

  /**
   * Must stay equal to the name of the field returned by getAmt; getLiabAmtName reuses this value.
   */
  @Override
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

  public StringField getCall_put() {
    return call_put;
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
   * Counterparty name lookups yield null here; the counterparty itself is held in the counterparty
   * field and read through getCounterparty.
   */
  @Override
  public String getCounterparty_f_abbv_name() {
    return null;
  }

  @Override
  public String getCounterparty_f_name() {
    return null;
  }

  @Override
  public CurrencyField getCur_code() {
    return getPrice_cur_code();
  }

  @Override
  public String getCurCodeName() {
    return "price_cur_code";
  }

  /**
   * Returns the name of the customer name field, not its value.
   */
  @Override
  public String getCustomer_f_name() {
    return "applicant_name";
  }

  /**
   * The same table name appears in the trailing notes on the applicant fields.
   */
  @Override
  public String getDatabaseTableName() {
    return "GTP_PRODUCT_LO_TNX";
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

  public StringField getExpiry() {
    return expiry;
  }

  /**
   * Delegates through getAmt, so a change to getAmt also changes the liability amount.
   */
  @Override
  public AmountField getLiab_amt() {
    return getAmt();
  }

  /**
   * Resolves through getAmtName, giving "price_amt".
   */
  @Override
  public String getLiabAmtName() {
    return getAmtName();
  }

  public StringField getMessage_action() {
    return message_action;
  }

  @Override
  public AmountField getOutstanding_amt() {
    return getAmt();
  }

  public StringField getPortfolio() {
    return portfolio;
  }

  public AmountField getPremium_payment_amt() {
    return premium_payment_amt;
  }

  /**
   * The declared return type is StringField while the field is a CurrencyField, which compiles
   * only because CurrencyField is assignable to StringField; strike_cur_code below follows the
   * same pattern.
   */
  public StringField getPremium_payment_cur_code() {
    return premium_payment_cur_code;
  }

  public DateField getPremium_payment_date() {
    return premium_payment_date;
  }

  public DecimalField getPremium_payment_days() {
    return premium_payment_days;
  }

  public StringField getPremium_payment_period() {
    return premium_payment_period;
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
   * No receiver is held; setReceiver below discards its argument.
   */
  @Override
  public Correspondent getReceiver() {

    return null;
  }

  /**
   * Utility method which extracts the correspondent object from the applicant fields.
   * 
   * @return correspondent object representing the customer details.
   */
  @Override
  public Correspondent getSender() {

    // Each call builds a fresh Correspondent, so changes made to the returned object are not
    // stored back unless it is passed to setSender.
    Correspondent sender = new Correspondent();

    sender.setAbbv_name(getApplicant_abbv_name());
    sender.setAddress_line_1(getApplicant_address_line_1());
    sender.setAddress_line_2(getApplicant_address_line_2());
    sender.setDom(getApplicant_dom());
    sender.setName(getApplicant_name());
    // The reference passed here is the same applicant_reference object that getSenderReference
    // returns.
    sender.setReference(getApplicant_reference());

    return sender;
  }

  @Override
  public StringField getSenderReference() {
    // Returns the same field object that getSender places in the correspondent's reference.
    return getApplicant_reference();
  }

  public AmountField getStrike_amt() {
    return strike_amt;
  }

  public StringField getStrike_cur_code() {
    return strike_cur_code;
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

  /**
   * Intentionally empty: the account cannot be set on this product.
   */
  @Override
  public void setAccount(AccountField account) {}

  /**
   * Empty, so the generic amount cannot be replaced through this method; setLiab_amt and
   * setOutstanding_amt below delegate here and therefore change nothing either. Use setPrice_amt
   * to replace the amount.
   */
  @Override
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

  public void setCall_put(StringField call_put) {
    this.call_put = call_put;
  }

  public void setClearing_broker(StringField clearing_broker) {
    this.clearing_broker = clearing_broker;
  }

  public void setClearing_commission_rate(DecimalField clearingCommissionRate) {
    this.clearing_commission_rate = clearingCommissionRate;
  }

  public void setContract(StringField contract) {
    this.contract = contract;
  }

  public void setCounterparty(StringField counterparty) {
    this.counterparty = counterparty;
  }

  /**
   * Empty; the currency returned by getCur_code is changed only through setPrice_cur_code.
   */
  @Override
  public void setCur_code(CurrencyField curCode) {}

  public void setDelivery(StringField delivery) {
    this.delivery = delivery;
  }

  public void setExecuting_broker(StringField executing_broker) {
    this.executing_broker = executing_broker;
  }

  public void setExecuting_commission_rate(DecimalField executingCommissionRate) {
    this.executing_commission_rate = executingCommissionRate;
  }

  public void setExpiry(StringField expiry) {
    this.expiry = expiry;
  }

  @Override
  public void setLiab_amt(AmountField newLiab_amt) {
    // Routes through setAmt, so this call leaves price_amt unchanged.
    this.setAmt(newLiab_amt);
  }

  public void setMessage_action(StringField message_action) {
    this.message_action = message_action;
  }

  @Override
  public void setOutstanding_amt(AmountField newOutstanding_amt) {
    // Routes through setAmt and leaves price_amt unchanged, like setLiab_amt.
    this.setAmt(newOutstanding_amt);
  }

  public void setPortfolio(StringField portfolio) {
    this.portfolio = portfolio;
  }

  public void setPremium_payment_amt(AmountField premium_payment_amt) {
    this.premium_payment_amt = premium_payment_amt;
  }

  public void setPremium_payment_cur_code(CurrencyField premium_payment_cur_code) {
    this.premium_payment_cur_code = premium_payment_cur_code;
  }

  public void setPremium_payment_date(DateField premium_payment_date) {
    this.premium_payment_date = premium_payment_date;
  }

  public void setPremium_payment_days(DecimalField premium_payment_days) {
    this.premium_payment_days = premium_payment_days;
  }

  public void setPremium_payment_period(StringField premium_payment_period) {
    this.premium_payment_period = premium_payment_period;
  }

  /**
   * @param price_amt the price_amt to set
   */
  public void setPrice_amt(AmountField price_amt) {
    // Replacing this object changes what getAmt, getLiab_amt and getOutstanding_amt return, since
    // all three read this field.
    this.price_amt = price_amt;
  }

  /**
   * @param price_cur_code the price_cur_code to set
   */
  public void setPrice_cur_code(CurrencyField price_cur_code) {
    // Replacing this object changes what getCur_code returns.
    this.price_cur_code = price_cur_code;
  }

  /**
   * @param quantity the quantity to set
   */
  public void setQuantity(DecimalField quantity) {
    this.quantity = quantity;
  }

  @Override
  public void setReceiver(Correspondent correspondent) {}

  /**
   * Utility setter for the applicant details which are set from a given correspondent.
   * 
   * @param correspondent
   */
  @Override
  public void setSender(Correspondent correspondent) {
    // The correspondent must be non-null, or the first getter call throws a NullPointerException
    // before any applicant field is assigned. Each applicant field is replaced by the object the
    // correspondent returns, in the same six-field mapping getSender uses in reverse.
    setApplicant_abbv_name(correspondent.getAbbv_name());
    setApplicant_address_line_1(correspondent.getAddress_line_1());
    setApplicant_address_line_2(correspondent.getAddress_line_2());
    setApplicant_dom(correspondent.getDom());
    setApplicant_name(correspondent.getName());
    // After this assignment getSenderReference returns the correspondent's reference object.
    setApplicant_reference(correspondent.getReference());
  }

  public void setStrike_amt(AmountField strike_amt) {
    this.strike_amt = strike_amt;
  }

  public void setStrike_cur_code(CurrencyField strike_cur_code) {
    this.strike_cur_code = strike_cur_code;
  }

  public void setTemplate_id(StringField templateId) {
    this.template_id = templateId;
  }

  public void setTrade_date(DateField tradeDate) {
    this.trade_date = tradeDate;
  }

  public void setTrade_days(DecimalField tradeDays) {
    this.trade_days = tradeDays;
  }

  public void setTrade_period(StringField tradePeriod) {
    this.trade_period = tradePeriod;
  }

  /**
   * These private accessors exist for getSender and setSender, which are the only methods in this
   * class that call them.
   */
  private StringField getApplicant_abbv_name() {
    return applicant_abbv_name;
  }

  private StringField getApplicant_address_line_1() {
    return applicant_address_line_1;
  }

  private StringField getApplicant_address_line_2() {
    return applicant_address_line_2;
  }

  private StringField getApplicant_dom() {
    return applicant_dom;
  }

  private StringField getApplicant_name() {
    return applicant_name;
  }

  private StringField getApplicant_reference() {
    return applicant_reference;
  }

  /**
   * The private setters replace the field object outright; setSender is the only method in this
   * class that calls them.
   */
  private void setApplicant_abbv_name(StringField abbv_name) {
    this.applicant_abbv_name = abbv_name;
  }

  private void setApplicant_address_line_1(StringField address_line_1) {
    this.applicant_address_line_1 = address_line_1;
  }

  private void setApplicant_address_line_2(StringField address_line_2) {
    this.applicant_address_line_2 = address_line_2;
  }

  private void setApplicant_dom(StringField dom) {
    this.applicant_dom = dom;
  }

  private void setApplicant_name(StringField name) {
    this.applicant_name = name;
  }

  private void setApplicant_reference(StringField reference) {
    this.applicant_reference = reference;
  }
}
