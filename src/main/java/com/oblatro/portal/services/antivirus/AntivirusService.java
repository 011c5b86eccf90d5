package com.oblatro.portal.services.antivirus;

import java.io.InputStream;
import java.util.Map;

/**
 * Interface for different implementations for different 3rd party Antivirus software/service.
 * 
 *
 */
public interface AntivirusService {
	/**
	 * Key for return value of scan.
	 * Expected values for this key is defined in the subsequent keys.
	 */
	public static final String SCAN_RESULT = "scan_result";
	/**
	 * Clean. 
	 */
	public static final String FILE_CLEAN = "00000";
	/**
	 * File is infected.
	 */
	public static final String FILE_INFECTED = "00001";
	/**
	 * Technical error.
	 */
	public static final String TECH_ERROR = "99999";
	
	/**
	 * Key for storing messages into Map.
	 */
	public static final String AV_CHECK_MSG = "scan_message";
	
	
	
	/**
	 * Key for accessing file name in the map input parameter of the scan().
	 */
	public static final String META_FILE_NAME = "file_name";
	
	/**
	 * Key for accessing file size in bytes in the map input parameter of the scan().
	 */
	public static final String MEATA_FILE_SIZE_BYTES = "file_size_bytes";
	
	
	/**
	 * Initialize the parameters specific to the implementation. Parameters are initialized from Turbine Config.
	 * @throws Exception 
	 */
	public void init() throws Exception;
	
	/**
	 * Shutdown the service and jmx connections if any opened in the init().
	 */
	public void shutdown();
	
	/**
	 * Accepts an file as input stream and scans for viruses.
	 * @param inputStream
	 * @return an Map indicating if the file needs to be quarantined or not.
	 * 
	 */
	public Map<String, String> scan(Map<String, String> metaData, InputStream inputStream);
	
	/**
	 * Byte array form of scan. The returned map holds SCAN_RESULT, set to FILE_CLEAN,
	 * FILE_INFECTED or TECH_ERROR, and AV_CHECK_MSG. The metaData map is read by the keys
	 * META_FILE_NAME and MEATA_FILE_SIZE_BYTES.
	 */
	public Map<String, String> scan(Map<String, String> metaData, byte[] inputBytes);
}
