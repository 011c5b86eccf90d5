package com.oblatro.portal.openaccount.product.ip.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLineFile;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Template file for an invoice payable. It wraps a TemplateInvoicePayable with its items, banks
 * and lists, and saves through the invoice payable template stylesheet.
 */
public class TemplateInvoicePayableFile extends TemplateBaseLineFile {
	/** The logger */
	private static final Logger LOG = LoggerFactory.getLogger(TemplateInvoicePayableFile.class);
	/** The save stylesheet URL for Invoice Payable Template. */
	private static String SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_IP_TEMPLATE_SAVE_URL;

	// *******************************************************************************
	// Constructors
	// *******************************************************************************
	/**
	 * Default constructor
	 */
	public TemplateInvoicePayableFile() {
		super();
		// Wraps a new TemplateInvoicePayable so getTemplate returns a usable record straight away.
		setTemplate(new TemplateInvoicePayable());
		getProduct_code().setValue("IP");
	}

	/**
	 * Constructor from an XML string
	 * 
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public TemplateInvoicePayableFile(String xmlString, String language)
			throws GTPException {
		// The base class builds the file from the XML string in the given language.
		super(xmlString, language);
	}

	// *******************************************************************************
	// Public Methods
	// *******************************************************************************

	/**
	 * Accepts a visitor; does nothing.
	 * 
	 * @parameter visitor
	 */
	@Override
	public void accept(FileVisitor visitor) {

	}

	/**
	 * Nothing is copied from a transaction file, so the template keeps its current values.
	 */
	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {

	}

	@Override
	public TemplateBank getMain_bank() {
		// The issuing bank serves as main bank with role code "01", as in the master file.
		// setMain_bank writes to the same slot.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	@Override
	public TemplateBaseLine getNewTemplateBaseLineInstance() {
		// Gives a fresh, empty template record.
		return new TemplateInvoicePayable();
	}

	/**
	 * Gives the save stylesheet
	 * 
	 * @return the save stylesheet
	 */
	@Override
	public String getSaveStylesheet() {
		return SAVE_STYLESHEET;
	}

	/**
	 * Gives the invoice payable template the file wraps
	 * 
	 * @return invoice payable template
	 */
	@Override
	public Template getTemplate() {
		// The template is the base line itself. getTemplate, setTemplate and setInvoicePayable all
		// share that one slot.
		return getBaseLine();
	}

	/**
	 * Sets the invoice payable template the file wraps
	 * 
	 * @param template
	 *            invoice payable template to wrap
	 */
	public void setInvoicePayable(TemplateInvoicePayable template) {
		setBaseLine(template);
	}

	@Override
	public void setMain_bank(TemplateBank newMain_bank) {
		setIssuing_bank(newMain_bank);
	}

	/**
	 * Sets the invoice payable template the file wraps
	 * 
	 * @param invoicePayableTemplate
	 *            invoice payable template to wrap
	 */
	@Override
	public void setTemplate(Template invoicePayableTemplate) {
		// Throws ClassCastException for any Template that is not a TemplateBaseLine.
		setBaseLine((TemplateBaseLine) invoicePayableTemplate);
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
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ip_tnx_record>");
		// The base line comes first, then line_items, the banks and the lists. super.toXML adds
		// the remaining content before the root closes.
		xmlString.append(getBaseLine().toXML(contextName));
		xmlString.append("<line_items>");
		final Iterator<TemplateFile> ite = getListOfItems().iterator();
		while (ite.hasNext()) {
			xmlString.append(ite.next().toXML(contextName));
		}
		xmlString.append("</line_items>");
		// Unlike the master file, this writes no fscm_program element.
		xmlString.append(
				"<buyer_bank>").append(getBuyer_bank().toXML(contextName)).append("</buyer_bank>");
		xmlString
		.append("<issuing_bank>").append(getIssuing_bank().toXML(contextName)).append("</issuing_bank>");       
		xmlString
		.append("<seller_bank>").append(getSeller_bank().toXML(contextName)).append("</seller_bank>");		
		xmlString
		.append("<advising_bank>").append(getAdvising_bank().toXML(contextName)).append("</advising_bank>");
		
		xmlString
				.append(getListOfContacts().toXML(contextName, "contacts",
						"contact"));
		xmlString
				.append(getListOfPayments().toXML(contextName, "payments",
						"payment"));
		xmlString.append(getListOfIncoTerms().toXML(contextName, "incoterms",
				"incoterm"));
		// Adjustments, taxes and freight charges all use allowance as the item tag.
		xmlString.append(getListOfAdjustments().toXML(contextName,
				"adjustments", "allowance"));
		xmlString
		.append(getListOfTaxes().toXML(contextName, "taxes", "allowance"));
		xmlString.append(getListOfFreightCharges().toXML(contextName,
				"freight_charges", "allowance"));
		xmlString
				.append(getListOfUserInfo().toXML(contextName, "user_defined_informations",
						"user_defined_information"));
		xmlString.append(getListOfRoutingSummaries().toXML(contextName,
				"routing_summaries", "routing_summary"));
		xmlString.append(super.toXML(contextName));
		xmlString.append("</ip_tnx_record>");
		// Logs the whole document at debug level.
		LOG.debug("Template Invoice payable, to XML=\n"
				+ xmlString.toString());
		return xmlString.toString();
	}
}
