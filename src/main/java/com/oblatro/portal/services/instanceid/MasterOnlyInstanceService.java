package com.oblatro.portal.services.instanceid;

import org.apache.turbine.services.TurbineBaseService;

/**
 * In case of single instance application
 *
 */
public class MasterOnlyInstanceService extends TurbineBaseService implements InstanceIdentificationService {
	
	/**
	 * Always master, so master-only work runs on this single instance.
	 */
	public boolean isMasterInstance() {
		return true;
	}

}
