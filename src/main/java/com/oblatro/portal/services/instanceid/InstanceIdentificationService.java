package com.oblatro.portal.services.instanceid;

import org.apache.turbine.services.Service;

/**
 * GTP main instance identification service. An instance can be either a
 * master or slave one
 * 
 */
public interface InstanceIdentificationService extends Service {

	/**
	 * Key under which Turbine registers the implementation; Instance.isMasterInstance looks it up
	 * by this name.
	 */
	String SERVICE_NAME = "InstanceIdentificationService";
	/**
	 * @return true if the current instance is a master instance
	 */
	boolean isMasterInstance();
}
