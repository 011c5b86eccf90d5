/*
 * Master-level file for a CR credit note, holding a MasterCreditNoteCR with its issuing bank and
 * invoices. It is built empty, or from a transaction file through the superclass. It converts
 * transaction notes to masters through getNewMasterBaseLineInstance and writes itself as a
 * cr_tnx_record XML document.
 */
package com.oblatro.portal.openaccount.product.cr.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.MasterCreditNoteInvoice;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.FileVisitor;

import java.util.Iterator;

public class MasterCreditNoteCRFile extends MasterBaseLineCreditNoteFile {

	/**
	 * No args constructor
	 */
	public MasterCreditNoteCRFile() {

		super();
		// Set Product Code
		this.setBaseLineCreditNote(new MasterCreditNoteCR());
		this.getProduct_code().setValue("CR");

	}

	/**
	 * @param tnxFile
	 * @throws GTPException
	 */
	public MasterCreditNoteCRFile(final BaseLineCreditNoteFile tnxFile) throws GTPException {
		super(tnxFile);

	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNoteFile#accept(com.oblatro.portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(final FileVisitor visitor) {
		// Dispatches to the visitor's overload for the master file type.
		visitor.visit(this);
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNoteFile
	 * #getMain_bank()
	 */
	@Override
	public MasterBank getMain_bank() {
		// The issuing bank is the main bank, with role code 01.
		return this.getIssuing_bank();
	}

	/*
	 * @see com.oblatro.portal.openaccount.product.baselinecn.common.
	 * MasterBaseLineCreditNoteFile#getMain_bank_role_code()
	 */
	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/*
	 * @see
	 * com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNoteFile
	 * #getNewMasterBaseLineInstance
	 * (com.oblatro.portal.openaccount.product.baselinecn.common. BaseLineCreditNote)
	 */
	@Override
	public MasterBaseLineCreditNote getNewMasterBaseLineInstance(final BaseLineCreditNote baselineInstance) throws GTPException {
		// The argument must be a CreditNoteCR, since any other base line type raises
		// ClassCastException; null yields an empty CR master.
		return new MasterCreditNoteCR((CreditNoteCR) baselineInstance);
	}

	public String getScreenName() {
		// Fixed name of the screen used for CR credit notes.
		return "CreditNoteCRScreen";
	}

	/**
	 * Outputs the object as XML for further processing
	 * 
	 * @param sLanguage the language to use
	 * @return the object as XML
	 */
	@Override
	public String toXML(final String sLanguage) {

		final StringBuilder result = new StringBuilder();

		result.append("<?xml version=\"1.0\"?>");
		// Uses the same root element as the transaction file, but only the note, issuing bank,
		// invoices and FSCM program come before the superclass XML; there are no comment, free
		// format text or return comment elements.
		result.append("<cr_tnx_record>");

		result.append(this.getBaseLineCreditNote().toXML(sLanguage));

		result.append("<issuing_bank>");
		result.append(this.getIssuing_bank().toXML(sLanguage));
		result.append("</issuing_bank>");

		result.append("<invoice-items>");
		final Iterator ite_inv = getListOfInvoices().iterator();
		while (ite_inv.hasNext()) {
			result.append("<invoice>");
			// Entries must be MasterCreditNoteInvoice objects; an empty list gives an empty
			// invoice-items element.
			final MasterCreditNoteInvoice invoice = (MasterCreditNoteInvoice) ite_inv.next();
			result.append(invoice.toExportedXML());
			result.append("</invoice>");
		}
		result.append("</invoice-items>");

		result.append("<fscm_program>");
		result.append(this.getFscmProgram().toXML(sLanguage));
		result.append("</fscm_program>");

		result.append(super.toXML(sLanguage));

		result.append("</cr_tnx_record>");
		return result.toString();
	}
}
