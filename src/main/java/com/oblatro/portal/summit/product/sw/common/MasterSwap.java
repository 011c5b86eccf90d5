/*
 * Holds a swap record as a set of string and code fields with plain getters and setters, on top of
 * the generic MasterProduct contract. A Swap can be copied in through the converting constructor,
 * which first builds an empty instance and then fills it. Most inherited product accessors return
 * null, a fixed name or a fresh object, so the amount, currency, account and correspondent slots
 * hold nothing of their own here. The fixed names tie the amount, liability amount and currency
 * code to net NPV fields.
 */
package com.oblatro.portal.summit.product.sw.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.math.BigDecimal;

public class MasterSwap extends MasterProduct{
	
	/**
	 * Field initializers run after super() returns and before initAllFields, so every declared
	 * field already holds a non-null object when initAllFields runs.
	 */
	public MasterSwap() {
		super();
		initAllFields();
	}
	/**
	 * Chains to the no-arg constructor so all fields exist before completeWith fills them; a null
	 * swap leaves an empty, initialized instance.
	 */
	public MasterSwap(Swap swap) throws GTPException {
		this();
		if(swap != null)
		{	super.completeWith(swap);
		}
	}
	public StringField ID = new StringField();
	public StringField TradeId = new StringField();
	public StringField Type = new StringField();
	public StringField InternalType = new StringField();
	public StringField Customer = new StringField();
	public StringField Book = new StringField();
	/**
	 * Status and TradeStatus are built with the same code identifier, so both draw on one code
	 * list.
	 */
	public CodeField Status = new CodeField("N097");
	public CodeField TradeStatus = new CodeField("N097");
	public StringField Desk = new StringField();
	public StringField Portfolio = new StringField();
	public StringField Trader = new StringField();
	
	@Override
	public StringField getAccount() {
		return null;
	}
	
	@Override
	public String getAccountName() {
		return null;
	}
	
	@Override
	public AmountField getAmt() {
		return null;
	}
	
	@Override
	public String getAmtName() {
		return "net_npv_amt";
	}
	
	public StringField getBook() {
		return Book;
	}
	
	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}
	
	@Override
	public String getCounterparty_f_name() {
		return null;
	}
	
	@Override
	public CurrencyField getCur_code() {
		// Returns a new CurrencyField named after getCurCodeName on every call, so a value set on
		// the result is not kept by this object.
		return new CurrencyField(getCurCodeName());
	}
	
	@Override
	public String getCurCodeName() {
		return "net_npv_cur_code";
	}
	
	public StringField getCustomer() {
		return Customer;
	}
	
	@Override
	public String getCustomer_f_name() {
		return null;
	}
	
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
	
	@Override
	public AmountField getLiab_amt() {
		return null;
	}
	
	@Override
	public String getLiabAmtName() {
		return "net_npv_liab_amt";
	}
	
	@Override
	public AmountField getOutstanding_amt() {
		return null;
	}
	
	public StringField getPortfolio() {
		return Portfolio;
	}
	
	@Override
	public Correspondent getReceiver() {
		return null;
	}
	
	@Override
	public Correspondent getSender() {
		// A new, empty Correspondent is made on each call, and setSender ignores its argument, so
		// nothing set here persists.
		Correspondent correspondent = new Correspondent();
		return correspondent;
	}
	
	@Override
	public StringField getSenderReference() {
		// Likewise a new empty field on each call, never stored.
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
	
	@Override
	public void setAccount(AccountField account) {
	}
	
	@Override
	public void setAmt(AmountField amount) {
	}
	
	/**
	 * Neither the AmountField nor the BigDecimal overload stores anything, so getAmt still returns
	 * null after either call.
	 */
	public void setAmt(BigDecimal amt) {
	}
	
	public void setBook(StringField book) {
		Book = book;
	}
	
	@Override
	public void setCur_code(CurrencyField curCode) {
	}
	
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
	
	@Override
	public void setLiab_amt(AmountField liab_amt) {
	}
	
	public void setLiab_amt(BigDecimal liab_amt) {
	}
	
	@Override
	public void setOutstanding_amt(AmountField outstanding_amt) {
	}
	
	public void setPortfolio(StringField portfolio) {
		Portfolio = portfolio;
	}
	
	@Override
	public void setReceiver(Correspondent correspondent) {
	}
	
	@Override
	public void setSender(Correspondent correspondent) {
	}
	
	public void setStatus(CodeField status) {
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
