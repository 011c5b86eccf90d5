/*
 * Describes a sweep product, with product code SP, stored in GTP_PRODUCT_SP on top of the shared
 * MasterProduct fields. Its own fields cover the concentration account and its currency, the
 * schedule (start, end, frequency), the method and type, and the fixed, kept, floor and ceiling
 * amounts, plus the applicant's name, address, domicile and reference. The generic accessors the
 * parent contract expects are mapped onto these fields: the account is the concentration account,
 * amount and currency names point at the fixed amount, the liability is sp_liab_amt, and the
 * sender is built from and written back to the applicant fields. getAmt, getCur_code,
 * getOutstanding_amt, getReceiver and the counterparty and customer name getters return null.
 * toExportedXML writes the fields one after another in a fixed order.
 */
package com.oblatro.portal.cash.product.sp.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterSweep extends MasterProduct
{
	//status of the sweeping
    public StringField sweeping_status = new StringField();

    public StringField sweeping_description = new StringField();
    
    public StringField concentration_account_no = new StringField();
    
    public CurrencyField concentration_account_cur_code = new CurrencyField();
    
    public StringField frequency = new StringField();
    
    /**
     * A CodeField built with N418. getSweep_method hands it out typed as StringField, which
     * compiles only because CodeField is assignable to StringField.
     */
    public CodeField sweep_method = new CodeField("N418");
    
    public DateField start_date = new DateField();

    public DateField end_date = new DateField();
    
    //currency of the fixed amount to be sweeped to the concentration account
    public CurrencyField fixed_amt_cur_code = new CurrencyField();
    
    //fixed amount to be sweeped to the concentration account
    public AmountField fixed_amt = new AmountField("fixed_amt_cur_code");
    
    //currency of the fixed amount not to be sweeped 
    public CurrencyField kept_amt_cur_code = new CurrencyField();
    
    //fixed amount not to be sweeped 
    public AmountField kept_amt = new AmountField("kept_amt_cur_code");
    
    //floor amount currency
    public CurrencyField floor_amt_cur_code = new CurrencyField();
    
    //ceiling amount currency
    public CurrencyField ceiling_amt_cur_code = new CurrencyField();
    
    //floor amount 
    public AmountField floor_amt = new AmountField("concentration_account_cur_code");
    
    //ceiling amount 
    public AmountField ceiling_amt = new AmountField("concentration_account_cur_code");
    
    //Sweeping type
    public StringField sweeping_type = new StringField();
    
    public DateField iss_date = new DateField();
    
    // Applicant 
    
    public StringField applicant_abbv_name    = new StringField();
    
    public StringField applicant_name         = new StringField();
    
    public StringField applicant_address_line_1      = new StringField();
    
    public StringField applicant_address_line_2      = new StringField();
    
    public StringField applicant_dom          = new StringField();
    
    public StringField applicant_reference    = new StringField();
    
    /**
     * The liability amount also uses the concentration account currency. It is returned by
     * getLiab_amt and named by getLiabAmtName.
     */
    public AmountField sp_liab_amt    = new AmountField("concentration_account_cur_code");
    
    public MasterSweep()
    {
        super();

        // The product code is set after super() has returned and before initAllFields, so it is
        // already present when the fields are registered.
        getProduct_code().setValue("SP");
        initAllFields();
    }
    
    public MasterSweep(Sweep sweepInstance) throws GTPException 
    {
        // Delegating to this() sets the product code and registers the fields before anything is
        // copied from the Sweep.
        this();

        // completeWith runs only for a non-null Sweep. initAllFields then runs a second time
        // either way, so a null argument yields the same state as the no-argument constructor.
        if (sweepInstance != null) completeWith(sweepInstance);
        initAllFields();
    }
    
    public StringField getAccount() 
    {
        // The generic account of this product is the concentration account number.
        return getConcentration_account_no();
    }

    public String getAccountName() 
    {
        // Must equal the name of the concentration_account_no field, because it is returned as a
        // string and not taken from the field.
        return "concentration_account_no";
    }

    public AmountField getAmt() 
    {
        // Not a valid amount field
        return null;
    }

    /**
     * Name-based lookups resolve to fixed_amt, while getAmt itself returns null, so callers that
     * go through getAmt must handle null.
     */
    public String getAmtName() 
    {
        return fixed_amt.getName();
    }

    public StringField getApplicant_abbv_name() 
    {
        return applicant_abbv_name;
    }

    public StringField getApplicant_address_line_1() 
    {
        return applicant_address_line_1;
    }

    public StringField getApplicant_address_line_2() 
    {
        return applicant_address_line_2;
    }

    public StringField getApplicant_dom() 
    {
        return applicant_dom;
    }

    public StringField getApplicant_name() 
    {
        return applicant_name;
    }

    public StringField getApplicant_reference() 
    {
        return applicant_reference;
    }

    public AmountField getCeiling_amt() 
    {
        return ceiling_amt;
    }

    public StringField getCeiling_amt_cur_code() 
    {
        return ceiling_amt_cur_code;
    }

    /**
     * Returns a CurrencyField through a StringField return type. The same widening is used for the
     * other currency getters.
     */
    public StringField getConcentration_account_cur_code() 
    {
        return concentration_account_cur_code;
    }

    public StringField getConcentration_account_no() 
    {
        return concentration_account_no;
    }

    public String getCounterparty_f_abbv_name() 
    {
        return null;
    }

    public String getCounterparty_f_name() 
    {
        return null;
    }

    public CurrencyField getCur_code() 
    {
        // This is not a valid currency field
        return null;
    }

    public String getCurCodeName() 
    {
        // Like getAmtName, this points at the fixed amount's currency, while getCur_code returns
        // null.
        return fixed_amt_cur_code.getName();
    }

    public String getCustomer_f_name() 
    {
        return null;
    }

    public String getDatabaseTableName() 
    {
        return "GTP_PRODUCT_SP";
    }

    public DateField getEnd_date() 
    {
        return end_date;
    }

    public AmountField getFixed_amt() 
    {
        return fixed_amt;
    }

    public StringField getFixed_amt_cur_code() 
    {
        return fixed_amt_cur_code;
    }

    public AmountField getFloor_amt() 
    {
        return floor_amt;
    }

    public StringField getFloor_amt_cur_code() 
    {
        return floor_amt_cur_code;
    }

    public StringField getFrequency() 
    {
        return frequency;
    }

    public DateField getIss_date() 
    {
        return iss_date;
    }

    public AmountField getKept_amt() 
    {
        return kept_amt;
    }

    public StringField getKept_amt_cur_code() 
    {
        return kept_amt_cur_code;
    }

    public AmountField getLiab_amt() 
    {
        return sp_liab_amt;
    }

    public String getLiabAmtName() 
    {
        return sp_liab_amt.getName();
    }

    public AmountField getOutstanding_amt() 
    {
        return null;
    }

    public Correspondent getReceiver() 
    {
        return null;
    }

    public Correspondent getSender() 
    {
        // A new Correspondent is built on every call from the six applicant fields, in the same
        // order that setSender reads them back.
        Correspondent sender = new Correspondent();
        sender.setAbbv_name(getApplicant_abbv_name());
        sender.setAddress_line_1(getApplicant_address_line_1());
        sender.setAddress_line_2(getApplicant_address_line_2());
        sender.setDom(getApplicant_dom());
        sender.setName(getApplicant_name());
        sender.setReference(getApplicant_reference());
        return sender;
    }

    public StringField getSenderReference() 
    {
        return getApplicant_reference();
    }

    public DateField getStart_date() 
    {
        return start_date;
    }

    public StringField getSweep_method() 
    {
        return sweep_method;
    }

    public StringField getSweeping_description() 
    {
        return sweeping_description;
    }

    public StringField getSweeping_status() 
    {
        return sweeping_status;
    }

    public StringField getSweeping_type() 
    {
        return sweeping_type;
    }

    public void setAccount(AccountField account) 
    {
        // Stores the AccountField directly as the concentration account number, which requires
        // AccountField to be assignable to StringField.
        setConcentration_account_no(account);

    }

    public void setAmt(AmountField amt) 
    {
    }

    public void setApplicant_abbv_name(StringField applicant_abbv_name) 
    {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    public void setApplicant_address_line_1(StringField applicant_address_line_1) 
    {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    public void setApplicant_address_line_2(StringField applicant_address_line_2) 
    {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    public void setApplicant_dom(StringField applicant_dom) 
    {
        this.applicant_dom = applicant_dom;
    }

    public void setApplicant_name(StringField applicant_name) 
    {
        this.applicant_name = applicant_name;
    }

    public void setApplicant_reference(StringField applicant_reference) 
    {
        this.applicant_reference = applicant_reference;
    }

    public void setCeiling_amt(AmountField ceiling_amount) 
    {
        this.ceiling_amt = ceiling_amount;
    }

    public void setCeiling_amt_cur_code(CurrencyField ceiling_amt_cur_code) 
    {
        this.ceiling_amt_cur_code = ceiling_amt_cur_code;
    }

    public void setConcentration_account_cur_code(CurrencyField concentration_account_cur_code) 
    {
        this.concentration_account_cur_code = concentration_account_cur_code;
    }

    public void setConcentration_account_no(StringField concentration_account_no) 
    {
        this.concentration_account_no = concentration_account_no;
    }

    public void setCur_code(CurrencyField curCode) 
    {
    }

    public void setEnd_date(DateField end_date) 
    {
        this.end_date = end_date;
    }

    public void setFixed_amt(AmountField amount_fixed) 
    {
        this.fixed_amt = amount_fixed;
    }

    public void setFixed_amt_cur_code(CurrencyField amount_fixed_cur_code) 
    {
        this.fixed_amt_cur_code = amount_fixed_cur_code;
    }

    public void setFloor_amt(AmountField floor_amt) 
    {
        this.floor_amt = floor_amt;
    }

    public void setFloor_amt_cur_code(CurrencyField floor_amt_cur_code) 
    {
        this.floor_amt_cur_code = floor_amt_cur_code;
    }

    public void setFrequency(StringField frequency) 
    {
        this.frequency = frequency;
    }

    public void setIss_date(DateField iss_date) 
    {
        this.iss_date = iss_date;
    }

    public void setKept_amt(AmountField amount_kept) 
    {
        this.kept_amt = amount_kept;
    }

    public void setKept_amt_cur_code(CurrencyField amount_kept_cur_code) 
    {
        this.kept_amt_cur_code = amount_kept_cur_code;
    }

    public void setLiab_amt(AmountField newLiab_amt) 
    {
    }

    public void setOutstanding_amt(AmountField newOutstanding_amt) 
    {
    }

    public void setReceiver(Correspondent receiver) 
    {
    }

    /**
     * Copies the same six applicant fields back out of the Correspondent. A null sender throws
     * NullPointerException on the first call.
     */
    public void setSender(Correspondent sender) 
    {
        setApplicant_abbv_name(sender.getAbbv_name());
        setApplicant_address_line_1(sender.getAddress_line_1());
        setApplicant_address_line_2(sender.getAddress_line_2());
        setApplicant_dom(sender.getDom());
        setApplicant_name(sender.getName());
        setApplicant_reference(sender.getReference());
    }

    public void setStart_date(DateField start_date) 
    {
        this.start_date = start_date;
    }

    public void setSweep_method(CodeField sweep_method) 
    {
        this.sweep_method = sweep_method;
    }

    public void setSweeping_description(StringField sweeping_description) 
    {
        this.sweeping_description = sweeping_description;
    }

    public void setSweeping_status(StringField sweeping_status) 
    {
        this.sweeping_status = sweeping_status;
    }

    public void setSweeping_type(StringField sweeping_type) 
    {
        this.sweeping_type = sweeping_type;
    }
    
    /**
     * The shared product fields go first, then the sweep-specific ones, then the applicant data.
     * Each field's own toExportedXML output is concatenated with nothing wrapped around it, so the
     * order of appends is the order of the output.
     */
    public String toExportedXML() 
    {
        StringBuilder xmlString = new StringBuilder();

        xmlString.append(brch_code.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
        xmlString.append(bo_ref_id.toExportedXML());
        xmlString.append(cust_ref_id.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(company_name.toExportedXML());
        xmlString.append(prod_stat_code.toExportedXML());
        xmlString.append(product_code.toExportedXML());
        xmlString.append(appl_date.toExportedXML());
        //Specific fields
        xmlString.append(sweeping_status.toExportedXML());
        xmlString.append(sweeping_description.toExportedXML());
        xmlString.append(concentration_account_no.toExportedXML());
        xmlString.append(concentration_account_cur_code.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(start_date.toExportedXML());
        xmlString.append(end_date.toExportedXML());
        xmlString.append(frequency.toExportedXML());
        xmlString.append(sweep_method.toExportedXML());
        xmlString.append(fixed_amt_cur_code.toExportedXML());
        xmlString.append(fixed_amt.toExportedXML());
        xmlString.append(kept_amt_cur_code.toExportedXML());
        xmlString.append(kept_amt.toExportedXML());
        xmlString.append(floor_amt_cur_code.toExportedXML());
        xmlString.append(ceiling_amt_cur_code.toExportedXML());
        xmlString.append(floor_amt.toExportedXML());
        xmlString.append(ceiling_amt.toExportedXML());
        xmlString.append(sweeping_type.toExportedXML());
        xmlString.append(iss_date.toExportedXML());
        //Applicant data
        xmlString.append(applicant_abbv_name.toExportedXML());
        xmlString.append(applicant_name.toExportedXML());
        xmlString.append(applicant_address_line_1.toExportedXML());
        xmlString.append(applicant_address_line_2.toExportedXML());
        xmlString.append(applicant_dom.toExportedXML());
        xmlString.append(applicant_reference.toExportedXML());

        // entity is not declared here, so it comes from MasterProduct and is exported last.
        xmlString.append(entity.toExportedXML());

        return xmlString.toString();
    }
}
