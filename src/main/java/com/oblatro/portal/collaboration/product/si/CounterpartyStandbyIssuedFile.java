/*
 * Represents a standby issued transaction as a counterparty record. Its parts are a
 * CounterpartyLetterOfCredit as the transaction product, five CounterpartyBank parts and thirteen
 * CounterpartyNarrative parts, each created as a non-null instance when it is declared. Data comes
 * in by copying from a StandbyIssuedFile through completeWith, or by loading every part for a
 * reference id and transaction id through retrieveFileFromTnx. It goes out through save, delete
 * and toXML, which each walk the same fixed set of parts. Of these, delete, retrieveFileFromTnx
 * and toXML end with the TransactionProductFile superclass call, while save does not call the
 * superclass.
 */
package com.oblatro.portal.collaboration.product.si;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.collaboration.product.lc.CounterpartyLetterOfCredit;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * This class is a model file of the successive products (counterparty)
 * that can be linked to an existing standby issued file (collaboration)
 */
public class CounterpartyStandbyIssuedFile extends TransactionProductFile{

	// The maître product
	private CounterpartyLetterOfCredit letterOfCredit = new CounterpartyLetterOfCredit();
	
	// The banks involved in the product file
	private CounterpartyBank 
				issuing_bank = new CounterpartyBank(),
				advising_bank = new CounterpartyBank(),
				advise_thru_bank = new CounterpartyBank(),
				credit_available_with_bank = new CounterpartyBank(),
				drawee_details_bank = new CounterpartyBank();
				// The texts involved in the product file
	private CounterpartyNarrative
			narrative_goods = new CounterpartyNarrative(),
			narrative_documents_required = new CounterpartyNarrative(),
			narrative_additional_instructions = new CounterpartyNarrative(),
			narrative_charges = new CounterpartyNarrative(),
			narrative_additional_amount = new CounterpartyNarrative(),
			narrative_payment_instructions = new CounterpartyNarrative(),
			narrative_period_presentation = new CounterpartyNarrative(),
			narrative_shipment_period = new CounterpartyNarrative(),
			narrative_sender_to_receiver = new CounterpartyNarrative(),
			narrative_full_details = new CounterpartyNarrative(),
			bo_comment = new CounterpartyNarrative(),
			free_format_text = new CounterpartyNarrative(),
			amd_details = new CounterpartyNarrative();
	
	/**
	 * Only the product code "SI" is set, on the field held by the superclass; all parts keep the
	 * instances created by the field initialisers.
	 */
	public CounterpartyStandbyIssuedFile(){
		getProduct_code().setValue("SI");
	}

	/**
	 * All content is filled through completeWith; unlike the no-arg constructor, this path does
	 * not set the product code itself.
	 */
	public CounterpartyStandbyIssuedFile(StandbyIssuedFile tnxFile) throws GTPException {
		this.completeWith(tnxFile);
	}
	
	/**
	 * Passing this, typed as CounterpartyStandbyIssuedFile, lets the compiler pick the most
	 * specific visit overload that FileVisitor offers for this type.
	 */
	public void accept(FileVisitor visitor){
		visitor.visit(this);
	}

	/**
	 * Copies content into the existing part objects rather than replacing them, so references
	 * handed out earlier by the getters are the ones that get filled. Each part is paired with the
	 * getter of the same name on tnxFile. If a GTPException is thrown part way, the parts before
	 * it are filled and the rest are left as they were.
	 */
	public void completeWith(StandbyIssuedFile tnxFile) throws GTPException {
		// The product is reached through getProduct on both sides, not through the letterOfCredit
		// field directly.
		this.getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getIssuing_bank());
		advising_bank.completeWith(tnxFile.getAdvising_bank());
		advise_thru_bank.completeWith(tnxFile.getAdvise_thru_bank());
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
		amd_details.completeWith(tnxFile.getAmd_details());
	}
	
	/**
	 * Calls deletePrevious on the letter of credit and on every bank and narrative in field order,
	 * then runs the superclass delete. A GTPException from any part skips every later part and the
	 * superclass step.
	 */
	public void delete() throws GTPException {
		letterOfCredit.deletePrevious();
		issuing_bank.deletePrevious();
		advising_bank.deletePrevious();
		advise_thru_bank.deletePrevious();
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
		amd_details.deletePrevious();
		// Placed last, so the superclass delete runs only after every part has completed without
		// throwing.
		super.delete();
	}

	/**
	 * The raw Map is handed on unchanged. The annotation only silences the raw-type warning, and
	 * this class adds nothing to how the file is filled.
	 */
	@SuppressWarnings("unchecked")
	public void fillFileWith(Map bulkObjects) throws GTPException{
		super.fillFileWith(bulkObjects);
	}
	
	public CounterpartyBank getAdvise_thru_bank() {
		return advise_thru_bank;
	}

	public CounterpartyBank getAdvising_bank() {
		return advising_bank;
	}

	public CounterpartyNarrative getAmd_details() {
		return amd_details;
	}

	/**
	 * Declared to return Narrative although the field is a CounterpartyNarrative, so callers who
	 * need counterparty methods must cast. This also shows that CounterpartyNarrative is a subtype
	 * of Narrative.
	 */
	public Narrative getBo_comment() {
		return bo_comment;
	}

	public CounterpartyBank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}

	public CounterpartyBank getDrawee_details_bank() {
		return drawee_details_bank;
	}

	/**
	 * Returns Narrative for the same reason as getBo_comment, unlike the other narrative getters.
	 */
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * The issue date is not stored here. It is read from whatever letterOfCredit is current, so it
	 * follows any replacement made by setLetterOfCredit or retrieveFileFromTnx.
	 */
	public DateField getIss_date() {
		return getLetterOfCredit().getIss_date();
	}

	public CounterpartyBank getIssuing_bank() {
		return issuing_bank;
	}

	public CounterpartyLetterOfCredit getLetterOfCredit() {
		return letterOfCredit;
	}

	/**
	 * The main bank is always the issuing bank, and its role code "01" matches the code
	 * retrieveFileFromTnx uses to load issuing_bank.
	 */
	public Bank getMain_bank() {
		return getIssuing_bank();
	}

	/**
	 * A fixed value; keep it equal to the issuing bank code in retrieveFileFromTnx, or the main
	 * bank and its role code will stop agreeing.
	 */
	public String getMain_bank_role_code() {
		return "01";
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

	/**
	 * The letter of credit is this file's transaction product; setTransactionProduct replaces the
	 * same field.
	 */
	public TransactionProduct getTransactionProduct() {
		return getLetterOfCredit();
	}

	/**
	 * Loads the whole file for one reference id and transaction id. Each bank is fetched by a role
	 * code from "01" to "05", and each narrative by a code from "01" to "13", both in the order
	 * the fields are written here. For example, bo_comment uses "11" and free_format_text uses
	 * "12". The superclass load runs last.
	 */
	public void retrieveFileFromTnx(String referenceId, String transactionId) throws GTPException {
		// The product object is replaced, so a reference taken earlier from getLetterOfCredit no
		// longer belongs to this file. Banks and narratives, by contrast, are reloaded into their
		// existing objects.
		letterOfCredit = new CounterpartyLetterOfCredit();
		letterOfCredit.retrieveFromTnx(referenceId, transactionId);
		this.issuing_bank.retrieveBankFromProductTnx(referenceId, transactionId, "01");
		this.advising_bank.retrieveBankFromProductTnx(referenceId, transactionId, "02");
		this.advise_thru_bank.retrieveBankFromProductTnx(referenceId, transactionId, "03");
		this.credit_available_with_bank.retrieveBankFromProductTnx(referenceId, transactionId, "04");
		this.drawee_details_bank.retrieveBankFromProductTnx(referenceId, transactionId, "05");
		this.narrative_goods.retrieveNarrativeFromTnx(referenceId, transactionId, "01");
		this.narrative_documents_required.retrieveNarrativeFromTnx(referenceId, transactionId, "02");
		this.narrative_additional_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "03");
		this.narrative_charges.retrieveNarrativeFromTnx(referenceId, transactionId, "04");
		this.narrative_additional_amount.retrieveNarrativeFromTnx(referenceId, transactionId, "05");
		this.narrative_payment_instructions.retrieveNarrativeFromTnx(referenceId, transactionId, "06");
		this.narrative_period_presentation.retrieveNarrativeFromTnx(referenceId, transactionId, "07");
		this.narrative_shipment_period.retrieveNarrativeFromTnx(referenceId, transactionId, "08");
		this.narrative_sender_to_receiver.retrieveNarrativeFromTnx(referenceId, transactionId, "09");
		this.narrative_full_details.retrieveNarrativeFromTnx(referenceId, transactionId, "10");
		this.bo_comment.retrieveNarrativeFromTnx(referenceId, transactionId, "11");
		this.free_format_text.retrieveNarrativeFromTnx(referenceId, transactionId, "12");
		this.amd_details.retrieveNarrativeFromTnx(referenceId, transactionId, "13");
		super.retrieveFileFromTnx(referenceId, transactionId);
	}

	/**
	 * Gives every part the letter of credit's transaction id, then writes the parts in the same
	 * order. Whatever id letterOfCredit holds when save is called is the id that every part
	 * receives.
	 */
	public void save() throws GTPException {
		// The same TransactionIdField reference is passed to all the parts, including back to
		// letterOfCredit itself.
		TransactionIdField tnxId = letterOfCredit.getTnx_id();
		letterOfCredit.setTnx_id(tnxId);
		issuing_bank.setTnx_id(tnxId);
		advising_bank.setTnx_id(tnxId);
		advise_thru_bank.setTnx_id(tnxId);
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
		amd_details.setTnx_id(tnxId);

		// Every id is set before any write, so each saveIntoDB sees the shared id. If a
		// GTPException is thrown here, this method does not undo the writes already made, and the
		// later parts are not written.
		letterOfCredit.saveIntoDB();
		issuing_bank.saveIntoDB();
		advising_bank.saveIntoDB();
		advise_thru_bank.saveIntoDB();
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
		amd_details.saveIntoDB();
	}
	
	/**
	 * The given object replaces the field by reference, so later calls to save, delete, toXML and
	 * retrieveFileFromTnx act on it directly. The other plain setters below work the same way.
	 */
	public void setAdvise_thru_bank(CounterpartyBank advise_thru_bank) {
		this.advise_thru_bank = advise_thru_bank;
	}

	public void setAdvising_bank(CounterpartyBank advising_bank) {
		this.advising_bank = advising_bank;
	}
	
	public void setAmd_details(CounterpartyNarrative amd_details) {
		this.amd_details = amd_details;
	}

	/**
	 * When the argument's static type is CounterpartyNarrative, Java picks this more specific
	 * overload, and the object is stored without wrapping.
	 */
	public void setBo_comment(CounterpartyNarrative bo_comment) {
		this.bo_comment = bo_comment;
	}

	/**
	 * Wraps a plain Narrative as a counterparty narrative. If the wrapping throws, bo_comment
	 * keeps its previous value and an IllegalStateException reaches the caller.
	 */
	public void setBo_comment(Narrative narrative){
		try {
			// Catching Exception turns any failure in the wrapping constructor into an unchecked
			// exception, so this setter declares no checked exceptions.
			this.setBo_comment(new CounterpartyNarrative(narrative));
		} catch (Exception e) {
			throw new IllegalStateException("unable to set counterparty narrative text.", e);
		}
	}

	public void setCredit_available_with_bank(CounterpartyBank credit_available_with_bank) {
		this.credit_available_with_bank = credit_available_with_bank;
	}

	public void setDrawee_details_bank(CounterpartyBank drawee_details_bank) {
		this.drawee_details_bank = drawee_details_bank;
	}

	public void setFree_format_text(CounterpartyNarrative free_format_text) {
		this.free_format_text = free_format_text;
	}
	
	/**
	 * Same conversion as for bo_comment. On failure free_format_text is left unchanged and the
	 * caller gets an IllegalStateException.
	 */
	public void setFree_format_text(Narrative narrative){
		try {
			// As with bo_comment, a value whose static type is CounterpartyNarrative goes to the
			// overload above instead of being wrapped here.
			this.setFree_format_text(new CounterpartyNarrative(narrative));
		} catch (Exception e) {
			throw new IllegalStateException("unable to set counterparty narrative text.", e);
		}
	}
	
	public void setIssuing_bank(CounterpartyBank issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	public void setLetterOfCredit(CounterpartyLetterOfCredit letterOfCredit) {
		this.letterOfCredit = letterOfCredit;
	}

	/**
	 * If the bank cannot be converted, issuing_bank is kept and an IllegalStateException is
	 * thrown.
	 */
	public void setMain_bank(Bank bank) {
		try {
			// Unlike setIssuing_bank, this always builds a new CounterpartyBank from the given
			// Bank. Only GTPException is caught here, while the narrative setters catch any
			// Exception.
			issuing_bank = new CounterpartyBank(bank);
		} catch (GTPException e) {
			throw new IllegalStateException("unable to set counterparty bank.", e);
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

	public void setTransactionProduct(TransactionProduct transactionProduct) {
		// A product that is not a CounterpartyLetterOfCredit fails the cast with a
		// ClassCastException, and the field stays unchanged.
		this.setLetterOfCredit((CounterpartyLetterOfCredit) transactionProduct);
	}

	/**
	 * Builds the XML document with root element si_tnx_record. The product's XML sits directly
	 * under the root with no wrapper. Each bank and narrative follows inside its own element, and
	 * the superclass XML comes just before the closing tag. Part output is appended exactly as
	 * returned, with no escaping here. Banks appear in role code order "01" to "05" and narratives
	 * in code order "01" to "13", as in retrieveFileFromTnx.
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<si_tnx_record>");
		xmlString.append(letterOfCredit.toXML(language));
		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
		// The element is named narrative_description_goods, not after the narrative_goods field,
		// so anything that reads this XML must use that tag.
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
		xmlString.append("<amd_details>").append(amd_details.toXML(language)).append("</amd_details>");
		// The superclass XML goes inside the root element, so the document keeps a single root.
		xmlString.append(super.toXML(language));
		xmlString.append("</si_tnx_record>");
		return xmlString.toString();
	}
}
