package com.oblatro.portal.product.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.turbine.services.TurbineBaseService;

/**
 * Implementation of StopoverService that does not do anything.
 */
public class NoStopoverService extends TurbineBaseService implements StopoverService {
    /**
     * Does nothing at all.
     * 
     * @param transactionProductFile
     *            the TransactionProductFile
     * @return false
     * @throws GTPException
     *             an exception
     */
    @Override
    public boolean isStopoverTransaction(final TransactionProductFile transactionProductFile)
        throws GTPException {
        // This always returns false without reading the argument, so no transaction is ever
        // stopped over while this service is used.
        return false;
    }
}
