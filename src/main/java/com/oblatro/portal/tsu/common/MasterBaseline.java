/*
 * Holds one baseline's values as typed field objects, created with the object and filled from a
 * TSUMessage when one is given. The generic amount accessors of MasterProduct map onto
 * ordered_amt, and "cur_code" names the currency for the amounts. Account, liability, outstanding
 * amount, counterparty, customer, sender and receiver getters return null, and their setters
 * ignore what they are given. Rows belong to the GTP_PRODUCT_BN table.
 */
package com.oblatro.portal.tsu.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterBaseline extends MasterProduct {

	public StringField template_id = new StringField();

	public DateField creation_date = new DateField();

	public StringField tid = new StringField();

	public StringField po_ref_id = new StringField();

	public StringField cpty_ref_id = new StringField();

	public StringField cpty_bank = new StringField();

	/**
	 * The code-list key "N302" is fixed at construction; setRole replaces the whole field, key
	 * included.
	 */
	public CodeField role = new CodeField("N302");

	public CurrencyField cur_code = new CurrencyField();

	/**
	 * Both amounts are built with "cur_code", the same name getCurCodeName returns, so they share
	 * the one currency field.
	 */
	public AmountField ordered_amt = new AmountField("cur_code");

	public AmountField accepted_amt = new AmountField("cur_code");

	public StringField buyer_name = new StringField();
	
	public StringField seller_name = new StringField();

	public StringField baseline_stat_code = new StringField();

	/**
	 * Fields are already built by their initialisers when the inherited initAllFields runs.
	 */
	public MasterBaseline() {
		initAllFields();
	}

	/**
	 * Chains to the no-arg constructor first so every field exists before completeWith copies
	 * values in; a null message leaves the fields as freshly initialised.
	 */
	public MasterBaseline(TSUMessage tnxTSUMessage) throws GTPException {
		this();
		if (tnxTSUMessage != null) {
			completeWith(tnxTSUMessage);
		}
	}

	public AmountField getAccepted_amt() {
		return accepted_amt;
	}

	/**
	 * Null, so any generic caller that reads the account must handle its absence.
	 */
	@Override
	public StringField getAccount() {
		return null;
	}

	@Override
	public String getAccountName() {
		return null;
	}

	/**
	 * Delegates to ordered_amt, so getAmt and getAmtName ("ordered_amt") name the same field.
	 */
	@Override
	public AmountField getAmt() {
		return getOrdered_amt();
	}

	@Override
	public String getAmtName() {
		return "ordered_amt";
	}

	public StringField getBaseline_stat_code() {
		return baseline_stat_code;
	}

	public StringField getBuyer_name() {
		return buyer_name;
	}

	@Override
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	public StringField getCpty_bank() {
		return cpty_bank;
	}

	public StringField getCpty_ref_id() {
		return cpty_ref_id;
	}

	public DateField getCreation_date() {
		return creation_date;
	}

	@Override
	public CurrencyField getCur_code() {
		return cur_code;
	}

	@Override
	public String getCurCodeName() {
		return "cur_code";
	}

	@Override
	public String getCustomer_f_name() {
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_BN";
	}

	/**
	 * Both the liability amount and its name are null here.
	 */
	@Override
	public AmountField getLiab_amt() {
		return null;
	}

	@Override
	public String getLiabAmtName() {
		return null;
	}

	public AmountField getOrdered_amt() {
		return ordered_amt;
	}

	@Override
	public AmountField getOutstanding_amt() {
		return null;
	}

	public StringField getPo_ref_id() {
		return po_ref_id;
	}

	@Override
	public Correspondent getReceiver() {
		return null;
	}

	public CodeField getRole() {
		return role;
	}

	public StringField getSeller_name() {
		return seller_name;
	}
	
	@Override
	public Correspondent getSender() {
		return null;
	}

	/**
	 * Returns a new empty field on each call, so a value set on the result is not kept.
	 */
	@Override
	public StringField getSenderReference() {
		return new StringField();
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	public StringField getTid() {
		return tid;
	}

	/**
	 * Replaces the field object itself; a reference taken earlier from getAccepted_amt keeps
	 * pointing at the old object.
	 */
	public void setAccepted_amt(AmountField accepted_amt) {
		this.accepted_amt = accepted_amt;
	}

	@Override
	public void setAccount(AccountField account) {
		// Do nothing for now
	}

	/**
	 * Replaces ordered_amt, so later getAmt and getOrdered_amt calls return the new object.
	 */
	@Override
	public void setAmt(AmountField amt) {
		setOrdered_amt(amt);
	}

	public void setBaseline_stat_code(StringField baseline_stat_code) {
		this.baseline_stat_code = baseline_stat_code;
	}

	public void setBuyer_name(StringField buyer_name) {
		this.buyer_name = buyer_name;
	}

	public void setCpty_bank(StringField cpty_bank) {
		this.cpty_bank = cpty_bank;
	}

	public void setCpty_ref_id(StringField cpty_ref_id) {
		this.cpty_ref_id = cpty_ref_id;
	}

	public void setCreation_date(DateField creation_date) {
		this.creation_date = creation_date;
	}

	/**
	 * Replaces the currency field object, while setCur_code(String) below writes into the current
	 * one.
	 */
	@Override
	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}

	/**
	 * Writes the code into the existing field, so references already held by callers see the new
	 * value.
	 */
	public void setCur_code(String curCode) {
		cur_code.setValue(curCode);
	}

	/**
	 * Ignored, so getLiab_amt stays null whatever is passed.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
		// do nothing for the moment
	}

	public void setOrdered_amt(AmountField ordered_amt) {
		this.ordered_amt = ordered_amt;
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt) {
		// do nothing for the moment
	}

	public void setPo_ref_id(StringField po_ref_id) {
		this.po_ref_id = po_ref_id;
	}

	@Override
	public void setReceiver(Correspondent receiver) {
		// do nothing for the moment
	}

	public void setRole(CodeField role) {
		this.role = role;
	}

	public void setSeller_name(StringField seller_name) {
		this.seller_name = seller_name;
	}
	
	@Override
	public void setSender(Correspondent sender) {
		// do nothing for the moment
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	public void setTid(StringField tid) {
		this.tid = tid;
	}

}
