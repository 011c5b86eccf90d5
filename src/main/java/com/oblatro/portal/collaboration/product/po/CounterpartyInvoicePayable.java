/*
 * Models the counterparty side of an invoice payable as a baseline with product code "IP", built
 * empty or filled from a master or template through completeWith. The buyer's fields act as the
 * sender and the seller's fields as the receiver, each copied through a Correspondent. The
 * counterparty and customer field names are fixed strings naming seller and buyer fields.
 * defaultValues clears the customer reference, last shipment date and value date, then fills the
 * buyer's BEI and address from the current user's company.
 */
package com.oblatro.portal.collaboration.product.po;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLine;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.TemplateInvoicePayable;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

public class CounterpartyInvoicePayable extends CounterpartyBaseLine {

   /**
    * Default constructor.
    */
   public CounterpartyInvoicePayable() {
      super();
      // The product code is set before initAllFields runs, so field setup already sees "IP".
      getProduct_code().setValue("IP");
      initAllFields();
   }

   /**
    * Set the Invoice payable master.
    *
    * @param poMaster the Invoice payable master
    * @throws GTPException Generic exception
    */
   public CounterpartyInvoicePayable(final MasterInvoicePayable poMaster)
      throws GTPException {
      // Chaining to this() gives the product code and initialised fields before the master's data
      // is copied in; a null master leaves an empty "IP" baseline.
      this();
      if (poMaster != null) {
         completeWith(poMaster);
      }
   }

   /**
    * Set the Invoice payable template.
    *
    * @param poTemplate the Invoice payable template
    * @throws GTPException Generic exception
    */
   public CounterpartyInvoicePayable(final TemplateInvoicePayable poTemplate)
      throws GTPException {
      // Same as the master constructor: a null template yields an empty "IP" baseline.
      this();
      if (poTemplate != null) {
         completeWith(poTemplate);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void defaultValues(final RunData data, final String productCode)
      throws GTPException {
      // New value of CustRefId is null
      getCust_ref_id().setValue(null);

      // Last shipment date and value date must be cleared
      getLast_ship_date().setValue(null);
      getTnx_val_date().setValue(null);

      // The RunData user must be a GTPUser or the cast throws ClassCastException. Only the buyer's
      // BEI and address fields are overwritten from the company; buyer name and abbreviated name
      // keep their values.
      final GTPCompany gtpCompany = Utils.retrieveCompanyData(((GTPUser) data
         .getUser()).getCompanyId());
      getBuyer_bei().setValue(gtpCompany.getBei());
      getBuyer_street_name().setValue(gtpCompany.getStreet_name());
      getBuyer_post_code().setValue(gtpCompany.getPost_code());
      getBuyer_town_name().setValue(gtpCompany.getTown_name());
      getBuyer_country().setValue(gtpCompany.getCountry());
      getBuyer_country_sub_div().setValue(gtpCompany.getCountry_sub_div());

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getCounterparty_f_abbv_name() {
      // The counterparty is the seller, so these names point at seller fields, while the customer
      // name points at a buyer field.
      return "seller_abbv_name";
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getCounterparty_f_name() {
      return "seller_name";
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getCustomer_f_name() {
      return "buyer_name";
   }

   /**
    * Gets the receiver party.
    *
    * @return the receiver party
    */
   @Override
   public Correspondent getReceiver() {
      // A new Correspondent is built on every call from the seller fields, so the receiver is
      // always the seller.
      final Correspondent seller = new Correspondent();
      seller.setAbbv_name(getSeller_abbv_name());
      seller.setName(getSeller_name());
      seller.setBei(getSeller_bei());
      seller.setStreet_name(getSeller_street_name());
      seller.setPost_code(getSeller_post_code());
      seller.setTown_name(getSeller_town_name());
      seller.setCountry_sub_div(getSeller_country_sub_div());
      seller.setCountry(getSeller_country());
      return seller;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Correspondent getSender() {
      // The sender is always the buyer, built as a new Correspondent from the buyer fields.
      final Correspondent buyer = new Correspondent();
      buyer.setAbbv_name(getBuyer_abbv_name());
      buyer.setName(getBuyer_name());
      buyer.setBei(getBuyer_bei());
      buyer.setStreet_name(getBuyer_street_name());
      buyer.setPost_code(getBuyer_post_code());
      buyer.setTown_name(getBuyer_town_name());
      buyer.setCountry_sub_div(getBuyer_country_sub_div());
      buyer.setCountry(getBuyer_country());
      return buyer;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public StringField getSenderReference() {
      return getBuyer_reference();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setReceiver(final Correspondent receiver) {
      // Every seller field is taken from the receiver; a null receiver throws NullPointerException
      // at the first getter. The country is set twice with the same value.
      setSeller_abbv_name(receiver.getAbbv_name());
      setSeller_name(receiver.getName());
      setSeller_country(receiver.getCountry());
      setSeller_bei(receiver.getBei());
      setSeller_street_name(receiver.getStreet_name());
      setSeller_post_code(receiver.getPost_code());
      setSeller_town_name(receiver.getTown_name());
      setSeller_country_sub_div(receiver.getCountry_sub_div());
      setSeller_country(receiver.getCountry());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setSender(final Correspondent sender) {
      // Mirror of setReceiver for the buyer, with the country also set twice.
      setBuyer_abbv_name(sender.getAbbv_name());
      setBuyer_name(sender.getName());
      setBuyer_country(sender.getCountry());
      setBuyer_bei(sender.getBei());
      setBuyer_street_name(sender.getStreet_name());
      setBuyer_post_code(sender.getPost_code());
      setBuyer_town_name(sender.getTown_name());
      setBuyer_country_sub_div(sender.getCountry_sub_div());
      setBuyer_country(sender.getCountry());
   }
}
