/*
 * ContactPerson subtype that adds a constructor seeded from an existing contact person and reports
 * its own counterparty table from getDatabaseTableName.
 */
package com.oblatro.portal.collaboration.product.baseline.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;

/**
 * Counterparty copy of a contact person, stored in its own counterparty table.
 */
public class CounterpartyContactPerson extends ContactPerson {


	public CounterpartyContactPerson() {
		super();
	}

	public CounterpartyContactPerson(ContactPerson contactPerson) throws GTPException {
		super();
		// completeWith runs only for a non-null source; null gives the same state as the no-arg
		// constructor.
		if (contactPerson != null) {
			this.completeWith(contactPerson);
		}
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_CTCTPRSN_TNX";
	}


}
