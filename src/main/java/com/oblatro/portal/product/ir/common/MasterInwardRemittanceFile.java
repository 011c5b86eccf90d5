package com.oblatro.portal.product.ir.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;

import java.util.Iterator;

/**
 * The Class MasterInwardRemittanceFile is the root object for master inward
 * remittance file. It will be used to persist into the database.
 */
public class MasterInwardRemittanceFile extends MasterProductFile {

   // /////////////////////////////////////////////////////////////////////////
   // Variable declaration
   // /////////////////////////////////////////////////////////////////////////
   /**
    * The product.
    */
   private MasterInwardRemittance inwardRemittance = new MasterInwardRemittance();

   /**
    * The remitting bank.
    */
   private MasterBank remitting_bank = new MasterBank();

   /**
    * The issuing bank.
    */
   private MasterBank issuing_bank = new MasterBank();

   /**
    * The narrative_payment_details.
    */
   private MasterNarrative narrative_payment_details = new MasterNarrative();

   // /////////////////////////////////////////////////////////////////////////
   // Constructor declaration(s)
   // /////////////////////////////////////////////////////////////////////////
   /**
    * Default constructor.
    */
   public MasterInwardRemittanceFile() {
      super();
      // The product code is set after super() so that cross-reference lookups in
      // retrieveFileFromExisting, which read it back, see "IR".
      this.getProduct_code().setValue("IR");

   }

   /**
    * Constructor used to create a new master inward remittance file from a
    * transient inward remittance file.
    *
    * @param tnxFile the tnx file
    *
    * @throws GTPException the GTP exception
    */
   public MasterInwardRemittanceFile(final InwardRemittanceFile tnxFile) throws GTPException {
      // Calls this() first so the product code is set before the parts are replaced by master
      // copies.
      this();
      inwardRemittance = new MasterInwardRemittance(tnxFile.getInwardRemittance());
      remitting_bank = new MasterBank(tnxFile.getRemitting_bank());
      issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
      narrative_payment_details = new MasterNarrative(tnxFile.getNarrative_payment_details());

      // Each charge is wrapped in a MasterCharge because save casts every element of the list to
      // MasterCharge.
      Iterator ite = tnxFile.getListOfCharges().iterator();
      while (ite.hasNext()) {
         final Charge charge = (Charge) ite.next();
         this.getListOfCharges().add(new MasterCharge(charge));
      }
   }

   // /////////////////////////////////////////////////////////////////////////
   // Methods
   // /////////////////////////////////////////////////////////////////////////
   @Override
   public void accept(final FileVisitor visitor) {
      visitor.visit(this);
   }

   @Override
   public void delete() throws GTPException {
      // Removes the previous rows of every part, then the charges and cross references.
      inwardRemittance.deletePrevious();
      remitting_bank.deletePrevious();
      issuing_bank.deletePrevious();
      narrative_payment_details.deletePrevious();
      deletePreviousCharges();

      deletePreviousCrossReferences();
   }

   /**
    * Gets the master inward remittance.
    *
    * @return the master inward remittance
    */
   public MasterInwardRemittance getInwardRemittance() {
      return inwardRemittance;
   }

   /**
    * Gets the issuing_bank.
    *
    * @return the bank

    */
   public MasterBank getIssuing_bank() {
      return issuing_bank;
   }

   @Override
   public MasterBank getMain_bank() {
      return getRemitting_bank();
   }

   @Override
   public String getMain_bank_role_code() {
      // Must stay equal to the role code used to load the remitting bank in
      // retrieveFileFromExisting, since the main bank is the remitting bank.
      return "06";
   }

   /**
    * Gets the narrative_payment_details.
    *
    * @return the narrative_payment_details

    */
   public MasterNarrative getNarrative_payment_details() {
      return narrative_payment_details;
   }

   @Override
   public Product getProduct() {
      return getInwardRemittance();
   }

   /**
    * Gets the remitting_bank.
    *
    * @return the remitting_bank
    */
   public MasterBank getRemitting_bank() {
      return remitting_bank;
   }

   @Override
   public void retrieveFileFromExisting(final String referenceId) throws GTPException {
      inwardRemittance.retrieveFromMaster(referenceId);

      // The role codes tell the two banks apart for the same reference; swapping them loads each
      // bank into the wrong field.
      remitting_bank.retrieveBankFromProduct(referenceId, "06");
      issuing_bank.retrieveBankFromProduct(referenceId, "01");

      narrative_payment_details.retrieveNarrativeFromExisting(referenceId,
         "06");

      // Charges are keyed by the product's ref id, while cross references use this file's own ref
      // id and product code.
      this.retrieveListOfCharges(inwardRemittance.getRef_id().getValue());
      getCrossReferences().addAll(
         retrieveListOfCrossReferences(getRef_id().getValue(), getProduct_code().getValue()));

   }

   @Override
   public void save() throws GTPException {
      inwardRemittance.saveIntoDB();
      remitting_bank.saveIntoDB();
      issuing_bank.saveIntoDB();
      narrative_payment_details.saveIntoDB();

      // Old charges are deleted before the current list is written, so charges dropped from the
      // list are not kept; an empty list leaves none.
      deletePreviousCharges();
      Iterator ite = this.getListOfCharges().iterator();
      while (ite.hasNext()) {
         // Throws ClassCastException if the list holds anything other than a MasterCharge.
         final MasterCharge objMasterCharge = (MasterCharge) ite.next();
         objMasterCharge.saveIntoDB();
      }
   }

   /**
    * Sets the master inward remittance.
    *
    * @param newInwardRemittance the master inward remittance to set
    */
   public void setInwardRemittance(final MasterInwardRemittance newInwardRemittance) {
      this.inwardRemittance = newInwardRemittance;
   }

   /**
    * Sets the issuing_bank.
    *
    * @param issuing_bank the issuing_bank to set

    */
   public void setIssuing_bank(final MasterBank issuing_bank) {
      this.issuing_bank = issuing_bank;
   }

   @Override
   public void setMain_bank(final MasterBank mainBank) {
      // The main bank and the remitting bank are one field, so setting either replaces the other.
      setRemitting_bank(mainBank);
   }

   /**
    * Sets the narrative_payment_details.
    *
    * @param narrative_payment_details the narrative_payment_details to set

    */
   public void setNarrative_payment_details(final MasterNarrative narrative_payment_details) {
      this.narrative_payment_details = narrative_payment_details;
   }

   @Override
   public void setProduct(final Product product) {
      // Throws ClassCastException unless the product is a MasterInwardRemittance.
      setInwardRemittance((MasterInwardRemittance) product);
   }

   /**
    * Sets the remitting_bank.
    *
    * @param newRemitting_bank the remitting_bank to set
    */
   public void setRemitting_bank(final MasterBank newRemitting_bank) {
      this.remitting_bank = newRemitting_bank;
   }

   @Override
   public String toXML(final String language) {
      StringBuilder xmlString = new StringBuilder();

      xmlString.append("<?xml version=\"1.0\"?>");

      xmlString.append("<ir_tnx_record>");

      // Product fields go straight under the root, while each bank and the narrative get their own
      // wrapper element.
      xmlString.append(inwardRemittance.toXML(language));

      xmlString.append("<remitting_bank>").append(remitting_bank.toXML(language))
         .append("</remitting_bank>");
      xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append(
         "</issuing_bank>");
      xmlString.append("<narrative_payment_details>").append(
         narrative_payment_details.toXML(language)).append("</narrative_payment_details>");
      xmlString.append(toXMLCharges(language));
      xmlString.append(getPresentationFields().toXML(language));

      xmlString.append(toXMLCrossReferences(language));
      xmlString.append("</ir_tnx_record>");

      return xmlString.toString();
   }

}
