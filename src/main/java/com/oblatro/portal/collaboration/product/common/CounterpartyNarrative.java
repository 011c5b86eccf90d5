/*
 * Narrative bound to table GTP_PRODUCT_CPTY_NARRATIVE_TNX; the copy constructor starts from a
 * blank instance and copies the source's content only when the source isn't empty.
 */
package com.oblatro.portal.collaboration.product.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Narrative;

public class CounterpartyNarrative extends Narrative
{
	public CounterpartyNarrative() 
	{
		super();
	}

	public CounterpartyNarrative(Narrative narrative) throws GTPException
	{
		this();
		if(!narrative.isEmpty())
			completeWith(narrative);
	}

	public String getDatabaseTableName() 
	{
		return "GTP_PRODUCT_CPTY_NARRATIVE_TNX";
	}
}
