/*
 * Opens and submits term deposit transactions and talks to the treasury TD service to accept or
 * reverse quotes. openExistingTD copies an existing deposit's master file into a new transaction,
 * prepares it according to tnxtype and option, and renders it through a stylesheet. submitTD
 * parses the posted XML and runs security, synchronisation and reauthentication checks. It then
 * accepts a quote, saves standing instructions, reverses, rebooks or rolls over, audits the
 * outcome and saves the file. acceptQuote marks files with standing instructions using action code
 * "80" and an open "01" cross reference, which openExistingTD later links to the follow-up
 * transaction.
 */
package com.oblatro.portal.opics.cash.product.td.portlets;

import com.oblatro.portal.cash.beans.QuoteDeposit;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.exceptions.CashException;
import com.oblatro.portal.cash.exceptions.CashExceptionFactory;
import com.oblatro.portal.cash.product.td.common.MasterTermDepositFile;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.treasury.exceptions.TreasuryException;
import com.oblatro.portal.treasury.services.TD.TDProcessingService;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * OPICS variant of the TermDepositPortlet; sets action_req_code to "80"
 * when the accepted quote comes back with standing instructions.
 */
public class TermDepositPortlet extends com.oblatro.portal.cash.product.td.portlets.TermDepositPortlet{
	/**
	 * Builds the form for a follow-up transaction on an existing deposit: "01" starts a new
	 * deposit seeded from the old one, "13" prepares an amendment. Any GTPException during
	 * retrieval or service calls is turned into an error page with key
	 * ERROR_MSG_PRODUCTFILE_RETRIEVE.
	 */
	@Override
	public ElementContainer openExistingTD(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String referenceId = data.getParameters().getString("referenceid");
		data.getParameters().getString("option");
		final String tnxType = data.getParameters().getString("tnxtype");
		final String option = data.getParameters().getString("option");
		// Extra values handed to the renderer; only the standing-instructions branch puts anything
		// in it, under "td_si".
		final Hashtable dic = new Hashtable();
		final String tnxId = data.getParameters().getString("tnxid");

		try {
            final MasterTermDepositFile masterFile = new MasterTermDepositFile();

			// Loads by reference only, so the master file reflects the deposit as a whole rather
			// than one particular transaction.
			masterFile.retrieveFileFromExisting(referenceId);
            // Populate with previous transaction data  
            final TermDepositFile newFile = new TermDepositFile(masterFile);
            // Create an ID for the new transaction
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

			if ("13".equals(tnxType)) {
				// In case of a Standing instruction, the previous file is within a
				// MasterTransactionFile and it has to be retrieved to fill the new one.
				if("ACTION_REQUIRED".equals(option) || "STANDING_INSTRUCTIONS".equals(option)){
					// Unlike the master file, the parent is loaded for the exact tnxid from the
					// request, so its cross references and XML belong to that transaction.
					final TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
					father.retrieveFileFromTnx(referenceId, tnxId);
					// Link the first open cross reference of the parent transaction to the new transaction
					Iterator ite = father.getCrossReferences().iterator();
					while(ite.hasNext()) {
						CrossReference crossReference = (CrossReference) ite.next();
						// Only an "01" cross reference with no child transaction yet is taken, and
						// the break stops after the first one, so at most one reference is linked.
						// If none qualifies, the new file gets no cross reference.
						if("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull()) {
							crossReference.setChild_tnx_id(newFile.getTnx_id());
							newFile.getCrossReferences().add(crossReference);
							break;
						}
					}
					// Keeping the original previous file for Standing Instruction
					final XMLTextField xmlField =
							(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
					// The XML header is stripped so the parent document can be embedded as a field
					// value inside the new file's XML.
					xmlField.setValue(Utils.cutXMLHeader(father.toXML(language)));
					xmlField.setName("org_previous_file");
					newFile.getPresentationFields().addField("org_previous_file", xmlField);
				}// Other amendments: reset the value and maturity dates
				else {
					// Value and maturity dates and their term codes are cleared so the amended
					// deposit does not reuse the old deal's dates.
					newFile.getTermDeposit().setValue_date(null);
					newFile.getTermDeposit().setValue_date_term_code(null);
					newFile.getTermDeposit().setValue_date_term_number(null);
					newFile.getTermDeposit().setMaturity_date(null);
					newFile.getTermDeposit().setMaturity_date_term_code(null);
					newFile.getTermDeposit().setMaturity_date_term_number(null);
					// Keeping the original previous file
					final XMLTextField xmlField =
							(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
					// Here the stored previous file is the master file, not a specific parent
					// transaction as in the standing-instructions branch.
					xmlField.setValue(Utils.cutXMLHeader(masterFile.toXML(language)));
					xmlField.setName("org_previous_file");
					newFile.getPresentationFields().addField("org_previous_file", xmlField);
				}
			} // New transaction
			else if ("01".equals(tnxType)) {
				newFile.defaultValues(data, "TD");
				newFile.initializeListOfMainBanks(data);
				// The main bank is taken from the existing deposit after defaultValues runs, so it
				// replaces whatever default was set.
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
				final IntegerField entitiesField =
						(IntegerField) BulkFieldFactory.newAdditionalField("integer");
				// The presentation layer receives the number of TD entities the user has access
				// to.
				entitiesField.setValue(new Integer(user.getEntities("TD").size()));
				entitiesField.setName("entities");
				newFile.getPresentationFields().addField("entities", entitiesField);
			} 

			// Calculating the URL of the stylesheet
			String stylesheet = null;
			// The stylesheet stays null when tnxType is neither "01" nor "13", and when option is
			// ACTION_REQUIRED or any value other than STANDING_INSTRUCTIONS or EXISTING.
			if ("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_CREATE_URL;
			} else if ("13".equals(tnxType)) {
				if ("STANDING_INSTRUCTIONS".equals(option)) {
					StandingInstructions standingInstructions = new StandingInstructions();
					standingInstructions.setRef_id(newFile.getRef_id().getValue());
					standingInstructions.setTnx_id(tnxId);
					// The service is queried with the new file's ref_id and the request's tnxid;
					// the result is passed to the stylesheet as JSON under "td_si".
					standingInstructions = TreasuryProcessingServiceFactory
							.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).getStandingInstructions(standingInstructions);
					dic.put("td_si", standingInstructions.toJSON());                    
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TD_SI_MESSAGE_URL;
				} else if ("EXISTING".equals(option)) {					
					// submitTD chooses reversal, rebooking or rollover from td_type, so the old
					// deal's value is cleared rather than carried into the form.
					newFile.getTermDeposit().getTd_type().setValue(null);
					stylesheet = URLAliasesResourceProvider.STYLESHEET_MESSAGE_TD_URL;
				}
			}

			return ProductTool.parseToECS(newFile, data, stylesheet, dic);
		} catch (GTPException gtpException) {
			return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		  
	}
	
	/**
	 * Submits a TD transaction, accepting or reversing the quote on OPICS where needed
	 */
	@Override
	public ConcreteElement submitTD(RunData data) {
		// get the submitted file
		final String xmlString = data.getParameters().getString("transactiondata");
		// Submits a TD transaction; a parse failure or a failed security check ends in the "E"
		// message via the GTPException handler.
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String option = data.getParameters().getString("option");
		TermDepositFile theFile = null;
		final GTPUser user = (GTPUser) data.getUser();
		try {
			theFile = (TermDepositFile) ProductFactory.newTransactionProductFile("TD", xmlString, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			// The ref_id, product code and tnx_id in the posted XML must match the user's product
			// context; otherwise the submission is refused.
			if(!GTPSecurityCheck.checkProductContext(data, theFile.getRef_id().getValue(),
					theFile.getProduct_code().getValue(), theFile.getTnx_id().getValue(), true)) {
				throw new GTPException(data, "Security Exception, Submit TD, ref_id=" + theFile.getRef_id());
			}

			// old_ctl_dttm is the control timestamp sent with the form. When it is present and no
			// longer matches, the user must refresh before submitting; when it is absent the check
			// is skipped.
			final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

			if (oldCtlDate != null &&
					!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
				return new GTPException(data, "The file status has changed, you should refresh your transaction details.").
						toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

				// A reauthentication type of "01" bypasses the credential check; any other type
				// requires the user to reauthenticate.
				if (!"01".equals(reAuthType)) {
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated()) {
						// The form is redisplayed after failed reauthentication, so the
						// transaction type and the bank and entity presentation data are restored
						// first. The create stylesheet is used for every transaction type.
						if (theFile.getTnx_type_code().getValue() == null) {
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						theFile.initializeListOfMainBanks(data);
						final IntegerField entitiesField =
								(IntegerField) BulkFieldFactory.newAdditionalField("integer");
						entitiesField.setValue(new Integer(user.getEntities("TD").size()));
						entitiesField.setName("entities");
						theFile.getPresentationFields().addField("entities", entitiesField);
						return getFailedReauthenticationContent(data, theFile,
								URLAliasesResourceProvider.STYLESHEET_TD_CREATE_URL, authentication.getMessage().toString());
					}
				}
			}

			// Starts as authorised, so transaction types other than "01" and "13", and "13" files
			// whose td_type matches no branch, are saved as authorised without any call to the
			// treasury service.
			GTPAuthorisation authorised = new GTPAuthorisation(true);

			if ("01".equals(tnxTypeCode))  {// New deposit
				// The total is interest plus principal, e.g. amt 10000 and interest 125 give
				// total_with_interest 10125; it is set before the quote is accepted.
				theFile.getTermDeposit().getTotal_with_interest().setValue(
						theFile.getTermDeposit().getInterest().getValue().add(
								theFile.getTermDeposit().getAmt().getValue()));

				authorised = acceptQuote(theFile);


			} else if ("13".equals(tnxTypeCode)) { // TD amendment (standing instructions, reversal, rebooking or rollover)
				if ("STANDING_INSTRUCTIONS".equals(option)) {
					// Case Standing Instructions save
					StandingInstructions standingInstructions = new StandingInstructions(theFile);
					// Standing instructions are submitted directly and the outcome is always
					// authorised; any service failure is left to propagate as an exception.
					standingInstructions = TreasuryProcessingServiceFactory
							.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).submitStandingInstructions(standingInstructions);
					authorised = new GTPAuthorisation(true);
				} else if ("REVERSE".equals(theFile.getTermDeposit().getTd_type().getValue())) {
					//Reversal
					authorised = ReverseQuote(theFile);
				} else {
					// For a rebook, the old reference is saved first because new ref_id and tnx_id
					// values are generated before acceptQuote. Any cross reference added there
					// therefore points at the new deal.
					if ("REBOOK".equals(theFile.getTermDeposit().getTd_type().getValue())) {
						// Save the value of the previous transaction reference
						final String old_ref_id = theFile.getRef_id().getValue();
						// Generate a new transaction reference
						theFile.getRef_id().setValue(ReferenceIdGenerator.generate("TD"));
						// Generate a new transaction ID
						theFile.getTnx_id().setValue(TransactionIdGenerator.generate());

						// Case Rebooking
						theFile.getSub_tnx_type_code().setValue(null);
						// The sub-type is cleared so the rebooked deal is saved as a plain
						// transaction; the "30" sub-type goes only on the reversal record below.
						authorised = acceptQuote(theFile);

						// Creating the reversal file
						if(authorised.isAuthorised()) {
							// A reversal record for the old reference is built from its master
							// file and saved only when the rebook quote was accepted, and it is
							// saved before the new file. It carries sub-type "30" and the reversal
							// reason entered on the new file.
							TermDepositFile theOldFile  = new TermDepositFile();
							// Populate the MasterTermDeposit with the database's MasterTermDeposit for the specified ref_id
							final MasterTermDepositFile masterFile = new MasterTermDepositFile();
							masterFile.retrieveFileFromExisting(old_ref_id);
							// Creation from the MasterTermDeposit
							theOldFile = new TermDepositFile(masterFile);
							theOldFile.getSub_tnx_type_code().setValue("30");
							theOldFile.getTermDeposit().getReversal_reason().setValue(theFile.getTermDeposit().getReversal_reason().getValue());
							theOldFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);
						}
					} else if ("ROLLOVER".equals(
							theFile.getTermDeposit().getTd_type().getValue())) {
						// Case Rollover
						// Generate a new transaction reference
						theFile.getRef_id().setValue(ReferenceIdGenerator.generate("TD"));
						// Generate a new transaction ID
						theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
						// A rollover also gets a fresh reference and transaction ID before
						// acceptance, but unlike a rebook no reversal record is written for the
						// old deal.
						authorised = acceptQuote(theFile);
					}
				}
			} else {
				authorised = new GTPAuthorisation(true);
			}

			// The audit code is "A" for an authorised outcome and "F" otherwise.
			if (authorised.isAuthorised()) {
				Audit.audit(data, "A");
			} else {
				Audit.audit(data, "F");
			}

			// The file is saved whatever the outcome; the authorisation passed in decides how it
			// is recorded.
			theFile.saveFile(authorised, "TD", "SUBMIT", mode, tnxTypeCode, user);

			// The saved file is kept on the request as a data source for the templates that render
			// the response.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			if (authorised.isAuthorised()) {
				return new GTPMessage(data, theFile, "A");
			} if (authorised.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			} 
			return new GTPMessage(data, theFile, "F");
		} catch (GTPBusinessValidationException e) {
			// Business validation errors produce a message built from their key and arguments.
			// Other GTPExceptions produce the "E" message, where theFile may still be null if
			// parsing failed.
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * Tries to accept a Quote on Opics
	 */
	protected GTPAuthorisation acceptQuote(TermDepositFile tdFile) throws TreasuryException, CashException {

		// Sends the deal's trade ID, applicant reference and TD type to the service as the quote
		// to accept.
		final QuoteDeposit quote = new QuoteDeposit();
		quote.setTradeId(tdFile.getTermDeposit().getTrade_id().getValue());
		quote.setApplicantReference(tdFile.getTermDeposit().getApplicant_reference().getValue());
		quote.setType(tdFile.getTermDeposit().getTd_type().getValue());
		
		BulkField recId = tdFile.getTermDeposit().getRec_id();
		
		// rec_id is optional and is sent only when it has a value.
		if (!recId.isNull()) {
			quote.setRecId(recId.getStringValue());
		}
		
		QuoteDeposit response = (QuoteDeposit) TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).accept(quote);

		// Update the quote data in the model
		tdFile.getTermDeposit().getBo_ref_id().setValue(response.getBoRefId());

		// Each extra key returned by the service is copied onto the deposit as a transaction-only
		// string field.
		Iterator ite = response.additionalFields();
		while (ite.hasNext()) {
			String key = (String) ite.next();
			StringField field = new StringField((String) response.getAdditionalField(key));
			field.setTransactionOnly(true);
			tdFile.getTermDeposit().getObjectData().addField(key, field);
		}

		// With standing instructions, action code "80" is set and an "01" cross reference is added
		// whose parent and child are both this file. Its child tnx_id is left empty, so
		// openExistingTD can later find it and attach the follow-up transaction.
		if (response.hasStandingInstructions()) {
			tdFile.getTermDeposit().getAction_req_code().setValue("80");

			// Set a cross reference
			final CrossReference crossRef = new CrossReference();

			crossRef.getBrch_code().setValue(tdFile.getTermDeposit().getBrch_code().getValue());
			crossRef.getRef_id().setValue(tdFile.getRef_id().getValue());
			crossRef.getTnx_id().setValue(tdFile.getTnx_id().getValue());
			crossRef.getProduct_code().setValue(tdFile.getProduct_code().getValue());
			crossRef.getChild_ref_id().setValue(tdFile.getRef_id().getValue());
			crossRef.getChild_product_code().setValue(tdFile.getProduct_code().getValue());
			crossRef.getType_code().setValue("01");
			tdFile.getCrossReferences().add(crossRef);
		}

		// Status 2 means accepted and 3 means rejected. Any other status becomes a CashException
		// from the factory, which propagates to the caller before the file is saved.
		if (2 == response.getStatus()) {
			return new GTPAuthorisation(true);
		} else if (3 == response.getStatus()) {
			return new GTPAuthorisation(false);
		} else {
			throw CashExceptionFactory.CreateCashException(response.getStatus());
		}
	}

	/**
	 * Asks the TD service to reverse the deal. Status 9 marks the product as "06" and authorises;
	 * status 3 is a rejection; any other status is thrown as a CashException.
	 */
	protected GTPAuthorisation ReverseQuote(TermDepositFile tdFile) throws TreasuryException, CashException {
		final QuoteDeposit quote = new QuoteDeposit();
		quote.setApplicantReference(tdFile.getTermDeposit().getApplicant_reference().getValue());
		quote.setType(tdFile.getTermDeposit().getTd_type().getValue());
		// The back-office reference is read from the file itself, while acceptQuote writes it onto
		// the term deposit record.
		quote.setBoRefId(tdFile.getBo_ref_id().getValue());
		quote.setTradeId(tdFile.getTermDeposit().getTrade_id().getValue());

		// The reversal reason is read from the deposit's object data; when that field is absent
		// the quote is sent without a reason.
		BulkField reason = tdFile.getTermDeposit().getObjectData().getField("reversal_reason");

		if (reason != null) {
			quote.setReason(reason.getStringValue());
		}

		BulkField recId = tdFile.getTermDeposit().getRec_id();
		
		if (!recId.isNull()) {
			quote.setRecId(recId.getStringValue());
		}

		final QuoteDeposit response = ((TDProcessingService) TreasuryProcessingServiceFactory
				.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD)).reverseTD(quote);

		if (9 == response.getStatus()) {
			// Update product status
			tdFile.getProd_stat_code().setValue("06");
			return new GTPAuthorisation(true);
		} else if (3 == response.getStatus()) {
			return new GTPAuthorisation(false);
		} else {
			throw CashExceptionFactory.CreateCashException(response.getStatus());
		}
	}
}
