/*
 * Document bound to table GTP_PRODUCT_CPTY_DOCUMENT_TNX; the copy constructor starts blank and
 * copies the source's content only when the source isn't empty.
 */
package com.oblatro.portal.collaboration.product.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Document;

public class CounterpartyDocument extends Document
{
	public CounterpartyDocument() 
	{
		super();
	}

	public CounterpartyDocument(Document document) throws GTPException
	{
		this();
		if(!document.isEmpty())
			completeWith(document);
	}

	public String getDatabaseTableName() 
	{
		return "GTP_PRODUCT_CPTY_DOCUMENT_TNX";
	}
}
