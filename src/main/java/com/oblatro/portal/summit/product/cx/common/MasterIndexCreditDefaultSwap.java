package com.oblatro.portal.summit.product.cx.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Master-level index credit default swap. Account, amount, liability, outstanding, sender and
 * receiver are not held: their getters return null and their setters do nothing.
 */
public class MasterIndexCreditDefaultSwap extends MasterProduct {

	public StringField ID = new StringField();
	public StringField TradeId = new StringField();
	public StringField Type = new StringField();
	public StringField InternalType = new StringField();
	public StringField Customer = new StringField();
	public StringField Book = new StringField();
	/**
	 * Status and TradeStatus are built with the same code list identifier.
	 */
	public CodeField Status = new CodeField("N097");
	public CodeField TradeStatus = new CodeField("N097");
	public StringField Desk = new StringField();
	public StringField Portfolio = new StringField();
	public StringField Trader = new StringField();

	/**
	 * Constructor
	 * 
	 */
	public MasterIndexCreditDefaultSwap() {
		super();
		// Field initialisers have already run at this point, so initAllFields() sees every
		// declared field.
		this.initAllFields();
	}

	/**
	 * @param swap
	 *            the transaction swap to complete with, may be null
	 * @throws GTPException
	 */
	public MasterIndexCreditDefaultSwap(final IndexCreditDefaultSwap swap) throws GTPException {
		this();
		// A null swap leaves all fields at their initial values.
		if (swap != null) {
			this.completeWith(swap);
		}
	}

	/**
	 * Returns the account number
	 * 
	 * @return the account number
	 */
	@Override
	public StringField getAccount() {
		// Callers must accept null from this and the other unsupported getters.
		return null;
	}

	/**
	 * Returns the database name of the account number field
	 * 
	 * @return the database name of the account number field
	 */
	@Override
	public String getAccountName() {
		return null;
	}

	/**
	 * Returns the initial amount
	 * 
	 * @return the initial amount
	 */
	@Override
	public AmountField getAmt() {
		return null;
	}

	/**
	 * Returns the database name of the amount field
	 * 
	 * @return the database name of the amount field
	 */
	@Override
	public String getAmtName() {
		return null;
	}

	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	/**
	 * Returns the currency code
	 * 
	 * @return the currency code
	 */
	@Override
	public CurrencyField getCur_code() {
		// A new field is built on every call, so a value set on the returned field is not kept by
		// this object.
		return new CurrencyField(this.getCurCodeName());
	}

	/**
	 * Returns the database name of the currency code field
	 * 
	 * @return the database name of the currency code field
	 */
	@Override
	public String getCurCodeName() {
		return "cx_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		return null;
	}

	/**
	 * Returns the database table name
	 * 
	 * @return the database table name
	 */
	@Override
	public String getDatabaseTableName() {
		// No table name is given for this class.
		return null;
	}

	/**
	 * Returns the liability amount
	 * 
	 * @return the liability amount
	 */
	@Override
	public AmountField getLiab_amt() {
		return null;
	}

	/**
	 * Returns the database name of the liability amount field
	 * 
	 * @return the database name of the liability amount field
	 */
	@Override
	public String getLiabAmtName() {
		return null;
	}

	/**
	 * Returns the outstanding amount
	 * 
	 * @return the outstanding amount
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return null;
	}

	/**
	 * Returns the receiver
	 * 
	 * @return the receiver
	 */
	@Override
	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * Returns the sender
	 * 
	 * @return the sender
	 */
	@Override
	public Correspondent getSender() {
		return null;
	}

	/**
	 * Returns the sender reference
	 * 
	 * @return the sender reference
	 */
	@Override
	public StringField getSenderReference() {
		// A new, empty field is returned on every call; nothing set on it is kept.
		return new StringField();
	}

	/**
	 * @return the status
	 */
	public CodeField getStatus() {
		return Status;
	}

	/**
	 * @return the trade status
	 */
	public CodeField getTradeStatus() {
		return TradeStatus;
	}

	/**
	 * Sets the account number (NOT SUPPORTED for MasterIndexCreditDefaultSwap)
	 * 
	 * @param account
	 *            the account number
	 */
	@Override
	public void setAccount(final AccountField account) {
		// The value is ignored; this and the other unsupported setters leave the object unchanged.
		return;
	}

	/**
	 * Sets the initial amount (NOT SUPPORTED for MasterIndexCreditDefaultSwap)
	 * 
	 * @param amt
	 *            the amount to set
	 */
	@Override
	public void setAmt(final AmountField amt) {
		return;
	}

	/**
	 * Sets the currency code (NOT SUPPORTED for MasterIndexCreditDefaultSwap)
	 * 
	 * @param curCode
	 *            the currency code to set
	 */
	@Override
	public void setCur_code(final CurrencyField curCode) {
		return;
	}

	/**
	 * Sets the liability amount (NOT SUPPORTED for MasterIndexCreditDefaultSwap)
	 * @param newLiab_amt the liability amount
	 */
	@Override
	public void setLiab_amt(final AmountField newLiab_amt) {
		return;
	}

	/**
	 * Sets the outstanding amount (NOT SUPPORTED for MasterIndexCreditDefaultSwap)
	 * @param newOutstanding_amt the outstanding amount
	 */
	@Override
	public void setOutstanding_amt(final AmountField newOutstanding_amt) {
		return;
	}

	/**
	 * Sets the receiver (NOT SUPPORTED for MasterIndexCreditDefaultSwap)
	 * @param corr the receiver
	 */
	@Override
	public void setReceiver(final Correspondent corr) {
		return;
	}

	/**
	 * Sets the sender (NOT SUPPORTED for MasterIndexCreditDefaultSwap)
	 * @param corr the sender
	 */
	@Override
	public void setSender(final Correspondent corr) {
		return;
	}
}
