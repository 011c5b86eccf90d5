/*
 * Allowance subtype that changes only two things: a constructor that seeds the new object from an
 * existing allowance, and getDatabaseTableName, which returns a counterparty table.
 */
package com.oblatro.portal.collaboration.product.baseline.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;

/**
 * Counterparty copy of an allowance, stored in its own counterparty table.
 */
public class CounterpartyAllowance extends Allowance {


	public CounterpartyAllowance() {
		super();
	}

	public CounterpartyAllowance(Allowance allowance) throws GTPException {
		super();
		// A null source is skipped, leaving the object as the no-arg constructor builds it.
		if (allowance != null) {
			this.completeWith(allowance);
		}
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CPTY_ALLOWANCE_TNX";
	}


}
