package com.oblatro.portal.treasury.services.FX;

import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.services.TreasuryProcessingService;

/**
 *
 * FX automated backend connector interface
 */
public interface FXProcessingService extends TreasuryProcessingService
{

	/**
	 * Fetch the FX
	 *
	 * @param quote
	 * @return
	 * @throws TreasuryBusinessException
	 * @throws OpicsTechnicalException
	 */
	Quote getFX(Quote quote) throws TreasuryBusinessException,
			OpicsTechnicalException;

	/**
	 * Update request for rate
	 *
	 * @param quote
	 * @return
	 */
	Quote requestForUpdate(Quote quote);

	/**
	 * Submit a take down
	 *
	 * @param quote
	 * @return
	 * @throws TreasuryBusinessException
	 * @throws OpicsTechnicalException
	 */
	Quote submitTakedown(Quote quote) throws TreasuryBusinessException,
            OpicsTechnicalException;
}
