/*
 * Master-level record of a Future whose Summit trade fields are public field objects created at
 * construction. Most of the MasterProduct accessors for account, amounts, counterparty and
 * correspondents return null, and all the matching setters do nothing. The currency and
 * sender-reference getters return a new field on each call, and only getAmtName and getCurCodeName
 * give fixed names.
 */
package com.oblatro.portal.summit.product.fu.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterFuture extends MasterProduct {

    // GTP fields
    public StringField ID = new StringField();
    
    public StringField TradeId = new StringField();
    
    public StringField Type = new StringField();
    
    public StringField InternalType = new StringField();
    
    public StringField Customer = new StringField();
    
    public StringField Broker = new StringField();
    
    public StringField Book = new StringField();
    
    /**
     * Status and TradeStatus both use code list N097.
     */
    public CodeField Status = new CodeField("N097");

    public CodeField TradeStatus = new CodeField("N097");
    
    public StringField Desk = new StringField();
    
    public StringField Portfolio = new StringField();

    public StringField Trader = new StringField();

    /**
     * Default Constructor.<br>
     * Create all fields.
     */
    public MasterFuture() {
        super();
        // initAllFields runs after super(), so every public field above exists before it is
        // called.
        initAllFields();
    }

    /**
     * A null Future leaves every field as initialised; otherwise completeWith copies values from
     * it.
     */
    public MasterFuture(final Future tnxSwap)
            throws GTPException {
        this();
        if (tnxSwap != null) {
            completeWith(tnxSwap);
        }
    }

    /** {@inheritDoc} */
    @Override
    public StringField getAccount() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountName() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public AmountField getAmt() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getAmtName() {
        return "fu_amt";
    }

    /** {@inheritDoc} */
    @Override
    public String getCounterparty_f_abbv_name() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getCounterparty_f_name() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public CurrencyField getCur_code() {
        // A new CurrencyField named fu_cur_code is created on each call, so values set on the
        // returned object are not kept by this instance.
        return new CurrencyField(getCurCodeName());
    }

    /** {@inheritDoc} */
    @Override
    public String getCurCodeName() {
        return "fu_cur_code";
    }

    /** {@inheritDoc} */
    @Override
    public String getCustomer_f_name() {
        return null;
    }

    /**
     * @return The Database Table name
     */
    @Override
    public String getDatabaseTableName() {
        // Returns null, so this master has no table name of its own to give callers.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public AmountField getLiab_amt() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getLiabAmtName() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public AmountField getOutstanding_amt() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Correspondent getReceiver() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public Correspondent getSender() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public StringField getSenderReference() {
        // A fresh empty field on each call; any value set on it is lost once the caller drops it.
        return new StringField();
    }
    
    /**
     * @return the Status
     */
    public CodeField getStatus() {
        return Status;
    }
    
    /**
     * @return the TradeStatus
     */
    public CodeField getTradeStatus() {
        return TradeStatus;
    }

    /** {@inheritDoc} */
    @Override
    public void setAccount(AccountField account) {
    }

    /** {@inheritDoc} */
    @Override
    public void setAmt(AmountField amt) {
    }

    /** {@inheritDoc} */
    @Override
    public void setCur_code(CurrencyField curCode) {
    }

    /** {@inheritDoc} */
    @Override
    public void setLiab_amt(AmountField newLiab_amt) {
    }

    /** {@inheritDoc} */
    @Override
    public void setOutstanding_amt(AmountField newOutstanding_amt) {
    }

    /** {@inheritDoc} */
    @Override
    public void setReceiver(Correspondent correspondent) {
    }

    /** {@inheritDoc} */
    @Override
    public void setSender(Correspondent correspondent) {
    }

}
