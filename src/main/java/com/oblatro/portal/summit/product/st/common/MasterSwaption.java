/*
 * Holds the stored master record of a swaption as a small set of string and code fields, built
 * either empty or by copying a Swaption transaction through completeWith. Most inherited product
 * accessors, including those for account, amounts, counterparty names and correspondents, return
 * null, and their matching setters do nothing. Values therefore stay only in the public fields,
 * which the status getters return directly.
 */
package com.oblatro.portal.summit.product.st.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterSwaption extends MasterProduct {

	public StringField ID		= new StringField();
	public StringField TradeId	= new StringField();
	public StringField Type		= new StringField();
	public StringField InternalType	= new StringField();
	public StringField Customer	= new StringField();
	public StringField Book		= new StringField();
	/**
	 * Status and TradeStatus are built with the same code table identifier, so both are checked
	 * against the same set of codes.
	 */
	public CodeField Status	= new CodeField("N097");
	public CodeField TradeStatus	= new CodeField("N097");
	public StringField Desk		= new StringField();
	public StringField Portfolio		= new StringField();
	public StringField Trader		= new StringField();

	/**
	 * Constructor for the class. Init all the fields of the class.
	 */
	public MasterSwaption() {
		// Sets up the public fields declared above; the copying constructor relies on this having
		// run, through this(), before it fills them.
		initAllFields();
	}

	/**
	 * Constructor for the class. Build the master transaction from a
	 * transaction istance
	 */
	public MasterSwaption(Swaption tnxSwap) throws GTPException {
		// this() must come first so every field exists before completeWith copies values into it.
		this();
		// A null transaction is allowed and leaves an empty, initialised master record.
		if (tnxSwap != null) {
			completeWith(tnxSwap);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public StringField getAccount() {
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
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getAmtName() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public CurrencyField getCur_code() {
		// A new CurrencyField named "st_cur_code" is built on each call and is not stored, so
		// changes made to the returned object are not kept by this record.
		return new CurrencyField(getCurCodeName());
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCurCodeName() {
		return "st_cur_code";
	}

	/**
	 * {@inheritDoc}
	 */
	public String getCustomer_f_name() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDatabaseTableName() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public AmountField getLiab_amt() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLiabAmtName() {
		return null;
	}

	/**
	 * {@inheritDoc}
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

	public StringField getSenderReference() {
		// Returns a new empty field on each call; no sender reference is held by this record.
		return new StringField();
	}

	/**
	 * Returns the live field, so setting a value on the result changes this record's status.
	 */
	public CodeField getStatus() {
		return Status;
	}
	
	public CodeField getTradeStatus() {
		return TradeStatus;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAccount(AccountField account) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAmt(AmountField amt) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void setCur_code(CurrencyField curCode) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void setLiab_amt(AmountField newLiabAmt) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOutstanding_amt(AmountField newOutstandingAmt) {
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	public void setReceiver(Correspondent correspondent) {
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	public void setSender(Correspondent correspondent) {
	}

}
