/*
 * Defines the report candidate "credit_note_invoice_master". It uses the same credit note invoice
 * product class as the transaction-level credit note candidate but has its own name and two
 * aliases. The constructor instantiates that class as a BulkObject and only logs a failure. There
 * are no references, permission is always granted, the execution context is not changed and field
 * names are passed through unchanged.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreditNoteInvoiceMaster extends Candidate
{
    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CreditNoteInvoiceMaster.class);

    /**
     * Constructor.
     */
    protected CreditNoteInvoiceMaster()
    {
        super("credit_note_invoice_master");

        try
        {
            this.type = com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice.class;
            // Instantiation and the BulkObject cast are wrapped in the try block, so a failure is
            // only logged and the candidate is still constructed.
            this.instance = (BulkObject) this.type.newInstance();
        }
        catch (Exception e)
        {
            LOG.warn("[Candidate Credit Note Invoice Master] The product Credit note invoice was not found in the classpath.");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public String[] getAliases()
    {
        final List aliases = new ArrayList(3);
        aliases.add("CreditNoteInvoiceMaster");
        aliases.add("credit_note_invoice_master");
        return (String[]) aliases.toArray(new String[aliases.size()]);
    }

    @Override
    public ReferenceField getReference(String reference)
    {
        // Returns null for any reference, so reports on this candidate cannot join to other
        // candidates.
        return null;
    }

    @Override
    public boolean hasPermission(RunData runData)
    {
        // Returns true for every request without checking the user.
        return true;
    }

    @Override
    public void updateExecutionContext(RunData runData, ListDef listDef)
    {
    }
    
    @Override
    public String getTranslatedFieldName(String fieldPath)
    {
        // The input is returned unchanged, so the column names match the product's own names.
        return fieldPath;
    }
}
