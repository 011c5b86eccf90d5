/*
 * Default pooling service that performs no checks and no processing, so callers configured with it
 * see every reference as valid.
 */
package com.oblatro.portal.services.liquidity;

import com.oblatro.portal.cash.product.lbo.common.PoolingStructureHolder;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.TurbineBaseService;

/**
 * DefaultPoolingserviceImpl 
 * Default implementation of PoolingService. 
 */
public class DefaultPoolingserviceImpl extends TurbineBaseService  implements PoolingService {

    /** Accepts every structure reference 
     * 
     * @param structureReference
     * @throws GTPException
     */
    public boolean validateReference(String structureReference) throws GTPException {
    	
    	return true;
    }
    
    /**
     * Leaves the holder untouched, even when null, and never throws, so nothing is processed or
     * saved.
     */
    public void processStructure(PoolingStructureHolder response) throws GTPException{
    	
    }
    

}
