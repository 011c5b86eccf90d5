package com.oblatro.portal.services.interfaces;

import java.util.Map;

/**
 * Runs a named interface on the caller's thread. Only process hands back a value; invoiceProcess
 * gives the caller nothing back.
 */
public interface SynchronousInterfaceService {

    /**
     * @param interfaceTarget The target interface to run synchronously
     * @param envEntries Entries set on the interface environment before it is run
     * @param context An object (XML,...) to process by the interface
     * @return The "SYNC_JSON_RESPONSE" entry of the interface environment, or null on error
     */
	public Object process(String interfaceTarget, Map envEntries, Object context);
	
	/**
	 * @param interfaceTarget The target interface to run synchronously
	 * @param envEntries Entries set on the interface environment before it is run
	 * @param context An object (XML, ...) to process by the interface
	 */
	public void invoiceProcess(final String interfaceTarget, final Map envEntries, final Object context);

}
