/*
 * Routes each antivirus scan to a per-bank AntivirusService implementation that is created on
 * first use and then cached. Both scan methods resolve the implementation through
 * getAntivirusService and pass the metadata and content straight to it. On a cache miss the class
 * name is read from the "<BANK>.implementation.class" key, or else from
 * "DEFAULT.implementation.class". The class is then instantiated by reflection, initialised and
 * cached under the bank name exactly as passed in. shutdown stops every cached implementation
 * before the base service.
 */
package com.oblatro.portal.services.antivirus;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link AntivirusBrokerService}.
 * The service needs to be configurable based on bank abbreviated name. At runtime the appropriate
 * antivirus scanning service is created and used.
 *
 */
public class DefaultAntivirusBrokerService extends TurbineBaseService implements AntivirusBrokerService {

	private static final Logger LOG = LoggerFactory.getLogger(DefaultAntivirusBrokerService.class);
	
	/**
	 * Map of PE's to antivirus service.
	 */
	private final Map<String, AntivirusService> serviceRegistry = new ConcurrentHashMap<String, AntivirusService>();
	
	
	/**
	 * 
	 * @param bankAbbvName - bank abbreviated name is input parameter.
	 * Get GTPAntivirusService from service registry. If not found in registry get from Turbine config.
	 * If not configured in turbine config fall back on default Service.
	 * @return Antivirus Services instance.
	 * @throws GTPException 
	 */
	public AntivirusService getAntivirusService(String bankAbbvName) throws GTPException {
		// Fast path without locking; a null bank name throws NullPointerException here, because
		// ConcurrentHashMap rejects null keys.
		AntivirusService avService = this.serviceRegistry.get(bankAbbvName);
		if(avService == null) {
			synchronized (this.serviceRegistry) {
				// Checked again under the lock so that two threads missing at the same time create
				// and init only one instance.
				avService = this.serviceRegistry.get(bankAbbvName);
				if(avService != null) {
					return avService;
				}
				String defaultClassKey = DEFAULT + VIRUS_SCANNER_CLASSNAME;
				// The config key is upper-cased but the cache key is not, so "abc" and "ABC" read
				// the same key yet get separate instances.
				String classKey = bankAbbvName.toUpperCase() + VIRUS_SCANNER_CLASSNAME;
				String className = getConfiguration().getString(classKey);
				if(StringUtils.isEmpty(className)) {
					className = getConfiguration().getString(defaultClassKey);
					LOG.info("Bank specific implementation of AntivirusService is not found - falling back on Default");
				}
				try {
					// If neither key is configured, className is null here and the failure
					// surfaces through the last catch block as a GTPException.
					Class<?> klass = Class.forName(className);
					LOG.info("AntivirusService: About to instantiate and initialize implememtation of GTPAntivirusService implementation Class " + klass.getName());
					avService = (AntivirusService) klass.newInstance();
					if(avService != null) {
						// init runs before the put, so a failing init caches nothing and the next
						// call tries again.
						avService.init();
					}
					// Witin the serviceRegistry.
					this.serviceRegistry.put(bankAbbvName, avService);
					LOG.info("AntivirusService: GTPAntivirusService implementation Class " + klass.getName()
							+ " is ready for use");
				} catch (ClassNotFoundException e) {
					LOG.error("AntivirusService: GTPAntivirusService implementation Class not found: " + e.getMessage());
					throw new GTPException("AntivirusService: GTPAntivirusService implementation Class not found: ", e);
				}catch (InstantiationException e) {
					LOG.error("AntivirusService: GTPAntivirusService implementation Class could not be instantiated: " + e.getMessage());
					throw new GTPException("AntivirusService: GTPAntivirusService implementation Class could not be instantiated: ", e);
				} catch (Exception e) {
					LOG.error("AntivirusService: Error during initialization of GTPAntivirusService implementation Class : " + e.getMessage());
					throw new GTPException("AntivirusService: Error during initialization of GTPAntivirusService implementation Class : ", e);
				}
			}	
		}
		return avService;
	}
	
	@Override
	public String getImplementationClassName(String bankAbbvName) {
	    try {
	        return getAntivirusService(bankAbbvName).getClass().getName();
	    } catch (GTPException e) {
	        // Any creation or initialisation failure is reported to callers as null rather than as
	        // an exception.
	        return null;
	    }
	}
	
	@Override
	public boolean isEnabled(){
		return DefaultResourceProvider.ANTIVIRUS_ENABLED;
	}

	@Override
	public Map<String, String> scan(String bankAbbvName, Map<String, String> metaData, byte[] inputBytes) throws GTPException {
		AntivirusService faService = getAntivirusService(bankAbbvName);
		return faService.scan(metaData, inputBytes);
	}
	
	@Override
	public Map<String, String> scan(String bankAbbvName, Map<String, String> metaData, InputStream inputStream) throws GTPException {
		AntivirusService faService =  getAntivirusService(bankAbbvName);
		return faService.scan(metaData, inputStream);
	}
	
	@Override
	public void shutdown(){
		// Only implementations already created through getAntivirusService are shut down.
		for(AntivirusService avService : this.serviceRegistry.values()) {
			avService.shutdown();
		}
		super.shutdown();
	}

}
