package com.oblatro.portal.summit.product.eo.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.math.BigDecimal;

/**
 * Master record of an equity option trade.
 * @see com.oblatro.portal.summit.product.eo.common.TemplateEquityOption
 * @see com.oblatro.portal.summit.product.eo.common.EquityOption
 */
public class MasterEquityOption extends MasterProduct 
{   
     /**
      * These fields use capitalized names, unlike the transaction's fields. Each getter and setter
      * maps to exactly one of them.
      */
     public StringField ID = new StringField();
     public StringField TradeId = new StringField();
     public StringField Type = new StringField();
     public StringField InternalType = new StringField();
     public StringField Customer = new StringField();
     public StringField Book = new StringField();
     /**
      * Status and TradeStatus are built with the same code argument, so both are checked against
      * the same code.
      */
     public CodeField Status = new CodeField("N097");
     public CodeField TradeStatus = new CodeField("N097");
     public StringField Desk = new StringField();
     public StringField Portfolio = new StringField();
     public StringField Trader = new StringField();

     public StringField getID()
     {
        return ID;
     }

     public void setID(StringField id)
     {
        ID = id;
     }

     public StringField getTradeId()
     {
        return TradeId;
     }

     public void setTradeId(StringField tradeId)
     {
        TradeId = tradeId;
     }

     public StringField getType()
     {
        return Type;
     }

     public void setType(StringField type)
     {
        Type = type;
     }

     public StringField getInternalType()
     {
        return InternalType;
     }

     public void setInternalType(StringField internalType)
     {
        InternalType = internalType;
     }

     public StringField getCustomer()
     {
        return Customer;
     }

     public void setCustomer(StringField customer)
     {
        Customer = customer;
     }

     public StringField getBook()
     {
        return Book;
     }

     public void setBook(StringField book)
     {
        Book = book;
     }

     public CodeField getStatus()
     {
        return Status;
     }

     public void setStatus(CodeField status)
     {
        Status = status;
     }

     public CodeField getTradeStatus()
     {
        return TradeStatus;
     }

     public void setTradeStatus(CodeField tradeStatus)
     {
        TradeStatus = tradeStatus;
     }

     public StringField getDesk()
     {
        return Desk;
     }

     public void setDesk(StringField desk)
     {
        Desk = desk;
     }

     public StringField getPortfolio()
     {
         return Portfolio;
     }
     public void setPortfolio(StringField portfolio)
     {
        Portfolio = portfolio;
     }
     public StringField getTrader()
     {
        return Trader;
     }

     public void setTrader(StringField trader)
     {
        Trader = trader;
     }

	/**
	   * Constructs a new equity option master.
	   */
	  public MasterEquityOption()
	  {
		initAllFields();      
      
	  }
	  
	  /**
	   * Builds the blank master first so completeWith has fields to fill. A null transaction
	   * leaves every field at its default.
	   */
	  public MasterEquityOption (EquityOption tnxSwap) throws GTPException
	  {
		this();
		if (tnxSwap != null)
		{
			completeWith (tnxSwap);
		}
	  }

	  /**
		 * returns the account - does nothing
		 * @return null - account is not defined for the master.
		 */
		@Override
		public StringField getAccount() 
		{
			return null;
		}

		/**
		 * returns the name of the Account field
		 * @return null - account is not defined for the master.
		 */
		@Override
		public String getAccountName() 
		{
			return null;
		}

		@Override
		public AmountField getAmt()
		{
			// Null although getAmtName reports "net_npv_amt"; no amount field in this class backs
			// that name.
			return null;
		}
		@Override
		public String getAmtName()
		{
			return "net_npv_amt";
		}
	  /**
		* Gets the name of the customer full name field.
		* @return null - not defined for the master.
		*/
	   @Override
	   public String getCustomer_f_name()
	   {
		return null;    
	   }
	   
	   /**
	    * gets the name of the counterparty full name field
	    * @return nothing 
	    */
	   @Override
	   public String getCounterparty_f_name()
	   {
	    return null;
	   }
	   
	   /**
	    * gets the name of the counterparty abbreviated name field
	    * @return nothing
	    */
	   @Override
	   public String getCounterparty_f_abbv_name()
	   {
	    return null;
	   }

	   /**
	    * gets the Senders details
	    * @return an empty correspondent
	    */
	   @Override
	   public Correspondent getSender()
	   {
		   // A new empty correspondent on every call. setSender ignores its argument, so sender
		   // details never persist on the master.
		   Correspondent sender = new Correspondent();
		   return sender;
	   }

	   /**
	    * Does nothing; the master holds no sender details.
	    * @param correspondent ignored
	    */
	   @Override
	   public void setSender(Correspondent correspondent)
	   {
	   }

	   /**
	    * Does nothing; the master holds no receiver details.
	    * @param correspondent ignored
	    */
	   @Override
	   public void setReceiver(Correspondent correspondent)
	   {
	   }

	   /**
	    * Null operation.
	    * @param amt ignored
	    */
	   @Override
	   public void setAmt(AmountField amt)
	   {
	   
	   }
	   
	   /**
	    * Null operation.
	    * @param amt ignored
	    */
	   public void setAmt(BigDecimal amt)
	   {
	   
	   }
	   
	  /**
	   * Null operation.
	   * @param amt ignored
	   */
	   @Override
	   public void setLiab_amt(AmountField amt)
	   {
	   
	   }

	  /**
	   * Null operation.
	   * @param amt ignored
	   */
	   public void setLiab_amt(BigDecimal amt)
	   {
	   
	   }
	   
	   /**
	    * Implementation of the abstract method, returns the sender reference field for the master.
	    * The value of the field is set to blank as there is no reference associated at this level
	    */
	    @Override
	    public StringField getSenderReference()
	    {
	        // A new blank field on every call; anything written to it is lost.
	        return new StringField();
	       
	    }
	    
	    /**
	    * Gets the primary receiver.
	    * @return null - the master has no receiver.
	    */
	   @Override
	   public Correspondent getReceiver()
	   {
	       return null;
	   }

	   /**
	    * @return null - the master has no liability amount.
	    */
	   @Override
	   public AmountField getLiab_amt()
	   {
	     return null;
	   }

	  /**
	  * This method is used to return the field to distinguish which is the liability amount field.
	   * This is not used in the master.
	   */
	   @Override
	   public String getLiabAmtName()
	    {
	      // Returned even though getLiab_amt gives null, so nothing on this master holds a value
	      // under this name.
	      return "net_npv_liab_amt";
	    }
	   /**
	   * @return null - the master has no outstanding amount.
	   */
	  @Override
	  public AmountField getOutstanding_amt()
	  {
	    return null;
	  }
	  
		 
		 /**
		  * @return null - the master has no transaction package table.
		  */
		 @Override
		 public String getDatabaseTableName()
		 {  
		  // Callers must handle null, since the master has no table name.
		  return null;
		 }

		 /**
		   * gets the currency code for the master.
		   * @return a new currency field built from the currency code field name
		   */
		  @Override
		  public CurrencyField getCur_code()
		  {
			// A new field is built on every call, and setCur_code ignores its argument. A value
			// set on the returned field is therefore not kept.
			return new CurrencyField(this.getCurCodeName());
		  }

		  /**
		   * Null operation.
		   * @param curCode ignored
		   */
		  public void setCur_code(String curCode)
		  {
		  }
		  /**
		   * Like the String overload above, this ignores its argument; the currency always comes
		   * from getCurCodeName.
		   */
		  @Override
		  public void setCur_code(CurrencyField curCode)
		  {
		  }

		 /**
		   * This method is blank as account field is not defined for master
		  * @param account ignored
		  */
		  @Override
		  public void setAccount(AccountField account)
		  {
		  
		  }
		  @Override
		  public void setOutstanding_amt(AmountField outstandingAmt)
		  {
		  
		  }

		  @Override
		  public String getCurCodeName()
		  {
		    // Name given to the field that getCur_code builds on each call.
		    return "net_npv_cur_code";
		  }
}
