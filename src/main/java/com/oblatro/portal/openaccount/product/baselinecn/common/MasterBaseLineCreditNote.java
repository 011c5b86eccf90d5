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
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Wrapper for a baselineCN already saved in the database.
 */
public abstract class MasterBaseLineCreditNote extends MasterProduct
{
  public StringField buyer_abbv_name;
  public StringField buyer_name;

  public StringField buyer_bei;

  public StringField buyer_bank_bic;
  public StringField buyer_street_name;
  public StringField buyer_post_code;
  public StringField buyer_town_name;
  public StringField buyer_country_sub_div;
  public CountryCodeField buyer_country;
  public StringField buyer_reference;
  public StringField seller_abbv_name;
  public StringField seller_name;

  public StringField seller_bei;

  public StringField seller_bank_bic;
  public StringField seller_street_name;
  public StringField seller_post_code;
  public StringField seller_town_name;
  public StringField seller_country_sub_div;
  public StringField seller_reference;
  public CountryCodeField seller_country;
  
  public StringField template_id;
  public DateField iss_date;

  public AmountField cn_amt;

  public CurrencyField cn_cur_code;
  
  /**
   * FSCM Programme code
   */
  public StringField fscm_programme_code;
  
  /**
   * Credit note reference
   */
  public StringField cn_reference;
  
  public IntegerField program_id;

	/**
   * Default constructor.
   */
  public MasterBaseLineCreditNote()
  {
      this.buyer_abbv_name = new StringField();
      this.buyer_name  = new StringField();
      this.buyer_bei  = new StringField();
      this.buyer_bank_bic = new StringField();
      this.buyer_street_name = new StringField();
      this.buyer_post_code  = new StringField();
      this.buyer_town_name = new StringField();
      this.buyer_country_sub_div = new StringField();
      this.buyer_country = new CountryCodeField();
      this.buyer_reference = new StringField();
      this.seller_abbv_name = new StringField();
      this.seller_name = new StringField();
      this.seller_bei = new StringField();
      this.seller_bank_bic = new StringField();
      this.seller_street_name = new StringField();
      this.seller_post_code = new StringField();
      this.seller_town_name = new StringField();
      this.seller_country_sub_div = new StringField();
      this.seller_reference = new StringField();
      this.seller_country = new CountryCodeField();
      this.template_id = new StringField();
      this.iss_date = new DateField();
      // The argument names the currency field that goes with this amount. It must match the
      // cn_cur_code field and the value returned by getCurCodeName().
      this.cn_amt      = new AmountField("cn_cur_code");
      this.cn_cur_code = new CurrencyField();
      this.fscm_programme_code = new StringField(35);
      this.cn_reference = new StringField();
      this.program_id = new IntegerField();
      // Kept last so it runs after every field above has been assigned.
      initAllFields();
  }

	/**
   * Constructor from Transaction BaseLineCreditNote.
   * 
   * @param tnxCreditNote
   *          The transaction base line to be wrapped.
   * @throws GTPException
   */
  public MasterBaseLineCreditNote(BaseLineCreditNote tnxCreditNote) throws GTPException
  {
    // Runs the default constructor first so every field exists before completeWith copies values
    // into them.
    this();
    // A null transaction leaves the credit note with its fresh, empty fields.
    if (tnxCreditNote != null)
      completeWith(tnxCreditNote);
  }

	/**
	 * A credit note has no account. Callers of getAccount and getAccountName always get null and
	 * must handle it.
	 */
	public StringField getAccount()
  {
    return null;
  }
  
  public String getAccountName()
  {
    return null;
  }

	/**
	 * The generic amount of this product is the credit note amount.
	 */
	public AmountField getAmt()
  {
    return getCn_amt();
  }

  /**
   * Must stay equal to the name of the cn_amt field.
   */
  public String getAmtName()
  {
    return "cn_amt";
  }

	/**
   * Getter for "buyer_abbv_name" field.
   * 
   * @return The Buyer abbreviated name field.
   */
  public StringField getBuyer_abbv_name()
  {
    return buyer_abbv_name;
  }

	/**
   * Getter for "buyer_bank_bic" field.
   * 
   * @return the buyer bank bic
   */
	public StringField getBuyer_bank_bic() {
		return buyer_bank_bic;
	}

	/**
   * Getter for "buyer_bei" field.
   * 
   * @return the buyer bei
   */
	public StringField getBuyer_bei() {
		return buyer_bei;
	}

	/**
   * Getter for "buyer_country" field.
   * 
   * @return The buyer country 
   * 
   */
  public CountryCodeField getBuyer_country()
  {
    return buyer_country;
  }

	/**
   * Getter for "buyer_country_sub_div" field.
   * 
   * @return the buyer country sub Div
   */
	public StringField getBuyer_country_sub_div() {
		return buyer_country_sub_div;
	}

	/**
   * Getter for "buyer_name" field.
   * 
   * @return Buyer Name
   */
	public StringField getBuyer_name() {
		return buyer_name;
	}

	/**
   * Getter for "buyer_post_code" field.
   * 
   * @return post code
   */
	public StringField getBuyer_post_code() {
		return buyer_post_code;
	}

	/**
   * Getter for "buyer_reference" field.
   * 
   * @return Buyer Reference
   */
	public StringField getBuyer_reference() {
		return buyer_reference;
	}

	/**
   * Getter for "buyer_street_name" field.
   * 
   * @return street name
   */
	public StringField getBuyer_street_name() {
		return buyer_street_name;
	}

	/**
   * Getter for "buyer_town_name" field.
   * 
   * @return the town name
   */
	public StringField getBuyer_town_name() {
		return buyer_town_name;
	}

	/**
   * Getter for "cn_amt" field.
   * 
   * @return credit note amount
   */
	public AmountField getCn_amt() {
		return cn_amt;
	}

	/**
   * Getter for "cn_cur_code" field.
   * 
   * @return currency code
   */
	public CurrencyField getCn_cur_code() {
		return cn_cur_code;
	}
  
	/**
	 * Counterparty and customer names are not kept on a credit note, so these always return null.
	 */
	public String getCounterparty_f_abbv_name()
  {
    return null;
  }
  
  public String getCounterparty_f_name()
  {
    return null;
  }

	/**
	 * The generic currency of this product is cn_cur_code. getCurCodeName() must return the same
	 * field name.
	 */
	public CurrencyField getCur_code()
  {
    return getCn_cur_code();
  }
  
  public String getCurCodeName()
  {
    return "cn_cur_code";
  }

	public String getCustomer_f_name()
  {
    return null;
  }

	/*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.product.util.MasterProduct#getDatabaseTableName()
   */
  public String getDatabaseTableName()
  {
    return "GTP_PRODUCT_CN";
  }

	/**
   * 
   * Getter for "fscm_programme_code" field
   * @return fscm_programme_code
   */
	public StringField getFscm_programme_code() {
		return fscm_programme_code;
	}

	/**
   * Getter for "iss_date" field.
   * 
   * @return issue date
   */
	public DateField getIss_date() {
		return iss_date;
	}
	/**
	 * A credit note has no liability or outstanding amount. These getters always return null, and
	 * the matching setters ignore their argument.
	 */
	public AmountField getLiab_amt()
  {
    return null;
  }

  public String getLiabAmtName()
  {
    return null;
  }
  
	public AmountField getOutstanding_amt()
  {
    return null;
  }
	
	/**
   * Getter for the Receiver for this product.
   * 
   * @return Correspondent
   */
  public Correspondent getReceiver()
  {
    Correspondent receiver = new Correspondent();
    receiver.getAbbv_name().setValue(getBuyer_abbv_name().getValue());
    receiver.getAddress_line_1().setValue(getBuyer_street_name().getValue());
    receiver.getAddress_line_2().setValue(getBuyer_town_name().getValue());
    receiver.getCountry().setValue(getBuyer_country().getValue());
    receiver.getName().setValue(getBuyer_name().getValue());
    return receiver;
  }

	/**
   * Getter for the seller abbvName field
   * @return seller abbName
   */
	public StringField getSeller_abbv_name()
	{
		return seller_abbv_name;
	}

	/**
   * Getter for "seller_bank_bic" field.
   * 
   * @return the seller bank bic
   */
	public StringField getSeller_bank_bic() {
		return seller_bank_bic;
	}

	/**
   * Getter for "seller_bei" field.
   * 
   * @return the seller bei
   */
	public StringField getSeller_bei() {
		return seller_bei;
	}

	/**
   * Getter for "seller_country" field.
   * 
   * @return The seller country.
   */
	public CountryCodeField getSeller_country()
	{
		return seller_country;
	}

	/**
   * Getter for "seller_country_sub_div" field.
   * 
   * @return the seller country sub Div
   */
	public StringField getSeller_country_sub_div() {
		return seller_country_sub_div;
	}

	/**
   * Getter for "seller_name" field.
   * 
   * @return seller name
   */
	public StringField getSeller_name() {
		return seller_name;
	}

	/**
   * Getter for "seller_post_code" field.
   * 
   * @return postcode
   */
	public StringField getSeller_post_code() {
		return seller_post_code;
	}

	/**
   * Getter for "seller_reference" field.
   * 
   * @return seller reference
   */
	public StringField getSeller_reference() {
		return seller_reference;
	}
	
	/**
   * Getter for "seller_street_name" field.
   * 
   * @return street name
   */
	public StringField getSeller_street_name() {
		return seller_street_name;
	}

	/**
   * Getter for "seller_town_name" field.
   * 
   * @return townname
   */
	public StringField getSeller_town_name() {
		return seller_town_name;
	}

	/**
   * Getter for the Sender for this product.
   * 
   * @return Correspondent
   */
  public Correspondent getSender()
  {
    // Same mapping as getReceiver, taken from the seller fields. The result is a copy, not a view.
    Correspondent sender = new Correspondent();
    sender.getAbbv_name().setValue(getSeller_abbv_name().getValue());
    sender.getAddress_line_1().setValue(getSeller_street_name().getValue());
    sender.getAddress_line_2().setValue(getSeller_town_name().getValue());
    sender.getCountry().setValue(getSeller_country().getValue());
    sender.getName().setValue(getSeller_name().getValue());
    return sender;
  }
  
  /**
   * The sender reference is the seller reference, matching getSender, which is built from the
   * seller side.
   */
  public StringField getSenderReference()
  {
    return getSeller_reference();
  }

	/**
   * Getter for "template_id" field.
   * 
   * @return template id
   */
	public StringField getTemplate_id() {
		return template_id;
	}

	/**
	 * Ignored on purpose, because a credit note carries no account.
	 */
	public void setAccount(AccountField account)
  {
    return;
  }

	/**
	 * Replaces the whole cn_amt field object rather than copying its value.
	 */
	public void setAmt(AmountField amt)
  {
    setCn_amt(amt);
  }

	/**
   * Setter for the "buyer_abbv_name" field.
   * 
   * @param buyer_abbv_name
   *          Buyer's abbName to set.
   */
  public void setBuyer_abbv_name(StringField buyer_abbv_name)
  {
    this.buyer_abbv_name = buyer_abbv_name;
  }

	/**
   * Setter for the "buyer_bank_bic" field.
   * 
   * @param buyerBankBic
   *          The buyer bank BIC to set.
   */
	public void setBuyer_bank_bic(StringField buyerBankBic) {
		this.buyer_bank_bic = buyerBankBic;
	}

	/**
   * Setter for the "buyer_bei" field.
   * 
   * @param buyerbei
   *          The buyer bei to set.
   */
	public void setBuyer_bei(StringField buyerbei) {
		this.buyer_bei = buyerbei;
	}

	/**
   * Setter for the "buyer_country" field.
   * 
   * @param buyer_country
   *          The buyer country to set.
   */
	public void setBuyer_country(CountryCodeField buyer_country)
	{
		this.buyer_country = buyer_country;
	}

	/**
   * Setter for the "buyer_country_sub_div" field.
   * 
   * @param buyerCountySubdiv
   *          The buyer country sub div to set.
   */
	public void setBuyer_country_sub_div(StringField buyerCountySubdiv) {
		this.buyer_country_sub_div = buyerCountySubdiv;
	}

	/**
   * Setter for the "buyer_name" field.
   * 
   * @param buyerName
   *          The buyer name to set.
   */
	public void setBuyer_name(StringField buyerName) {
		this.buyer_name = buyerName;
	}

	/**
   * Setter for the "buyer_post_code" field.
   * 
   * @param buyerPostCode
   *          The post code to set.
   */
	public void setBuyer_post_code(StringField buyerPostCode) {
		this.buyer_post_code = buyerPostCode;
	}

	/**
   * Setter for the "buyer_reference" field.
   * 
   * @param buyerReference
   *          the buyer reference to set
   */
	public void setBuyer_reference(StringField buyerReference) {
		this.buyer_reference = buyerReference;
	}

	/**
   * Setter for the "buyer_street_name" field.
   * 
   * @param buyerStreetName
   *          the street name to set
   */
	public void setBuyer_street_name(StringField buyerStreetName) {
		this.buyer_street_name = buyerStreetName;
	}

	/**
   * Setter for the "buyer_town_name" field.
   * 
   * @param buyerTownName
   *          The town name to set.
   */
	public void setBuyer_town_name(StringField buyerTownName) {
		this.buyer_town_name = buyerTownName;
	}

	/**
   * Setter for the "cn_amt" field.
   * 
   * @param cnAmt
   *          the amt to set
   */
	public void setCn_amt(AmountField cnAmt) {
		this.cn_amt = cnAmt;
	}

	/**
   * Setter for the "cn_cur_code" field.
   * 
   * @param cnCur
   *          the cn cur code to set.
   */
	public void setCn_cur_code(CurrencyField cnCur) {
		this.cn_cur_code = cnCur;
	}

	/**
	 * Replaces the whole cn_cur_code field object. The amount field stays linked only by the name
	 * "cn_cur_code".
	 */
	public void setCur_code(CurrencyField curCode)
  {
    setCn_cur_code(curCode);
  }

	/**
   * 
   * Setter for "fscm_programme_code" field
   * @param fscmProgrammeCode
   */
	public void setFscm_programme_code(StringField fscmProgrammeCode) {
		this.fscm_programme_code = fscmProgrammeCode;
	}
	
	public IntegerField getProgram_id()
	  {
	    return program_id;
	  }

	  public void setProgram_id(IntegerField programId)
	  {
	    this.program_id = programId;
	  }

	/**
   * Setter for "iss_date" field
   * @param issDate
   */
	public void setIss_date(DateField issDate) {
		this.iss_date = issDate;
	}
	public void setLiab_amt(AmountField newLiab_amt)
  {
    /*
     * Not allowed.
     */
    return;
  }

  public void setOutstanding_amt(AmountField newOutstanding_amt)
  {
    /*
     * Not allowed.
     */
    return;
  }
    
	/**
   * Setter for a new Receiver.
   * 
   * @param receiver
   *          Correspondent
   */
  public void setReceiver(Correspondent receiver)
  {
    // Stores the receiver's own field objects, not copies, so later changes to the receiver show
    // up in the buyer fields. A null receiver throws NullPointerException. Country is read from
    // getCountry, which getReceiver fills.
    setBuyer_abbv_name(receiver.getAbbv_name());
    setBuyer_street_name(receiver.getAddress_line_1());
    setBuyer_town_name(receiver.getAddress_line_2());
    setBuyer_country(receiver.getCountry());
    setBuyer_name(receiver.getName());
  }

	/**
   * Setter for the "seller_abbv_name" field.
   * 
   * @param seller_abbv_name
   *          The seller abbName to set.
   */
  public void setSeller_abbv_name(StringField seller_abbv_name)
  {
    this.seller_abbv_name = seller_abbv_name;
  }

	/**
   * Setter for the "seller_bank_bic" field.
   * 
   * @param sellerBankBic
   *          the seller bank bic to set
   */
	public void setSeller_bank_bic(StringField sellerBankBic) {
		this.seller_bank_bic = sellerBankBic;
	}

	/**
   * Setter for the "seller_bei" field.
   * 
   * @param sellerBei
   *          the seller bei to set
   */
	public void setSeller_bei(StringField sellerBei) {
		this.seller_bei = sellerBei;
	}

	/**
   * Setter for the "seller_country" field.
   * 
   * @param seller_country
   *          The seller country to set.
   */
	public void setSeller_country(CountryCodeField seller_country) {
		this.seller_country = seller_country;
	}

	/**
   * Setter for the "seller_country_sub_div" field.
   * 
   * @param sellerCountrySubDiv
   *          the seller country sub div to set
   */
	public void setSeller_country_sub_div(StringField sellerCountrySubDiv) {
		this.seller_country_sub_div = sellerCountrySubDiv;
	}

	/**
   * Setter for the "seller_name" field.
   * 
   * @param sellerName
   *          the seller name to set
   */
	public void setSeller_name(StringField sellerName) {
		this.seller_name = sellerName;
	}

	/**
   * Setter for the "seller_post_code" field.
   * 
   * @param sellerPostCode
   *          the postcode to set
   */
	public void setSeller_post_code(StringField sellerPostCode) {
		this.seller_post_code = sellerPostCode;
	}

	/**
   * Setter for the "seller_reference" field.
   * 
   * @param sellerReference
   *          the seller reference to set
   */
	public void setSeller_reference(StringField sellerReference) {
		this.seller_reference = sellerReference;
	}

	/**
   * Setter for the "seller_street_name" field.
   * 
   * @param sellerStreetName
   *          the seller street name
   */
	public void setSeller_street_name(StringField sellerStreetName) {
		this.seller_street_name = sellerStreetName;
	}

	/**
   * Setter for the "seller_town_name" field.
   * 
   * @param sellerTownName
   *          the seller town name
   */
	public void setSeller_town_name(StringField sellerTownName) {
		this.seller_town_name = sellerTownName;
	}

	/**
   * Setter for a new Sender.
   * 
   * @param sender
   *          Correspondent
   */
  public void setSender(Correspondent sender)
  {
    // Stores the sender's own field objects, not copies, so the seller fields and the sender share
    // state afterwards. A null sender throws NullPointerException.
    setSeller_abbv_name(sender.getAbbv_name());
    setSeller_street_name(sender.getAddress_line_1());
    setSeller_town_name(sender.getAddress_line_2());
    setSeller_country(sender.getCountry());
    setSeller_name(sender.getName());
  }

	/**
   * Setter for the "template_id" field.
   * 
   * @param templateId
   *          the template id to set
   */
	public void setTemplate_id(StringField templateId) {
		this.template_id = templateId;
	}

}
