/*
 * Template counterpart of the master invoice file: it holds a TemplateInvoice baseline, can be
 * built from an XML string and a language, and serialises to an in_tnx_record document. The main
 * bank is the issuing bank, with role code "01". getTemplate and setTemplate expose the same
 * baseline as a Template. The save stylesheet comes from a URL alias held in a static field.
 */
package com.oblatro.portal.openaccount.product.in.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLineFile;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateInvoiceFile extends TemplateBaseLineFile {
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TemplateInvoiceFile.class);

	/**
	 * Stylesheet used when saving the template
	 */
	private static String SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_IN_TEMPLATE_SAVE_URL;

	/**
	 * Default constructor
	 */
	public TemplateInvoiceFile() {
		// The superclass is set up first, then the product code, then an empty TemplateInvoice as
		// baseline.
		super();
		this.getProduct_code().setValue("IN");
		setInvoice(new TemplateInvoice());
	}

	/**
	 * Constructor from an XML string and a language
	 * 
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public TemplateInvoiceFile(String xmlString, String language) throws GTPException {
		// Parsing of xmlString happens in the superclass constructor; no baseline is installed
		// here.
		super(xmlString, language);
	}

	/**
	 * Nothing is taken from the transaction file for invoice templates
	 * 
	 * @param tnxFile
	 */
	public void fillFromTnx(TransactionProductFile tnxFile) {
	}

	public void accept(FileVisitor visitor) {
	}

	@Override
	public TemplateBank getMain_bank() {
		// Main bank calls are routed to the issuing bank slot.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// Same role code as the master invoice file.
		return "01";
	}

	@Override
	public TemplateBaseLine getNewTemplateBaseLineInstance() {
		// Returns a new, empty TemplateInvoice with product code "IN" on every call.
		return new TemplateInvoice();
	}

	@Override
	public String getSaveStylesheet() {
		// Returns the alias held in the static field, read when the class was loaded.
		return SAVE_STYLESHEET;
	}

	@Override
	public Template getTemplate() {
		// The baseline itself is the template, so getTemplate and getBaseLine return the same
		// object.
		return getBaseLine();
	}

	public void setInvoice(TemplateInvoice newInvoice) {
		// Stores the invoice as the baseline; this is the same slot that setTemplate writes.
		setBaseLine(newInvoice);
	}

	@Override
	public void setMain_bank(TemplateBank main_bank) {
		setIssuing_bank(main_bank);
	}

	@Override
	public void setTemplate(Template newTemplate) {
		// Throws ClassCastException if newTemplate is not a TemplateBaseLine.
		setBaseLine((TemplateBaseLine) newTemplate);
	}

	@Override
	public String toXML(String sWhiteSpace) {
		// Same layout as the master file up to the lists, but with no fscm_program; the closing
		// part comes from super.toXML instead of separate charges and attachments helpers.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<in_tnx_record>");
		xmlString.append(getBaseLine().toXML(sWhiteSpace));
		xmlString.append("<line_items>");
		Iterator ite = getListOfItems().iterator();
		// Each item is cast to File; an empty list writes an empty line_items element.
		while (ite.hasNext()) {
			xmlString.append(((File) ite.next()).toXML(sWhiteSpace));
		}
		xmlString.append("</line_items>");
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
		xmlString.append(getListOfContacts().toXML(sWhiteSpace, "contacts",
				"contact"));
		xmlString.append(getListOfPayments().toXML(sWhiteSpace, "payments", "payment"));
		xmlString.append(getListOfIncoTerms().toXML(sWhiteSpace, "incoterms", "incoterm"));
		// Entry tags for adjustments, taxes and freight charges are all "allowance", and the
		// freight wrapper is "freight_charges", unlike the master file's tags.
		xmlString.append(getListOfAdjustments().toXML(sWhiteSpace, "adjustments", "allowance"));
		xmlString.append(getListOfTaxes().toXML(sWhiteSpace, "taxes", "allowance"));
		xmlString.append(getListOfFreightCharges().toXML(sWhiteSpace, "freight_charges", "allowance"));
		xmlString.append(getListOfUserInfo().toXML(sWhiteSpace, "user_defined_informations", "user_defined_information"));
		xmlString.append(getListOfRoutingSummaries().toXML(sWhiteSpace, "routing_summaries",
				"routing_summary"));
		// The superclass output is appended before the closing tag, so it is nested inside
		// in_tnx_record.
		xmlString.append(super.toXML(sWhiteSpace));
		xmlString.append("</in_tnx_record>");
		// Logs the full XML at debug level; the message string is built even when debug logging is
		// off.
		LOG.debug(new StringBuilder("Template Purchase order, to XML=\n").append(xmlString.toString()).toString());
		return xmlString.toString();
	}
}
