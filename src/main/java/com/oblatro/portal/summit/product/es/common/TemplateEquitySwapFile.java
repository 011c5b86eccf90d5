package com.oblatro.portal.summit.product.es.common;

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
 * Template file for the Equity Swap product.
 */
public class TemplateEquitySwapFile extends TemplateFile {

	/**
	 * The swap main record
	 */
	private TemplateEquitySwap swap = new TemplateEquitySwap();
	/**
	 * The main bank
	 */
	private TemplateBank issuing_bank = new TemplateBank();
	
	/**
	 * Default constructor
	 * 
	 */
	public TemplateEquitySwapFile() {
		getProduct_code().setValue("ES");

	}

	/**
	 * Create a Equity Swap File out of an XML bulk
	 * 
	 * @param xmlString
	 * @param companyType
	 * @param language
	 * @throws GTPException
	 */
	public TemplateEquitySwapFile(String xmlString, String companyType, String language) throws GTPException {
		this();

		
		Hashtable params = new Hashtable();
		params.put("companyType", companyType);
		Map bulkObjects;
		try {
			// An IOException from reading the stylesheet resource or parsing is rethrown as a
			// GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_ES_TEMPLATE_SAVE_URL),language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}

		List swapSet;
		// Only the first swap in the list is kept. Without a swap entry, the empty swap from the
		// field initializer stays.
		if ((swapSet = (List) bulkObjects.get("com.oblatro.portal.summit.product.es.common.TemplateEquitySwap")) != null)
			this.swap = (TemplateEquitySwap) swapSet.iterator().next();

		getProduct_code().setValue("ES");
		TemplateBank tmpBank;
		// Every parsed bank gets the swap's branch code and template id, so the swap must be read
		// first. Only a bank with role "01" is kept as the issuing bank; if several have it, the
		// last one wins.
		for (final Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank")).iterator(); ite.hasNext();) {
			tmpBank = ((TemplateBank) ite.next());

			tmpBank.setBrch_code(this.swap.getBrch_code());
			tmpBank.setTemplate_id(this.swap.getTemplate_id());

			if (tmpBank.getRole_code().getValue().equals("01"))
				this.issuing_bank = tmpBank;
		}

	}

	/**
	 * Delete the swap and its bank
	 * 
	 * @throws GTPException
	 *             upon error
	 */
	public void delete() throws GTPException {

		// The swap and bank records are removed before the common file objects.
		getSwap().deletePrevious();

		getIssuing_bank().deletePrevious();

		// delete the file objects
		super.delete();

	}

	/**
	 *
	 * @see com.oblatro.portal.product.util.TemplateFile#getMain_bank_role_code()
	 */
	public String getMain_bank_role_code() {
		return "01";// this is the main bank role
	}

	/**
	 * Return the issuing_bank.
	 * 
	 * @return Returns the issuing_bank.
	 */
	public TemplateBank getIssuing_bank() {
		return this.issuing_bank;
	}

	/**
	 * The main bank is the issuing bank.
	 */
	@Override
	public TemplateBank getMain_bank() {
		return getIssuing_bank();
	}
	
	
	/**
	 * Return the swap.
	 * 
	 * @return Returns the swap.
	 */
	public TemplateEquitySwap getSwap() {
		return this.swap;
	}
	
	/**
	 * Filling from a transaction file is not supported for this product.
	 * 
	 * @param computerFile
	 *            the Transaction File
	 */
	public void fillFromTnx(TransactionProductFile computerFile) {


	}

	/**
	 * Entry point for the visitor pattern
	 * 
	 * @param visitor
	 */
	public void accept(FileVisitor visitor) {


	}

		
	/**
	 * Retrieve a file from the database
	 */
	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode,
			String subProduct) throws GTPException {
		// A fresh swap replaces the current one so no field of an earlier swap is carried over;
		// the bank object is reused.
		this.swap = new TemplateEquitySwap();
		this.swap.retrieveFromTemplate(templateId, companyId, productCode, subProduct);

		// Role "01" must match getMain_bank_role_code and the role kept when parsing.
		this.issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01",
				productCode,subProduct);

		// add the common file objects
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProduct);

	}

	/**
	 * Save the swap, its issuing bank and the common file objects.
	 */
	public void save() throws GTPException {
		
		final StringField templateId = this.swap.getTemplate_id();
		final IdField company_id = swap.getCompany_id();
		
		// The bank takes the swap's template id and company id before either record is saved, so
		// both are stored under the same keys.
		this.issuing_bank.setTemplate_id(templateId);
		this.issuing_bank.setCompany_id(company_id);

		this.swap.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		
		super.save();
	}

	/**
	 * Change the value of issuing_bank.
	 * 
	 * @param issuing_bank
	 *            The new value of issuing_bank.
	 */
	public void setIssuing_bank(TemplateBank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}
	
	 /**
	   * The main bank is the issuing bank.
	   */
	  public void setMain_bank(TemplateBank bank) {
	    setIssuing_bank(bank);
	  }

	/**
	 * Change the value of swap.
	 * 
	 * @param swap
	 *            The new value of swap.
	 */
	public void setSwap(TemplateEquitySwap swap) {
		this.swap = swap;
	}
	

	/**
	 * Build the XML representation of the file.
	 */
	public String toXML(String language) {

		final StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<es_tnx_record>");

		xmlString.append(this.swap.toXML(language));

		// Unlike the swap, the bank XML is wrapped in its own issuing_bank element.
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");

		// the common XML
		xmlString.append(super.toXML(language));

		xmlString.append("</es_tnx_record>");

		return xmlString.toString();
	}

	
	
	/**
	 * @see com.oblatro.portal.product.util.TemplateFile#getTemplate()
	 */
	@Override
	public Template getTemplate() {
		return this.getSwap();
	}
	
	
	  /**
	   * The template is the swap.
	   */
	@Override
	public void setTemplate(Template template) {
		// Throws ClassCastException if the template is not a TemplateEquitySwap.
		this.setSwap((TemplateEquitySwap) template);
	}
}
