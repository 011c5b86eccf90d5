/*
 * Initialization-failure variant of the cache exception; each constructor delegates to the base,
 * which writes the log entry.
 */
package com.oblatro.portal.core.cache.exception;

public class CacheObjectInitilizationException  extends BaseCacheException {

	public CacheObjectInitilizationException(final Exception e, final SEVERITY severity)   {
		super(e, severity);
	}
	public CacheObjectInitilizationException(String message, SEVERITY severity)   {
		super(message, severity);
	}

}
