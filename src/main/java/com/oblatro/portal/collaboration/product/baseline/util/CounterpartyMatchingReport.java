/*
 * MatchingReport subtype that adds a constructor seeded from an existing report and overrides
 * getDatabaseTableName with a counterparty table.
 */
package com.oblatro.portal.collaboration.product.baseline.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.MatchingReport;

/**
 * Counterparty copy of a matching report, stored in its own counterparty table.
 */
public class CounterpartyMatchingReport extends MatchingReport {
	
	
	public CounterpartyMatchingReport() {
		super();
	}

	public CounterpartyMatchingReport(MatchingReport matchingReport) throws GTPException {
		super();
		// With a null argument nothing is copied, so the result matches the no-arg constructor.
		if (matchingReport != null) {
			this.completeWith(matchingReport);
		}
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_MATCHING_TNX";
	}

	

}
