/*
 * Loads a company provisioning file from a map of bulk objects: the company, an optional admin
 * user, customer references, roles, attached banks and a static beneficiary. It can then check the
 * file against an interface context, validate it, apply it to the security store and render it as
 * audit text or export XML. fillFileWith must run first. Its company step stores the operation
 * type in tempStorage, and the beneficiary step, process, validateContext and toExportedXML all
 * read that value. process sends the add codes "01"/"20", the update codes "02"/"21" and the
 * delete codes "12"/"53" to the private add, update and delete routines, which use GTPSecurity,
 * StaticDataUtils and a pooled connection to write the changes.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.services.CompanyPsmlService;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPExtendedCompanyTnx;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.CustomerBankBulk;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.validator.CompanyFileValidatorService;
import com.oblatro.portal.systemfeatures.validator.NCCompanyFileValidatorServiceImpl;
import com.oblatro.portal.systemfeatures.validator.NCStaticDataValidatorFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fields are filled by fillFileWith or the setters, and the other methods read them directly.
 * Every part except company may stay null, and a null part is skipped in audit text, export and
 * processing.
 */
public class GTPCompanyFile implements StaticDataFile
{
   /**
    * Used to log provisioning progress and context lookup failures.
    */
   private static final Logger LOG = LoggerFactory 
         .getLogger(GTPCompanyFile.class);
   /**
    * populateCompanyData writes this or DUAL_CONTROL_ENABLED into an empty dual-control value for
    * new companies of type "03", depending on GTPSecurity.isDefaultDualControlEnabled().
    */
   private static final String DUAL_CONTROL_DISABLED = "02";
   private static final String DUAL_CONTROL_ENABLED = "01";
   /**
    * Object-data field on the company row that names its owner company; it is resolved to owner_id
    * in populateCompanyData.
    */
   private static final String OWNER_ABBV_NAME = "owner_abbv_name";
   /**
    * Object-data field on the static beneficiary that names the customer company owning the
    * counterparty; populateStaticBeneficiary resolves it to the beneficiary's company id.
    */
   private static final String OWNER_CUSTOMER_ABBV_NAME = "owner_customer_abbv_name";
   /**
    * Sequence passed to Utils.getNextId when an add operation needs a new company id.
    */
   public static final String COMPANY_SEQUENCE_NAME = "GTP_COMPANY_SEQ";

   /**
    * Beneficiary object-data flags. ACCESS_OPENED_PROG_03 also gates the credit-note authorisation
    * in fillFileWith, and a soft delete sets all five flags to "N".
    */
   public static final String ACCESS_OPENED_PROG_01 = "access_opened_prog_01";
   public static final String ACCESS_OPENED_PROG_02 = "access_opened_prog_02";
   public static final String ACCESS_OPENED_PROG_03 = "access_opened_prog_03";
   public static final String ACCESS_OPENED_PROG_04 = "access_opened_prog_04";
   public static final String ACCESS_OPENED = "access_opened";
   
   /**
    * fillFileWith reads this company's type without a null check, so the bulk map must carry the
    * extended company entry.
    */
   GTPCompany company = null;
   /**
    * Only set for customer or counterparty company types, and only when the bulk map holds
    * CustomerReference entries.
    */
   CustomerReferenceSet companyReferences = null;
   /**
    * On add, addCompanyDetails replaces this with the object returned by GTPUserFile.toLiveUser
    * before saving it.
    */
   GTPUser adminUser = null;
   /**
    * Filled either from the FSCM roles built for a static beneficiary or from the role bulk, and
    * never from both.
    */
   GTPRoleSet companyRoles = null;
   StaticBeneficiary staticBeneficiary = null;
   /**
    * Banks resolved from customer-bank bulk rows; updateRelations compares them with the stored
    * relations.
    */
   CompanySet attachedBanks = null;

   /**
    * Per-file scratch values by name. The only key read here is "operation_type", which
    * populateCompanyData puts in.
    */
   private final Map<String, Object> tempStorage = new HashMap<String, Object>();

   /**
    * This method fills this file with the bulk objects passed as a parameter
    */
   public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
   {
      // Each bulk entry is a List. For the company, user and beneficiary entries only the first
      // element is used.
      List tempBulk;
      // The company must be loaded before anything else, because later steps read its abbv name
      // and type and the operation type this step stores.
      if ((tempBulk = (List) bulkObjects
            .get(TechnicalResourceProvider.CLASS_EXTENDED_COMPANY_TNX)) != null)
         populateCompanyData((GTPCompanyTnx) tempBulk.iterator().next());

      // The admin user is optional; it gets the company abbv name after populateCompanyData has
      // possibly upper-cased it.
      if ((tempBulk = (List) bulkObjects
            .get(TechnicalResourceProvider.CLASS_EXTENDED_USER_TNX)) != null)
      {
         setAdminUser((GTPUserTnx) tempBulk.iterator().next());
         adminUser.setCompany_abbv_name(company.getAbbv_name());
      }

      // References are only loaded for customer or counterparty types. CustomerReferenceSet reads
      // its own entries out of the same bulk map.
      if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(getCompany().getType()))
      {
         if (bulkObjects.containsKey(CustomerReference.class.getName())) {
            CustomerReferenceSet references = new CustomerReferenceSet();
            references.fillFileWith(bulkObjects);
            setCompanyReferences(references);
         }
      }

      // When a static beneficiary is present, this step resolves its owner and then builds the
      // counterparty FSCM roles and product authorisations from configuration.
      if ((tempBulk = (List) bulkObjects
            .get(TechnicalResourceProvider.CLASS_STATIC_BENEFICIARY)) != null)
      {
         populateStaticBeneficiary((StaticBeneficiary) tempBulk.iterator()
               .next());
         try
         {
            // Reads the beneficiary back after populateStaticBeneficiary has set its company id
            // and beneficiary id.
            final StaticBeneficiary staticBene = getStaticBeneficiary();
            final String operationType = (String) getTemp("operation_type");
            // The configured programme list is split by StaticDataUtils into programmes the
            // beneficiary has been granted and those it has not.
            final List fscmProgrammes = Turbine.getConfiguration().getList(
                  "fscm.programmes");
            GTPCompany counterpartyCompany = getCompany();
            final List<String> grantedFSCMProgramList = new ArrayList<String>();
            final List<String> ungrantedFSCMProgramList = new ArrayList<String>();
            StaticDataUtils.buildFSCMProgramsList(staticBene, fscmProgrammes,
                  grantedFSCMProgramList, ungrantedFSCMProgramList);
            // The role set grows in stages: unique roles for the granted programmes, then
            // collaboration roles, then credit-note roles, then every role listed under
            // fscm.counterparty.roles.
            GTPRoleSet grantedRoleSet = StaticDataUtils
                  .buildFSCMUniqueRoles(grantedFSCMProgramList);
            StaticDataUtils.buildCounterpartyCollaborationRoles(staticBene,
                  grantedRoleSet);
            StaticDataUtils.buildCreditNoteRoles(staticBene, grantedRoleSet,
                  grantedFSCMProgramList);
            final List globalRoles = Turbine.getConfiguration().getList(
                  "fscm.counterparty.roles");
            for (final Object role : globalRoles)
            {
               grantedRoleSet.add(GTPSecurity.getRole((String) role));
            }
            // This has to be run before putting the new
            // authorisations.
            if ("02".equals(operationType)
                  || "21".equals(operationType))
            {
               // On update codes the company is reloaded by abbv name so the stored id is used. On
               // add codes counterpartyCompany stays the file's company, which already carries the
               // id taken from the sequence.
               counterpartyCompany = GTPSecurity.getCompany(company
                     .getAbbv_name());
               StaticDataUtils
                     .deleteCounterpartyAuthorisation(counterpartyCompany);
            }
            // Delete codes skip role and authorisation building entirely, so companyRoles stays
            // null unless a role bulk supplies it.
            if ("01".equals(operationType)
                  || "20".equals(operationType)
                  || "02".equals(operationType)
                  || "21".equals(operationType))
            {
               // Copies the granted roles into a fresh set that becomes companyRoles. Because of
               // this, the role-bulk branch below is skipped whenever a beneficiary is present.
               GTPRoleSet roles = new GTPRoleSet();
               for (GTPRole role : grantedRoleSet.getRolesArray())
               {
                  roles.add(role);
               }
               // Product codes that already have an authorisation in this run. The list stops two
               // programmes that map to the same product code from creating it twice.
               setCompanyRoles(roles);

                  // building the authorisation
                  final List productcodes = new ArrayList();

                  // For each granted programme, the product code and the role list come from the
                  // keys fscm.counterparty.<programme>.product_code and
                  // fscm.counterparty.<programme>.roles.
                  for (final String program : grantedFSCMProgramList)
                  {
                     final String productCode = JetspeedResources
                           .getString("fscm.counterparty."
                                 + program + ".product_code");
                     final List<String> programWiseRoles = Turbine
                           .getConfiguration().getList(
                                 "fscm.counterparty."
                                       + program + ".roles");
                     final List<Level> levelList = new ArrayList<Level>();
                     for (final String roleName : programWiseRoles)
                     {
                        final GTPRole role = GTPSecurity.getRole(roleName);
                        // Only roles of type "02" become authorisation levels; other roles in the
                        // programme list are skipped.
                        if (!"02".equals(role
                              .getType()))
                           continue;
                        // Example: if programmes "01" and "02" both map to product code X, then X
                        // is recorded after "01". For "02", the first type-"02" role hits this
                        // break, levelList stays empty and no second authorisation is made.
                        if (productcodes.contains(productCode))
                           break;

                        // Each level binds the counterparty company id, the wildcard entity "*"
                        // and one role id.
                        final Level level = new Level();
                        level.getCompany_id().setValue(
                              counterpartyCompany.getIdAsInteger());
                        level.getEntity().setValue("*");
                        level.getRole_id().setValue(Integer.valueOf(role.getId()));
                        levelList.add(level);
                     }
                     // An authorisation is created only when at least one level was built, and its
                     // product code is then recorded.
                     if (!levelList.isEmpty())
                     {
                        StaticDataUtils.createAuthorisation(
                              counterpartyCompany, program, productCode,
                              levelList);
                        productcodes.add(productCode);
                     }
                  }

               // The credit-note authorisation needs both access_credit_note_product and
               // ACCESS_OPENED_PROG_03 set to "Y". The first flag is checked with contains and the
               // second with a null check before its value is read.
               String accessCreditNoteProduct = "access_credit_note_product";
                  if (staticBene.getObjectData().contains(accessCreditNoteProduct)
                     && "Y".equals(staticBene.getObjectData().getField(accessCreditNoteProduct).getStringValue())
                     && staticBene.getObjectData().getField(ACCESS_OPENED_PROG_03) != null
                     && "Y".equals(staticBene.getObjectData().getField(ACCESS_OPENED_PROG_03).getStringValue()))
                  {
                     // Roles come from fscm.counterparty.03.credit_note.roles and pass the same
                     // type "02" filter as the programme loop.
                     final List<String> programWiseRoles = Turbine
                           .getConfiguration().getList(
                                 "fscm.counterparty.03.credit_note.roles");
                     final List<Level> levelList = new ArrayList<Level>();
                     for (final String roleName : programWiseRoles)
                     {
                        final GTPRole role = GTPSecurity.getRole(roleName);
                        if (!"02".equals(role.getType()))
                           continue;
                        // If a programme already produced product code "CR", no credit-note levels
                        // are built.
                        if (productcodes.contains("CR"))
                           break;
                        final Level level = new Level();
                        level.getCompany_id().setValue(
                              counterpartyCompany.getIdAsInteger());
                        level.getEntity().setValue("*");
                        level.getRole_id().setValue(Integer.valueOf(role.getId()));
                        levelList.add(level);
                     }
                     if (!levelList.isEmpty())
                     {
                        // Always made under programme "03" with product code "CR".
                        StaticDataUtils.createAuthorisation(
                              counterpartyCompany, "03", "CR", levelList);
                        productcodes.add("CR");
                     }
                  }
               }
         }
         catch (final Exception e)
         {
            // Any failure in role or authorisation building, including configuration or lookup
            // errors, is wrapped in a single GTPException.
            throw new GTPException(
                  "Unable to initialize counterparty fscm roles", e);
         }
      }
      
         
      // Plain role bulk only applies when no static beneficiary is present, so it never overwrites
      // the FSCM roles built above.
      if (bulkObjects
            .containsKey(TechnicalResourceProvider.CLASS_ROLE_BULK) && !bulkObjects
            .containsKey(TechnicalResourceProvider.CLASS_STATIC_BENEFICIARY))
      {
         GTPRole role = null;
         GTPRoleSet roles = new GTPRoleSet();

         for (Iterator ite = ((List) bulkObjects
               .get(TechnicalResourceProvider.CLASS_ROLE_BULK)).iterator(); ite.hasNext();)
         {
            role = ((GTPRole) ite.next());
            roles.add(role);
         }
         setCompanyRoles(roles);
      }

     // Attached banks only apply to customer or counterparty types. Each bulk row's bank id is
     // resolved to a live GTPCompany through GTPSecurity.
     if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(getCompany().getType()) &&
           bulkObjects
            .containsKey(TechnicalResourceProvider.CLASS_CUSTOMER_BANK_BULK))
      {
         CustomerBankBulk relation = null;
         CompanySet relations = new CompanySet();

         for (Iterator ite = ((List) bulkObjects
               .get(TechnicalResourceProvider.CLASS_CUSTOMER_BANK_BULK)).iterator(); ite.hasNext();)
         {
            relation = ((CustomerBankBulk) ite.next());
            relations.add(GTPSecurity.getCompany(relation.getBankId()));
         }
         setAttachedBanks(relations);
      }
   }

   /**
    * @return Returns the adminUser.
    */
   public GTPUser getAdminUser()
   {
      return adminUser;
   }

   /**
    * @return Returns the attachedBanks.
    */
   public CompanySet getAttachedBanks()
   {
      return attachedBanks;
   }

   @Override
   public GTPCompany getAuditCompany() throws GTPException
   {
      // The audit company is the owner, looked up by owner_id. That id is only set when
      // populateCompanyData found both owner_abbv_name and an operation type.
      return GTPSecurity.getCompany(company.getOwner_id().intValue());
   }

   @Override
   public String getAuditItem_Id1()
   {
      return company.getAuditItem_Id1();
   }

   @Override
   public String getAuditItem_Id2()
   {
      return company.getAuditItem_Id2();
   }

   @Override
   public String getAuditProduct_code()
   {
      return company.getAuditProduct_code();
   }

   @Override
   public String getAuditText(RunData data)
   {
      // Builds the audit text as labelled sections. Company details always come first, and each
      // optional part adds its section only when it is non-null.
      StringBuilder xmlString = new StringBuilder();

      xmlString.append(
            "\n Company Details: \n -------------------------------- \n")
            .append(company.getAuditText(data));

      if (adminUser != null)
         xmlString.append(
               "\n Admin User Details: \n -------------------------------- \n")
               .append(adminUser.getAuditText(data));

      // The references section is also left out when the list is empty, not only when it is null.
      if (companyReferences != null
            && !companyReferences.getListOfCustomerReferences().isEmpty())
      {
         xmlString
               .append("\n List Of Customer References: \n -------------------------------- \n");

         CustomerReference ref = null;
         for (Iterator ite = companyReferences.getListOfCustomerReferences()
               .iterator(); ite.hasNext();)
         {
            ref = (CustomerReference) ite.next();
            xmlString.append(ref.getAuditText(data)).append(
                  "\n --------- \n");
         }
      }

      // Unlike toExportedXML, the audit text lists every role, including roles of type "02".
      if (companyRoles != null)
      {
         xmlString
               .append("\n List Of Roles: \n -------------------------------- \n");

         GTPRole role = null;
         for (Iterator itr = companyRoles.elements(); itr.hasNext();)
         {
            role = (GTPRole) itr.next();
            xmlString.append(role.getAuditText(data)).append(
                  "\n --------- \n");
         }
      }

      // Banks are listed by abbv name only, one per line.
      if (attachedBanks != null)
      {
         xmlString
               .append("\n List Of AttachedBanks: \n -------------------------------- \n");

         GTPCompany bank = null;
         for (Iterator itr = attachedBanks.elements(); itr.hasNext();)
         {
            bank = (GTPCompany) itr.next();
            xmlString.append(bank.getAbbv_name()).append("\n");
         }
      }

      if (staticBeneficiary != null)
      {
         xmlString
               .append("\n Static Beneficiary: \n -------------------------------- \n")
               .append(staticBeneficiary.getAuditText(data));
      }

      return xmlString.toString();
   }

   @Override
   public String getAuditType()
   {
      return company.getAuditType();
   }

   /**
    * @return Returns the company.
    */
   public GTPCompany getCompany()
   {
      return company;
   }

   /**
    * @return Returns the companyReferences.
    */

   public CustomerReferenceSet getCompanyReferences()
   {
      return companyReferences;
   }

   /**
    * @return Returns the companyRoles.
    */
   public GTPRoleSet getCompanyRoles()
   {
      return companyRoles;
   }

   public StaticBeneficiary getStaticBeneficiary()
   {
      return staticBeneficiary;
   }

   public Object getTemp(String name)
   {
      return getTempStorage().get(name);
   }

   public Map getTempStorage()
   {
      return tempStorage;
   }

   /**
    * Checks that the stored operation type is allowed for the company type, then dispatches.
    * Example: "21" passes the check and goes to updateCompanyDetails. A code that passes the check
    * but is not among the six listed codes reaches the final else and throws.
    */
   public void process() throws Exception
   {
      final String operationType = (String) getTemp("operation_type");
      final String companyType = getCompany().getType();

      if (!ValidationUtils.isValidOperationForCompanyProvisioning(operationType,
            companyType))
         throw new GTPException(
               "Operation is not allowed for the Company Type");

      if ("01".equals(operationType)
            || "20".equals(operationType))
      {
         addCompanyDetails();
      }
      else if ("02".equals(operationType)
            || "21".equals(operationType))
      {
         updateCompanyDetails();
      }
      else if ("12".equals(operationType)
            || "53".equals(operationType))
      {
         deleteCompanyDetails();
      }
      else
      {
         throw new GTPException("The operation type " + operationType
               + " is not supported");
      }
   }

   public void setAdminUser(GTPUser adminUser)
   {
      this.adminUser = adminUser;
   }

   /**
    * @param attachedBanks
    *           The attachedBanks to set.
    */
   public void setAttachedBanks(CompanySet attachedBanks)
   {
      this.attachedBanks = attachedBanks;
   }

   /**
    * @param company
    *           The company to set.
    */
   public void setCompany(GTPCompany company)
   {
      this.company = company;
   }

   /**
    * @param companyReferences
    *           The companyReferences to set.
    */

   public void setCompanyReferences(CustomerReferenceSet companyReferences)
   {
      this.companyReferences = companyReferences;
   }

   /**
    * @param companyRoles
    *           The companyRoles to set.
    */
   public void setCompanyRoles(GTPRoleSet companyRoles)
   {
      this.companyRoles = companyRoles;
   }

   public void setStaticBeneficiary(StaticBeneficiary staticBeneficiary)
   {
      this.staticBeneficiary = staticBeneficiary;
   }

   /**
    * Storing under an existing name replaces the previous value.
    */
   public void setTemp(String name, Object value)
   {
      getTempStorage().put(name, value);
   }

   /**
    * Writes the XML declaration, then company_details with the company, admin user, references,
    * roles, static beneficiary, attached banks and finally the operation_type element, in that
    * order.
    */
   public String toExportedXML()
   {
      StringBuilder xmlString = new StringBuilder();
      // The declared encoding comes from DefaultResourceProvider.DEFAULT_ENCODING.
      xmlString.append("<?xml version=\"1.0\""
            + " encoding=\"" + DefaultResourceProvider.DEFAULT_ENCODING + "\"?>");

      xmlString
            .append("<company_details xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oblatro.com/portal/interfaces/xsd/companyFile.xsd\">");
      xmlString.append(company.toExportedXML());

      if (adminUser != null)
         xmlString.append(adminUser.toExportedXML());

      // As in the audit text, an empty reference list produces no customer_references element.
      if (companyReferences != null
            && !companyReferences.getListOfCustomerReferences().isEmpty())
      {
         xmlString.append("<customer_references>");

         CustomerReference ref = null;
         for (Iterator ite = companyReferences.getListOfCustomerReferences()
               .iterator(); ite.hasNext();)
         {
            ref = (CustomerReference) ite.next();
            xmlString.append(ref.toExportedXML());
         }
         xmlString.append("</customer_references>");
      }

      if (companyRoles != null)
      {
         xmlString.append("<roles>");

         GTPRole role = null;
         for (Iterator itr = companyRoles.elements(); itr.hasNext();)
         {
            role = (GTPRole) itr.next();
            // roles of type "02" are not exported
            if (!"02".equals(role.getType())) {
               xmlString.append("<company_role>");
               xmlString.append(role.toExportedXML());
               xmlString.append("</company_role>");
            }
         }
         xmlString.append("</roles>");
      }

      if (staticBeneficiary != null)
      {
         xmlString.append("<static_beneficiary>");
         xmlString.append(staticBeneficiary.toExportedXML());
         xmlString.append("</static_beneficiary>");
      }

      // Each bank is written as a bank_abbv_name element holding only its abbv name.
      if (attachedBanks != null)
      {
         xmlString.append("<attached_banks>");

         GTPCompany bank = null;
         for (Iterator itr = attachedBanks.elements(); itr.hasNext();)
         {
            bank = (GTPCompany) itr.next();
            xmlString.append("<bank_abbv_name>");
            xmlString.append(bank.getAbbv_name());
            xmlString.append("</bank_abbv_name>");
         }
         xmlString.append("</attached_banks>");
      }

      // If no operation type was stored, StringBuilder.append writes the text null inside this
      // element.
      xmlString.append("<").append("operation_type").append(">");
      xmlString.append(getTemp("operation_type"));
      xmlString.append("</").append("operation_type").append(
            ">");

      xmlString.append("</company_details>");
      return xmlString.toString();
   }

   public void validate() throws GTPBusinessValidationException
   {
	   // Validation runs in two passes: the non-customer validator from
	   // NCStaticDataValidatorFactory, then the CompanyFileValidatorService looked up from Turbine
	   // services. An exception from the first pass stops the second.
	   NCCompanyFileValidatorServiceImpl nonCustServiceImpl = NCStaticDataValidatorFactory.getCompanyValidatorInstance(); 
	   // validate for non customer specific checks
	   nonCustServiceImpl.validate(this);
	   
	   // The service is fetched by name on each call.
	   TurbineServices ts = (TurbineServices) TurbineServices.getInstance();
	   CompanyFileValidatorService fileValidatorService = (CompanyFileValidatorService) ts
	         .getService("CompanyFileValidatorService");
	   fileValidatorService.bValidate(this);   
   }

   public void validateContext(Map<String, Object> context)
         throws GTPBusinessValidationException
   {
      // Check for the Context Object Type
      if (context.get("interface_processing_object_type") != null)
      {
         // Each check below runs only when its key is present in the context, so an empty context
         // passes without error.
         String contextOperationType = (String) context
               .get("interface_processing_object_type");
         if (!"company".equals(contextOperationType))
         {
            // SD_ERROR_04 = The object specified in the xml file is not a
            // company
            String[] args = {"company"};
            throw new GTPBusinessValidationException(
                  "The object specified in the xml file is not a company",
                  "SD_ERROR_04", args);
         }
      }
      // Check for the Operation Type
      if (context.get("interface_processing_operation") != null)
      {
         // The operation type in the file must be present, valid for the company type and equal to
         // the context value. Example: context "02" with file "01" fails at the last of these
         // checks with SD_ERROR_03.
         String operationType = (String) this.getTemp("operation_type");
         String contextOperationType = (String) context
               .get("interface_processing_operation");
         if (StringUtils.isBlank(operationType))
            throw new GTPBusinessValidationException(
                  "The operation type is mandatory.", "SD_ERROR_05");

         if (!ValidationUtils.isValidOperationForCompanyProvisioning(
               operationType, getCompany().getType()))
            throw new GTPBusinessValidationException(
                  "The operation type is not valid for this type of company",
                  "CFB_ERROR_51");
            
         if (!contextOperationType.equals(operationType))
            throw new GTPBusinessValidationException(
                  "There is a mismatch in the operation type in the interface context and the static data xml content",
                  "SD_ERROR_03");

      }
      // Check for the Company Type
      if (context.get("interface_processing_company_type") != null)
      {
         // An exact, case-sensitive match between the context company type and the file's company
         // type is required.
         String companyType = getCompany().getType();
         String contextCompanyType = (String) context
               .get("interface_processing_company_type");
         if (!contextCompanyType.equals(companyType))
            throw new GTPBusinessValidationException(
                  "There is a mismatch in the company type in the interface context and the static data xml content",
                  "CFB_ERROR_48");
      }
      
      // The ownership checks use the company of the submitting user, which is fetched by that
      // user's company abbv name.
      if (context.get("interface_processing_user") != null) {
         GTPUser user = (GTPUser) context.get("interface_processing_user");
         
         // Get the company object to which the logged in user belongs.
         GTPCompany userCompany = null;
         try {
            // A lookup failure becomes SD_ERROR_02, and a null company becomes CFB_ERROR_47.
            userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
         }
         catch (GTPException e)
         {
            // If the company cannot be fetched, the ownership checks cannot be made.
            LOG.warn("Company not found for user",e);
            throw new GTPBusinessValidationException(
                  "Technical error while checking the context for CompanyFile",
                  "SD_ERROR_02", e);
         }
         if (userCompany == null)
         {
            throw new GTPBusinessValidationException(
                  "The logged in user is not the owner for the company",
                  "CFB_ERROR_47");
         }

         // ID of the user company
         if (userCompany != null)
         {
            // The user's company id must equal the owner_id that populateCompanyData resolved from
            // owner_abbv_name.
            int userCompanyId = userCompany.getIdAsInt();

            // ID of the owner of the company in the XML content.
            int processingCompanyOwnerId = getCompany().getOwner_id();

            if (userCompanyId != processingCompanyOwnerId)
               throw new GTPBusinessValidationException(
                     "The logged in user is not the owner for the company",
                     "CFB_ERROR_47");

            String userCompanyType = userCompany.getType();
            String processingCompanyType = getCompany().getType();
            // For company type "01" the user's company must be of type "02".
            if ("01".equals(processingCompanyType))
            {
               if (!"02".equals(userCompanyType))
                  throw new GTPBusinessValidationException(
                        "The owner for a bank should be the bankgroup company.",
                        "CFB_ERROR_27");
            }
            else if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(processingCompanyType))
            {
               // For a customer or counterparty with more than one attached bank, the user's
               // company must be of type "02". Example: two banks and a user company of type "03"
               // raise CFB_ERROR_26. With zero or one bank this check is skipped.
               CompanySet customerAttachedBanks = getAttachedBanks();
               if (customerAttachedBanks != null
                     && customerAttachedBanks.size() > 1
                     && !"02".equals(userCompanyType)) 
               {
                  throw new GTPBusinessValidationException(
                        "The owner for a multibank customer should be the bankgroup company.",
                        "CFB_ERROR_26");
               }
            }

            // Check for the case of the counterparty file.
            if ("06".equals(processingCompanyType))
            {
               // A type "06" file must carry a static beneficiary whose company id was set by
               // populateStaticBeneficiary.
               StaticBeneficiary ben = getStaticBeneficiary();
               if (ben.getCompany_id().isNull())
                  throw new GTPBusinessValidationException(
                        "The Counterparty Owner Customer Abbv Name  is mandatory",
                        "CFM_ERROR_19");
               int customerCompanyId = ben.getCompany_id().getValue();
               GTPCompany customerCompany = null;

               try
               {
                  customerCompany = GTPSecurity.getCompany(customerCompanyId);
               }
               catch (GTPException e)
               {
                  throw new GTPBusinessValidationException(
                        "Technical error while checking the context for CompanyFile",
                        "SD_ERROR_02", e);
               }
               // The customer that owns the counterparty must itself be owned by the user's
               // company. It is not enough for the user to own the counterparty.
               int customerCompanyOwnerId = customerCompany.getOwner_id();
               if (userCompanyId != customerCompanyOwnerId)
                  throw new GTPBusinessValidationException(
                        "The logged in user is not the owner for the customer company to which the counterparty is attached",
                        "CFB_ERROR_50");
            }
         }
      }

   }


   /**
    * This function adds new Company and all the details related to that company
    */

   private void addCompanyDetails() throws Exception
   {
      // The owner company is loaded by the owner_id set in populateCompanyData. Its abbv name
      // feeds PSML processing, and for customers or counterparties it becomes the default
      // relation.
      GTPCompany newCompany = getCompany();
      int ownerId = newCompany.getOwner_id();
      GTPCompany ownerBank = null;
      
      ownerBank = GTPSecurity.getCompany(ownerId);	    
   
      // Prepared statements for batched user grants share one map. noOfFilesBatched counts the
      // statements queued since the last flush.
      Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
      int noOfFilesBatched = 0;
      Connection connection = null;
      
      // create company
      GTPSecurity.createCompany(newCompany);

      // Process PSML
      CompanyPsmlService psmlService =
      (CompanyPsmlService) TurbineServices.getInstance().getService(
            "CompanyPsmlService");
      // The PSML template was defaulted in populateCompanyData to "banktemplate" or "template"
      // when the file left it empty.
      psmlService.processPSML(newCompany.getAbbv_name(),
            newCompany.getType(), ownerBank.getAbbv_name(), newCompany.getPSMLTemplate());

      // create a group for a bank or bank group company
      if (DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(newCompany.getType()))
      {
         // Only bank and bank-group types get a group named after their abbv name and tied to the
         // new company id.
         GTPGroup group = GTPSecurity.getGroupInstance(newCompany
               .getAbbv_name());
         group.setCompanyId(newCompany.getIdAsInt());
         GTPSecurity.addGroup(group);
      }

      // Grant relations to attached banks
      if (attachedBanks != null)
      {
         GTPCompany bank = null;
         for (Iterator itr = attachedBanks.elements(); itr.hasNext();)
         {
            bank = (GTPCompany) itr.next();
            GTPSecurity.grantRelation(newCompany, bank);
         }
      }else if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(getCompany().getType())) {
         // Without attached banks, a customer or counterparty is related to its owner company, and
         // any other type is related to the company named "global".
         GTPSecurity.grantRelation(newCompany, ownerBank);
      }
      else {
         GTPCompany rootCompany = GTPSecurity.getCompany("global");
         GTPSecurity.grantRelation(newCompany, rootCompany);
      }
      
      // Add customer references
      if (companyReferences != null)
      {
         // Each reference gets the new company's id and abbv name and its bank's id before saveAll
         // writes the whole set.
         CustomerReference reference = null;
         for (Iterator ite = companyReferences.getListOfCustomerReferences()
               .iterator(); ite.hasNext();)
         {
            reference = (CustomerReference) ite.next();
            GTPCompany referenceOwnerBank = GTPSecurity.getCompany(reference
                  .getBank());
            reference.setCustomer_id(newCompany.getIdAsInteger());
            reference.setCustomer_abbv_name(newCompany.getAbbv_name());
            reference.setBank_id(referenceOwnerBank.getIdAsInteger());

         }
         companyReferences.saveAll();
      }

      // Grant roles to the newly created company
      GTPRole adminRole = GTPSecurity.getRole("sy_admin_user");
      // All company roles and user grants here use the "global" group.
      GTPGroup defaultGroup = GTPSecurity.getGroup("global");

      if (companyRoles != null)
      {
         for (Iterator newIterator = companyRoles.elements(); newIterator
               .hasNext();)
         {
            GTPRole nowRole = (GTPRole) newIterator.next();
            GTPSecurity.grant(newCompany, defaultGroup, nowRole);
         }
      }

      try
      {
         // Only the admin user and beneficiary steps run inside this try. Failures there are
         // wrapped as GTPException, and the statement map and connection are closed in every case.
         connection = PoolBrokerService.getConnection();
         if(adminUser != null){
            // When user search is case-insensitive, user names are stored in upper case.
            if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE)
            {
               adminUser.setName(adminUser.getName().toUpperCase());
            }
   
            // Create user with a generated password
            adminUser.setCompanyId(newCompany.getIdAsInt());
            final String GTP_USER = "GTP_USER_SEQ";
            // The user id comes from the GTP_USER_SEQ sequence.
            adminUser.setId(Utils.getNextId(GTP_USER));
   
            // The default flag is "A" only when DEFAULT_CUSTOMER_USER_STATUS equals "ACTIVE" in
            // any case, and "I" otherwise. With NEW_USER_STATUS_ENABLED, a flag supplied in the
            // file is kept; without it, the default always overwrites the file's flag.
            String defaultActiveFlag = "I";
            if ("ACTIVE".equalsIgnoreCase(
                        DefaultResourceProvider.DEFAULT_CUSTOMER_USER_STATUS)) {
               defaultActiveFlag = "A";
            }
            if (DefaultResourceProvider.NEW_USER_STATUS_ENABLED) {
               if (StringUtils.isEmpty(adminUser.getActvFlag())) {
                  adminUser.setActvFlag(defaultActiveFlag);
               }
            }
            else {
               adminUser.setActvFlag(defaultActiveFlag);
            }
   
            // A generated password is used because the file carries none.
            String password = GTPSecurity.generatePassword();
            // saved as the configured user class, as the user file's user (GTPUserFile.toLiveUser)
            adminUser = GTPUserFile.toLiveUser(adminUser);
            GTPSecurity.addUser(adminUser,
                  password);
   
            // Grant default role to the admin user
            GTPSecurity.grantInBatch(adminUser, defaultGroup, adminRole,
                  psMap, connection);
            // The sy_admin_user grant counts toward the batch size like the other grants.
            noOfFilesBatched = noOfFilesBatched + 1;
         }
   
         // Grant static beneficiary details
         if (staticBeneficiary != null) {
            // The beneficiary row is saved whether or not an admin user exists. The role grants
            // below need the admin user.
            staticBeneficiary.saveIntoDB();
   
            if (adminUser != null) {
               // Grant roles with destination "03" or type "02" to the user
               for (GTPRole role : companyRoles.getRolesArray()) {
                  // Only roles with destination "03" or type "02" go to the user. Example: with
                  // maxBatchSize 50, the admin role plus 49 such roles trigger a flush and reset
                  // the count to zero.
                  if ("03".equals(role.getDest())
                        || "02".equals(role.getType())) {
                     GTPSecurity.grantInBatch(adminUser, defaultGroup, role, psMap,
                           connection);
                     noOfFilesBatched = noOfFilesBatched + 1;
                  }
                  LOG.info("Granted All Roles to the Company and User.");
                  // flush if batch size reached.
                  if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
                     Utils.persistPreparedStatements(psMap);
                     noOfFilesBatched = 0;
                  }
   
               }
            }
         }
   
         // flush remaining records
         if (noOfFilesBatched > 0) {
            // Statements queued after the last flush are written here.
            Utils.persistPreparedStatements(psMap);
         }
      }
      catch (Exception se)
      {
         throw new GTPException("add company details ", se);
      }
      finally
      {
         Utils.closePreparedStatementsMap(psMap);
         Utils.closeResources(connection);
      }
   }

   /***
    * This function deletes a company and all the details related to that
    * company
    */
   private void deleteCompanyDetails() throws Exception
   {
      // Deletion works on the stored company found by abbv name, not on the file's copy.
      GTPCompany deletedCompany = company;
      GTPCompany existingGtpCompany = GTPSecurity.getCompany(deletedCompany
            .getAbbv_name());
      String companyAbbvName = existingGtpCompany.getAbbv_name();

      Date createdDate = existingGtpCompany.getCreated();
      Date currentDate = new Date();

      // A hard delete happens only when the stored creation date exists, lies fewer than
      // PROVISIONING_RECONCILIATION_DURATION minutes in the past and the type is not "02".
      // Example: with a duration of 60, a type "03" company created 45 minutes ago is
      // hard-deleted, and one created 90 minutes ago is soft-deleted. A type "02" company is
      // always soft-deleted.
      if (((createdDate != null) && (StaticDataUtils.getDifferenceInMinutes(
            createdDate, currentDate) < DefaultResourceProvider.PROVISIONING_RECONCILIATION_DURATION))
            && (!"02".equals(existingGtpCompany
                  .getType())))
      {
         LOG.info("Company " + companyAbbvName + " is under hard delete process..");

         // StaticDataUtils removes the company and its related data.
         StaticDataUtils.deleteCompanyDetails(existingGtpCompany);
         if (staticBeneficiary != null){
            StaticBeneficiary staticBene = new StaticBeneficiary();
            StaticBeneficiarySet setBeneficiarySet = new StaticBeneficiarySet();
            staticBene = setBeneficiarySet.getStaticBeneficiary(company.getAbbv_name());
            // The file's beneficiary gets the stored beneficiary id, found by company abbv name,
            // so deletePrevious targets the existing row.
            staticBeneficiary.getBeneficiary_id().setValue(staticBene.getBeneficiary_id().getValue());
    
            staticBeneficiary.deletePrevious();
         }
         LOG.info("Hard delete is successful on company: " + companyAbbvName);
      }
      else
      {
         LOG.info("Company " + companyAbbvName + " is under soft delete process..");
         // A soft delete only marks the company inactive with flag "I"; nothing is removed.
         existingGtpCompany.setActvFlag("I");         
         GTPSecurity.updateCompany(existingGtpCompany);
         LOG.info("Soft deletion is successful on company: " + companyAbbvName);
         
         //unlinking Counterparty from company
         LOG.info("Unlinking Counterparty and Company" );   
         if (staticBeneficiary != null){
             StaticBeneficiary staticBene = new StaticBeneficiary();
             StaticBeneficiarySet setBeneficiarySet = new StaticBeneficiarySet();
             staticBene = setBeneficiarySet.getStaticBeneficiary(company.getAbbv_name());
             // Unlinking clears the beneficiary's company abbv name and reuses the stored
             // beneficiary id so that update changes the existing row.
             staticBeneficiary.getBeneficiary_company_abbv_name().setValue("");
             staticBeneficiary.getBeneficiary_id().setValue(staticBene.getBeneficiary_id().getValue());
             
             //set the flags to 'N'
             StringField accessOpened = new StringField(1);
             // Each access flag is written as a one-character "N" field added to the beneficiary
             // object data before update runs.
             accessOpened.setValue("N");
             staticBeneficiary.getObjectData().addField(ACCESS_OPENED, accessOpened);
   
             StringField accessOpened01 = new StringField(1);
             accessOpened01.setValue("N");
             staticBeneficiary.getObjectData().addField(ACCESS_OPENED_PROG_01, accessOpened01);
               
             StringField accessOpened02 = new StringField(1);
             accessOpened02.setValue("N");
             staticBeneficiary.getObjectData().addField(ACCESS_OPENED_PROG_02, accessOpened02);
               
             StringField accessOpened03 = new StringField(1);
             accessOpened03.setValue("N");
             staticBeneficiary.getObjectData().addField(ACCESS_OPENED_PROG_03, accessOpened03);
               
             StringField accessOpened04 = new StringField(1);
             accessOpened04.setValue("N");
             staticBeneficiary.getObjectData().addField(ACCESS_OPENED_PROG_04, accessOpened04);
      
             staticBeneficiary.update();
         }
      }
   }


   /**
    * Function to populate the company related data from table records
    * 
    * @param theCompany
    * @throws GTPException
    */

   private void populateCompanyData(GTPCompany theCompany) throws GTPException {
      // The bulk object must be a GTPExtendedCompanyTnx, because the object data fields are read
      // through that type.
      GTPExtendedCompanyTnx extendedCompany = (GTPExtendedCompanyTnx) theCompany;

      ObjectData companyObjectData = extendedCompany.getObjectData();

      // When abbv-name search is case-insensitive, the abbv name is upper-cased before any lookup
      // uses it.
      if (!DefaultResourceProvider.COMPANY_ABBV_NAME_SEARCH_CASE_SENSITIVE_ENABLE &&
            StringUtils.isNotEmpty(extendedCompany.getAbbv_name())) {
         extendedCompany.setAbbv_name(extendedCompany.getAbbv_name().toUpperCase());
      }

      String operationType = null;
      // The operation type is stored only when the field is present. Without it, later steps see
      // null and the owner and default logic below is skipped.
      if (extendedCompany.getObjectData().getField(
            "operation_type") != null) {
         operationType = companyObjectData.getField(
               "operation_type").getStringValue();
         setTemp("operation_type", operationType);
      }

      // Owner resolution and all defaulting need both owner_abbv_name and an operation type.
      // Otherwise the company is stored exactly as read.
      GTPCompany ownerCompany = null;
      if ((extendedCompany.getObjectData().getField(OWNER_ABBV_NAME) != null)
            && (operationType != null)) {
         String ownerAbbvName = companyObjectData.getField(OWNER_ABBV_NAME)
               .getStringValue();
         // Get company object from DB by abbv_name
         ownerCompany = GTPSecurity.getCompany(ownerAbbvName);
         // set owner id against company record
         extendedCompany.setOwner_id(ownerCompany.getIdAsInteger());

         // Add codes get a fresh id from the company sequence. They default country and base
         // currency from the owner and language from DefaultResourceProvider.LANGUAGE.
         if ("01".equals(operationType)
               || "20".equals(operationType)) {
            // Get next company id and set it with extendedCompany record
            try {
               extendedCompany.setId(Utils
                     .getNextId(COMPANY_SEQUENCE_NAME));
            }
            catch (Exception e) {
               throw new GTPException("Unable to generate company id ", e);
            }

            // Set default value for Country, Base Currency and language
            // if not present,
            // with Owner company values for country, Base Currency and
            // language
            if (StringUtils.isEmpty(extendedCompany.getCountry())) {
               extendedCompany.setCountry(ownerCompany.getCountry());
            }

            if (StringUtils.isEmpty(extendedCompany.getBase_cur_code())) {
               extendedCompany.setBase_cur_code(ownerCompany
                     .getBase_cur_code());
            }

            // Set language to the default language
            if (StringUtils.isEmpty(extendedCompany.getLanguage())) {
               extendedCompany.setLanguage(DefaultResourceProvider.LANGUAGE);
            }

            // The default PSML template depends on whether the type is in the bank or bank-group
            // list.
            final String type = extendedCompany.getType();
            // set PSML template if value is not defined
            if (StringUtils.isEmpty(extendedCompany.getPSMLTemplate())) {
               // set default PSML template
               if (DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(type)) {
                  extendedCompany.setPSMLTemplate("banktemplate");
               }
               else {
                  extendedCompany.setPSMLTemplate("template");
               }
            }

            // Type "03" companies get an active flag chosen the same way as the admin user's, but
            // from DEFAULT_CUSTOMER_STATUS and NEW_CUSTOMER_STATUS_ENABLED. Their dual control is
            // set only when empty.
            if ("03".equals(type)) {
               String defaultActiveFlag = "I";
               if ("ACTIVE"
                     .equalsIgnoreCase(DefaultResourceProvider.DEFAULT_CUSTOMER_STATUS)) {
                  defaultActiveFlag = "A";
               }
               if (DefaultResourceProvider.NEW_CUSTOMER_STATUS_ENABLED) {
                  if (StringUtils.isEmpty(extendedCompany.getActvFlag())) {
                     extendedCompany.setActvFlag(defaultActiveFlag);
                  }
               }
               else {
                  extendedCompany.setActvFlag(defaultActiveFlag);
               }
               if (StringUtils.isEmpty(extendedCompany.getDualControl())) {
                  if (GTPSecurity.isDefaultDualControlEnabled()) {
                     extendedCompany.setDualControl(DUAL_CONTROL_ENABLED);
                  }
                  else {
                     extendedCompany.setDualControl(DUAL_CONTROL_DISABLED);
                  }
               }
            }
         }
         else {
            // For other operation types, theCompany is the same object, so the stored company is
            // found by the possibly upper-cased abbv name. Id, country and base currency are
            // filled from it only when missing.
            GTPCompany existingCompany = GTPSecurity.getCompany(theCompany
                  .getAbbv_name());

            if (StringUtils.isEmpty(extendedCompany.getIdAsString()))
               extendedCompany.setId(existingCompany.getIdAsInt());

            if (StringUtils.isEmpty(extendedCompany.getCountry()))
               extendedCompany.setCountry(existingCompany.getCountry());

            if (StringUtils.isEmpty(extendedCompany.getBase_cur_code()))
               extendedCompany.setBase_cur_code(existingCompany
                     .getBase_cur_code());

            // Language defaults to the configured language rather than the stored company's
            // language.
            if (StringUtils.isEmpty(extendedCompany.getLanguage()))
               extendedCompany.setLanguage(DefaultResourceProvider.LANGUAGE);

         }
      }

      // The company is set even when owner resolution was skipped, so later steps always have a
      // company.
      setCompany(extendedCompany);

   }

   private void populateStaticBeneficiary(StaticBeneficiary staticBene)
         throws GTPException {
      // A null beneficiary leaves staticBeneficiary unchanged.
      if (staticBene != null) {
         ObjectData staticBeneObjectData = staticBene.getObjectData();
         StringField companyAbbvName = ((StringField) staticBeneObjectData
               .getField(OWNER_CUSTOMER_ABBV_NAME));
         String operationType = (String) this
               .getTemp("operation_type");

         // The owner customer abbv name is upper-cased under the same case-insensitivity setting
         // as company names.
         if (!DefaultResourceProvider.COMPANY_ABBV_NAME_SEARCH_CASE_SENSITIVE_ENABLE &&
               companyAbbvName != null &&
               StringUtils.isNotEmpty(companyAbbvName.getStringValue())) {
            companyAbbvName.setValue(companyAbbvName.getStringValue().toUpperCase());
         }

         GTPCompany ownerCompany = null;
         // Company id, branch code and beneficiary company abbv name are set only when the owner
         // name is non-empty and an operation type was stored.
         if ((companyAbbvName != null) && (operationType != null)
               && StringUtils.isNotEmpty(companyAbbvName.getStringValue())) {
            String ownerAbbvName = companyAbbvName.getStringValue();
            ownerCompany = GTPSecurity.getCompany(ownerAbbvName);

            staticBene.getCompany_id()
                  .setValue(ownerCompany.getIdAsInteger());
            // The branch code is always set to the fixed value "00001".
            staticBene.getBrch_code().setValue("00001");

            // A new beneficiary id is generated only for add codes. Update and delete later copy
            // the stored id instead.
            if ("01".equals(operationType)
                  || "20".equals(operationType))
            {
               try {
                  staticBene.getBeneficiary_id().setValue(staticBene.generateId());
               }
               catch (Exception e) {
                  throw new GTPException("Unable to generate beneficiary id ", e);
               }
            }
            // Reads the file's company, so populateCompanyData must have run first.
            staticBene.getBeneficiary_company_abbv_name().setValue(company.getAbbv_name());
         }
         setStaticBeneficiary(staticBene);
      }
   }


   /**
    * This function is used to update company details
    */
   private void updateCompanyDetails() throws Exception
   {
      // The file's company is updated in place. The stored id and owner id are copied onto it, so
      // the update targets the existing row and the owner stays as stored.
      GTPCompany updatedCompany = company;
      GTPCompany existingGtpCompany = GTPSecurity.getCompany(updatedCompany
            .getAbbv_name());

      Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
      int noOfFilesBatched = 0;
      Connection connection = null;  

      updatedCompany.setId(existingGtpCompany.getIdAsInt());
      updatedCompany.setOwner_id(existingGtpCompany.getOwner_id());
      GTPSecurity.updateCompany(updatedCompany);

      // process PSML
      int ownerId = updatedCompany.getOwner_id();
      GTPCompany ownerBank = null;
      
      ownerBank = GTPSecurity.getCompany(ownerId);   

      CompanyPsmlService psmlService = (CompanyPsmlService) TurbineServices
            .getInstance().getService("CompanyPsmlService");
      // The company's PSML is deleted and then rebuilt with the current type, owner abbv name and
      // template.
      psmlService.deletePSML(updatedCompany.getAbbv_name());
      psmlService.processPSML(updatedCompany.getAbbv_name(), updatedCompany
            .getType(), ownerBank.getAbbv_name(), updatedCompany
            .getPSMLTemplate());

      // Relations, roles and references are only synchronised when the file supplies them; a
      // missing part leaves the stored data unchanged.
      if (attachedBanks != null) {
         updateRelations(updatedCompany);
      }

      if (companyRoles != null) {
         updateRoles(updatedCompany);
      }

      if (companyReferences != null) {
         updateReferences(updatedCompany);
      }

      if (staticBeneficiary != null) {
         // Get already existing static beneficiary by Using company abbv name
         // and Set that beneficiary id with new beneficiary object.
         StaticBeneficiary staticBene = new StaticBeneficiary();
         StaticBeneficiarySet setBeneficiarySet = new StaticBeneficiarySet();
         // The stored beneficiary is looked up by company abbv name. Its id is copied to the
         // file's beneficiary so saveIntoDB writes the existing row.
         staticBene = setBeneficiarySet.getStaticBeneficiary(company.getAbbv_name());
         //set the abbv name as the one set from the incoming xml
         staticBeneficiary.getBeneficiary_company_abbv_name().setValue(company.getAbbv_name());
         staticBeneficiary.getBeneficiary_id().setValue(staticBene.getBeneficiary_id().getValue());
         staticBeneficiary.saveIntoDB();

         // Re-assign the roles with destination "03" or type "02" of the
         // counterparty default user.
         GTPGroup defaultGroup = GTPSecurity.getGroup("global");

         // Role changes go to the counterparty's default user returned by StaticDataUtils. When
         // there is no such user, only the beneficiary row is saved.
         GTPUser beneficiaryUser = StaticDataUtils.getFSCMCounterPartyDefaultUser(company);

         try {
            connection = PoolBrokerService.getConnection();

            if (beneficiaryUser != null) {

               // Fetch the existing roles under user
               GTPAccessControlList existingACL = GTPSecurity.getACL(beneficiaryUser);
               // The user's current roles in the "global" group are read from its access control
               // list.
               GTPRoleSet currentRoleSet = existingACL.getRoles(defaultGroup);

               // Revoke the currently assigned roles with destination "03"
               // or type "02" from the user.
               if (currentRoleSet != null) {
                  Iterator roleItr = currentRoleSet.elements();
                  while (roleItr.hasNext()) {

                     GTPRole currentRole = (GTPRole) roleItr.next();
                     // Only roles with destination "03" or type "02" are revoked, and the same
                     // filter chooses which of companyRoles are granted again.
                     if ("03".equals(currentRole.getDest())
                           || "02"
                                 .equals(currentRole.getType()))
                     {
                        GTPSecurity.revokeInBatch(beneficiaryUser, defaultGroup,
                              currentRole, psMap, connection);
                        noOfFilesBatched = noOfFilesBatched + 1;
                     }
                     // Revocations flush at maxBatchSize. Grants are only flushed by the final
                     // persist below.
                     if (noOfFilesBatched >= DefaultResourceProvider.maxBatchSize) {
                        Utils.persistPreparedStatements(psMap);
                        noOfFilesBatched = 0;
                     }
                  }
               }

               for (GTPRole role : companyRoles.getRolesArray()) {
                  if ("03".equals(role.getDest())
                        || "02".equals(role.getType())) {
                     GTPSecurity.grantInBatch(beneficiaryUser, defaultGroup, role, psMap,
                           connection);
                     noOfFilesBatched = noOfFilesBatched + 1;
                  }
                  LOG.info("Granted All Roles to the Company and User.");
               }
            }

            if (noOfFilesBatched > 0) {
               Utils.persistPreparedStatements(psMap);
            }
         }
         catch (Exception se) {
            // Failures in the user role step are wrapped, and statements and the connection are
            // closed in the finally block.
            throw new GTPException("Update Company Details", se);
         }
         finally {
            Utils.closePreparedStatementsMap(psMap);
            Utils.closeResources(connection);
         }
      }
   }

   /**
    * This function is used to update customer references
    * 
    * @throws GTPException
    */

   private void updateReferences(GTPCompany updatedCompany)
         throws GTPException {
      // Synchronises references: file-only references are saved as new, stored-only references are
      // deleted, and matched ones are saved again with the stored ids.
      CustomerReferenceSet existingReferences = GTPSecurity
            .getReferences(updatedCompany);

      CustomerReference newReference = null;
      for (Iterator newIterator = companyReferences
            .getListOfCustomerReferences().iterator(); newIterator.hasNext();) {
         newReference = (CustomerReference) newIterator.next();
         // New references are matched to stored ones by their reference value through
         // StaticDataUtils.checkCustomerReferenceAlreadyExists.
         if (!StaticDataUtils.checkCustomerReferenceAlreadyExists(newReference
               .getReference(), existingReferences)) {
            newReference.setCustomer_id(updatedCompany.getIdAsInteger());
            newReference.setCustomer_abbv_name(updatedCompany.getAbbv_name());
            newReference.setBank_id(GTPSecurity.getCompany(newReference
                  .getBank()).getIdAsInteger());
            newReference.saveIntoDB();
         }
      }

      if (existingReferences != null) {
         CustomerReference existingReference = null;
         for (Iterator existingRefItr = existingReferences
               .getListOfCustomerReferences().iterator(); existingRefItr
               .hasNext();) {
            existingReference = (CustomerReference) existingRefItr.next();
            if (!StaticDataUtils.checkCustomerReferenceAlreadyExists(
                  existingReference.getReference(), companyReferences)) {
               // A stored reference that is missing from the file is removed.
               existingReference.deletePrevious();
            }
            else {
               // found matching reference
               for (Iterator itr = companyReferences
                     .getListOfCustomerReferences().iterator(); itr.hasNext();) {
                  newReference = (CustomerReference) itr.next();
                  // A matched file reference takes the stored reference text, bank id and customer
                  // id. Example: stored "REF1" under bank A and file "REF1" under bank B are saved
                  // under bank A.
                  if (existingReference.getReference().equalsIgnoreCase(
                        newReference.getReference())) {
                     newReference.setReference(existingReference.getReference());
                     newReference.setBank_id(existingReference.getBank_id());
                     newReference.setCustomer_id(existingReference
                           .getCustomer_id());
                     newReference.setCustomer_abbv_name(updatedCompany
                           .getAbbv_name());
                     newReference.saveIntoDB();
                  }
               }
            }
         }
      }

   }

   /**
    * This function updates relation between company( customer/counter party )
    * and their attached banks/bankgroup
    * 
    * @param updatedCompany
    * @throws GTPException
    */

   private void updateRelations(GTPCompany updatedCompany)
         throws GTPException {
      // Works as a set difference both ways, using CompanySet.contains. Example: stored {A, B} and
      // file {B, C} grant C, revoke A and leave B untouched.
      CompanySet existingAttachedBanks = GTPSecurity
            .getRelations(updatedCompany);
      GTPCompany newBank = null;

      // Compare the new relation with old relation
      // If records only in new then relations will be created
      for (Iterator newIterator = attachedBanks.elements(); newIterator
            .hasNext();) {
         newBank = (GTPCompany) newIterator.next();
         if (!existingAttachedBanks.contains(newBank)) {
            GTPSecurity.grantRelation(updatedCompany, newBank);
         }
      }

      // If records only in old then relations will be deleted
      if (existingAttachedBanks != null) {
         GTPCompany existingBank = null;
         for (Iterator itr = existingAttachedBanks.elements(); itr.hasNext();) {
            existingBank = (GTPCompany) itr.next();
            if (!attachedBanks.contains(existingBank)) {
               GTPSecurity.revokeRelation(updatedCompany, existingBank);
            }
         }
      }
   }

   /**
    * This function updates roles
    * 
    * @param updatedCompany
    * @throws GTPException
    * @throws DataBackendException
    * @throws UnknownEntityException
    */
   private void updateRoles(GTPCompany updatedCompany) throws GTPException,
         DataBackendException, UnknownEntityException {
      // Roles are compared by name against the company's access control list, and grants and
      // revokes use the "global" group. Example: stored {r1, r2} and file {r2, r3} grant r3 and
      // revoke r1.
      GTPRoleSet existingRoleSet = GTPSecurity.getACL(updatedCompany)
            .getRoles();

      GTPGroup defaultGroup = GTPSecurity.getGroup("global");
      GTPRole newRole = null;
      // Compare the new roles with old roles.
      // If records only in new then roles will be granted
      for (Iterator newIterator = companyRoles.elements(); newIterator
            .hasNext();) {
         newRole = (GTPRole) newIterator.next();
         if (!existingRoleSet.contains(newRole.getName())) {
            GTPSecurity.grant(updatedCompany, defaultGroup, newRole);
         }

      }
      // If records only in old then roles will be deleted from the company
      if (existingRoleSet != null) {
         GTPRole existingRole = null;
         for (Iterator itr = existingRoleSet.elements(); itr.hasNext();) {
            existingRole = (GTPRole) itr.next();
            if (!companyRoles.contains(existingRole.getName())) {
               GTPSecurity.revoke(updatedCompany, defaultGroup, existingRole);
            }
         }
      }
   }
}
