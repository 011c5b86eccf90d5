/*
 * Collects the records of one incoming factoring client document, a single contract record plus
 * lists of debtor payments, invoice enquiries, overdue analyses and exposure enquiries, and saves
 * them to the database. fillFileWith must run first: it takes the parsed objects from a map keyed
 * by fully qualified class name and fills the holder's fields. process then saves each record
 * whose company_id is set, giving each list record a newly generated id just before saving. The
 * audit getters return null and both validation methods accept everything.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.StringField;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FAClientContractInfoHolder implements StaticDataFile
{
    
    private final static Logger LOG = LoggerFactory.getLogger(FAClientContractInfoHolder.class);
    
    /**
     * Stays null until fillFileWith finds a contract entry in the map; process checks for null
     * before using it.
     */
    private FAClientContractInfo clientContractInfo = null;
    
    /**
     * The four lists are created once and only ever appended to; their getters hand out the live
     * lists, so callers can change what process will later save.
     */
    private final ArrayList<FAClientDebtorPayment> clientDebtorPayment = new ArrayList<FAClientDebtorPayment>();
    
    private final ArrayList<FAClientInvoiceEnquiry> clientInvoiceEnquiry = new ArrayList<FAClientInvoiceEnquiry>();
    
    private final ArrayList<FAClientOverdueAnalysis> clientOverdueAnalysis = new ArrayList<FAClientOverdueAnalysis>();
    
    private final ArrayList<FAClientExpoEnquiry> clientExpoEnquiry = new ArrayList<FAClientExpoEnquiry>();

    /**
     * @param faPayment 
     * 
     */
    public void add(FAClientDebtorPayment faPayment)
    {
        this.clientDebtorPayment.add(faPayment);
    }
    
    /**
     * @param expoEnquiry
     */
    public void add(FAClientExpoEnquiry expoEnquiry)
    {
        this.clientExpoEnquiry.add(expoEnquiry);
    }
    
    /**
     * @param invEnqy
     */
    public void add(FAClientInvoiceEnquiry invEnqy)
    {
        this.clientInvoiceEnquiry.add(invEnqy);
        
    }
    
    /**
     * @param ovrDueAnalysis
     */
    public void add(FAClientOverdueAnalysis ovrDueAnalysis)
    {
        this.clientOverdueAnalysis.add(ovrDueAnalysis);
        
    }

    @Override
    public void fillFileWith(Map bulkObjects)
    {
        // Each map entry, when present, is cast to a List whose elements are cast to the class
        // named by its key; a missing key leaves the matching field or list unchanged.
        if (bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientContractInfo") != null)
        {
            int noOfcontractInfo = 0;
            for (Iterator ite = ((List) bulkObjects
                    .get("com.oblatro.portal.interfaces.incoming.FAClientContractInfo")).iterator(); ite
                    .hasNext();)
            {
                // Every element is assigned in turn, so the field ends up holding the last one;
                // with more than one element the field is already overwritten by the time the
                // check below throws.
                this.clientContractInfo = (FAClientContractInfo) ite.next();
                noOfcontractInfo++;
            }
            // consider only one FAClientContractInfo object
            if (noOfcontractInfo > 1)
            {
                // AssertionError is an Error, not an Exception, so callers that catch only
                // Exception will not catch it.
                throw new AssertionError(
                        "Only one FAClientContractInfo allowed inside FAClientContractInfoHolder");
            }
        }
        
        if (bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment") != null)
        {
            // Objects are appended to whatever the list already holds, so calling fillFileWith
            // twice on one holder keeps the earlier records and process saves both sets.
            for (Iterator ite = ((List) bulkObjects
                    .get("com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment")).iterator(); ite
                    .hasNext();)
            {
                FAClientDebtorPayment debtorPayment = (FAClientDebtorPayment) ite.next();
                add(debtorPayment);
            }
        }
        
        if (bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientInvoiceEnquiry") != null)
        {
            for (Iterator ite = ((List) bulkObjects
                    .get("com.oblatro.portal.interfaces.incoming.FAClientInvoiceEnquiry")).iterator(); ite
                    .hasNext();)
            {
                FAClientInvoiceEnquiry invEnquiry = (FAClientInvoiceEnquiry) ite.next();
                add(invEnquiry);
            }
        }
        
        if (bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientOverdueAnalysis") != null)
        {
            for (Iterator ite = ((List) bulkObjects
                    .get("com.oblatro.portal.interfaces.incoming.FAClientOverdueAnalysis")).iterator(); ite
                    .hasNext();)
            {
                FAClientOverdueAnalysis analysis = (FAClientOverdueAnalysis) ite.next();
                add(analysis);
            }
        }
        
        if (bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientExpoEnquiry") != null)
        {
            for (Iterator ite = ((List) bulkObjects
                    .get("com.oblatro.portal.interfaces.incoming.FAClientExpoEnquiry")).iterator(); ite
                    .hasNext();)
            {
                FAClientExpoEnquiry expoInfo = (FAClientExpoEnquiry) ite.next();
                add(expoInfo);
            }
        }
        
    }

    @Override
    public GTPCompany getAuditCompany() throws GTPException
    {
        // Every audit getter in this class returns null, regardless of what the holder contains.
        return null;
    }

    @Override
    public String getAuditItem_Id1()
    {
        return null;
    }

    @Override
    public String getAuditItem_Id2()
    {
        return null;
    }

    @Override
    public String getAuditProduct_code()
    {
        return null;
    }

    @Override
    public String getAuditText(RunData data)
    {
        return null;
    }

    @Override
    public String getAuditType()
    {
        return null;
    }

    /**
     * @return the clientContractInfo
     */
    public FAClientContractInfo getClientContractInfo()
    {
        return clientContractInfo;
    }

    /**
     * @return the clientDebtorPayment
     */
    public ArrayList<FAClientDebtorPayment> getClientDebtorPayment()
    {
        return clientDebtorPayment;
    }

    /**
     * @return the clientExpoEnquiry
     */
    public ArrayList<FAClientExpoEnquiry> getClientExpoEnquiry()
    {
        return clientExpoEnquiry;
    }

    /**
     * @return the clientInvoiceEnquiry
     */
    public ArrayList<FAClientInvoiceEnquiry> getClientInvoiceEnquiry()
    {
        return clientInvoiceEnquiry;
    }

    /**
     * @return the clientOverdueAnalysis
     */
    public ArrayList<FAClientOverdueAnalysis> getClientOverdueAnalysis()
    {
        return clientOverdueAnalysis;
    }

    @Override
    public void process() throws Exception
    {
        // Records are saved in a fixed order: the contract first, then debtor payments, invoice
        // enquiries, overdue analyses and exposure enquiries; an exception from any saveIntoDB
        // ends the method and the records after it are not reached.
        if(getClientContractInfo()!= null){
            // A null company_id means the record's customer was not found; the record is logged
            // and skipped instead of failing the whole file.
            if (getClientContractInfo().getCompany_id().isNull())
            {
                LOG.warn("Technical error, skipping the record  as the "
                        + "customer does not exist in Oblatro Portal");
                // Only the contract info is skipped here. The remaining lists are still processed.
            }
            else
            {
                getClientContractInfo().saveIntoDB();
            }
        }
        for (FAClientDebtorPayment faClientDebtorPayment : getClientDebtorPayment())
        {
            if (faClientDebtorPayment.getCompany_id().isNull())
            {
                LOG.warn("Technical error, skipping the record  as the "
                        + "customer does not exist in Oblatro Portal");
                continue;
            }
            // The id is generated right before saving, replacing any value the parsed record
            // carried; skipped records never get one.
            faClientDebtorPayment.setDebtor_id(new StringField(TransactionIdGenerator.generate()));
            faClientDebtorPayment.saveIntoDB();
        }
        for (FAClientInvoiceEnquiry faClientInvoiceEnquiry : getClientInvoiceEnquiry())
        {
            if (faClientInvoiceEnquiry.getCompany_id().isNull())
            {
                LOG.warn("Technical error, skipping the record  as the "
                        + "customer does not exist in Oblatro Portal");
                continue;
            }
            // Same pattern as the debtor payments: skip on a null company_id, otherwise set a
            // generated invoice_id and save.
            faClientInvoiceEnquiry.setInvoice_id(new StringField(TransactionIdGenerator.generate()));
            faClientInvoiceEnquiry.saveIntoDB();
        }
        for (FAClientOverdueAnalysis faClientOverdueAnalysis : getClientOverdueAnalysis())
        {
            if (faClientOverdueAnalysis.getCompany_id().isNull())
            {
                LOG.warn("Technical error, skipping the record  as the "
                        + "customer does not exist in Oblatro Portal");
                continue;
            }
            // Same pattern again, with the generated value stored as overdue_id.
            faClientOverdueAnalysis.setOverdue_id(new StringField(TransactionIdGenerator.generate()));
            faClientOverdueAnalysis.saveIntoDB();
        }
        for (FAClientExpoEnquiry faClientExpoEnquiry : getClientExpoEnquiry())
        {
            if (faClientExpoEnquiry.getCompany_id().isNull())
            {
                LOG.warn("Technical error, skipping the record  as the "
                        + "customer does not exist in Oblatro Portal");
                continue;
            }
            // Same pattern again, with the generated value stored as expo_id.
            faClientExpoEnquiry.setExpo_id(new StringField(TransactionIdGenerator.generate()));
            faClientExpoEnquiry.saveIntoDB();
        }
    }

    /**
     * Performs no checks, so no content is rejected here.
     */
    @Override
    public void validate() throws GTPBusinessValidationException
    {
        
    }

    /**
     * The context map is ignored and nothing is rejected.
     */
    @Override
    public void validateContext(Map<String, Object> context)
            throws GTPBusinessValidationException
    {
        
    }


    
}
