package com.oblatro.portal.services.instanceid;

/**
 * Listener to instance change event 
 */
public interface InstanceListener {
	
	/**
	 * @param isMaster true if the instance became a master instance
	 */
	void instanceChange (boolean isMaster);

}
