package com.oblatro.portal.collaboration.product.tf;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.tf.common.FinancingRequest;

/**
 * The CounterpartyFinancingRequest class is dedicated to the Financing
 * Request collaboration Object.
 */
public class CounterpartyFinancingRequest extends FinancingRequest
{

	/**
	 * Constructs an object.
	 */
	public CounterpartyFinancingRequest()
	{
		super();
	}

	/**
	 * Creates a new object completed with the given financing request, if
	 * any.
	 * 
	 */
	public CounterpartyFinancingRequest(FinancingRequest financingRequest)
			throws GTPException
	{

		super();
		// A null financing request is not an error; the object stays as the default constructor
		// built it.
		if (financingRequest != null)
		{
			completeWith(financingRequest);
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
		// Counterparty financing request records are read and written under this table name
		// instead of the inherited one.
		return "GTP_PRODUCT_CPTY_TF_TNX";
	}

}
