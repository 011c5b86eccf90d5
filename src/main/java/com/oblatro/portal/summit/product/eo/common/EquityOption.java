/*
 * Holds one equity option transaction as public field objects and maps the generic
 * TransactionProduct views onto them. Each constructor runs initAllFields first. When it is given
 * a non-null master or template, it then passes that to completeWith. The notional amount and
 * notional currency serve as the generic amount, liability, outstanding and currency views, and
 * the six applicant fields serve as the sender. Only setAmt, setCur_code and setSender write
 * through these views, while setLiab_amt, setOutstanding_amt, setAccount and setReceiver do
 * nothing. Every getter returns the live field object and every setter replaces it, so references
 * taken before a setter call point at the old object.
 */
package com.oblatro.portal.summit.product.eo.common;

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
 * Equity option transaction.
 * @see com.oblatro.portal.summit.product.eo.common.MasterEquityOption
 * @see com.oblatro.portal.summit.product.eo.common.TemplateEquityOption
 */

public class EquityOption extends TransactionProduct 
{
	/**
	 * The other two constructors chain here through this(), so a blank transaction and a completed
	 * one start from the same initialised state.
	 */
	public EquityOption() 
	{
	 // Runs after this class's field initializers, so each declared field already holds its own
	 // new object when it is called.
	 initAllFields();
	}

	/**
	 * Passing a bare null literal does not compile, because it matches both this constructor and
	 * the template one; the caller must cast it to pick one.
	 */
	public EquityOption (MasterEquityOption swMaster) throws GTPException
	{
	 this();
	 // completeWith is skipped for null, so new EquityOption((MasterEquityOption) null) gives the
	 // same state as the no-argument constructor; a GTPException from completeWith reaches the
	 // caller.
	 if (swMaster != null)
	 {
	  completeWith (swMaster);
	 }
	}

	public EquityOption (TemplateEquityOption swTemplate) throws GTPException
	{
	 this();
	 // Same null rule as the master constructor: a null template leaves only what initAllFields
	 // set.
	 if (swTemplate != null)
	 {
	  completeWith (swTemplate);
	 }
	}

	 /**
	  * Clears the customer reference and the transaction value date.
	  */
	 @Override
	 public void defaultValues (RunData data, String productCode) throws GTPException 
	 {
	 	// Only these two inherited fields are reset; data and productCode are not read, and every
	 	// equity option field keeps whatever value it held before the call.
	 	getCust_ref_id().setValue(null);
	 	getTnx_val_date().setValue(null);
	 }
	 /**
	  * returns the account - does nothing
	  * @return null - this product has no account field.
	  */
	 @Override
	 public StringField getAccount() 
	 {
	  // Callers of the generic account view must handle null; setAccount ignores its argument, so
	  // no account can be attached through the generic API.
	  return null;
	 }

	 /**
	  * returns the name of the Account field
	  * @return null - this product has no account field.
	  */
	 @Override
	 public String getAccountName() 
	 {
	  return null;
	 }
	 /**
	  * The generic amount is the notional amount object itself, the same one getLiab_amt and
	  * getOutstanding_amt return, so a value written to any of the three shows in all of them.
	  */
	 @Override
	 public AmountField getAmt()
	 {
	  return this.getNotional_amt();
	 }
	 @Override
	 public String getAmtName()
	 {
	  // Must stay equal to the name of the notional_amt field; getLiabAmtName returns the same
	  // string.
	  return "notional_amt";
	 }
    /**
     * Number of options held as text; it is a separate object from the DecimalField nb_options
     * further down, and nothing in this class copies one into the other.
     */
    public StringField notional_amt_nb_options = new StringField();
   		public StringField getNotional_amt_nb_options()
		{
			return notional_amt_nb_options;
		}
		
		public void setNotional_amt_nb_options(StringField notional_amt_nb_options)
		{
			this.notional_amt_nb_options = notional_amt_nb_options;
		}

    /**
     * First of the six applicant fields that getSender reads and setSender replaces; together they
     * form the sender correspondent.
     */
    public StringField applicant_abbv_name = new StringField();
		/**
     * Applicant abbreviated name getter
     * @return abbreviated applicant name <code>StringField</code>
     */
    public StringField getApplicant_abbv_name()
    {
      return applicant_abbv_name;
    }
    /**
     * Sets the abbreviated applicant name.
     * @param applicant_abbv_name abreviated applicant name.
     */
   public void setApplicant_abbv_name(StringField applicant_abbv_name)
   {
      this.applicant_abbv_name = applicant_abbv_name;
   }

   /**
    * getCustomer_f_name returns this field's name, not the name of the customer field.
    */
   public StringField applicant_name = new StringField();
	 /**
		* Applicant name getter.
		* @return the full applicant name.
		*/
	 public StringField getApplicant_name()
	 {
	  return applicant_name;
	 }

	 /**
		* Applicant name setter.
		* @param name The full applicant name.
	  */
	 public void setApplicant_name(StringField name)
	 {
	  // Replaces the field object, not its value, so a reference obtained earlier from
	  // getApplicant_name still points at the old object.
	  applicant_name = name;
	 }

   public StringField applicant_address_line_1 = new StringField ();
      /**
       * Applicant Address line 1 getter.
      * @return Address line 1 - applicant address <code>StringField</code>.
       */
      public StringField getApplicant_address_line_1()
      {
          return applicant_address_line_1;
      }

      /**
       * Sets the applicant address line 1.
       * @param applicant_address_line_1 Applicant Address line 1.
       */
      public void setApplicant_address_line_1(StringField applicant_address_line_1)
      {
          this.applicant_address_line_1 = applicant_address_line_1;
      }

   public StringField applicant_address_line_2 = new StringField ();
      /**
       * Applicant Address line 2 getter.
       * @return Address line 2 - applicant address <code>StringField</code>.
       */
      public StringField getApplicant_address_line_2()
      {
          return applicant_address_line_2;
      }

      /**
       * Sets the applicant address line 2.
       * @param applicant_address_line_2 Applicant Address line 2.
       */
      public void setApplicant_address_line_2(StringField applicant_address_line_2)
      {
          this.applicant_address_line_2 = applicant_address_line_2;
      }
      
   	/**
   	 * getSender and setSender carry this field as the correspondent's dom value.
   	 */
   	public StringField applicant_dom = new StringField ();

    /**
     * applicant dom field getter.
     * @return dom field <code>StringField</code>.
     */
    public StringField getApplicant_dom()
    {
        return applicant_dom;
    }

	
	/**
     * applicant dom field setter.
     * @param applicant_dom dom, or attention, or dom/attentionspecified 
     *                      in the applicants name field.
     */
    public void setApplicant_dom(StringField applicant_dom)
    {
        this.applicant_dom = applicant_dom;
    }

	 /**
		* Applicant reference getter
		*/
	 public StringField applicant_reference = new StringField();
   /**
    * The same object backs getSenderReference and the reference inside the correspondent built by
    * getSender, so both views always agree.
    */
   public StringField getApplicant_reference()
   {
     return applicant_reference;
   }

   /**
    * Applicant reference setter.
		* @param applicant_reference the applicant reference.
		*/
   public void setApplicant_reference(StringField applicant_reference)
   {
     this.applicant_reference = applicant_reference;
   }

    /**
     * No generic view in this class reads company.
     */
    public StringField company = new StringField();
		/**
     * Company getter
     * @return company abbreviated name.
     */
		public StringField getCompany()
    {
      return company;
    }

	  /**
	   * Company setter
	   * @param company abbreviated name.
	   */
 		public void setCompany(StringField company)
    {
      this.company = company;
    }
   /**
    * customer, desk, book and portfolio are plain holders that no other method of this class
    * reads.
    */
   public StringField customer = new StringField();

    public StringField getCustomer()
   {
      return customer;
   }

   public void setCustomer(StringField customer)
   {
      this.customer = customer;
   }
   
   public StringField desk = new StringField();
   public StringField getDesk()
   {
      return desk;
   }

   public void setDesk(StringField desk)
   {
     this.desk = desk;
   }

   public StringField book = new StringField();
   public StringField getBook()
   {
      return book;
   }

   public void setBook(StringField book)
   {
      this.book = book;
   }

   public StringField portfolio = new StringField();
   public StringField getPortfolio()
   {
      return portfolio;
   }

   public void setPortfolio(StringField portfolio)
   {
      this.portfolio = portfolio;
   }
   /**
	 * Gets the name of the field holding the customer's full name.
	 * @return the name of the customer field - "applicant_name".
	 */
  @Override
  public String getCustomer_f_name()
	{
   // Sends the generic customer full-name lookup to applicant_name, so the applicant name, not the
   // customer field, answers it.
   return "applicant_name";
	}
   
   /**
    * gets the counterparty to the transaction
    * @return the counterparty field
    */
   public StringField getCounterparty()
   {
    return counterparty;
   }
   
   /**
    * Java allows this field to be declared below its getter. The name lookups
    * getCounterparty_f_name and getCounterparty_f_abbv_name still return null, so it is reachable
    * only through its own accessors or directly.
    */
   public StringField counterparty = new StringField();

   /**
    * sets the counterparty to the transaction
    * @param counterparty the counterparty field
    */
   public void setCounterparty(StringField counterparty)
   {
    this.counterparty = counterparty;
   }
   
   /**
    * gets the name of the counterparty full name field
    * @return null - not used
    */
   @Override
   public String getCounterparty_f_name()
   {
    return null;
   }
   
   /**
    * gets the name of the counterparty abbreviated name field
    * @return null - not used
    */
   @Override
   public String getCounterparty_f_abbv_name()
   {
    return null;
   }
   
   
   /**
    * bank_version, bank_status and template_id are plain holders that no generic view in this
    * class reads.
    */
   public StringField bank_version = new StringField();
   public StringField getBank_version()
   {
		return bank_version;
	}
	public void setBank_version(StringField bankVersion)
	{
		bank_version = bankVersion;
	}

	public StringField bank_status = new StringField();
	public StringField getBank_status()
	{
		return bank_status;
	}
	
	public void setBank_status(StringField bankStatus)
	{
		bank_status = bankStatus;
	}

	/**
	 * Two accessor pairs share this one field: getMessage_action and getMessage_actions_fieldset
	 * return the same object, and either setter replaces it for both.
	 */
	public StringField message_action = new StringField();

	public StringField getMessage_action ()
	{
		return message_action;
	}

	public void setMessage_action (StringField messageAction)
	{
		this.message_action = messageAction;
	}

	
	
	/**
	 * Gets the message action field set
	 * @return the message action field
	 */
	public StringField getMessage_actions_fieldset ()
	{
		return message_action;
	}

	public void setMessage_actions_fieldset (StringField messageActionsFieldset)
	{
		// Overwrites message_action, so after this call getMessage_action also returns
		// messageActionsFieldset.
		this.message_action = messageActionsFieldset;
	}  
   public StringField template_id = new StringField();
   public StringField getTemplate_id()
   {
     return template_id;
   }

   public void setTemplate_id(StringField templateId)
   {
     this.template_id = templateId;
   }

   /**
    * Trade, expiry, delivery, premium payment, exercise and exercise settlement each come as a
    * DateField, a days DecimalField and a period StringField. This class keeps the three as
    * independent objects and derives none from another.
    */
   public DateField trade_date = new DateField();
   public DateField getTrade_date()
   {
      return trade_date;
   }

   public void setTrade_date(DateField tradeDate)
   {
      trade_date = tradeDate;
   }
   
   public DecimalField trade_days = new DecimalField();
   public DecimalField getTrade_days()
   {
      return trade_days;
   }

   public void setTrade_days(DecimalField tradeDays)
   {
      trade_days = tradeDays;
   }
   
   public StringField trade_period = new StringField();
   public StringField getTrade_period()
   {
      return trade_period;
   }

   public void setTrade_period(StringField tradePeriod)
   {
      trade_period = tradePeriod;
   }
   public DateField expiry_date = new DateField();
   public DateField getExpiry_date()
   {
      return expiry_date;
   }

   public void setExpiry_date(DateField expiry_date)
   {
      this.expiry_date = expiry_date;
   }
   
   public DecimalField expiry_days = new DecimalField();
   public DecimalField getExpiry_days()
   {
      return expiry_days;
   }

   public void setExpiry_days(DecimalField expiry_days)
   {
      this.expiry_days = expiry_days;
   }
   
   public StringField expiry_period = new StringField();
   public StringField getExpiry_period()
   {
      return expiry_period;
   }

   public void setExpiry_period(StringField expiry_period)
   {
      this.expiry_period = expiry_period;
   }
   
   public DateField delivery_date = new DateField();
   public DateField getDelivery_date()
   {
      return delivery_date;
   }

   public void setDelivery_date(DateField delivery_date)
   {
      this.delivery_date = delivery_date;
   }
   public DecimalField delivery_days = new DecimalField();
   public DecimalField getDelivery_days()
   {
      return delivery_days;
   }

   public void setDelivery_days(DecimalField delivery_days)
   {
      this.delivery_days = delivery_days;
   }
   public StringField delivery_period = new StringField();
   public StringField getDelivery_period()
   {
      return delivery_period;
   }

   public void setDelivery_period(StringField delivery_period)
   {
      this.delivery_period = delivery_period;
   }
   public StringField stock = new StringField();
   public StringField getStock()
   {
      return stock;
   }

   public void setStock(StringField stock)
   {
      this.stock = stock;
   }
   public StringField stock_id = new StringField();
   public StringField getStock_id()
   {
      return stock_id;
   }

   public void setStock_id(StringField stockId)
   {
      stock_id = stockId;
   }
   public StringField option_style = new StringField();
   /**
    * The accessors use camel case instead of the field's underscore form, so search for
    * getOptionStyle, not getOption_style, when tracing uses.
    */
   public StringField getOptionStyle()
   {
      return option_style;
   }

   public void setOptionStyle(StringField optionStyle)
   {
      option_style = optionStyle;
   }
   public StringField unit_calculation = new StringField();
   public StringField getUnit_calculation()
   {
      return unit_calculation;
   }

   public void setUnit_calculation(StringField unit_calculation)
   {
      this.unit_calculation = unit_calculation;
   }
   // NB_OPTIONS Field
   public DecimalField nb_options = new DecimalField();
   public DecimalField getNb_options()
   {
      return nb_options;
   }

   public void setNb_options(DecimalField nb_options)
   {
      this.nb_options = nb_options;
   }
   /**
    * Declared as a CurrencyField but returned by its getter as a StringField, while the setter
    * still requires a CurrencyField. The premium payment, strike, rebate and settlement currencies
    * follow the same pattern; only notional_cur_code's getter returns a CurrencyField.
    */
   public CurrencyField original_price_cur_code = new CurrencyField();

   public StringField getOriginal_price_cur_code()
   {
       return original_price_cur_code;
   }

   public void setOriginal_price_cur_code(CurrencyField original_price_cur_code)
   {
       this.original_price_cur_code = original_price_cur_code;
   }
   /**
    * The constructor argument is the name of the currency field declared just above. Keep the two
    * in step when renaming, as with each currency and amount pair below.
    */
   public AmountField original_price_amt = new AmountField("original_price_cur_code");

   public AmountField getOriginal_price_amt()
   {
       return original_price_amt;
   }

   public void setOriginal_price_amt(AmountField original_price_amt)
   {
       this.original_price_amt = original_price_amt;
   }
   /**
    * Backs getCur_code and setCur_code, and getCurCodeName returns its name, so the transaction
    * currency and the notional currency are one object.
    */
   public CurrencyField notional_cur_code = new CurrencyField();

   public CurrencyField getNotional_cur_code()
   {
       return notional_cur_code;
   }

   public void setNotional_cur_code(CurrencyField notional_cur_code)
   {
       this.notional_cur_code = notional_cur_code;
   }
   /**
    * The one amount behind getAmt, getLiab_amt and getOutstanding_amt. Apart from direct
    * assignment to this public field, only setAmt and setNotional_amt can replace it, because
    * setLiab_amt and setOutstanding_amt do nothing.
    */
   public AmountField notional_amt = new AmountField("notional_cur_code");

   public AmountField getNotional_amt()
   {
       return notional_amt;
   }

   public void setNotional_amt(AmountField notional_amt)
   {
       // Replacing the object also changes what getAmt, getLiab_amt and getOutstanding_amt return,
       // while a reference from an earlier call keeps the old amount.
       this.notional_amt = notional_amt;
   }
   public DateField premium_payment_date = new DateField();
   public DateField getPremium_payment_date()
   {
      return premium_payment_date;
   }

   public void setPremium_payment_date(DateField premium_payment_date)
   {
      this.premium_payment_date = premium_payment_date;
   }
   public DecimalField premium_payment_days = new DecimalField();
   public DecimalField getPremium_payment_days()
   {
      return premium_payment_days;
   }

   public void setPremium_payment_days(DecimalField premium_payment_days)
   {
      this.premium_payment_days = premium_payment_days;
   }
   public StringField premium_payment_period = new StringField();
   public StringField getPremium_payment_period()
   {
      return premium_payment_period;
   }

   public void setPremium_payment_period(StringField premium_payment_period)
   {
      this.premium_payment_period = premium_payment_period;
   }
   public CurrencyField premium_payment_cur_code = new CurrencyField();

   public StringField getPremium_payment_cur_code()
   {
       return premium_payment_cur_code;
   }

   public void setPremium_payment_cur_code(CurrencyField premium_payment_cur_code)
   {
       this.premium_payment_cur_code = premium_payment_cur_code;
   }
   public AmountField premium_payment_amt = new AmountField("premium_payment_cur_code");

   public AmountField getPremium_payment_amt()
   {
       return premium_payment_amt;
   }

   public void setPremium_payment_amt(AmountField premium_payment_amt)
   {
       this.premium_payment_amt = premium_payment_amt;
   }
   public StringField settlement_method = new StringField();
   public StringField getSettlement_method()
   {
      return settlement_method;
   }

   public void setSettlement_method(StringField settlement_method)
   {
      this.settlement_method = settlement_method;
   }
   public CurrencyField strike_cur_code = new CurrencyField();

   public StringField getStrike_cur_code()
   {
       return strike_cur_code;
   }

   public void setStrike_cur_code(CurrencyField strike_cur_code)
   {
       this.strike_cur_code = strike_cur_code;
   }
   public AmountField strike_amt = new AmountField("strike_cur_code");

   public AmountField getStrike_amt()
   {
       return strike_amt;
   }

   public void setStrike_amt(AmountField strike_amt)
   {
       this.strike_amt = strike_amt;
   }
   public StringField call_put = new StringField();
   public StringField getCall_put()
   {
      return call_put;
   }

   public void setCall_put(StringField call_put)
   {
      this.call_put = call_put;
   }
   public StringField buy_sell = new StringField();
   public StringField getBuy_sell()
   {
      return buy_sell;
   }

   public void setBuy_sell(StringField buy_sell)
   {
      this.buy_sell = buy_sell;
   }
   public StringField single_barrier_type = new StringField();
   public StringField getSingle_barrier_type()
   {
      return single_barrier_type;
   }

   public void setSingle_barrier_type(StringField single_barrier_type)
   {
      this.single_barrier_type = single_barrier_type;
   }
   public StringField rebate_type = new StringField();
   public StringField getRebate_type()
   {
      return rebate_type;
   }

   public void setRebate_type(StringField rebate_type)
   {
      this.rebate_type = rebate_type;
   }
   public CurrencyField rebate_cur_code = new CurrencyField();

   public StringField getRebate_cur_code()
   {
       return rebate_cur_code;
   }

   public void setRebate_cur_code(CurrencyField rebate_cur_code)
   {
       this.rebate_cur_code = rebate_cur_code;
   }
   public AmountField rebate_amt = new AmountField("rebate_cur_code");

   public AmountField getRebate_amt()
   {
       return rebate_amt;
   }

   public void setRebate_amt(AmountField rebate_amt)
   {
       this.rebate_amt = rebate_amt;
   }
   public DateField exercise_date = new DateField();
   public DateField getExercise_date()
   {
      return exercise_date;
   }

   public void setExercise_date(DateField exercise_date)
   {
      this.exercise_date = exercise_date;
   }
   public DecimalField exercise_days = new DecimalField();
   public DecimalField getExercise_days()
   {
      return exercise_days;
   }

   public void setExercise_days(DecimalField exercise_days)
   {
      this.exercise_days = exercise_days;
   }
   public StringField exercise_period = new StringField();
   public StringField getExercise_period()
   {
      return exercise_period;
   }

   public void setExercise_period(StringField exercise_period)
   {
      this.exercise_period = exercise_period;
   }
   public DateField exercise_sttlmt_date = new DateField();
   public DateField getExercise_sttlmt_date()
   {
      return exercise_sttlmt_date;
   }

   public void setExercise_sttlmt_date(DateField exercise_sttlmt_date)
   {
      this.exercise_sttlmt_date = exercise_sttlmt_date;
   }
   public DecimalField exercise_sttlmt_days = new DecimalField();
   public DecimalField getExercise_sttlmt_days()
   {
      return exercise_sttlmt_days;
   }

   public void setExercise_sttlmt_days(DecimalField exercise_sttlmt_days)
   {
      this.exercise_sttlmt_days = exercise_sttlmt_days;
   }
   public StringField exercise_sttlmt_period = new StringField();
   public StringField getExercise_sttlmt_period()
   {
      return exercise_sttlmt_period;
   }

   public void setExercise_sttlmt_period(StringField exercise_sttlmt_period)
   {
      this.exercise_sttlmt_period = exercise_sttlmt_period;
   }
   public StringField underlying_customer = new StringField();
   public StringField getUnderlying_customer()
   {
      return underlying_customer;
   }

   public void setUnderlying_customer(StringField underlying_customer)
   {
      this.underlying_customer = underlying_customer;
   }
   public StringField underlying_portfolio = new StringField();
   public StringField getUnderlying_portfolio()
   {
      return underlying_portfolio;
   }

   public void setUnderlying_portfolio(StringField underlying_portfolio)
   {
      this.underlying_portfolio = underlying_portfolio;
   }
   public CurrencyField settlement_cur_code = new CurrencyField();

   public StringField getSettlement_cur_code()
   {
       return settlement_cur_code;
   }

   public void setSettlement_cur_code(CurrencyField settlement_cur_code)
   {
       this.settlement_cur_code = settlement_cur_code;
   }
   public AmountField settlement_amt = new AmountField("settlement_cur_code");

   public AmountField getSettlement_amt()
   {
       return settlement_amt;
   }

   public void setSettlement_amt(AmountField settlement_amt)
   {
       this.settlement_amt = settlement_amt;
   }
   /**
   * @return The notional amount, used as the liability amount
   */
  @Override
  public AmountField getLiab_amt()
  {
	 // For example, after setAmt(x), getLiab_amt returns x, because both views go through the
	 // notional_amt field.
	 return getNotional_amt();
  }

  @Override
  public String getLiabAmtName()
   {
	 // Same string as getAmtName, since the liability and the amount are both the notional amount.
	 return "notional_amt";
   }
    
  /**
  * @return The notional amount, used as the outstanding amount
  */
 @Override
 public AmountField getOutstanding_amt()
 {
	 // Same object as getAmt and getLiab_amt; setOutstanding_amt ignores its argument, so this
	 // view can only change through the notional amount.
	 return getNotional_amt();
 }

 
	 /**
	   * Returns table of transaction package
	   * @return <code>String</code> name of transaction package table
	   */
	@Override
	public String getDatabaseTableName()
    {  
     // The same fixed table name for every equity option transaction, whatever its field values.
     return "GTP_PRODUCT_EO_TNX";
    }

  /**
   * Get Sender Reference.
   * @return The sender Reference <code>StringField</code>
   */
  @Override
  public StringField getSenderReference()
  {
    // The same object that getSender places in the correspondent's reference.
    return getApplicant_reference();
  }

  /**
   * Get Sender.
   * @return The sender of the transaction.
   */
  @Override
  public Correspondent getSender()
  {
	  // A new Correspondent is built on each call, so replacing a field on the returned object
	  // does not replace the applicant field here; use setSender for that.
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
   * Get Receiver.
   * @return null - there is no receiver.
   */
  @Override
  public Correspondent getReceiver()
  {
    // Callers must handle null; setReceiver ignores its argument, so no receiver can be set.
    return null;
  }

  /**
   * Set the sender of the transaction
   * @param correspondent The correspondent to set
   */
  @Override
  public void setSender(Correspondent correspondent)
  {
    // A null correspondent throws NullPointerException here, before any field changes. Otherwise
    // all six applicant fields are replaced, and any of them becomes null if the correspondent
    // holds null for it.
    setApplicant_abbv_name(correspondent.getAbbv_name());
	  setApplicant_address_line_1(correspondent.getAddress_line_1());
	  setApplicant_address_line_2(correspondent.getAddress_line_2());
	  setApplicant_dom(correspondent.getDom());
	  setApplicant_name(correspondent.getName());
	  setApplicant_reference(correspondent.getReference());
  }

  /**
   * Does nothing; there is no receiver.
   * @param correspondent ignored
   */
  @Override
  public void setReceiver(Correspondent correspondent)
  {
  }

  /**
   * Get the currency code of the transaction.
   * @return The notional currency code
   */
  @Override
  public CurrencyField getCur_code()
  {
    // The transaction currency is the notional currency object; setCur_code replaces this same
    // field.
    return getNotional_cur_code();
  }

  /**
   * Set the currency code of the transaction.
   * @param curCode The value to set as the notional currency code.
   */
  @Override
  public void setCur_code(CurrencyField curCode)
  {
    setNotional_cur_code(curCode);
  }

  /**
   * Does nothing; the liability amount is the notional amount.
   * @param liabAmt ignored
   */
  @Override
  public void setLiab_amt(AmountField liabAmt)
  {
  }

  /**
   * Set the amount of the transaction.
   * @param amt The value to set as the notional amount.
   */
  @Override
  public void setAmt(AmountField amt)
  {
    // Replaces notional_amt, so afterwards getLiab_amt and getOutstanding_amt also return amt.
    setNotional_amt(amt);
  }

  /**
   * Does nothing; the outstanding amount is the notional amount.
   * @param outstandingAmt ignored
   */
  @Override
  public void setOutstanding_amt(AmountField outstandingAmt)
  {
  }

  /**
   * Does nothing; this product has no account field.
   * @param account ignored
   */
  @Override
  public void setAccount(AccountField account)
  {
  }

  @Override
  public String getCurCodeName()
  {
    // Must match the name of the notional_cur_code field, which getCur_code returns.
    return "notional_cur_code";
  }

}
