/*
 * Builds a forward rate agreement template with its issuing bank, either from XML parsed through
 * the save stylesheet or from stored rows. It saves, deletes and serialises them and hands
 * remaining template data to the TemplateFile base. The XML constructor starts from the default
 * objects, takes the first parsed agreement and picks the bank whose role code is "01". save
 * stamps the agreement's template and company ids onto the bank before writing both, then lets the
 * base save. Retrieval and deletion also handle the agreement and bank before the base.
 */
package com.oblatro.portal.summit.product.fr.common;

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

public class TemplateForwardRateAgreementFile extends TemplateFile {
	private TemplateForwardRateAgreement fra; 
	private TemplateBank issuing_bank;
	
	public TemplateForwardRateAgreementFile(){
		super();
	 fra = new  TemplateForwardRateAgreement();
	   issuing_bank = new TemplateBank();
	   getProduct_code().setValue("FR");
	}
	
	public TemplateForwardRateAgreementFile(String xmlString, String companyType, String language) throws GTPException{
	    // Running the default constructor first means that when the parsed map holds no agreement,
	    // fra stays an empty template rather than null.
	    this();
		Hashtable params = new Hashtable();
		params.put("companyType",companyType);
		Map xmlMap;
		 try {
			xmlMap = GTPDocumentParser.getBulkObjects(xmlString,
			    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FR_TEMPLATE_SAVE_URL), language);
		} catch (IOException e1) {
			// An IOException from fetching the stylesheet or parsing is rethrown wrapped in
			// GTPException.
			throw new GTPException(e1);
		}
		List list_tmp;
		if ( (list_tmp= (List)(xmlMap.get("com.oblatro.portal.summit.product.fr.common.TemplateForwardRateAgreement"))) != null ) {
			// Only the first parsed agreement is kept; any further entries in the list are
			// ignored.
			fra= (TemplateForwardRateAgreement)list_tmp.iterator().next();
			
		}
		getProduct_code().setValue("FR");
		
		Iterator ite = ((List)xmlMap.get("com.oblatro.portal.product.common.TemplateBank")).iterator();
    	while(ite.hasNext())
    	{
    		TemplateBank tmpBank = (TemplateBank)ite.next();
    		// Every parsed bank gets the agreement's branch code and template id, including banks
    		// whose role is not kept.
    		tmpBank.setBrch_code(fra.getBrch_code());
    		tmpBank.setTemplate_id(fra.getTemplate_id());
    		// If several banks carry role "01" the last one wins; if none does, issuing_bank stays
    		// the empty bank from the default constructor.
    		if(tmpBank.getRole_code().getValue().equals("01")) issuing_bank = tmpBank;
    	}
    	
	}
	public void accept(FileVisitor visitor)
	{
		
	}
	
    public void delete() throws GTPException{
    	getForwardRateAgreement().deletePrevious();
    	getIssuing_bank().deletePrevious();
    	super.delete();
    }
    
    public void fillFromTnx(TransactionProductFile tnxFile)
	{
   		
	}
    
    public TemplateForwardRateAgreement getForwardRateAgreement() {
		return fra;
	}
    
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

	@Override
	public Template getTemplate() {
		return (Template)getForwardRateAgreement();
	}

	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode) throws GTPException{
		// A fresh agreement is created before loading, while the bank is loaded into the existing
		// object.
		fra = new TemplateForwardRateAgreement();
		fra.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
		issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);		
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}
	
	public void save() throws GTPException{
	 	StringField template_id= fra.getTemplate_id();
		IdField company_id = fra.getCompany_id();
		// The bank takes the agreement's template and company id, so both rows carry the same keys
		// before either saveIntoDB call.
		issuing_bank.setTemplate_id(template_id);
		issuing_bank.setCompany_id(company_id);
		fra.saveIntoDB();
		issuing_bank.saveIntoDB();
		super.save();
	}

	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}
	
	@Override
	public void setMain_bank(TemplateBank mainBank) {
		setIssuing_bank(mainBank);		
	}
	
	public void setSwap(TemplateForwardRateAgreement newFRA) {
		fra = newFRA;
	}

	@Override
	public void setTemplate(Template product) {
		setSwap((TemplateForwardRateAgreement) product);		
	}
	
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fr_tnx_record>");
		xmlString.append(fra.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		// Base template XML is nested inside the same fr_tnx_record element, after the issuing
		// bank.
		xmlString.append(super.toXML(language));							
		xmlString.append("</fr_tnx_record>");
		return xmlString.toString();
	}
}
