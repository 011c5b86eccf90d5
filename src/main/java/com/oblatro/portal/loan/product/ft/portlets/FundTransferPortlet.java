package com.oblatro.portal.loan.product.ft.portlets;

import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.ln.portlets.LoanPortlet;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.util.Iterator;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Submits and saves bulk multiple-fee files, together with their child fund transfer transactions.
 */
public class FundTransferPortlet extends ActionPortlet
{
	private static final Logger LOG = LoggerFactory
			.getLogger(FundTransferPortlet.class);

	/**
	 * Field name under which the file's XML is kept when re-authentication fails.
	 */
	private static final String ORG_PREVIOUS_FILE = "org_previous_file";

	/**
	 * @param data
	 * <code>RunData</code> used to retrieve the parameters "mode" and
	 * "file" set in the flow
	 * @return ElementContainer an ElementContainer with the confirmation message
	 */
	public ConcreteElement submitMultipleFee(RunData data) throws GTPException
	{

		// theFile stays null if the BulkFile constructor throws, so the catch blocks below may
		// receive null.
		ElementContainer root;
		BulkFile theFile = null;
		String xmlString;

		/****************************************************************
		 * Local variables used to submit the file *
		 ****************************************************************/
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String channel = data.getParameters().getString("channel");

		/****************************************************************
		 * Decrypt the received parameters *
		 ****************************************************************/
		try
		{
			// If decryption fails, an error element is returned on every channel, including
			// openAPI, rather than thrown.
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de)
		{
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te)
		{
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		/****************************************************************
		 * The transaction file is re-initialised to be submitted in the
		 * database *
		 ****************************************************************/
		try
		{
			// The file is rebuilt from the decrypted XML. Company id and name are then overwritten
			// from the session user.
			theFile = new BulkFile(xmlString, language);

			theFile.populateAttachments(data.getParameters().get("attids"));
			
			// Force the original company id to be reinitialised, as anyone can edit/maintain a file
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId())); 
			
			// Force the original company name to be reinitialised, as anyone can edit/maintain a file			
			theFile.getCompany_name()
					.setValue(user.getCompany_abbv_name());
			
			// The request's tnxtype is used only when the XML carried no transaction type.
			if(theFile.getTnx_type_code().getValue() == null)
				theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));

			/****************************************************************
			 * Additional data are completed and the file is validated *
			 ****************************************************************/
			try
			{
				// The record number is set to the number of child files before validation runs.
				theFile.getBulk().getRecord_number().setValue(
						theFile.getProduct_file_set().size());				
				// Validate the file before it is signed
				GTPSecurityCheck.validateFile(data, theFile); 
			}
			catch (GTPBusinessValidationException e)
			{
				// To support REST API
				if ("openAPI".equals(channel))
					throw e;
				
				// Reached only for non-REST channels. TPF_ERROR_02 shows the localised message and
				// audits "E"; any other key audits "BE".
				LOG.error(e.getMessage());
				root = new ElementContainer();				
				
				if("TPF_ERROR_02".equals(e.getMessageKey())){
					//Displaying the proper error message and complete flag
				root.addElement(Localization.getGTPString(language, e.getMessage()));					
					Audit.updateContext(data, theFile, "E", true);
					return root;
				}
				
				root.addElement(e.getMessageFromKey(user.getLanguage()));
				
				// Validation errors update the audit context
				Audit.updateContext(data, theFile, "BE", true);
				
				return root;

				
			}
			
			// Re-authentication
			// First get the re-authentication parameters
			ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService(
							"ProductInitializerService");			
			
			// Authorisation initialisation
			GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);

			// Whether re-authentication applies depends on the signing outcome. A type of "01"
			// skips the challenge.
			if (GTPSecurityCheck
					.isReauthenticationEnabled(authorised.isAuthorised()))
			{
				String stylesheet = initService.getStyleSheet(data, user,
						theFile);

				String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"submit", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));

				if (!"01".equals(reAuthType))
				{
					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user, GTPSecurity
									.getReAuthCredentials(data, theFile),
									reAuthType);
					// re-authentication failed: the user goes back to the
					// product screen
					if (!authentication.isAuthenticated())
					{
						
						/****************************************************************
						 * Sets the reauthentication template parameters.
						 ****************************************************************/
						if(theFile.getTnx_type_code().getValue() == null)
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));

						// The screen is re-initialised so the product form can be shown again
						// after a failed challenge.
						initService.initialize(data, user, theFile);
	
						// REST API: flag the re-authentication error unless the message is already "N"
						if ("openAPI".equals(channel)
								&& !"N".equals(data.getTemplateInfo().getTemp("REST_API_MESSAGE"))){
							// REST callers get "G" and no content, unless REST_API_MESSAGE is
							// already "N".
							data.getTemplateInfo().setTemp("REST_API_MESSAGE", "G");
							return null;	
						}
						// The current file XML, without its header, is attached as
						// ORG_PREVIOUS_FILE for the re-authentication page.
						XMLTextField xmlField = new XMLTextField();
						
						theFile.getPresentationFields().addField(
								"data", xmlField);
						
						XMLTextField yfield;
						yfield=(XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						
						yfield.setValue(Utils.cutXMLHeader(theFile.toXML(((GTPUser) data
								.getUser()).getLanguage())));
						
						yfield.setName(FundTransferPortlet.ORG_PREVIOUS_FILE);
					
						theFile.getPresentationFields().addField(
								FundTransferPortlet.ORG_PREVIOUS_FILE, yfield);
						
						return getFailedReauthenticationContent(
								data, theFile, stylesheet,
								authentication.getMessage().toString());
					}
				}
			}

			// check which log to use on DailyExposure
			if (authorised.isAuthorised())
			{
			    // Completed transaction
				Audit.audit(data, "A");
			}
			else if (authorised.getStatuses().contains("S")
	                && DefaultResourceProvider.ENABLE_VALID_AUTHORIZERS_VIEW)
			{
			    // Sent for authorisation
	            Audit.audit(data, "S");
	        }
			else
			{
			    // Limit or other exception
				Audit.audit(data, "F");
			}
			/****************************************************************
			 * Remove the child transactions from BK
			 ****************************************************************/
			
			deleteBKChildTransaction(theFile);
			// Existing child transactions for this bulk reference and tnx id are deleted before
			// saveFile writes the file.
			theFile.saveFile(authorised, "BK", "SUBMIT", mode,
					tnxTypeCode, user);
		

	
			// This is set after saveFile, so only the in-memory file used below sees "05". It
			// applies to authorised files with product status "02" and a sub status other than
			// "17".
			if(!"17".equals(theFile.getSub_tnx_stat_code().getValue()) && authorised.isAuthorised() &&
					"02".equals(theFile.getProd_stat_code().getValue()))
					theFile.getSub_tnx_stat_code().setValue("05");
			
			// Templates read the submitted file from this temp key.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			/****************************************************************
			 * Generating the message with a reference number *
			 ****************************************************************/
			if (authorised.isAuthorised())
			{
				// Result codes: "A" authorised, "S" sent for authorisation, "L" daily limit
				// reached, "F" any other refusal.
				if ("openAPI".equals(channel))
					data.getTemplateInfo().setTemp("REST_API_MESSAGE", "A");
				return new GTPMessage(data, theFile, "A");
			}
			else
			{
                if (authorised.getStatuses().contains("S")
                        && DefaultResourceProvider.ENABLE_VALID_AUTHORIZERS_VIEW)
                {
                        return new GTPMessage(data, theFile, "S");
                }
                else
                {
                        /**Setting the condition as L when the daily limit is reached**/
                        if(authorised.hasStatus("L")){
                               // "L" is set on every channel, not only openAPI.
                               data.getTemplateInfo().setTemp("REST_API_MESSAGE", "L");
                               return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
                        }
                        if ("openAPI".equals(channel))
                            data.getTemplateInfo().setTemp("REST_API_MESSAGE", "F");
                        return new GTPMessage(data, theFile, "F");
                }
			}
		}
		catch (GTPBusinessValidationException e)
		{
			// To support REST API
			if ("openAPI".equals(channel))
			{
				// Building a specific exception for that matter
				throw new GTPBusinessValidationException("Loan Validation Error Message:" + e.getMessage(), e);
			}
			// On error, the repricing status of master loans is reset to "N" before the message is
			// returned.
			LOG.error(e.getMessage(), e);
			LoanUtils.updateRepricingStatusForMasterLoans(theFile, tnxTypeCode, "N");
			return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
		}
		catch (GTPException gtpException)
		{
			// To support REST API
			if ("openAPI".equals(channel))
				throw gtpException;

			// Non-REST channels get an "E" message. openAPI callers receive the exception.
			LOG.error(gtpException.getMessage(), gtpException);
			LoanUtils.updateRepricingStatusForMasterLoans(theFile, tnxTypeCode, "N");
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Deleting the referenced transaction file from BK
	 * 
	 * @param theFile
	 * @throws GTPException
	 */
	private static void deleteBKChildTransaction(BulkFile theFile)
			throws GTPException
	{
		// An empty file of the bulk's product code is used to load the child files. These match
		// bulk_ref_id, bulk_tnx_id and the child product code, and all of them are deleted.
		BulkFile templateFile = (BulkFile) ProductFactory
				.newTransactionProductFile(theFile.getProduct_code()
						.getStringValue());

		String childProductCode = theFile.getBulk().getChild_product_code()
				.getValue();

		BulkReferencesSet references = new BulkReferencesSet();
		references.add(new BulkReference("bulk_ref_id", theFile.getRef_id()
				.getValue()));
		references.add(new BulkReference("bulk_tnx_id", theFile.getTnx_id()
				.getValue()));

		templateFile.getProduct_file_set().retrieveFileFromDB(references,
				TransactionProductFile.class, childProductCode);
		templateFile.getProduct_file_set().delete();

	}

	/**
	 * XML representation of the file has been sent from the browser and is not
	 * decrypted.
	 * 
	 * @param data
	 *            <code>RunData</code> used to retrieve the parameters "mode" and
	 *            "transactiondata" set by the save form
	 * @return ElementContainer containing an acknowledgement message
	 */
	public ConcreteElement saveMultipleFee(RunData data)
	{

		BulkFile theFile = null;
		// The XML comes straight from the form parameter, with no decryption step as in submit.
		String xmlString = data.getParameters()
				.getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");

		/****************************************************************
		 * The transaction file is re-initialised to be submitted in the
		 * database *
		 ****************************************************************/
		try
		{
			GTPUser user = (GTPUser) data.getUser();
			String channel = data.getParameters().getString("channel");
			theFile = new BulkFile(xmlString, user.getLanguage());

			/*****************************************************************
			 * Populate the attachments (temporary attached attachments stored
			 * in session, to attachments associated with the bulk master,
			 * stored in the appropriated table according to the INSERT_ATTACHMENT
			 * or UPDATE_ATTACHMENT flag set in the attachment_status of the
			 * <code>Attachment</code>)
			 *****************************************************************/
			theFile.populateAttachments(data.getParameters().get("attids"));
			
			// Force the original company id to be reinitialised, as anyone can edit/maintain a file			
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));

			// Force the original company name to be reinitialised, as anyone can edit/maintain a file						
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			
			if(theFile.getTnx_type_code().getValue() == null)
				theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
			

			// Re-authentication step
			// First get the re-authentication parameters
			ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService(
							"ProductInitializerService");

			// Save has no signing step, so re-authentication is checked as if authorised.
			if (GTPSecurityCheck.isReauthenticationEnabled(true))
			{

				String reAuthType = GTPSecurityCheck.getReAuthType(user,
						"save", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
				String stylesheet = initService.getStyleSheet(data, user,
						theFile);

				if (!"01".equals(reAuthType))
				{

					GTPAuthentication authentication = GTPSecurityCheck
							.reauthenticate(data, user, GTPSecurity
									.getReAuthCredentials(data, theFile),
									reAuthType);

					// re-authentication failed: the user goes back to the
					// product screen
					if (!authentication.isAuthenticated())
					{
						
						if(theFile.getTnx_type_code().getValue() == null)
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));	
						// On a failed challenge, the bulk and every child get status "02". Every
						// child must be a FundTransferFile, or the cast throws.
						theFile.getTnx_stat_code().setValue("02");
						
						Iterator iterator = null;						
						for (iterator = theFile.getProduct_file_set().iterator(); iterator
								.hasNext();)
						{
							TransactionProductFile productFile = (TransactionProductFile) iterator
									.next();
							FundTransferFile fundTransferFile = (FundTransferFile)productFile;
							
							fundTransferFile.getFundTransfer().getTnx_stat_code().setValue("02");
						}

						initService.initialize(data, user, theFile);
						// To support REST API
						if ("openAPI".equals(channel))
						{
							data.getTemplateInfo().setTemp("REST_API_MESSAGE", "G");
							// REST callers get "G" and no content.
							return null;
						}
						else
							return getFailedReauthenticationContent(data,
								theFile, stylesheet, authentication.getMessage()
										.toString());
					}
				}
			}

			/****************************************************************
			 * Remove BK 
			 ****************************************************************/
			deleteBKChildTransaction(theFile);

			// Remove the additional fields before saving
			removeAdditionalFields(theFile, user.getLanguage());
			
			// A draft save always passes an authorised GTPAuthorisation and the "SAVE" action.
			theFile.saveFile(new GTPAuthorisation(true), "BK", "SAVE", mode, data.getParameters().getString("tnxtype"), user);

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			
			// To support REST API
			if ("openAPI".equals(channel))
			{
				data.getTemplateInfo().setTemp(
						"message",
						"The Bulk reference number "
								+ theFile.getRef_id().getStringValue()
								+ " has been saved as a draft");
				
				// "Y" marks a draft saved through the REST channel.
				data.getTemplateInfo().setTemp("REST_API_MESSAGE", "Y");
				
			}

			return new GTPMessage(data, theFile, "Y");
		}
		catch (GTPException gtpException)
		{
			// Errors on save are not rethrown on any channel. An "E" message is returned, with
			// theFile possibly null.
			LOG.error(gtpException.getMessage(), gtpException);

			return new GTPMessage(data, theFile, "E");
		}

	}

	/**
	 * Remove/Modify additional fields which are not present in resource stylesheet.
	 *
	 * @param file - The Transaction product file
	 * @param language
	 */
	private void removeAdditionalFields(final TransactionProductFile file,
			final String language)
	{
		// Removes authorizer_id and legal_text_value and resets isLegalTextAccepted to "N". Each
		// field is touched only if present.
		if(file.getProduct().getObjectData().contains("authorizer_id"))
			file.getProduct().getObjectData().removeField("authorizer_id");
		
		if(file.getProduct().getObjectData().contains("legal_text_value"))
			file.getProduct().getObjectData().removeField("legal_text_value");
		
		if(file.getProduct().getObjectData().contains("isLegalTextAccepted"))
			file.getProduct().getObjectData().getField("isLegalTextAccepted").setValue("N", language);		
	}
}
