package com.oblatro.portal.treasury.services.XO;

import com.oblatro.portal.cash.beans.QuoteOrder;
import com.oblatro.portal.treasury.services.TreasuryProcessingService;

/**
 * This is the service in charge of processing every cash related tasks (fx and mm)
 */
public interface XOProcessingService extends TreasuryProcessingService
{
	/**
	 * Triggered when the user "Accept" the quotation. 
	 * @param qOrder The QuoteOrder json object received from the browser
	 * @return the json object modified.
	 * 
	 */
	public QuoteOrder addOrder(QuoteOrder qOrder);
	
	/**
	 * Triggered when the user click on "Accept" button.
	 * @param qOrder The QuoteOrder json object received from the browser
	 * @return the json object modified.
	 * 
	 */
	public QuoteOrder confirmOrder(QuoteOrder qOrder);
	
	/**
	 * Get the fx order from BO systems
	 * @param qOrder The QuoteOrder object received from the browser
	 * @return the quoteOrder returned from BO systems.
	 * 
	 */
	public QuoteOrder getOrder(QuoteOrder qOrder);
	
	/**
	 * Updates the order.
	 * @param qOrder The QuoteOrder json object received from the browser
	 * @return the quoteOrder modified
	 * 
	 */
	public QuoteOrder updateOrder(QuoteOrder qOrder);
	
}
