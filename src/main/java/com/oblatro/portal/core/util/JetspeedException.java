package com.oblatro.portal.core.util;

/**
 * The base class for all errors raised by the portal engine (daemons, portlet factory...).
 *
 */
public class JetspeedException extends Exception
{
	public JetspeedException()
	{
		super();
	}

	public JetspeedException( String message )
	{
		super( message );
	}
}
