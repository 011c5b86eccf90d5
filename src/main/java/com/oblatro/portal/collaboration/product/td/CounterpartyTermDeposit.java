package com.oblatro.portal.collaboration.product.td;

import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.common.tracer.GTPException;

/**
 * The CounterpartyTermDeposit class is dedicated to the Term Deposit
 * collaboration Object.
 */
public class CounterpartyTermDeposit extends TermDeposit
{

	/**
	 * Constructs an object.
	 */
	public CounterpartyTermDeposit()
	{
		super();
	}

	/**
	 * Creates a new object completed with the given term deposit, if any.
	 * 
	 */
	public CounterpartyTermDeposit(TermDeposit termDeposit)
			throws GTPException
	{

		super();
		// A null term deposit is not an error; the object stays as the default constructor built
		// it.
		if (termDeposit != null)
		{
			completeWith(termDeposit);
		}
	}

	/**
	 * Returns the corresponding table name
	 * 
	 * @return the table name
	 */
	@Override
	public String getDatabaseTableName()
	{
		// Counterparty term deposit records are read and written under this table name instead of
		// the inherited one.
		return "GTP_PRODUCT_CPTY_TD_TNX";
	}

}
