package com.oblatro.portal.core.daemon;

/**
 * Describes a daemon declared in the portal configuration: its name and the
 * class that implements it.
 * <p>
 * The names of the daemons are listed under the key <code>daemon.entry</code>;
 * the class of the daemon <i>name</i> is read from <code>daemon.<i>name</i>.classname</code> and
 * the interval between two runs, in seconds, from <code>daemon.<i>name</i>.interval</code>.
 * </p>
 *
 */
public class DaemonEntry
{
	private final String name;

	private final String classname;

	private final long interval;

	public DaemonEntry( String name, String classname, long interval )
	{
		this.name = name;
		this.classname = classname;
		this.interval = interval;
	}

	/**
	 * @return the name of the daemon, e.g. "feeddaemon"
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the fully qualified name of the class implementing the daemon
	 */
	public String getClassname()
	{
		return classname;
	}

	/**
	 * @return the interval between two runs of the daemon, in seconds; 0 when the daemon is not
	 *         run periodically
	 */
	public long getInterval()
	{
		return interval;
	}
}
