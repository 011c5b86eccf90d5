/*
 * Groups a loan template with its issuing bank (role code "01") and loads, saves, deletes and
 * serialises them alongside the base template data. A file comes from the no-argument constructor,
 * from a template XML string parsed into bulk objects, or from retrieveFileFromTemplate. The XML
 * constructor and save tie the bank to the loan through the loan's template id. save, delete and
 * retrieveFileFromTemplate handle the loan and bank first and then call the base class.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class TemplateLoanFile extends TemplateFile {

	private TemplateLoan loan = new TemplateLoan();
	private TemplateBank issuing_bank = new TemplateBank();

	public TemplateLoanFile() {

		super();
		getProduct_code().setValue("LN");
	}

	/**
	 * @param xmlString
	 *            : XML representation of the file
	 * @param language
	 *            : language of the user's session
	 * @throws GTPException
	 */
	public TemplateLoanFile(String xmlString, String language)
			throws GTPException {

		this();

		Map<?, ?> bulkObjects = null;

		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_LC_LCSTD_TEMPLATE_SAVE_URL),
					language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}

		HashSet<TemplateLoan> loanSet;
		// If the parsed objects contain no TemplateLoan, the default empty loan is kept; if there
		// are several, the HashSet iteration order decides which one is taken.
		if ((loanSet = (HashSet<TemplateLoan>) bulkObjects
				.get("com.oblatro.portal.product.ln.common.TemplateLoan")) != null) {
			loan = loanSet.iterator().next();
		}

		getProduct_code().setValue("LN");

		HashSet<TemplateBank> bankSet = (HashSet<TemplateBank>) bulkObjects
				.get("com.oblatro.portal.product.common.TemplateBank");
		Iterator<TemplateBank> iteratorBank = bankSet.iterator();
		TemplateBank tmpBank;
		// Every bank takes the loan's branch code and template id. Among banks with role "01", the
		// last one iterated becomes the issuing bank, and if none has that role the default bank
		// stays.
		for (int i = 0; i < bankSet.size(); i++) {
			tmpBank = iteratorBank.next();
			tmpBank.setBrch_code(loan.getBrch_code());
			tmpBank.setTemplate_id(loan.getTemplate_id());
			if ("01".equals(tmpBank.getRole_code().getValue())) {
				issuing_bank = tmpBank;
			}
		}

	}

	@Override
	public void accept(FileVisitor visitor) {

	}

	@Override
	public void delete() throws GTPException {

		// The loan and bank rows are removed before the base class deletes its own data.
		getLoan().deletePrevious();
		getIssuing_bank().deletePrevious();
		super.delete();
	}

	@Override
	public void fillFromTnx(TransactionProductFile tnxFile) {

	}

	/**
	 * @return the issuing_bank
	 */
	public TemplateBank getIssuing_bank() {

		return issuing_bank;
	}

	/**
	 * @return the loan
	 */
	public TemplateLoan getLoan() {

		return loan;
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

		return getLoan();
	}

	public void retrieveFileFromTemplate(String template_id, int company_id)
			throws GTPException {

		// A fresh loan replaces the current one before retrieval, while the issuing bank is filled
		// in place.
		loan = new TemplateLoan();
		loan.retrieveFromTemplate(template_id, company_id, "LN", null);
		issuing_bank.retrieveBankFromTemplate(template_id, company_id, "01");
		super.retrieveFileFromTemplate(template_id, company_id, "LN", null);
	}

	@Override
	public void save() throws GTPException {

		// The bank receives the loan's template id before either is written, so both rows are
		// saved under the same template.
		StringField template_id = loan.getTemplate_id();
		issuing_bank.setTemplate_id(template_id);

		loan.saveIntoDB();
		issuing_bank.saveIntoDB();

		super.save();
	}

	/**
	 * @param newIssuing_bank
	 *            the issuing_bank to set
	 */
	public void setIssuing_bank(TemplateBank newIssuing_bank) {

		issuing_bank = newIssuing_bank;
	}

	/**
	 * @param newLoan
	 *            the loan to set
	 */
	public void setLoan(TemplateLoan newLoan) {

		loan = newLoan;
	}

	@Override
	public void setMain_bank(TemplateBank main_bank) {

		this.setIssuing_bank(main_bank);
	}

	@Override
	public void setTemplate(Template template) {
		this.setLoan((TemplateLoan) template);
	}

	@Override
	public String toXML(String language) {

		StringBuilder xmlString = new StringBuilder();

		// The loan and bank XML come before the base template XML inside the root element.
		xmlString.append("<?xml version=\"1.0\"?>").append("<si_tnx_record>")
				.append(loan.toXML(language)).append("<issuing_bank>")
				.append(issuing_bank.toXML(language)).append("</issuing_bank>")
				.append(super.toXML(language)).append("</si_tnx_record>");

		return xmlString.toString();
	}

}
