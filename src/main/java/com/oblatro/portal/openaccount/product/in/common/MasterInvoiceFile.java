/*
 * Holds a MasterInvoice as the baseline of a master file, maps the main bank onto the issuing
 * bank, and serialises the whole file as an in_tnx_record XML document. The default constructor
 * installs an empty MasterInvoice. getNewMasterBaseLineInstance wraps any BaseLine it is given in
 * a MasterInvoice. Reading or writing the main bank reads or writes the issuing bank slot.
 */
package com.oblatro.portal.openaccount.product.in.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;

import java.util.Iterator;

public class MasterInvoiceFile extends MasterBaseLineFile {
	/**
	 * Default constructor
	 */
	public MasterInvoiceFile() {
		super();
		// Installing a MasterInvoice here is what lets getInvoice cast the baseline without
		// failing.
		setBaseline(new MasterInvoice());
		getProduct_code().setValue("IN");
	}

	/**
	 * Constructor from the corresponding transaction file
     * @param tnxFile
	 * @throws GTPException 
	 */
	public MasterInvoiceFile(InvoiceFile tnxFile) throws GTPException {
		super(tnxFile);
	}
	
	public void accept(FileVisitor visitor) {

		// Passes this with its static type, so the visitor's MasterInvoiceFile overload is the one
		// selected.
		visitor.visit(this);
	}

	/**
	 * Return the invoice of this file
	 * 
	 * @return
	 */
	public MasterInvoice getInvoice() {
		// Throws ClassCastException if the baseline was replaced with something other than a
		// MasterInvoice.
		return (MasterInvoice) getBaseLine();
	}

	@Override
	public MasterBank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// Fixed role code that goes with using the issuing bank as the main bank; the template
		// file returns the same value.
		return "01";
	}

	@Override
	public MasterBaseLine getNewMasterBaseLineInstance(BaseLine baseLine) throws GTPException {
		// Goes through the copy constructor, so a null baseLine gives an empty "IN" invoice.
		return new MasterInvoice(baseLine);
	}

	public String getScreenName() {
		return "InvoiceScreen";
	}
	
	@Override
	public void setMain_bank(MasterBank main_bank) {
		setIssuing_bank(main_bank);
	}
	
	@Override
	public String toXML(String sWhiteSpace) {
		// The order of appends is the order of elements inside in_tnx_record: baseline, line
		// items, FSCM program, four banks, the repeating lists, charges, attachments, presentation
		// fields, then cross references. No escaping is applied here.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<in_tnx_record>");
		xmlString.append(getBaseLine().toXML(sWhiteSpace));
		xmlString.append("<line_items>");
		// Raw iterator; each item is cast to File, and an empty list still writes an empty
		// line_items element.
		Iterator ite = getListOfItems().iterator();
		while (ite.hasNext())
			xmlString.append(((File) ite.next()).toXML(sWhiteSpace));
		xmlString.append("</line_items>");
		// Only the master file writes an fscm_program element; the template file's toXML has none.
		xmlString.append("<fscm_program>")
		.append(this.getFscmProgram().toXML(sWhiteSpace))
		.append("</fscm_program>");

		xmlString.append("<buyer_bank>")
		.append(getBuyer_bank().toXML(sWhiteSpace))
		.append("</buyer_bank>");
		xmlString.append("<issuing_bank>")
		.append(getIssuing_bank().toXML(sWhiteSpace))
		.append("</issuing_bank>");
		xmlString.append("<seller_bank>")
		.append(getSeller_bank().toXML(sWhiteSpace))
		.append("</seller_bank>");
		xmlString.append("<advising_bank>")
		.append(getAdvising_bank().toXML(sWhiteSpace))
		.append("</advising_bank>");
		
		// Each list takes a wrapper tag and a per-entry tag, for example contacts holding contact
		// elements.
		xmlString.append(getListOfContacts().toXML(sWhiteSpace, "contacts",
				"contact"));
		xmlString.append(getListOfPayments().toXML(sWhiteSpace, "payments", "payment"));
		xmlString.append(getListOfIncoTerms().toXML(sWhiteSpace, "incoterms", "incoterm"));
		xmlString.append(getListOfAdjustments().toXML(sWhiteSpace, "adjustments", "adjustment"));
		xmlString.append(getListOfTaxes().toXML(sWhiteSpace, "taxes", "tax"));
		xmlString.append(getListOfUserInfo().toXML(sWhiteSpace, "user_defined_informations", "user_defined_information"));
		xmlString.append(getListOfFreightCharges().toXML(sWhiteSpace, "freightCharges", "freightCharge"));
		xmlString.append(getListOfRoutingSummaries().toXML(sWhiteSpace, "routing_summaries", "routing_summary"));
		// Charges, attachments, presentation fields and cross references come from superclass
		// helpers and close the record body.
		xmlString.append(toXMLCharges(sWhiteSpace));
		xmlString.append(toXMLAttachments(sWhiteSpace));
		xmlString.append(getPresentationFields().toXML(sWhiteSpace));
		xmlString.append(toXMLCrossReferences(sWhiteSpace));
		xmlString.append("</in_tnx_record>");
		return xmlString.toString();
	}
}
