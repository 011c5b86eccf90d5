package com.oblatro.portal.cash.exceptions;

public class CashExceptionFactory {

	/**
	 * Instantiate a new CashException depending on the technical or business
	 * error status.
	 *
	 * @param statut
	 *            the statut
	 *
	 * @return the proper exception
	 */
	public static CashException CreateCashException(final int statut) {
		// A status of 20 or less, including zero and negatives, is technical. 21 and above is
		// business, e.g. 28.
		if (statut <= 20) {
			return new CashTechnicalException(statut);
		}

		return new CashBusinessException(statut);

	}
}
