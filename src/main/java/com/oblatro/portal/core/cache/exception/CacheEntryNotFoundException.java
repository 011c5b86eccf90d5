/*
 * Cache-entry-not-found variant; both constructors pass straight to the base, which logs at the
 * chosen severity.
 */
package com.oblatro.portal.core.cache.exception;

public class CacheEntryNotFoundException extends BaseCacheException {

	public CacheEntryNotFoundException(final Exception e, final SEVERITY severity)   {
		super(e, severity);
	}
	public CacheEntryNotFoundException(String message, SEVERITY severity)   {
		super(message, severity);
	}

}
