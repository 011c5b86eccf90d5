package com.oblatro.portal.treasury.services.FT;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;

/**
 * Contract for FT backends. Each call takes the FT bean, updates it in place and returns it for
 * chaining.
 */
public interface FTProcessingService
{
	/**
	 * Name of the service
	 */
	String SERVICE_NAME = "FTProcessingService";



	/**
	 * Accept an FT request
	 *
	 * @param data
	 * @return
	 * @throws TreasuryBusinessException
	 * @throws OpicsTechnicalException
	 */
	FTDataBean acceptFundTransfer(FTDataBean data)
			throws TreasuryBusinessException, OpicsTechnicalException;

	/**
	 * Implementations return the same bean they are given.
	 */
	FTDataBean accountBalance(FTDataBean data);

	/**
	 * Cancel an FT request
	 *
	 * @param data
	 * @return
	 */
	FTDataBean cancelGetRate(FTDataBean data);

	/**
	 * Callers get a yes/no answer for the account type in the bean.
	 */
	boolean checkTypeOfAccount(FTDataBean data);

	/**
	 * Both shown implementations set status 5 on the bean.
	 */
	FTDataBean getRateFundTransfer(FTDataBean data);


	/**
	 * Property to determine if the backend supports multiple counter parties.
	 * @return
	 */
	boolean isMultipleCounterParties();

	/**
	 * Reject an FT request
	 *
	 * @param data
	 * @return
	 */
	FTDataBean rejectFundTransfer(FTDataBean data);

	/**
	 * Request a FT request
	 *
	 * @param data
	 * @return
	 * @throws TreasuryBusinessException
	 */
	FTDataBean requestFundTransfer(FTDataBean data)
			throws TreasuryBusinessException;

	/**
	 * Request SI
	 * @param data
	 * @return
	 */
	FTDataBean requestStandingInstructions(FTDataBean data);

	/**
	 * Callers get a yes/no answer on whether the transfer fits the user's limits.
	 */
	boolean userLimits(FTDataBean data);

}
