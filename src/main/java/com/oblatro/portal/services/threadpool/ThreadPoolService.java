package com.oblatro.portal.services.threadpool;

import org.apache.turbine.services.Service;

/**
 * Interface to the thread worker service.
 * 
 */
public interface ThreadPoolService extends Service
{
	/**
	 * Name of the service.
	 */
	String SERVICE_NAME = "ThreadPool";

	/**
	 * Processes the given runnable.
	 * 
	 * @param runnable
	 */
	void process(Runnable runnable);

	/**
	 * Processes the given runnable with the given priority.
	 * 
	 * @param runnable
	 * @param priority
	 */
	void process(Runnable runnable, int priority);
}
