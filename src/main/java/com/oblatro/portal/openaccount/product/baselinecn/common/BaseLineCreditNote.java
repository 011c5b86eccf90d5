/*
 * Abstract credit note transaction holding buyer and seller party details, an issue date, amount
 * and currency, and mapping the generic transaction product accessors onto them. getAmt, setAmt,
 * getCur_code and setCur_code route to cn_amt and cn_cur_code, and the matching name methods
 * return those field names, while account, liability and outstanding amount getters return null
 * and their setters drop the input. The counterparty and customer methods return column names, not
 * values, chosen by whether product_code is CN. setReceiver fills the buyer fields from a
 * correspondent, and toExportedXML writes inherited and local fields in a fixed order.
 */
package com.oblatro.portal.openaccount.product.baselinecn.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * Generic Credit note BO
 * 
 */
public abstract class BaseLineCreditNote extends TransactionProduct {

/**
 * Field initialisers run after super() returns and before the rest of this body, so although the
 * fields are declared below, they already exist when initAllFields is called.
 */
public BaseLineCreditNote()
	{
		super();
		initAllFields();
	}

	public StringField buyer_abbv_name = new StringField();
	public StringField buyer_name = new StringField();
	public StringField buyer_bei = new StringField();
	public StringField buyer_bank_bic = new StringField();
	public StringField buyer_street_name = new StringField();
	public StringField buyer_post_code = new StringField();
	public StringField buyer_town_name = new StringField();
	public StringField buyer_country_sub_div = new StringField();
	public CountryCodeField buyer_country = new CountryCodeField();
	public StringField buyer_reference = new StringField();
	public StringField seller_abbv_name = new StringField();
	public StringField seller_name = new StringField();
	public StringField seller_bei = new StringField();
	public StringField seller_bank_bic = new StringField();
	public StringField seller_street_name = new StringField();
	public StringField seller_post_code = new StringField();
	public StringField seller_town_name = new StringField();
	public StringField seller_country_sub_div = new StringField();
	public StringField seller_reference = new StringField();
	public CountryCodeField seller_country = new CountryCodeField();
	public StringField template_id = new StringField();
	public DateField iss_date = new DateField(); 
	/**
	 * The amount is built with the name of its currency field, the same string getCurCodeName
	 * returns, so the two are linked by that name.
	 */
	public AmountField cn_amt = new AmountField("cn_cur_code");
	public CurrencyField cn_cur_code = new CurrencyField();
	public StringField fscm_programme_code = new StringField(35);
	public StringField  issuer_ref_id  = new StringField();
	/**
	 * Reached through getCn_ref and setCn_ref, whose names differ from the field name, while
	 * toExportedXML reads the field directly.
	 */
	public	StringField		cn_reference		    = new StringField();
	public IntegerField program_id = new IntegerField();
	
	/**
	 * Ignores both arguments and only clears cust_ref_id, so no customer reference survives from
	 * earlier defaults.
	 */
	@Override
	public void defaultValues(RunData data, String prodCode) throws GTPException
	{
		/* Set the cust_ref_id to null */
		getCust_ref_id().setValue(null);
	}

	/**
	 * No account is kept: getAccount and getAccountName return null, so generic callers must
	 * handle a missing account, and setAccount discards what it is given.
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
	 * Returns the cn_amt object itself, so changes made through getAmt act on the credit note
	 * amount; getAmtName gives its field name for code that works by name.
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
	 * @return buyer_abbv_name
	 */
	public StringField getBuyer_abbv_name() {
		return buyer_abbv_name;
	}

	/**
	 * @return buyer_bank_bic
	 */
	public StringField getBuyer_bank_bic() {
		return buyer_bank_bic;
	}

	/**
	 * @return buyer_bei
	 */
	public StringField getBuyer_bei() {
		return buyer_bei;
	}

	/**
	 * @return buyer_country
	 */
	public CountryCodeField getBuyer_country() {
		return buyer_country;
	}

	/**
	 * @return buyer_country subdivision
	 */
	public StringField getBuyer_country_sub_div() {
		return buyer_country_sub_div;
	}

	/**
	 * @return buyer_name
	 */
	public StringField getBuyer_name() {
		return buyer_name;
	}

	/**
	 * @return buyer_post_code
	 */
	public StringField getBuyer_post_code() {
		return buyer_post_code;
	}

	/**
	 * @return buyer_reference
	 */
	public StringField getBuyer_reference() {
		return buyer_reference;
	}

	/**
	 * @return buyer_street_name
	 */
	public StringField getBuyer_street_name() {
		return buyer_street_name;
	}

	/**
	 * @return buyer_town_name
	 */
	public StringField getBuyer_town_name() {
		return buyer_town_name;
	}
	
	/**
	 * Same object that getAmt returns and that toExportedXML writes after cn_cur_code.
	 */
	public AmountField getCn_amt() {
		return cn_amt;
	}

	public CurrencyField getCn_cur_code() {
		return cn_cur_code;
	}

	/**
	 * @return the fscmProgrammeCode
	 */
	public StringField getFscm_programme_code() {
		return fscm_programme_code;
	}

	/**
	 * @param fscmProgrammeCode
	 *            the fscmProgrammeCode to set
	 */
	public void setFscm_programme_code(StringField fscmProgrammeCode) {
		this.fscm_programme_code = fscmProgrammeCode;
	}

	public IntegerField getProgram_id() {
		return program_id;
	}

	public void setProgram_id(IntegerField program_id) {
		this.program_id = program_id;
	}

	public StringField getCn_ref() {
		return cn_reference;
	}

	/**
	 * Returns a field name rather than a value; product_code CN makes the buyer the counterparty,
	 * and any other code, including a null one, gives the seller column.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		// For CN the buyer is the counterparty
		if ("CN".equals(getProduct_code().getValue())) {
			return "buyer_abbv_name";
		}
		return "seller_abbv_name";
	}

	@Override
	public String getCounterparty_f_name() {
		// For CN the buyer is the counterparty
		if ("CN".equals(getProduct_code().getValue())) {
			return "buyer_name";
		}
		return "seller_name";
	}

	/**
	 * Generic currency code reads the credit note currency here, and getCurCodeName gives the
	 * matching field name.
	 */
	@Override
	public CurrencyField getCur_code() {
		return getCn_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "cn_cur_code";
	}

	/**
	 * Mirrors the counterparty choice: CN yields seller_name and anything else buyer_name, so
	 * customer and counterparty always name opposite parties.
	 */
	@Override
	public String getCustomer_f_name() {
		// For CN the seller is the customer
		if ("CN".equals(getProduct_code().getValue())) {
			return "seller_name";
		}
		return "buyer_name";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CN_TNX";
	}

	public DateField getIss_date() {
		return iss_date;
	}

	public StringField getIssuer_ref_id() {
		return issuer_ref_id;
	}

	/**
	 * Liability and outstanding amounts are not kept, so these getters return null and the
	 * matching setters below do nothing.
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
	 * @return seller_abbv_name
	 */
	public StringField getSeller_abbv_name() {
		return seller_abbv_name;
	}

	/**
	 * @return seller_bank_bic
	 */
	public StringField getSeller_bank_bic() {
		return seller_bank_bic;
	}

	/**
	 * @return seller_bei
	 */
	public StringField getSeller_bei() {
		return seller_bei;
	}

	/**
	 * @return seller_country
	 */
	public CountryCodeField getSeller_country() {
		return seller_country;
	}

	/**
	 * @return seller_country subdivision
	 */
	public StringField getSeller_country_sub_div() {
		return seller_country_sub_div;
	}

	/**
	 * @return seller_name
	 */
	public StringField getSeller_name() {
		return seller_name;
	}

	/**
	 * @return seller_post_code
	 */
	public StringField getSeller_post_code() {
		return seller_post_code;
	}

	/**
	 * @return seller_reference
	 */
	public StringField getSeller_reference() {
		return seller_reference;
	}

	/**
	 * @return seller_street_name
	 */
	public StringField getSeller_street_name() {
		return seller_street_name;
	}

	/**
	 * @return seller_town_name
	 */
	public StringField getSeller_town_name() {
		return seller_town_name;
	}

	/**
	 * @return the template_id
	 */
	public StringField getTemplate_id() {
		return template_id;
	}

	@Override
	public void setAccount(AccountField newAccount) {
		// no-op
	}

	/**
	 * Replaces the cn_amt field object rather than setting its value, so getAmt afterwards returns
	 * the new object and any reference held to the old one no longer reflects the amount.
	 */
	@Override
	public void setAmt(AmountField newAmt) {
		setCn_amt(newAmt);
	}

	/**
	 * @param buyer_abbv_name
	 */
	public void setBuyer_abbv_name(StringField buyer_abbv_name) {
		this.buyer_abbv_name = buyer_abbv_name;
	}

	/**
	 * @param buyer_bank_bic
	 */
	public void setBuyer_bank_bic(StringField buyer_bank_bic) {
		this.buyer_bank_bic = buyer_bank_bic;
	}

	/**
	 * @param buyer_bei
	 */
	public void setBuyer_bei(StringField buyer_bei) {
		this.buyer_bei = buyer_bei;
	}

	/**
	 * @param buyer_country
	 */
	public void setBuyer_country(CountryCodeField buyer_country) {
		this.buyer_country = buyer_country;
	}

	/**
	 * @param buyer_country_sub_div
	 */
	public void setBuyer_country_sub_div(StringField buyer_country_sub_div) {
		this.buyer_country_sub_div = buyer_country_sub_div;
	}

	/**
	 * @param buyer_name
	 */
	public void setBuyer_name(StringField buyer_name) {
		this.buyer_name = buyer_name;
	}

	/**
	 * @param buyer_post_code
	 */
	public void setBuyer_post_code(StringField buyer_post_code) {
		this.buyer_post_code = buyer_post_code;
	}

	/**
	 * @param buyer_reference
	 */
	public void setBuyer_reference(StringField buyer_reference) {
		this.buyer_reference = buyer_reference;
	}

	/**
	 * @param buyer_street_name
	 */
	public void setBuyer_street_name(StringField buyer_street_name) {
		this.buyer_street_name = buyer_street_name;
	}

	/**
	 * @param buyer_town_name
	 */
	public void setBuyer_town_name(StringField buyer_town_name) {
		this.buyer_town_name = buyer_town_name;
	}
	
	public void setCn_amt(AmountField cn_amt) {
		this.cn_amt = cn_amt;
	}

	public void setCn_cur_code(CurrencyField cn_cur_code) {
		this.cn_cur_code = cn_cur_code;
	}

	/**
	 * @param cn_ref
	 */
	public void setCn_ref(StringField cn_ref) {
		this.cn_reference = cn_ref;
	}

	/**
	 * Replaces the cn_cur_code object just as setAmt replaces the amount.
	 */
	@Override
	public void setCur_code(CurrencyField newCur_code) {
		setCn_cur_code(newCur_code);
	}

	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	public void setIssuer_ref_id(StringField issuer_ref_id) {
		this.issuer_ref_id = issuer_ref_id;
	}

	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
		// no-op
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
		// no-op
	}

	/**
	 * Copies string values from the correspondent into the existing buyer fields with setValue, so
	 * the field objects stay the same and only their contents change; buyer_bank_bic and
	 * buyer_reference are left as they were. A null correspondent throws NullPointerException on
	 * the first line.
	 */
	@Override
	public void setReceiver(Correspondent newReceiver) {
		getBuyer_abbv_name().setValue(newReceiver.getAbbv_name().getStringValue());
		getBuyer_name().setValue(newReceiver.getName().getStringValue());
		getBuyer_country().setValue(newReceiver.getCountry().getStringValue());
		getBuyer_bei().setValue(newReceiver.getBei().getStringValue());
		getBuyer_street_name().setValue(newReceiver.getStreet_name().getStringValue());
		getBuyer_post_code().setValue(newReceiver.getPost_code().getStringValue());
		getBuyer_town_name().setValue(newReceiver.getTown_name().getStringValue());
		getBuyer_country_sub_div().setValue(newReceiver.getCountry_sub_div().getStringValue());
		getBuyer_country().setValue(newReceiver.getCountry().getStringValue());
	}

	/**
	 * @param seller_abbv_name
	 */
	public void setSeller_abbv_name(StringField seller_abbv_name) {
		this.seller_abbv_name = seller_abbv_name;
	}

	/**
	 * @param seller_bank_bic
	 */
	public void setSeller_bank_bic(StringField seller_bank_bic) {
		this.seller_bank_bic = seller_bank_bic;
	}

	/**
	 * @param seller_bei
	 */
	public void setSeller_bei(StringField seller_bei) {
		this.seller_bei = seller_bei;
	}

	/**
	 * @param seller_country
	 */
	public void setSeller_country(CountryCodeField seller_country) {
		this.seller_country = seller_country;
	}

	/**
	 * @param seller_country_sub_div
	 */
	public void setSeller_country_sub_div(StringField seller_country_sub_div) {
		this.seller_country_sub_div = seller_country_sub_div;
	}

	/**
	 * @param seller_name
	 */
	public void setSeller_name(StringField seller_name) {
		this.seller_name = seller_name;
	}

	/**
	 * @param seller_post_code
	 */
	public void setSeller_post_code(StringField seller_post_code) {
		this.seller_post_code = seller_post_code;
	}

	/**
	 * @param seller_reference
	 */
	public void setSeller_reference(StringField seller_reference) {
		this.seller_reference = seller_reference;
	}

	/**
	 * @param seller_street_name
	 */
	public void setSeller_street_name(StringField seller_street_name) {
		this.seller_street_name = seller_street_name;
	}

	/**
	 * @param seller_town_name
	 */
	public void setSeller_town_name(StringField seller_town_name) {
		this.seller_town_name = seller_town_name;
	}

	/**
	 * @param template_id
	 *            the template_id to set
	 */
	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	/**
	 * Appends inherited transaction header fields first, then issue date, buyer, seller and credit
	 * note fields, each field producing its own fragment and no wrapper added here. Both
	 * tnx_cur_code with tnx_amt and cn_cur_code with cn_amt are written, so the output carries the
	 * two amounts. Fields not appended here, such as issuer_ref_id and program_id, do not appear
	 * in the export.
	 */
	@Override
	public String toExportedXML() {

		StringBuilder xmlString = new StringBuilder();

		xmlString.append(appl_date.toExportedXML());
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(bo_tnx_id.toExportedXML());
		xmlString.append(cust_ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(company_name.toExportedXML());
		xmlString.append(tnx_type_code.toExportedXML());
		xmlString.append(sub_tnx_type_code.toExportedXML());
		xmlString.append(prod_stat_code.toExportedXML());
		xmlString.append(tnx_stat_code.toExportedXML());
		xmlString.append(sub_tnx_stat_code.toExportedXML());
		xmlString.append(product_code.toExportedXML());
		xmlString.append(sub_product_code.toExportedXML());
		xmlString.append(inp_user_id.toExportedXML());
		xmlString.append(inp_dttm.toExportedXML());
		xmlString.append(bo_inp_user_id.toExportedXML());
		xmlString.append(bo_inp_dttm.toExportedXML());
		xmlString.append(tnx_val_date.toExportedXML());
		xmlString.append(iss_date.toExportedXML());
		xmlString.append(tnx_cur_code.toExportedXML());
		xmlString.append(tnx_amt.toExportedXML());
		xmlString.append(buyer_abbv_name.toExportedXML());
		xmlString.append(buyer_name.toExportedXML());
		xmlString.append(buyer_bei.toExportedXML());
		xmlString.append(buyer_bank_bic.toExportedXML());
		xmlString.append(buyer_street_name.toExportedXML());
		xmlString.append(buyer_post_code.toExportedXML());
		xmlString.append(buyer_town_name.toExportedXML());
		xmlString.append(buyer_country_sub_div.toExportedXML());
		xmlString.append(buyer_country.toExportedXML());
		xmlString.append(buyer_reference.toExportedXML());
		xmlString.append(seller_abbv_name.toExportedXML());
		xmlString.append(seller_name.toExportedXML());
		xmlString.append(seller_bei.toExportedXML());
		xmlString.append(seller_bank_bic.toExportedXML());
		xmlString.append(seller_street_name.toExportedXML());
		xmlString.append(seller_post_code.toExportedXML());
		xmlString.append(seller_town_name.toExportedXML());
		xmlString.append(seller_country_sub_div.toExportedXML());
		xmlString.append(seller_country.toExportedXML());
		xmlString.append(seller_reference.toExportedXML());
		// entity is inherited and sits between the seller block and the credit note amount, so any
		// reader relying on position must keep this order.
		xmlString.append(entity.toExportedXML());
		xmlString.append(cn_cur_code.toExportedXML());
		xmlString.append(cn_amt.toExportedXML());
		xmlString.append(fscm_programme_code.toExportedXML());
		xmlString.append(cn_reference.toExportedXML());

		return xmlString.toString();

	}

}
