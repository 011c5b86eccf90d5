/*
 * Handles two maintenance actions on an existing transaction sent as XML in the request: changing
 * its entity and changing its customer reference. Both methods build a TransactionProductFile from
 * the "transactiondata" and "productcode" parameters, stamp it with the current user's company and
 * gather localization arguments. When reauthentication is enabled and required, they then verify
 * the user's credentials before changing anything. On success they return "SUCCESS" with a
 * localized OK message. A failed reauthentication returns the reauth-failure response with the
 * extracted user message, and a caught GTPException is audited and turned into a localized failure
 * message instead of being thrown.
 */
package com.peltedex.portal.webservices.apis.services;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.ProductTradeBuilder;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessageAndStatus;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Service;

@Service
public class MaintenanceService {
	/**
	 * Saves the transaction entity
	 * 
	 * @param data the request data
	 * @return the response with result message and status
	 */


	public ResultDataWithMessageAndStatus saveEntity(RunData data) {

		// Response object
		ResultDataWithMessageAndStatus resultData = new ResultDataWithMessageAndStatus();
		// Getting XML from user
		String xmlString = data.getParameters().getString("transactiondata");
		// Getting productcode from user
		String productCode = data.getParameters().getString("productcode");
		// saveEntity reads no "tnxtype" parameter, so this empty type code is what the
		// reauthentication config lookup receives.
		String tnxTypeCode = "";
		// Argument list for message localisation
		Object args[] = new Object[7];

		// File parsing also runs inside the try, so a GTPException from parsing reaches the
		// failure branch with args still null, which MessageFormat renders as "null".
		try {
			// Get current user
			GTPUser user = (GTPUser) data.getUser();

			// We create the transaction file from the given parameters
			TransactionProductFile theFile = ProductFactory.newTransactionProductFile(productCode, xmlString,
					user.getLanguage());
			// Set company name/id for the current user
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			// Company id and name come from the logged-in user, replacing whatever values the XML
			// carried.
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// Set message localisation arguments from XML file
			args[0] = theFile.getRef_id();
			// Positions 3 to 5 repeat positions 0 to 2, and position 6 holds getBo_ref_id. The
			// field objects themselves are stored, and MessageFormat renders them through
			// toString.
			args[1] = theFile.getEntity();
			args[2] = theFile.getCust_ref_id();
			args[3] = theFile.getRef_id();
			args[4] = theFile.getEntity();
			args[5] = theFile.getCust_ref_id();
			args[6] = theFile.getBo_ref_id();
			
			// Reauthentication is checked before any change is made; the type depends on the user,
			// the "submit" action, and config derived from the file and the transaction type code.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
	
				// A type of "01" skips the credential check; any other type requires the user to
				// reauthenticate.
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
	
					if (!authentication.isAuthenticated()) {
						resultData.setResponse(TechnicalResourceProvider.RESPONSE_REAUTH_FAILURE);
						StringBuilder message = new StringBuilder();
						ConcreteElement concreteElement = new GTPMessage(data, theFile, "G");
						// When the rendered message contains the gtpMessage paragraph, only the
						// text between its opening tag and the first "<br>" is kept; for example
						// "<p id='gtpMessage'>Password invalid<br>..." yields "Password invalid".
						// Otherwise the whole rendered text is used.
						if (concreteElement.toString().contains("<p id='gtpMessage'>")) {
							message.append(StringUtils.substringBetween(concreteElement.toString(),"<p id='gtpMessage'>","<br>"));
						} else {
							message.append(concreteElement.toString());
						}
						resultData.setMessage(message.toString());
						resultData.setErrorMessage("Reauth Failed.");
						// Returns early, so neither the entity update nor any auditing happens
						// after a failed reauthentication.
						return resultData;
					}
				}
			}
			
			// Products in the FSCM list take a separate entity update path that is not given the
			// request data.
			if (DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCode)) {
				Utils.updateEntityForFSCM(theFile, theFile.getEntity().getValue());
			} else {
				Utils.updateEntity(theFile, theFile.getEntity().getValue(), data);
			}
			// Auditing with status "Y" runs only when the request names an action: the context is
			// updated first, then audited, then saved.
			if (StringUtils.isNotEmpty(data.getAction())) {
				Audit.updateContext(data, theFile, "Y", true);
				Audit.audit(data, "Y");
				Audit.saveContext(data);
			}
			String message = MessageFormat.format(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
					"MAINTAIN_TRANSACTION_ENTITY_OK"), args);
			resultData.setResponse("SUCCESS");
			resultData.setMessage(message);
			return resultData;

		} catch (GTPException e) {

			// Copies the request's "referenceid" parameter into the template temp area before the
			// error audit.
			data.getTemplateInfo().setTemp("referenceid", data.getParameters().get("referenceid"));
			Audit.audit(data, "E");
			Audit.saveContext(data);

			String message = MessageFormat.format(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
					"MAINTAIN_TRANSACTION_ENTITY_KO"), args);
			resultData.setMessage(message);
			return resultData;
		}

	}
	
	/**
	 * Saves the customer reference
	 * 
	 * @param data the request data
	 * @return the response with result message
	 * @throws Exception
	 */
	public ResultDataWithMessage saveCustomerRef(GTPRunData data) throws Exception {

		// Response object
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		// Getting XML from user
		String xmlString = data.getParameters().getString("transactiondata");
		// Getting productcode from user
		String productCode = data.getParameters().getString("productcode");
		// Getting tnxTypeCode from user
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		// Argument list for message localisation
		Object args[] = new Object[7];

		// Unlike saveEntity, this method reads "tnxtype" from the request and uses it in the
		// reauthentication config. It also declares throws Exception, so exceptions outside the
		// two caught types reach the caller.
		try {
			// Get current user
			GTPUser user = (GTPUser) data.getUser();

			// We create the transaction file from the given parameters
			TransactionProductFile theFile = ProductFactory.newTransactionProductFile(productCode, xmlString,
					user.getLanguage());
			// Set company name/id for the current user
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// Set message localisation arguments from XML file
			args[0] = theFile.getRef_id();
			args[1] = theFile.getEntity();
			args[2] = theFile.getCust_ref_id();
			args[3] = theFile.getRef_id();
			args[4] = theFile.getEntity();
			args[5] = theFile.getCust_ref_id();
			args[6] = theFile.getBo_ref_id();

			// Load the existing master file for the transaction's reference
			MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
			// The master file is loaded by the submitted ref id before reauthentication, and it
			// must already be loaded when the trade-product branch copies from it.
			masterFile.retrieveFileFromExisting(theFile.getRef_id().getValue());
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
	
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
	
					if (!authentication.isAuthenticated()) {
						resultData.setResponse(TechnicalResourceProvider.RESPONSE_REAUTH_FAILURE);
						StringBuilder message = new StringBuilder();
						ConcreteElement concreteElement = new GTPMessage(data, theFile, "G");
						if (concreteElement.toString().contains("<p id='gtpMessage'>")) {
							message.append(StringUtils.substringBetween(concreteElement.toString(),"<p id='gtpMessage'>","<br>"));
						} else {
							message.append(concreteElement.toString());
						}
						resultData.setMessage(message.toString());
						resultData.setErrorMessage("Reauth Failed.");
						return resultData;
					}
				}
			}
			// Update customer reference in the transaction file
			theFile.updateCustomerRef(theFile.getCust_ref_id().getValue());

			// For trade products, save a new transaction from the master file carrying the customer reference
			ProductTradeBuilder builder = new ProductTradeBuilder();
			// Only products listed by the trade builder get a new transaction saved. Other
			// products get the customer reference update and the OK message, with no new
			// transaction and no audit.
			List tradeProducts = Arrays.asList(builder.getAvailableProducts());

			if (tradeProducts.contains(productCode)) {
				// The new transaction is copied from the master file, given a freshly generated
				// tnx id and fixed status codes, and carries the customer reference from the
				// submitted file.
				TransactionProductFile newFile = ProductFactory.newTransactionProductFile(masterFile);
				newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
				newFile.getTnx_type_code().setValue("03");
				newFile.getSub_tnx_type_code().setValue("03");
				newFile.getTnx_stat_code().setValue("03");
				newFile.getSub_tnx_stat_code().setValue("05");
				newFile.getProd_stat_code().setValue("08");
				newFile.getCust_ref_id().setValue(theFile.getCust_ref_id().getValue());

				// Authorisation passed to saveFile: marked as authorised, with status "N".
				GTPAuthorisation authorised = new GTPAuthorisation();
				authorised.setAuthorise(true);
				authorised.addStatus("N");

				String tnxtypeCode = "03";

				// Product "EL" saves with transaction type code "13"; every other trade product
				// uses "03".
				if (productCode.equals("EL")) {
					tnxtypeCode = "13";
				}
				newFile.saveFile(authorised, productCode, "SUBMIT", "DRAFT", tnxtypeCode, user);
				
				// This audit sits inside the trade branch, so it happens only when a new
				// transaction was saved and an action is named.
				if (StringUtils.isNotEmpty(data.getAction())) {
					Audit.updateContext(data, theFile, "Y", true);
					Audit.audit(data, "Y");
					Audit.saveContext(data);
				}

			}
			String message = MessageFormat.format(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
					"MAINTAIN_TRANSACTION_CUSTOMER_REF_OK"), args);
			resultData.setResponse("SUCCESS");
			resultData.setMessage(message);
			return resultData;
		} catch (GTPBusinessValidationException e) {

			// Validation failures are audited with "V" and reported with the exception's own
			// message key and arguments, not the method's args array.
			Audit.audit(data, "V");
			Audit.saveContext(data);

			String message = MessageFormat.format(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
					e.getMessageKey()), e.getMessageArgs());
			resultData.setMessage(message);
			return resultData;

		} catch (GTPException e) {

			// Other GTPExceptions are audited with "E" and get the KO message, built with whatever
			// args were set before the failure.
			Audit.audit(data, "E");
			Audit.saveContext(data);

			String message = MessageFormat.format(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
					"MAINTAIN_TRANSACTION_CUSTOMER_REF_KO"), args);
			resultData.setMessage(message);
			return resultData;

		} 
	}
}
