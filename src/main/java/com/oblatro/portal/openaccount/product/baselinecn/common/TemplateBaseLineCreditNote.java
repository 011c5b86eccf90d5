/*
 * Holds the buyer, seller and programme fields of a credit-note template as field objects, and
 * writes them out as XML. The constructor runs the inherited initAllFields once every field
 * initializer below has built its object. setReceiver fills the buyer fields from a Correspondent,
 * and toExportedXML appends inherited and local fields in one fixed order. Amount and currency are
 * not held here: their getters return null and their setters do nothing. Every subclass shares the
 * GTP_TEMPLATE_CN table name unless it overrides getDatabaseTableName.
 */
package com.oblatro.portal.openaccount.product.baselinecn.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.Template;

public abstract class TemplateBaseLineCreditNote extends Template {

   /**
    * Java runs all field initializers before this constructor body, so initAllFields finds every
    * field below already built rather than null.
    */
   public TemplateBaseLineCreditNote() {
      initAllFields();
   }

   public IntegerField getProgram_id() {
      return program_id;
   }

   public void setProgram_id(IntegerField program_id) {
      this.program_id = program_id;
   }

   /**
    * toExportedXML writes this field last, right after fscm_programme_code, so the two programme
    * values close the export.
    */
   public IntegerField program_id = new IntegerField();

   /*
    * GTP fields
    */
   // Buyer
   public StringField buyer_abbv_name = new StringField();
   public StringField buyer_name = new StringField();
   public StringField buyer_bei = new StringField();
   public StringField buyer_street_name = new StringField();
   public StringField buyer_post_code = new StringField();
   public StringField buyer_town_name = new StringField();
   public StringField buyer_country_sub_div = new StringField();
   /**
    * This is the only buyer field typed CountryCodeField. setReceiver still writes it through
    * setValue with a plain string taken from the Correspondent.
    */
   public CountryCodeField buyer_country = new CountryCodeField();
   public StringField buyer_reference = new StringField();

   // Seller
   public StringField seller_abbv_name = new StringField();
   public StringField seller_name = new StringField();
   public StringField seller_bei = new StringField();
   public StringField seller_street_name = new StringField();
   public StringField seller_post_code = new StringField();
   public StringField seller_town_name = new StringField();
   public StringField seller_country_sub_div = new StringField();
   public StringField seller_reference = new StringField();
   public CountryCodeField seller_country = new CountryCodeField();
   /**
    * This field is built with 35 as its constructor argument, unlike the other string fields here,
    * which use the no-argument constructor.
    */
   public StringField fscm_programme_code = new StringField(35);

   /**
    * @return the fscm_programme_code
    */
   public StringField getFscm_programme_code() {
      return fscm_programme_code;
   }

   /**
    * @param fscm_programme_code
    *           the fscm_programme_code to set
    */
   public void setFscm_programme_code(StringField fscm_programme_code) {
      this.fscm_programme_code = fscm_programme_code;
   }

   /**
    * Returns null because a credit-note template carries no amount field. setAmt matches this by
    * ignoring its argument.
    */
   @Override
   public AmountField getAmt() {
      return null;
   }

   @Override
   public String getAmtName() {
      return null;
   }

   public StringField getBuyer_abbv_name() {
      return buyer_abbv_name;
   }

   public StringField getBuyer_bei() {
      return buyer_bei;
   }

   public CountryCodeField getBuyer_country() {
      return buyer_country;
   }

   public StringField getBuyer_country_sub_div() {
      return buyer_country_sub_div;
   }

   public StringField getBuyer_name() {
      return buyer_name;
   }

   public StringField getBuyer_post_code() {
      return buyer_post_code;
   }

   public StringField getBuyer_reference() {
      return buyer_reference;
   }

   public StringField getBuyer_street_name() {
      return buyer_street_name;
   }

   public StringField getBuyer_town_name() {
      return buyer_town_name;
   }

   /**
    * Null for both the counterparty and the customer name, so this template supplies neither to
    * callers of the base class.
    */
   @Override
   public String getCounterparty_f_name() {
      return null;
   }

   /**
    * Currency, like amount, is not held: getCur_code and getCurCodeName return null, and
    * setCur_code drops its argument.
    */
   @Override
   public StringField getCur_code() {
      return null;
   }

   @Override
   public String getCurCodeName() {
      return null;
   }

   @Override
   public String getCustomer_f_name() {
      return null;
   }

   /**
    * The table name is fixed here, so every subclass, whatever its product code, maps to
    * GTP_TEMPLATE_CN unless it overrides this method.
    */
   @Override
   public String getDatabaseTableName() {
      return "GTP_TEMPLATE_CN";
   }

   public StringField getSeller_abbv_name() {
      return seller_abbv_name;
   }

   public StringField getSeller_bei() {
      return seller_bei;
   }

   public CountryCodeField getSeller_country() {
      return seller_country;
   }

   public StringField getSeller_country_sub_div() {
      return seller_country_sub_div;
   }

   public StringField getSeller_name() {
      return seller_name;
   }

   public StringField getSeller_post_code() {
      return seller_post_code;
   }

   public StringField getSeller_reference() {
      return seller_reference;
   }

   public StringField getSeller_street_name() {
      return seller_street_name;
   }

   public StringField getSeller_town_name() {
      return seller_town_name;
   }

   /**
    * The sender is the seller here. This returns the same field object as getSeller_reference, so
    * writing through it changes the seller reference too.
    */
   public StringField getSenderReference() {
      return getSeller_reference();
   }

   /**
    * template_id is inherited from Template. The file class hands this same field object to the
    * issuing bank before saving, so both share one template key.
    */
   @Override
   public StringField getTemplate_id() {
      return template_id;
   }

   @Override
   public void setAmt(AmountField amt) {
   }

   public void setBuyer_abbv_name(StringField buyer_abbv_name) {
      this.buyer_abbv_name = buyer_abbv_name;
   }

   public void setBuyer_bei(StringField buyer_bei) {
      this.buyer_bei = buyer_bei;
   }

   public void setBuyer_country(CountryCodeField buyer_country) {
      this.buyer_country = buyer_country;
   }

   public void setBuyer_country_sub_div(StringField buyer_country_sub_div) {
      this.buyer_country_sub_div = buyer_country_sub_div;
   }

   public void setBuyer_name(StringField buyer_name) {
      this.buyer_name = buyer_name;
   }

   public void setBuyer_post_code(StringField buyer_post_code) {
      this.buyer_post_code = buyer_post_code;
   }

   public void setBuyer_reference(StringField buyer_reference) {
      this.buyer_reference = buyer_reference;
   }

   public void setBuyer_street_name(StringField buyer_street_name) {
      this.buyer_street_name = buyer_street_name;
   }

   public void setBuyer_town_name(StringField buyer_town_name) {
      this.buyer_town_name = buyer_town_name;
   }

   @Override
   public void setCur_code(CurrencyField curCode) {
   }

   /**
    * Copies string values, not field objects, from the Correspondent into the existing buyer
    * fields, so code that already holds these fields sees the new values. The receiver and every
    * field it returns must be non-null, because each line dereferences them. buyer_reference is
    * not touched, so any value set earlier survives. Seller fields are left unchanged.
    */
   public void setReceiver(Correspondent receiver) {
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

   public void setSeller_abbv_name(StringField seller_abbv_name) {
      this.seller_abbv_name = seller_abbv_name;
   }

   public void setSeller_bei(StringField seller_bei) {
      this.seller_bei = seller_bei;
   }

   public void setSeller_country(CountryCodeField seller_country) {
      this.seller_country = seller_country;
   }

   public void setSeller_country_sub_div(StringField seller_country_sub_div) {
      this.seller_country_sub_div = seller_country_sub_div;
   }

   public void setSeller_name(StringField seller_name) {
      this.seller_name = seller_name;
   }

   public void setSeller_post_code(StringField seller_post_code) {
      this.seller_post_code = seller_post_code;
   }

   public void setSeller_reference(StringField seller_reference) {
      this.seller_reference = seller_reference;
   }

   public void setSeller_street_name(StringField seller_street_name) {
      this.seller_street_name = seller_street_name;
   }

   public void setSeller_town_name(StringField seller_town_name) {
      this.seller_town_name = seller_town_name;
   }

   @Override
   public void setTemplate_id(StringField template_id) {
      this.template_id = template_id;
   }

   /**
    * Appends each field's own XML export in a fixed order. It starts with the inherited key fields
    * (branch, template id, company id and name, product and sub-product codes), then the buyer
    * fields and the seller fields. It ends with the inherited entity, the programme code and the
    * programme id. Moving any of these lines changes the exported document. Amount and currency
    * never appear in it.
    */
   @Override
   public String toExportedXML() {
      final StringBuilder xmlString = new StringBuilder();
      xmlString.append(brch_code.toExportedXML());
      xmlString.append(template_id.toExportedXML());
      xmlString.append(company_id.toExportedXML());
      xmlString.append(company_name.toExportedXML());
      xmlString.append(product_code.toExportedXML());
      xmlString.append(sub_product_code.toExportedXML());
      xmlString.append(buyer_abbv_name.toExportedXML());
      xmlString.append(buyer_name.toExportedXML());
      xmlString.append(buyer_bei.toExportedXML());
      xmlString.append(buyer_street_name.toExportedXML());
      xmlString.append(buyer_post_code.toExportedXML());
      xmlString.append(buyer_town_name.toExportedXML());
      xmlString.append(buyer_country_sub_div.toExportedXML());
      xmlString.append(buyer_country.toExportedXML());
      xmlString.append(buyer_reference.toExportedXML());
      xmlString.append(seller_abbv_name.toExportedXML());
      xmlString.append(seller_name.toExportedXML());
      xmlString.append(seller_bei.toExportedXML());
      xmlString.append(seller_street_name.toExportedXML());
      xmlString.append(seller_post_code.toExportedXML());
      xmlString.append(seller_town_name.toExportedXML());
      xmlString.append(seller_country_sub_div.toExportedXML());
      xmlString.append(seller_country.toExportedXML());
      xmlString.append(seller_reference.toExportedXML());
      xmlString.append(entity.toExportedXML());
      xmlString.append(fscm_programme_code.toExportedXML());
      xmlString.append(program_id.toExportedXML());

      return xmlString.toString();
   }

}
