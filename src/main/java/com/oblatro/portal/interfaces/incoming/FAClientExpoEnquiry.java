package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import com.workingdogs.village.Record;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Bulk FA Enquiry for factor pro
 */
public class FAClientExpoEnquiry extends AbstractStaticData {

    /**
     * <code>AUDIT_TYPE</code> Audit type.
     */
    private static final String AUDIT_TYPE = "03";

    /**
     * <code>main_bank_abbv_name</code> Main Bank Reference.
     */
    public StringField main_bank_abbv_name = new StringField();

    /**
     * <code>cont_code</code> Parent Account Reference.
     */
    public StringField cont_code = new StringField();

    /**
     * <code>client_code</code>Account Reference.
     */
    public StringField client_code = new StringField();

    /**
     * <code>short_name</code> Short Name.
     */
    public StringField short_name = new StringField();

    /**
     * <code>full_name</code> Full Name.
     */
    public StringField full_name = new StringField();

    /**
     * <code>account_type</code> Account type Reference.
     */
    public StringField account_type = new StringField();

    /**
     * <code>account_type_des</code> Account type Description.
     */
    public StringField account_type_des = new StringField();

    /**
     * <code>processing_date</code> Processing date.
     */
    public DateField processing_date = new DateField();

    /**
     * <code>adv_currency</code>Advance Currency.
     */
    public StringField adv_currency = new StringField();

    /**
     * <code>adv_currency_name</code>Advance Currency Name.
     */
    public StringField adv_currency_name = new StringField();

    /**
     * <code>customer_code</code>Customer code.
     */
    public StringField customer_code = new StringField();

    /**
     * <code>customer_short_name</code>Customer short name.
     */
    public StringField customer_short_name = new StringField();

    /**
     * <code>factor_code</code>Factor code.
     */
    public StringField factor_code = new StringField();

    /**
     * <code>factor_short_name</code>Factor short name.
     */
    public StringField factor_short_name = new StringField();

    /**
     * <code>market_name</code>Customer's market name.
     */
    public StringField market_name = new StringField();

    /**
     * <code>os_bal_sign</code>O/S balance sign.
     */
    public StringField os_bal_sign = new StringField();

    /**
     * <code>os_bal</code>O/S balance.
     */
    public AmountField os_bal = new AmountField("adv_currency");

    /**
     * <code>credit_limit</code>Credit limit.
     */
    public AmountField credit_limit = new AmountField("adv_currency");

    /**
     * <code>max_adv_limit</code>Max advance limit.
     */
    public AmountField max_adv_limit = new AmountField("adv_currency");

    /**
     * <code>dispute_sign</code>Dispute sign.
     */
    public StringField dispute_sign = new StringField();

    /**
     * <code>dispute</code>Dispute.
     */
    public AmountField dispute = new AmountField("adv_currency");

    /**
     * <code>approved_debts_sign</code>Approved debts sign.
     */
    public StringField approved_debts_sign = new StringField();

    /**
     * <code>approved_debts</code>Approved debts amount.
     */
    public AmountField approved_debts = new AmountField("adv_currency");

    /**
     * <code>unapproved_debts_sign</code>Unapproved debts sign.
     */
    public StringField unapproved_debts_sign = new StringField();

    /**
     * <code>unapproved_debts</code>Unapproved debts amount.
     */
    public AmountField unapproved_debts = new AmountField("adv_currency");

    /**
     * <code>ineligible_invoice_sign</code>Ineligible invoice sign.
     */
    public StringField ineligible_invoice_sign = new StringField();

    /**
     * <code>ineligible_invoice</code>Ineligible invoice amount.
     */
    public AmountField ineligible_invoice = new AmountField("adv_currency");

    /**
     * <code>unfunded_invoice_amt_sign</code>Unfunded invoice sign.
     */
    public StringField unfunded_invoice_amt_sign = new StringField();

    /**
     * <code>unfunded_invoice_amt</code>Unfunded invoice amount.
     */
    public AmountField unfunded_invoice_amt = new AmountField("adv_currency");

    /**
     * <code>total_credit_limit</code>Total credit limit for all invoices.
     */
    public AmountField total_credit_limit = new AmountField("adv_currency");

    /**
     * <code>total_max_adv_limit</code>Total max advance limit for all invoices.
     */
    public AmountField total_max_adv_limit = new AmountField("adv_currency");

    /**
     * <code>total_os_balance_sign</code>Total O/S balance sign for all invoices.
     */
    public StringField total_os_balance_sign = new StringField();

    /**
     * <code>total_os_balance</code>Total O/S balance for all invoices.
     */
    public AmountField total_os_balance = new AmountField("adv_currency");

    /**
     * <code>total_dispute_sign</code>Total dispute sign for all invoices.
     */
    public StringField total_dispute_sign = new StringField();

    /**
     * <code>total_dispute</code>Total dispute for all invoices.
     */
    public AmountField total_dispute = new AmountField("adv_currency");

    /**
     * <code>total_appr_debts_sign</code>Total approved debt sign for all invoices.
     */
    public StringField total_appr_debts_sign = new StringField();

    /**
     * <code>total_appr_debts</code>Total approved debts for all invoices.
     */
    public AmountField total_appr_debts = new AmountField("adv_currency");

    /**
     * <code>total_unappr_debts_sign</code>Total unapproved debt sign for all invoices.
     */
    public StringField total_unappr_debts_sign = new StringField();

    /**
     * <code>total_unappr_debts</code>Total unapproved debts for all invoices.
     */
    public AmountField total_unappr_debts = new AmountField("adv_currency");

    /**
     * <code>total_ineligible_invc_sign</code>Total ineligible invoice sign for all invoices.
     */
    public StringField total_ineligible_invc_sign = new StringField();

    /**
     * <code>total_ineligible_invc</code>Total ineligible invoice for all invoices.
     */
    public AmountField total_ineligible_invc = new AmountField("adv_currency");

    /**
     * <code>total_unfunded_invc_amt_sign</code>Total unfunded invoice sign for all invoices.
     */
    public StringField total_unfunded_invc_amt_sign = new StringField();

    /**
     * <code>total_unfunded_invc_amt</code>Total unfunded invoice for all invoices.
     */
    public AmountField total_unfunded_invc_amt = new AmountField("adv_currency");

    /**
     * <code>expo_id</code>The ID of the record.
     */
    public StringField expo_id = new StringField();

    public String getAuditType() {
        // The same fixed code for every instance, whatever data it holds.
        return AUDIT_TYPE;
    }

    /**
     * Creates an empty enquiry with all fields initialised.
     */
    public FAClientExpoEnquiry() {
        // Every construction path runs this, including the XML constructor through this().
        initAllFields();
    }

    /**
     * Creates an enquiry from the first enquiry found in the given bulk XML.
     * 
     * @param xmlString
     * @param language
     * @throws GTPException
     */
    public FAClientExpoEnquiry(final String xmlString, final String language)
            throws GTPException {
        // All construction goes through the no-arg constructor, so initAllFields has run before
        // any field is overwritten by the copy below.
        this();

        Map bulkObjects;
        try {
            // The stylesheet resource is looked up through PortalResources on every call. An
            // IOException from reading or parsing is wrapped so that callers only deal with
            // GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL),
                    language);
        } catch (final IOException ioe) {
            throw new GTPException(ioe);
        }

        // Blank fallback built with the no-arg constructor. It only serves as a source of field
        // objects to copy from; when the document holds an enquiry this reference is replaced and
        // the blank is discarded.
        FAClientExpoEnquiry expoEnquiry = new FAClientExpoEnquiry();

        // The parser returns its results keyed by the fully qualified class name, so moving or
        // renaming this class changes the key looked up here. When there is no entry under that
        // key the list is null, and every field is copied from the blank instance instead of
        // failing.
        final List expo = (List) bulkObjects.get(FAClientExpoEnquiry.class.getName());

        // Only a null list falls back to the blank instance. A list that is present but empty
        // reaches iterator().next(), which throws NoSuchElementException, and that exception is
        // not wrapped in GTPException.
        if (expo != null) {
             // Only the first enquiry in the document is used; any further enquiries in the same
             // list are ignored by this constructor.
             expoEnquiry = (FAClientExpoEnquiry) expo.iterator()
                .next();
        }

        // The setters store the parsed object's field instances themselves, not copies of their
        // values, so after this block this instance and expoEnquiry share each field object.
        // company_id, entity and brch_code are not copied and keep the values they had after
        // this().
        setMain_bank_abbv_name(expoEnquiry.getMain_bank_abbv_name());
        setCont_code(expoEnquiry.getCont_code());
        setClient_code(expoEnquiry.getClient_code());
        setShort_name(expoEnquiry.getShort_name());
        setFull_name(expoEnquiry.getFull_name());
        setAccount_type(expoEnquiry.getAccount_type());
        setAccount_type_des(expoEnquiry.getAccount_type_des());
        // processing_date is copied here from the parsed enquiry, though the database query does
        // not read it.
        setProcessing_date(expoEnquiry.getProcessing_date());
        // Every AmountField in this class was constructed with the name "adv_currency", the name
        // of this field. It is copied in the same pass as the amounts, so the currency and the
        // amounts come from the same parsed enquiry.
        setAdv_currency(expoEnquiry.getAdv_currency());
        setAdv_currency_name(expoEnquiry.getAdv_currency_name());
        setCustomer_code(expoEnquiry.getCustomer_code());
        setCustomer_short_name(expoEnquiry.getCustomer_short_name());
        setFactor_code(expoEnquiry.getFactor_code());
        setFactor_short_name(expoEnquiry.getFactor_short_name());
        setMarket_name(expoEnquiry.getMarket_name());
        setOs_bal_sign(expoEnquiry.getOs_bal_sign());
        setOs_bal(expoEnquiry.getOs_bal());
        setCredit_limit(expoEnquiry.getCredit_limit());
        setMax_adv_limit(expoEnquiry.getMax_adv_limit());
        setDispute_sign(expoEnquiry.getDispute_sign());
        setDispute(expoEnquiry.getDispute());
        setApproved_debts_sign(expoEnquiry.getApproved_debts_sign());
        setApproved_debts(expoEnquiry.getApproved_debts());
        setUnapproved_debts_sign(expoEnquiry.getUnapproved_debts_sign());
        setUnapproved_debts(expoEnquiry.getUnapproved_debts());
        setIneligible_invoice_sign(expoEnquiry.getIneligible_invoice_sign());
        setIneligible_invoice(expoEnquiry.getIneligible_invoice());
        setUnfunded_invoice_amt_sign(expoEnquiry.getUnfunded_invoice_amt_sign());
        setUnfunded_invoice_amt(expoEnquiry.getUnfunded_invoice_amt());
        setTotal_credit_limit(expoEnquiry.getTotal_credit_limit());
        setTotal_max_adv_limit(expoEnquiry.getTotal_max_adv_limit());
        setTotal_os_balance_sign(expoEnquiry.getTotal_os_balance_sign());
        setTotal_os_balance(expoEnquiry.getTotal_os_balance());
        setTotal_dispute_sign(expoEnquiry.getTotal_dispute_sign());
        setTotal_dispute(expoEnquiry.getTotal_dispute());
        setTotal_appr_debts_sign(expoEnquiry.getTotal_appr_debts_sign());
        setTotal_appr_debts(expoEnquiry.getTotal_appr_debts());
        setTotal_unappr_debts_sign(expoEnquiry.getTotal_unappr_debts_sign());
        setTotal_unappr_debts(expoEnquiry.getTotal_unappr_debts());
        setTotal_ineligible_invc_sign(expoEnquiry.getTotal_ineligible_invc_sign());
        setTotal_ineligible_invc(expoEnquiry.getTotal_ineligible_invc());
        setTotal_unfunded_invc_amt_sign(expoEnquiry.getTotal_unfunded_invc_amt_sign());
        setTotal_unfunded_invc_amt(expoEnquiry.getTotal_unfunded_invc_amt());
        setExpo_id(expoEnquiry.getExpo_id());
    }

    /**
     * Get the value of account_type.
     * 
     * @return Value of account_type.
     */
    public StringField getAccount_type() {
        return account_type;
    }

    /**
     * Get the value of account_type_des.
     * 
     * @return Value of account_type_des.
     */
    public StringField getAccount_type_des() {
        return account_type_des;
    }

    /**
     * Get the value of brch_code.
     * 
     * @return Value of brch_code.
     */
    public StringField getBrch_code() {
        // brch_code is inherited. It is neither copied by the XML constructor nor selected by
        // retrieveByAccountTypeClientCode, so it keeps its value from construction.
        return brch_code;
    }

    /**
     * Get the value of client_code.
     * 
     * @return Value of client_code.
     */
    public StringField getClient_code() {
        return client_code;
    }

    /**
     * Get the value of company_id.
     * 
     * @return Value of company_id.
     */
    @Override
    public IdField getCompany_id() {
        // company_id is inherited. retrieveByAccountTypeClientCode fills it from the first
        // selected column, but the XML constructor does not copy it.
        return company_id;
    }

    /**
     * Name of the database table holding the enquiries.
     */
    public String getDatabaseTableName() {
        // This name must match the table prefix hard-coded in every column of
        // retrieveByAccountTypeClientCode. That method does not call this one, so a table rename
        // means changing both places.
        return "GTP_FA_EXPO_ENQUIRY";
    }

    public DateField getProcessing_date() {
        return processing_date;
    }

    public void setProcessing_date(final DateField processing_date) {
        // Like every setter in this class, this replaces the field object itself rather than
        // setting its value. A DateField obtained earlier from the getter no longer belongs to
        // this instance after the call.
        this.processing_date = processing_date;
    }

    /**
     * Get the value of entity.
     * 
     * @return Value of entity.
     */
    public StringField getEntity() {
        // entity is inherited. It is filled from the third selected column of
        // retrieveByAccountTypeClientCode but is not copied by the XML constructor.
        return entity;
    }

    /**
     * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getKeys()
     */
    @Override
    public List getKeys() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls. account_type is the only key name listed.
        final List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("account_type");
        return arrayOfKeys;
    }

    public boolean isEmpty() {
        return true;
    }

    /**
     * No field is checked; every instance reports itself valid.
     */
    public boolean isValid() {
        return true;
    }

    public StringField getMain_bank_abbv_name() {
        return main_bank_abbv_name;
    }

    public void setMain_bank_abbv_name(final StringField main_bank_abbv_name) {
        this.main_bank_abbv_name = main_bank_abbv_name;
    }

    /**
     * Set the value of account_type.
     * 
     * @param account_type Value to assign to account_type.
     */
    public void setAccount_type(final StringField account_type) {
        this.account_type = account_type;
    }

    /**
     * Set the value of account_type_des.
     * 
     * @param account_type_des Value to assign to account_type_des.
     */
    public void setAccount_type_des(final StringField account_type_des) {
        this.account_type_des = account_type_des;
    }

    /**
     * Set the value of brch_code.
     * 
     * @param brch_code Value to assign to brch_code.
     */
    public void setBrch_code(final StringField brch_code) {
        this.brch_code = brch_code;
    }

    /**
     * Set the value of client_code.
     * 
     * @param client_code Value to assign to client_code.
     */
    public void setClient_code(final StringField client_code) {
        this.client_code = client_code;
    }

    /**
     * Set the value of company_id.
     * 
     * @param company_id Value to assign to company_id.
     */
    public void setCompany_id(final IdField company_id) {
        this.company_id = company_id;
    }

    /**
     * Set the value of entity.
     * 
     * @param entity Value to assign to entity.
     */
    public void setEntity(final StringField entity) {
        this.entity = entity;
    }

    /**
     * Get the value of adv_currency.
     * 
     * @return Value of adv_currency.
     */
    public StringField getAdv_currency() {
        return adv_currency;
    }

    /**
     * Get the value of cont_code.
     * 
     * @return Value of cont_code.
     */
    public StringField getCont_code() {
        return cont_code;
    }

    /**
     * Set the value of cont_code.
     * 
     * @param cont_code Value to assign to cont_code.
     */
    public void setCont_code(final StringField cont_code) {
        this.cont_code = cont_code;
    }

    /**
     * Get the value of full_name.
     * 
     * @return Value of full_name.
     */
    public StringField getFull_name() {
        return full_name;
    }

    /**
     * Set the value of full_name.
     * 
     * @param full_name Value to assign to full_name.
     */
    public void setFull_name(final StringField full_name) {
        this.full_name = full_name;
    }

    /**
     * Get the value of customer_code.
     * 
     * @return Value of customer_code.
     */
    public StringField getCustomer_code() {
        return customer_code;
    }

    /**
     * Set the value of customer_code.
     * 
     * @param customer_code Value to assign to customer_code.
     */
    public void setCustomer_code(final StringField customer_code) {
        this.customer_code = customer_code;
    }

    /**
     * Get the value of customer_short_name.
     * 
     * @return Value of customer_short_name.
     */
    public StringField getCustomer_short_name() {
        return customer_short_name;
    }

    /**
     * Set the value of customer_short_name.
     * 
     * @param customer_short_name Value to assign to customer_short_name.
     */
    public void setCustomer_short_name(final StringField customer_short_name) {
        this.customer_short_name = customer_short_name;
    }

    /**
     * Get the value of factor_code.
     * 
     * @return Value of factor_code.
     */
    public StringField getFactor_code() {
        return factor_code;
    }

    /**
     * Set the value of factor_code.
     * 
     * @param factor_code Value to assign to factor_code.
     */
    public void setFactor_code(final StringField factor_code) {
        this.factor_code = factor_code;
    }

    /**
     * Get the value of factor_short_name.
     * 
     * @return Value of factor_short_name.
     */
    public StringField getFactor_short_name() {
        return factor_short_name;
    }

    /**
     * Set the value of factor_short_name.
     * 
     * @param factor_short_name Value to assign to factor_short_name.
     */
    public void setFactor_short_name(final StringField factor_short_name) {
        this.factor_short_name = factor_short_name;
    }

    /**
     * Get the value of market_name.
     * 
     * @return Value of market_name.
     */
    public StringField getMarket_name() {
        return market_name;
    }

    /**
     * Set the value of market_name.
     * 
     * @param market_name Value to assign to market_name.
     */
    public void setMarket_name(final StringField market_name) {
        this.market_name = market_name;
    }

    /**
     * Get the value of credit_limit.
     * 
     * @return Value of credit_limit.
     */
    public AmountField getCredit_limit() {
        return credit_limit;
    }

    /**
     * Set the value of credit_limit.
     * 
     * @param credit_limit Value to assign to credit_limit.
     */
    public void setCredit_limit(final AmountField credit_limit) {
        this.credit_limit = credit_limit;
    }

    /**
     * Get the value of unfunded_invoice_amt_sign.
     * 
     * @return Value of unfunded_invoice_amt_sign.
     */
    public StringField getUnfunded_invoice_amt_sign() {
        return unfunded_invoice_amt_sign;
    }

    /**
     * Set the value of unfunded_invoice_amt_sign.
     * 
     * @param unfunded_invoice_amt_sign Value to assign to unfunded_invoice_amt_sign.
     */
    public void setUnfunded_invoice_amt_sign(final StringField unfunded_invoice_amt_sign) {
        this.unfunded_invoice_amt_sign = unfunded_invoice_amt_sign;
    }

    /**
     * Get the value of unfunded_invoice_amt.
     * 
     * @return Value of unfunded_invoice_amt.
     */
    public AmountField getUnfunded_invoice_amt() {
        return unfunded_invoice_amt;
    }

    /**
     * Set the value of unfunded_invoice_amt.
     * 
     * @param unfunded_invoice_amt Value to assign to unfunded_invoice_amt.
     */
    public void setUnfunded_invoice_amt(final AmountField unfunded_invoice_amt) {
        this.unfunded_invoice_amt = unfunded_invoice_amt;
    }

    /**
     * Get the value of total_credit_limit.
     * 
     * @return Value of total_credit_limit.
     */
    public AmountField getTotal_credit_limit() {
        return total_credit_limit;
    }

    /**
     * Set the value of total_credit_limit.
     * 
     * @param total_credit_limit Value to assign to total_credit_limit.
     */
    public void setTotal_credit_limit(final AmountField total_credit_limit) {
        this.total_credit_limit = total_credit_limit;
    }

    /**
     * Get the value of total_max_adv_limit.
     * 
     * @return Value of total_max_adv_limit.
     */
    public AmountField getTotal_max_adv_limit() {
        return total_max_adv_limit;
    }

    /**
     * Set the value of total_max_adv_limit.
     * 
     * @param total_max_adv_limit Value to assign to total_max_adv_limit.
     */
    public void setTotal_max_adv_limit(final AmountField total_max_adv_limit) {
        this.total_max_adv_limit = total_max_adv_limit;
    }

    /**
     * Get the value of total_os_balance_sign.
     * 
     * @return Value of total_os_balance_sign.
     */
    public StringField getTotal_os_balance_sign() {
        return total_os_balance_sign;
    }

    /**
     * Set the value of total_os_balance_sign.
     * 
     * @param total_os_balance_sign Value to assign to total_os_balance_sign.
     */
    public void setTotal_os_balance_sign(final StringField total_os_balance_sign) {
        this.total_os_balance_sign = total_os_balance_sign;
    }

    /**
     * Get the value of total_os_balance.
     * 
     * @return Value of total_os_balance.
     */
    public AmountField getTotal_os_balance() {
        return total_os_balance;
    }

    /**
     * Set the value of total_os_balance.
     * 
     * @param total_os_balance Value to assign to total_os_balance.
     */
    public void setTotal_os_balance(final AmountField total_os_balance) {
        this.total_os_balance = total_os_balance;
    }

    /**
     * Get the value of total_dispute_sign.
     * 
     * @return Value of total_dispute_sign.
     */
    public StringField getTotal_dispute_sign() {
        return total_dispute_sign;
    }

    /**
     * Set the value of total_dispute_sign.
     * 
     * @param total_dispute_sign Value to assign to total_dispute_sign.
     */
    public void setTotal_dispute_sign(final StringField total_dispute_sign) {
        this.total_dispute_sign = total_dispute_sign;
    }

    /**
     * Get the value of total_dispute.
     * 
     * @return Value of total_dispute.
     */
    public AmountField getTotal_dispute() {
        return total_dispute;
    }

    /**
     * Set the value of total_dispute.
     * 
     * @param total_dispute Value to assign to total_dispute.
     */
    public void setTotal_dispute(final AmountField total_dispute) {
        this.total_dispute = total_dispute;
    }

    /**
     * Get the value of total_appr_debts_sign.
     * 
     * @return Value of total_appr_debts_sign.
     */
    public StringField getTotal_appr_debts_sign() {
        return total_appr_debts_sign;
    }

    /**
     * Set the value of total_appr_debts_sign.
     * 
     * @param total_appr_debts_sign Value to assign to total_appr_debts_sign.
     */
    public void setTotal_appr_debts_sign(final StringField total_appr_debts_sign) {
        this.total_appr_debts_sign = total_appr_debts_sign;
    }

    /**
     * Get the value of total_appr_debts.
     * 
     * @return Value of total_appr_debts.
     */
    public AmountField getTotal_appr_debts() {
        return total_appr_debts;
    }

    /**
     * Set the value of total_appr_debts.
     * 
     * @param total_appr_debts Value to assign to total_appr_debts.
     */
    public void setTotal_appr_debts(final AmountField total_appr_debts) {
        this.total_appr_debts = total_appr_debts;
    }

    /**
     * Get the value of total_unappr_debts_sign.
     * 
     * @return Value of total_unappr_debts_sign.
     */
    public StringField getTotal_unappr_debts_sign() {
        return total_unappr_debts_sign;
    }

    /**
     * Set the value of total_unappr_debts_sign.
     * 
     * @param total_unappr_debts_sign Value to assign to total_unappr_debts_sign.
     */
    public void setTotal_unappr_debts_sign(final StringField total_unappr_debts_sign) {
        this.total_unappr_debts_sign = total_unappr_debts_sign;
    }

    /**
     * Get the value of total_unappr_debts.
     * 
     * @return Value of total_unappr_debts.
     */
    public AmountField getTotal_unappr_debts() {
        return total_unappr_debts;
    }

    /**
     * Set the value of total_unappr_debts.
     * 
     * @param total_unappr_debts Value to assign to total_unappr_debts.
     */
    public void setTotal_unappr_debts(final AmountField total_unappr_debts) {
        this.total_unappr_debts = total_unappr_debts;
    }

    /**
     * Get the value of total_ineligible_invc_sign.
     * 
     * @return Value of total_ineligible_invc_sign.
     */
    public StringField getTotal_ineligible_invc_sign() {
        return total_ineligible_invc_sign;
    }

    /**
     * Set the value of total_ineligible_invc_sign.
     * 
     * @param total_ineligible_invc_sign Value to assign to total_ineligible_invc_sign.
     */
    public void setTotal_ineligible_invc_sign(final StringField total_ineligible_invc_sign) {
        this.total_ineligible_invc_sign = total_ineligible_invc_sign;
    }

    /**
     * Get the value of total_ineligible_invc.
     * 
     * @return Value of total_ineligible_invc.
     */
    public AmountField getTotal_ineligible_invc() {
        return total_ineligible_invc;
    }

    /**
     * Set the value of total_ineligible_invc.
     * 
     * @param total_ineligible_invc Value to assign to total_ineligible_invc.
     */
    public void setTotal_ineligible_invc(final AmountField total_ineligible_invc) {
        this.total_ineligible_invc = total_ineligible_invc;
    }

    /**
     * Get the value of total_unfunded_invc_amt_sign.
     * 
     * @return Value of total_unfunded_invc_amt_sign.
     */
    public StringField getTotal_unfunded_invc_amt_sign() {
        return total_unfunded_invc_amt_sign;
    }

    /**
     * Set the value of total_unfunded_invc_amt_sign.
     * 
     * @param total_unfunded_invc_amt_sign Value to assign to
     *            total_unfunded_invc_amt_sign.
     */
    public void setTotal_unfunded_invc_amt_sign(final StringField total_unfunded_invc_amt_sign) {
        this.total_unfunded_invc_amt_sign = total_unfunded_invc_amt_sign;
    }

    /**
     * Get the value of total_unfunded_invc_amt.
     * 
     * @return Value of total_unfunded_invc_amt.
     */
    public AmountField getTotal_unfunded_invc_amt() {
        return total_unfunded_invc_amt;
    }

    /**
     * Set the value of total_unfunded_invc_amt.
     * 
     * @param total_unfunded_invc_amt Value to assign to total_unfunded_invc_amt.
     */
    public void setTotal_unfunded_invc_amt(final AmountField total_unfunded_invc_amt) {
        this.total_unfunded_invc_amt = total_unfunded_invc_amt;
    }

    /**
     * Get the value of short_name.
     * 
     * @return Value of short_name.
     */
    public StringField getShort_name() {
        return short_name;
    }

    /**
     * Set the value of short_name.
     * 
     * @param short_name Value to assign to short_name.
     */
    public void setShort_name(final StringField short_name) {
        this.short_name = short_name;
    }

    /**
     * Get the value of max_adv_limit.
     * 
     * @return Value of max_adv_limit.
     */
    public AmountField getMax_adv_limit() {
        return max_adv_limit;
    }

    /**
     * Set the value of max_adv_limit.
     * 
     * @param max_adv_limit Value to assign to max_adv_limit.
     */
    public void setMax_adv_limit(final AmountField max_adv_limit) {
        this.max_adv_limit = max_adv_limit;
    }

    /**
     * Get the value of approved_debts_sign.
     * 
     * @return Value of approved_debts_sign.
     */
    public StringField getApproved_debts_sign() {
        return approved_debts_sign;
    }

    /**
     * Set the value of approved_debts_sign.
     * 
     * @param approved_debts_sign Value to assign to approved_debts_sign.
     */
    public void setApproved_debts_sign(final StringField approved_debts_sign) {
        this.approved_debts_sign = approved_debts_sign;
    }

    /**
     * Get the value of approved_debts.
     * 
     * @return Value of approved_debts.
     */
    public AmountField getApproved_debts() {
        return approved_debts;
    }

    /**
     * Set the value of approved_debts.
     * 
     * @param approved_debts Value to assign to approved_debts.
     */
    public void setApproved_debts(final AmountField approved_debts) {
        this.approved_debts = approved_debts;
    }

    /**
     * Get the value of unapproved_debts_sign.
     * 
     * @return Value of unapproved_debts_sign.
     */
    public StringField getUnapproved_debts_sign() {
        return unapproved_debts_sign;
    }

    /**
     * Set the value of unapproved_debts_sign.
     * 
     * @param unapproved_debts_sign Value to assign to unapproved_debts_sign.
     */
    public void setUnapproved_debts_sign(final StringField unapproved_debts_sign) {
        this.unapproved_debts_sign = unapproved_debts_sign;
    }

    /**
     * Get the value of unapproved_debts.
     * 
     * @return Value of unapproved_debts.
     */
    public AmountField getUnapproved_debts() {
        return unapproved_debts;
    }

    /**
     * Set the value of unapproved_debts.
     * 
     * @param unapproved_debts Value to assign to unapproved_debts.
     */
    public void setUnapproved_debts(final AmountField unapproved_debts) {
        this.unapproved_debts = unapproved_debts;
    }

    /**
     * Get the value of os_bal_sign.
     * 
     * @return Value of os_bal_sign.
     */
    public StringField getOs_bal_sign() {
        return os_bal_sign;
    }

    /**
     * Set the value of os_bal_sign.
     * 
     * @param os_bal_sign Value to assign to os_bal_sign.
     */
    public void setOs_bal_sign(final StringField os_bal_sign) {
        this.os_bal_sign = os_bal_sign;
    }

    /**
     * Get the value of os_bal.
     * 
     * @return Value of os_bal.
     */
    public AmountField getOs_bal() {
        return os_bal;
    }

    /**
     * Set the value of os_bal.
     * 
     * @param os_bal Value to assign to os_bal.
     */
    public void setOs_bal(final AmountField os_bal) {
        this.os_bal = os_bal;
    }

    /**
     * Get the value of dispute_sign.
     * 
     * @return Value of dispute_sign.
     */
    public StringField getDispute_sign() {
        return dispute_sign;
    }

    /**
     * Set the value of dispute_sign.
     * 
     * @param dispute_sign Value to assign to dispute_sign.
     */
    public void setDispute_sign(final StringField dispute_sign) {
        this.dispute_sign = dispute_sign;
    }

    /**
     * Get the value of dispute.
     * 
     * @return Value of dispute.
     */
    public AmountField getDispute() {
        return dispute;
    }

    /**
     * Set the value of dispute.
     * 
     * @param dispute Value to assign to dispute.
     */
    public void setDispute(final AmountField dispute) {
        this.dispute = dispute;
    }

    /**
     * Get the value of ineligible_invoice_sign.
     * 
     * @return Value of ineligible_invoice_sign.
     */
    public StringField getIneligible_invoice_sign() {
        return ineligible_invoice_sign;
    }

    /**
     * Set the value of ineligible_invoice_sign.
     * 
     * @param ineligible_invoice_sign Value to assign to ineligible_invoice_sign.
     */
    public void setIneligible_invoice_sign(final StringField ineligible_invoice_sign) {
        this.ineligible_invoice_sign = ineligible_invoice_sign;
    }

    /**
     * Get the value of ineligible_invoice.
     * 
     * @return Value of ineligible_invoice.
     */
    public AmountField getIneligible_invoice() {
        return ineligible_invoice;
    }

    /**
     * Set the value of ineligible_invoice.
     * 
     * @param ineligible_invoice Value to assign to ineligible_invoice.
     */
    public void setIneligible_invoice(final AmountField ineligible_invoice) {
        this.ineligible_invoice = ineligible_invoice;
    }

    /**
     * Get the value of adv_currency_name.
     * 
     * @return Value of adv_currency_name.
     */
    public StringField getAdv_currency_name() {
        return adv_currency_name;
    }

    /**
     * Set the value of adv_currency_name.
     * 
     * @param adv_currency_name Value to assign to adv_currency_name.
     */
    public void setAdv_currency_name(final StringField adv_currency_name) {
        this.adv_currency_name = adv_currency_name;
    }

    /**
     * Set the value of adv_currency.
     * 
     * @param adv_currency Value to assign to adv_currency.
     */
    public void setAdv_currency(final StringField adv_currency) {
        this.adv_currency = adv_currency;
    }

    /**
     * Get the value of expo_id.
     * 
     * @return Value of expo_id.
     */
    public StringField getExpo_id() {
        return expo_id;
    }

    /**
     * Set the value of expo_id.
     * 
     * @param expo_id Value to assign to expo_id.
     */
    public void setExpo_id(final StringField expo_id) {
        this.expo_id = expo_id;
    }

    /**
     * Wraps the inherited XML in a client_expo_info element.
     * 
     * @param language
     */
    @Override
    public String toXML(final String language) {
        // The inherited XML is appended unchanged between the client_expo_info tags; nothing is
        // escaped or checked at this level.
        final StringBuilder xmlString = new StringBuilder();
        xmlString.append("<client_expo_info>");
        xmlString.append(super.toXML(language));
        xmlString.append("</client_expo_info>");
        return xmlString.toString();
    }

    /**
     * We don't have a key for this class, so return null.
     */
    public IdField getKey() {
        return null;
    }

    /**
     * We don't have a key for this class, so disregard any attempt to set it.
     * 
     * @param referenceId The id to set
     */
    public void setKey(final IdField referenceId) {
    }

    /**
     * Retrieve the exposure enquiries for an account type and client code.
     * 
     * @param accountType The account type.
     * @param clientCode The client code.
     * @return A list of objects.
     * @throws com.oblatro.portal.common.tracer.GTPException
     */
    public List retrieveByAccountTypeClientCode(final String accountType, final String clientCode) throws GTPException {
        // Filled row by row and returned whole; the caller receives a plain list of
        // FAClientExpoEnquiry objects.
        final List faClientExpoEnquiryList = new ArrayList();
        Connection con = null;
        try {
            // Taken from the pool here and handed back in the finally block, so each call holds
            // one connection for the query and the mapping of its rows.
            con = PoolBrokerService.getConnection();
            final Criteria criteria = new Criteria();
            // The order of these addSelectColumn calls fixes the 1-based indices read back in the
            // loop below: company_id is 1 and total_unfunded_invc_amt is 44. Inserting, removing
            // or reordering a column means renumbering every getValue call after it.
            // processing_date, brch_code and expo_id are not selected, so the returned objects
            // keep their constructor values for those fields.
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.company_id");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.main_bank_abbv_name");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.entity");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.cont_code");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.client_code");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.short_name");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.full_name");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.account_type");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.account_type_des");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.adv_currency");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.adv_currency_name");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.customer_code");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.customer_short_name");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.factor_code");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.factor_short_name");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.market_name");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.os_bal_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.os_bal");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.credit_limit");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.max_adv_limit");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.dispute_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.dispute");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.approved_debts_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.approved_debts");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.unapproved_debts_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.unapproved_debts");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.ineligible_invoice_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.ineligible_invoice");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.unfunded_invoice_amt_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.unfunded_invoice_amt");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_credit_limit");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_max_adv_limit");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_os_balance_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_os_balance");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_dispute_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_dispute");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_appr_debts_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_appr_debts");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_unappr_debts_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_unappr_debts");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_ineligible_invc_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_ineligible_invc");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_unfunded_invc_amt_sign");
            criteria.addSelectColumn("GTP_FA_EXPO_ENQUIRY.total_unfunded_invc_amt");
            // Both filters are equality conditions joined by AND, so a row must match the client
            // code and the account type together.
            criteria.add("GTP_FA_EXPO_ENQUIRY.client_code", clientCode);
            criteria.add("GTP_FA_EXPO_ENQUIRY.account_type", accountType);
            // Each element of rows is a village Record holding the values in the order of the
            // select columns.
            final List rows = BasePeer.doSelect(criteria, con);
            // Record values are 1-based, in the order of the select columns above
            for (int i = 0; i < rows.size(); i++) {
                // Each Record is cast from the raw list. Any exception from the cast or from the
                // asInt, asString and asBigDecimal conversions below ends the whole retrieval
                // through the catch block, so no partial list is returned.
                final Record row = (Record) rows.get(i);
                // A fresh instance for each row, so no two results share field objects.
                final FAClientExpoEnquiry faClientExpoEnquiry = new FAClientExpoEnquiry();
                // company_id is read as an int and boxed to Integer before being set on the
                // IdField.
                faClientExpoEnquiry.getCompany_id().setValue((Integer.valueOf(row.getValue(1).asInt())));
                faClientExpoEnquiry.getMain_bank_abbv_name().setValue(row.getValue(2).asString());
                faClientExpoEnquiry.getEntity().setValue(row.getValue(3).asString());
                faClientExpoEnquiry.getCont_code().setValue(row.getValue(4).asString());
                faClientExpoEnquiry.getClient_code().setValue(row.getValue(5).asString());
                faClientExpoEnquiry.getShort_name().setValue(row.getValue(6).asString());
                faClientExpoEnquiry.getFull_name().setValue(row.getValue(7).asString());
                faClientExpoEnquiry.getAccount_type().setValue(row.getValue(8).asString());
                faClientExpoEnquiry.getAccount_type_des().setValue(row.getValue(9).asString());
                faClientExpoEnquiry.getAdv_currency().setValue(row.getValue(10).asString());
                faClientExpoEnquiry.getAdv_currency_name().setValue(row.getValue(11).asString());
                faClientExpoEnquiry.getCustomer_code().setValue(row.getValue(12).asString());
                faClientExpoEnquiry.getCustomer_short_name().setValue(row.getValue(13).asString());
                faClientExpoEnquiry.getFactor_code().setValue(row.getValue(14).asString());
                faClientExpoEnquiry.getFactor_short_name().setValue(row.getValue(15).asString());
                faClientExpoEnquiry.getMarket_name().setValue(row.getValue(16).asString());
                faClientExpoEnquiry.getOs_bal_sign().setValue(row.getValue(17).asString());
                // Amounts are read as BigDecimal and their *_sign columns as plain strings into
                // separate fields; the two are never combined here, so the sign is only available
                // through the matching *_sign field.
                faClientExpoEnquiry.getOs_bal().setValue(row.getValue(18).asBigDecimal());
                faClientExpoEnquiry.getCredit_limit().setValue(row.getValue(19).asBigDecimal());
                faClientExpoEnquiry.getMax_adv_limit().setValue(row.getValue(20).asBigDecimal());
                faClientExpoEnquiry.getDispute_sign().setValue(row.getValue(21).asString());
                faClientExpoEnquiry.getDispute().setValue(row.getValue(22).asBigDecimal());
                faClientExpoEnquiry.getApproved_debts_sign().setValue(row.getValue(23).asString());
                faClientExpoEnquiry.getApproved_debts().setValue(row.getValue(24).asBigDecimal());
                faClientExpoEnquiry.getUnapproved_debts_sign().setValue(row.getValue(25).asString());
                faClientExpoEnquiry.getUnapproved_debts().setValue(row.getValue(26).asBigDecimal());
                faClientExpoEnquiry.getIneligible_invoice_sign().setValue(row.getValue(27).asString());
                faClientExpoEnquiry.getIneligible_invoice().setValue(row.getValue(28).asBigDecimal());
                faClientExpoEnquiry.getUnfunded_invoice_amt_sign().setValue(row.getValue(29).asString());
                faClientExpoEnquiry.getUnfunded_invoice_amt().setValue(row.getValue(30).asBigDecimal());
                faClientExpoEnquiry.getTotal_credit_limit().setValue(row.getValue(31).asBigDecimal());
                faClientExpoEnquiry.getTotal_max_adv_limit().setValue(row.getValue(32).asBigDecimal());
                faClientExpoEnquiry.getTotal_os_balance_sign().setValue(row.getValue(33).asString());
                faClientExpoEnquiry.getTotal_os_balance().setValue(row.getValue(34).asBigDecimal());
                faClientExpoEnquiry.getTotal_dispute_sign().setValue(row.getValue(35).asString());
                faClientExpoEnquiry.getTotal_dispute().setValue(row.getValue(36).asBigDecimal());
                faClientExpoEnquiry.getTotal_appr_debts_sign().setValue(row.getValue(37).asString());
                faClientExpoEnquiry.getTotal_appr_debts().setValue(row.getValue(38).asBigDecimal());
                faClientExpoEnquiry.getTotal_unappr_debts_sign().setValue(row.getValue(39).asString());
                faClientExpoEnquiry.getTotal_unappr_debts().setValue(row.getValue(40).asBigDecimal());
                faClientExpoEnquiry.getTotal_ineligible_invc_sign().setValue(row.getValue(41).asString());
                faClientExpoEnquiry.getTotal_ineligible_invc().setValue(row.getValue(42).asBigDecimal());
                faClientExpoEnquiry.getTotal_unfunded_invc_amt_sign().setValue(row.getValue(43).asString());
                faClientExpoEnquiry.getTotal_unfunded_invc_amt().setValue(row.getValue(44).asBigDecimal());
                faClientExpoEnquiryList.add(faClientExpoEnquiry);
            }

            // Returned from inside try, so the finally block still hands back the connection. When
            // no rows match, the result is an empty list, never null.
            return faClientExpoEnquiryList;
        } catch (final Exception e) {
            // Catching Exception wraps SQL, Torque, casting and conversion failures alike into one
            // GTPException, so callers see a single checked type.
            throw new GTPException(e);
        } finally {
            // Runs on every path, including when getConnection failed and con is still null.
            PoolBrokerService.releaseConnection(con);
        }
    }
}
