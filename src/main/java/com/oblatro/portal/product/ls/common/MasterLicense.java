package com.oblatro.portal.product.ls.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Master-side record of a license product. Every field is a public bulk field created at
 * construction, so none is null until a setter stores null. getDatabaseTableName names the table
 * this record belongs to.
 */
public class MasterLicense extends MasterProduct {
    
    public DateField iss_date = new DateField();
    public CodeField inco_term = new CodeField("N212");
    public StringField inco_place = new StringField(35);
    public CurrencyField additional_cur_code = new CurrencyField();
    /**
     * The amount is tied to its currency by the currency field's name as a string. Renaming
     * additional_cur_code means updating this literal as well.
     */
    public AmountField additional_amt = new AmountField("additional_cur_code");  
    
    public DateField amd_date = new DateField();
    public IntegerField amd_no = new IntegerField();
    
    public StringField auth_reference = new StringField(35);
    public CountryCodeField origin_country = new CountryCodeField();
    public CountryCodeField supply_country = new CountryCodeField();
    
    public DateField latest_payment_date = new DateField();
    
    public CurrencyField ls_cur_code = new CurrencyField();
    /**
     * ls_amt, ls_outstanding_amt and ls_liab_amt all name ls_cur_code, so the three amounts always
     * share one currency.
     */
    public AmountField ls_amt = new AmountField("ls_cur_code");
    public AmountField ls_outstanding_amt = new AmountField("ls_cur_code");
    public AmountField ls_liab_amt = new AmountField("ls_cur_code");
    public StringField ls_number = new StringField(35);
    public IntegerField ls_def_id = new IntegerField();
    public StringField ls_name = new StringField(35);
    public CodeField ls_type = new CodeField("C026");
    
    public StringField beneficiary_abbv_name = new StringField(35);
    public StringField beneficiary_name = new StringField(35);
    public StringField beneficiary_address_line_1 = new StringField(40);
    public StringField beneficiary_address_line_2 = new StringField(40);
    public StringField beneficiary_dom = new StringField(40);
    public CountryCodeField beneficiary_country = new CountryCodeField();
    public StringField beneficiary_reference = new StringField(34);
    
    public StringField applicant_abbv_name = new StringField(35);
    /**
     * The maximum length is read from the resources each time a MasterLicense is built. If that
     * value is not a decimal integer, Integer.parseInt throws NumberFormatException and neither
     * constructor can complete.
     */
    public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_ENTITY_NAME")));
    public StringField applicant_address_line_1 = new StringField(40);
    public StringField applicant_address_line_2 = new StringField(40);
    public StringField applicant_dom = new StringField(40);
    public CountryCodeField applicant_country = new CountryCodeField();
    /**
     * Unlike the other reference fields, this one is built with no length argument.
     */
    public StringField applicant_reference = new StringField();

    public StringField further_identification = new StringField(35);

    public IntegerField neg_tol_pct = new IntegerField();
    public IntegerField pstv_tol_pct = new IntegerField();
    
    public XMLTextField original_xml = new XMLTextField();
    
    public DateField reg_date = new DateField();
    public StringField template_id = new StringField(20);
    
    public CurrencyField total_cur_code = new CurrencyField();
    public AmountField total_amt = new AmountField("total_cur_code");

    public DateField valid_to_date = new DateField();
    public DateField valid_from_date = new DateField();
    public IntegerField valid_for_nb = new IntegerField();
    public CodeField valid_for_period = new CodeField("C029");
    
    public CodeField allow_multi_cur = new CodeField("N034");
    
    /**
     * ls_clear uses the same code table, N034, as allow_multi_cur.
     */
    public CodeField ls_clear = new CodeField("N034");
    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAccount()
     */
    @Override
	public StringField getAccount() {
        // A license has no account. Callers of the MasterProduct contract must accept null here,
        // and setAccount ignores its argument.
        return null;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAccountName()
     */
    @Override
	public String getAccountName() {
        // No account, so there is no account field name either.
        return null;
    }

    /**
     * Returns the additional_amt.
     * 
     * @return Returns the additional_amt.
     */
    public AmountField getAdditional_amt() {
        return additional_amt;
    }

    /**
     * Returns the additional_cur_code.
     * 
     * @return Returns the additional_cur_code.
     */
    public CurrencyField getAdditional_cur_code() {
        return additional_cur_code;
    }

    /**
     * 
     * @return multi ccy
     */
    public CodeField getAllow_multi_cur() {
    	return allow_multi_cur;
    }
    /**
     * Returns the amd_date.
     * 
     * @return Returns the amd_date.
     */
    public DateField getAmd_date() {
        return amd_date;
    }

    /**
     * Returns the amd_no.
     * 
     * @return Returns the amd_no.
     */
    public IntegerField getAmd_no() {
        return amd_no;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAmt()
     */
    @Override
	public AmountField getAmt() {
        // The generic amount of this product is ls_amt, not total_amt, and getAmtName returns the
        // matching name.
        return getLs_amt();
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAmtName()
     */
    @Override
	public String getAmtName() {
        // Must equal the name of the field returned by getAmt, here ls_amt.
        return "ls_amt";
    }

    /**
     * Returns the applicant_abbv_name.
     * 
     * @return Returns the applicant_abbv_name.
     */
    public StringField getApplicant_abbv_name() {
        return applicant_abbv_name;
    }

    /**
     * Returns the applicant_address_line_1.
     * 
     * @return Returns the applicant_address_line_1.
     */
    public StringField getApplicant_address_line_1() {
        return applicant_address_line_1;
    }

    /**
     * Returns the applicant_address_line_2.
     * 
     * @return Returns the applicant_address_line_2.
     */
    public StringField getApplicant_address_line_2() {
        return applicant_address_line_2;
    }

    /**
     * Returns the applicant_country.
     * 
     * @return Returns the applicant_country.
     */
    public CountryCodeField getApplicant_country() {
        return applicant_country;
    }

    /**
     * Returns the applicant_dom.
     * 
     * @return Returns the applicant_dom.
     */
    public StringField getApplicant_dom() {
        return applicant_dom;
    }

    /**
     * Returns the applicant_name.
     * 
     * @return Returns the applicant_name.
     */
    public StringField getApplicant_name() {
        return applicant_name;
    }

    /**
     * Returns the applicant_reference.
     * 
     * @return Returns the applicant_reference.
     */
    public StringField getApplicant_reference() {
        return applicant_reference;
    }

    /**
     * Returns the auth_reference.
     * 
     * @return Returns the auth_reference.
     */
    public StringField getAuth_reference() {
        return auth_reference;
    }

    /**
     * Returns the beneficiary_abbv_name.
     * 
     * @return Returns the beneficiary_abbv_name.
     */
    public StringField getBeneficiary_abbv_name() {
        return beneficiary_abbv_name;
    }

    /**
     * Returns the beneficiary_address_line_1.
     * 
     * @return Returns the beneficiary_address_line_1.
     */
    public StringField getBeneficiary_address_line_1() {
        return beneficiary_address_line_1;
    }

    /**
     * Returns the beneficiary_address_line_2.
     * 
     * @return Returns the beneficiary_address_line_2.
     */
    public StringField getBeneficiary_address_line_2() {
        return beneficiary_address_line_2;
    }

    /**
     * Returns the beneficiary_country.
     * 
     * @return Returns the beneficiary_country.
     */
    public CountryCodeField getBeneficiary_country() {
        return beneficiary_country;
    }

    /**
     * Returns the beneficiary_dom.
     * 
     * @return Returns the beneficiary_dom.
     */
    public StringField getBeneficiary_dom() {
        return beneficiary_dom;
    }

    /**
     * Returns the beneficiary_name.
     * 
     * @return Returns the beneficiary_name.
     */
    public StringField getBeneficiary_name() {
        return beneficiary_name;
    }

    /**
     * Returns the beneficiary_reference.
     * 
     * @return Returns the beneficiary_reference.
     */
    public StringField getBeneficiary_reference() {
        return beneficiary_reference;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_abbv_name()
     */
    @Override
	public String getCounterparty_f_abbv_name() {
        // The counterparty is the beneficiary. The value is a field name, so it must stay equal to
        // the beneficiary_abbv_name field above.
        return "beneficiary_abbv_name";
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
     */
    @Override
	public String getCounterparty_f_name() {
        // Field name of the counterparty's full name, so it must stay equal to beneficiary_name.
        return "beneficiary_name";
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCur_code()
     */
    @Override
	public CurrencyField getCur_code() {
        // The generic currency of this product is ls_cur_code.
        return getLs_cur_code();
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCurCodeName()
     */
    @Override
	public String getCurCodeName() {
        // Must equal the name of the field returned by getCur_code.
        return "ls_cur_code";
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
     */
    @Override
	public String getCustomer_f_name() {
        // The customer is the applicant. The value is the field name applicant_name.
        return "applicant_name";
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getDatabaseTableName()
     */
    @Override
	public String getDatabaseTableName() {
        return "GTP_PRODUCT_LS";
    }

    /**
     * Returns the further_identification.
     * 
     * @return Returns the further_identification.
     */
    public StringField getFurther_identification() {
        return further_identification;
    }

    /**
     * Returns the inco_place.
     * 
     * @return Returns the inco_place.
     */
    public StringField getInco_place() {
        return inco_place;
    }

    /**
     * Returns the inco_term.
     * 
     * @return Returns the inco_term.
     */
    public CodeField getInco_term() {
        return inco_term;
    }

    /**
     * Returns the iss_date.
     * 
     * @return Returns the iss_date.
     */
    public DateField getIss_date() {
        return iss_date;
    }

    /**
     * @return the latest_payment_date
     */
    public DateField getLatest_payment_date() {
        return latest_payment_date;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getLiab_amt()
     */
    @Override
	public AmountField getLiab_amt() {
        // The generic liability amount is ls_liab_amt, the same field that getLs_liab_amt returns.
        return ls_liab_amt;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getLiabAmtName()
     */
    @Override
	public String getLiabAmtName() {
        // Must equal the name of the field returned by getLiab_amt.
        return "ls_liab_amt";
    }

    /**
     * Returns the ls_amt.
     * 
     * @return Returns the ls_amt.
     */
    public AmountField getLs_amt() {
        return ls_amt;
    }

    /**
     * 
     * @return ls_clear
     */
    public CodeField getLs_clear() {
    	return ls_clear;
    }
    /**
     * 
     * @return ls_currency
     */
    public CurrencyField getLs_cur_code() {
		return ls_cur_code;
	}
    /**
     * Returns the ls_def_id.
     * 
     * @return Returns the ls_def_id.
     */
    public IntegerField getLs_def_id() {
        return ls_def_id;
    }

    /**
     * Returns the ls_liab_amt.
     * 
     * @return Returns the ls_liab_amt.
     */
    public AmountField getLs_liab_amt() {
        return ls_liab_amt;
    }

    /**
     * Returns the ls_name.
     * 
     * @return Returns the ls_name.
     */
    public StringField getLs_name() {
        return ls_name;
    }

    /**
     * Returns the ls_number.
     * 
     * @return Returns the ls_number.
     */
    public StringField getLs_number() {
        return ls_number;
    }

    /**
     * Returns the ls_outstanding_amt.
     * 
     * @return Returns the ls_outstanding_amt.
     */
    public AmountField getLs_outstanding_amt() {
        return ls_outstanding_amt;
    }

    /**
     * Returns the ls_type.
     * 
     * @return Returns the ls_type.
     */
    public CodeField getLs_type() {
        return ls_type;
    }

    /**
     * Returns the neg_tol_pct.
     * 
     * @return Returns the neg_tol_pct.
     */
    public IntegerField getNeg_tol_pct() {
        return neg_tol_pct;
    }

    /**
     * Returns the origin_country.
     * 
     * @return Returns the origin_country.
     */
    public CountryCodeField getOrigin_country() {
        return origin_country;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getOriginal_xml()
     */
    @Override
	public XMLTextField getOriginal_xml() {
        return original_xml;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getOutstanding_amt()
     */
    @Override
	public AmountField getOutstanding_amt() {
        // The generic outstanding amount is always null, and setOutstanding_amt does nothing.
        // ls_outstanding_amt can only be read and written through its own getter and setter.
        return null;
    }

    /**
     * Returns the pstv_tol_pct.
     * 
     * @return Returns the pstv_tol_pct.
     */
    @Override
    public IntegerField getPstv_tol_pct() {
        return pstv_tol_pct;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getReceiver()
     */
    @Override
	public Correspondent getReceiver() {
        // A new Correspondent is built on each call from the seven beneficiary fields. Setting
        // values on the returned object does not replace the fields held here; use setReceiver for
        // that.
        Correspondent correspondent = new Correspondent();
        
        correspondent.setAbbv_name(getBeneficiary_abbv_name());
        correspondent.setAddress_line_1(getBeneficiary_address_line_1());
        correspondent.setAddress_line_2(getBeneficiary_address_line_2());
        correspondent.setDom(getBeneficiary_dom());
        correspondent.setCountry(getBeneficiary_country());
        correspondent.setName(getBeneficiary_name());
        correspondent.setReference(getBeneficiary_reference());
        
        return correspondent;
        
    }

    /**
     * Returns the reg_date.
     * 
     * @return Returns the reg_date.
     */
    public DateField getReg_date() {
        return reg_date;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getSender()
     */
    @Override
	public Correspondent getSender() {
	  // The sender is the applicant. A new Correspondent is filled from the seven applicant fields
	  // on each call.
	  Correspondent correspondent = new Correspondent();
        
        correspondent.setAbbv_name(getApplicant_abbv_name());
        correspondent.setAddress_line_1(getApplicant_address_line_1());
        correspondent.setAddress_line_2(getApplicant_address_line_2());
        correspondent.setDom(getApplicant_dom());
        correspondent.setCountry(getApplicant_country());
        correspondent.setName(getApplicant_name());
        correspondent.setReference(getApplicant_reference());
      
      return correspondent;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getSenderReference()
     */
    @Override
	public StringField getSenderReference() {
        // Returns the same field that getSender puts in the reference slot.
        return getApplicant_reference();
    }

    
    
    /**
     * Returns the supply_country.
     * 
     * @return Returns the supply_country.
     */
    public CountryCodeField getSupply_country() {
        return supply_country;
    }

    
    /**
     * Returns the template_id.
     * 
     * @return Returns the template_id.
     */
    public StringField getTemplate_id() {
        return template_id;
    }
    
    /**
     * Returns the total_amt.
     * 
     * @return Returns the total_amt.
     */
    public AmountField getTotal_amt() {
        return total_amt;
    }

    /**
     * Returns the total_cur_code.
     * 
     * @return Returns the total_cur_code.
     */
    public CurrencyField getTotal_cur_code() {
        return total_cur_code;
    }


    /**
     * Returns the valid_for_nb.
     * 
     * @return Returns the valid_for_nb.
     */
    public IntegerField getValid_for_nb() {
        return valid_for_nb;
    }

    /**
     * Returns the valid_for_period.
     * 
     * @return Returns the valid_for_period.
     */
    public CodeField getValid_for_period() {
        return valid_for_period;
    }

    /**
     * Returns the valid_from_date.
     * 
     * @return returns the valid_from_date.
     */
    public DateField getValid_from_date() {
		return valid_from_date;
	}

    /**
     * Returns the valid_to_date.
     * 
     * @return Returns the valid_to_date.
     */
    public DateField getValid_to_date() {
        return valid_to_date;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
     */
    @Override
	public void setAccount(AccountField account) {
       
    }

    /**
     * Sets the additional_amt.
     * 
     * @param additional_amt The additional_amt to set.
     */
    public void setAdditional_amt(AmountField additional_amt) {
        this.additional_amt = additional_amt;
    }

    /**
     * Sets the additional_cur_code.
     * 
     * @param additional_cur_code The additional_cur_code to set.
     */
    public void setAdditional_cur_code(CurrencyField additional_cur_code) {
        this.additional_cur_code = additional_cur_code;
    }

    /**
     * 
     * @param allow_multi_cur
     */
    public void setAllow_multi_cur(CodeField allow_multi_cur) {
		this.allow_multi_cur = allow_multi_cur;
	}
    /**
     * Sets the amd_date.
     * 
     * @param amd_date The amd_date to set.
     */
    public void setAmd_date(DateField amd_date) {
        this.amd_date = amd_date;
    }

    /**
     * Sets the amd_no.
     * 
     * @param amd_no The amd_no to set.
     */
    public void setAmd_no(IntegerField amd_no) {
        this.amd_no = amd_no;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
	public void setAmt(AmountField amt) {
        setLs_amt(amt);
    }

    /**
     * Sets the applicant_abbv_name.
     * 
     * @param applicant_abbv_name The applicant_abbv_name to set.
     */
    public void setApplicant_abbv_name(StringField applicant_abbv_name) {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    /**
     * Sets the applicant_address_line_1.
     * 
     * @param applicant_address_line_1 The applicant_address_line_1 to set.
     */
    public void setApplicant_address_line_1(StringField applicant_address_line_1) {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    /**
     * Sets the applicant_address_line_2.
     * 
     * @param applicant_address_line_2 The applicant_address_line_2 to set.
     */
    public void setApplicant_address_line_2(StringField applicant_address_line_2) {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    /**
     * Sets the applicant_country.
     * 
     * @param applicant_country The applicant_country to set.
     */
    public void setApplicant_country(CountryCodeField applicant_country) {
        this.applicant_country = applicant_country;
    }

    /**
     * Sets the applicant_dom.
     * 
     * @param applicant_dom The applicant_dom to set.
     */
    public void setApplicant_dom(StringField applicant_dom) {
        this.applicant_dom = applicant_dom;
    }

    /**
     * Sets the applicant_name.
     * 
     * @param applicant_name The applicant_name to set.
     */
    public void setApplicant_name(StringField applicant_name) {
        this.applicant_name = applicant_name;
    }

    /**
     * Sets the applicant_reference.
     * 
     * @param applicant_reference The applicant_reference to set.
     */
    public void setApplicant_reference(StringField applicant_reference) {
        this.applicant_reference = applicant_reference;
    }

    /**
     * Sets the auth_reference.
     * 
     * @param auth_reference The auth_reference to set.
     */
    public void setAuth_reference(StringField auth_reference) {
        this.auth_reference = auth_reference;
    }

    /**
     * Sets the beneficiary_abbv_name.
     * 
     * @param beneficiary_abbv_name The beneficiary_abbv_name to set.
     */
    public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
        this.beneficiary_abbv_name = beneficiary_abbv_name;
    }

    /**
     * Sets the beneficiary_address_line_1.
     * 
     * @param beneficiary_address_line_1 The beneficiary_address_line_1 to set.
     */
    public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1) {
        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }

    /**
     * Sets the beneficiary_address_line_2.
     * 
     * @param beneficiary_address_line_2 The beneficiary_address_line_2 to set.
     */
    public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2) {
        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }

    /**
     * Sets the beneficiary_country.
     * 
     * @param beneficiary_country The beneficiary_country to set.
     */
    public void setBeneficiary_country(CountryCodeField beneficiary_country) {
        this.beneficiary_country = beneficiary_country;
    }

    /**
     * Sets the beneficiary_dom.
     * 
     * @param beneficiary_dom The beneficiary_dom to set.
     */
    public void setBeneficiary_dom(StringField beneficiary_dom) {
        this.beneficiary_dom = beneficiary_dom;
    }

    /**
     * Sets the beneficiary_name.
     * 
     * @param beneficiary_name The beneficiary_name to set.
     */
    public void setBeneficiary_name(StringField beneficiary_name) {
        this.beneficiary_name = beneficiary_name;
    }

    /**
     * Sets the beneficiary_reference.
     * 
     * @param beneficiary_reference The beneficiary_reference to set.
     */
    public void setBeneficiary_reference(StringField beneficiary_reference) {
        this.beneficiary_reference = beneficiary_reference;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
     */
    @Override
	public void setCur_code(CurrencyField curCode) {
        setLs_cur_code(curCode);
    }

    /**
     * Sets the further_identification.
     * 
     * @param further_identification The further_identification to set.
     */
    public void setFurther_identification(StringField further_identification) {
        this.further_identification = further_identification;
    }

    /**
     * Sets the inco_place.
     * 
     * @param inco_place The inco_place to set.
     */
    public void setInco_place(StringField inco_place) {
        this.inco_place = inco_place;
    }

    /**
     * Sets the inco_term.
     * 
     * @param inco_term The inco_term to set.
     */
    public void setInco_term(CodeField inco_term) {
        this.inco_term = inco_term;
    }

    /**
     * Sets the iss_date.
     * 
     * @param iss_date The iss_date to set.
     */
    public void setIss_date(DateField iss_date) {
        this.iss_date = iss_date;
    }

    /**
     * @param latest_payment_date the latest_payment_date to set
     */
    public void setLatest_payment_date(DateField latest_payment_date) {
        this.latest_payment_date = latest_payment_date;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setLiab_amt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
	public void setLiab_amt(AmountField newLiab_amt) {
        ls_liab_amt = newLiab_amt;
    }

    /**
     * Sets the ls_amt.
     * 
     * @param ls_amt The ls_amt to set.
     */
    public void setLs_amt(AmountField ls_amt) {
        this.ls_amt = ls_amt;
    }

    /**
     * 
     * @param ls_clear
     */
    public void setLs_clear(CodeField ls_clear) {
		this.ls_clear = ls_clear;
	}

    /**
     * 
     * @param ls_cur_code
     */
    public void setLs_cur_code(CurrencyField ls_cur_code) {
		this.ls_cur_code = ls_cur_code;
	}

    /**
     * Sets the ls_def_id.
     * 
     * @param ls_def_id The ls_def_id to set.
     */
    public void setLs_def_id(IntegerField ls_def_id) {
        this.ls_def_id = ls_def_id;
    }

    /**
     * Sets the ls_liab_amt.
     * 
     * @param ls_liab_amt The ls_liab_amt to set.
     */
    public void setLs_liab_amt(AmountField ls_liab_amt) {
        this.ls_liab_amt = ls_liab_amt;
    }

    /**
     * Sets the ls_name.
     * 
     * @param ls_name The ls_name to set.
     */
    public void setLs_name(StringField ls_name) {
        this.ls_name = ls_name;
    }

    /**
     * Sets the ls_number.
     * 
     * @param ls_number The ls_number to set.
     */
    public void setLs_number(StringField ls_number) {
        this.ls_number = ls_number;
    }

    /**
     * Sets the ls_outstanding_amt.
     * 
     * @param ls_outstanding_amt The ls_outstanding_amt to set.
     */
    public void setLs_outstanding_amt(AmountField ls_outstanding_amt) {
        this.ls_outstanding_amt = ls_outstanding_amt;
    }

    /**
     * Sets the ls_type.
     * 
     * @param ls_type The ls_type to set.
     */
    public void setLs_type(CodeField ls_type) {
        this.ls_type = ls_type;
    }

    /**
     * Sets the neg_tol_pct.
     * 
     * @param neg_tol_pct The neg_tol_pct to set.
     */
    public void setNeg_tol_pct(IntegerField neg_tol_pct) {
        this.neg_tol_pct = neg_tol_pct;
    }

    /**
     * Sets the origin_country.
     * 
     * @param origin_country The origin_country to set.
     */
    public void setOrigin_country(CountryCodeField origin_country) {
        this.origin_country = origin_country;
    }

    /**
     * Sets the original_xml.
     * 
     * @param original_xml The original_xml to set.
     */
    public void setOriginal_xml(XMLTextField original_xml) {
        this.original_xml = original_xml;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    @Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
    }

    /**
     * Sets the pstv_tol_pct.
     * 
     * @param pstv_tol_pct The pstv_tol_pct to set.
     */
    public void setPstv_tol_pct(IntegerField pstv_tol_pct) {
        this.pstv_tol_pct = pstv_tol_pct;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setReceiver(Correspondent)
     */
    @Override
	public void setReceiver(Correspondent correspondent) {

        // Requires a non-null correspondent; null throws NullPointerException before any field is
        // changed. All seven beneficiary fields are replaced by whatever the correspondent's
        // getters return, including null.
        setBeneficiary_abbv_name(correspondent.getAbbv_name());
        setBeneficiary_address_line_1(correspondent.getAddress_line_1());
        setBeneficiary_address_line_2(correspondent.getAddress_line_2());
        setBeneficiary_dom(correspondent.getDom());
        setBeneficiary_country(correspondent.getCountry());
        setBeneficiary_name(correspondent.getName());
        setBeneficiary_reference(correspondent.getReference());
    }

    /**
     * Sets the reg_date.
     * 
     * @param reg_date The reg_date to set.
     */
    public void setReg_date(DateField reg_date) {
        this.reg_date = reg_date;
    }

    /**
     * (non-Javadoc).
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setSender(Correspondent)
     */
    @Override
	public void setSender(Correspondent correspondent) {
	
        // Requires a non-null correspondent. All seven applicant fields are replaced, including
        // applicant_name, so the length read from the resources at construction no longer applies
        // to the new field.
        setApplicant_abbv_name(correspondent.getAbbv_name());
        setApplicant_address_line_1(correspondent.getAddress_line_1());
        setApplicant_address_line_2(correspondent.getAddress_line_2());
        setApplicant_dom(correspondent.getDom());
        setApplicant_country(correspondent.getCountry());
        setApplicant_name(correspondent.getName());
        setApplicant_reference(correspondent.getReference());
    }

    /**
     * Sets the supply_country.
     * 
     * @param supply_country The supply_country to set.
     */
    public void setSupply_country(CountryCodeField supply_country) {
        this.supply_country = supply_country;
    }

    /**
     * Sets the template_id.
     * 
     * @param template_id The template_id to set.
     */
    public void setTemplate_id(StringField template_id) {
        this.template_id = template_id;
    }
    

    /**
     * Sets the total_amt.
     * 
     * @param total_amt The total_amt to set.
     */
    public void setTotal_amt(AmountField total_amt) {
        this.total_amt = total_amt;
    }
    
    /**
     * Sets the total_cur_code.
     * 
     * @param total_cur_code The total_cur_code to set.
     */
    public void setTotal_cur_code(CurrencyField total_cur_code) {
        this.total_cur_code = total_cur_code;
    }


    /**
     * 
     * @param valid_for_nb
     */
    public void setValid_for_nb(IntegerField valid_for_nb) {
        this.valid_for_nb = valid_for_nb;
    }

    /**
     * Sets the valid_for_period.
     * 
     * @param valid_for_period The valid_for_period to set.
     */
    public void setValid_for_period(CodeField valid_for_period) {
        this.valid_for_period = valid_for_period;
    }

    /**
     * Sets the valid_from_date.
     * 
     * @param valid_from_date The valid_from_date to set.
     */
    public void setValid_from_date(DateField valid_from_date) {
        this.valid_from_date = valid_from_date;
    }

    /**
     * Sets the valid_to_date.
     * 
     * @param valid_to_date The valid_to_date to set.
     */
    public void setValid_to_date(DateField valid_to_date) {
        this.valid_to_date = valid_to_date;
    }

    /**
     * Constructor.
     */
    public MasterLicense() {
        // Java runs the field initializers above after super() returns. While the MasterProduct
        // constructor runs, every field declared here is still null.
        super();
        // Called after the initializers have run, so it sees every declared field already created.
        initAllFields();
    }

    /**
     * Builds the master license from a transaction license, if one is given.
     */
    public MasterLicense(License tnx_lc) throws GTPException {
        // Chains to the no-argument constructor so the fields are initialized before any copying.
        this();
        
        // A null transaction license yields an empty master record instead of an exception.
        if(tnx_lc != null){
            completeWith(tnx_lc);
        }
    }
}
