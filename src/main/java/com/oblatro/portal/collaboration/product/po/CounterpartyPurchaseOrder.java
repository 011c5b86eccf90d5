/*
 * Holds a purchase order baseline as seen from the counterparty side, where the buyer is the
 * sender and the seller is the receiver. Each constructor sets the product code to "PO" and
 * initialises the fields, and the master and template constructors then copy data from their
 * source. defaultValues resets a few transaction fields and refills the buyer's identity and
 * address from the logged-in user's company. The sender and receiver methods turn the buyer and
 * seller field groups into Correspondent objects and back.
 */
package com.oblatro.portal.collaboration.product.po;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLine;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

/**
* Class managing Purchase order products; extends CounterpartyBaseLine class
*/
public class CounterpartyPurchaseOrder extends CounterpartyBaseLine
{

   public CounterpartyPurchaseOrder()
   {

      super();

      this.getProduct_code().setValue("PO");
      
      initAllFields();
      
   }

   public CounterpartyPurchaseOrder(MasterPurchaseOrder poMaster) throws GTPException
   {

      // Chaining to this() sets the code and fields first, so completeWith lays the master's
      // values over an initialised object; a null master leaves an empty "PO".
      this();

      if (poMaster != null) this.completeWith(poMaster);
      
   }

   public CounterpartyPurchaseOrder(TemplatePurchaseOrder poTemplate) throws GTPException
   {

      // A null template gives the same empty "PO" as the no-argument constructor.
      this();

      if (poTemplate != null) this.completeWith(poTemplate);
      
   }

   public void defaultValues(RunData data, String productCode) throws GTPException
   {

      // These three values are cleared, while the buyer fields below are overwritten from the
      // company record rather than kept.
      this.getCust_ref_id().setValue(null);
      this.getLast_ship_date().setValue(null);
      this.getTnx_val_date().setValue(null);

      // The request's user must be a GTPUser, because the cast would fail otherwise; its company
      // id selects the record whose address is copied.
      GTPCompany gtpCompany = Utils.retrieveCompanyData(((GTPUser) data.getUser()).getCompanyId());

      this.getBuyer_bei().setValue(gtpCompany.getBei());
      this.getBuyer_street_name().setValue(gtpCompany.getStreet_name());
      this.getBuyer_post_code().setValue(gtpCompany.getPost_code());
      this.getBuyer_town_name().setValue(gtpCompany.getTown_name());
      this.getBuyer_country().setValue(gtpCompany.getCountry());
      this.getBuyer_country_sub_div().setValue(gtpCompany.getCountry_sub_div());
      
   }

   /**
    * Returns a field name, not a value: the seller is the counterparty here and the buyer is the
    * customer.
    */
   public String getCounterparty_f_abbv_name()
   {

      return "seller_abbv_name";
      
   }

   public String getCounterparty_f_name()
   {

      return "seller_name";
      
   }

   public String getCustomer_f_name()
   {

      return "buyer_name";
      
   }

   /**
    * Builds a new Correspondent on each call from the seller fields, so changing it does not
    * change this order until it is passed to setReceiver.
    */
   public Correspondent getReceiver()
   {

      Correspondent receiver = new Correspondent();

      receiver.setAbbv_name(this.getSeller_abbv_name());
      receiver.setName(this.getSeller_name());
      receiver.setBei(this.getSeller_bei());
      receiver.setStreet_name(this.getSeller_street_name());
      receiver.setPost_code(this.getSeller_post_code());
      receiver.setTown_name(this.getSeller_town_name());
      receiver.setCountry_sub_div(this.getSeller_country_sub_div());
      receiver.setCountry(this.getSeller_country());

      return receiver;
      
   }

   /**
    * Mirrors getReceiver, using the buyer fields.
    */
   public Correspondent getSender()
   {

      Correspondent sender = new Correspondent();

      sender.setAbbv_name(this.getBuyer_abbv_name());
      sender.setName(this.getBuyer_name());
      sender.setBei(this.getBuyer_bei());
      sender.setStreet_name(this.getBuyer_street_name());
      sender.setPost_code(this.getBuyer_post_code());
      sender.setTown_name(this.getBuyer_town_name());
      sender.setCountry_sub_div(this.getBuyer_country_sub_div());
      sender.setCountry(this.getBuyer_country());

      return sender;
      
   }

   /**
    * The sender's reference is the buyer reference field.
    */
   public StringField getSenderReference()
   {

      return this.getBuyer_reference();
      
   }

   /**
    * The receiver is dereferenced at once, so a null argument throws; every seller address field
    * is overwritten, including with nulls.
    */
   public void setReceiver(Correspondent receiver)
   {

      this.setSeller_abbv_name(receiver.getAbbv_name());
      this.setSeller_name(receiver.getName());
      this.setSeller_country(receiver.getCountry());
      this.setSeller_bei(receiver.getBei());
      this.setSeller_street_name(receiver.getStreet_name());
      this.setSeller_post_code(receiver.getPost_code());
      this.setSeller_town_name(receiver.getTown_name());
      this.setSeller_country_sub_div(receiver.getCountry_sub_div());
      this.setSeller_country(receiver.getCountry());
      
   }

   /**
    * Mirrors setReceiver, writing the sender's values into the buyer fields.
    */
   public void setSender(Correspondent sender)
   {

      this.setBuyer_abbv_name(sender.getAbbv_name());
      this.setBuyer_name(sender.getName());
      this.setBuyer_country(sender.getCountry());
      this.setBuyer_bei(sender.getBei());
      this.setBuyer_street_name(sender.getStreet_name());
      this.setBuyer_post_code(sender.getPost_code());
      this.setBuyer_town_name(sender.getTown_name());
      this.setBuyer_country_sub_div(sender.getCountry_sub_div());
      this.setBuyer_country(sender.getCountry());
      
   }

}
