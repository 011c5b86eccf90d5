package com.oblatro.portal.product.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.turbine.services.Service;

/**
 * Interface for a service determining whether a transaction is a stop over transaction.
 * 
 */
public interface StopoverService extends Service {
    /**
     * The symbolic name of the service.
     */
    public static final String SERVICE_NAME      = "StopoverService";
    /**
     * The symbolic name of the service for loans.
     */
    public static final String LOAN_SERVICE_NAME = "LoanStopoverService";

    /**
     * Determines the stop over status of transaction.
     * 
     * @param transactionProductFile
     *            the TransactionProductFile
     * @return true if the transaction is a stop over transaction
     * @throws GTPException
     *             an exception
     */
    boolean isStopoverTransaction(final TransactionProductFile transactionProductFile)
        throws GTPException;
}
