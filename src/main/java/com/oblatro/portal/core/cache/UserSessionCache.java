/*
 * Holds cached objects for one user session. A single instance lives in each HTTP session under
 * the USER_SESSION_CACHE attribute and maps string keys to CachedObject values. A miss is reported
 * as an exception rather than as null.
 */
package com.oblatro.portal.core.cache;

import com.oblatro.portal.core.cache.exception.BaseCacheException;
import com.oblatro.portal.core.cache.exception.CacheEntryNotFoundException;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

import org.apache.turbine.util.RunData;

public class UserSessionCache {
	
	
	public static final String USER_SESSION_CACHE="USER_SESSION_CACHE";
	public static final String USER_BANK_ACL = "USER_BANK_ACL";

	public static UserSessionCache getInstance(RunData runData){
		HttpSession httpSession = runData.getSession();
		if(httpSession.getAttribute(USER_SESSION_CACHE)!=null){
			return (UserSessionCache)httpSession.getAttribute(USER_SESSION_CACHE);
			
		}
		else{
			// This is the only place instances are created, since the constructor is private.
			UserSessionCache userSessionCache = new UserSessionCache();
			httpSession.setAttribute(USER_SESSION_CACHE, userSessionCache);
			return userSessionCache;
		}
		

		
	}
	/**
	 * A TreeMap keeps keys sorted and rejects a null key with a NullPointerException.
	 */
	private final Map<String,CachedObject> cachedObjectMap=new TreeMap<String, CachedObject>();
	
	/**
	 * Constructor for private instantiation
	 */
	private UserSessionCache() {
	}
	
	/**
	 * Returns a userSessionCached object for the key if available otherwise throws an exception
	 * @param cacheKey
	 * @return
	 * @throws CacheEntryNotFoundException
	 */
	public CachedObject getCachedData(String cacheKey) throws CacheEntryNotFoundException{
		if(cachedObjectMap.containsKey(cacheKey)){
			return cachedObjectMap.get(cacheKey);
		}
		else{
			// Callers such as FAOCacheUtils catch this to build and store the entry. Expiry is not
			// checked here but by CachedObject.read.
			throw new CacheEntryNotFoundException("User Session Cached Entry Not Found:" + cacheKey, BaseCacheException.SEVERITY.DEBUG);
		}
	}
	
	/**
	 * update the user session cache
	 * @param cacheKey
	 * @param cachedObject
	 */
	public void updateCacheData(String cacheKey, CachedObject cachedObject){
		// Any existing entry for the key is replaced.
		cachedObjectMap.put(cacheKey, cachedObject);
	}

}
