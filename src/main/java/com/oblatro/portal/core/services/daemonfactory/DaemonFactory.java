package com.oblatro.portal.core.services.daemonfactory;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.daemon.DaemonException;
import com.oblatro.portal.core.util.Initable;
import com.oblatro.portal.core.util.JetspeedResources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives access to the daemons declared in the portal configuration.
 * <p>
 * The key <code>daemon.entry</code> lists the daemon names. For the daemon <i>name</i>,
 * <code>daemon.<i>name</i>.classname</code> gives its class, <code>daemon.<i>name</i>.interval</code>
 * the interval in seconds between two runs, and every key <code>daemon.<i>name</i>.<i>param</i></code>
 * one parameter of its DaemonConfig.
 * </p>
 * <p>
 * There is one daemon instance per entry name: it is created and initialised on first
 * request and the same instance is returned afterwards.
 * </p>
 */
public class DaemonFactory
{
	private static final Logger LOG = LoggerFactory.getLogger(DaemonFactory.class);

	private static final String CONFIG_PREFIX = "daemon.";

	private static final String CLASSNAME = "classname";

	private static final String INTERVAL = "interval";

	/** Runs the periodic daemons once started; null before start */
	private static ScheduledExecutorService scheduler = null;

	/** The daemons already created, by entry name. */
	private static final Map<String, Daemon> DAEMONS = new HashMap<String, Daemon>();

	private DaemonFactory()
	{
	}

	/**
	 * Reads the daemon entries from the configuration.
	 *
	 * @return the declared daemons, in configuration order; empty when none is declared
	 */
	public static DaemonEntry[] getDaemonEntries()
	{
		Configuration conf = Turbine.getConfiguration();
		List names = conf.getList(JetspeedResources.DAEMON_ENTRY);
		DaemonEntry[] entries = new DaemonEntry[names.size()];
		for (int i = 0; i < entries.length; i++)
		{
			String name = names.get(i).toString().trim();
			entries[i] = new DaemonEntry(name, conf.getString(CONFIG_PREFIX + name + '.' + CLASSNAME),
					conf.getLong(CONFIG_PREFIX + name + '.' + INTERVAL, 0L));
		}
		return entries;
	}

	/**
	 * Gets the daemon of an entry, creating and initialising it on first request.
	 *
	 * @param entry the daemon entry
	 * @return the daemon of this entry
	 * @throws DaemonException the class of the daemon is not set, cannot be loaded or is no Daemon
	 */
	public static Daemon getDaemon(DaemonEntry entry) throws DaemonException
	{
		synchronized (DAEMONS)
		{
			Daemon daemon = DAEMONS.get(entry.getName());
			if (daemon == null)
			{
				if (entry.getClassname() == null)
				{
					throw new DaemonException("No class configured for the daemon " + entry.getName());
				}
				try
				{
					daemon = (Daemon) Class.forName(entry.getClassname()).newInstance();
				}
				catch (Exception e)
				{
					LOG.error("Unable to create the daemon " + entry.getName(), e);
					throw new DaemonException("Unable to create the daemon " + entry.getName() + ": " + e);
				}
				daemon.init(getDaemonConfig(entry), entry);
				DAEMONS.put(entry.getName(), daemon);
			}
			return daemon;
		}
	}

	/**
	 * Starts the declared daemons: each one is created, given the request data when it is
	 * Initable, and, when its interval is greater than 0, run at once and then every interval on
	 * a background thread. A daemon that cannot be created is logged and left out. Later calls
	 * do nothing.
	 *
	 * @param data the request data given to the Initable daemons
	 */
	public static synchronized void start(RunData data)
	{
		if (scheduler != null)
		{
			return;
		}
		DaemonEntry[] entries = getDaemonEntries();
		// One thread per daemon, so that a long run does not delay the other daemons.
		scheduler = Executors.newScheduledThreadPool(Math.max(1, entries.length), new ThreadFactory()
		{
			public Thread newThread(Runnable runnable)
			{
				Thread thread = new Thread(runnable, "DaemonFactory");
				thread.setDaemon(true);
				return thread;
			}
		});
		for (int i = 0; i < entries.length; i++)
		{
			final Daemon daemon;
			try
			{
				daemon = getDaemon(entries[i]);
			}
			catch (DaemonException e)
			{
				LOG.error("The daemon " + entries[i].getName() + " is not started", e);
				continue;
			}
			if (daemon instanceof Initable)
			{
				((Initable) daemon).init(data);
			}
			if (entries[i].getInterval() > 0)
			{
				final String name = entries[i].getName();
				scheduler.scheduleWithFixedDelay(new Runnable()
				{
					public void run()
					{
						try
						{
							daemon.run();
						}
						catch (RuntimeException e)
						{
							LOG.error("The daemon " + name + " failed", e);
						}
					}
				}, 0L, entries[i].getInterval(), TimeUnit.SECONDS);
				LOG.info("Daemon " + name + " started, interval " + entries[i].getInterval() + "s");
			}
		}
	}

	/**
	 * Builds the configuration of a daemon from its <code>daemon.<i>name</i>.*</code> keys.
	 */
	private static DaemonConfig getDaemonConfig(DaemonEntry entry)
	{
		Configuration subset = Turbine.getConfiguration().subset(CONFIG_PREFIX + entry.getName());
		Map<String, String> params = new HashMap<String, String>();
		for (Iterator keys = subset.getKeys(); keys.hasNext();)
		{
			String key = (String) keys.next();
			params.put(key, subset.getString(key));
		}
		return new DaemonConfig(params);
	}
}
