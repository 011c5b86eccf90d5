package com.oblatro.portal.services.liquidity;

import com.oblatro.portal.cash.product.lbo.common.PoolingStructureHolder;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PoolingServiceImpl 
 * Pooling service that interfaces with liquidadity module and pooling interface. 
 */
public class PoolingServiceImpl extends TurbineBaseService  implements PoolingService {
    private static final Logger LOG =  LoggerFactory.getLogger(PoolingServiceImpl.class);

    /** Accepts every structure reference 
     * This to be implemented and customized to invoke and validate the structure reference against the bank's backend
     * 
     * @param structureReference
     * @throws GTPException
     */
    public boolean validateReference(String structureReference)throws GTPException { return true;}
    
    /**
     * Only a success value exactly equal to the string "true" leads to processing; any other value
     * is silently skipped, and getSuccess() must not return null.
     */
    public void processStructure(PoolingStructureHolder response) throws GTPException{
    	if(response.getSuccess().equals("true")){ 
		    try{
			response.process();
		    }
		    catch(Exception e){
			LOG.error("Error while saving the structure",e);
			throw new GTPException("Error while saving the structure");
		    }
    	
    	}
    
    }
    

}
