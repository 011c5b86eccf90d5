/*
 * Prepares, validates and adjusts invoice payable (IP) transaction files for a Turbine web portal.
 * It covers opening a file from an existing transaction, rebuilding a file from a bulk upload
 * group, checking the group's upload columns and line items, and setting amounts, currencies and
 * status codes before submission. The static methods keep no state of their own; they share only
 * the key constants below, read request parameters from RunData and cast the user to GTPUser. Two
 * methods delegate to others here: setBuyerandSellerDetails calls updateIpDate, and
 * updateInvoicePayableFieldValues calls setProgramDetails when the file has no programme.
 * validateTemplate calls validateField once per line item and compared column.
 */
package com.oblatro.portal.openaccount.product.ip.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.SimplifiedUploadTemplate;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.xml.XML;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * InvoicePayableHelper class is a class which holds all kind of corresponding actions to be done for
 * handling Invoice payable
 *
 */
public class InvoicePayableHelper {

   private static final Logger LOG = LoggerFactory.getLogger(InvoicePayableHelper.class);

   /**
    * Name under which the user's IP entity count is stored as an integer presentation field by
    * newOpenExisting, putEntityValue and reauthEnabledOperation.
    */
   protected static final String XML_ENTITIES_NODE = "entities";
   /**
    * Object-data keys read from a counterparty in setBuyerandSellerDetails; each seller address
    * field is copied only when the counterparty holds a field under that key.
    */
   protected static final String COUNTRY_SUB_DIV = "country_sub_div";
   protected static final String TOWN_NAME = "town_name";
   protected static final String POST_CODE = "post_code";
   protected static final String BEI = "bei";
   protected static final String STREET_NAME = "street_name";
   /**
    * Prefix for localization keys of report column labels: validateTemplate appends a column name,
    * so due_date becomes XSL_REPORT_COL_due_date.
    */
   protected static final String XSL_REPORT_COL = "XSL_REPORT_COL_";
   /**
    * Name of the presentation field that setUpdatedScratchFile fills with the XML list of the
    * company's IP template ids.
    */
   private static final String IP_TEMPLATES = "ip_templates";
   public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IP/";
   public static final String BUSINESS_VALIDATION_EXCEPTION_NULL_ENTITY_IP_TRANSACTION = "BUSINESS_VALIDATION_EXCEPTION_NULL_ENTITY_IP_TRANSACTION";
   public static final String ACCESS_OPENED = "access_opened";
   /**
    * Key for the counterparty abbreviated company name, used both in product object data and in
    * presentation fields.
    */
   public static final String COUNTERPARTY_COMPANY_NAME = "ben_company_abbv_name";
   /**
    * Key for the counterparty email in presentation fields and in the object data written by
    * newOpenExisting; inquireOpenExisting stores its email under counter_party_email instead.
    */
   public static final String COUNTERPARTY_EMAIL = "transaction_counterparty_email";

   /**
    * @param referenceId
    * @param tnxId
    * @param newFile
    * @throws GTPException
    *
    *           Setting Cross reference in case of sction required
    */
   public static void actionRequiredOpenExisting(String referenceId, String tnxId,
      InvoicePayableFile newFile) throws GTPException
   {
      // Loads the stored transaction file for referenceId and tnxId, built for the new file's
      // product code, and scans its cross references in order. The first one with type code 01 and
      // no child transaction is pointed at the new file's transaction id and added to the new
      // file. Example: references [02, 01 already linked, 01 unlinked] move only the third.
      InvoicePayableHelper.LOG
         .info("Start- Setting Cross reference in case of sction required");
      TransactionProductFile father = (ProductFactory
         .newTransactionProductFile(newFile.getProduct_code().getValue()));
      father.retrieveFileFromTnx(referenceId, tnxId);
      final Iterator ite = father.getCrossReferences().iterator();
      while (ite.hasNext())
      {
         final CrossReference crossReference = (CrossReference) ite.next();
         if ("01".equals(crossReference.getType_code().getValue())
            && crossReference.getChild_tnx_id().isNull())
         {
            crossReference.setChild_tnx_id(newFile.getTnx_id());
            newFile.getCrossReferences().add(crossReference);
            // Without the break, every unlinked 01 reference would be moved to this file rather
            // than only the first.
            break;
         }
      }
      InvoicePayableHelper.LOG.info("End- Setting Cross reference in case of sction required");

   }

   /**
    * @param data
    * @param dic
    * @throws GTPException
    *
    *            Setting Configured Map dictionary
    */
   public static void configuredDictionary(RunData data, Map dic) throws GTPException
   {
      // Builds a lookup key for large parameter P650 with branch 00001 and the user's company,
      // keyed by the company abbreviated name and product IP, and fills parameter from it. Each
      // returned entry becomes a key in dic with value N.
      InvoicePayableHelper.LOG.info("Start- Setting Configured Map dictionary");
      final LargeParameterKey key = new LargeParameterKey();
      final GTPUser user = (GTPUser) data.getUser();
      key.setParm_id("P650");
      key.setBrch_code("00001");
      key.setCompany_id(user.getCompanyId());
      key.addKey("KEY_1", user.getCompany_abbv_name());
      key.addKey("KEY_2", "IP");
      final LargeParameterData parameter = new LargeParameterData();
      parameter.retrieveBestMatchFrom(key);
      for (int i = 0; i < parameter.getData().size(); i++)
      {
         parameter.getData().get(i);
         // A value returned twice just writes the same key again. Keys not returned keep whatever
         // value the caller put there, and an empty result leaves dic untouched.
         dic.put(parameter.getData().get(i), "N");
      }
      InvoicePayableHelper.LOG.info("End- Setting Configured Map dictionary");

   }

   /**
    * @param invoicePayable
    * @param userInvoicePayable
    *
    *           Setting Invoice Payable Buyer Details
    */
   public static void copyIPFields(InvoicePayable invoicePayable,
      InvoicePayable userInvoicePayable)
   {

      // Copies entity, buyer identity, address, reference and total currency from the user-entered
      // invoice onto invoicePayable, one field at a time. A field that is null on the user side
      // leaves the target value as it was, so a partial user entry overrides only what it
      // supplies.
      InvoicePayableHelper.LOG.info("Setting Invoice Payable Buyer Details-Start");
      if (!userInvoicePayable.getEntity().isNull())
      {
         invoicePayable.setEntity(userInvoicePayable.getEntity());
      }
      if (!userInvoicePayable.getBuyer_name().isNull())
      {
         invoicePayable.setBuyer_name(userInvoicePayable.getBuyer_name());
      }
      if (!userInvoicePayable.getBuyer_bei().isNull())
      {
         invoicePayable.setBuyer_bei(userInvoicePayable.getBuyer_bei());
      }
      if (!userInvoicePayable.getBuyer_street_name().isNull())
      {
         invoicePayable.setBuyer_street_name(userInvoicePayable.getBuyer_street_name());
      }
      if (!userInvoicePayable.getBuyer_post_code().isNull())
      {
         invoicePayable.setBuyer_post_code(userInvoicePayable.getBuyer_post_code());
      }
      if (!userInvoicePayable.getBuyer_town_name().isNull())
      {
         invoicePayable.setBuyer_town_name(userInvoicePayable.getBuyer_town_name());
      }
      if (!userInvoicePayable.getBuyer_country_sub_div().isNull())
      {
         invoicePayable.setBuyer_country_sub_div(userInvoicePayable.getBuyer_country_sub_div());
      }
      if (!userInvoicePayable.getBuyer_country().isNull())
      {
         invoicePayable.setBuyer_country(userInvoicePayable.getBuyer_country());
      }
      if (!userInvoicePayable.getBuyer_reference().isNull())
      {
         invoicePayable.setBuyer_reference(userInvoicePayable.getBuyer_reference());
      }
      if (!userInvoicePayable.getTotal_cur_code().isNull())
      {
         invoicePayable.setTotal_cur_code(userInvoicePayable.getTotal_cur_code());
      }
      InvoicePayableHelper.LOG.info("Setting Invoice Payable Buyer Details-End");
   }

   /**
    * @param data
    * @param counterparty
    * @param productCode
    * @return
    * @throws GTPException
    *
    *            Start get Valid Counterparty Abbv Name
    */
   public static StaticBeneficiary getValidCounterpartyByAbbName(RunData data, String counterparty,
      String productCode) throws GTPException
   {
      // The result comes straight from StaticBeneficiarySet for the user's company id and the
      // given abbreviated name. No further check is made here, so the caller handles a name that
      // matches nothing.
      InvoicePayableHelper.LOG.info("Start get Valid Counterparty Abbv Name");
      final GTPUser user = (GTPUser) data.getUser();
      final StaticBeneficiarySet setBeneficiarySet = new StaticBeneficiarySet();
      final StaticBeneficiary staticBeneficiary = setBeneficiarySet.getStaticBeneficiary(user.getCompanyId(), counterparty);
      InvoicePayableHelper.LOG.info("End get Valid Counterparty Abbv Name");
      return staticBeneficiary;
   }

   /**
    * @param option
    * @param data
    * @param tnxType
    * @param newFile
    * @param masterFile
    * @param mode
    * @throws GTPException
    *
    * Create a new Invoice file from existing file
    */
   public static void inquireOpenExisting(String option, RunData data, String tnxType,
      InvoicePayableFile newFile, MasterProductFile masterFile, String mode) throws GTPException
   {

      // Prepares a file opened from an existing IP transaction. It links an open cross reference,
      // carries over amount, currency and session payment terms from the stored transaction, and
      // then sets sub-transaction and product status codes according to option. The request
      // parameters referenceid and tnxid select the stored transaction.
      InvoicePayableHelper.LOG
         .info("Start- Updates values for InvoicePayable File while opening in draft mode");

      final String referenceId = data.getParameters().getString("referenceid");

      final String tnxId = data.getParameters().getString("tnxid");

      TransactionProductFile father = (ProductFactory
         .newTransactionProductFile(newFile.getProduct_code().getValue()));
      father.retrieveFileFromTnx(referenceId, tnxId);
      final Iterator ite = father.getCrossReferences().iterator();
      while (ite.hasNext())
      {
         final CrossReference crossReference = (CrossReference) ite.next();
         // Same linking rule as actionRequiredOpenExisting, except that each reference passed over
         // before the match sets the new file's transaction type to tnxType. Example: [02, 01
         // unlinked] sets the type once, then links. With no references, or when the first
         // reference matches, the type stays as it was.
         if ("01".equals(crossReference.getType_code().getValue())
            && crossReference.getChild_tnx_id().isNull())
         {
            crossReference.setChild_tnx_id(newFile.getTnx_id());
            newFile.getCrossReferences().add(crossReference);
            break;
         }
         else
         {
            newFile.getTnx_type_code().setValue(tnxType);
         }
      }
      // Amount and currency come from the stored IP transaction under the master file's reference
      // id and the request's tnxid, not from the parent file loaded above by referenceid.
      final BaseLine orgTnxPo = (BaseLine) (ProductFactory.newTransactionProduct("IP"));
      orgTnxPo.retrieveFromTnx(masterFile.getRef_id().getValue(), tnxId);
      newFile.setTnx_amt(orgTnxPo.getTnx_amt());
      newFile.setTnx_cur_code(orgTnxPo.getTnx_cur_code());

      final BaseLineFile orgPurchaseOrderFile = (BaseLineFile) (ProductFactory
         .newTransactionProductFile("IP"));
      orgPurchaseOrderFile.retrieveFileFromTnx(masterFile.getRef_id().getValue(), tnxId);

      // Only payment terms whose created_in_session is Y are copied to the new file; the others
      // are left out.
      final Iterator paymentsIterator = orgPurchaseOrderFile.getListOfPayments().iterator();
      while (paymentsIterator.hasNext())
      {
         final PaymentTerm paymentTerm = (PaymentTerm) paymentsIterator.next();
         if ("Y".equals(paymentTerm.getCreated_in_session().getValue()))
         {
            newFile.getListOfPayments().add(paymentTerm);
         }
      }
      // Option IP_FINANCE_REQUEST sets sub type 78 and status 54. EXISTING sets 72 and 48 and adds
      // the seller counterparty's details. Any other option leaves both codes unchanged.
      if ("IP_FINANCE_REQUEST".equals(option))
      {
         newFile.getSub_tnx_type_code().setValue("78");
         newFile.getProd_stat_code().setValue("54");
      }
      else if ("EXISTING".equals(option))
      {
         final BaseLine baseLine = (BaseLine) (newFile.getProduct());

         // The counterparty is found from the seller abbreviated name with type IN. The result is
         // dereferenced, so getCounterParty must return an object; a missing email or company name
         // field becomes an empty string instead of failing.
         final StaticBeneficiary staticBeneficiary = Utils.getCounterParty(data, baseLine
            .getSeller_abbv_name().getStringValue(), "IN");
         newFile.getSub_tnx_type_code().setValue("72");
         newFile.getProd_stat_code().setValue("48");
         final String email =
            staticBeneficiary.getEmail() != null ? staticBeneficiary.getEmail().getValue()
               : StringUtils.EMPTY;
         final String benCompAbbvName =
            staticBeneficiary.getBeneficiary_company_abbv_name() != null ? staticBeneficiary
               .getBeneficiary_company_abbv_name().getValue() : StringUtils.EMPTY;
         // The email is stored under counter_party_email and the company name under
         // COUNTERPARTY_COMPANY_NAME in product object data.
         newFile.getProduct().getObjectData()
            .addField("counter_party_email", new StringField(email));
         newFile.getProduct().getObjectData()
            .addField(COUNTERPARTY_COMPANY_NAME, new StringField(benCompAbbvName));

      }

      InvoicePayableHelper.LOG
         .info("End- Updates values for InvoicePayable File while opening in draft mode");
   }

   /** Create a new Invoice payable file from existing file */
   public static void newOpenExisting(RunData data, InvoicePayableFile newFile,
      MasterProductFile masterFile, String option) throws GTPException
   {

      // Seeds a new IP file from the master file. It applies IP defaults, loads the selectable
      // main banks, copies the master's main bank into a new Bank and records how many IP entities
      // the user has. For option EXISTING it also adds the seller counterparty's email and
      // abbreviated company name to product object data.
      InvoicePayableHelper.LOG
         .info("Start- Updates values for InvoicePayable File while opening in draft mode");
      // We add the default values
      newFile.defaultValues(data, "IP");
      newFile.initializeListOfMainBanks(data);
      // We set the main bank
      newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
      final IntegerField entitiesField =
         (IntegerField) BulkFieldFactory.newAdditionalField("integer");
      // Only the count is stored; for example, a user with 3 IP entities yields 3, and the entity
      // list itself is not kept.
      entitiesField.setValue(new Integer(((GTPUser) data.getUser()).getEntities("IP").size()));
      entitiesField.setName(XML_ENTITIES_NODE);
      newFile.getPresentationFields().addField(XML_ENTITIES_NODE, entitiesField);

      // StringUtils.equals accepts a null option, which simply skips the counterparty step.
      if (StringUtils.equals(option, "EXISTING"))
      {
         final BaseLine masterProduct = (BaseLine) (newFile.getProduct());
         final StaticBeneficiary staticBeneficiary = Utils.getCounterParty(data, masterProduct
            .getSeller_abbv_name().getStringValue(), "IN");
         // update the object data with counterparty informations (email and company abbv_name)
         final String email =
            staticBeneficiary.getEmail() != null ? staticBeneficiary.getEmail().getValue()
               : StringUtils.EMPTY;
         final String benCompAbbvName =
            staticBeneficiary.getBeneficiary_company_abbv_name() != null ? staticBeneficiary
               .getBeneficiary_company_abbv_name().getValue() : StringUtils.EMPTY;
         // This path writes the email under COUNTERPARTY_EMAIL, so code reading object data must
         // use the key written by the method that opened the file.
         newFile.getProduct().getObjectData()
            .addField(COUNTERPARTY_EMAIL, new StringField(email));
         newFile.getProduct().getObjectData()
            .addField(COUNTERPARTY_COMPANY_NAME, new StringField(benCompAbbvName));
      }
      InvoicePayableHelper.LOG
         .info("End- Updates values for InvoicePayable File while opening in draft mode");

   }

   /**
    * @param beneficiary
    * @param pendingFile
    *
    *           updates pending IPFile if Beneficiary is empty
    */
   public static void pendingIPEmptyBeneficiary(StaticBeneficiary beneficiary,
      TransactionProductFile pendingFile)
   {

      // Adds the beneficiary's email and abbreviated company name to the pending file as string
      // presentation fields. Both getters are dereferenced without checks, so beneficiary and
      // those two fields must be non-null.
      InvoicePayableHelper.LOG.info("Start- updates pending IPFile if Beneficiary is empty");
      final StringField counterpartyEmail =
         (StringField) BulkFieldFactory.newAdditionalField("string");
      counterpartyEmail.setValue(beneficiary.getEmail().getValue());
      counterpartyEmail.setName(COUNTERPARTY_EMAIL);
      pendingFile.getPresentationFields().addField(COUNTERPARTY_EMAIL, counterpartyEmail);
      final StringField beneficiaryCompanyAbbvName =
         (StringField) BulkFieldFactory.newAdditionalField("string");
      beneficiaryCompanyAbbvName.setValue(beneficiary.getBeneficiary_company_abbv_name().getValue());
      beneficiaryCompanyAbbvName.setName(COUNTERPARTY_COMPANY_NAME);
      pendingFile.getPresentationFields().addField(COUNTERPARTY_COMPANY_NAME,
         beneficiaryCompanyAbbvName);
      InvoicePayableHelper.LOG.info("End- updates pending IPFile if Beneficiary is empty");
   }

   /**
    * @param data
    * @param theFile
    * @throws GTPException
    *
    *            Entity Value is Updated in IPFile
    */
   public static void putEntityValue(RunData data, InvoicePayableFile theFile) throws GTPException
   {
      // Stores the size of the user's IP entity list as an integer presentation field named
      // entities; a user with no IP entities gets 0.
      InvoicePayableHelper.LOG.info("Start- Entity Value is Updated in IPFile");
      final IntegerField field =
         (IntegerField) BulkFieldFactory.newAdditionalField("integer");
      field.setValue(new Integer(((GTPUser) data.getUser()).getEntities("IP").size()));
      field.setName(XML_ENTITIES_NODE);
      theFile.getPresentationFields().addField(XML_ENTITIES_NODE, field);
      InvoicePayableHelper.LOG.info("End- Entity Value is Updated in IPFile");
   }

   /**
    * @param theFile
    * @param data
    * @return
    * @throws GTPException
    *
    *            Check-Reauth Enabled Operation
    */
   public static GTPAuthentication reauthEnabledOperation(InvoicePayableFile theFile, RunData data)
      throws GTPException
   {
      // Works out which reauthentication type applies from the user, the submit action and the
      // file's reauth configuration. Type 01 skips reauthentication and returns null; any other
      // type reauthenticates with credentials taken from the request. Success also returns null,
      // so a non-null result always means a failed check, returned after the file has been
      // restored for redisplay.
      InvoicePayableHelper.LOG.info("Start-Check-Reauth Enabled Operation");
      final String tnxTypeCode = data.getParameters().getString("tnxtype");
      final GTPUser user = (GTPUser) data.getUser();
      final String reAuthType =
         GTPSecurityCheck.getReAuthType(user, "submit",
            ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
      if (!"01".equals(reAuthType))
      {
         final GTPAuthentication authentication =
            GTPSecurityCheck.reauthenticate(data, user,
               GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
         if (!authentication.isAuthenticated())
         {
            // The transaction type is filled only when the file has none, so a value already set
            // is kept.
            if (theFile.getTnx_type_code().getValue() == null)
            {
               theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
            }

            final String referenceId = data.getParameters().getString("referenceid");
            final String tnxId = data.getParameters().getString("tnxid");
            // Return comments come from the stored transaction for referenceid and tnxid. When the
            // stored comments are empty, the file keeps its own.
            final InvoicePayableFile fileFromDB = new InvoicePayableFile();
            fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
            if (!fileFromDB.getReturn_comments().isEmpty())
            {
               theFile.setReturn_comments(fileFromDB.getReturn_comments());
            }
            // On the failure path the main bank list and the entity count are rebuilt, the same
            // values that newOpenExisting prepares.
            theFile.initializeListOfMainBanks(data);
            final IntegerField entitiesField =
               (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            entitiesField.setValue(new Integer(user.getEntities("IP").size()));
            entitiesField.setName(XML_ENTITIES_NODE);
            theFile.getPresentationFields().addField(XML_ENTITIES_NODE, entitiesField);
            InvoicePayableHelper.LOG.info("End-Check-Reauth Enabled Operation");
            return authentication;
         }
      }
      return null;
   }

   /**
    * @param data
    * @param userFile
    * @param uploadTemplate
    * @param ipItemFiles
    * @param custRefId
    * @param staticBeneficiary
    * @return
    * @throws GTPException
    *
    *            Set Buyer and Seller Details for uploads
    */
   public static InvoicePayableFile setBuyerandSellerDetails(RunData data,
      InvoicePayableFile userFile, SimplifiedUploadTemplate uploadTemplate,
      InvoicePayableFile[] ipItemFiles, String custRefId, StaticBeneficiary staticBeneficiary)
      throws GTPException
   {
      // Builds a fresh IP file for the upload group identified by custRefId. Buyer address comes
      // from userFile, and seller details from the counterparty. Programme code, issuer reference
      // and dates come from the first values of the template's validated columns for custRefId,
      // and amount and currency from the first item file. Preconditions: ipItemFiles has at least
      // one element, and the column map holds an entry for custRefId with lists for issuer_ref_id,
      // iss_date and due_date.
      InvoicePayableHelper.LOG.info("Start - Set Buyer and Seller Details for uploads");

      final GTPUser user = (GTPUser) data.getUser();
      final InvoicePayableFile ipFile = new InvoicePayableFile();
      ipFile.defaultValues(data, "IP");
      // The application date is today in the user's time zone.
      ipFile.getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
      // Files built here are always given sub-product SMP.
      ipFile.getInvoicePayable().getSub_product_code().setValue("SMP");
      // setting the buyer details
      ipFile.getInvoicePayable().setBuyer_bei(userFile.getInvoicePayable().getBuyer_bei());
      ipFile.getInvoicePayable().setBuyer_street_name(
         userFile.getInvoicePayable().getBuyer_street_name());
      ipFile.getInvoicePayable().setBuyer_post_code(
         userFile.getInvoicePayable().getBuyer_post_code());
      ipFile.getInvoicePayable().setBuyer_town_name(
         userFile.getInvoicePayable().getBuyer_town_name());
      ipFile.getInvoicePayable().setBuyer_country(userFile.getInvoicePayable().getBuyer_country());
      ipFile.getInvoicePayable().setBuyer_country_sub_div(
         userFile.getInvoicePayable().getBuyer_country_sub_div());
      // fscm_program code
      String fscmProgramCode = null;
      // Each column maps to the list of values seen in the group's rows. The first value is taken
      // as the programme code; a null or empty list leaves the code null.
      final List<Object> columnNameValueFSCMProgramCode =
         (List<Object>) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRefId))
            .get("fscm_programme_code");
      if (columnNameValueFSCMProgramCode != null && !columnNameValueFSCMProgramCode.isEmpty())
      {
         fscmProgramCode = (String) (columnNameValueFSCMProgramCode.get(0));
      }
      // getting fscm programme id and setting it into file
      ipFile.getInvoicePayable().getFscm_programme_code().setValue(fscmProgramCode);
      // The programme id is resolved from the code and userFile's seller reference before the
      // seller reference is replaced below, so the lookup uses the user's value.
      final String customerReference = userFile.getInvoicePayable().getSeller_reference().getStringValue();
      ipFile.getInvoicePayable().getProgram_id().setValue(FSCMUtils.getProgramIdFromAbbvName(fscmProgramCode,customerReference));

      // customer ref id for counterparty
      if (staticBeneficiary != null)
      {
         // With a counterparty, the seller reference becomes the counterparty's customer reference
         // for this programme code; without one, nothing is set here.
         ipFile.getInvoicePayable().getSeller_reference()
            .setValue(
               FSCMUtils.getCounterPartyCustRefByPrgCodeAndCustAbbName(fscmProgramCode,
                  staticBeneficiary.getAbbv_name().getValue(), ipFile));
      }
      ipFile.completeWith(userFile);
      // Set issuing bank with this definition
      ipFile.getIssuing_bank().getRef_id().setValue(ipFile.getRef_id().getValue());
      ipFile.getIssuing_bank().getTnx_id().setValue(ipFile.getTnx_id().getValue());
      ipFile.getCust_ref_id().setValue(custRefId);
      // setting issuer reference id
      final List<Object> columnValues =
         (List<Object>) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRefId))
            .get("issuer_ref_id");
      // Unlike the programme code list, this list is used without a null check, so issuer_ref_id
      // must be present in the group's column map.
      if (!columnValues.isEmpty())
      {
         ipFile.getInvoicePayable().getIssuer_ref_id().setValue((String) (columnValues.get(0)));
      }

      // update seller details from the counterparty
      if (staticBeneficiary != null && !staticBeneficiary.isEmpty())
      {
         // Seller details are overwritten only for a non-null, non-empty counterparty. Name,
         // abbreviated name and country are always copied, while street, BEI, post code, town and
         // country subdivision are copied only when the counterparty's object data holds them.
         ipFile.getInvoicePayable().setSeller_name(staticBeneficiary.getName());
         ipFile.getInvoicePayable().setSeller_abbv_name(staticBeneficiary.getAbbv_name());
         if (staticBeneficiary.getObjectData().getField(STREET_NAME) != null)
         {
            ipFile.getInvoicePayable().setSeller_street_name(
               (StringField) staticBeneficiary.getObjectData().getField(STREET_NAME));
         }
         if (staticBeneficiary.getObjectData().getField(BEI) != null)
         {
            ipFile.getInvoicePayable().setSeller_bei(
               (StringField) staticBeneficiary.getObjectData().getField(BEI));
         }
         if (staticBeneficiary.getObjectData().getField(POST_CODE) != null)
         {
            ipFile.getInvoicePayable().setSeller_post_code(
               (StringField) staticBeneficiary.getObjectData().getField(POST_CODE));
         }
         if (staticBeneficiary.getObjectData().getField(TOWN_NAME) != null)
         {
            ipFile.getInvoicePayable().setSeller_town_name(
               (StringField) staticBeneficiary.getObjectData().getField(TOWN_NAME));
         }
         if (staticBeneficiary.getObjectData().getField(COUNTRY_SUB_DIV) != null)
         {
            ipFile.getInvoicePayable().setSeller_country_sub_div(
               (StringField) staticBeneficiary.getObjectData().getField(COUNTRY_SUB_DIV));
         }
         ipFile.getInvoicePayable().setSeller_country(staticBeneficiary.getCountry());
      }
      // Issue and due dates come from the same column map through updateIpDate.
      InvoicePayableHelper.updateIpDate(uploadTemplate, custRefId, ipFile);
      // Currency and amount are taken from the first item file only; later item files do not
      // contribute here.
      String currency =
         ((InvoicePayable) (ipItemFiles[0].getProduct())).getTnx_cur_code().getValue();
      final BigDecimal amt =
         ((InvoicePayable) (ipItemFiles[0].getProduct())).getTotal_net_amt().getValue();
      ipFile.getInvoicePayable().getTnx_amt().setValue(amt);
      // initializeAdditionalColumns runs before the currency fallback, so the totals read there
      // are the values present after it.
      uploadTemplate.initializeAdditionalColumns(ipFile);

      // When the first item has no currency, total net currency is preferred and total currency is
      // the fallback. For example, null, USD, EUR resolves to USD, and null, empty, EUR resolves
      // to EUR.
      if (StringUtils.isEmpty(currency))
      {
         final String totalNetCurCode = ipFile.getInvoicePayable().getTotal_net_cur_code().getValue();
         final String totalCurCode = ipFile.getInvoicePayable().getTotal_cur_code().getValue();
         currency = StringUtils.isNotEmpty(totalNetCurCode) ? totalNetCurCode : totalCurCode ;
      }
      // Adjustment currency follows the transaction currency only when adjustments exist.
      if (!ipFile.getInvoicePayable().getTotal_adjustments().isNull())
      {
         ipFile.getInvoicePayable().getAdjustment_cur_code().setValue(currency);
      }
      ipFile.getInvoicePayable().getTnx_cur_code().setValue(currency);
      InvoicePayableHelper.LOG.info("End - Set Buyer and Seller Details for uploads");
      return ipFile;

   }

   /**
    * @param ipFile
    *
    *           Setting Issuer Types
    */
   public static void setIssuerTypes(InvoicePayableFile ipFile)
   {
      // Derives the submission type and the buyer and seller bank type codes by comparing bank ISO
      // codes with the issuing and advising banks. The issuing bank is tested first, so a bank
      // matching both gets 01; a null code or no match gives *. Example: issuing X, advising Y,
      // buyer Y and seller Z give buyer 02 and seller *.
      InvoicePayableHelper.LOG.info("Start-Setting Issuer Types");
      // Submission type
      InvoicePayableHelper.LOG.info("Setting Submission Types");

      // LODG requires a non-null advising code equal to the issuing one; anything else, including
      // a null advising code, gives FPTR.
      if (!ipFile.getAdvising_bank().getIso_code().isNull()
         && ipFile.getAdvising_bank().getIso_code().equals(ipFile.getIssuing_bank().getIso_code()))
      {
         ipFile.getBaseLine().getSubmission_type().setValue("LODG");
      }
      else
      {
         ipFile.getBaseLine().getSubmission_type().setValue("FPTR");
      }
      // Buyer Bank Type
      if (!ipFile.getBuyer_bank().getIso_code().isNull()
         && ipFile.getBuyer_bank().getIso_code().equals(ipFile.getIssuing_bank().getIso_code()))
      {
         ipFile.getBaseLine().getBuyer_bank_type_code().setValue("01");
      }
      else if (!ipFile.getBuyer_bank().getIso_code().isNull()
         && ipFile.getBuyer_bank().getIso_code().equals(ipFile.getAdvising_bank().getIso_code()))
      {
         ipFile.getBaseLine().getBuyer_bank_type_code().setValue("02");
      }
      else
      {
         ipFile.getBaseLine().getBuyer_bank_type_code().setValue("*");
      }
      // Seller Bank Type
      if (!ipFile.getSeller_bank().getIso_code().isNull()
         && ipFile.getSeller_bank().getIso_code().equals(ipFile.getIssuing_bank().getIso_code()))
      {
         ipFile.getBaseLine().getSeller_bank_type_code().setValue("01");
      }
      else if (!ipFile.getSeller_bank().getIso_code().isNull()
         && ipFile.getSeller_bank().getIso_code().equals(ipFile.getAdvising_bank().getIso_code()))
      {
         ipFile.getBaseLine().getSeller_bank_type_code().setValue("02");
      }
      else
      {
         ipFile.getBaseLine().getSeller_bank_type_code().setValue("*");
      }
      InvoicePayableHelper.LOG.info("End-Setting Issuer Types");
   }

   /**
    * @param ipFile
    * @throws GTPException
    *
    *            Setting program details
    */
   public static void setProgramDetails(BaseLineFile ipFile) throws GTPException
   {
      // Fills a missing programme id from the FSCM programme code and the seller reference. Then,
      // if an id is now known, it loads that programme and attaches it to the file; if no id is
      // found, the file is left without a programme.
      if (ipFile.getBaseLine().getProgram_id().isNull())
      {
         final Integer programId = FSCMUtils.getProgramIdFromAbbvName(ipFile.getBaseLine().getFscm_programme_code().getStringValue(),ipFile.getBaseLine().getSeller_reference().getStringValue());
         ipFile.getBaseLine().getProgram_id().setValue(programId);
      }
      // This is tested again rather than placed in an else, so an id found just above also gets
      // its programme loaded.
      if (!ipFile.getBaseLine().getProgram_id().isNull())
      {
         final FSCMProgramFile fscmProgFile = new FSCMProgramFile();
         fscmProgFile.retrieveFscmProgram(ipFile.getBaseLine().getProgram_id().getValue());
         ipFile.setFscmProgram(fscmProgFile.getFscmProgram());
      }
   }

   /**
    * @param data
    * @param scratchFile
    * @throws GTPException
    *
    *            Update Scratch File details at time of initiating IP
    */
   public static void setUpdatedScratchFile(RunData data, TransactionProductFile scratchFile)
      throws GTPException
   {
      // Adds to a scratch file the XML of each executable upload template of the user's company,
      // in the user's language. It also adds the company's IP template ids, each wrapped as
      // ip_tnx_record/template_id, and then sets sub-transaction type 04. Example: ids T1 and T2
      // give two ip_tnx_record elements.
      InvoicePayableHelper.LOG
         .info("Start- Update Scratch File details at time of initiating IP");
      final int companyId = ((GTPUser) data.getUser()).getCompanyId();
      // Retrieve all executable upload templates
      final UploadTemplate uploadTemplates[] = UploadTemplate.getExecutableInstances(companyId);
      final StringBuilder xml = new StringBuilder();
      // Template XML is concatenated without a wrapping root element; with no templates the field
      // holds an empty string.
      for (int i = 0; i < uploadTemplates.length; i++)
      {
         final UploadTemplate uploadTemplate = uploadTemplates[i];
         xml.append(uploadTemplate.toXML(((GTPUser) data.getUser()).getLanguage()));
      }
      // Add XML to the current file
      final XMLTextField ufield =
         (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
      ufield.setValue(xml.toString());
      ufield.setName("upload_templates");
      scratchFile.getPresentationFields().addField("upload_templates", ufield);
      // We put the list of currently used templates
      final ElementContainer container = new ElementContainer();
      final String[] templates = TemplateBaseLineFile.getListOfTemplates(companyId, "IP");
      for (int i = 0; i < templates.length; i++)
      {
         final String string = templates[i];
         container.addElement(new XML("ip_tnx_record").addElement(new XML("template_id")
            .addElement(string)));
      }
      final XMLTextField xfield =
         (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
      xfield.setValue(container.toString());
      xfield.setName(IP_TEMPLATES);
      scratchFile.getPresentationFields().addField(IP_TEMPLATES, xfield);

      scratchFile.getSub_tnx_type_code().setValue("04");


      InvoicePayableHelper.LOG
         .info("End- Update Scratch File details at time of initiating IP");

   }

   /**
    * @param theFile
    * @param data
    *
    *           Updating the LineItem in the ipFile,tnx_type_code and sub_product_code
    */
   public static void updateFileValues(InvoicePayableFile theFile, RunData data)
   {
      // Copies the transaction type from the request, even when the parameter is absent, and
      // copies the sub-product code only when it is given. For a copy-from with type 01, each line
      // item's reference id is set to an empty string, so the copied items do not carry the
      // source's references.
      InvoicePayableHelper.LOG
         .info("Start-Updating the LineItem in the ipFile,tnx_type_code and sub_product_code");
      final String tnxTypeCode = data.getParameters().getString("tnxtype");
      theFile.getTnx_type_code().setValue(tnxTypeCode);
      final String subProductCode = data.getParameters().getString("subproductcode");
      if (subProductCode != null)
      {
         theFile.getProduct().getSub_product_code().setValue(subProductCode);
      }
      // iscopyfrom is compared ignoring case, so y and Y both count.
      if ("Y".equalsIgnoreCase(data.getParameters().getString("iscopyfrom"))
         && "01".equals(tnxTypeCode))
      {
         for (int i = 0; i < theFile.getListOfItems().size(); i++)
         {
            ((LineItemFile) theFile.getListOfItems().get(i)).getLineItem().getRef_id().setValue("");

         }
      }
      InvoicePayableHelper.LOG
         .info("End-Updating the LineItem in the ipFile,tnx_type_code and sub_product_code");
   }

   /**
    * @param theFile
    * @param data
    * @throws GTPException
    *
    *           Update Invoice Payable Field Values at the time of Submitting
    */
   public static void updateInvoicePayableFieldValues(InvoicePayableFile theFile, RunData data)
      throws GTPException
   {

      // Adjusts amounts, currencies and status before submission from the request parameters
      // tnxtype, subproductcode, subtnxtype, mode and option. Steps run in order and several write
      // tnx_amt, so the last one that applies wins: the finance request option overrides the A4
      // repayment amount, which overrides the 85 settlement amount.
      InvoicePayableHelper.LOG.info("Start-Update InvoicePayable field values at the time of Submitting");

      final String tnxTypeCode = data.getParameters().getString("tnxtype");
      final String subProductCode = data.getParameters().getString("subproductcode");
      // updating the transaction currency and amount at the time of submit invoice
      if (!("13".equals(tnxTypeCode)) && "ISO".equals(subProductCode))
      {
         theFile.setTnx_cur_code(theFile.getBaseLine().getTotal_net_cur_code());
         theFile.doAmt();
      }
      // Type 01 copies total net amount into liability total and sets the seller reference to the
      // counterparty reference for the file's programme code and receiver.
      if ("01".equals(tnxTypeCode))
      {
         theFile.getBaseLine().getLiab_total_amt().setValue(
            theFile.getBaseLine().getTotal_net_amt().getValue());
         final String cptyCustRef =
            FSCMUtils.getCounterPartyCustRefByPrgCodeAndCustAbbName(theFile
               .getFscm_programme_code().toString(), theFile.getReceiver().getAbbv_name()
               .getValue(), theFile);
         theFile.getBaseLine().getSeller_reference().setValue(cptyCustRef);
      }

      else if ("85".equals(tnxTypeCode))
      {
         // updating status and transaction amount and currency code

         theFile.getProd_stat_code().setValue("E2");
         theFile.getTnx_type_code().setValue("85");
         // Type 85 sets status E2 and uses the settlement amount and currency as the transaction
         // amount and currency.
         theFile.getBaseLine().getTnx_amt().setValue(
            theFile.getBaseLine().getSettlement_amt().getValue());
         theFile.getBaseLine().getTnx_cur_code().setValue(
            theFile.getBaseLine().getSettlement_cur_code().getValue());
         // check for authorization and setting the collection request and discount flags
         final String mode = data.getParameters().getString("mode");
         // Collection request and discount flags follow the signing result for the request's mode:
         // Y when authorised, P otherwise.
         final GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
         if (authorised.isAuthorised())
         {
            theFile.getBaseLine().getCollection_req_flag().setValue("Y");
            theFile.getBaseLine().getCollection_discount_flag().setValue("Y");
         }
         else
         {
            theFile.getBaseLine().getCollection_req_flag().setValue("P");
            theFile.getBaseLine().getCollection_discount_flag().setValue("P");
         }
      }

      // For every type except 63, the liability currency is set to the total currency.
      if (!("63".equals(tnxTypeCode)))
      {
         theFile.getBaseLine().getLiab_total_cur_code().setValue(
            theFile.getBaseLine().getTotal_cur_code().getValue());
      }

      final String subTnxTypeCode = data.getParameters().getString("subtnxtype");
      // Finance repayment
      if ("A4".equals(subTnxTypeCode))
      {
         // Sub type A4 sets status D7, marks finance repayment as not eligible, uses the repayment
         // amount and currency as the transaction ones and clears the bulk reference and
         // transaction ids.
         theFile.getProd_stat_code().setValue("D7");
         theFile.getSub_tnx_type_code().setValue("A4");

         theFile.getBaseLine().getFinance_repayment_eligible().setValue("N");
         theFile.getBaseLine().getTnx_amt().setValue(
            theFile.getBaseLine().getFinance_repayment_amt().getValue());
         theFile.getBaseLine().getTnx_cur_code().setValue(
            theFile.getBaseLine().getFinance_repayment_cur_code().getValue());
         theFile.getBaseLine().getBulk_ref_id().setValue(null);
         theFile.getBaseLine().getBulk_tnx_id().setValue(null);
      }
      // Programme data is loaded only when the file does not already hold a programme.
      if (theFile.getFscmProgram().isEmpty())
      {
         // Set program related data
         InvoicePayableHelper.setProgramDetails(theFile);
      }

      final String option = data.getParameters().getString("option");
      // the requested amount and currency code become the transaction amount and currency code
      if ("IP_FINANCE_REQUEST".equals(option))
      {
         // This step runs last, so a finance request replaces any tnx_amt set above; for example,
         // type 85 with this option ends with the requested amount, not the settlement amount.
         theFile.getBaseLine().getTnx_amt().setValue(
            theFile.getBaseLine().getFinance_requested_amt().getValue());
         theFile.getBaseLine().getTnx_cur_code().setValue(
            theFile.getBaseLine().getFinance_requested_cur_code().getValue());
      }

      InvoicePayableHelper.LOG.info("End-Update InvoicePayable field values at the time of Submitting");

   }

   /**
    * @param uploadTemplate
    * @param custRefId
    * @param ipFile
    *
    *           update Invoice Payable date at Uploads
    */
   public static void updateIpDate(SimplifiedUploadTemplate uploadTemplate, String custRefId,
      InvoicePayableFile ipFile)
   {
      // Sets the issue and due dates from the first value of the iss_date and due_date columns for
      // custRefId; an empty list keeps the file's current date. Both lists must exist because
      // isEmpty is called on them, and their values must be Timestamps for the casts.
      InvoicePayableHelper.LOG.info("Start-Update InvoicePayable date at uploads");
      // Setting Issue date
      final List<Object> issueDateList =
         (List<Object>) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRefId))
            .get("iss_date");
      if (!issueDateList.isEmpty())
      {
         ipFile.getInvoicePayable().getIss_date().setValue((Timestamp) (issueDateList.get(0)));
      }
      // Setting Due Date
      final List<Object> dueDateList =
         (List<Object>) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRefId))
            .get("due_date");
      if (!dueDateList.isEmpty())
      {
         ipFile.getInvoicePayable().getDue_date().setValue((Timestamp) (dueDateList.get(0)));
      }
      InvoicePayableHelper.LOG.info("End-Update InvoicePayable date at uploads");

   }

   /**
    * @param isFirstRecord
    * @param currentValue
    * @param previousValue
    * @param fieldIndex
    * @param errorColumns
    * @param language
    * @param fieldLocaleKey
    *
    *           Validate currenct value with previous value at the given index for a line item
    */
   private static void validateField(boolean[] isFirstRecord, Object[] currentValue,
      Object[] previousValue, int fieldIndex, StringBuilder errorColumns, String language,
      String fieldLocaleKey)
   {
      // Compares one column of the current line item with the value kept from the previous item.
      // The first call for an index only clears its flag; later calls append the localized label
      // for each mismatch, separated by commas. Example: currencies EUR, EUR, USD append the label
      // on the third item. The caller stores the previous values after each call.
      InvoicePayableHelper.LOG
         .info("Start-Validate currenct value with previous value at the given index for a line item");
      if (isFirstRecord[fieldIndex])
      {
         isFirstRecord[fieldIndex] = false;
      }
      else
      {
         // equals is called on the current value, so that value must be non-null for the
         // comparison.
         if (!(currentValue[fieldIndex].equals(previousValue[fieldIndex])))
         {
            if (errorColumns.length() > 0)
            {
               errorColumns.append(", ").append(Localization.getGTPString(language, fieldLocaleKey));
            }
            else
            {
               errorColumns.append(Localization.getGTPString(language, fieldLocaleKey));
            }
         }
      }
      InvoicePayableHelper.LOG
         .info("End-Validate currenct value with previous value at the given index for a line item");
   }

   /**
    * @param lineItemCurrencyMap
    * @param language
    * @param uploadTemplate
    * @param lineItemFiles
    * @param customerReference
    * @return
    *
    *         Validate Template During Upload
    */
   public static List validateTemplate(Map<String, Set<String>> lineItemCurrencyMap,
      String language, UploadTemplate uploadTemplate, LineItemFile[] lineItemFiles,
      String customerReference)
   {
      // Validates the upload group identified by customerReference and returns a list of error
      // strings. It checks that each header column holds one value across the group's rows,
      // compares due date with today and issue date with due date, and checks line item
      // currencies, shipment dates and totals. For payment term OTHR it also checks the number of
      // days. Each item's currencies are collected into lineItemCurrencyMap under
      // customerReference.
      InvoicePayableHelper.LOG.info("Start-Validate Template During Upload");
      final List fieldErrorsList = new ArrayList();
      final StringBuilder errorColumns = new StringBuilder();
      final List skipColumnsList = new ArrayList();
      // po_reference may differ between rows of a group, so it is excluded from the single-value
      // check.
      skipColumnsList.add("po_reference");
      Iterator itr = uploadTemplate.getValidateColumnsKeyMap().keySet().iterator();
      // Loop through each Transaction
      Map<String, List<Object>> validateColumnsMap = null;
      // Only the entry whose key equals customerReference is examined; validateColumnsMap keeps
      // that entry for the date and payment checks further down.
      while (itr.hasNext())
      {
         final String keyCustomerReference = (String) (itr.next());
         if (!StringUtils.equals(keyCustomerReference, customerReference))
         {
            continue;
         }
         validateColumnsMap =
            (Map<String, List<Object>>) uploadTemplate.getValidateColumnsKeyMap().get(
               keyCustomerReference);
         Iterator columnItr = validateColumnsMap.keySet().iterator();
         // Loop through each Column
         while (columnItr.hasNext())
         {
            final String columnKey = (String) columnItr.next();
            if (skipColumnsList.contains(columnKey))
            {
               continue;
            }
            final List<Object> columnValues = validateColumnsMap.get(columnKey);
            boolean isFirstRecord = true;
            Object previousValue = null;
            // Walks the column's values in row order. The first differing value adds the column
            // label once and ends this column, so values A, A, B, C are reported once.
            for (final Object currentValue : columnValues)
            {
               if (isFirstRecord)
               {
                  isFirstRecord = false;
               }
               else
               {
                  if (!currentValue.equals(previousValue))
                  {
                     if (errorColumns.length() > 0)
                     {
                        // issuer_ref_id is reported under the invoice_ref_id label.
                        if ("issuer_ref_id".equals(columnKey))
                        {
                           errorColumns.append(", ").append(
                              Localization.getGTPString(language, XSL_REPORT_COL
                                 + "invoice_ref_id"));
                        }
                        else
                        {
                           errorColumns.append(", ").append(
                              Localization.getGTPString(language, XSL_REPORT_COL + columnKey));
                        }
                     }
                     else
                     {
                        if ("issuer_ref_id".equals(columnKey))
                        {
                           errorColumns.append(Localization.getGTPString(language, XSL_REPORT_COL
                              + "invoice_ref_id"));
                        }
                        else
                        {
                           errorColumns.append(Localization.getGTPString(language, XSL_REPORT_COL
                              + columnKey));
                        }
                     }
                     break;

                  }
               }
               previousValue = currentValue;
            }

         }
      }

      InvoicePayableHelper.LOG.info("Validating Line Item Fields");
      // Two line item columns are compared for each item, total currency and price currency, at
      // index 0 and 1 of currentValue and fieldLocalKeys.
      final boolean[] isFirstRecord = new boolean[] {true, true, true};
      final String[] fieldLocalKeys =
         {XSL_REPORT_COL + "total_cur_code", XSL_REPORT_COL + "price_cur_code"};
      final Object[] previousValue = new Object[isFirstRecord.length];
      final int validateColumnSize = fieldLocalKeys.length;
      // applicationDateCalendar starts as now and later receives the issue date.
      // uploadedDateCalendar holds the due date once set; when the due date is unusable it stays
      // at now, so the issue date and shipment checks then compare with the current time.
      final Calendar applicationDateCalendar = Calendar.getInstance();
      final Calendar uploadedDateCalendar = Calendar.getInstance();
      final Calendar uploadedShipmentDateCalendar = Calendar.getInstance();

      int diff = 0;
      int diffDueIssDate = 0;
      // Validate Entered Due is not less than Application Date
      String errorMessage = null;
      final List<Object> dueDateList = validateColumnsMap.get("due_date");
      // A due date is usable only when the list exists, is non-empty and holds no null, and only
      // its first value is used. A negative dateDifference of due date against now is reported
      // with the due date, the current date and the customer reference.
      if (dueDateList != null && !dueDateList.isEmpty() && !dueDateList.contains(null))
      {
         uploadedDateCalendar.setTime((Timestamp) (dueDateList.get(0)));
         diff =
            DateUtils.dateDifference(uploadedDateCalendar,
               applicationDateCalendar);
         if (diff < 0)
         {
            errorMessage =
               MessageFormat.format(Localization.getGTPString(language,
                  "message.error.SubmitINDueDateLessThanAppDateError"), ConvertTools
                  .timestampToDateString((Timestamp) dueDateList.get(0)), ConvertTools
                  .timestampToDateString(new Timestamp(applicationDateCalendar.getTimeInMillis())),
                  customerReference);
            fieldErrorsList.add(errorMessage);
         }

      }
      else
      {
         // An unusable due date gives the localized column label followed by " is Invalid."
         errorMessage = Localization.getGTPString(language, XSL_REPORT_COL + "due_date");
         errorMessage = errorMessage + " is Invalid.";
         fieldErrorsList.add(errorMessage);
      }
      InvoicePayableHelper.LOG.info("Validating Issue Date and Due Date");
      // Validate Entered the invoice issue date less than or to the due date.
      final List<Object> issueDateList = validateColumnsMap.get("iss_date");
      // The issue date follows the same usability rule and is then compared with the due date.
      // diffDueIssDate is kept for the OTHR check and stays 0 when the issue date is unusable.
      if (issueDateList != null && !issueDateList.isEmpty() && !issueDateList.contains(null))
      {
         applicationDateCalendar.setTime((Timestamp) (issueDateList.get(0)));
         diffDueIssDate =
            DateUtils.dateDifference(uploadedDateCalendar,
               applicationDateCalendar);
         if (diffDueIssDate < 0)
         {
            errorMessage =
               MessageFormat.format(Localization.getGTPString(language,
                  "message.error.SubmitINIssueDateGreaterThanDueDateError"), ConvertTools
                  .timestampToDateString((Timestamp) issueDateList.get(0)), ConvertTools
                  .timestampToDateString((Timestamp) dueDateList.get(0)), customerReference);
            fieldErrorsList.add(errorMessage);

         }
      }
      else
      {
         // Here the customer reference is added as its own entry before the invalid-date message,
         // unlike the due date case.
         fieldErrorsList.add(customerReference);
         errorMessage = Localization.getGTPString(language, XSL_REPORT_COL + "iss_date");
         errorMessage = errorMessage + " is Invalid.";
         fieldErrorsList.add(errorMessage);
      }
      // Line items are processed in order. Header mismatches from the loop above are still in
      // errorColumns on the first pass and are reported together with that item's currency result.
      for (int i = 0; i < lineItemFiles.length; i++)
      {
         // Validating Line Item Field for Same Currency
         final Object[] currentValue = new Object[isFirstRecord.length];
         currentValue[0] = lineItemFiles[i].getLineItem().getTotal_cur_code().getValue();
         currentValue[1] = lineItemFiles[i].getLineItem().getPrice_cur_code().getValue();
         InvoicePayableHelper.LOG.info("Check all line items have Same currency");
         // Both currencies of each item are added to the set for this customer reference; for
         // example, items EUR/EUR and USD/EUR give the set {EUR, USD}.
         if (customerReference != null)
         {
            if (lineItemCurrencyMap.get(customerReference) == null)
            {
               final Set<String> lineItemCurrencySet = new HashSet<String>();
               lineItemCurrencySet.add((String) (currentValue[0]));
               lineItemCurrencySet.add((String) (currentValue[1]));
               lineItemCurrencyMap.put(customerReference, lineItemCurrencySet);
            }
            else
            {
               final Set<String> lineItemCurrencySet = lineItemCurrencyMap.get(customerReference);
               lineItemCurrencySet.add((String) (currentValue[0]));
               lineItemCurrencySet.add((String) (currentValue[1]));

            }
         }
         for (int colIndex = 0; colIndex < validateColumnSize; colIndex++)
         {
            InvoicePayableHelper.validateField(isFirstRecord, currentValue, previousValue,
               colIndex, errorColumns, language, fieldLocalKeys[colIndex]);
            // Previous values come from currentValue, which the clearing below does not touch, so
            // later comparisons still see the uploaded currencies.
            previousValue[colIndex] = currentValue[colIndex];
         }
         // When errors were collected, one message covers them, errorColumns is reset and
         // currencies are nulled: items 0 through i when item 0 still has a total currency,
         // otherwise only item i. Example: a mismatch at item 2 clears items 0, 1 and 2; a later
         // mismatch at item 4 finds item 0 cleared and clears only item 4.
         if (errorColumns.length() > 0)
         {
            errorMessage =
               MessageFormat.format(Localization.getGTPString(language,
                  "message.error.SubmitIPInvalidColumnContent"), errorColumns.toString(),
                  customerReference);
            fieldErrorsList.add(errorMessage);
            errorColumns.setLength(0);
            if (lineItemFiles[0].getLineItem().getTotal_cur_code().getValue() != null)
            {
               for (int j = 0; j <= i; j++)
               {
                  lineItemFiles[j].getLineItem().getTotal_cur_code().setValue(null);
                  lineItemFiles[j].getLineItem().getPrice_cur_code().setValue(null);
                  lineItemFiles[j].getLineItem().getTotal_net_cur_code().setValue(null);
               }
            }
            else
            {
               lineItemFiles[i].getLineItem().getTotal_cur_code().setValue(null);
               lineItemFiles[i].getLineItem().getPrice_cur_code().setValue(null);
               lineItemFiles[i].getLineItem().getTotal_net_cur_code().setValue(null);
            }

         }
         InvoicePayableHelper.LOG.info("Validating Shipment Dates");
         // Validate Shipment Date is not
         // greater than Due Date
         try
         {
            // The shipment date is compared with the due date calendar, and a positive
            // dateDifference is reported with the first due date value. If dueDateList holds no
            // value, that lookup throws and the catch below records the customer reference.
            if (lineItemFiles[i].getLineItem().getLast_ship_date().getValue() != null)
            {
               uploadedShipmentDateCalendar.setTime(lineItemFiles[i].getLineItem()
                  .getLast_ship_date().getValue());
               if (uploadedShipmentDateCalendar != null)
               {
                  diff =
                     DateUtils.dateDifference(uploadedShipmentDateCalendar,
                        uploadedDateCalendar);
                  if (diff > 0)
                  {
                     errorMessage =
                        MessageFormat.format(Localization.getGTPString(language,
                           "message.error.SubmitINLastShipmentDateGreaterThanDueDateError"),
                           ConvertTools.timestampToDateString((Timestamp) dueDateList.get(0)),
                           customerReference);
                     fieldErrorsList.add(errorMessage);
                  }
               }
            }
            InvoicePayableHelper.LOG.info("Validating Total Net Amount against price and currency");

            // Validate Total Amount against Quantity and Price.

            final BigDecimal tempTotalAmount = lineItemFiles[i].getLineItem().getTotal_amt().getValue();
            final BigDecimal tempQtyValue = lineItemFiles[i].getLineItem().getQty_val().getValue();
            final BigDecimal tempPriceAmount = lineItemFiles[i].getLineItem().getPrice_amt()
               .getValue();
            InvoicePayableHelper.LOG.info("Validating Total Amount");
            // The total must equal quantity times price under compareTo, so scale is ignored.
            // Quantity 3, price 2.50 and total 7.50 pass because 7.500 compares equal, while a
            // total of 7.00 is reported. A null quantity is reported first; a null price is
            // reported only when the quantity is present.
            if ((tempQtyValue != null) && (tempPriceAmount != null))
            {
               if (tempTotalAmount.compareTo(tempQtyValue.multiply(tempPriceAmount)) != 0)
               {
                  errorMessage =
                     MessageFormat.format(Localization.getGTPString(language,
                        "message.error.SubmitINInvalidTotalAmount"), lineItemFiles[i].getLineItem()
                        .getTotal_amt().getStringValue(), lineItemFiles[i].getLineItem().getQty_val()
                        .getStringValue(), lineItemFiles[i].getLineItem().getPrice_amt()
                        .getStringValue(), customerReference);
                  fieldErrorsList.add(errorMessage);
               }
            }
            else
            {
               if (tempQtyValue == null)
               {
                  errorMessage = Localization.getGTPString(language, XSL_REPORT_COL + "qty_val");
               }
               else
               {
                  errorMessage =
                     Localization.getGTPString(language, XSL_REPORT_COL + "price_amt");
               }
               errorMessage = errorMessage.concat(" is Invalid.");
               fieldErrorsList.add(errorMessage);
            }

         }
         catch (final Exception e)
         {
            // Any exception in this item's shipment or amount checks, such as a null total amount,
            // adds only the customer reference to the list, and processing moves on to the next
            // item.
            LOG.error("Format mismatch in Issue date, due date, amount or currency", e);
            fieldErrorsList.add(customerReference);
         }
      }
      // Validate if the payement term id Other payment condition
      // the difference between the due date and the invoice date is equal to the number of days in
      // the payment condition
      InvoicePayableHelper.LOG.info("Validate number of days for other payement condition");
      // Payment term code and number of days are read from the first row values; the days are read
      // only when the code list is also present. For OTHR the day count must equal diffDueIssDate;
      // for example, a 30-day term passes only when diffDueIssDate is 30.
      final List<Object> detailsCode = validateColumnsMap.get("payment_term_code");
      final List<Object> detailsNbdays = validateColumnsMap.get("payment_term_nb_days");
      String detailsCodeValue = null;
      String detailsNbdaysValue = null;
      if (detailsCode != null && !detailsCode.isEmpty())
      {
         detailsCodeValue = (String) (detailsCode.get(0));
      }
      if (detailsCode != null && !detailsCode.isEmpty() && detailsNbdays != null
         && !detailsNbdays.isEmpty() && detailsNbdays.get(0) != null)
      {
         detailsNbdaysValue = ((detailsNbdays.get(0)).toString());
      }
      if ("OTHR".equals(detailsCodeValue))
      {
         // The number of days is parsed as an integer, so it must be a whole number whenever the
         // code is OTHR.
         if (diffDueIssDate != (Integer.parseInt(detailsNbdaysValue)))
         {
            errorMessage =
               "For Payment Condition other Nb days not equal to difference between due date and invoice date";
            fieldErrorsList.add(errorMessage);
         }
      }

      InvoicePayableHelper.LOG.info("End-Validate Template During Upload");
      return fieldErrorsList;
   }

   /**
    * Private constructor
    */
   private InvoicePayableHelper()
   {}

   /**
    * @param eventFile
    * @param data
    * @throws GTPException
    * Update Values For Multiple IP Finance Request
    *
    */
   public static void updateValuesForMultipleIPFinanceReq(BaseLineFile eventFile, RunData data) throws GTPException
   {
      // Computes the finance amount requested for one invoice from the percentage_value request
      // parameter. The base is the smaller of eligible amount and liability total net, minus the
      // invoice's total discount. The requested amount is the base times the percentage over 100,
      // rounded half up to 3, 0 or 2 decimals by currency. It becomes the transaction amount,
      // liability total net becomes base minus requested, and a new transaction id is set.
      LOG.info("Start - Update Values For Multiple IP Finance Request");

      final String eligiblePercentage = data.getParameters().getString("percentage_value");

      final BaseLine bs = (BaseLine) (eventFile.getProduct());
      // A percentage of 80 becomes 0.8. Dividing a decimal by 100 always terminates, so no
      // rounding mode is needed here.
      final BigDecimal value = new BigDecimal(eligiblePercentage);
      final BigDecimal ratePercent = new BigDecimal(100);
      final BigDecimal val = value.divide(ratePercent);
      // The percentage is stored as entered, set with the user's language.
      bs.getInv_eligible_pct().setValue(eligiblePercentage, ((GTPUser)data.getUser()).getLanguage());
      bs.getFinance_requested_cur_code().setValue(bs.getTotal_net_cur_code().getValue());
      final BigDecimal invEligibleAmt = bs.getInv_eligible_amt().getValue();
      final String totalNetCurCode = bs.getTotal_net_cur_code().getValue();
      final BigDecimal liabTotalNetAmt = bs.getLiab_total_net_amt().getValue();
      final BigDecimal discount = FSCMUtils.calculateTotalDiscount(bs.getRef_id().getValue(),bs.getProduct_code().getValue());
      BigDecimal eligibleAmt;
      // Example: eligible 1000, liability 800 and discount 50 give a base of 750. When the two
      // amounts are equal the eligible amount is used, which is the same value.
      if((invEligibleAmt.compareTo(liabTotalNetAmt))>0)
      {
         eligibleAmt=liabTotalNetAmt.subtract(discount);
      }
      else
      {
         eligibleAmt=invEligibleAmt.subtract(discount);
      }

      // With a base of 750 and 33.3 percent, the result is 249.75 for two-decimal currencies,
      // 249.750 for three-decimal ones and 250 for zero-decimal ones.
      if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE.contains(totalNetCurCode))
      {
         bs.getFinance_requested_amt().setValue(eligibleAmt.multiply(val).setScale(3, BigDecimal.ROUND_HALF_UP));
      }
      else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO.contains(totalNetCurCode))
      {
         bs.getFinance_requested_amt().setValue(eligibleAmt.multiply(val).setScale(0, BigDecimal.ROUND_HALF_UP));
      }
      else
      {
         bs.getFinance_requested_amt().setValue(eligibleAmt.multiply(val).setScale(2, BigDecimal.ROUND_HALF_UP));
      }
      bs.getTnx_cur_code().setValue(bs.getFinance_requested_cur_code().getValue());
      bs.getTnx_amt().setValue(bs.getFinance_requested_amt().getValue());
      // With a base of 750 and 80 percent, the requested 600.00 leaves 150.00 as liability total
      // net.
      bs.getLiab_total_net_amt().setValue(eligibleAmt.subtract(bs.getFinance_requested_amt().getValue()));
      // The main bank's tnx id is copied after the new id is generated, so both carry the same id.
      eventFile.setNewTnxId();
      eventFile.getMain_bank().getTnx_id().setValue(eventFile.getTnx_id().getValue());
      // bs is the object returned by getProduct; it is set back on the file as its base line.
      eventFile.setBaseLine(bs);
      LOG.info("End - Update Values For Multiple IP Finance Request");
   }
}
