/*
 * Runs a named interface synchronously: it looks up the interface, copies the caller's map entries
 * into that interface's environment, adds a default language and a fixed filename, then runs the
 * interface on the given source object. Both public methods follow these same steps. process also
 * reads back the "SYNC_JSON_RESPONSE" environment entry after the run, while invoiceProcess
 * returns nothing. Initialization and run failures are logged with the target name and not
 * rethrown, so the caller sees only null from process or no effect from invoiceProcess.
 */
package com.oblatro.portal.services.interfaces;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import java.util.Iterator;
import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynchronousInterfaceServiceImpl extends TurbineBaseService implements SynchronousInterfaceService {

	private static final Logger LOG = LoggerFactory.getLogger(SynchronousInterfaceServiceImpl.class);

    private static final String LOG_PREFIX = "SynchronousInterfaceService: ";

    @Override
    public Object process(final String interfaceTarget, final Map envEntriesLocal, final Object source) {
    	
    	// Stays null when the target is null, or when a caught exception happens before the
    	// response entry is read.
    	String response = null;

        if (interfaceTarget!=null) {
        	Interface interfaceObject;
        	Environment environment;
			try {
				interfaceObject = Interfaces.getInterface(interfaceTarget);
	        	environment = interfaceObject.getEnvironment();
	        	
	        	if (envEntriesLocal!=null) {
	        		 // Keys are cast to String, so the caller's map must use String keys; any
	        		 // other key type throws ClassCastException, which neither catch block
	        		 // handles.
	        		 final Iterator itr = envEntriesLocal.keySet().iterator();
	        		 while(itr.hasNext()) {
	        			 final String key = (String) itr.next();
	        			 environment.setEntry(key,envEntriesLocal.get(key));
	        		 }
	        	}
	        	// These two entries are set after the caller's entries, so for the keys "language"
	        	// and "filename" these values are written last.
	        	environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
	        	environment.setEntry("filename","temp.xml");
	        	
	        	log(new StringBuilder("Running target: ").append(interfaceTarget).toString());
	        	// The source object is passed as is; the response entry below is read only after
	        	// run returns.
	        	interfaceObject.run(source);
	        	
	        	// The cast requires the entry to be a String or null; a run that never sets it
	        	// gives null.
	        	response = (String) environment.getEntry("SYNC_JSON_RESPONSE");
	        	
			} catch (InitializationException e) {
				error(new StringBuilder("An error occurred during the Initializing the interface, interface: ").append(interfaceTarget).toString(), e);
			} catch (InterfaceException e) {
				error(new StringBuilder("An error occurs during the running of the ").append(interfaceTarget).toString(), e);
			}
        }
        
        return response;
    }

	/**
	 * Repeats the steps of process without reading any response, so a failure is visible only in
	 * the log.
	 */
	@Override
	public void invoiceProcess(final String interfaceTarget, final Map envEntriesLocal, final Object source) {
		
		if (interfaceTarget!=null) {
        	Interface interfaceObject;
        	Environment environment;
			try {
				interfaceObject = Interfaces.getInterface(interfaceTarget);
	        	environment = interfaceObject.getEnvironment();
	        	
	        	if (envEntriesLocal!=null) {
	        		 final Iterator itr = envEntriesLocal.keySet().iterator();
	        		 while(itr.hasNext()) {
	        			 final String key = (String) itr.next();
	        			 environment.setEntry(key,envEntriesLocal.get(key));
	        		 }
	        	}
	        	environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
	        	environment.setEntry("filename","temp.xml");
	        	
	        	log(new StringBuilder("Running target: ").append(interfaceTarget).toString());
	        	interfaceObject.run(source);
	        	
			} catch (InitializationException e) {
				error(new StringBuilder("An error occurred during the Initializing the interface, interface: ").append(interfaceTarget).toString(), e);
			} catch (InterfaceException e) {
				error(new StringBuilder("An error occurs during the running of the ").append(interfaceTarget).toString(), e);
			}
        }
	}
	
	/**
	 * Both helpers put LOG_PREFIX in front of each message, so this service's lines can be picked
	 * out in the shared log.
	 */
	private void error(final String message, final Exception e) {
        LOG.error(new StringBuilder(LOG_PREFIX).append(message).toString(),e);
    }
	
	private void log(final String message) {
        LOG.info(new StringBuilder(LOG_PREFIX).append(message).toString());
    }

}
