/*
 * Transport subtype that adds a constructor seeded from an existing transport and reports a
 * counterparty table from getDatabaseTableName.
 */
package com.oblatro.portal.collaboration.product.baseline.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;

/**
 * Counterparty copy of a transport, stored in its own counterparty table.
 */
public class CounterpartyTransport extends Transport {


	public CounterpartyTransport() {
		super();
	}

	public CounterpartyTransport(Transport transport) throws GTPException {
		super();
		// completeWith is called only for a non-null source.
		if (transport != null) {
			this.completeWith(transport);
		}
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_TRANSPORT_TNX";
	}

}
