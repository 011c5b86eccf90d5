package com.oblatro.portal.core.daemon.impl;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;

import org.apache.turbine.services.TurbineServices;

/**
 * Calls init() on the SchedulerService again so that it reloads its jobs.
 */
public class SchedulerRefresherDaemon implements Daemon 
{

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

	
	public void run() 
	{
		try
		{		
			// Status is 3 while refreshing and 2 afterwards. Result is 1 on success and 2 on any
			// exception.
			setStatus(3);
 			
			// Refresh the jobs of our Scheduler Service
			TurbineServices.getInstance().getService("SchedulerService").init();

			//////////////////////////////////
			// Set result as SUCCESS
			//////////////////////////////////
			setResult(1);
		}
		catch (Exception pEx)
		{
			// The failure is wrapped but not rethrown, so it shows only in the result.
			new GTPException(null, "Scheduler Refresher Daemon Exception", pEx);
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
