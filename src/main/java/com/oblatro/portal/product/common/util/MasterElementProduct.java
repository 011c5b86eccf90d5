package com.oblatro.portal.product.common.util;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.Map;

/**
 * Base Pojo class for all Master Element Products
 * 
 *
 */
public abstract class MasterElementProduct extends ElementProduct{

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	@Override
	public String getAuditType() {
		// Uses the same audit type as TransactionElementProduct.
		return "01";
	}
	
	// Master elements are not loaded on initialization
	@Override
	public final void initialize(Map keys) throws GTPException {
	}
}
