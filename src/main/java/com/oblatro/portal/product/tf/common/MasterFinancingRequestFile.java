/*
 * Trade finance ("TF") master product file made of a financing request, an issuing bank, a goods
 * description narrative, and charge and cross-reference lists kept by MasterProductFile. An
 * instance is either built empty or copied from a FinancingRequestFile, with each part wrapped in
 * its Master counterpart. retrieveFileFromExisting fills the parts for one reference id. save and
 * delete then write or delete each part in the same order. The base class's generic bank and
 * product accessors are routed to issuing_bank and financingRequest, and toXML assembles a
 * tf_tnx_record document from all parts.
 */
package com.oblatro.portal.product.tf.common;

import com.oblatro.portal.common.bulk.field.AmountField;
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

/**
 * The Class MasterFinancingRequestFile.
 */
public class MasterFinancingRequestFile extends MasterProductFile
{

   // -----------------------------------------------------------------
   // constructors
   // -----------------------------------------------------------------
   /**
    * Instantiates a new master financing request file.
    */
   public MasterFinancingRequestFile()
   {
      super();
      // retrieveFileFromExisting passes this product code to the cross-reference lookup, so it
      // decides which cross references are loaded.
      this.getProduct_code().setValue("TF");
   }

   public MasterFinancingRequestFile(final FinancingRequestFile tnxFile) throws GTPException
   {
      // Chaining to this() sets the product code before the copied parts replace the
      // default-initialised fields.
      this();

      this.financingRequest = new MasterFinancingRequest(tnxFile.getFinancingRequest());
      this.issuing_bank = new MasterBank(tnxFile.getIssuing_bank());
      this.goods_desc = new MasterNarrative(tnxFile.getGoods_desc());
      // Each element is cast to Charge and wrapped in a MasterCharge; a list element of another
      // type throws ClassCastException here. The copies are added to whatever the inherited list
      // already holds.
      final Iterator ite = tnxFile.getListOfCharges().iterator();
      while (ite.hasNext())
      {
         final Charge charge = (Charge) ite.next();
         this.getListOfCharges().add(new MasterCharge(charge));
      }
      final Iterator ite1 = tnxFile.getCrossReferences().iterator();
      while (ite1.hasNext())
      {
         // Transaction cross references are converted one by one into master cross references, as
         // the charges are above.
         final MasterCrossReference master = new MasterCrossReference((CrossReference) ite1.next());
         this.getCrossReferences().add(master);
      }
   }

   /**
    * Accept.
    * 
    * @param visitor the visitor
    * 
    * @see com.oblatro.portal.product.util.MasterProductFile#accept(com.oblatro.portal.product.util.FileVisitor)
    */
   @Override
   public void accept(final FileVisitor visitor)
   {
      // Double dispatch: the visitor's visit overload for this type is the one selected.
      visitor.visit(this);
   }

   /**
    * Delete.
    * 
    * @throws GTPException the GTP exception
    */
   @Override
   public void delete() throws GTPException
   {
      // Each part removes its own previously stored data; charges and cross references are handled
      // by inherited helpers.
      this.financingRequest.deletePrevious();
      this.issuing_bank.deletePrevious();
      this.goods_desc.deletePrevious();
      this.deletePreviousCharges();
      this.deletePreviousCrossReferences();

   }

   /**
    * Gets the financing request.
    * 
    * @return the financingRequest
    */
   public MasterFinancingRequest getFinancingRequest()
   {
      return this.financingRequest;
   }

   /**
    * Gets the goods_desc.
    * 
    * @return the goods_desc
    */
   public MasterNarrative getGoods_desc()
   {
      return this.goods_desc;
   }

   /**
    * Gets the issuing_bank.
    * 
    * @return the issuing_bank
    */
   public MasterBank getIssuing_bank()
   {
      return this.issuing_bank;
   }

   /**
    * Gets the main_bank.
    * 
    * @return the main_bank
    * 
    * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank()
    */
   @Override
   public MasterBank getMain_bank()
   {
      // Callers of the generic main-bank accessor get the issuing bank.
      return this.getIssuing_bank();
   }

   /**
    * Gets the main_bank_role_code.
    * 
    * @return the main_bank_role_code
    * 
    * @see com.oblatro.portal.product.util.MasterProductFile#getMain_bank_role_code()
    */
   @Override
   public String getMain_bank_role_code()
   {
      // The same role code "01" is used when loading the issuing bank in retrieveFileFromExisting.
      return "01";
   }

   /**
    * Gets the product.
    * 
    * @return the product
    * 
    * @see com.oblatro.portal.product.util.MasterProductFile#getProduct()
    */
   @Override
   public Product getProduct()
   {
      return this.getFinancingRequest();
   }

   /**
    * Retrieve file from existing.
    * 
    * @param referenceId the reference id
    * @throws GTPException the GTP exception
    */
   @Override
   public void retrieveFileFromExisting(final String referenceId) throws GTPException
   {
      // This must run first, because the charge lookup below reads the reference id from the
      // loaded financing request.
      this.financingRequest.retrieveFromMaster(referenceId);
      this.issuing_bank.retrieveBankFromProduct(referenceId, "01");
      this.goods_desc.retrieveNarrativeFromExisting(referenceId, "14");

      this.retrieveListOfCharges(this.financingRequest.getRef_id().getValue());
      // Cross references are keyed by this file's own ref id and product code, not the financing
      // request's. addAll appends, so calling this method twice on one instance duplicates
      // entries.
      this.getCrossReferences().addAll(
         MasterProductFile.retrieveListOfCrossReferences(this.getRef_id().getValue(),
            this.getProduct_code().getValue()));
   }

   /**
    * Save.
    * 
    * @throws GTPException the GTP exception
    */
   @Override
   public void save() throws GTPException
   {
      // A fresh copy of the stored file is loaded only to read its financed liability amount
      // before anything is written.
      MasterFinancingRequestFile master1 = new MasterFinancingRequestFile();
      master1.retrieveFileFromExisting(this.financingRequest.getRef_id().getValue());
      final AmountField finLiab = master1.getFinancingRequest().getFin_liab_amt();

      // The stored amount field is kept when the in-memory field exists but has no value. For
      // example, an empty in-memory value with 1000 stored saves 1000, and an in-memory 500 saves
      // 500. If the field object itself is null, nothing is replaced.
      if ((this.getFinancingRequest().getFin_liab_amt() != null)
         && (this.getFinancingRequest().getFin_liab_amt().getValue() == null))
      {
         // The AmountField object from master1 is assigned as is, not its value alone.
         this.financingRequest.setFin_liab_amt(finLiab);
      }
      this.financingRequest.saveIntoDB();
      this.issuing_bank.saveIntoDB();
      this.goods_desc.saveIntoDB();
      // Previous charges are deleted before each charge in the current list is written.
      this.deletePreviousCharges();
      final Iterator ite = this.getListOfCharges().iterator();
      while (ite.hasNext())
      {
         ((MasterCharge) ite.next()).saveIntoDB();
      }
      final Iterator ite1 = this.getCrossReferences().iterator();
      while (ite1.hasNext())
      {
         ((MasterCrossReference) ite1.next()).saveIntoDB();
      }
   }

   /**
    * Sets the financing request.
    * 
    * @param newFinancingRequest the new financing request
    */
   public void setFinancingRequest(final MasterFinancingRequest newFinancingRequest)
   {
      this.financingRequest = newFinancingRequest;
   }

   /**
    * Sets the goods_desc.
    * 
    * @param narrative the new goods_desc
    */
   public void setGoods_desc(final MasterNarrative narrative)
   {
      this.goods_desc = narrative;
   }

   /**
    * Sets the issuing_bank.
    * 
    * @param newIssuing_bank the new issuing_bank
    */
   public void setIssuing_bank(final MasterBank newIssuing_bank)
   {
      this.issuing_bank = newIssuing_bank;
   }

   /**
    * Sets the main_bank.
    * 
    * @param mainBank the new main_bank
    * 
    * @see com.oblatro.portal.product.util.MasterProductFile#setMain_bank(com.oblatro.portal.product.common.MasterBank)
    */
   @Override
   public void setMain_bank(final MasterBank mainBank)
   {
      this.setIssuing_bank(mainBank);
   }

   /**
    * Sets the product.
    * 
    * @param product the new product
    * 
    * @see com.oblatro.portal.product.util.MasterProductFile#setProduct(com.oblatro.portal.product.util.Product)
    */
   @Override
   public void setProduct(final Product product)
   {
      // Any Product that is not a MasterFinancingRequest throws ClassCastException.
      this.setFinancingRequest((MasterFinancingRequest) product);
   }

   /**
    * To xml.
    * 
    * @param language the language
    * 
    * @return the string
    */
   @Override
   public String toXML(final String language)
   {
      // Layout: XML declaration, tf_tnx_record root, financing request fields unwrapped, bank and
      // narrative in their own elements, then charges, presentation fields and cross references.
      final StringBuilder xmlString = new StringBuilder();
      xmlString.append("<?xml version=\"1.0\"?>");

      xmlString.append("<tf_tnx_record>");
      xmlString.append(this.financingRequest.toXML(language));

      xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language)).append("</issuing_bank>");
      xmlString.append("<goods_desc>").append(this.goods_desc.toXML(language)).append("</goods_desc>");


      xmlString.append(this.toXMLCharges(language));

      xmlString.append(this.getPresentationFields().toXML(language));

      xmlString.append(this.toXMLCrossReferences(language));
      xmlString.append("</tf_tnx_record>");

      return xmlString.toString();
   }

   //---------------------------------
   // Class Attributes
   //---------------------------------

   /** The issuing_bank. */
   // ---------------------------------
   // BulkProduct attributes
   // ---------------------------------
   private MasterBank issuing_bank = new MasterBank();

   /** The financingRequest. */
   // ---------------------------------
   // TF Product attributes
   // ---------------------------------
   private MasterFinancingRequest financingRequest = new MasterFinancingRequest();
   
   /**
    * Default instances let save, delete and toXML run on an object built with the no-argument
    * constructor.
    */
   private MasterNarrative goods_desc = new MasterNarrative();
}
