/*
 * TransferOrder holds one transfer order as a set of typed field objects and adapts them to the
 * generic TransactionProduct contract. Both constructors call initAllFields first, and the second
 * then copies values from a MasterTransferOrder through completeWith. defaultValues refreshes the
 * issue date, fills a missing charge code and clears two references. The generic accessors map
 * account, amount, currency and sender onto the applicant_* and to_* fields, while liability,
 * outstanding amount and receiver have no backing field. toExportedXML concatenates each field's
 * own XML fragment in a fixed order, mixing inherited header fields with those declared here.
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
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;

/**
 * Fields are public and also reachable through getters and setters; setters replace the whole
 * field object rather than its value, so any holder of the old object no longer sees this order's
 * data.
 */
public class TransferOrder extends TransactionProduct
{
    public TransferOrder()
    {
        // Runs before any value is set; the other constructor reaches it through this() so
        // completeWith always works on initialised fields.
        initAllFields();
    }

    /**
     * A null master yields the same empty, initialised order as the no-argument constructor; any
     * GTPException raised by completeWith reaches the caller.
     */
    public TransferOrder(MasterTransferOrder masterFundTransfer)
            throws GTPException
    {
        // Must be the first statement under Java rules, which also guarantees initAllFields has
        // run before the master's values are copied in.
        this();
        if (null != masterFundTransfer)
        {
            // The copy logic is inherited, so which master fields land where is decided by
            // completeWith, not by this class.
            completeWith(masterFundTransfer);
        }
    }

    @Override
    public void defaultValues(RunData data, String productCode)
            throws GTPException
    {
        // The cast assumes the session user is a GTPUser; any other user type fails here with a
        // ClassCastException before a default is applied.
        GTPUser user = (GTPUser) data.getUser();

        // Overwritten on every call, even when an issue date is already present, and taken in the
        // user's time zone so the date follows the user's local day rather than the server's.
        getIss_date().setValue(Utils.getUserDate(user.getTimeZone()));
        // Only an empty charge code is defaulted; a value the user already chose survives repeated
        // calls to defaultValues.
        if (getOpen_chrg_brn_by_code().isNull())
        {
            getOpen_chrg_brn_by_code().setValue("01");
        }

        // Default value always null for reference of customer
        getCust_ref_id().setValue(null);

        // Default value always null for Fee account number
        getFee_act_no().setValue(null);
    }

    /* BEGIN - Data Member definitions */

    public DateField iss_date = new DateField();
    /**
     * Its name is referenced as a string by to_amt, first_payement_amt and final_payement_amt and
     * returned by getCurCodeName, so renaming this field breaks those links.
     */
    public CurrencyField to_cur_code = new CurrencyField();
    /**
     * The constructor argument is the name of the currency field, matching the to_cur_code member
     * and getCurCodeName.
     */
    public AmountField to_amt = new AmountField("to_cur_code");
    public StringField fwd_contract_no = new StringField();
    public StringField applicant_act_no = new StringField();
    public StringField applicant_act_name = new StringField();
    /**
     * Declared as CurrencyField while its getter returns StringField; that compiles only because
     * CurrencyField is a StringField.
     */
    public CurrencyField applicant_act_cur_code = new CurrencyField();
    public StringField applicant_abbv_name = new StringField();
    public StringField applicant_name = new StringField();
    public StringField applicant_address_line_1 = new StringField();
    public StringField applicant_address_line_2 = new StringField();
    public StringField applicant_dom = new StringField();
    public CountryCodeField applicant_country = new CountryCodeField();
    public StringField applicant_reference = new StringField();
    /**
     * The constructor argument is a code table identifier that each CodeField carries; it is kept
     * as given.
     */
    public CodeField open_chrg_brn_by_code = new CodeField(
            "N017");
    public StringField fee_act_no = new StringField();

    public CodeField adv_send_mode = new CodeField(
            "N018");
    public IntegerField payement_day = new IntegerField();
    public DateField next_payement_date = new DateField();
    public CodeField periode = new CodeField(
            "N416");
    public CodeField pay_date = new CodeField(
            "N417");
    public DateField first_payement_date = new DateField();
    public DateField final_payement_date = new DateField();
    public AmountField final_payement_amt = new AmountField("to_cur_code");
    public AmountField first_payement_amt = new AmountField("to_cur_code");
    /**
     * verify_payement, add_SI, authorize_SI, suppress_confirmation and suppress_payment are all
     * built with the same code table identifier, so they draw on one shared code set.
     */
    public CodeField verify_payement = new CodeField(
            "N034");
    public CodeField add_SI = new CodeField(
            "N034");
    public CodeField authorize_SI = new CodeField(
            "N034");
    public CodeField suppress_confirmation = new CodeField(
            "N034");
    public CodeField suppress_payment = new CodeField(
            "N034");
    public StringField transaction_code = new StringField();
    public StringField standing_order_text = new StringField();
    public StringField account_owner_ref = new StringField();
    public IntegerField processing_days = new IntegerField();
    public StringField usual_id = new StringField();

    /* END - Data Member definitions */

    /* BEGIN - Getter and setter definitions */

    @Override
    public StringField getAccount()
    {
        // Goes through the getter rather than the field, so an account replaced via
        // setApplicant_act_no is what callers of the generic accessor receive.
        return getApplicant_act_no();
    }

    public StringField getAccount_owner_ref()
    {
        return account_owner_ref;
    }

    @Override
    public String getAccountName()
    {
        // The returned string equals the declared field name applicant_act_no, pairing the name
        // with the object getAccount returns.
        return "applicant_act_no";
    }

    public CodeField getAdd_SI()
    {
        return add_SI;
    }

    public CodeField getAdv_send_mode()
    {
        return adv_send_mode;
    }

    @Override
    public AmountField getAmt()
    {
        // The generic amount is the transfer amount; setAmt writes to the same slot.
        return getTo_amt();
    }

    @Override
    public String getAmtName()
    {
        // Must stay equal to the field name to_amt so the name and the object from getAmt refer to
        // the same member.
        return "to_amt";
    }

    public StringField getApplicant_abbv_name()
    {
        return applicant_abbv_name;
    }

    /**
     * Returned under the wider StringField type, so callers lose the CurrencyField type unless
     * they cast.
     */
    public StringField getApplicant_act_cur_code()
    {
        return applicant_act_cur_code;
    }

    public StringField getApplicant_act_name()
    {
        return applicant_act_name;
    }

    public StringField getApplicant_act_no()
    {
        return applicant_act_no;
    }

    public StringField getApplicant_address_line_1()
    {
        return applicant_address_line_1;
    }

    public StringField getApplicant_address_line_2()
    {
        return applicant_address_line_2;
    }

    public CountryCodeField getApplicant_country()
    {
        return applicant_country;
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

    public CodeField getAuthorize_SI()
    {
        return authorize_SI;
    }

    @Override
    public String getCounterparty_f_abbv_name()
    {
        return "beneficiary_abbv_name";
    }

    @Override
    public String getCounterparty_f_name()
    {
        return "beneficiary_name";
    }

    @Override
    public CurrencyField getCur_code()
    {
        // The generic currency is the transfer currency; setCur_code writes to the same slot.
        return getTo_cur_code();
    }

    @Override
    public String getCurCodeName()
    {
        return "to_cur_code";
    }

    @Override
    public String getCustomer_f_name()
    {
        return "applicant_name";
    }

    @Override
    public String getDatabaseTableName()
    {
        // Constant table name reported to the base class; it does not depend on field values.
        return "GTP_PRODUCT_TO_TNX";
    }

    public StringField getFee_act_no()
    {
        return fee_act_no;
    }

    public AmountField getFinal_payement_amt()
    {
        return final_payement_amt;
    }

    public DateField getFinal_payement_date()
    {
        return final_payement_date;
    }

    public AmountField getFirst_payement_amt()
    {
        return first_payement_amt;
    }

    public DateField getFirst_payement_date()
    {
        return first_payement_date;
    }

    public StringField getFwd_contract_no()
    {
        return fwd_contract_no;
    }

    public DateField getIss_date()
    {
        return iss_date;
    }

    @Override
    public AmountField getLiab_amt()
    {
        // A new, empty AmountField with no currency name is built on each call, so anything
        // written to it is lost; setLiab_amt likewise keeps nothing.
        return new AmountField(null);
    }

    @Override
    public String getLiabAmtName()
    {
        // No liability field exists, so no name is reported.
        return null;
    }

    public DateField getNext_payement_date()
    {
        return next_payement_date;
    }

    public CodeField getOpen_chrg_brn_by_code()
    {
        return open_chrg_brn_by_code;
    }

    @Override
    public AmountField getOutstanding_amt()
    {
        // Callers get null rather than an empty field and must check for it; setOutstanding_amt
        // discards its argument.
        return null;
    }

    public CodeField getPay_date()
    {
        return pay_date;
    }

    public IntegerField getPayement_day()
    {
        return payement_day;
    }

    public CodeField getPeriode()
    {
        return periode;
    }

    public IntegerField getProcessing_days()
    {
        return processing_days;
    }

    @Override
    public Correspondent getReceiver()
    {
        // No receiver exists for this product, so null is returned and setReceiver ignores its
        // input.
        return null;
    }

    @Override
    public Correspondent getSender()
    {
        // A fresh Correspondent is built on each call and filled from seven applicant fields;
        // setSender reads the same seven back, so the two methods must change together.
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

    @Override
    public StringField getSenderReference()
    {
        // Same object that getSender places in the Correspondent's reference, keeping both views
        // of the sender reference aligned.
        return getApplicant_reference();
    }

    public StringField getStanding_order_text()
    {
        return standing_order_text;
    }

    public CodeField getSuppress_confirmation()
    {
        return suppress_confirmation;
    }

    public CodeField getSuppress_payment()
    {
        return suppress_payment;
    }

    public AmountField getTo_amt()
    {
        return to_amt;
    }

    public CurrencyField getTo_cur_code()
    {
        return to_cur_code;
    }

    public StringField getTransaction_code()
    {
        return transaction_code;
    }

    public StringField getUsual_id()
    {
        return usual_id;
    }

    public CodeField getVerify_payement()
    {
        return verify_payement;
    }

    @Override
    public void setAccount(AccountField account)
    {
        // Accepts an AccountField and stores it as the applicant account number; this compiles
        // only because AccountField is a StringField.
        setApplicant_act_no(account);
    }

    public void setAccount_owner_ref(StringField account_owner_ref)
    {
        this.account_owner_ref = account_owner_ref;
    }

    public void setAdd_SI(CodeField add_SI)
    {
        this.add_SI = add_SI;
    }

    public void setAdv_send_mode(CodeField adv_send_mode)
    {
        this.adv_send_mode = adv_send_mode;
    }

    @Override
    public void setAmt(AmountField amt)
    {
        // The replacing AmountField carries whatever currency name its own constructor received;
        // this method does not link it to to_cur_code.
        setTo_amt(amt);
    }

    public void setApplicant_abbv_name(StringField applicant_abbv_name)
    {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    public void setApplicant_act_cur_code(
            CurrencyField applicant_act_cur_code)
    {
        this.applicant_act_cur_code = applicant_act_cur_code;
    }

    public void setApplicant_act_name(StringField applicant_act_name)
    {
        this.applicant_act_name = applicant_act_name;
    }

    public void setApplicant_act_no(StringField applicant_act_no)
    {
        this.applicant_act_no = applicant_act_no;
    }

    public void setApplicant_address_line_1(
            StringField applicant_address_line_1)
    {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    public void setApplicant_address_line_2(
            StringField applicant_address_line_2)
    {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    public void setApplicant_country(CountryCodeField applicant_country)
    {
        this.applicant_country = applicant_country;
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

    public void setAuthorize_SI(CodeField authorize_SI)
    {
        this.authorize_SI = authorize_SI;
    }

    @Override
    public void setCur_code(CurrencyField curCode)
    {
        // Swaps the currency object; amount fields find their currency by the name to_cur_code,
        // not through this setter.
        setTo_cur_code(curCode);
    }

    public void setFee_act_no(StringField fee_act_no)
    {
        this.fee_act_no = fee_act_no;
    }

    public void setFinal_payement_amt(AmountField final_payement_amt)
    {
        this.final_payement_amt = final_payement_amt;
    }

    public void setFinal_payement_date(DateField final_payement_date)
    {
        this.final_payement_date = final_payement_date;
    }

    public void setFirst_payement_amt(AmountField first_payement_amt)
    {
        this.first_payement_amt = first_payement_amt;
    }

    public void setFirst_payement_date(DateField first_payement_date)
    {
        this.first_payement_date = first_payement_date;
    }

    public void setFwd_contract_no(StringField fwd_contract_no)
    {
        this.fwd_contract_no = fwd_contract_no;
    }

    public void setIss_date(DateField iss_date)
    {
        this.iss_date = iss_date;
    }

    /**
     * Intentionally empty: no liability field exists, matching the fresh object returned by
     * getLiab_amt.
     */
    @Override
    public void setLiab_amt(AmountField newLiab_amt)
    {

    }

    public void setNext_payement_date(DateField next_payement_date)
    {
        this.next_payement_date = next_payement_date;
    }

    public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code)
    {
        this.open_chrg_brn_by_code = open_chrg_brn_by_code;
    }

    /**
     * Empty as well, consistent with getOutstanding_amt returning null.
     */
    @Override
    public void setOutstanding_amt(AmountField newOutstanding_amt)
    {

    }

    public void setPay_date(CodeField pay_date)
    {
        this.pay_date = pay_date;
    }

    public void setPayement_day(IntegerField payement_day)
    {
        this.payement_day = payement_day;
    }

    public void setPeriode(CodeField periode)
    {
        this.periode = periode;
    }

    public void setProcessing_days(IntegerField processing_days)
    {
        this.processing_days = processing_days;
    }

    @Override
    public void setReceiver(Correspondent receiver)
    {
        // No receiver
    }

    @Override
    public void setSender(Correspondent sender)
    {
        // sender must not be null, or the first call throws a NullPointerException; each applicant
        // field is replaced by the object the Correspondent returns.
        setApplicant_abbv_name(sender.getAbbv_name());
        setApplicant_address_line_1(sender.getAddress_line_1());
        setApplicant_address_line_2(sender.getAddress_line_2());
        setApplicant_dom(sender.getDom());
        setApplicant_country(sender.getCountry());
        setApplicant_name(sender.getName());
        setApplicant_reference(sender.getReference());
    }

    public void setStanding_order_text(StringField standing_order_text)
    {
        this.standing_order_text = standing_order_text;
    }

    public void setSuppress_confirmation(CodeField suppress_confirmation)
    {
        this.suppress_confirmation = suppress_confirmation;
    }

    public void setSuppress_payment(CodeField suppress_payment)
    {
        this.suppress_payment = suppress_payment;
    }

    public void setTo_amt(AmountField to_amt)
    {
        this.to_amt = to_amt;
    }

    public void setTo_cur_code(CurrencyField to_cur_code)
    {
        this.to_cur_code = to_cur_code;
    }

    public void setTransaction_code(StringField transaction_code)
    {
        this.transaction_code = transaction_code;
    }

    public void setUsual_id(StringField usual_id)
    {
        this.usual_id = usual_id;
    }

    public void setVerify_payement(CodeField verify_payement)
    {
        this.verify_payement = verify_payement;
    }

    /* END - Getter and setter definitions */

    /* BEGIN - XML serialization */

    @Override
    public String toExportedXML()
    {
        // Only the fragments are concatenated; no enclosing element is added here, so the caller
        // supplies any wrapper.
        StringBuilder xmlString = new StringBuilder();

        // brch_code and the following header fields up to appl_date, plus tnx_cur_code, tnx_amt
        // and entity, are inherited from TransactionProduct rather than declared here.
        xmlString.append(brch_code.toExportedXML());

        xmlString.append(ref_id.toExportedXML());

        xmlString.append(tnx_id.toExportedXML());

        xmlString.append(bo_ref_id.toExportedXML());

        xmlString.append(bo_tnx_id.toExportedXML());

        xmlString.append(cust_ref_id.toExportedXML());

        xmlString.append(company_id.toExportedXML());

        xmlString.append(company_name.toExportedXML());

        // adv_send_mode is emitted among the inherited header fields, ahead of the transaction
        // type codes, not with the other fields of this class.
        xmlString.append(adv_send_mode.toExportedXML());

        xmlString.append(tnx_type_code.toExportedXML());

        xmlString.append(sub_tnx_type_code.toExportedXML());

        xmlString.append(prod_stat_code.toExportedXML());

        xmlString.append(tnx_stat_code.toExportedXML());

        xmlString.append(product_code.toExportedXML());

        xmlString.append(inp_user_id.toExportedXML());

        xmlString.append(inp_dttm.toExportedXML());

        xmlString.append(bo_inp_user_id.toExportedXML());

        xmlString.append(bo_inp_dttm.toExportedXML());

        xmlString.append(tnx_val_date.toExportedXML());

        xmlString.append(appl_date.toExportedXML());

        // Output order here decides element order in the exported XML, so moving a line changes
        // the output for any consumer that depends on sequence.
        xmlString.append(iss_date.toExportedXML());

        xmlString.append(to_cur_code.toExportedXML());

        xmlString.append(to_amt.toExportedXML());

        // The inherited transaction currency and amount follow directly after the transfer
        // currency and amount.
        xmlString.append(tnx_cur_code.toExportedXML());

        xmlString.append(tnx_amt.toExportedXML());

        xmlString.append(fwd_contract_no.toExportedXML());

        xmlString.append(applicant_act_no.toExportedXML());

        xmlString.append(applicant_abbv_name.toExportedXML());

        xmlString.append(applicant_name.toExportedXML());

        xmlString.append(applicant_address_line_1.toExportedXML());

        xmlString.append(applicant_address_line_2.toExportedXML());

        xmlString.append(applicant_dom.toExportedXML());

        xmlString.append(applicant_country.toExportedXML());

        xmlString.append(applicant_reference.toExportedXML());

        // The inherited entity field sits between the applicant block and the charge fields.
        xmlString.append(entity.toExportedXML());

        xmlString.append(open_chrg_brn_by_code.toExportedXML());

        xmlString.append(fee_act_no.toExportedXML());

        // The payment schedule block starts here: day, next date, period, pay date, then first and
        // final dates and amounts.
        xmlString.append(payement_day.toExportedXML());

        xmlString.append(next_payement_date.toExportedXML());

        xmlString.append(periode.toExportedXML());

        xmlString.append(pay_date.toExportedXML());

        xmlString.append(first_payement_date.toExportedXML());

        xmlString.append(final_payement_date.toExportedXML());

        xmlString.append(final_payement_amt.toExportedXML());

        xmlString.append(first_payement_amt.toExportedXML());

        // The five flags sharing one code table are written in declaration order.
        xmlString.append(verify_payement.toExportedXML());

        xmlString.append(add_SI.toExportedXML());

        xmlString.append(authorize_SI.toExportedXML());

        xmlString.append(suppress_confirmation.toExportedXML());

        xmlString.append(suppress_payment.toExportedXML());

        xmlString.append(transaction_code.toExportedXML());

        xmlString.append(standing_order_text.toExportedXML());

        xmlString.append(account_owner_ref.toExportedXML());

        xmlString.append(processing_days.toExportedXML());
        
        // Last fragment; the string is rebuilt from current field values on every call.
        xmlString.append(usual_id.toExportedXML());

        return xmlString.toString();
    }

    /* END - XML serialization */

}
