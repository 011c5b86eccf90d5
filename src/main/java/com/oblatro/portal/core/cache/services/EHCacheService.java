/*
 * Implements the Turbine global cache service on Ehcache's singleton CacheManager, spreading
 * entries over two named caches. Each id is routed by one rule: ids listed in the
 * cache.refreshableItems setting go to RefreshableCache and all others go to EternalCache, so add,
 * get and remove agree on where an id lives. init must run first, because it creates the manager
 * and fills both cache fields, which are null before that. The flush, size and count methods work
 * over every cache the manager holds.
 */
package com.oblatro.portal.core.cache.services;

import com.oblatro.portal.core.util.JetspeedResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.cache.CachedObject;
import org.apache.turbine.services.cache.GlobalCacheService;
import org.apache.turbine.services.resources.TurbineResources;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EHCacheService extends TurbineBaseService implements GlobalCacheService {

	private static final Logger LOG = LoggerFactory.getLogger( EHCacheService.class );

	public static final String ETERNAL_CACHE = "EternalCache";
	public static final String REFRESHABLE_CACHE = "RefreshableCache";
	private Cache eternalCache = null;
	private Cache refreshableCache = null;
	/**
	 * Read once at class load; an id counts as refreshable only when it equals a listed entry
	 * exactly.
	 */
	private static final List<String> ITEMS_TO_REFRESH = TurbineResources.getConfiguration().getList("cache.refreshableItems",new ArrayList());
	/**
	 * Empty when the setting is absent, which makes init fall back to the default manager
	 * configuration.
	 */
	private static final String cacheURL = JetspeedResources.getString("cache.configURL","");
	
	@Override
	public void addObject(final String id,final CachedObject o) {
		Element element;
		element =  new Element(id, o );
		// Example: if the setting lists "a", addObject("a", o) lands in RefreshableCache and
		// addObject("b", o) lands in EternalCache.
		if(ITEMS_TO_REFRESH.contains(id)){
			if(refreshableCache.isKeyInCache(id)){
				refreshableCache.remove(id);
			}
			refreshableCache.put(element);
		}else{
			if(eternalCache.isKeyInCache(id)){
				eternalCache.remove(id);
			}
			eternalCache.put(element);
		}
	}

	public void clearCache() {

	}

	@Override
	public void flushCache() {
		// Flushes each cache the singleton manager knows, including any defined in the
		// configuration beyond the two used here.
		for (final String cacheName : CacheManager.getInstance().getCacheNames()) {
			CacheManager.getInstance().getCache(cacheName).flush();
		}
	}

	public void flushCache(final String cacheName) {
		// An unknown cache name is ignored rather than failing.
		if (CacheManager.getInstance().getCache(cacheName) != null) {
			CacheManager.getInstance().getCache(cacheName).flush();
		}
	}

	@Override
	public int getCacheSize() throws IOException {
		int memorySize = 0;
		for (final String cacheName : CacheManager.getInstance().getCacheNames()) {
			// Sums the in-memory size reported by each cache the manager holds.
			memorySize += CacheManager.getInstance().getCache(cacheName).calculateInMemorySize();
		}
		return memorySize;
	}

	@Override
	public int getNumberOfObjects() {
		int size = 0;
		for (final String cacheName : CacheManager.getInstance().getCacheNames()) {
			size += CacheManager.getInstance().getCache(cacheName).getSize();
		}
		return size;
	}

	@Override
	public CachedObject getObject(final String id) {
		CachedObject obj = null;
		Element element = null;
		if(ITEMS_TO_REFRESH.contains(id)){
			element = refreshableCache.get(id);		
		}else{
			element = eternalCache.get(id);
		}
		// A miss returns null rather than throwing.
		if (element != null) {
			obj =  (CachedObject)element.getValue();
		}
		return obj;
	}

	@Override
	public void init() throws InitializationException {
		if(!StringUtils.isEmpty(cacheURL)){
			try{
				// A configuration that Ehcache rejects is logged and replaced by the default
				// configuration, so startup continues.
				CacheManager.create(cacheURL);
			}catch(final CacheException e){
				LOG.error("Error while creating CacheManager, Please check ehcache.xml");
				CacheManager.create();
			}
		}else{
			LOG.error("Could not get URL for Cache Manager configuration, Please check cache.configURL in client.properties");
			CacheManager.create();
		}
		try {
			// Each named cache is looked up first; if the configuration lacks it, it is added with
			// the manager's default settings and fetched again.
			eternalCache = CacheManager.getInstance().getCache(ETERNAL_CACHE);
			if(eternalCache == null){
				LOG.warn("Could not get Cache configurations for "+ETERNAL_CACHE+". Check ehcache.xml");	
				CacheManager.getInstance().addCache(ETERNAL_CACHE);
				eternalCache = CacheManager.getInstance().getCache(ETERNAL_CACHE);
			}
			refreshableCache = CacheManager.getInstance().getCache(REFRESHABLE_CACHE);
			if(refreshableCache == null){
				LOG.warn("Could not get Cache configurations for "+REFRESHABLE_CACHE+". Check ehcache.xml");
				CacheManager.getInstance().addCache(REFRESHABLE_CACHE);
				refreshableCache = CacheManager.getInstance().getCache(REFRESHABLE_CACHE);
			}
			// Marked initialized only after both caches are set; any failure in this block is
			// wrapped in InitializationException.
			setInit(true);
		} catch (final Exception ex) {
			throw new InitializationException("EHCacheService failed to initialize", ex);
		}
	}

	@Override
	public void removeObject(final String id) {
		if(ITEMS_TO_REFRESH.contains(id)){
			refreshableCache.remove(id);
		}else{
			eternalCache.remove(id);
		}
	}

	public void run() {

	}

	@Override
	public synchronized void shutdown() {
		// The shared manager is shut down before the Turbine base shutdown runs.
		CacheManager.getInstance().shutdown();
		super.shutdown();
	}
}
