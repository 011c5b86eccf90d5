/*
 * Expired-cache-object variant; construction only delegates to the base class, so it logs just as
 * the base does.
 */
package com.oblatro.portal.core.cache.exception;

public class CacheObjectExpiredException  extends BaseCacheException {

	public CacheObjectExpiredException(final Exception e, final SEVERITY severity)   {
		super(e, severity);
	}
	public CacheObjectExpiredException(String message, SEVERITY severity)   {
		super(message, severity);
	}

}
