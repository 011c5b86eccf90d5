package com.oblatro.portal.summit.product.lo.common;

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

/**
 * A whole listed option template file.
 */
public class TemplateListedOptionFile extends TemplateFile {
	private TemplateListedOption listedOption = new TemplateListedOption();
	private TemplateBank issuing_bank = new TemplateBank();

	/**
	 * Constructor. Sets the product code.
	 */
	public TemplateListedOptionFile() {
		super();
		this.getProduct_code().setValue("LO");
	}

	/**
	 * Constructor. Creates a template listed option file from an xml.
	 * 
	 * @param xmlString
	 *            the xml to read
	 * @param companyType
	 *            the company Type of user doing the read
	 * @param language
	 *            language
	 * @exception GTPException
	 */
	public TemplateListedOptionFile(String xmlString, final String companyType,
			String language)
			throws GTPException {
		this();

		Hashtable params = new Hashtable();
		params.put("companyType", companyType);
		Map bulkObjects;
		try {
			final java.net.URL stylesheet = PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_LO_TEMPLATE_SAVE_URL);
			// The XML is turned into field objects through the listed option template stylesheet.
			// An IOException while reading it is rethrown wrapped in a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
						stylesheet, language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}

		// First extract the listed options
		List swapSet;
		// Only the first parsed listed option is kept. Without one the empty default option stays,
		// and an empty list would throw NoSuchElementException.
		if ((swapSet = (List) bulkObjects.get(TemplateListedOption.class
					.getName())) != null) {
			listedOption = (TemplateListedOption) swapSet.iterator().next();
		}

		// fill product code
		this.getProduct_code().setValue("LO");

		// Extract the banks
		for (Iterator ite = ((List) bulkObjects.get(TemplateBank.class
					.getName())).iterator(); ite.hasNext();) {
			// The option must be extracted first, because every bank takes its branch code and
			// template id. The bulk map must hold a bank list, otherwise the loop throws
			// NullPointerException. Of the banks with role "01", the last one becomes the issuing
			// bank.
			TemplateBank tmpBank = (TemplateBank) ite.next();
			tmpBank.setBrch_code(listedOption.getBrch_code());
			tmpBank.setTemplate_id(listedOption.getTemplate_id());
			if (tmpBank.getRole_code().getValue().equals(
						"01")) {
				this.issuing_bank = tmpBank;
			}
		}
	}

	/**
	 * Method to accept a file visitor. Does nothing for a template.
	 */
	public void accept(FileVisitor visitor) {
	}

	/***
	 * Delete method override (Objects and customer references deletion) Delete
	 * any reference to the product in the database.
	 * 
	 * @throws GTPException
	 */
	public void delete() throws GTPException {
		// The option and bank rows are deleted before the parent's delete runs.
		this.getListedOption().deletePrevious();
		this.getIssuing_bank().deletePrevious();
		super.delete();
	}

	/**
	 * Does nothing for a listed option template.
	 * 
	 * @param tnxFile
	 *            the transaction file
	 */
	public void fillFromTnx(TransactionProductFile tnxFile) {
	}

	/**
	 * @return Returns the issuing_bank.
	 */
	public TemplateBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * @return Returns the listedOption.
	 */
	public TemplateListedOption getListedOption() {
		return listedOption;
	}

	public TemplateBank getMain_bank() {
		return getIssuing_bank();
	}

	public String getMain_bank_role_code() {
		// Must match the "01" role used when parsing and retrieving the issuing bank.
		return "01";
	}

	public Template getTemplate() {
		return getListedOption();
	}

	/**
	 * Factory method to build a template file from the database data.
	 * Retrieves the listed option, the issuing bank and the parent data.
	 * 
	 * @param templateId
	 *            id of the template to retrieve
	 * @throws GTPException
	 */
	public void retrieveFileFromTemplate(final String templateId,
			final int companyId, final String productCode,
			final String subProductCode)
			throws GTPException {
		// A fresh option is created for every retrieval, whereas the existing issuing bank object
		// is refilled in place.
		this.listedOption = new TemplateListedOption();
		this.listedOption.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);

		this.issuing_bank.retrieveBankFromTemplate(templateId, companyId,
				"01", productCode,subProductCode);
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}

	public void save() throws GTPException {
		// The bank is keyed by the option's template and company ids, so these must be set on the
		// option before saving. The option is saved before the bank.
		final StringField templateId = listedOption.getTemplate_id();
		final IdField company_id = this.listedOption.getCompany_id();
		
		this.issuing_bank.setTemplate_id(templateId);
		this.issuing_bank.setCompany_id(company_id);
		this.listedOption.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		super.save();
	}

	/**
	 * @param newIssuing_bank
	 *            The issuing_bank to set.
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * @param newListedOption
	 *            The listedOption to set.
	 */
	public void setListedOption(TemplateListedOption newListedOption) {
		this.listedOption = newListedOption;
	}

	public void setMain_bank(TemplateBank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	public void setTemplate(Template product) {
		// Throws ClassCastException for any template that is not a TemplateListedOption.
		this.setListedOption((TemplateListedOption) product);
	}

	/***
	 * toXML method override to include every related collections.
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<lo_tnx_record>");
		xmlString.append(this.listedOption.toXML(language));
		xmlString.append("<issuing_bank>").append(
				this.issuing_bank.toXML(language)).append("</issuing_bank>");
		// Parent content is placed inside the lo_tnx_record element, after the issuing bank.
		xmlString.append(super.toXML(language));
		xmlString.append("</lo_tnx_record>");

		return xmlString.toString();
	}
}
