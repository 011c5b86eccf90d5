/*
 * Refreshes the cached currency rates when run as a daemon. run sets status 3, calls
 * CurrencyData.gatherRates, and with debug logging on writes the ISO code and rate of each
 * currency. The result becomes 1 on success or 2 on any exception, and the finally block sets
 * status 2 either way. init only stores the config and entry, which run does not read.
 */
package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RateRefresherDaemon implements Daemon 
{
	
	private static final Logger LOG =
			LoggerFactory.getLogger(RateRefresherDaemon.class);

	private int status = 1;

	/**
	 * The daemon result, one of:
	 * 
	 * 0 = none, default at start,
	 * 1 = OK,
	 * 2 = ERROR
	 */
	private int result = 0;

	/***
	 * The configuration
	 */
	private DaemonConfig config = null;

	/***
	 * The entry
	 */
	private DaemonEntry entry = null;

	public DaemonConfig getDaemonConfig() 
	{
		return config;
	}

	public DaemonEntry getDaemonEntry() 
	{
		return entry;
	}
	
	public String getMessage() 
	{
		return null;
	}

	public int getResult() 
	{
		return result;
	}

	public int getStatus() 
	{
		return status;
	}

	public void init(DaemonConfig pDaemonConfig, DaemonEntry pDaemonEntry) 
	{
		config = pDaemonConfig;
		entry = pDaemonEntry;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.core.daemon.Daemon#run()
	 */
	public void run() 
	{
		try
		{		
			setStatus(3);
 
			CurrencyData.gatherRates();
			// This logging sits inside the try, so an exception thrown while listing rates also
			// sets the result to 2 even though the refresh itself succeeded.
			if(LOG.isDebugEnabled())
			{
  				LOG.debug("After refresh, nb currencies=" + CurrencyData.getAllCurrencies().size());
  				Iterator ite = CurrencyData.getAllCurrencies().iterator();
  				while(ite.hasNext())
  				{
  					Currency currency = (Currency)ite.next();
  					// Currencies with a null ISO code get a generic line and their rate is not
  					// looked up.
  					if(currency.getIso_code().getValue() != null)
  					{
  						LOG.debug("iso code " + currency.getIso_code().getValue() + ", rate=" + CurrencyData.getRate(currency).getValue());
  					}
  					else
  					{
  						LOG.debug("After refresh, one iso code is null.");
  					}
  				}
			}

			//////////////////////////////////
			// Set result as SUCCESS
			//////////////////////////////////
			setResult(1);
		}
		catch (Exception pEx)
		{
			// The exception object is built but not thrown, so callers see the failure only
			// through result 2.
			new GTPException(null, "Rate Refresher Daemon Exception", pEx);
			setResult(2);
		}// end try - catch
		finally
		{
			setStatus(2);
		}// end try - catch - finally
	}

	public void setResult(int pResult) 
	{
		result = pResult;
	}

	public void setStatus(int pStatus) 
	{
		status = pStatus;
	}

}
