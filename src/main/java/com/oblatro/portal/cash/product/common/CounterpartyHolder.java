package com.oblatro.portal.cash.product.common;

import com.oblatro.portal.product.common.Counterparty;

import java.util.List;

/**
 * Implemented by products that expose their counterparties as a typed list.
 */
public interface CounterpartyHolder {
	/**
	 * Returns the counterparty objects of the product.
	 * @return A {@link List} of {@link Counterparty}.
	 */
	public List<Counterparty> getCounterpartyObjects();
}
