/*
 * Holds a credit note from the counterparty side: buyer and seller party details, issue date,
 * credit note amount and currency, plus fields inherited from TransactionProduct. The generic
 * product accessors map onto credit-note fields. getAmt and getCur_code return cn_amt and
 * cn_cur_code, and their name methods return those field names. The account, liability,
 * outstanding amount and customer/counterparty name accessors return null, and their setters do
 * nothing. setReceiver copies a Correspondent's details into the buyer fields. toExportedXML
 * concatenates each field's exported XML in a fixed order, and getDatabaseTableName names a
 * counterparty credit note table.
 */
package com.oblatro.portal.collaboration.product.baselinecn.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * Declared abstract, so only subclasses are instantiated; each instance gets its own new field
 * objects from the initializers below.
 */
public abstract class CounterPartyBaseLineCreditNote extends TransactionProduct {
	
	/**
	 * Buyer party fields; setReceiver fills all of them except buyer_bank_bic and buyer_reference.
	 */
	public StringField     buyer_abbv_name         = new StringField ();
	public StringField     buyer_name              = new StringField ();
	public StringField     buyer_bei                = new StringField();
	public StringField     buyer_bank_bic          = new StringField ();
	public StringField     buyer_street_name       = new StringField ();
	public StringField     buyer_post_code         = new StringField ();
	public StringField     buyer_town_name         = new StringField ();
	public StringField     buyer_country_sub_div   = new StringField ();
	public CountryCodeField   buyer_country           = new CountryCodeField ();
	public StringField     buyer_reference  = new StringField ();
	/**
	 * Seller party fields; nothing in this class fills them from another object, and
	 * seller_reference also serves as the sender reference through getSenderReference.
	 */
	public StringField     seller_abbv_name        = new StringField ();
	public StringField     seller_name             = new StringField ();
	public StringField     seller_bei                = new StringField();
	public StringField     seller_bank_bic         = new StringField ();
	public StringField     seller_street_name      = new StringField ();
	public StringField     seller_post_code        = new StringField ();
	public StringField     seller_town_name        = new StringField ();
	public StringField     seller_country_sub_div  = new StringField ();
	public StringField 	  seller_reference  = new StringField();
	public CountryCodeField   seller_country          = new CountryCodeField ();
	public StringField     template_id             = new StringField();
	public DateField       iss_date                = new DateField();
	/**
	 * cn_amt is given only the name "cn_cur_code", not the currency object; that string must stay
	 * equal to the name getCurCodeName returns.
	 */
	public AmountField     cn_amt                  = new AmountField ("cn_cur_code");
	public CurrencyField   cn_cur_code             = new CurrencyField ();
	/**
	 * Built with a fixed argument to CodeField; toExportedXML writes this field last.
	 */
	public CodeField fscm_program_code = new CodeField("N084");
	public StringField     issuer_ref_id                  = new StringField();	
	
	
	
	
	/**
	 * The Constructor.
	 */
	public CounterPartyBaseLineCreditNote () {
		// Java runs the field initializers after super() returns, so every field object above
		// already exists when initAllFields is called.
		super();
		initAllFields();
	}

	@Override
	public void defaultValues (RunData data, String productCode) throws GTPException {
		// Only the customer reference is cleared. data and productCode are not used, and the
		// parent's defaultValues is not called, so no other defaults are applied here.
		getCust_ref_id().setValue(null);
	}

	/**
	 * No account is kept for this product: the getter and name return null and setAccount ignores
	 * its argument, so callers must handle null.
	 */
	@Override
	public StringField getAccount() {
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	/**
	 * getAmt maps the generic amount to cn_amt, and getAmtName returns that field's name, so code
	 * working by object and code working by name reach the same field.
	 */
	@Override
	public AmountField getAmt() {
		return getCn_amt();
	}

	@Override
	public String getAmtName() {
		return "cn_amt";
	}

	/**
	 * @return the buyer_abbv_name
	 */
	public StringField getBuyer_abbv_name() {
		return buyer_abbv_name;
	}

	/**
	 * @return the buyer_bank_bic
	 */
	public StringField getBuyer_bank_bic() {
		return buyer_bank_bic;
	}

	public StringField getBuyer_bei() {
		return buyer_bei;
	}


	public CountryCodeField getBuyer_country() {
		return buyer_country;
	}
	
	/**
	 * @return the buyer_country_sub_div
	 */
	public StringField getBuyer_country_sub_div() {
		return buyer_country_sub_div;
	}

	/**
	 * @return the buyer_name
	 */
	public StringField getBuyer_name() {
		return buyer_name;
	}

	/**
	 * @return the buyer_post_code
	 */
	public StringField getBuyer_post_code() {
		return buyer_post_code;
	}

	

	public StringField getBuyer_reference() {
		return buyer_reference;
	}

	/**
	 * @return the buyer_street_name
	 */
	public StringField getBuyer_street_name() {
		return buyer_street_name;
	}

	/**
	 * @return the buyer_town_name
	 */
	public StringField getBuyer_town_name() {
		return buyer_town_name;
	}

	/**
	 * @return the cn_amt
	 */
	public AmountField getCn_amt() {
		return cn_amt;
	}

	/**
	 * @return the cn_cur_code
	 */
	public CurrencyField getCn_cur_code() {
		return cn_cur_code;
	}

	/**
	 * The counterparty and customer name accessors return null for this product.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * getCur_code maps the generic currency to cn_cur_code, and setCur_code replaces that field
	 * through setCn_cur_code.
	 */
	@Override
	public CurrencyField getCur_code() {
		return getCn_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "cn_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		return null;
	}

	/**
	 * Names the counterparty credit note table, separate from the tables the sibling counterparty
	 * classes return.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_CN_TNX";
	}

	/**
	 * @return the fscm_program_code
	 */
	public CodeField getFscm_program_code() {
		return fscm_program_code;
	}

	/**
	 * @return the iss_date
	 */
	public DateField getIss_date() {
		return iss_date;
	}

	/**
	 * @return the issuer_ref_id
	 */
	public StringField getIssuer_ref_id() {
		return issuer_ref_id;
	}

	/**
	 * Liability and outstanding amounts are not kept: the getters and liability name return null,
	 * and both setters discard their argument.
	 */
	@Override
	public AmountField getLiab_amt() {
		return null;
	}

	@Override
	public String getLiabAmtName() {
		return null;
	}

	@Override
	public AmountField getOutstanding_amt() {
		return null;
	}

	/**
	 * @return the seller_abbv_name
	 */
	public StringField getSeller_abbv_name() {
		return seller_abbv_name;
	}

	/**
	 * @return the seller_bank_bic
	 */
	public StringField getSeller_bank_bic() {
		return seller_bank_bic;
	}

	public StringField getSeller_bei() {
		return seller_bei;
	}

	public CountryCodeField getSeller_country() {
		return seller_country;
	}

	/**
	 * @return the seller_country_sub_div
	 */
	public StringField getSeller_country_sub_div() {
		return seller_country_sub_div;
	}

	/**
	 * @return the seller_name
	 */
	public StringField getSeller_name() {
		return seller_name;
	}

	/**
	 * @return the seller_post_code
	 */
	public StringField getSeller_post_code() {
		return seller_post_code;
	}

	

	public StringField getSeller_reference() {
		return seller_reference;
	}

	/**
	 * @return the seller_street_name
	 */
	public StringField getSeller_street_name() {
		return seller_street_name;
	}

	/**
	 * @return the seller_town_name
	 */
	public StringField getSeller_town_name() {
		return seller_town_name;
	}

	/**
	 * @return the sender_reference
	 */
	@Override
	public StringField getSenderReference() {
		// The sender reference is the seller reference object, so setSeller_reference also changes
		// what this returns.
		return this.getSeller_reference();
	}

	/**
	 * @return the template_id
	 */
	public StringField getTemplate_id() {
		return template_id;
	}

	@Override
	public void setAccount(AccountField account) {
	}

	@Override
	public void setAmt(AmountField amt) {
		// setAmt replaces the cn_amt object itself, not its value. The new field's currency link
		// is whatever the caller built it with.
		this.setCn_amt(amt);
		
	}

	/**
	 * @param buyer_abbv_name the buyer_abbv_name to set
	 */
	public void setBuyer_abbv_name(StringField buyer_abbv_name) {
		// Like the other setters, this swaps in a new field object; any reference to the old
		// object held elsewhere keeps the old value.
		this.buyer_abbv_name = buyer_abbv_name;
	}

	/**
	 * @param buyer_bank_bic the buyer_bank_bic to set
	 */
	public void setBuyer_bank_bic(StringField buyer_bank_bic) {
		this.buyer_bank_bic = buyer_bank_bic;
	}

	public void setBuyer_bei(StringField buyer_bei) {
		this.buyer_bei = buyer_bei;
	}

	public void setBuyer_country(CountryCodeField buyer_country) {
		this.buyer_country = buyer_country;
	}

	/**
	 * @param buyer_country_sub_div the buyer_country_sub_div to set
	 */
	public void setBuyer_country_sub_div(StringField buyer_country_sub_div) {
		this.buyer_country_sub_div = buyer_country_sub_div;
	}

	/**
	 * @param buyer_name the buyer_name to set
	 */
	public void setBuyer_name(StringField buyer_name) {
		this.buyer_name = buyer_name;
	}

	/**
	 * @param buyer_post_code the buyer_post_code to set
	 */
	public void setBuyer_post_code(StringField buyer_post_code) {
		this.buyer_post_code = buyer_post_code;
	}

	public void setBuyer_reference(StringField buyerReference) {
		buyer_reference = buyerReference;
	}

	/**
	 * @param buyer_street_name the buyer_street_name to set
	 */
	public void setBuyer_street_name(StringField buyer_street_name) {
		this.buyer_street_name = buyer_street_name;
	}

	/**
	 * @param buyerTownName the buyer_town_name to set
	 */
	public void setBuyer_town_name(StringField buyerTownName) {
		buyer_town_name = buyerTownName;
	}

	/**
	 * @param newCNoteAmnt the cn_amt to set
	 */
	public void setCn_amt(AmountField newCNoteAmnt) {
		cn_amt = newCNoteAmnt;
	}

	/**
	 * @param newCnCurCode the cn_cur_code to set
	 */
	public void setCn_cur_code(CurrencyField newCnCurCode) {
		// A replaced currency field still matches the name cn_amt was built with, because cn_amt
		// holds the string "cn_cur_code", not the old object.
		cn_cur_code = newCnCurCode;
	}

	@Override
	public void setCur_code(CurrencyField curCode) {
		this.setCn_cur_code(curCode);
	}

	/**
	 * @param fscm_programme_code the fscm_program_code to set
	 */
	public void setFscm_program_code(CodeField fscm_programme_code) {
		// A replacement need not be built with the same fixed argument as the initial field.
		this.fscm_program_code = fscm_programme_code;
	}

	/**
	 * @param iss_date the iss_date to set
	 */
	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	/**
	 * @param issuer_ref_id the issuer_ref_id to set
	 */
	public void setIssuer_ref_id(StringField issuer_ref_id) {
		this.issuer_ref_id = issuer_ref_id;
	}

	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
	}

	@Override
	public void setReceiver(Correspondent receiver) {
		
		// Copies each value as a string into the existing buyer field objects instead of replacing
		// them. A null receiver throws NullPointerException here, before any buyer field changes.
		this.getBuyer_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
		this.getBuyer_name().setValue(receiver.getName().getStringValue());
		this.getBuyer_country().setValue(receiver.getCountry().getStringValue());
		this.getBuyer_bei().setValue(receiver.getBei().getStringValue());
		this.getBuyer_street_name().setValue(receiver.getStreet_name().getStringValue());
		this.getBuyer_post_code().setValue(receiver.getPost_code().getStringValue());
		this.getBuyer_town_name().setValue(receiver.getTown_name().getStringValue());
		this.getBuyer_country_sub_div().setValue(receiver.getCountry_sub_div().getStringValue());
		this.getBuyer_country().setValue(receiver.getCountry().getStringValue());
		}

	/**
	 * @param seller_abbv_name the seller_abbv_name to set
	 */
	public void setSeller_abbv_name(StringField seller_abbv_name) {
		this.seller_abbv_name = seller_abbv_name;
	}

	/**
	 * @param seller_bank_bic the seller_bank_bic to set
	 */
	public void setSeller_bank_bic(StringField seller_bank_bic) {
		this.seller_bank_bic = seller_bank_bic;
	}

	public void setSeller_bei(StringField seller_bei) {
		this.seller_bei = seller_bei;
	}

	public void setSeller_country(CountryCodeField seller_country) {
		this.seller_country = seller_country;
	}

	/**
	 * @param seller_country_sub_div the seller_country_sub_div to set
	 */
	public void setSeller_country_sub_div(StringField seller_country_sub_div) {
		this.seller_country_sub_div = seller_country_sub_div;
	}

	/**
	 * @param seller_name the seller_name to set
	 */
	public void setSeller_name(StringField seller_name) {
		this.seller_name = seller_name;
	}

	/**
	 * @param seller_post_code the seller_post_code to set
	 */
	public void setSeller_post_code(StringField seller_post_code) {
		this.seller_post_code = seller_post_code;
	}

	public void setSeller_reference(StringField sellerReference) {
		seller_reference = sellerReference;
	}

	/**
	 * @param seller_street_name the seller_street_name to set
	 */
	public void setSeller_street_name(StringField seller_street_name) {
		this.seller_street_name = seller_street_name;
	}

	/**
	 * @param seller_town_name the seller_town_name to set
	 */
	public void setSeller_town_name(StringField seller_town_name) {
		this.seller_town_name = seller_town_name;
	}

	
	/**
	 * @param template_id the template_id to set
	 */
	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}



	@Override
	public String toExportedXML()
	{
		// Output is the plain concatenation of 49 fields' exported XML in the order listed, with
		// no wrapping element added here. Reordering these lines reorders the elements in the
		// result.
		final StringBuilder xmlString = new StringBuilder();
		// Inherited transaction fields come first, with template_id placed among them right after
		// ref_id.
		xmlString.append(this.appl_date.toExportedXML());
		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.ref_id.toExportedXML());
		xmlString.append(this.template_id.toExportedXML());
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
		xmlString.append(this.sub_tnx_stat_code.toExportedXML());
		xmlString.append(this.product_code.toExportedXML());
		xmlString.append(this.sub_product_code.toExportedXML());
		xmlString.append(this.inp_user_id.toExportedXML());
		xmlString.append(this.inp_dttm.toExportedXML());
		xmlString.append(this.bo_inp_user_id.toExportedXML());
		xmlString.append(this.bo_inp_dttm.toExportedXML());
		xmlString.append(this.tnx_val_date.toExportedXML());
		// The issue date and the transaction currency and amount follow the inherited status, user
		// and date fields.
		xmlString.append(this.iss_date.toExportedXML());
		xmlString.append(this.tnx_cur_code.toExportedXML());
		xmlString.append(this.tnx_amt.toExportedXML());
		// The buyer block comes next, then the seller block, each ending with its reference.
		// Entity, credit note currency, amount and programme code close the output.
		xmlString.append(this.buyer_abbv_name.toExportedXML());
		xmlString.append(this.buyer_name.toExportedXML());
		xmlString.append(this.buyer_bei.toExportedXML());
		xmlString.append(this.buyer_bank_bic.toExportedXML());
		xmlString.append(this.buyer_street_name.toExportedXML());
		xmlString.append(this.buyer_post_code.toExportedXML());
		xmlString.append(this.buyer_town_name.toExportedXML());
		xmlString.append(this.buyer_country_sub_div.toExportedXML());
		xmlString.append(this.buyer_country.toExportedXML());
		xmlString.append(this.buyer_reference.toExportedXML());
		xmlString.append(this.seller_abbv_name.toExportedXML());
		xmlString.append(this.seller_name.toExportedXML());
		xmlString.append(this.seller_bei.toExportedXML());
		xmlString.append(this.seller_bank_bic.toExportedXML());
		xmlString.append(this.seller_street_name.toExportedXML());
		xmlString.append(this.seller_post_code.toExportedXML());
		xmlString.append(this.seller_town_name.toExportedXML());
		xmlString.append(this.seller_country_sub_div.toExportedXML());
		xmlString.append(this.seller_country.toExportedXML());
		xmlString.append(this.seller_reference.toExportedXML());
		xmlString.append(this.entity.toExportedXML());
		xmlString.append(this.cn_cur_code.toExportedXML());
		xmlString.append(this.cn_amt.toExportedXML());
		xmlString.append(this.fscm_program_code.toExportedXML());
		return xmlString.toString();
	}
}
