/*
 * Holds the common data of a foreign exchange transaction as bulk field objects on top of
 * TransactionProduct, and maps that parent's generic accessors onto foreign exchange fields. The
 * main amount, currency and liability resolve to fx_amt, fx_cur_code and fx_liab_amt, and the
 * customer and sender references resolve to applicant_reference. A product is built either blank
 * or from a MasterForeignExchange, which is passed to completeWith once every field has been
 * initialised. Sender data comes in through setSender, which picks an address source by address
 * type, and goes out through getSender as a new Correspondent. toExportedXML writes inherited and
 * local fields in one fixed order.
 */
package com.oblatro.portal.cash.product.common;

import com.oblatro.portal.cash.product.fx.common.MasterForeignExchange;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * 
 * Base class for Foreign Exchanges
 *
 */
public abstract class AbstractForeignExchange extends TransactionProduct
{
	/**
	 * Builds a product and, when master is non-null, fills it from the master through the
	 * inherited completeWith; a null master gives the same blank product as the no-argument
	 * constructor.
	 */
	public AbstractForeignExchange(MasterForeignExchange master) throws GTPException
	{
		// Delegating to this() runs every field initialiser first, so completeWith writes into
		// field objects that already exist, and no initialiser later overwrites what it set.
		this();
		if (master != null)
			this.completeWith(master);
	}
	
	/**
	 * Constructor
	 */
	public AbstractForeignExchange()
	{
		super();		
	}
	

    /**
     * The argument of each CodeField here is passed through unchanged; getFx_type returns this
     * field typed as StringField, which compiles only because CodeField is assignable to
     * StringField.
     */
    public CodeField fx_type = new CodeField("N410");

    public DateField iss_date = new DateField();
	public DateField exp_date = new DateField();
	
	public CurrencyField fx_cur_code = new CurrencyField();
	/**
	 * Each AmountField names its currency field by a string, here "fx_cur_code" for fx_amt,
	 * near_amt and fx_liab_amt; renaming a currency field means updating these strings and the
	 * name literals returned by getCurCodeName, getAmtName and getLiabAmtName together.
	 */
	public AmountField fx_amt = new AmountField("fx_cur_code");
	public AmountField near_amt = new AmountField("fx_cur_code");
	public AmountField fx_liab_amt = new AmountField("fx_cur_code");
	
	public StringField applicant_abbv_name = new StringField(35);
	/**
	 * The maximum length comes from the MAXIMUM_ALLOWED_ENTITY_NAME resource and is read once per
	 * instance at construction; if that value is not a decimal integer, Integer.parseInt throws
	 * NumberFormatException and no instance is created.
	 */
	public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_ENTITY_NAME")));
	public StringField applicant_address_line_1 = new StringField(35);
	public StringField applicant_address_line_2 = new StringField(35);
	public StringField applicant_dom = new StringField(35);
	public StringField applicant_reference = new StringField(34);
	
	/**
	 * counter_amt and near_counter_amt refer to counter_cur_code by name even though that field is
	 * declared just below; the link is only a string, so declaration order does not matter here.
	 */
	public AmountField counter_amt = new AmountField("counter_cur_code");
	public AmountField near_counter_amt = new AmountField("counter_cur_code");
	public CurrencyField counter_cur_code = new CurrencyField();
	
	public DateField maturity_date = new DateField();
	
	public DecimalField rate = new DecimalField();
	public DecimalField near_rate = new DecimalField();
	public CodeField contract_type = new CodeField("N411");
	
    public StringField fee_act_no = new StringField(34);
	
	public DateField value_date = new DateField();
	/**
	 * The value date can be held as a date or as a term number plus term code; the three fields
	 * are stored independently, and nothing in this class derives one from the others. The near
	 * value date and option date triplets below work the same way.
	 */
	public IntegerField value_date_term_number = new IntegerField();
	public StringField value_date_term_code = new StringField(35);
	
	public DateField option_date = new DateField();
    public IntegerField option_date_term_number = new IntegerField();
    public StringField option_date_term_code = new StringField(35);
	
	public DateField near_value_date = new DateField();
	public IntegerField near_value_date_term_number = new IntegerField();
	public StringField near_value_date_term_code = new StringField(35);
	
	public StringField trade_id = new StringField(34);
	
	public StringField remarks = new StringField(250);
	/**
	 * The original and transaction counter amounts point at plain three-character StringFields for
	 * their currencies rather than at CurrencyFields.
	 */
	public AmountField original_amt = new AmountField("original_cur_code");
	public AmountField original_counter_amt = new AmountField("original_counter_cur_code");
	
	public AmountField tnx_counter_amt = new AmountField("tnx_counter_cur_code");
	public StringField original_cur_code =new StringField(3);
	public StringField original_counter_cur_code = new StringField(3);
	public StringField tnx_counter_cur_code = new StringField(3);
	
    /**
     * These two indicators keep their upper-case spelling in their getters and setters, so
     * renaming a field means renaming its accessor pair as well.
     */
    public StringField PAYMENT_COMPLETED_INDICATOR = new StringField(1);
	public StringField RECEIPT_COMPLETED_INDICATOR = new StringField(1);
	
	public StringField br = new StringField(3);
	public StringField ctrps = new StringField(1);
	public StringField prid = new StringField(10);
	public StringField prodcode = new StringField(10);
	public StringField prodtype = new StringField(10);
	public StringField request_type = new StringField(10);
	public StringField instructions_type = new StringField(2);
	
	
	/** 
	 * Identifier of the payment instructions
	 */
	public StringField payment_instructions_id = new StringField(5); 
	/** 
	 * Identifier of the receipt instructions
	 */
	public StringField receipt_instructions_id = new StringField(5);
	public StringField rec_id = new StringField(10);
	/**
	 * Indicator whether the customer has the DDA or not.
	 */
	public StringField hasDDA = new StringField(1);
	
	/** 
	 * StringField 'payment_instructions_usual_id' identifies the selected Payment Instruction for a Multiple SSI Account 
	 */
	public StringField payment_instructions_usual_id = new StringField(35);
	/** 
	 * StringField 'receipt_instructions_usual_id' identifies the selected Receipt Instruction for a Multiple SSI Account 
	 */
	public StringField receipt_instructions_usual_id = new StringField(35);

    /** ********************** */
    /** Liquidation parameters */
    /** ********************** */

    /** Liquidation amount */
    public AmountField liquidation_amt = new AmountField("liquidation_cur_code");

    /** Liquidation currency */
    public StringField liquidation_cur_code = new StringField(3);

    /** Liquidation date */
    public DateField liquidation_date = new DateField();

    /** Liquidation rate */
    public DecimalField liquidation_rate = new DecimalField();

    /** Profit or loss generated by the liquidation */
    public CodeField liquidation_profit_loss = new CodeField("N429");

	/**
	 * Clears the issue date, customer reference, fee account and transaction value date
	 * @param data the run data
	 * @param productCode product code
	 * @throws GTPException
	 */
	@Override
	public void defaultValues(RunData data, String productCode ) throws GTPException
	{
		// Each clear goes through a getter, so a subclass that overrides getIss_date or
		// getFee_act_no has its own field cleared. The field objects stay in place and only their
		// values become null, so later setValue calls still reach the same fields.
		this.getIss_date().setValue(null);
		
		this.getCust_ref_id().setValue(null);
		this.getFee_act_no().setValue(null); 
		this.getTnx_val_date().setValue(null); 
	}

	
	@Override
	public StringField getAccount()
	{
		// No account field exists on this product, so callers of getAccount and getAccountName
		// must handle a null result.
		return null;
	}

	@Override
	public String getAccountName()
	{
		return null;
	}

	@Override
	public AmountField getAmt() 
	{
		// getAmt and getAmtName must stay paired: the object returned here is fx_amt, and the name
		// returned below is that field's name.
		return getFx_amt();
	}

	@Override
	public String getAmtName() 
	{
		return "fx_amt";
	}
	
	public StringField getApplicant_abbv_name()
	{
		return applicant_abbv_name;
	}

	public StringField getApplicant_address_line_1()
	{
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2()
	{
		return applicant_address_line_2;
	}

	public StringField getApplicant_dom()
	{
		return applicant_dom;
	}

	public StringField getApplicant_name()
	{
		return applicant_name;
	}

	public StringField getApplicant_reference()
	{
		return applicant_reference;
	}
	
	public StringField getBr()
	{
		return this.br;
	}

	public StringField getContract_type()
	{
		return contract_type;
	}

	public AmountField getCounter_amt()
	{
		return counter_amt;
	}
	public CurrencyField getCounter_cur_code()
	{
		return counter_cur_code;
	}
		
	@Override
	public String getCounterparty_f_abbv_name()
	{
		// Neither counterparty name getter returns a field name here; both give null.
		return null;
	}

	@Override
	public String getCounterparty_f_name()
	{
		return null;
	}
	
	public StringField getCtrps()
	{
		return this.ctrps;
	}

	@Override
	public CurrencyField getCur_code()
	{
		return this.getFx_cur_code();
	}

	@Override
	public String getCurCodeName()
	{
		return "fx_cur_code";
	}
	
	@Override
	public String getCustomer_f_name()
	{
		// Returns the name of the customer name field, not the customer's actual name, in the same
		// string style as getAmtName and getCurCodeName.
		return "applicant_name";
	}

	
	public StringField getCustomerReference()
	{
		// The customer reference is the same field object as applicant_reference, and
		// getSenderReference returns that object too, so a value written through any one of these
		// accessors shows in all three.
		return getApplicant_reference();
	}
	
	/**
	 * @return the expiry date
	 */
	public DateField getExp_date()
	{
		return exp_date;
	}
	
	public StringField getFee_act_no()
	{
		return fee_act_no;
	}

	
	public AmountField getFx_amt()
	{
		return fx_amt;
	}
	
	public CurrencyField getFx_cur_code()
	{
		return fx_cur_code;
	}

	/**
	 * @return the outstanding amount
	 */
	public AmountField getFx_liab_amt()
	{
		return fx_liab_amt;
	}

    /**
     * @return The foreign exchange type.
     */
    public StringField getFx_type()
    {
        return this.fx_type;
    }

	/**
	 * @return true if this is a Takedown, otherwise false
	 */
	public boolean isTakedown() 
	{
		// Comparing from the literal side makes an unset sub transaction type code yield false
		// instead of throwing; for example, a value of "31" gives true, and a null value gives
		// false.
		return "31".equals(getSub_tnx_type_code().getValue());
	}

	
	public StringField getHasDDA()
	{
		return hasDDA;
	}
	
    /**
     * @return The instructions_type
     */
    public StringField getInstructions_type()
    {
        return this.instructions_type;
    }

    /**
     * @return true if this is an Instruction, otherwise false
     */
    public boolean isInstructions()
    {
        // Same null-tolerant comparison as isTakedown, but with "37"; each method checks one exact
        // code, so at most one of the two can be true for a given product.
        return "37".equals(getSub_tnx_type_code().getValue());
    }

	public DateField getIss_date()
	{
		return iss_date;
	}
	
	@Override
	public AmountField getLiab_amt()
	{
		// getLiab_amt and getOutstanding_amt both end at fx_liab_amt, so liability and outstanding
		// amount are a single field on this product.
		return getFx_liab_amt();
	}

	@Override
	public String getLiabAmtName()
	{
		// The returned name must match the field that getLiab_amt returns; both refer to
		// fx_liab_amt.
		return "fx_liab_amt";
	}
	
    /**
	 * @return the liquidation_amt
	 */
	public AmountField getLiquidation_amt()
	{
		return this.liquidation_amt;
	}

	/**
	 * @return the liquidation_cur_code
	 */
	public StringField getLiquidation_cur_code()
	{
		return this.liquidation_cur_code;
	}

	/**
	 * @return the liquidation_date
	 */
	public DateField getLiquidation_date()
	{
		return this.liquidation_date;
	}

	/**
	 * @return the liquidation_rate
	 */
	public DecimalField getLiquidation_rate()
	{
		return this.liquidation_rate;
	}

	/**
	 * @return the liquidation_profit_loss
	 */
	public StringField getLiquidation_profit_loss()
	{
		// The field is declared as CodeField but returned as StringField, so callers see only
		// StringField methods unless they cast.
		return this.liquidation_profit_loss;
	}

	public DateField getMaturity_date()
	{
		return maturity_date;
	}
	
	public AmountField getNear_amt()
	{
		return this.near_amt;
	}

	public AmountField getNear_counter_amt()
	{
		return near_counter_amt;
	}
	
	public DecimalField getNear_rate()
	{
		return near_rate;
	}
	
	public DateField getNear_value_date()
	{
		return near_value_date;
	}

	public StringField getNear_value_date_term_code()
	{
		return near_value_date_term_code;
	}

	public IntegerField getNear_value_date_term_number()
	{
		return near_value_date_term_number;
	}

    public DateField getOption_date()
    {
        return this.option_date;
    }

    public StringField getOption_date_term_code()
    {
        return this.option_date_term_code;
    }

    public IntegerField getOption_date_term_number()
    {
        return this.option_date_term_number;
    }
	
	public AmountField getOriginal_amt()
	{
		return original_amt;
	}

	public AmountField getOriginal_counter_amt()
	{
		return original_counter_amt;
	}
	
	public StringField getOriginal_cur_code()
	{
		return original_cur_code;
	}
	
	public StringField getOriginal_counter_cur_code()
	{
		return original_counter_cur_code;
	}
	
	@Override
	public AmountField getOutstanding_amt()
	{
		// Reads the field directly, whereas getLiab_amt goes through getFx_liab_amt; a subclass
		// that overrides getFx_liab_amt changes getLiab_amt but not this result.
		return fx_liab_amt;
	}
	
    public StringField getPAYMENT_COMPLETED_INDICATOR()
    {
        return this.PAYMENT_COMPLETED_INDICATOR;
    }

	/**
	 * Gets the payment_instructions_id
	 * @return Value for payment_instructions_id
	 */
	public StringField getPayment_instructions_id()
	{
		return payment_instructions_id;
	}
	
	/**
	 * @return the payment_instructions_usual_id
	 */
	public StringField getPayment_instructions_usual_id()
	{
		return payment_instructions_usual_id;
	}

    public StringField getPrid()
    {
        return this.prid;
    }

    public StringField getProdcode()
    {
        return this.prodcode;
    }

    public StringField getProdtype()
    {
        return this.prodtype;
    }

	public DecimalField getRate()
	{
		return rate;
	}


	public StringField getRec_id() {
		return rec_id;
	}

    public StringField getRECEIPT_COMPLETED_INDICATOR()
    {
        return this.RECEIPT_COMPLETED_INDICATOR;
    }
		
	/**
	 * @return the receipt_instructions_id
	 */
	public StringField getReceipt_instructions_id()
	{
		return receipt_instructions_id;
	}
		
	/**
	 * @return the receipt_instructions_usual_id
	 */
	public StringField getReceipt_instructions_usual_id()
	{
		return receipt_instructions_usual_id;
	}
	
	@Override
	public Correspondent getReceiver()
	{
		return null;
	}

	public StringField getRemarks()
	{
		return remarks;
	}

    public StringField getRequest_type()
    {
        return this.request_type;
    }
	
	@Override
	public Correspondent getSender()
	  {
		  // A new Correspondent is built on each call and filled with the applicant values, so
		  // changing the returned object does not change this product; setSender is the path back
		  // in.
		  Correspondent sender = new Correspondent();
		  sender.getAbbv_name().setValue(this.getApplicant_abbv_name().getValue());
		  sender.getAddress_line_1().setValue(this.getApplicant_address_line_1().getValue());
		  sender.getAddress_line_2().setValue(this.getApplicant_address_line_2().getValue());
		  sender.getDom().setValue(this.getApplicant_dom().getValue());
		  sender.getName().setValue(this.getApplicant_name().getValue());
		  sender.getReference().setValue(this.getApplicant_reference().getValue());
		  return sender;
	  }
	
	@Override
	public StringField getSenderReference()
	{
		return this.getApplicant_reference();
	}
			
    /**
     * @return the sub_product_code
     */
    @Override
    public CodeField getSub_product_code()
    {
        // Returns the inherited sub_product_code object itself; once setSub_product_code replaces
        // it, references obtained earlier still point at the old object.
        return sub_product_code;
    }
	
	public AmountField getTnx_counter_amt()
	{
		return tnx_counter_amt;
	}
	
	public StringField getTnx_counter_cur_code()
	{
		return tnx_counter_cur_code;
	}
		
	public StringField getTrade_id()
	{
		return trade_id;
	}

	public DateField getValue_date() 
	{
		return value_date;
	}

	public StringField getValue_date_term_code() 
	{
		return value_date_term_code;
	}

	public IntegerField getValue_date_term_number() 
	{
		return value_date_term_number;
	}

	@Override
	public void setAccount(AccountField account)
	{

	}

	@Override
	public void setAmt(AmountField newAmt) 
	{
		// Routes through setFx_amt, so a subclass override of that setter also applies to the
		// generic setAmt.
		setFx_amt(newAmt);
	}
	
	public void setApplicant_abbv_name(StringField applicant_abbv_name)
	{
		// Like every setter in this class, this replaces the field object itself rather than
		// copying its value. A caller holding the old object from a getter then no longer reaches
		// this product's data, and a null argument leaves the field null, so toExportedXML throws
		// NullPointerException when it reaches that field.
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_dom(StringField applicant_dom)
	{
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name)
	{
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}

	public void setBr(StringField br)
	{
		this.br = br;
	}

	public void setContract_type(CodeField contract_type)
	{
		this.contract_type = contract_type;
	}

	public void setCounter_amt(AmountField settlement_amt)
	{
		this.counter_amt  = settlement_amt;
	}
	
	public void setCounter_cur_code(CurrencyField settlement_cur_code)
	{
		this.counter_cur_code  = settlement_cur_code;
	}
	
	public void setCtrps(StringField ctrps)
	{
		this.ctrps = ctrps;
	}

	@Override
	public void setCur_code(CurrencyField newCurCode)
	{
		// Delegates to setFx_cur_code so the generic currency and fx_cur_code stay one object; it
		// does not change the currency name strings held by the amount fields.
		this.setFx_cur_code(newCurCode);
	}
	
	public void setCustomerReference(StringField customerReference)
	{
		// Stores into applicant_reference, the same field that getCustomerReference and
		// getSenderReference read.
		this.setApplicant_reference(customerReference);
	}

	public void setExp_date(DateField exp_date)
	{
		this.exp_date = exp_date;
	}
	
	public void setFee_act_no(StringField fee_act_no)
	{
		this.fee_act_no = fee_act_no;
	}

	/**
	 * @param fx_amt the fx amount to set
	 */
	public void setFx_amt(AmountField fx_amt)
	{
		this.fx_amt = fx_amt;
	}

	/**
	 * @param fx_cur_code the currency to set
	 */
	public void setFx_cur_code(CurrencyField fx_cur_code)
	{
		this.fx_cur_code = fx_cur_code;
	}

	/**
	 * @param fx_liab_amt the outstanding to set
	 */
	public void setFx_liab_amt(AmountField fx_liab_amt)
	{
		this.fx_liab_amt = fx_liab_amt;
	}

    /**
     * @param fx_type The foreign exchange type.
     */
    public void setFx_type(CodeField fx_type)
    {
        this.fx_type = fx_type;
    }

	public void setHasDDA(StringField hasDDA)
	{
		this.hasDDA = hasDDA;
	}

    public void setInstructions_type(StringField instructions_type)
    {
        this.instructions_type = instructions_type;
    }

	public void setIss_date(DateField iss_date)
	{
		this.iss_date = iss_date;
	}
	
	@Override
	public void setLiab_amt(AmountField newAmt)
	{
		// Goes through setFx_liab_amt, while setOutstanding_amt assigns fx_liab_amt directly; both
		// replace the same field unless a subclass overrides setFx_liab_amt.
		this.setFx_liab_amt(newAmt);
	}
		  
    /**
	 * @param liquidation_amt
	 *            the liquidation_amt to set
	 */
	public void setLiquidation_amt(AmountField liquidation_amt)
	{
		this.liquidation_amt = liquidation_amt;
	}

	/**
	 * @param liquidation_cur_code
	 *            the liquidation_cur_code to set
	 */
	public void setLiquidation_cur_code(StringField liquidation_cur_code)
	{
		this.liquidation_cur_code = liquidation_cur_code;
	}

	/**
	 * @param liquidation_date
	 *            the liquidation_date to set
	 */
	public void setLiquidation_date(DateField liquidation_date)
	{
		this.liquidation_date = liquidation_date;
	}

	/**
	 * @param liquidation_rate
	 *            the liquidation_rate to set
	 */
	public void setLiquidation_rate(DecimalField liquidation_rate)
	{
		this.liquidation_rate = liquidation_rate;
	}

	/**
	 * @param liquidation_profit_loss
	 *            the liquidation_profit_loss to set
	 */
	public void setLiquidation_profit_loss(CodeField liquidation_profit_loss)
	{
		this.liquidation_profit_loss = liquidation_profit_loss;
	}

	public void setMaturity_date(DateField maturity_date)
	{
		this.maturity_date = maturity_date;
	}
	
	public void setNear_amt(AmountField near_amt)
	{
		this.near_amt = near_amt;
	}

	public void setNear_counter_amt(AmountField near_counter_amt)
	{
		this.near_counter_amt = near_counter_amt;
	}
	
	public void setNear_rate(DecimalField near_rate)
	{
		this.near_rate = near_rate;
	}
	
	public void setNear_value_date(DateField near_date)
	{
		this.near_value_date = near_date;
	}

	public void setNear_value_date_term_code(StringField near_date_term_code)
	{
		this.near_value_date_term_code = near_date_term_code;
	}

	public void setNear_value_date_term_number(IntegerField near_date_term_number)
	{
		this.near_value_date_term_number = near_date_term_number;
	}

    public void setOption_date(DateField option_date)
    {
        this.option_date = option_date;
    }

    public void setOption_date_term_code(StringField option_date_term_code)
    {
        this.option_date_term_code = option_date_term_code;
    }

    public void setOption_date_term_number(IntegerField option_date_term_number)
    {
        this.option_date_term_number = option_date_term_number;
    }
	
	public void setOriginal_amt(AmountField original_amt)
	{
		this.original_amt = original_amt;
	}

	public void setOriginal_counter_amt(AmountField original_counter_amt)
	{
		this.original_counter_amt = original_counter_amt;
	}
	
	public void setOriginal_cur_code(StringField original_cur_code)
	{
		this.original_cur_code = original_cur_code;
	}
	
	public void setOriginal_counter_cur_code(StringField original_counter_cur_code)
	{
		this.original_counter_cur_code = original_counter_cur_code;
	}
		  
	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt)
	{
		// Writes the same field as setLiab_amt, so the outstanding and liability amounts cannot
		// differ on this product.
		this.fx_liab_amt = newOutstanding_amt;
	}

    public void setPAYMENT_COMPLETED_INDICATOR(StringField payment_completed_indicator)
    {
        this.PAYMENT_COMPLETED_INDICATOR = payment_completed_indicator;
    }

	/**
	 * Sets the payment_instructions_id
	 * @param payment_instructions_id The new value for payment_instructions_id
	 */
	public void setPayment_instructions_id(StringField payment_instructions_id)
	{
		this.payment_instructions_id = payment_instructions_id;
	}
	
	/**
	 * @param payment_instructions_usual_id the payment_instructions_usual_id to set
	 */
	public void setPayment_instructions_usual_id(StringField payment_instructions_usual_id)
	{
		this.payment_instructions_usual_id = payment_instructions_usual_id;
	}

    public void setPrid(StringField prid)
    {
        this.prid = prid;
    }

    public void setProdcode(StringField prodcode)
    {
        this.prodcode = prodcode;
    }

    public void setProdtype(StringField prodtype)
    {
        this.prodtype = prodtype;
    }
	
	public void setRate(DecimalField rate)
	{
		this.rate = rate;
	}
		
	
	public void setRec_id(StringField rec_id) {
		this.rec_id = rec_id;
	}

    public void setRECEIPT_COMPLETED_INDICATOR(StringField receipt_completed_indicator)
    {
        this.RECEIPT_COMPLETED_INDICATOR = receipt_completed_indicator;
    }
	
	/**
	 * @param receipt_instructions_id the receipt_instructions_id to set
	 */
	public void setReceipt_instructions_id(StringField receipt_instructions_id)
	{
		this.receipt_instructions_id = receipt_instructions_id;
	}
	
	/**
	 * @param receipt_instructions_usual_id the receipt_instructions_usual_id to set
	 */
	public void setReceipt_instructions_usual_id(StringField receipt_instructions_usual_id)
	{
		this.receipt_instructions_usual_id = receipt_instructions_usual_id;
	}

	@Override
	public void setReceiver(Correspondent receiver)
	{
	}
	
	public void setRemarks(StringField remarks)
	{
		this.remarks = remarks;
	}

    public void setRequest_type(StringField request_type)
    {
        this.request_type = request_type;
    }

	/**
	 * Setter for the sender
	 * @param sender
	 */
	@Override
	public void setSender(Correspondent sender) 
	{
		// The address type selects which sender fields feed the two applicant address lines and
		// the domicile. Matching ignores case, so "pa", "Pa" and "PA" all take the first branch.
		String address_type = sender.getAddress();
		String PA = "PA";
		String SA = "SA";
		String CA = "CA";
		// StringUtils.isEmpty tests for a null or empty type before equalsIgnoreCase is called;
		// with either, no branch runs, and the applicant address lines and domicile keep their
		// previous values.
		if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)) 
		{
			this.getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
			this.getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
			this.getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());
		}
		else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)) {
			
			// Company senders supply their standard address lines and domicile; other senders
			// supply three alternative address strings, which are passed as plain values rather
			// than through getValue.
			if(sender.getIsCompany()) {
				this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getDom().getValue());
			}
			else 
			{
				this.getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
				this.getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
				this.getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
				
			}
		}
		else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA))
		{
			// The source roles change compared with the previous branch: a company sender supplies
			// its charge account address lines, while any other sender supplies its standard
			// address lines and domicile.
			if(sender.getIsCompany())
			{
				this.getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
			}
			else
			{
				this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getDom().getValue());
				
			}
		}
		
		// These three values are copied whatever the address type. For example, a sender with type
		// "XA" leaves the address lines unchanged but still replaces the applicant's abbreviated
		// name, name and reference.
		this.getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
		this.getApplicant_name().setValue(sender.getName().getValue());
		this.getApplicant_reference().setValue(sender.getReference().getValue());
	}
	
	/**
	 * @param sub_product_code the sub product code
	 */
	@Override
	public void setSub_product_code(CodeField sub_product_code)
	{
		// Assigns the inherited field, and toExportedXML then exports the new object in place of
		// the previous one.
		this.sub_product_code = sub_product_code;
	}
	
	public void setTnx_counter_amt(AmountField tnx_counter_amt)
	{
		this.tnx_counter_amt = tnx_counter_amt; 
	}
	
	public void setTnx_counter_cur_code(StringField tnx_counter_cur_code)
	{
		this.tnx_counter_cur_code = tnx_counter_cur_code;
	}
		
	public void setTrade_id(StringField trade_id)
	{
		this.trade_id = trade_id;
	}
	
	public void setValue_date(DateField value_date) 
	{
		this.value_date = value_date;
	}

	public void setValue_date_term_code(StringField value_date_term_code) 
	{
		this.value_date_term_code = value_date_term_code;
	}

	public void setValue_date_term_number(IntegerField value_date_term_number) 
	{
		this.value_date_term_number = value_date_term_number;
	}

	@Override
	public String toExportedXML()
	{
		// Appends each field's own export fragment in a fixed order, inherited transaction fields
		// first and then foreign exchange fields, so the output follows this sequence rather than
		// declaration order. Only fields appended here are exported; a new field that must appear
		// in the export needs its own line.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.ref_id.toExportedXML());
		xmlString.append(this.bo_ref_id.toExportedXML());
		xmlString.append(this.bo_tnx_id.toExportedXML());
		xmlString.append(this.cust_ref_id.toExportedXML());
		xmlString.append(this.tnx_id.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.company_name.toExportedXML());
		xmlString.append(this.tnx_type_code.toExportedXML());
		xmlString.append(this.sub_tnx_type_code.toExportedXML());
		xmlString.append(this.prod_stat_code.toExportedXML());
		xmlString.append(this.tnx_stat_code.toExportedXML());
		xmlString.append(this.product_code.toExportedXML());
		xmlString.append(this.sub_product_code.toExportedXML());
		xmlString.append(this.inp_user_id.toExportedXML());
		xmlString.append(this.inp_dttm.toExportedXML());
		xmlString.append(this.release_user_id.toExportedXML());
		xmlString.append(this.release_dttm.toExportedXML());
		xmlString.append(this.bo_inp_user_id.toExportedXML());
		xmlString.append(this.bo_inp_dttm.toExportedXML());
		xmlString.append(this.bo_release_user_id.toExportedXML());
		xmlString.append(this.bo_release_dttm.toExportedXML());
		xmlString.append(this.tnx_val_date.toExportedXML());
		xmlString.append(this.appl_date.toExportedXML());
		xmlString.append(this.iss_date.toExportedXML());
		xmlString.append(this.exp_date.toExportedXML());
		xmlString.append(this.tnx_cur_code.toExportedXML());
		xmlString.append(this.tnx_amt.toExportedXML());
		// The transaction counter currency is written before its amount, while the original
		// amounts below come before their currencies; anything that reads by position sees exactly
		// this sequence.
		xmlString.append(this.tnx_counter_cur_code.toExportedXML());
		xmlString.append(this.tnx_counter_amt.toExportedXML());		
		xmlString.append(this.fx_cur_code.toExportedXML());
		xmlString.append(this.fx_amt.toExportedXML());
		xmlString.append(this.fx_liab_amt.toExportedXML());
		xmlString.append(this.fx_type.toExportedXML());
		xmlString.append(this.applicant_abbv_name.toExportedXML());
		xmlString.append(this.applicant_name.toExportedXML());
		xmlString.append(this.applicant_address_line_1.toExportedXML());
		xmlString.append(this.applicant_address_line_2.toExportedXML());
		xmlString.append(this.applicant_dom.toExportedXML());
		xmlString.append(this.applicant_reference.toExportedXML());
		// entity is an inherited field, exported between the applicant reference and the fee
		// account.
		xmlString.append(this.entity.toExportedXML());
		xmlString.append(this.fee_act_no.toExportedXML());
		xmlString.append(this.maturity_date.toExportedXML());
		xmlString.append(this.trade_id.toExportedXML());
		xmlString.append(this.remarks.toExportedXML());
		xmlString.append(this.original_amt.toExportedXML());
		xmlString.append(this.original_counter_amt.toExportedXML());
		xmlString.append(this.original_cur_code.toExportedXML());
		xmlString.append(this.original_counter_cur_code.toExportedXML());
		xmlString.append(this.counter_amt.toExportedXML());
		xmlString.append(this.counter_cur_code.toExportedXML());
		xmlString.append(this.PAYMENT_COMPLETED_INDICATOR.toExportedXML());
		xmlString.append(this.RECEIPT_COMPLETED_INDICATOR.toExportedXML());		
		xmlString.append(this.request_type.toExportedXML());
		xmlString.append(this.br.toExportedXML());
		xmlString.append(this.prid.toExportedXML());
		xmlString.append(this.prodcode.toExportedXML());
		xmlString.append(this.prodtype.toExportedXML());		
		xmlString.append(this.ctrps.toExportedXML());
		xmlString.append(this.instructions_type.toExportedXML());
		xmlString.append(this.payment_instructions_id.toExportedXML());
		xmlString.append(this.receipt_instructions_id.toExportedXML());
		xmlString.append(this.rec_id.toExportedXML());
		xmlString.append(this.hasDDA.toExportedXML());
		xmlString.append(this.payment_instructions_usual_id.toExportedXML());
		xmlString.append(this.receipt_instructions_usual_id.toExportedXML());
		// The liquidation fields come last, so appending further fields after them leaves the
		// positions of all existing fragments unchanged.
		xmlString.append(this.liquidation_amt.toExportedXML());
		xmlString.append(this.liquidation_cur_code.toExportedXML());
		xmlString.append(this.liquidation_date.toExportedXML());
		xmlString.append(this.liquidation_rate.toExportedXML());
		xmlString.append(this.liquidation_profit_loss.toExportedXML());
		// No enclosing element is added; the result is just the joined field fragments.
		return xmlString.toString();
	}
	    
}
