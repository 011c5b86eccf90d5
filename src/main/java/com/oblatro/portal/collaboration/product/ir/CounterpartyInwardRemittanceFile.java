package com.oblatro.portal.collaboration.product.ir;

import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

/**
 * This class models a Counterparty inward remittance as a Transaction Record.
 */
public class CounterpartyInwardRemittanceFile extends TransactionProductFile {
    /**
     * Inward Remittance Transaction record.
     */
    private CounterpartyInwardRemittance inwardRemittance = new CounterpartyInwardRemittance();

    /**
     * Counterparty remitting bank.
     */
    private CounterpartyBank remitting_bank = new CounterpartyBank();

    /**
     * Counterparty issuing bank.
     */
    private CounterpartyBank issuing_bank = new CounterpartyBank();

    /**
     * Counterparty payment details narrative.
     */
    private CounterpartyNarrative narrative_payment_details = new CounterpartyNarrative();

    /**
     * Counterparty back office comment narrative.
     */
    private CounterpartyNarrative bo_comment = new CounterpartyNarrative();

    /**
     * Counterparty free format text narrative.
     */
    private CounterpartyNarrative free_format_text = new CounterpartyNarrative();

    /**
     * Default constructor of the file object.
     */
    public CounterpartyInwardRemittanceFile() {
        super();
        getProduct_code().setValue("IR");
    }

    /**
     * Constructor. Creates a Counterparty file object and complete it with all the information
     * contained into the given inward remittance file.
     * 
     * @param tnxFile - The inward remittance file to be copied.
     * @throws GTPException - when an issue occurs during the copy.
     */
    public CounterpartyInwardRemittanceFile(InwardRemittanceFile tnxFile) throws GTPException {
        // The default constructor runs before the copy, so the IR product code is set on this path too.
        this();
        completeWith(tnxFile);
    }

    
    @Override
    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * tnxFile must not be null. Copies the product data, then each bank and narrative, into the
     * objects this file already holds.
     */
    public void completeWith(InwardRemittanceFile tnxFile) throws GTPException {
        this.getProduct().completeWith(tnxFile.getProduct());

        remitting_bank.completeWith(tnxFile.getRemitting_bank());
        issuing_bank.completeWith(tnxFile.getIssuing_bank());
        remitting_bank.completeWith(tnxFile.getRemitting_bank());
        narrative_payment_details.completeWith(tnxFile.getNarrative_payment_details());
        bo_comment.completeWith(tnxFile.getBo_comment());
        free_format_text.completeWith(tnxFile.getFree_format_text());
    }

    /**
     * Previous child records are deleted first, and the superclass delete runs last.
     */
    @Override
    public void delete() throws GTPException {
        inwardRemittance.deletePrevious();
        remitting_bank.deletePrevious();
        issuing_bank.deletePrevious();
        narrative_payment_details.deletePrevious();
        bo_comment.deletePrevious();
        free_format_text.deletePrevious();

        super.delete();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fillFileWith(Map bulkObjects) throws GTPException {
        super.fillFileWith(bulkObjects);
    }

    @Override
    public Narrative getBo_comment() {
        return bo_comment;
    }

    @Override
    public Narrative getFree_format_text() {
        return free_format_text;
    }

    public CounterpartyInwardRemittance getInwardRemittance() {
        return inwardRemittance;
    }

    public CounterpartyBank getIssuing_bank() {
        return issuing_bank;
    }

    @Override
    public Bank getMain_bank() {
        // The main bank of an inward remittance is the remitting bank.
        return remitting_bank;
    }

    @Override
    public String getMain_bank_role_code() {
        return "08";
    }

    /**
     * Additional instructions and payment details are one and the same narrative, so setting
     * either replaces both.
     */
    public CounterpartyNarrative getNarrative_additional_instructions() {
        return narrative_payment_details;
    }

    /**
     * Getter for narrative_payment_details.
     * 
     * @return The narrative_payment_details.
     */
    public CounterpartyNarrative getNarrative_payment_details() {
        return narrative_payment_details;
    }

    public CounterpartyBank getRemitting_bank() {
        return remitting_bank;
    }

    @Override
    public TransactionProduct getTransactionProduct() {
        return (TransactionProduct) getInwardRemittance();
    }

    /**
     * Banks and narratives are loaded by role or type code: remitting bank 06, issuing bank 01,
     * payment details 03, bo comment 11, free format text 12. The superclass load runs last.
     */
    @Override
    public void retrieveFileFromTnx(String ref_id, String tnx_id) throws GTPException {
        inwardRemittance.retrieveFromTnx(ref_id, tnx_id);
        remitting_bank.retrieveBankFromProductTnx(ref_id, tnx_id, "06");
        issuing_bank.retrieveBankFromProductTnx(ref_id, tnx_id, "01");

        narrative_payment_details.retrieveNarrativeFromTnx(ref_id, tnx_id,
            "03");
        bo_comment.retrieveNarrativeFromTnx(ref_id, tnx_id, "11");
        free_format_text.retrieveNarrativeFromTnx(ref_id, tnx_id, "12");

        super.retrieveFileFromTnx(ref_id, tnx_id);
    }

    /**
     * Every part gets the inward remittance's transaction id before any row is written, so all
     * saved rows share one id.
     */
    @Override
    public void save() throws GTPException {
        final TransactionIdField tnxId = inwardRemittance.getTnx_id();

        inwardRemittance.setTnx_id(tnxId);
        remitting_bank.setTnx_id(tnxId);
        issuing_bank.setTnx_id(tnxId);
        narrative_payment_details.setTnx_id(tnxId);
        bo_comment.setTnx_id(tnxId);
        free_format_text.setTnx_id(tnxId);

        inwardRemittance.saveIntoDB();
        remitting_bank.saveIntoDB();
        issuing_bank.saveIntoDB();
        narrative_payment_details.saveIntoDB();
        bo_comment.saveIntoDB();
        free_format_text.saveIntoDB();
    }

    /**
     * Wraps the given narrative in a new CounterpartyNarrative. If wrapping throws, the previous
     * comment stays and the caller gets an IllegalStateException.
     */
    @Override
    public void setBo_comment(Narrative bo_comment) {
        try {
			this.bo_comment = new CounterpartyNarrative(bo_comment);
		} catch (Exception e) {
			throw new IllegalStateException("unable to set counterparty narrative text.", e);
		}
    }

    /**
     * Wraps the given narrative in a new CounterpartyNarrative. If wrapping throws GTPException,
     * the previous text stays and the caller gets an IllegalStateException.
     */
    @Override
    public void setFree_format_text(Narrative free_format_text) {
        try {
			this.free_format_text = new CounterpartyNarrative(free_format_text);
		} catch (GTPException e) {
			throw new IllegalStateException("unable to set counterparty narrative text.", e);
		}
    }

    public void setInwardRemittance(CounterpartyInwardRemittance importCollection) {
        inwardRemittance = importCollection;
    }

    public void setIssuing_bank(CounterpartyBank issuing_bank) {
        this.issuing_bank = issuing_bank;
    }

    /**
     * A failed wrap here keeps the old remitting bank and throws an IllegalStateException.
     */
    @Override
    public void setMain_bank(Bank bank) {
        try {
			this.remitting_bank = new CounterpartyBank(bank);
		} catch (GTPException e) {
			throw new IllegalStateException("unable to set counterparty bank.", e);
		}
    }

    public void setNarrative_additional_instructions(CounterpartyNarrative narrative_additional_instructions) {
        narrative_payment_details = narrative_additional_instructions;
    }

    /**
     * Setter for narrative_payment_details.
     * 
     * @param payment_details
     *            The narrative_payment_details to set.
     */
    public void setNarrative_payment_details(CounterpartyNarrative payment_details) {
        narrative_payment_details = payment_details;
    }

    public void setRemitting_bank(CounterpartyBank remitting_bank) {
        this.remitting_bank = remitting_bank;
    }

    /**
     * transactionProduct must be a CounterpartyInwardRemittance, or the cast throws
     * ClassCastException.
     */
    @Override
    public void setTransactionProduct(TransactionProduct transactionProduct) {
        setInwardRemittance((CounterpartyInwardRemittance) transactionProduct);

    }

    /**
     * The payment details narrative is written under the narrative_additional_instructions tag.
     * Superclass XML goes last inside the ir_tnx_record root. Every part must be non-null.
     */
    @Override
    public String toXML(String locale) {
        final StringBuilder xmlString = new StringBuilder();

        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<ir_tnx_record>");

        xmlString.append(inwardRemittance.toXML(locale));

        xmlString.append("<remitting_bank>").append(remitting_bank.toXML(locale)).append("</remitting_bank>");

        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(locale)).append("</issuing_bank>");

        xmlString.append("<narrative_additional_instructions>").append(narrative_payment_details.toXML(locale))
            .append("</narrative_additional_instructions>");

        xmlString.append("<bo_comment>").append(bo_comment.toXML(locale)).append("</bo_comment>");

        xmlString.append("<free_format_text>").append(free_format_text.toXML(locale)).append("</free_format_text>");
        
		xmlString.append(super.toXML(locale));

        xmlString.append("</ir_tnx_record>");

        return xmlString.toString();
    }
}
