/*
 * Keeps one cap/floor master record together with its issuing bank, charges and cross references,
 * and moves them as a unit. The CapFloorFile constructor turns a transaction file into master
 * objects, retrieveFileFromExisting loads them by reference, save writes them, delete removes
 * earlier stored rows, and toXML renders them under a cf_tnx_record root. capFloor and
 * issuing_bank are the state every step reads, while charges and cross references sit in lists
 * inherited from MasterProductFile. The issuing bank serves as the main bank and is tied to role
 * code "01" both here and when it is retrieved.
 */
package com.oblatro.portal.summit.product.cf.common;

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

public class MasterCapFloorFile extends MasterProductFile {
    /**
     * Replaced in the no-arg constructor through setProduct, and again in the CapFloorFile
     * constructor; getProduct and getCapFloor return whichever instance is current.
     */
    private MasterCapFloor capFloor = new MasterCapFloor();
    private MasterBank issuing_bank = new MasterBank();

    /***************************************************************************************************************************************************/
    /**   Constructors */
    /***************************************************************************************************************************************************/
    public MasterCapFloorFile() {
        // setProduct casts and stores into capFloor, replacing the instance from the field
        // initializer. The "CF" code set next is what retrieveFileFromExisting passes to the
        // cross-reference lookup.
        setProduct(new MasterCapFloor());
        getProduct_code().setValue("CF");
    }

    /**
   * 
   * @param tnxFile
   * @throws GTPException
   */
    public MasterCapFloorFile(CapFloorFile tnxFile) throws GTPException {
        this();
        // A null cap/floor in the transaction file is accepted, because MasterCapFloor's
        // constructor then leaves its fields empty.
        this.capFloor = new MasterCapFloor(tnxFile.getCapFloor());
        this.issuing_bank = new MasterBank(tnxFile.getMain_bank());
        // Each element is cast to Charge, so the transaction list must hold only Charge objects.
        // Each one is wrapped in a new MasterCharge and appended after any entries already in the
        // inherited list.
        for (Iterator chargeIterator = tnxFile.getListOfCharges().iterator(); chargeIterator
                .hasNext();) {
            Charge charge = (Charge) chargeIterator.next();
            getListOfCharges().add(new MasterCharge(charge));
        }

        // Each element is cast to CrossReference and wrapped in a MasterCrossReference before
        // being appended.
        for (Iterator crossReferenceIterator = tnxFile.getCrossReferences()
                .iterator(); crossReferenceIterator.hasNext();) {
            this.getCrossReferences().add(
                    new MasterCrossReference(
                            (CrossReference) crossReferenceIterator.next()));
        }
    }

    @Override
    public void accept(FileVisitor visitor) {
        // Passing this with the static type MasterCapFloorFile lets the visitor choose its
        // overload for this file type.
        visitor.visit(this);

    }

    /**
   * 
   * @throws GTPException
   */
    public void delete() throws GTPException {
        // Deletes earlier stored rows for the record, the bank, the charges and the cross
        // references. The in-memory objects and lists are left as they are.
        capFloor.deletePrevious();
        issuing_bank.deletePrevious();
        deletePreviousCharges();
        deletePreviousCrossReferences();
    }

    /**
   * 
   * @return MasterCapFloor
   */
    public MasterCapFloor getCapFloor() {
        return capFloor;
    }

    /**
   * Returns the issuing_bank.
   * 
   * @return MasterBank
   */
    public MasterBank getIssuing_bank() {
        return issuing_bank;
    }

    /**
   * 
   * @return MasterBank
   */
    public MasterBank getListOfIssuingBanks() {
        // Returns the one issuing bank object, the same one getIssuing_bank gives.
        return issuing_bank;
    }

    /**
   * @inheritDoc
   */
    public MasterBank getMain_bank() {
        return getIssuing_bank();
    }

    /**
   * @inheritDoc
   */
    public String getMain_bank_role_code() {
        // Matches the role code retrieveFileFromExisting uses to load the issuing bank.
        return "01";
    }

    /**
   * @see com.oblatro.portal.product.util.MasterProductFile#getProduct()
   */
    public Product getProduct() {
        return getCapFloor();
    }

    /**
   * 
   * @param referenceId
   * @throws GTPException
   */
    public void retrieveFileFromExisting(String referenceId) throws GTPException {
        // Order matters: charges are looked up with the ref id that retrieveFromMaster has just
        // loaded into capFloor. Cross references use this file's own ref id and its product code,
        // and are appended to any already listed.
        capFloor.retrieveFromMaster(referenceId);
        issuing_bank.retrieveBankFromProduct(referenceId,
                "01");
        retrieveListOfCharges(capFloor.getRef_id().getValue());
        this.getCrossReferences().addAll(
                retrieveListOfCrossReferences(this.getRef_id().getValue(),
                        this.getProduct_code().getValue()));
    }

    /**
   * @throws GTPException
   * @see com.oblatro.portal.product.util.MasterProductFile#save()
   */
    public void save() throws GTPException {
        capFloor.saveIntoDB();
        issuing_bank.saveIntoDB();
        // Charges are replaced as a whole: earlier stored charges are deleted, then each in-memory
        // charge is saved. Cross references are written here without a
        // deletePreviousCrossReferences call, unlike in save(mode, type).
        deletePreviousCharges();
        for (Iterator chargeIterator = getListOfCharges().iterator(); chargeIterator
                .hasNext();) {
            MasterCharge element = (MasterCharge) chargeIterator.next();
            element.saveIntoDB();
        }
        for (Iterator crossReferenceIterator = getCrossReferences().iterator(); crossReferenceIterator
                .hasNext();) {
            MasterCrossReference element = (MasterCrossReference) crossReferenceIterator
                    .next();
            element.saveIntoDB();
        }

    }

    public void save(String mode, String type) throws GTPException {
        capFloor.saveIntoDB();

        issuing_bank.saveIntoDB();

        deletePreviousCharges();
        for (Iterator chargeIterator = getListOfCharges().iterator(); chargeIterator
                .hasNext();) {
            MasterCharge element = (MasterCharge) chargeIterator.next();
            element.saveIntoDB();
        }
        // This overload also clears earlier stored cross references before writing the current
        // list.
        deletePreviousCrossReferences();
        for (Iterator crossReferenceIterator = getCrossReferences().iterator(); crossReferenceIterator
                .hasNext();) {
            MasterCrossReference element = (MasterCrossReference) crossReferenceIterator
                    .next();
            element.saveIntoDB();
        }

    }

    /**
   * 
   * @param newCapFloor
   */
    public void setCapFloor(MasterCapFloor newCapFloor) {
        capFloor = newCapFloor;
    }

    /**
   * Sets the issuing_bank.
   * 
   * @param newIssuing_bank
   *            The issuing_bank to set
   */
    public void setIssuing_bank(MasterBank newIssuing_bank) {
        issuing_bank = newIssuing_bank;
    }

    /**
   * @param mainBank
   *            the main_bank to set
   */
    public void setMain_bank(MasterBank mainBank) {
        setIssuing_bank(mainBank);
    }

    public void setProduct(Product product) {
        // Casts to MasterCapFloor, so passing any other Product type throws ClassCastException.
        setCapFloor((MasterCapFloor) product);
    }

    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<cf_tnx_record>");
        // Sections are appended in a fixed order: the record, the bank inside issuing_bank tags,
        // the charges, then the presentation fields. No cross references are written.
        xmlString.append(capFloor.toXML(language));
        xmlString.append("<issuing_bank>")
                .append(issuing_bank.toXML(language)).append("</issuing_bank>");
        xmlString.append(toXMLCharges(language));
        xmlString.append(getPresentationFields().toXML(language));
        xmlString.append("</cf_tnx_record>");
        return xmlString.toString();
    }
}
