/*
 * Represents a sell order in the master form of the baseline model and tags itself with product
 * code SO. It maps the generic amount, currency and sender-reference accessors onto the total and
 * seller fields, and reports the column names and table used for those values. Sender and receiver
 * are built on request from the seller and buyer fields, and setSender writes a correspondent back
 * into the seller fields. The second constructor runs the default setup first and then fills the
 * instance from a BaseLineFSCM.
 */
package com.oblatro.portal.openaccount.product.so.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.product.common.Correspondent;

public class MasterSellOrder extends MasterBaseLine
{
   //-----------------------------------------------------------------
   // CONSTRUCTOR
   //-----------------------------------------------------------------
   /**
    * Constructs a "empty" sell order instance.
    */
   public MasterSellOrder() {
      getProduct_code().setValue("SO");
      initAllFields();
   }

   /**
    * Constructs a "complete" sell order instance.
    */
   public MasterSellOrder(BaseLineFSCM baseLine) throws GTPException {
       this();
       if ( baseLine != null )
       {
          // With a null baseLine the result is the same as the no-argument constructor: an SO
          // instance with initialised fields and nothing copied.
          this.completeWith(baseLine);
       }
   }

   public StringField getAccount()
   {
      // No account field is exposed for a sell order; callers get null here and from
      // getAccountName, and setAccount discards its argument.
      return null;
   }

   public String getAccountName()
   {
      return null;
   }

   public AmountField getAmt()
   {
      return getTotal_amt();
   }

   public String getAmtName()
   {
      // This column name pairs with getAmt and getCur_code, which both read the total_* fields
      // rather than a separate amount.
      return "total_amt";
   }

   public String getCounterparty_f_abbv_name() {
      return "buyer_abbv_name";
   }

   public String getCounterparty_f_name() {
           return "buyer_name";
        }

   public CurrencyField getCur_code()
   {
      return getTotal_cur_code();
   }

   public String getCurCodeName()
   {
      return "total_cur_code";
   }

   public String getCustomer_f_name()
   {
      return "seller_name";
   }

   public String getDatabaseTableName()
   {
      return "GTP_PRODUCT_PO";
   }

   public String getLiabAmtName()
   {
      return "liab_total_amt";
   }
   
   public Correspondent getReceiver()
   {
      Correspondent receiver = new Correspondent();
      receiver.setAbbv_name(getBuyer_abbv_name());
      receiver.setAddress_line_1(getBuyer_street_name());
      receiver.setAddress_line_2(getBuyer_town_name());
      // Only the country value is copied, so the correspondent keeps its own country field rather
      // than sharing the buyer's.
      receiver.getCountry().setValue(getBuyer_country().getValue());
      receiver.setName(getBuyer_name());
      return receiver;
   }

   public Correspondent getSender()
   {
      Correspondent sender = new Correspondent();
      sender.setAbbv_name(getSeller_abbv_name());
      sender.setAddress_line_1(getSeller_street_name());
      sender.setAddress_line_2(getSeller_town_name());
      sender.getCountry().setValue(getSeller_country().getValue());
      sender.setName(getSeller_name());
      return sender;
   }

   public StringField getSenderReference()
   {
      return getSeller_reference();
   }

   public void setAccount(AccountField account)
   {}



   public void setAmt(AmountField newAmt)
   {
      setTotal_amt(newAmt);
   }



   public void setCur_code(CurrencyField newCurCode)
   {
      setTotal_cur_code(newCurCode);
   }



   public void setSender(Correspondent sender)
   {
      setSeller_abbv_name(sender.getAbbv_name());
      setSeller_street_name(sender.getAddress_line_1());
      setSeller_town_name(sender.getAddress_line_2());
      // Unlike getSender, the correspondent's country field is passed straight to
      // setSeller_country rather than copied by value; a null sender fails on the first line.
      setSeller_country(sender.getCountry());
      setSeller_name(sender.getName());
   }
}
