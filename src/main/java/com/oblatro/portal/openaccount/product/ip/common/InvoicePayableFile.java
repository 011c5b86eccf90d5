/*
 * Represents an invoice-payable transaction record, product code IP, built on BaseLineFile: it
 * supplies the IP base-line and master instances, maps the main bank to the issuing bank,
 * serializes to XML, validates and synchronizes attachments. During updateValues the parent update
 * runs first, then the tnx and liability amounts are realigned and canCreateMaster decides the
 * path. Either master-creation status codes are set and tnx_stat_code is forced to 04, or the
 * type-63 or type-85 helper updates flags both here and in the master through FSCMUtils. Both
 * validation methods run the shared IP non-customer validator first and then one validator chosen
 * by sub_product_code. synchronizeAttachment saves attachments with content, then issues up to
 * three UPDATE statements on GTP_ATTACHMENT_TNX over one pooled connection.
 */
package com.oblatro.portal.openaccount.product.ip.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.validator.IPSimplifiedValidatorService;
import com.oblatro.portal.product.validator.IPValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvoicePayableFile extends BaseLineFile
{
   /**
    * Stylesheet alias, resolved through PortalResources each time getSaveStylesheet is called.
    */
   private static String SAVE_STYLESHEET = URLAliasesResourceProvider.STYLESHEET_IP_SAVE_URL;

   /**
    * Logger.
    */
   private static final Logger LOG = LoggerFactory.getLogger(InvoicePayableFile.class);

   /**
    * IP generate the righteous file, or nothing.
    */
   public InvoicePayableFile()
   {
      // A fresh InvoicePayable becomes the product, so getBaseLine and getInvoicePayable return
      // that instance; the invoice and template constructors also force code IP, while the master
      // and XML constructors set no product code themselves.
      setProduct(new InvoicePayable());
      getProduct_code().setValue("IP");
   }

   /**
    * IP generate the righteous file, or an exception.
    * @param invFile the InvoiceFile used to generate this invoice payable file
    * @throws GTPException
    */
   public InvoicePayableFile(InvoiceFile invFile) throws GTPException
   {
      // The product code is set after super(invFile), so it replaces whatever value the superclass
      // copied from the invoice.
      super(invFile);
      getProduct_code().setValue("IP");
   }

   /**
    * IP generate the righteous file, or an exception.
    * @param masterFile the master_ip_tnx_record used to generate this ip_tnx_record
    * @throws GTPException
    */
   public InvoicePayableFile(MasterInvoicePayableFile masterFile) throws GTPException
   {
      // Sets no product code itself; the value comes only from what the superclass takes from the
      // master file.
      super(masterFile);
   }

   /**
    * IP generate the righteous file, or an exception.
    * @param xmlString the XML value
    * @param language the XML language
    * @throws GTPException
    */
   public InvoicePayableFile(String xmlString, String language) throws GTPException
   {
      super(xmlString,language);
   }

   /**
    * IP generate the righteous file, or an exception.
    * @param templateFile the template_ip_tnx_record used to generate this ip_tnx_record
    * @throws GTPException
    */
   public InvoicePayableFile(TemplateInvoicePayableFile templateFile) throws GTPException
   {
      super(templateFile);
      getProduct_code().setValue("IP");
   }

   @Override
   public void accept(FileVisitor visitor)
   {
      // Double dispatch: the visitor's visit overload for this type is selected at compile time.
      visitor.visit(this);
   }

   @Override
   public boolean canCreateMaster(String operation, boolean isBank, boolean isSigned)
   {
      // The order of checks matters: both sub-type A4 branches return before the type-63 and
      // type-85 checks. Example: sub-type A4 with prod status B9 sets the master flag to N and
      // returns false; with D9 it sets Y and returns false; with D8 neither matches, so it falls
      // through to the later checks.
      final String prodStatCode = getProd_stat_code().getStringValue();
      // One message shared by both catch blocks that log master-flag update failures.
      final String errPaymentFlag = "Unable to set payment flag of master";
      if(("A4".equals(getSub_tnx_type_code().getValue()))&&
            !("D8".equals(prodStatCode)||"D9".equals(prodStatCode)))
      {
         // A failure to update the master flag is logged and swallowed, so the method still
         // returns false and updateValues carries on.
         try {
            FSCMUtils.updateFinanceRepaymentEligibleFlagInMaster(getRef_id().getValue(),
                                                                 "N",
                                                                 "IP");
         }
      catch(GTPException e)
      {
         LOG.error(errPaymentFlag, e);
      }
         return false;
      }
      if(("A4".equals(getSub_tnx_type_code().getValue()))&&
            ("D9".equals(prodStatCode)))
{
         try
         {
            FSCMUtils.updateFinanceRepaymentEligibleFlagInMaster(getRef_id().getValue(),
                                                                 "Y",
                                                                 "IP");
         }
         catch(GTPException e)
         {
            LOG.error(errPaymentFlag, e);
         }
         return false;
       }
      // A type-63 transaction already at status 04 may create a master; with prod status 56 the
      // liability net amount is first copied back from the stored master.
      if(("04".equals(getTnx_stat_code().getValue())) &&
            ("63".equals(getTnx_type_code().getValue())))
      {
          if("56".equals(getProd_stat_code().getValue()))
          {
               try
               {
                   // Loads the master with the same ref_id; the existsInDB check stops an empty
                   // master from blanking the liability amount, and any failure is only logged.
                   final MasterBaseLineFile masterIPFile = (MasterBaseLineFile)ProductFactory.newMasterProductFile("IP");
                   masterIPFile.retrieveFileFromExisting(getRef_id().getValue());
                   if(masterIPFile.existsInDB())
                   {
                        getBaseLine().getLiab_total_net_amt().setValue(masterIPFile.getBaseLine().getLiab_total_net_amt().getValue());
                   }
               }
               catch (GTPException e)
               {
                        LOG.error("Unable to revert liab_total_net_amt value in tnx from master.", e);
               }
      }
         return true;
      }
      // A type-63 transaction not yet at 04 never creates a master, which sends updateValues into
      // its finance-request branch.
      if((!"04".equals(getTnx_stat_code().getValue())) &&
            ("63".equals(getTnx_type_code().getValue())))
      {
         return false;
      }
      // A type-85 transaction at status 04 creates a master; prod status E1 also resets
      // collection_req_flag to N.
      if(("04".equals(getTnx_stat_code().getValue())) &&
            ("85".equals(getTnx_type_code().getValue())))
      {
         if("E1".equals(getProd_stat_code().getValue()))
            getCollection_req_flag().setValue("N");
         return true;
      }
      // A type-85 transaction not yet at 04 returns false, so updateValues routes it to
      // updateValuesForInvoiceSettlement.
      if((!"04".equals(getTnx_stat_code().getValue())) &&
            ("85".equals(getTnx_type_code().getValue())))
      {
         return false;
      }
      // Every other case needs both a signed record, which updateValues derives from tnx_stat_code
      // 03, and the SUBMIT operation; isBank is never consulted.
      if(isSigned)
      {
         if ("SUBMIT".equals(operation))
         {
            return true;
         }
      }
      return false;
   }

   @Override
   public void defaultValues(RunData data, String productCode) throws GTPException
   {
      // After the parent defaults, total adjustments and total amount are cleared to null, so a
      // new IP starts with those totals empty.
      super.defaultValues(data, productCode);
      getBaseLine().total_adjustments.setValue(null);
      getBaseLine().total_amt.setValue(null);
   }

   public InvoicePayable getInvoicePayable()
   {
      // Casts the base line; a base line of any other type throws ClassCastException here.
      return (InvoicePayable)getBaseLine();
   }

   @Override
   public Bank getMain_bank()
   {
      // The main bank is the issuing bank both here and in setMain_bank, with role code 01.
      return getIssuing_bank();
   }

   @Override
   public String getMain_bank_role_code()
   {
      return "01";
   }

   @Override
   public BaseLine getNewBaseLineInstance()
   {
      return new InvoicePayable();
   }

   @Override
   public BaseLine getNewBaseLineInstance(MasterBaseLine master) throws GTPException
   {
      // The cast requires an IP master; any other MasterBaseLine throws ClassCastException.
      return new InvoicePayable((MasterInvoicePayable)master);
   }

   @Override
   public BaseLine getNewBaseLineInstance(TemplateBaseLine template) throws GTPException
   {
      // Same rule as the master overload: only a TemplateInvoicePayable is accepted.
      return new InvoicePayable((TemplateInvoicePayable)template);
   }

   @Override
   public MasterBaseLineFile getNewMasterBaseLineFileInstance()
{
      return new MasterInvoicePayableFile();
   }

   @Override
   public URL getSaveStylesheet() throws IOException
   {
      return PortalResources.getResource(SAVE_STYLESHEET);
   }

   public String getScreenName()
   {
      return "InvoicePayableScreen";
   }

   @Override
   public void setMain_bank(Bank mainBank)
   {
      setIssuing_bank(mainBank);
   }

   @Override
   public String toExportedXML(String exportedPath, boolean exportContent)
   {
      // Unlike toXML this declares ISO-8859-1, uses the exported form of each field, omits
      // fscm_program, return comments, narrative goods and the superclass XML, and writes
      // adjustments, taxes and freight charges all as allowance elements.
      final StringBuilder xmlString = new StringBuilder();

      xmlString.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
      xmlString.append("<ip_tnx_record>");

      xmlString.append(getBaseLine().toExportedXML());
      xmlString.append("<line_items>");
      // exportedPath and exportContent reach only the line items; each item must be a
      // TransactionProductFile or the cast fails.
      for (Iterator ite = getListOfItems().iterator(); ite.hasNext();)
         xmlString.append(((TransactionProductFile) ite.next()).toExportedXML(exportedPath, exportContent));
      xmlString.append("</line_items>");

      xmlString.append(getListOfContacts().toExportedXML("contacts", "contact"));
      xmlString.append(getListOfPayments().toExportedXML("payments", "payment"));
      xmlString.append(getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
      xmlString.append(getListOfAdjustments().toExportedXML("adjustments", "allowance"));
      xmlString.append(getListOfTaxes().toExportedXML("taxes", "allowance"));
      xmlString.append(getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
      xmlString.append(getListOfUserInfo().toExportedXML("user_defined_informations","user_defined_information"));
      xmlString.append(getListOfRoutingSummaries().toExportedXML("routing_summaries", "routing_summary"));

      xmlString.append("<buyer_bank>").append(getBuyer_bank().toExportedXML()).append("</buyer_bank>");
      xmlString.append("<issuing_bank>").append(getIssuing_bank().toExportedXML()).append("</issuing_bank>");
      xmlString.append("<seller_bank>").append(getSeller_bank().toExportedXML()).append("</seller_bank>");
      xmlString.append("<advising_bank>").append(getAdvising_bank().toExportedXML()).append("</advising_bank>");

      xmlString.append("<fscm_programme_code>").append(getFscm_programme_code().toExportedXML()).append("</fscm_programme_code>");
      xmlString.append("<bo_comment>").append(getBo_comment().toExportedXML()).append("</bo_comment>");
      xmlString.append("<free_format_text>").append(getFree_format_text().toExportedXML()).append("</free_format_text>");

      xmlString.append("</ip_tnx_record>");

      return xmlString.toString();
   }

   @Override
   public String toXML(String language)
   {
      // Element order is fixed: base line, line items, program, lists, the four banks, texts, then
      // the superclass XML, all inside one ip_tnx_record root.
      final StringBuilder xmlString = new StringBuilder();

      xmlString.append("<?xml version=\"1.0\"?>");
      xmlString.append("<ip_tnx_record>");
      xmlString.append(getBaseLine().toXML(language));
      xmlString.append("<line_items>");

      final Iterator ite = getListOfItems().iterator();
      while(ite.hasNext())
      {
         xmlString.append(((File)ite.next()).toXML(language));
      }

      xmlString.append("</line_items>");
      xmlString.append("<fscm_program>").append(getFscmProgram().toXML(language)).append("</fscm_program>");
      xmlString.append(getListOfContacts().toXML(language, "contacts", "contact"));
      xmlString.append(getListOfPayments().toXML(language, "payments", "payment"));
      xmlString.append(getListOfIncoTerms().toXML(language, "incoterms", "incoterm"));
      xmlString.append(getListOfAdjustments().toXML(language,"adjustments","adjustment"));
      xmlString.append(getListOfTaxes().toXML(language,"taxes","tax"));
      xmlString.append(getListOfFreightCharges().toXML(language,"freightCharges","freightCharge"));
      xmlString.append(getListOfUserInfo().toXML(language, "user_defined_informations", "user_defined_information"));
      xmlString.append(getListOfRoutingSummaries().toXML(language, "routing_summaries", "routing_summary"));

      xmlString.append("<buyer_bank>").append(getBuyer_bank().toXML(language)).append("</buyer_bank>");
      xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
      xmlString.append("<seller_bank>").append(getSeller_bank().toXML(language)).append("</seller_bank>");
      xmlString.append("<advising_bank>").append(getAdvising_bank().toXML(language)).append("</advising_bank>");
      xmlString.append("<fscm_programme_code>").append(getFscm_programme_code().toXML(language)).append("</fscm_programme_code>");

      xmlString.append("<bo_comment>").append(getBo_comment().toXML(language)).append("</bo_comment>");
      xmlString.append("<free_format_text>").append(getFree_format_text().toXML(language)).append("</free_format_text>");
      xmlString.append("<return_comments>").append(getReturn_comments().toXML(language)).append("</return_comments>");
      xmlString.append("<narrative_description_goods>").append(getNarrative_goods().toXML(language))
			.append("</narrative_description_goods>");

      // The superclass fragment is appended before the closing tag, so its elements become
      // children of ip_tnx_record.
      xmlString.append(super.toXML(language));

      xmlString.append("</ip_tnx_record>");

      // The complete document is logged at info level on every call.
      LOG.info("Purchase order, to XML=\n" + xmlString.toString());

      return xmlString.toString();
   }

   @Override
   public void updateValues(String productCode, GTPAuthorisation authorised, String operation, String mode,
         String tnxTypeCode, GTPUser user) throws GTPException
   {
      final AmountField faceValueAmount = new AmountField("tnx_cur_code");
      faceValueAmount.setValue(getTnx_amt().getValue());
      // The parent update runs first, and tnx_amt is then overwritten with amt for every
      // transaction type; for example amt 1000 gives tnx_amt 1000 even for a type-85 settlement.
      super.updateValues(productCode, authorised, operation, mode, tnxTypeCode, user);
         LOG.info("Updating the tnx amount as per different events(intiation,finance request and repayment");
         getTnx_amt().setValue(getAmt().getValue());
         LOG.info("End of Updating of tnx amount");
     // keep the liability net amount unchanged for settlement, finance request and partial payment
      if((!"85".equals(getTnx_type_code().getValue()))
            &&(!"63".equals(getTnx_type_code().getValue()))
            &&(!(("13".equals(getTnx_type_code().getValue())) && ("A4".equals(getSub_tnx_type_code().getValue())))))
      {
         // Example: type 13 with sub-type 72 copies total net into the liability net total; type
         // 13 with sub-type A4 leaves the liability total as it was.
         getBaseLine().getLiab_total_net_amt().setValue(getBaseLine().getTotal_net_amt().getValue());
         getBaseLine().getLiab_total_net_cur_code().setValue(getBaseLine().getTotal_net_cur_code().getValue());
      }
      if ("01".equals(getTnx_type_code().getValue()))
      {
         LOG.info ( "Saving static_beneficiary_abbv_name in InvoicePayableFile object." );
         // Only type-01 transactions refresh the static beneficiary abbreviated name through
         // FSCMUtils.
         FSCMUtils.setStaticBenAbbvName(this);
      }

      // canCreateMaster is called once and may already have changed flags in the master or this
      // record, such as collection_req_flag or the liability net amount, before any of the code
      // below runs.
      if (canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(getTnx_stat_code().getValue())))
      {
         if ("01".equals(getTnx_type_code().getValue()))
         {
            // Type 01 sets prod status 03 and copies amt and cur_code into both the liability and
            // the transaction amount fields.
            getProd_stat_code().setValue("03");
            getLiab_amt().setValue(getAmt().getValue());
            getLiab_cur_code().setValue(getCur_code().getValue());
            getTnx_amt().setValue(getAmt().getValue());
            getTnx_cur_code().setValue(getCur_code().getValue());
         }
         else if ("03".equals(getTnx_type_code().getValue()))
         {
            // Type 03 with submission type FPTR gets prod status 31 and keeps its liability
            // amount; any other submission type gets 08 and liab_amt equal to amt. Currency and
            // tnx amount are copied in both cases.
            if ("FPTR".equals( getProduct().getObjectData().getField("submission_typ").getStringValue()))
         {
               getProd_stat_code().setValue("31");
            }
         else
         {
               getProd_stat_code().setValue("08");
               getLiab_amt().setValue(getAmt().getValue());
            }
            getLiab_cur_code().setValue(getCur_code().getValue());
            getTnx_amt().setValue(getAmt().getValue());
            getTnx_cur_code().setValue(getCur_code().getValue());
         }
         else if (("13".equals(getTnx_type_code().getValue())) && (("72".equals(getSub_tnx_type_code().getValue())) || ("73".equals(getSub_tnx_type_code().getValue()))))
         {
            // Type 13 with sub-type 72 gives prod status 48 and sub-type 73 gives 49; every
            // payment term is then flagged as created in this session, and each list entry must be
            // a PaymentTerm.
            String prod_stat_code ;
            if ("72".equals(getSub_tnx_type_code().getValue()))
              {
               prod_stat_code = "48";
                  }
                else
                  {
               prod_stat_code = "49";
                  }
               getProd_stat_code().setValue(prod_stat_code);
               Iterator ite = getListOfPayments().iterator();
               while (ite.hasNext())
               {
               PaymentTerm paymentTerm = (PaymentTerm)ite.next();
               paymentTerm.getCreated_in_session().setValue("Y");
            }
         }
         // None of the branches above assigns 70 or 73, so this realignment applies only when the
         // record already carried one of those prod status codes.
         if (("70".equals(getProd_stat_code().getValue())) ||
             ("73".equals(getProd_stat_code().getValue())))
         {
            	getLiab_amt().setValue(getAmt().getValue());
                getLiab_cur_code().setValue(getCur_code().getValue());
           		getBaseLine().getLiab_total_net_amt().setValue(getBaseLine().getTotal_net_amt().getValue());
          		getBaseLine().getLiab_total_net_cur_code().setValue(getBaseLine().getTotal_net_cur_code().getValue());
            	getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
         }
         getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
         // Status 04 is set after the branch-specific codes, so a later canCreateMaster call on
         // this record takes its status-04 branches for types 63 and 85.
         getTnx_stat_code().setValue("04");
      }
      else if ((!"04".equals(getTnx_stat_code().getValue())) &&
              ("63".equals(getTnx_type_code().getValue())))
      {
         // Reached only when canCreateMaster returned false; the transaction's own ref_id and
         // current finance request flag are passed in.
         updateValuesForFinanceRequest(getRef_id().getValue(),
                                       getFinanceReqFlag().getValue(),
                                       authorised.isAuthorised(),
                                       operation);
      }
      else if ((!"04".equals(getTnx_stat_code().getValue())) &&
              ("85".equals(getTnx_type_code().getValue())))
      {
         updateValuesForInvoiceSettlement(getRef_id().getValue(),
                                          authorised.isAuthorised(),
                                          operation);
      }
     }

   /**
    * Update values for finance request.
    * @param refId the refid
    * @param finReqFlag the fin req flag
    * @param isAuthorised the is authorised
    * @param operation the operation
    * @throws GTPException the GTP exception
    */
   private void updateValuesForFinanceRequest(String refId, String finReqFlag,
                                              boolean isAuthorised, String operation)
      throws GTPException
   {
      // Each master flag update runs before the local field is set, so a GTPException from
      // FSCMUtils leaves this record unchanged. SAVE always yields flag P, prod status 54 and type
      // 63.
      if ("SAVE".equals(operation))
   {
         FSCMUtils.updateFinanceRequestedFlagInMaster(refId, "P", "IP");
         getFinanceReqFlag().setValue("P");
         getProd_stat_code().setValue("54");
         getTnx_type_code().setValue("63");
      }
      else if ("SUBMIT".equals(operation)
          || "MULTIPLE_SUBMIT".equals(operation))
      {
         // Only an authorised submit sets Y; an unauthorised one keeps P until authorisation, and
         // both update prod status and type as SAVE does.
         if (isAuthorised)
         {
            FSCMUtils.updateFinanceRequestedFlagInMaster(refId, "Y", "IP");
            getFinanceReqFlag().setValue("Y");
         }
         else
         {
            FSCMUtils.updateFinanceRequestedFlagInMaster(refId, "P", "IP");
            getFinanceReqFlag().setValue("P");
         }
         getProd_stat_code().setValue("54");
         getTnx_type_code().setValue("63");
      }
      else if ("REJECT".equals(operation))
      {
         // REJECT resets the flag to N in master and record without touching prod status or type;
         // any other operation changes nothing.
         FSCMUtils.updateFinanceRequestedFlagInMaster(refId, "N", "IP");
         getFinanceReqFlag().setValue("N");
      }
   }

   /**
    * Update values for invoice settlement.
    * @param refId the ref id
    * @param isAuthorised the is authorised
    * @param operation the operation
    * @throws GTPException the GTP exception
    */
   private void updateValuesForInvoiceSettlement(String refId,boolean isAuthorised,String operation)
                                                 throws GTPException
   {
      // The FSCMUtils argument order here is ref, product, flag, which differs from the
      // finance-request helper's ref, flag, product.
      LOG.info("updateValuesForInvoiceSettlement Started");
      if ("SAVE".equals(operation))
      {
         getTnx_type_code().setValue("85");
         FSCMUtils.saveCollectionReqFlagInMaster(refId, "IP", "P");
         getCollection_req_flag().setValue("P");
      }
      else if ("SUBMIT".equals(operation))
      {
         // An authorised submit sets the flag to Y and prod status E2; an unauthorised one stays
         // at P without a status change. MULTIPLE_SUBMIT and REJECT match no branch, so nothing is
         // updated for them.
         if (isAuthorised)
         {
            FSCMUtils.saveCollectionReqFlagInMaster(refId, "IP", "Y");
            getCollection_req_flag().setValue("Y");
            getProd_stat_code().setValue("E2");
         }
         else
         {
            FSCMUtils.saveCollectionReqFlagInMaster(refId, "IP", "P");
            getCollection_req_flag().setValue("P");
         }
         getTnx_type_code().setValue("85");
      }
   }

   @Override
    public void validate() throws GTPBusinessValidationException
    {
       // The generic IP validator always runs first; if it throws, the sub-product validator is
       // not reached. Sub-product codes other than ISO and SMP get only the generic check.
       final NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
          .getNCProductValidatorInstance("IP");
       nonCustServiceImpl.validate(this);
      if("ISO".equals(getSub_product_code().getValue()))
      {
         final IPValidatorService ipValidatorService = (IPValidatorService)TurbineServices.getInstance()
            .getService("IPValidatorService");
         ipValidatorService.validate(this);
      }
      else if("SMP".equals(getSub_product_code().getValue()))
      {
         final IPSimplifiedValidatorService ipSmplValidatorService = (IPSimplifiedValidatorService)TurbineServices
            .getInstance().getService("IPSimplifiedValidatorService");
         ipSmplValidatorService.validate(this);
      }
   }

   @Override
   public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException
   {
      final NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory
         .getNCProductValidatorInstance("IP");
      // Mirrors validate with the context map passed through to each validator in the same order.
      nonCustServiceImpl.validateContext(this, context);
      if("ISO".equals(getSub_product_code().getValue()))
      {
         final IPValidatorService ipValidatorService = (IPValidatorService)TurbineServices.getInstance()
            .getService("IPValidatorService");
         ipValidatorService.validateContext(this,context);
      }
      else if("SMP".equals(getSub_product_code().getValue()))
      {
         final IPSimplifiedValidatorService ipSmplValidatorService = (IPSimplifiedValidatorService)TurbineServices
            .getInstance().getService("IPSimplifiedValidatorService");
         ipSmplValidatorService.validateContext(this,context);
      }
   }

   /**
    * Synchronize attachement in database.
    *
    * @throws GTPException the GTP exception
    */
   @Override
   public void synchronizeAttachment() throws GTPException
   {
      LOG.info("START - synchronizeAttachment method.");
      // Company type defaults to 02 and is bound to the type column below. It becomes 01 for tnx
      // status 01, 02 or 03, or for status 04 with one of the listed prod statuses; for example
      // status 04 with prod status 08 keeps 02.
      String companyType = "02";
      if("01".equals(getTnx_stat_code().getValue()) ||
         "02".equals(getTnx_stat_code().getValue()) ||
         "03".equals(getTnx_stat_code().getValue()) ||
         (("03".equals(getProd_stat_code().getValue()) ||
         "B9".equals(getProd_stat_code().getValue()) ||
         "48".equals(getProd_stat_code().getValue()) ||
         "49".equals(getProd_stat_code().getValue()) ||
         "D8".equals(getProd_stat_code().getValue()) ||
         "D9".equals(getProd_stat_code().getValue()) ||
         "04".equals(getProd_stat_code().getValue()) ||
         "01".equals(getProd_stat_code().getValue())) &&
         ("04".equals(getTnx_stat_code().getValue()))))
      {
         companyType = "01";
      }

      // Immediate save of attachments that carry file content
      final Iterator ite = getListOfAttachments().iterator();
      // Every attachment gets this transaction's ref_id and tnx_id, but only those with non-null,
      // non-empty content are written to the database here.
      while(ite.hasNext())
      {
         final com.oblatro.portal.product.common.Attachment attachment = (com.oblatro.portal.product.common.Attachment)ite.next();
         attachment.setRef_id(getRef_id());
         attachment.setTnx_id(getTnx_id());
         if(!attachment.getFile_attachment().isNull()
            && attachment.getFile_attachment().getValue().length != 0)
         {
            attachment.saveIntoDB();
         }
      }

  	 // Set the status of all the attachmemnts to inactive
      Connection con = null;
      PreparedStatement stmt = null;
      // The same attachment list drives both the placeholder lists and the status updates.
      final List parameters = getListOfAttachments();
      final List<Object> attachmentIds = new ArrayList<Object>();
      final List<Object> fileActIds = new ArrayList<Object>();
      boolean updateFileAct = false;
      final StringBuilder query = new StringBuilder();
      try
      {
         con = PoolBrokerService.getConnection();

         //format the list of restricted attachments to allow for sql filtering on status
         final StringBuilder whereClause = new StringBuilder();
         final StringBuilder whereClauseFileAct = new StringBuilder();

         // Builds one placeholder per attachment and collects ids in the same order, so bind
         // indexes line up. Example: three attachments with only the second for FileAct give "(?,
         // ?, ?)" and "(?)".
         if (parameters.size()!=0)
         {
            whereClause.append("(");
            whereClauseFileAct.append("(");
            boolean first = true;
            boolean firstFileAct = true;
            final Iterator it = parameters.iterator();

            while(it.hasNext())
            {
               final com.oblatro.portal.product.common.Attachment att = (com.oblatro.portal.product.common.Attachment)it.next();
             if (first)
         {
            first = false;
         }
         else {
            whereClause.append(", ");
         }
         whereClause.append("?");
         attachmentIds.add(att.getAttachment_id().getValue());

         if ("Y".equals(att.getFor_fileact().getStringValue())){
            updateFileAct = true;
            if (firstFileAct)
            {
               firstFileAct = false;
            }
            else
            {
               whereClauseFileAct.append(", ");
            }

            whereClauseFileAct.append("?");
            fileActIds.add(att.getAttachment_id().getValue());
         }
            }
            whereClause.append(")");
         // The FileAct clause is closed even when it is empty, but it is only used when
         // updateFileAct is true.
         whereClauseFileAct.append(")");

         }
         // deactivate attachments which are no longer in the list
         query.append("UPDATE ").append("GTP_ATTACHMENT_TNX");
         // Marks status 02 and clears for_fileact for this ref, company type and tnx; with an
         // empty list every attachment row of the transaction is deactivated.
         query.append(" SET ").append("status = '").append("02").append("'").append(", for_fileact = null ");
         query.append(" WHERE ").append(" ref_id = ?").append(" and type = ?").append(" and tnx_id = ? ");

         if (parameters.size()!=0)
         {
            query.append(" and attachment_id not in ").append(whereClause);
         }

         stmt = con.prepareStatement(query.toString());
         // Bind order must follow the placeholders: ref_id, company type, tnx_id, then each
         // attachment id.
         int index = 1;
         stmt.setObject(index++, getRef_id().getValue());
         stmt.setObject(index++, companyType);
         stmt.setObject(index++, getTnx_id().getValue());
         if (parameters.size()!=0)
         {
            for (final Object attachmentId : attachmentIds)
            {
               stmt.setObject(index++, attachmentId);
            }
         }
         stmt.executeUpdate();
         stmt.close();
         stmt = null;

         // and now activate the attachments
         if (parameters.size()!=0)
         {
            // Reactivation matches rows by attachment id only, sets this company, and clears
            // status, access time and the FileAct flag; for sub-types 72 and 73 rows with status
            // 08 are left as they are.
            query.setLength(0);
            query.append("UPDATE ").append("GTP_ATTACHMENT_TNX")
                        .append(" set status = null,")
                        .append(" COMPANY_ID = ?")
                  .append(", access_dttm = null ").append(", for_fileact = null ")
                  .append(" where attachment_id IN ").append(whereClause);

            if(("72".equals(getSub_tnx_type_code().getValue())) || ("73".equals(getSub_tnx_type_code().getValue())))
            {
               query.append(" and status != '").append("08").append("'");
            }

           stmt = con.prepareStatement(query.toString());
           index = 1;
           stmt.setObject(index++, getCompany_id().getValue());
           for (final Object attachmentId : attachmentIds)
           {
              stmt.setObject(index++, attachmentId);
           }
           stmt.executeUpdate();
           stmt.close();
           stmt = null;

            // Runs after the reactivation statement, which has just cleared for_fileact, so only
            // the FileAct subset ends up with Y.
            if (updateFileAct ){
                  query.setLength(0);
                  query.append("UPDATE ").append("GTP_ATTACHMENT_TNX")
                              .append(" set for_fileact = 'Y'")
                        .append(" where attachment_id IN ").append(whereClauseFileAct);
                  stmt = con.prepareStatement(query.toString());
                  index = 1;
                  for (final Object attachmentId : fileActIds)
                  {
                     stmt.setObject(index++, attachmentId);
                  }
                  stmt.executeUpdate();
                  stmt.close();
                  stmt = null;
            }
         }
      }catch (Exception e) {
         // On failure the statement is closed and the connection released, then a GTPException
         // carrying the SQL text last built, which may be any of the three statements, is thrown.
         try{
            if(stmt != null)
            {
            stmt.close();
            }
            PoolBrokerService.releaseConnection(con);
         }catch (Exception exc) {
            new GTPException(null, "synchronize Attachment - query = " + query, exc);
         }

          throw new GTPException(null, "synchronize Attachment - query = " + query, e);
       }finally{
          // Runs on every path; after a normal run stmt has already been set to null, so only the
          // connection is left to close.
          Utils.closeResources(con, stmt);
       }
       LOG.info("END - synchronizeAttachment method.");
   }
}
