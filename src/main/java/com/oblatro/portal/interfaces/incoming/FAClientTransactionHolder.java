/*
 * Collects FAClientTransaction instances taken from a parsed bulk message and stores them in the
 * database. fillFileWith or add must run before process, which walks the collected list in
 * insertion order. For each item it rejects one with no company id, gives it a newly generated
 * transaction id and calls saveIntoDB on it. The audit getters only return null, and the two
 * validation methods return without doing anything.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * The Class FAClientTransactionHolder.
 */
public class FAClientTransactionHolder implements StaticDataFile {

    /**
     * Holds items in the order added with no check for duplicates. getClientTransaction returns
     * this same list, so changes made by callers affect what process saves.
     */
    private final ArrayList<FAClientTransaction> clientTransaction = new ArrayList<FAClientTransaction>();

    /**
     * Adds the transaction.
     * 
     * @param transInfo
     *            the trans info
     */
    public void add (final FAClientTransaction transInfo) {
        clientTransaction.add(transInfo);

    }

    /**
     * Adds every parsed client transaction found in the bulk objects.
     */
    public void fillFileWith (final Map bulkObjects) {
        Object transactionList;
        Iterator ite;

        // When the map has no entry under this class name, nothing is added and the holder stays
        // as it was.
        if ((transactionList = bulkObjects
                .get("com.oblatro.portal.interfaces.incoming.FAClientTransaction")) != null) {
            for (ite = ((List) transactionList).iterator(); ite.hasNext();) {
                final FAClientTransaction clientTnx = (FAClientTransaction) ite.next();
                add(clientTnx);
            }
            return;
        }
    }

    /** To facilitate auditing */
    public GTPCompany getAuditCompany() throws GTPException {
        return null;
    }

    public String getAuditItem_Id1() {
        return null;
    }

    public String getAuditItem_Id2() {
        return null;
    }

    public String getAuditProduct_code() {
        return null;
    }

    public String getAuditText(final RunData data) {
        return null;
    }

    public String getAuditType() {
        return null;
    }

    /**
     * @return the client Data
     */
    public ArrayList<FAClientTransaction> getClientTransaction() {
        return clientTransaction;
    }

    /**
     * Default implementation - sub-classes should implement your own specific validations.
     * 
     * @throws GTPBusinessValidationException
     *             the GTP business validation exception
     * 
     */
    public void validate() throws GTPBusinessValidationException {

    }

    /**
     * Validate context.
     * 
     * @param contextData
     *            the context data
     * @throws GTPBusinessValidationException
     *             the GTP business validation exception
     */
    public void validateContext(final Map<String, Object> contextData)
            throws GTPBusinessValidationException
    {

    }

    /**
     * Stops at the first item whose company id is null by throwing CompanyNotFoundException. Items
     * before it have already had saveIntoDB called, and items after it are not touched.
     */
    public void process() throws Exception {

        for (final FAClientTransaction faClientTransaction : getClientTransaction()) {


            if (faClientTransaction.getCompany_id().isNull()) {
                throw new CompanyNotFoundException("Technical error, cannot import your message because the customer does not exist in Oblatro Portal");
            }


            // The fresh id replaces whatever tnx_id the item carried from parsing, so it must be
            // set before saveIntoDB writes the record.
            faClientTransaction.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
            faClientTransaction.saveIntoDB();
        }
    }
}
