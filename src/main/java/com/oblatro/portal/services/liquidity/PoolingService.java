package com.oblatro.portal.services.liquidity;

import com.oblatro.portal.cash.product.lbo.common.PoolingStructureHolder;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;

/**
 * PoolingService 
 * Pooling service that interfaces with liquidadity module and pooling interface. 
 */
public interface PoolingService extends Service  {

	/**
	 * Key under which Turbine registers the pooling implementation.
	 */
	public final static String SERVICE_NAME = "PoolingService";

    /** validateReference
     * This to be implemented and customized to invoke and validate the structure reference against the bank's backend
     * 
     * @param structureReference - structureReference for which the response is sought
     * @throws GTPException
     */
    public boolean validateReference(String structureReference) throws GTPException;
    
    /**
     * Handles a pooling structure response; the shown implementations either ignore it or save it
     * only when its success flag is "true".
     */
    public void processStructure(PoolingStructureHolder response) throws GTPException;
    
    
  


}
