/*
 * Represents one export open account (EA) transaction: an ExportOpenAccount baseline plus its
 * items, lists, banks, datasets and reports, built empty, from a master file, or by parsing saved
 * XML. The product status, transaction type and transaction status codes steer what the
 * persistence steps do. updateValues sets those codes for ACCEPT and REJECT, and canCreateMaster
 * and deletePreviousCrossReferences read them to decide whether a master is merged and which
 * GTP_PRODUCT_CROSS_REF_TNX rows are removed or unlinked. save fills intent-to-pay data for one
 * case before the inherited save. The file writes two XML forms: toXML for reloading the screen
 * and toExportedXML for export.
 */
package com.oblatro.portal.openaccount.product.ea.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummaryFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLine;
import com.oblatro.portal.openaccount.product.baseline.util.Tools;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.validator.EAValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportOpenAccountFile extends BaseLineOAFile {

   private static final Logger			LOG						= LoggerFactory.getLogger(ExportOpenAccountFile.class);
   /**
    * Holds the same alias as the one the XML constructor hardcodes; getSaveStylesheet resolves it
    * on each call, so the resource is not cached.
    */
   private static String				SAVE_STYLESHEET			= URLAliasesResourceProvider.STYLESHEET_EOA_SAVE_URL;
   /**
    * Created once per instance and never replaced; getErrorMap and setErrorMap both hand out this
    * same live map, so callers fill or read it in place.
    */
   private final Map<String, String>	errorMap				= new HashMap<String, String>();

   public ExportOpenAccountFile()
   {
      // The parent is built first; then the product is replaced with a fresh ExportOpenAccount and
      // the code is forced to EA. This is the state the XML constructor starts from through
      // this().
      super();
      setProduct(new ExportOpenAccount());
      getProduct_code().setValue("EA");
   }

   /**
    * Creates a transaction file from the master file.
    * 
    * @param master
    * @throws GTPException
    */
   public ExportOpenAccountFile(MasterExportOpenAccountFile master) throws GTPException
   {
      // All state comes from the master through the parent; unlike the default constructor, this
      // one sets neither the product nor the EA code itself.
      super(master);
   }

   /**
    * Constructs a ExportOpenAccount from a file
    * 
    * @param xml
    *           the file
    * @param display_language
    *           the display language considered
    */
   public ExportOpenAccountFile(String xml, String display_language) throws GTPException
   {
      // Runs the default constructor first, so the product and the EA code exist before the parsed
      // values are filled in.
      this();

      final Map ret;
      try
      {
         // When IGNORE_MASTER is exactly "Y", the parser is called with an extra true argument;
         // otherwise the three-argument form is used. StringUtils.equals is null-safe, so a null
         // flag takes the else branch.
         if(StringUtils.equals(IGNORE_MASTER, "Y"))
         {
            ret = GTPDocumentParser.getBulkObjects(xml, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EOA_SAVE_URL),
                  display_language, true);
         }
         else
         {
            ret = GTPDocumentParser.getBulkObjects(xml, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_EOA_SAVE_URL),
                  display_language);
         }
      }
      catch (IOException ioe)
      {
         // A stylesheet that cannot be loaded is wrapped as a GTPException, so callers handle only
         // one checked exception type.
         throw new GTPException(ioe);
      }
      fillFileWith(ret);
      // Must run after fillFileWith, because the reference and transaction ids it passes are only
      // known once the parsed map has been applied.
      retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
   }

   @Override
   public void accept(FileVisitor visitor)
   {
      // Java picks the visit overload at compile time from the static type ExportOpenAccountFile,
      // so the visitor receives the EA-specific call.
      visitor.visit(this);
   }

   @Override
   public boolean canCreateMaster(String operation, boolean is_bank, boolean is_signed)
   {
      // A new transaction (type 01) that is still in status 01 or A0 never creates a master, and
      // it also skips the flag reset below.
      if ("01".equals(getTnx_type_code().getValue())
            && ("01".equals(getProd_stat_code().getValue()) || "A0".equals(getProd_stat_code().getValue())))
      {
         return false;
      }

      // Reset the event flag of the master; falls through when the update fails
      if ("01".equals(getProd_stat_code().getValue())
            || "A0".equals(getProd_stat_code().getValue())
            || ("32".equals(getProd_stat_code().getValue())
                  && "03".equals(getTnx_stat_code().getValue())))
      {
         try
         {
            // Example: status 32 with transaction status 03 clears the master's event flag and
            // returns false. If the update throws, the error is only logged and the checks below
            // still decide the result.
            Tools.updateEventFlagInMaster(getRef_id().getValue(), "N", "EA");
            return false;
         }
         catch (GTPException e)
         {
            LOG.error("Unable to set event_in_progress flag of master", e);
         }
      }

      // A rejection (status 32), or status 98 on a transaction of type 32, never yields a master.
      if (("98".equals(getProd_stat_code().getValue()) && "32".equals(getTnx_type_code().getValue()))
            || "32".equals(getProd_stat_code().getValue()))
      {
         return false;
      }

      // A master is created only for a signed SUBMIT done on the bank side, with a status other
      // than 01. When DONOT_MERGE_INPROGRESS_TNX_TOMASTER is true, status 18 is also excluded.
      // Example: status 04, SUBMIT, signed, bank gives true; status 18 with the flag set gives
      // false.
      if (is_signed && "SUBMIT".equals(operation) && !"01".equals(getProd_stat_code().getValue())
            && (!DefaultResourceProvider.DONOT_MERGE_INPROGRESS_TNX_TOMASTER
                  || !"18".equals(getProd_stat_code().getValue())) && is_bank)
      {
         return true;
      }
      return false;
   }

   @Override
   public void deletePreviousCrossReferences() throws GTPException
   {
      // The cleanup is skipped for status 98 on type 03, for A8 (ACCEPT) and for 32 (REJECT);
      // these last two are the states updateValues sets. Example: status 98 with type 01 still
      // runs the cleanup.
      if ((!"98".equals(getProd_stat_code().getValue()) || !"03".equals(getTnx_type_code().getValue()))
            && !"A8".equals(getProd_stat_code().getValue())
            && !"32".equals(getProd_stat_code().getValue()))
      {
         Connection con = null;
         PreparedStatement preparedStmt = null;
         StringBuilder statement = null;

         try
         {
            con = PoolBrokerService.getConnection();

            // Delete the relations other than type 01 where this transaction is the parent or the child
            statement = new StringBuilder();
            // Removes every link of any type other than 01 in which this transaction is the parent
            // or the child. The same ref_id, tnx_id and product_code triple is bound twice, for
            // the parent and the child columns.
            statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" where ")
                  .append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
                  .append("and type_code !='").append("01").append("'");

            preparedStmt = con.prepareStatement(statement.toString());
            preparedStmt.setString(1, getRef_id().getValue());
            preparedStmt.setString(2, getTnx_id().getValue());
            preparedStmt.setString(3, getProduct_code().getValue());
            preparedStmt.setString(4, getRef_id().getValue());
            preparedStmt.setString(5, getTnx_id().getValue());
            preparedStmt.setString(6, getProduct_code().getValue());
            preparedStmt.executeUpdate();
            preparedStmt.close();
            // The builder is emptied so the next statement can be built in it without the previous
            // SQL left in front.
            statement.setLength(0);

            // Transaction types 31 and 38 take the else branch below, which only unlinks where
            // this transaction is the parent; all other types also handle the child side.
            if (!"31".equals(getTnx_type_code().getValue())
                  && !"38".equals(getTnx_type_code().getStringValue()))
            {
               // For status A0 on type 30 or 65, type 01 links are deleted outright. This includes
               // child rows of this reference whose child transaction id is already null, which is
               // why only five parameters are bound.
               if ("A0".equals(getProd_stat_code().getValue())
                     && ("30".equals(getTnx_type_code().getValue())
                        || "65".equals(getTnx_type_code().getStringValue())))
               {
                  // Delete the type 01 relations of this transaction
                  statement.append("delete from ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" where ")
                        .append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(" or (child_ref_id = ? and child_tnx_id is null and child_product_code = ?)) ").append("and type_code ='")
                        .append("01").append("'");
                  preparedStmt = con.prepareStatement(statement.toString());
                  preparedStmt.setString(1, getRef_id().getValue());
                  preparedStmt.setString(2, getTnx_id().getValue());
                  preparedStmt.setString(3, getProduct_code().getValue());
                  preparedStmt.setString(4, getRef_id().getValue());
                  preparedStmt.setString(5, getProduct_code().getValue());
                  preparedStmt.executeUpdate();
                  preparedStmt.close();
                  statement.setLength(0);
               }
               else
               {
                  // Unlink the child transaction of the type 01 relations
                  statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ")
                  .append(" where ").append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ").append(
                  " or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ").append("and type_code ='")
                  .append("01").append("'");
                  // In every other case, type 01 links are kept but their CHILD_TNX_ID is set to
                  // null, for rows where this transaction is the parent or the child.
                  preparedStmt = con.prepareStatement(statement.toString());
                  preparedStmt.setString(1, getRef_id().getValue());
                  preparedStmt.setString(2, getTnx_id().getValue());
                  preparedStmt.setString(3, getProduct_code().getValue());
                  preparedStmt.setString(4, getRef_id().getValue());
                  preparedStmt.setString(5, getTnx_id().getValue());
                  preparedStmt.setString(6, getProduct_code().getValue());
                  preparedStmt.executeUpdate();
                  preparedStmt.close();
               }
            }
            else
            {
               // Unlink the child transaction of the type 01 relations where this transaction is the parent
               statement.append("update ").append("GTP_PRODUCT_CROSS_REF_TNX").append(" set CHILD_TNX_ID=null ")
                     .append(" where ")
                     .append(" (ref_id = ? and tnx_id = ? and product_code = ?) ").append("and type_code ='")
                     .append("01").append("'");
               // Only three parameters are bound here, since the filter covers just the parent
               // columns.
               preparedStmt = con.prepareStatement(statement.toString());
               preparedStmt.setString(1, getRef_id().getValue());
               preparedStmt.setString(2, getTnx_id().getValue());
               preparedStmt.setString(3, getProduct_code().getValue());
               preparedStmt.executeUpdate();
               preparedStmt.close();
            }
            // Each statement has already been closed in its branch; clearing the reference keeps
            // the finally block from closing it a second time. If an error happens before this
            // line, finally closes the open statement instead.
            preparedStmt = null;

         }
         catch (Exception e)
         {
            // Any failure, including SQLException, is rethrown as a GTPException that carries the
            // cause.
            throw new GTPException("unable to deletePreviousCrossReferences", e);
         }
         finally
         {

            if (preparedStmt != null)
            {
               try
               {
                  preparedStmt.close();
               }
               catch (Exception ee)
               {
                  // A failure while closing is only logged at debug level, so it cannot hide the
                  // exception thrown from the try block.
                  LOG.debug("Ignoring the exception", ee);
               }
            }
            // The connection goes back to the pool on every path, success or failure.
            PoolBrokerService.releaseConnection(con);
         }
      }

   }

   public Map<String, String> getErrorMap()
   {
      return errorMap;
   }

   /**
    * Returns the current BaseLine object
    */
   public ExportOpenAccount getExportOpenAccount()
   {
      // The cast throws ClassCastException if the baseline holds any type other than
      // ExportOpenAccount.
      return (ExportOpenAccount) getBaseLine();
   }

   @Override
   public Bank getMain_bank()
   {
      // The issuing bank serves as the main bank, with role code 01; setMain_bank writes to the
      // same slot, so the two accessors always refer to the same bank.
      return getIssuing_bank();
   }

   @Override
   public String getMain_bank_role_code()
   {
      return "01";
   }

   @Override
   public BaseLineFSCM getNewBaseLineInstance()
   {
      // Gives back an empty ExportOpenAccount, the same type the default constructor installs, so
      // getExportOpenAccount's cast holds.
      return new ExportOpenAccount();
   }

   @Override
   public BaseLineFSCM getNewBaseLineInstance(MasterBaseLineFSCM master) throws GTPException
   {
      // The master must be a MasterExportOpenAccount; any other subtype throws ClassCastException.
      return new ExportOpenAccount((MasterExportOpenAccount) master);
   }

   /**
    * No BaseLine object is created from a TemplateBaseLine. Hence returning null
    */
   @Override
   public BaseLine getNewBaseLineInstance(TemplateBaseLine template) throws GTPException
   {
      return null;
   }

   /**
    * Produces the same type as getNewMasterBaseLineOAFileInstance below, so either factory yields
    * an EA master file.
    */
   public MasterBaseLineOAFile getNewMasterBaseLineFileInstance()
   {
      return new MasterExportOpenAccountFile();
   }

   @Override
   public MasterBaseLineOAFile getNewMasterBaseLineOAFileInstance()
   {
      return new MasterExportOpenAccountFile();
   }

   @Override
   public URL getSaveStylesheet() throws IOException
   {
      return PortalResources.getResource(SAVE_STYLESHEET);
   }

   public String getScreenName()
   {
      return "ExportOpenAccountScreen";
   }

   @Override
   public void save() throws GTPException
   {
      // Only for an EA transaction of type 49 in status 04 (compared case-insensitively) is
      // intent-to-pay data filled and the received status reset to N. This happens before
      // super.save, so the stored row includes these values.
      if ("EA".equalsIgnoreCase(getProduct_code().getStringValue())
            && "49".equalsIgnoreCase(getTnx_type_code().getStringValue())
            && "04".equalsIgnoreCase(getTnx_stat_code().getStringValue()))
      {
         ExportOpenAccount eoaTnxFile = getExportOpenAccount();
         Tools.setIntenttoPay(eoaTnxFile);
         eoaTnxFile.getIntent_to_pay_received_status().setValue("N");
      }
      super.save();
   }

   public Map<String, String> setErrorMap()
   {
      return errorMap;
   }

   @Override
   public void setMain_bank(Bank main_bank)
   {
      setIssuing_bank(main_bank);
   }

   /**
    * XML serialise of the file for an exported format.
    * 
    * @param exported_path
    *           the export path
    * @param export_content
    *           whether the content is exported
    * @return String XML string built
    */
   @Override
   public String toExportedXML(String exported_path, boolean export_content)
   {
      StringBuilder xml_string = new StringBuilder();

      // The export form declares ISO-8859-1 encoding, while toXML writes no encoding.
      xml_string.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
      xml_string.append("<ea_tnx_record>");

      xml_string.append(getBaseLine().toExportedXML());

      xml_string.append("<line_items>");
      final Iterator ite = getListOfItems().iterator();
      while (ite.hasNext())
      {
         final TransactionProductFile item_ref = (TransactionProductFile) ite.next();
         // Each item writes its own export form, using the same path and content flag.
         xml_string.append(item_ref.toExportedXML(exported_path, export_content));
      }
      xml_string.append("</line_items>");
      xml_string.append(getListOfContacts().toExportedXML("contacts", "contact"));
      xml_string.append(getListOfPayments().toExportedXML("payments", "payment"));
      xml_string.append(getListOfIncoTerms().toExportedXML("incoterms", "incoterm"));
      // Adjustments, taxes and freight charges all use the element name allowance here, while
      // toXML names them adjustment, tax and freightCharge.
      xml_string.append(getListOfAdjustments().toExportedXML("adjustments", "allowance"));
      xml_string.append(getListOfTaxes().toExportedXML("taxes", "allowance"));
      xml_string.append(getListOfFreightCharges().toExportedXML("freight_charges", "allowance"));
      xml_string.append(getListOfUserInfo().toExportedXML("user_defined_informations", "user_defined_information"));

      final List<RoutingSummaryFile> listOfRs=getListOfRoutingSummaries();
      // An empty routing summary list still gives a self-closing tag in the export, whereas toXML
      // leaves the element out entirely.
      if(!listOfRs.isEmpty()){
         xml_string.append("<routing_summaries>");
         xml_string.append(Tools.buildRsToExportedXMLTags(listOfRs));
         xml_string.append("</routing_summaries>");
      }else{
         xml_string.append("<routing_summaries/>");
      }

      // banks
      xml_string.append("<buyer_bank>").append(getBuyer_bank().toExportedXML()).append("</buyer_bank>");
      xml_string.append("<issuing_bank>").append(getIssuing_bank().toExportedXML()).append("</issuing_bank>");
      xml_string.append("<seller_bank>").append(getSeller_bank().toExportedXML()).append("</seller_bank>");
      xml_string.append("<advising_bank>").append(getAdvising_bank().toExportedXML()).append("</advising_bank>");

      // comments and free format text
      xml_string.append("<bo_comment>").append(getBo_comment().toExportedXML()).append("</bo_comment>");
      xml_string.append("<free_format_text>").append(getFree_format_text().toExportedXML()).append("</free_format_text>");
      xml_string.append("<mismatches>").append(getMismatches().toExportedXML()).append("</mismatches>");
      xml_string.append("<commercial_dataset>").append(getCommercial_dataset().toExportedXML()).append("</commercial_dataset>");
      xml_string.append("<transport_dataset>").append(getTransport_dataset().toExportedXML()).append("</transport_dataset>");
      xml_string.append("<payment_transport_dataset>").append(getPayment_transport_dataset().toExportedXML()).append("</payment_transport_dataset>");
      xml_string.append("<insurance_dataset>").append(getInsurance_dataset().toExportedXML()).append("</insurance_dataset>");
      xml_string.append("<certificate_dataset>").append(getCertificate_dataset().toExportedXML()).append("</certificate_dataset>");
      xml_string.append("<other_certificate_dataset>").append(getOther_certificate_dataset().toExportedXML()).append("</other_certificate_dataset>");
      xml_string.append("<bank_payment_obligation>").append(getBank_payment_obligation().toExportedXML()).append("</bank_payment_obligation>");
      xml_string.append("<close_comments>").append(getClose_comments().toExportedXML()).append("</close_comments>");
      xml_string.append("<amd_details>").append(getAmd_details().toExportedXML()).append("</amd_details>");
      xml_string.append("<forward_dataset_submission>").append(getForward_dataset_submission().toExportedXML()).append("</forward_dataset_submission>");
      xml_string.append("<baseline_report>").append(getBaseline_report().toExportedXML()).append("</baseline_report>");
      xml_string.append("<dataset_match_report>").append(getDataset_match_report().toExportedXML()).append("</dataset_match_report>");
      // The two reports are written as raw text values, not through toExportedXML like the
      // datasets above them.
      xml_string.append("<full_push_through_report>").append(getFull_push_through_report().getText().getValue()).append("</full_push_through_report>");
      xml_string.append("<delta_report>").append(getDelta_report().getText().getValue()).append("</delta_report>");
      xml_string.append("<reject_comments>").append(getReject_comments().toExportedXML()).append("</reject_comments>");

      // No parent XML is added to the export form; toXML, by contrast, appends super.toXML before
      // closing.
      xml_string.append("</ea_tnx_record>");

      return xml_string.toString();
   }

   /**
    * Returns the XML string to initialise the object.
    * 
    * @param language
    *           the digits of amounts should follow this language convention
    * @return String XML string for the object.
    */
   @Override
   public String toXML(String language)
   {
      StringBuilder xml_string = new StringBuilder();

      xml_string.append("<?xml version=\"1.0\"?>");
      xml_string.append("<ea_tnx_record>");

      // Baseline (Export Open Account data)
      xml_string.append(getBaseLine().toXML(language));

      // items
      xml_string.append("<line_items>");
      final Iterator ite = getListOfItems().iterator();
      while (ite.hasNext())
      {
         // Items are cast to File here, while the export loop casts them to
         // TransactionProductFile; each element must implement toXML.
         final File item_ref = (File) ite.next();
         xml_string.append(item_ref.toXML(language));
      }
      xml_string.append("</line_items>");
      // The element names passed here (for example freightCharges and freightCharge) are the tag
      // names written for each list, so they must match what the save stylesheet expects when the
      // XML is read back.
      xml_string.append(getListOfContacts().toXML(language, "contacts", "contact"));
      xml_string.append(getListOfPayments().toXML(language, "payments", "payment"));
      xml_string.append(getListOfIncoTerms().toXML(language, "incoterms", "incoterm"));
      xml_string.append(getListOfAdjustments().toXML(language, "adjustments", "adjustment"));
      xml_string.append(getListOfTaxes().toXML(language, "taxes", "tax"));
      xml_string.append(getListOfFreightCharges().toXML(language, "freightCharges", "freightCharge"));
      xml_string.append(getListOfUserInfo().toXML(language, "user_defined_informations", "user_defined_information"));

      // The routing summaries wrapper is written only when at least one summary exists.
      final List<RoutingSummaryFile> listofRs=getListOfRoutingSummaries();
      if(!listofRs.isEmpty()){
         xml_string.append("<routing_summaries>");
         xml_string.append(Tools.buildRsToXMLTags(language, listofRs));
         xml_string.append("</routing_summaries>");
      }

      // banks
      xml_string.append("<buyer_bank>").append(getBuyer_bank().toXML(language))
            .append("</buyer_bank>");
      xml_string.append("<issuing_bank>").append(getIssuing_bank().toXML(language))
            .append("</issuing_bank>");
      xml_string.append("<seller_bank>").append(getSeller_bank().toXML(language))
            .append("</seller_bank>");
      xml_string.append("<advising_bank>").append(getAdvising_bank().toXML(language))
            .append("</advising_bank>");

      // comments
      xml_string.append("<bo_comment>").append(getBo_comment().toXML(language))
            .append("</bo_comment>");

      // free format text
      xml_string.append("<free_format_text>").append(getFree_format_text().toXML(language)).append("</free_format_text>");

      // Mismatch
      xml_string.append("<mismatches>").append(getMismatches().toExportedXML()).append("</mismatches>");

      // comment for return
      xml_string.append("<return_comments>").append(getReturn_comments().toXML(language)).append("</return_comments>");

      // comment for close
      xml_string.append("<close_comments>").append(getClose_comments().toXML(language)).append("</close_comments>");

      // Amendment Details
      xml_string.append("<amd_details>").append(getAmd_details().toExportedXML()).append("</amd_details>");

      // datasets and reports
      xml_string.append("<commercial_dataset>").append(getCommercial_dataset().getText().getValue()).append("</commercial_dataset>");
      // The datasets and reports are written as their raw text values, so any markup they contain
      // goes into the record as is.
      xml_string.append("<transport_dataset>").append(getTransport_dataset().getText().getValue()).append("</transport_dataset>");
      xml_string.append("<payment_transport_dataset>").append(getPayment_transport_dataset().getText().getValue()).append("</payment_transport_dataset>");
      xml_string.append("<insurance_dataset>").append(getInsurance_dataset().getText().getValue()).append("</insurance_dataset>");
      xml_string.append("<certificate_dataset>").append(getCertificate_dataset().getText().getValue()).append("</certificate_dataset>");
      xml_string.append("<other_certificate_dataset>").append(getOther_certificate_dataset().getText().getValue()).append("</other_certificate_dataset>");
      xml_string.append("<bank_payment_obligation>").append(getBank_payment_obligation().getText().getValue()).append("</bank_payment_obligation>");
      xml_string.append("<forward_dataset_submission>").append(getForward_dataset_submission().getText().getValue()).append("</forward_dataset_submission>");
      xml_string.append("<baseline_report>").append(getBaseline_report().getText().getValue()).append("</baseline_report>");
      xml_string.append("<dataset_match_report>").append(getDataset_match_report().getText().getValue()).append("</dataset_match_report>");
      xml_string.append("<full_push_through_report>").append(getFull_push_through_report().getText().getValue()).append("</full_push_through_report>");
      xml_string.append("<delta_report>").append(getDelta_report().getText().getValue()).append("</delta_report>");
      xml_string.append("<reject_comments>").append(getReject_comments().toXML(language)).append("</reject_comments>");

      // The parent's XML is placed inside ea_tnx_record after all EA-specific elements, so the
      // output has one root element.
      xml_string.append(super.toXML(language));

      xml_string.append("</ea_tnx_record>");

      // Builds the full XML string for the debug message even when debug logging is off.
      LOG.debug("Export Open Account, to XML=\n" + xml_string.toString());

      return xml_string.toString();
   }

   @Override
   public void updateValues(String product_code, GTPAuthorisation authorised, String operation, String mode,
         String tnx_type_code, GTPUser user) throws GTPException
   {
      // The parent update runs first; the EA codes set below then override whatever it set.
      super.updateValues(product_code, authorised, operation, mode, tnx_type_code, user);
      if (StringUtils.equals(tnx_type_code, "01"))
      {
         // A new transaction (type 01) gets sub-type 83. ACCEPT or REJECT below can still replace
         // it; for example, type 01 with ACCEPT ends with type 03 and sub-type 69.
         getSub_tnx_type_code().setValue("83");
      }

      if ("ACCEPT".equals(mode))
      {
         // ACCEPT sets status A8 with type 03 and sub-type 69 and clears the event flag; A8 then
         // makes deletePreviousCrossReferences skip its cleanup.
         getProd_stat_code().setValue("A8");
         getTnx_type_code().setValue("03");
         getSub_tnx_type_code().setValue("69");
         getExportOpenAccount().getEvent_in_progress_flag().setValue("N");
      }
      else if ("REJECT".equals(mode))
      {
         // REJECT sets status 32; because of that code, canCreateMaster returns false and
         // deletePreviousCrossReferences skips its cleanup.
         getProd_stat_code().setValue("32");
         getTnx_type_code().setValue("03");
         getSub_tnx_type_code().setValue("69");
         getExportOpenAccount().getEvent_in_progress_flag().setValue("N");
      }
   }

   @Override
   public void validate() throws GTPBusinessValidationException
   {
      // The two validators run in order; if the first throws GTPBusinessValidationException, the
      // Turbine EAValidatorService never runs.
      NCTransactionProductFileValidatorService serviceImpl = NCTransactionFileValidatorFactory
            .getNCProductValidatorInstance("EA");
      serviceImpl.validate(this);

      // Turbine Implementation
      final EAValidatorService eaValidatorService = (EAValidatorService) TurbineServices.getInstance().getService(
            "EAValidatorService");
      eaValidatorService.validate(this);
   }

   @Override
   public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException
   {
      // Uses the same two validators in the same order as validate, passing the context map to
      // both, so an error from the first stops the second.
      NCTransactionProductFileValidatorService serviceImpl = NCTransactionFileValidatorFactory
            .getNCProductValidatorInstance("EA");
      serviceImpl.validateContext(this, context);

      // Turbine Implementation
      final EAValidatorService eaValidatorService = (EAValidatorService) TurbineServices.getInstance().getService(
            "EAValidatorService");
      eaValidatorService.validateContext(this, context);
   }

}
