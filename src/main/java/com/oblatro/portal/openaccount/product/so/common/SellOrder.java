/*
 * Holds a sell order in the transaction form of the baseline model, marked with product code SO.
 * One constructor copies a MasterSellOrder in through completeWith. defaultValues clears the
 * reference and date fields that a new order starts without. The sender and receiver accessors
 * translate between Correspondent objects and the seller and buyer fields, including BEI, post
 * code and country subdivision.
 */
package com.oblatro.portal.openaccount.product.so.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.turbine.util.RunData;

public class SellOrder extends BaseLine
{
   //-----------------------------------------------------------------
   // CONSTRUCTOR
   //-----------------------------------------------------------------
   /**
    * Constructs a "empty" Sell Order instance.
    */
   public SellOrder() {
      getProduct_code().setValue("SO");
      initAllFields();
   }

   /**
    * Constructs a "complete" Sell Order instance.
    */
   public SellOrder(MasterSellOrder poMaster) throws GTPException {
       // Chaining to the no-argument constructor sets the SO code and initialises the fields
       // before anything is copied from the master.
       this();
       if ( poMaster != null ) {
          this.completeWith(poMaster);
          // After copying, the template id and customer reference are cleared on the master passed
          // in, not on this order, so the caller's master loses those two values.
          poMaster.getTemplate_id().setValue(null);
          poMaster.getCust_ref_id().setValue(null);
       }
   }

   //-----------------------------------------------------------------
   // METHODS
   //-----------------------------------------------------------------
   /**
    * Defaults initial values.
    *
    * @param data       Runtime data
    * @param product_code Product code for this instance.
    */
   public void defaultValues(RunData data, String product_code) throws GTPException
   {
      // The customer reference and transaction value date are emptied and the last ship date is
      // set to null; neither data nor product_code is read.
      getCust_ref_id().setValue(null);
      /* by default the ship date and validity date must not have any value*/
      setLast_ship_date(null);
      getTnx_val_date().setValue(null);
   }

   public String getCounterparty_f_abbv_name() {
      return "buyer_abbv_name";
   }

   public String getCounterparty_f_name() {
           return "buyer_name";
        }
   public String getCustomer_f_name()
   {
      return "seller_name";
   }

   public Correspondent getReceiver()
   {
      Correspondent receiver = new Correspondent();
      receiver.setAbbv_name(getBuyer_abbv_name());
      receiver.setName(getBuyer_name());
      receiver.setBei(getBuyer_bei());
      receiver.setStreet_name(getBuyer_street_name());
      receiver.setPost_code(getBuyer_post_code());
      receiver.setTown_name(getBuyer_town_name());
      receiver.setCountry_sub_div(getBuyer_country_sub_div());
      // Unlike setReceiver, which copies string values, the buyer's field objects themselves are
      // handed to the correspondent's setters here.
      receiver.setCountry(getBuyer_country());

      return receiver;
   }

   public Correspondent getSender()
   {
      Correspondent sender = new Correspondent();
      sender.setAbbv_name(getSeller_abbv_name());
      sender.setName(getSeller_name());
      sender.setBei(getSeller_bei());
      sender.setStreet_name(getSeller_street_name());
      sender.setPost_code(getSeller_post_code());
      sender.setTown_name(getSeller_town_name());
      sender.setCountry_sub_div(getSeller_country_sub_div());
      sender.setCountry(getSeller_country());

      return sender;
   }

   public StringField getSenderReference()
   {
      return getSeller_reference();
   }

   public void setReceiver(Correspondent receiver)
   {
      // Each value is read with getStringValue on the correspondent's fields, so receiver and each
      // of those fields must be non-null; every buyer field listed is overwritten, whether the
      // incoming value is empty or not.
      getBuyer_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
      getBuyer_name().setValue(receiver.getName().getStringValue());
      getBuyer_country().setValue(receiver.getCountry().getStringValue());
      getBuyer_bei().setValue(receiver.getBei().getStringValue());
      getBuyer_street_name().setValue(receiver.getStreet_name().getStringValue());
      getBuyer_post_code().setValue(receiver.getPost_code().getStringValue());
      getBuyer_town_name().setValue(receiver.getTown_name().getStringValue());
      getBuyer_country_sub_div().setValue(receiver.getCountry_sub_div().getStringValue());
      getBuyer_country().setValue(receiver.getCountry().getStringValue());
   }

   public void setSender(Correspondent sender)
   {
      // This mirrors setReceiver for the seller side: the sender's name, address, BEI and country
      // values replace the seller fields, and a null sender or a null field fails with a
      // NullPointerException.
      getSeller_abbv_name().setValue(sender.getAbbv_name().getStringValue());
      getSeller_name().setValue(sender.getName().getStringValue());
      getSeller_country().setValue(sender.getCountry().getStringValue());
      getSeller_bei().setValue(sender.getBei().getStringValue());
      getSeller_street_name().setValue(sender.getStreet_name().getStringValue());
      getSeller_post_code().setValue(sender.getPost_code().getStringValue());
      getSeller_town_name().setValue(sender.getTown_name().getStringValue());
      getSeller_country_sub_div().setValue(sender.getCountry_sub_div().getStringValue());
      getSeller_country().setValue(sender.getCountry().getStringValue());
   }
}
