/*
 * Groups an export letter of credit with four counterparty banks and twelve counterparty
 * narratives so they are loaded, saved, deleted and serialised together. retrieveFileFromTnx loads
 * every part by reference and transaction id, then lets the parent load its own data. save puts
 * one shared transaction id on every part before writing each one. delete calls deletePrevious on
 * every part and then the parent's delete. toXML nests each part's XML inside one el_tnx_record
 * root. The advising bank also serves as the main bank for the parent's generic accessors.
 */
package com.oblatro.portal.collaboration.product.el;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

public class CounterpartyExportLetterOfCreditFile extends TransactionProductFile
{
    /**
     * Product part, created empty so getters and save never see null unless a setter is given
     * null; getTransactionProduct returns this same object.
     */
    private CounterpartyExportLetterOfCredit exportLetterOfCredit = new CounterpartyExportLetterOfCredit();
    /**
     * Bank parts, each matched to a role code in retrieveFileFromTnx: issuing "01", advising "02",
     * credit available with "04", drawee details "05".
     */
    private CounterpartyBank issuing_bank          = new CounterpartyBank();
    private CounterpartyBank advising_bank         = new CounterpartyBank();
    private CounterpartyBank credit_available_with_bank = new CounterpartyBank();
    private CounterpartyBank drawee_details_bank = new CounterpartyBank();
    /**
     * Narrative parts, each loaded with its own code from "01" for goods to "12" for free format
     * text; a new narrative needs a code here and an entry in delete, save and toXML as well.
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
     * Constructor
     */
    public CounterpartyExportLetterOfCreditFile()
    {
        super();
        // Runs after the parent constructor, so the product code is already "EL" before any load,
        // save or XML output.
        this.getProduct_code().setValue("EL");
    }

    public void accept(FileVisitor visitor)
    {
        // The visit overload is picked at compile time from the static type of this, so the most
        // specific overload FileVisitor offers for this class is used.
        visitor.visit(this);
    }
    
    public void delete() throws GTPException 
    {
        // Calls deletePrevious on the product, then every bank, then every narrative; a
        // GTPException from any call skips the remaining parts and the parent's delete.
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
        
        // The parent's delete runs only after every part has been handled.
        super.delete();
    }
    
    
    public void fillFileWith(Map bulkObjects) throws GTPException 
    {
        
        // Only delegates; the bulk map is not used to fill the banks or narratives held here.
        super.fillFileWith(bulkObjects);
    }
    
    
    public CounterpartyBank getAdvising_bank() {
        return advising_bank;
    }

    
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#getBo_comment()
     */
    public Narrative getBo_comment() {
        // Returned through the parent's Narrative type; the object is the CounterpartyNarrative
        // from the field initialiser or from setBo_comment.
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

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#getFree_format_text()
     */
    public Narrative getFree_format_text() {
        return free_format_text;
    }
    public CounterpartyBank getIssuing_bank() {
        return issuing_bank;
    }

    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank()
     */
    public Bank getMain_bank() {
        // The advising bank is the main bank, so getMain_bank, setMain_bank and getAdvising_bank
        // all work on the same field.
        return advising_bank;
    }

    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#getMain_bank_role_code()
     */
    public String getMain_bank_role_code() {
        // Matches the role code "02" used to load advising_bank in retrieveFileFromTnx, keeping it
        // in step with getMain_bank.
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
 

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct()
     */
    public TransactionProduct getTransactionProduct() 
    {
        // Hands back the object held in exportLetterOfCredit, so changes made through the
        // TransactionProduct view show up in this file.
        return this.getExportLetterOfCredit();
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#retrieveFileFromTnx(java.lang.String, java.lang.String)
     */
    public void retrieveFileFromTnx(String referenceId, String transactionId) throws GTPException
    {
        // Loads the product first, then banks by role code, then narratives by narrative code; a
        // GTPException from any call stops the sequence, leaving earlier parts loaded and later
        // ones unchanged.
        exportLetterOfCredit.retrieveFromTnx(referenceId, transactionId);
        issuing_bank.retrieveBankFromProductTnx(referenceId, transactionId, "01");
        advising_bank.retrieveBankFromProductTnx(referenceId, transactionId, "02");
        credit_available_with_bank.retrieveBankFromProductTnx(referenceId, transactionId, "04");
        drawee_details_bank.retrieveBankFromProductTnx(referenceId, transactionId, "05");
        // Codes "11" and "12" further down fill bo_comment and free_format_text, which the parent
        // reaches through getBo_comment and getFree_format_text.
        narrative_goods.retrieveNarrativeFromTnx(referenceId, transactionId, "01");
        narrative_documents_required.retrieveNarrativeFromTnx(referenceId, transactionId,"02");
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
        
        // The parent loads its own fields last, after every part of this file has been filled.
        super.retrieveFileFromTnx(referenceId, transactionId);
       
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#save()
     */
    public void save() throws GTPException 
    {
        // One TransactionIdField instance is read once and handed to every part, so all parts
        // carry the same transaction id when saved.
        TransactionIdField newTnxId = getTnx_id();
        
        // All ids are assigned before the first saveIntoDB call, so each part is written with the
        // id read above rather than whatever it held before.
        exportLetterOfCredit.setTnx_id(newTnxId);
        issuing_bank.setTnx_id(newTnxId);
        advising_bank.setTnx_id(newTnxId);
        credit_available_with_bank.setTnx_id(newTnxId);
        drawee_details_bank.setTnx_id(newTnxId);
        narrative_additional_amount.setTnx_id(newTnxId);
        narrative_additional_instructions.setTnx_id(newTnxId);
        narrative_charges.setTnx_id(newTnxId);
        narrative_documents_required.setTnx_id(newTnxId);
        narrative_goods.setTnx_id(newTnxId);
        narrative_payment_instructions.setTnx_id(newTnxId);
        narrative_period_presentation.setTnx_id(newTnxId);
        narrative_sender_to_receiver.setTnx_id(newTnxId);
        narrative_shipment_period.setTnx_id(newTnxId);
        narrative_full_details.setTnx_id(newTnxId);
        bo_comment.setTnx_id(newTnxId);
        free_format_text.setTnx_id(newTnxId);
        
        // Writes run product, then banks, then narratives; a GTPException from one part stops the
        // writes after it.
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

    /**
     * Stores the given bank as it is; it must not be null, since delete, save, retrieveFileFromTnx
     * and toXML call methods on it.
     */
    public void setAdvising_bank(CounterpartyBank advising_bank) {
        this.advising_bank = advising_bank;
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#setBo_comment(com.oblatro.portal.product.common.Narrative)
     */
    public void setBo_comment(Narrative bo_comment) { 
        try
        {
            // Wraps the incoming Narrative in a new CounterpartyNarrative, so the field keeps its
            // counterparty type whatever subtype the caller passed.
            this.bo_comment = new CounterpartyNarrative(bo_comment);
        }
        catch(Exception e)
        {
            // The wrapping constructor can throw, and this setter declares no checked exception,
            // so any failure is rethrown unchecked with its cause; the field then keeps its old
            // value.
            throw new IllegalStateException("unable to set counterparty narrative text.", e);
        }
    }

    public void setCredit_available_with_bank(
            CounterpartyBank credit_available_with_bank) {
        this.credit_available_with_bank = credit_available_with_bank;
    }

    public void setDrawee_details_bank(CounterpartyBank drawee_details_bank) {
        this.drawee_details_bank = drawee_details_bank;
    }

    public void setExportLetterOfCredit(
            CounterpartyExportLetterOfCredit exportLetterOfCredit) {
        this.exportLetterOfCredit = exportLetterOfCredit;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#setFree_format_text(com.oblatro.portal.product.common.Narrative)
     */
    public void setFree_format_text(Narrative free_format_text) {
        try
        {
            // Same wrapping and failure handling as setBo_comment.
            this.free_format_text = new CounterpartyNarrative(free_format_text);
        }
        catch(Exception e)
        {
            throw new IllegalStateException("unable to set counterparty narrative text.", e);
        }
    }

    public void setIssuing_bank(CounterpartyBank issuing_bank) {
        this.issuing_bank = issuing_bank;
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.product.util.TransactionProductFile#setMain_bank(com.oblatro.portal.product.common.Bank)
     */
    public void setMain_bank(Bank bank) {
        try
        {
            // Replaces advising_bank with a CounterpartyBank built from the given Bank; only
            // GTPException is converted, so runtime exceptions from the constructor pass through
            // unchanged.
            this.advising_bank = new CounterpartyBank(bank);
        }
        catch(GTPException e)
        {
            throw new IllegalStateException("unable to set counterparty main bank.", e);
        }
    }

    
    public void setNarrative_additional_amount(
            CounterpartyNarrative narrative_additional_amount) {
        this.narrative_additional_amount = narrative_additional_amount;
    }
    
    public void setNarrative_additional_instructions(
            CounterpartyNarrative narrative_additional_instructions) {
        this.narrative_additional_instructions = narrative_additional_instructions;
    }
    public void setNarrative_charges(CounterpartyNarrative narrative_charges) {
        this.narrative_charges = narrative_charges;
    }

    
    public void setNarrative_documents_required(
            CounterpartyNarrative narrative_documents_required) {
        this.narrative_documents_required = narrative_documents_required;
    }

    
    public void setNarrative_full_details(
            CounterpartyNarrative narrative_full_details) {
        this.narrative_full_details = narrative_full_details;
    }

    
    public void setNarrative_goods(CounterpartyNarrative narrative_goods) {
        this.narrative_goods = narrative_goods;
    }

    
    public void setNarrative_payment_instructions(
            CounterpartyNarrative narrative_payment_instructions) {
        this.narrative_payment_instructions = narrative_payment_instructions;
    }

    
    public void setNarrative_period_presentation(
            CounterpartyNarrative narrative_period_presentation) {
        this.narrative_period_presentation = narrative_period_presentation;
    }

    
    public void setNarrative_sender_to_receiver(
            CounterpartyNarrative narrative_sender_to_receiver) {
        this.narrative_sender_to_receiver = narrative_sender_to_receiver;
    }

    
    public void setNarrative_shipment_period(
            CounterpartyNarrative narrative_shipment_period) {
        this.narrative_shipment_period = narrative_shipment_period;
    }

    
    public void setTransactionProduct(TransactionProduct transactionProduct) 
    {
        // The cast throws ClassCastException for any TransactionProduct that is not a
        // CounterpartyExportLetterOfCredit; null passes the cast and is stored.
        this.setExportLetterOfCredit((CounterpartyExportLetterOfCredit)transactionProduct);
    }

    
    public String toXML(String language) {
        // The append order below is the element order in the output document.
        StringBuilder xmlString = new StringBuilder();
        
        // The XML declaration comes first, then a single el_tnx_record root that encloses
        // everything else.
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<el_tnx_record>");
        
        // The product's XML goes directly under the root, while each bank and narrative below is
        // wrapped in its own named element.
        xmlString.append(exportLetterOfCredit.toXML(language));
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");
        xmlString.append("<advising_bank>").append(advising_bank.toXML(language)).append("</advising_bank>");
        xmlString.append("<credit_available_with_bank>").append(credit_available_with_bank.toXML(language)).append("</credit_available_with_bank>");
        xmlString.append("<drawee_details_bank>").append(drawee_details_bank.toXML(language)).append("</drawee_details_bank>");
        // The goods narrative is written under the element narrative_description_goods, which
        // differs from its field name.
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
        // The parent's XML comes last inside the root, with no wrapping element of its own.
        xmlString.append(super.toXML(language));
        
        // Closing the root after the parent's XML keeps every fragment inside el_tnx_record.
        xmlString.append("</el_tnx_record>");
        
        return xmlString.toString();
    }

}
