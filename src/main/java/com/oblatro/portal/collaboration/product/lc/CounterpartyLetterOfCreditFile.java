package com.oblatro.portal.collaboration.product.lc;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * Entity class that maps attributes of a counterparty Letter Of Credit transaction
 * defined in the portal, together with its banks and narratives.
 */
public class CounterpartyLetterOfCreditFile extends TransactionProductFile
{
	public CounterpartyLetterOfCreditFile()
	{
		super();
		// Only this constructor sets the product code to "LC"; the copying constructor below does
		// not set it.
		this.getProduct_code().setValue("LC");
	}

	public CounterpartyLetterOfCreditFile(LetterOfCreditFile tnx) throws GTPException
	{
		// Field initializers have already run here, so every bank and narrative exists before
		// completeWith copies into it, even though the fields are declared further down.
		this.completeWith(tnx);
	}

	public void accept(FileVisitor visitor)
	{
		// Double dispatch: the static type of this picks the visitor's overload for this class.
		visitor.visit(this);
	}
	public void completeWith(LetterOfCreditFile foreignTnxFile) throws GTPException
	{

		// Copies the product, banks and narratives of an ordinary LC file into the counterparty
		// parts. The argument must not be null, since it is dereferenced at once.
		this.getProduct().completeWith(foreignTnxFile.getProduct());
		// The source's main bank becomes the issuing bank, matching getMain_bank here, which
		// returns the issuing bank.
		issuing_bank.completeWith(foreignTnxFile.getMain_bank());
		advising_bank.completeWith(foreignTnxFile.getAdvising_bank());
		advise_thru_bank.completeWith(foreignTnxFile.getAdvise_thru_bank());
		credit_available_with_bank.completeWith(foreignTnxFile.getCredit_available_with_bank());
		drawee_details_bank.completeWith(foreignTnxFile.getDrawee_details_bank());
		narrative_additional_amount.completeWith(foreignTnxFile.getNarrative_additional_amount());
		narrative_additional_instructions.completeWith(foreignTnxFile.getNarrative_additional_instructions());
		narrative_charges.completeWith(foreignTnxFile.getNarrative_charges());
		narrative_documents_required.completeWith(foreignTnxFile.getNarrative_documents_required());
		narrative_goods.completeWith(foreignTnxFile.getNarrative_goods());
		narrative_payment_instructions.completeWith(foreignTnxFile.getNarrative_payment_instructions());
		narrative_period_presentation.completeWith(foreignTnxFile.getNarrative_period_presentation());
		narrative_sender_to_receiver.completeWith(foreignTnxFile.getNarrative_sender_to_receiver());
		narrative_shipment_period.completeWith(foreignTnxFile.getNarrative_shipment_period());
		narrative_full_details.completeWith(foreignTnxFile.getNarrative_full_details());
		bo_comment.completeWith(foreignTnxFile.getBo_comment());
		free_format_text.completeWith(foreignTnxFile.getFree_format_text());
		amd_details.completeWith(foreignTnxFile.getAmd_details());
	}

	public void delete() throws GTPException
	{
		// The stored rows of the LC data and of every bank and narrative are removed first; the
		// superclass deletes its own part last.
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
		super.delete();
	}

	public void fillFileWith(Map bulkObjects) throws GTPException
	{
		// Only the superclass reads bulkObjects; this method fills none of the banks or narratives
		// declared in this class.
		super.fillFileWith(bulkObjects);
	}

	/**
	 * The advising_thru bank in a LC
	 */
	private CounterpartyBank advise_thru_bank = new CounterpartyBank();

	/**
	 * The advising bank in a LC
	 */
	private CounterpartyBank advising_bank = new CounterpartyBank();

	/**
	 * The amd_details narrative in a LC.
	 */
	private CounterpartyNarrative amd_details = new CounterpartyNarrative();

	/**
	 * The issuing bank in a LC.
	 */
	private CounterpartyBank issuing_bank = new CounterpartyBank();

	/**
	 * The counterparty data associated to the transaction.
	 */
	private CounterpartyLetterOfCredit letterOfCredit = new CounterpartyLetterOfCredit();

	/**
	 * The bank where the negociation will occurs in a LC.
	 */
	private CounterpartyBank credit_available_with_bank = new CounterpartyBank();

	/**
	 * The drawee bank in a LC.
	 */
	private CounterpartyBank drawee_details_bank = new CounterpartyBank();

	/**
	 * The additional amount narrative in a LC.
	 */
	private CounterpartyNarrative narrative_additional_amount = new CounterpartyNarrative();

	/**
	 * The additional instructions narrative in a LC.
	 */
	private CounterpartyNarrative narrative_additional_instructions = new CounterpartyNarrative();

	/**
	 * The LC's charges narrative.
	 */
	private CounterpartyNarrative narrative_charges = new CounterpartyNarrative();

	/**
	 * The documents narrative in a LC.
	 */
	private CounterpartyNarrative narrative_documents_required = new CounterpartyNarrative();

	/**
	 * The goods description narrative in a LC.
	 */
	private CounterpartyNarrative narrative_goods = new CounterpartyNarrative();

	/**
	 * The payment instruction narrative of a LC.
	 */
	private CounterpartyNarrative narrative_payment_instructions = new CounterpartyNarrative();

	/**
	 * The period for presentation narrative in a LC.
	 */
	private CounterpartyNarrative narrative_period_presentation = new CounterpartyNarrative();

	/**
	 * The shipment period narrative in a LC.
	 */
	private CounterpartyNarrative narrative_shipment_period = new CounterpartyNarrative();

	/**
	 * The narrative sender to receiver in a LC.
	 */
	private CounterpartyNarrative narrative_sender_to_receiver = new CounterpartyNarrative();

	/**
	 * The free form of an existing LC
	 */
	private CounterpartyNarrative narrative_full_details = new CounterpartyNarrative();

	/**
	 * The back office narrative in a LC.
	 */
	private CounterpartyNarrative bo_comment = new CounterpartyNarrative();

	/**
	 * The free format narrative in a LC.
	 */
	private CounterpartyNarrative free_format_text = new CounterpartyNarrative();


	/**
	 * An advising_thru bank in a LC
	 */
	public CounterpartyBank getAdvise_thru_bank()
	{
		return this.advise_thru_bank;
	}

	/**
	 * An advising bank in a LC
	 */
	public CounterpartyBank getAdvising_bank()
	{
		return this.advising_bank;
	}

	/**
	 * The amd_details counterparty narrative in a LC
	 */
	public CounterpartyNarrative getAmd_details()
	{
		return this.amd_details;
	}

	/**
	 * The bo_comment counterparty narrative in a LC
	 */
	public Narrative getBo_comment()
	{
		return this.bo_comment;
	}

	/**
	 * The counterparty data of the transaction.
	 */
	public CounterpartyLetterOfCredit getCounterpartyLetterOfCredit()
	{
		return this.letterOfCredit;
	}

	/**
	 * The credit_available_with bank in a LC.
	 */
	public CounterpartyBank getCredit_available_with_bank()
	{
		return this.credit_available_with_bank;
	}

	/**
	 * The drawee_details bank in a LC.
	 */
	public CounterpartyBank getDrawee_details_bank()
	{
		return this.drawee_details_bank;
	}

	/**
	 * The free_format_text counterparty narrative in a LC
	 */
	public Narrative getFree_format_text()
	{
		return this.free_format_text;
	}

	/**
	 * The LC issue date.
	 */
	public DateField getIss_date()
	{
		// Reads through the current counterparty LC, so it follows any object later set with
		// setCounterpartyLetterOfCredit.
		return this.getCounterpartyLetterOfCredit().getIss_date();
	}

	/** the issuing bank in a LC */
	public CounterpartyBank getIssuing_bank()
	{
		return this.issuing_bank;
	}

	/**
	 * The issuing_bank in a LC
	 */
	public Bank getMain_bank()
	{
		// Same object as getIssuing_bank; the main bank of this file is always its issuing bank.
		return this.getIssuing_bank();
	}

	/**
	 * The role code of the issuing bank in a LC.
	 *
	 * @return "01"
	 */
	public String getMain_bank_role_code()
	{
		// Must equal the role code used to load issuing_bank in retrieveFileFromTnx, or the main
		// bank would be read under another role.
		return "01";
	}

	/**
	 * The amount_additional narrative in a LC.
	 */
	public CounterpartyNarrative getNarrative_additional_amount()
	{
		return this.narrative_additional_amount;
	}

	/**
	 * The instruction_additional narrative in a LC.
	 */
	public CounterpartyNarrative getNarrative_additional_instructions()
	{
		return this.narrative_additional_instructions;
	}

	/**
	 * The narrative_charges in a LC
	 */
	public CounterpartyNarrative getNarrative_charges()
	{
		return this.narrative_charges;
	}

	/**
	 * The documents_required narrative in a LC.
	 */
	public CounterpartyNarrative getNarrative_documents_required() {
		return this.narrative_documents_required;
	}

	/**
	 * narrative_details of the existing LC of a free format
	 */
	public CounterpartyNarrative getNarrative_full_details() {
		return this.narrative_full_details;
	}

	/**
	 * narrative goods_description in a LC
	 */
	public CounterpartyNarrative getNarrative_goods() {
		return this.narrative_goods;
	}

	/**
	 * The payment_instructions narrative in a LC.
	 */
	public CounterpartyNarrative getNarrative_payment_instructions() {
		return this.narrative_payment_instructions;
	}

	/**
	 * The period_presentation narrative in a LC.
	 */
	public CounterpartyNarrative getNarrative_period_presentation() {
		return this.narrative_period_presentation;
	}

	/**
	 * The sender_to_receiver_information narrative of a LC.
	 */
	public CounterpartyNarrative getNarrative_sender_to_receiver() {
		return this.narrative_sender_to_receiver;
	}

	/**
	 * The shipment_period narrative in a LC.
	 */
	public CounterpartyNarrative getNarrative_shipment_period() {
		return this.narrative_shipment_period;
	}

	public TransactionProduct getTransactionProduct() {
		// Exposes the counterparty LC as the generic product; setTransactionProduct is its
		// counterpart.
		return this.getCounterpartyLetterOfCredit();
	}

	/**
	 * Fills the properties of this object, its banks and its narratives
	 * with the data of the target transaction.
	 * @param	refId		the reference identifier of the target transaction to be retrieved.
	 * @param	tnxId		the transaction ident. of the target transaction to be retrieved.
	 */
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException
	{
		// All parts are loaded under the same refId and tnxId. Bank role codes 01 to 05 and
		// narrative type codes 01 to 13 are separate numbering spaces, so the issuing bank and
		// goods narrative both use "01".
		this.letterOfCredit.retrieveFromTnx(refId, tnxId);
		// The issuing bank's "01" must stay in step with getMain_bank_role_code.
		this.issuing_bank.retrieveBankFromProductTnx(refId,tnxId,"01");
		this.advising_bank.retrieveBankFromProductTnx(refId,tnxId,"02");
		this.advise_thru_bank.retrieveBankFromProductTnx(refId,tnxId,"03");
		this.credit_available_with_bank.retrieveBankFromProductTnx(refId,tnxId,"04");
		this.drawee_details_bank.retrieveBankFromProductTnx(refId,tnxId,"05");
		this.narrative_goods.retrieveNarrativeFromTnx(refId, tnxId, "01");
		this.narrative_documents_required.retrieveNarrativeFromTnx(refId, tnxId, "02");
		this.narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId, "03");
		this.narrative_charges.retrieveNarrativeFromTnx(refId, tnxId, "04");
		this.narrative_additional_amount.retrieveNarrativeFromTnx(refId, tnxId, "05");
		this.narrative_payment_instructions.retrieveNarrativeFromTnx(refId, tnxId, "06");
		this.narrative_period_presentation.retrieveNarrativeFromTnx(refId, tnxId, "07");
		this.narrative_shipment_period.retrieveNarrativeFromTnx(refId, tnxId, "08");
		this.narrative_sender_to_receiver.retrieveNarrativeFromTnx(refId, tnxId, "09");
		this.narrative_full_details.retrieveNarrativeFromTnx(refId, tnxId, "10");
		this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		this.amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
		// The superclass part is loaded last, after the LC data and all banks and narratives.
		super.retrieveFileFromTnx(refId,tnxId);
	}

	/**
	 * Saves the properties of this object, its banks and its narratives
	 * in the database under the transaction id of this file.
	 */
	public void save() throws GTPException
	{
		// Every part gets this file's transaction id before any write, so all rows saved below
		// carry the same tnxId.
		TransactionIdField tnxId = this.getTnx_id();
		this.letterOfCredit.setTnx_id(tnxId);
		this.issuing_bank.setTnx_id(tnxId);
		this.advising_bank.setTnx_id(tnxId);
		this.advise_thru_bank.setTnx_id(tnxId);
		this.credit_available_with_bank.setTnx_id(tnxId);
		this.drawee_details_bank.setTnx_id(tnxId);
		this.narrative_additional_amount.setTnx_id(tnxId);
		this.narrative_additional_instructions.setTnx_id(tnxId);
		this.narrative_charges.setTnx_id(tnxId);
		this.narrative_documents_required.setTnx_id(tnxId);
		this.narrative_goods.setTnx_id(tnxId);
		this.narrative_payment_instructions.setTnx_id(tnxId);
		this.narrative_period_presentation.setTnx_id(tnxId);
		this.narrative_sender_to_receiver.setTnx_id(tnxId);
		this.narrative_shipment_period.setTnx_id(tnxId);
		this.narrative_full_details.setTnx_id(tnxId);
		this.bo_comment.setTnx_id(tnxId);
		this.free_format_text.setTnx_id(tnxId);
		this.amd_details.setTnx_id(tnxId);
		// The LC data is written before its banks and narratives. This method writes no superclass
		// state.
		this.letterOfCredit.saveIntoDB();
		this.issuing_bank.saveIntoDB();
		this.advising_bank.saveIntoDB();
		this.advise_thru_bank.saveIntoDB();
		this.credit_available_with_bank.saveIntoDB();
		this.drawee_details_bank.saveIntoDB();
		this.narrative_additional_amount.saveIntoDB();
		this.narrative_additional_instructions.saveIntoDB();
		this.narrative_charges.saveIntoDB();
		this.narrative_documents_required.saveIntoDB();
		this.narrative_goods.saveIntoDB();
		this.narrative_payment_instructions.saveIntoDB();
		this.narrative_period_presentation.saveIntoDB();
		this.narrative_sender_to_receiver.saveIntoDB();
		this.narrative_shipment_period.saveIntoDB();
		this.narrative_full_details.saveIntoDB();
		this.bo_comment.saveIntoDB();
		this.free_format_text.saveIntoDB();
		this.amd_details.saveIntoDB();
	}


	/**
	 * An advising_thru bank for the LC
	 */
	public void setAdvise_thru_bank(CounterpartyBank bank_advise_thru)
	{
		// Stores the given reference as it is; no copy is made and null is accepted. The other
		// plain setters below behave the same way.
		this.advise_thru_bank = bank_advise_thru;
	}

	/**
	 * An advising bank for the LC
	 */
	public void setAdvising_bank(CounterpartyBank advising_bank)
	{
		this.advising_bank = advising_bank;
	}

	/**
	 * The amd_details counterparty narrative of a LC.
	 */
	public void setAmd_details(CounterpartyNarrative narrative_amd_details)
	{
		this.amd_details = narrative_amd_details;
	}

	/**
	 * The Back-office counterparty narrative of a LC.
	 */
	public void setBo_comment(Narrative narrative_bo_comment) {
		try {
			// Any Narrative is wrapped in a new CounterpartyNarrative, so the stored object is
			// never the caller's own instance.
			this.bo_comment = new CounterpartyNarrative(narrative_bo_comment);
		} catch(Exception e) {
			throw new IllegalArgumentException("unable to set counterparty narrative text.", e);
		}
	}

	/**
	 * The counterparty data of this transaction.
	 */
	final public void setCounterpartyLetterOfCredit(CounterpartyLetterOfCredit newCounterpartyLetterOfCredit)
	{
		this.letterOfCredit = newCounterpartyLetterOfCredit;
	}

	/**
	 * The credit_available_with bank for a LC
	 */
	public void setCredit_available_with_bank(CounterpartyBank credit_available_with_bank)
	{
		this.credit_available_with_bank = credit_available_with_bank;
	}

	/**
	 * The drawee_details bank for the LC
	 */
	public void setDrawee_details_bank(CounterpartyBank drawee_details_bank)
	{
		this.drawee_details_bank = drawee_details_bank;
	}

	/**
	 * The free_format_text counterparty narrative of a LC.
	 */
	public void setFree_format_text(Narrative narrative_free_format_text) {
		try {
			// Like setBo_comment, this wraps the given Narrative in a new CounterpartyNarrative
			// instead of storing the reference.
			this.free_format_text = new CounterpartyNarrative(narrative_free_format_text);
		} catch(Exception e) {
			throw new IllegalArgumentException("unable to set counterparty narrative text.", e);
		}
	}

	/** A issuing bank for the LC. */
	public void setIssuing_bank(CounterpartyBank iss_bank)
	{
		this.issuing_bank = iss_bank;
	}

	/**
	 * Sets the issuing bank from the given main bank.
	 */
	public void setMain_bank(Bank mainBank)
	{
		try {
			// Any Bank is converted into a new CounterpartyBank. If the conversion throws,
			// an unchecked exception is raised and the previous bank is kept.
			this.issuing_bank = new CounterpartyBank(mainBank);
		} catch(GTPException e) {
			throw new IllegalArgumentException("unable to set counterparty main bank.", e);
		}
	}

	/**
	 * The amount_additional counterparty narrative of a LC.
	 */
	public void setNarrative_additional_amount(CounterpartyNarrative narrative_amount_additional)
	{
		this.narrative_additional_amount = narrative_amount_additional;
	}

	/**
	 * The instruction_additional counterparty narrative of a LC.
	 */
	public void setNarrative_additional_instructions(CounterpartyNarrative narrative_instruction_additional)
	{
		this.narrative_additional_instructions = narrative_instruction_additional;
	}

	/**
	 * The charges counterparty narrative of a LC.
	 */
	public void setNarrative_charges(CounterpartyNarrative narrative_charges)
	{
		this.narrative_charges = narrative_charges;
	}

	/**
	 * The documents_required counterparty narrative of a LC.
	 */
	public void setNarrative_documents_required(CounterpartyNarrative narrative_documents_required)
	{
		this.narrative_documents_required = narrative_documents_required;
	}

	/**
	 * The narrative_full_details of the LC
	 */
	public void setNarrative_full_details(CounterpartyNarrative narrative_full_details)
	{
		this.narrative_full_details = narrative_full_details;
	}

	/**
	 * The LC goods_description counterparty narrative.
	 */
	public void setNarrative_goods(CounterpartyNarrative narrative_goods_description)
	{
		this.narrative_goods = narrative_goods_description;
	}

	/**
	 * The payment_instructions counterparty narrative of a LC.
	 */
	public void setNarrative_payment_instructions(CounterpartyNarrative narrative_payment_instructions)
	{
		this.narrative_payment_instructions = narrative_payment_instructions;
	}

	/**
	 * The period_presentation counterparty narrative of a LC.
	 */
	public void setNarrative_period_presentation(CounterpartyNarrative
			narrative_period_presentation)
	{
		this.narrative_period_presentation = narrative_period_presentation;
	}

	/**
	 * The sender_to_receiver_information counterparty narrative of a LC.
	 */
	public void setNarrative_sender_to_receiver(CounterpartyNarrative
			narrative_sender_to_receiver)
	{
		this.narrative_sender_to_receiver = narrative_sender_to_receiver;
	}

	/**
	 * The shipment_period counterparty narrative of a LC.
	 */
	public void setNarrative_shipment_period(CounterpartyNarrative narrative_shipment_period)
	{
		this.narrative_shipment_period = narrative_shipment_period;
	}

	public void setTransactionProduct(TransactionProduct transactionProduct) {
		// A TransactionProduct of another class throws ClassCastException here; null passes the
		// cast and is stored.
		this.setCounterpartyLetterOfCredit((CounterpartyLetterOfCredit)transactionProduct);
	}

	public String toXML(String language)
	{
		// Output shape: an XML declaration, then lc_tnx_record holding the LC data, each bank and
		// narrative in its own element, and the superclass XML last.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<lc_tnx_record>");
		xmlString.append(this.letterOfCredit.toXML(language));
		xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
		xmlString.append("<advising_bank>").append(this.advising_bank.toXML(language)).append("</advising_bank>");
		xmlString.append("<advise_thru_bank>").append(this.advise_thru_bank.toXML(language)).append("</advise_thru_bank>");
		xmlString.append("<credit_available_with_bank>").append(this.credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
		xmlString.append("<drawee_details_bank>").append(this.drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
		// The goods narrative is written under narrative_description_goods, a tag that differs
		// from its field name.
		xmlString.append("<narrative_description_goods>").append(this.narrative_goods.toXML(language)).append("</narrative_description_goods>");
		xmlString.append("<narrative_documents_required>").append(this.narrative_documents_required.toXML(language)).append("</narrative_documents_required>");
		xmlString.append("<narrative_additional_instructions>").append(this.narrative_additional_instructions.toXML(language)).append("</narrative_additional_instructions>");
		xmlString.append("<narrative_charges>").append(this.narrative_charges.toXML(language)).append("</narrative_charges>");
		xmlString.append("<narrative_additional_amount>").append(this.narrative_additional_amount.toXML(language)).append("</narrative_additional_amount>");
		xmlString.append("<narrative_payment_instructions>").append(this.narrative_payment_instructions.toXML(language)).append("</narrative_payment_instructions>");
		xmlString.append("<narrative_period_presentation>").append(this.narrative_period_presentation.toXML(language)).append("</narrative_period_presentation>");
		xmlString.append("<narrative_shipment_period>").append(this.narrative_shipment_period.toXML(language)).append("</narrative_shipment_period>");
		xmlString.append("<narrative_sender_to_receiver>").append(this.narrative_sender_to_receiver.toXML(language)).append("</narrative_sender_to_receiver>");
		xmlString.append("<narrative_full_details>").append(this.narrative_full_details.toXML(language)).append("</narrative_full_details>");
		xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language)).append("</bo_comment>");
		xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language)).append("</free_format_text>");
		xmlString.append("<amd_details>").append(this.amd_details.toXML(language)).append("</amd_details>");
		// The superclass XML is nested inside lc_tnx_record, just before the closing tag, rather
		// than forming a second root.
		xmlString.append(super.toXML(language));
		xmlString.append("</lc_tnx_record>");
		return xmlString.toString();
	}
}
