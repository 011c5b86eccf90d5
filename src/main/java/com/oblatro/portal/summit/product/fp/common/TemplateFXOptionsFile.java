/*
 * Holds a foreign-exchange options template record together with its issuing bank, and loads,
 * saves, deletes and serialises the pair. One constructor parses an XML document through a
 * stylesheet into bulk objects and picks the template and the role "01" bank from them, while
 * retrieveFileFromTemplate reads both from the database by template id. save copies the template's
 * id and company id onto the bank before writing either, so the two rows stay linked, and the
 * superclass is called last in save, delete and retrieval.
 */
package com.oblatro.portal.summit.product.fp.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplateFXOptionsFile extends TemplateFile {

	/**
	 * Starts as an empty template and is replaced by the parsed one in the XML constructor or by a
	 * fresh instance in retrieveFileFromTemplate.
	 */
	private TemplateFXOptions swap = new TemplateFXOptions();

	private TemplateBank issuing_bank = new TemplateBank();

	/**
	 * Default constructor
	 */
	public TemplateFXOptionsFile() {
		getProduct_code().setValue("FP");
	}

	/**
	 * Constructor from an XML document
	 * @param xmlString - the XML document to parse.
	 * @throws GTPException
	 */
	public TemplateFXOptionsFile(String xmlString,
			String companyType, String language) throws GTPException {

		this();

		Hashtable params = new Hashtable();
		params.put("companyType", companyType);
		
		Map bulkObjects;
		try {
			// The parser returns a map from class name to a list of objects built from the
			// document, which the steps below look up by TemplateFXOptions and TemplateBank.
			bulkObjects = GTPDocumentParser.getBulkObjects(
					xmlString,
					PortalResources.getResource(
							URLAliasesResourceProvider.STYLESHEET_FP_TEMPLATE_SAVE_URL
					), language);
		} catch (IOException ioe) {
			// The IOException is wrapped so callers handle a single GTPException type.
			throw new GTPException(ioe);
		}

		List swapSet = null;
		// Only the first parsed template is used; if the map has no entry for it, the empty
		// default template stays in place.
		if((swapSet = (List)bulkObjects.get(TemplateFXOptions.class.getName())) != null) {
			this.swap = (TemplateFXOptions)(swapSet.iterator().next());
		}
		getProduct_code().setValue("FP");
		Iterator ite = ((List)bulkObjects.get(TemplateBank.class.getName())).iterator();
		while(ite.hasNext()) {
			TemplateBank tmpBank = (TemplateBank)ite.next();
			// The bank takes the branch code and template id of the template chosen above, so this
			// loop has to run after swap is assigned.
			tmpBank.setBrch_code(swap.getBrch_code());
			tmpBank.setTemplate_id(swap.getTemplate_id());
			// Only the bank with role "01", the same code getMain_bank_role_code returns, becomes
			// the issuing bank; if several match, the last one wins, and banks with other roles
			// are dropped.
			if(tmpBank.getRole_code().getValue().equals("01")) {
				issuing_bank = tmpBank;
			}
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
		// Do nothing
	}

	/**
	 * Delete previous file in DB if it exists
	 * @throws GTPException
	 */
	@Override
	public void delete() throws GTPException {
		getSwap().deletePrevious();
		getIssuing_bank().deletePrevious();
		super.delete();
	}

	/**
	 * Does nothing for this product.
	 */
	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {

	}

	/**
	 * Returns the issuing bank.
	 * @return TemplateBank
	 */
	public TemplateBank getIssuing_bank() {
		return issuing_bank;
	}

	@Override
	public TemplateBank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * Returns the swap object in this file.
	 */
	public TemplateFXOptions getSwap() {
		return swap;
	}

	@Override
	public Template getTemplate() {
		return getSwap();
	}

	/**
	 * Retrieve from database the template with the specified template id.
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode) throws GTPException {
		// A new template instance is created so values from an earlier load or parse do not carry
		// over into the retrieved record.
		this.swap = new TemplateFXOptions();
		getSwap().retrieveFromTemplate(
				templateId, companyId, productCode, subProductCode
		);
		getIssuing_bank().retrieveBankFromTemplate(
				templateId, companyId, "01", productCode, subProductCode
		);

		super.retrieveFileFromTemplate(
				templateId, companyId, productCode, subProductCode
		);
	}

	/**
	 * Save the current file into database.
	 */
	@Override
	public void save() throws GTPException {
		StringField templateId = getSwap().getTemplate_id();
		IdField company_id = getSwap().getCompany_id();

		// The template id and company id are copied before either saveIntoDB call, so the bank row
		// is written under the same keys as the template row.
		getIssuing_bank().setTemplate_id(templateId);
		getIssuing_bank().setCompany_id(company_id);
		getSwap().saveIntoDB();
		getIssuing_bank().saveIntoDB();
		super.save();		
	}

	/**
	 * Set the issuing bank.
	 * @param newIssuing_bank com.oblatro.portal.product.common.TemplateBank
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}

	/**
	 * Set the main bank
	 * @param mainBank TemplateBank
	 */
	@Override
	public void setMain_bank(TemplateBank mainBank) {
		setIssuing_bank(mainBank);
	}

	/**
	 * Set the swap object in this file
	 * @param newSwap com.oblatro.portal.summit.product.fp.common.TemplateFXOptions
	 */
	public void setSwap(TemplateFXOptions newSwap) {
		swap = newSwap;
	}

	@Override
	public void setTemplate(Template product) {
		setSwap((TemplateFXOptions) product);
	}

	/**
	 * @return XML String
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append("<?xml version=\"1.0\"?>");
		
		// XML Document
		xmlString.append("<fp_tnx_record>");
		//Product
		xmlString.append(getSwap().toXML(language));

		//Main Bank
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		
		// The superclass XML is placed inside the fp_tnx_record root, after the product and the
		// issuing bank.
		xmlString.append(super.toXML(language));
		xmlString.append("</fp_tnx_record>");

		return xmlString.toString();
	}
}
