package com.oblatro.portal.core.daemon;

import java.util.Hashtable;

/**
 * This is a convenience class to get access to Daemon's config
 * information.
 *
 */

public class DaemonContext
{
	Hashtable params = new Hashtable();

	public String getParameter(String name)
	{
		// Returns null for an unknown name; a non-String value fails this cast.
		return (String)params.get(name);
	}
}
