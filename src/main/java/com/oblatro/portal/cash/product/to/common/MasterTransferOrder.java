/*
 * Holds one transfer-order product record as typed field objects for dates, currency, amounts,
 * codes, strings and integers, and fits that record to the generic MasterProduct contract. The
 * overrides map the generic notions onto these fields: account becomes applicant_act_no, amount
 * becomes to_amt, currency becomes to_cur_code, and the sender becomes the applicant name,
 * address, country and reference fields. Table and column names are returned as plain strings.
 * Liability amount, outstanding amount and receiver have no backing field: their getters return
 * null and their setters do nothing. The default constructor creates and initialises every field,
 * and the copy constructor then fills them from a TransferOrder.
 */
package com.oblatro.portal.cash.product.to.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterTransferOrder extends MasterProduct {

    /**
     * Every field is public and also has a getter and setter; each setter replaces the whole field
     * object, so code still holding the old object keeps seeing the old one, not the replacement.
     */
    public DateField           iss_date                            = new DateField();
    public CurrencyField       to_cur_code                         = new CurrencyField();
    /**
     * The string passed here is the declared name of to_cur_code and the value getCurCodeName
     * returns; first_payement_amt and final_payement_amt are built with the same string, so all
     * three amounts name that one currency field.
     */
    public AmountField         to_amt                              = new AmountField(
                                                                            "to_cur_code");
    public StringField         fwd_contract_no                     = new StringField();
    public StringField         applicant_act_no                    = new StringField();
    public StringField         applicant_act_name                  = new StringField();
    public CurrencyField       applicant_act_cur_code              = new CurrencyField();
    public StringField         applicant_abbv_name                 = new StringField();
    public StringField         applicant_name                      = new StringField();
    public StringField         applicant_address_line_1            = new StringField();
    public StringField         applicant_address_line_2            = new StringField();
    public StringField         applicant_dom                       = new StringField();
    public CountryCodeField    applicant_country                   = new CountryCodeField();
    public StringField         applicant_reference                 = new StringField();
    /**
     * Each CodeField is built with a code string; open_chrg_brn_by_code, adv_send_mode, periode
     * and pay_date each get their own, while verify_payement, add_SI, authorize_SI,
     * suppress_confirmation and suppress_payment all share one.
     */
    public CodeField           open_chrg_brn_by_code               = new CodeField(
                                                                            "N017");
    public StringField         fee_act_no                          = new StringField();
    public CodeField           adv_send_mode                       = new CodeField(
                                                                            "N018");
    public IntegerField        payement_day                        = new IntegerField();
    public DateField           next_payement_date                  = new DateField();
    public CodeField           periode                             = new CodeField(
                                                                            "N416");
    public CodeField           pay_date                            = new CodeField(
                                                                            "N417");
    public DateField           first_payement_date                 = new DateField();
    public DateField           final_payement_date                 = new DateField();
    public AmountField         final_payement_amt                  = new AmountField(
                                                                            "to_cur_code");
    public AmountField         first_payement_amt                  = new AmountField(
                                                                            "to_cur_code");
    public CodeField           verify_payement                     = new CodeField(
                                                                            "N034");
    public CodeField           add_SI                              = new CodeField(
                                                                            "N034");
    public CodeField           authorize_SI                        = new CodeField(
                                                                            "N034");
    public CodeField           suppress_confirmation               = new CodeField(
                                                                            "N034");
    public CodeField           suppress_payment                    = new CodeField(
                                                                            "N034");
    public StringField         transaction_code                    = new StringField();
    public StringField         standing_order_text                 = new StringField();
    public StringField         account_owner_ref                   = new StringField();
    public IntegerField        processing_days                     = new IntegerField();

    public MasterTransferOrder() {
        super();
        // Java runs the field initializers above as soon as super() returns, so every field object
        // already exists when initAllFields is called.
        initAllFields();
    }

    /**
     * @param tnxFundTransfer
     *            the transaction transfer order to copy from, may be null
     */
    public MasterTransferOrder(TransferOrder tnxFundTransfer)
            throws GTPException {
        // this() runs first so all fields are created and initialised before completeWith copies
        // values in; with a null argument the record stays in that initial state and nothing is
        // thrown.
        this();
        if (null != tnxFundTransfer) {
            completeWith(tnxFundTransfer);
        }
    }

    @Override
    public StringField getAccount() {
        // Returns the applicant_act_no field object itself, so changes a caller makes to it show
        // up in this order.
        return this.getApplicant_act_no();
    }

    @Override
    public AmountField getAmt() {
        return this.getTo_amt();
    }

    @Override
    public String getAmtName() {
        // These name strings must match the declarations they stand for, for example "to_amt" for
        // the field getAmt returns; renaming a field without its string breaks that pairing.
        return "to_amt";
    }

    @Override
    public String getCounterparty_f_abbv_name() {
        // Only a name is returned here; this class declares no field by this name, unlike
        // getCustomer_f_name, whose "applicant_name" matches a field.
        return "beneficiary_abbv_name";
    }

    @Override
    public String getCounterparty_f_name() {
        return "beneficiary_name";
    }

    @Override
    public String getCustomer_f_name() {
        return "applicant_name";
    }

    @Override
    public String getDatabaseTableName() {
        // The table name is fixed for every instance of this class.
        return "GTP_PRODUCT_TO";
    }

    @Override
    public CurrencyField getCur_code() {
        return this.getTo_cur_code();
    }

    @Override
    public String getCurCodeName() {
        return "to_cur_code";
    }

    /**
     * @return the account_owner_ref
     */
    public StringField getAccount_owner_ref() {
        return account_owner_ref;
    }

    @Override
    public String getAccountName() {
        // This name matches the field that getAccount returns and that setAccount replaces.
        return "applicant_act_no";
    }

    public CodeField getAdd_SI() {
        return add_SI;
    }

    public CodeField getAdv_send_mode() {
        return adv_send_mode;
    }

    /**
     * @return the applicant_abbv_name
     */
    public StringField getApplicant_abbv_name() {
        return applicant_abbv_name;
    }

    /**
     * @return the applicant_act_no
     */
    public StringField getApplicant_act_no() {
        return applicant_act_no;
    }

    public StringField getApplicant_address_line_1() {
        return this.applicant_address_line_1;
    }

    public StringField getApplicant_address_line_2() {
        return this.applicant_address_line_2;
    }

    /**
     * @return the applicant_country
     */
    public CountryCodeField getApplicant_country() {
        return applicant_country;
    }

    /**
     * @return the applicant_dom
     */
    public StringField getApplicant_dom() {
        return applicant_dom;
    }

    /**
     * @return the applicant_name
     */
    public StringField getApplicant_name() {
        return applicant_name;
    }

    /**
     * @return the applicant_reference
     */
    public StringField getApplicant_reference() {
        return applicant_reference;
    }

    public CodeField getAuthorize_SI() {
        return authorize_SI;
    }

    /**
     * @return the fee_act_no
     */
    public StringField getFee_act_no() {
        return fee_act_no;
    }

    /**
     * @return the final_payement_amt
     */
    public AmountField getFinal_payement_amt() {
        return final_payement_amt;
    }

    /**
     * @return the final_payement_date
     */
    public DateField getFinal_payement_date() {
        return final_payement_date;
    }

    /**
     * @return the first_payement_amt
     */
    public AmountField getFirst_payement_amt() {
        return first_payement_amt;
    }

    /**
     * @return the first_payement_date
     */
    public DateField getFirst_payement_date() {
        return first_payement_date;
    }

    /**
     * @return the fwd_contract_no
     */
    public StringField getFwd_contract_no() {
        return fwd_contract_no;
    }

    /**
     * @return the iss_date
     */
    public DateField getIss_date() {
        return iss_date;
    }

    @Override
    public AmountField getLiab_amt() {
        // A transfer order has no liability amount, so callers must handle null here; setLiab_amt
        // ignores its argument, so this stays null.
        return null;
    }

    @Override
    public String getLiabAmtName() {
        // Null pairs with the null getLiab_amt, so no column name is given either.
        return null;
    }

    /**
     * @return the next_payement_date
     */
    public DateField getNext_payement_date() {
        return next_payement_date;
    }

    /**
     * @return the open_chrg_brn_by_code
     */
    public CodeField getOpen_chrg_brn_by_code() {
        return open_chrg_brn_by_code;
    }

    @Override
    public AmountField getOutstanding_amt() {
        // As with the liability amount, callers get null and setOutstanding_amt never changes
        // that.
        return null;
    }

    /**
     * @return the pay_date
     */
    public CodeField getPay_date() {
        return pay_date;
    }

    /**
     * @return the payement_day
     */
    public IntegerField getPayement_day() {
        return payement_day;
    }

    /**
     * @return the periode
     */
    public CodeField getPeriode() {
        return periode;
    }

    /**
     * @return the processing_days
     */
    public IntegerField getProcessing_days() {
        return processing_days;
    }

    @Override
    public Correspondent getReceiver() {
        // setReceiver ignores its argument, so this is null even straight after a set.
        return null;
    }

    @Override
    public Correspondent getSender() {
        // A new Correspondent is built on each call from seven applicant fields; the account
        // number, account name and account currency are not carried over to it.
        Correspondent xSender = new Correspondent();

        xSender.setAbbv_name(getApplicant_abbv_name());
        xSender.setAddress_line_1(getApplicant_address_line_1());
        xSender.setAddress_line_2(getApplicant_address_line_2());
        xSender.setDom(getApplicant_dom());
        xSender.setCountry(getApplicant_country());
        xSender.setName(getApplicant_name());
        xSender.setReference(getApplicant_reference());

        return xSender;

    }

    @Override
    public StringField getSenderReference() {
        // The same field is also set as the Correspondent reference in getSender.
        return this.getApplicant_reference();
    }

    public StringField getStanding_order_text() {
        return standing_order_text;
    }

    public CodeField getSuppress_confirmation() {
        return suppress_confirmation;
    }

    public CodeField getSuppress_payment() {
        return suppress_payment;
    }

    /**
     * @return the to_amt
     */
    public AmountField getTo_amt() {
        return to_amt;
    }

    /**
     * @return the to_cur_code
     */
    public CurrencyField getTo_cur_code() {
        return to_cur_code;
    }

    public StringField getTransaction_code() {
        return transaction_code;
    }

    public CodeField getVerify_payement() {
        return verify_payement;
    }

    /**
     * @param account updates the applicant account
     */
    @Override
    public void setAccount(AccountField account) {
        // An AccountField is passed where setApplicant_act_no takes a StringField, so AccountField
        // must be a StringField subtype; afterwards getAccount returns this object.
        this.setApplicant_act_no(account);
    }

    /**
     * @param account_owner_ref
     *            the account_owner_ref to set
     */
    public void setAccount_owner_ref(StringField account_owner_ref) {
        this.account_owner_ref = account_owner_ref;
    }

    /**
     * @param add_SI
     *            the add_SI to set
     */
    public void setAdd_SI(CodeField add_SI) {
        this.add_SI = add_SI;
    }

    /**
     * @param adv_send_mode
     *            the adv_send_mode to set
     */
    public void setAdv_send_mode(CodeField adv_send_mode) {
        this.adv_send_mode = adv_send_mode;
    }

    /**
     * @param amt updates the transfer order amount
     */
    @Override
    public void setAmt(AmountField amt) {
        // Delegating keeps getAmt and getTo_amt returning the same object after a change.
        this.setTo_amt(amt);
    }

    /**
     * @param applicant_abbv_name
     *            the applicant_abbv_name to set
     */
    public void setApplicant_abbv_name(StringField applicant_abbv_name) {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    /**
     * @param applicant_act_no
     *            the applicant_act_no to set
     */
    public void setApplicant_act_no(StringField applicant_act_no) {
        this.applicant_act_no = applicant_act_no;
    }

    /**
     * @param applicant_address_line_1
     *            the applicant_address_line_1 to set
     */
    public void setApplicant_address_line_1(StringField applicant_address_line_1) {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    /**
     * @param applicant_address_line_2
     *            the applicant_address_line_2 to set
     */
    public void setApplicant_address_line_2(StringField applicant_address_line_2) {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    /**
     * @param applicant_country
     *            the applicant_country to set
     */
    public void setApplicant_country(CountryCodeField applicant_country) {
        this.applicant_country = applicant_country;
    }

    /**
     * @param applicant_dom
     *            the applicant_dom to set
     */
    public void setApplicant_dom(StringField applicant_dom) {
        this.applicant_dom = applicant_dom;
    }

    /**
     * @param applicant_name
     *            the applicant_name to set
     */
    public void setApplicant_name(StringField applicant_name) {
        this.applicant_name = applicant_name;
    }

    /**
     * @param applicant_reference
     *            the applicant_reference to set
     */
    public void setApplicant_reference(StringField applicant_reference) {
        this.applicant_reference = applicant_reference;
    }

    /**
     * @param authorize_SI
     *            the authorize_SI to set
     */
    public void setAuthorize_SI(CodeField authorize_SI) {
        this.authorize_SI = authorize_SI;
    }

    /**
     * @param cur_code updates the transfer order currency
     */
    @Override
    public void setCur_code(CurrencyField cur_code) {
        // Only the currency field object is swapped; the amount fields built with the
        // "to_cur_code" name keep that name.
        this.setTo_cur_code(cur_code);
    }

    /**
     * @param fee_act_no
     *            the fee_act_no to set
     */
    public void setFee_act_no(StringField fee_act_no) {
        this.fee_act_no = fee_act_no;
    }

    /**
     * @param final_payement_amt
     *            the final_payement_amt to set
     */
    public void setFinal_payement_amt(AmountField final_payement_amt) {
        this.final_payement_amt = final_payement_amt;
    }

    /**
     * @param final_payement_date
     *            the final_payement_date to set
     */
    public void setFinal_payement_date(DateField final_payement_date) {
        this.final_payement_date = final_payement_date;
    }

    /**
     * @param first_payement_amt
     *            the first_payement_amt to set
     */
    public void setFirst_payement_amt(AmountField first_payement_amt) {
        this.first_payement_amt = first_payement_amt;
    }

    /**
     * @param first_payement_date
     *            the first_payement_date to set
     */
    public void setFirst_payement_date(DateField first_payement_date) {
        this.first_payement_date = first_payement_date;
    }

    /**
     * @param fwd_contract_no
     *            the fwd_contract_no to set
     */
    public void setFwd_contract_no(StringField fwd_contract_no) {
        this.fwd_contract_no = fwd_contract_no;
    }

    /**
     * @param iss_date
     *            the iss_date to set
     */
    public void setIss_date(DateField iss_date) {
        this.iss_date = iss_date;
    }

    /**
     * @param newLiab_amt ignored, a transfer order has no liability amount
     */
    @Override
    public void setLiab_amt(AmountField newLiab_amt) {

    }

    /**
     * @param next_payement_date
     *            the next_payement_date to set
     */
    public void setNext_payement_date(DateField next_payement_date) {
        this.next_payement_date = next_payement_date;
    }

    /**
     * @param open_chrg_brn_by_code
     *            the open_chrg_brn_by_code to set
     */
    public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
        this.open_chrg_brn_by_code = open_chrg_brn_by_code;
    }

    /**
     * @param newOutstandingAmt ignored, a transfer order has no outstanding amount
     */
    @Override
    public void setOutstanding_amt(AmountField newOutstandingAmt) {

    }

    /**
     * @param pay_date
     *            the pay_date to set
     */
    public void setPay_date(CodeField pay_date) {
        this.pay_date = pay_date;
    }

    /**
     * @param payement_day
     *            the payement_day to set
     */
    public void setPayement_day(IntegerField payement_day) {
        this.payement_day = payement_day;
    }

    /**
     * @param periode
     *            the periode to set
     */
    public void setPeriode(CodeField periode) {
        this.periode = periode;
    }

    /**
     * @param processing_days
     *            the processing_days to set
     */
    public void setProcessing_days(IntegerField processing_days) {
        this.processing_days = processing_days;
    }

    /**
     * @param receiver ignored, a transfer order has no receiver
     */
    @Override
    public void setReceiver(Correspondent receiver) {

    }

    /**
     * @param sender
     *            The applicant information
     */
    @Override
    public void setSender(Correspondent sender) {

        // The sender is dereferenced at once, so a null sender throws NullPointerException before
        // any field changes; the seven fields copied are the ones getSender reads, so
        // setSender(getSender()) leaves them as they were.
        setApplicant_abbv_name(sender.getAbbv_name());
        setApplicant_address_line_1(sender.getAddress_line_1());
        setApplicant_address_line_2(sender.getAddress_line_2());
        setApplicant_dom(sender.getDom());
        setApplicant_country(sender.getCountry());
        setApplicant_name(sender.getName());
        setApplicant_reference(sender.getReference());
    }

    /**
     * @param standing_order_text
     *            the standing_order_text to set
     */
    public void setStanding_order_text(StringField standing_order_text) {
        this.standing_order_text = standing_order_text;
    }

    /**
     * @param suppress_confirmation
     *            the suppress_confirmation to set
     */
    public void setSuppress_confirmation(CodeField suppress_confirmation) {
        this.suppress_confirmation = suppress_confirmation;
    }

    /**
     * @param suppress_payment
     *            the suppress_payment to set
     */
    public void setSuppress_payment(CodeField suppress_payment) {
        this.suppress_payment = suppress_payment;
    }

    /**
     * @param to_amt
     *            the to_amt to set
     */
    public void setTo_amt(AmountField to_amt) {
        // Replaces the field that getAmt and setAmt also reach.
        this.to_amt = to_amt;
    }

    /**
     * @param to_cur_code
     *            the to_cur_code to set
     */
    public void setTo_cur_code(CurrencyField to_cur_code) {
        // Replaces the field that getCur_code and setCur_code also reach.
        this.to_cur_code = to_cur_code;
    }

    /**
     * @param transaction_code
     *            the transaction_code to set
     */
    public void setTransaction_code(StringField transaction_code) {
        this.transaction_code = transaction_code;
    }

    /**
     * @param verify_payement
     *            the verify_payement to set
     */
    public void setVerify_payement(CodeField verify_payement) {
        this.verify_payement = verify_payement;
    }

}

//Local Variables:
//mode: java
//c-basic-offset: 4
//End:
