package com.oblatro.portal.summit.product.sw.common;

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
 * Swap template file: the swap template together with its issuing bank.
 */
public class TemplateSwapFile extends TemplateFile
{
	/** The swap. */
	private TemplateSwap swap = new TemplateSwap();

	private TemplateBank issuing_bank = new TemplateBank();

	/**
	 * Instantiates a new swap template file.
	 */
	public TemplateSwapFile()
	{
		super();

		// Every swap template file starts with product code "SW", even before any content is
		// loaded.
		getProduct_code().setValue("SW");
	}

	/**
	 * Instantiates a new swap template file from its XML form.
	 * 
	 * @param xmlString
	 *            the xml string
	 * @param companyType
	 *            the company type
	 * @param language
	 *            the language
	 * @throws GTPException
	 *             the gTP exception
	 */
	public TemplateSwapFile(String xmlString, String companyType, String language) throws GTPException
	{
		// Runs the default constructor first, so the product code is set and swap and issuing_bank
		// hold empty defaults if the XML lacks them.
		this();

		Hashtable params = new Hashtable();
		params.put("companyType", companyType);
		
		Map bulkObjects;
		try
		{
			// Parses the XML with the swap template stylesheet. An IOException is rethrown wrapped
			// in a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SW_TEMPLATE_SAVE_URL), language);
		}
		catch(IOException ioe) 
		{
			throw new GTPException(ioe);
		}

		List swapSet;

		// If no swap list was parsed, the empty default swap stays in place. Only the first
		// element is used; an empty list makes next() throw.
		if ((swapSet = (List) bulkObjects.get(TemplateSwap.class.getName())) != null)
		{
			swap = (TemplateSwap) swapSet.iterator().next();
		}

		// Set again after parsing, so the product code is "SW" whatever the parsed data held.
		getProduct_code().setValue("SW");

		// The parsed map must contain a TemplateBank list; if it is missing, get() returns null
		// and this line throws.
		Iterator ite = ((List) bulkObjects.get(TemplateBank.class.getName())).iterator();
		while(ite.hasNext())
		{
			TemplateBank tmpBank = (TemplateBank) ite.next();

			// Set the branch  code of the sub classes
			tmpBank.setBrch_code(swap.getBrch_code());
			// Reads from swap, so it must come after the swap is assigned above; each bank then
			// carries the swap's template id.
			tmpBank.setTemplate_id(swap.getTemplate_id());

			// Only role "01" becomes the issuing bank. If several match, the last wins; if none
			// match, the empty default remains.
			if (tmpBank.getRole_code().getValue().equals("01"))
			{
				issuing_bank = tmpBank;
			}
		}
	}

	/**
	 * accept method; does nothing for swap templates.
	 * 
	 * @param fv
	 *            The fileVisitor.
	 */
	@Override
	public void accept(FileVisitor fv) 
	{
	}

	/**
	 * Delete.
	 * 
	 * @throws GTPException
	 *             the gTP exception
	 */
	@Override
	public void delete() throws GTPException
	{
		// The swap and bank rows are deleted before the superclass delete runs.
		getSwap().deletePrevious();
		getIssuing_bank().deletePrevious();
		super.delete();
	}

	/**
	 * fills a product from a transaction product; does nothing for swap templates.
	 * 
	 * @param tnxFile
	 *            file transaction product
	 */
	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) 
	{
	}

	/**
	 * Gets the issuing_bank.
	 * 
	 * @return the issuing_bank
	 */
	public TemplateBank getIssuing_bank() 
	{
		return issuing_bank;
	}

	/**
	 * gets main bank = issuing bank
	 * 
	 * @return the main_bank
	 */
	@Override
	public TemplateBank getMain_bank() 
	{
		return getIssuing_bank();
	}

	/**
	 * Returns main bank role.
	 * 
	 * @return role of main bank
	 */
	@Override
	public String getMain_bank_role_code() 
	{
		// Same role code that the XML constructor and retrieveFileFromTemplate use to pick the
		// issuing bank.
		return "01";
	}

	/**
	 * Gets the swap.
	 * 
	 * @return the swap
	 */
	public TemplateSwap getSwap() 
	{
		return swap;
	}

	/**
	 * gets the product
	 * 
	 * @return product
	 */
	@Override
	public Template getTemplate() 
	{
		return getSwap();
	}

	/**
	 * Retrieve the template file from DB
	 * 
	 * @throws GTPException
	 */
	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode) throws GTPException
	{
		// Starts from a new swap so no earlier values remain; the existing issuing_bank object is
		// reused and loaded in place.
		swap = new TemplateSwap();
		swap.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
		issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}

	/**
	 * Save.
	 * 
	 * @throws GTPException
	 *             the gTP exception
	 */
	@Override
	public void save() throws GTPException 
	{
		//Needed to set templateId and company_id for objects so they are properly persisted to DB
		StringField templateId = swap.getTemplate_id();
		IdField company_id = swap.getCompany_id();
		
		// The bank takes the swap's template id and company id before either is saved, so both
		// rows carry the same keys.
		issuing_bank.setTemplate_id(templateId);
		issuing_bank.setCompany_id(company_id);

		// Swap first, then bank, then the superclass save.
		swap.saveIntoDB();
		issuing_bank.saveIntoDB();

		super.save();
	}

	/**
	 * Sets the issuing_bank.
	 * 
	 * @param newIssuing_bank
	 *            the newIssuing_bank to set
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) 
	{
		this.issuing_bank = newIssuing_bank;
	}

	/**
	 * sets mainbank
	 * 
	 * @param mainBank
	 *            the new main bank
	 */
	@Override
	public void setMain_bank(TemplateBank mainBank) 
	{
		setIssuing_bank(mainBank);
	}

	/**
	 * Sets the swap.
	 * 
	 * @param newSwap
	 *            the newSwap to set
	 */
	public void setSwap(TemplateSwap newSwap) 
	{
		this.swap = newSwap;
	}

	/**
	 * sets product
	 * 
	 * @param product
	 *            the new product
	 */
	@Override
	public void setTemplate(Template product) 
	{
		// Throws ClassCastException if the template is not a TemplateSwap.
		setSwap((TemplateSwap) product);
	}

	/**
	 * Returns the bean in XML.
	 * 
	 * @param language
	 *            the language
	 * @return the result.
	 */
	@Override
	public String toXML(String language) 
	{
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<sw_tnx_record>");

		xmlString.append(swap.toXML(language));
		// The bank's XML sits inside an issuing_bank element. The order is swap, bank, then the
		// superclass XML, all under sw_tnx_record.
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append(super.toXML(language));
		xmlString.append("</sw_tnx_record>");

		return xmlString.toString();
	}
}
