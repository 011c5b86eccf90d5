/*
 * Wraps a master invoice payable with its line items, program, banks, list sections, charges,
 * attachments and cross references, and writes the whole set as one ip_tnx_record XML document.
 * The default constructor installs an empty MasterInvoicePayable. getNewMasterBaseLineInstance is
 * the factory hook that turns a transaction baseline into a MasterInvoicePayable, so the cast in
 * getInvoicePayable holds for baselines made through it. The issuing bank doubles as the main
 * bank, with role code "01".
 */
package com.oblatro.portal.openaccount.product.ip.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;

import java.util.Iterator;

public class MasterInvoicePayableFile extends MasterBaseLineFile {
	// *******************************************************************************
	// Constructors
	// *******************************************************************************
	/**
	 * Default constructor
	 */
	public MasterInvoicePayableFile() {
		super();
		// Installs an empty MasterInvoicePayable as the file's product. The file's own product
		// code is then set to "IP", the same code that record sets on itself.
		setProduct(new MasterInvoicePayable());
		getProduct_code().setValue("IP");
	}

	/**
	 * Constructor from the corresponding Transaction File
	 * 
	 * @param tnxFile
	 * @throws GTPException
	 */
	public MasterInvoicePayableFile(InvoicePayableFile tnxFile)
			throws GTPException {
		// Product, code and contents are all left to the parent constructor; the default
		// constructor here does not run on this path.
		super(tnxFile);
	}

	// *******************************************************************************
	// Public Methods
	// *******************************************************************************

	/**
	 * Accepts a visitor.
	 * 
	 * @parameter visitor
	 */
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Gives the invoice payable.
	 * 
	 * @return invoice payable inside the file
	 */
	public MasterInvoicePayable getInvoicePayable() {
		// Throws ClassCastException if the baseline is some other MasterBaseLine subtype. The
		// default constructor and getNewMasterBaseLineInstance both supply a MasterInvoicePayable.
		return (MasterInvoicePayable) getBaseLine();
	}

	@Override
	public MasterBank getMain_bank() {
		// The main bank is an alias for the issuing bank. setMain_bank writes the same slot, so
		// the two never differ.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	@Override
	public MasterBaseLine getNewMasterBaseLineInstance(BaseLine baseLine)
			throws GTPException {
		// Passes the baseline to the MasterInvoicePayable constructor, which copies it with
		// completeWith unless it is null.
		return new MasterInvoicePayable(baseLine);
	}

	/**
	 * Gives the screen name
	 * 
	 * @return the screen name
	 */
	public String getScreenName() {
		return "InvoicePayableScreen";
	}

	@Override
	public void setMain_bank(MasterBank newMain_bank) {
		setIssuing_bank(newMain_bank);
	}

	/**
	 * Gives the XML String corresponding to the object
	 * 
	 * @param contextName
	 *            the language
	 * @return the XML String
	 */
	@Override
	public String toXML(String contextName) {
		// The order of the appends is the element order of the output: the baseline, line items,
		// program and four bank blocks come before the list sections.
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ip_tnx_record>");
		xmlString.append(getBaseLine().toXML(contextName));
		// line_items is always emitted and stays empty when there are no items; each item writes
		// its own element.
		xmlString.append("<line_items>");
		final Iterator<File> ite = getListOfItems().iterator();
		while (ite.hasNext()) {
			xmlString.append(ite.next().toXML(contextName));
		}
		xmlString.append("</line_items>");
		// The program and bank blocks call toXML on the returned objects directly, so a null from
		// any getter throws NullPointerException and no document is produced.
		xmlString.append("<fscm_program>").append(getFscmProgram().toXML(contextName)).append("</fscm_program>"); 
		xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(contextName)).append("</buyer_bank>");
		xmlString.append(
				"<issuing_bank>").append(getIssuing_bank().toXML(contextName)).append("</issuing_bank>");
		xmlString.append(
				"<seller_bank>").append(getSeller_bank().toXML(contextName)).append("</seller_bank>");
		xmlString.append(
				"<advising_bank>").append(getAdvising_bank().toXML(contextName)).append("</advising_bank>");	

		// The two strings are the wrapper and entry names handed to each list's toXML, for example
		// "contacts" and "contact".
		xmlString
				.append(getListOfContacts().toXML(contextName, "contacts",
						"contact"));
		xmlString
				.append(getListOfPayments().toXML(contextName, "payments",
						"payment"));
		xmlString.append(getListOfIncoTerms().toXML(contextName, "incoterms",
				"incoterm"));
		xmlString.append(getListOfAdjustments().toXML(contextName,
				"adjustments", "adjustment"));
		xmlString.append(getListOfTaxes().toXML(contextName, "taxes", "tax"));
		xmlString
				.append(getListOfUserInfo().toXML(contextName, "user_defined_informations",
						"user_defined_information"));
		xmlString.append(getListOfFreightCharges().toXML(contextName,
				"freightCharges", "freightCharge"));
		xmlString.append(getListOfRoutingSummaries().toXML(contextName,
				"routing_summaries", "routing_summary"));
		// Charges, attachments and cross references come from inherited helpers, with the
		// presentation fields placed between attachments and cross references.
		xmlString.append(toXMLCharges(contextName));
		xmlString.append(toXMLAttachments(contextName));
		xmlString.append(getPresentationFields().toXML(contextName));
		xmlString.append(toXMLCrossReferences(contextName));
		xmlString.append("</ip_tnx_record>");
		return xmlString.toString();
	}

}
