/*
 * Holds one letter of indemnity transaction as a set of parts: the product record, the issuing
 * bank and four narratives, layered on the generic transaction data kept by
 * TransactionProductFile. A file is built empty, copied from a master file, or parsed from XML,
 * where fillFileWith sorts the parsed objects into parts by role or type code. save, delete,
 * retrieveFileFromTnx and toXML each walk the same parts and call the superclass version, first in
 * save and last in the others, while completeWith merges the same parts from another file.
 * Validation runs a generic validator for the LI product, then a named LI service.
 */
package com.oblatro.portal.product.li.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.LIValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;

public class LetterOfIndemnityFile extends TransactionProductFile {

	/**
	 * Each part starts as an empty object and is replaced only when a source supplies it, so a
	 * file whose source lacked a part still saves, deletes and serialises that part from the empty
	 * default.
	 */
	private LetterOfIndemnity letterOfIndemnity = new LetterOfIndemnity();
	private Bank issuing_bank = new Bank();
	private Narrative narrative_goods = new Narrative();
	private Narrative bo_comment = new Narrative();
	private Narrative free_format_text = new Narrative();
	private Narrative return_comments = new Narrative();

	public LetterOfIndemnityFile() {

		// The product code is fixed to LI for every file; fillFileWith sets it again after a
		// parsed product has been installed.
		getProduct_code().setValue("LI");
	}

	public LetterOfIndemnityFile(MasterLetterOfIndemnityFile masterFile)
			throws GTPException {

		this();

		letterOfIndemnity = new LetterOfIndemnity(masterFile
				.getLetterOfIndemnity());
		issuing_bank = new Bank(masterFile.getIssuing_bank());
		narrative_goods = new Narrative(masterFile.getNarrative_goods());
		// The back-office comment and free-format text are not copied from the master, so they
		// start empty; return comments also keep their empty default.
		bo_comment = new Narrative(); /* Reset */
		free_format_text = new Narrative(); /* Reset */

		// Each master charge is wrapped in a new Charge and appended to the inherited charge list.
		Iterator ite = masterFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge masterCharge = (MasterCharge) ite.next();
			this.getListOfCharges().add(new Charge(masterCharge));
		}

	}

	public LetterOfIndemnityFile(String xmlString, String language)
			throws GTPException {

		this();

		Map bulkObjects = null;
		try {
			// The XML is transformed with the LI save stylesheet for the given language into a map
			// from fully qualified class names to lists of parsed objects, which fillFileWith then
			// reads.
			bulkObjects = GTPDocumentParser
					.getBulkObjects(
							xmlString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_LI_SAVE_URL),
							language);
		} catch (IOException ioe) {

			throw new GTPException(ioe);
		}

		fillFileWith(bulkObjects);
		// This must follow fillFileWith, since the reference and transaction ids it passes come
		// from the parsed data applied there.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id()
				.getValue());

	}

	public void accept(FileVisitor visitor) {

		visitor.visit(this);
	}

	/**
	 * Merges another file's parts into this one part by part; the issuing bank is merged from the
	 * other file's main bank, which getMain_bank defines as its issuing bank.
	 */
	public void completeWith(LetterOfIndemnityFile tnxFile) throws GTPException {

		this.getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getMain_bank());
		narrative_goods.completeWith(tnxFile.getNarrative_goods());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		return_comments.completeWith(tnxFile.getReturn_comments());

	}

	/**
	 * Each part's stored previous version is removed before the superclass deletes its own data.
	 */
	public void delete() throws GTPException {

		letterOfIndemnity.deletePrevious();
		issuing_bank.deletePrevious();
		narrative_goods.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		return_comments.deletePrevious();

		super.delete();

	}

	/**
	 * Only the first LetterOfIndemnity in its list is used, and the product is left as is when
	 * that key is absent. Unlike the product entry, the bank and narrative lists are read without
	 * a null check, so the map must hold both keys.
	 */
	public void fillFileWith(Map bulkObjects) throws GTPException {
		List letterOfIndemmenitySet;
		if ((letterOfIndemmenitySet = (List) bulkObjects.get("com.oblatro.portal.product.li.common.LetterOfIndemnity")) != null)
			letterOfIndemnity = (LetterOfIndemnity) letterOfIndemmenitySet
					.iterator().next();
		getProduct_code().setValue("LI");
		List bankSet;
		Iterator iteratorBank;
		Bank tmpBank;
		for (iteratorBank = (bankSet = (List) bulkObjects
				.get("com.oblatro.portal.product.common.Bank")).iterator(), tmpBank = null; iteratorBank
				.hasNext(); tmpBank = null) {
			tmpBank = new Bank();
			tmpBank = (Bank) iteratorBank.next();
			// Every bank, kept or not, takes the branch code and reference id of the product
			// chosen above, so the product must be set before this loop; with no product entry
			// these come from the default empty product.
			tmpBank.setBrch_code(letterOfIndemnity.getBrch_code());
			tmpBank.setRef_id(letterOfIndemnity.getRef_id());
			// Only role 01 is kept as the issuing bank; if several banks carry it, the last one in
			// the list wins, and banks with other roles are dropped.
			if (tmpBank.getRole_code().getValue().equals("01"))
				issuing_bank = tmpBank;
		}

		Iterator ite = ((List) bulkObjects
				.get("com.oblatro.portal.product.common.Narrative")).iterator();

		while (ite.hasNext()) {
			Narrative tmpNarrative = (Narrative) ite.next();
			// Type codes map to parts as 01 goods, 11 back-office comment, 12 free-format text and
			// 20 return comments, the same codes retrieveFileFromTnx uses; other codes are ignored
			// and a later duplicate replaces an earlier one.
			if (tmpNarrative.getType_code().getValue().equals("01"))
				narrative_goods = tmpNarrative;
			else if (tmpNarrative.getType_code().getValue().equals("11"))
				bo_comment = tmpNarrative;
			else if (tmpNarrative.getType_code().getValue().equals("12"))
				free_format_text = tmpNarrative;
			else if ("20".equals(tmpNarrative.getType_code().getValue()))
				return_comments = tmpNarrative;
		}
		super.fillFileWith(bulkObjects);
	}

	public Narrative getBo_comment() {

		return bo_comment;
	}

	public Narrative getFree_format_text() {

		return free_format_text;
	}

	public Bank getIssuing_bank() {

		return issuing_bank;
	}

	public LetterOfIndemnity getLetterOfIndemnity() {

		return letterOfIndemnity;
	}

	public Bank getMain_bank() {

		return getIssuing_bank();
	}

	public String getMain_bank_role_code() {

		return "01";
	}

	public Narrative getNarrative_goods() {

		return narrative_goods;
	}

	public Narrative getReturn_comments() {
		return return_comments;
	}

	public TransactionProduct getTransactionProduct() {

		return getLetterOfIndemnity();
	}

	/**
	 * Loads each part from storage by reference id, transaction id and the role or type code also
	 * used in fillFileWith, then lets the superclass load its own data.
	 */
	public void retrieveFileFromTnx(String refId, String tnxId)
			throws GTPException {

		letterOfIndemnity.retrieveFromTnx(refId, tnxId);
		Bank tempBank = new Bank();
		tempBank.retrieveBankFromProductTnx(refId, tnxId, "01");
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		narrative_goods.retrieveNarrativeFromTnx(refId, tnxId, "01");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		return_comments.retrieveNarrativeFromTnx(refId, tnxId, "20");

		super.retrieveFileFromTnx(refId, tnxId);
	}

	public void save() throws GTPException {

		// The superclass saves first; only then are the transaction, branch, company and reference
		// id fields read and shared with the parts, so they carry whatever values the superclass
		// holds after its save.
		super.save();

		TransactionIdField tnxId = getTnx_id();
		StringField brchCode = getBrch_code();
		IdField companyId = getCompany_id();
		ReferenceIdField refId = getRef_id();

		letterOfIndemnity.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		issuing_bank.setCompany_id(companyId);

		letterOfIndemnity.saveIntoDB();
		issuing_bank.saveIntoDB();

		narrative_goods.setTnx_id(tnxId);
		narrative_goods.saveIntoDB();

		bo_comment.setTnx_id(tnxId);
		bo_comment.saveIntoDB();

		free_format_text.setTnx_id(tnxId);
		free_format_text.saveIntoDB();

		// Return comments also receive reference id, branch and company, which the other
		// narratives do not get here.
		return_comments.setTnx_id(tnxId);
		return_comments.setRef_id(refId);
		return_comments.setBrch_code(brchCode);
		return_comments.setCompany_id(companyId);
		return_comments.saveIntoDB();

	}

	public void setBo_comment(Narrative boComment) {

		bo_comment = boComment;
	}

	public void setFree_format_text(Narrative freeFormatText) {

		free_format_text = freeFormatText;
	}

	public void setIssuing_bank(Bank issuingBank) {

		issuing_bank = issuingBank;
	}

	public void setLetterOfIndemnity(LetterOfIndemnity letterOfIndemnity) {

		this.letterOfIndemnity = letterOfIndemnity;
	}

	public void setMain_bank(Bank mainBank) {

		setIssuing_bank(mainBank);
	}

	public void setNarrative_goods(Narrative narrativeGoods) {

		narrative_goods = narrativeGoods;
	}

	public void setReturn_comments(Narrative return_comments) {
		this.return_comments = return_comments;
	}

	public void setTransactionProduct(TransactionProduct transactionProduct) {

		this.setLetterOfIndemnity((LetterOfIndemnity) transactionProduct);
	}

	/**
	 * Builds the record under li_tnx_record with the product XML first, then each part inside its
	 * own element (goods under narrative_description_goods), and the superclass XML last inside
	 * the same root.
	 */
	public String toXML(String language) {

		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");

		xmlString.append("<li_tnx_record>");

		xmlString.append(letterOfIndemnity.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))
				.append("</issuing_bank>");
		xmlString
				.append("<narrative_description_goods>")
				.append(narrative_goods.toXML(language))
				.append("</narrative_description_goods>");

		xmlString.append("<bo_comment>").append(bo_comment.toXML(language))
				.append("</bo_comment>");
		xmlString.append("<free_format_text>")
				.append(free_format_text.toXML(language))
				.append("</free_format_text>");
		xmlString.append("<return_comments>")
				.append(return_comments.toXML(language))
				.append("</return_comments>");

		xmlString.append(super.toXML(language));

		xmlString.append("</li_tnx_record>");

		return xmlString.toString();
	}

	/**
	 * The generic LI validator runs before the service named LIValidatorService, which is looked
	 * up on every call; an exception from the first stops the second.
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("LI");
		nonCustServiceImpl.validate(this);
		LIValidatorService liValidatorService = (LIValidatorService) TurbineServices
				.getInstance().getService("LIValidatorService");
		liValidatorService.validate(this);

	}

	/**
	 * Same order as validate, with the context map passed to both validators.
	 */
	@Override
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {
		NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
				.getNCProductValidatorInstance("LI");
		nonCustServiceImpl.validateContext(this, context);
		LIValidatorService liValidatorService = (LIValidatorService) TurbineServices
				.getInstance().getService("LIValidatorService");
		liValidatorService.validateContext(this, context);
	}
}
