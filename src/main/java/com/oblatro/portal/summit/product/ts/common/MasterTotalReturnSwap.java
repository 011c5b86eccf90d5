/*
 * Holds a total return swap record as public bulk fields, all set up together by the no-argument
 * constructor. A TotalReturnSwap can be passed in, and its values are then copied in through
 * completeWith. Most account, amount, counterparty and correspondent hooks inherited from
 * MasterProduct return null or ignore their argument here. The currency code is the exception: it
 * is exposed as a newly built field keyed by the name ts_cur_code.
 */
package com.oblatro.portal.summit.product.ts.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

public class MasterTotalReturnSwap extends MasterProduct
{

	public StringField ID							= new StringField();
	public StringField TradeId						= new StringField();
	public StringField Type							= new StringField();
	public StringField InternalType					= new StringField();
	public StringField Customer						= new StringField();
	public StringField Book							= new StringField();
	/**
	 * Status and TradeStatus are built with the same code identifier, so both accept values from
	 * one code list.
	 */
	public CodeField Status							= new CodeField("N097");
	public CodeField TradeStatus					= new CodeField("N097");	
	public StringField Desk							= new StringField();
	public StringField Portfolio					= new StringField();
	public StringField Trader						= new StringField();
	
	
	public MasterTotalReturnSwap()
	{
		initAllFields();
	}

	/**
	 * Runs the no-argument constructor first, so every field exists before completeWith copies
	 * values in. A null transaction leaves all fields in their initial state.
	 */
	public MasterTotalReturnSwap(TotalReturnSwap tnxSwap) throws GTPException
	{
		this();
		if(tnxSwap != null)
		{
			completeWith(tnxSwap);
		}
	}

	@Override
	public StringField getAccount()
	{
		return null;
	}

	@Override
	public String getAccountName()
	{
		return null;
	}

	@Override
	public AmountField getAmt()
	{
		return null;
	}

	@Override
	public String getAmtName()
	{
		return null;
	}

	@Override
	public String getCounterparty_f_abbv_name()
	{
		return null;
	}

	@Override
	public String getCounterparty_f_name()
	{
		return null;
	}

	@Override
	public CurrencyField getCur_code()
	{
		// Each call returns a new CurrencyField, so a value set on the returned object is not kept
		// between calls.
		return new CurrencyField(getCurCodeName());
	}

	@Override
	public String getCurCodeName()
	{
		return "ts_cur_code";
	}

	@Override
	public String getCustomer_f_name()
	{
		return null;
	}

	@Override
	public String getDatabaseTableName()
	{
		return null;
	}

	@Override
	public AmountField getLiab_amt()
	{
		return null;
	}

	@Override
	public String getLiabAmtName()
	{
		return null;
	}

	@Override
	public AmountField getOutstanding_amt()
	{
		return null;
	}

	@Override
	public Correspondent getReceiver()
	{
		return null;
	}

	@Override
	public Correspondent getSender()
	{
		return null;
	}

	@Override
	public StringField getSenderReference()
	{
		// Returns a fresh empty field rather than null, so callers get an object they can read.
		return new StringField();
	}

	public CodeField getStatus()
	{
		return this.Status;
	}

	public CodeField getTradeStatus()
	{
		return this.TradeStatus;
	}

	@Override
	public void setAccount(AccountField account)
	{
	}

	@Override
	public void setAmt(AmountField amt)
	{
		
	}

	@Override
	public void setCur_code(CurrencyField curCode)
	{
		
	}

	@Override
	public void setLiab_amt(AmountField newLiabAmt)
	{
	}
	
	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt)
	{
	}
	
	@Override
	public void setReceiver(Correspondent correspondent)
	{
		
	}

	@Override
	public void setSender(Correspondent correspondent)
	{
	}

}
