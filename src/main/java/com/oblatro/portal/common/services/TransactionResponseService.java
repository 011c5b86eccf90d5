package com.oblatro.portal.common.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;

public class TransactionResponseService extends TurbineBaseService implements TransactionService {

    /**
     * Static lock tables shared by every caller in this process; a key stays locked until
     * unlockResponse removes it.
     */
    private static List<String> actionlist = new ArrayList<String>();

    private static List<String> pendinglist = new ArrayList<String>();

    /* ************************************************************************
     * PUBLIC METHODS 
     * ************************************************************************/

    /**
     * Provides access to this singleton.
     * 
     * @return The instance of the <code>TransactionResponseService</code>.
     */
    public static TransactionService getTransactionService() {
        // Looked up by the registered service name and used through the TransactionService
        // interface.
        return (TransactionService) TurbineServices.getInstance().getService("TransactionResponseService");
    }

    /* ************************************************************************
     * IMPLEMENTATION of Transaction Service INTERFACE 
     * ************************************************************************/

    /**
     * Allows to check and lock a transaction for respond.
     * 
     * @param user
     *            The current user.
     * @param theFile
     *            The transaction associated with
     * 
     * @throws GTPException
     *             If a technical exception is raised.
     */
    @Override
    public String lockResponse(final GTPUser user, final TransactionProductFile theFile) throws GTPException {

        String key = null;
        /*
         * Check and lock existing Draft transaction
         */
        if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)) {
            final Iterator ite = theFile.getCrossReferences().iterator();
            while (ite.hasNext()) {
                final CrossReference crossRef = (CrossReference) ite.next();
                if ("01".equals(crossRef.getType_code().getValue())) {
                    key = crossRef.getTnx_id().getValue();

                    // Checking and adding under one lock ensures only one caller can take a given
                    // key.
                    synchronized (TransactionResponseService.actionlist) {
                        if (TransactionResponseService.actionlist.contains(key)) {
                            /*
                             * Refresh the file to avoid to modified an
                             * already responded file.
                             */
                            throw new GTPBusinessValidationException(
                                    "The file status has changed, you should refresh your transaction details.",
                                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                        }
                        TransactionResponseService.actionlist.add(key);
                    }
                    return key;
                }
            }
        }

        // Otherwise the key is "refid$tnxid". For example, ref "LC1" with tnx "T9" gives "LC1$T9",
        // and a missing tnx id gives "LC1$".
        if (DefaultResourceProvider.CONCURRENT_RESPONSE_ENABLED) {
            String refid = theFile.getRef_id().getValue();
            String tnxid = theFile.getTnx_id() != null ? theFile.getTnx_id().getValue() : "";
            key = String.format("%s$%s", refid, tnxid);
            // Check and add happen under one lock, as in the cross-reference branch.
            synchronized (TransactionResponseService.pendinglist) {
                if (TransactionResponseService.pendinglist.contains(key)) {
                    /*
                     * Refresh the file to avoid to modified an
                     * already responded file.
                     */
                    throw new GTPBusinessValidationException(
                            "The file status has changed, you should refresh your transaction details.",
                            "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                }
                TransactionResponseService.pendinglist.add(key);
            }
            return key;
        }

        /*
         * No lock taken: an empty key is returned.
         */
        return "";
    }

    /**
     * Releases the lock held under the given key.
     * 
     * @param key
     *            The key of the locked resource.
     */
    @Override
    public void unlockResponse(final String key) {
        // The key is removed from both tables, since the caller does not know which one holds it.
        // A key that is not held, including "", leaves both unchanged.
        synchronized (actionlist) {
            if (actionlist.contains(key)) {
                actionlist.remove(key);
            }
        }
        synchronized (pendinglist) {
            if (pendinglist.contains(key)) {
                pendinglist.remove(key);
            }
        }
    }
}
