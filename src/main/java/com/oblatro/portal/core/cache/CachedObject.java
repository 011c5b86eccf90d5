package com.oblatro.portal.core.cache;

import com.oblatro.portal.core.cache.exception.BaseCacheException;
import com.oblatro.portal.core.cache.exception.CacheObjectExpiredException;
import com.oblatro.portal.core.cache.exception.CacheObjectInitilizationException;
import com.oblatro.portal.core.util.JetspeedResources;

import java.util.Calendar;
import java.util.Date;

/**
 * Object helper for caching.
 */
public class CachedObject {
	/**
	 * Maximum age is in milliseconds; the default 1800000 is 30 minutes.
	 */
	private final String CACHE_OBJECT_MAX_LIFE = "cache.object.max.life";

	private Object cachedObject;
	private Date cachedTimestamp;
	private Integer cachedObjectMaxLife;

	/**
	 * Loads the maximum life of the cached object from configuration.
	 * 
	 * @throws CacheObjectInitilizationException
	 */
	public CachedObject() throws CacheObjectInitilizationException {
		
		// load configuration
		try {
			// A lookup or conversion failure here becomes a CacheObjectInitilizationException.
			setCachedObjectMaxLife(JetspeedResources.getInt(
					CACHE_OBJECT_MAX_LIFE, 1800000));
		} catch (Exception e) {
			throw new CacheObjectInitilizationException(e, BaseCacheException.SEVERITY.ERROR);
		}

	}

	public Integer getCachedObjectMaxLife() {
		return cachedObjectMaxLife;
	}

	/**
	 * Checks if the cache object has expired or not
	 * 
	 * @return boolean
	 */
	public boolean isCacheObjectExpired() {

		// initialize objects
		final Calendar truncatedBegin = Calendar.getInstance();
		final Calendar truncatedEnd = Calendar.getInstance();

		// write() must have been called first; a null timestamp makes Calendar.setTime throw
		// NullPointerException.
		truncatedBegin.setTime(cachedTimestamp);

		final long differenceInMillis = (truncatedEnd.getTime().getTime() - truncatedBegin
				.getTime().getTime());

		// compare diference and exit
		return differenceInMillis > cachedObjectMaxLife;

	}

	/**
	 * Reads the object from the cached object
	 * 
	 * @return Object
	 * @throws CacheObjectExpiredException
	 */
	public Object read() throws CacheObjectExpiredException {

		// Reading does not refresh the timestamp, so age always counts from the last write().
		if (isCacheObjectExpired()) {

			throw new CacheObjectExpiredException("Cached Object Expired",
					BaseCacheException.SEVERITY.DEBUG);
		}

		return cachedObject;
	}

	/**
	 * @param cachedObjectMaxLife
	 *            the cachedObjectMaxLife to set
	 */
	public void setCachedObjectMaxLife(Integer cachedObjectMaxLife) {
		this.cachedObjectMaxLife = cachedObjectMaxLife;
	}

	/**
	 * Writes an object and timestamp to cache object
	 * 
	 * @param objectToCache
	 */
	public void write(Object objectToCache) {

		// update cached object
		cachedObject = objectToCache;
		cachedTimestamp = new Date();
	}

}
