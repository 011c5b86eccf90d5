/*
 * Holds a credit note template with its issuing bank and writes it as a cn_tnx_record XML
 * document, saved through the template save stylesheet. The generic main bank and template
 * accessors map onto the issuing bank and the TemplateCreditNote, so code working on any template
 * reaches the same fields.
 */
package com.oblatro.portal.openaccount.product.cn.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNote;
import com.oblatro.portal.openaccount.product.baselinecn.common.TemplateBaseLineCreditNoteFile;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;

public class TemplateCreditNoteFile extends TemplateBaseLineCreditNoteFile {

	/**
	 * A new template gets product code "CN" and sub product "*"; the XML constructor leaves both
	 * to the base class.
	 */
	public TemplateCreditNoteFile() {
		getProduct_code().setValue("CN");
		getSub_product_code().setValue("*");
	}

	public TemplateCreditNoteFile(final String xmlString, final String companyType, final String language)
			throws GTPException {
		super(xmlString, companyType, language);
	}

	@Override
	public void accept(final FileVisitor visitor) {
	}

	@Override
	public void fillFromTnx(final TransactionProductFile tnxFile) {

	}

	@Override
	public TemplateBank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	@Override
	public TemplateBaseLineCreditNote getNewTemplateBaseLineInstance() {
		return new TemplateCreditNote();
	}

	@Override
	public URL getSaveStylesheet() throws IOException {
		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CN_TEMPLATE_SAVE_URL);
	}

	@Override
	public Template getTemplate() {
		return getCreditNote();
	}

	@Override
	public void setMain_bank(final TemplateBank mainBank) {
		// Setting the main bank replaces the issuing bank, which toXML then writes through
		// getMain_bank.
		setIssuing_bank(mainBank);

	}

	@Override
	public void setTemplate(final Template product) {
		// The cast requires a TemplateCreditNote; any other Template throws ClassCastException.
		setCreditNote((TemplateCreditNote)product);

	}

	/**
	 * Returns the string representation of this object.
	 */
	@Override
	public String toXML(final String language) {

		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<cn_tnx_record>");
		// The credit note and issuing bank come first, then the base class's XML, all inside one
		// cn_tnx_record root.
		xmlString.append(getCreditNote().toXML(language));
		xmlString.append("<issuing_bank>"+getMain_bank().toXML(language)+"</issuing_bank>");
		xmlString.append(super.toXML(language));
		xmlString.append("</cn_tnx_record>");
		return xmlString.toString();
	}

}
