package com.oblatro.portal.services.threadpool;

import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List to store Thread tasks
 *
 */
class Queue
{
    private static final Logger LOG = LoggerFactory.getLogger(Queue.class);
	private Vector queue = new Vector();

	public Queue()
	{
	}

	/**
	 * @param runnable
	 *            runnable
	 */
	public synchronized void add(Runnable runnable)
	{
		// Inserting at index 0 while get() removes from the end gives first-in, first-out order;
		// each add shifts the existing elements.
		queue.insertElementAt(runnable, 0);
	}

	/**
	 * Removes and returns the oldest runnable, or null if the queue is empty.
	 *
	 * @return runnable
	 */
	public synchronized Runnable get()
	{
		int id;
		Runnable runnable;

		if (queue.size() == 0)
		{
		    LOG.info("GTPThreadPoolService->Queue: No more Runnables left in queue.  Returning null");
			return null;
		}
		// new entries are inserted at the front, so the oldest is at the end
		id = queue.size() - 1;
		runnable = (Runnable) queue.elementAt(id);
		queue.removeElementAt(id);
		return runnable;
	}

	/**
	 * @return int
	 */
	public int size()
	{
		// Not synchronized here, but Vector.size is itself synchronized.
		return queue.size();
	}
}
