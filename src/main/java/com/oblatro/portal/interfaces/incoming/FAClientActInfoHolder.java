/*
 * Gathers client account infos and three kinds of nested holders (contract, transaction and
 * availability) from parsed bulk objects, then saves or processes them. fillFileWith appends each
 * parsed list to its own internal list. process then saves each account info that has a company
 * id, before running every contract, transaction and availability holder in that order.
 * processClientActInfo offers another order: it repeats all holder processing after each saved
 * account info, and logs holder failures instead of throwing them. Audit getters return null,
 * validation does nothing and database lookups throw MethodNotImplementedException.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FAClientActInfoHolder implements StaticDataFile {

    /** The log. */
    private static final Logger LOG = LoggerFactory.getLogger(FAClientActInfoHolder.class);

    /**
     * The four lists are final and only grow through the add overloads. Nothing here removes or
     * clears entries, so calling fillFileWith twice keeps both batches.
     */
    private final ArrayList<FAClientAccountInfo> acctInfo = new ArrayList<FAClientAccountInfo>();
    private final ArrayList<FAClientContractInfoHolder> contractInfoHList = new ArrayList<FAClientContractInfoHolder>();
    private final ArrayList<FAClientTransactionHolder> transactionInfoHList = new ArrayList<FAClientTransactionHolder>();
    private final ArrayList<FAClientAvailInfoHolder> availInfoHList = new ArrayList<FAClientAvailInfoHolder>();

    /**
     * @param accountInfo
     *            the accountInfo to add
     */
    public void add(final FAClientAccountInfo accountInfo) {
        this.acctInfo.add(accountInfo);
    }

    /**
     * @param availHolder
     *            the AvailInfoHolder to add
     */
    public void add(final FAClientAvailInfoHolder availHolder) {
        this.availInfoHList.add(availHolder);
    }

    /**
     * @param contractInfoHolder
     *            the contractInfoHolder to add
     */
    public void add(final FAClientContractInfoHolder contractInfoHolder) {
        this.contractInfoHList.add(contractInfoHolder);
    }
    
    /**
     * @param transactionHolder
     *            the TransactionHolder to add
     */
    public void add(final FAClientTransactionHolder transactionHolder) {
        this.transactionInfoHList.add(transactionHolder);
    }

    /**
     * Each kind is read from the map under its fully qualified class name, and a missing key skips
     * that kind. List elements are cast to the expected type, so a wrong type fails with
     * ClassCastException. Entries keep their parsed order.
     */
    @Override
    public void fillFileWith(final Map bulkObjects) {
        Iterator ite;
        Object accountInfoList = bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientAccountInfo");
        if (accountInfoList != null)
        {
            ite = ((List) accountInfoList).iterator();

            while (ite.hasNext())
            {
                final FAClientAccountInfo actInfo = (FAClientAccountInfo) ite.next();
                add(actInfo);
            }
        }
        
        Object contractInfoHolderList = bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientContractInfoHolder");
        if (contractInfoHolderList != null)
        {
            ite = ((List) contractInfoHolderList).iterator();

            while (ite.hasNext())
            {
                final FAClientContractInfoHolder contractInfoHolder = (FAClientContractInfoHolder) ite.next();
                
                add(contractInfoHolder);
            }
        }

        Object transactionHolderList = bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientTransactionHolder");
        if (transactionHolderList != null)
        {
            ite = ((List) transactionHolderList).iterator();

            while (ite.hasNext())
            {
                final FAClientTransactionHolder tnxHolder = (FAClientTransactionHolder) ite.next();
                
                add(tnxHolder);
            }
        }

        Object availHolderList = bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientAvailInfoHolder");
        if (availHolderList != null)
        {
            ite = ((List) availHolderList).iterator();

            while (ite.hasNext())
            {
                final FAClientAvailInfoHolder availHolder = (FAClientAvailInfoHolder) ite.next();
                
                add(availHolder);
            }
        }
    
    }

    /**
     * This holder supplies no audit details: every audit getter returns null.
     */
    @Override
    public GTPCompany getAuditCompany() throws GTPException {
        return null;
    }

    @Override
    public String getAuditItem_Id1() {
        return null;
    }

    @Override
    public String getAuditItem_Id2() {
        return null;
    }

    @Override
    public String getAuditProduct_code() {
        return null;
    }

    @Override
    public String getAuditText(final RunData data) {
        return null;
    }

    @Override
    public String getAuditType() {
        return null;
    }

    /**
     * Account infos are saved before any holder runs. An exception from saveIntoDB or from any
     * holder's process propagates out of this method, so the items after it are not handled.
     */
    @Override
    public void process() throws Exception {


        // An account info with a null company_id is skipped on its own. Later account infos and
        // every holder are still processed.
        for (final FAClientAccountInfo clientAccountInfo : this.acctInfo) {
            // The log line includes client_cif so the skipped record can be traced.
            if (clientAccountInfo.getCompany_id().isNull()) {
                LOG.warn(
                        "Technical error, skipping the record  as the customer does not exist in Oblatro Portal: "
                                + clientAccountInfo.getClient_cif());
                continue;
            }
            clientAccountInfo.saveIntoDB();
        }
        
        for (final FAClientContractInfoHolder clientContractInfoHolder:contractInfoHList){
            clientContractInfoHolder.process();
        }
        
        for (final FAClientTransactionHolder fAClientTransactionHolder:transactionInfoHList){
            fAClientTransactionHolder.process();
        }
        
        for (final FAClientAvailInfoHolder clientAvailInfoHolder:availInfoHList){
            clientAvailInfoHolder.process();
        }

    }

    /**
     * Neither validate nor validateContext checks anything, so every parsed file passes validation
     * here.
     */
    @Override
    public void validate() throws GTPBusinessValidationException {
        
    }

    @Override
    public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException {

    }

    /**
     * The three private helpers each run one holder list and are used only by
     * processClientActInfo. The first holder that throws stops the rest of its list.
     */
    private void processAvailInfo() throws Exception{
        for (final FAClientAvailInfoHolder availHolder :  this.availInfoHList) {
            availHolder.process();
        }
    }
    
    private void processContractInfo() throws Exception{
        for (final FAClientContractInfoHolder info :  this.contractInfoHList) {
            info.process();
        }
    }

    private void processTransactionHolder() throws Exception{
        for (final FAClientTransactionHolder tnxHolder :  this.transactionInfoHList) {
            tnxHolder.process();
        }
    }

    /**
     * Unlike process, every holder list is processed again after each saved account info, so with
     * two account infos each holder runs twice. Holder exceptions are logged and the loop moves to
     * the next account info. An account info with a null company_id is skipped on its own.
     */
    protected void processClientActInfo() throws GTPException {
        for (final FAClientAccountInfo info :  this.acctInfo) {
            if (info.getCompany_id().isNull()) {
                LOG.warn("Technical error, skipping the record  as the customer does not exist in Oblatro Portal");
                // Logs the localized text for message key E30118 in the language named by the
                // locale.default.language setting.
                LOG.warn(Localization.getString(JetspeedResources.getString("locale.default.language"), "E30118"));
                continue;
            }
            // saveIntoDB sits outside the try block, so a save failure is not logged here. It
            // leaves the method and skips the later account infos.
            info.saveIntoDB();

            // The three steps share one try, so an exception in contract processing also skips the
            // transaction and availability holders for this round. They run again on the next
            // account info.
            try{
                processContractInfo();
                processTransactionHolder();
                processAvailInfo();
            }catch(Exception e){
                LOG.warn("Error occured", e);
            }
        }

    }

    /**
     * Reading this holder back and extracting specific fields are not offered; both throw
     * MethodNotImplementedException.
     */
    public void retrieveDataFileFromDB( BulkReferencesSet references ) throws GTPException{
        throw new MethodNotImplementedException();

    }

    public BulkReferencesSet getSpecificFields( Object object ) throws GTPException{
        throw new MethodNotImplementedException();
    }

}
