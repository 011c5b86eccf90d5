/*
 * Holds the fields of a fund transfer template as typed field objects and plugs them into the
 * generic Template base class. Each field is created with its size or code identifier when the
 * object is built; the constructor then runs the shared field initialisation and stamps the
 * product code "FT". The overrides of Template hooks map the generic amount and currency accessors
 * onto ft_amt and ft_cur_code. Other hooks report field names as plain strings and give the table
 * name. Setters swap whole field objects rather than values, so a replaced field takes its own
 * size and code settings with it.
 */
package com.oblatro.portal.cash.product.ft.common;

import com.oblatro.portal.common.bulk.field.AccountCurrencyField;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.util.Template;

/**
 * This is a generic fund transfer template object.
 */
public class TemplateFundTransfer extends Template {

    // Fund transfer specific fields start here
    public CodeField ft_type = new CodeField("N029");
    /**
     * Each StringField and AccountField is built with the integer it receives as its size; getters
     * and setters below pass these objects around by reference.
     */
    public StringField fwd_contract_no = new StringField(34);
    public AccountField applicant_act_no = new AccountField(34);
    public AccountCurrencyField applicant_act_cur_code = new AccountCurrencyField();
    public StringField applicant_act_name = new StringField(99);
    public StringField applicant_act_description = new StringField(255);
    public StringField applicant_abbv_name = new StringField(35);
    /**
     * The size comes from the resource read at construction time; if that resource is missing or
     * not a decimal integer, Integer.parseInt throws NumberFormatException and no template can be
     * built.
     */
    public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_ENTITY_NAME")));
    public StringField applicant_address_line_1 = new StringField(35);
    public StringField applicant_address_line_2 = new StringField(35);
    public StringField applicant_dom = new StringField(35);
    public CountryCodeField applicant_country = new CountryCodeField();
    public StringField applicant_reference = new StringField(64);
    public StringField cust_ref_id = new StringField(64);
    /**
     * CodeField instances take an identifier string passed straight to CodeField, so the three
     * code fields here each carry their own identifier.
     */
    public CodeField open_chrg_brn_by_code = new CodeField("N017");
    public CurrencyField ft_cur_code = new CurrencyField();
    /**
     * The amount field names its currency field by the string "ft_cur_code", so renaming
     * ft_cur_code or changing getCurCodeName must keep all three in step.
     */
    public AmountField ft_amt = new AmountField("ft_cur_code");
    /**
     * Sized 1, so priority holds a single character.
     */
    public StringField priority = new StringField(1);
    public CodeField adv_send_mode = new CodeField("N018");
    public StringField transfer_purpose = new StringField(34);

    public TemplateFundTransfer() {

        // Field initialisers above have already run when this body starts, so initAllFields sees
        // every field declared here; the product code is set only after that call returns.
        initAllFields();
        getProduct_code().setValue("FT");

    }

    /**
     * Gets the adv send mode.
     *
     * @return the adv send mode
     */
    public CodeField getAdv_send_mode() {

        // Returns the live field object, so changes made through it show in this template.
        return adv_send_mode;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.product.util.Template#getAmt()
     */
    @Override
    public AmountField getAmt() {

        // Routes through getFt_amt rather than reading the field, so a subclass overriding
        // getFt_amt also changes what the base class sees as the amount.
        return getFt_amt();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.product.util.Template#getAmtName()
     */
    @Override
    public String getAmtName() {

        // Must equal the name of the amount field declared above, since it is reported as a name
        // and not as an object.
        return "ft_amt";
    }

    public StringField getApplicant_abbv_name() {

        return applicant_abbv_name;
    }

    /**
     * The field is an AccountCurrencyField but is returned as StringField; callers needing the
     * narrower type must cast.
     */
    public StringField getApplicant_act_cur_code() {

        return applicant_act_cur_code;
    }

    public StringField getApplicant_act_description() {

        return applicant_act_description;
    }

    public StringField getApplicant_act_name() {

        return applicant_act_name;
    }

    /**
     * Returned as StringField although the field is an AccountField.
     */
    public StringField getApplicant_act_no() {

        return applicant_act_no;
    }

    public StringField getApplicant_address_line_1() {

        return applicant_address_line_1;
    }

    public StringField getApplicant_address_line_2() {

        return applicant_address_line_2;
    }

    /**
     * Returned as StringField although the field is a CountryCodeField.
     */
    public StringField getApplicant_country() {

        return applicant_country;
    }

    public StringField getApplicant_dom() {

        return applicant_dom;
    }

    public StringField getApplicant_name() {

        return applicant_name;
    }

    public StringField getApplicant_reference() {

        return applicant_reference;
    }

    public String getCounterparty_f_abbv_name() {

        return "beneficiary_abbv_name";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.product.util.Template#getCounterparty_f_name()
     */
    @Override
    public String getCounterparty_f_name() {

        // Returns the counterparty field name as a string; no field of that name is declared in
        // this class.
        return "beneficiary_name";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.product.util.Template#getCur_code()
     */
    @Override
    public CurrencyField getCur_code() {

        // Delegates to getFt_cur_code, giving the base class the same object held in ft_cur_code.
        return getFt_cur_code();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.product.util.Template#getCurCodeName()
     */
    @Override
    public String getCurCodeName() {

        return "ft_cur_code";
    }

    public StringField getCust_ref_id() {

        return cust_ref_id;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.product.util.Template#getCustomer_f_name()
     */
    @Override
    public String getCustomer_f_name() {

        // Reports applicant_name as the customer name field, matching the field whose size is read
        // from resources.
        return "applicant_name";
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.product.util.Template#getDatabaseTableName()
     */
    @Override
    public String getDatabaseTableName() {

        // The table name this template type reports to the base class.
        return "GTP_TEMPLATE_FT";
    }

    public AmountField getFt_amt() {

        return ft_amt;
    }

    public CurrencyField getFt_cur_code() {

        return ft_cur_code;
    }

    public CodeField getFt_type() {

        return ft_type;
    }

    public StringField getFwd_contract_no() {

        return fwd_contract_no;
    }

    /**
     * Returned as StringField although the field is a CodeField.
     */
    public StringField getOpen_chrg_brn_by_code() {

        return open_chrg_brn_by_code;
    }

    public StringField getPriority() {

        return priority;
    }

    public StringField getTransfer_purpose() {

        return transfer_purpose;
    }

    /**
     * Sets the adv send mode.
     *
     * @param adv_ft_send_mode the new adv send mode
     */
    public void setAdv_send_mode(final CodeField adv_ft_send_mode) {

        // Replaces the held object; a null argument is stored as is and later returned by
        // getAdv_send_mode.
        adv_send_mode = adv_ft_send_mode;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.product.util.Template#setAmt(com.oblatro.portal.common.
     * bulk.field.AmountField)
     */
    @Override
    public void setAmt(final AmountField amt) {

        // Routes through setFt_amt so the generic amount and ft_amt always refer to the same
        // object.
        setFt_amt(amt);
    }

    /**
     * Sets the applicant_abbv_name
     *
     * @param abbv_name The abbv_name to set
     */
    public void setApplicant_abbv_name(final StringField abbv_name) {

        applicant_abbv_name = abbv_name;
    }

    /**
     * Takes the narrower AccountCurrencyField while the matching getter returns StringField, so
     * only account currency fields can be stored here.
     */
    public void setApplicant_act_cur_code(final AccountCurrencyField applicant_act_cur_code) {

        this.applicant_act_cur_code = applicant_act_cur_code;
    }

    /**
     * Sets the applicant_act_description
     *
     * @param applicant_act_description The applicant_act_description to set
     */
    public void setApplicant_act_description(final StringField applicant_act_description) {

        this.applicant_act_description = applicant_act_description;
    }

    /**
     * Sets the applicant_act_name
     *
     * @param applicant_act_name The applicant_act_name to set
     */
    public void setApplicant_act_name(final StringField applicant_act_name) {

        this.applicant_act_name = applicant_act_name;
    }

    /**
     * Takes an AccountField, though the getter hands it back as StringField.
     */
    public void setApplicant_act_no(final AccountField applicant_act_no) {

        this.applicant_act_no = applicant_act_no;
    }

    /**
     * Sets the applicant_address_line_1
     *
     * @param applicant_address_line_1 The applicant_address_line_1 to set
     */
    public void setApplicant_address_line_1(final StringField applicant_address_line_1) {

        this.applicant_address_line_1 = applicant_address_line_1;
    }

    /**
     * Sets the applicant_address_line_2
     *
     * @param applicant_address_line_2 The applicant_address_line_2 to set
     */
    public void setApplicant_address_line_2(final StringField applicant_address_line_2) {

        this.applicant_address_line_2 = applicant_address_line_2;
    }

    /**
     * Takes a CountryCodeField, though the getter hands it back as StringField.
     */
    public void setApplicant_country(final CountryCodeField applicant_country) {

        this.applicant_country = applicant_country;
    }

    /**
     * Sets the applicant_dom
     *
     * @param applicant_dom The applicant_dom to set
     */
    public void setApplicant_dom(final StringField applicant_dom) {

        this.applicant_dom = applicant_dom;
    }

    /**
     * Sets the applicant_name
     *
     * @param applicant_name The applicant_name to set
     */
    public void setApplicant_name(final StringField applicant_name) {

        this.applicant_name = applicant_name;
    }

    /**
     * @param applicant_reference the applicant_reference to set
     */
    public void setApplicant_reference(final StringField applicant_reference) {

        this.applicant_reference = applicant_reference;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.oblatro.portal.product.util.Template#setCur_code(com.oblatro.portal.common
     * .bulk.field.CurrencyField)
     */
    @Override
    public void setCur_code(final CurrencyField curCode) {

        // Routes through setFt_cur_code so getCur_code and getFt_cur_code keep returning the same
        // object.
        setFt_cur_code(curCode);
    }

    public void setCust_ref_id(final StringField cust_ref_id) {

        this.cust_ref_id = cust_ref_id;
    }

    /**
     * Sets the ft_amt
     *
     * @param ftAmount The ft_amt to set
     */
    public void setFt_amt(final AmountField ftAmount) {

        // The new AmountField keeps whatever currency link it was built with; it is not re-pointed
        // at ft_cur_code here.
        ft_amt = ftAmount;
    }

    /**
     * Sets the currency field
     *
     * @param newFt_cur_code the new ft_cur_code
     */
    public void setFt_cur_code(final CurrencyField newFt_cur_code) {

        // Replacing this object does not touch ft_amt, which refers to its currency only by the
        // name "ft_cur_code".
        ft_cur_code = newFt_cur_code;
    }

    public void setFt_type(final CodeField ft_type) {

        // Stores the argument unchanged; the code identifier it carries may differ from the one
        // given at construction.
        this.ft_type = ft_type;
    }

    /**
     * Sets the fwd_contract_no
     *
     * @param fwd_contract_no The fwd_contract_no to set
     */
    public void setFwd_contract_no(final StringField fwd_contract_no) {

        this.fwd_contract_no = fwd_contract_no;
    }

    /**
     * Sets the open_chrg_brn_by_code
     *
     * @param open_chrg_brn_by_code The open_chrg_brn_by_code to set
     */
    public void setOpen_chrg_brn_by_code(final CodeField open_chrg_brn_by_code) {

        // Accepts any CodeField, whatever its identifier, and stores it without checks.
        this.open_chrg_brn_by_code = open_chrg_brn_by_code;
    }

    /**
     * Sets the priority
     *
     * @param priority The priority to set
     */
    public void setPriority(final StringField priority) {

        this.priority = priority;
    }

    /**
     * Sets the transfer_purpose
     *
     * @param transfer_purpose The transfer_purpose to set
     */
    public void setTransfer_purpose(final StringField transfer_purpose) {

        // Stores the argument as given, with no check that it keeps the size of 34 set at
        // construction.
        this.transfer_purpose = transfer_purpose;
    }

}
