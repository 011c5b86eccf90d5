package com.oblatro.portal.product.sg.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * A shipping guarantee as a MasterProduct. Its sg_ prefixed fields back the generic amount and
 * currency accessors. The applicant acts as sender and customer, and the beneficiary as receiver
 * and counterparty.
 */
public class MasterShippingGuarantee extends MasterProduct {

    public DateField iss_date = new DateField();
    public CurrencyField sg_cur_code = new CurrencyField();
    /**
     * All three amounts name their currency by the string "sg_cur_code", so the currency field
     * must keep exactly that name. getCurCodeName returns the same string and must change with it.
     */
    public AmountField sg_amt = new AmountField("sg_cur_code");
    public AmountField sg_liab_amt = new AmountField("sg_cur_code");
    public AmountField sg_outstanding_amt = new AmountField("sg_cur_code");
    public StringField bol_number = new StringField();
    public StringField shipping_by = new StringField();
    public CodeField shipping_mode = new CodeField("N012");
    public StringField beneficiary_abbv_name = new StringField();
    public StringField beneficiary_name = new StringField();
    public StringField beneficiary_address_line_1 = new StringField();
    public StringField beneficiary_address_line_2 = new StringField();
    public StringField beneficiary_address_line_4 = new StringField();
    public StringField beneficiary_dom = new StringField();
    public CountryCodeField beneficiary_country = new CountryCodeField();
    public StringField beneficiary_reference = new StringField();
    public StringField applicant_abbv_name = new StringField();
    public StringField applicant_name = new StringField();
    public StringField applicant_address_line_1 = new StringField();
    public StringField applicant_address_line_2 = new StringField();
    public StringField applicant_address_line_4 = new StringField();
    public StringField applicant_dom = new StringField();
    public CountryCodeField applicant_country = new CountryCodeField();
    public StringField applicant_reference = new StringField();
   
    public DateField exp_date = new DateField();

    public StringField principal_act_no = new StringField ();
    public StringField fee_act_no = new StringField();

    /**
     * Standard constructor
     */
    public MasterShippingGuarantee() {
        super();
        // Must stay after super(). Java runs the field initialisers above only once super()
        // returns, so this is the first point at which every field of this class exists. Called
        // from the superclass constructor instead, it would see all of them as null.
        initAllFields();
    }

    public MasterShippingGuarantee(ShippingGuarantee tnxShippingGuarantee) throws GTPException {
        // this() first builds every field empty. A null transaction leaves the master with those
        // empty fields instead of failing; otherwise completeWith fills it from the transaction
        // record.
        this();
        if (tnxShippingGuarantee != null) {
            this.completeWith(tnxShippingGuarantee);
        }
    }

    /**
     * Returns the account
     * @return Returns the account
     */
    @Override
    public StringField getAccount() {
        // This product has no account, so getAccount and getAccountName always return null and
        // callers must check for it.
        return null;
    }

    /**
     * Returns the account's name
     * @return Returns the account's name
     */
    @Override
    public String getAccountName() {
        return null;
    }

    /**
     * The generic amount, liability, outstanding and currency accessors all map onto the sg_
     * prefixed fields. This lets code written against MasterProduct read and write them.
     */
    @Override
    public AmountField getAmt() {
        return getSg_amt();
    }

    /** {@inheritDoc} */
    @Override
    public String getAmtName() {
        // A field name, not a value, and it must equal the sg_amt field's name. Likewise
        // getLiabAmtName and the counterparty and customer getters below each name a field
        // declared above, so renaming a field means changing its string too.
        return "sg_amt";
    }

    /**
     * Returns the applicant_abbv_name
     * @return Returns the applicant_abbv_name
     */
    public StringField getApplicant_abbv_name() {
        // Getters return the live field object, not a copy. Setting its value changes this record
        // directly.
        return applicant_abbv_name;
    }

    /**
     * Returns the applicant_address_line_1
     * @return Returns the applicant_address_line_1
     */
    public StringField getApplicant_address_line_1() {
        return applicant_address_line_1;
    }

    /**
     * Returns the applicant_address_line_2
     * @return Returns the applicant_address_line_2
     */
    public StringField getApplicant_address_line_2() {
        return applicant_address_line_2;
    }

    /**
     * Returns the applicant_country
     * @return Returns the applicant_country
     */
    public CountryCodeField getApplicant_country() {
        return applicant_country;
    }

    /**
     * Returns the applicant_dom
     * @return Returns the applicant_dom
     */
    public StringField getApplicant_dom() {
        return applicant_dom;
    }

    /**
     * Returns the applicant_name
     * @return Returns the applicant_name
     */
    public StringField getApplicant_name() {
        return applicant_name;
    }


    /**
     * Returns the applicant_reference
     * @return Returns the applicant_reference
     */
    public StringField getApplicant_reference() {
        return applicant_reference;
    }

    /**
     * Returns the beneficiary_abbv_name
     * @return Returns the beneficiary_abbv_name
     */
    public StringField getBeneficiary_abbv_name() {
        return beneficiary_abbv_name;
    }

    /**
     * Returns the beneficiary_address_line_1
     * @return Returns the beneficiary_address_line_1
     */
    public StringField getBeneficiary_address_line_1() {
        return beneficiary_address_line_1;
    }

    /**
     * Returns the beneficiary_address_line_2
     * @return Returns the beneficiary_address_line_2
     */
    public StringField getBeneficiary_address_line_2() {
        return beneficiary_address_line_2;
    }

    /**
     * Returns the beneficiary_country
     * @return Returns the beneficiary_country
     */
    public CountryCodeField getBeneficiary_country() {
        return beneficiary_country;
    }

    /**
     * Returns the beneficiary_dom
     * @return Returns the beneficiary_dom
     */
    public StringField getBeneficiary_dom() {
        return beneficiary_dom;
    }

    /**
     * Returns the beneficiary_name
     * @return Returns the beneficiary_name
     */
    public StringField getBeneficiary_name() {
        return beneficiary_name;
    }

    /**
     * Returns the beneficiary_reference
     * @return Returns the beneficiary_reference
     */
    public StringField getBeneficiary_reference() {
        return beneficiary_reference;
    }

    /**
     * Returns the bol_number
     * @return Returns the bol_number
     */
    public StringField getBol_number() {
        return bol_number;
    }

    /**
     * Returns the counterparty_f_abbv_name field.
     * @return Returns the counterparty_f_abbv_name field.
     */
    @Override
    public String getCounterparty_f_abbv_name() {
        // Names the field that holds the counterparty's short name; the counterparty here is
        // always the beneficiary.
        return "beneficiary_abbv_name";
    }

    /**
     * Returns the counterparty_f_name field.
     * @return Returns the counterparty_f_name field.
     */
    @Override
    public String getCounterparty_f_name() {
        return "beneficiary_name";
    }

    /**
     * Returns the cur_code field.
     *
     * @return Returns the cur_code field.
     */
    @Override
    public CurrencyField getCur_code() {
        return getSg_cur_code();
    }

    @Override
    public String getCurCodeName() {
        // Returns the field's name, not its value. It has to equal the name of the sg_cur_code
        // field and the currency name passed to the AmountField constructors above.
        return "sg_cur_code";
    }

    /** {@inheritDoc} */
    @Override
    public String getCustomer_f_name() {
        // The customer is the applicant, matching getSender.
        return "applicant_name";
    }

    /**
     * Returns the databaseTableName
     * @return Returns the databaseTableName
     */
    @Override
    public String getDatabaseTableName() {
        return "GTP_PRODUCT_SG";
    }

    /**
     * Returns the exp_date
     * @return Returns the exp_date
     */
    public DateField getExp_date() {
        return exp_date;
    }

    /**
     * Returns the fee_act_no
     * @return Returns the fee_act_no
     */
    public StringField getFee_act_no() {
        return fee_act_no;
    }

    /**
     * Returns the iss_date
     * @return Returns the iss_date
     */
    public DateField getIss_date() {
        return iss_date;
    }

    @Override
    public AmountField getLiab_amt() {
        return this.getSg_liab_amt();
    }

    /** {@inheritDoc} */
    @Override
    public String getLiabAmtName() {
        return "sg_liab_amt";
    }

    /** {@inheritDoc} */
    @Override
    public AmountField getOutstanding_amt() {
        return getSg_outstanding_amt();
    }

    /**
     * Returns the principal_act_no
     * @return Returns the principal_act_no
     */
    public StringField getPrincipal_act_no() {
        return principal_act_no;
    }

    /** {@inheritDoc} */
    @Override
    public Correspondent getReceiver() {
        // Builds a new Correspondent on each call, so the receiver is always the beneficiary. The
        // beneficiary's field objects are passed in rather than their values.
        Correspondent receiver = new Correspondent();
        receiver.setAbbv_name(getBeneficiary_abbv_name());
        receiver.setAddress_line_1(getBeneficiary_address_line_1());
        receiver.setAddress_line_2(getBeneficiary_address_line_2());
        receiver.setAddress_line_4(getBeneficiary_address_line_4());
        receiver.setDom(getBeneficiary_dom());
        receiver.setCountry(getBeneficiary_country());
        receiver.setName(getBeneficiary_name());
        receiver.setReference(getBeneficiary_reference());
        return receiver;
    }

    /** {@inheritDoc} */
    @Override
    public Correspondent getSender() {
        // Builds a new Correspondent on each call, so the sender is always the applicant.
        Correspondent sender = new Correspondent();
        sender.setAbbv_name(getApplicant_abbv_name());
        sender.setAddress_line_1(getApplicant_address_line_1());
        sender.setAddress_line_2(getApplicant_address_line_2());
        sender.setAddress_line_4(getApplicant_address_line_4());
        sender.setDom(getApplicant_dom());
        sender.setCountry(getApplicant_country());
        sender.setName(getApplicant_name());
        sender.setReference(getApplicant_reference());
        return sender;
    }

    /** {@inheritDoc} */
    @Override
    public StringField getSenderReference() {
        // The same field that getSender uses for its reference, so the two always agree.
        return getApplicant_reference();
    }

    /**
     * Returns the sg_amt
     * @return Returns the sg_amt
     */
    public AmountField getSg_amt() {
        return sg_amt;
    }

    /**
     * Returns the sg_cur_code
     * @return Returns the sg_cur_code
     */
    public CurrencyField getSg_cur_code() {
        return sg_cur_code;
    }

    /**
     * Returns the sg_liab_amt
     * @return Returns the sg_liab_amt
     */
    public AmountField getSg_liab_amt() {
        return sg_liab_amt;
    }

    /**
     * Returns the sg_outstanding_amt
     * @return Returns the sg_outstanding_amt
     */
    public AmountField getSg_outstanding_amt() {
        return sg_outstanding_amt;
    }

    /**
     * Returns the shipping_by
     * @return Returns the shipping_by
     */
    public StringField getShipping_by() {
        return shipping_by;
    }

    /**
     * Returns the shipping_mode
     * @return Returns the shipping_mode
     */
    public CodeField getShipping_mode() {
        return shipping_mode;
    }

    @Override
    public void setAccount(AccountField newAccount) {
        // account does not exist on this class
    }

    @Override
    public void setAmt(AmountField newAmt) {
        // Replaces the field object rather than its value. References obtained earlier from getAmt
        // or getSg_amt keep pointing at the old object. The same holds for every setter in this
        // class.
        setSg_amt(newAmt);
    }

    /**
     * Sets the applicant_abbv_name to the specified value.
     * @param applicant_abbv_name the applicant_abbv_name to set
     */
    public void setApplicant_abbv_name(StringField applicant_abbv_name) {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    /**
     * Sets the applicant_address_line_1 to the specified value.
     * @param applicant_address_line_1 the applicant_address_line_1 to set
     */
    public void setApplicant_address_line_1(StringField applicant_address_line_1) {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    /**
     * Sets the applicant_address_line_2 to the specified value.
     * @param applicant_address_line_2 the applicant_address_line_2 to set
     */
    public void setApplicant_address_line_2(StringField applicant_address_line_2) {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    /**
     * Sets the applicant_country to the specified value.
     * @param applicant_country the applicant_country to set
     */
    public void setApplicant_country(CountryCodeField applicant_country) {
        this.applicant_country = applicant_country;
    }

    /**
     * Sets the applicant_dom to the specified value.
     * @param applicant_dom the applicant_dom to set
     */
    public void setApplicant_dom(StringField applicant_dom) {
        this.applicant_dom = applicant_dom;
    }

    /**
     * Sets the applicant_name to the specified value.
     * @param applicant_name the applicant_name to set
     */
    public void setApplicant_name(StringField applicant_name) {
        this.applicant_name = applicant_name;
    }

    /**
     * Sets the applicant_reference to the specified value.
     * @param applicant_reference the applicant_reference to set
     */
    public void setApplicant_reference(StringField applicant_reference) {
        this.applicant_reference = applicant_reference;
    }

    /**
     * Sets the beneficiary_abbv_name to the specified value.
     * @param beneficiary_abbv_name the beneficiary_abbv_name to set
     */
    public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
        this.beneficiary_abbv_name = beneficiary_abbv_name;
    }

    /**
     * Sets the beneficiary_address_line_1 to the specified value.
     * @param beneficiary_address_line_1 the beneficiary_address_line_1 to set
     */
    public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1) {
        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }

    /**
     * Sets the beneficiary_address_line_2 to the specified value.
     * @param beneficiary_address_line_2 the beneficiary_address_line_2 to set
     */
    public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2) {
        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }

    /**
     * Sets the beneficiary_country to the specified value.
     * @param beneficiary_country the beneficiary_country to set
     */
    public void setBeneficiary_country(CountryCodeField beneficiary_country) {
        this.beneficiary_country = beneficiary_country;
    }

    /**
     * Sets the beneficiary_dom to the specified value.
     * @param beneficiary_dom the beneficiary_dom to set
     */
    public void setBeneficiary_dom(StringField beneficiary_dom) {
        this.beneficiary_dom = beneficiary_dom;
    }

    /**
     * Sets the beneficiary_name to the specified value.
     * @param beneficiary_name the beneficiary_name to set
     */
    public void setBeneficiary_name(StringField beneficiary_name) {
        this.beneficiary_name = beneficiary_name;
    }

    /**
     * Sets the beneficiary_reference to the specified value.
     * @param beneficiary_reference the beneficiary_reference to set
     */
    public void setBeneficiary_reference(StringField beneficiary_reference) {
        this.beneficiary_reference = beneficiary_reference;
    }

    /**
     * Sets the bol_number to the specified value.
     * @param bol_number the bol_number to set
     */
    public void setBol_number(StringField bol_number) {
        this.bol_number = bol_number;
    }

    @Override
    public void setCur_code(CurrencyField curCode) {
        this.setSg_cur_code(curCode);
    }

    /**
     * Sets the exp_date to the specified value.
     * @param exp_date the exp_date to set
     */
    public void setExp_date(DateField exp_date) {
        this.exp_date = exp_date;
    }

    /**
     * Sets the fee_act_no to the specified value.
     * @param fee_act_no the fee_act_no to set
     */
    public void setFee_act_no(StringField fee_act_no) {
        this.fee_act_no = fee_act_no;
    }

    /**
     * Sets the iss_date to the specified value.
     * @param iss_date the iss_date to set
     */
    public void setIss_date(DateField iss_date) {
        this.iss_date = iss_date;
    }

    @Override
    public void setLiab_amt(AmountField newLiab_amt) {
        this.setSg_liab_amt(newLiab_amt);
    }

    /** {@inheritDoc} */
    @Override
    public void setOutstanding_amt(AmountField newOutstandingAmt) {
        this.setSg_outstanding_amt(newOutstandingAmt);
    }

    /**
     * Sets the principal_act_no to the specified value.
     * @param principal_act_no the principal_act_no to set
     */
    public void setPrincipal_act_no(StringField principal_act_no) {
        this.principal_act_no = principal_act_no;
    }

    /** {@inheritDoc} */
    @Override
    public void setReceiver(Correspondent receiver) {
        // receiver must not be null. Each beneficiary field is replaced by the object the
        // correspondent returns, so a null from any of its getters leaves that field null.
        setBeneficiary_abbv_name(receiver.getAbbv_name());
        setBeneficiary_address_line_1(receiver.getAddress_line_1());
        setBeneficiary_address_line_2(receiver.getAddress_line_2());
        setBeneficiary_address_line_4(receiver.getAddress_line_4());
        setBeneficiary_dom(receiver.getDom());
        setBeneficiary_country(receiver.getCountry());
        setBeneficiary_name(receiver.getName());
        setBeneficiary_reference(receiver.getReference());
    }

    /** {@inheritDoc} */
    @Override
    public void setSender(Correspondent sender) {
        // sender must not be null. Each applicant field is replaced by the object the
        // correspondent returns, so a null from any of its getters leaves that field null.
        setApplicant_abbv_name(sender.getAbbv_name());
        setApplicant_address_line_1(sender.getAddress_line_1());
        setApplicant_address_line_2(sender.getAddress_line_2());
        setApplicant_address_line_4(sender.getAddress_line_4());
        setApplicant_dom(sender.getDom());
        setApplicant_country(sender.getCountry());
        setApplicant_name(sender.getName());
        setApplicant_reference(sender.getReference());
    }

    /**
     * Sets the sg_amt to the specified value.
     * @param sg_amt the sg_amt to set
     */
    public void setSg_amt(AmountField sg_amt) {
        this.sg_amt = sg_amt;
    }

    /**
     * Sets the sg_cur_code to the specified value.
     * @param sg_cur_code the sg_cur_code to set
     */
    public void setSg_cur_code(CurrencyField sg_cur_code) {
        this.sg_cur_code = sg_cur_code;
    }

    /**
     * Sets the sg_liab_amt to the specified value.
     * @param sg_liab_amt the sg_liab_amt to set
     */
    public void setSg_liab_amt(AmountField sg_liab_amt) {
        this.sg_liab_amt = sg_liab_amt;
    }

    /**
     * Sets the sg_outstanding_amt to the specified value.
     * @param sg_outstanding_amt the sg_outstanding_amt to set
     */
    public void setSg_outstanding_amt(AmountField sg_outstanding_amt) {
        this.sg_outstanding_amt = sg_outstanding_amt;
    }

    /**
     * Sets the shipping_by to the specified value.
     * @param shipping_by the shipping_by to set
     */
    public void setShipping_by(StringField shipping_by) {
        this.shipping_by = shipping_by;
    }

    /**
     * Sets the shipping_mode to the specified value.
     * @param shipping_mode the shipping_mode to set
     */
    public void setShipping_mode(CodeField shipping_mode) {
        this.shipping_mode = shipping_mode;
    }

    /**
     * Returns the beneficiary_address_line_4
     * @return Returns the beneficiary_address_line_4
     */
    public StringField getBeneficiary_address_line_4() {
        return beneficiary_address_line_4;
    }

    /**
     * Sets the beneficiary_address_line_4 to the specified value.
     * @param beneficiary_address_line_4 the beneficiary_address_line_4 to set
     */
    public void setBeneficiary_address_line_4(StringField beneficiary_address_line_4) {
        this.beneficiary_address_line_4 = beneficiary_address_line_4;
    }

    /**
     * Returns the applicant_address_line_4
     * @return Returns the applicant_address_line_4
     */
    public StringField getApplicant_address_line_4() {
        return applicant_address_line_4;
    }

    /**
     * Sets the applicant_address_line_4 to the specified value.
     * @param applicant_address_line_4 the applicant_address_line_4 to set
     */
    public void setApplicant_address_line_4(StringField applicant_address_line_4) {
        this.applicant_address_line_4 = applicant_address_line_4;
    }

}
