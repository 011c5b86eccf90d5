/*
 * Holds one factoring transaction as typed field objects and maps the generic TransactionProduct
 * contract onto them. The generic amount, liability and currency accessors redirect to the fa_*
 * fields, and the name methods return those fields' names as strings. Sender and receiver are the
 * applicant and the beneficiary: getSender and getReceiver build a new Correspondent from the
 * party fields on each call, while setSender and setReceiver copy string values into the existing
 * party fields. toExportedXML joins the exports of the base and local fields in a fixed order.
 */
package com.oblatro.portal.product.fa.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * The plain setters replace the field object itself, so any reference taken earlier from a getter
 * stays on the old object and no longer reflects this instance.
 */
public class Factoring extends TransactionProduct {

    /**
     * Cleared by defaultValues and exported between appl_date and exp_date in toExportedXML.
     */
    public DateField      iss_date               = new DateField();

    /** Currency for the factoring amount. */
    public CurrencyField fa_cur_code            = new CurrencyField();

    /** Amount of factoring amount. */
    public AmountField   fa_amt                 = new AmountField("fa_cur_code");

    /** Liability amount of the factoring amount. */
    public AmountField   fa_liab_amt            = new AmountField("fa_cur_code");

    /**
     * Information regarding the one of third party involved: Beneficiary
     */
    public StringField   beneficiary_abbv_name            = new StringField();
    /**
     * Its name is what getCounterparty_f_name returns, so renaming this field means changing that
     * string too.
     */
    public StringField   beneficiary_name           = new StringField();
    public StringField   beneficiary_address_line_1 = new StringField();
    public StringField   beneficiary_address_line_2 = new StringField();
    public StringField   beneficiary_dom            = new StringField();
    public CountryCodeField   beneficiary_country          = new CountryCodeField();
    public StringField   beneficiary_reference      = new StringField();

    /** Information regarding the Customer: Applicant */
    public StringField   applicant_abbv_name             = new StringField();
    /**
     * Its name is what getCustomer_f_name returns, which makes the applicant the customer side of
     * the transaction.
     */
    public StringField   applicant_name            = new StringField();
    public StringField   applicant_address_line_1  = new StringField();
    public StringField   applicant_address_line_2  = new StringField();
    public StringField   applicant_dom             = new StringField();
    public CountryCodeField   applicant_country           = new CountryCodeField();
    public StringField   applicant_reference       = new StringField();

    public DateField     exp_date                  = new DateField();
    public StringField   principal_act_no          = new StringField();
    public StringField   fee_act_no                = new StringField();
    public StringField   credit_act_no             = new StringField();
    public StringField   debit_act_no              = new StringField();
    /**
     * Held as a StringField rather than an AmountField, so no currency name is attached to it and
     * it is exported as text.
     */
    public StringField   request_max_amt           = new StringField();

    /**
     * Constructor.
     */
    public Factoring() {
        super();
        // Field initializers run right after super() returns, so every field above is already
        // assigned when initAllFields runs.
        initAllFields();
    }

    /**
     * Builds a factoring from a master record by copying its data into a freshly initialised
     * instance.
     */
    public Factoring(MasterFactoring masterFactoring) throws GTPException {

        // Delegating to the no-argument constructor first guarantees that all fields exist before
        // completeWith fills them.
        this();

        // A null master gives an empty but fully initialised instance instead of an exception,
        // which is what FactoringFile relies on when its master has no factoring.
        if(masterFactoring == null) {
            // Ok for Factoring: return empty instance

            return;
        }

        // Create Factoring from Master
        completeWith(masterFactoring);
    }

    /**
     * {@inheritDoc}
     */
    public void defaultValues(RunData data, String productCode) throws GTPException {

        // data and productCode are not read here; only the issue date and the customer reference
        // are cleared, and every other field keeps its value.
        getIss_date().setValue(null);

        getCust_ref_id().setValue(null);
    }

    /**
     * {@inheritDoc}
     */
    public StringField getAccount() {
        
        // This product has no account field, so callers through the base type receive null and
        // must check before use.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getAccountName() {
        
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public AmountField getAmt() {

        // Returns the fa_amt object itself, so changes made through the generic accessor land in
        // fa_amt.
        return getFa_amt();
    }

    /**
     * {@inheritDoc}
     */
    public String getAmtName() {

        // Must match the field name fa_amt, in the same way that getCurCodeName and getLiabAmtName
        // match their fields.
        return "fa_amt";
    }

    public StringField getApplicant_abbv_name() {
        
        return applicant_abbv_name;
    }

    public StringField getApplicant_address_line_1() {
        
        return applicant_address_line_1;
    }

    public StringField getApplicant_address_line_2() {
        
        return applicant_address_line_2;
    }

    public CountryCodeField getApplicant_country() {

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

    public StringField getBeneficiary_abbv_name() {
        
        return beneficiary_abbv_name;
    }

    public StringField getBeneficiary_address_line_1() {
        
        return beneficiary_address_line_1;
    }

    public StringField getBeneficiary_address_line_2() {
        
        return beneficiary_address_line_2;
    }

    public CountryCodeField getBeneficiary_country() {
        
        return beneficiary_country;
    }

    public StringField getBeneficiary_dom() {
        
        return beneficiary_dom;
    }

    public StringField getBeneficiary_name() {
        
        return beneficiary_name;
    }

    public StringField getBeneficiary_reference() {
        
        return beneficiary_reference;
    }

    /**
     * {@inheritDoc}
     */
    public String getCounterparty_f_abbv_name() {
        
        // Returns the field name, not its value; together with getCounterparty_f_name it marks the
        // beneficiary as the counterparty.
        return "beneficiary_abbv_name";
    }

    /**
     * {@inheritDoc}
     */
    public String getCounterparty_f_name() {
        
        return "beneficiary_name";
    }

    public StringField getCredit_act_no() {
        return credit_act_no;
    }

    /**
     * {@inheritDoc}
     */
    public CurrencyField getCur_code() {

        // The generic currency is the factoring currency, the same object that getFa_cur_code
        // returns.
        return getFa_cur_code();
    }

    /**
     * {@inheritDoc}
     */
    public String getCurCodeName() {

        return "fa_cur_code";
    }

    /**
     * {@inheritDoc}
     */
    public String getCustomer_f_name() {
        
        // Returns a field name, which marks the applicant as the customer.
        return "applicant_name";
    }

    /**
     * {@inheritDoc}
     */
    public String getDatabaseTableName() {

        // Table used for this product's transaction rows.
        return "GTP_PRODUCT_FA_TNX";
    }

    public StringField getDebit_act_no() {
        return debit_act_no;
    }

    public DateField getExp_date() {
        return exp_date;
    }

    public AmountField getFa_amt() {

        return fa_amt;
    }

    public CurrencyField getFa_cur_code() {

        return fa_cur_code;
    }

    public AmountField getFa_liab_amt() {

        return fa_liab_amt;
    }

    public StringField getFee_act_no() {
        return fee_act_no;
    }

    public DateField getIss_date() {

        return iss_date;
    }

    /**
     * {@inheritDoc}
     */
    public AmountField getLiab_amt() {

        // The generic liability is fa_liab_amt, even though setLiab_amt does not assign it.
        return getFa_liab_amt();
    }

    /**
     * {@inheritDoc}
     */
    public String getLiabAmtName() {

        return "fa_liab_amt";
    }

    /**
     * {@inheritDoc}
     */
    public AmountField getOutstanding_amt() {

        // This product keeps no outstanding amount, so the generic accessor yields null.
        return null;
    }

    public StringField getPrincipal_act_no() {
        return principal_act_no;
    }

    /**
     * {@inheritDoc}
     */
    public Correspondent getReceiver() {

        // A new Correspondent is built on every call from the current beneficiary field objects,
        // so the receiver is always the beneficiary.
        Correspondent receiver = new Correspondent();
        receiver.setAbbv_name(getBeneficiary_abbv_name());
        receiver.setAddress_line_1(getBeneficiary_address_line_1());
        receiver.setAddress_line_2(getBeneficiary_address_line_2());
        receiver.setDom(getBeneficiary_dom());
        receiver.setCountry(getBeneficiary_country());
        receiver.setName(getBeneficiary_name());
        receiver.setReference(getBeneficiary_reference());

        return receiver;
    }

    public StringField getRequest_max_amt() {
        return request_max_amt;
    }

    /**
     * {@inheritDoc}
     */
    public Correspondent getSender() {

        // Mirrors getReceiver for the applicant, so the sender is always the applicant.
        Correspondent sender = new Correspondent();
        sender.setAbbv_name(getApplicant_abbv_name());
        sender.setAddress_line_1(getApplicant_address_line_1());
        sender.setAddress_line_2(getApplicant_address_line_2());
        sender.setDom(getApplicant_dom());
        sender.setCountry(getApplicant_country());
        sender.setName(getApplicant_name());
        sender.setReference(getApplicant_reference());

        return sender;
    }

    /**
     * {@inheritDoc}
     */
    public StringField getSenderReference() {

        // The same field that getSender passes as the sender's reference.
        return getApplicant_reference();
    }

    /**
     * {@inheritDoc}
     */
    public void setAccount(AccountField account) {
        // Nothing done
    }

    /**
     * {@inheritDoc}
     */
    public void setAmt(AmountField amt) {

        // Replaces fa_amt, so getAmt and getFa_amt both return the object passed in here.
        setFa_amt(amt);
    }

    public void setApplicant_abbv_name(StringField applicant_abbv_name) {

        this.applicant_abbv_name = applicant_abbv_name;
    }

    public void setApplicant_address_line_1(StringField applicant_address_line_1) {

        this.applicant_address_line_1 = applicant_address_line_1;
    }

    public void setApplicant_address_line_2(StringField applicant_address_line_2) {

        this.applicant_address_line_2 = applicant_address_line_2;
    }

    public void setApplicant_country(CountryCodeField applicant_country) {

        this.applicant_country = applicant_country;
    }

    public void setApplicant_dom(StringField applicant_dom) {

        this.applicant_dom = applicant_dom;
    }

    public void setApplicant_name(StringField applicant_name) {

        this.applicant_name = applicant_name;
    }

    public void setApplicant_reference(StringField applicant_reference) {

        this.applicant_reference = applicant_reference;
    }

    public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {

        this.beneficiary_abbv_name = beneficiary_abbv_name;
    }

    public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1) {

        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }

    public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2) {

        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }

    public void setBeneficiary_country(CountryCodeField beneficiary_country) {

        this.beneficiary_country = beneficiary_country;
    }

    public void setBeneficiary_dom(StringField beneficiary_dom) {

        this.beneficiary_dom = beneficiary_dom;
    }

    public void setBeneficiary_name(StringField beneficiary_name) {

        this.beneficiary_name = beneficiary_name;
    }

    public void setBeneficiary_reference(StringField beneficiaryReference) {

        this.beneficiary_reference = beneficiaryReference;
    }

    public void setCredit_act_no(StringField credit_act_no) {
        this.credit_act_no = credit_act_no;
    }

    /**
     * {@inheritDoc}
     */
    public void setCur_code(CurrencyField curCode) {

        // Replaces fa_cur_code; the amount fields keep referring to it only by the name
        // "fa_cur_code", not by object.
        setFa_cur_code(curCode);
    }

    public void setDebit_act_no(StringField debit_act_no) {
        this.debit_act_no = debit_act_no;
    }

    public void setExp_date(DateField exp_date) {
        this.exp_date = exp_date;
    }

    public void setFa_amt(AmountField fa_amt) {

        this.fa_amt = fa_amt;
    }

    public void setFa_cur_code(CurrencyField fa_cur_code) {

        this.fa_cur_code = fa_cur_code;
    }

    public void setFa_liab_amt(AmountField fa_liab_amt) {

        this.fa_liab_amt = fa_liab_amt;
    }

    public void setFee_act_no(StringField fee_act_no) {
        this.fee_act_no = fee_act_no;
    }

    public void setIss_date(DateField iss_date) {

        this.iss_date = iss_date;
    }

    /**
     * {@inheritDoc}
     */
    public void setLiab_amt(AmountField newLiab_amt) {
    }

    /**
     * {@inheritDoc}
     */
    public void setOutstanding_amt(AmountField newOutstanding_amt) {
    }

    public void setPrincipal_act_no(StringField principal_act_no) {
        this.principal_act_no = principal_act_no;
    }

    /**
     * {@inheritDoc}
     */
    public void setReceiver(Correspondent receiver) {

        // Copies string values into the existing beneficiary fields instead of swapping objects,
        // so references taken earlier stay in step. The receiver and each of its seven parts must
        // be non-null, or a NullPointerException stops the copy midway, leaving earlier fields
        // already overwritten.
        getBeneficiary_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
        getBeneficiary_address_line_1().setValue(receiver.getAddress_line_1().getStringValue());
        getBeneficiary_address_line_2().setValue(receiver.getAddress_line_2().getStringValue());
        getBeneficiary_dom().setValue(receiver.getDom().getStringValue());
        // The country string is written into the CountryCodeField, whatever field type the
        // correspondent holds.
        getBeneficiary_country().setValue(receiver.getCountry().getStringValue());
        getBeneficiary_name().setValue(receiver.getName().getStringValue());
        getBeneficiary_reference().setValue(receiver.getReference().getStringValue());
    }

    public void setRequest_max_amt(StringField request_max_amt) {
        this.request_max_amt = request_max_amt;
    }

    /**
     * {@inheritDoc}
     */
    public void setSender(Correspondent sender) {

        // Same copy as setReceiver, but into the applicant fields; a null sender or sender part
        // fails partway in the same way.
        getApplicant_abbv_name().setValue(sender.getAbbv_name().getStringValue());
        getApplicant_address_line_1().setValue(sender.getAddress_line_1().getStringValue());
        getApplicant_address_line_2().setValue(sender.getAddress_line_2().getStringValue());
        getApplicant_dom().setValue(sender.getDom().getStringValue());
        getApplicant_country().setValue(sender.getCountry().getStringValue());
        getApplicant_name().setValue(sender.getName().getStringValue());
        getApplicant_reference().setValue(sender.getReference().getStringValue());
    }

    /**
     * {@inheritDoc}
     */
    public String toExportedXML() {
        // Produces a bare concatenation of field exports, with no XML header or enclosing element,
        // in three groups: generic base fields, party fields and entity, then account numbers and
        // the request maximum.
        StringBuilder xmlString = new StringBuilder();

        // Generic Fields
        xmlString.append(brch_code.toExportedXML());
        // These generic fields are inherited from TransactionProduct; only iss_date and exp_date
        // in this group are declared in this class.
        xmlString.append(ref_id.toExportedXML());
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
        xmlString.append(release_user_id.toExportedXML());
        xmlString.append(release_dttm.toExportedXML());
        xmlString.append(bo_inp_user_id.toExportedXML());
        xmlString.append(bo_inp_dttm.toExportedXML());
        xmlString.append(bo_release_user_id.toExportedXML());
        xmlString.append(bo_release_dttm.toExportedXML());
        xmlString.append(tnx_val_date.toExportedXML());
        xmlString.append(appl_date.toExportedXML());
        xmlString.append(iss_date.toExportedXML());
        xmlString.append(exp_date.toExportedXML());        
        // The generic transaction amount and currency are exported here; fa_amt, fa_cur_code and
        // fa_liab_amt are not among the exported fields.
        xmlString.append(tnx_cur_code.toExportedXML());
        xmlString.append(tnx_amt.toExportedXML());
        // Free Fields
        xmlString.append(beneficiary_abbv_name.toExportedXML());
        xmlString.append(beneficiary_name.toExportedXML());
        xmlString.append(beneficiary_address_line_1.toExportedXML());
        xmlString.append(beneficiary_address_line_2.toExportedXML());
        xmlString.append(beneficiary_dom.toExportedXML());
        xmlString.append(beneficiary_country.toExportedXML());
        xmlString.append(beneficiary_reference.toExportedXML());
        xmlString.append(applicant_abbv_name.toExportedXML());
        xmlString.append(applicant_name.toExportedXML());
        xmlString.append(applicant_address_line_1.toExportedXML());
        xmlString.append(applicant_address_line_2.toExportedXML());
        xmlString.append(applicant_dom.toExportedXML());
        xmlString.append(applicant_country.toExportedXML());
        xmlString.append(applicant_reference.toExportedXML());
        // entity is written after the applicant fields and before the account numbers.
        xmlString.append(entity.toExportedXML());
        
        // Added Fields
        xmlString.append(principal_act_no.toExportedXML());
        xmlString.append(fee_act_no.toExportedXML());
        xmlString.append(credit_act_no.toExportedXML());
        xmlString.append(debit_act_no.toExportedXML());
        xmlString.append(request_max_amt.toExportedXML());
        
        // Each field's export text appears exactly once, in the order appended above.
        return xmlString.toString();
    }

}
