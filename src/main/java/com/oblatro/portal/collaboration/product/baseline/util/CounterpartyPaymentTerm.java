package com.oblatro.portal.collaboration.product.baseline.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;

/**
 * Counterparty copy of a payment term, stored in its own counterparty table.
 */
public class CounterpartyPaymentTerm extends PaymentTerm {
	

	public CounterpartyPaymentTerm() {
		super();
	}

	/**
	 * A null source gives an empty payment term rather than an error; otherwise completeWith fills
	 * it.
	 */
	public CounterpartyPaymentTerm(PaymentTerm paymentTerm) throws GTPException {
		super();
		if (paymentTerm != null) {
			this.completeWith(paymentTerm);
		}
	}

	@Override
	public String getDatabaseTableName() {
		// Only this table name sets it apart from PaymentTerm.
		return "GTP_PRODUCT_CPTY_PMT_TERM_TNX";
	}


}
