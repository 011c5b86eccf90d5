/*
 * Reports whether the running instance is the master by looking up the instance identification
 * service registered with Turbine under its service name and asking it; if the lookup yields null
 * or throws a Turbine runtime exception, the answer is false.
 */
package com.oblatro.portal.services.instanceid;

import org.apache.turbine.services.Service;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.TurbineRuntimeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GTP instance Utility class
 */
public abstract class Instance {
    private static final Logger LOG = LoggerFactory.getLogger(Instance.class);

    public static boolean isMasterInstance() {

	boolean masterInstance = false;
	try {
	    // Holding the class lock around lookup and query makes concurrent callers take turns.
	    synchronized (Instance.class) {

		InstanceIdentificationService instanceIdentificationService = null;
		Service service = TurbineServices.getInstance()
			.getService(InstanceIdentificationService.SERVICE_NAME);

		instanceIdentificationService = (InstanceIdentificationService) service;
		if (instanceIdentificationService != null) {
		    masterInstance = instanceIdentificationService.isMasterInstance();
		}
	    }
	} catch (TurbineRuntimeException e) {
	    LOG.error("Error in getting the " + InstanceIdentificationService.SERVICE_NAME, e);
	}
	return masterInstance;
    }

}
