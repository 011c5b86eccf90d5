package com.oblatro.portal.collaboration.product.baseline.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItem;

/**
 * Counterparty copy of a line item, stored in its own counterparty table.
 */
public class CounterpartyLineItem extends LineItem 
{
	
	public CounterpartyLineItem() {
		super();
	}

	/**
	 * A null source leaves an empty instance instead of failing; otherwise completeWith fills it
	 * from the source.
	 */
	public CounterpartyLineItem(LineItem lineItem) throws GTPException {
		super();
		if (lineItem != null) {
			this.completeWith(lineItem);
		}
	}

	@Override
	public String getDatabaseTableName() {
		// Only this table name sets it apart from LineItem.
		return "GTP_PRODUCT_CPTY_LT_TNX";
	}


}
