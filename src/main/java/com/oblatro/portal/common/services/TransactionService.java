package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.Service;

/**
 * The TransactionService locks transactions while they are responded to.
 */
public interface TransactionService extends Service {

    /** 
     * Name to reference the TransactionService
     */
    public static final String SERVICE_NAME = "TransactionResponseService";
    
    /**
     * Allows to check and lock a transaction for respond.
     *
     * @param user The current user.
     * @param theFile The transaction associated.
     * 
     * @return The resulting key which references the resource locked.
     * 
     * @throws GTPException If a technical exception is raised.
    */
    public String lockResponse(final GTPUser user, final TransactionProductFile theFile) throws GTPException;
    
    /**
     * Releases the lock held under the given key.
     * 
     * @param key The resulting key representing the resource locked. 
     */
    public void unlockResponse(final String key);

}
