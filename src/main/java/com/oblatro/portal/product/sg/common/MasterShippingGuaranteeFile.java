/*
 * Holds the master record for the "SG" product: the shipping guarantee itself, its issuing bank, a
 * goods narrative, and lists of charges and cross references inherited from the parent. An
 * instance is either built empty or copied part by part from a ShippingGuaranteeFile, then filled
 * from storage by retrieveFileFromExisting, written back by save, removed by delete, or rendered
 * as one sg_tnx_record XML document by toXML. Each persistence method walks the parts in the same
 * order: product, bank, narrative, charges, cross references.
 */
package com.oblatro.portal.product.sg.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

public class MasterShippingGuaranteeFile extends MasterProductFile {

    private MasterShippingGuarantee shippingGuarantee = new MasterShippingGuarantee();
    private MasterBank issuing_bank = new MasterBank();
    private MasterNarrative goods_desc = new MasterNarrative();

    /**
     * Standard constructor
     */
    public MasterShippingGuaranteeFile() {
        super();
        // The product code is fixed here so that later calls, such as the cross-reference lookup
        // in retrieveFileFromExisting, can read "SG" from the file.
        this.getProduct_code().setValue("SG");
    }

    public MasterShippingGuaranteeFile(ShippingGuaranteeFile tnxFile) throws GTPException {
        this();
        // A null guarantee in the source file gives an empty master guarantee, since that
        // constructor skips copying when its argument is null.
        this.setShippingGuarantee(new MasterShippingGuarantee(tnxFile.getShippingGuarantee()));
        this.setIssuing_bank(new MasterBank(tnxFile.getIssuing_bank()));
        this.setGoods_desc(new MasterNarrative(tnxFile.getGoods_desc()));

        // Every element of the source charge list must be a Charge, or the cast below throws
        // ClassCastException; each one is wrapped in a new MasterCharge.
        Iterator i = tnxFile.getListOfCharges().iterator();
        Charge charge;
        while (i.hasNext()) {
            charge = (Charge) i.next();
            this.getListOfCharges().add(new MasterCharge(charge));
        }

        MasterCrossReference xref;
        i = tnxFile.getCrossReferences().iterator();
        while (i.hasNext()) {
            xref = new MasterCrossReference((CrossReference) i.next());
            this.getCrossReferences().add(xref);
        }
    }

    @Override
    public void accept(FileVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void delete() throws GTPException {
        // Each part removes its previously stored rows; charges and cross references are cleared
        // through the parent's helpers.
        this.getShippingGuarantee().deletePrevious();
        this.getIssuing_bank().deletePrevious();
        this.getGoods_desc().deletePrevious();
        this.deletePreviousCharges();
        this.deletePreviousCrossReferences();
    }

    public MasterNarrative getGoods_desc() {
        return goods_desc;
    }

    public MasterBank getIssuing_bank() {
        return issuing_bank;
    }

    /** {@inheritDoc} */
    @Override
    public MasterBank getMain_bank() {
        // The main bank is the issuing bank itself, so setMain_bank and setIssuing_bank replace
        // the same field.
        return issuing_bank;
    }

    /** {@inheritDoc} */
    @Override
    public String getMain_bank_role_code() {
        // Uses the same role code "01" that retrieveFileFromExisting passes when loading the
        // issuing bank.
        return "01";
    }

    @Override
    public Product getProduct() {
        return getShippingGuarantee();
    }

    /**
     * Returns the shippingGuarantee
     * @return Returns the shippingGuarantee
     */
    public MasterShippingGuarantee getShippingGuarantee() {
        return shippingGuarantee;
    }

    @Override
    public void retrieveFileFromExisting(String refId) throws GTPException {
        this.getShippingGuarantee().retrieveFromMaster(refId);
        this.getIssuing_bank().retrieveBankFromProduct(refId, "01");
        this.getGoods_desc().retrieveNarrativeFromExisting(refId, "14");
        // Must run after retrieveFromMaster, because the charges are keyed by the ref id that call
        // loads into the guarantee.
        this.retrieveListOfCharges(this.getShippingGuarantee().getRef_id().getValue());
        // Cross references are looked up with the file's own ref id and its "SG" product code,
        // then appended to the existing list.
        this.getCrossReferences().addAll(this.retrieveListOfCrossReferences(this.getRef_id().getValue(), this.getProduct_code().getValue()));
    }

    @Override
    public void save() throws GTPException {
        this.getShippingGuarantee().saveIntoDB();
        this.getIssuing_bank().saveIntoDB();
        this.getGoods_desc().saveIntoDB();
        // Previously stored charges are deleted first, so the stored set matches the current list
        // rather than growing on each save.
        this.deletePreviousCharges();
        Iterator i = this.getListOfCharges().iterator();
        while (i.hasNext()) {
            ((MasterCharge) i.next()).saveIntoDB();
        }
        i = this.getCrossReferences().iterator();
        while (i.hasNext()) {
            ((MasterCrossReference) i.next()).saveIntoDB();
        }
    }

    public void setGoods_desc(MasterNarrative goods_desc) {
        this.goods_desc = goods_desc;
    }

    public void setIssuing_bank(MasterBank issuing_bank) {
        this.issuing_bank = issuing_bank;
    }

    @Override
    public void setMain_bank(MasterBank bank) {
        setIssuing_bank(bank);
    }

    @Override
    public void setProduct(Product master) {
        // Any Product that is not a MasterShippingGuarantee makes this cast throw
        // ClassCastException.
        this.setShippingGuarantee((MasterShippingGuarantee) master);
    }

    /**
     * Sets the shippingGuarantee
     * @param shippingGuarantee the shippingGuarantee to set
     */
    public void setShippingGuarantee(MasterShippingGuarantee shippingGuarantee) {
        this.shippingGuarantee = shippingGuarantee;
    }

    @Override
    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        // The element order is product fields, issuing bank, goods description, charges,
        // presentation fields, then cross references.
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<sg_tnx_record>");
        xmlString.append(this.getShippingGuarantee().toXML(language));
        xmlString.append("<issuing_bank>").append(this.getIssuing_bank().toXML(language)).append("</issuing_bank>");
        xmlString.append("<goods_desc>").append(this.getGoods_desc().toXML(language)).append("</goods_desc>");
        xmlString.append(this.toXMLCharges(language));
        xmlString.append(this.getPresentationFields().toXML(language));
        xmlString.append(this.toXMLCrossReferences(language));
        xmlString.append("</sg_tnx_record>");
        return xmlString.toString();
    }
}
