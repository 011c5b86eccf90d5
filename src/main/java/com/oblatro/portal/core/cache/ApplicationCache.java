package com.oblatro.portal.core.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.turbine.services.cache.ObjectExpiredException;
import org.apache.turbine.services.cache.TurbineGlobalCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application cache internal class.
 */
public class ApplicationCache {
	private static final Logger LOG = LoggerFactory
			.getLogger(ApplicationCache.class);

	// Constants specifically for ApplicationCache.
	public static final String APPLICATION_CACHE = "ApplicationCache";

	public static final String ALL_GROUP = "ALL_GROUP";

	public static final String ALL_ROLE = "ALL_ROLE";

	public static final String ALL_PERMISSION = "ALL_PERMISSION";

	public static final String ALL_ROLE_PERMISSION = "ALL_ROLE_PERMISSION";

	public static final String COMPANY_ENTITY_ACCOUNTS = "COMPANY_ENTITY_ACCOUNTS";

	public static final String COMPANY_ENTITY = "companyEntity";

	public static final String COMPANY_ENTITY_ACCOUNTSMAP = "companyEntityAccountsMap";

	public static final String ENTITY_ROLES = "entityRoles";

	public static final String PARAM_DATA_BEST_MATCH_PARAMETERS = "PARAM_DATA_BEST_MATCH_PARAMETERS";

	public static final String LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS = "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS";

	private static ApplicationCache instance = null;

	public static final String TRANSACTION_TABLE_NAMES_BY_PRODUCT_CODE = "TRANSACTION_TABLE_NAMES_BY_PRODUCT_CODE";

	public static final String MASTER_TABLE_NAMES_BY_PRODUCT_CODE = "MASTER_TABLE_NAMES_BY_PRODUCT_CODE";

	public static final String BULKOBJECT_CACHE_QUERY = "bulkObjectCacheQuery";
	
	public static final String BULKOBJECT_CACHE_KEYS = "bulkObjectCacheKeys";
	
	public static final String ENTITY_ACL_CACHE = "entityAclCache";
	
	public static final String USER_ACCOUNTS_CACHE = "userAccountsCache";
	
	public static final String COMPANY_CUSTOMER_REFERENCE = "companyRefrenceCache";
	
	public static final String COMPANY_DETAILS = "companyDetails";
	
	public static final String USER_ENTITY = "userEntity";
	
	public static final String SALT_LIST = "saltList";
	/**
	 * Named Ehcache caches are created on first use with the CacheManager defaults, so a new name
	 * never yields a missing cache here.
	 */
	private static Cache getCache(final String cacheName) {

		Cache cache = CacheManager.getInstance().getCache(cacheName);
		if (cache == null) {
			// Create cache if does not exists.
			CacheManager.getInstance().addCache(cacheName);
			cache = CacheManager.getInstance().getCache(cacheName);
		}
		return cache;
	}

	/**
	 * Get the only instance of this class
	 * 
	 * @return instance
	 */
	public static ApplicationCache getInstance() {
		if (instance == null) {
			instance = new ApplicationCache();
		}
		return instance;
	}

	/**
	 * Constructor for private instantiation
	 */
	protected ApplicationCache() {
	}

	/**
	 * Gets data from the global cache.
	 * 
	 * @param name
	 *            The key
	 * @return Gets a cache object
	 */
	public org.apache.turbine.services.cache.CachedObject getCachedData(final String name) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Requesting for " + name + " in Cache");
		}

		// An expired entry is reported as null, just like a missing one.
		org.apache.turbine.services.cache.CachedObject obj;
		try {
			obj = TurbineGlobalCache.getObject(name);
		} catch (ObjectExpiredException e) {

			obj = null;
		}
		return obj;
	}

	/**
	 * This method is called to retrieve cached data.
	 * 
	 * @param cacheName
	 * @param key
	 * @return CachedObject
	 */
	public org.apache.turbine.services.cache.CachedObject getCachedData(final String cacheName, final String key) {

		org.apache.turbine.services.cache.CachedObject obj = null;

		Element element = null;

		if (LOG.isDebugEnabled()) {
			LOG.debug("Requesting for " + key + " in Cache " + cacheName);
		}

		Cache cache = getCache(cacheName);

		// A missing key yields null, and a stored value must be a Turbine CachedObject or the cast
		// fails.
		element = cache.get(key);

		if (element != null) {

			obj = (org.apache.turbine.services.cache.CachedObject) element.getValue();

		}

		return obj;

	}

	/**
	 * Remove data from cache.
	 * 
	 * @param uniqueKey
	 *            The key to the data
	 */
	public void removeFromCache(final String uniqueKey) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Removing " + uniqueKey + " from Cache");
		}

		// The single-argument overloads use the Turbine global cache, a separate store from the
		// named Ehcache caches; a key written through one is not visible through the other.
		TurbineGlobalCache.removeObject(uniqueKey);
	}

	/**
	 * This method is called to remove a cached object.
	 * 
	 * @param cacheName
	 * @param uniqueKey
	 */
	public void removeFromCache(final String cacheName, final String uniqueKey) {

		Cache cache = getCache(cacheName);

		// Removing an absent key just returns false; nothing is thrown.
		boolean isRemoved = cache.remove(uniqueKey);

		if (LOG.isDebugEnabled()) {
			LOG.debug("Removing " + uniqueKey + " from Cache " + cacheName
					+ " was " + isRemoved);
		}

	}

	/**
	 * Update or add new data to cache.
	 * 
	 * @param uniqueKey
	 *            The key to the new data
	 * @param cachedData
	 *            The data that should be updated
	 */
	public void updateCacheData(final String uniqueKey,
			final org.apache.turbine.services.cache.CachedObject cachedData) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Updating " + uniqueKey + " in Cache");
		}
		// This adds a new object or replaces an existing one under the same key in the Turbine
		// global cache.
		TurbineGlobalCache.addObject(uniqueKey, cachedData);
	}

	/**
	 * This method can be called to update the cache with the cachedData.
	 * 
	 * @param cacheName
	 * @param key
	 * @param cachedData
	 * 
	 */
	public void updateCacheData(final String cacheName, final String key,
			final org.apache.turbine.services.cache.CachedObject cachedData) {

		if (LOG.isDebugEnabled()) {
			LOG.debug("Updating " + key + " in Cache " + cacheName);
		}

		Cache cache = getCache(cacheName);

		Element element = new Element(key, cachedData);

		// If the key already exists we need to update the cache.
		if (cache.isKeyInCache(key)) {

			cache.remove(key);
		}
		cache.put(element);

	}

	

}
