package com.oblatro.portal.core.daemon;

import com.oblatro.portal.core.util.JetspeedException;

/**
 * The base class for all Daemon errors.
 *
 */
public class DaemonException extends JetspeedException
{
	public DaemonException()
	{
		super();
	}

	/**
	 * Carries only a message; no underlying cause is attached here.
	 */
	public DaemonException( String message )
	{
		super( message );
	}
}
