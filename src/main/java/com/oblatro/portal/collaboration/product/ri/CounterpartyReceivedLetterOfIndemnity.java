/*
 * Counterparty form of a received letter of indemnity: it keeps the parent's data and behavior but
 * names its own counterparty transaction table.
 */
package com.oblatro.portal.collaboration.product.ri;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity;

public class CounterpartyReceivedLetterOfIndemnity extends ReceivedLetterOfIndemnity
{
	public CounterpartyReceivedLetterOfIndemnity()
	{
	}
	
	public CounterpartyReceivedLetterOfIndemnity(ReceivedLetterOfIndemnity receivedLetterOfIndemnity) throws GTPException
	{
		// A null source leaves the new object empty instead of failing.
		if (receivedLetterOfIndemnity != null)
			completeWith(receivedLetterOfIndemnity);
	}

	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_CPTY_RI_TNX";
	}
}
