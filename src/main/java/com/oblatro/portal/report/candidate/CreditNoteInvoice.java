/*
 * Defines the report candidate "credit_note_invoice", which is bound directly to the credit note
 * invoice product class from the open account module. The constructor instantiates that class as a
 * BulkObject and only logs a failure. The candidate can be looked up by three aliases. It offers
 * no references, always grants permission, adds nothing to the execution context and leaves field
 * names unchanged.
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

public class CreditNoteInvoice extends Candidate
{
    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(CreditNoteInvoice.class);

    /**
     * Constructor.
     */
    protected CreditNoteInvoice()
    {
        super("credit_note_invoice");

        try
        {
            this.type = com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice.class;
            // newInstance needs a public no-argument constructor, and the result must be a
            // BulkObject. Any exception is only logged.
            this.instance = (BulkObject) this.type.newInstance();
        }
        catch (Exception e)
        {
            LOG.warn("[Candidate Credit Note Invoice] The product Credit note invoice was not found in the classpath.");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public String[] getAliases()
    {
        final List aliases = new ArrayList(3);
        aliases.add("CreditNoteInvoice");
        aliases.add("credit_note_invoice");
        aliases.add("credit_note_invoice_tnx");
        return (String[]) aliases.toArray(new String[aliases.size()]);
    }

    @Override
    public ReferenceField getReference(String reference)
    {
        // Every reference name gives null, so no joins can be built from this candidate.
        return null;
    }

    @Override
    public boolean hasPermission(RunData runData)
    {
        // Permission is always granted, whatever the user or the request.
        return true;
    }

    @Override
    public void updateExecutionContext(RunData runData, ListDef listDef)
    {
    }

    @Override
    public String getTranslatedFieldName(String fieldPath)
    {
        // Names are not translated, so callers must use the product's own column names.
        return fieldPath;
    }
}
