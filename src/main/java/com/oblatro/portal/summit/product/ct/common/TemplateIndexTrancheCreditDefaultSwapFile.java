package com.oblatro.portal.summit.product.ct.common;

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
 *
 * Filebean for the index tranche credit default swap template
 * 
 */
public class TemplateIndexTrancheCreditDefaultSwapFile extends TemplateFile 
{
	
	private TemplateIndexTrancheCreditDefaultSwap swap;
	private TemplateBank issuing_bank;
		
	/**
	 * Constructor.
	 */
	public TemplateIndexTrancheCreditDefaultSwapFile()
	{
		// The product code here is "CT", while the master file uses "CX".
		super();		
		swap = new TemplateIndexTrancheCreditDefaultSwap();	
		issuing_bank 	= new TemplateBank();		
		getProduct_code().setValue("CT");
	}
	
	/**
	 * To create the bean from the XML.
	 * @param xmlString 
	 * @param companyType 
	 * @param language 
	 * @throws GTPException 
	 */
	public TemplateIndexTrancheCreditDefaultSwapFile (String xmlString, String companyType, String language) throws GTPException
	{

        // Defaults come first: if the XML holds no swap, the empty swap from this() is kept.
        this();
        List swapSet;
		TemplateBank tmpBank;
		Hashtable params = new Hashtable ();
		params.put("companyType", companyType);
		Map bulkObjects;
		try {
			// The XML is mapped to beans by class name using the template save stylesheet. An
			// IOException is rethrown as a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CT_TEMPLATE_SAVE_URL), language);
			
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		
		// Only the first swap is used. A present but empty list makes next() throw
		// NoSuchElementException.
		if ((swapSet = (List) bulkObjects.get("com.oblatro.portal.summit.product.ct.common.TemplateIndexTrancheCreditDefaultSwap")) != null)
			swap = (TemplateIndexTrancheCreditDefaultSwap) swapSet.iterator().next();
		// Reapplies "CT" after parsing.
		getProduct_code().setValue("CT");
		// The parsed result must contain a TemplateBank list, or iterator() is called on null.
		for (Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.TemplateBank")).iterator(); ite.hasNext();) {
			tmpBank = (TemplateBank)ite.next();
			// Every parsed bank gets the swap's branch code and template id, even banks that are
			// not kept.
			tmpBank.setBrch_code(swap.getBrch_code());
			tmpBank.setTemplate_id(swap.getTemplate_id());
			// Only role "01" is kept, and the last match wins. With no match, the empty bank from
			// this() remains. A null role value throws NullPointerException.
			if (tmpBank.getRole_code().getValue().equals("01"))
				issuing_bank = tmpBank;
		}
		
	}
	
	/**
	 * Overrides the Pattern Visitor default accept() method.
	 * @param visitor The visitor object
	 */
	public void accept (FileVisitor visitor) {
	}
	
	/**
	 * Override of the delete() method.
	 * @throws GTPException 
	 */
	public void delete() throws GTPException
	{
		// The swap and the bank are cleared before the superclass deletes its own part.
		getSwap().deletePrevious();
		getIssuing_bank().deletePrevious();
		super.delete();
	}
	
	/**
	 * Fill a file from a transaction file.
	 * @param tnxFile A FileTransactionBean 
	 */
	public void fillFromTnx (TransactionProductFile tnxFile) {
	}

	/**
	 * Return the bank who was involved in the transaction Issuing_bank.
	 * @return The Issuing_bank
	 */
	public TemplateBank getIssuing_bank() {
		return issuing_bank;
	}
	
	/**
	 * Return the bank who was involved in the transaction main bank.
	 * @return The Main_bank
	 */
	public TemplateBank getMain_bank() {
		// The main bank and the issuing bank are one object.
		return getIssuing_bank();
	}
	
	/**
	 * Return the Main_bank_role_code attribute 01.
	 * @return The Main_bank_role_code
	 */
	public String getMain_bank_role_code() {
		return "01";
	}
	
	
	/**
	 * Returns the swap template.
	 * @return The swap template 
	 */
	public TemplateIndexTrancheCreditDefaultSwap getSwap()
	{
		return swap;
	}
	
	/**
	 * Returns the Template bean.
	 * @return The Template 
	 */
	public Template getTemplate() {
		return getSwap();
	}
	
	/**
	 * Retrieve a Template bean from a companyID.
	 * @param templateId the Template bean reference
	 * @param companyId the companyID reference
	 * @param productCode The productCode reference
	 * @param subProductCode The subProductCode reference
	 * @throws GTPException 
	 */
	public void retrieveFileFromTemplate (String templateId, int companyId, String productCode, String subProductCode) throws GTPException 
	{
		
		// A fresh swap drops any values already loaded, while the bank object is reused.
		swap = new TemplateIndexTrancheCreditDefaultSwap ();
		swap.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
		// Role "01" matches the role kept when parsing XML.
		issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}

	/**
	 * Saves all the beans making up the file to the db.
	 * @throws GTPException 
	 */
	public void save() throws GTPException {			
		// The bank takes the swap's template id and company id before either is stored, so both
		// rows carry the same keys.
		StringField templateId = swap.getTemplate_id();
		IdField company_id = swap.getCompany_id();
		issuing_bank.setTemplate_id(templateId);
		issuing_bank.setCompany_id(company_id);
		swap.saveIntoDB();
		issuing_bank.saveIntoDB();
		// The superclass part is saved after the swap and the bank.
		super.save();
	}
	
	/**
	 * sets the Issuing_bank object reference.
	 * @param newIssuing_bank The new Issuing_bank object reference
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) {	 
		issuing_bank = newIssuing_bank;
	}
	
	/**
	 * sets the Main_bank object reference.
	 * @param mainBank The new Main_bank object reference
	 */
	public void setMain_bank(TemplateBank mainBank) {
		setIssuing_bank(mainBank);
	}
	
	/**
	 * Sets the swap.
	 * @param newSwap The TemplateIndexTrancheCreditDefaultSwap to set
	 */
	public void setSwap(TemplateIndexTrancheCreditDefaultSwap newSwap)
	{
		swap = newSwap;
	}
	
	/**
	 * Sets the swap.
	 * @param product The Template Object
	 */
	public void setTemplate(Template product)
	{
		setSwap((TemplateIndexTrancheCreditDefaultSwap)product);
	}
	
	/**
	 * Renders a file in XML format.
	 * @return The String containing the XML representation of this bean
	 * @param language 
	 */
	public String toXML(String language) {
		
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ct_tnx_record>");
		xmlString.append(swap.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");	
		// The superclass output is placed inside the same ct_tnx_record root, after the bank.
		xmlString.append(super.toXML(language));
		xmlString.append("</ct_tnx_record>");
		return xmlString.toString();		
	}

}
