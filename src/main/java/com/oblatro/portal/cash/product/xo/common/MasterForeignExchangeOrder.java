package com.oblatro.portal.cash.product.xo.common;

import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;

/**
 * Master record of an XO order. It holds the same order fields as the transaction except seq.
 */
public class MasterForeignExchangeOrder extends AbstractMasterForeignExchange
{

   /**
    * These fields are public and also have accessors. A setter replaces the field object itself,
    * so a reference taken earlier from a getter still points at the replaced object.
    */
   public StringField expiration_code = new StringField();
   public DateField expiration_date = new DateField();
   public IntegerField expiration_date_term_number = new IntegerField();
   public StringField expiration_date_term_code = new StringField();
   public TimeField expiration_time = new TimeField();
   public StringField market_order = new StringField();
   public DecimalField trigger_pos = new DecimalField();
   public DecimalField trigger_stop = new DecimalField();
   public DecimalField trigger_limit = new DecimalField();
   public StringField watcher = new StringField();
   public StringField action = new StringField();
   public StringField trader = new StringField();

   /**
    * Builds an empty master, with the product code set to "XO" before initAllFields runs.
    */
   public MasterForeignExchangeOrder()
   {
      this.getProduct_code().setValue("XO");
      initAllFields();
   }

   /**
    * Builds a master from a transaction. With null the copy is skipped and only initAllFields
    * runs.
    */
   public MasterForeignExchangeOrder(AbstractForeignExchange tnxForeignExchange) throws GTPException
   {
      if (tnxForeignExchange != null)
      {
         this.completeWith(tnxForeignExchange);
      }
      // Here initAllFields runs after the copy from the transaction. In the transaction class, by
      // contrast, it runs before the copy from the master.
      initAllFields();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange#getAccount()
    */
   @Override
   public StringField getAccount()
   {
      // Always null because this product has no account field, so callers of the base accessor
      // must allow for null.
      return null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange#getAccountName()
    */
   @Override
   public String getAccountName()
   {
      return null; // should not be called
   }

   /**
    * @return Returns the action.
    */
   public StringField getAction()
   {
      return action;
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange#getDatabaseTableName()
    */
   @Override
   public String getDatabaseTableName()
   {
      // Master rows use GTP_PRODUCT_XO, while transactions use GTP_PRODUCT_XO_TNX.
      return "GTP_PRODUCT_XO";
   }

   /**
    * @return Returns the expiration_code.
    */
   public StringField getExpiration_code()
   {
      return expiration_code;
   }

   /**
    * @return Returns the expiration_date.
    */
   public DateField getExpiration_date()
   {
      return expiration_date;
   }

   /**
    * @return Returns the expiration_date_term_code.
    */
   public StringField getExpiration_date_term_code()
   {
      return expiration_date_term_code;
   }

   /**
    * @return Returns the expiration_date_term_number.
    */
   public IntegerField getExpiration_date_term_number()
   {
      return expiration_date_term_number;
   }

   /**
    * @return Returns the expiration_time.
    */
   public TimeField getExpiration_time()
   {
      return expiration_time;
   }

   /**
    * @return Returns the market_order.
    */
   public StringField getMarket_order()
   {
      return market_order;
   }

   /**
    * @return Returns the trader.
    */
   public StringField getTrader()
   {
      return trader;
   }

   /**
    * @return Returns the trigger_limit.
    */
   public DecimalField getTrigger_limit()
   {
      return trigger_limit;
   }

   /**
    * @return Returns the trigger_pos.
    */
   public DecimalField getTrigger_pos()
   {
      return trigger_pos;
   }

   /**
    * @return Returns the trigger_stop.
    */
   public DecimalField getTrigger_stop()
   {
      return trigger_stop;
   }

   /**
    * @return Returns the watcher.
    */
   public StringField getWatcher()
   {
      return watcher;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange#setAccount(com.oblatro.portal.common.bulk.field
    *      .AccountField)
    */
   @Override
   public void setAccount(AccountField account)
   {
      // should not be called
   }

   /**
    * @param action The action to set.
    */
   public void setAction(StringField action)
   {
      this.action = action;
   }

   /**
    * @param expiration_code The expiration_code to set.
    */
   public void setExpiration_code(StringField expiration_code)
   {
      this.expiration_code = expiration_code;
   }

   /**
    * @param expiration_date The expiration_date to set.
    */
   public void setExpiration_date(DateField expiration_date)
   {
      this.expiration_date = expiration_date;
   }

   /**
    * @param expiration_date_term_code The expiration_date_term_code to set.
    */
   public void setExpiration_date_term_code(StringField expiration_date_term_code)
   {
      this.expiration_date_term_code = expiration_date_term_code;
   }

   /**
    * @param expiration_date_term_number The expiration_date_term_number to set.
    */
   public void setExpiration_date_term_number(IntegerField expiration_date_term_number)
   {
      this.expiration_date_term_number = expiration_date_term_number;
   }

   /**
    * @param expiration_time The expiration_time to set.
    */
   public void setExpiration_time(TimeField expiration_time)
   {
      this.expiration_time = expiration_time;
   }

   /**
    * @param market_order The market_order to set.
    */
   public void setMarket_order(StringField market_order)
   {
      this.market_order = market_order;
   }

   /**
    * @param trader The trader to set.
    */
   public void setTrader(StringField trader)
   {
      this.trader = trader;
   }

   /**
    * @param trigger_limit The trigger_limit to set.
    */
   public void setTrigger_limit(DecimalField trigger_limit)
   {
      this.trigger_limit = trigger_limit;
   }

   /**
    * @param trigger_pos The trigger_pos to set.
    */
   public void setTrigger_pos(DecimalField trigger_pos)
   {
      this.trigger_pos = trigger_pos;
   }

   /**
    * @param trigger_stop The trigger_stop to set.
    */
   public void setTrigger_stop(DecimalField trigger_stop)
   {
      this.trigger_stop = trigger_stop;
   }

   /**
    * @param watcher The watcher to set.
    */
   public void setWatcher(StringField watcher)
   {
      this.watcher = watcher;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.cash.product.common.AbstractMasterForeignExchange#toExportedXML()
    */
   @Override
   public String toExportedXML()
   {
      final StringBuilder xmlString = new StringBuilder();

      // The base fields are written first and the XO fields follow in a fixed order. It matches
      // the transaction export except that no seq element is written.
      xmlString.append(super.toExportedXML());
      xmlString.append(this.expiration_code.toExportedXML());
      xmlString.append(this.expiration_date.toExportedXML());
      xmlString.append(this.expiration_date_term_code.toExportedXML());
      xmlString.append(this.expiration_date_term_number.toExportedXML());
      xmlString.append(this.expiration_time.toExportedXML());
      xmlString.append(this.market_order.toExportedXML());

      xmlString.append(this.trigger_limit.toExportedXML());
      xmlString.append(this.trigger_pos.toExportedXML());
      xmlString.append(this.trigger_stop.toExportedXML());
      xmlString.append(this.watcher.toExportedXML());
      xmlString.append(this.action.toExportedXML());
      xmlString.append(this.trader.toExportedXML());

      return xmlString.toString();
   }

}
