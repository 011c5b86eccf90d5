package com.oblatro.portal.treasury.services.XO;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;

import org.apache.turbine.services.TurbineBaseService;

/**
 * This is the service in charge of processing every cash related tasks (fx and mm)
 */
public class DefaultXOProcessingService extends TurbineBaseService implements XOProcessingService
{

	public DefaultXOProcessingService()
    {
	}

	/**
	 * Triggered when the user press "Accept" button. 
	 * By default, this does nothing and returns null.
	 * @param quote The QuoteOrder json object received from the browser
	 * @return the json object modified.
	 * 
	 */
	public CashProductBean accept(CashProductBean quote) 
	{
		return null;
	}

	/**
	 * Triggered when the user "Accept" the quotation. 
	 * By default, this will just copy the refId, without its first two characters, into the boRefId.
	 * @param qOrder The QuoteOrder json object received from the browser
	 * @return the json object modified.
	 * 
	 */
	public QuoteOrder addOrder(QuoteOrder qOrder) 
	{
		// refId must be non-null and at least two characters long. Otherwise substring throws
		// NullPointerException or StringIndexOutOfBoundsException. Example: "XO123" gives boRefId
		// "123". The same instance is changed and returned.
		qOrder.setBoRefId(qOrder.getRefId().substring(2));
		return qOrder;
	}

	/**
	 * Triggered when the user "Accept" the cancelation of the deal. 
	 * By default, this will just send back the same json quotation.
	 * @param quote The QuoteOrder json object received from the browser
	 * @return the json object modified.
	 * 
	 */
	public CashProductBean cancel(CashProductBean quote) 
	{
		return quote;
	}

	/**
	 * Returns null, so callers get no rate unless a subclass overrides this.
	 */
	public CashProductBean getRateFrom(CashProductBean quote) 
	{
		return null;
	}

	//TODO generic
	public StandingInstructions getStandingInstructions(
			StandingInstructions pSI) throws GTPException,
			TreasuryBusinessException {
		// Returns null, so callers get no standing instructions unless a subclass overrides this.
		return null;
	}

	/**
	 * Triggered when the user "Reject" the deal. 
	 * By default, this will do nothing.
	 * @param quote The QuoteOrder json object received from the browser
	 * @return the json object modified.
	 * 
	 */
	public CashProductBean reject(CashProductBean quote) 
	{
		return null;
	}

	/**
	 * Returns null, so the request yields no result unless a subclass overrides this.
	 */
	public CashProductBean requestFor(CashProductBean quote) 
	{
		return null;
	}

	//TODO generic
	public StandingInstructions submitStandingInstructions(StandingInstructions pSI)
			throws GTPException, TreasuryBusinessException 
	{
		// Returns null after submission unless a subclass overrides this.
		return null;
	}

	/**
	 * Triggered when the user click on "Accept" button.
	 * By default, this returns the order unchanged.
	 * @param qo The QuoteOrder json object received from the browser
	 * @return the json object modified.
	 * 
	 */
	public QuoteOrder confirmOrder(QuoteOrder qo) 
	{
		return qo;
	}

	/**
	 * By default, this returns null.
	 */
	public QuoteOrder getOrder(QuoteOrder qOrder) 
	{
		return null;
	}

	/**
	 * By default, this returns the order unchanged.
	 * @param qOrder The QuoteOrder json object received from the browser
	 * @return the json object modified.
	 * 
	 */
	public QuoteOrder updateOrder(QuoteOrder qOrder) 
	{
		return qOrder;
	}
}
