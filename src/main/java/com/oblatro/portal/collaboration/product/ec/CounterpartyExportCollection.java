/*
 * Counterparty export collection stored in its own table; it is built empty or filled from an
 * existing ExportCollection through completeWith.
 */
package com.oblatro.portal.collaboration.product.ec;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ec.common.ExportCollection;

public class CounterpartyExportCollection extends ExportCollection {

	public CounterpartyExportCollection() {
		super();
	}

	/**
	 * Create an ExportCollection with a ExportCollection
	 * @param exportCollection
	 * @throws GTPException
	 */
	public CounterpartyExportCollection(final ExportCollection exportCollection) throws GTPException{
		// A null source is ignored, leaving only what the implicit superclass constructor set.
		if(exportCollection!=null){
			completeWith(exportCollection);
		}
	}
	
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_EC_TNX";
	}
}
