package com.oblatro.portal.report;

import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.List;
import java.util.Vector;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * This service is in charge of handling transactions workflow
 */
public interface ListDefTransactionProcessingService extends Service
{
    /**
     * Process a submit operation on SEVERAL transactions
     * 
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @param authorisation -
     *                Authorisation
     * @param productFiles -
     *                Product files
     * @param messages -
     *                Messages
     */
    void severalSubmitAction(ListDef listDef, RunData data, GTPAuthorisation authorisation,
                             URLListKeys urlListKeys, List<TransactionProductFile> productFiles, List messages);

    /**
     * Process a return operation on SEVERAL transactions
     * 
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @param authorisation -
     *                Authorisation
     * @param productFiles -
     *                Product files
     * @param messages -
     *                Messages
     */
    void severalReturnAction(ListDef listDef, RunData data, GTPAuthorisation authorisation,
                             URLListKeys urlListKeys, List<TransactionProductFile> productFiles, List messages);

    /**
     * Process a cancel operation on SEVERAL transactions
     * 
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @param productFiles -
     *                Product files
     */
    void severalCancelAction(ListDef listDef, RunData data, URLListKeys urlListKeys, List<TransactionProductFile> productFiles);

    /**
     * Process a delete operation on SEVERAL transactions
     * 
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @param authorisation -
     *                Authorisation
     * @throws GTPException -
     *                 GTPException
     */
    void severalDeleteAction(ListDef listDef, RunData data, GTPAuthorisation authorisation,
                             URLListKeys urlListKeys, int userCountry) throws GTPException;

    /**
     * Process a forward operation on SEVERAL transactions
     * 
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @param messages -
     *                Messages
     */
    void severalForwardAction(ListDef listDef, RunData data, List messages);

    /**
     * Process a group operation on SEVERAL transactions
     * 
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @param urlListKeys -
     *                key for transactions being processed
     */
    void severalGroupAction(ListDef listDef, RunData data, URLListKeys urlListKeys);

    /**
     * Process a resubmit operation on SEVERAL transactions
     * 
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @param authorisation -
     *                Authorisation
     * @param productFiles -
     *                Product files
     * @param messages -
     *                Messages
     */
    void severalResubmitAction(ListDef listDef, RunData data, GTPAuthorisation authorisation,
                               URLListKeys urlListKeys, List<TransactionProductFile> productFiles, List messages);

    /**
     * Resends transaction messages
     * 
     * @param listDef
     * @param data
     */
    void severalReSendAction(ListDef listDef, RunData data, URLListKeys urlListKeys, List<TransactionProductFile> productFiles, List messages);

    /**
     * Process a batch operation on SEVERAL transactions
     * 
     * @param data -
     *                Rundata
     */
    void severalBatchAction(RunData data);

    /**
     * Process a MigrateTransaction operation on SEVERAL transactions
     * 
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @param authorisation -
     *                Authorisation
     * @param productFiles -
     *                Product files
     * @param migratedCmplCssidVect -
     *                companies of the migrated users
     */
    void severalMigrateTransactionAction(ListDef listDef, RunData data,
                                         GTPAuthorisation authorisation, URLListKeys urlListKeys,
                                         List<TransactionProductFile> productFiles,
                                         Vector migratedCmplCssidVect);

    /**
     * @param listDef -
     *                ListDef being processed
     * @param data -
     *                Rundata
     * @throws GTPException -
     *                 GTPException
     */
    void severalMigrateTransactionAction(ListDef listDef, RunData data,
                                         GTPAuthorisation authorisation, URLListKeys urlListKeys,
                                         int userCountry) throws GTPException;
}
