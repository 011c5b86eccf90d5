package com.oblatro.portal.common.resources;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract resource provider.
 * 
 */
public abstract class AbstractResourceProvider
{
	/**
	 * Sets up logging for this class.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(AbstractResourceProvider.class);

	public AbstractResourceProvider()
	{
		super();
	}

	/**
	 * Return the value of the static String field of this class named by the key.
	 * 
	 * @param key
	 * 
	 * @return The value, or null if no such String field exists
	 */
	public String getResource(String key)
	{
		try
		{
			// getClass() is the runtime subclass, and getDeclaredField sees only fields declared
			// on it, not inherited ones.
			Field f = getClass().getDeclaredField(key);
			if (!f.getType().equals(String.class))
			{
				return null;
			}

			// Passing null works only for static fields; an instance field throws, and the catch
			// returns null.
			return (String) f.get(null);
		}
		catch (Exception e)
		{
			LOG.info("warning in getting resource : " + key, e);
			return null;
		}
	}
}
