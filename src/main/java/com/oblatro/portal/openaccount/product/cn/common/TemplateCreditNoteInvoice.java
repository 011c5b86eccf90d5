package com.oblatro.portal.openaccount.product.cn.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.List;

/**
 * Information about a Template CN
 */
public class TemplateCreditNoteInvoice extends TemplateElementProduct {

	/**
	 * default Constructor with initialisation
	 */
	public TemplateCreditNoteInvoice() {

		initAllFields();
	}

	/**
	 * Constructor with needed data.
	 * 
	 * @param data
	 * @throws GTPException
	 */
	public TemplateCreditNoteInvoice(final CreditNoteInvoice data) throws GTPException {

		this();

		// this() runs first so every field exists before completeWith copies into it. A
		// CreditNoteInvoice that reports itself empty leaves the fields as initialised, and a null
		// data throws NullPointerException here.
		if (!data.isEmpty()) {
			this.completeWith(data);
		}

	}

	/**
	 * @return the name of the table.
	 */
	@Override
	public String getDatabaseTableName() {

		return "GTP_TEMPLATE_CN_INV";
	}

	public StringField getInvoice_ref_id() {

		return invoice_ref_id;
	}

	public StringField getInvoice_reference() {

		return invoice_reference;
	}

	@Override
	public List getKeys() {

		// NOT USED
		return null;
	}

	@Override
	public boolean isEmpty() {

		// NOT USED
		return false;
	}

	@Override
	public boolean isValid() {

		// NOT USED
		return false;
	}

	/**
	 * Retrieve file from the database.
	 * 
	 * @param template_id
	 * @param company_id
	 * @param ref_id
	 * @throws GTPException
	 */
	public void retrieveFromDB(final String template_id, final int company_id, final String ref_id) throws GTPException {

		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("template_id", template_id));
		// The company id goes into the key set as text, e.g. 42 becomes "42".
		referenceSet.add(new BulkReference("company_id", new StringBuilder(String.valueOf(company_id)).toString()));
		referenceSet.add(new BulkReference("invoice_ref_id", ref_id));

		// Template id, company id and invoice reference id are passed together as one key set to
		// the inherited lookup.
		this.retrieveFromDB(referenceSet);
	}

	/**
	 * Save object into database
	 * 
	 * @throws GTPException
	 */
	@Override
	public void saveIntoDB() throws GTPException {

		super.saveIntoDB();
	}

	/**
	 * @param data The invoice_ref_id to set.
	 */
	public void setInvoice_ref_id(final StringField data) {

		invoice_ref_id = data;
	}

	/**
	 * @param data The invoice_reference to set.
	 */
	public void setInvoice_reference(final StringField data) {

		invoice_reference = data;
	}

	@Override
	public String toExportedXML() {

		// Only the two invoice fields are exported, reference id first, and each field writes its
		// own markup.
		final StringBuilder r = new StringBuilder();
		r.append(invoice_ref_id.toExportedXML());
		r.append(invoice_reference.toExportedXML());
		return r.toString();
	}

	// Creation attributes
	public StringField	invoice_ref_id	= new StringField();

	// OA Attribute
	public StringField	invoice_reference	= new StringField();

}
