package com.oblatro.portal.treasury.product.fx.portlets;

import com.oblatro.portal.cash.beans.Quote;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.fx.common.MasterForeignExchangeFile;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.CrossReferenceTool;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.treasury.dao.TreasuryDAORepository;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.services.FX.FXProcessingService;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForeignExchangePortlet extends ActionPortlet 
{
	private static final Logger LOG = LoggerFactory.getLogger(ForeignExchangePortlet.class);
	
	private static final String TREASURY_BUSINESS_ERROR = "TREASURY_BUSINESS_ERROR";


	/**
	 * init a product from scratch
	 * 
	 * @param data
	 *            run data
	 * @return a message
	 */
	public ElementContainer initiateFXFromScratch (RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String option = data.getParameters().getString("option");
		try {
			final ForeignExchangeFile scratchFile = new ForeignExchangeFile();
			scratchFile.defaultValues(data, "FX");
			scratchFile.initializeListOfMainBanks(data);
			scratchFile.getForeignExchange().getCounter_cur_code().setValue(user.getCur_code());
			if ("FWD".equals(option)) {
				scratchFile.getForeignExchange().getSub_product_code().setValue("FWD");
			} else if ("SWAP".equals(option)) {
				scratchFile.getForeignExchange().getSub_product_code().setValue("SWAP");
			} else if ("DOPT".equals(option)) {
				scratchFile.getForeignExchange().getSub_product_code().setValue("DOPT");
			} else if ("SPOT".equals(option)) {
				scratchFile.getForeignExchange().getSub_product_code().setValue("SPOT");
			} else if ("WFWD".equals(option)) {
				scratchFile.getForeignExchange().getSub_product_code().setValue("WFWD");
			} else {
				throw new GTPException("unknown option: " + option);
			}
			// To check that company has one or many entities;
			final IntegerField field1 = 
				(IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(user.getEntities("FX").size()));
			field1.setName("entities");
			scratchFile.getPresentationFields().addField("entities", field1);
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FX_CREATE_URL;

			return ProductTool.parseToECS(scratchFile, data, stylesheet);
		} catch (GTPException gtpException) {
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * open an existing FX File
	 * 
	 * @param data
	 *            run data
	 * @return a message
	 */
	public ElementContainer openExistingFX (RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String referenceId = data.getParameters().getString("referenceid");
		final String option = data.getParameters().getString("option");
		final String borefid = data.getParameters().getString("borefid");
		final String tnxType = data.getParameters().getString("tnxtype");
		final String tnxId = data.getParameters().getString("tnxid");
		final String mode = data.getParameters().getString("mode");
		final Hashtable dic = new Hashtable();
		try
		{
			final MasterForeignExchangeFile masterFile = new MasterForeignExchangeFile();
			// go through short cut
			if (option.equals("SHORTCUT"))
			{
				try
				{
					referenceId = BOReferenceBrokerService.retrieveRefIdFromBoRefId(borefid,
							"FX", null, null);
				}
				catch (Exception e)
				{

					throw new GTPException(data, "Exception, Update FX, ref_id=" + referenceId, e);
				}
			}
			if (referenceId != null)
			{
				masterFile.retrieveFileFromExisting(referenceId);
			}
			else
			{
				// We are creating
				masterFile.getRef_id().setValue(ReferenceIdGenerator.generate("FX"));
				// for copy
				final String applicantReference = data.getParameters().getString("applicant");
				masterFile.getForeignExchange().getApplicant_reference().setValue(
						applicantReference);
			}

			ForeignExchangeFile newFile = new ForeignExchangeFile();

			if ("DRAFT".equals(mode) || "UNSIGNED".equals(mode))
			{

				// Draft and unsigned files are displayed from the stored transaction
				newFile.retrieveFileFromTnx(referenceId, tnxId);
			}
			else
			{
				if ("ACTION_REQUIRED".equals(option) || "STANDING_INSTRUCTIONS".equals(option))
				{
					// For RECEIVED and ACTION_REQUIRED we will display the data
					// contained in the instruction file that created this draft
					newFile.retrieveFileFromTnx(referenceId, tnxId);

					final Iterator ite = newFile.getCrossReferences().iterator();
					while (ite.hasNext())
					{
						final CrossReference crossReference = (CrossReference) ite.next();
						if ("01".equals(crossReference.getType_code().getValue())
								&& !crossReference.getChild_tnx_id().isNull())
						{
							newFile.getTnx_id().setValue(crossReference.getChild_tnx_id().toString());
							break;
						}
						else
						{
							// otherwise a new transaction id is generated
							newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
						}
					}
					TreasuryUtils.initFileValue(data, newFile);
				}
				else
				{
					// For INITIATION and NEW indicator we will create file
					// from master
					updateMasterFXFromGet(masterFile, language);
					newFile = new ForeignExchangeFile(masterFile);
					newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
				}
			}
			// Create an initialized object for the previous file
			ForeignExchangeFile father = (ForeignExchangeFile) ProductFactory.newTransactionProductFile(
					newFile.getProduct_code().getValue());

			if ("DRAFT".equals(mode) || "UNSIGNED".equals(mode))
			{
				// Get the ancestor of the draft
				final List<CrossReference> SSILinks = CrossReferenceTool.getTnxAncestorReference(
						newFile.getProduct_code().getValue(), referenceId, tnxId, "01", newFile
								.getProduct_code().getValue());
				if (SSILinks.size() == 1)
				{
					// If we have an ancestor, lets ues it as the previous file and reuse its related
					// cpty as the ref or draft might be using the New Indicator
					father.retrieveFileFromTnx(SSILinks.get(0).getRef_id().getValue(), SSILinks
							.get(0).getTnx_id().getValue());
				}
				final XMLTextField yfield = 
					(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
				yfield.setName("org_previous_file");
				newFile.getPresentationFields().addField("org_previous_file", yfield);
				if (!"STANDING_INSTRUCTIONS".equals(option))
				{
					TreasuryUtils.updateFXFromGet(newFile, language, father);
				}
			}
			else
			{
				if ("ACTION_REQUIRED".equals(option) || "STANDING_INSTRUCTIONS".equals(option))
				{
					// For RECEIVED and ACTION_REQUIRED we will display the data
					// contained in the instruction file that created this draft
					father.retrieveFileFromTnx(referenceId, tnxId);
					final Iterator ite = newFile.getCrossReferences().iterator();
					while (ite.hasNext())
					{
						final CrossReference crossReference = (CrossReference) ite.next();
						if ("01".equals(crossReference.getType_code().getValue())
								&& crossReference.getChild_tnx_id().isNull())
						{
							// link the first unlinked reference to the new transaction
							crossReference.getChild_tnx_id()
									.setValue(newFile.getTnx_id().getValue());
							break;
						}
					}
					// Complete file with counterparties coming from the file
					// Retrieve the list of counterparty
					final Iterator ite1 = father.getCounterpartyObjects().iterator();
					// For each counterparty
					while (ite1.hasNext())
					{
						final Counterparty counterparty = (Counterparty) ite1.next();
						newFile.getCounterpartyObjects().add(counterparty);
					}

					// Add the new file as presentation field
					// and display prior file in case of action required
					final XMLTextField yfield = 
						(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
					yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
					yfield.setName("org_previous_file");
					newFile.getPresentationFields().addField(
							"org_previous_file", yfield);

					// get the old BO Ref Id
					newFile.getForeignExchange().getBo_tnx_id().setValue(
							father.getForeignExchange().getBo_tnx_id().getValue());
				}
				else
				{
					// *************************************************************
					// Updating of the file from master should have been
					// done when open the Existing TnxType
					// *************************************************************

					// Create the file as a scratch with previous file
					final XMLTextField yfield = 
						(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
					yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(language)));
					yfield.setName("org_previous_file");
					newFile.getPresentationFields().addField(
							"org_previous_file", yfield);

					newFile.getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
				}
			}
			if ("01".equals(tnxType))
			{
				// initialization of fields
				final Timestamp oldapplDate = newFile.getAppl_date().getValue();
				newFile.defaultValues(data, "FX");
				newFile.getAppl_date().setValue(oldapplDate);
				newFile.initializeListOfMainBanks(data);
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));

				// To check that company has one or many entities;
				final IntegerField field1 = 
					(IntegerField) BulkFieldFactory.newAdditionalField("integer");
				field1.setValue(new Integer(user.getEntities("FX").size()));
				field1.setName("entities");
				newFile.getPresentationFields().addField("entities", field1);
			}

			String stylesheet = null;
			if ("01".equals(tnxType))
			{
				// Initialization
				final ProductInitializerService ftService = 
					(ProductInitializerService) TurbineServices.getInstance().getService(
						"ProductInitializerService");
				stylesheet = ftService.getStyleSheet(data, user, newFile);
			}
			// Amendment or Action required or SSI
			else if ("13".equals(tnxType))
			{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_FX_MESSAGE_URL;
				if ("STANDING_INSTRUCTIONS".equals(option) || "ACTION_REQUIRED".equals(option))
				{
					// Standing instruction have to be displayed separated from the instruction
					StandingInstructions standingInstructions = new StandingInstructions();
					standingInstructions.setRef_id(newFile.getRef_id().getValue());
					standingInstructions.setTnx_id(tnxId);
					standingInstructions = TreasuryProcessingServiceFactory.getService(
							TreasuryProcessingServiceFactory.SERVICETYPE.FX)
							.getStandingInstructions(standingInstructions);
					if (standingInstructions.isCustomer_instruction_completed()
							&& standingInstructions.isBank_instruction_completed()
							&& standingInstructions.isNear_customer_instruction_completed()
							&& standingInstructions.isNear_bank_instruction_completed())
					{
						father.getActionRequired().setValue(null);
						father.save();
						final GTPMessage message = new GTPMessage(language,
								"OPICS_SSI_ALREADY_COMPLETED", new String[0]);
						return message;
					}
						// if customer instructions completed
						if (standingInstructions.isCustomer_instruction_completed()
								&& standingInstructions.isNear_customer_instruction_completed())
						{
							father.getActionRequired().setValue("82");
							father.save();
						}
						else if (standingInstructions.isBank_instruction_completed()
								&& standingInstructions.isNear_bank_instruction_completed())
						{
							father.getActionRequired().setValue("81");
							father.save();
						}

						dic.put("fx_si", standingInstructions.toJSON());
						if (standingInstructions.getRec_id() != null)
						{
							dic.put("rec_id", standingInstructions.getRec_id());
						}
						stylesheet = URLAliasesResourceProvider.STYLESHEET_FX_SI_MESSAGE_URL;
						// As we are in edit mode
						if ("DRAFT".equals(mode))
						{
							dic.put("displaymode", "edit");
							dic.put("mode", mode);
						}
						else
						{
							// As we are in view mode
							if ("UNSIGNED".equals(mode))
							{
								dic.put("displaymode", "view");
								dic.put("mode", mode);
								// Update forex file with ID set to the numeric SSI ID ( in case of
								// unsigned instruction ) This is because when generating HTML from
								// XML SSI are taken from the forex file
								standingInstructions.updateNumericSsiIdFromUsualId(newFile, language);
							}
							else
							{
								standingInstructions.updateFileOnSsiStatusFromWS(newFile);
							}

						}

				}
			}

			// Display the whole user exit template

			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		}
		catch (TreasuryBusinessException e)
		{
			final String[] args = { e.getLocalizedErrors(language) };
			return new GTPMessage(language, "TREASURY_TECHNICAL_ERROR", args);
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Opens a pending forex trade
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */
	public ElementContainer openPendingFX (RunData data)
	{
		data.getParameters().add("option", "STANDING_INSTRUCTIONS");
		return openExistingFX(data);
	}

	/**
	 * Open a rejected forex trade
	 * 
	 * @param data
	 *            RunData
	 * @return ElementContainer
	 */
	public ElementContainer openRejectedFX (RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();

		// Get references from the request
		final String referenceid = data.getParameters().getString("referenceid");
		final String tnxid = data.getParameters().getString("tnxid");
		try
		{
			final ForeignExchangeFile rejectedFile = new ForeignExchangeFile();
			rejectedFile.retrieveFileFromTnx(referenceid, tnxid);
			rejectedFile.initializeListOfMainBanks(data);

			final ForeignExchangeFile newFile = new ForeignExchangeFile();
			newFile.completeWith(rejectedFile);
			newFile.defaultValues(data, "FX");
			newFile.initializeListOfMainBanks(data);

			// To check that company has one or many entities;
			final IntegerField field2 = 
				(IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field2.setValue(new Integer(user.getEntities("FX").size()));
			field2.setName("entities");
			newFile.getPresentationFields().addField("entities", field2);

			// Display the whole user exit template
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FX_CREATE_URL;

			return ProductTool.parseToECS(newFile, data, stylesheet);
		}
		catch (GTPException gtpException)
		{
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * return (reject) a foreign exchange file
	 * 
	 * @param data
	 *            run data
	 * @return a message
	 */
	public ConcreteElement returnFX (RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String transactiondata;
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		
			try {
				transactiondata = Crypto.decrypt(data);
			} catch (DataBackendException de) {
				return new GTPException(de)
						.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			} catch (TurbineSecurityException te) {
				return new GTPException(te)
						.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}
		
		final String mode = data.getParameters().getString("mode");
		ForeignExchangeFile theFile = null;

		try {
			// re-create the file from the transaction data
			theFile = (ForeignExchangeFile) ProductFactory.newTransactionProductFile(
					"FX", transactiondata, user.getLanguage(), mode);
			
			final Narrative returnComments = ProductTool.getReturnComments(
					transactiondata, theFile);
			if (returnComments != null)
			{
				theFile.setReturn_comments(returnComments);
			}
			
			// get information from the user
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			final ProductInitializerService initService = 
				(ProductInitializerService) TurbineServices.getInstance().getService(
						"ProductInitializerService");
			final String stylesheet = initService.getStyleSheet(data, user, theFile);

			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				throw new GTPException(data, "Security Exception, Save FX, ref_id="
						+ theFile.getRef_id());
			}

			final TimeField oldCtlDate = 
				(TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
				return new GTPException(data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(((GTPUser) data.getUser()).getLanguage(),
							"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// finalize the sub tnx code
			theFile.getForeignExchange().getSub_tnx_stat_code().setValue("18");

			// check the reauthentication at return
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				// Check if reauthentication is configured
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if(!"01".equals(reAuthType)) {
					// Do not proceed to reauthentication if no authentication
					// is selected
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated()) {
						if (theFile.getTnx_type_code().getValue() == null) {
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						//Kick out in case of incorrect reauthentication
						theFile.getTnx_stat_code().setValue("02"); // status set
						initService.initialize(data, user, theFile);

						return getFailedReauthenticationContent(data, theFile, stylesheet,
								authentication.getMessage().toString());
					}
				}
			}

			theFile.saveFile(
					new GTPAuthorisation(true),
					"FX",
					"REJECT",
					mode,
					data.getParameters().getString("tnxtype"),
					user);

			data.getTemplateInfo().setTemp(
					"__interface_data_source",
					theFile);
			return new GTPMessage(data, theFile, "Y");
		} catch (GTPBusinessValidationException e) {
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Save a transaction
	 * 
	 * @param data
	 *            run data
	 * @return a message
	 */
	public ConcreteElement saveFX (RunData data)
	{
		// Get the parameters from the request
		String transactiondata = data.getParameters().getString("transactiondata");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String mode = data.getParameters().getString("mode");
		final String option = data.getParameters().getString("option");
		ForeignExchangeFile theFile = null;

		// get data from user context
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		try
		{
			// get the XML data from the request
			try
			{
				transactiondata = Crypto.decrypt(data);
			}
			catch (DataBackendException de)
			{
				return new GTPException(de).toECS(user.getLanguage(),
						"ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}
			catch (TurbineSecurityException te)
			{
				return new GTPException(te).toECS(user.getLanguage(),
						"ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}

			theFile = (ForeignExchangeFile) ProductFactory.newTransactionProductFile(
					"FX", transactiondata, language, mode);
			// Standing instruction become a new product.
			if ("13".equals(tnxTypeCode) && "STANDING_INSTRUCTIONS".equals(option) && "DRAFT".equals(mode))
			{
				final ForeignExchange product = (ForeignExchange) (Object) theFile.getProduct();
				// Get the value from the appropriate source
				product.fillFromMasterORTnx(false, true);
			}
			// populate the attachment array with the attachment found on the
			// page.
			theFile.populateAttachments(data.getParameters().get("attids"));
			// get information from the user
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			// check that the file contains only valid characters
			try
			{
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch (GTPBusinessValidationException e)
			{
				final ElementContainer root = new ElementContainer();
				root.addElement(e.getMessageFromKey(language));
				return root;
			}

			// If user wants to have period instead of code, convert
			final StringField value_date_term_code = (StringField) theFile.getForeignExchange()
					.getObjectData().getField("input_value_period");
			if (value_date_term_code != null)
			{
				value_date_term_code.setName("input_value_code");
				theFile.getForeignExchange().setValue_date_term_code(value_date_term_code);
			}

			// check the reauthication
			if (GTPSecurityCheck.isReauthenticationEnabled(true))
			{
				// Check if reauthentication is configured
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "save",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if(!"01".equals(reAuthType))
				{
					// Do not proceed to reauthentication if no authentication is selected 
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated())
					{
						if (theFile.getTnx_type_code().getValue() == null)
						{
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						// Kick out in case of incorrect reauthentication
						theFile.initializeListOfMainBanks(data);
						// To check that company has one or many entities;
						final IntegerField field1 = 
							(IntegerField) BulkFieldFactory.newAdditionalField("integer");
						field1.setValue(new Integer(user.getEntities("FX").size()));
						field1.setName("entities");
						theFile.getPresentationFields().addField("entities", field1);
						// Get the stylesheet name we are supposed to use.
						final ProductInitializerService fxService = 
							(ProductInitializerService) TurbineServices.getInstance().getService(
									"ProductInitializerService");
						final String stylesheet = fxService.getStyleSheet(data, user, theFile);

						return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
					}
				}
			}
			
			if ("STANDING_INSTRUCTIONS".equals(option))
			{
				theFile.getSub_tnx_type_code().setValue("37");
			}

			theFile.getForeignExchange().getSub_tnx_stat_code().setValue("01");
			// Save the transaction file to mainframe if required.
			theFile.saveFile(new GTPAuthorisation(true), "FX",
					"SAVE", mode, tnxTypeCode, user);

			// Finalize the interface data source
			data.getTemplateInfo().setTemp("__interface_data_source",
					theFile);

			// No error message so assume transaction has been saved as draft
			return new GTPMessage(data, theFile, "Y");
		}
		catch (TreasuryBusinessException e)
		{
			final String[] args = { e.getLocalizedErrors(language) };
			return new GTPMessage(language, "OPICS_TECHNICAL_ERROR", args);
		}
		catch (GTPBusinessValidationException e)
		{
			return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
		}
		catch (GTPException e)
		{
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Submit a transaction
	 * 
	 * @param data
	 *            run data
	 * @return a message
	 */
	public ConcreteElement submitFX (RunData data)
	{
		// Get the request paramters from the request.
		String transactiondata = data.getParameters().getString("transactiondata");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String mode = data.getParameters().getString("mode");
		final String option = data.getParameters().getString("option");
		data.getParameters().getString("tnxid");
		final String tnxType = data.getParameters().getString("tnxtype");
		final String referenceId = data.getParameters().getString("referenceid");
		final HashMap dic = new HashMap();
		ForeignExchangeFile theFile = null;
		final MasterForeignExchangeFile masterFile = 
			new MasterForeignExchangeFile();
		GTPMessage message = null;
		try
		{
			final GTPUser user = (GTPUser) data.getUser();
			final String language = user.getLanguage();

			// get the XML data from the request
			try
			{
				transactiondata = Crypto.decrypt(data);
			}
			catch (DataBackendException de)
			{
				return new GTPException(de).toECS(user.getLanguage(),
						"ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}
			catch (TurbineSecurityException te)
			{
				return new GTPException(te).toECS(user.getLanguage(),
						"ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}

			theFile = (ForeignExchangeFile) ProductFactory.newTransactionProductFile(
					"FX", transactiondata, language, mode);
			
			// Standing instruction become a new product.
			if ("13".equals(tnxTypeCode) && "STANDING_INSTRUCTIONS".equals(option) && "DRAFT".equals(mode))
			{
				final ForeignExchange product = (ForeignExchange) (Object) theFile.getProduct();
				// Get the value from the appropriate source
				product.fillFromMasterORTnx(false, true);
			}
			// populate the attachment array with the attachment found on the
			// page.
			theFile.populateAttachments(data.getParameters().get("attids"));

			// get information from the user
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getTnx_type_code().setValue(tnxTypeCode);

			// check that the file contains only valid characters
			try
			{
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch (GTPBusinessValidationException e)
			{
				final ElementContainer root = new ElementContainer();
				root.addElement(e.getMessageFromKey(language));
				return root;
			}

			// If user wants to have period instead of code, convert
			final StringField value_date_term_code = (StringField) theFile.getForeignExchange()
					.getObjectData().getField("input_value_period");
			if (value_date_term_code != null)
			{
				value_date_term_code.setName("input_value_code");
				theFile.getForeignExchange().setValue_date_term_code(value_date_term_code);
			}

			// check the reauthication
			if (GTPSecurityCheck.isReauthenticationEnabled(true))
			{
				// Check if reauthentication is enabled
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

				if(!"01".equals(reAuthType))
				{
					// Do not proceed to reauthentication if no authentication is selected
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity
							.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated())
					{
						if (theFile.getTnx_type_code().getValue() == null)
						{
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						// Kick out in case of incorrect reauthentication
						theFile.initializeListOfMainBanks(data);
						// To check that company has one or many entities;
						final IntegerField field1 = 
							(IntegerField) BulkFieldFactory.newAdditionalField("integer");
						field1.setValue(new Integer(user.getEntities("FX").size()));
						field1.setName("entities");
						theFile.getPresentationFields().addField("entities", field1);
						// Get the stylesheet name we are supposed to use.
						final ProductInitializerService fxService = 
							(ProductInitializerService) TurbineServices.getInstance().getService(
									"ProductInitializerService");
						String stylesheet = fxService.getStyleSheet(data, user, theFile);

						// Failed reauthentication
						if ("STANDING_INSTRUCTIONS".equals(option))
						{
							// retrieve the parent transaction id from cross reference
							final List<CrossReference> references = theFile.getCrossReferences();
							String parentTnxId = null;
							final Iterator ite = references.iterator();
							while (ite.hasNext())
							{
								final CrossReference reference = (CrossReference) ite.next();
								if (reference.getProduct_code().getValue().equals(
										theFile.getProduct_code().getValue())
										&& reference.getType_code().getValue().equals("01")
										&& reference.getChild_ref_id().getValue().equals(
												theFile.getRef_id().getValue())
										&& reference.getChild_tnx_id().getValue() != null
										&& reference.getChild_tnx_id().getValue().equals(
												theFile.getTnx_id().getValue())
										&& reference.getChild_product_code().getValue().equals(
												theFile.getProduct_code().getValue()))
								{
									parentTnxId = reference.getTnx_id().getValue();
								}
							}
							StandingInstructions standingInstructions = 
								new StandingInstructions();
							standingInstructions.setRef_id(theFile.getRef_id().getValue());
							standingInstructions.setTnx_id(parentTnxId);
							standingInstructions = TreasuryProcessingServiceFactory.getService(
									TreasuryProcessingServiceFactory.SERVICETYPE.FX)
									.getStandingInstructions(standingInstructions);
							dic.put("fx_si", standingInstructions.toJSON());

							// As we are in edit mode
							if ("DRAFT".equals(mode))
							{
								dic.put("displaymode", "edit");
								dic.put("mode", mode);
							}
						}

						// Since we are action required on a Update transaction and we encounter
						// reauthentication failure, we need to redisplay the offending file with
						// the Master information ( as we have just retrieved it prior to all the
						// other checks
						if ("13".equals(tnxType) && !"STANDING_INSTRUCTIONS".equals(option))
						{
							if (referenceId != null)
							{
								masterFile.retrieveFileFromExisting(referenceId);
							}
							// The master file should be present in the DB
							// in all ActionReqd cases
							updateMasterFXFromGet(masterFile, language);
							// Build the file from the component file
							theFile = new ForeignExchangeFile(masterFile);
							theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
							final XMLTextField yfield = 
								(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
							yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(language)));
							yfield.setName("org_previous_file");
							theFile.getPresentationFields().addField(
									"org_previous_file", yfield);
							theFile.getAppl_date().setValue(Utils.getUserDate(user.getTimeZone()));
							// take of the standing instructions part
							stylesheet = URLAliasesResourceProvider.STYLESHEET_FX_MESSAGE_URL;

						}

						return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage()
								.toString(), dic);
					}
				}
			}
			
			GTPAuthorisation authorised = null;
			if ("01".equals(tnxTypeCode))
			{
				// If there is a FX DEAL then accept the quote to make it
				// amendable
				authorised = TreasuryUtils.acceptQuote(theFile, user.getLanguage());

				// If has a DDA
				if ("Y".equals(theFile.getForeignExchange().getHasDDA().getStringValue()))
				{
					theFile.getForeignExchange().getAction_req_code().setValue("82");
					theFile.getForeignExchange().setPAYMENT_COMPLETED_INDICATOR(
							TreasuryUtils.buildStringField("PAYMENT_COMPLETED_INDICATOR", 1,
									"Y", theFile.getForeignExchange()));

				}
			}

			else if ("13".equals(tnxTypeCode))
			{
				// Standing instructions
				if ("STANDING_INSTRUCTIONS".equals(option))
				{
					theFile.getSub_tnx_type_code().setValue("37");

					authorised = theFile.signProductFile(data, mode, tnxTypeCode);

					// check if autorised before saving rec id into father
					if (authorised.isAuthorised())
					{
						final ForeignExchangeFile father = (ForeignExchangeFile) 
							ProductFactory.newTransactionProductFile(
								theFile.getProduct_code().getValue());
						// retrieve the parent transaction id from cross reference
						final List<CrossReference> SSILinks = new ArrayList<CrossReference>();
						final List<CrossReference> references = theFile.getCrossReferences();
						final Iterator ite = references.iterator();
						while (ite.hasNext())
						{
							final CrossReference reference = (CrossReference) ite.next();
							if (reference.getProduct_code().getValue().equals(
									theFile.getProduct_code().getValue())
									&& reference.getType_code().getValue().equals("01")
									&& reference.getChild_ref_id().getValue().equals(
											theFile.getRef_id().getValue())
									&& reference.getChild_tnx_id().getValue() != null
									&& reference.getChild_tnx_id().getValue().equals(
											theFile.getTnx_id().getValue())
									&& reference.getChild_product_code().getValue().equals(
											theFile.getProduct_code().getValue()))
							{
								SSILinks.add(reference);
							}
						}
						if (SSILinks.size() == 1)
						{
							father.retrieveFileFromTnx(SSILinks.get(0).getRef_id().getValue(),
									SSILinks.get(0).getTnx_id().getValue());

							// store rec id into father file
							// As the action required involved quoting, rec Id
							// is already set on the
							// child ( the original quote itself)
							if ("80".equals(father.getForeignExchange().getAction_req_code()
									.getValue()))
							{
								TreasuryDAORepository.updateRecId(father);
								theFile.getForeignExchange().getRec_id().setValue(
										father.getForeignExchange().getRec_id().getValue());
							}
							else
							{
								TreasuryDAORepository.updateRecId(theFile);
							}
							// generate SSI and store it.
							StandingInstructions instructions = 
								new StandingInstructions(theFile);
							// As the standing instruction sits on the
							// contract reference with no transaction Id ( as it
							// might not be available )
							// we need to find the related transaction to this
							// one not by giving the transaction id but by
							// searching the right transaction based on the
							// reference id. We will do this by specifying the
							// right father Transaction Id manually which
							// incidentally was the one retrieved by the
							// SSILinks search above
							instructions.setTnx_id(father.getTnx_id().getValue());

							instructions = TreasuryProcessingServiceFactory.getService(
									TreasuryProcessingServiceFactory.SERVICETYPE.FX)
									.submitStandingInstructions(instructions);
							instructions.updateFatherSsiAndCrossRef(theFile, father);

							// store each counterparty into the first father counterparty of the same type
							for (final Iterator iterator1 = theFile.getCounterpartyObjects()
									.iterator(); iterator1.hasNext();)
							{
								final Counterparty child_cpty = (Counterparty) iterator1.next();
								for (final Iterator iterator2 = father.getCounterpartyObjects()
										.iterator(); iterator2.hasNext();)
								{
									final Counterparty parent_cpty = (Counterparty) iterator2
											.next();
									if (child_cpty.getCounterparty_type().getValue().equals(
											parent_cpty.getCounterparty_type().getValue()))
									{
										final int id = parent_cpty.getCounterparty_id().getValue()
												.intValue();
										final String tnxId = parent_cpty.getTnx_id().getValue();
										parent_cpty.completeWith(child_cpty);
										parent_cpty.getCounterparty_id().setValue(new Integer(id));
										parent_cpty.getTnx_id().setValue(tnxId);
										parent_cpty.saveIntoDB();
										break;
									}
								}
							}
							father.getTransactionProduct().saveIntoDB();

						}
						else
						{
							throw new GTPException(
									"Multiple initiation deal link to this SSI");
						}
					}
					else
					{
						theFile.getTnx_stat_code().setValue("02");
					}
				}
				// else clear the SSI indicator
				else
				{
					final StandingInstructions standingInstructions = 
						new StandingInstructions();
					standingInstructions.clearFileFromSSiIndicator(theFile);

					if ("34".equals(theFile.getSub_tnx_type_code().getValue()))
					{
						// all split leg belogns to the same deal, 1st one in is
						// the father ref.
						final ForeignExchangeFile splitfile = new ForeignExchangeFile();
						authorised = TreasuryUtils.split(theFile, splitfile, user.getLanguage());
						splitfile.saveFile(authorised, "FX",
								"SUBMIT", mode, tnxTypeCode, user);
					}
					else if ("33".equals(theFile.getSub_tnx_type_code().getValue())
							|| "32".equals(theFile.getSub_tnx_type_code().getValue()))
					{
						// If there is a FX DEAL then accept the quote to make it
						// amendable
						authorised = TreasuryUtils.acceptQuote(theFile, user.getLanguage());
					} 
					else if ("31".equals(theFile.getSub_tnx_type_code().getValue())
							|| "93".equals(theFile.getSub_tnx_type_code().getValue()))
					{
						// If there is a FX DEAL then take it down
						authorised = TreasuryUtils.takedown(data, theFile, user.getLanguage());


					}
					else
					{
						authorised = new GTPAuthorisation(true, "A"); // by default A
					}
				}
			}

			// Set back the validation status in the transaction object from
			// the authorised one
			if (authorised != null && authorised.isAuthorised())
			{
				Audit.audit(data, "A");
				message = new GTPMessage(data, theFile, "A");
			}
			else
			{
				if (authorised != null && authorised.hasStatus("L"))
				{
					Audit.audit(data, "L");
					return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
				}

				Audit.audit(data, "F");
				message = new GTPMessage(data, theFile, "F");
				if (authorised == null)
				{
					return message;
				}
			}

			// Save the transaction file to mainframe if required.
			theFile.saveFile(authorised, "FX",
					"SUBMIT", mode, tnxTypeCode, user);

			// Finalize the interface data source
			data.getTemplateInfo().setTemp("__interface_data_source",
					theFile);
		}
		catch (TreasuryBusinessException e)
		{
			final String language = ((GTPUser) data.getUser()).getLanguage();
			Audit.audit(data, "V");
			new GTPMessage(data, theFile, "V");
			if(e.getMessages()!= null && e.getMessages().length>0 && e.getMessages()[0].contains("message.ko.")){
				message = new GTPMessage(language, e.getMessages()[0], null); 
			}
			else{
				final String[] args = { e.getLocalizedErrors(language) };
				message = new GTPMessage(language, TREASURY_BUSINESS_ERROR , args);
			}
		}
		catch (GTPBusinessValidationException e)
		{
			final GTPUser user = (GTPUser) data.getUser();
			final String language = user.getLanguage();
			return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
		}
		catch (GTPException e)
		{
			message = new GTPMessage(data, theFile, "E");
		}

		return message;
	}

	/**
	 * update the master prior display
	 * 
	 * @param masterfile
	 *            a master
	 * @return true if the master has been updated from the quote
	 */
	private boolean updateMasterFXFromGet (MasterForeignExchangeFile masterfile,
			String language)
			throws GTPException {

		// Get the FXRATE and amount, put the dep code
		final Quote quote = new Quote(new ForeignExchangeFile(masterfile));
		((FXProcessingService) TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.FX)).getFX(quote);
		if ((20 == quote.getStatus())
				|| OpicsBigDecimal.getEmptyOpicsBigDecimal().equals(quote.getAmount()))
		{
			// update failed
			return false;
		}
		// quote OK
		masterfile.getForeignExchange().getRate().setValue(quote.getRate());
		masterfile.getForeignExchange().getAmt().setValue(quote.getAmount());
		masterfile.getForeignExchange().getCur_code().setValue(quote.getCurrency());
		masterfile.getForeignExchange().getCounter_cur_code().setValue(quote.getCounterCurrency());
		masterfile.getForeignExchange().getCounter_amt().setValue(quote.getCounterAmount());
		masterfile.getForeignExchange().getValue_date().setValue(quote.getValueDate());

		// Set amount before decimal adjustment
		final AmountField field = 
			(AmountField) BulkFieldFactory.newAdditionalField("amount");
		BigDecimal quoteOriginalAmount = null;
		if (quote.getOriginalAmount() != null)
		{
			quoteOriginalAmount = quote.getOriginalAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
			field.setValue(quoteOriginalAmount.toString(), masterfile.getForeignExchange().getAmt()
					.getCurrencyName(), language);
			field.setName("original_amount");
			masterfile.getPresentationFields()
					.addField("original_amount", field);
		}


		masterfile.save();

		return true;// to indicate quote is successful
	}

}
