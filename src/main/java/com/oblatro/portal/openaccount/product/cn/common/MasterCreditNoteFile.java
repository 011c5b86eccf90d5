/*
 * Wraps a MasterCreditNote with its issuing bank, invoices, program, attachments and cross
 * references, and writes them as one cn_tnx_record XML document. getNewMasterBaseLineInstance
 * turns a transaction credit note into a MasterCreditNote. The issuing bank serves as the main
 * bank, with role code "01".
 */
package com.oblatro.portal.openaccount.product.cn.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.MasterCreditNoteInvoice;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.FileVisitor;

import java.util.Iterator;
import java.util.List;

public class MasterCreditNoteFile extends MasterBaseLineCreditNoteFile {

	/**
	 * Starts from an empty MasterCreditNote as the baseline, with product code "CN"; the other
	 * constructor leaves both to the base class.
	 */
	public MasterCreditNoteFile() {
		setBaseLineCreditNote(new MasterCreditNote());
		getProduct_code().setValue("CN");
	}

	/**
	 *
	 * @param tnxFile CreditNoteFile
	 * @throws GTPException
	 */
	public MasterCreditNoteFile(final BaseLineCreditNoteFile tnxFile) throws GTPException {
		super(tnxFile);
	}

	@Override
	public void accept(final FileVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	@Override
	public MasterBaseLineCreditNote getNewMasterBaseLineInstance(final BaseLineCreditNote baselineInstance)
			throws GTPException {
		// The argument must be a CreditNote or null; null gives a master holding only its default
		// fields, because MasterCreditNote skips completion for a null credit note.
		return new MasterCreditNote((CreditNote) baselineInstance);
	}

	public String getScreenName() {
		return "CreditNoteScreen";
	}

	/**
	 * Returns the string representation of this object.
	 */
	@Override
	public String toXML(final String language) {

		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<cn_tnx_record>");
		// Unlike the transaction file's XML, this one has no comments, free text or return
		// comments, and ends with attachments and then cross references; each invoice is cast to
		// MasterCreditNoteInvoice.
		xmlString.append(getBaseLineCreditNote().toXML(language));
		xmlString.append("<issuing_bank>"+getIssuing_bank().toXML(language)+"</issuing_bank>");

		// Invoice
		xmlString.append("<invoice-items>");
		for( final Iterator ite = getListOfInvoices().iterator(); ite.hasNext(); ) {
			xmlString.append("<invoice>");
			xmlString.append(((MasterCreditNoteInvoice) ite.next()).toExportedXML());
			xmlString.append("</invoice>");
		}
		xmlString.append("</invoice-items>");

		xmlString.append("<fscm_program>"+getFscmProgram().toXML(language)+"</fscm_program>");
		xmlString.append(toXMLAttachments(language));
		xmlString.append(toXMLCrossReferences(language));
		xmlString.append("</cn_tnx_record>");
		return xmlString.toString();
	}

	/**
	 * Returns the attachments as XML, or an empty string when there are none.
	 */
	public final String toXMLAttachments(final String language) {
		final List attachments = getListOfAttachments();
		if (attachments != null && !attachments.isEmpty()) {
			final StringBuilder buffer = new StringBuilder();
			buffer.append("<attachments>");
			// Each entry is cast to Attachment and written inside its own attachment element, in
			// list order.
			for( final Iterator iAttachment = attachments.iterator(); iAttachment.hasNext(); ) {
				final Attachment attachment = (Attachment) iAttachment.next();
				buffer.append("<attachment>"+attachment.toXML(language)+"</attachment>");
			}
			buffer.append("</attachments>");
			return buffer.toString();
		}
		return "";
	}

}
