package com.oblatro.portal.cash.product.common;

import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Abstract master record for a foreign exchange deal. It maps the generic MasterProduct accessors
 * (amount, currency, liability, outstanding amount, sender) onto the fx_* and applicant_* fields,
 * and has no account, counterparty or receiver.
 */
public abstract class AbstractMasterForeignExchange extends MasterProduct
{
   public CodeField fx_type = new CodeField("N410") ;
   public DateField iss_date = new DateField() ;
   public DateField exp_date = new DateField() ;
   public CurrencyField fx_cur_code = new CurrencyField() ;
   /**
    * The string argument names the currency field this amount belongs to. Renaming fx_cur_code
    * means updating this argument and the same one on the next two lines.
    */
   public AmountField fx_amt = new AmountField("fx_cur_code");
   public AmountField near_amt = new AmountField("fx_cur_code");
   public AmountField fx_liab_amt = new AmountField("fx_cur_code") ;
   
   public StringField applicant_abbv_name = new StringField(35);
   public StringField applicant_name = new StringField(35) ;
   public StringField applicant_address_line_1 = new StringField(35) ;
   public StringField applicant_address_line_2 = new StringField(35) ;
   public StringField applicant_dom = new StringField(35) ;
   public StringField applicant_reference = new StringField(34) ;

   /**
    * Both counter amounts name counter_cur_code by string, so the link holds even though that
    * field is declared after them.
    */
   public AmountField counter_amt = new AmountField("counter_cur_code");
   public AmountField near_counter_amt = new AmountField("counter_cur_code");
   public CurrencyField counter_cur_code = new CurrencyField() ;

   public DateField maturity_date = new DateField();
   public DecimalField rate = new DecimalField();
   public DecimalField near_rate = new DecimalField();

   public CodeField contract_type = new CodeField("N411");

   public StringField fee_act_no = new StringField(34);
   
   public DateField value_date = new DateField();
   public IntegerField value_date_term_number = new IntegerField();
   public StringField value_date_term_code = new StringField(35);
   
   public DateField option_date = new DateField();
   public IntegerField option_date_term_number = new IntegerField();
   public StringField option_date_term_code = new StringField(35);
   
   public DateField near_value_date = new DateField();
   public IntegerField near_value_date_term_number = new IntegerField();
   public StringField near_value_date_term_code = new StringField(35);
   
   public StringField trade_id = new StringField(34);
   public StringField PAYMENT_COMPLETED_INDICATOR = new StringField(1);
   public StringField RECEIPT_COMPLETED_INDICATOR = new StringField(1);
   public StringField ctrps = new StringField(1);

   public StringField prodcode = new StringField(10);
   public StringField prodtype = new StringField(10);

   /**
    * The liquidation amount names liquidation_cur_code, which is a plain three-character
    * StringField. The other two currency fields are CurrencyFields.
    */
   public AmountField liquidation_amt = new AmountField("liquidation_cur_code");
   public StringField liquidation_cur_code = new StringField(3);
   public DateField liquidation_date = new DateField();
   public DecimalField liquidation_rate = new DecimalField();
   public CodeField liquidation_profit_loss = new CodeField("N429"); 

   
   public AbstractMasterForeignExchange()
   {
   }

   /**
    * Builds an empty record and then, if a transaction is given, completes it from that
    * transaction.
    */
   public AbstractMasterForeignExchange(ForeignExchange tnxForeignExchange) throws GTPException
   {
      this();

      // Field initialisers have already run when this line executes, so completeWith works on the
      // field objects created above. A null transaction skips it and leaves every field as freshly
      // constructed.
      if (tnxForeignExchange!=null) completeWith(tnxForeignExchange);
   }

   /**
    * This product has no account, so this always returns null and setAccount ignores its argument.
    * Callers of the generic accessors must accept a null account.
    */
   @Override
   public StringField getAccount() { return null; }

   /**
    * This is always null, matching getAccount.
    */
   @Override
   public String getAccountName() { return null; }

   @Override
   public AmountField getAmt() { return getFx_amt(); }

   /**
    * This must stay in step with getAmt. Both refer to fx_amt, so renaming the field means
    * changing this string too.
    */
   @Override
   public String getAmtName() { return "fx_amt"; }

   public AmountField getCounter_amt()
   {
      return counter_amt;
   }

   public CurrencyField getCounter_cur_code()
   {
      return counter_cur_code;
   }

    /**
     * Counterparty details are never held here; both counterparty accessors always return null.
     */
    @Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name()
    {
        return null;
    }

   @Override
   public CurrencyField getCur_code() { return getFx_cur_code(); }

   /**
    * This must stay in step with getCur_code, which returns fx_cur_code.
    */
   @Override
   public String getCurCodeName() { return "fx_cur_code"; }

   /**
    * @return the name of the customer field
    */
   @Override
   public String getCustomer_f_name()
    {
        // This names the applicant_name field, which is also what getSender copies into the
        // correspondent name.
        return "applicant_name";
    }

   /**
    * Returns the applicant_reference.
    * @return StringField
    */
   public StringField getCustomerReference()
   {
      // This returns the same object as getSenderReference, so setCustomerReference and
      // setApplicant_reference replace it for both.
      return getApplicant_reference();
   }

   /**
    * Returns the applicant_abbv_name.
    * @return StringField
    */
   public StringField getApplicant_abbv_name()
   {
      return applicant_abbv_name;
   }

   /**
    * Returns the applicant_name.
    * @return StringField
    */
   public StringField getApplicant_name()
   {
      return applicant_name;
   }

   /**
    * Returns the applicant_address_line_1.
    * @return StringField
    */
   public StringField getApplicant_address_line_1()
   {
      return applicant_address_line_1;
   }

   /**
    * Returns the applicant_reference.
    * @return StringField
    */
   public StringField getApplicant_reference()
   {
      return applicant_reference;
   }

   /**
    * Returns the contract_type.
    * @return StringField
    */
   public StringField getContract_type()
   {
      // The return type is StringField while the field is a CodeField. setContract_type accepts
      // only a CodeField.
      return contract_type;
   }

   /**
    * Returns the fee_act_no.
    * @return StringField
    */
   public StringField getFee_act_no()
   {
      return fee_act_no;
   }

   /**
    * Returns the applicant_address_line_2.
    * @return StringField
    */
   public StringField getApplicant_address_line_2()
   {
      return applicant_address_line_2;
   }

   /**
    * Returns the applicant_dom.
    * @return StringField
    */
   public StringField getApplicant_dom()
   {
      return applicant_dom;
   }

	/**
	 * @uml.property  name="exp_date"
	 */
	public DateField getExp_date() {
	return exp_date;
   }

   /**
    * The return type is StringField while the field is a CodeField. setFx_type accepts only a
    * CodeField.
    */
   public StringField getFx_type() {
	return fx_type;
}

 /**
	 * Getter of the property <tt>maturity_date</tt>
	 * @return  Returns the maturity_date.
	 * @uml.property  name="maturity_date"
	 */
	public DateField getMaturity_date() {
		return maturity_date;
	}

	/**
	 * @uml.property  name="fx_amt"
	 */
	public AmountField getFx_amt() {
		return fx_amt;
	}

	/**
	 * @uml.property  name="fx_cur_code"
	 */
	public CurrencyField getFx_cur_code() {
		return fx_cur_code;
	}

	/**
	 * @uml.property  name="iss_date"
	 */
	public DateField getIss_date() {
		return iss_date;
	}

   @Override
   public AmountField getLiab_amt() { return getFx_liab_amt(); }

   /**
    * This must stay in step with getLiab_amt, which returns fx_liab_amt.
    */
   @Override
   public String getLiabAmtName() { return "fx_liab_amt"; }

   /**
    * @uml.property  name="near_amt"
    */
   public AmountField getNear_amt() {
      return near_amt;
   }

   public AmountField getNear_counter_amt() {
      return near_counter_amt;
   }

	/**
	 * @uml.property  name="fx_liab_amt"
	 */
	public AmountField getFx_liab_amt() {
		return fx_liab_amt;
	}

	/**
	 * Getter of the property <tt>near_rate</tt>
	 * @return  Returns the near_rate.
	 * @uml.property  name="near_rate"
	 */
	public DecimalField getNear_rate() {
		return near_rate;
	}

	/**
	 * Getter of the property <tt>near_value_date</tt>
	 * @return  Returns the near_value_date.
	 * @uml.property  name="near_value_date"
	 */
	public DateField getNear_value_date() {
		return near_value_date;
	}

	/**
	 * Getter of the property <tt>near_value_date_term_code</tt>
	 * @return  Returns the near_value_date_term_code.
	 * @uml.property  name="near_value_date_term_code"
	 */
	public StringField getNear_value_date_term_code() {
		return near_value_date_term_code;
	}

	/**
	 * Getter of the property <tt>near_value_date_term_number</tt>
	 * @return  Returns the near_value_date_term_number.
	 * @uml.property  name="near_value_date_term_number"
	 */
	public IntegerField getNear_value_date_term_number() {
		return near_value_date_term_number;
	}

	/**
	 * Getter of the property <tt>option_date</tt>
	 * @return  Returns the option_date.
	 * @uml.property  name="option_date"
	 */
	public DateField getOption_date() {
		return option_date;
	}

	/**
	 * Getter of the property <tt>option_date_term_code</tt>
	 * @return  Returns the option_date_term_code.
	 * @uml.property  name="option_date_term_code"
	 */
	public StringField getOption_date_term_code() {
		return option_date_term_code;
	}

	/**
	 * Getter of the property <tt>option_date_term_number</tt>
	 * @return  Returns the option_date_term_number.
	 * @uml.property  name="option_date_term_number"
	 */
	public IntegerField getOption_date_term_number() {
		return option_date_term_number;
	}

	/**
	 * @return the fx_liab_amt
	 */
	@Override
	public AmountField getOutstanding_amt()
	{
	   // The outstanding amount and the liability amount are the same field object, so a change
	   // made through either accessor shows up in both.
	   return fx_liab_amt;
	}

   public DecimalField getRate() {
	return rate;
	}

	@Override
	public Correspondent getReceiver()
    {
        // There is no receiver: this always returns null, and setReceiver discards what it is
        // given.
        return null;
    }

   /**
    * @return a correspondent built from the applicant fields
    */
   @Override
   public Correspondent getSender()
   {
      // A new Correspondent is built on each call and only values are copied into it. Editing the
      // returned sender never changes this record.
      Correspondent sender = new Correspondent();

      sender.getAbbv_name().setValue(getApplicant_abbv_name().getValue());
      sender.getAddress_line_1().setValue(getApplicant_address_line_1().getValue());
      sender.getAddress_line_2().setValue(getApplicant_address_line_2().getValue());
      sender.getDom().setValue(getApplicant_dom().getValue());
      sender.getName().setValue(getApplicant_name().getValue());
      sender.getReference().setValue(getApplicant_reference().getValue());

      return sender;
   }

   @Override
   public StringField getSenderReference()
   {
      return getApplicant_reference();
   }

   /**
    * @uml.property  name="trade_id"
    */
   public StringField getTrade_id() {
      return trade_id;
   }

   public StringField getPAYMENT_COMPLETED_INDICATOR() {
      return PAYMENT_COMPLETED_INDICATOR;
   }

   public StringField getRECEIPT_COMPLETED_INDICATOR() {
      return RECEIPT_COMPLETED_INDICATOR;
   }

   /**
    * @uml.property  name="ctrps"
    */
   public StringField getCtrps() {
      return ctrps;
   }

   /**
    * Getter of the property <tt>value_date</tt>
    * @return  Returns the value_date.
    * @uml.property  name="value_date"
    */
   public DateField getValue_date() {
      return value_date;
   }

   /**
    * Getter of the property <tt>value_date_term_code</tt>
    * @return  Returns the value_date_term_code.
    * @uml.property  name="value_date_term_code"
    */
   public StringField getValue_date_term_code() {
      return value_date_term_code;
   }

   /**
    * Getter of the property <tt>value_date_term_number</tt>
    * @return  Returns the value_date_term_number.
    * @uml.property  name="value_date_term_number"
    */
   public IntegerField getValue_date_term_number() {
      return value_date_term_number;
   }

   /**
    * Setter of the property <tt>near_counter_amt</tt>
    * @param near_counter_amt  The near_counter_amt to set.
    * @uml.property  name="near_counter_amt"
    */
   public void setNear_counter_amt(AmountField near_counter_amt) {
      // This replaces the field object. getNear_counter_amt returns the new one from then on.
      this.near_counter_amt = near_counter_amt;
   }

   /**
    * This is deliberately empty; there is no account field to store the argument in.
    */
   @Override
   public void setAccount(AccountField account) { }

   @Override
   public void setAmt(AmountField newAmt) { this.setFx_amt(newAmt); }

   /**
    * Sets the applicant_abbv_name.
    * @param applicant_abbv_name The applicant_abbv_name to set
    */
   public void setApplicant_abbv_name(StringField applicant_abbv_name)
   {
      // Unlike setSender, each setter swaps in a new field object. A reference obtained from the
      // matching getter before the call keeps pointing at the old one, and toExportedXML uses
      // whatever object is current.
      this.applicant_abbv_name = applicant_abbv_name;
   }

   /**
    * Sets the applicant_name.
    * @param applicant_name The applicant_name to set
    */
   public void setApplicant_name(StringField applicant_name)
   {
      this.applicant_name = applicant_name;
   }

   /**
    * Sets the applicant_address_line_1.
    * @param applicant_address_line_1 The applicant_address_line_1 to set
    */
   public void setApplicant_address_line_1(StringField applicant_address_line_1)
   {
      this.applicant_address_line_1 = applicant_address_line_1;
   }

   /**
    * Sets the applicant_reference.
    * @param applicant_reference The applicant_reference to set
    */
   public void setApplicant_reference(StringField applicant_reference)
   {
      this.applicant_reference = applicant_reference;
   }

   /**
    * Sets the contract_type.
    * @param contract_type The contract_type to set
    */
   public void setContract_type(CodeField contract_type)
   {
      this.contract_type = contract_type;
   }

   /**
    * Sets the fee_act_no.
    * @param fee_act_no The fee_act_no to set
    */
   public void setFee_act_no(StringField fee_act_no)
   {
      this.fee_act_no = fee_act_no;
   }

   /**
    * Sets the applicant_address_line_2.
    * @param applicant_address_line_2 The applicant_address_line_2 to set
    */
   public void setApplicant_address_line_2(StringField applicant_address_line_2)
   {
      this.applicant_address_line_2 = applicant_address_line_2;
   }

   /**
    * Sets the applicant_dom.
    * @param applicant_dom The applicant_dom to set
    */
   public void setApplicant_dom(StringField applicant_dom)
   {
      this.applicant_dom = applicant_dom;
   }

   /**
    * Sets the counter_amt.
    * @param settlement_amt The settlement_amt to set
    */
   public void setCounter_amt(AmountField settlement_amt)
   {
      // The parameter names say settlement, but this replaces counter_amt. Its currency is still
      // looked up by the name counter_cur_code.
      this.counter_amt = settlement_amt;
   }

   /**
    * Sets the counter_cur_code.
    * @param settlement_cur_code The settlement_cur_code to set
    */
   public void setCounter_cur_code(CurrencyField settlement_cur_code)
   {
      // This replaces counter_cur_code. The counter amounts refer to it by name, so the new object
      // is the one they pair with.
      this.counter_cur_code = settlement_cur_code;
   }

   /**
    * @param ctrps The ctrps to set.
    */
   public void setCtrps(StringField ctrps)
   {
      this.ctrps = ctrps;
   }

   @Override
   public void setCur_code(CurrencyField newCurCode) { this.setFx_cur_code(newCurCode); }

   public void setCustomerReference(StringField customerReference)
   {
      // This replaces the applicant_reference object itself. Afterwards getCustomerReference,
      // getSenderReference and getApplicant_reference all return the new object.
      this.setApplicant_reference(customerReference);
   }

   /**
	 * @uml.property  name="exp_date"
	 */
	public void setExp_date(DateField exp_date) {
	this.exp_date = exp_date;
    }

	   /**
	 * @uml.property  name="fx_type"
	 */
	public void setFx_type(CodeField fx_type) {
	this.fx_type = fx_type;
    }

	/**
	 * @uml.property  name="maturity_date"
	 */
	public void setMaturity_date(DateField maturity_date) {
		this.maturity_date = maturity_date;
	}

	/**
	 * @uml.property  name="fx_amt"
	 */
	public void setFx_amt(AmountField fx_amt) {
		this.fx_amt = fx_amt;
	}

	/**
	 * @uml.property  name="fx_cur_code"
	 */
	public void setFx_cur_code(CurrencyField fx_cur_code) {
		this.fx_cur_code = fx_cur_code;
	}

	/**
	 * @uml.property  name="fx_liab_amt"
	 */
	public void setFx_liab_amt(AmountField fx_liab_amt) {
		this.fx_liab_amt = fx_liab_amt;
	}

	/**
	 * @uml.property  name="iss_date"
	 */
	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

   @Override
   public void setLiab_amt(AmountField newAmt) { this.setFx_liab_amt(newAmt); }

   /**
    * Setter of the property <tt>near_amt</tt>
    * @param near_amt  The near amount to set.
    * @uml.property  name="near_amt"
    */
   public void setNear_amt(AmountField near_amt) {
      this.near_amt = near_amt;
   }

	/**
	 * Setter of the property <tt>near_rate</tt>
	 * @param near_rate  The near_rate to set.
	 * @uml.property  name="near_rate"
	 */
	public void setNear_rate(DecimalField near_rate) {
		this.near_rate = near_rate;
	}

	/**
	 * Setter of the property <tt>near_value_date</tt>
	 * @param near_date  The near_value_date to set.
	 * @uml.property  name="near_value_date"
	 */
	public void setNear_value_date(DateField near_date) {
		this.near_value_date = near_date;
	}

	/**
	 * Setter of the property <tt>near_value_date_term_code</tt>
	 * @param near_date_term_code  The near_value_date_term_code to set.
	 * @uml.property  name="near_value_date_term_code"
	 */
	public void setNear_value_date_term_code(StringField near_date_term_code) {
		this.near_value_date_term_code = near_date_term_code;
	}

	/**
	 * Setter of the property <tt>near_value_date_term_number</tt>
	 * @param near_date_term_number  The near_value_date_term_number to set.
	 * @uml.property  name="near_value_date_term_number"
	 */
	public void setNear_value_date_term_number(IntegerField near_date_term_number) {
		this.near_value_date_term_number = near_date_term_number;
	}

	/**
	 * Setter of the property <tt>option_date</tt>
	 * @param option_date  The option_date to set.
	 * @uml.property  name="option_date"
	 */
	public void setOption_date(DateField option_date) {
		this.option_date = option_date;
	}

	/**
	 * Setter of the property <tt>option_date_term_code</tt>
	 * @param option_date_term_code  The option_date_term_code to set.
	 * @uml.property  name="option_date_term_code"
	 */
	public void setOption_date_term_code(StringField option_date_term_code) {
		this.option_date_term_code = option_date_term_code;
	}

	/**
	 * Setter of the property <tt>option_date_term_number</tt>
	 * @param option_date_term_number  The option_date_term_number to set.
	 * @uml.property  name="option_date_term_number"
	 */
	public void setOption_date_term_number(IntegerField option_date_term_number) {
		this.option_date_term_number = option_date_term_number;
	}

	/**
	 * @param newOutstanding_amt stored as the fx_liab_amt
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt)
	{
	   // This writes the field directly, while setLiab_amt goes through setFx_liab_amt. A subclass
	   // overriding setFx_liab_amt only sees changes made through setLiab_amt, not through this
	   // setter.
	   this.fx_liab_amt = newOutstanding_amt;
	}

   public void setRate(DecimalField rate) {
	this.rate = rate;
	}

   /**
    * This is empty, matching getReceiver, which always returns null.
    */
   @Override
   public void setReceiver(Correspondent receiver) { }

   /**
    * @param sender copied into the applicant fields
    */
   @Override
   public void setSender(Correspondent sender)
   {
      // Values are copied into the existing applicant fields rather than replacing them, so
      // references handed out earlier by the getters see the new values. A null sender throws
      // NullPointerException here, before any field is changed.
      this.getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
      this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
      this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
      this.getApplicant_dom().setValue(sender.getDom().getValue());
      this.getApplicant_name().setValue(sender.getName().getValue());
      this.getApplicant_reference().setValue(sender.getReference().getValue());
   }

   /**
    * Setter of the property <tt>trade_id</tt>
    * @param trade_id  The trade_id to set.
    * @uml.property  name="trade_id"
    */
   public void setTrade_id(StringField trade_id) {
   this.trade_id = trade_id;
   }


   public void setPAYMENT_COMPLETED_INDICATOR(StringField payment_completed_indicator) {
      this.PAYMENT_COMPLETED_INDICATOR = payment_completed_indicator;
   }

   public void setRECEIPT_COMPLETED_INDICATOR(StringField receipt_completed_indicator) {
      this.RECEIPT_COMPLETED_INDICATOR = receipt_completed_indicator;
   }

   /**
    * Setter of the property <tt>value_date</tt>
    * @param value_date  The value_date to set.
    * @uml.property  name="value_date"
    */
   public void setValue_date(DateField value_date) {
      this.value_date = value_date;
   }

   /**
    * Setter of the property <tt>value_date_term_code</tt>
    * @param value_date_term_code  The value_date_term_code to set.
    * @uml.property  name="value_date_term_code"
    */
   public void setValue_date_term_code(StringField value_date_term_code) {
      this.value_date_term_code = value_date_term_code;
   }

   /**
    * Setter of the property <tt>value_date_term_number</tt>
    * @param value_date_term_number  The value_date_term_number to set.
    * @uml.property  name="value_date_term_number"
    */
   public void setValue_date_term_number(IntegerField value_date_term_number) {
      this.value_date_term_number = value_date_term_number;
   }

   /**
    * @return  prodcode
    * @uml.property  name="prodcode"
    */
   public StringField getProdcode() {
      return prodcode;
   }

   /**
    * @uml.property  name="prodcode"
    */
   public void setProdcode(StringField prodcode) {
      this.prodcode = prodcode;
   }

   /**
    * @return  prodtype
    * @uml.property  name="prodtype"
    */
   public StringField getProdtype() {
      return prodtype;
   }

   /**
    * @uml.property  name="prodtype"
    */
   public void setProdtype(StringField prodtype) {
      this.prodtype = prodtype;
   }

   /**
    * Getter of the property <tt>liquidation_amt</tt>
    */
   public AmountField getLiquidation_amt() {
      return liquidation_amt;
   }

   /**
    * Setter of the property <tt>liquidation_amt</tt>
    * @param liquidation_amt
    */
   public void setLiquidation_amt(AmountField liquidation_amt) {
      this.liquidation_amt = liquidation_amt;
   }

   /**
    * Getter of the property <tt>liquidation_cur_code</tt>
    */
   public StringField getLiquidation_cur_code() {
      return liquidation_cur_code;
   }

   /**
    * Setter of the property <tt>liquidation_cur_code</tt>
    * @param liquidation_cur_code
    */
   public void setLiquidation_cur_code(StringField liquidation_cur_code) {
      this.liquidation_cur_code = liquidation_cur_code;
   }

   /**
    * Getter of the property <tt>liquidation_date</tt>
    */
   public DateField getLiquidation_date() {
      return liquidation_date;
   }

   /**
    * Setter of the property <tt>liquidation_date</tt>
    * @param liquidation_date
    */
   public void setLiquidation_date(DateField liquidation_date) {
      this.liquidation_date = liquidation_date;
   }

   /**
    * Getter of the property <tt>liquidation_rate</tt>
    */
   public DecimalField getLiquidation_rate() {
      return liquidation_rate;
   }

   /**
    * Setter of the property <tt>liquidation_rate</tt>
    * @param liquidation_rate
    */
   public void setLiquidation_rate(DecimalField liquidation_rate) {
      this.liquidation_rate = liquidation_rate;
   }

   /**
    * Getter of the property <tt>liquidation_profit_loss</tt>
    */
   public StringField getLiquidation_profit_loss() {
      // The return type is StringField while the field is a CodeField. setLiquidation_profit_loss
      // accepts only a CodeField.
      return liquidation_profit_loss;
   }

   /**
    * Setter of the property <tt>liquidation_profit_loss</tt>
    * @param liquidation_profit_loss
    */
   public void setLiquidation_profit_loss(CodeField liquidation_profit_loss) {
      this.liquidation_profit_loss = liquidation_profit_loss;
   }

   /**
    * Elements are written in the order of the appends below, so reordering them changes the
    * exported document. Only the listed fields are exported. near_amt, near_counter_amt,
    * counter_amt, counter_cur_code, rate, near_rate, contract_type, and the value, option and near
    * value dates with their term fields are not written.
    */
   @Override
   public String toExportedXML()
   {
      StringBuilder xmlString = new StringBuilder();

      // brch_code, ref_id, bo_ref_id, cust_ref_id, company_id, company_name, prod_stat_code,
      // product_code, appl_date, entity and sub_product_code are not declared in this class; they
      // are inherited from MasterProduct.
      xmlString.append(brch_code.toExportedXML());
      xmlString.append(ref_id.toExportedXML());
      xmlString.append(bo_ref_id.toExportedXML());
      xmlString.append(cust_ref_id.toExportedXML());
      xmlString.append(company_id.toExportedXML());
      xmlString.append(company_name.toExportedXML());
      xmlString.append(prod_stat_code.toExportedXML());
      xmlString.append(product_code.toExportedXML());
      xmlString.append(appl_date.toExportedXML());
      xmlString.append(iss_date.toExportedXML());
      xmlString.append(exp_date.toExportedXML());
      xmlString.append(fx_cur_code.toExportedXML());
      xmlString.append(fx_amt.toExportedXML());
      xmlString.append(fx_liab_amt.toExportedXML());
      xmlString.append(fx_type.toExportedXML());
      xmlString.append(applicant_abbv_name.toExportedXML());
      xmlString.append(applicant_name.toExportedXML());
      xmlString.append(applicant_address_line_1.toExportedXML());
      xmlString.append(applicant_address_line_2.toExportedXML());
      xmlString.append(applicant_dom.toExportedXML());
      xmlString.append(applicant_reference.toExportedXML());
      xmlString.append(entity.toExportedXML());
      xmlString.append(fee_act_no.toExportedXML());
      xmlString.append(maturity_date.toExportedXML());
      xmlString.append(trade_id.toExportedXML());
      xmlString.append(sub_product_code.toExportedXML());
      xmlString.append(PAYMENT_COMPLETED_INDICATOR.toExportedXML());
      xmlString.append(RECEIPT_COMPLETED_INDICATOR.toExportedXML());
      xmlString.append(prodcode.toExportedXML());
      xmlString.append(prodtype.toExportedXML());
      xmlString.append(ctrps.toExportedXML());
      xmlString.append(liquidation_amt.toExportedXML());
      xmlString.append(liquidation_cur_code.toExportedXML());
      xmlString.append(liquidation_date.toExportedXML());
      xmlString.append(liquidation_rate.toExportedXML());
      xmlString.append(liquidation_profit_loss.toExportedXML());

      return xmlString.toString();
   }
}
