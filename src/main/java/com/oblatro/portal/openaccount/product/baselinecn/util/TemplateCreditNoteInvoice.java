/*
 * Holds a credit note invoice line kept in a template, stored in the same table as the master
 * element, GTP_PRODUCT_CN_INV, and keyed by reference id and invoice reference id. Unlike the
 * master and transaction elements, it has only the invoice id and reference, with no currency or
 * amounts. It can be built from a transaction invoice line and exports just those two values.
 */
package com.oblatro.portal.openaccount.product.baselinecn.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit Note Invoice Listing Element
 * 
 */
public class TemplateCreditNoteInvoice extends MasterElementProduct{

	/**
	 * Default constructor
	 */
	public TemplateCreditNoteInvoice(){

		initAllFields();
	}

	/**
	 * Constructor for elements imported from Credit Note
	 * 
	 * @throws GTPException
	 *             exceptions if nested calls failed GTPException
	 */
	public TemplateCreditNoteInvoice(CreditNoteInvoice invoice) throws GTPException{

		// An empty source invoice is not copied, and a null one would fail on the isEmpty call.
		this();
		if(!invoice.isEmpty()){
			completeWith(invoice);
		}
	}

	public String getDatabaseTableName(){

		return "GTP_PRODUCT_CN_INV";
	}

	public StringField getInvoice_ref_id(){

		return invoice_ref_id;
	}

	public StringField getInvoice_reference(){

		return invoice_reference;
	}

	public List getKeys(){

		final List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("invoice_ref_id");
		return arrayOfKeys;
	}

	public boolean isEmpty(){

		// True only when branch, company, reference and both invoice fields are all null.
		if(brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& invoice_ref_id.isNull()
				&& invoice_reference.isNull()){
			return true;
		}
		return false;
	}

	public boolean isValid(){

		// Validity needs only branch and reference ids, not the invoice id used in the key.
		return (!brch_code.isNull() && !ref_id.isNull());
	}

	public void retrieveFromDB(final String referenceId, final String invRefId)
			throws GTPException{

		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id", referenceId));
		referenceSet.add(new BulkReference("invoice_ref_id", invRefId));
		retrieveFromDB(referenceSet);
	}

	public void setInvoice_ref_id(final StringField invoice_ref_id){

		this.invoice_ref_id = invoice_ref_id;
	}

	public void setInvoice_reference(final StringField invoice_reference){

		this.invoice_reference = invoice_reference;
	}

	public String toExportedXML(){

		// Only the two identifying fields are exported; this element has no amount or currency
		// fields.
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append(invoice_ref_id.toExportedXML());
		xmlString.append(invoice_reference.toExportedXML());
		return xmlString.toString();
	}

	/**
	 * Type Declaration
	 */
	public StringField	invoice_ref_id = new StringField();

	public StringField	invoice_reference = new StringField();
}
