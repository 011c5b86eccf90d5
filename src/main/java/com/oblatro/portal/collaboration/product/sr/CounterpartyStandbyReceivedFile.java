/*
 * Holds a counterparty copy of one standby-received transaction: an export letter of credit record
 * as its transaction product, four bank records and twelve narrative records, each kept in its own
 * field. The fields can be filled from a StandbyReceivedFile through completeWith, or loaded from
 * storage through retrieveFileFromTnx using a reference id and a transaction id. save gives every
 * child the product's transaction id before any child is written, delete removes the children
 * before the inherited delete, and toXML writes all parts under one sr_tnx_record root in a fixed
 * order. getMain_bank, setMain_bank and the role code "02" all refer to the advising bank.
 */
package com.oblatro.portal.collaboration.product.sr;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.collaboration.product.el.CounterpartyExportLetterOfCredit;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

public class CounterpartyStandbyReceivedFile extends
		TransactionProductFile {
	/**
	 * The transaction product of this file; getTransactionProduct returns it and its transaction
	 * id is the one save copies onto every other child.
	 */
	private CounterpartyExportLetterOfCredit exportLetterOfCredit = new CounterpartyExportLetterOfCredit();

	/**
	 * Each bank field starts as an empty CounterpartyBank, so the methods below can call it
	 * without null checks unless a setter has stored null.
	 */
	private CounterpartyBank issuing_bank = new CounterpartyBank();
	private CounterpartyBank advising_bank = new CounterpartyBank();
	private CounterpartyBank credit_available_with_bank = new CounterpartyBank();
	private CounterpartyBank drawee_details_bank = new CounterpartyBank();
	/**
	 * Each narrative field starts empty for the same reason; retrieveFileFromTnx fills each one
	 * with its own code, "01" through "12", in declaration order.
	 */
	private CounterpartyNarrative narrative_goods = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_documents_required = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_additional_instructions = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_charges = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_additional_amount = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_payment_instructions = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_period_presentation = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_shipment_period = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_sender_to_receiver = new CounterpartyNarrative();
	private CounterpartyNarrative narrative_full_details = new CounterpartyNarrative();
	private CounterpartyNarrative bo_comment = new CounterpartyNarrative();
	private CounterpartyNarrative free_format_text = new CounterpartyNarrative();
	
	/**
	 * Only this constructor sets the product code; it writes into the inherited product code
	 * field.
	 */
	public CounterpartyStandbyReceivedFile() {
		getProduct_code().setValue("SR");
	}
	
	/**
	 * Every field starts as its empty default and is then filled from tnxFile; a GTPException from
	 * completeWith ends construction.
	 */
	public CounterpartyStandbyReceivedFile(StandbyReceivedFile tnxFile) throws GTPException
	{
		completeWith(tnxFile);
	}

	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}
	/**
	 * Copies each part of a generic standby-received file into the matching counterparty field,
	 * one field at a time in the order written. The product part goes through the inherited
	 * getProduct(), not through exportLetterOfCredit. If a GTPException is thrown part-way, the
	 * fields already completed keep their new values and the rest stay as they were.
	 */
	public void completeWith(StandbyReceivedFile tnxFile) throws GTPException {
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getIssuing_bank());
		advising_bank.completeWith(tnxFile.getAdvising_bank());
		credit_available_with_bank.completeWith(tnxFile.getCredit_available_with_bank());
		drawee_details_bank.completeWith(tnxFile.getDrawee_details_bank());
		narrative_additional_amount.completeWith(tnxFile.getNarrative_additional_amount());
		narrative_additional_instructions.completeWith(tnxFile.getNarrative_additional_instructions());
		narrative_charges.completeWith(tnxFile.getNarrative_charges());
		narrative_documents_required.completeWith(tnxFile.getNarrative_documents_required());
		narrative_goods.completeWith(tnxFile.getNarrative_goods());
		narrative_payment_instructions.completeWith(tnxFile.getNarrative_payment_instructions());
		narrative_period_presentation.completeWith(tnxFile.getNarrative_period_presentation());
		narrative_sender_to_receiver.completeWith(tnxFile.getNarrative_sender_to_receiver());
		narrative_shipment_period.completeWith(tnxFile.getNarrative_shipment_period());
		narrative_full_details.completeWith(tnxFile.getNarrative_full_details());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());	
	}
	
	/**
	 * Runs deletePrevious on the product and on every bank and narrative first, and only then runs
	 * the inherited delete; an exception from any child stops the sequence, so the fields after it
	 * and the inherited part are not deleted.
	 */
	@Override
	public void delete() throws GTPException {
		exportLetterOfCredit.deletePrevious();
		issuing_bank.deletePrevious();
		advising_bank.deletePrevious();
		credit_available_with_bank.deletePrevious();
		drawee_details_bank.deletePrevious();
		narrative_additional_amount.deletePrevious();
		narrative_additional_instructions.deletePrevious();
		narrative_charges.deletePrevious();
		narrative_documents_required.deletePrevious();
		narrative_goods.deletePrevious();
		narrative_payment_instructions.deletePrevious();
		narrative_period_presentation.deletePrevious();
		narrative_sender_to_receiver.deletePrevious();
		narrative_shipment_period.deletePrevious();
		narrative_full_details.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		super.delete();
	}
	
	@Override
	public void fillFileWith(Map bulkObjects) throws GTPException {
		super.fillFileWith(bulkObjects);
	}

	public CounterpartyBank getAdvising_bank() {
		return advising_bank;
	}

	@Override
	public Narrative getBo_comment() {
		return bo_comment;
	}

	public CounterpartyBank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}

	public CounterpartyBank getDrawee_details_bank() {
		return drawee_details_bank;
	}

	public CounterpartyExportLetterOfCredit getExportLetterOfCredit() {
		return exportLetterOfCredit;
	}

	@Override
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	public CounterpartyBank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * The advising bank is the main bank; the role code "02" returned below is the same code
	 * retrieveFileFromTnx uses to load advising_bank.
	 */
	@Override
	public Bank getMain_bank() {
		return advising_bank;
	}

	@Override
	public String getMain_bank_role_code() {
		// Fixed value matching the third argument used for advising_bank in retrieveFileFromTnx.
		return "02";
	}

	public CounterpartyNarrative getNarrative_additional_amount() {
		return narrative_additional_amount;
	}

	public CounterpartyNarrative getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public CounterpartyNarrative getNarrative_charges() {
		return narrative_charges;
	}

	public CounterpartyNarrative getNarrative_documents_required() {
		return narrative_documents_required;
	}

	public CounterpartyNarrative getNarrative_full_details() {
		return narrative_full_details;
	}

	public CounterpartyNarrative getNarrative_goods() {
		return narrative_goods;
	}

	public CounterpartyNarrative getNarrative_payment_instructions() {
		return narrative_payment_instructions;
	}

	public CounterpartyNarrative getNarrative_period_presentation() {
		return narrative_period_presentation;
	}

	public CounterpartyNarrative getNarrative_sender_to_receiver() {
		return narrative_sender_to_receiver;
	}

	public CounterpartyNarrative getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	@Override
	public TransactionProduct getTransactionProduct() {
		return getExportLetterOfCredit();
	}
	
	@Override
	public void retrieveFileFromTnx(String referenceId,String transactionId) throws GTPException
	{
		exportLetterOfCredit.retrieveFromTnx(referenceId, transactionId);
		issuing_bank.retrieveBankFromProductTnx(referenceId,transactionId,"01");
		advising_bank.retrieveBankFromProductTnx(referenceId, transactionId,"02");
		credit_available_with_bank.retrieveBankFromProductTnx(referenceId, transactionId,"04");
		drawee_details_bank.retrieveBankFromProductTnx(referenceId, transactionId,"05");
		narrative_goods.retrieveNarrativeFromTnx(referenceId, transactionId, "01");
		narrative_documents_required.retrieveNarrativeFromTnx(referenceId, transactionId, "02");
		narrative_additional_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "03");
		narrative_charges.retrieveNarrativeFromTnx(referenceId, transactionId, "04");
		narrative_additional_amount.retrieveNarrativeFromTnx(referenceId, transactionId, "05");
		narrative_payment_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "06");
		narrative_period_presentation.retrieveNarrativeFromTnx(referenceId, transactionId, "07");
		narrative_shipment_period.retrieveNarrativeFromTnx(referenceId, transactionId, "08");
		narrative_sender_to_receiver.retrieveNarrativeFromTnx(referenceId, transactionId, "09");
		narrative_full_details.retrieveNarrativeFromTnx(referenceId, transactionId, "10");
		bo_comment.retrieveNarrativeFromTnx(referenceId, transactionId, "11");
		free_format_text.retrieveNarrativeFromTnx(referenceId, transactionId, "12");
		
		// Runs after every child has been loaded, so the inherited step sees a fully loaded file.
		super.retrieveFileFromTnx(referenceId, transactionId);		
	}	

	@Override
	public void save() throws GTPException {

		// The id is read once and the same TransactionIdField object is passed to every child
		// below.
		TransactionIdField tnxId = exportLetterOfCredit.getTnx_id();
		
		exportLetterOfCredit.setTnx_id(tnxId); 

		issuing_bank.setTnx_id(tnxId);  
		advising_bank.setTnx_id(tnxId); 
		credit_available_with_bank.setTnx_id(tnxId); 
		drawee_details_bank.setTnx_id(tnxId); 
		narrative_additional_amount.setTnx_id(tnxId); 
		narrative_additional_instructions.setTnx_id(tnxId); 
		narrative_charges.setTnx_id(tnxId); 
		narrative_documents_required.setTnx_id(tnxId); 
		narrative_goods.setTnx_id(tnxId); 
		narrative_payment_instructions.setTnx_id(tnxId); 
		narrative_period_presentation.setTnx_id(tnxId); 
		narrative_sender_to_receiver.setTnx_id(tnxId); 
		narrative_shipment_period.setTnx_id(tnxId); 
		narrative_full_details.setTnx_id(tnxId); 
		bo_comment.setTnx_id(tnxId); 
		free_format_text.setTnx_id(tnxId); 

		// The product is saved before its banks and narratives.
		exportLetterOfCredit.saveIntoDB();
		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		credit_available_with_bank.saveIntoDB();
		drawee_details_bank.saveIntoDB();
		narrative_additional_amount.saveIntoDB();
		narrative_additional_instructions.saveIntoDB();
		narrative_charges.saveIntoDB();
		narrative_documents_required.saveIntoDB();
		narrative_goods.saveIntoDB();
		narrative_payment_instructions.saveIntoDB();
		narrative_period_presentation.saveIntoDB();
		narrative_sender_to_receiver.saveIntoDB();
		narrative_shipment_period.saveIntoDB();
		narrative_full_details.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();

	}

	public void setAdvising_bank(CounterpartyBank advising_bank) {
		this.advising_bank = advising_bank;
	}

	public void setBo_comment(CounterpartyNarrative bo_comment) {
		this.bo_comment = bo_comment;
	}

	/**
	 * The method declares no checked exception, so a failure while wrapping the narrative is
	 * thrown as an IllegalStateException whose cause is a GTPException holding the original error;
	 * bo_comment then keeps its old value.
	 */
	@Override
	public void setBo_comment(Narrative narrative) {
		try {
			// Wraps the generic narrative in a new CounterpartyNarrative instead of storing it
			// directly, because the field and its save, delete and XML calls need the counterparty
			// type.
			setBo_comment(new CounterpartyNarrative(narrative));
		} catch (Exception e) {
			throw new IllegalStateException("unable to set counterparty narrative text.", new GTPException("unable to set counterparty narrative text.", e));
		}
	}

	public void setCredit_available_with_bank(CounterpartyBank credit_available_with_bank) {
		this.credit_available_with_bank = credit_available_with_bank;
	}

	public void setDrawee_details_bank(CounterpartyBank drawee_details_bank) {
		this.drawee_details_bank = drawee_details_bank;
	}

	public void setExportLetterOfCredit(CounterpartyExportLetterOfCredit exportLetterOfCredit) {
		this.exportLetterOfCredit = exportLetterOfCredit;
	}

	public void setFree_format_text(CounterpartyNarrative free_format_text) {
		this.free_format_text = free_format_text;
	}

	/**
	 * Same wrapping and failure handling as setBo_comment(Narrative), applied to free_format_text.
	 */
	@Override
	public void setFree_format_text(Narrative narrative) {
		try {
			setFree_format_text(new CounterpartyNarrative(narrative));
		} catch (Exception e) {
			throw new IllegalStateException("unable to set counterparty narrative text.", new GTPException("unable to set counterparty narrative text.", e));
		}
	}

	public void setIssuing_bank(CounterpartyBank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	/**
	 * Replaces advising_bank, the field getMain_bank returns, with a counterparty copy of the
	 * given bank.
	 */
	@Override
	public void setMain_bank(Bank bank) {
		try {
			// The generic Bank is converted to a CounterpartyBank. If the conversion throws
			// GTPException, advising_bank keeps its previous value and the error is passed on.
			this.advising_bank = new CounterpartyBank(bank);
		} catch (GTPException e) {
			// The GTPException is kept as the cause, so the original error remains reachable from
			// the unchecked exception.
			throw new IllegalStateException("unable to set counterparty main bank.", e);
		}
	}

	public void setNarrative_additional_amount(CounterpartyNarrative narrative_additional_amount) {
		this.narrative_additional_amount = narrative_additional_amount;
	}

	public void setNarrative_additional_instructions(CounterpartyNarrative narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}

	public void setNarrative_charges(CounterpartyNarrative narrative_charges) {
		this.narrative_charges = narrative_charges;
	}

	public void setNarrative_documents_required(CounterpartyNarrative narrative_documents_required) {
		this.narrative_documents_required = narrative_documents_required;
	}

	public void setNarrative_full_details(CounterpartyNarrative narrative_full_details) {
		this.narrative_full_details = narrative_full_details;
	}

	public void setNarrative_goods(CounterpartyNarrative narrative_goods) {
		this.narrative_goods = narrative_goods;
	}

	public void setNarrative_payment_instructions(CounterpartyNarrative narrative_payment_instructions) {
		this.narrative_payment_instructions = narrative_payment_instructions;
	}

	public void setNarrative_period_presentation(CounterpartyNarrative narrative_period_presentation) {
		this.narrative_period_presentation = narrative_period_presentation;
	}

	public void setNarrative_sender_to_receiver(CounterpartyNarrative narrative_sender_to_receiver) {
		this.narrative_sender_to_receiver = narrative_sender_to_receiver;
	}

	public void setNarrative_shipment_period(CounterpartyNarrative narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}

	/**
	 * The cast throws ClassCastException for any product that is not a
	 * CounterpartyExportLetterOfCredit, and exportLetterOfCredit is then left unchanged.
	 */
	@Override
	public void setTransactionProduct(TransactionProduct transactionProduct) {
		setExportLetterOfCredit((CounterpartyExportLetterOfCredit)transactionProduct);
		
	}

	@Override
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<sr_tnx_record>");
		// The product's XML is added without a wrapping element, directly under the root.
		xmlString.append(exportLetterOfCredit.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
		// The element name here is narrative_description_goods, not the field name
		// narrative_goods; a reader of this XML must expect that name.
		xmlString.append("<narrative_description_goods>").append(narrative_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_documents_required>").append(narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
		xmlString.append("<narrative_additional_instructions>").append(narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<narrative_charges>").append(narrative_charges.toXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(narrative_payment_instructions.toXML(language)).append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(narrative_period_presentation.toXML(language)).append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(narrative_sender_to_receiver.toXML(language)).append("</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(narrative_full_details.toXML(language)).append("</narrative_full_details>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");
		// The inherited XML goes last inside the root, after every bank and narrative element.
		xmlString.append(super.toXML(language));
		xmlString.append("</sr_tnx_record>");
		return xmlString.toString();

	}

}
