package com.oblatro.portal.core.daemon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The configuration parameters of one daemon.
 * <p>
 * For the daemon <i>name</i>, each configuration key <code>daemon.<i>name</i>.<i>param</i></code>
 * gives the parameter <i>param</i>.
 * </p>
 *
 */
public class DaemonConfig
{
	private final Map<String, String> params;

	public DaemonConfig( Map<String, String> params )
	{
		this.params = new HashMap<String, String>( params );
	}

	/**
	 * @param name the parameter name
	 * @return the value of the parameter, or null when the daemon has no such parameter
	 */
	public String getParameter( String name )
	{
		return params.get( name );
	}

	/**
	 * @return the names of all the parameters of the daemon
	 */
	public Set<String> getKeys()
	{
		return Collections.unmodifiableSet( params.keySet() );
	}
}
