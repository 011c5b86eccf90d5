/*
 * Handles the maker-checker actions on liquidity pooling structures, each public method taking a
 * RunData request and returning an ElementContainer of HTML or a localized message. Requests name
 * the structure by "featureid", the pending transaction by "tnxid", and carry "operation", "mode"
 * and the posted "transactiondata" XML. Saves and deletes write pending PoolingStructureTnx
 * records when maker-checker and dual control are both on, and write the master PoolingStructure
 * directly otherwise; check, approve, revert and save-returned then act on those pending records,
 * and approval applies one to the master according to its type code. Display actions build a
 * nested pooling_structure XML document and render it through the pooling-structure stylesheet
 * with a parameter map. The only instance state is the maker-checker flag read when the portlet is
 * built; database writes are grouped through the static PoolBrokerService begin, commit and
 * rollback calls.
 */
package com.oblatro.portal.cash.product.lq.portlets;

import com.oblatro.portal.cash.product.lbo.common.AccountSubGroup;
import com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.BalancingGroup;
import com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup;
import com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructure;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureFile;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureFileTnx;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LiquidityUtils;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every action first resolves the user's language and the target record, and reports a missing
 * record and one outside the user's company context alike, as ERROR_ACTION_TRANSACTION_NOT_FOUND,
 * so neither case says which one it was. Early refusals return a localized message without
 * touching the database.
 */
public class BankLiquidityPortletMC extends ActionPortlet
{
private static final Logger LOG = LoggerFactory.getLogger(BankLiquidityPortletMC.class);

   /**
    * Define structures TAGS for XML mapping
    */
   private static final String POOLING_STRUCTURE_STARTING_TAG = "<pooling_structure>";
   private static final String POOLING_STRUCTURE_CLOSING_TAG = "</pooling_structure>";
   /**
    * buildPoolingStructureXML writes the master's own code into both structure_code and
    * existing_structure_code, while buildPoolingStructureTnxXML takes structure_code from the
    * transaction and existing_structure_code from the master it was copied from.
    */
   private static final String EXISTING_STRUCTURE_CODE_STARTING_TAG = "<existing_structure_code>";
   private static final String EXISTING_STRUCTURE_CODE_CLOSING_TAG = "</existing_structure_code>";
   private static final String STRUCTURE_CODE_STARTING_TAG = "<structure_code>";
   private static final String STRUCTURE_CODE_CLOSING_TAG = "</structure_code>";
   private static final String STRUCTURE_ID_STARTING_TAG = "<structure_id>";
   private static final String STRUCTURE_ID_CLOSING_TAG = "</structure_id>";
   private static final String STRUCTURE_DESCRIPTION_STARTING_TAG = "<structure_description>";
   private static final String STRUCTURE_DESCRIPTION_CLOSING_TAG = "</structure_description>";
   private static final String REFERENCE_STARTING_TAG = "<reference>";
   private static final String REFERENCE_CLOSING_TAG = "</reference>";
   private static final String EFFECTIVE_DATE_STARTING_TAG = "<effective_date>";
   private static final String EFFECTIVE_DATE_CLOSING_TAG = "</effective_date>";
   private static final String COMPANY_ID_STARTING_TAG = "<company_id>";
   private static final String COMPANY_ID_CLOSING_TAG = "</company_id>";

   /**
    * Definition of XML elements name (master-tnx linked elements)
    */
   private static final String TNX_ID = "tnx_id";
   /**
    * STRUCTURE_ID together with TNX_ID forms the reference set that loads one PoolingStructureTnx,
    * and STRUCTURE_ID alone loads a master. Child lookups for groups and sub groups build their
    * own upper-case keys instead of reusing these.
    */
   private static final String STRUCTURE_ID = "structure_id";

   /** Error message. */
   private static final String FEATURES_KO = "FEATURES_KO";
   /**
    * FEATURES_KO, FEATURES_POOLING_STRUCTURE and the two ERROR_ACTION keys are looked up through
    * Localization.getGTPString, so a rename here must match the localization resources.
    */
   private static final String FEATURES_POOLING_STRUCTURE = "FEATURES_POOLING_STRUCTURE";
   private static final String ERROR_ACTION_TRANSACTION_NOT_FOUND = "ERROR_ACTION_TRANSACTION_NOT_FOUND";
   private static final String ERROR_ACTION_NOT_IN_VALID_STATE = "ERROR_ACTION_NOT_IN_VALID_STATE";
   /**
    * This and the next three constants are not localization keys: they are passed as plain text to
    * the logger or to a GTPException constructor.
    */
   private static final String ERROR_WHILE_FETCHING_FREQUENCY = "Error While fetching the frequency";
   private static final String ERROR_WHILE_ROLLING_BACK_TRANSACTION = "Error while rolling back the transaction";
   private static final String APPROVAL_MAKER_OR_CHECKER_UNKNOWN = "Maker checker Approve: Maker or checker Unknown";
   private static final String UNABLE_TO_RETRIEVE_USER_ACL = "Unable to retrieve User ACL";


   /**
    * @param data - RunData
    * @param allFrequencies to display
    * @param allBalanceTypes to display
    * @return String XML representation for the list of frequencies and balance types, if any
    */
   public static String getValidLiquiditySettingXML(RunData data, List allFrequencies,List allBalanceTypes) throws GTPException
   {
      // Both fragments start empty and the result is their plain concatenation, frequencies first
      // and balance types second, with no enclosing element, so callers embed it inside their own
      // XML.
      String xmlString2 = "";
      String xmlString1 = "";
      String xmlResult = "";

      ParameterKey pKey = new ParameterKey();
      pKey.setBrch_code("00001");
      pKey.setParm_id("C054");

         
      // Each fragment is produced by Utils.buildCodeDataFields and passed through an XMLTextField
      // from the bulk field factory, whose value is then read back as text. The frequency fields
      // use code table C054, which displayLiquidityStructureMC also reads to turn frequency codes
      // into descriptions.
      final XMLTextField liquidityfrequency  = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
      
      liquidityfrequency.setValue(Utils.buildCodeDataFields(data, "*", "C054", "liquidity_frequency", "liquidity_frequency_code", "liquidity_frequency_desc", "Y", allFrequencies));
      xmlString1 = liquidityfrequency.getValue();

      final XMLTextField liquiditybalancetype  = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
      
      // The balance type fields follow the same pattern with code table C055 and the
      // liquidity_balance_type element names, given the caller's list of balance types.
      liquiditybalancetype.setValue(Utils.buildCodeDataFields(data, "*", "C055", "liquidity_balance_type", "liquidity_balance_type_code", "liquidity_balance_type_desc", "Y", allBalanceTypes));
      xmlString2= liquiditybalancetype.getValue();
      
      xmlResult = xmlString1 + xmlString2;

      return xmlResult;
   }
   
   /** Makerchecker mode flag.*/
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

   /** To Display/Hide the check box for sending as Draft. */
   protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";

   /** To Display the check box for sending as Draft. */
   protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";

   /** Pooling Structure Deletion. */
   private static final String FEATURES_DELETE_POOLING_STRUCTURE = "FEATURES_DELETE_POOLING_STRUCTURE";
   
   /**
    * MODE, VALIDATE_CODE, VALIDATE_DESCRIPTION and DRAFT_MODE are keys of the stylesheet parameter
    * map. The actions put "copy", "approve", "DRAFT" or "EXISTING" under MODE depending on which
    * form is being shown.
    */
   private static final String MODE = "mode";
   private static final String VALIDATE_CODE = "validateCode";
   private static final String VALIDATE_DESCRIPTION = "validateDescription";
   private static final String DRAFT_MODE= "draftMode";
   
   
  
  
   /**
    * Approve the structure
    * @param data GTPaction event interface
    * @return ECS result
    */
   
   
   public ElementContainer approveLiquidityPoolingStructureMC(RunData data)
   {
      /** Get the context parameters. */
      GTPUser user = (GTPUser)data.getUser();
      // Approval loads the pending transaction and runs four gates in order: operation versus
      // status, maker and checker identity, maker and checker company, then optional
      // re-authentication. Only after all of them pass does it apply the transaction to the
      // master. Any gate that fails returns before a write is made.
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation");
      String structureId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      data.getParameters().getString("mode", null);
      
      // These arguments carry the structure id for the failure messages; after a successful apply
      // they are rebuilt without it for the success message.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, structureId);
      ElementContainer root = null;

      // Both the structure id and the transaction id are required, because a pending record is
      // keyed by the pair; if either is missing the request ends with FEATURES_KO.
      if ((structureId != null) && (tnxId != null))
      {
         try
         {
             /** Get the pooling Structure transaction. */
             PoolingStructureTnx poolingStructTnx = new PoolingStructureTnx();
             BulkReferencesSet referenceSet = new BulkReferencesSet();
             referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
             referenceSet.add(new BulkReference(TNX_ID, tnxId));
            // retrieveFromDB reports whether a row matched both references. The company-context
            // check is short-circuited, so it reads the company id only from a record that exists.
            boolean exists = poolingStructTnx.retrieveFromDB(referenceSet);
             if (exists && GTPSecurityCheck.checkSystemFeaturesContext(poolingStructTnx.getCompany_id().getStringValue(), user))
            { 
               String tnxStatCode = poolingStructTnx.getTnx_stat_code().getValue();
               String tnxTypeCode = poolingStructTnx.getTnx_type_code().getValue();
               Integer makerId = poolingStructTnx.getMaker_id().getValue();
               Integer checkerId = poolingStructTnx.getChecker_id().getValue();
               // The copy source id is read before convertTnxToMaster and written back just after
               // it, so the transaction saved below keeps the copy_structure_id it was loaded with
               // whatever the conversion does to it.
               Integer copyId = poolingStructTnx.getCopy_structure_id().getValue();

               /** Check the operation is allowed. */
               if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
               {
                   /** Log the exception. */
                   MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
                  root = new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));

                  return root;
               }
               try
               {
                  /** Verify if maker and checker are same. */
                 if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
                  {
                     /** Log the exception. */
                     MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                     root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));

                     return root;
                  }
               }
              catch (Exception exception)
               {
                  LOG.error(exception.getMessage(), exception);
                  return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, exception).toECS(language, FEATURES_KO);
               }
               
               /** Verify if maker and checker are from the same company. */
               try
               {
                  // The maker and the checker must belong to the same company. A GTPException
                  // here, such as an unknown maker or checker, ends the request with FEATURES_KO.
                  if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
                  {
                     /** Log the exception. */
                     MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                     root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));

                     return root;
                  }
               }
               catch (GTPException e)
               {
                  LOG.error(e.getMessage(), e);
                  return new GTPException(data, APPROVAL_MAKER_OR_CHECKER_UNKNOWN, e).toECS(language, FEATURES_KO);
               }

               /** If re-authentication is enable check if approved is allowed. */
               if (GTPSecurityCheck.isReauthenticationEnabled(true))
               {
                  // Re-authentication type "01" skips the credential prompt. For any other type
                  // the user must re-authenticate against the credentials derived from this
                  // transaction, and a failure returns the failed re-authentication page before
                  // anything is written.
                  String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01", operation));
                  if (!"01".equals(reAuthType))
                  {
            
                     GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, poolingStructTnx), reAuthType);
                     if (!authentication.isAuthenticated())
                     {
                        return AuthenticationUtil.returnFailedReauthenticationContent(language);
                     }
                  }
               }

               PoolingStructureFileTnx poolstructfiletnx = new PoolingStructureFileTnx();
               // The transaction is turned into a master file object whose PoolingStructure is
               // what the type-specific branches below save or delete.
               PoolingStructureFile poolingStructurefile = poolstructfiletnx.convertTnxToMaster(poolingStructTnx);
               poolingStructTnx.getCopy_structure_id().setValue(copyId);
               
               /** Set the approval value. */
               Timestamp time = new Timestamp(System.currentTimeMillis());
               // The approving user becomes the checker, and the status and checker time are set
               // on the transaction before any of the branches save it, so the stored record
               // reflects the approval.
               poolingStructTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
               poolingStructTnx.getTnx_stat_code().setValue("04");
               poolingStructTnx.getChecker_dttm().setValue(time);
               poolstructfiletnx.setPoolingstructTnx(poolingStructTnx);
                
               /** Save the copy data into data base. */
               if ((poolingStructTnx.getTnx_type_code().getValue()).equals("01"))
               {
               LiquidityUtils.copyPoolingStructure(poolingStructurefile.getPoolingstruct(),copyId);      
               poolingStructurefile.getPoolingstruct().save();
               poolingStructTnx.saveIntoDB();
               }
               else
               {            
                  // The other type codes run inside one PoolBrokerService transaction, so the
                  // master change and the transaction's status change are committed or rolled back
                  // together.
                  PoolBrokerService.beginTransaction();
                  /** Update the object. */ 
                  if ((poolingStructTnx.getTnx_type_code().getValue()).equals("02"))
                  {
                     // Type "02", written by ordinary saves, stores the whole converted file, that
                     // is the master with its groups, then the approved transaction.
                     poolingStructurefile.save();
                     poolingStructTnx.saveIntoDB();
                  }

                  else if ((poolingStructTnx.getTnx_type_code().getValue()).equals("12"))
                  {
                     // Type "12" is the type deletePoolingStructureMC gives to a pending deletion;
                     // the master is passed to LiquidityUtils.deletePoolingStructure as a
                     // one-element list and the transaction is then saved with its approved
                     // status.
                     List pslist =new ArrayList();
                     pslist.add(poolingStructurefile.getPoolingstruct());
                     /** Delete the objects. */
                     LiquidityUtils.deletePoolingStructure(pslist);
                  poolingStructTnx.saveIntoDB();
               }
               }
               /** Display success message. */
               args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, null);
               // Audit context is updated before the commit, so an exception from the audit call
               // falls into the catch below and triggers the rollback.
               Audit.updateContext(data, poolingStructTnx);
               PoolBrokerService.commitTransaction();
               root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                     "FEATURES_ACTION_OK"), args)));
            }
            else
            {
               /** Log the exception. */
               MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);

               /** Display failure message. */
               root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                     ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
            }
         }
         catch (Exception e)
         {
             // Every failure after the checks attempts a rollback, even when no transaction was
             // begun; a failing rollback is only logged, and the user sees FEATURES_ACTION_KO with
             // the structure id.
             LOG.error(e.getMessage(), e);
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
               LOG.error(ee.getMessage(), ee);
            }
            return new GTPException(data, "Error while approving liq structure", e).toECS(language, "FEATURES_ACTION_KO", args);
         }
      }
      else
      {
         /** Log the exception. */
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);

         root = new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }
      return root;

   }





   /**
    * Build the XML representation of a pooling structure with its groups, sub groups and accounts.
    * @param data GTPSaction event
    * @param ps 
    * @param balGrplist - BulkObject list of balancing groups.
    * @param xmlResult to enrich.
    */
   public void buildPoolingStructureXML(RunData data,PoolingStructure ps,List<BulkObject> balGrplist, StringBuilder xmlResult)
   {
      // The document nests one level per table: header fields of the master, then each balancing
      // group, its balancing sub groups and each sub group's account sub groups. Child rows come
      // from the master tables by GROUP_ID and then SUB_GROUP_ID.
      GTPUser user = (GTPUser)data.getUser();
    String  language = user.getLanguage();
    xmlResult.append(POOLING_STRUCTURE_STARTING_TAG);
    xmlResult.append(COMPANY_ID_STARTING_TAG).append(ps.getCompany_id().getValue()).append(COMPANY_ID_CLOSING_TAG);
    // Only reference and description are XML-escaped; the other header values are appended as they
    // are, and a null entity becomes an empty element through defaultString.
    xmlResult.append(REFERENCE_STARTING_TAG).append(StringEscapeUtils.escapeXml(ps.getReference().getValue())).append(REFERENCE_CLOSING_TAG);
    xmlResult.append("<entity>").append(StringUtils.defaultString(ps.getEntity().getValue())).append("</entity>");
    xmlResult.append(STRUCTURE_CODE_STARTING_TAG).append(ps.getStructure_code().getValue()).append(STRUCTURE_CODE_CLOSING_TAG);
    xmlResult.append(EXISTING_STRUCTURE_CODE_STARTING_TAG).append(ps.getStructure_code().getValue()).append(EXISTING_STRUCTURE_CODE_CLOSING_TAG);
    xmlResult.append(STRUCTURE_ID_STARTING_TAG).append(ps.getStructure_id().getValue()).append(STRUCTURE_ID_CLOSING_TAG);
    xmlResult.append(STRUCTURE_DESCRIPTION_STARTING_TAG).append(StringEscapeUtils.escapeXml(ps.getDescription().getValue())).append(STRUCTURE_DESCRIPTION_CLOSING_TAG);
    // The effective date is written as a date string by ConvertTools, so the time part of the
    // timestamp does not reach the stylesheet.
    xmlResult.append(EFFECTIVE_DATE_STARTING_TAG).append(ConvertTools.timestampToDateString(ps.getEffective_date().getValue())).append(EFFECTIVE_DATE_CLOSING_TAG);
    xmlResult.append("<balgroups>");
    // balGrplist must not be null, and every element is cast to BalancingGroup, so passing a list
    // of transaction groups would fail with a ClassCastException.
    for (BulkObject balTemp : balGrplist)
          {
      BulkReferencesSet referencesSet = new BulkReferencesSet();  
      List<BulkObject> balsubGrplist=new ArrayList<BulkObject>();
      // The sub group lookup is keyed by the group's id converted to text with String.valueOf; for
      // example a group id of 7 becomes the reference GROUP_ID = "7".
      BulkReference subgrpreference = new BulkReference("GROUP_ID", String.valueOf(((BalancingGroup) balTemp).getGroup_id().getValue()));
      referencesSet.add(subgrpreference);
      BalancingSubGroup balsubGrp = new BalancingSubGroup();
      try
      {
        // A failed sub group lookup is logged and leaves the empty list created above, so the
        // group is still written with an empty balsubgroups element and rendering continues.
        balsubGrplist=balsubGrp.permissiveRetrieveFromBulk(referencesSet);
      }
    catch (GTPException e1)
    {
        LOG.error("Error while retreving the list of balancing sub groups", e1);
    }
      // The group's own XML is followed by its frequency and balance type descriptions inside the
      // same balgroup element, before its sub groups.
      xmlResult.append("<balgroup>").append(((BalancingGroup) balTemp).toXML(language));
      getDescriptionsXML(xmlResult, (BalancingGroup) balTemp);

      xmlResult.append("<balsubgroups>");
      for (BulkObject balsubgrp : balsubGrplist)
      {
         referencesSet = new BulkReferencesSet();
         List<BulkObject> acctList=new ArrayList<BulkObject>();
         // Account sub groups are fetched per balancing sub group by SUB_GROUP_ID; as for groups,
         // a failed lookup yields an empty acctsubgroups element instead of an error.
         BulkReference acctsubgrpreference = new BulkReference("SUB_GROUP_ID", String.valueOf(((BalancingSubGroup) balsubgrp).getSub_group_id().getValue()));
         referencesSet.add(acctsubgrpreference);
         AccountSubGroup acctsubGrp = new AccountSubGroup();
         try
         {
           acctList=acctsubGrp.permissiveRetrieveFromBulk(referencesSet);
         }
        catch (GTPException e1)
        {
            LOG.error("Error while retreving the list of accounts ", e1);
        }
         xmlResult.append("<balsubgroup>").append(((BalancingSubGroup) balsubgrp).toXML(language));
         // Appends the sub group type description, when known, right after the sub group's own
         // fields.
         fetchSubGroupDescXML(xmlResult, (BalancingSubGroup) balsubgrp);
         xmlResult.append("<acctsubgroups>");
         for (BulkObject acctsubgrp : acctList)
         {
            xmlResult.append("<acctsubgroup>").append(((AccountSubGroup) acctsubgrp).toXML(language));
            xmlResult.append("</acctsubgroup>");
         }
         xmlResult.append("</acctsubgroups>");
         xmlResult.append("</balsubgroup>");
      }
      xmlResult.append("</balsubgroups>");
      xmlResult.append("</balgroup>");
    
          }

      xmlResult.append("</balgroups>");
      xmlResult.append(POOLING_STRUCTURE_CLOSING_TAG);
}
   
   
   
   
   
   /**
    * Check pooling structure. This method allows the checker to check the field.
    * @param data GTPaction Event interface.
    * @return ECS result
    */
   public ElementContainer checkPoolingStructureMC(RunData data)
   {
      // Shows a pending transaction to the checker for review: it loads the transaction, applies
      // the same gates as approval except re-authentication, builds the transaction XML and
      // renders it with CHECK menu items. Nothing is written to the database.
      GTPUser user = (GTPUser)data.getUser();
    String language = user.getLanguage();
      String structureId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      String operation = data.getParameters().getString("operation");
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, structureId);
      ElementContainer root = null;

      // Both ids are required because the page shows one specific pending transaction of the
      // structure.
      if ((structureId != null) && (tnxId != null))
      {
         StringBuilder xmlResult = new StringBuilder();
         try
         {
             /** Get pooling Strucuture transaction. */
             PoolingStructureTnx poolingStructTnx = new PoolingStructureTnx();
             BulkReferencesSet referenceSet = new BulkReferencesSet();
             referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
             referenceSet.add(new BulkReference(TNX_ID, tnxId));
            boolean exists = poolingStructTnx.retrieveFromDB(referenceSet);
             if (exists && GTPSecurityCheck.checkSystemFeaturesContext(poolingStructTnx.getCompany_id().getStringValue(), user))
            {
               String tnxStatCode = poolingStructTnx.getTnx_stat_code().getValue();
               String tnxTypeCode = poolingStructTnx.getTnx_type_code().getValue();
               Integer makerId = poolingStructTnx.getMaker_id().getValue();
               Integer checkerId = poolingStructTnx.getChecker_id().getValue();

               /** Check the operation is allowed. */
               if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
               {
                   /** Log the exception. */
                   MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
                  root = new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));

                  return root;
               }

               try
               {
                  /** Verify if maker and checker are same. */
                 if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
                  {
                     /** Log the exception. */
                     MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                     root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));

                     return root;
                  }
               }
               catch (Exception exception)
               {
                  LOG.error(exception.getMessage(), exception);
                  return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, exception).toECS(language, FEATURES_KO);
               }

               /** Verify if maker and checker are from the same company. */
               try
               {
                  // Same company gate as approval; an unknown maker or checker ends with
                  // FEATURES_KO.
                  if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
                  {
                     /** Log the exception. */
                     MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                     root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));

                     return root;
                  }
               }
               catch (GTPException e)
               {
                  LOG.error(e.getMessage(), e);
                  return new GTPException(data, APPROVAL_MAKER_OR_CHECKER_UNKNOWN, e).toECS(language, FEATURES_KO);
               }
               List<BulkObject> balGrplist=null;
               BalancingGroupTnx balGrpTnx = new BalancingGroupTnx();
               try
               {
                 // The same structure and transaction references select the groups of this
                 // transaction. If retrieval throws, balGrplist stays null, the XML builder's loop
                 // then throws, and the outer catch returns FEATURES_ACTION_KO.
                 balGrplist=balGrpTnx.permissiveRetrieveFromBulk(referenceSet);
               }
            catch (GTPException e1)
            {
               LOG.error(ERROR_WHILE_ROLLING_BACK_TRANSACTION, e1);
            }
               /*Get the XML string representation of the transaction.*/
               buildPoolingStructureTnxXML(xmlResult, poolingStructTnx, balGrplist);

                // The map holds the stylesheet parameters; "rundata" and "nextscreen" pass the
                // request and the current screen through to the form.
                Map dic = new HashMap();
                dic.put("rundata", data);
                dic.put("option", "LIQUIDITY_MC");
                dic.put("nextscreen", data.getScreen());
               // The link to the master view is built from the structure id alone, so it shows the
               // stored master, not this transaction.
               String masterLink = MakerCheckerTools.getMasterViewLink(structureId, null, null, "LIQUIDITY_STRUCTURE");
                dic.put("master_url", masterLink);
               // Type "01" marks a transaction created in copy mode, so the form is shown in copy
               // mode; every other type is shown for approval.
               if ((poolingStructTnx.getTnx_type_code().getValue()).equals("01"))
               {
               dic.put(MODE, "copy");  
               }
               else
               {
                  dic.put(MODE, "approve");
               }
               
               
               // Dual control must be enabled for the user's company in addition to the global
               // flag before MakerCheckerTools adds maker-checker actions; the stored type and
               // status decide which CHECK items appear.
               MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);

                // The form token is derived from the company abbreviation concatenated with the
                // user id, and is generated per request through SecurityUtils.
                dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));

                XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");

             // The posted XML is read from memory through a StringReader, and the same
             // pooling-structure stylesheet as the other forms renders it, with behaviour driven
             // by the parameter map.
             final String content = xsltService.transform(new StreamSource(new StringReader(
                   xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL), dic);

              args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, null);
              // Audit context is recorded only after a successful transform, so a rendering
              // failure leaves no audit entry for this view.
              Audit.updateContext(data, poolingStructTnx);
              root = new ElementContainer(new ClearElement(content));
            }
            else
            {
               /** Log the exception. */
               MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
               /** Display failure message. */
               root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
            }
         }
         catch (Exception e)
         {
             LOG.error(e.getMessage(), e);
            return new GTPException(data, "Check liq structure", e).toECS(language, "FEATURES_ACTION_KO", args);
         }
      }
      else
      {
         /** Log the exception. */
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
         root = new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }
      return root;
   }

   /**
    * @param data the only point of entry for the methods
    * @return ECS result
    */
   
   public ElementContainer copyPoolingStructureMC(RunData data)
   {
      // Builds the form for copying an existing structure: it loads the master, writes only its
      // header fields to XML and renders the create form in copy mode. No groups are sent, and
      // nothing is written.
      String structureId = data.getParameters().getString("featureid", null);
      String operation = data.getParameters().getString("operation");
      /** Get the context parameters. */
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      // Unlike the maker-checker actions, the message arguments here are just the localized
      // feature name.
      Object[] args = {Localization.getGTPString(language, FEATURES_POOLING_STRUCTURE)};
    // Without a structure id there is nothing to copy, so the request ends with FEATURES_KO.
    if (structureId == null)
    {
        LOG.error("structureId is null ");
        /** Log the exception. */
       MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
    }         
    PoolingStructure ps= new PoolingStructure();
   final BulkReferencesSet referenceSet = new BulkReferencesSet();
   referenceSet.add(new BulkReference("structure_id", structureId));
   try{
    ps.retrieveFromDB(referenceSet);
   final boolean exists= ps.retrieveFromDB(referenceSet);
   // A missing structure and one outside the user's company context get the same not-found
   // message.
   if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(ps.getCompany_id().getStringValue(), user)){
       LOG.error("Structure Not Found");
        /** Log the exception. */
       MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
        return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
   }
   }
   catch (GTPException e1)
    {
        LOG.error("Error while retreiving the structure", e1);
      // A retrieval error rolls back any open PoolBrokerService transaction and reports
      // FEATURES_ACTION_KO; a rollback failure is only logged.
      try
      {
          PoolBrokerService.rollbackTransaction();
      }
      catch (Exception ee)
        {
            LOG.error(ERROR_WHILE_ROLLING_BACK_TRANSACTION, ee);
      }
    return new GTPException(data, "Error while copying the structure", e1).toECS(language, "FEATURES_ACTION_KO", args);

    }
    // The copy form receives the source structure's code only as existing_structure_code and no
    // structure_code; the description goes under a description tag instead of
    // structure_description, and reference and description are not escaped.
    final StringBuilder xmlResult = new StringBuilder();
    xmlResult.append("<pooling_structure>");
    xmlResult.append(COMPANY_ID_STARTING_TAG).append(ps.getCompany_id().getValue()).append(COMPANY_ID_CLOSING_TAG);
    xmlResult.append(REFERENCE_STARTING_TAG).append(ps.getReference().getValue()).append(REFERENCE_CLOSING_TAG);
    xmlResult.append("<entity>").append(StringUtils.defaultString(ps.getEntity().getValue())).append("</entity>");
    xmlResult.append(EXISTING_STRUCTURE_CODE_STARTING_TAG).append(ps.getStructure_code().getValue()).append(EXISTING_STRUCTURE_CODE_CLOSING_TAG);
    xmlResult.append(STRUCTURE_ID_STARTING_TAG).append(ps.getStructure_id().getValue()).append(STRUCTURE_ID_CLOSING_TAG);
    xmlResult.append("<description>").append(ps.getDescription().getValue()).append("</description>");
    xmlResult.append("</pooling_structure>");
    final Map dic = new HashMap();
    dic.put("nextscreen", data.getScreen());
    dic.put("option", "LIQUIDITY_MC");
    dic.put("rundata", data);
    // The draft checkbox is always allowed, while maker-checker mode needs both the global flag
    // and dual control for the user.
    dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
    dic.put(ALLOW_DRAFT_MODE, true);
   dic.put("hideMasterViewLink", "true");
    // "copy" is also the value saveLiquidityStructureMC compares with its own "mode" request
    // parameter when it decides to create a copied structure.
    dic.put("mode", "copy");
    try
    {
        // Token and language list are the only steps here that throw GTPException; a failure
        // returns the generic form error before any audit.
        dic.put("token",SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
        dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
    }
    catch (final GTPException e)
    {
        LOG.error("Error while generating security token", e);
        return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
    }
    // The copy form is audited before it is rendered, so an audit entry exists even if the
    // transform then fails.
    Audit.audit(data, "Y");
    try
    {
        final XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
        final String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL), dic);
        return new ElementContainer(new ClearElement(content));
    }
    catch (final Exception e)
    {
        LOG.error("Error while copying the pooling Structure", e);
        // The built XML is appended to the exception text for diagnosis, with "??" when nothing
        // was built.
        final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
        return new GTPException(data, "copy pooling structure" + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM"); 
    }
   }

/**
    * Delete the structure from Web-Bank.
    * @param data GTPaction event.
    * @return ECS result
    */
   public ElementContainer deletePoolingStructureMC(RunData data)
   {
      /**Get the context parameters. */
      GTPUser user = (GTPUser)data.getUser();
      // Deletes a structure directly, or creates a pending deletion transaction when maker-checker
      // and dual control are on. Only structures whose effective date is still in the future can
      // be deleted; all writes happen inside one PoolBrokerService transaction.
      String language = user.getLanguage();
      String structureId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      String operation = data.getParameters().getString("operation");
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, structureId);

      ElementContainer root = null;
      try
      {
         // The structure id is required, while a transaction id is optional; it is only present
         // when a pending transaction of the structure is being replaced.
         if (structureId == null)
         {
            /** Log the exception. */
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
            root = new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
            return root;
         }
             /** Get transaction. */
            PoolingStructure ps = new PoolingStructure();
            BulkReferencesSet referenceSet = new BulkReferencesSet();
            referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
            ps.retrieveFromDB(referenceSet);
           boolean exists= ps.retrieveFromDB(referenceSet);
            // A missing structure and one outside the user's company context produce the same
            // not-found message.
            if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(ps.getCompany_id().getStringValue(), user)){
               /** Log the exception. */
                MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);

               /** Display failure message. */
                root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
            return root;
            }   

            /** If re-authentication is enable check if deleted is allowed. */
            if (GTPSecurityCheck.isReauthenticationEnabled(true))
            {
               // Re-authentication follows the same rule as approval, but the credentials come
               // from the master structure because no transaction is loaded yet.
               String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01", operation));
               if (!"01".equals(reAuthType))
               {
               
                  GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, ps), reAuthType);
                  if (!authentication.isAuthenticated())
                  {
                     return AuthenticationUtil.returnFailedReauthenticationContent(language);
                  }
               }
            }
             /** Check if the effective data is not reached. */
            if (ps.getEffective_date() != null)
             {
                Timestamp now = new Timestamp(System.currentTimeMillis());
             ps.getEffective_date().getValue().compareTo(now);
             // Deletion is refused once the effective date is reached. For example, an effective
             // date one day ahead compares greater than now and continues, while one an hour ago
             // compares less and returns FEATURES_DELETE_POOLING_STRUCTURE.
             if (ps.getEffective_date().getValue().compareTo(now) <= 0)
                {
                   return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, FEATURES_DELETE_POOLING_STRUCTURE), args)));
                }
             }

            // The transaction is opened only after all checks have passed, so the early returns
            // above have nothing to roll back.
            PoolBrokerService.beginTransaction();
            /** Check maker checker feature. */
            if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user))
            {
               Timestamp time = new Timestamp(System.currentTimeMillis());
                String returnComments = null;
               // When a transaction id is given, the existing pending transaction is loaded and
               // stamped with this maker, and its return comments are taken over into the new
               // deletion transaction.
               if (tnxId != null)
                {
                   new PoolingStructureFileTnx();
                PoolingStructureTnx pstnx = new PoolingStructureTnx();

                 referenceSet = new BulkReferencesSet();
                 referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
                 referenceSet.add(new BulkReference(TNX_ID, tnxId));
                pstnx.retrieveFromDB(referenceSet);
               exists= pstnx.retrieveFromDB(referenceSet);
               
                // A missing or foreign transaction rolls back the transaction opened above before
                // FEATURES_KO is returned.
                if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(pstnx.getCompany_id().getStringValue(), user))
               {
                  /** Display failure message. */
                   PoolBrokerService.rollbackTransaction();
                   return new GTPException(data, "Missing structure").toECS(language,FEATURES_KO);
               }
               
               // Status "54" is the status revertPoolingStructureMC sets for RETURN_FEATURES; such
               // a returned transaction is moved to "55", while any other status is kept.
               if ("54".equals(pstnx.getTnx_stat_code().getValue()))
               {
                  pstnx.getTnx_stat_code().setValue("55");
               }
               /** Set the Maker.  */
               pstnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
               pstnx.getMaker_dttm().setValue(time);
                returnComments = pstnx.getReturn_comments().getValue();
                /** Get success message. */
                args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, null);
                /** Save the transaction. */
            pstnx.saveIntoDB();
               }
                /** Create the transaction. */
                PoolingStructureFileTnx psfiletnx = new PoolingStructureFileTnx();
                // The deletion request is built from the stored master, not from posted data, so
                // the pending transaction describes the structure exactly as it is stored now.
                psfiletnx = psfiletnx.convertMasterToTnx(ps);

                /** Set transaction values. */
                psfiletnx.getPoolingstructTnx();
                psfiletnx.getPoolingstructTnx().getMaker_id().setValue(Integer.valueOf(user.getId()));
                // A fresh transaction id keeps this deletion request apart from any earlier
                // transaction of the same structure; status "02" and type "12" are the values
                // approveLiquidityPoolingStructureMC tests.
                psfiletnx.getPoolingstructTnx().getTnx_id().setValue(TransactionIdGenerator.generate());
                psfiletnx.getPoolingstructTnx().getTnx_stat_code().setValue("02");
                
               psfiletnx.getPoolingstructTnx().getTnx_type_code().setValue("12");
               psfiletnx.getPoolingstructTnx().getMaker_dttm().setValue(time);
               // Return comments are null unless an existing transaction supplied them.
               psfiletnx.getPoolingstructTnx().getReturn_comments().setValue(returnComments);
               /** Get success message. */
               args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, null);
               /** Save the transaction. */
               psfiletnx.save();
            }
            else
            {
               // Without maker-checker, the master is passed as a one-element list to
               // LiquidityUtils.deletePoolingStructure, inside the transaction committed below.
               List<BulkObject> structurelist=new ArrayList<BulkObject>();
               structurelist.add(ps);
               LiquidityUtils.deletePoolingStructure(structurelist);
            }
            /** Get success message. */
            args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, getFeatureName(ps));
             PoolBrokerService.commitTransaction();
             Audit.updateContext(data, ps);
             
      }
             catch (Exception e)
           {
          LOG.error("Error while deleting the structure", e);
            try
            {
               PoolBrokerService.rollbackTransaction();
          }
          catch (Exception ee)
          {
             LOG.error(ERROR_WHILE_ROLLING_BACK_TRANSACTION, ee);
          }
             return new GTPException(data, "Error while deleting structure", e).toECS(language, "FEATURES_ACTION_KO", args);
          
          }
      // The success message key depends on the operation and on the global maker-checker flag
      // only, not on dual control.
      String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
      root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
      return root;

   }
   
   /**
    * Display the structure.
    * @param data GTPAction event.
    * @return ECS result
    */
   public ElementContainer displayLiquidityStructureMC(RunData data)
   {
      /** Get the context parameters. */
      GTPUser user = (GTPUser)data.getUser();
      // Read-only display of a stored master with all its groups, sub groups and accounts,
      // rendered with DISPLAY menu items and audited.
      String language = user.getLanguage();
      String structureId = data.getParameters().getString("featureid", null);
      String operation = data.getParameters().getString("operation");
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, structureId);
      ElementContainer root = null;

      if (structureId == null)
      {
         /** Log the exception. */
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
         root = new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));

         return root;
      }

      StringBuilder xmlResult = new StringBuilder();
      try
      {
         PoolingStructure poolstruct = new PoolingStructure();
         BulkReferencesSet referenceSet = new BulkReferencesSet();
         referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
         boolean exists = poolstruct.retrieveFromDB(referenceSet);
         // A missing structure and one outside the user's company context give the same not-found
         // message.
         if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(poolstruct.getCompany_id().getStringValue(), user))
         {
            /** Log the exception. */
            MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);

            /** Display failure message. */
            root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
            return root;
         }

         /* Get the XML string representation of the transaction.*/
         BalancingGroup balGrp = new BalancingGroup();
         BulkReferencesSet referencesSet = new BulkReferencesSet();
         List<BulkObject> balGrplist=null;
         // Groups are fetched with the upper-case STRUCTURE_ID key holding the structure's id as
         // text.
         BulkReference aBulkReference1 = new BulkReference("STRUCTURE_ID", String.valueOf(poolstruct.getStructure_id().getValue()));
         referencesSet.add(aBulkReference1);
         try
         {
            ListComparator comparator = new ListComparator("code_val", "long_desc", true);
            // The C054 code rows are loaded once, sorted by code_val and long_desc, and then
            // scanned again for each group.
            ListElementSet codesSet = CodeData.retrieveCodeData("00001", "*", "*", "*", "C054", "*", comparator, true, null);
            balGrplist=balGrp.permissiveRetrieveFromBulk(referencesSet);
            Iterator balGrplistIterator = balGrplist.iterator();
            while(balGrplistIterator.hasNext())
            {
               BalancingGroup bg = (BalancingGroup) balGrplistIterator.next();
            Iterator<ListElement> ite1 = codesSet.getListElementVector().iterator();
            while (ite1.hasNext())
            {
               ListElement le = ite1.next();
               /* Daily, weekly and monthly frequency codes are replaced by their description. */
               if ((StringUtils.isNotBlank(bg.getFrequency().getValue())) && (("1".equalsIgnoreCase(bg.getFrequency().getValue())) || ("2".equalsIgnoreCase(bg.getFrequency().getValue())) || ("3".equalsIgnoreCase(bg.getFrequency().getValue())))
                     && bg.getFrequency().getValue().equalsIgnoreCase(String.valueOf(le.getData("code_val"))))
               {
                  // The replacement changes only the in-memory group, which is never saved here;
                  // the XML then carries the text, and getDescriptionsXML looks up that text, not
                  // the code, in the frequency map.
                  bg.getFrequency().setValue(le.getData("long_desc").toString().toUpperCase());
               }
            }
            }
         }
         catch (GTPException e1)
         {
            LOG.error(ERROR_WHILE_ROLLING_BACK_TRANSACTION, e1);
            // Failing to load the code rows or the groups is rethrown, so the outer catch returns
            // the generic form error instead of a partial page.
            throw e1;
         }
         buildPoolingStructureXML(data, poolstruct, balGrplist, xmlResult);
          
         /** Call XSL to display the details.*/
         Map dic = new HashMap();
         dic.put("rundata", data);
          dic.put("nextscreen", data.getScreen());
          dic.put("option", "LIQUIDITY_MC");
         dic.put("hideMasterViewLink", "true");
         // Menu items for DISPLAY take no type or status, since a master has no pending
         // transaction state.
         MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user),null, null, dic);
          XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
          String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL), dic);

         /** Audit displayed data.*/
           Audit.updateContext(data, poolstruct);

         root = new ElementContainer(new ClearElement(content));
      }
      catch (Exception e)
      {
         LOG.error(e.getMessage(), e);
         // The XML built so far, or "??" when nothing was built, is appended to the exception
         // text.
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         return new GTPException(data, "Display Customer Beneficiary Account" + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
      return root;
   }
   /**
    * @param xmlResult to enrich.
    */
   public void getDescriptionsTnxXML(StringBuilder xmlResult, BalancingGroupTnx balTemp)
   {
      // Get the descripition
      Map<String, String> freqMap = null;
       // Both description maps are fetched again on every call, that is once per group. If either
       // fetch throws, the error is logged and the maps not yet assigned stay null, so the
       // matching element is simply omitted.
       Map<String, String> balMap = null;
      try
      {
         freqMap = LiquidityUtils.getMapForFrequency();
          balMap =  LiquidityUtils.getMapForBalancetypes();

     }
      catch (GTPException e)
      {
         LOG.error(ERROR_WHILE_FETCHING_FREQUENCY, e);
      }
      // freq_desc is written only for a non-empty frequency; a code absent from the map is
      // appended as the text "null", because StringBuilder appends a null String that way.
      if ((freqMap != null) && (StringUtils.isNotEmpty(balTemp.getFrequency().getStringValue())) )
       {
         xmlResult.append("<freq_desc>").append(freqMap.get(balTemp.getFrequency().getStringValue())).append("</freq_desc>");
      }
      // bal_desc follows the same rule for the balance type: omitted when the type is empty or the
      // map could not be loaded.
      if ((balMap != null) && (StringUtils.isNotEmpty(balTemp.getBalance_type().getStringValue())) )
      {
           xmlResult.append("<bal_desc>").append(balMap.get(balTemp.getBalance_type().getStringValue())).append("</bal_desc>");
      }
   
   }
   
   /**
    * @param xmlResult to enrich.
    */
   public void getDescriptionsXML(StringBuilder xmlResult, BalancingGroup balTemp)
   {
      // Get the descripition
      Map<String, String> freqMap = null;
    // Same lookup as the transaction variant but for a master BalancingGroup; both maps are
    // fetched per call and a fetch failure drops the elements.
    Map<String, String> balMap = null;
      try
      {
         freqMap = LiquidityUtils.getMapForFrequency();
         balMap =  LiquidityUtils.getMapForBalancetypes();
     }
      catch (GTPException e)
      {
         LOG.error(ERROR_WHILE_FETCHING_FREQUENCY, e);
      }
      // freq_desc is written only when the frequency is non-empty; the value looked up is whatever
      // the group holds at that moment.
      if ((freqMap != null) && (StringUtils.isNotEmpty(balTemp.getFrequency().getStringValue())) )
       {
         xmlResult.append("<freq_desc>").append(freqMap.get(balTemp.getFrequency().getStringValue())).append("</freq_desc>");
      }
      if ((balMap != null) && (StringUtils.isNotEmpty(balTemp.getBalance_type().getStringValue())) )
      {
           xmlResult.append("<bal_desc>").append(balMap.get(balTemp.getBalance_type().getStringValue())).append("</bal_desc>");
   }
   
   }

   /**
    * @param customerAbbvName - 
    * @param xmlResult - XML to be updated with the liquidity setting element
    */
    public void getLiquidityXML(String customerAbbvName, StringBuilder xmlResult)
   {
       // The company is looked up by abbreviated name with company type "03"; a lookup failure is
       // only logged and leaves the lists empty.
       String companyType = "03";
      
       List<String> allFrequencies = new ArrayList<String>();
       List<String> allBalanceTypes = new ArrayList<String>();

      GTPCompany newUserCompany = null;
      try
      {
         newUserCompany = GTPSecurity.getCompany(customerAbbvName, companyType);
      }
      catch (Exception e)
      {
         LOG.error("Error while fetching the company details", e);
      }
      if (newUserCompany != null)
      {
         allFrequencies.add(newUserCompany.getLiquidityfrequency() );
         allBalanceTypes.add(newUserCompany.getLiquiditybalancetype());
      }
      // The liquidity_setting element is appended whether or not the company was found.
      xmlResult.append("<liquidity_setting>");
      xmlResult.append("</liquidity_setting>");

   }
  
   /**
    * Modify structure
    *
    * @param data GTPAction event
    */
   public ElementContainer modifyLiquidityStructureMC(RunData data)
   {
      // Builds the edit form for a stored structure: it loads the master and all its groups, sub
      // groups and accounts and renders the form in "EXISTING" mode with the code and description
      // validation rules. Nothing is written; the later save goes through
      // saveLiquidityStructureMC.
      final String structureId = data.getParameters().getString("featureid", null);
      final String operation = data.getParameters().getString("operation");
      /**  Get the context parameters. */
      final GTPUser user = (GTPUser)data.getUser();
      final String language = user.getLanguage();
      // Arguments hold only the localized feature name, used by the not-found and failure
      // messages.
      Object[] args = {Localization.getGTPString(language, FEATURES_POOLING_STRUCTURE)};
      
    if (structureId == null)
    {
       /** Log the exception. */
       MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));

    }
    PoolingStructure ps= new PoolingStructure();
   final BulkReferencesSet referenceSet = new BulkReferencesSet();
   referenceSet.add(new BulkReference("structure_id", structureId));
   try{
    ps.retrieveFromDB(referenceSet);
   final boolean exists= ps.retrieveFromDB(referenceSet);
   // A missing structure and one outside the user's company context get the same not-found
   // message.
   if(!exists || !GTPSecurityCheck.checkSystemFeaturesContext(ps.getCompany_id().getStringValue(), user)){
       /** Log the exception. */
       MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
       return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
   }
    }
   catch (GTPException e1)
    {
        LOG.error("Error while retreving the transaction", e1);
      try
      {
          PoolBrokerService.rollbackTransaction();
      }
      catch (Exception ee)
        {
            LOG.error(ERROR_WHILE_ROLLING_BACK_TRANSACTION, ee);
      }
    // A retrieval error rolls back any open transaction and returns FEATURES_ACTION_KO.
    return new GTPException(data, "Error while copying the structure", e1).toECS(language, "FEATURES_ACTION_KO", args);
    }
   BalancingGroup balGrp = new BalancingGroup();
   List<BulkObject> balGrplist=null;
   final BulkReferencesSet referencesSet = new BulkReferencesSet();
   final BulkReference aBulkReference1 = new BulkReference("STRUCTURE_ID", String.valueOf(ps.getStructure_id().getValue()));
   referencesSet.add(aBulkReference1);
   try
   {
       // Groups are read by the upper-case STRUCTURE_ID key; a failure returns the generic form
       // error, so no partial form is shown.
       balGrplist=balGrp.permissiveRetrieveFromBulk(referencesSet);
   }
   catch (GTPException e1)
   {
      LOG.error("Error while retreving the group data", e1);
      return e1.toECS(language, "ERROR_MSG_GLOGAL_FORM");
   }
   final StringBuilder xmlResult = new StringBuilder();

   // The full master tree is written, so the form can show every existing group, sub group and
   // account for editing.
   buildPoolingStructureXML(data, ps, balGrplist, xmlResult);
      final Map dic = new HashMap();
      dic.put("nextscreen", data.getScreen());
      dic.put("option", "LIQUIDITY_MC");
      dic.put("rundata", data);
      // The draft checkbox visibility here follows the global flag alone, while the menu items
      // below also need dual control for the user.
      dic.put(IS_MAKER_CHECKER_MODE, makerCheckerEnabled);
      dic.put(ALLOW_DRAFT_MODE, true);

      /** Hide the option to open the master view. */
      dic.put("hideMasterViewLink", "true");
      // The validation rules for code and description come from DefaultResourceProvider and are
      // handed to the stylesheet.
      dic.put(VALIDATE_CODE, DefaultResourceProvider.LIQUIDITY_CODE_VALIDATION);
      dic.put(VALIDATE_DESCRIPTION, DefaultResourceProvider.LIQUIDITY_DESCRIPTION_VALIDATION);
      // Both the draft mode and the form mode are set to "EXISTING".
      dic.put(DRAFT_MODE, "EXISTING");
      dic.put(MODE, "EXISTING");

      MakerCheckerTools.setMCMenuItems("MODIFY", makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);
      try
      {
      // The token and the language document are the only steps that throw GTPException here; a
      // failure returns the generic form error.
      dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));

      dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());

      } catch (GTPException e)
      {
          LOG.error("Error while generating the security token ",e);
    return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
      // The edit form is audited before rendering, so the audit exists even if the transform
      // fails.
      Audit.audit(data, "Y");
      try
      {
         XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
         final String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL), dic);

         return new ElementContainer(new ClearElement(content));
      }
      catch (Exception e)
      {
         LOG.error("Error while parsing the structure", e);
         // The built XML is appended to the exception text, or "??" when nothing was built.
         String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
         return new GTPException(data, "copy pooling structure" + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
   }
   /**
    * Modify returned structure
    *
    * @param data GTPAction event
    */
   public ElementContainer modifyReturnedLiquidityStructureMC(RunData data)
   {
      /** Get the context parameters. */
      GTPUser user = (GTPUser)data.getUser();
      // Shows a returned transaction to its maker for correction: it loads the transaction and its
      // groups, applies the same gates as approval except re-authentication, and renders the form
      // with MODIFY_RETURN menu items. Nothing is written.
      String language = user.getLanguage();
      String structureId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      String operation = data.getParameters().getString("operation");
      Object[] args = {Localization.getGTPString(language, FEATURES_POOLING_STRUCTURE)};
      ElementContainer root = null;

      // Both ids are required because a returned transaction is identified by the pair.
      if ((structureId == null) || (tnxId == null))
      {
         /** Log the exception. */
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
         root = new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
         return root;
      }
      StringBuilder xmlResult = new StringBuilder();
      BulkReferencesSet referenceSet = new BulkReferencesSet();
      
      try
      {
         /*Get transaction. */
         PoolingStructureTnx poolstructTnx = new PoolingStructureTnx();
      
         referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
         referenceSet.add(new BulkReference(TNX_ID, tnxId));
         poolstructTnx.retrieveFromDB(referenceSet);
        boolean exists = poolstructTnx.retrieveFromDB(referenceSet);
         
         // A missing transaction and one outside the user's company context get the same not-found
         // message.
         if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(poolstructTnx.getCompany_id().getStringValue(), user))
         {
            /** Log the exception. */
             MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);

            /** Display failure message. */
             root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
            return root;
         }
         try
         {
            // The company object is not kept; the call only confirms that the transaction's
            // company can be resolved, and a failure shows TOKEN_KO.
            GTPSecurity.getCompany(poolstructTnx.getCompany_id().getValue().intValue());
         }
         catch (GTPException e)
         {
            LOG.error(e.getMessage(), e);
            MakerCheckerTools.LogException(this.getClass(), "TOKEN_KO", user, operation);
            root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "TOKEN_KO")));
            return root;
         }
         /*Get all the group data related to the transaction.*/
         BalancingGroupTnx balGrpTnx = new BalancingGroupTnx();
         BulkReferencesSet referencesSet = new BulkReferencesSet();
         referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
         referenceSet.add(new BulkReference(TNX_ID, tnxId));
         List<BulkObject> balGrplist=null;
         // Group retrieval has no local catch, so a failure goes to the outer catch and returns
         // FEATURES_ACTION_KO.
         balGrplist=balGrpTnx.permissiveRetrieveFromBulk(referenceSet);
         String tnxStatCode = poolstructTnx.getTnx_stat_code().getValue();
         String tnxTypeCode = poolstructTnx.getTnx_type_code().getValue();
         Integer makerId = poolstructTnx.getMaker_id().getValue();
         Integer checkerId = poolstructTnx.getChecker_id().getValue();

         /** Check the operation is allowed. */
         if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
         {
            /** Log the exception. */
             MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
            root = new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));
            return root;
         }

         try
               {
            /** Verify if maker and checker are same. */
            if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
            {
            /** Log the exception. */
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
               root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
               return root;
            }
         }
         catch (Exception exception)
            {
            LOG.error(UNABLE_TO_RETRIEVE_USER_ACL, exception);
            return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, exception).toECS(language, FEATURES_KO);
         }
         try
         {
            // Maker and checker must belong to the same company; an unknown maker or checker ends
            // with FEATURES_KO.
            if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) 
            {
               /**  Log the exception. */
               MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
               root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
               return root; 
            }
         }
         catch (GTPException e)
            {
            LOG.error("Maker checker Approve: Maker or checker Unknown", e);
            return new GTPException(data, APPROVAL_MAKER_OR_CHECKER_UNKNOWN, e).toECS(language, FEATURES_KO);
         }
         final Map dic = new HashMap();
         /* Get the XML string representation of the transaction.*/
         buildPoolingStructureTnxXML(xmlResult, poolstructTnx, balGrplist);
         dic.put("rundata", data);
         dic.put("nextscreen", data.getScreen());
         dic.put("option", "LIQUIDITY_MC");
         /* Check the tnx type.*/
         if ((poolstructTnx.getTnx_type_code().getValue()).equals("01"))
         {
            dic.put(MODE, "copy");
         }
         else
         {
            dic.put(MODE, "DRAFT");
         }
         dic.put("modifyMode", "Y");
         /* Set the Menu Items.*/
         MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled, tnxTypeCode, tnxStatCode, dic);
         dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
         // The transaction's processing timestamp from MakerCheckerTools is handed to the form
         // along with the token.
         dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(poolstructTnx));
         /** Call XSL to display the details. */
         XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
         String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CREATE_POOLING_STRUCTURE_URL), dic);

         /** Audit displayed data.*/
         Audit.updateContext(data, poolstructTnx);
         root = new ElementContainer(new ClearElement(content));
      }
      catch (Exception e)
      {
         LOG.error("Error While modifying the Returned Pooling Structure", e);
         return new GTPException(data, "Modify Returned Pooling Structure", e).toECS(language, "FEATURES_ACTION_KO", args);
      }
      return root;
   }

   /**
    * Revert the structure.
    *
    * @param data GTPAction event
    * @return ECS result
    */
   public ElementContainer revertPoolingStructureMC(RunData data)
   {
      /** Get the context parameters. */
      GTPUser user = (GTPUser)data.getUser();
      // Handles the checker's refusals on a pending transaction. RETURN_FEATURES sets status "54"
      // and stores the posted return comments, while every other operation, including
      // CANCEL_FEATURES, sets "52". The checker id and time are stamped in either case.
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation");
      
      String structureId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, structureId);
      ElementContainer root = null;

      // Both ids are required because the action changes one specific pending transaction.
      if ((structureId != null) && (tnxId != null))
      {
         BulkReferencesSet referenceSet = null;
         try
         {
             /** Get the pooling Structure transaction. */
             PoolingStructureTnx poolingstructTnx = new PoolingStructureTnx();
                      
             referenceSet = new BulkReferencesSet();
             referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
             referenceSet.add(new BulkReference(TNX_ID, tnxId));
             poolingstructTnx.retrieveFromDB(referenceSet);
            
            boolean exists = poolingstructTnx.retrieveFromDB(referenceSet);
            // A missing transaction and one outside the user's company context get the same
            // not-found message.
            if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(poolingstructTnx.getCompany_id().getStringValue(), user))
            {
               /**  Log the exception. */
                MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);

               /** Display failure message. */
                root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
               return root;
            }

            String tnxStatCode = poolingstructTnx.getTnx_stat_code().getValue();
            String tnxTypeCode = poolingstructTnx.getTnx_type_code().getValue();
            Integer makerId = poolingstructTnx.getMaker_id().getValue();
            Integer checkerId = poolingstructTnx.getChecker_id().getValue();

            /** Check the operation is allowed. */
            if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
            {
               /** Log the exception. */
                MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
               root = new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));

               return root;
            }

            try
            {
               /** Verify if maker and checker are same. */
               if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode))
               {
                  /**  Log the exception. */
                  MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                  root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
                  return root;
               }
            }
            catch (Exception exception)
            {
               LOG.error(exception.getMessage(), exception);
               return new GTPException(data, UNABLE_TO_RETRIEVE_USER_ACL, exception).toECS(language, FEATURES_KO);
            }

            /** Verify if maker and checker are from the same company. */
            try
            {
               // Same company gate as approval; an unknown maker or checker ends with FEATURES_KO.
               if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) 
               {
                  /** Log the exception. */
                  MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                  root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                  
                  return root; 
               }
            }
            catch (GTPException e)
            {
               LOG.error(e.getMessage(), e);
               return new GTPException(data, APPROVAL_MAKER_OR_CHECKER_UNKNOWN, e).toECS(language, FEATURES_KO);
            }

            /** If re-authentication is enable check if approved is allowed. */
            if (GTPSecurityCheck.isReauthenticationEnabled(true) && !"CANCEL_FEATURES".equals(operation))
            {
               // CANCEL_FEATURES skips re-authentication; for the other operations the
               // re-authentication type is requested for a "reject" action, not "submit".
               String reAuthType = GTPSecurityCheck.getReAuthType(user, "reject", getReAuthConfigParams("01", operation));
               if (!"01".equals(reAuthType))
               {
               
                  GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, poolingstructTnx), reAuthType);
                  if (!authentication.isAuthenticated())
                  {
                     return AuthenticationUtil.returnFailedReauthenticationContent(language);
                  }
               }
            }
            /** Set checker info. */
            poolingstructTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
            Timestamp time = new Timestamp(System.currentTimeMillis());
            poolingstructTnx.getChecker_dttm().setValue(time);
     
            /** Set Status Code. */
            if ("RETURN_FEATURES".equals(operation))
            {
               poolingstructTnx.getTnx_stat_code().setValue("54");

               /** Set the return comments. */
               String xmlDocument = data.getParameters().getString("transactiondata", null);
               // The posted transaction XML is parsed only to take its return comments; no other
               // field of it is copied onto the stored transaction.
               PoolingStructureFileTnx poolStructFileTnx = new PoolingStructureFileTnx(xmlDocument, language);
               poolingstructTnx.getReturn_comments().setValue(poolStructFileTnx.getPoolingstructTnx().getReturn_comments().getValue());
               
            }
            else
            {
               poolingstructTnx.getTnx_stat_code().setValue("52");
            }

            /** Save the transaction. */
            poolingstructTnx.saveIntoDB();

            // Only the transaction row is saved here, with no PoolBrokerService transaction, and
            // the audit follows the save.
            Audit.updateContext(data, poolingstructTnx);

            /** Display success message. */
            args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, null);
         }
         catch (Exception e)
         {
            LOG.error(e.getMessage(), e);
            return new GTPException(data, "Error while reverting or canceling or returning structure", e).toECS(language, "FEATURES_ACTION_KO", args);
         }
         // The success message is built after the try, from the arguments rebuilt without the
         // structure id.
         root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
               "FEATURES_ACTION_OK"), args)));
      }
      else
      {
         /**  Log the exception. */
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
         root = new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }
      return root;

   }
   /**
    * Save the structure.
    * If the operation is in sent to check, and the user is featured, the transaction is saved.
    * If the operation is in Modification and the user is not featured, the structure is saved.
    * @param data GTPAction event
    * @return ECS result
    */
   public ElementContainer saveLiquidityStructureMC(RunData data)
   {
      // Saves a structure from the posted XML. With maker-checker and dual control it stores a new
      // pending transaction of type "01" or "02"; otherwise it writes the master directly. The
      // company always comes from the posted structure and must be in the user's context.
      LOG.info("Entered the saveLiquidityStructureMC ");
      GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation", null);
      String mode = data.getParameters().getString("mode", null);
      String companyName = user.getCompany_abbv_name();
      // The arguments are created without a structure id; their first entry is overwritten with
      // the localized feature name before the success message.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, null);

    // Without posted transaction data there is nothing to save, so FEATURES_KO is returned.
    String xmlDocument = data.getParameters().getString("transactiondata", null);
    if (xmlDocument == null)
    {
        /** Log the exception. */
       MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
       return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
    }
     GTPCompany company;
     try
      {
        // the bank saves the structure of a customer: the company is the structure's, in the bank's context
        String structureCompany = new PoolingStructureFile(xmlDocument, language).getPoolingstruct().getCompany_id().getStringValue();
        // The company id is read from the posted XML and checked against the user's context before
        // any parsing for saving; a foreign company raises an exception that ends as
        // FEATURES_IDENTIFY_KO.
        if (!GTPSecurityCheck.checkSystemFeaturesContext(structureCompany, user))
        {
           throw new GTPException(data, "Save pooling structure: company " + structureCompany + " not in the context of " + companyName);
        }
        // A company id that is not a number makes parseInt throw, which the catch below also turns
        // into FEATURES_IDENTIFY_KO.
        company = GTPSecurity.getCompany(Integer.parseInt(structureCompany));
     }
    catch (Exception e)
     {
        LOG.error(e.getMessage(), e);
       return new GTPException(data, "Save pooling structure", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
     }
      if (LOG.isDebugEnabled())
      {
       // At debug level the whole posted document is written to the log.
       LOG.debug("xml document " + xmlDocument);
      }
      // Maker-checker applies only when the global flag and dual control for the user are both on;
      // the success message below uses this same combined value.
      boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
      try
    {
       // Saving a draft asks re-authentication for a "save" action; every other operation asks for
       // "submit".
       String reAuthOperation = ("DRAFT_FEATURES".equals(operation)) ? "save" : "submit";
       
       if (isMakerChecker)
      {
          // In maker-checker mode the posted XML is parsed as a transaction file, so the data goes
          // to the transaction tables and not to the master.
          PoolingStructureFileTnx poolStructFileTnx = new PoolingStructureFileTnx(xmlDocument, language);
          PoolingStructureTnx poolStructTnx = poolStructFileTnx.getPoolingstructTnx();

          /** If re-authentication is enable check if approved is allowed. */
         
          if (GTPSecurityCheck.isReauthenticationEnabled(true))
          {
            String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams("01", operation));
            if (!"01".equals(reAuthType))
            {
         
               GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, poolStructTnx), reAuthType);
               if (!authentication.isAuthenticated())
               {
                  return AuthenticationUtil.returnFailedReauthenticationContent(language);
               }
            }
         }

          /** Set the company id. */
          poolStructTnx.getCompany_id().setValue(Integer.valueOf(company.getIdAsInt()));
          poolStructTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));

          /** Set Task Type. */
          if ("copy".equals(mode))
          {
            // In copy mode the posted structure id becomes the copy source and a new structure id
            // is generated. For example, posting structure 42 yields a transaction with
            // copy_structure_id 42 and a fresh id, and approval later passes 42 to
            // copyPoolingStructure.
            poolStructTnx.getTnx_type_code().setValue("01");
            poolStructTnx.getCopy_structure_id().setValue(poolStructTnx.getStructure_id().getValue());
            poolStructTnx.getStructure_id().setValue(PoolingStructure.generateId());
         }
         else
         {
            poolStructTnx.getTnx_type_code().setValue("02");
         }
         // The status code is chosen by MakerCheckerTools from the operation, so a draft and a
         // submission end in different states.
         MakerCheckerTools.setStatusCodeForOperation(operation, poolStructTnx);
          /** Set the Transaction Id. */
          poolStructTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
          /** Set the Maker date Time. */
          Timestamp time = new Timestamp(System.currentTimeMillis());
         // The maker time is set just before the save, and the transaction id is fresh, so each
         // save creates a new pending record.
         poolStructTnx.getMaker_dttm().setValue(time);
         // The whole transaction file, structure with groups, is saved inside one
         // PoolBrokerService transaction.
         PoolBrokerService.beginTransaction();  
         /** Save the transaction into transaction table. */
          poolStructFileTnx.save();
         PoolBrokerService.commitTransaction();
          /**Audit the transaction. */
         Audit.updateContext(data, poolStructTnx, "Y", true);
         
      }
      else
      { 
         // Without maker-checker the posted XML is parsed as a master file and written straight to
         // the master tables.
         PoolingStructureFile poolingstructurefile = new PoolingStructureFile(xmlDocument, language);
         /* If re-authentication is enable check if approved is allowed. */
         if (GTPSecurityCheck.isReauthenticationEnabled(true))
         {
            String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams("01", operation));
            if (!"01".equals(reAuthType))
            {

               GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, poolingstructurefile.getPoolingstruct()), reAuthType);
               if (!authentication.isAuthenticated())
               {
                  return AuthenticationUtil.returnFailedReauthenticationContent(language);
               }
            }
         }
          /** Save pooling Structure Master (PoolingStructure.save runs its own transaction). */
        
        if ("copy".equals(mode))
        {
         // In copy mode copyPoolingStructure gets null as its source id, unlike approval, which
         // passes the stored copy source; the master is then saved without beginTransaction.
         LiquidityUtils.copyPoolingStructure(poolingstructurefile.getPoolingstruct(), null);
         poolingstructurefile.getPoolingstruct().save();
            }
        else 
        {
          // Any other mode saves the whole master file inside one PoolBrokerService transaction.
          PoolBrokerService.beginTransaction();
          poolingstructurefile.save();
          PoolBrokerService.commitTransaction();
        }
          LOG.info("Saving the structure");
         /**Audit the transaction. */
         Audit.updateContext(data, poolingstructurefile.getPoolingstruct(), "Y", true);
            }
      
      }
      catch (GTPBusinessValidationException e)
       {
         // A business validation failure rolls back and shows the exception's own message key with
         // the feature arguments, instead of the generic failure.
         LOG.error("Error while saving  the structure", e);
      try
      {
          PoolBrokerService.rollbackTransaction();
      }
      catch (Exception ee)
      {
             LOG.error(ERROR_WHILE_ROLLING_BACK_TRANSACTION, ee);
       }
         return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, e.getMessageKey()), args)));
      }
      catch (Exception e)
       {
         /** Log the exception. */
          LOG.error("Error while saving  the structure", e);
         // Any other failure rolls back, logs a rollback failure, and returns FEATURES_ACTION_KO.
         try
         {
            PoolBrokerService.rollbackTransaction();
         }
         catch (Exception e1)
         {
            LOG.error(ERROR_WHILE_ROLLING_BACK_TRANSACTION, e1);
         }
         return new GTPException(data, "Error while saving structure", e).toECS(language, "FEATURES_ACTION_KO", args);
      }
      
      // The success message and a line break are gathered in a container and rendered to a string,
      // which is wrapped in a ClearElement for the caller.
      ElementContainer root = new ElementContainer();
      
      /** Get success message. */
      args[0] = Localization.getGTPString(language, FEATURES_POOLING_STRUCTURE);
      // getLocalizationArguments must return an array of at least one element, since its first
      // entry is overwritten here with the localized feature name.
      String successMessage = MakerCheckerTools.getSuccessMessage(operation, isMakerChecker);
      root.addElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args));
      root.addElement(new BR());

      return new ElementContainer(new ClearElement(root.toString()));
   }
      
   
   /**
    * Save the Returned structure.
    * A new transaction is saved, and the returned transaction is either updated or deleted.
    * 
    *
    * @param data GTPAction event
    * @return ECS result
    */
   public ElementContainer saveReturnedLiquidityStructureMC(RunData data)
   {
      /** Get the context parameters. */
      GTPUser user = (GTPUser)data.getUser();
      // Saves a corrected returned transaction as a new pending transaction and retires the
      // returned one: a stored status of "02" gets "56" and the record is deleted, any other gets
      // "55" and the record is kept. Both writes share one PoolBrokerService transaction.
      String language = user.getLanguage();
      String operation = data.getParameters().getString("operation", null);
      String xmlString = data.getParameters().getString("transactiondata", null);
      String structureId = data.getParameters().getString("featureid", null);
      String tnxId = data.getParameters().getString("tnxid", null);
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, structureId);

      ElementContainer root = null;

      // Structure id, transaction id and posted data are all required; otherwise FEATURES_KO is
      // shown.
      if ((structureId != null) && (tnxId != null) && (xmlString != null))
      {
         try
    {
            /** Create the Pooling Structure File Object from the xml. */
            PoolingStructureFileTnx structureFileTnx = new PoolingStructureFileTnx(xmlString, language);
            
            /** Get the pooling structure Object from the File. */
            PoolingStructureTnx structureTnx = structureFileTnx.getPoolingstructTnx();
                    
            // Saving a draft asks re-authentication for a "save" action; every other operation
            // asks for "submit".
            String reAuthOperation = ("DRAFT_FEATURES".equals(operation)) ? "save" : "submit";
     
            /** If re-authentication is enable check if approved is allowed. */
           
            if (GTPSecurityCheck.isReauthenticationEnabled(true))
            {
               String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams("01", operation));
               if (!"01".equals(reAuthType))
               {
            
                  GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, structureTnx), reAuthType);
                  if (!authentication.isAuthenticated())
                  {
                     return AuthenticationUtil.returnFailedReauthenticationContent(language);
                  }
               }
            }
            
           // The stored transaction is loaded by the ids from the request parameters, not from the
           // posted XML, and is attached to a file object for the context check.
           PoolingStructureFileTnx existingstructureFileTnx = new PoolingStructureFileTnx();
           PoolingStructureTnx existingstructureTnx = new PoolingStructureTnx();
           BulkReferencesSet referenceSet = new BulkReferencesSet();
           
           referenceSet.add(new BulkReference(STRUCTURE_ID, structureId));
           referenceSet.add(new BulkReference(TNX_ID, tnxId));
           existingstructureTnx.retrieveFromDB(referenceSet);
           existingstructureFileTnx.setPoolingstructTnx(existingstructureTnx);
           boolean exists = existingstructureTnx.retrieveFromDB(referenceSet);
                    
            // A missing transaction and one outside the user's company context get the same
            // not-found message.
            if (exists && GTPSecurityCheck.checkSystemFeaturesContext(existingstructureFileTnx.getPoolingstructTnx()
                  .getCompany_id().getStringValue(), user))
          {
             String tnxStatCode = existingstructureTnx.getTnx_stat_code().getValue();
             String tnxTypeCode = existingstructureTnx.getTnx_type_code().getValue();
             Integer makerId = existingstructureTnx.getMaker_id().getValue();
             
             
                   // Company, structure id and copy source are copied from the stored transaction,
                   // so the new transaction keeps them whatever the posted XML holds.
                   structureTnx.getCompany_id().setValue(existingstructureTnx.getCompany_id().getValue());
                  structureTnx.getStructure_id().setValue(existingstructureTnx.getStructure_id().getValue());
                   structureTnx.getCopy_structure_id().setValue(existingstructureTnx.getCopy_structure_id().getValue());

               /** Check the operation is allowed. */
               if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
               {
                  /** Log the exception. */
                  MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_NOT_IN_VALID_STATE, user, operation);
      root = new ElementContainer(new ClearElement(Localization.getGTPString(language, ERROR_ACTION_NOT_IN_VALID_STATE)));

                  return root;
               }

               try
               {
                  // MakerCheckerTools compares the stored maker and checker times to detect a
                  // modification made meanwhile; a GTPException from this check ends with
                  // FEATURES_KO.
                  if (MakerCheckerTools.isAlreadyModified(data, existingstructureTnx.getMaker_dttm().getValue(), existingstructureTnx.getChecker_dttm().getValue()))
                  {

                     /** Log the exception. */
                  MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
                  root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                  return root;
               }
               }
               catch (GTPException e)
               {
                  LOG.error(e.getMessage(), e);
                  return new GTPException(data, "Save Customer User Account", e).toECS(language, FEATURES_KO);
               }

               try
               {
                  // The stored transaction must have been made by someone of the user's own
                  // company; otherwise the save is refused.
                  if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user))
                  {
                     /** Log the exception. */
                     MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
                     root = new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
                     return root;
                  }
               }
               catch (GTPException e)
               {
                  LOG.error(e.getMessage(), e);
                  return new GTPException(data, APPROVAL_MAKER_OR_CHECKER_UNKNOWN, e).toECS(language, FEATURES_KO);
               }
               
                
                 
                // If everything went well then set the data from the XML
                structureTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));

                /** Set the Maker date Time. */
                Timestamp time = new Timestamp(System.currentTimeMillis());
               // The current user becomes the maker of the new transaction, with the current time,
               // which is also used as the checker time of the stored one.
               structureTnx.getMaker_dttm().setValue(time);
               
               // The type code is inherited from the stored transaction, so a copy stays type "01"
               // and a deletion request stays type "12".
               structureTnx.getTnx_type_code().setValue(existingstructureTnx.getTnx_type_code().getValue());

               // Set Transactionid for newly created record
               structureTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
               //Set Return Comments
               structureTnx.setReturn_comments(existingstructureTnx.getReturn_comments());
               // The status code is chosen from the operation, so a draft and a submission end in
               // different states.
               MakerCheckerTools.setStatusCodeForOperation(operation, structureTnx);
               // Update the existing Tnx record.
               if ("02".equals(existingstructureTnx.getTnx_stat_code().getValue()))
               {
                  // A stored transaction with status "02" is marked "56" and deleted below; any
                  // other, for example a returned one with "54", is marked "55" and kept.
                  existingstructureTnx.getTnx_stat_code().setValue("56");
               }
               else
               {
                  existingstructureTnx.getTnx_stat_code().setValue("55");
               }
               // The checker stamp is set on the stored transaction even when it is about to be
               // deleted.
               existingstructureTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
               existingstructureTnx.getChecker_dttm().setValue(time);
               // Retiring the old record and saving the new one happen in one transaction, so a
               // failure in either rolls both back.
               PoolBrokerService.beginTransaction();   
               // Deletion uses LiquidityUtils.deletePoolingStructureTnx, while a kept record is
               // only updated.
               if ("56".equals(existingstructureTnx.getTnx_stat_code().getValue()))
              {
                 LiquidityUtils.deletePoolingStructureTnx(existingstructureTnx);
                
               }
               else
            {
               existingstructureTnx.saveIntoDB();
            }

            args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_POOLING_STRUCTURE, null);
              // The new transaction file is saved and audited before the commit, so an audit
              // failure also rolls back both writes.
              structureFileTnx.save();
             Audit.updateContext(data, structureTnx, "Y", true);
               PoolBrokerService.commitTransaction();  
              // The success message here follows the global maker-checker flag only.
              String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
              root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, successMessage), args)));
          }
         else
         {
            MakerCheckerTools.LogException(this.getClass(), ERROR_ACTION_TRANSACTION_NOT_FOUND, user, operation);
            root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, ERROR_ACTION_TRANSACTION_NOT_FOUND), args)));
         }
   }
    catch (GTPBusinessValidationException e) 
    {
          // A business validation failure rolls back but does not return at once; the localized
          // message from the exception's key becomes the result.
          LOG.error(e.getMessage(), e);
         
          try
          {
        	  PoolBrokerService.rollbackTransaction();	
          }
          catch (Exception ee)
          {
             LOG.error(ee.getMessage(), ee);
          }
          root = new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, e.getMessageKey()), args)));

    }
    catch (Exception e)
    {
         /** Log the exception. */
         LOG.error(e.getMessage(), e);
         // Any other failure rolls back, logs a rollback failure, and returns FEATURES_ACTION_KO.
         try
         {
        	 PoolBrokerService.rollbackTransaction();	
         }
         catch (Exception ee)
         {
            LOG.error(ee.getMessage(), ee);
         }
         return new GTPException(data, "Save Returned pooling structure", e).toECS(language, "FEATURES_ACTION_KO", args);
    }
      }
      else
      {
         /** Log the exception. */
         MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);

         /** Display failure Message. */
         root = new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }
      /**  Return the HTML string. */
      return root;
   }
   /**
    * Format the data in the objects in an XML format.
    * @param  xmlResult - XML Document of the data
    * @param poolstructTnx - The pooling structure transaction object containing the structure.
    * @param balGrouptnxlist list of balGrouptnx objects
    */
   private void buildPoolingStructureTnxXML(StringBuilder xmlResult, PoolingStructureTnx poolstructTnx,List<BulkObject> balGrouptnxlist) throws GTPException
{
   // The master named by the transaction's copy_structure_id is loaded only to supply
   // existing_structure_code; if the load fails, the error is logged and the code comes from
   // whatever the empty structure object holds.
   PoolingStructure ps=new PoolingStructure();
   BulkReferencesSet referencesSet = new BulkReferencesSet();
   referencesSet.add(new BulkReference("structure_id",poolstructTnx.getCopy_structure_id().getStringValue()));
      try
      {
        ps.retrieveFromDB(referencesSet);
    }
      catch (GTPException e1)
      {
         LOG.error("Error while retreving the transaction", e1);
      }
   xmlResult.append(POOLING_STRUCTURE_STARTING_TAG);
   // Unlike the master builder, this one adds tnx_id, return_comments and copy_structure_id, and
   // appends reference and description without escaping.
   xmlResult.append(COMPANY_ID_STARTING_TAG).append(poolstructTnx.getCompany_id().getValue()).append(COMPANY_ID_CLOSING_TAG);
   xmlResult.append("<tnx_id>").append(poolstructTnx.getTnx_id().getValue()).append("</tnx_id>");
   xmlResult.append(REFERENCE_STARTING_TAG).append(poolstructTnx.getReference().getValue()).append(REFERENCE_CLOSING_TAG);
   xmlResult.append(EXISTING_STRUCTURE_CODE_STARTING_TAG).append(ps.getStructure_code().getValue()).append(EXISTING_STRUCTURE_CODE_CLOSING_TAG);
   xmlResult.append(STRUCTURE_ID_STARTING_TAG).append(poolstructTnx.getStructure_id().getValue()).append(STRUCTURE_ID_CLOSING_TAG);
   xmlResult.append(STRUCTURE_CODE_STARTING_TAG).append(poolstructTnx.getStructure_code().getValue()).append(STRUCTURE_CODE_CLOSING_TAG);
   xmlResult.append(STRUCTURE_DESCRIPTION_STARTING_TAG).append(poolstructTnx.getDescription().getValue()).append(STRUCTURE_DESCRIPTION_CLOSING_TAG);
   xmlResult.append(EFFECTIVE_DATE_STARTING_TAG).append(ConvertTools.timestampToDateString(poolstructTnx.getEffective_date().getValue())).append(EFFECTIVE_DATE_CLOSING_TAG);
   // Null return comments are written as an empty element, and a null entity is also written as
   // empty through defaultString.
   xmlResult.append("<return_comments>").append((poolstructTnx.getReturn_comments().getValue() == null) ? "" : poolstructTnx.getReturn_comments().getValue())
                     .append("</return_comments>");
   xmlResult.append("<entity>").append(StringUtils.defaultString(poolstructTnx.getEntity().getValue())).append("</entity>");
   xmlResult.append("<copy_structure_id>").append(poolstructTnx.getCopy_structure_id().getValue()).append("</copy_structure_id>");
   xmlResult.append("<balgroups>");
   // balGrouptnxlist must not be null and must hold BalancingGroupTnx objects; a null list ends
   // the build with an exception that the calling action reports.
   for (BulkObject balTemp : balGrouptnxlist)
   {
      List<BulkObject> balsubGrplist=null;
      referencesSet= new BulkReferencesSet();

      BulkReference subgrpreference = new BulkReference("GROUP_ID", String.valueOf(((BalancingGroupTnx)balTemp).getGroup_id().getValue()));
      referencesSet.add(subgrpreference);
      // Child lookups add TNX_ID to GROUP_ID, so only the sub groups belonging to this transaction
      // are read, not those of other transactions of the same structure.
      referencesSet.add(new BulkReference("TNX_ID", poolstructTnx.getTnx_id().getValue()));
      BalancingSubGroupTnx balsubGrp = new BalancingSubGroupTnx();
      try
      {

          // A failure here is rethrown, so no partial transaction XML is rendered, unlike the
          // master builder, which continues with empty lists.
          balsubGrplist = balsubGrp.permissiveRetrieveFromBulk(referencesSet);
      }
      catch (GTPException e1) 
      {
         LOG.error("Error while retreving the list of balancing sub groups", e1);
         throw e1;
      }
      // Group XML is produced with DefaultResourceProvider.LANGUAGE rather than the user's
      // language, followed by its frequency and balance type descriptions.
      xmlResult.append("<balgroup>").append(((BalancingGroupTnx)balTemp).toXML(DefaultResourceProvider.LANGUAGE));
      getDescriptionsTnxXML(xmlResult, (BalancingGroupTnx)balTemp);

      xmlResult.append("<balsubgroups>");
      for (BulkObject balsubgrp : balsubGrplist)
      {
         referencesSet = new BulkReferencesSet();
         List<BulkObject> acctList = null;

         // Account sub groups are read by SUB_GROUP_ID plus TNX_ID, and a failure is rethrown in
         // the same way as for sub groups.
         BulkReference acctsubgrpreference = new BulkReference("SUB_GROUP_ID", String.valueOf(((BalancingSubGroupTnx)balsubgrp).getSub_group_id().getValue()));
         referencesSet.add(acctsubgrpreference);
         referencesSet.add(new BulkReference("TNX_ID", poolstructTnx.getTnx_id().getValue()));
         AccountSubGroupTnx acctsubGrp = new AccountSubGroupTnx();
         try
         {
             acctList = acctsubGrp.permissiveRetrieveFromBulk(referencesSet);
         }
          catch (GTPException e1)
          {
              LOG.error("Error while retreving the list of accounts ", e1);
              throw e1;
          }
         // Each sub group is written with the default language, then its type description, then
         // its account sub groups.
         xmlResult.append("<balsubgroup>").append(((BalancingSubGroupTnx)balsubgrp).toXML(DefaultResourceProvider.LANGUAGE));
         fetchSubGroupDescTnxXML(xmlResult, (BalancingSubGroupTnx)balsubgrp);
         xmlResult.append("<acctsubgroups>");
         for (BulkObject acctsubgrp : acctList)
         {
            xmlResult.append("<acctsubgroup>").append(((AccountSubGroupTnx)acctsubgrp).toXML(DefaultResourceProvider.LANGUAGE));
            xmlResult.append("</acctsubgroup>");
         }
         xmlResult.append("</acctsubgroups>");
         xmlResult.append("</balsubgroup>");
      }
      xmlResult.append("</balsubgroups>");
      xmlResult.append("</balgroup>");
   
         }
   xmlResult.append("</balgroups>");
   xmlResult.append(POOLING_STRUCTURE_CLOSING_TAG);
         }   
   
   /**
    * @param xmlResult to enrich.
    */
      private void fetchSubGroupDescTnxXML(StringBuilder xmlResult, BalancingSubGroupTnx balancingSubGrouptnx)
   {
      // The sub group type map is fetched once per sub group; if the fetch fails the map stays
      // null and subgrp_desc is omitted.
      Map<String, String> subgrptypeMap = null;
      try
      {
         subgrptypeMap = LiquidityUtils.getMapForSubGrouptypes();
      }
      catch (GTPException e)
      {
         LOG.error("Error While fetching the frequency ", e);
      }
      // subgrp_desc is written only for a non-empty type; a type absent from the map is appended
      // as the text "null", as StringBuilder does with a null String.
      if (subgrptypeMap != null && StringUtils.isNotEmpty(balancingSubGrouptnx.getSubGrpType().getStringValue()))
      {
         xmlResult.append("<subgrp_desc>").append(subgrptypeMap.get(balancingSubGrouptnx.getSubGrpType().getStringValue())).append("</subgrp_desc>");
      }
      }

   /**
    * @param xmlResult to enrich.
    */
   private void fetchSubGroupDescXML(StringBuilder xmlResult, BalancingSubGroup balancingSubGroup)
   {
      // Master variant of the sub group description lookup: the map is fetched per call, and a
      // failure drops the element.
      Map<String, String> subgrptypeMap = null;
      try
      {
         subgrptypeMap = LiquidityUtils.getMapForSubGrouptypes();
      }
      catch (GTPException e)
      {
         LOG.error("Error While fetching the frequency ", e);
      }
      // Written only for a non-empty type; a type missing from the map appears as the text "null".
      if (subgrptypeMap != null && StringUtils.isNotEmpty(balancingSubGroup.getSubGrpType().getStringValue()))
      {
         xmlResult.append("<subgrp_desc>").append(subgrptypeMap.get(balancingSubGroup.getSubGrpType().getStringValue())).append("</subgrp_desc>");
      }
      }

  
   /**
    * get feature Name.
    * @param ps pooling structure
    * @return feature Name.
    */
   protected String getFeatureName(PoolingStructure ps)
   {
      // Returns the structure code, or an empty string when the code field is null; for example a
      // structure with code "POOL1" yields "POOL1".
      StringBuilder profitCenter = new StringBuilder();
      if (!ps.getStructure_code().isNull())
      {
         profitCenter.append(ps.getStructure_code().getValue());
      }

      return profitCenter.toString();
   }
   
   /**
    * This method returns the re-authentication configuration parameters related to a pooling structure feature.
    * 
    * @param tnxTypeCode
    *           to be checked
    * @param operation
    * @return Map of re-authentication configuration parameters
    */
   protected Map<String, String> getReAuthConfigParams(String tnxTypeCode, String operation)
   {
      // The map names the product "LIQ", the transaction type and the operation for the
      // re-authentication lookup; every caller in this class passes "01" as the type, whatever the
      // stored transaction's own type.
      HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();
      reAuthConfigParams.put("productCode", "LIQ");
      reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
      reAuthConfigParams.put("operation", operation);
      return reAuthConfigParams;
   }
}
