/*
 * Master-side forward rate agreement product with string fields for Summit trade data and two
 * status code fields. It is created empty or completed from a transaction FRA. Most amount,
 * account and correspondent accessors it must provide return null or a new empty field, and their
 * setters discard the argument.
 */
package com.oblatro.portal.summit.product.fr.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterForwardRateAgreement extends MasterProduct
{
	public StringField	ID				= new StringField();
	public StringField	TradeId			= new StringField();
	public StringField	Type			= new StringField();
	public StringField	InternalType	= new StringField();
	public StringField	Customer		= new StringField();
	public StringField	Book			= new StringField();
	/**
	 * Status and TradeStatus both use the "N097" code list.
	 */
	public CodeField	Status			= new CodeField("N097");
	public CodeField	TradeStatus		= new CodeField("N097");
	public StringField	Desk			= new StringField();
	public StringField	Portfolio		= new StringField();
	public StringField	Trader			= new StringField();
	
	public MasterForwardRateAgreement() 
	{
		// Field initialisers have already run, so initAllFields sees every field declared above.
		this.initAllFields();
	}

	public MasterForwardRateAgreement(ForwardRateAgreement tnxSwap) throws GTPException 
	{
		this();
		
		// A null transaction FRA leaves the fields as initialised; otherwise its values are copied
		// in.
		if (tnxSwap != null) 
		{
			this.completeWith(tnxSwap);
		}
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
		// Returns the amount name "fr_amt" even though getAmt returns null.
		return "fr_amt";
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
	public CurrencyField getCur_code() 
	{
		// A new field named "fr_cur_code" is created on each call, so a value set on it is not
		// kept here.
		return new CurrencyField(getCurCodeName());
	}

	@Override
	public String getCurCodeName() 
	{
		return "fr_cur_code";
	}

	@Override
	public String getCustomer_f_name() 
	{
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return null;
	}

	@Override
	public AmountField getLiab_amt() 
	{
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
	public StringField getSenderReference() 
	{
		// Returns a new empty field on each call.
		return new StringField();
	}

	public CodeField getStatus() {
		return Status;
	}

	public CodeField getTradeStatus() 
	{
		return TradeStatus;
	}
	
	/**
	 * This setter and the ones below ignore their argument.
	 */
	@Override
	public void setAccount(AccountField account) {
		// Empty
	}

	@Override
	public void setAmt(AmountField amt) 
	{
		// Empty
	}

	@Override
	public void setCur_code(CurrencyField curCode) {
		// Empty
	}

	@Override
	public void setLiab_amt(AmountField newLiab_amt) 
	{
		// Empty
	}

	@Override
	public void setOutstanding_amt(AmountField newOutstanding_amt) 
	{
		// Empty
	}

	@Override
	public void setReceiver(Correspondent correspondent) 
	{
		// Empty
	}

	@Override
	public void setSender(Correspondent correspondent) 
	{
		// Empty
	}
}
