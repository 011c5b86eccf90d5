/*
 * Handles received-undertaking transactions under product code "BR" for a web API: submitting,
 * releasing or rejecting, saving, returning, and producing default values as JSON. submitRU,
 * submitReleaseReject and saveRU read XML from the "transactiondata" parameter and add a
 * company_id element after the opening br_tnx_record tag. They then build a
 * ReceivedUndertakingFile, lock a transaction response key for it, adjust fields by role and
 * status codes, save it, and release the key in a finally block. returnRU decrypts its XML instead
 * and takes no lock. Results go into ResultDataWithMessageAndStatus, with message text cut from
 * the HTML of a GTPMessage or GTPException element.
 */
package com.oblatro.portal.trade.webservices.apis.services;

import com.peltedex.portal.webservices.apis.services.ProductDetailsService;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterRuVariation;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.common.RuVariation;
import com.oblatro.portal.product.ru.common.MasterReceivedUndertakingFile;
import com.oblatro.portal.product.ru.common.ReceivedUndertakingFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessageAndStatus;
import com.oblatro.portal.webservices.apis.services.AuditService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds no request state of its own: every public method reads what it needs from the GTPRunData
 * it is given, so concurrent calls share only the injected services and the constants.
 */
@Service
public class ReceivedUndertakingService {
	
	/**
	 * JSON key that getRUDefaultValues checks before pruning: empty sections are removed only when
	 * the converted record carries a non-empty ref_id.
	 */
	private static final String REF_ID = "ref_id";
	
	/**
	 * Attachments section that getRUDefaultValues drops when it converts to an empty string.
	 */
	private static final String ATTACHMENTS = "attachments";
	
	/**
	 * Linked licences section that getRUDefaultValues drops when it converts to an empty string.
	 */
	private static final String LINKED_LICENSES = "linked_licenses";
	
	/**
	 * Charges section that getRUDefaultValues drops when it converts to an empty string.
	 */
	private static final String CHARGES = "charges";
	
	/**
	 * Root element of the transaction XML. The submit, release/reject and save flows insert a
	 * company_id element straight after its opening tag, and getRUDefaultValues reads the JSON
	 * object stored under this name.
	 */
	private static final String BR_TNX_RECORD = "br_tnx_record";
		
	/**
	 * Message key handed to GTPException.toECS when returnRU cannot decrypt the request.
	 */
	public static final String RETRIEVE_ERROR_MSG = "ERROR_MSG_PRODUCTFILE_RETRIEVE";
	
	/**
	 * Response code set by submitRU, saveRU and returnRU when re-authentication is required and
	 * fails.
	 */
	private static final String RESPONSE_REAUTH_FAILURE = "REAUTH_FAILURE";
	
	/**
	 * Variation section that getRUDefaultValues drops when it converts to an empty string.
	 */
	private static final String VARIATION = "variation";
	
	private static final Logger LOG = LoggerFactory.getLogger(ReceivedUndertakingService.class);
	
	/**
	 * Used only by getRUDefaultValues, to audit the defaulted file when the request carries an
	 * action.
	 */
	@Autowired AuditService auditService;
	
	@Autowired ProductDetailsService productDetailsService;
	
	/**
	 * Submit the RU Transaction File.
	 * 
	 * @return ResultDataWithMessageAndStatus - outcome of the submission
	 */
	public ResultDataWithMessageAndStatus submitRU(GTPRunData data)
	{
		// The steps run in this order: add company_id to the XML, build and lock the file, fill
		// role-specific fields, copy master variations, validate, sign, re-authenticate, audit,
		// rebuild cross references, save, then turn the authorisation result into a response. The
		// possible responses are VALIDATION_FAILURE, REAUTH_FAILURE, SUCCESS,
		// AUTHORISATION_FAILURE and FAILURE.
		LOG.debug("Submit method in RU service: Start");
		ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String xmlString = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		// tnxtype feeds signing, the re-authentication configuration and the save call, so the
		// same value drives all three.
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		
		ReceivedUndertakingFile theFile = null;
		String key = null;
		String formattedxmlString = null;
		String customerAbbvName = null;
		
		// IF Customer Put Company Id.
		if(GTPSecurity.isCustomer(user)){
			// For a customer the company comes from the user. String.replace inserts the element
			// after every opening br_tnx_record tag: "<br_tnx_record><ref_id>" with company 42
			// becomes "<br_tnx_record><company_id>42</company_id><ref_id>".
			formattedxmlString = xmlString.replace("<" + BR_TNX_RECORD + ">", "<" + BR_TNX_RECORD + "><company_id>" + 
			user.getCompanyId() + "</company_id>");
		}
		// IF BANK/ADMIN FETCH CUSTOMER FROM THE XML STRING AND PUT THE COMPANY ID.
		else{
			// Bank or admin users resolve the company from the beneficiary abbreviated name inside
			// the XML, and only the first opening tag gets the company_id. substringBetween
			// returns null when either tag is missing, and the XML is then used unchanged.
			customerAbbvName = StringUtils.substringBetween(xmlString,
					"<beneficiary_abbv_name>",
					"</beneficiary_abbv_name>");
			if(customerAbbvName != null){
				try{
					String companyId = GTPSecurity.getCompany(customerAbbvName).getIdAsString();
					formattedxmlString = xmlString.replaceFirst("<" + BR_TNX_RECORD + ">", "<" + BR_TNX_RECORD + "><company_id>" + 
							companyId + "</company_id>");

				}
				catch(GTPException exception){
					LOG.debug("Error Fetching Customer Company id.");
				}
			}else{
				formattedxmlString = xmlString;
			}
		}		
					
		try {
			
			// The file is parsed from the XML that now carries company_id. The lock key is kept in
			// a local variable so the finally block can release it on every exit path, including
			// the early returns below.
			theFile = (ReceivedUndertakingFile)ProductFactory.newTransactionProductFile("BR", formattedxmlString, user.getLanguage(), mode);
			key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
									
			// Customers get their own company name. Bank or admin users outside UNSIGNED mode get
			// the sub product code and beneficiary name from the raw XML; in UNSIGNED mode both
			// keep whatever the parser set.
			if(GTPSecurity.isCustomer(user)){// check it is for customer
				theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			}else if(!"UNSIGNED".equals(mode)) {
				String subProductCode = StringUtils.substringBetween(xmlString,
						"<sub_product_code>",
						"</sub_product_code>");
				theFile.getSub_product_code().setValue(subProductCode);
				theFile.getCompany_name().setValue(customerAbbvName);
			}
			
			// A bank user is recorded as the main bank by abbreviated and full name. When the
			// transaction amount is empty or null it falls back to the whole amount and its
			// currency: amt 1000 with cur_code EUR and an empty tnx_amt leaves tnx_amt 1000 in
			// EUR.
			if(GTPSecurity.isBank(user)){// check it is for bank
				theFile.getMain_bank().getAbbv_name().setValue(user.getCompany_abbv_name());			
				GTPCompany company = GTPSecurity.getCompany(user.getCompany());
				theFile.getMain_bank().getName().setValue(company.getName());
				if("".equals(theFile.getTnx_amt().getValue()) ||
						theFile.getTnx_amt().getValue() == null) {
					theFile.setTnx_amt(theFile.getAmt());
					theFile.setTnx_cur_code(theFile.getCur_code());
				}
			}
			// For sub transaction type codes 24, 25, 66 and 67 the variations are loaded from the
			// master record with the same ref_id. Each master variation is wrapped in a
			// transaction-level RuVariation stamped with this file's tnx_id, and the resulting
			// list replaces the file's own variations.
			if(("25").equals(theFile.getReceivedUndertaking().getSub_tnx_type_code().getValue()) || ("24").equals(theFile.getReceivedUndertaking().getSub_tnx_type_code().getValue()) ||
					("66").equals(theFile.getReceivedUndertaking().getSub_tnx_type_code().getValue()) || ("67").equals(theFile.getReceivedUndertaking().getSub_tnx_type_code().getValue())){
				MasterReceivedUndertakingFile masterFile = (MasterReceivedUndertakingFile) ProductFactory.newMasterProductFile("BR");
				masterFile.retrieveFileFromExisting(theFile.getReceivedUndertaking().getRef_id().getValue());
				List<RuVariation> variationList = new ArrayList<RuVariation>();
				Iterator ite = masterFile.getVariations().iterator();
				while(ite.hasNext()){
					RuVariation variation = new RuVariation((MasterRuVariation) ite.next());
					variation.getTnx_id().setValue(theFile.getTnx_id().getValue());
					variationList.add(variation);
				}
				
				theFile.setVariations(variationList);
			}
			
			// validate the file
			try{
				// This inner catch returns a validation failure at once, with no audit entry and
				// no reference ids. Only validation errors thrown by later steps reach the outer
				// catch and its "V" audit.
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch(GTPBusinessValidationException exception){
				resultData.setMessage(exception.getMessageFromKey(user.getLanguage()));
				resultData.setResponse("VALIDATION_FAILURE");
				return resultData;
			}
			
			// When the screen and parameters map to a descriptor, its action code replaces the
			// request action before signing and auditing; otherwise the action stays as sent.
			GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), data.getParameters());
			if(screenDescriptor  != null) {
				data.setAction(screenDescriptor.getActionCode());
			}
								
			// A product status code of 81 clears the transaction amount and currency before
			// signing.
			if("81".equals(theFile.getProd_stat_code().getValue())) {
				theFile.getTnx_amt().setValue(null);
				theFile.getTnx_cur_code().setValue(null);
			}
						
			// Transaction type 01 takes the current time as its application date.
			if("01".equals(theFile.getTnx_type_code().getValue())) {
				DateField currentDate = new DateField(new java.sql.Timestamp(System.currentTimeMillis()));
				theFile.setAppl_date(currentDate);
			}
					
			// Attachment ids come from attids; fileActIds are marked only outside UNSIGNED mode.
			theFile.populateAttachments(data.getParameters().get("attids"));
			
			if(!"UNSIGNED".equals(mode)) {
				theFile.markFileActOnAttachments(data.getParameters().get("fileActIds"));
			}
					
			// sign the file			
			GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			// Re-authentication is considered only if it is enabled for this outcome. A type of 01
			// skips it; any other type checks the credentials. A failure returns REAUTH_FAILURE
			// before auditing or saving, with the message cut from a "G" GTPMessage.
			if(GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())){
				String reAuthType = GTPSecurityCheck.getReAuthType(user, 
																   "submit",
																   ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				
				if(!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					
					if(!authentication.isAuthenticated()) {
						resultData.setResponse(RESPONSE_REAUTH_FAILURE);
						StringBuilder message = new StringBuilder();
						final ConcreteElement concreteElement = new GTPMessage(data, theFile, "G");
						// This message extraction is used throughout the class. When the HTML
						// holds a gtpMessage paragraph, only the text up to the first <br> is
						// kept, so "<p id='gtpMessage'>Done<br>More" yields "Done"; otherwise the
						// whole markup is used.
						if(concreteElement.toString().contains("<p id='gtpMessage'>")) {
							message.append(StringUtils.substringBetween(concreteElement.toString(), 
									"<p id='gtpMessage'>", "<br>"));
						}
						else {
							message.append(concreteElement.toString());
						}
						resultData.setMessage(message.toString());
						resultData.setErrorMessage("Reauth Failed.");
						return resultData;
					}
				}
			}
						
			// audit according to the authorisation outcome
			if(authorised.isAuthorised()) {
				if(DefaultResourceProvider.TRADE_ACK_ENABLE) {
					Audit.audit(data, "B");
				}
				else {
					Audit.audit(data, "A");
				}
			}
			else {
				Audit.audit(data, "F");
            }	
			
			// An empty delivery channel is set to ORIG, but only for sub transaction type 25.
			if(StringUtils.isEmpty(theFile.getReceivedUndertaking().getDelivery_channel().getStringValue()) && StringUtils.isNotEmpty(theFile.getReceivedUndertaking().getSub_tnx_type_code().getValue()) &&
					theFile.getReceivedUndertaking().getSub_tnx_type_code().getValue().equals("25"))
				theFile.getReceivedUndertaking().getDelivery_channel().setValue("ORIG");
			
            //Build the Product rules details XML
            Utils.buildProductRulesDetailsXml(data, theFile, "*", "C013");
            
            //Build the Product type code details XML
            Utils.buildProductTypeCodeDetailsXml(data, theFile, "BR", "C011");
			
			String parentTnxId =  data.getParameters().getString("parent_tnx_id");	
			boolean isActionRequired = false;
			String actionReq = theFile.getReceivedUndertaking().action_req_code.getValue();
			
				// Because && binds tighter than ||, this reads as: action_req_code non-empty and
				// non-null, or product status 08, 31, 09, 06, 11, 12, 26 or 81. A null action code
				// with status 08 still sets the flag.
				if(!("").equals(actionReq) && actionReq !=null || ("08").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue()) || ("31").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
						|| ("09").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue()) || ("06").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
						|| ("11").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue()) || ("12").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())
						|| ("26").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue()) || ("81").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())){
					isActionRequired = true;
				}
			// With a parent transaction id and an action required, cross references are read from
			// the parent transaction; otherwise they come from the stored copy of this
			// transaction. Either way each one is re-pointed at this tnx_id as its child, and the
			// list replaces the file's own.
			if(StringUtils.isNotEmpty(parentTnxId) && isActionRequired) {
				ReceivedUndertakingFile tempIUFile = new ReceivedUndertakingFile();
				tempIUFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), parentTnxId);
				
				List updatedCrossReferences = new ArrayList();
				Iterator iterator = tempIUFile.getCrossReferences().iterator();
				while(iterator.hasNext()) {
					final CrossReference crossReference = (CrossReference)iterator.next();
					crossReference.setChild_tnx_id(theFile.getTnx_id());
					updatedCrossReferences.add(crossReference);
				}
				theFile.setCrossReferences(updatedCrossReferences);
				// Status 31 also takes the amendment number and date from the parent transaction.
				if(("31").equals(theFile.getReceivedUndertaking().getProd_stat_code().getValue())) {
					theFile.getReceivedUndertaking().getAmd_no().setValue(tempIUFile.getReceivedUndertaking().getAmd_no().getValue());
					theFile.getReceivedUndertaking().getAmd_date().setValue(tempIUFile.getReceivedUndertaking().getAmd_date().getValue());
				}
			}
			else {
				ReceivedUndertakingFile tempIUFile = new ReceivedUndertakingFile();
				tempIUFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), theFile.getTnx_id().getValue());
				
				List updatedCrossReferences = new ArrayList();
				Iterator iterator = tempIUFile.getCrossReferences().iterator();
				while(iterator.hasNext()) {
					final CrossReference crossReference = (CrossReference)iterator.next();
					crossReference.setChild_tnx_id(theFile.getTnx_id());
					updatedCrossReferences.add(crossReference);
				}
				theFile.setCrossReferences(updatedCrossReferences);	
			}
			
			// Sub status 24 is set only when acknowledgement is enabled and signing succeeded,
			// matching the B audit above.
			if(DefaultResourceProvider.TRADE_ACK_ENABLE && authorised.isAuthorised()) {
				theFile.getReceivedUndertaking().getSub_tnx_stat_code().setValue("24");
			}
			
			// for a bank in unsigned mode take the dates from the submitted XML
			if(GTPSecurity.isBank(user) && "UNSIGNED".equals(mode)){
				// The values come from the raw request XML, not the copy with company_id, and are
				// parsed with the user's language.
				theFile.getMaturity_date().setValue(Utils.extractXmlTagValue(xmlString, "maturity_date"), language);
				theFile.getAmd_date().setValue(Utils.extractXmlTagValue(xmlString, "amd_date"), language);
			}
			
			// save the file
            theFile.saveFile(authorised, "BR", "SUBMIT", mode, tnxTypeCode, user);
					
			// The file and its reference are stored as template temporaries before any GTPMessage
			// is built from this request.
			data.getTemplateInfo().setTemp("__interface_data_source" , theFile);
			data.getTemplateInfo().setTemp("referenceid",theFile.getRef_id().getValue());
			
			//If Authorised successfully return response data. 
			if(authorised.isAuthorised()) {
				// The success message is B under acknowledgement and A otherwise.
				StringBuilder message = new StringBuilder();
				ConcreteElement concreteElement;
				if(DefaultResourceProvider.TRADE_ACK_ENABLE) {
					concreteElement = new GTPMessage(data, theFile, "B");
				}
				else {
					concreteElement = new GTPMessage(data, theFile, "A");
				}
				if(concreteElement.toString().contains(
						"<p id='gtpMessage'>")) {
					message.append(StringUtils.substringBetween(concreteElement
							.toString(), "<p id='gtpMessage'>",
							"<br>"));
				}
				
				// When the markup holds a link, the option is the text between "showReporting('"
				// and the next "',", with "showPreview('" as the fallback; showReporting('X', ...)
				// gives X. The rest of the markup is then not appended to the message.
				if(concreteElement.toString().contains("<a href")) {
					String option = StringUtils.substringBetween(concreteElement
							.toString(), "showReporting('", "',");
					if(option == null) {
						option = StringUtils.substringBetween(concreteElement
								.toString(), "showPreview('", "',");
					}
					resultData.setOption(option);
				}
				else {
					message.append(concreteElement.toString());
				}
				// The ids are read after saveFile, so they reflect the saved file.
				resultData.setResponse("SUCCESS");
				resultData.setRef_id(theFile.getRef_id().getValue());
				resultData.setTnx_id(theFile.getTnx_id().getValue());
				resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
				resultData.setMessage(message.toString());
				return resultData;
			}
			else if(authorised.hasStatus("L")) {
				// Status L selects the daily transaction limit message; the response still reads
				// AUTHORISATION_FAILURE.
				final ConcreteElement concreteElement = GTPMessage.getDailyTransactionLimitMessage(data, theFile);
				StringBuilder message = new StringBuilder();
				if(concreteElement.toString().contains(
						"<p id='gtpMessage'>")) {
					message.append(StringUtils.substringBetween(concreteElement
							.toString(), "<p id='gtpMessage'>",
							"<br>"));
				}
				
				if(concreteElement.toString().contains("<a href")) {
					String option = StringUtils.substringBetween(concreteElement
							.toString(), "showReporting('", "',");
					if(option == null) {
						option = StringUtils.substringBetween(concreteElement
								.toString(), "showPreview('", "',");
					}
					resultData.setOption(option);
				}
				else {
					message.append(concreteElement.toString());
				}
				resultData.setMessage(message.toString());
				resultData.setResponse("AUTHORISATION_FAILURE");
				resultData.setRef_id(theFile.getRef_id().getValue());
				resultData.setTnx_id(theFile.getTnx_id().getValue());
				resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
				return resultData;
			}
			else {
				// Any other refusal uses the F message and adds a Y audit entry on top of the F
				// entry written earlier.
				final ConcreteElement concreteElement = new GTPMessage(data, theFile, "F");
				StringBuilder message = new StringBuilder();
				if(concreteElement.toString().contains(
						"<p id='gtpMessage'>")) {
					message.append(StringUtils.substringBetween(concreteElement
							.toString(), "<p id='gtpMessage'>",
							"<br>"));
				}
				
				if(concreteElement.toString().contains("<a href")) {
					String option = StringUtils.substringBetween(concreteElement
							.toString(), "showReporting('", "',");
					if(option == null) {
						option = StringUtils.substringBetween(concreteElement
								.toString(), "showPreview('", "',");
					}
					resultData.setOption(option);
				}
				else {
					message.append(concreteElement.toString());
				}
				resultData.setMessage(message.toString());
				resultData.setResponse("AUTHORISATION_FAILURE");
				resultData.setRef_id(theFile.getRef_id().getValue());
				resultData.setTnx_id(theFile.getTnx_id().getValue());
				resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
				
				Audit.audit(data, "Y");
				return resultData;
			}
		} 
		catch (GTPBusinessValidationException exception) 
		{
			// Validation errors from steps after the first check are audited as V. The message is
			// built from the exception's key and arguments in the user's language.
			Audit.audit(data, "V");
			final ConcreteElement concreteElement = new GTPMessage(language, exception.getMessageKey(), exception.getMessageArgs());
			StringBuilder message = new StringBuilder();
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
			resultData.setResponse("VALIDATION_FAILURE");
			resultData.setRef_id(theFile.getRef_id().getValue());
			resultData.setTnx_id(theFile.getTnx_id().getValue());
			resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
			return resultData;
		}
		catch(GTPException gtpException)
		{
			// Other GTP errors are audited as E and answered with FAILURE and the E message for
			// the file.
			Audit.audit(data, "E");
			final ConcreteElement concreteElement = new GTPMessage(data, theFile, "E");
			StringBuilder message = new StringBuilder();
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
			resultData.setResponse("FAILURE");
			resultData.setRef_id(theFile.getRef_id().getValue());
			resultData.setTnx_id(theFile.getTnx_id().getValue());
			resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
			return resultData;
		}
		finally
		{		//remove transaction context
			// Runs after every return above: the audit context is saved and the response key
			// released.
			Audit.saveContext(data);
			TransactionResponseService.getTransactionService().unlockResponse(key);
			LOG.debug("Submit method in RU service: End");
		}
	}
	
	/**
	 * Submit the advance received Transaction RU File for Release Reject.
	 * 
	 * @return ResultDataWithMessageAndStatus - outcome of the submission
	 */
	public ResultDataWithMessageAndStatus submitReleaseReject(GTPRunData data)
	{
		// Releases or rejects a received file. Unlike submitRU, it always resolves company_id from
		// the beneficiary name, whatever the user's role. It does not validate, sign or
		// re-authenticate and writes no audit entry; it changes statuses and calls save()
		// directly.
		LOG.debug("Submit method in RU service: Start");
		ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String xmlString = data.getParameters().getString(
				"transactiondata");
		String mode = data.getParameters().getString("mode");
		String actionStatus = null;

		ReceivedUndertakingFile theFile = null;
		String key = null;
		String formattedxmlString = null;
		String customerAbbvName = null;
		StringBuilder message = new StringBuilder();
		
		// FETCH CUSTOMER FROM THE XML STRING AND PUT THE COMPANY ID.
		customerAbbvName = StringUtils.substringBetween(xmlString,
				"<beneficiary_abbv_name>",
				"</beneficiary_abbv_name>");
		if (customerAbbvName != null) {
			try {
				String companyId = GTPSecurity.getCompany(customerAbbvName)
						.getIdAsString();
				formattedxmlString = xmlString
						.replaceFirst("<" + BR_TNX_RECORD + ">", "<"
								+ BR_TNX_RECORD + "><company_id>" + companyId + "</company_id>");

			} catch (GTPException exception) {
				LOG.debug("Error Fetching Customer Company id.");
			}
		} else {
			formattedxmlString = xmlString;
		}

		try {

			theFile = (ReceivedUndertakingFile) ProductFactory
					.newTransactionProductFile(
							"BR",
							formattedxmlString, user.getLanguage(), mode);
			key = TransactionResponseService.getTransactionService()
					.lockResponse(user, theFile);

			if (GTPSecurity.isBank(user)) {
				theFile.getMain_bank().getAbbv_name()
						.setValue(user.getCompany_abbv_name());
				GTPCompany company = GTPSecurity.getCompany(user.getCompany());
				theFile.getMain_bank().getName().setValue(company.getName());
				// Here only a null transaction amount falls back to the full amount; an empty
				// string is kept.
				if (theFile.getTnx_amt().getValue() == null) {
					theFile.setTnx_amt(theFile.getAmt());
					theFile.setTnx_cur_code(theFile.getCur_code());
				}
			}
			
			// Only sub status 17 is processed. Product status 02 or 03 sets transaction status 03,
			// sub status 05 and message Y. Product status 01 sets transaction status 04, stamps
			// the release user and both times with one shared timestamp, and uses message BE. The
			// two tests exclude each other, so at most one block runs.
			if("17".equals(theFile.getSub_tnx_stat_code().getValue())) {
				if("02".equals(theFile.getProd_stat_code().getValue()) ||
						"03".equals(theFile.getProd_stat_code().getValue())) {
					theFile.getTnx_stat_code().setValue("03");
					theFile.getSub_tnx_stat_code().setValue("05");
					actionStatus = "Y";
				}
				
				if("01".equals(theFile.getProd_stat_code().getValue())) {
					theFile.getTnx_stat_code().setValue("04");
					Timestamp currentDate = new Timestamp(System.currentTimeMillis());
					theFile.getBo_release_user_id().setValue(Integer.valueOf(user.getId()));
					theFile.getBo_release_dttm().setValue(currentDate);
					theFile.getBo_inp_dttm().setValue(currentDate);
					actionStatus = "BE";
				}
				
				// save() persists the edited file without the authorisation, mode and type
				// arguments that saveFile takes in the other flows.
				theFile.save();
				data.getTemplateInfo().setTemp("__interface_data_source", theFile);
				final ConcreteElement concreteElement = new GTPMessage(data, theFile, actionStatus);
				if(concreteElement.toString().contains(
						"<p id='gtpMessage'>")) {
					message.append(StringUtils.substringBetween(concreteElement
							.toString(), "<p id='gtpMessage'>",
							"<br>"));
				}
				
				if(concreteElement.toString().contains("<a href")) {
					String option = StringUtils.substringBetween(concreteElement
							.toString(), "showReporting('", "',");
					if(option == null) {
						option = StringUtils.substringBetween(concreteElement
								.toString(), "showPreview('", "',");
					}
					resultData.setOption(option);
				}
				else {
					message.append(concreteElement.toString());
				}
				resultData.setResponse("SUCCESS");
				resultData.setRef_id(theFile.getRef_id().getValue());
				resultData.setTnx_id(theFile.getTnx_id().getValue());
				resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
				resultData.setMessage(message.toString());
				return resultData;
			}
			// Any other sub status saves nothing and returns with only the option taken from an F
			// message.
			final ConcreteElement concreteElement = new GTPMessage(data, theFile, "F");
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			
			if(concreteElement.toString().contains("<a href")) {
				String option = StringUtils.substringBetween(concreteElement
						.toString(), "showReporting('", "',");
				if(option == null) {
					option = StringUtils.substringBetween(concreteElement
							.toString(), "showPreview('", "',");
				}
				resultData.setOption(option);
			}
			return resultData;
			
		} catch (GTPBusinessValidationException exception) {
			
			// Errors in this method produce no audit entry, unlike submitRU.
			final ConcreteElement concreteElement = new GTPMessage(language, exception.getMessageKey(), exception.getMessageArgs());
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
			resultData.setResponse("VALIDATION_FAILURE");
			resultData.setRef_id(theFile.getRef_id().getValue());
			resultData.setTnx_id(theFile.getTnx_id().getValue());
			resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
			return resultData;
		} catch (GTPException gtpException) {
			
			final ConcreteElement concreteElement = new GTPMessage(data, theFile, "E");
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
			resultData.setResponse("FAILURE");
			resultData.setRef_id(theFile.getRef_id().getValue());
			resultData.setTnx_id(theFile.getTnx_id().getValue());
			resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
			return resultData;
		} finally {
			// remove transaction context
			Audit.saveContext(data);
			TransactionResponseService.getTransactionService().unlockResponse(
					key);
			LOG.debug("Submit method in RU service: End");
		}
	}	
	
	/**
	 * Save the RU File.
	 * 
	 * @return ResultDataWithMessageAndStatus - outcome of the save
	 */
	public ResultDataWithMessageAndStatus saveRU(GTPRunData data)
	{
		// Saves without signing or copying master variations. The differences from submitRU: the
		// file comes from the constructor, validation runs right after locking, and fileActIds are
		// always marked. Re-authentication also uses the save configuration, isActionRequired
		// depends only on action_req_code, and saveFile receives an authorisation created as true.
		LOG.debug("Save method in RU service: Start");
		ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();
		
		GTPUser user = (GTPUser) data.getUser();
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		String language = user.getLanguage();
		String refId = data.getParameters().getString("referenceid");
		String xmlString = data.getParameters().getString("transactiondata");
		
		ReceivedUndertakingFile theFile = null;
		String key = null;
		String formattedxmlString = null;
		String customerAbbvName = null;
		
		// IF Customer Put Company Id.
		if(GTPSecurity.isCustomer(user)){
			formattedxmlString = xmlString.replace("<" + BR_TNX_RECORD + ">", "<" + BR_TNX_RECORD + "><company_id>" + 
			user.getCompanyId() + "</company_id>");
		}
		// IF BANK/ADMIN FETCH CUSTOMER FROM THE XML STRING AND PUT THE COMPANY ID.
		else{
			// Bank or admin users resolve the company id from the beneficiary name, as in
			// submitRU; a failed lookup is only logged.
			customerAbbvName = StringUtils.substringBetween(xmlString,
					"<beneficiary_abbv_name>",
					"</beneficiary_abbv_name>");
			try{
				String companyId = GTPSecurity.getCompany(customerAbbvName).getIdAsString();
				formattedxmlString = xmlString.replaceFirst("<" + BR_TNX_RECORD + ">", "<" + BR_TNX_RECORD + "><company_id>" + 
						companyId + "</company_id>");

			}
			catch(GTPException exception){
				LOG.debug("Error Fetching Customer Company id.");
			}
		}		
		
		// initialise a new file
		try 
		{
			// Unlike the other flows, the file comes from the constructor and is given no mode;
			// mode is only passed to saveFile.
			theFile = new ReceivedUndertakingFile(formattedxmlString, user.getLanguage());			
			// generate new transaction context
			key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
			
			try{
				// A validation failure here returns at once, with no ids and no audit entry.
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch(GTPBusinessValidationException exception){
				resultData.setMessage(exception.getMessageFromKey(user.getLanguage()));
				resultData.setResponse("VALIDATION_FAILURE");
				return resultData;
			}
			
			if(GTPSecurity.isBank(user)){// check it is for bank
				theFile.getMain_bank().getAbbv_name().setValue(user.getCompany_abbv_name());			
				GTPCompany company = GTPSecurity.getCompany(user.getCompany());
				theFile.getMain_bank().getName().setValue(company.getName());
				if("".equals(theFile.getTnx_amt().getValue()) ||
						theFile.getTnx_amt().getValue() == null) {
					theFile.setTnx_amt(theFile.getAmt());
					theFile.setTnx_cur_code(theFile.getCur_code());
				}
			}
					
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.markFileActOnAttachments(data.getParameters().get("fileActIds"));
			
			GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), data.getParameters());
			if(screenDescriptor  != null) {
				data.setAction(screenDescriptor.getActionCode());
			}
			
			//Re-authentication for Save
			if(GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, 
																		   "save", 
																		   ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				
				if(!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
						
					if(!authentication.isAuthenticated()) {
						resultData.setResponse(RESPONSE_REAUTH_FAILURE);
						StringBuilder message = new StringBuilder();
						final ConcreteElement concreteElement = new GTPMessage(data, theFile, "G");
						if(concreteElement.toString().contains("<p id='gtpMessage'>")) {
							message.append(StringUtils.substringBetween(concreteElement.toString(), 
									"<p id='gtpMessage'>", "<br>"));
						}
						else {
							message.append(concreteElement.toString());
						}
						resultData.setMessage(message.toString());
						// The failure response carries the referenceid parameter, the only place
						// that parameter is used.
						resultData.setRef_id(refId);
						resultData.setErrorMessage("Reauth Failed.");
						return resultData;
					}
				}	
			}	
			
			String parentTnxId =  data.getParameters().getString("parent_tnx_id");

			boolean isActionRequired = false;
			String actionReq = theFile.getReceivedUndertaking().action_req_code.getValue();
			// Unlike submitRU, product status codes do not set this flag.
			if(!("").equals(actionReq) && actionReq !=null) {
				isActionRequired = true;
			}
			if(StringUtils.isNotEmpty(parentTnxId) && isActionRequired) {
				ReceivedUndertakingFile tempIUFile = new ReceivedUndertakingFile();
				tempIUFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), parentTnxId);
				
				List updatedCrossReferences = new ArrayList();
				Iterator iterator = tempIUFile.getCrossReferences().iterator();
				while(iterator.hasNext()) {
					final CrossReference crossReference = (CrossReference)iterator.next();
					crossReference.setChild_tnx_id(theFile.getTnx_id());
					updatedCrossReferences.add(crossReference);
				}
				theFile.setCrossReferences(updatedCrossReferences);	
			}
			else {
				ReceivedUndertakingFile tempIUFile = new ReceivedUndertakingFile();
				tempIUFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), theFile.getTnx_id().getValue());
				
				List updatedCrossReferences = new ArrayList();
				Iterator iterator = tempIUFile.getCrossReferences().iterator();
				while(iterator.hasNext()) {
					final CrossReference crossReference = (CrossReference)iterator.next();
					crossReference.setChild_tnx_id(theFile.getTnx_id());
					updatedCrossReferences.add(crossReference);
				}
				theFile.setCrossReferences(updatedCrossReferences);
			}
			
			// Saving is always treated as authorised.
			GTPAuthorisation authorised = new GTPAuthorisation(true); 
			// save the file			
			theFile.saveFile(authorised, "BR", "SAVE", mode, tnxTypeCode, user);
					
			data.getTemplateInfo().setTemp("__interface_data_source" , theFile);
			data.getTemplateInfo().setTemp("referenceid",theFile.getRef_id().getValue());
			// The Y message and the Y audit below mark a successful save.
			final ConcreteElement concreteElement = new GTPMessage(data, theFile, "Y");
			StringBuilder message = new StringBuilder();
			if(concreteElement.toString().contains("<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			
			if(concreteElement.toString().contains("<a href")) {
				String option = StringUtils.substringBetween(concreteElement
						.toString(), "showReporting('", "',");
				if(option == null) {
					option = StringUtils.substringBetween(concreteElement
							.toString(), "showPreview('", "',");
				}
				resultData.setOption(option);
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
			resultData.setResponse("SUCCESS");
			resultData.setRef_id(theFile.getRef_id().getValue());
			resultData.setTnx_id(theFile.getTnx_id().getValue());
			resultData.setSub_tnx_type_code(theFile.getSub_tnx_type_code().getValue());
			Audit.audit(data, "Y");				
			return resultData;	
			
		} 
		catch (GTPBusinessValidationException exception) 
		{
			// Validation errors from later steps are audited as BE and returned without ids.
			Audit.audit(data, "BE");
			final ConcreteElement concreteElement = new GTPMessage(language, exception.getMessageKey(), exception.getMessageArgs());
			StringBuilder message = new StringBuilder();
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
			resultData.setResponse("VALIDATION_FAILURE");
			return resultData;
		}
		catch(GTPException gtpException)
		{
			// Other errors return FAILURE with the E message and, unlike submitRU, with no audit
			// entry and no ids.
			final ConcreteElement concreteElement = new GTPMessage(data, theFile, "E");
			StringBuilder message = new StringBuilder();
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
			resultData.setResponse("FAILURE");
			return resultData;
		}
		finally
		{		//remove transaction context
			Audit.saveContext(data);
			TransactionResponseService.getTransactionService().unlockResponse(key);
			LOG.debug("Save method in RU service: End");
		}
	}	
	
	/**
	 * Return the RU File.
	 * 
	 * @return ResultDataWithMessageAndStatus - outcome of the return
	 */
	public ResultDataWithMessageAndStatus returnRU(GTPRunData data)
	{
		// The steps are: decrypt the XML, check product and transaction context, set sub status
		// 18, re-authenticate, then save as REJECT. No response lock is taken, and the finally
		// block only saves the audit context.
		ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();
		ConcreteElement concreteElement = new ConcreteElement();
		StringBuilder message = new StringBuilder();
		
		final GTPUser user = (GTPUser)data.getUser();			
		final String tnxTypeCode = data.getParameters().getString("tnxtype");

		// decrypt and retrieve XML content
		String xmlString;
		try 
		{
			// Decryption failures return FAILURE with the RETRIEVE_ERROR_MSG text before any file
			// exists. Audit.saveContext does not run for them, because the finally belongs to the
			// later try.
			xmlString = Crypto.decrypt(data);
		}		
		catch(DataBackendException de) 
		{
			concreteElement = new GTPException(de).toECS(user.getLanguage(), RETRIEVE_ERROR_MSG);
		if(concreteElement.toString().contains("<p id='gtpMessage'>")) {
			message.append(StringUtils.substringBetween(concreteElement.toString(), 
					"<p id='gtpMessage'>", "<br>"));
		}
		else {
			message.append(concreteElement.toString());
		}
		resultData.setMessage(message.toString());
		resultData.setResponse("FAILURE");
		return resultData;		
		}
		catch(TurbineSecurityException te) 
		{
			concreteElement = new GTPException(te).toECS(user.getLanguage(), RETRIEVE_ERROR_MSG);
		if(concreteElement.toString().contains("<p id='gtpMessage'>")) {
			message.append(StringUtils.substringBetween(concreteElement.toString(), 
					"<p id='gtpMessage'>", "<br>"));
		}
		else {
			message.append(concreteElement.toString());
		}
		resultData.setMessage(message.toString());
		resultData.setResponse("FAILURE");
		return resultData;		
		}

		ReceivedUndertakingFile theFile = null;
		String mode = data.getParameters().getString("mode");
	
		try 
		{
			// generate the transaction file
			theFile = 	(ReceivedUndertakingFile) ProductFactory.newTransactionProductFile("BR", xmlString, user.getLanguage(), mode);						

			// initialise comments
			final Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
			// Return comments are set only when the XML yields some.
			if(returnComments != null)
			{
				theFile.setReturn_comments(returnComments);		
			}

			// initialise company and mandatory user entrees
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			// Company id and name always come from the returning user.
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
	
			// A failed product context check throws, so it ends in the catch below with the E
			// message.
			if(!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPException(data, "Security Exception, Save BR, ref_id=" + theFile.getRef_id());	
			}

			final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			// When the file carries an old_ctl_dttm field and checkTransactionContext rejects its
			// value, the request fails with a refresh message and nothing is saved. A file without
			// that field skips the check.
			if(oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
			{
				concreteElement = new GTPException(data,
				"The file status has changed, you should refresh your transaction details.").toECS(
						((GTPUser) data.getUser()).getLanguage(), "");

				if(concreteElement.toString().contains(
						"<p id='gtpMessage'>")) {
					message.append(StringUtils.substringBetween(concreteElement
							.toString(), "<p id='gtpMessage'>",
							"<br>"));
				}
				else {
					message.append(concreteElement.toString());
				}
				resultData.setMessage(message.toString());
				resultData.setResponse("FAILURE");
				return resultData;		
			}
					
			// Sub status 18 is set on every return that gets past the context checks.
			theFile.getReceivedUndertaking().getSub_tnx_stat_code().setValue("18");
			
			if(GTPSecurityCheck.isReauthenticationEnabled(true)){
				String reAuthType = GTPSecurityCheck.getReAuthType(user,
																		   "return", 
																		   ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				
				if(!"01".equals(reAuthType)) {				
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, 
							user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
						
					if(!authentication.isAuthenticated()){
						// Before the G message is built, a missing transaction type is filled from
						// the tnxtype parameter.
						if(theFile.getTnx_type_code().getValue() == null) {
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						resultData.setResponse(RESPONSE_REAUTH_FAILURE);
						message = new StringBuilder();
						concreteElement = new GTPMessage(data, theFile, "G");
						if(concreteElement.toString().contains("<p id='gtpMessage'>")) {
							message.append(StringUtils.substringBetween(concreteElement.toString(), 
									"<p id='gtpMessage'>", "<br>"));
						}
						else {
							message.append(concreteElement.toString());
						}
						resultData.setMessage(message.toString());
						resultData.setErrorMessage("Reauth Failed.");
						return resultData;		
					}
				}
			}
			
			// save the transaction file
		theFile.saveFile(new GTPAuthorisation(true), "BR", "REJECT", mode, data.getParameters().getString("tnxtype"), user);
					 
		// The message builder has not been written to on this path, so the response holds only the
		// Y message text.
		data.getTemplateInfo().setTemp("__interface_data_source" , theFile);
			resultData.setResponse("SUCCESS");
			concreteElement = new GTPMessage(data, theFile, "Y");
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
		return resultData;		
		} 
		catch(GTPException e) 
		{
			// Errors, including the failed product context check, answer FAILURE with the E
			// message; no audit entry is written.
			resultData.setResponse("FAILURE");
			concreteElement = new GTPMessage(data, theFile, "E");
			if(concreteElement.toString().contains(
					"<p id='gtpMessage'>")) {
				message.append(StringUtils.substringBetween(concreteElement
						.toString(), "<p id='gtpMessage'>",
						"<br>"));
			}
			else {
				message.append(concreteElement.toString());
			}
			resultData.setMessage(message.toString());
		return resultData;	
		}
		finally 
		{			
			Audit.saveContext(data);
		}	
	}

	/**
	 * Builds a scratch file for the productcode parameter, fills its default values, renders it as
	 * XML in the user's language and converts that to JSON. The method is declared to throw
	 * Exception, so factory, conversion and cast errors reach the caller.
	 */
	public JSONObject getRUDefaultValues(GTPRunData data) throws Exception{
		LOG.debug("getRUDefaultValues - STARTS");
		final String productCode = data.getParameters().get("productcode");
		final ReceivedUndertakingFile scratchFile = (ReceivedUndertakingFile)ProductFactory.newTransactionProductFile(productCode);
		// defaulting file and populate the data
        scratchFile.defaultValues(data, productCode);
        final String responseData = scratchFile.toXML(((GTPUser) data.getUser()).getLanguage());
        JSONObject jsonObj;
        // XML.toJSONObject maps the root element to a key, so the record sits under br_tnx_record;
        // an empty element such as <charges/> becomes an empty string.
        JSONObject resultJson = XML.toJSONObject(responseData);
        jsonObj = (JSONObject) resultJson.get(BR_TNX_RECORD); 
        // Empty sections are pruned only when ref_id is present and non-empty: "charges": "" is
        // removed, while a charges object with content stays.
        if(jsonObj.has(REF_ID) && StringUtils.isNotEmpty((String) jsonObj.get(REF_ID))) {
        	//Removing the empty objects of linked_licenses
            if(jsonObj.has(LINKED_LICENSES) && StringUtils.isEmpty(jsonObj.get(LINKED_LICENSES).toString())) {
            	jsonObj.remove(LINKED_LICENSES);
            }
            //Removing the empty objects of charges
            if(jsonObj.has(CHARGES) && StringUtils.isEmpty(jsonObj.get(CHARGES).toString())) {
            	if(jsonObj.has(CHARGES) && StringUtils.isEmpty(jsonObj.get(CHARGES).toString())) {
            		jsonObj.remove(CHARGES);
                }
            }
            //Removing the empty objects of attachments
            if(jsonObj.has(ATTACHMENTS) && StringUtils.isEmpty(jsonObj.get(ATTACHMENTS).toString())) {
            	jsonObj.remove(ATTACHMENTS);
            }
            //Removing the empty objects of variations
            if(jsonObj.has(VARIATION) && StringUtils.isEmpty(jsonObj.get(VARIATION).toString())) {
            	jsonObj.remove(VARIATION);
            }
            // jsonObj is the same instance resultJson already holds, so this put stores it under
            // the same key again.
            resultJson.put(BR_TNX_RECORD, jsonObj);
        }
        
        // Defaults are audited only when the request carries an action.
        if(StringUtils.isNotEmpty(data.getAction())) {
        	auditService.auditTransactionDetails(data, scratchFile);
        } 
        LOG.debug("getRUDefaultValues - ENDS");
        return resultJson;
	}
	
}
