package com.oblatro.portal.summit.product.cs.common;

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
 * The template file for Credit Default Swap.
 */
public class TemplateCreditDefaultSwapFile extends TemplateFile {

	/**
	 * The cs product
	 */
	private TemplateCreditDefaultSwap swap = new TemplateCreditDefaultSwap();

	/**
	 * Associated bank (main)
	 */
	private TemplateBank issuing_bank = new TemplateBank();

	/**
	 * Creates an empty CS template file.
	 */
	public TemplateCreditDefaultSwapFile() {
		super();
		// The product code is fixed to CS; the XML constructor sets it again after parsing.
		getProduct_code().setValue("CS");
	}

	/**
	 * Construct the object based on the input string representing the XML
	 * document
	 * 
	 * @param xmlString
	 *            the inputString
	 * @param companyType
	 * @param language
	 * @throws GTPException
	 */
	public TemplateCreditDefaultSwapFile(String xmlString,
			String companyType, String language) throws GTPException {
		this();
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("companyType", companyType);
		// Retrieve from XSL
		Map bulkObjects;
		try {
			// The XML is turned into beans by the CS template save stylesheet; the result maps
			// class names to lists of parsed objects.
			bulkObjects = GTPDocumentParser
					.getBulkObjects(
							xmlString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_CS_TEMPLATE_SAVE_URL),
							language);
		} catch (IOException ioe) {
			// A stylesheet read failure is rethrown as GTPException, so callers handle a single
			// exception type.
			throw new GTPException(ioe);
		}
		List swapSet;
		// Only the first parsed swap is used; if none is present, the empty swap from this() is
		// kept.
		if ((swapSet = (List) bulkObjects
				.get("com.oblatro.portal.summit.product.cs.common.TemplateCreditDefaultSwap")) != null)
			swap = (TemplateCreditDefaultSwap) swapSet.iterator().next();
		getProduct_code().setValue("CS");

		List bankSet;
		if ((bankSet = (List) bulkObjects
				.get("com.oblatro.portal.product.common.TemplateBank")) != null)
		for (Iterator ite = bankSet.iterator(); ite.hasNext();) {
			TemplateBank tmpBank = (TemplateBank) ite.next();
			// Banks take the branch code and template id of the swap, so the swap must be resolved
			// before this loop.
			tmpBank.setBrch_code(swap.getBrch_code());
			tmpBank.setTemplate_id(swap.getTemplate_id());

			// Only a bank with role 01 becomes the issuing bank; with several, the last one wins,
			// and with none, the empty bank stays.
			if (tmpBank.getRole_code().getValue().equals("01")) {
				issuing_bank = tmpBank;
			}
		}
	}

	/**
	 * Visitors are not handled by this file
	 */
	@Override
	public void accept(FileVisitor visitor) {
	}

	/**
	 * Delete template
	 * 
	 * @throws GTPException
	 */
	@Override
	public void delete() throws GTPException {
		// Product and bank rows are removed before the generic template rows.
		getSwap().deletePrevious();
		getIssuing_bank().deletePrevious();

		// Delete generic template
		super.delete();
	}

	/**
	 * Does nothing for this product
	 */
	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {
	}

	/**
	 * Returns the issuing bank.
	 * 
	 * @return
	 */
	public TemplateBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * Returns the issuing/main bank
	 * 
	 * @return
	 */
	@Override
	public TemplateBank getMain_bank() {
		return getIssuing_bank();
	}

	/**
	 * Returns the main bank role code of this product
	 * 
	 * @return
	 */
	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * Returns the swap.
	 * 
	 * @return
	 */
	public TemplateCreditDefaultSwap getSwap() {
		return swap;
	}

	/**
	 * Returns the swap
	 * 
	 * @return
	 */
	@Override
	public Template getTemplate() {
		return getSwap();
	}

	/**
	 * Retrieve from template
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId,String productCode, String subProductCode)
			throws GTPException {
		// A fresh swap is created so that no values from an earlier template remain on this file.
		swap = new TemplateCreditDefaultSwap();
		swap.retrieveFromTemplate(templateId, companyId,productCode, subProductCode);
		issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01",productCode, subProductCode);

		// Retrieve generic template details
		super.retrieveFileFromTemplate(templateId, companyId,productCode, subProductCode);
	}

	/**
	 * Save into DB for modification
	 */
	@Override
	public void save() throws GTPException {
		StringField templateId = swap.getTemplate_id();
		IdField company_id = swap.getCompany_id();
		// The bank is given the swap's template and company ids before either is written, so both
		// rows belong to the same template.
		issuing_bank.setTemplate_id(templateId);
		issuing_bank.setCompany_id(company_id);

		// The swap is saved
		swap.saveIntoDB();
		issuing_bank.saveIntoDB();

		super.save();
	}

	/**
	 * @param newIssuing_bank
	 *            the issuing bank to set
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * Sets main bank
	 * 
	 * @param mainBank
	 */
	@Override
	public void setMain_bank(TemplateBank mainBank) {
		setIssuing_bank(mainBank);
	}

	/**
	 * @param newSwap
	 *            the swap to set
	 */
	public void setSwap(TemplateCreditDefaultSwap newSwap) {
		this.swap = newSwap;
	}

	/**
	 * Sets the template
	 * 
	 * @param product
	 */
	@Override
	public void setTemplate(Template product) {
		setSwap((TemplateCreditDefaultSwap) product);
	}

	/**
	 * Formats file into XML string
	 * 
	 * @return
	 */
	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		// Same root element as the master file; no charges are written here.
		xmlString.append("<cs_tnx_record>");
		xmlString.append(swap.toXML(language));
		xmlString.append("<issuing_bank>").append(
				issuing_bank.toXML(language)).append("</issuing_bank>");
		
		// Shared template portion
		xmlString.append(super.toXML(language));
		
		xmlString.append("</cs_tnx_record>");
		return xmlString.toString();
	}
}
