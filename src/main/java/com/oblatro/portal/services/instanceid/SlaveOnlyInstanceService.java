package com.oblatro.portal.services.instanceid;

import org.apache.turbine.services.TurbineBaseService;

/**
 * In case of a slave instance
 *
 */
public class SlaveOnlyInstanceService extends TurbineBaseService implements InstanceIdentificationService {
	
	/**
	 * Always non-master, so master-only work never runs here.
	 */
	public boolean isMasterInstance() {
		return false;
	}

}
