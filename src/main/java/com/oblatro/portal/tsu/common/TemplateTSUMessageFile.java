/*
 * Groups a TM template's header (a TemplateTSUMessage) with its issuing bank and two narratives,
 * so they load, save and delete as one unit. retrieveFileFromTemplate reads each part by template
 * id, company id and product codes, taking the bank under role "01" and the narratives under codes
 * "16" and "17". save first copies the header's template id and company id onto the bank and both
 * narratives, so all four rows share one key, then writes each part. In load, save and delete, the
 * parts are handled before the matching TemplateFile base method, which the code marks as required
 * to come last.
 */
package com.oblatro.portal.tsu.common;

import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;

	public class TemplateTSUMessageFile extends TemplateFile {

		private TemplateTSUMessage tsuMessage = new TemplateTSUMessage();
		private TemplateBank issuing_bank = new TemplateBank();
		private TemplateNarrative narrative_xml = new TemplateNarrative();
		private TemplateNarrative narrative_baseline = new TemplateNarrative();

		public TemplateTSUMessageFile() {
			super();

			// TSUBuilder dispatches on this code: for example,
			// newTransactionProductFile(TemplateFile) turns a file whose product code is "TM" into
			// a TSUMessageFile.
			getProduct_code().setValue("TM");
		}

		public TemplateTSUMessageFile(String xmlString, String language) {
			// Delegates to the no-arg constructor, so this form also gets product code "TM" and
			// fresh empty parts.
			this();
		}

		/**
		 * not used
		 */
		@Override
		public void accept(FileVisitor visitor) {
			// not used here
		}

		@Override
		public void delete() throws GTPException {

			// The header, bank and narratives are removed one by one, in the same order that save
			// writes them.
			getTSUMessage().deletePrevious();
			getIssuing_bank().deletePrevious();
			getNarrative_xml().deletePrevious();
			getNarrative_baseline().deletePrevious();
			super.delete(); // Must be at the end
		}

		/**
		 * not used
		 */
		@Override
		public void fillFromTnx(TransactionProductFile tnxFile) {
			// not used here

		}

		public TemplateBank getIssuing_bank() {
			return issuing_bank;
		}

		@Override
		public TemplateBank getMain_bank() {
			// The main bank and the issuing bank are one and the same field, so setMain_bank and
			// setIssuing_bank overwrite each other's value.
			return getIssuing_bank();
		}

		@Override
		public String getMain_bank_role_code() {
			// Matches the role code passed to retrieveBankFromTemplate, so the main bank is read
			// back under the role it is stored with.
			return "01";
		}

		public TemplateNarrative getNarrative_baseline() {
			return narrative_baseline;
		}

		public TemplateNarrative getNarrative_xml() {
			return narrative_xml;
		}

		@Override
		public Template getTemplate() {
			return getTSUMessage();
		}

		public TemplateTSUMessage getTSUMessage() {
			return tsuMessage;
		}

		@Override
		public void retrieveFileFromTemplate(String templateId,
				int companyId, String productCode, String subProductCode)
				throws GTPException {

			// A fresh header replaces the current one, so an instance set earlier through
			// setTSUMessage or setTemplate is dropped. The bank and narratives, by contrast, are
			// reused and filled in place.
			tsuMessage = new TemplateTSUMessage();
			tsuMessage.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);

			issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode,
					subProductCode);

			// Retrieve the narratives
			narrative_xml.retrieveNarrativeFromTemplate(templateId,
					companyId,  "16", productCode, subProductCode);
			narrative_baseline.retrieveNarrativeFromTemplate(templateId,
					companyId, "17", productCode, subProductCode);
			// Must be at the end
			super.retrieveFileFromTemplate(templateId, companyId, productCode, subProductCode);
		}

		@Override
		public void save() throws GTPException {

			// Set the correct template id for all dependent objects
			StringField template_id = tsuMessage.getTemplate_id();
			IdField company_id = tsuMessage.getCompany_id();
			// The same StringField and IdField objects taken from the header, not copies, are
			// handed to every dependant.
			issuing_bank.setTemplate_id(template_id);
			issuing_bank.setCompany_id(company_id);
			narrative_xml.setTemplate_id(template_id);
			narrative_xml.setCompany_id(company_id);
			narrative_baseline.setTemplate_id(template_id);
			narrative_baseline.setCompany_id(company_id);

			// Save the objects into the database
			tsuMessage.saveIntoDB();
			issuing_bank.saveIntoDB();
			narrative_xml.saveIntoDB();
			narrative_baseline.saveIntoDB();

			// Must be at the end
			super.save();
		}

		public void setIssuing_bank(TemplateBank newIssuing_bank) {
			issuing_bank = newIssuing_bank;
		}

		@Override
		public void setMain_bank(TemplateBank main_bank) {
			this.setIssuing_bank(main_bank);
		}

		public void setNarrative_baseline(TemplateNarrative narrative_baseline) {
			this.narrative_baseline = narrative_baseline;
		}

		public void setNarrative_xml(TemplateNarrative newNarrative_xml) {
			narrative_xml = newNarrative_xml;
		}

		@Override
		public void setTemplate(Template product) {

			// Throws ClassCastException when given any Template other than a TemplateTSUMessage.
			setTSUMessage((TemplateTSUMessage) product);
		}

		public void setTSUMessage(TemplateTSUMessage newTsuMessage) {
			tsuMessage = newTsuMessage;
		}

		@Override
		public String toXML(String language) {

			StringBuilder xmlString = new StringBuilder();

			return xmlString.toString();
		}
	}
