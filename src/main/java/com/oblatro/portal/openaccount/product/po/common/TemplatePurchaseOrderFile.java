/*
 * Template file for a purchase order, holding a TemplatePurchaseOrder as its baseline. getTemplate
 * and setTemplate bridge the generic Template type to that baseline, and setPurchaseOrder offers a
 * typed route to the same field. The issuing bank doubles as the main bank for both getter and
 * setter. Visiting and filling from a transaction are deliberate no-ops. toXML writes the template
 * record, with the parent's XML appended last inside the root.
 */
package com.oblatro.portal.openaccount.product.po.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLineOAFile;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplatePurchaseOrderFile extends TemplateBaseLineOAFile 
{
	private static final Logger LOG = LoggerFactory.getLogger(TemplatePurchaseOrderFile.class);

	/**
	 * Returned as the raw alias string by getSaveStylesheet, whereas PurchaseOrderFile resolves
	 * its alias into a URL.
	 */
	private static String SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_PO_TEMPLATE_SAVE_URL;
	
	public TemplatePurchaseOrderFile()
    {
        setTemplate(new TemplatePurchaseOrder());
        getProduct_code().setValue("PO");
    }

	/**
	 * This constructor sets no product code, relying on the parsed XML and the parent.
	 */
	public TemplatePurchaseOrderFile(String xmlString, String language) throws GTPException {
		super(xmlString, language);
	}

	@Override
	public void accept(FileVisitor visitor) {
		// templates are not visited
	}

	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {
		// nothing to copy from a transaction into a purchase order template
	}

	@Override
	public TemplateBank getMain_bank() {
		return this.getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * @return a new initialised baseline
	 */
	@Override
	public TemplateBaseLine getNewTemplateBaseLineInstance() {
		return new TemplatePurchaseOrder();
	}

	/**
	 * Returns the alias itself; callers resolve it to a resource.
	 */
	@Override
	public String getSaveStylesheet() {
		return SAVE_STYLESHEET;
	}

	@Override
	public Template getTemplate() {
		// The template is the baseline, so setTemplate and setPurchaseOrder both change what this
		// returns.
		return  getBaseLine();
	}

	@Override
	public void setMain_bank(TemplateBank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	public void setPurchaseOrder(TemplatePurchaseOrder purchaseOrder) {
		setBaseLine(purchaseOrder);
	}

	@Override
	public void setTemplate(Template product) {
		// The cast throws ClassCastException for a Template that is not a TemplateBaseLine.
		setBaseLine((TemplateBaseLine)product);
	}

	/**
	 * Bank elements come before the lists here, the reverse of PurchaseOrderFile. Element names
	 * follow the export form ("allowance", "freight_charges"). Routing summaries always go through
	 * the list's own serializer, with no special case for an empty list.
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<po_tnx_record>");
		xmlString.append(getBaseLine().toXML(language));
		xmlString.append("<line_items>");
		for (Iterator ite = this.getListOfItems().iterator(); ite.hasNext();) {
			xmlString.append(((TemplateFile)ite.next()).toXML(language));
		}
		xmlString.append("</line_items>");
		xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>");
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		xmlString.append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>");
	    xmlString.append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>");
		xmlString.append(getListOfContacts().toXML(language, "contacts", "contact"));
		xmlString.append(getListOfPayments().toXML(language,"payments","payment"));
		xmlString.append(getListOfIncoTerms().toXML(language,"incoterms","incoterm"));
		xmlString.append(getListOfAdjustments().toXML(language,"adjustments","allowance"));
		xmlString.append(getListOfTaxes().toXML(language,"taxes","allowance"));
		xmlString.append(getListOfFreightCharges().toXML(language,"freight_charges","allowance"));
		xmlString.append(getListOfUserInfo().toXML(language,"user_defined_informations","user_defined_information"));
		xmlString.append(getListOfRoutingSummaries().toXML(language, "routing_summaries", "routing_summary"));
		xmlString.append(super.toXML(language));
		xmlString.append("</po_tnx_record>");
		LOG.debug("Template Purchase order, to XML=\n" + xmlString.toString());
		return xmlString.toString();
	}
}
