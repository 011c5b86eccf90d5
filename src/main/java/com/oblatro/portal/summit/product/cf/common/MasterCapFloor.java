/*
 * Holds the identifying and classifying data of one cap/floor trade (ids, type, customer, book,
 * desk, portfolio, trader and two coded statuses) as bulk field objects, optionally filled from a
 * transaction-side CapFloor through completeWith. It meets the MasterProduct contract mostly with
 * fixed answers: the amount, account, counterparty, customer-name, table-name and receiver getters
 * return null. The setters for amounts, currency, account, sender and receiver store nothing. Only
 * the column-name getters return real names, and getCur_code, getSender and getSenderReference
 * build a new object on each call. Trade data is read and written through the public fields or
 * their own getters and setters.
 */
package com.oblatro.portal.summit.product.cf.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.math.BigDecimal;

public class MasterCapFloor extends MasterProduct {
	public StringField ID = new StringField();
	public StringField TradeId = new StringField();
	public StringField Type = new StringField();
	public StringField InternalType = new StringField();
	public StringField Customer = new StringField();
	public StringField Book = new StringField();
	/**
	 * Both status fields are built with the same CodeField argument, so they start out configured
	 * alike; setStatus and setTradeStatus can later replace either one with a differently built
	 * field.
	 */
	public CodeField Status = new CodeField("N097");
	public CodeField TradeStatus = new CodeField("N097");
	public StringField Desk = new StringField();
	public StringField Portfolio = new StringField();
	public StringField Trader = new StringField();

	/**
	 * Default Constructor
	 */
	public MasterCapFloor() {
		super ();
		// The field objects above are created by Java's instance initializers, which run right
		// after super() returns, so they already exist when initAllFields is called here.
		initAllFields ();
	}

	public MasterCapFloor(CapFloor tnxCapFloor) throws GTPException {
		this();
		// A null CapFloor gives an object whose fields are only initialized and left empty, with
		// no exception. Otherwise completeWith copies the transaction values, and any GTPException
		// it raises passes out of this constructor.
		if (tnxCapFloor != null)  {
			completeWith(tnxCapFloor);
		}
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getAccount()
	 */
	@Override
	public StringField getAccount() {
		// Returns null, so callers of the MasterProduct contract must handle a null account field
		// for this product.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getAccountName()
	 */
	@Override
	public String getAccountName() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getAmt()
	 */
	
	@Override
	public AmountField getAmt() {
		return null;
	}
	  
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getAmtName()
	 */
	@Override
	public String getAmtName() {
		// Only the column name is given: getAmt returns null, so no value field stands behind
		// "net_npv_amt" in this class.
		return "net_npv_amt";
	}	
	
	public StringField getBook() {
		return Book;
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_abbv_name()
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
	 */
	@Override
	public String getCounterparty_f_name() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCur_code()
	 */
	@Override
	public CurrencyField getCur_code() {
		// Builds a new CurrencyField named by getCurCodeName on each call, with nothing cached. A
		// value set on the returned object is lost by the next call, and neither setCur_code
		// overload feeds it.
		return new CurrencyField(getCurCodeName());
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCurCodeName()
	 */
	@Override
	public String getCurCodeName() {
		return "net_npv_cur_code";
	}	
	
	public StringField getCustomer() {
		return Customer;
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
	 */
	@Override
	public String getCustomer_f_name() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		return null;
	}
	
	
	public StringField getDesk() {
		return Desk;
	}


	public StringField getID() {
		return ID;
	}


	public StringField getInternalType() {
		return InternalType;
	}


	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getLiab_amt()
	 */
	
	@Override
	public AmountField getLiab_amt() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getLiabAmtName()
	 */
	@Override
	public String getLiabAmtName() {
		// As with getAmtName, a name with no value behind it: getLiab_amt returns null.
		return "net_npv_liab_amt";
	}	
	
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getOutstanding_amt()
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return null;
	}
	
	
	public StringField getPortfolio() {
		return Portfolio;
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getReceiver()
	 */
	@Override
	public Correspondent getReceiver() {
		return null;
	}

	
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getSender()
	 */
	@Override
	public Correspondent getSender() {
		// Returns a new, empty Correspondent on each call, not null as getReceiver does, so
		// callers may read it without a null check. Because setSender stores nothing, edits to the
		// result are not kept.
		Correspondent sender = new Correspondent();
		return sender;
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#getSenderReference()
	 */
	@Override
	public StringField getSenderReference() {
		// Returns a fresh, empty StringField on each call, so nothing written into it is kept.
		return new StringField();
	}
	
	
	public CodeField getStatus() {
		return Status;
	}


	public StringField getTradeId() {
		return TradeId;
	}


	public StringField getTrader() {
		return Trader;
	}


	public CodeField getTradeStatus() {
		return TradeStatus;
	}


	public StringField getType() {
		return Type;
	}


	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
	 */
	@Override
	public void setAccount(AccountField account) {
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setAmt(AmountField amount) {
	}
	
	/**
	 * Takes the amount and drops it, like setAmt(AmountField); getAmt still returns null
	 * afterwards.
	 */
	public void setAmt(BigDecimal amount) {
		
	}
	

	public void setBook(StringField book) {
		// Setters like this one swap in the caller's field object rather than copying a value into
		// the current one. Any reference taken earlier from getBook keeps pointing to the old
		// object.
		Book = book;
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
	}
	

	/**
	 * Takes the code and drops it; getCur_code still builds its field from getCurCodeName alone.
	 */
	public void setCur_code(String curCode) {
	}
	
	
	public void setCustomer(StringField customer) {
		Customer = customer;
	}

	public void setDesk(StringField desk) {
		Desk = desk;
	}


	public void setID(StringField id) {
		ID = id;
	}


	public void setInternalType(StringField internalType) {
		InternalType = internalType;
	}


	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setLiab_amt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setLiab_amt(AmountField liabAmount) {
	}	
	
	/**
	 * Takes the liability amount and drops it; getLiab_amt still returns null.
	 */
	public void setLiab_amt(BigDecimal amount) {
		
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setOutstanding_amt(AmountField outstandingAmt) {
	}

	public void setPortfolio(StringField portfolio) {
		Portfolio = portfolio;
	}

	
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setReceiver(Correspondent correspondent) {
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.MasterProduct#setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setSender(Correspondent correspondent) {
	}
	
	public void setStatus(CodeField status) {
		// The caller's CodeField takes the place of the one built with "N097", and the new one may
		// have been built with a different argument.
		Status = status;
	}


	public void setTradeId(StringField tradeId) {
		TradeId = tradeId;
	}


	public void setTrader(StringField trader) {
		Trader = trader;
	}


	public void setTradeStatus(CodeField tradeStatus) {
		TradeStatus = tradeStatus;
	}


	public void setType(StringField type) {
		Type = type;
	}
	
	
	
}
