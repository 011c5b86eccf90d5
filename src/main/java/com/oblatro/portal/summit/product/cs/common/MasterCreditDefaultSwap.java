package com.oblatro.portal.summit.product.cs.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Master record for a CS transaction. Most MasterProduct accessors return null and the setters
 * discard their argument, so callers must allow for null fields.
 */
public class MasterCreditDefaultSwap extends MasterProduct {

	public StringField ID;
	public StringField TradeId;
	public StringField Type;
	public StringField InternalType;
	public StringField Customer;
	public StringField Book;
	public CodeField Status;
	public CodeField TradeStatus;
	public StringField Desk;
	public StringField Portfolio;
	public StringField Trader;
	
	public MasterCreditDefaultSwap() {
		super();
		
		this.ID = new StringField();
		this.TradeId = new StringField();
		this.Type = new StringField();
		this.InternalType = new StringField();
		this.Customer = new StringField();
		this.Book = new StringField();
		this.Status = new CodeField("N097");
		this.TradeStatus = new CodeField("N097");
		this.Desk = new StringField();
		this.Portfolio = new StringField();
		this.Trader = new StringField();
		// Every field above exists before this call; a field assigned after it would be created
		// after initAllFields ran.
		initAllFields();
	}
	
	/**
	 * Constructor for a Master Record that describes the status of the CS transaction
	 * 
	 * @param cs
	 *            The cs to go into this record
	 * 
	 * @throws GTPException
	 */
	public MasterCreditDefaultSwap(CreditDefaultSwap cs) throws GTPException {

		// First, initialize all the fields
		this();

		// With a null swap the record keeps the empty fields created by this().
		if (cs != null) {
			// Then, copy the data
			completeWith(cs);
		}
	}

	@Override
	public StringField getAccount() {
		// Not used in master record
		return null;
	}

	@Override
	public String getAccountName() {
		// Not used in master record
		return null;
	}

	@Override
	public AmountField getAmt() {
		// Not used in master record
		return null;
	}

	@Override
	public String getAmtName() {
		// Not used in master record
		return null;
	}

	@Override
	public String getCounterparty_f_abbv_name() {
		// Not used in master record
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		// Not used in master record
		return null;
	}

	/**
	 * A new, empty field named "cs_cur_code" is returned on every call. Because setCur_code
	 * discards its argument, no currency value is ever kept.
	 */
	@Override
	public CurrencyField getCur_code() {
		return new CurrencyField(getCurCodeName());
	}

	@Override
	public String getCurCodeName() {
		return "cs_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		// Not used in master record
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		// Not used in master record
		return null;
	}

	@Override
	public AmountField getLiab_amt() {
		// Not used in master record
		return null;
	}

	@Override
	public String getLiabAmtName() {
		// Not used in master record
		return null;
	}

	@Override
	public AmountField getOutstanding_amt() {
		// Not used in master record
		return null;
	}

	@Override
	public Correspondent getReceiver() {
		// Not used in master record
		return null;
	}

	@Override
	public Correspondent getSender() {
		// Not used in master record
		return null;
	}

	/**
	 * Unlike the other unused getters, this returns an empty field instead of null.
	 */
	@Override
	public StringField getSenderReference() {
		// Not used in master record
		return new StringField();
	}

	/**
	 * @return the status
	 */
	public CodeField getStatus() {
		return this.Status;
	}
	
	/**
	 * @return the tradeStatus
	 */
	public CodeField getTradeStatus() {
		return this.TradeStatus;
	}
	
	/**
	 * Setters for unused fields do nothing; the value passed in is lost.
	 */
	@Override
	public void setAccount(AccountField account) {
		// Not used in master record
	}

	@Override
	public void setAmt(AmountField amt) {
		// Not used in master record
	}

	@Override
	public void setCur_code(CurrencyField cur_code) {
		// Not used in master record
	}

	@Override
	public void setLiab_amt(AmountField liab_amt) {
		// Not used in master record
	}

	@Override
	public void setOutstanding_amt(AmountField outstanding_amt) {
		// Not used in master record
	}

	@Override
	public void setReceiver(Correspondent receiver) {
		// Not used in master record
	}

	@Override
	public void setSender(Correspondent sender) {
		// Not used in master record
	}

	
}
