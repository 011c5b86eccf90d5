/*
 * Counterparty form of a shipping guarantee that reuses the parent's data and behavior but names
 * its own counterparty transaction table.
 */
package com.oblatro.portal.collaboration.product.sg;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.sg.common.ShippingGuarantee;

public class CounterpartyShippingGuarantee extends ShippingGuarantee
{
	public CounterpartyShippingGuarantee()
	{
	}
	
	public CounterpartyShippingGuarantee(ShippingGuarantee shippingGuarantee) throws GTPException
	{
		// A null source leaves the new object empty instead of failing.
		if (shippingGuarantee != null)
			completeWith(shippingGuarantee);
	}
	
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_CPTY_SG_TNX";
	}
}
