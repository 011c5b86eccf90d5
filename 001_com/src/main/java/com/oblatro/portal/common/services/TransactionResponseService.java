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

/**
 * This service manage getting response of an transaction <br>
 * It manage locking the transaction to ensure no one can used this transaction in concurrent
 * 
 *
 */
public class TransactionResponseService extends TurbineBaseService implements TransactionService {

    /**
     * Static, so the locks are shared by every instance in the JVM. Every read and write is
     * guarded by synchronizing on the list itself.
     */
    private static List<String> actionlist = new ArrayList<String>();
    private static List<String> pendinglist = new ArrayList<String>();

    public TransactionResponseService() {
        // to implement service requirements
    }

    /**
     * Returns the TransactionResponseService Service
     * 
     * @return TransactionResponseService
     */
    public static TransactionService getTransactionService() {
        return (TransactionService) TurbineServices.getInstance().getService(
                "TransactionResponseService");
    }

    /**
     * Tries to lock current transaction<br>
     * Lock mechanism is different depending on portal settings and user role <br>
     * {@link DefaultResourceProvider#CONCURRENT_RESPONSE_ENABLED} parameter is used to disable
     * locking, in this case this method does nothing<br>
     * {@link TransactionResponseService#actionlist} is used as lock for customer and counterparty
     * users when a cross reference of type 01 exists<br>
     * {@link TransactionResponseService#pendinglist} is used as lock otherwise<br>
     * Transaction can be lock only once if lock already present it will throw an Business Exception
     * 
     * @param theFile: Current transaction
     * @return key to lock the transaction, can be used to unlock
     * @throws GTPException
     */
    @Override
    public String lockResponse(final GTPUser user, final TransactionProductFile theFile)
            throws GTPException {
        String key = null;

        if (DefaultResourceProvider.CONCURRENT_RESPONSE_ENABLED
                && (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user))) {
            // The first cross reference of type "01" wins, and its tnx id becomes the lock key.
            // Later matches are ignored.
            for (final CrossReference crossRef : theFile.getCrossReferences()) {
                if ("01".equals(crossRef.getType_code().getValue())) {
                    key = crossRef.getTnx_id().getValue();
                    break;
                }
            }
            // With no type "01" reference the key stays null, so the ref id / tnx id lock below is
            // taken instead.
            if (key != null) {
                // The check and the add must sit in one synchronized block. Otherwise two
                // concurrent responses could both take the same key.
                synchronized (actionlist) {
                    if (actionlist.contains(key)) {
                        throw new GTPBusinessValidationException(
                                "The file status has changed, you should refresh your transaction details.",
                                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                    } else {
                        actionlist.add(key);
                    }
                }
            }
        }
        // No cross reference lock taken: fall back to the ref id / tnx id lock
        if (key == null && DefaultResourceProvider.CONCURRENT_RESPONSE_ENABLED) {
            final String refid = theFile.getRef_id().getValue();
            // A missing tnx id gives an empty suffix; for example, ref id "X" gives the key "X$".
            final String tnxid = theFile.getTnx_id() != null ? theFile.getTnx_id().getValue()
                    : "";
            // Keys in pendinglist always contain "$", which keeps them apart from cross reference
            // tnx ids stored in actionlist.
            key = String.format("%s$%s", refid, tnxid);
            synchronized (pendinglist) {
                if (pendinglist.contains(key)) {
                    throw new GTPBusinessValidationException(
                            "The file status has changed, you should refresh your transaction details.",
                            "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                }
                pendinglist.add(key);
            }
        } else if (key == null) {
            // With locking disabled the caller gets "". unlockResponse does nothing in that case
            // either.
            key = "";
        }
        return key;
    }

    /**
     * Unlock transaction if locked
     * 
     * @param theKey: Key of the transaction to unlock
     */
    @Override
    public void unlockResponse(final String theKey) {
        // The key is removed from whichever list holds it. A key held by neither list is a no-op.
        if (DefaultResourceProvider.CONCURRENT_RESPONSE_ENABLED) {
            synchronized (actionlist) {
                if (actionlist.contains(theKey)) {
                    actionlist.remove(theKey);
                }
            }
            synchronized (pendinglist) {
                if (pendinglist.contains(theKey)) {
                    pendinglist.remove(theKey);
                }
            }
        }
    }

}
