/*
 * Ties a futures template to its issuing bank, so that the two can be built from submitted XML,
 * loaded from a stored template, saved, deleted and rendered as one record. The XML constructor
 * parses the document through the FU template stylesheet into lists keyed by class name. It keeps
 * the first future and the bank with role "01", and it stamps each parsed bank with the future's
 * branch code and template id. Saving copies the template and company ids from the future onto the
 * bank, writes both, and then lets TemplateFile save its own part. Delete and retrieve also handle
 * the future and bank before calling the base class.
 */
package com.oblatro.portal.summit.product.fu.common;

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

public class TemplateFutureFile extends TemplateFile {

	private TemplateFuture future = new TemplateFuture();
	private TemplateBank issuing_bank = new TemplateBank();

	public TemplateFutureFile() {
		super();
		this.getProduct_code().setValue("FU");
	}

	public TemplateFutureFile(String xmlString, String companyType, String language) throws GTPException {
		this();
		Hashtable params = new Hashtable();
		params.put("companyType", companyType);
		Map bulkObjects;
		// An IOException from loading the stylesheet or parsing the document is rethrown wrapped
		// in a GTPException.
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FU_TEMPLATE_SAVE_URL), language);
		}
		catch(IOException ioe)
		{
			throw new GTPException(ioe);
		}
		List swapSet;
		// Only the first parsed future is kept; if there is none, the empty future from this()
		// stays, and its branch code and template id are what the banks receive.
		if ((swapSet = (List) bulkObjects.get("com.oblatro.portal.summit.product.fu.common.TemplateFuture")) != null)
			this.future = (TemplateFuture) swapSet.iterator().next();
		this.getProduct_code().setValue("FU");

		for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank")).iterator(); ite.hasNext();) {
			TemplateBank tmpBank = (TemplateBank) ite.next();
			tmpBank.setBrch_code((future.getBrch_code()));
			tmpBank.setTemplate_id((future.getTemplate_id()));
			// Only a role 01 bank becomes the issuing bank; if several match, the last one wins,
			// and if none match, the empty bank from the field initializer remains.
			if (tmpBank.getRole_code().getValue().equals("01"))
				this.issuing_bank = tmpBank;
		}
	}

	@Override
	public void accept(FileVisitor visitor) {
	}

	@Override
	public void delete() throws GTPException {
		this.getFuture().deletePrevious();
		this.getIssuing_bank().deletePrevious();
		super.delete();
	}

	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {
	}

	public TemplateFuture getFuture() {
		return this.future;
	}

	public TemplateBank getIssuing_bank() {
		return this.issuing_bank;
	}

	@Override
	public TemplateBank getMain_bank() {
		return this.getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}

	@Override
	public Template getTemplate() {
		return this.getFuture();
	}

	@Override
	public void retrieveFileFromTemplate(String templateId, int companyId, String productCode, String subProductCode) throws GTPException {
		// A fresh future is created so that no field values from the previous future object remain
		// before the stored template is loaded.
		this.future = new TemplateFuture();
		// Retrieve template and main bank from template
		this.future.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
		this.issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
		// The base file's own data is loaded last, after the future and the bank.
		super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
	}

	@Override
	public void save() throws GTPException {
		StringField templateId = this.future.getTemplate_id();
		IdField company_id = this.future.getCompany_id();

		// Set the Company Id and the Template Id
		this.issuing_bank.setTemplate_id(templateId);
		this.issuing_bank.setCompany_id(company_id);

		// The bank's ids are set above before this write, so the bank row carries the same
		// template and company as the future.
		this.future.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		super.save();
	}

	public void setFuture(TemplateFuture newFuture) {
		this.future = newFuture;
	}

	public void setIssuing_bank(TemplateBank newIssuing_bank) {
		this.issuing_bank = newIssuing_bank;
	}

	@Override
	public void setMain_bank(TemplateBank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	@Override
	public void setTemplate(Template product) {
		this.setFuture((TemplateFuture) product);
	}

	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<fu_tnx_record>");
		xmlString.append(this.future.toXML(language));
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
		// The base TemplateFile's XML follows the issuing bank inside the same fu_tnx_record root
		// that the master file uses.
		xmlString.append(super.toXML(language));
		xmlString.append("</fu_tnx_record>");
		return xmlString.toString();
	}

}
