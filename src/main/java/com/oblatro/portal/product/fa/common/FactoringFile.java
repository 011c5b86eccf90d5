/*
 * Groups one factoring transaction with its issuing bank, three narratives and a charge list, and
 * moves them between master records, parsed XML, the database and XML output. It can start empty,
 * be copied from a master file, or be parsed from XML through the FA save stylesheet and then
 * filled and given its validation steps. save runs the base save first and then hands the
 * resulting transaction id to the parts before writing each one; delete removes each part's
 * previous record before the base delete. The bank has role 01, and the narratives have type 14
 * (goods), 11 (bo comment) and 12 (free format text).
 */
package com.oblatro.portal.product.fa.common;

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
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FactoringFile extends TransactionProductFile {

    /**
     * Factoring associated to the file.
     */
    private Factoring factoring  = new Factoring();

    /**
     * Main bank associated to the file.
     */
    private Bank      issuing_bank = new Bank();

    /**
     * Goods description associated to the file.
     */
    private Narrative goods_desc     = new Narrative();

    /**
     * BO comment associated to the file.
     */
    private Narrative bo_comment     = new Narrative();

    /**
     * Free format text associated to the file.
     */
    private Narrative free_format_text = new Narrative();

    /**
     * Constructor.
     */
    public FactoringFile() {
        super();

        // fillFileWith sets the same product code again while loading parsed data.
        getProduct_code().setValue("FA");
    }

    public FactoringFile(MasterFactoringFile masterFile) throws GTPException {

        this();

        // A master without a factoring still works here, because the Factoring constructor returns
        // an empty instance for null.
        factoring = new Factoring(masterFile.getFactoring());

        issuing_bank = new Bank(masterFile.getIssuing_bank());

        goods_desc = new Narrative(masterFile.getGoods_desc());

        // Create an empty instance
        bo_comment = new Narrative();

        free_format_text = new Narrative();

        // Each element must be a MasterCharge, or the cast throws ClassCastException; every charge
        // is copied as a new Charge into this file's list.
        Iterator ite = masterFile.getListOfCharges().iterator();
        while (ite.hasNext()) {
            MasterCharge masterCharge = (MasterCharge) ite.next();

            // Add newly created instance
            getListOfCharges().add(new Charge(masterCharge));
        }
    }

    public FactoringFile(String xmlString, String language) throws GTPException {

        this();

        // First parsing
        Map bulkObjects;
        try {
            // Parses the XML through the FA save stylesheet into lists keyed by class name; an
            // IOException is wrapped in a GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, 
                    PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_SAVE_URL),
                    language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }

        // Injection
        fillFileWith(bulkObjects);

        // Must come after fillFileWith, because the ref and transaction ids are only known once
        // the parsed data has been injected.
        retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
    }

    /**
     * {@inheritDoc}
     */
    public void accept(FileVisitor visitor) {
        // Double dispatch: the visitor picks its FactoringFile overload.
        visitor.visit(this);
    }

    /**
     * Completes this file with the data of the given transaction file.
     */
    public void completeWith(FactoringFile tnxFile) throws GTPException {

        // Mother class
        getProduct().completeWith(tnxFile.getProduct());

        // Children classes
        issuing_bank.completeWith(tnxFile.getMain_bank());
        // The issuing bank is filled from the other file's getMain_bank, which returns that file's
        // issuing bank; charges are not touched here.
        goods_desc.completeWith(tnxFile.getGoods_desc());
        bo_comment.completeWith(tnxFile.getBo_comment());
        free_format_text.completeWith(tnxFile.getFree_format_text());
    }

    /**
     * Sets a zero amount in the given currency when no factoring amount is set.
     */
    public void defaultAmtValue(String curCode) {

        // Only an unset amount is defaulted, and the currency changes only in that case. For
        // example, a null amount with "EUR" becomes 0 EUR, while an existing amount of 100 keeps
        // both its value and its currency.
        if (factoring.getFa_amt().getValue() == null) {
            // Empty FA amount
            factoring.getFa_amt().setValue(BigDecimal.valueOf(0));
            // getCur_code returns fa_cur_code, so the currency set here belongs to the amount just
            // set.
            factoring.getCur_code().setValue(curCode);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void delete() throws GTPException {

        // Self
        factoring.deletePrevious();

        // Children classes
        issuing_bank.deletePrevious();
        // Each part removes its previous record before the base delete runs.
        goods_desc.deletePrevious();
        bo_comment.deletePrevious();
        free_format_text.deletePrevious();

        // Mother class
        super.delete();
    }

    /**
     * {@inheritDoc}
     */
    public void fillFileWith(Map bulkObjects) throws GTPException {

        // Gather factoring data
        List factoringList;
        // Only the first parsed Factoring is used; an empty list would throw
        // NoSuchElementException, and a missing entry keeps the current factoring.
        if ((factoringList = (List) bulkObjects.get(Factoring.class.getName())) != null) {
            setFactoring((Factoring) factoringList.iterator().next());
        }

        // Sets the code even when no factoring was parsed.
        getProduct_code().setValue("FA");

        // Gather bank data
        Bank tmpBank;
        // The map must hold a Bank list, or this throws NullPointerException. Every bank takes the
        // factoring's branch and ref id, including banks with other roles.
        Iterator ite = ((List) bulkObjects.get(Bank.class.getName())).iterator();
        while (ite.hasNext()) {
            tmpBank = (Bank) ite.next();

            tmpBank.setBrch_code(factoring.getBrch_code());
            tmpBank.setRef_id(factoring.getRef_id());

            // If several banks have role 01, the last one wins; if none does, issuing_bank keeps
            // its earlier object.
            if ("01".equals(tmpBank.getRole_code().getValue())) {
                // Main Bank
                issuing_bank = tmpBank;
            }
        }

        // The message to the bank (narrative 12, as retrieveFileFromTnx reads it)
        List narratives = (List) bulkObjects.get(Narrative.class.getName());
        if (narratives != null) {
            Iterator ite1 = narratives.iterator();
            while (ite1.hasNext()) {
                Narrative tmpNarrative = (Narrative) ite1.next();
                // Every parsed narrative is stamped with the factoring's branch and ref, but only
                // type 12 is kept, and a later type 12 replaces an earlier one.
                tmpNarrative.getBrch_code().setValue(factoring.getBrch_code().getValue());
                tmpNarrative.getRef_id().setValue(factoring.getRef_id().getValue());
                if ("12".equals(tmpNarrative.getType_code().getValue())) {
                    free_format_text = tmpNarrative;
                }
            }
        }

        // Mother class
        super.fillFileWith(bulkObjects);
    }

    /**
     * {@inheritDoc}
     */
    public TransactionProduct getTransactionProduct() {

        // Returns the same object as getFactoring, so changes through the generic accessor reach
        // this file's factoring.
        return getFactoring();
    }

    /**
     * {@inheritDoc}
     */
    public Narrative getBo_comment() {

        return bo_comment;
    }

    public Factoring getFactoring() {

        return factoring;
    }

    /**
     * {@inheritDoc}
     */
    public Narrative getFree_format_text() {

        return free_format_text;
    }

    public Narrative getGoods_desc() {

        return goods_desc;
    }

    public Bank getIssuing_bank() {

        return issuing_bank;
    }

    /**
     * {@inheritDoc}
     */
    public Bank getMain_bank() {

        return getIssuing_bank();
    }

    /**
     * {@inheritDoc}
     */
    public String getMain_bank_role_code() {

        // Must match the role code used in fillFileWith and retrieveFileFromTnx.
        return "01";
    }

    /**
     * {@inheritDoc}
     */
    public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {

        // Self
        factoring.retrieveFromTnx(refId, tnxId);

        // Children classes
        Bank tempBank = new Bank();
        tempBank.retrieveBankFromProductTnx(refId, tnxId, "01");
        // The issuing bank is loaded by role 01, and the three narratives by type codes 14, 11 and
        // 12.
        issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
        goods_desc.retrieveNarrativeFromTnx(refId, tnxId, "14");
        bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
        free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");

        // Mother class
        super.retrieveFileFromTnx(refId, tnxId);
    }

    /**
     * {@inheritDoc}
     */
    public void save() throws GTPException {

        // Mother class
        super.save();

        // Read only after super.save() has run. The factoring, bank and free-format text take the
        // transaction id the file holds at that point; the bank also takes the file's company.
        TransactionIdField tnxId = getTnx_id();
        factoring.setTnx_id(tnxId);
        issuing_bank.setTnx_id(tnxId);
        issuing_bank.setCompany_id(getCompany_id());
        free_format_text.setTnx_id(tnxId);

        // Self
        factoring.saveIntoDB();

        // Children classes
        issuing_bank.saveIntoDB();
        goods_desc.saveIntoDB();
        bo_comment.saveIntoDB();
        free_format_text.saveIntoDB();
    }

    /**
     * {@inheritDoc}
     */
    public void setBo_comment(Narrative narrative) {

        this.bo_comment = narrative;
    } 

    public void setFactoring(Factoring newFactoring) {

        factoring = newFactoring;
    }

    /**
     * {@inheritDoc}
     */
    public void setFree_format_text(Narrative narrative) {

        this.free_format_text = narrative;
    }

    public void setGoods_desc(Narrative narrative) {

        this.goods_desc = narrative;
    }

    public void setIssuing_Bank(Bank bank) {

        this.issuing_bank = bank;
    }

    /**
     * {@inheritDoc}
     */
    public void setMain_bank(Bank bank) {

        setIssuing_Bank(bank);
    }

    /**
     * {@inheritDoc}
     */
    public void setTransactionProduct(TransactionProduct transactionProduct) {

        // The product passed in must be a Factoring, or the cast throws ClassCastException.
        setFactoring((Factoring) transactionProduct);
    }

    /**
     * {@inheritDoc}
     */
    public String toXML(String language) {

        // Builds a document with an XML header and an fa_tnx_record root. The factoring XML goes
        // in directly, the bank and the narratives are wrapped in their own named elements, and
        // the base class XML is added last inside the root.
        StringBuilder xmlString = new StringBuilder();

        // Header
        xmlString.append("<?xml version=\"1.0\"?>");

        // Begin the file node
        xmlString.append("<fa_tnx_record>");

        // Children classes
        xmlString.append(factoring.toXML(language));
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");

        xmlString.append("<goods_desc>").append(goods_desc.toXML(language)).append("</goods_desc>");
        xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
        xmlString.append("<free_format_text>").append(free_format_text.toXML(language)).append("</free_format_text>");

        // Mother class
        xmlString.append(super.toXML(language));

        // Complete the file node
        xmlString.append("</fa_tnx_record>");

        return xmlString.toString();
    }
}
