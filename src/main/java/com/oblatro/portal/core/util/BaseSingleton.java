package com.oblatro.portal.core.util;

/**
 * Base class of the engine singletons kept by the SingletonHolder.
 * <p>
 * A singleton is registered under its handle; the handle is set before the singleton is put
 * in the holder.
 * </p>
 *
 */
public abstract class BaseSingleton
{
	/** The handle under which this singleton is held. */
	private String singletonHandle = null;

	/** Whether this singleton has been initialized. */
	private boolean initialized = false;

	/**
	 * @return the handle under which this singleton is held
	 */
	public String getSingletonHandle()
	{
		return singletonHandle;
	}

	/**
	 * @param singletonHandle the handle under which this singleton is held
	 */
	protected void setSingletonHandle( String singletonHandle )
	{
		this.singletonHandle = singletonHandle;
	}

	/**
	 * @return true once this singleton has been initialized
	 */
	public boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * @param initialized whether this singleton has been initialized
	 */
	protected void setInitialized( boolean initialized )
	{
		this.initialized = initialized;
	}
}
