/*
 * Holds one invoice line of a credit note at master level, stored in GTP_PRODUCT_CN_INV and keyed
 * by reference id and invoice reference id only, with no transaction id. It carries the same five
 * invoice fields as the transaction element, can be created from one, and exports them in the same
 * order. Loading takes the two key values, and validity needs only branch and reference ids.
 */
package com.oblatro.portal.openaccount.product.baselinecn.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoice Listing Element
 * 
 */
public class MasterCreditNoteInvoice extends MasterElementProduct
{

	/**
	 * Constructor
	 */
	public MasterCreditNoteInvoice()
	{
		initAllFields();
	}

	/**
	 * Copy constructor
	 * 
	 * @param invoice
	 *            source invoice
	 * @throws GTPException
	 *             exceptions if nested calls failed
	 */
	public MasterCreditNoteInvoice(CreditNoteInvoice invoice) throws GTPException
	{
		// The source invoice must be non-null because isEmpty is called on it. When it is empty
		// nothing is copied and the element keeps its initialised fields.
		this();
		if (!invoice.isEmpty())
		{
			completeWith(invoice);
		}
	}

	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_CN_INV";
	}

	public AmountField getInvoice_amount()
	{
		return invoice_amount;
	}

	public AmountField getInvoice_settlement_amt()
	{
		return invoice_settlement_amt;
	}

	public CurrencyField getInvoice_currency()
	{
		return invoice_currency;
	}

	public StringField getInvoice_ref_id()
	{
		return invoice_ref_id;
	}

	public StringField getInvoice_reference()
	{
		return invoice_reference;
	}

	public List getKeys()
	{
		// Unlike the transaction element, tnx_id is not part of this key, and retrieveFromDB binds
		// only these two columns.
		final List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("invoice_ref_id");
		return arrayOfKeys;
	}

	public boolean isEmpty()
	{
		// True only when all five identifying fields are null; invoice currency and amounts are
		// not consulted.
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& invoice_ref_id.isNull() && invoice_reference.isNull())
		{
			return true;
		}
		return false;
	}

	public boolean isValid()
	{
		// Neither invoice id is required for validity, although invoice_ref_id is part of the key.
		return (!brch_code.isNull() && !ref_id.isNull());
	}

	public void retrieveFromDB(final String referenceId, final String listingId)
			throws GTPException
	{
		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id", referenceId));
		// The second argument, named listingId, is bound to the invoice_ref_id column.
		referenceSet.add(new BulkReference("invoice_ref_id", listingId));
		retrieveFromDB(referenceSet);
	}

	public void setInvoice_amount(AmountField invoice_amount)
	{
		this.invoice_amount = invoice_amount;
	}
	
	public void setInvoice_settlement_amt(AmountField invoice_settlement_amt)
	{
		this.invoice_settlement_amt = invoice_settlement_amt;
	}

	public void setInvoice_currency(CurrencyField invoice_currency)
	{
		this.invoice_currency = invoice_currency;
	}

	public void setInvoice_ref_id(StringField invoice_ref_id)
	{
		this.invoice_ref_id = invoice_ref_id;
	}

	public void setInvoice_reference(StringField invoice_reference)
	{
		this.invoice_reference = invoice_reference;
	}
	
	public String toExportedXML()
	{
		// Same export order as the transaction element, so fragments from both line up field by
		// field.
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append(invoice_ref_id.toExportedXML());
		xmlString.append(invoice_reference.toExportedXML());
		xmlString.append(invoice_currency.toExportedXML());
		xmlString.append(invoice_amount.toExportedXML());
		xmlString.append(invoice_settlement_amt.toExportedXML());
		return xmlString.toString();
	}

	/**
	 * Type Declaration
	 */
	public StringField	invoice_ref_id = new StringField();
	public StringField	invoice_reference = new StringField();
	public CurrencyField invoice_currency = new CurrencyField();
	public AmountField	invoice_amount = new AmountField("cn_cur_code");
	public AmountField invoice_settlement_amt = new AmountField("cn_cur_code");
}
