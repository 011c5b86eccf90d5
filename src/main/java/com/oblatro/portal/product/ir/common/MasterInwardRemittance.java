/*
 * Holds the master-record fields of an inward remittance as typed field objects and maps them onto
 * the generic accessors declared by MasterProduct. Generic calls such as getAmt, getAccount or
 * getCur_code are answered by the IR-specific fields. Companion name methods return the matching
 * column names as strings, and getDatabaseTableName gives the table. Beneficiary fields serve as
 * the receiver and remitter fields as the sender, each moved through a Correspondent one field at
 * a time. An instance is either left empty or completed from a transaction-side InwardRemittance.
 */
package com.oblatro.portal.product.ir.common;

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

public class MasterInwardRemittance extends MasterProduct{
    /**
     * initAllFields is called in the constructor body. Java has already run the field initializers
     * declared below by that point, so it sees every public field created.
     */
    public MasterInwardRemittance(){
        super();
        initAllFields();
    }
    /**
     * Starts from an empty master and completes it from the given transaction remittance.
     */
    public MasterInwardRemittance(InwardRemittance tnxInwardRemittance)throws GTPException  {
    	this();
        // A null argument leaves the master exactly as the no-argument constructor built it.
        if(tnxInwardRemittance!= null){
            completeWith(tnxInwardRemittance);
        }
    }


    /**
     * The fields are public and are also reachable through getters and setters. A setter swaps in
     * a new field object, so a reference taken earlier from a getter no longer points at the
     * master's current field.
     */
    public StringField fwd_contract_no = new StringField();
    public StringField act_no = new StringField();
    public DateField remittance_date = new DateField();
    /**
     * The name ir_cur_code is passed to each amount field below and is also what getCurCodeName
     * returns. Keep these strings equal to the field name when renaming.
     */
    public CurrencyField ir_cur_code = new CurrencyField();   

    public AmountField ir_amt = new AmountField("ir_cur_code");
    public AmountField ir_liab_amt = new AmountField("ir_cur_code");
    public AmountField ir_outstanding_amt = new AmountField("ir_cur_code");
    public CodeField ir_type_code = new CodeField("N080");
    public StringField ir_sub_type_code = new StringField();
    /**
     * These seven beneficiary fields are read by getReceiver and replaced by setReceiver.
     * beneficiary_name is also the column named by getCustomer_f_name.
     */
    public StringField beneficiary_abbv_name = new StringField();
    public StringField beneficiary_name = new StringField();
    public StringField beneficiary_address_line_1 = new StringField();
    public StringField beneficiary_address_line_2 = new StringField();
    public StringField beneficiary_dom = new StringField();
    public CountryCodeField beneficiary_country = new CountryCodeField();
    public StringField beneficiary_reference = new StringField();
    /**
     * These seven remitter fields back getSender and setSender. remitter_reference also answers
     * getSenderReference.
     */
    public StringField remitter_name = new StringField();
    public StringField remitter_address_line_1 = new StringField();
    public StringField remitter_address_line_2 = new StringField();
    public StringField remitter_dom = new StringField();
    public CountryCodeField remitter_country = new CountryCodeField();
    public StringField remitter_reference = new StringField();
    public StringField remitter_abbv_name = new StringField();
    /**
     * The generic account maps onto act_no, and getAccountName returns that same column name as a
     * string.
     */
    @Override
    public StringField getAccount() {
        return getAct_no();
    }
    @Override
    public String getAccountName() {
        return "act_no";
    }
    /**
     * @return Returns the act_no.
     */
    public StringField getAct_no() {
        return act_no;
    }
    /**
     * The generic amount and its name both map onto ir_amt.
     */
    @Override
    public AmountField getAmt() {
        return getIr_amt();
    }
    @Override
    public String getAmtName() {
        return "ir_amt";
    }
    /**
     * @return Returns the beneficiary_abbv_name.
     */
    public StringField getBeneficiary_abbv_name() {
        return beneficiary_abbv_name;
    }
    /**
     * @return Returns the beneficiary_address_line_1.
     */
    public StringField getBeneficiary_address_line_1() {
        return beneficiary_address_line_1;
    }
    /**
     * @return Returns the beneficiary_address_line_2.
     */
    public StringField getBeneficiary_address_line_2() {
        return beneficiary_address_line_2;
    }
    /**
     * @return Returns the beneficiary_country.
     */
    public CountryCodeField getBeneficiary_country() {
        return beneficiary_country;
    }
    /**
     * @return Returns the beneficiary_dom.
     */
    public StringField getBeneficiary_dom() {
        return beneficiary_dom;
    }
 
    /**
     * @return Returns the beneficiary_name.
     */
    public StringField getBeneficiary_name() {
        return beneficiary_name;
    }
    /**
     * @return Returns the beneficiary_reference.
     */
    public StringField getBeneficiary_reference() {
        return beneficiary_reference;
    }
    /**
     * Both counterparty name methods return null instead of a column name, so callers of the
     * generic interface must allow for null with this product.
     */
    @Override
    public String getCounterparty_f_abbv_name(){
        return null;
    }
    @Override
    public String getCounterparty_f_name(){
        return null;
    }
    /**
     * The generic currency and its name both map onto ir_cur_code.
     */
    @Override
    public CurrencyField getCur_code() {
        return getIr_cur_code();
    }
    @Override
    public String getCurCodeName() {
        return "ir_cur_code";
    }
    /**
     * Gives the beneficiary column as the customer name column.
     */
    @Override
    public String getCustomer_f_name() {
        return "beneficiary_name";
    }
    @Override
    public String getDatabaseTableName() {
        return "GTP_PRODUCT_IR";
    }
    /**
     * @return Returns the fwd_contract_no.
     */
    public StringField getFwd_contract_no() {
        return fwd_contract_no;
    }
    /**
     * @return Returns the ir_amt.
     */
    public AmountField getIr_amt() {
        return ir_amt;
    }
    /**
     * @return Returns the ir_cur_code.
     */
    public CurrencyField getIr_cur_code() {
        return ir_cur_code;
    }
    /**
     * @return Returns the ir_liab_amt.
     */
    public AmountField getIr_liab_amt() {
        return ir_liab_amt;
    }
    /**
     * @return Returns the ir_outstanding_amt.
     */
    public AmountField getIr_outstanding_amt() {
        return ir_outstanding_amt;
    }
    public StringField getIr_sub_type_code() {
        return ir_sub_type_code;
    }
    /**
     * @return Returns the ir_type_code.
     */
    public CodeField getIr_type_code() {
        return ir_type_code;
    }
    /**
     * The generic liability amount and its name map onto ir_liab_amt. The generic outstanding
     * amount reads ir_outstanding_amt.
     */
    @Override
    public AmountField getLiab_amt() {
        return getIr_liab_amt();
    }
    @Override
    public String getLiabAmtName() {
        return "ir_liab_amt";
    }
    @Override
    public AmountField getOutstanding_amt() {
        return getIr_outstanding_amt();
    }
    /**
     * Each call builds a fresh Correspondent and passes it this master's seven beneficiary field
     * objects. setReceiver performs the reverse mapping.
     */
    @Override
    public Correspondent getReceiver() {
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
    /**
     * @return Returns the remittance_date.
     */
    public DateField getRemittance_date() {
        return remittance_date;
    }
    /**
     * @return Returns the remitter_abbv_name.
     */
    public StringField getRemitter_abbv_name() {
        return remitter_abbv_name;
    }
    /**
     * @return Returns the remitter_address_line_1.
     */
    public StringField getRemitter_address_line_1() {
        return remitter_address_line_1;
    }
    /**
     * @return Returns the remitter_address_line_2.
     */
    public StringField getRemitter_address_line_2() {
        return remitter_address_line_2;
    }
    /**
     * @return Returns the remitter_country.
     */
    public CountryCodeField getRemitter_country() {
        return remitter_country;
    }
    /**
     * @return Returns the remitter_dom.
     */
    public StringField getRemitter_dom() {
        return remitter_dom;
    }
    /**
     * @return Returns the remitter_name.
     */
    public StringField getRemitter_name() {
        return remitter_name;
    }
    /**
     * @return Returns the remitter_reference.
     */
    public StringField getRemitter_reference() {
        return remitter_reference;
    }
    /**
     * Mirrors getReceiver over the remitter fields, building a fresh Correspondent on every call.
     */
    @Override
    public Correspondent getSender() {

        Correspondent sender = new Correspondent();
        sender.setAbbv_name(getRemitter_abbv_name());
        sender.setAddress_line_1(getRemitter_address_line_1());
        sender.setAddress_line_2(getRemitter_address_line_2());
        sender.setDom(getRemitter_dom());
        sender.setCountry(getRemitter_country());
        sender.setName(getRemitter_name());
        sender.setReference(getRemitter_reference());
        return sender;
    }
    /**
     * The remitter's reference serves as the sender reference; it is the same field that getSender
     * passes on.
     */
    @Override
    public StringField getSenderReference() {
        return getRemitter_reference();
    }
    /**
     * The AccountField goes straight to setAct_no, so act_no then holds that AccountField object,
     * and getAccount returns it.
     */
    @Override
    public void setAccount(AccountField account) {
        setAct_no(account);
    }
    /**
     * @param act_no The act_no to set.
     */
    public void setAct_no(StringField act_no) {
        this.act_no = act_no;
    }
    /**
     * Replaces the ir_amt object itself, so getAmt and getIr_amt both return the new one.
     */
    @Override
    public void setAmt(AmountField amt) {
        setIr_amt(amt);
    }
    /**
     * @param beneficiary_abbv_name The beneficiary_abbv_name to set.
     */
    public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
        this.beneficiary_abbv_name = beneficiary_abbv_name;
    }
    /**
     * @param beneficiary_address_line_1 The beneficiary_address_line_1 to set.
     */
    public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1) {
        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }
    /**
     * @param beneficiary_address_line_2 The beneficiary_address_line_2 to set.
     */
    public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2) {
        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }
    /**
     * @param beneficiary_country The beneficiary_country to set.
     */
    public void setBeneficiary_country(CountryCodeField beneficiary_country) {
        this.beneficiary_country = beneficiary_country;
    }
    /**
     * @param beneficiary_dom The beneficiary_dom to set.
     */
    public void setBeneficiary_dom(StringField beneficiary_dom) {
        this.beneficiary_dom = beneficiary_dom;
    }
    /**
     * @param beneficiary_name The beneficiary_name to set.
     */
    public void setBeneficiary_name(StringField beneficiary_name) {
        this.beneficiary_name = beneficiary_name;
    }
    /**
     * @param beneficiary_reference The beneficiary_reference to set.
     */
    public void setBeneficiary_reference(StringField beneficiary_reference) {
        this.beneficiary_reference = beneficiary_reference;
    }
    @Override
    public void setCur_code(CurrencyField curCode) {
    }
    /**
     * @param fwd_contract_no The fwd_contract_no to set.
     */
    public void setFwd_contract_no(StringField fwd_contract_no) {
        this.fwd_contract_no = fwd_contract_no;
    }
    /**
     * @param ir_amt The ir_amt to set.
     */
    public void setIr_amt(AmountField ir_amt) {
        this.ir_amt = ir_amt;
    }
    /**
     * @param ir_cur_code The ir_cur_code to set.
     */
    public void setIr_cur_code(CurrencyField ir_cur_code) {
        this.ir_cur_code = ir_cur_code;
    }
    /**
     * @param ir_liab_amt The ir_liab_amt to set.
     */
    public void setIr_liab_amt(AmountField ir_liab_amt) {
        this.ir_liab_amt = ir_liab_amt;
    }
    /**
     * @param ir_outstanding_amt The ir_outstanding_amt to set.
     */
    public void setIr_outstanding_amt(AmountField ir_outstanding_amt) {
        this.ir_outstanding_amt = ir_outstanding_amt;
    }
    public void setIr_sub_type_code(StringField ir_sub_type_code) {
        this.ir_sub_type_code = ir_sub_type_code;
    }
    /**
     * @param ir_type_code The ir_type_code to set.
     */
    public void setIr_type_code(CodeField ir_type_code) {
        this.ir_type_code = ir_type_code;
    }
    @Override
    public void setLiab_amt(AmountField newLiab_amt) {
    }
    @Override
    public void setOutstanding_amt(AmountField newOutstanding_amt) {
    }
    /**
     * Copies each Correspondent field onto the matching beneficiary field through its setter. A
     * null receiver throws NullPointerException on the first getter, and a field the receiver
     * leaves null becomes null here.
     */
    @Override
    public void setReceiver(Correspondent receiver) {
        setBeneficiary_abbv_name(receiver.getAbbv_name());
        setBeneficiary_address_line_1(receiver.getAddress_line_1());
        setBeneficiary_address_line_2(receiver.getAddress_line_2());
        setBeneficiary_dom(receiver.getDom());
        setBeneficiary_country(receiver.getCountry());
        setBeneficiary_name(receiver.getName());
        setBeneficiary_reference(receiver.getReference());
    }
    /**
     * @param remittance_date The remittance_date to set.
     */
    public void setRemittance_date(DateField remittance_date) {
        this.remittance_date = remittance_date;
    }
    /**
     * @param remitter_abbv_name The remitter_abbv_name to set.
     */
    public void setRemitter_abbv_name(StringField remitter_abbv_name) {
        this.remitter_abbv_name = remitter_abbv_name;
    }
    /**
     * @param remitter_address_line_1 The remitter_address_line_1 to set.
     */
    public void setRemitter_address_line_1(StringField remitter_address_line_1) {
        this.remitter_address_line_1 = remitter_address_line_1;
    }
    /**
     * @param remitter_address_line_2 The remitter_address_line_2 to set.
     */
    public void setRemitter_address_line_2(StringField remitter_address_line_2) {
        this.remitter_address_line_2 = remitter_address_line_2;
    }
    /**
     * @param remitter_country The remitter_country to set.
     */
    public void setRemitter_country(CountryCodeField remitter_country) {
        this.remitter_country = remitter_country;
    }
    /**
     * @param remitter_dom The remitter_dom to set.
     */
    public void setRemitter_dom(StringField remitter_dom) {
        this.remitter_dom = remitter_dom;
    }
    /**
     * @param remitter_name The remitter_name to set.
     */
    public void setRemitter_name(StringField remitter_name) {
        this.remitter_name = remitter_name;
    }
    /**
     * @param remitter_reference The remitter_reference to set.
     */
    public void setRemitter_reference(StringField remitter_reference) {
        this.remitter_reference = remitter_reference;
    }
    /**
     * Same mapping as setReceiver but onto the remitter fields, so a Correspondent read from
     * getSender can be written back field for field.
     */
    @Override
    public void setSender(Correspondent sender) {
        setRemitter_abbv_name(sender.getAbbv_name());
        setRemitter_address_line_1(sender.getAddress_line_1());
        setRemitter_address_line_2(sender.getAddress_line_2());
        setRemitter_dom(sender.getDom());
        setRemitter_country(sender.getCountry());
        setRemitter_name(sender.getName());
        setRemitter_reference(sender.getReference());
    }
   
}
