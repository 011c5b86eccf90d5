package com.oblatro.portal.cash.product.xo.common;

import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;

/**
 * @brief Foreign Exchange Order (XO) Transaction
 * 
 */
public class ForeignExchangeOrder extends AbstractForeignExchange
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
   /**
    * seq is carried only by the transaction. The master class has no counterpart field.
    */
   public StringField seq = new StringField();
   public StringField watcher = new StringField();
   public StringField action = new StringField();
   public StringField trader = new StringField();

   /**
    * Builds an empty XO transaction, with the product code set to "XO" before initAllFields runs.
    */
   public ForeignExchangeOrder()
   {
      this.getProduct_code().setValue("XO");
      initAllFields();

   }

   /**
    * Builds a transaction from a master order. With a null master the result is the same as with
    * the no-argument constructor.
    */
   public ForeignExchangeOrder(MasterForeignExchangeOrder fxMaster) throws GTPException
   {
      // Chaining to this() first means the values copied from the master are applied on top of the
      // product code and the initAllFields state.
      this();
      if (fxMaster != null)
      {
         this.completeWith(fxMaster);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.cash.product.common.AbstractForeignExchange#getAccount()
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
    * @see com.oblatro.portal.cash.product.common.AbstractForeignExchange#getAccountName()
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
    * @see com.oblatro.portal.cash.product.common.AbstractForeignExchange#getDatabaseTableName()
    */
   @Override
   public String getDatabaseTableName()
   {
      // Transaction rows use GTP_PRODUCT_XO_TNX, while the master keeps its rows in
      // GTP_PRODUCT_XO.
      return "GTP_PRODUCT_XO_TNX";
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
    * @return Returns the seq.
    */
   public StringField getSeq()
   {
      return seq;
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
    * @see com.oblatro.portal.cash.product.common.AbstractForeignExchange#setAccount(com.oblatro.portal.common.bulk.field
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
    * @param sequence The seq to set.
    */
   public void setSeq(StringField sequence)
   {
      this.seq = sequence;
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
    * @see com.oblatro.portal.cash.product.common.AbstractForeignExchange#toExportedXML()
    */
   @Override
   public String toExportedXML()
   {
      final StringBuilder xmlString = new StringBuilder();

      // The base fields are written first and the XO fields follow in a fixed order, which sets
      // the element order of the export.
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

      // seq is exported only by the transaction, so the master export has no such element.
      xmlString.append(this.seq.toExportedXML());
      xmlString.append(this.watcher.toExportedXML());
      xmlString.append(this.action.toExportedXML());
      xmlString.append(this.trader.toExportedXML());

      return xmlString.toString();
   }

}
