package com.oblatro.portal.services.antivirus;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.InputStream;
import java.util.Map;

import org.apache.turbine.services.Service;

/**
 * Interface for different implementations for different 3rd party Antivirus software/service.
 * 
 *
 */
public interface AntivirusBrokerService extends Service {
	/**
	 * Key for service access.
	 */
	public static final String SERVICE_NAME = "AntivirusBrokerService";
	
	/**
	 * Prefix for the fallback config key. Combined with VIRUS_SCANNER_CLASSNAME it gives
	 * "DEFAULT.implementation.class".
	 */
	public static final String DEFAULT = "DEFAULT";
	/**
	 * Suffix for classname of antivirus service in broker config config file.
	 */
	public static final String VIRUS_SCANNER_CLASSNAME = ".implementation.class";
	
	
	
	/**
	 * Accepts an file as input stream.
	 * @param inputStream
	 * @return a Map holding the scan result and message for the file.
	 * 
	 */
	public Map<String, String> scan(String bankAbbvName, Map<String, String> metaData, InputStream inputStream) throws GTPException ;
	
	/**
	 * Byte array form of the stream scan, for content already held in memory.
	 */
	public Map<String, String> scan(String bankAbbvName, Map<String, String> metaData, byte[] inputBytes) throws GTPException;
	
	/**
	 * 
	 * @return <code>true</code> if anti virus scanning is turned on.
	 */
	public boolean isEnabled();
	
	/**
	 * Gives the class name of the scanner resolved for the given bank.
	 */
	public String getImplementationClassName(String bankAbbvName);
}
