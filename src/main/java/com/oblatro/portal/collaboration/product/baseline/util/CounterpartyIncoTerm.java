/*
 * IncoTerm subtype that adds a constructor seeded from an existing incoterm and reports a
 * counterparty table from getDatabaseTableName.
 */
package com.oblatro.portal.collaboration.product.baseline.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;

/**
 * Counterparty copy of an incoterm, stored in its own counterparty table.
 */
public class CounterpartyIncoTerm extends IncoTerm {


	public CounterpartyIncoTerm() {
		super();
	}

	public CounterpartyIncoTerm(IncoTerm incoTerm) throws GTPException {
		super();
		// A null incoterm is accepted and skipped.
		if (incoTerm != null) {
			this.completeWith(incoTerm);
		}
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_INCO_TERM_TNX";
	}


}
