/*
 * Serves sell order (SO) screens: opening a stored file for display, and saving, submitting or
 * returning a file posted back by the browser. The two open methods build a TransactionProductFile
 * through ProductFactory, add presentation fields such as the entity count and the buyer's early
 * payment conditions, pick a stylesheet from tnxtype and mode, and render through
 * ProductTool.parseToECS. The three write methods rebuild the file from posted XML, require
 * GTPSecurityCheck.checkProductContext to pass, and then call saveFile with the action "SAVE",
 * "SUBMIT" or "REJECT". Their outcome comes back as a GTPMessage status code, so a GTPException is
 * turned into an error element rather than thrown to the caller.
 */
package com.oblatro.portal.openaccount.product.so.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

public class SellOrderPortlet extends ActionPortlet
{
   /**
    * Logger shared by all instances; only openExistingSO and returnSO write to it.
    */
   private static final Log LOG = LogFactory.getLog(SellOrderPortlet.class);

   /**
    * This is to open existing SO file
    * @param data - RunData
    * @return ECS element
    */
   public ElementContainer openExistingSO(RunData data)
   {
      LOG.info("Start: OpenExistingSO method called");
      // referenceid names the file. option picks its source: "EXISTING" copies the master record,
      // and any other value reads transaction tnxid. A tnxtype of "21" switches to the create
      // path.
      final String referenceId = data.getParameters().getString("referenceid");
      final String option = data.getParameters().getString("option");
      final String tnxtype = data.getParameters().getString("tnxtype");
      final String tnxId = data.getParameters().getString("tnxid");
      // Holds extra parameters for the stylesheet; this method passes it to parseToECS without
      // adding any.
      final Hashtable dic = new Hashtable();
      try
      {
         //Retrieve the records from Master or transaction based on option.
         LOG.info("Retrieving the records from Master or transaction based on option");
         // This blank SO file is only a default: the EXISTING branch replaces it with one built
         // from the master, and the other branch fills it from the transaction table.
         TransactionProductFile newFile = ProductFactory
               .newTransactionProductFile("SO");
         if ("EXISTING".equals(option))
         {
            final MasterProductFile masterFile = ProductFactory
                  .newMasterProductFile("SO");
            masterFile.retrieveFileFromExisting(referenceId);
            // The transaction starts as a copy of the master's data, so its identifiers and dates
            // are overwritten just below.
            newFile = ProductFactory.newTransactionProductFile(masterFile);
            // a new transaction: a transaction id of its own, as openExistingPO makes one, and today's application date
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            newFile.getAppl_date().setValue(Utils.getUserDate(((GTPUser)data.getUser()).getTimeZone()));
            // Type "01" with sub-type "18"; when tnxtype is "21" the type is overwritten again
            // before rendering, but the sub-type stays.
            newFile.getTnx_type_code().setValue("01");
            newFile.getSub_tnx_type_code().setValue("18");
         }
         else
         {
            // For any option other than EXISTING, including a missing one, referenceid and tnxid
            // must together name a stored transaction.
            newFile.retrieveFileFromTnx(referenceId, tnxId);
         }

         if ("ACTION_REQUIRED".equals(option))
         {
            // Loads the same transaction a second time as a separate object, so that its cross
            // references can be scanned and handed to newFile.
            final TransactionProductFile father = ProductFactory
                  .newTransactionProductFile(newFile.getProduct_code().getValue());
            father.retrieveFileFromTnx(referenceId, tnxId);
            // Cross reference linked to Primary file.
            for (final Iterator ite = father.getCrossReferences().iterator(); ite.hasNext();)
            {
               final CrossReference crossReference = (CrossReference)ite.next();
               // Only the first reference of type "01" with no child transaction is linked; break
               // stops the scan. For example, with references [type "02", type "01" with a child,
               // type "01" without one], only the third is linked.
               if ("01".equals(crossReference.getType_code().getValue())
                     && crossReference.getChild_tnx_id().isNull())
               {
                  crossReference.setChild_tnx_id(newFile.getTnx_id());
                  newFile.getCrossReferences().add(crossReference);
                  break;
               }
            }
         }

         if ("21".equals(tnxtype))
         {
            // The customer reference is cleared so that the new transaction does not inherit the
            // parent's value.
            newFile.getCust_ref_id().setValue(null);
            // Cross reference linked to Master.
            final TransactionProductFile parentFile = ProductFactory
                  .newTransactionProductFile("SO");
            // The parent is read with the same referenceid and tnxid, then linked to the new file
            // with link code "03".
            parentFile.retrieveFileFromTnx(referenceId, tnxId);
            newFile.linkTnxfile(parentFile, "03");
            
            // Add entites field.
            final IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
            // Counts the SO entities of the logged-in user; a user with 3 such entities gives the
            // value 3.
            field.setValue(new Integer(((GTPUser)data.getUser()).getEntities("SO").size()));
            field.setName("entities");
            newFile.getPresentationFields().addField("entities", field);
            
            try
            {
               // Any exception raised in this block, whether from the company lookups or from the
               // SellOrderFile cast, is wrapped as a GTPException, so the outer catch renders it
               // as an error page.
               final GTPCompany seller = GTPSecurity.getCompany(newFile.getCompany_name().getValue());
               //If counterparty_early_payment is allowed for the seller...
               if ("Y".equals(seller.getPerm("counterparty_early_payment")))
               {
                  final String buyerAbbvName = ((SellOrderFile)newFile).getSellOrder().getBuyer_abbv_name().getValue();
                  //Buyer abbv name may be null
                  if (buyerAbbvName != null)
                  {
                     final GTPCompany buyer = GTPSecurity.getCompany(buyerAbbvName);
                     //Get counterparty_early_payment condition permission
                     final String earlyPaymentConditions = (String)buyer.getPerm("counterparty_early_payment_conds");
                     // The field is added only when the seller has the permission set to "Y" and
                     // the file names a buyer; otherwise the page receives no such field.
                     newFile.getPresentationFields().addField("counterparty_early_payment_conds", new StringField(earlyPaymentConditions));
                  }
               }
            }
            catch (final Exception e)
            {
               throw new GTPException(e);
            }
         }

         // Parse to ECS.
         String stylesheet = null;
         // Create path: uses the create stylesheet and sets the type code to "21", replacing the
         // "01" set on the EXISTING path.
         if ("21".equals(tnxtype))
         {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_CREATE_URL;
            newFile.getTnx_type_code().setValue("21");
         }
         else
         {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_MESSAGE_URL;
         }
         return ProductTool.parseToECS(newFile, data, stylesheet, dic);
      }
      catch (final GTPException gtpException)
      {
         // Any retrieval failure is rendered in the user's language under the
         // ERROR_MSG_PRODUCTFILE_RETRIEVE key.
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }

   }

   /**
    * Open the SO File from the pending grid
    * @param data - RunData object
    * @return ECS element
    */
   public ElementContainer openPendingSO(RunData data)
   {
      // mode picks an editable page ("DRAFT") or a read-only one ("UNSIGNED"); tnxtype picks
      // between the create and message page families.
      final String mode = data.getParameters().getString("mode");
      final String referenceId = data.getParameters().getString("referenceid");
      final String tnxId = data.getParameters().getString("tnxid");
      final String tnxtype = data.getParameters().getString("tnxtype");
      final Hashtable dic = new Hashtable();
      
      try
      {
         // Retrieve the pending transaction.
         TransactionProductFile pendingFile = ProductFactory
               .newTransactionProductFile("SO");
         // The pending transaction must exist under both referenceid and tnxid.
         pendingFile.retrieveFileFromTnx(referenceId, tnxId);
         
         try
         {
            // Same early payment enrichment as in openExistingSO, but here it applies to every
            // tnxtype, not only "21".
            final GTPCompany seller = GTPSecurity.getCompany(pendingFile.getCompany_name().getValue());
            //If counterparty_early_payment is allowed for the seller...
            if ("Y".equals(seller.getPerm("counterparty_early_payment")))
            {
               final String buyerAbbvName = ((SellOrderFile)pendingFile).getSellOrder().getBuyer_abbv_name().getValue();
               //Buyer abbv name may be null
               if (buyerAbbvName != null)
               {
                  final GTPCompany buyer = GTPSecurity.getCompany(buyerAbbvName);
                  //Get counterparty_early_payment condition permission
                  final String earlyPaymentConditions = (String)buyer.getPerm("counterparty_early_payment_conds");
                  pendingFile.getPresentationFields().addField("counterparty_early_payment_conds", new StringField(earlyPaymentConditions));
               }
            }
         }
         catch (final Exception e)
         {
            throw new GTPException(e);
         }
         
         String stylesheet = null;

         // Types "21" and "07" both use the create pages, so they also need the bank list and the
         // entity count.
         if ("21".equals(tnxtype)
               || "07".equals(tnxtype))
         {
            // Initialize the listOfMainBanks
            pendingFile.initializeListOfMainBanks(data);

            // Add entites field.
            final IntegerField field = (IntegerField)
            BulkFieldFactory.newAdditionalField("integer");
            field.setValue(new Integer(((GTPUser)data.getUser()).getEntities("SO").size()));
            field.setName("entities");
            pendingFile.getPresentationFields().addField("entities", field);
            
            if ("DRAFT".equals(mode))
            {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_CREATE_URL;
            }
            else if ("UNSIGNED".equals(mode))
            {
               // The UNSIGNED create page is shown read-only: displaymode "view" and mode reach
               // the stylesheet through dic.
               dic.put("displaymode", "view");
               dic.put("mode", "UNSIGNED");

               stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_CREATE_REP_URL;
            }
         }
         else
         {
            // Every other tnxtype gets the message pages and no bank list or entity field.
            if ("DRAFT".equals(mode))
            {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_MESSAGE_URL;
            }
            else if ("UNSIGNED".equals(mode))
            {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_MESSAGE_REP_URL;
            }
         }

         return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
      }
      catch (final GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * To save the SO as Draft
    * @param data - RunData object
    * @return Concrete Element
    */
   public ConcreteElement saveSO(RunData data)
   {
      final GTPUser user = (GTPUser)data.getUser();
      // transactiondata carries the whole file as XML, which is parsed in the user's language.
      final String xmlString = data.getParameters().getString("transactiondata");
      final String mode = data.getParameters().getString("mode");
      final String tnxTypeCode = data.getParameters().getString("tnxtype");
      TransactionProductFile theFile = null;
      try
      {
         theFile = ProductFactory.newTransactionProductFile("SO",
               xmlString, user.getLanguage());
         // If the product context check fails, the GTPException thrown below is caught by this
         // method and returned as an "E" message, the same reply as a failed save.
         if (GTPSecurityCheck.checkProductContext(theFile, data))
         {
            // Saved with an authorisation already granted, so drafts skip signing; the "Y" message
            // confirms the save.
            theFile.saveFile(new GTPAuthorisation(true), "SO", "SAVE", mode, tnxTypeCode,
                  user);
            return new GTPMessage(data, theFile, "Y");
         }
         else
         {
            throw new GTPException(data,
                  "Security Exception, Save SO, ref_id=" + theFile.getRef_id());
         }
      }
      catch (final GTPException e)
      {
         // theFile is still null here when the XML could not be built into a file.
         return new GTPMessage(data, theFile, "E");
      }
   }

   /**
    * To submit the SO for the processing
    * @param data - RunData object
    * @return Concrete Element
    */
   public ConcreteElement submitSO(RunData data)
   {
      final GTPUser user = (GTPUser)data.getUser();
      final String xmlString = data.getParameters().getString("transactiondata");
      final String mode = data.getParameters().getString("mode");
      final String tnxTypeCode = data.getParameters().getString("tnxtype");
      TransactionProductFile theFile = null;
      try
      {
         // Unlike saveSO, mode is also passed to the factory when the file is built.
         theFile = ProductFactory.newTransactionProductFile("SO",
               xmlString, user.getLanguage(), mode);
         
         if (GTPSecurityCheck.checkProductContext(theFile, data))
         {
            // signing the product
            final GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
            if (authorised.isAuthorised())
            {
               Audit.audit(data, "A");
            }
            else
            {
               Audit.audit(data, "F");
            }
            // Sub-type "70" sets product status "55" and "71" sets "01"; any other sub-type keeps
            // its status. This must happen before saveFile so that the status is stored.
            if ("70".equals(theFile.getSub_tnx_type_code().getValue()))
            {
               theFile.getProd_stat_code().setValue("55");
            }
            else if ("71".equals(theFile.getSub_tnx_type_code().getValue()))
            {
               theFile.getProd_stat_code().setValue("01");
            }
            // The file is saved even when signing did not authorise it; the authorisation object
            // passed in carries that outcome.
            theFile.saveFile(authorised, "SO", "SUBMIT", mode, tnxTypeCode, user);
            if (authorised.isAuthorised())
            {
               // Only an authorised submission places the saved file in template temp storage
               // under __interface_data_source.
               data.getTemplateInfo().setTemp("__interface_data_source", theFile);
               return new GTPMessage(data, theFile, "A");
            }
            else if (authorised.hasStatus("L"))
            {
               // Authorisation status "L" gets the daily transaction limit message instead of the
               // generic "F" reply.
               return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
            }
            else
            {
               return new GTPMessage(data, theFile, "F");
            }
         }
         else
         {
            throw new GTPException(data,
                  "Security Exception, Submit SO, ref_id=" + theFile.getRef_id());
         }
      }
      catch (final GTPException e)
      {
         return new GTPMessage(data, theFile, "E");
      }
      catch (final Exception e)
      {
         // Unlike saveSO, any other exception is also caught here and answered with an "E"
         // message.
         return new GTPMessage(data, theFile, "E");
      }
   }

   /**
    * To return the SO
    * @param data - RunData object
    * @return Concrete Element
    */
   public ConcreteElement returnSO(RunData data)
   {
      LOG.info("Start Return SO Method called");
      final GTPUser user = (GTPUser)data.getUser();
      String xmlString;
      final String tnxTypeCode = data.getParameters().getString("tnxtype");
      try
      {
         // The XML comes from Crypto.decrypt instead of the transactiondata parameter; if
         // decryption fails, a retrieve error is returned before any file is built.
         xmlString = Crypto.decrypt(data);
      }
      catch (final DataBackendException de)
      {
         return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
      catch (final TurbineSecurityException te)
      {
         return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
      final String mode = data.getParameters().getString("mode");
      SellOrderFile theFile = null;
      try
      {
         theFile = (SellOrderFile)ProductFactory.newTransactionProductFile("SO", xmlString,
               user.getLanguage(), mode);
         // Return comments found in the XML are attached only when present; otherwise the file
         // keeps what the factory built.
         final Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
         if (returnComments != null)
         {
            theFile.setReturn_comments(returnComments);
         }
         // Company id and name are taken from the logged-in user, so the security checks and the
         // save run against the user's company, whatever the posted XML said.
         theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
         theFile.getCompany_name().setValue(user.getCompany_abbv_name());
         // Used only to re-render the form when re-authentication fails.
         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SO_CREATE_URL;
         if (GTPSecurityCheck.checkProductContext(theFile, data))
         {
            final TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField(
                  "old_ctl_dttm");
            // If the posted data has an old_ctl_dttm field, checkTransactionContext compares it
            // against the stored file; a mismatch leads to the synchronisation error below.
            // Without the field, the check is skipped.
            if ((oldCtlDate == null)
                  || GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
            {
               // Sub-transaction status "18" is set before re-authentication, so it is also
               // present on the file shown after a failed re-authentication.
               theFile.getBaseLine().getSub_tnx_stat_code().setValue("18");

               if (GTPSecurityCheck.isReauthenticationEnabled(true))
               {
                  String reAuthType = GTPSecurityCheck.getReAuthType(user, "return",
                        ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

                  // Any re-authentication type other than "01" makes the user re-authenticate
                  // before the return is saved.
                  if (!"01".equals(reAuthType))
                  {
                     final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);

                     if (!authentication.isAuthenticated())
                     {
                        LOG.error("Re-Authentication failed.");

                        // On failure nothing is saved: the type code is filled from the request if
                        // it is missing, the status is set to "02", and the form is shown again
                        // with the authentication message.
                        if (theFile.getTnx_type_code().getValue() == null)
                        {
                           theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }

                        theFile.getTnx_stat_code().setValue("02");

                        return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
                     }
                  }

               }
               else
               {
                  if (LOG.isDebugEnabled())
                  {
                     LOG.debug("Re-Authentication is disabled.");
                  }
               }
               
               // Saved under the action "REJECT" with an authorisation already granted, so
               // returning needs no signing.
               theFile.saveFile(new GTPAuthorisation(true), "SO", "REJECT", mode,
                     data.getParameters().getString("tnxtype"), user);
               // The saved file is exposed under __interface_data_source, as on an authorised
               // submit.
               data.getTemplateInfo().setTemp("__interface_data_source", theFile);

               if (LOG.isDebugEnabled())
               {
                  LOG.debug("Out ReturnSO");
               }
               return new GTPMessage(data, theFile, "Y");
            }
            else
            {
               return new GTPException(data,
                     "The file status has changed, you should refresh your transaction details.")
                     .toECS(((GTPUser)data.getUser()).getLanguage(),
                           "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }

         }
         else
         {
            throw new GTPException(data,
                  "Security Exception, Save PO, ref_id=" + theFile.getRef_id());
         }
      }
      catch (final GTPException e)
      {
         // A failed check or save is answered with an "E" message; theFile is null if the XML
         // could not be built into a file.
         return new GTPMessage(data, theFile, "E");
      }
   }
}
