package com.oblatro.portal.trade.product.ft.portlets;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.ft.common.TemplateFundTransferFile;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * Turbine portlet class for all actions supported by Fund Transfer.
 */
public class FundTransferPortlet extends ActionPortlet
{
   /**
    * This is the presentation field name under which the current date is exposed to the FT page.
    */
   private static final String TODAYS_DATE = "todays_date";
   /**
    * This object data field holds the account id used to look up the pre-approved beneficiary for
    * TTPT transfers.
    */
   private static final String PRE_APPROVED = "pre_approved";

   /**
    * Builds a new FT product file from an existing LC and
    * by return prints a dynamic FT main page in HTML:
    * - default values for the FT
    * - amount, currency, sender, receiver and advise through bank are copied from the LC
    * - the FT is linked to the LC
    * @param data RunData of request
    * @return the ECS Element containing the new FT Folder 
    */
   public ElementContainer initiateFTFromExistingLC(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String referenceId = data.getParameters().getString(
            "referenceid");
      // Build a new File
      FundTransferFile newFile = new FundTransferFile();

      try
      {
         MasterLetterOfCreditFile existingFile = new MasterLetterOfCreditFile();
         existingFile.retrieveFileFromExisting(referenceId);

         // Defaults are applied first, so every field copied from the LC below takes precedence
         // over them.
         newFile.defaultValues(data, "FT");
         // This new file is made from a related existing file
         newFile.getFundTransfer().getFt_type().setValue("02");
         // Retrieve Fee account for the FT
         newFile.getFundTransfer().setFee_act_no(existingFile.getLetterOfCredit().getFee_act_no());

         // Set amount, currency from existing file
         newFile.setAmt(existingFile.getAmt());
         newFile.setTnx_amt(existingFile.getAmt());
         newFile.setCur_code(existingFile.getCur_code());
         newFile.setTnx_cur_code(existingFile.getCur_code());
         newFile.setLiab_amt(existingFile.getAmt());
         // Retrieve sender / receiver account from existing file
         newFile.setSender(existingFile.getSender());
         // The receiver added here is read back below as element 0 of the counterparty list. The
         // label, currency and amount below assume it is first.
         newFile.addCounterparty(existingFile.getReceiver());

         // The entity is considered only when the LC has a non-empty one. Otherwise the value from
         // defaultValues stays.
         if (!existingFile.getEntity().isNull() && 0!= existingFile.getEntity().getValue().length())
         {
            Entity entity = new Entity();
            entity.retrieve(newFile.getCompany_id().getValue().toString(), existingFile.getEntity().getValue());
            // The LC's entity is reused only if that entity may use the FT product. Otherwise the
            // entity is blanked rather than left at its default.
            if (entity.getProducts().contains(newFile.getProduct_code().getValue()))
            {
               // Retrieve Entity from existing file if the Entity has access to this type of product
               newFile.setEntity(existingFile.getEntity());
            }
            else
            {
               newFile.setEntity(new StringField(""));
            }
         }
         // Retrieve Advise Through Bank from existing file
         newFile.setAccount_with_bank(new Bank(existingFile.getAdvise_thru_bank()));

         // Set FT amount as LC Amount
         // Copy the LC Reference ID in the counterparty label
         ( newFile.getListOfCounterparties().get(0)).setCounterparty_label(existingFile.getBo_ref_id());
         newFile.getListOfCounterparties().get(0).setCounterparty_cur_code(existingFile.getCur_code());
         newFile.getListOfCounterparties().get(0).setCounterparty_amt(existingFile.getAmt());

         newFile.initializeListOfMainBanks(data);

         // Link LC and FT
         newFile.linkTnxfile(existingFile, "02");

         // This is the count of the user's FT entities, which the gtp:entities XSL template reads
         // under the name "entities".
         IntegerField field1 = (IntegerField)BulkFieldFactory.newAdditionalField ("integer");
         field1.setValue(new Integer (((GTPUser)data.getUser()).getEntities("FT").size()));
         field1.setName("entities");
         newFile.getPresentationFields().addField("entities", field1);

         // Passes option TEMPLATE to the stylesheet.
         Hashtable dic = new Hashtable();
         dic.put("option", "TEMPLATE");

         return ProductTool.parseToECS(newFile, data,
               URLAliasesResourceProvider.STYLESHEET_FT_CREATE_URL, dic);
      } catch (GTPException gtpException)
      {
         return gtpException.toECS(language,
               "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }
   
   /**
    * Create a new product file and return to HTML page a dynamic FT main page.
    * This method is called when a new FT is created from scratch
    */
   public ElementContainer initiateFTFromScratch(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      try
      {
         FundTransferFile scratchFile = new FundTransferFile();
         scratchFile.defaultValues(data, "FT");
         
         // field to update the entities count, used in the gtp:entities
         // XSL template
         IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(user.getEntities("FT").size()));
         field1.setName("entities");
         scratchFile.getPresentationFields().addField("entities", field1);

         //Compute the stylesheet with the custo/product initialisation service
         ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
         // The stylesheet is resolved from the file as it stands after defaultValues and before
         // the initialisation service runs.
         String stylesheet 					 = ftService.getStyleSheet(data, user, scratchFile);
         
         ftService.initialize(data, user, scratchFile);
         scratchFile.initializeListOfMainBanks(data);

         DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
         // Exposes the current server time to the page under todays_date.
         scratchFile.getPresentationFields().addField(TODAYS_DATE, currentDate);
         
         //Add the base currency code from which exchange rates are computed if any 
         FundTransferUtils.addBaseCurCode(scratchFile, data);
         Hashtable dic = new Hashtable();
         //Add the transaction crypto parameters
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         
         return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
      } catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
               "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }      
   }

   /**
    * Build and display a new FT productFile based on a template data
    * This method is called when a new FT is created from a template
    */
   public ElementContainer initiateFTFromTemplate(RunData data)
   {
      String language = ((GTPUser) data.getUser()).getLanguage();
      String templateId 		= data.getParameters().getString("templateid");
      String productCode 		= data.getParameters().getString("productcode");
      String subProductCode 	= data.getParameters().getString("subproductcode");
      try
      {
         TemplateFundTransferFile templateFile  = (TemplateFundTransferFile) ProductFactory.newTemplateFile("FT");
         templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);

         FundTransferFile newFile = new FundTransferFile(templateFile);
         newFile.initializeListOfMainBanks(data);
         newFile.defaultValues(data, "FT");
         
         // Use the currency of the first counterparty
         if(newFile.getListOfCounterparties()!= null && newFile.getListOfCounterparties().size()>0)
         {
        	  newFile.setCur_code(newFile.getListOfCounterparties().get(0).getCounterparty_cur_code());
         }

         // field to update the entities count, used in the gtp:entities
         // XSL template
         IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FT").size()));
         field1.setName("entities");
         newFile.getPresentationFields().addField("entities", field1);
         
         ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
         String stylesheet 				     = ftService.getStyleSheet(data, (GTPUser) data.getUser(), newFile);
         Hashtable dic = new Hashtable();
         dic.put("option", "TEMPLATE");
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         
         return ProductTool.parseToECS(newFile, data, stylesheet, dic);
      } catch (GTPException gtpException)
      {
         return gtpException.toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }
   
   /**
    * Create a new standing order product file and return to HTML page a dynamic TO main page.
    * This method is called when a new standing order is created from scratch
    */
   public ElementContainer initiateStandingOrderFTFromScratch(RunData data)
   {
      data.getParameters().getString("option");
      GTPUser user = (GTPUser) data.getUser();
      try
      {
         TransferOrderFile scratchFile = new TransferOrderFile();
         scratchFile.defaultValues(data, "TO");
         scratchFile.initializeListOfMainBanks(data);

         // field to update the entities count, used in the gtp:entities
         // XSL template
         IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer (user.getEntities("TO").size()));
         field1.setName("entities");
         scratchFile.getPresentationFields().addField("entities", field1);

         String stylesheet = URLAliasesResourceProvider.STYLESHEET_TO_CREATE_URL;

         return ProductTool.parseToECS(scratchFile, data, stylesheet);
      } catch (GTPException gtpException)
      {
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
               "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }      
   }

   /**
    * Creates a new product file and 
    * by return prints a dynamic FT main page in HTML
    * initiated from a copy of a previous product file.
    * Defaults are reset when the transaction type is 01.
    * @param data RunData of request
    * @return the ECS Element containing the new FT Folder 
    */
   public ElementContainer openExistingFT(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      String referenceId = data.getParameters().getString(
            "referenceid");
      String option = data.getParameters().getString(
            "option");
      String tnxType = data.getParameters().getString(
            "tnxtype");
      try
      {
         MasterFundTransferFile masterFile = new MasterFundTransferFile();

         masterFile.retrieveFileFromExisting(referenceId);

         FundTransferFile newFile = new FundTransferFile(masterFile);
         // A fresh transaction id is generated before cross-references are linked, because the
         // linked reference is stamped with this new id as its child.
         newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

         // Link the New FT to its parent on a REQUEST TO SEND TRANSFER
         // transaction
         if ("ACTION_REQUIRED".equals(option))
         {
            String tnxId = data.getParameters().getString("tnxid");
            TransactionProductFile father = ProductFactory
                  .newTransactionProductFile(newFile.getProduct_code()
                        .getValue());
            father.retrieveFileFromTnx(referenceId, tnxId);
            Iterator ite = father.getCrossReferences().iterator();
            while (ite.hasNext())
            {
               CrossReference crossReference = (CrossReference) ite.next();
               // Only the first cross-reference of type "01" that has no child transaction yet is
               // claimed; the break stops after one. If none qualifies, the new file is not
               // linked.
               if ("01".equals(crossReference.getType_code().getValue())
                     && crossReference.getChild_tnx_id().isNull())
               {
                  crossReference.setChild_tnx_id(newFile.getTnx_id());
                  newFile.getCrossReferences().add(crossReference);

                  break;
               }
            }
         }

         // Reset the Fee Account Number to null
         newFile.getFundTransfer().setFee_act_no(null);

         // Defaults, main banks and the entity count are set up only for transaction type "01".
         // Other types keep the values copied from the master file.
         if ("01".equals(tnxType))
         {
            newFile.defaultValues(data, "FT");
            newFile.initializeListOfMainBanks(data);
            
            // Set Defaults for COPY (sender/receiver)
            newFile.setMain_bank(new Bank (masterFile.getMain_bank()));
            
            // Only the reference and ISO code of the intermediary banks are cleared. Their other
            // details stay as copied.
            newFile.getAccount_with_bank().setReference(null);
            newFile.getAccount_with_bank().setIso_code(null);
            newFile.getPay_through_bank().setReference(null);
            newFile.getPay_through_bank().setIso_code(null);
            
            // field to update the entities count, used in the gtp:entities
            // XSL template
            IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            field.setValue(new Integer(((GTPUser)data.getUser()).getEntities("FT").size()));
            field.setName("entities");
            newFile.getPresentationFields().addField("entities", field);
         }

         String stylesheet = null;

         // The create stylesheet is chosen only for type "01". Any other type passes a null
         // stylesheet to parseToECS.
         if ("01".equals(tnxType))
              stylesheet = URLAliasesResourceProvider.STYLESHEET_FT_CREATE_URL;

         Hashtable dic = new Hashtable();
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         
         return ProductTool.parseToECS(newFile, data, stylesheet, dic);
      } catch (GTPException gtpException)
      {
         return gtpException.toECS(language,
               "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Open existing pending FT product file and display html service page with a  FT MainPage
    */
   public ElementContainer openPendingFT(RunData data)
   {
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String mode = data.getParameters().getString("mode");
      String referenceId = data.getParameters().getString("referenceid");
      String tnxId = data.getParameters().getString("tnxid");
      // Build a new File
      FundTransferFile pendingFile = new FundTransferFile();
      Hashtable dic = new Hashtable();

      try
      {
         // The permission checked is "ft_save", across all of the user's entities. It decides
         // below whether pending files open for editing or read-only.
         boolean hasSavePermission = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "ft_save", user.getEntities());
         pendingFile.retrieveFileFromTnx(referenceId, tnxId);

         ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
         String stylesheet = ftService.getStyleSheet(data, user, pendingFile);

         // A DRAFT opens in edit mode only with save permission. Without it, both display mode and
         // mode drop to view.
         if ("DRAFT".equals(mode))
         {
            dic.put("displaymode", "edit");
            dic.put("collaborationmode", "none");

         	if (hasSavePermission)
         	{
         		dic.put("displaymode", "edit");
         		dic.put("mode", mode);
         	}
         	else
         	{
         		dic.put("displaymode", "view");
         		dic.put("mode", "VIEW");
         	}

            pendingFile.initializeListOfMainBanks(data);
            // field to update the entities count, used in the gtp:entities
            // XSL template
            IntegerField field1 = (IntegerField) BulkFieldFactory
                  .newAdditionalField("integer");
            field1
                  .setValue(new Integer(((GTPUser) data.getUser())
                  	  .getEntities("FT").size()));
            field1.setName("entities");
            pendingFile.getPresentationFields().addField(
                  "entities", field1);
         }
         else if ("UNSIGNED".equals(mode))
         {
         	dic.put("displaymode", "view");
         	dic.put("collaborationmode", "counterparty");

         	if (hasSavePermission)
         	{
         		dic.put("mode", mode);
         	}
         	else
         	{
            	dic.put("mode", "VIEW");
         	}
         	pendingFile.prepareCustomerReferencesPresentationFields(data);
         }

         // Any other mode adds no display keys and reaches the stylesheet with only the crypto
         // parameters.
         CryptoUtility.populateTransactionCryptoParams(data, dic);

         // Runs after the presentation fields are set and right before rendering, as in the
         // threshold failure page of submitFT.
         pendingFile.buildEncryptedApplicantReferenceIntoRequest();

         return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
      } catch (GTPException gtpException)
      {
         return gtpException.toECS(language,
               "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }
   
   /**
    * Returns a Fund Transfer and saves it as rejected.
    * 
    * @param data
    *            The Turbine run data.
    * 
    * @return ConcreteElement Returned Fund Transfer message.
    */
   public ConcreteElement returnFT(RunData data)
   {
      //Get the user from the session
      GTPUser user = (GTPUser) data.getUser();

      String tnxTypeCode = data.getParameters().getString("tnxtype");

      String xmlString = null;
      
      try
      {
         // Decryption comes first. If it fails, an error page is returned before any file is built
         // or locked.
         xmlString = Crypto.decrypt(data);
      }
      catch (DataBackendException de)
      {
          return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
      catch (TurbineSecurityException te)
      {
          return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
      //Get input parameters
      String mode = data.getParameters().getString("mode");

      FundTransferFile theFile = null;
      
      /*
       *  *  Build the tools objects
       */
      try
      {
         theFile = (FundTransferFile) ProductFactory.newTransactionProductFile("FT", xmlString, user.getLanguage(), mode);

         Narrative returnComments = ProductTool.getReturnComments(xmlString,
               theFile);
         
         if (returnComments != null)
        	 theFile.setReturn_comments(returnComments);
         
         //Populate read only fields
         theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
         theFile.getCompany_name().setValue(user.getCompany_abbv_name());
         
         //Fetch the relevant stylesheet URL for this product and sub product
         ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
         String stylesheet = ftService.getStyleSheet(data, user, theFile);
         // A failed product-context check is thrown and caught below, so it ends as the generic
         // "E" message rather than an error page.
         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
         }

         // Security Test : Check that the last update status of the file has not changed since the file has been loaded
         TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
         // This is an optimistic concurrency check against the control timestamp that was loaded
         // with the form. If old_ctl_dttm is absent from the posted data, no check is made.
         if (oldCtlDate!= null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
         {
        	 return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
        	            .toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
         }

         // Set Transaction status to RETURNED
         theFile.getFundTransfer().getSub_tnx_stat_code().setValue("18");

         if (GTPSecurityCheck.isReauthenticationEnabled(true))
         {
            String reAuthType = GTPSecurityCheck.getReAuthType(user,"return",
                  ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
            // Only a re-authentication type other than "01" prompts for credentials. With "01",
            // the action goes straight on to saving.
            if (!"01".equals(reAuthType))
            {
               // Get authentication credentials from Security and re-authenticate user
               GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                     data,
                     user,
                     GTPSecurity.getReAuthCredentials(data, theFile),
                     reAuthType);
               // If user is not authenticated, stay on the same page and display failure message
               if (!authentication.isAuthenticated())
               {
                  // A missing transaction type is restored from the request so the redisplayed
                  // page keeps it.
                  if (theFile.getTnx_type_code().getValue() == null)
                     theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                  // Both the file and its product status are set to "02" only for the failed
                  // re-authentication page. The file is not saved here.
                  theFile.getTnx_stat_code().setValue("02");
                  theFile.getFundTransfer().getTnx_stat_code().setValue("02");
                  ftService.initialize(data, user, theFile);
                  //field to update the entities count, used in the gtp:entities XSL template
                  IntegerField field = (IntegerField)BulkFieldFactory.newAdditionalField ("integer");
                  field.setValue(new Integer(user.getEntities("FT").size()));
                  field.setName("entities");
                  theFile.getPresentationFields().addField("entities", field);
                  return getFailedReauthenticationContent(data, theFile, stylesheet,
                        authentication.getMessage().toString());
               }
            }
         }

         // The rejection is saved with an authorisation built as true and the action "REJECT".
         // Unlike submit, no signing step decides it.
         theFile.saveFile(new GTPAuthorisation(true),"FT", "REJECT", mode, data.getParameters().getString("tnxtype"), user);
         
         // The saved file is exposed to templates as __interface_data_source.
         data.getTemplateInfo().setTemp("__interface_data_source", theFile);
         
         return new GTPMessage(data, theFile, "Y");

      } catch (GTPBusinessValidationException e)
      {
          // Business validation failures get a localised message from their key and arguments
          // rather than the generic error message.
          return  new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
      }
      catch (GTPException e)
      {
          // theFile is still null if the factory call failed, so the error message is built
          // without a file in that case.
          return  new GTPMessage(data, theFile, "E");
      }
   }

   /**
    * Saves a Fund Transfer.
    * 
    * @param data
    *            The Turbine run data.
    * 
    * @return ConcreteElement Saved Fund Transfer message.
    */
   public ConcreteElement saveFT(RunData data)
   {

      //Get the user from the session
      GTPUser user = (GTPUser) data.getUser();

      String xmlString = null;
      
      try
      {
    	  // Decryption comes first. If it fails, an error page is returned before any file is
    	  // built or locked.
    	  xmlString = Crypto.decrypt(data);
      }
      catch (DataBackendException de)
      {
          return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
      catch (TurbineSecurityException te)
      {
          return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }

      //Get input parameters
      String mode = data.getParameters().getString("mode");

      String tnxTypeCode = data.getParameters().getString("tnxtype");
      FundTransferFile theFile = null;
      
      /*
       *  *  Build the tools objects
       */
      String key = null;
      
      try
      {
         theFile = new FundTransferFile(xmlString, user.getLanguage());
         // The lock key stays null if the posted XML cannot be turned into a file. The finally
         // block still calls unlockResponse with whatever key holds, including after the early
         // returns below.
         key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
         theFile.populateAttachments(data.getParameters().get("attids"));
         
         //Populate read only fields
         theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
         theFile.getCompany_name().setValue(user.getCompany_abbv_name());
         // Security Test : Check if the file can be saved by the current user in its current status 
         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
         }

         // Security Test : Check that the last update status of the file has not changed since the file has been loaded
         TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
         // Same stale-data check as in the other actions. A mismatch returns a synchronisation
         // error and nothing is saved.
         if (oldCtlDate!= null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
         {
        	 return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
        	            .toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
         }

         /*
          * Security Check that User has permissions to use this product
          */
         if (!PortalSecurityCheck.validate(theFile, data))
         {
           throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
         }

         if (GTPSecurityCheck.isReauthenticationEnabled(true))
         {
            String reAuthType = GTPSecurityCheck.getReAuthType(user,"save",
                  ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
            if (!"01".equals(reAuthType))
            {
               // Get authentication credentials from Security and re-authenticate user
               GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                     data,
                     user,
                     GTPSecurity.getReAuthCredentials(data, theFile),
                     reAuthType);
               // If user is not authenticated, stay on the same page and display failure message
               if (!authentication.isAuthenticated())
               {
                  if (theFile.getTnx_type_code().getValue() == null)
                     theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                  theFile.initializeListOfMainBanks(data);
                  IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                  field1.setValue(new Integer (user.getEntities("FT").size()));
                  field1.setName("entities");
                  theFile.getPresentationFields().addField("entities", field1);
                  ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
                  ftService.initialize(data, user, theFile);
                  String stylesheet = ftService.getStyleSheet(data, user, theFile);
                  return getFailedReauthenticationContent(data, theFile, stylesheet,
                        authentication.getMessage().toString());
               }
            }
         }

         //Set the sub transaction status
         theFile.getFundTransfer().getSub_tnx_stat_code().setValue("01");
         // Saved with an authorisation built as true, after the sub status is set to "01".
         theFile.saveFile(new GTPAuthorisation(true),"FT", "SAVE", mode, data.getParameters().getString("tnxtype"), user);     
         
         data.getTemplateInfo().setTemp("__interface_data_source", theFile);
         
         return new GTPMessage(data, theFile, "Y");
      } catch (GTPBusinessValidationException e)
      {
          return  new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
      } 
      catch (GTPException e)
      {
          return  new GTPMessage(data, theFile,"E");
      }  
      finally
      {
         TransactionResponseService.getTransactionService().unlockResponse(key);
      }      
   }
   
   /**
    * Saves a Fund Transfer template.
    * 
    * @param data
    *            The Turbine run data.
    * 
    * @return ConcreteElement Saved Fund Transfer template message.
    */
   public ConcreteElement saveTemplateFT(RunData data)
   {

      //Get the user from the session
      GTPUser user = (GTPUser) data.getUser();
      String ref_id = data.getParameters().getString("referenceid");
      String tnx_id = data.getParameters().getString("tnxid");
	  String productCode 	= data.getParameters().getString("productcode");
	  String subProductCode = data.getParameters().getString("subproductcode");

	  String xmlString = null;
      
      try
      {
    	  xmlString = Crypto.decrypt(data);
      }
      catch (DataBackendException de)
      {
          return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
      catch (TurbineSecurityException te)
      {
          return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
      String tnxTypeCode = data.getParameters().getString("tnxtype");

      data.getParameters().getString("productcode");
      data.getParameters().getString("subproductcode");

      TemplateFundTransferFile theFile = null;
      
      /*
       *  *  Build the tools objects
       */
      try
      {
         theFile = new TemplateFundTransferFile(xmlString, user.getCompanyType(), user.getLanguage());
         // The posted description is captured first because retrieveFileFromTemplate reloads the
         // file from the stored template. The line after it puts the user's description back.
         String templateDesc = theFile.getTemplate_description().getStringValue();
         // With neither a reference id nor a transaction id, the posted file is refreshed from the
         // stored template and only the posted description survives. Otherwise the stored
         // template's description wins, but only when it is non-empty.
         if (StringUtils.isEmpty(ref_id) && StringUtils.isEmpty(tnx_id))
         {
             theFile.retrieveFileFromTemplate(theFile.getFundTransfer().getTemplate_id().getStringValue(), 
            		 ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);
             theFile.getTemplate_description().setValue(templateDesc);
         }
         else
         {
     		TemplateFundTransferFile tpf = new TemplateFundTransferFile();
     		tpf.retrieveFileFromTemplate(theFile.getFundTransfer().getTemplate_id().getStringValue(), ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);
     		if (tpf.getTemplate_description()!=null && StringUtils.isNotEmpty(tpf.getTemplate_description().getStringValue()))
     		    theFile.getTemplate_description().setValue(tpf.getTemplate_description().getStringValue());
         }

         if (GTPSecurityCheck.isReauthenticationEnabled(true))
         {
            String reAuthType = GTPSecurityCheck.getReAuthType(user,"template",
                  ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
            if (!"01".equals(reAuthType))
            {
               // Get authentication credentials from Security and re-authenticate user
               GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                     data,
                     user,
                     GTPSecurity.getReAuthCredentials(data, theFile),
                     reAuthType);
               // If user is not authenticated, stay on the same page and display failure message
               if (!authentication.isAuthenticated())
               {
                  // The failure page for a template is rendered as an ordinary FT file with
                  // defaults applied, not as the template file itself.
                  FundTransferFile newFile = new FundTransferFile(theFile);
                  newFile.initializeListOfMainBanks(data);
                  newFile.defaultValues(data, "FT");
                  
                  //field to update the entities count, used in the gtp:entities XSL template
                  IntegerField field1 = (IntegerField)BulkFieldFactory.newAdditionalField ("integer");
                  field1.setValue(new Integer(user.getEntities("FT").size()));
                  field1.setName("entities");
                  newFile.getPresentationFields().addField("entities", field1);
                  TurbineServices.getInstance().getService("ProductInitializerService");
                  return getFailedReauthenticationContent(data, newFile, URLAliasesResourceProvider.STYLESHEET_FT_CREATE_URL,
                        authentication.getMessage().toString());
               }
            }
         }
         theFile.saveFile("FT", ((GTPUser) data.getUser()).getCompanyType(), ((GTPUser) data.getUser()).getCompanyId());
         
         return new GTPMessage(data, theFile, "Y");
      } catch (GTPBusinessValidationException e)
      {
          return  new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
      } 
      catch (GTPException e)
      {
          return  new GTPMessage(data, theFile, "E");
      }      
   }

   /**
    * Submits a Fund Transfer.
    * 
    * @return A ConcreteElement
    */
   public ConcreteElement submitFT(RunData data)
   {
      //Get the user from the session
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      String xmlString = null;
      
      try
      {
    	  xmlString = Crypto.decrypt(data);
      }
      catch (DataBackendException de)
      {
          return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
      catch (TurbineSecurityException te)
      {
          return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }

      //Get input parameters
      String mode = data.getParameters().getString("mode");

      String tnxTypeCode = data.getParameters().getString("tnxtype");
      FundTransferFile theFile = null;
      
      /*
       * Build the tools objects
       */
      String key = null;
      try
      {
         theFile = (FundTransferFile) ProductFactory.newTransactionProductFile("FT", xmlString, language, mode);
         // The lock is taken only after the file is built. If the factory throws, key is still
         // null when the finally block runs. Every return path below, including the failure pages,
         // passes through that unlock.
         key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
         theFile.populateAttachments(data.getParameters().get("attids"));
         //Populate read only fields
         theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
         theFile.getCompany_name().setValue(user.getCompany_abbv_name());
         
         //Fetch the relevant stylesheet URL for this product and sub product
         ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
         String stylesheet 						= ftService.getStyleSheet(data, user, theFile);
         // Abbreviated name of the bank owning the user's company
         String bank_abbv_name 					= GTPSecurity.getCompany(GTPSecurity.getCompany(((GTPUser) data.getUser())
                                                      .getCompanyId()).getOwner_id().intValue()).getAbbv_name();
         if (!GTPSecurityCheck.checkProductContext(theFile, data))
         {
            throw new GTPException(data, "Security Exception, Submit FT, ref_id=" + theFile.getRef_id());
         }

         // Security Test : Check that the last update status of the file has not changed since the file has been loaded
         TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
         // Same stale-data check as in the other actions. A mismatch returns a synchronisation
         // error before signing or saving.
         if (oldCtlDate!= null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
         {
        	 return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
        	            .toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
         }

         if (!PortalSecurityCheck.validate(theFile, data))
         {
           throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
         }
         
         //----------------------------------------------------------
         // validate amount
         //----------------------------------------------------------
         FundTransfer theProduct						= theFile.getFundTransfer();
         AmountField ftAmount 						= new AmountField(theProduct.getCur_code().getValue());
         ftAmount.setValue(theProduct.getFt_amt().getValue());
         // An empty amount and any amount of zero or less are both rejected before sub-product
         // checks, signing or saving.
         if (StringUtils.isEmpty(ftAmount.getStringValue()) || ftAmount.getValue().compareTo(new BigDecimal(0)) <= 0)
         {
            String errorMessage = "FT amount cannot be less than zero for file:"
                  + theProduct.getRef_id().getValue();
            return new GTPException(data, errorMessage).toECS(
                  ((GTPUser) data.getUser()).getLanguage(),
                  "AMOUNT_NOT_CORRECT");
         }         
         // TTPT transfers are checked against the threshold of their pre-approved beneficiary
         // account. TINT transfers are checked for a beneficiary account equal to the applicant
         // account.
         if("TTPT".equals(theFile.getSub_product_code().getStringValue()))
         {
         //----------------------------------------------------------
         // validate the transaction amount
         //----------------------------------------------------------
            ObjectData theObjData						= theFile.getProduct().getObjectData();
	        StaticAccount masterBeneficiary 			= new StaticAccount();
	        // Yields null when the form has no pre_approved field. The transfer is then refused, as
	        // it is when the account is not one of the company's or not the account credited.
	        String pre_approved				 			= ((StringField)theObjData.getField(PRE_APPROVED) == null ? null : 
										                  ((StringField)theObjData.getField(PRE_APPROVED)).getStringValue());
	        BulkReferencesSet referencesSet				= new BulkReferencesSet();
	        referencesSet.add(new BulkReference("account_id", pre_approved));
	        if (!masterBeneficiary.retrieveFromDB(referencesSet)
	        		|| !Integer.valueOf(user.getCompanyId()).equals(masterBeneficiary.getCompany_id().getValue())
	        		|| !masterBeneficiary.getAccount_no().getStringValue().equals(theFile.getListOfCounterparties().get(0).getCounterparty_act_no().getStringValue()))
	        {
	        	throw new GTPException(data, "Security Exception, Submit FT, pre-approved account=" + pre_approved);
	        }
	        String thresholdCurCode 					= masterBeneficiary.getThreshold_cur_code().getStringValue();
	        
	        // The threshold is enforced only when the pre-approved account has a threshold
	        // currency. Without one, any positive amount passes this step.
	        if (StringUtils.isNotEmpty(thresholdCurCode))
	        {
	        	// compare if the transaction amount is within the PAB's threshold amount
	        	AmountField PABThresholdAmt				= new AmountField(thresholdCurCode);
	        	PABThresholdAmt.setValue(masterBeneficiary.getThreshold_amt().getValue());
	        	ftAmount.setValue(theProduct.getFt_amt().getValue());
	        	boolean amtExceedsThreshold 			= checkTransactionAmtExceedsPABThresholdAmt(PABThresholdAmt, ftAmount, bank_abbv_name);
        		if(amtExceedsThreshold)
        			{
    					// transaction amount is greater than PAB's threshold amount - re-direct to initial page
    					StringField message							= (StringField)BulkFieldFactory.newAdditionalField ("string");
    					String serverMessage						= new String("THE INPUT TRANSFER AMOUNT "+ftAmount.getCurrencyName()+" "+ftAmount.getValue()+
    								" EXCEEDS THE PAB THRESHOLD AMOUNT " + PABThresholdAmt.getCurrencyName() +" "+ PABThresholdAmt.getValue() 
    								+". ENTER VALID AMOUNT.");
    					message.setValue(serverMessage);
    					message.setName("message");
    					theFile.getPresentationFields().addField("message", message);
    					// The amount is cleared so the user must re-enter it on the redisplayed
    					// page. Nothing is saved on this path.
    					theFile.getProduct().getAmt().setValue(null);
    					theFile.initializeListOfMainBanks(data);
    		            IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField ("integer");
    		            field1.setValue(new Integer (user.getEntities("FT").size()));
    		            field1.setName("entities");
    		            theFile.getPresentationFields().addField("entities", field1);
    		            ftService.initialize(data, user, theFile);
    		            theFile.buildEncryptedApplicantReferenceIntoRequest();
    					return ProductTool.parseToECS(theFile, data, stylesheet);
    		        }
	        }
         }
         else if ("TINT".equals(theFile.getSub_product_code().getStringValue()))
         {
        	//throw an error message if the Applicant account is same as beneficiary account 
        	String applicantAccount 					= ((FundTransfer)theFile.getProduct()).getApplicant_act_no().getStringValue();
        	String beneficiaryAccount 					= theFile.getListOfCounterparties().get(0).getCounterparty_act_no().getStringValue();
	        // Only the first counterparty's account is compared with the applicant account.
	        if(applicantAccount.equals(beneficiaryAccount))
	        {
	           	String serverMessage 					= Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),"ERROR_SAME_APPLICANT_BENEFICIARY_ACCOUNT");
	           	String stylesheetFtUrl 					= ftService.getStyleSheet(data, user, theFile);
				return getFailedContent(data, theFile, stylesheetFtUrl, serverMessage);	           		
	        }         	
         }
         
         
         //-------------------------------------------------------------------------------------------------
         // check has been verified, so the inp_user and inp_date are updated
         //-------------------------------------------------------------------------------------------------
         if ("DRAFT".equals(mode))
         {
            // Only a DRAFT submission stamps the input user and time. Other modes keep the values
            // already on the file.
            theFile.getInp_user_id().setValue(Integer.valueOf(user.getId()));
            theFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
         }
         
         // Signing runs before re-authentication and its result decides the whole outcome. Its
         // isAuthorised flag is passed to the re-authentication check and to the audit, and its
         // status picks the final message.
         GTPAuthorisation authorised = theFile.signProductFile(data,
                                             mode, tnxTypeCode);
         
         // Re-authentication
         if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised()))
         {
            String reAuthType = GTPSecurityCheck.getReAuthType(user,"submit",
                  ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
            if (!"01".equals(reAuthType))
            {
               // Get authentication credentials from Security and re-authenticate user
               GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
                     data,
                     user,
                     GTPSecurity.getReAuthCredentials(data, theFile),
                     reAuthType);
               // If user is not authenticated, stay on the same page and display failure message
               if (!authentication.isAuthenticated())
               {
                  // Restore the return comments from the stored transaction
                  if (theFile.getTnx_type_code().getValue() == null)
                     theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                  String referenceId = data.getParameters().getString(
                        "referenceid");
                  String tnxId = data.getParameters().getString("tnxid");
                  FundTransferFile newFile = new FundTransferFile();
                  newFile.retrieveFileFromTnx(referenceId, tnxId);
                  // Return comments are not kept in the posted XML. They are reloaded from the
                  // stored transaction so the failure page still shows them. An empty stored set
                  // leaves the posted file untouched.
                  if (!newFile.getReturn_comments().isEmpty())
                  {
                     theFile.setReturn_comments(newFile.getReturn_comments());
                  }
                  theFile.initializeListOfMainBanks(data);
                  IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField ("integer");
                  field1.setValue(new Integer (user.getEntities("FT").size()));
                  field1.setName("entities");
                  theFile.getPresentationFields().addField("entities", field1);
                  return getFailedReauthenticationContent(data, theFile, stylesheet,
                        authentication.getMessage().toString());
               }
            }
         }
         
         // Audit the authorisation result
         if (authorised.isAuthorised())
            Audit.audit(data, "A");
         else
            Audit.audit(data, "F");

         // Save file.
         theFile.saveFile(authorised,"FT", "SUBMIT", 
                          mode, tnxTypeCode, user);
         
         data.getTemplateInfo().setTemp("__interface_data_source", theFile);

         if (authorised.isAuthorised())
            return new GTPMessage(data, theFile, "A");
         else if (authorised.hasStatus("L"))
            return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
         else
            return new GTPMessage(data, theFile, "F");
      }
      catch (GTPBusinessValidationException e)
      {
          return  new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
      }
      catch (GTPException e)
      {
          return  new GTPMessage(data, theFile, "E");
      }  
      finally
      {
         TransactionResponseService.getTransactionService().unlockResponse(key);
      }      
   }
   
   /**
    * Compares if the transaction amount is within PAB's threshold amount
    * 
    * @param pabThresholdAmt amount in thresholdCurCode 
    * @param ftAmount transaction amount
    * @param bankAbbvName
    * @return true if the transaction amount exceeds the threshold or the conversion fails
    */
   protected boolean checkTransactionAmtExceedsPABThresholdAmt(AmountField pabThresholdAmt, AmountField ftAmount, String bankAbbvName)
   {
	   // Starts as true and becomes false only after a successful comparison. Any exception during
	   // conversion, such as an unknown currency or no pivot currency for the bank, leaves it
	   // true, so the transfer is treated as exceeding the threshold.
	   boolean amtExceedsThreshold = true;
       try {
			// Both amounts are converted into the pivot currency of the owning bank before they
			// are compared, so the threshold and the transfer may be in different currencies. The
			// comparison is inclusive: a converted threshold of 500.00 against a converted amount
			// of 500.00 gives compareTo 0, so it is within the threshold; 500.01 exceeds it.
			if (CurrencyData.convertAmount(pabThresholdAmt.getValue(), 
					pabThresholdAmt.getCurrencyName(),
					CurrencyData.getPivotCurrency(bankAbbvName).getIso_code().getValue(),
					bankAbbvName)
					.compareTo(CurrencyData
							.convertAmount(ftAmount.getValue(),
									ftAmount.getCurrencyName(), CurrencyData
											.getPivotCurrency(bankAbbvName)
											.getIso_code().getValue(),
									bankAbbvName)) >= 0) 
			{
				amtExceedsThreshold = false;
			}
		} 
       catch (Exception e) {
			new GTPException(null,"FundTransferPortlet : Error while processing checkTransactionAmtExceedsPABThresholdAmt, currency unknown", e);
		}
	    return amtExceedsThreshold;
   }
}
