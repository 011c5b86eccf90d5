/*
 * Test-mode database pool: beginTransaction opens at most one non-autocommit Torque connection per
 * thread and keeps it in the transactions map. commitTransaction only logs, so work done on those
 * connections is never committed.
 */
package com.oblatro.portal.common.test.services.db;

import com.oblatro.portal.services.db.GTPDBPoolService;

import java.sql.Connection;

import org.apache.torque.Torque;
import org.apache.turbine.services.InitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Database pool service for test mode: transactions are never committed.
 */
public class GTPDBPoolServiceTest extends GTPDBPoolService
{
	private static final Logger LOG = LoggerFactory
			.getLogger(GTPDBPoolServiceTest.class);
	
	@Override
	public void beginTransaction() throws Exception
	{
		if (LOG.isDebugEnabled())
		{
			traceTransactionsLost();
		}
		
		Thread thread = Thread.currentThread();
		// A thread that already holds a connection keeps it, and repeated begins open nothing new.
		if (!transactions.containsKey(thread))
		{
			Connection connection = Torque.getConnection();
			connection.setAutoCommit(false);

			transactions.put(thread, connection);

			if (LOG.isDebugEnabled())
			{
				StackPoolException caller = new StackPoolException();
				// traceStartedTransactions is shared across threads, hence the lock.
				synchronized (traceStartedTransactions)
				{
					traceStartedTransactions.put(Thread.currentThread(), caller);
				}
				LOG.debug("Begin transaction, caller: "
						+ caller.getShortDetails());
			}

		}
	}
	
	@Override
	public void commitTransaction() throws Exception
	{
		LOG.info("Commit in test mode");
	}
	
	@Override
	public void init() throws InitializationException
	{
		super.init();
	}
}
