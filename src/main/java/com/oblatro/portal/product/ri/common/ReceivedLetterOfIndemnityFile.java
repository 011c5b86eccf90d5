/*
 * Holds one transaction record for a received letter of indemnity: the product itself, its issuing
 * bank and three narratives. Together they move between a master file, parsed XML, the database
 * and an XML string. A record is built by copying a MasterReceivedLetterOfIndemnityFile, by
 * parsing XML through fillFileWith, or empty and then loaded by retrieveFileFromTnx. The bank and
 * the narratives are told apart by role and type codes, and retrieval passes those same codes to
 * its lookups. save reads the transaction id only after super.save has run, then stamps that id on
 * every part before writing it.
 */
package com.oblatro.portal.product.ri.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceivedLetterOfIndemnityFile extends TransactionProductFile {

	/**
	 * Every part starts as an empty object, so the getters and toXML have something to work on
	 * even when a part was never parsed or loaded.
	 */
	private ReceivedLetterOfIndemnity	receivedLetterOfIndemnity	= new ReceivedLetterOfIndemnity();
	
	private Bank						issuing_bank				= new Bank();
	private Narrative 					narrative_goods				= new Narrative();
	private Narrative					bo_comment					= new Narrative();
	private Narrative					free_format_text			= new Narrative();

	public ReceivedLetterOfIndemnityFile() {
		super();
		// The other constructors chain here through this(), so every instance starts with product
		// code RI.
		this.getProduct_code().setValue("RI");
	}

	public ReceivedLetterOfIndemnityFile(MasterReceivedLetterOfIndemnityFile masterFile) throws GTPException {
		this();
		receivedLetterOfIndemnity = new ReceivedLetterOfIndemnity(masterFile.getLetterOfIndemnity());
		issuing_bank = new Bank(masterFile.getIssuing_bank());
		narrative_goods	= new Narrative(masterFile.getNarrative_goods());
		// Unlike the letter, the bank and the goods narrative, these two narratives start empty
		// rather than being copied from the master.
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		
		// Each master charge is wrapped in a new Charge and appended to the inherited charge list;
		// an element that is not a MasterCharge makes the cast throw ClassCastException.
		Iterator ite = masterFile.getListOfCharges().iterator();
		while (ite.hasNext()) {
			MasterCharge masterCharge = (MasterCharge) ite.next();
			this.getListOfCharges().add(new Charge(masterCharge));
		}
	}

	public ReceivedLetterOfIndemnityFile(String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects;
		try 
		{
			// The parsed result maps fully qualified class names to lists of objects, which is the
			// shape fillFileWith reads; an IOException from the stylesheet lookup or parse is
			// rethrown as GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_RI_SAVE_URL), language);
		} 
		catch (IOException ioe) 
		{
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
		// The ref and tnx ids used here are the ones present after fillFileWith has run.
		retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
	}
	
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	public void delete() throws GTPException {
		// Each part removes its previous stored record first, and the inherited data is deleted
		// last.
		receivedLetterOfIndemnity.deletePrevious();
		issuing_bank.deletePrevious();
		narrative_goods.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		super.delete();
	}

	public void fillFileWith(Map bulkObjects) throws GTPException {
		List letterOfIndemmenitySet = (List) bulkObjects.get("com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity");

		if (letterOfIndemmenitySet != null) {
			// Only the first parsed letter is kept; an empty list throws NoSuchElementException,
			// and a missing key leaves the current letter in place.
			receivedLetterOfIndemnity = (ReceivedLetterOfIndemnity) letterOfIndemmenitySet.iterator().next();
		}
		this.getProduct_code().setValue("RI");

		// The bank list must be present, because a missing key gives a NullPointerException; every
		// parsed bank takes the letter's branch and reference.
		Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator();
		while (ite.hasNext()) {
			Bank tmpBank = (Bank) ite.next();
			tmpBank.setBrch_code(receivedLetterOfIndemnity.getBrch_code());
			tmpBank.setRef_id(receivedLetterOfIndemnity.getRef_id());
			// Among banks with role code 01, the last one wins; banks with any other role are not
			// kept.
			if (tmpBank.getRole_code().getValue().equals("01")) {
				issuing_bank = tmpBank;
			}
		}
		
		// The narrative list must also be present; codes 01, 11 and 12 select the goods narrative,
		// bo_comment and free_format_text, a later duplicate overrides an earlier one, and other
		// codes are dropped.
		Iterator ite1 = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator();
		while (ite1.hasNext()) {
			Narrative tmpNarrative = (Narrative) ite1.next();
			if (tmpNarrative.getType_code().getValue().equals("01")) {
				narrative_goods = tmpNarrative;
			} else if (tmpNarrative.getType_code().getValue().equals("11")) {
				bo_comment = tmpNarrative;
			} else if (tmpNarrative.getType_code().getValue().equals("12")) {
				free_format_text = tmpNarrative;
			}
		}
		super.fillFileWith(bulkObjects);
	}

	/**
	 * @return the bo_comment
	 */
	public Narrative getBo_comment() {
		return bo_comment;
	}

	/**
	 * @return the free_format_text
	 */
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * @return the issuing_bank
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	public ReceivedLetterOfIndemnity getLetterOfIndemnity() {
		return receivedLetterOfIndemnity;
	}

	public Bank getMain_bank() {
		return this.getIssuing_bank();
	}

	/**
	 * Matches the role code fillFileWith and retrieveFileFromTnx use to pick the issuing bank.
	 */
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * @return the narrative_goods
	 */
	public Narrative getNarrative_goods() {
		return narrative_goods;
	}

	/**
	 * The letter itself serves as the transaction product; setTransactionProduct casts, so passing
	 * any other product type throws ClassCastException.
	 */
	public TransactionProduct getTransactionProduct() {
		return this.getLetterOfIndemnity();
	}

	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
		// Retrieval loads data into the existing part objects in place rather than replacing them.
		receivedLetterOfIndemnity.retrieveFromTnx(refId, tnxId);

		Bank tempBank = new Bank();
		tempBank.retrieveBankFromProductTnx(refId, tnxId, "01");
		
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");

		narrative_goods.retrieveNarrativeFromTnx(refId, tnxId, "01");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");

		super.retrieveFileFromTnx(refId, tnxId);
	}

	public void save() throws GTPException {
		super.save();
		TransactionIdField tnxId = this.getTnx_id();
		// The letter and the bank are stamped and written before the narratives, and each part
		// receives the same id object.
		receivedLetterOfIndemnity.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);

		receivedLetterOfIndemnity.saveIntoDB();
		issuing_bank.saveIntoDB();
		
		narrative_goods.setTnx_id(tnxId);
		narrative_goods.saveIntoDB();

		bo_comment.setTnx_id(tnxId);
		bo_comment.saveIntoDB();
		free_format_text.setTnx_id(tnxId);
		free_format_text.saveIntoDB();
	}

	/**
	 * @param boComment the bo_comment to set
	 */
	public void setBo_comment(Narrative boComment) {
		bo_comment = boComment;
	}

	/**
	 * @param freeFormatText the free_format_text to set
	 */
	public void setFree_format_text(Narrative freeFormatText) {
		free_format_text = freeFormatText;
	}

	/**
	 * @param issuingBank the issuing_bank to set
	 */
	public void setIssuing_bank(Bank issuingBank) {
		issuing_bank = issuingBank;
	}

	public void setLetterOfIndemnity(ReceivedLetterOfIndemnity letterOfIndemnity) {
		receivedLetterOfIndemnity = letterOfIndemnity;
	}

	public void setMain_bank(Bank mainBank) {
		this.setIssuing_bank(mainBank);
	}

	/**
	 * @param narrativeGoods the narrative_goods to set
	 */
	public void setNarrative_goods(Narrative narrativeGoods) {
		narrative_goods = narrativeGoods;
	}

	public void setTransactionProduct(TransactionProduct transactionProduct) {
		this.setLetterOfIndemnity((ReceivedLetterOfIndemnity) transactionProduct);
	}

	public String toXML(String language) {
		// The letter's XML comes first, then each part inside its own wrapper element, and the
		// inherited XML goes last inside ri_tnx_record.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<ri_tnx_record>");

		xmlString.append(receivedLetterOfIndemnity.toXML(language));

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
		
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append(super.toXML(language));

		xmlString.append("</ri_tnx_record>");

		return xmlString.toString();
	}
}
