/*
 * Collects one client contract info record plus lists of debtor payments, invoice enquiries,
 * overdue analyses and exposure enquiries, then writes them to the database. fillFileWith reads a
 * parsed bulk map whose keys are the fully qualified class names and whose values are Lists of
 * those objects, and it fills this holder's fields. process then saves whatever those fields hold,
 * so fillFileWith, or the add methods, must run first. The audit getters return null, both
 * validation methods do nothing, and the two lookup methods throw MethodNotImplementedException.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FAClientContractInfoHolder implements StaticDataFile {

    private static final Logger LOG = LoggerFactory.getLogger(FAClientContractInfoHolder.class);

    /**
     * Stays null until fillFileWith finds a contract info entry. process skips saving the contract
     * info while this is null, but still saves the lists.
     */
    private FAClientContractInfo clientContractInfo = null;
    /**
     * The four lists are final and never cleared, and the getters return these same instances, so
     * callers can change them directly. The add methods append without checking for duplicates.
     */
    private final ArrayList<FAClientDebtorPayment> clientDebtorPayment =
        new ArrayList<FAClientDebtorPayment>();
    private final ArrayList<FAClientInvoiceEnquiry> clientInvoiceEnquiry =
        new ArrayList<FAClientInvoiceEnquiry>();
    private final ArrayList<FAClientOverdueAnalysis> clientOverdueAnalysis =
        new ArrayList<FAClientOverdueAnalysis>();
    private final ArrayList<FAClientExpoEnquiry> clientExpoEnquiry =
        new ArrayList<FAClientExpoEnquiry>();

    /**
     * Adds a debtor payment to the list of debtor payments of this holder.
     * 
     * @param faPayment : the debtor payment to be added to the list
     */
    public void add(FAClientDebtorPayment faPayment) {
        this.clientDebtorPayment.add(faPayment);
    }

    public void add(FAClientExpoEnquiry expoEnquiry) {
        this.clientExpoEnquiry.add(expoEnquiry);
    }

    public void add(FAClientInvoiceEnquiry invEnqy) {
        this.clientInvoiceEnquiry.add(invEnqy);
    }

    public void add(FAClientOverdueAnalysis ovrDueAnalysis) {
        this.clientOverdueAnalysis.add(ovrDueAnalysis);
    }

    @Override
    public void fillFileWith(Map bulkObjects) {

        // The loop assigns each element to the field in turn and counts them, so the field ends up
        // holding the last one. With two entries the count reaches 2 after the field already holds
        // the second entry, and the AssertionError is then thrown before any of the later lists
        // are filled.
        if (bulkObjects.get(FAClientContractInfo.class.getName()) != null) {
            int noOfcontractInfo = 0;
            for (Iterator ite = ((List) bulkObjects.get(FAClientContractInfo.class.getName()))
                .iterator(); ite.hasNext();) {
                this.clientContractInfo = (FAClientContractInfo) ite.next();
                noOfcontractInfo++;
            }
            if (noOfcontractInfo > 1) {
                throw new AssertionError("Only one FAClientContractInfo allowed inside FAClientContractInfoHolder");
            }
        }

        // Each remaining type is appended through the matching add overload. Calling fillFileWith
        // twice on the same holder therefore appends every list record a second time, while
        // clientContractInfo is simply replaced.
        if (bulkObjects.get(FAClientDebtorPayment.class.getName()) != null) {
            for (Iterator ite = ((List) bulkObjects.get(FAClientDebtorPayment.class.getName()))
                .iterator(); ite.hasNext();) {
                FAClientDebtorPayment debtorPayment = (FAClientDebtorPayment) ite.next();
                this.add(debtorPayment);
            }
        }

        if (bulkObjects.get(FAClientInvoiceEnquiry.class.getName()) != null) {
            for (Iterator ite = ((List) bulkObjects.get(FAClientInvoiceEnquiry.class.getName()))
                .iterator(); ite.hasNext();) {
                FAClientInvoiceEnquiry invEnquiry = (FAClientInvoiceEnquiry) ite.next();
                this.add(invEnquiry);
            }
        }

        if (bulkObjects.get(FAClientOverdueAnalysis.class.getName()) != null) {
            for (Iterator ite = ((List) bulkObjects.get(FAClientOverdueAnalysis.class.getName()))
                .iterator(); ite.hasNext();) {
                FAClientOverdueAnalysis analysis = (FAClientOverdueAnalysis) ite.next();
                this.add(analysis);
            }
        }

        if (bulkObjects.get(FAClientExpoEnquiry.class.getName()) != null) {
            for (Iterator ite = ((List) bulkObjects.get(FAClientExpoEnquiry.class.getName()))
                .iterator(); ite.hasNext();) {
                FAClientExpoEnquiry expoInfo = (FAClientExpoEnquiry) ite.next();
                this.add(expoInfo);
            }
            return;
        }

    }

    /**
     * All six audit accessors return null, so this holder gives no company, ids, product, text or
     * type for auditing.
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
    public String getAuditText(RunData data) {
        return null;
    }

    @Override
    public String getAuditType() {
        return null;
    }

    /**
     * @return the clientContractInfo
     */

    public FAClientContractInfo getClientContractInfo() {
        return this.clientContractInfo;
    }

    /**
     * @return the clientDebtorPayment
     */

    public ArrayList<FAClientDebtorPayment> getClientDebtorPayment() {
        return this.clientDebtorPayment;
    }

    /**
     * @return the clientExpoEnquiry
     */

    public ArrayList<FAClientExpoEnquiry> getClientExpoEnquiry() {
        return this.clientExpoEnquiry;
    }

    /**
     * @return the clientInvoiceEnquiry
     */

    public ArrayList<FAClientInvoiceEnquiry> getClientInvoiceEnquiry() {
        return this.clientInvoiceEnquiry;
    }

    /**
     * @return the clientOverdueAnalysis
     */

    public ArrayList<FAClientOverdueAnalysis> getClientOverdueAnalysis() {
        return this.clientOverdueAnalysis;
    }

    /**
     * Saves the contract info and every held record into the DB, giving each list record a newly
     * generated id. Stops at the first record that has no company.
     */
    @Override
    public void process() throws Exception {

        // A null company id on any record returns from the whole method instead of skipping that
        // one record. Records saved earlier stay saved, and nothing after that record is saved.
        // For example, with three debtor payments where the second has no company, only the first
        // payment is saved. No invoice enquiries, overdue analyses or exposure enquiries are saved
        // in that case. A contract info without a company stops everything before any save.
        if (this.getClientContractInfo() != null) {
            if (this.getClientContractInfo().getCompany_id().isNull()) {
                FAClientContractInfoHolder.LOG
                    .warn("Technical error, skipping the record  as the customer does not exist in Oblatro Portal");
                return;
            }
            this.getClientContractInfo().saveIntoDB();
        }

        for (FAClientDebtorPayment faClientDebtorPayment : this.getClientDebtorPayment()) {
            if (faClientDebtorPayment.getCompany_id().isNull()) {
                FAClientContractInfoHolder.LOG
                    .warn("Technical error, skipping the record  as the customer does not exist in Oblatro Portal");
                return;
            }
            // A new id is generated for each record right before its save, so each saved record
            // gets its own id. Any id the record carried from the parsed input is replaced.
            faClientDebtorPayment.setDebtor_id(new StringField(TransactionIdGenerator.generate()));
            faClientDebtorPayment.saveIntoDB();
        }

        for (FAClientInvoiceEnquiry faClientInvoiceEnquiry : this.getClientInvoiceEnquiry()) {
            if (faClientInvoiceEnquiry.getCompany_id().isNull()) {
                FAClientContractInfoHolder.LOG
                    .warn("Technical error, skipping the record  as the customer does not exist in Oblatro Portal");
                return;
            }
            // This loop follows the same rule as the debtor payment loop: check the company, then
            // assign a fresh invoice id, then save.
            faClientInvoiceEnquiry.setInvoice_id(new StringField(TransactionIdGenerator.generate()));
            faClientInvoiceEnquiry.saveIntoDB();
        }

        for (FAClientOverdueAnalysis faClientOverdueAnalysis : this.getClientOverdueAnalysis()) {
            if (faClientOverdueAnalysis.getCompany_id().isNull()) {
                FAClientContractInfoHolder.LOG
                    .warn("Technical error, skipping the record  as the customer does not exist in Oblatro Portal");
                return;
            }
            // This loop follows the same rule for overdue analyses, with a fresh overdue id set
            // before each save.
            faClientOverdueAnalysis.setOverdue_id(new StringField(TransactionIdGenerator.generate()));
            faClientOverdueAnalysis.saveIntoDB();
        }

        for (FAClientExpoEnquiry faClientExpoEnquiry : this.getClientExpoEnquiry()) {
            if (faClientExpoEnquiry.getCompany_id().isNull()) {
                FAClientContractInfoHolder.LOG
                    .warn("Technical error, skipping the record  as the customer does not exist in Oblatro Portal");
                return;
            }
            // Exposure enquiries are saved last, so they are the first records lost when an
            // earlier record stops the method.
            faClientExpoEnquiry.setExpo_id(new StringField(TransactionIdGenerator.generate()));
            faClientExpoEnquiry.saveIntoDB();
        }

    }

    /**
     * Both validation hooks are empty and never throw. Any input that fillFileWith accepts reaches
     * process unchecked, apart from the company check inside process itself.
     */
    @Override
    public void validate() throws GTPBusinessValidationException {

    }

    @Override
    public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {

    }

    /**
     * This holder cannot be rebuilt from the database. Both retrieveDataFileFromDB and
     * getSpecificFields always throw, whatever argument they receive.
     */
    @Override
    public void retrieveDataFileFromDB(BulkReferencesSet references) throws GTPException {
        throw new MethodNotImplementedException();

    }

    @Override
    public BulkReferencesSet getSpecificFields(Object object) throws GTPException {
        throw new MethodNotImplementedException();
    }

}
