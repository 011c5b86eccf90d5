/*
 * Builds a master equity swap file from a transaction-side EquitySwapFile by wrapping its swap,
 * main bank, charges and cross references in their master forms. The file can then be saved,
 * deleted, reloaded by reference, or rendered as XML. The swap and issuing_bank fields are the
 * shared state: getProduct/setProduct and getMain_bank/setMain_bank are aliases for them. save
 * writes the swap, then the bank, then charges, then cross references, and
 * retrieveFileFromExisting loads them in the same order.
 */
package com.oblatro.portal.summit.product.es.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

/**
 * Master file of an equity swap, product code "ES". It holds the swap, a single issuing bank in
 * role "01", charges and cross references.
 */
public class MasterEquitySwapFile extends MasterProductFile {

    private MasterEquitySwap swap          = new MasterEquitySwap();
    private MasterBank       issuing_bank  = new MasterBank();

    public MasterEquitySwapFile() {
        super();
        // setProduct goes through setSwap, replacing the swap made by the field initializer; the
        // copy constructor replaces it again.
        this.setProduct(new MasterEquitySwap());
        this.getProduct_code().setValue("ES");
    }

    public MasterEquitySwapFile(EquitySwapFile tnxFile) throws GTPException {
        this();

        // If getEquitySwap returns null, the MasterEquitySwap constructor skips completeWith and
        // leaves only initialised fields.
        swap = new MasterEquitySwap(tnxFile.getEquitySwap());
        issuing_bank = new MasterBank(tnxFile.getMain_bank());

        // Charges are appended to the inherited list. Each element must be a Charge, or the cast
        // throws ClassCastException.
        Iterator ite = tnxFile.getListOfCharges().iterator();
        while (ite.hasNext()) {
            Charge charge = (Charge) ite.next();
            this.getListOfCharges().add(new MasterCharge(charge));
        }
        
        Iterator ite1 = tnxFile.getCrossReferences().iterator();
        while (ite1.hasNext()) {
        	// Each element must be a CrossReference for the cast to succeed.
        	MasterCrossReference master = new MasterCrossReference((CrossReference) ite1.next());
            this.getCrossReferences().add(master);
        }
    }

    /**
     * @see com.oblatro.portal.product.util.MasterProductFile#accept(FileVisitor)
     */
    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Removes the stored swap, bank, charges and cross references, each through its own delete
     * call.
     */
    public void delete() throws GTPException {
        swap.deletePrevious();
        issuing_bank.deletePrevious();
        deletePreviousCharges();
        deletePreviousCrossReferences();
    }

    public MasterBank getIssuing_bank() {
        return issuing_bank;
    }

    /**
     * Returns the single issuing bank, not a list.
     */
    public MasterBank getListOfIssuingBanks() {
        return issuing_bank;
    }

    public MasterBank getMain_bank() {
        return getIssuing_bank();
    }

    /**
     * This role code must match the "01" passed to retrieveBankFromProduct below, or a reload will
     * not find the bank.
     */
    public String getMain_bank_role_code() {
        return "01";
    }

    public Product getProduct() {
        return getSwap();
    }

    public MasterEquitySwap getSwap() {
        return swap;
    }

    public void retrieveFileFromExisting(String referenceId) throws GTPException {

        // The swap loads first because charges are keyed by the swap's ref_id, which is read after
        // retrieveFromMaster fills it. Cross references use the file's own ref_id and product code
        // instead.
        swap.retrieveFromMaster(referenceId);
        issuing_bank.retrieveBankFromProduct(referenceId, "01");
        retrieveListOfCharges(swap.getRef_id().getValue());
        
        // addAll appends, so calling this twice on one object duplicates the cross references.
        getCrossReferences().addAll(retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));

    }

    /**
     * Previous charges are deleted before the list is rewritten. Previous cross references are not
     * deleted here, unlike save(mode, type). Every charge must be a MasterCharge for the cast.
     */
    public void save() throws GTPException {
        swap.saveIntoDB();
        issuing_bank.saveIntoDB();
        
        deletePreviousCharges();
        Iterator ite = getListOfCharges().iterator();
        while (ite.hasNext()) {
            MasterCharge charge = (MasterCharge) ite.next();
            charge.saveIntoDB();
        }

        Iterator ite1 = getCrossReferences().iterator();
        while (ite1.hasNext()) {
            MasterCrossReference crossRef = (MasterCrossReference) ite1.next();
            crossRef.saveIntoDB();
        }
    }
    
    /**
     * Deletes previous cross references as well as previous charges before rewriting both lists.
     */
    public void save(String mode, String type) throws GTPException {
        swap.saveIntoDB();
        issuing_bank.saveIntoDB();
        
        deletePreviousCharges();
        Iterator ite = getListOfCharges().iterator();
        while (ite.hasNext()) {
            MasterCharge charge = (MasterCharge) ite.next();
            charge.saveIntoDB();
        }
        
        deletePreviousCrossReferences();
        Iterator ite1 = getCrossReferences().iterator();
        while (ite1.hasNext()) {
            MasterCrossReference crossRef = (MasterCrossReference) ite1.next();
            crossRef.saveIntoDB();
        }
    }

    public void setIssuing_bank(MasterBank newIssuing_bank) {
        issuing_bank = newIssuing_bank;
    }

    public void setMain_bank(MasterBank mainBank) {
        setIssuing_bank(mainBank);
    }

    public void setProduct(Product product) {
        setSwap((MasterEquitySwap) product);
    }

    public void setSwap(MasterEquitySwap newSwap) {
        swap = newSwap;
    }

    /**
     * Writes swap, issuing_bank, charges and presentation fields inside ts_tnx_record. Cross
     * references are not written.
     */
    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();

        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<ts_tnx_record>");

        xmlString.append(swap.toXML(language));

        xmlString.append("<issuing_bank>" + issuing_bank.toXML(language) + "</issuing_bank>");

        xmlString.append(toXMLCharges(language));

        xmlString.append(getPresentationFields().toXML(language));

        xmlString.append("</ts_tnx_record>");

        return xmlString.toString();
    }
}
