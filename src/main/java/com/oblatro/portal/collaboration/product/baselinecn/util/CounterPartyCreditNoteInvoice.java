package com.oblatro.portal.collaboration.product.baselinecn.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Counterparty copy of a credit note invoice.
 */
public class CounterPartyCreditNoteInvoice extends TransactionElementProduct {
	
    public StringField  invoice_ref_id     = new StringField();
    
    public StringField  invoice_reference  = new StringField();
    
    public CurrencyField invoice_currency = new CurrencyField();
    
    /**
     * Both amounts are built with "cn_cur_code" as their currency field name, not with the
     * invoice_currency field of this record.
     */
    public AmountField invoice_amount = new AmountField("cn_cur_code");
    
    public AmountField invoice_settlement_amt = new AmountField("cn_cur_code");
    
    /**
     * Constructor of the class.
     */
    public CounterPartyCreditNoteInvoice()
    {
        // Only this constructor calls initAllFields. The copying constructor below relies on
        // completeWith to populate the fields.
        initAllFields();
    }
    
    /**
     * Constructor of the class, built from the CreditNoteInvoice provided.
     * @param tnxInvoice the CreditNoteInvoice to use as a base.
     */
    public CounterPartyCreditNoteInvoice(CreditNoteInvoice tnxInvoice) throws GTPException
    {
        completeWith(tnxInvoice);
    }
    
    @Override
    public String getDatabaseTableName() {
        return "GTP_PRODUCT_CPTY_CN_INV_TNX";
    }
    
    /**
     * Returns the invoice_ref_id member which is contained in this tnx
     */
    public StringField getInvoice_ref_id() {
        return invoice_ref_id;
    }
    
    /**
     * Returns the invoice_reference member which is contained in this tnx
     */
    public StringField getInvoice_reference() {
        return invoice_reference;
    }
    
    /**
      * The <code>invoice_currency</code> attribute
      */
    public CurrencyField getInvoice_currency()
    {
        return invoice_currency;
    }
    
    /**
      * The <code>invoice_currency</code> attribute
      */
    public void setInvoice_currency(CurrencyField invoice_currency)
    {
        this.invoice_currency = invoice_currency;
    }
    
    /**
      * The <code>invoice_amount</code> attribute
      */
    public AmountField getInvoice_amount()
    {
        return invoice_amount;
    }
    
    /**
      * The <code>invoice_amount</code> attribute
      */
    public void setInvoice_amount(AmountField invoice_amount)
    {
        this.invoice_amount = invoice_amount;
    }
    
    @Override
    public List getKeys()
    {
        // A row is identified by ref_id, tnx_id and invoice_ref_id, so several invoices can share
        // one transaction. These names must match the references built in retrieveFromDB.
        final List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("ref_id");
        arrayOfKeys.add("tnx_id");
        arrayOfKeys.add("invoice_ref_id");
        return arrayOfKeys;
    }
    
    @Override
    public boolean isEmpty()
    {
        // Only the six identifying fields are checked. A record holding just a currency or amounts
        // still counts as empty.
        if (this.brch_code.isNull() && this.company_id.isNull()
                && this.ref_id.isNull() && this.tnx_id.isNull()
                && this.invoice_ref_id.isNull()
                && this.invoice_reference.isNull())
        {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isValid()
    {
        // Only branch, ref_id and tnx_id are required. invoice_ref_id is part of the key but is
        // not checked here.
        return (!this.brch_code.isNull()) && (!this.ref_id.isNull()) && (!this.tnx_id.isNull());
    }
    
    /**
      * retrieves the invoice from the database with the provided keys
      * @param ref_id_value the reference id
      * @param tnx_id_value the transaction id
      * @param invoice_id_value the invoice id
      * @throws GTPException an error occurs while querying the database
      */
    public void retrieveFromDB(final String ref_id_value, final String tnx_id_value, final String invoice_id_value) throws GTPException
    {
        // The reference names match getKeys, so the lookup uses the same three-part key the record
        // is stored under.
        final BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("ref_id", ref_id_value));
        referenceSet.add(new BulkReference("tnx_id", tnx_id_value));
        referenceSet.add(new BulkReference("invoice_ref_id", invoice_id_value));
        
        this.retrieveFromDB(referenceSet);
    }
    
    @Override
    public void saveIntoDB() throws GTPException
    {
        super.saveIntoDB();
    }
    
    /**
      * Sets the invoice_ref_id member in this tnx
      */
    public void setInvoice_ref_id(final StringField toTest) {
        invoice_ref_id = toTest;
    }
    
    /**
      * Sets the invoice_reference member in this tnx
      */
    public void setInvoice_reference(final StringField toTest) {
        invoice_reference = toTest;
    }
    
    @Override
    public String toExportedXML()
    {
        final StringBuilder xmlString = new StringBuilder();
        // Only the five invoice fields are exported, in this fixed order. Inherited fields are not
        // part of this fragment.
        xmlString.append(this.invoice_ref_id.toExportedXML());
        xmlString.append(this.invoice_reference.toExportedXML());
        xmlString.append(this.invoice_currency.toExportedXML());
        xmlString.append(this.invoice_amount.toExportedXML());
        xmlString.append(this.invoice_settlement_amt.toExportedXML());
        return xmlString.toString();
    }
    
    /**
     * @return the invoice_settlement_amt
     */
    public AmountField getInvoice_settlement_amt() {
        return invoice_settlement_amt;
    }

    /**
     * @param invoice_settlement_amt the invoice_settlement_amt to set
     */
    public void setInvoice_settlement_amt(AmountField invoice_settlement_amt) {
        this.invoice_settlement_amt = invoice_settlement_amt;
    }
    
    
}
