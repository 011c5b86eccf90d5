/*
 * Handles a purchase order transaction on the counterparty side: a CounterpartyPurchaseOrder
 * baseline together with its banks, line items and lists of terms. The parent class gets its
 * PO-specific objects from the factory methods (baseline, master file, stylesheet, main bank).
 * toXML writes the whole transaction as one po_tnx_record document. updateValues runs the parent
 * update first. When canCreateMaster allows it, it then sets the product status, amounts, release
 * time and transaction status so that a master can be created.
 */
package com.oblatro.portal.collaboration.product.po;

import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLine;
import com.oblatro.portal.collaboration.product.baseline.common.CounterpartyBaseLineFile;
import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* Class managing purchase order file handling on the counterparty side
*/
public class CounterpartyPurchaseOrderFile extends CounterpartyBaseLineFile
{

   private static final Logger LOG = LoggerFactory.getLogger(CounterpartyPurchaseOrderFile.class);
   
   /**
    * The stylesheet path used to save a PO, read once when the class loads.
    */
   private static String       SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_PO_SAVE_URL;

   /**
    * Installs an empty PO baseline, so getPurchaseOrder and toXML have a baseline to read.
    */
   public CounterpartyPurchaseOrderFile()
   {

      setProduct(new CounterpartyPurchaseOrder());

      getProduct_code().setValue("PO");
      
   }

   /**
    * Does not call setProduct; the baseline and other fields come from completeWith on the given
    * file.
    */
   public CounterpartyPurchaseOrderFile(PurchaseOrderFile tnxFile) throws GTPException
   {

      this.completeWith(tnxFile);
      
   }

   public void accept(FileVisitor visitor)
   {

      visitor.visit(this);
      
   }

   /**
    * Example for a bank user: a signed SUBMIT with product status "03" returns true, but "01" or
    * "18" returns false. Example for other users: a signed SUBMIT returns true for transaction
    * type "01" or "03", or for type "20" when the product status is "70", "71" or "73"; type "20"
    * with status "72" returns false. Any operation other than SUBMIT, or an unsigned one, returns
    * false.
    */
   public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned)
   {

      if (isBank)
      {
         if (isSigned && "SUBMIT".equals(operation) && !"01".equals(this.getProd_stat_code().getValue()) && !"18".equals(this.getProd_stat_code().getValue()))
         {
            return true;
         }
      }
      else
      {
            if(isSigned && "SUBMIT".equals(operation)
                            && (("01".equals(this.getTnx_type_code().getValue())) 
                                            || ("20".equals(this.getTnx_type_code().getValue())
                                                            && ("70".equals(this.getProd_stat_code().getValue()) 
                                                            || "71".equals(this.getProd_stat_code().getValue()) 
                                                            || "73".equals(this.getProd_stat_code().getValue())))
                                            || ("03".equals(this.getTnx_type_code().getValue()))))
            {
                     return true;
            }
      }

      return false;
      
   }

   /**
    * The bulk map is ignored, so bulk loading adds nothing to a PO file.
    */
   public void fillFileWith(Map bulkObjects) throws GTPException
   {

      // Do nothing
      
   }

   /**
    * For a PO the issuing bank is the main bank, and its role code is "01".
    */
   public Bank getMain_bank()
   {

      return this.getIssuing_bank();
      
   }

   public String getMain_bank_role_code()
   {
      return "01";
   }

   public CounterpartyBaseLine getNewBaseLineInstance()
   {

      return new CounterpartyPurchaseOrder();
      
   }

   /**
    * The cast throws ClassCastException if the master is not a MasterPurchaseOrder, and the
    * template overload below does the same; a null passes the cast and gives an empty PO.
    */
   public CounterpartyBaseLine getNewBaseLineInstance(MasterBaseLine master) throws GTPException
   {

      return new CounterpartyPurchaseOrder((MasterPurchaseOrder) master);
      
   }

   public CounterpartyBaseLine getNewBaseLineInstance(TemplateBaseLine template) throws GTPException
   {

      return new CounterpartyPurchaseOrder((TemplatePurchaseOrder) template);
      
   }

   public MasterBaseLineOAFile getNewMasterBaseLineFileInstance()
   {

      return new MasterPurchaseOrderFile();
      
   }

   /**
    * Utility method for getting the PurchaseOrder object linked to a transaction
    * involving a Purchase Order object.
    *
    * @return the Purchase Order linked to the transaction
    */
   public CounterpartyPurchaseOrder getPurchaseOrder()
   {

      // Throws ClassCastException if the baseline was replaced by another type.
      return (CounterpartyPurchaseOrder) this.getBaseLine();
      
   }

   public String getSaveStylesheet()
   {

      return SAVE_STYLESHEET;
      
   }

   public void setMain_bank(Bank mainBank)
   {

      // A GTPException is rethrown unchecked and the issuing bank is kept.
      try
      {
         // The given bank is wrapped in a new CounterpartyBank and is not stored directly.
         this.issuing_bank = new CounterpartyBank(mainBank);
      }
      catch (GTPException e)
      {
         throw new IllegalStateException("unable to set counterparty bank.", e);
      }

   }

   /**
    * The element order is fixed: baseline, line items, the four banks, the eight lists, comments,
    * charges, attachments and presentation fields. Each bank getter and list getter is
    * dereferenced, so a null one throws instead of leaving out its element.
    */
   public String toXML(String language)
   {

      StringBuilder xmlString = new StringBuilder();
      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<po_tnx_record>");
      // The baseline XML sits directly under the root, with no wrapper element of its own.
      xmlString.append(getBaseLine().toXML(language));
      xmlString.append("<line_items>");
      for (Iterator iterator = this.getListOfItems().iterator(); iterator.hasNext();)
      {
         File item = (File) iterator.next();
         xmlString.append(item.toXML(language));
      }
      xmlString.append("</line_items>");

      xmlString.append("<buyer_bank>").append(this.getBuyer_bank().toXML(language)).append("</buyer_bank>");
      xmlString.append("<issuing_bank>").append(this.getIssuing_bank().toXML(language)).append("</issuing_bank>");
      xmlString.append("<seller_bank>").append(this.getSeller_bank().toXML(language)).append("</seller_bank>");
      xmlString.append("<advising_bank>").append(this.getAdvising_bank().toXML(language)).append("</advising_bank>");

      xmlString.append(getListOfContacts().toXML(language,"contacts", "contact"));
      xmlString.append(getListOfPayments().toXML(language,"payments","payment"));
      xmlString.append(getListOfIncoTerms().toXML(language,"incoterms","incoterm"));
      xmlString.append(getListOfAdjustments().toXML(language, "adjustments", "allowance"));
      xmlString.append(getListOfTaxes().toXML(language, "taxes", "allowance"));
      xmlString.append(getListOfFreightCharges().toXML(language, "freight_charges", "allowance"));
      xmlString.append(getListOfUserInfo().toXML(language, "user_defined_informations", "user_defined_information"));
      xmlString.append(getListOfRoutingSummaries().toXML(language, "routing_summaries", "routing_summary"));
      xmlString.append("<bo_comment>").append(getBo_comment().toXML(language)).append("</bo_comment>");
      xmlString.append("<free_format_text>").append(getFree_format_text().toXML(language)).append("</free_format_text>");
      

      xmlString.append(this.toXMLCharges(language));
      xmlString.append(this.toXMLAttachments(language));
      xmlString.append(this.getPresentationFields().toXML(language));

      xmlString.append("</po_tnx_record>");

      LOG.debug("Purchase order, to XML=\n" + xmlString.toString());

      return xmlString.toString();
      
   }

   public void updateValues(String productCode, GTPAuthorisation authorised, String operation, String mode, String tnxTypeCode, GTPUser user) throws GTPException
   {

      // The parent update runs first, so the PO rules below work on statuses and amounts it has
      // already set.
      super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
      
      // A transaction status of "03" counts as signed here.
      if (this.canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(this.getTnx_stat_code().getValue())))
      {
         
         // New order (type "01"): the product status becomes "03", and the transaction amount and
         // currency are taken from the order amount.
         if ("01".equals(this.getTnx_type_code().getValue()))
         {
            this.getProd_stat_code().setValue("03");
            this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
            this.setTnx_amt(this.getAmt());
            this.setTnx_cur_code(this.getCur_code());
         }
         else if ("03".equals(this.getTnx_type_code().getValue()))
         {
            // Product status on cancellation depends on the submission type
            if("FPTR".equals(this.getProduct().getObjectData().getField("submission_typ").getStringValue())) 
            {
               // An "FPTR" submission is cancelled with status "31" and its liability amount is
               // left as it was; any other submission gets "08" and its liability amount set to
               // the order amount.
               this.getProd_stat_code().setValue("31");
            }
            else
            {
               this.getProd_stat_code().setValue("08");
               this.setLiab_amt(this.getAmt());
            }
            this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
            // The liability currency is set in both cancellation branches.
            this.setLiab_cur_code(getCur_code());
            this.setTnx_amt(this.getAmt());
            this.setTnx_cur_code(this.getCur_code());
         }
         
         // The status checked here may already have been changed above: types "01" and "03" leave
         // it at "03", "31" or "08". So this block runs only for other transaction types whose
         // status is still "70" or "73".
         if ("70".equals(this.getProd_stat_code().getValue()) ||
            "73".equals(this.getProd_stat_code().getValue()))
         {
            this.setLiab_amt(this.getAmt());
            this.setLiab_cur_code(this.getCur_code());
            this.getBaseLine().setLiab_total_net_amt(this.getBaseLine().getTotal_net_amt());
            this.getBaseLine().setLiab_total_net_cur_code(this.getBaseLine().getTotal_net_cur_code());
            this.getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
         }
                  
         // "04" marks the transaction as processed, and the submitter BIC is read from the
         // "product.tsu.issuer.bic.default" setting.
         this.getTnx_stat_code().setValue("04");
         this.getBaseLine().getSubmitr_bic().setValue(JetspeedResources.getString("product.tsu.issuer.bic.default"));
      }

   }

}
