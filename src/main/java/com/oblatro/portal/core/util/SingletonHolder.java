package com.oblatro.portal.core.util;

import java.util.Hashtable;

/**
 * Keeps the engine singletons by handle, so that one instance per handle is shared by the
 * whole application.
 *
 */
public class SingletonHolder
{
	private static final Hashtable<String, BaseSingleton> SINGLETONS = new Hashtable<String, BaseSingleton>();

	private SingletonHolder()
	{
	}

	/**
	 * @param handle the singleton handle
	 * @return true when a singleton is held under this handle
	 */
	public static boolean isHolding( String handle )
	{
		return SINGLETONS.containsKey( handle );
	}

	/**
	 * @param handle the singleton handle
	 * @return the singleton held under this handle, or null
	 */
	public static BaseSingleton get( String handle )
	{
		return SINGLETONS.get( handle );
	}

	/**
	 * Holds a singleton under its handle, replacing any singleton held under the same handle.
	 *
	 * @param singleton the singleton; its handle must be set
	 */
	public static void put( BaseSingleton singleton )
	{
		SINGLETONS.put( singleton.getSingletonHandle(), singleton );
	}
}
