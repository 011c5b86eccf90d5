package com.oblatro.portal.core.util;

import org.apache.turbine.util.RunData;

/**
 * An object that is initialized from a request.
 *
 */
public interface Initable
{
	/**
	 * Initializes the object from a request.
	 *
	 * @param data the request data
	 */
	public void init( RunData data );

	/**
	 * @return true once the object has been initialized
	 */
	public boolean isInitialized();
}
