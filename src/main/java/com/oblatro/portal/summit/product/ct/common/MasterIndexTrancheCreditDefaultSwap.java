/*
 * A master-level "CT" swap product that keeps only trade descriptor fields. Its amount, account,
 * counterparty, customer and correspondent accessors return null, and its setters do nothing.
 * Currency and sender reference return a new field on each call. Both status fields use code list
 * "N097". The swap constructor sets up the fields, then merges a transaction swap into them when
 * one is given.
 */
package com.oblatro.portal.summit.product.ct.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterIndexTrancheCreditDefaultSwap extends MasterProduct {

	public MasterIndexTrancheCreditDefaultSwap() {
		super();
		// Runs after the field initialisers, so every public field below already exists when the
		// fields are set up.
		initAllFields();
	}

	public MasterIndexTrancheCreditDefaultSwap(
			IndexTrancheCreditDefaultSwap tnxSwap) throws GTPException {
		this();
		// With a null swap the master keeps only its initialised, empty fields.
		if (tnxSwap != null)
			this.completeWith(tnxSwap);
	}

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

	@Override
	public CurrencyField getCur_code() {
		// Returns a new field named "ct_cur_code" on each call; setCur_code ignores its argument,
		// so no currency value is held.
		return new CurrencyField(getCurCodeName());
	}

	@Override
	public String getCurCodeName() {
		return "ct_cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return null;
	}

	@Override
	public AmountField getLiab_amt() {
		return null;
	}

	@Override
	public String getLiabAmtName() {
		return null;
	}

	@Override
	public AmountField getOutstanding_amt() {
		return null;
	}

	@Override
	public Correspondent getReceiver() {
		return null;
	}

	@Override
	public Correspondent getSender() {
		return null;
	}

	@Override
	public StringField getSenderReference() {
		// A new empty field on each call, so nothing set on it is kept.
		return new StringField();
	}

	public CodeField getStatus() {
		// Returns the public Status field itself, not a copy.
		return Status;
	}

	public CodeField getTradeStatus() {
		return TradeStatus;
	}

	@Override
	public void setAccount(AccountField account) {
		// These setters return at once, so values passed to the master for these properties are
		// dropped.
		return;
	}

	@Override
	public void setAmt(AmountField amt) {
		return;
	}

	@Override
	public void setCur_code(CurrencyField curCode) {
		return;
	}

	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
		return;
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) {
		return;
	}

	@Override
	public void setReceiver(Correspondent correspondent) {
		return;
	}

	@Override
	public void setSender(Correspondent correspondent) {
		return;
	}

	// Fields
	public StringField ID = new StringField();
	public StringField TradeId = new StringField();
	public StringField Type = new StringField();
	public StringField InternalType = new StringField();
	public StringField Customer = new StringField();
	public StringField Book = new StringField();
	public CodeField Status = new CodeField("N097");
	public CodeField TradeStatus = new CodeField("N097");
	public StringField Desk = new StringField();
	public StringField Portfolio = new StringField();
	public StringField Trader = new StringField();

}
