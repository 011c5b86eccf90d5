/*
 * Holds the invoice baseline record with product code IN. It can be built blank, from a master
 * invoice or from a template invoice, and it maps its buyer and seller fields to and from
 * Correspondent objects. The buyer side is the receiver and counterparty, and the seller side is
 * the sender and customer, as the field-name getters and the getReceiver/getSender pair show.
 * setSender writes the seller's address lines only for a postal-address sender, while setReceiver
 * writes every buyer field it reads.
 */
package com.oblatro.portal.openaccount.product.in.common;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.product.common.Correspondent;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class Invoice extends BaseLine 
{

   /**
    * Sets the product code to IN and then initialises all fields; the other two constructors run
    * this one first through this().
    */
   public Invoice()
   {
      super();
      
      getProduct_code().setValue("IN");
      initAllFields();
   }

   /**
    * Starts from a blank IN invoice and fills it from the master; a null master leaves the blank
    * invoice as it is instead of failing.
    */
   public Invoice(MasterInvoice aMaster)
   throws GTPException
   {
      this();
      if (aMaster != null) 
      {
         completeWith(aMaster);
      }
   }

   /**
    * Follows the same pattern as the master constructor: a null template yields a blank IN
    * invoice, otherwise completeWith copies from the template.
    */
   public Invoice(TemplateInvoice aTemplate) 
   throws GTPException
   {
      this();
      if (aTemplate != null)
      {
         completeWith(aTemplate);
      }
   }

   /**
    * Clears the customer reference, last shipment date and transaction value date; the request
    * data and prefix arguments are not read.
    */
   public void defaultValues(RunData data, String sPrefix) throws GTPException
   {
      getCust_ref_id().setValue(null);
      getLast_ship_date().setValue(null);
      getTnx_val_date().setValue(null);
   }

   /**
    * Returns a field name, not a value: the counterparty of an invoice is the buyer, while the
    * customer is the seller (see getCustomer_f_name).
    */
   public String getCounterparty_f_abbv_name()
   {
      return "buyer_abbv_name";
   }
   
   public String getCounterparty_f_name()
   {
      return "buyer_name";
   }
   
   public String getCustomer_f_name()
   {
      return "seller_name";
   }
   
   /**
    * Builds a new Correspondent from the buyer fields; unlike getSender, it sets no reference.
    */
   public Correspondent getReceiver()
   {
      Correspondent toaddr = new Correspondent();
      
      toaddr.setAbbv_name(getBuyer_abbv_name());
      toaddr.setName(getBuyer_name());
      
      toaddr.setBei( getBuyer_bei());
      toaddr.setStreet_name(getBuyer_street_name());
      toaddr.setPost_code(getBuyer_post_code());
      toaddr.setTown_name(getBuyer_town_name());
      toaddr.setCountry_sub_div(getBuyer_country_sub_div());
      toaddr.setCountry(getBuyer_country());
      
      return toaddr;
   }
   
   public Correspondent getSender()
   {
      Correspondent fromaddr = new Correspondent();
      
      fromaddr.setAbbv_name(getSeller_abbv_name());
      fromaddr.setName(getSeller_name());
      fromaddr.setReference(getSeller_reference());
      
      fromaddr.setBei(getSeller_bei());
      fromaddr.setStreet_name(getSeller_street_name());
      fromaddr.setPost_code(getSeller_post_code());
      fromaddr.setTown_name(getSeller_town_name());
      fromaddr.setCountry_sub_div(getSeller_country_sub_div());
      fromaddr.setCountry(getSeller_country());
      
      return fromaddr;
   }
   
   public StringField getSenderReference()
   {
      return getSeller_reference();
   }
   
   /**
    * Copies the receiver's string values into the buyer fields, the reverse of getReceiver; toaddr
    * must not be null because each of its fields is read unconditionally.
    */
   public void setReceiver(Correspondent toaddr)
   {
      getBuyer_abbv_name().setValue(toaddr.getAbbv_name().getStringValue());
      getBuyer_name().setValue(toaddr.getName().getStringValue());
      getBuyer_country().setValue(toaddr.getCountry().getStringValue());
      getBuyer_bei().setValue(toaddr.getBei().getStringValue());
      getBuyer_street_name().setValue(toaddr.getStreet_name().getStringValue());
      getBuyer_post_code().setValue(toaddr.getPost_code().getStringValue());
      getBuyer_town_name().setValue(toaddr.getTown_name().getStringValue());
      getBuyer_country_sub_div().setValue(toaddr.getCountry_sub_div().getStringValue());
      getBuyer_country().setValue(toaddr.getCountry().getStringValue());
   }
   
   /**
    * Abbreviated name, country and name are always taken from fromaddr. A null or empty address
    * type, or any value other than PA in any letter case, leaves the seller's bei and address
    * lines unchanged. The seller reference is not written here, even though getSender reads it.
    */
   public void setSender(Correspondent fromaddr) //NOPMD
   {
       /*
        * The seller's address details (bei, street, post code, town, country sub division)
        * are only overwritten when the sender's address type is PA.
        */
       
       String addressType = fromaddr.getAddress();
       String postalAddress = "PA";
       
       if( !StringUtils.isEmpty(addressType) &&  addressType.equalsIgnoreCase(postalAddress))
       {
           getSeller_bei().setValue(fromaddr.getBei().getValue());
           getSeller_street_name().setValue(fromaddr.getStreet_name().getValue());
           getSeller_post_code().setValue(fromaddr.getPost_code().getValue());
           getSeller_town_name().setValue(fromaddr.getTown_name().getValue());
           getSeller_country_sub_div().setValue(fromaddr.getCountry_sub_div().getValue());
       }
       getSeller_abbv_name().setValue(fromaddr.getAbbv_name().getValue());
       getSeller_country().setValue(fromaddr.getCountry().getValue());
       getSeller_name().setValue(fromaddr.getName().getValue()); 
   }
   
   /**
    * Returns the parent's exported XML unchanged.
    */
   @Override
   public String toExportedXML()
   {
      StringBuilder bXMLString = new StringBuilder();
      bXMLString.append(super.toExportedXML());
      
      return bXMLString.toString();
   }
}
