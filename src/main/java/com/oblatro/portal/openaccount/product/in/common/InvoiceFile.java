/*
 * Wraps an Invoice baseline in a transaction file with product code IN. It decides during
 * updateValues which statuses, amounts and master flags to set, and it writes the transaction as
 * XML. updateValues first lets the parent update values, then adjusts amounts and calls
 * canCreateMaster, which may itself change master flags or the baseline liability total. It then
 * either sets the final statuses or sends type 63 transactions to the finance-request flag
 * handling. validate and validateContext run the generic IN validator and then a service chosen by
 * sub-product code, while toXML and toExportedXML share the in_tnx_record root but differ in
 * encoding, item names and included sections.
 */
package com.oblatro.portal.openaccount.product.in.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.validator.INSimplifiedValidatorService;
import com.oblatro.portal.product.validator.INValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvoiceFile extends BaseLineFile 
{
   private static final Logger LOG = LoggerFactory.getLogger(InvoiceFile.class);
   /**
    * Resource alias resolved by getSaveStylesheet through PortalResources.
    */
   private static String SAVE_STYLESHEET  = URLAliasesResourceProvider.STYLESHEET_IN_SAVE_URL;
   
   /**
    * Installs a fresh Invoice as baseline, so the cast in getInvoice holds for default-built
    * files.
    */
   public InvoiceFile()
   {
      super();
      getProduct_code().setValue("IN");
      setBaseLine(new Invoice());
   }

   /**
    * Builds from a payable file through the parent and then sets the product code to IN.
    */
   public InvoiceFile(InvoicePayableFile aPayableFile)
   throws GTPException
   {
      super(aPayableFile);
      getProduct_code().setValue("IN");
   }
   
   public InvoiceFile(MasterInvoiceFile aMaster) 
   throws GTPException
   {
      super(aMaster);
   }
   
   public InvoiceFile(String the_xml, String the_language) 
   throws GTPException 
   {
      super(the_xml, the_language);
   }
   
   /**
    * Sets IN before calling setNewRefId because that call is given the current product code, so a
    * file built from a template gets a new IN reference id.
    */
   public InvoiceFile(TemplateInvoiceFile aTemplateFile)
   throws GTPException
   {
      super(aTemplateFile);
      
      getProduct_code().setValue("IN");
      setNewRefId(getProduct_code().getValue());
   }

   /**
    * Passes itself with static type InvoiceFile, so the visitor's most specific visit overload is
    * chosen.
    */
   public void accept(FileVisitor visitor)
   {
      visitor.visit(this);
   }

   /**
    * Conditions are tested in order and the first match wins, so branch order matters. For
    * example, sub type A4 with product status D9 skips the first branch, and unless the tnx type
    * is 63 or 85 it reaches the A4/D9 branch, which sets the master's repayment flag to Y and
    * returns false. A4 with any status except D8 or D9 sets it to N and returns false, even for
    * type 63. Only the 63/04 branch and signed SUBMIT requests return true.
    */
   @SuppressWarnings("PMD.NPathComplexity")
@Override
   public boolean canCreateMaster(String operation, boolean aIsBank, boolean aIsSigned)
   {
       String prodStatCode = getProd_stat_code().getStringValue();
       String errPaymentFlag = "Unable to set payment flag of master";

      if ("A4".equals(getSub_tnx_type_code().getValue()) 
      && ! ("D8".equals(prodStatCode) || "D9".equals(prodStatCode)) )
      {
        try
        {
          // A failed master update is only logged; the method still returns false, so the caller
          // continues with the master flag unchanged.
          FSCMUtils.updateFinanceRepaymentEligibleFlagInMaster(getRef_id().getValue(), "N",
                "IN");
        }
        catch (GTPException e)
        {
          LOG.error(errPaymentFlag, e);
        }
         return false;

      }
      else if ("63".equals(getTnx_type_code().getValue())
      && "04".equals(getTnx_stat_code().getValue()))
      {
         // For type 63 already at status 04 with product status 56, the baseline liability total
         // net amount is restored from the stored master IN record with the same reference id. A
         // missing master record or a GTPException leaves the current value, and the method still
         // returns true.
         if("56".equals(getProd_stat_code().getValue()))
         {
              try
              {
                  MasterBaseLineFile masterINFile = (MasterBaseLineFile)ProductFactory.newMasterProductFile("IN");
                  masterINFile.retrieveFileFromExisting(this.getRef_id().getValue());
                  if(masterINFile.existsInDB())
                  {
                      this.getBaseLine().getLiab_total_net_amt().setValue(masterINFile.getBaseLine().getLiab_total_net_amt().getValue());
                  }
              }
              catch (GTPException gtpe)
              {
                  LOG.error("Unable to revert liab_total_net_amt value in tnx from master.", gtpe);
              }
         }
         return true;
      }
      else if ("63".equals(getTnx_type_code().getValue())
               && !"04".equals(getTnx_stat_code().getValue())) 
      {
        return false;
      }
      else if ("85".equals(getTnx_type_code().getValue())
               && !"04".equals(getTnx_stat_code().getValue())) 
      {
        return false;
      }
      else if ("A4".equals(getSub_tnx_type_code().getValue())
               && "D9".equals(prodStatCode))
      {
        try
        {
          FSCMUtils.updateFinanceRepaymentEligibleFlagInMaster(getRef_id().getValue(), "Y",
                   "IN");
        }
        catch (GTPException e)
        {
          LOG.error(errPaymentFlag, e);
        }
         return false;
      }
      else if (!aIsBank) 
      {
         if (aIsSigned && "SUBMIT".equals(operation))
         {
            return true;
         }
         else
         {
            return false;
         }
      }
      else 
      {
         if (aIsSigned && "SUBMIT".equals(operation)) 
         {
            return true;
         }
         else 
         {
            return false;
         }
      }
   }
   
   /**
    * Casts the baseline; a baseline that is not an Invoice raises ClassCastException.
    */
   public Invoice getInvoice()
   {
      return (Invoice)getBaseLine();
   }
   
   /**
    * The issuing bank serves as the main bank with role code 01, and setMain_bank writes the same
    * field.
    */
   public Bank getMain_bank()
   {
      return getIssuing_bank();
   }
   
   public String getMain_bank_role_code()
   {
      return "01";
   }
   
   public BaseLine getNewBaseLineInstance()
   {
      return new Invoice();
   }
   
   /**
    * aMaster must be a MasterInvoice or null, and null gives a blank invoice; any other
    * MasterBaseLine subtype fails the cast. The template overload below follows the same rule with
    * TemplateInvoice.
    */
   public BaseLine getNewBaseLineInstance(MasterBaseLine aMaster)
   throws GTPException
   {
      return new Invoice((MasterInvoice)aMaster);
   }
   
   public BaseLine getNewBaseLineInstance(TemplateBaseLine aTemplate)
   throws GTPException
   {
      return new Invoice((TemplateInvoice)aTemplate);
   }
   
   public MasterBaseLineFile getNewMasterBaseLineFileInstance() 
   {
      return new MasterInvoiceFile();
   }
   
   public URL getSaveStylesheet() throws IOException 
   {
      return PortalResources.getResource(SAVE_STYLESHEET);
   }
   
   public String getScreenName()
   {
      return "InvoiceScreen";
   }
   
   /**
    * When an action is required, makes sure at least one pending self cross-reference exists: type
    * 01, with parent and child both set to this ref id and product code, this tnx id, and no child
    * tnx id. Searching before adding keeps repeated calls from creating duplicates. If the
    * action-required field is null, nothing is checked or added.
    */
   public void manageActionRequired() 
   throws GTPException
   {
      if (!getActionRequired().isNull()) 
      {
         boolean bEntryFound = false;
         
         for (Iterator ite = getCrossReferences().iterator() ; ite.hasNext() ;) {
            CrossReference aCrossRef = (CrossReference)ite.next();
            // All seven conditions must hold, so an entry with a child tnx id set, another type
            // code or a different tnx id does not count, and a new entry is then added.
            if (getRef_id().getValue().equals(aCrossRef.getRef_id().getValue()) 
             && getProduct_code().getValue().equals(aCrossRef.getProduct_code().getValue())
             && getRef_id().getValue().equals(aCrossRef.getChild_ref_id().getValue()) 
             && getProduct_code().getValue().equals(aCrossRef.getChild_product_code().getValue())
             && getTnx_id().getValue().equals(aCrossRef.getTnx_id().getValue()) 
             && "01".equals(aCrossRef.getType_code().getValue()) 
             && aCrossRef.getChild_tnx_id().isNull()) 
            {
               bEntryFound = true;
               break;
            }
         }
         
         if (!bEntryFound) 
         {
            // The new entry copies the file's own branch code, ref id, product code and tnx id,
            // and sets child tnx id to null so a later search matches it.
            CrossReference aCrossRef = new CrossReference(); 
            aCrossRef.getBrch_code().setValue(getBrch_code().getValue());
            aCrossRef.getRef_id().setValue(getRef_id().getValue());
            aCrossRef.getProduct_code().setValue(getProduct_code().getValue());
            aCrossRef.getTnx_id().setValue(getTnx_id().getValue());
            aCrossRef.getType_code().setValue("01");
            aCrossRef.getChild_ref_id().setValue(getRef_id().getValue());
            aCrossRef.getChild_product_code().setValue(getProduct_code().getValue());
            aCrossRef.getChild_tnx_id().setValue(null);
            
            getCrossReferences().add(aCrossRef);
         }
      }
   }
   
   public void setMain_bank(Bank aBank)
   {
      setIssuing_bank(aBank);
   }
   
   /**
    * Builds the export document by string concatenation with an ISO-8859-1 declaration, embedding
    * each part's toExportedXML output as returned. Adjustments, taxes and freight charges all use
    * allowance as their item element. The fscm_program, return comments, narrative and parent XML
    * that toXML writes are left out, and exportedPath and exportContent reach only the line items.
    */
   @SuppressWarnings("PMD.NPathComplexity")
public String toExportedXML(String exportedPath, boolean exportContent)
   {
      StringBuilder bXMLString = new StringBuilder();
      
      bXMLString.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
      bXMLString.append("<").append("in_tnx_record").append(">");
      
      // Baseline fields come first, directly under the root, ahead of the line item list.
      bXMLString.append(getBaseLine().toExportedXML());
      bXMLString.append("<").append("line_items").append(">");
      for (Iterator ite = getListOfItems().iterator() ; ite.hasNext() ;)
      {
         LineItemFile aItem = (LineItemFile)ite.next();
         bXMLString.append(aItem.toExportedXML(exportedPath, exportContent));
      }
      bXMLString.append("</").append("line_items").append(">");
      // Each list writes its own wrapper element and one item element per entry, using the names
      // given here.
      bXMLString.append(getListOfContacts().toExportedXML("contacts", "contact"));
      bXMLString.append(getListOfPayments().toExportedXML("payments", "payment"));
      bXMLString.append(getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
      bXMLString.append(getListOfAdjustments().toExportedXML("adjustments", "allowance"));
      bXMLString.append(getListOfTaxes().toExportedXML("taxes", "allowance"));
      bXMLString.append(getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
      bXMLString.append(getListOfUserInfo().toExportedXML("user_defined_informations","user_defined_information"));
      bXMLString.append(getListOfRoutingSummaries().toExportedXML("routing_summaries","routing_summary"));
      
      bXMLString.append("<").append("buyer_bank").append(">");
      bXMLString.append(getBuyer_bank().toExportedXML());
      bXMLString.append("</").append("buyer_bank").append(">");

      bXMLString.append("<").append("issuing_bank").append(">");
      bXMLString.append(getIssuing_bank().toExportedXML());
      bXMLString.append("</").append("issuing_bank").append(">");

      bXMLString.append("<").append("seller_bank").append(">");
      bXMLString.append(getSeller_bank().toExportedXML());
      bXMLString.append("</").append("seller_bank").append(">");

      bXMLString.append("<").append("advising_bank").append(">");
      bXMLString.append(getAdvising_bank().toExportedXML());
      bXMLString.append("</").append("advising_bank").append(">");

      bXMLString.append("<").append("bo_comment").append(">");
      bXMLString.append(getBo_comment().toExportedXML());
      bXMLString.append("</").append("bo_comment").append(">");
      
      bXMLString.append("<").append("free_format_text").append(">");
      bXMLString.append(getFree_format_text().toExportedXML());
      bXMLString.append("</").append("free_format_text").append(">");
      
      bXMLString.append("</").append("in_tnx_record").append(">");
      
      return bXMLString.toString();
   }

   /**
    * Produces the full transaction XML with a plain version declaration. The section order is
    * fixed: baseline, line items, fscm program, the four banks, the lists, comments, narrative,
    * and finally the parent's XML, all under one in_tnx_record root. Adjustments, taxes and
    * freight charges use the item names adjustment, tax and freightCharge, unlike the export
    * format.
    */
   @SuppressWarnings("PMD.NPathComplexity")
   public String toXML(String the_language)
   {
      StringBuilder bXMLString = new StringBuilder();
   
      bXMLString.append("<?xml version=\"1.0\"?>");
      bXMLString.append("<").append("in_tnx_record").append(">");
   
      bXMLString.append(getBaseLine().toXML(the_language));
      bXMLString.append("<").append("line_items").append(">");
      for (Iterator ite = getListOfItems().iterator() ; ite.hasNext() ;)
      {
         // Items are treated here as generic File objects, whereas the export method casts them to
         // LineItemFile.
         File aItem = (File)ite.next();
         bXMLString.append(aItem.toXML(the_language));
      }
      bXMLString.append("</").append("line_items").append(">");
   
      bXMLString.append("<").append("fscm_program").append(">");
      bXMLString.append(getFscmProgram().toXML(the_language));
      bXMLString.append("</").append("fscm_program").append(">");
   
      bXMLString.append("<").append("buyer_bank").append(">");
      bXMLString.append(getBuyer_bank().toXML(the_language));
      bXMLString.append("</").append("buyer_bank").append(">");

      bXMLString.append("<").append("issuing_bank").append(">");
      bXMLString.append(getIssuing_bank().toXML(the_language));
      bXMLString.append("</").append("issuing_bank").append(">");

      bXMLString.append("<").append("seller_bank").append(">");
      bXMLString.append(getSeller_bank().toXML(the_language));
      bXMLString.append("</").append("seller_bank").append(">");

      bXMLString.append("<").append("advising_bank").append(">");
      bXMLString.append(getAdvising_bank().toXML(the_language));
      bXMLString.append("</").append("advising_bank").append(">");

      bXMLString.append(getListOfContacts().toXML(the_language, "contacts", "contact"));
      bXMLString.append(getListOfPayments().toXML(the_language, "payments", "payment"));
      bXMLString.append(getListOfIncoTerms().toXML(the_language, "incoterms", "incoterm"));
      bXMLString.append(getListOfAdjustments().toXML(the_language, "adjustments", "adjustment"));
      bXMLString.append(getListOfTaxes().toXML(the_language, "taxes", "tax"));
      bXMLString.append(getListOfFreightCharges().toXML(the_language, "freightCharges", "freightCharge"));

      bXMLString.append(getListOfUserInfo().toXML(the_language, "user_defined_informations", "user_defined_information"));
      bXMLString.append(getListOfRoutingSummaries().toXML(the_language, "routing_summaries","routing_summary"));

      bXMLString.append("<").append("bo_comment").append(">");
      bXMLString.append(getBo_comment().toXML(the_language));
      bXMLString.append("</").append("bo_comment").append(">");
   
      bXMLString.append("<").append("free_format_text").append(">");
      bXMLString.append(getFree_format_text().toXML(the_language));
      bXMLString.append("</").append("free_format_text").append(">");
      
      bXMLString.append("<").append("return_comments").append(">");
      bXMLString.append(getReturn_comments().toXML(the_language));
      bXMLString.append("</").append("return_comments").append(">");

      bXMLString.append("<").append("narrative_description_goods").append(">");
      bXMLString.append(getNarrative_goods().toXML(the_language));
      bXMLString.append("</").append("narrative_description_goods").append(">");
      // The parent's output is appended before the closing root tag, so it becomes part of the
      // same record.
      bXMLString.append(super.toXML(the_language));
      
      bXMLString.append("</").append("in_tnx_record").append(">");
   
      // Logs the whole document at debug level before returning it.
      LOG.debug(new StringBuilder("Invoice, to XML=\n").append(bXMLString.toString()).toString());
      
      return bXMLString.toString();
   }
   
 
   /**
    * Order matters: the parent update runs first, then the tnx amount is copied from amt, then the
    * liability totals, then the master decision. The liability total copy applies unless the type
    * is 63, or type 13 with sub type A4, because && binds tighter than ||. For example, type 13
    * with sub type 92 gets the copy, while type 63 with any sub type does not.
    */
   @SuppressWarnings("PMD.NPathComplexity")
   @Override
    public void updateValues(String product_code, GTPAuthorisation authorisation, String operation, String sTnxTypeCode, String sUserAction, GTPUser user)
         throws GTPException
     {
         super.updateValues(product_code, authorisation, operation, sTnxTypeCode, sUserAction, user);
         LOG.info("Updating the tnx amount as per different events(intiation,finance request and repayment");
         this.getTnx_amt().setValue(this.getAmt().getValue());
         LOG.info("End of Updating the tnx amount as per different events");
         if (!("63".equals(this.getTnx_type_code().getValue()) || ("13"
                ).equals(this.getTnx_type_code().getValue()) && "A4".equals(this.getSub_tnx_type_code().getValue())))
         {
             this.getBaseLine().getLiab_total_net_amt().setValue(getBaseLine().getTotal_net_amt().getValue());
             this.getBaseLine().getLiab_total_net_cur_code().setValue
             (this.getBaseLine().getTotal_net_cur_code().getValue());
         }

         // For type 01, the static beneficiary abbreviated name is stored through FSCMUtils before
         // the master check.
         if ("01".equals(this.getTnx_type_code().getValue()))
         {
             LOG.info("Saving static_beneficiary_abbv_name in InvoiceFile object.");
             FSCMUtils.setStaticBenAbbvName(this);
         }

         // canCreateMaster is told the transaction is signed only when tnx status is 03, and it
         // may update master flags or the liability total before it returns.
         if (this.canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(this.getTnx_stat_code().getValue())))
         {
             // Type 01 sets product status 03; type 18 sets 45 and also recopies the liability
             // totals. Both copy amt and cur code into the liability and tnx amounts, and other
             // types keep their product status unless the sub type is 92.
             if ("01".equals(this.getTnx_type_code().getValue()))
             {
                 this.getProd_stat_code().setValue(
                         "03");
                 this.getLiab_amt().setValue(this.getAmt().getValue());
                 this.getLiab_cur_code().setValue(this.getCur_code().getValue());
                 this.getTnx_amt().setValue(this.getAmt().getValue());
                 this.getTnx_cur_code().setValue(this.getCur_code().getValue());
             }
             else if ("18".equals(this.getTnx_type_code().getValue()))
             {
                 this.getProd_stat_code().setValue("45");
                 this.getBo_release_dttm().setValue(
                      new Timestamp(System.currentTimeMillis()));
                 this.getLiab_amt().setValue(this.getAmt().getValue());
                 this.getLiab_cur_code().setValue(this.getCur_code().getValue());
                 this.getTnx_amt().setValue(this.getAmt().getValue());
                 this.getTnx_cur_code().setValue(this.getCur_code().getValue());
                 this.getBaseLine().getLiab_total_net_amt().setValue(getBaseLine().getTotal_net_amt().getValue());
                 this.getBaseLine().getLiab_total_net_cur_code().setValue
                 (this.getBaseLine().getTotal_net_cur_code().getValue());
             }
             // The release time is stamped for every type that passes the check, so for type 18 it
             // is written twice in the same call.
             this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));

             // This check runs after the type branches, so sub type 92 replaces product status 03
             // or 45 with 01.
             if ("92".equals(this.getSub_tnx_type_code().getValue()))
             {
                 this.getProd_stat_code().setValue("01");
             }
             // Tnx status 04 is written last, for every transaction that passed the check.
             this.getTnx_stat_code().setValue(
                      "04");
         }
         else if (!"04".equals(this.getTnx_stat_code().getValue()) &&
                     "63".equals(this.getTnx_type_code().getValue()))
         {
             // canCreateMaster returns false in every branch a type 63 transaction without status
             // 04 can match, so all such transactions arrive here. Whether the caller is
             // authorised and which operation is running decide the flag update.
             updateValuesForFinanceRequest(this.getRef_id().getValue(), this.getFinanceReqFlag().getValue(), authorisation.isAuthorised(),operation);
         }
     }

      /**
       * Updates the finance requested flag of the transaction and of its master
       * according to the operation performed.
       */
      private void updateValuesForFinanceRequest(String refId, String finReqFlag,boolean isAuthorised, String operation)
         throws GTPException
      {
         // The master flag is updated before the local one, so a GTPException from FSCMUtils
         // propagates and leaves this transaction's flag unchanged. SAVE always records P. Submits
         // record Y only when authorised, otherwise P. SAVE and both submits set product status 54
         // and keep type 63. REJECT records N without touching statuses, and any other operation
         // changes nothing.
         if("SAVE".equals(operation))
         {
            FSCMUtils.updateFinanceRequestedFlagInMaster(refId, "P", "IN");
            this.getFinanceReqFlag().setValue("P");
            this.getProd_stat_code().setValue("54");  
            this.getTnx_type_code().setValue("63");          
         }
         else if("SUBMIT".equals(operation) 
               || "MULTIPLE_SUBMIT".equals(operation))
         {
            if(isAuthorised)
            {
               FSCMUtils.updateFinanceRequestedFlagInMaster(refId, "Y", "IN");
               this.getFinanceReqFlag().setValue("Y");
            }
            else
            {
               FSCMUtils.updateFinanceRequestedFlagInMaster(refId, "P", "IN");
               this.getFinanceReqFlag().setValue("P");
            }
            this.getProd_stat_code().setValue("54"); 
            this.getTnx_type_code().setValue("63"); 
         }
         else if("REJECT".equals(operation))
         {
            FSCMUtils.updateFinanceRequestedFlagInMaster(refId, "N", "IN");
            this.getFinanceReqFlag().setValue("N");
         }
      }

   
   /**
      * Performs the business validations of the invoice.
      */
     @Override
     public void validate() throws GTPBusinessValidationException
     {
         // The generic IN validator always runs first, and a GTPBusinessValidationException from
         // it stops the call before the sub-product service. ISO uses INValidatorService and SMP
         // uses INSimplifiedValidatorService, each looked up from Turbine by name on every call.
         // Any other sub-product code gets only the generic checks.
         NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
               .getNCProductValidatorInstance("IN");
         nonCustServiceImpl.validate(this);
         getBaseLine().getSub_product_code();
         if(this.getSub_product_code().getValue().equals("ISO")){
             INValidatorService inValidatorService = (INValidatorService) TurbineServices.getInstance()
                     .getService("INValidatorService");
             inValidatorService.validate(this);
         }else if(this.getSub_product_code().getValue().equals("SMP")){
             INSimplifiedValidatorService insimplifiedValidatorService = (INSimplifiedValidatorService) TurbineServices.getInstance()
                .getService("INSimplifiedValidatorService");
        insimplifiedValidatorService.validate(this);

         }
     }

     /**
       * Performs the business validations of the invoice against the given context.
       */
     @Override
     public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException
     {
         // Uses the same dispatch as validate, passing the context map unchanged to the generic
         // validator and then to the ISO or SMP service.
         NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
               .getNCProductValidatorInstance("IN");
         nonCustServiceImpl.validateContext(this,context);
         if(this.getSub_product_code().getValue().equals("ISO")){
             INValidatorService inValidatorService = (INValidatorService) TurbineServices.getInstance()
                     .getService("INValidatorService");
             inValidatorService.validateContext(this,context);
         }else if(this.getSub_product_code().getValue().equals("SMP")){
             INSimplifiedValidatorService insimplifiedValidatorService = (INSimplifiedValidatorService) TurbineServices.getInstance()
                .getService("INSimplifiedValidatorService");
        insimplifiedValidatorService.validateContext(this,context);
         }
     }
   
}
