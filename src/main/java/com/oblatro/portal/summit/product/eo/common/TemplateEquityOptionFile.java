/*
 * Groups an equity option template with its issuing bank so both can be parsed from submitted XML,
 * loaded by template id, saved, deleted or rendered as a unit. The XML constructor runs the
 * document through the EO template stylesheet and picks out the parsed TemplateEquityOption and
 * the bank with role code 01. Loading replaces the option and refills the existing bank, and
 * saving links the bank to the option's template id and company id before writing both.
 * TemplateFile's own retrieve, save, delete and XML steps run after the equity option parts.
 */
package com.oblatro.portal.summit.product.eo.common;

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

public class TemplateEquityOptionFile extends TemplateFile {
	
	private TemplateEquityOption equityOption = new TemplateEquityOption();
    private TemplateBank issuing_bank = new TemplateBank();
    
    public TemplateEquityOptionFile() {
    	getProduct_code().setValue("EO");
    }
    
	public TemplateEquityOptionFile(String xmlString, String companyType, String language) throws GTPException {
		// this() sets the product code to EO; it is set again after parsing.
		this();
        Map bulkObjects = null;
        Hashtable params = new Hashtable();
        params.put("companyType", companyType);
        try {
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EO_TEMPLATE_SAVE_URL), language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        // Only the first parsed option is used; if the key is absent, the empty template from the
        // field initialiser stays in place.
        List swapSet = (List) bulkObjects.get("com.oblatro.portal.summit.product.eo.common.TemplateEquityOption");
        if (swapSet != null) {
        	equityOption = (TemplateEquityOption) swapSet.iterator().next();
        }
		 getProduct_code().setValue("EO");

		// Each parsed bank takes the option's branch code and template id; only a bank with role
		// code 01 becomes issuing_bank, and if several match, the last one wins.
		Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.TemplateBank")).iterator();
		while (ite.hasNext()) {
			TemplateBank tmpBank = (TemplateBank)ite.next();
			tmpBank.setBrch_code(equityOption.getBrch_code());
			tmpBank.setTemplate_id(equityOption.getTemplate_id());
			if (tmpBank.getRole_code().getValue().equals("01")) {
				issuing_bank = tmpBank;
			} 
		}
	}

	public void accept(FileVisitor visitor) {
	}

	@Override
	public void delete() throws GTPException {
		getEquityOption().deletePrevious();
		getIssuing_bank().deletePrevious();
		super.delete();
	}
	
	public void fillFromTnx(TransactionProductFile tnxFile) {
		
	}

	/**
	 * @return the equityOption
	 */
	public TemplateEquityOption getEquityOption() {
		return equityOption;
	}
    
	/**
	 * @return the issuing_bank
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
	
	@Override
	public Template getTemplate() {
		return getEquityOption();
	}
	
	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode) throws GTPException {
		// A fresh option replaces any earlier one before loading, whereas the bank object is
		// reused and refilled.
		equityOption = new TemplateEquityOption();
		equityOption.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
		issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}
	
	public void save() throws GTPException {
		StringField templateId = equityOption.getTemplate_id();
		IdField company_id = equityOption.getCompany_id();
        // The bank takes the option's template id and company id before either is written, so the
        // two stored rows share keys.
        issuing_bank.setTemplate_id(templateId);
        issuing_bank.setCompany_id(company_id);
        equityOption.saveIntoDB();
        issuing_bank.saveIntoDB();
        super.save();
    }
	

	/**
	 * @param newIssuing_bank the issuing_bank to set
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		issuing_bank = newIssuing_bank;
	}
	
	@Override
	public void setMain_bank(TemplateBank mainBank) {
		setIssuing_bank(mainBank);
	}

	/**
	 * @param newEquityOption the equityOption to set
	 */
	public void setSwap(TemplateEquityOption newEquityOption) {
		// Assigns equityOption; setTemplate casts its argument and delegates here, so a template
		// of any other type raises ClassCastException.
		equityOption = newEquityOption;
	}

	@Override
	public void setTemplate(Template product) {
		setSwap((TemplateEquityOption)product);
	}

	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<eo_tnx_record>");
		xmlString.append(equityOption.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		// The inherited template parts are appended inside the same eo_tnx_record root.
		xmlString.append(super.toXML(language));
		xmlString.append("</eo_tnx_record>");
		return xmlString.toString();
	}
}
