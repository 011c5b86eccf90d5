/*
 * Stands in for a back office so orders appear to go through: addOrder gives the order a random
 * "DEMO" reference and fixed status codes, updateOrder and cancel set their own fixed codes, and
 * getOrder echoes its input, each changing the given object in place.
 */
package com.oblatro.portal.treasury.services.XO;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.QuoteOrder;

public class DemoXOProcessingService extends DefaultXOProcessingService{

	@Override
	public QuoteOrder addOrder(QuoteOrder qOrder) {
		
		// Math.random() is in [0,1), so randNb runs from 2 to 100001; 0.5 gives 50002 and the
		// reference "DEMO50002".
		int randNb = (int)( Math.random() * 100000) + 2;
		
		String boRefId = "DEMO" + randNb;
		
		qOrder.setBoRefId(boRefId);
		qOrder.setStatus(2);
		qOrder.setBoStatus("03");//Confirmed?
		
		return qOrder;
	
	}
	
	@Override
	public QuoteOrder updateOrder(QuoteOrder qOrder) 
	{
	
			qOrder.setStatus(2);
			qOrder.setBoStatus("07");//Amended?
	
		return qOrder;
	}
	
	@Override
	public CashProductBean cancel(CashProductBean quote) 
	{
		QuoteOrder qOrder = (QuoteOrder) quote;
		qOrder.setStatus(7);
		qOrder.setBoStatus("06");//cancel?
		return qOrder;
	}
	
	@Override
	public QuoteOrder getOrder(QuoteOrder qOrder) 
	{
		// just return the status given in the order.
		return qOrder;
	}
}
