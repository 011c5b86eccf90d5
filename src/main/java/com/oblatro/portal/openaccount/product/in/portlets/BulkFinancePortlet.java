/*
 * Handles bulk finance requests over invoices and invoices payable: it builds the creation form,
 * reopens pending drafts or unsigned requests, and saves, submits or returns a request. Save,
 * submit and return decrypt the posted XML, build a BulkFile from it through ProductFactory, may
 * re-authenticate the user, then persist with saveFile and expose the file to templates under the
 * temp key __interface_data_source. Save and submit first read the selected invoice references by
 * XPath, load every referenced invoice and convert its amount into the user's currency to get the
 * bulk total and highest amount. A failed re-authentication redraws the form through
 * returnFailedReauthenticationContent and does not save.
 */
package com.oblatro.portal.openaccount.product.in.portlets;

import com.oblatro.portal.common.bulk.GTPBulkTools;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is used in order to create FSCM bulk records.
 */
public class BulkFinancePortlet extends ActionPortlet {
   
   /**
    * The LOG instance
    */
   private static final Logger LOG = LoggerFactory.getLogger(BulkFinancePortlet.class);

   /**
    * Key in the stylesheet parameter map; openPendingBK sets it to view for an unsigned request
    * and to edit for a draft, and leaves it unset for any other mode.
    */
   protected static final String DISPLAYMODE = "displaymode";

   /**
    * Retrieves the message to display after the submit operation.
    * @param authorised - The authorisation status
    * @param data - The <CODE>RunData</CODE> instance
    * @param theFile - The <CODE>TransactionProductFile</CODE> instance
    * @return The message
    */
   public static ElementContainer getSubmitReturnMessage(GTPAuthorisation authorised, RunData data,
      TransactionProductFile theFile) {
      // Picks the outcome message by checking in a fixed order: an authorised result wins before
      // any status is looked at, so statuses L and O matter only when authorisation failed.
      LOG.info("START :: getSubmitReturnMessage");
      // The user is needed only for its language, to localise the extra line added under a failure
      // message.
      GTPUser user = (GTPUser) data.getUser();

      if (authorised.isAuthorised()) {
         LOG.info("Setting message for Is authorised.");
         // Message code A is used for the authorised case; every other path below builds on code
         // F.
         return new GTPMessage(data, theFile, "A");
      }

      // Status L adds the localised DAILY_LIMIT_EXCEEDED line; the container wraps the F message
      // so both render together.
      if (authorised.hasStatus("L")) {
         GTPMessage message = new GTPMessage(data, theFile, "F");
         ElementContainer ec = new ElementContainer(message);
         ec.addElement(new Div().addElement(Localization.getGTPString(user.getLanguage(),
            "DAILY_LIMIT_EXCEEDED")));
         LOG.info("Set Message for Daily Limit Exceeded.");
         return ec;
      }
      // Checked after L, so when both statuses hold only the daily-limit branch runs and this text
      // is not shown.
      if (authorised.hasStatus("O")) {
         GTPMessage message = new GTPMessage(data, theFile, "F");
         ElementContainer ec = new ElementContainer(message);
         ec.addElement(new Div().addElement(Localization.getGTPString(user.getLanguage(),
            "NO_AUTHORISE_OWN_TRANSACTION")));
         LOG.info("Set Message for Authorizer is Inputter.");
         return ec;
      }
      // Any other failed authorisation gets the bare F message with no explanatory line.
      LOG.info("Set Message for Authorisation Failure.");
      return new GTPMessage(data, theFile, "F");
   }

   /**
    * This method is used to initialize a new finance request for bulk invoices.
    * 
    * @param data The <CODE>RunData</CODE> instance.
    * @return The form to create finance request for bulk invoices.
    */
   public ElementContainer initiateBulkFinanceForInvoice(RunData data) {
      LOG.info("START :: initiateBulkFinanceForInvoice()");
      GTPUser user = (GTPUser) data.getUser();
      try {
         
         // The BK file is not loaded from storage here; it only carries default values into the
         // creation form.
         BulkFile scratchFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
         // Initialize event record with some default values.
         scratchFile.defaultValues(data, "BK");
         
         // INBF marks a bulk over invoices; initiateBulkFinanceForInvoicePayable sets IPBF instead
         // and otherwise differs only in its stylesheet.
         scratchFile.getBulk().getSub_product_code().setValue("INBF");
         
         // Loads the main bank choices into the file so the rendered form can list them.
         scratchFile.initializeListOfMainBanks(data);
         
         // The number of BK entities the user has is passed to the form as an extra presentation
         // field; a user with three BK entities gets entities=3.
         IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(user.getEntities("BK").size()));
         field1.setName("entities");
         scratchFile.getPresentationFields().addField("entities", field1);
         
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IN_BK_FINANCING_URL;
         
         // populateTransactionCryptoParams adds the transaction crypto parameters, which
         // parseToECS hands to the stylesheet together with the file.
         Map dic = new HashMap();
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         LOG.info("END :: initiateBulkFinanceForInvoice()");
         // parseToECS renders the file through the chosen stylesheet with the dic entries as
         // parameters.
         return ProductTool.parseToECS(scratchFile, data, stylesheet,dic);
      } catch (GTPException gtpException) {
         // A GTPException from any step above is logged and turned into a localised retrieval
         // error page instead of being propagated.
         LOG.error(gtpException.getMessage(), gtpException);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }
   
   /**
    * This method is used to initialize a new finance request for bulk invoices payable.
    * 
    * @param data The <CODE>RunData</CODE> instance.
    * @return The form to create finance request for bulk invoices payable.
    */
   public ElementContainer initiateBulkFinanceForInvoicePayable(RunData data) {
      LOG.info("END :: initiateBulkFinanceForInvoicePayable()");
      GTPUser user = (GTPUser) data.getUser();
      try {
         // Same flow as the invoice version; the sub product code and stylesheet are the only
         // functional differences.
         BulkFile scratchFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
         // Initialize event record with some default values.
         scratchFile.defaultValues(data, "BK");
         
         // IPBF marks a bulk over invoices payable.
         scratchFile.getBulk().getSub_product_code().setValue("IPBF");
         
         scratchFile.initializeListOfMainBanks(data);
         
         IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(user.getEntities("BK").size()));
         field1.setName("entities");
         scratchFile.getPresentationFields().addField("entities", field1);
         
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IP_BK_FINANCING_URL;
         
         Map dic = new HashMap();
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         LOG.info("END :: initiateBulkFinanceForInvoicePayable()");
         return ProductTool.parseToECS(scratchFile, data, stylesheet,dic);
      } catch (GTPException gtpException) {
         LOG.error(gtpException.getMessage(), gtpException);
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
            "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }
   
   /**
    * This method is responsible for opening pending Bulk finance requests (draft or unsigned
    * requests).
    * 
    * @param data The <CODE>RunData</CODE> instance.
    * @return The pending Bulk finance record {@link BulkFile}
    */
   public ElementContainer openPendingBK(RunData data) {
      LOG.info("END :: openPendingBK()");
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      // mode picks view or edit rendering below; referenceid and tnxid locate the stored
      // transaction to reopen.
      String mode = data.getParameters().getString("mode");

      String referenceId = data.getParameters().getString("referenceid");
      String tnxId = data.getParameters().getString("tnxid");
      Map dic = new HashMap();
      try {
         BulkFile pendingFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
         // Load child products in transaction
         pendingFile.setChildTnxLoaded(true);
         // setChildTnxLoaded(true) runs before retrieveFileFromTnx, so the child product
         // transactions are loaded together with the bulk.
         pendingFile.retrieveFileFromTnx(referenceId, tnxId);
         
         // Verify the product context
         if (!GTPSecurityCheck.checkProductContext(pendingFile, data)) {
            // A file that fails the product context check throws into the catch below, so the user
            // sees the retrieval error page rather than the form.
            throw new GTPException(data, "Security Exception, Open pending Bulk finance, bulk_id="
               + pendingFile.getRef_id());
         }
         
         pendingFile.initializeListOfMainBanks(data);
         // Check if the user has the permission
         boolean hasBulkPermission = (GTPSecurityCheck.hasPermission(data, "bk_inbf_access") || 
            GTPSecurityCheck.hasPermission(data, "bk_ipbf_access"));
         // Either of the two bulk finance permissions is enough; with neither, the user gets a
         // NO_BULK_ACCESS message and no form, even though the file was already loaded.
         if (!hasBulkPermission) {
            return new GTPMessage(language, "NO_BULK_ACCESS", null);
         } 
         IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(user.getEntities("BK").size()));
         field1.setName("entities");
         pendingFile.getPresentationFields().addField("entities", field1);

         // Stays null when the stored child product code is neither IN nor IP.
         String stylesheet = null;
         // UNSIGNED opens read-only and passes the mode through to the stylesheet; DRAFT opens
         // editable; any other mode sets neither key.
         if ("UNSIGNED".equals(mode)) {
            dic.put(DISPLAYMODE, "view");
            dic.put("mode", "UNSIGNED");
         } else if ("DRAFT".equals(mode)){
            dic.put(DISPLAYMODE, "edit");
         }
         
         // The child product code stored on the bulk, not a request parameter, decides which
         // creation stylesheet is reused to show the pending request.
         String childProductCode = pendingFile.getBulk().getChild_product_code().getStringValue();

         if (childProductCode.equals("IN")) 
            stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IN_BK_FINANCING_URL;
         else if (childProductCode.equals("IP"))
            stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IP_BK_FINANCING_URL;
            
         // Set for every reopened request; the initiate methods do not pass this key.
         dic.put("openPending", true);
         // Called before parseToECS, so the encrypted applicant reference is built by the time the
         // form renders.
         pendingFile.buildEncryptedApplicantReferenceIntoRequest();
         LOG.info("END :: openPendingBK()");
         return ProductTool.parseToECS(pendingFile, data, stylesheet,dic);
    } catch (GTPException gtpException) {
       LOG.error(gtpException.getMessage(), gtpException);
       return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
    }
   }

   /**
    * This method is used to return back to the counterparty a finance request related to bulk
    * invoices.
    * 
    * @param data The <CODE>RunData</CODE> instance.
    * @return The message displayed after performing the operation successfully.
    */
   public ConcreteElement returnBulkFinanceForInvoice(RunData data) {
      LOG.info("START :: returnBulkFinanceForInvoice()");
      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();
      String xmlString;
     try {
        // The posted body is decrypted into the XML describing the bulk; either decryption failure
        // ends the call with a localised retrieval error before any file is built.
        xmlString = Crypto.decrypt(data);
     } catch (DataBackendException de) {
        LOG.error(de.getMessage(), de);
        return new GTPException(de).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
     } catch (TurbineSecurityException te) {
        LOG.error(te.getMessage(), te);
        return new GTPException(te).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
     }   
      final String mode = data.getParameters().getString("mode");
      // Declared outside the try so the catch can still pass it, possibly null if creation failed,
      // into the E message.
      BulkFile theFile = null;
      try {
         // The bulk is built from the decrypted XML; return comments are read from the same XML
         // and attached only when present, so a request without them keeps what the factory set.
         theFile = (BulkFile) ProductFactory.newTransactionProductFile("BK", xmlString, language, mode);
         Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
         if (returnComments != null) {
            theFile.setReturn_comments(returnComments);
         }
         
         // Load user details
         theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
         // Company id and abbreviated name come from the logged-in user, overwriting what the XML
         // carried, and are set before the product context check runs on the file.
         theFile.getCompany_name().setValue(user.getCompany_abbv_name());
         
         // Verify the product context
         if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
            // The child product code only changes the wording of the security exception: an IN
            // text, an IP text or a generic one.
            if ("IN".equals(theFile.getBulk().getChild_product_code().getStringValue()))
            throw new GTPException(data,"Security Exception, Save Bulk finance for Invoice, bulk_id="+ theFile.getRef_id());
            else if ("IP".equals(theFile.getBulk().getChild_product_code().getStringValue()))
            throw new GTPException(data,"Security Exception, Save Bulk finance for Invoice Payable, bulk_id="+ theFile.getRef_id());
            else
            throw new GTPException(data,"Security Exception, Save Bulk finance, bulk_id="+ theFile.getRef_id());
         }

         /*
          * Concurrent update control If the old_ctl_dttm of the file does not match what is in the
          * database then someone else has changed the file since it was loaded
          */
         TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField(
            "old_ctl_dttm");

         // A file without an old_ctl_dttm field skips the concurrency check; otherwise a mismatch
         // returns the synchronisation error and nothing is saved.
         if (null != oldCtlDate
            && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
            return (new GTPException(data,
               "The file status has changed, you should refresh your transaction details.")).toECS(
               ((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
         }
         
         // Sub transaction status 18 is set on the bulk record ahead of saving with the REJECT
         // action.
         theFile.getBulk().getSub_tnx_stat_code().setValue("18");
                  
         // Retrieve the tnx type from the request parameters
         String tnxTypeCode = data.getParameters().getString("tnxtype");

         // Check for re-auth required
         if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
            // The action name return selects the re-authentication configuration; type 01, which
            // doReauth treats as no re-authentication, skips the credential check entirely.
            String reAuthType = GTPSecurityCheck.getReAuthType(user, "return",
               ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
            if (!"01".equals(reAuthType)) {
               
               GTPBulkTools.trimAmount(theFile.getAmt().getStringValue());
               
               // Credentials are read from the request; a failed check leads to the recovery path
               // that redraws the form instead of saving.
               GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                  GTPSecurity.getReAuthCredentials(data), reAuthType);
               if (!authentication.isAuthenticated()) {
                  // This is the re-auth failed flow.
                  // Now we consider we are using the latest feature and files are stored in tnx.
                  String referenceId = data.getParameters().getString("referenceid");
                  String tnxId = data.getParameters().getString("tnxid");
                  // Load file from latest tnx.
                  BulkFile fileFromDB = new BulkFile();
                  fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
                  // Verify the product context
                  if (!GTPSecurityCheck.checkProductContext(fileFromDB, data)) {
                     // The reloaded file gets its own product context check; a failure throws into
                     // the catch and yields the E message.
                     throw new GTPException(data, "Security Exception, Return Bulk finance, bulk_id="
                        + fileFromDB.getRef_id());
                  }
                  // Set return comments and cross references to avoid deleting them after re-auth
                  // failure
                  if (!fileFromDB.getReturn_comments().isEmpty()) {
                     // Stored return comments replace the posted ones only when the stored set is
                     // not empty; an empty stored set leaves the posted comments in place.
                     theFile.setReturn_comments(fileFromDB.getReturn_comments());
                  }
                  if (!fileFromDB.getCrossReferences().isEmpty()) {
                     theFile.setCrossReferences(fileFromDB.getCrossReferences());
                  }
                  // Preserve the status
                  theFile.getSub_tnx_stat_code().setValue(fileFromDB.getSub_tnx_stat_code().getValue());

                  // The bank list is reloaded so the redrawn form can list the banks again.
                  theFile.initializeListOfMainBanks(data);
                  
                  // The authentication message text is passed on as the error key for the redrawn
                  // form.
                  return returnFailedReauthenticationContent(data, user, theFile,
                     authentication.getMessage().toString());
               }
            }
         }
     
         // Persist the file.
         theFile.saveFile(new GTPAuthorisation(true), "BK", "REJECT", mode, data.getParameters().getString("tnxtype"),user);
         // saveFile runs with an authorisation built from true and the REJECT action; afterwards
         // the file is placed in the template temp area under __interface_data_source.
         data.getTemplateInfo().setTemp("__interface_data_source", theFile);
         LOG.info("END :: returnBulkFinanceForInvoice()");
         // Success yields message code Y; any GTPException from building, checking or saving
         // yields code E with whatever file was built so far.
         return new GTPMessage(data, theFile, "Y");
      } catch (GTPException gtpException) {
         LOG.error(gtpException.getMessage(), gtpException);
         return new GTPMessage(data, theFile, "E");
      }
   }
   
   /**
    * This method is used to submit a finance request related to bulk invoices.
    * 
    * @param data The <CODE>RunData</CODE> instance.
    * @return The message displayed after performing the operation successfully.
    * @throws CompanyNotFoundException
    * @throws RateNotFoundException
    * @throws IOException 
    * @throws SAXException 
    * @throws ParserConfigurationException 
    */
   public ConcreteElement submitBulkFinanceForInvoice(RunData data) throws CompanyNotFoundException,
   GTPException, RateNotFoundException, ParserConfigurationException, SAXException, IOException {

		// Totals and the highest amount are computed in the user's currency code, which also
		// becomes the bulk currency further down.
		GTPUser user = (GTPUser) data.getUser();

		String baseCcy = user.getCur_code();
		String xmlString;
		try {
			xmlString = Crypto.decrypt(data);

		} catch (DataBackendException de) {
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		// Resolves the abbreviated name of the company that owns the user's company; it is the
		// bank argument of every currency conversion below.
		final String bank_abbv_name = GTPSecurity
				.getCompany(
						GTPSecurity.getCompany(
								((GTPUser) data.getUser()).getCompanyId())
								.getOwner_id()).getAbbv_name();

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// The request XML must not resolve external entities
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		// The decrypted XML is parsed again here, apart from ProductFactory, and this document is
		// used solely to read the invoice references; a parse failure leaves the method through
		// its throws clause.
		Document narrativeDocument = docBuilder
				.parse(new InputSource(new StringReader(xmlString)));

		// Get total amounts of invoices selected for financing
		List<String> type = Utils.extractListofXmlTagValueFromXPath(
				narrativeDocument,
				"//invoice_items/invoice/invoice_ref_id/text()");

		// type holds one entry per invoice_ref_id text node; an empty list gives a total and
		// maximum of zero and a record count of 0.
		BigDecimal totalConvertedAmt = new BigDecimal(0);
		// max starts at zero and only grows, so it ends as the largest converted amount, or zero
		// when none is positive; converted amounts 750, 1200 and 300 give a total of 2250 and a
		// max of 1200.
		BigDecimal max = new BigDecimal("0");
		// This loop runs before the try below, so a failed invoice retrieval or a
		// RateNotFoundException propagates to the caller instead of becoming an E message.
		for (int i = 0; i < type.size(); i++) {

			String refId = type.get(i);

			// Each reference is loaded as a master IN file and wrapped in a transaction file to
			// reach its Invoice product and current amounts.
			MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
					.newMasterProductFile("IN");
			masterBaseLineFile.retrieveFileFromExisting(refId);
			BaseLineFile eventFile = (BaseLineFile) ProductFactory
					.newTransactionProductFile(masterBaseLineFile);
			Invoice invoice = (Invoice) eventFile.getProduct();
			BigDecimal invEligibleAmt = invoice.getInv_eligible_amt()
					.getValue();
			BigDecimal liabTotalNetAmt = invoice.getLiab_total_net_amt()
					.getValue();
			// Cash customization
			BigDecimal discount = FSCMUtils.calculateTotalDiscount(
					invoice.getRef_id().getValue(), invoice.getProduct_code()
							.getValue());

			// With cash customisation on, the requested amount is the smaller of the eligible and
			// net amounts minus the discount: eligible 1000, net 800 and discount 50 give 750, and
			// eligible 600 gives 550; equal amounts take the eligible branch with the same result.
			if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE) {
				BigDecimal eligibleAmt; 
				if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) { //Cash customization enable and eligible amount > net amount (requested)
					eligibleAmt = liabTotalNetAmt.subtract(discount); //Take net amount - discount as requested amount
				} else {
					eligibleAmt = invEligibleAmt.subtract(discount); //take eligible amount - discount as requested amount
				}

				// Converts from the invoice's total net currency into the user's currency, with
				// bank_abbv_name as the bank argument.
				BigDecimal convertAmount = CurrencyData.convertAmount(
						eligibleAmt, invoice.getTotal_net_cur_code()
								.getValue(), baseCcy, bank_abbv_name);

				if (max.compareTo(convertAmount) < 0) {
					max = convertAmount;

				}
				totalConvertedAmt = totalConvertedAmt.add(convertAmount);
				
			} else {
				// Without customisation the discount, though computed above, is ignored: the same
				// example gives 800, or 600 when eligible is 600.
				BigDecimal eligibleAmt; 
				if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
					eligibleAmt = liabTotalNetAmt;
				} else {
					eligibleAmt = invEligibleAmt;
				}

				BigDecimal convertAmount = CurrencyData.convertAmount(
						eligibleAmt, invoice.getTotal_net_cur_code()
								.getValue(), baseCcy, bank_abbv_name);

				if (max.compareTo(convertAmount) < 0) {
					max = convertAmount;
				}
				totalConvertedAmt = totalConvertedAmt.add(convertAmount);
			}
		}

		// Declared outside the try so the catch blocks can pass it, possibly still null, into the
		// E message.
		BulkFile theFile = null;
		try {
			theFile = (BulkFile) ProductFactory.newTransactionProductFile("BK", xmlString, user.getLanguage(), mode);

			// In UNSIGNED mode the total, transaction amount and record count keep whatever the
			// factory set; any other mode overwrites them with the computed values.
			if (!"UNSIGNED".equals(mode)) {
				theFile.getBulk().getBk_total_amt().setValue(totalConvertedAmt);
				theFile.getBulk().getTnx_amt().setValue(totalConvertedAmt);
				theFile.getBulk().getRecord_number().setValue(Integer.valueOf(type.size()));
			}

			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				// Same re-authentication shape as the return flow, but keyed to the submit action
				// and with no product context check on the reloaded file.
				String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"submit",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {

					GTPBulkTools.trimAmount(theFile
							.getAmt().getStringValue());

					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);
					if (!authentication.isAuthenticated()) {
						// This is the re-auth failed flow.
						// Now we consider we are using the latest feature and
						// files are stored in tnx.
						String referenceId = data.getParameters().getString(
								"referenceid");
						String tnxId = data.getParameters().getString("tnxid");
						// Load file from latest tnx.
						BulkFile fileFromDB = new BulkFile();
						// The reloaded file only supplies comments, cross references and status to
						// the redrawn form; it is not saved.
						fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
						// Set return comments and cross references to avoid
						// deleting them after re-auth failure
						if (!fileFromDB.getReturn_comments().isEmpty()) {
							theFile.setReturn_comments(fileFromDB
									.getReturn_comments());

						}
						if (!fileFromDB.getCrossReferences().isEmpty()) {
							theFile.setCrossReferences(fileFromDB
									.getCrossReferences());
						}
						// Preserve the status
						theFile.getSub_tnx_stat_code().setValue(
								fileFromDB.getSub_tnx_stat_code().getValue());

						// Needed in case of failure in the specific behavior
						IntegerField field = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						field.setValue(new Integer(user.getEntities("BK")
								.size()));
						field.setName("entities");
						theFile.getPresentationFields().addField("entities",
								field);
						// The bank list is reloaded before the form is redrawn, as in the return
						// flow.
						theFile.initializeListOfMainBanks(data);
						return returnFailedReauthenticationContent(data, user,
								theFile, authentication.getMessage()
										.toString());
					}
				}
			}

			// Bulk-level values are set only once re-authentication has passed or was not needed:
			// main bank from the user's owner bank, currency, highest amount max and type INFT;
			// the main bank ref id copies the bulk's own ref id.
			theFile.getMain_bank_abbv_name().setValue(user.getOwnerBankAbbvname());

			theFile.getBulk().getBk_cur_code().setValue(baseCcy);
			theFile.getBulk().getBk_highest_amt().setValue(max);
			theFile.getBulk().getBk_type().setValue("INFT");
			theFile.getMain_bank().getRef_id().setValue(theFile.getRef_id().getValue());
			// The sub product code is derived by BulkMapper from the file after the fields above
			// are set.
			theFile.getSub_product_code().setValue(BulkMapper.getSubProductCode(theFile));
			// Invoices that BulkUtils selects to detach from this bulk transaction are added to
			// the file's detach set before saving.
			theFile.getProduct_file_set_to_detach().addAll(BulkUtils.getInvoicesToDetachFromBulkTransaction(theFile));

			// Sign the bulk file
			GTPAuthorisation authorised = theFile.signProductFile(data, mode,tnxTypeCode);

			// Update the inner files of this bulk for the finance request
			Iterator inItr = theFile.getProduct_file_set().iterator();

			// Signing above happens before this loop alters the children, and its authorisation
			// result drives both saveFile and the returned message; each child gets an eligible
			// percentage of 100.
			BigDecimal finRequestPercent = new BigDecimal(100);

			while (inItr.hasNext()) {
				// Children are cast to InvoiceFile, so a different type throws ClassCastException,
				// caught below as an E message; each child gets transaction type 63, the finance
				// requested flag Y and its own total net currency as the requested currency.
				InvoiceFile invoice = (InvoiceFile) inItr.next();

				invoice.getTnx_type_code().setValue("63");
				invoice.getBaseLine().getFinance_requested_flag().setValue("Y");
				invoice.getBaseLine().getFinance_requested_cur_code().setValue(invoice.getBaseLine().getTotal_net_cur_code().getValue());

				BigDecimal invEligibleAmt = invoice.getInv_eligible_amt().getValue();
				BigDecimal liabTotalNetAmt = invoice.getBaseLine().getLiab_total_net_amt().getValue();
				// Cash customization
				BigDecimal discount = FSCMUtils.calculateTotalDiscount(invoice.getRef_id().getValue(), invoice.getProduct_code().getValue());

				// The requested amount is recomputed per child with the same rule as the totals
				// loop, but from the child file's own values; the transaction currency and amount
				// then mirror the requested ones.
				if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE) {
					BigDecimal eligibleAmt;
					if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
						eligibleAmt = liabTotalNetAmt.subtract(discount);
					} else {
						eligibleAmt = invEligibleAmt.subtract(discount);
					}
					invoice.getBaseLine().getFinance_requested_amt().setValue(eligibleAmt);
					invoice.getBaseLine().getInv_eligible_pct().setValue(finRequestPercent);
					invoice.getTnx_cur_code().setValue(invoice.getBaseLine().getFinance_requested_cur_code().getValue());
					invoice.getTnx_amt().setValue(invoice.getBaseLine().getFinance_requested_amt().getValue());
					// Zeroing happens after liabTotalNetAmt was read, so the requested amount set
					// above uses the value from before the reset; the liability currency becomes
					// the eligible currency.
					invoice.getBaseLine().getLiab_total_net_amt().setValue(BigDecimal.ZERO);
					invoice.getBaseLine().getLiab_total_net_cur_code().setValue(invoice.getBaseLine().getInv_eligible_cur_code().getValue());
				} else {
					
					BigDecimal eligibleAmt;
					if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
						eligibleAmt = liabTotalNetAmt;
					} else {
						eligibleAmt = invEligibleAmt;
					}
					
					invoice.getBaseLine().getFinance_requested_amt().setValue(eligibleAmt);
					invoice.getBaseLine().getInv_eligible_pct().setValue(finRequestPercent);
					invoice.getTnx_cur_code().setValue(invoice.getBaseLine().getFinance_requested_cur_code().getValue());
					invoice.getTnx_amt().setValue(invoice.getBaseLine().getFinance_requested_amt().getValue());
					invoice.getBaseLine().getLiab_total_net_amt().setValue(BigDecimal.ZERO);
					invoice.getBaseLine().getLiab_total_net_cur_code().setValue(invoice.getBaseLine().getInv_eligible_cur_code().getValue());
				}
			}

			// Persist the bulk file
			theFile.saveFile(authorised, "BK", "SUBMIT", mode,tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			// The returned message follows the signing result: A, daily limit, own transaction or
			// plain failure, as chosen by getSubmitReturnMessage.
			return getSubmitReturnMessage(authorised, data, theFile);
		} catch (GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return new GTPMessage(data, theFile, "E");
		} catch (Exception ee) {
			// Any other exception, such as a failed child cast or save error, is also logged and
			// shown as an E message.
			LOG.error("Error while submitting.", ee);
			return new GTPMessage(data, theFile, "E");
		}
	}
   
   /**
    * This method is used to submit a finance request related to bulk invoices payable.
    * 
    * @param data The <CODE>RunData</CODE> instance.
    * @return The message displayed after performing the operation successfully.
    * @throws CompanyNotFoundException
    * @throws RateNotFoundException
    * @throws IOException 
    * @throws SAXException 
    * @throws ParserConfigurationException 
    */
   public ConcreteElement submitBulkFinanceForInvoicePayable(RunData data)
	  throws CompanyNotFoundException, GTPException,
	  RateNotFoundException, ParserConfigurationException, SAXException, IOException {

		// Mirrors submitBulkFinanceForInvoice step for step, but reads invoice payable references,
		// loads IP master files, types the bulk IPFT and updates InvoicePayableFile children.
		GTPUser user = (GTPUser) data.getUser();

		String baseCcy = user.getCur_code();
		String xmlString;
		try {
			xmlString = Crypto.decrypt(data);

		} catch (DataBackendException de) {
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String bank_abbv_name = GTPSecurity
				.getCompany(
						GTPSecurity.getCompany(
								((GTPUser) data.getUser()).getCompanyId())
								.getOwner_id()).getAbbv_name();

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// The request XML must not resolve external entities
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document narrativeDocument = docBuilder
				.parse(new InputSource(new StringReader(xmlString)));
		// References come from invoice_payable_ref_id nodes; each is loaded as an IP master file
		// in the loop below.
		List<String> type = Utils.extractListofXmlTagValueFromXPath(
				narrativeDocument,
				"//invoice_payable_items/invoice_payable/invoice_payable_ref_id/text()");

		BigDecimal totalConvertedAmt = new BigDecimal(0);
		BigDecimal max = new BigDecimal("0");
		// Same selection rule as the invoice flow: with cash customisation, eligible 500, net 700
		// and discount 20 give 480; without it, 500.
		for (int i = 0; i < type.size(); i++) {

			String refId = type.get(i);

			MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
					.newMasterProductFile("IP");
			masterBaseLineFile.retrieveFileFromExisting(refId);
			BaseLineFile eventFile = (BaseLineFile) ProductFactory
					.newTransactionProductFile(masterBaseLineFile);
			InvoicePayable invoice = (InvoicePayable) eventFile.getProduct();
			
			BigDecimal invEligibleAmt = invoice.getInv_eligible_amt().getValue();
			BigDecimal liabTotalNetAmt = invoice.getLiab_total_net_amt().getValue();
			// Cash customization
			BigDecimal discount = FSCMUtils.calculateTotalDiscount(
					invoice.getRef_id().getValue(), invoice.getProduct_code()
							.getValue());

			if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE) {
				BigDecimal eligibleAmt;
				if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
					eligibleAmt = liabTotalNetAmt.subtract(discount);
				} else {
					eligibleAmt = invEligibleAmt.subtract(discount);
				}

				BigDecimal convertAmount = CurrencyData.convertAmount(
						eligibleAmt, invoice.getTotal_net_cur_code()
								.getValue(), baseCcy, bank_abbv_name);

				if (max.compareTo(convertAmount) < 0) {
					max = convertAmount;

				}
				totalConvertedAmt = totalConvertedAmt.add(convertAmount);
			} else {
				BigDecimal eligibleAmt;
				if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
					eligibleAmt = liabTotalNetAmt;
				} else {
					eligibleAmt = invEligibleAmt;
				}
				
				BigDecimal convertAmount = CurrencyData.convertAmount(
						eligibleAmt, invoice.getTotal_net_cur_code()
								.getValue(), baseCcy, bank_abbv_name);

				if (max.compareTo(convertAmount) < 0) {
					max = convertAmount;
				}
				totalConvertedAmt = totalConvertedAmt.add(convertAmount);
			}
		}

		BulkFile theFile = null;
		try {
			theFile = (BulkFile) ProductFactory.newTransactionProductFile(
					"BK", xmlString, user.getLanguage(), mode);
			
			if (!"UNSIGNED".equals(mode)) {
				theFile.getBulk().getBk_total_amt()
						.setValue(totalConvertedAmt);
				theFile.getBulk().getTnx_amt().setValue(totalConvertedAmt);
				// The record count is the number of references found, 0 when none were selected.
				theFile.getBulk().getRecord_number().setValue(Integer.valueOf(type.size()));
			}

			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"submit",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {

					GTPBulkTools.trimAmount(theFile
							.getAmt().getStringValue());

					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);
					if (!authentication.isAuthenticated()) {
						// This is the re-auth failed flow.
						// Now we consider we are using the latest feature and
						// files are stored in tnx.
						String referenceId = data.getParameters().getString(
								"referenceid");
						String tnxId = data.getParameters().getString(
								"tnxid");
						// Load file from latest tnx.
						BulkFile fileFromDB = new BulkFile();
						// As in the invoice flow, the reloaded file only supplies comments, cross
						// references and status to the redrawn form.
						fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
						// Set return comments and cross references to avoid
						// deleting them after re-auth failure
						if (!fileFromDB.getReturn_comments().isEmpty()) {
							theFile.setReturn_comments(fileFromDB
									.getReturn_comments());

						}
						if (!fileFromDB.getCrossReferences().isEmpty()) {
							theFile.setCrossReferences(fileFromDB
									.getCrossReferences());
						}
						// Preserve the status
						theFile.getSub_tnx_stat_code().setValue(
								fileFromDB.getSub_tnx_stat_code().getValue());

						// Needed in case of failure in the specific behavior
						IntegerField field = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						field.setValue(new Integer(user.getEntities("BK")
								.size()));
						field.setName("entities");
						theFile.getPresentationFields().addField("entities",
								field);
						theFile.initializeListOfMainBanks(data);
						return returnFailedReauthenticationContent(data, user,
								theFile, authentication.getMessage()
										.toString());
					}
				}
			}

			theFile.getMain_bank_abbv_name().setValue(user.getOwnerBankAbbvname());

			theFile.getBulk().getBk_cur_code().setValue(baseCcy);
			theFile.getBulk().getBk_highest_amt().setValue(max);
			// IPFT is the only bulk-level value here that differs from the invoice submission.
			theFile.getBulk().getBk_type().setValue("IPFT");
			theFile.getMain_bank().getRef_id().setValue(theFile.getRef_id().getValue());
			theFile.getSub_product_code().setValue(BulkMapper.getSubProductCode(theFile));
			theFile.getProduct_file_set_to_detach().addAll(BulkUtils.getInvoicesToDetachFromBulkTransaction(theFile));

			// Sign the bulk file
			GTPAuthorisation authorised = theFile.signProductFile(data, mode,tnxTypeCode);

			// Update the inner files of this bulk for the finance request
			Iterator ipItr = theFile.getProduct_file_set().iterator();

			BigDecimal finRequestPercent = new BigDecimal(100);

			while (ipItr.hasNext()) {
				// Children are cast to InvoicePayableFile; the updates match the invoice loop,
				// including transaction type 63, the 100 percent eligible share and the liability
				// reset after the value was read.
				InvoicePayableFile invoicePayable = (InvoicePayableFile) ipItr.next();

				invoicePayable.getTnx_type_code().setValue("63");
				invoicePayable.getBaseLine().getFinance_requested_flag().setValue("Y");
				invoicePayable.getBaseLine().getFinance_requested_cur_code().setValue(invoicePayable.getBaseLine().getTotal_net_cur_code().getValue());

				BigDecimal invEligibleAmt = invoicePayable.getInv_eligible_amt().getValue();
				BigDecimal liabTotalNetAmt = invoicePayable.getBaseLine().getLiab_total_net_amt().getValue();
				// Cash customization
				BigDecimal discount = FSCMUtils.calculateTotalDiscount(invoicePayable.getRef_id().getValue(), invoicePayable.getProduct_code().getValue());

				if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE) {
					BigDecimal eligibleAmt;
					if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
						eligibleAmt = liabTotalNetAmt.subtract(discount);
					} else {
						eligibleAmt = invEligibleAmt.subtract(discount);
					}
					invoicePayable.getBaseLine().getFinance_requested_amt().setValue(eligibleAmt);
					invoicePayable.getBaseLine().getInv_eligible_pct().setValue(finRequestPercent);
					invoicePayable.getTnx_cur_code().setValue(invoicePayable.getBaseLine().getFinance_requested_cur_code().getValue());
					invoicePayable.getTnx_amt().setValue(invoicePayable.getBaseLine().getFinance_requested_amt().getValue());				
					invoicePayable.getBaseLine().getLiab_total_net_amt().setValue(BigDecimal.ZERO);
					invoicePayable.getBaseLine().getLiab_total_net_cur_code().setValue(invoicePayable.getBaseLine().getInv_eligible_cur_code().getValue());
				} else {
					BigDecimal eligibleAmt;
					if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
						eligibleAmt = liabTotalNetAmt;
					} else {
						eligibleAmt = invEligibleAmt;
					}
					
					invoicePayable.getBaseLine().getFinance_requested_amt().setValue(eligibleAmt);
					invoicePayable.getBaseLine().getInv_eligible_pct().setValue(finRequestPercent);
					invoicePayable.getTnx_cur_code().setValue(invoicePayable.getBaseLine().getFinance_requested_cur_code().getValue());
					invoicePayable.getTnx_amt().setValue(invoicePayable.getBaseLine().getFinance_requested_amt().getValue());				
					invoicePayable.getBaseLine().getLiab_total_net_amt().setValue(BigDecimal.ZERO);
					invoicePayable.getBaseLine().getLiab_total_net_cur_code().setValue(invoicePayable.getBaseLine().getInv_eligible_cur_code().getValue());
				}
			}

			// Persist the bulk file
			theFile.saveFile(authorised, "BK", "SUBMIT", mode,tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			// The message follows the signing result, as in the invoice submission.
			return getSubmitReturnMessage(authorised, data, theFile);
		} catch (GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return new GTPMessage(data, theFile, "E");
		} catch (Exception ee) {
			LOG.error("Error while submitting.", ee);
			return new GTPMessage(data, theFile, "E");
		}
	}
   

   /**
    * This method is used to save a finance request related to bulk invoice or invoice payable.
    * 
    * @param data The <CODE>RunData</CODE> instance.
    * @return The message displayed after performing the operation successfully.
    * @throws CompanyNotFoundException
    * @throws RateNotFoundException
    * @throws IOException 
    * @throws SAXException 
    * @throws ParserConfigurationException 
    */
   public ConcreteElement saveBulkFinance(RunData data)
	  throws CompanyNotFoundException, GTPException, RateNotFoundException, ParserConfigurationException, SAXException,
	  IOException {

		GTPUser user = (GTPUser) data.getUser();

		String baseCcy = user.getCur_code();
		// subproductcode, IN or IP, picks the XPath, the master file type, the bulk type and the
		// child cast; any other value leaves the reference list empty, the totals zero and the
		// bulk type unset.
		String productCode = data.getParameters().getString("subproductcode");
		String xmlString;
		try {
			xmlString = Crypto.decrypt(data);

		} catch (DataBackendException de) {
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String bank_abbv_name = GTPSecurity

				.getCompany(
						GTPSecurity.getCompany(
								((GTPUser) data.getUser()).getCompanyId())
								.getOwner_id()).getAbbv_name();

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// The request XML must not resolve external entities
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document narrativeDocument = docBuilder
				.parse(new InputSource(new StringReader(xmlString)));
		// Filled by one of the two XPath queries, or left empty.
		List<String> type = new ArrayList<String>();

		if ("IN".equals(productCode)) {
			type.addAll(Utils.extractListofXmlTagValueFromXPath(
					narrativeDocument,
					"//invoice_items/invoice/invoice_ref_id/text()"));
		} else if ("IP"
				.equals(productCode)) {
			type.addAll(Utils
					.extractListofXmlTagValueFromXPath(
							narrativeDocument,
							"//invoice_payable_items/invoice_payable/invoice_payable_ref_id/text()"));
		}

		BigDecimal totalConvertedAmt = new BigDecimal(0);
		BigDecimal max = new BigDecimal("0");
		// Unlike submission, saving totals each full eligible amount converted from its eligible
		// currency, with no comparison to the net amount and no discount: an eligible 1000 adds
		// its conversion of 1000 whatever the net amount is.
		for (int i = 0; i < type.size(); i++) {

			String refId = type.get(i);
			if ("IN".equals(productCode)) {
				MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
						.newMasterProductFile("IN");
				masterBaseLineFile.retrieveFileFromExisting(refId);
				BaseLineFile eventFile = (BaseLineFile) ProductFactory
						.newTransactionProductFile(masterBaseLineFile);
				Invoice invoice = (Invoice) eventFile.getProduct();
				BigDecimal convertAmount = CurrencyData.convertAmount(invoice
						.getInv_eligible_amt().getValue(), invoice
						.getInv_eligible_cur_code().getValue(), baseCcy,
						bank_abbv_name);
				if (max.compareTo(convertAmount) < 0) {
					max = convertAmount;

				}
				totalConvertedAmt = totalConvertedAmt.add(convertAmount);
			} else if ("IP"
					.equals(productCode)) {
				MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
						.newMasterProductFile("IP");
				masterBaseLineFile.retrieveFileFromExisting(refId);
				BaseLineFile eventFile = (BaseLineFile) ProductFactory
						.newTransactionProductFile(masterBaseLineFile);
				InvoicePayable invoice = (InvoicePayable) eventFile
						.getProduct();

				BigDecimal convertAmount = CurrencyData.convertAmount(invoice
						.getInv_eligible_amt().getValue(), invoice
						.getInv_eligible_cur_code().getValue(), baseCcy,
						bank_abbv_name);
				if (max.compareTo(convertAmount) < 0) {
					max = convertAmount;

				}
				totalConvertedAmt = totalConvertedAmt.add(convertAmount);

			}
		}

		BulkFile theFile = null;
		try {
			theFile = (BulkFile) ProductFactory.newTransactionProductFile(
					"BK", xmlString, user.getLanguage(), mode);

			// As in submission, UNSIGNED keeps the totals and record count the factory set.
			if (!"UNSIGNED".equals(mode)) {
				theFile.getBulk().getBk_total_amt()
						.setValue(totalConvertedAmt);
				theFile.getBulk().getTnx_amt().setValue(totalConvertedAmt);
				theFile.getBulk().getRecord_number().setValue(Integer.valueOf(type.size()));
			}

			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"save",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {

					GTPBulkTools.trimAmount(theFile
							.getAmt().getStringValue());

					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);
					if (!authentication.isAuthenticated()) {
						// This is the re-auth failed flow.
						// Now we consider we are using the latest feature and
						// files are stored in tnx.
						String referenceId = data.getParameters().getString(
								"referenceid");
						String tnxId = data.getParameters().getString("tnxid");
						// Load file from latest tnx.
						BulkFile fileFromDB = new BulkFile();
						fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
						// Set return comments and cross references to avoid
						// deleting them after re-auth failure
						if (!fileFromDB.getReturn_comments().isEmpty()) {
							theFile.setReturn_comments(fileFromDB
									.getReturn_comments());

						}
						if (!fileFromDB.getCrossReferences().isEmpty()) {
							theFile.setCrossReferences(fileFromDB
									.getCrossReferences());
						}
						// Preserve the status
						theFile.getSub_tnx_stat_code().setValue(
								fileFromDB.getSub_tnx_stat_code().getValue());

						// Needed in case of failure in the specific behavior
						IntegerField field = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						field.setValue(new Integer(user.getEntities("BK")
								.size()));
						field.setName("entities");
						theFile.getPresentationFields().addField("entities",
								field);
						return returnFailedReauthenticationContent(data, user,
								theFile, authentication.getMessage()
										.toString());
					}
				}
			}

			// Main bank, currency and highest amount are set in every mode, including UNSIGNED
			// where the totals were left alone.
			theFile.getMain_bank_abbv_name().setValue(user.getOwnerBankAbbvname());

			theFile.getBulk().getBk_cur_code().setValue(baseCcy);
			theFile.getBulk().getBk_highest_amt().setValue(max);
			
			BigDecimal finRequestPercent = new BigDecimal(100);
			
			// Children only get transaction type 63 and a 100 percent eligible share; unlike
			// submission, the finance requested flag, requested amount and liability values are
			// not touched.
			if ("IN".equals(productCode)) {
				theFile.getBulk().getBk_type().setValue("INFT");
				
				Iterator ipItr = theFile.getProduct_file_set().iterator();
				
				while(ipItr.hasNext()) {
					InvoiceFile invoiceFile = ((InvoiceFile) ipItr.next());
					invoiceFile.getTnx_type_code().setValue("63");
					invoiceFile.getBaseLine().getInv_eligible_pct().setValue(finRequestPercent);
				}	
				
			} else if ("IP"
					.equals(productCode)) {
				theFile.getBulk().getBk_type().setValue("IPFT");
				
				Iterator ipItr = theFile.getProduct_file_set().iterator();
				
				while(ipItr.hasNext()) {
					InvoicePayableFile invoiceFile = ((InvoicePayableFile) ipItr.next());
					invoiceFile.getTnx_type_code().setValue("63");
					invoiceFile.getBaseLine().getInv_eligible_pct().setValue(finRequestPercent);
				}
			}
			// Main bank ref, sub product code and detach list follow the bulk type, in the same
			// order as in submission.
			theFile.getMain_bank().getRef_id().setValue(theFile.getRef_id().getValue());

			theFile.getSub_product_code().setValue(BulkMapper.getSubProductCode(theFile));
			theFile.getProduct_file_set_to_detach().addAll(BulkUtils.getInvoicesToDetachFromBulkTransaction(theFile));

			// Persist the bulk file
			theFile.saveFile(new GTPAuthorisation(true), "BK", "SAVE", mode,tnxTypeCode, user);
			// The file is not signed when saved, so saveFile and getSubmitReturnMessage each
			// receive a new GTPAuthorisation built from true instead of a signing result.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			return getSubmitReturnMessage(new GTPAuthorisation(true), data, theFile);
		} catch (GTPException gtpException) {
			LOG.error(gtpException.getMessage(), gtpException);
			return new GTPMessage(data, theFile, "E");
		} catch (Exception ee) {
			LOG.error("Error while submitting.", ee);
			return new GTPMessage(data, theFile, "E");
		}
	}
   
   /**
    * Redraws the form after failed re-authentication; a stylesheet is chosen only for UNSIGNED or
    * DRAFT mode with a child product code of IN or IP, and in every other case null is passed to
    * getFailedReauthenticationContent along with errorMessageKey and a final null.
    */
   protected ElementContainer returnFailedReauthenticationContent(RunData data, GTPUser user, BulkFile theFile,
      String errorMessageKey) {

	   String mode = data.getParameters().getString("mode");
	   String stylesheet = null;
		if("UNSIGNED".equals(mode) || "DRAFT".equals(mode)){
			        
	         String childProductCode = theFile.getBulk().getChild_product_code().getStringValue();
	
	         if ("IN".equals(childProductCode)) 
	            stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IN_BK_FINANCING_URL;
	         else if ("IP".equals(childProductCode))
	            stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IP_BK_FINANCING_URL;
		}
	      return getFailedReauthenticationContent(data, theFile, stylesheet, errorMessageKey, null);
   }
   
   /**
    * Does the re-authentication by secure message (PIN, static password, token, etc.). When no
    * re-authentication is required or it succeeds, no Element Container is provided as a result.
    * When the authentication fails, the BulkFinancePortlet form is returned.
    * @param data The <CODE>RunData</CODE> instance.
    * @param theFile The <CODE>BulkFile</CODE> instance.
    * @param actionToPerform The action to perform.
    * @return A <CODE>ElementContainer</CODE> instance when the authentication has failed. In other
    *         cases, null.
    * @throws GTPException
    */
   protected ElementContainer doReauth(RunData data, BulkFile theFile, String actionToPerform)
      throws GTPException {
      // Success is reported as null: null comes back when the re-auth type is 01 or the
      // credentials pass, and a form only on failure, so a caller must treat null as leave to
      // continue.
      GTPUser user = (GTPUser) data.getUser();
      String tnxTypeCode = data.getParameters().getString("tnxtype");
      String reAuthType = null;
      try {
         /* Check if re-auth is required */
         reAuthType = GTPSecurityCheck.getReAuthType(user, actionToPerform, ReauthTool
            .getReAuthConfigParams(theFile, tnxTypeCode));
         if ("01".equals(reAuthType)) {
            /* If no reauthentication, return */
            return null;
         }
         // Returns null when the authentication was OK.
         final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
            GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
         if (authentication.isAuthenticated()) {
            return null;
         }
         // A missing transaction type is filled from the tnxtype parameter before the initializer
         // service prepares the file, so the redrawn form carries it.
         if (theFile.getTnx_type_code().getValue() == null) {
            theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
         }
         // The stylesheet comes from ProductInitializerService after it initialises the file, not
         // from the IN or IP choice used by returnFailedReauthenticationContent; this path also
         // reads credentials with the file as an extra argument.
         final ProductInitializerService initService = (ProductInitializerService) TurbineServices
            .getInstance().getService("ProductInitializerService");
         initService.initialize(data, user, theFile);
         final String stylesheet = initService.getStyleSheet(data, user, theFile);
         return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage()
            .toString());
      } catch (GTPException e) {
         // A GTPException from the lookup, the credential check or the initialisation is rethrown
         // wrapped in a new GTPException.
         throw new GTPException(e);
      }
   }
}
