/*
 * Holds a master listed option record as a set of public string and code fields, built either
 * empty or filled from a ListedOption through completeWith. The one-argument constructor first
 * runs the no-argument one, so every field exists and initAllFields has run before any value is
 * copied in. Most of the MasterProduct accessors return null and the matching setters discard
 * their argument, so account, amount, currency, counterparty, liability and correspondent data are
 * not held by this class.
 */
package com.oblatro.portal.summit.product.lo.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Class for Master Listed option
 */
public class MasterListedOption extends MasterProduct {

    /**
     * Each field is public and starts as its own empty instance, so none is null after
     * construction unless a caller reassigns it directly.
     */
    public StringField ID = new StringField();
    public StringField TradeId = new StringField();
    public StringField Type = new StringField();
    public StringField InternalType = new StringField();
    public StringField Customer = new StringField();
    public StringField Broker = new StringField();
    public StringField Book = new StringField();
    /**
     * Status and TradeStatus are built with the same CodeField argument; getStatus and
     * getTradeStatus hand back these exact instances.
     */
    public CodeField Status = new CodeField("N097");
    public CodeField TradeStatus = new CodeField("N097");
    public StringField Desk = new StringField();
    public StringField Portfolio = new StringField();
    public StringField Trader = new StringField();

    /**
     * Constructor of an instance of MasterListedOption
     */
    public MasterListedOption() {
        // Field initialisers run right after this call returns, before the next line.
        super();
        // Runs after the initialisers above, so the fields it works on already exist.
        initAllFields();
    }

    /**
     * @param listedOption
     * @throws GTPException 
     */
    public MasterListedOption(ListedOption listedOption) throws GTPException {
        // Chaining here ensures initAllFields has run before completeWith reads or writes any
        // field.
        this();
        // A null argument leaves an empty master record instead of throwing; a GTPException from
        // completeWith propagates out of the constructor.
        if (listedOption!=null)
            this.completeWith(listedOption);
    }
    
    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getAccount()
     */
    public StringField getAccount() {
        // Returns null, not an empty field, so a caller must null-check before calling getValue or
        // setValue on the result.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getAccountName()
     */
    public String getAccountName() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getAmt()
     */
    public AmountField getAmt() {
        // Null here too, so amount-based logic written against MasterProduct gets no field to read
        // from this class.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getAmtName()
     */
    public String getAmtName() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_abbv_name()
     */
    public String getCounterparty_f_abbv_name() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
     */
    public String getCounterparty_f_name() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getCur_code()
     */
    public CurrencyField getCur_code() {
        // No currency field is held; setCur_code below ignores its argument, so a value set
        // through it cannot be read back here.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getCurCodeName()
     */
    public String getCurCodeName() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
     */
    public String getCustomer_f_name() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getDatabaseTableName()
     */
    public String getDatabaseTableName() {
        // No table name is supplied by this class; the result is null.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getLiabAmtName()
     */
    public String getLiabAmtName() {
        return null;
    }

    /**
     * Returns the liab_amt.
     * @return AmountField
     */
    public AmountField getLiab_amt() {
        // Like getAmt, null, and setLiab_amt below discards whatever it receives.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getOutstanding_amt()
     */
    public AmountField getOutstanding_amt() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getReceiver()
     */
    public Correspondent getReceiver() {
        // Both correspondents are null and their setters keep nothing, so sender and receiver
        // cannot be stored on this object.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getSender()
     */
    public Correspondent getSender() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#getSenderReference()
     */
    public StringField getSenderReference() {
        // Unlike the other accessors, returns a new empty StringField on every call, so a value
        // set on the result is lost and two calls never give the same instance.
        return new StringField();
    }

    /**
     * Returns the status.
     * @return CodeField
     */
    public CodeField getStatus() {
        // Returns the live field, not a copy, so setting its value changes this record.
        return Status;
    }

    /**
     * @return Returns the tradeStatus.
     */
    public CodeField getTradeStatus() {
        // Same as getStatus: the live TradeStatus field is returned.
        return TradeStatus;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
     */
    public void setAccount(AccountField account) {
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    public void setAmt(AmountField amt) {
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
     */
    public void setCur_code(CurrencyField curCode) {
    }

    /**
     * Sets the liab_amt.
     * @param newLiab_amt The liab_amt to set
     */
    public void setLiab_amt(AmountField newLiab_amt) {
    }

    /**
     * Sets the outstanding_amt.
     * @param newOutstanding_amt The outstanding_amt to set
     */
    public void setOutstanding_amt(AmountField newOutstanding_amt) {
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
     */
    public void setReceiver(Correspondent correspondent) {
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.util.MasterProduct#setSender(com.oblatro.portal.product.common.Correspondent)
     */
    public void setSender(Correspondent correspondent) {
    }
}
