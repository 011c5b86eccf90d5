/*
 * Holds one invoice line of a credit note at transaction level, stored in GTP_PRODUCT_CN_INV_TNX
 * and keyed by reference, transaction and invoice reference ids. It can start empty or be filled
 * from a master or template invoice line. It can then be loaded by key, checked, saved, and
 * exported as an XML fragment of its five invoice fields. The master and template classes in this
 * package take the same invoice fields without the transaction id, and each can be built from this
 * class.
 */
package com.oblatro.portal.openaccount.product.baselinecn.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit Note Invoice Listing Element
 * 
 */
public class CreditNoteInvoice extends TransactionElementProduct{

	/**
	 * Default constructor
	 */
	public CreditNoteInvoice(){

		initAllFields();
	}

	/**
	 * Constructor for elements imported from Master
	 * 
	 * @throws GTPException
	 *             exceptions if nested calls failed GTPException
	 */
	public CreditNoteInvoice(MasterCreditNoteInvoice master) throws GTPException{

		// Fields are initialised first, so an empty master still yields a usable element. The
		// master must be non-null because isEmpty is called on it, and an empty master is not
		// copied.
		this();
		if(!master.isEmpty()){
			completeWith(master);
		}
	}

	/**
	 * Constructor for elements imported from Template
	 * 
	 * @throws GTPException
	 *             exceptions if nested calls failed GTPException
	 */
	public CreditNoteInvoice(TemplateCreditNoteInvoice template)
			throws GTPException{

		// Same pattern as the master constructor: an empty template is not copied and the fields
		// keep their initialised state.
		this();
		if(!template.isEmpty()){
			completeWith(template);
		}
	}

	public String getDatabaseTableName(){

		return "GTP_PRODUCT_CN_INV_TNX";
	}

	public AmountField getInvoice_amount(){

		return invoice_amount;
	}

	public AmountField getInvoice_settlement_amt(){

		return invoice_settlement_amt;
	}

	public CurrencyField getInvoice_currency(){

		return invoice_currency;
	}

	public StringField getInvoice_ref_id(){

		return invoice_ref_id;
	}

	public StringField getInvoice_reference(){

		return invoice_reference;
	}

	public List getKeys(){

		// Three columns form the key, matching the three values that retrieveFromDB(String,
		// String, String) binds, so rows are looked up per transaction as well as per invoice.
		final List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("invoice_ref_id");
		return arrayOfKeys;
	}

	public boolean isEmpty(){

		// True only when all six identifying fields are null; a currency or amount on its own does
		// not make the element non-empty.
		if(brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& tnx_id.isNull()
				&& invoice_ref_id.isNull() && invoice_reference.isNull()){
			return true;
		}
		return false;
	}

	public boolean isValid(){

		// Only branch, reference and transaction ids are required; invoice_ref_id may be null even
		// though it is part of the key.
		return (!brch_code.isNull() && !ref_id.isNull() && !tnx_id.isNull());
	}

	public void retrieveFromDB(final String referenceId, final String tnxId, final String invRefId)
			throws GTPException{

		// Builds the key set with the same column names as getKeys and hands it to the inherited
		// lookup.
		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id", referenceId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("invoice_ref_id", invRefId));
		retrieveFromDB(referenceSet);
	}

	public void saveIntoDB() throws GTPException{

		super.saveIntoDB();
	}

	public void setInvoice_amount(final AmountField invoice_amount){

		this.invoice_amount = invoice_amount;
	}

	public void setInvoice_settlement_amt(
			final AmountField invoice_settlement_amt){

		this.invoice_settlement_amt = invoice_settlement_amt;
	}

	public void setInvoice_currency(final CurrencyField invoice_currency){

		this.invoice_currency = invoice_currency;
	}

	public void setInvoice_ref_id(final StringField invoice_ref_id){

		this.invoice_ref_id = invoice_ref_id;
	}

	public void setInvoice_reference(final StringField invoice_reference){

		this.invoice_reference = invoice_reference;
	}

	public String toExportedXML(){

		// This order fixes the order of elements in the exported fragment: id, reference,
		// currency, amount, settlement amount.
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
