/*
 * Master-level equity swap record that carries identification, classification, desk and status
 * fields. Its second constructor copies data from a transaction-side EquitySwap through
 * completeWith. Most of the account, amount, counterparty, customer and correspondent accessors
 * that MasterProduct requires return null, and their setters do nothing. Code working through the
 * generic MasterProduct interface therefore gets no amounts or parties from this class. The
 * currency accessors instead name a fixed field, and getSenderReference returns a new object
 * rather than null.
 */
package com.oblatro.portal.summit.product.es.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterEquitySwap extends MasterProduct {

    public StringField  ID                = new StringField();
    public StringField  TradeId           = new StringField();
    public StringField  Type              = new StringField();
    public StringField  InternalType      = new StringField();
    public StringField  Customer          = new StringField();
    public StringField  Book              = new StringField();
    /**
     * Status and TradeStatus are built with the same code argument, so they share one code set.
     */
    public CodeField    Status            = new CodeField("N097");
    public CodeField    TradeStatus       = new CodeField("N097");
    public StringField  Desk              = new StringField();
    public StringField  Portfolio         = new StringField();
    public StringField  Trader            = new StringField();

    /**
     * Because the copy constructor calls this(), initAllFields always runs before completeWith
     * copies data in.
     */
    public MasterEquitySwap() {
        initAllFields();
    }

    public MasterEquitySwap(EquitySwap tnxSwap) throws GTPException {
        this();
        // A null EquitySwap yields a master with only initialised fields, instead of failing.
        if (tnxSwap != null) {
            completeWith(tnxSwap);
        }
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getAccount()
     */
    public StringField getAccount() {
        // Callers reaching this class through MasterProduct must handle null here and from the
        // other getters that return null below.
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getAccountName()
     */
    public String getAccountName() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getAmt()
     */
    public AmountField getAmt() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getAmtName()
     */
    public String getAmtName() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_abbv_name()
     */
    public String getCounterparty_f_abbv_name() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
     */
    public String getCounterparty_f_name() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getCur_code()
     */
    public CurrencyField getCur_code() {
        // Each call builds a new CurrencyField from the name es_cur_code. Changes made to the
        // returned object are not kept, and setCur_code ignores its argument.
        return new CurrencyField(getCurCodeName());
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getCurCodeName()
     */
    public String getCurCodeName() {
        // The same name is used by getCur_code to build its field.
        return "es_cur_code";
    }   
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
     */
    public String getCustomer_f_name() {
        return null;
    }
    
    /**
     * Returns no table name, unlike the ES price and stock elements, which each return their own
     * table.
     */
    public String getDatabaseTableName() {
        return null;
    }   
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getLiab_amt()
     */
    public AmountField getLiab_amt() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getLiabAmtName()
     */
    public String getLiabAmtName() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getOutstanding_amt()
     */
    public AmountField getOutstanding_amt() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getReceiver()
     */
    public Correspondent getReceiver() {
        return null;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getSender()
     */
    public Correspondent getSender() {
        return null;
    }
    
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#getSenderReference()
     */
    public StringField getSenderReference() {
        // Each call returns a new StringField rather than null, so callers can use the result
        // without a null check.
        return new StringField();
    }
    
    /**
     * Returns the live field object, so changes made to it through this getter change the record.
     */
    public CodeField getStatus() {
        return Status;
    }
    
    public CodeField getTradeStatus() {
        return TradeStatus;
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#setAccount(AccountField)
     */
    public void setAccount(AccountField account) {
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#setAmt(AmountField)
     */
    public void setAmt(AmountField amt) {
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#setCur_code(CurrencyField)
     */
    public void setCur_code(CurrencyField curCode) {
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#setLiab_amt(AmountField)
     */
    public void setLiab_amt(AmountField newLiabAmt) {
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#setOutstanding_amt(AmountField)
     */
    public void setOutstanding_amt(AmountField newOutstandingAmt) {
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#setReceiver(Correspondent)
     */
    public void setReceiver(Correspondent correspondent) {
    }
    
    /**
     * @see com.oblatro.portal.product.util.MasterProduct#setSender(Correspondent)
     */
    public void setSender(Correspondent correspondent) {
    }
}
