package com.oblatro.portal.product.services;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Interface for a service able to initialize a TransactionProductFile before the first use.
 * 
 */
public interface ProductInitializerService extends Service {
    /**
     * The symbolic name of the service.
     */
    public static final String SERVICE_NAME = "ProductInitializerService";

    /**
     * Initializes a product file.
     * 
     * @param data
     *            the RunData
     * @param user
     *            the current GTPUser
     * @param productFile
     *            the TransactionProductFile to initialize
     * @throws GTPException
     *             For errors whn initializing
     */
    void initialize(RunData data, GTPUser user, TransactionProductFile productFile)
        throws GTPException;

    /**
     * Get product specific stylesheet
     * 
     * @param data
     *            the RunData
     * @param user
     *            the current GTPUser
     * @param productFile
     *            the TransactionProductFile to get the stylesheet for
     * @return the stylesheet
     * @throws GTPException
     *             For errors whn initializing
     */
    String getStyleSheet(RunData data, GTPUser user, TransactionProductFile productFile)
        throws GTPException;

    /**
     * Should we check the permission of selected account. Only this is relevant for Fund Transfer.
     * 
     * @param productFile
     *            the FundTransferFile to check
     * @throws GTPException
     *             For errors whn initializing
     */
    boolean isFTPermissionCheckRequired(FundTransferFile productFile) throws GTPException;

    /**
     * Is product subproduct required.
     * 
     * @param transactionProductFile
     *            the TransactionProductFile to check
     * @throws GTPException
     *             For errors whn initializing
     */
    boolean isFTSubProductRequiredNonPABCheck(TransactionProductFile transactionProductFile)
        throws GTPException;

    /**
     * Check if Account permission check is required.
     * 
     * @param companyId
     * @param productCode
     * @return true if the check is required
     */
    boolean isUserAccountCheckRequired(String companyId, String productCode);
}
