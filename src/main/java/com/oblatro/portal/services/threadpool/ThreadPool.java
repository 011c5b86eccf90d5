package com.oblatro.portal.services.threadpool;

import org.apache.turbine.services.TurbineServices;

/**
 * Launch a new process
 *
 */
public class ThreadPool
{
	/**
	 * @param runnable
	 */
	public static void process(Runnable runnable)
	{
		getInstance().process(runnable);
	}

	/**
	 * @param runnable
	 * @param priority
	 */
	public static void process(Runnable runnable, int priority)
	{
		getInstance().process(runnable, priority);
	}

	/**
	 * @return the registered thread pool service
	 */
	public static ThreadPoolService getInstance()
	{
		// Looked up from TurbineServices on every call; a ClassCastException follows if the
		// registered service does not implement ThreadPoolService.
		return (ThreadPoolService) TurbineServices.getInstance().getService(ThreadPoolService.SERVICE_NAME);
	}
}
