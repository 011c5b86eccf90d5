package com.oblatro.portal.core.daemon;

/**
 * A Daemon is a task run in the background by the portal engine.
 * It is created by the DaemonFactory from its DaemonEntry, receives its
 * DaemonConfig through init and is then run.
 * <p>
 * The result codes set by the daemons are 1 when the last run went through,
 * 2 when it failed and 3 while a run is in progress.
 * </p>
 *
 */
public interface Daemon extends Runnable
{
	/**
	 * Initializes the daemon with its configuration and its entry.
	 *
	 * @param config the configuration of the daemon
	 * @param entry the entry describing the daemon
	 */
	public void init( DaemonConfig config, DaemonEntry entry );

	/**
	 * @return the configuration given to init
	 */
	public DaemonConfig getDaemonConfig();

	/**
	 * @return the entry given to init
	 */
	public DaemonEntry getDaemonEntry();

	/**
	 * @return a message describing the daemon or its last run
	 */
	public String getMessage();

	/**
	 * @return the result code of the last run
	 */
	public int getResult();

	/**
	 * @param result the result code of the run
	 */
	public void setResult( int result );

	/**
	 * @return the status code of the daemon
	 */
	public int getStatus();

	/**
	 * @param status the status code of the daemon
	 */
	public void setStatus( int status );
}
