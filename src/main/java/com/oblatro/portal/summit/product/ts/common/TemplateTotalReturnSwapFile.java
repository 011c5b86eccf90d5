package com.oblatro.portal.summit.product.ts.common;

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

public class TemplateTotalReturnSwapFile extends TemplateFile
{
	private TemplateTotalReturnSwap swap;
	private TemplateBank issuing_bank;

	public TemplateTotalReturnSwapFile()
	{
		super();
		this.swap = new TemplateTotalReturnSwap();
		this.issuing_bank = new TemplateBank();
		
		getProduct_code().setValue("TS");
	}
	
	public TemplateTotalReturnSwapFile(String xmlString, String companyType, String language) throws GTPException
	{
		this();
		
		Hashtable params = new Hashtable();
		params.put("companyType", companyType);

		Map bulkObjects;
		try{
			// Failures from the stylesheet lookup or the parser arrive as IOException and are
			// rethrown wrapped in GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TS_TEMPLATE_SAVE_URL), language);
		}catch (IOException ioe){
			throw new GTPException(ioe);
		}
				
		List swapSet;
		// If the parse produced no swap, the empty one from this() is kept; otherwise the first
		// parsed swap is used.
		if ((swapSet = (List) bulkObjects.get("com.oblatro.portal.summit.product.ts.common.TemplateTotalReturnSwap")) != null)
			this.swap = (TemplateTotalReturnSwap) swapSet.iterator().next();
		
		getProduct_code().setValue("TS");
		
		TemplateBank tmpBank = null;
		Iterator ite = ((List) bulkObjects.get(TemplateBank.class.getName())).iterator();
		// Every parsed bank gets the swap's branch code and template id, but only a bank with role
		// code 01 becomes the issuing bank. If several banks match, the last one wins.
		while (ite.hasNext()){
			tmpBank = (TemplateBank) ite.next();
			tmpBank.setBrch_code(swap.getBrch_code());
			tmpBank.setTemplate_id(swap.getTemplate_id());
			if (tmpBank.getRole_code().getValue().equals("01"))
				issuing_bank = tmpBank;
		}
	}

	public void accept(FileVisitor visitor)
	{
		
	}

	public void delete() throws GTPException
	{
		getSwap().deletePrevious();
		getIssuing_bank().deletePrevious();
		super.delete();
	}

	public void fillFromTnx(TransactionProductFile tnxFile)
	{
		
	}

	public TemplateBank getIssuing_bank()
	{
		return this.issuing_bank;
	}

	
	public TemplateBank getMain_bank()
	{
		return getIssuing_bank();
	}

	public String getMain_bank_role_code()
	{
		return "01";
	}

	public TemplateTotalReturnSwap getSwap()
	{
		return this.swap;
	}

	public Template getTemplate()
	{
		return getSwap();
	}

	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode) throws GTPException
	{
		// A fresh swap is created before loading, so nothing from an earlier load or parse stays
		// in it.
		this.swap = new TemplateTotalReturnSwap();
		swap.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
		this.issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
		
	}

	public void save() throws GTPException
	{
		StringField templateId = swap.getTemplate_id();
		IdField company_id = swap.getCompany_id();
		// The bank must carry the swap's template and company ids before saving, so that both rows
		// are stored under the same template.
		this.issuing_bank.setTemplate_id(templateId);		
		this.issuing_bank.setCompany_id(company_id);
		
		swap.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		
		super.save();

	}

	public void setIssuing_bank(TemplateBank newIssuing_bank)
	{
		this.issuing_bank = newIssuing_bank;
	}

	public void setMain_bank(TemplateBank mainBank)
	{
		setIssuing_bank(mainBank);
	}

	public void setSwap(TemplateTotalReturnSwap newSwap)
	{
		this.swap = newSwap;
	}

	public void setTemplate(Template product)
	{
		setSwap((TemplateTotalReturnSwap) product);
	}

	public String toXML(String language)
	{		
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");

		xmlString.append("<ts_tnx_record>");

		xmlString.append(swap.toXML(language));

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		
		// The parent's XML goes inside the same ts_tnx_record element, after the swap and the
		// bank.
		xmlString.append(super.toXML(language));

		xmlString.append("</ts_tnx_record>");
		
		return xmlString.toString();
	}
}
