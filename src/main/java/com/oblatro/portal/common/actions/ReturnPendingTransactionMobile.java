/*
 * Handles an Ajax request to return a pending transaction, answering with a JSON object that holds
 * a message and a status flag. doPerform loads the transaction file named by the first row of
 * list_keys and, if the request carries comments, attaches them as a narrative. It then overwrites
 * the company fields with the current user's values and passes the file to
 * validateReturnPendingTransaction, which either throws or returns a message buffer. An empty
 * buffer means the file is saved as "REJECT"/"UNSIGNED" and the ok message is sent; otherwise the
 * accumulated messages are sent with reauth "N". A GTPException anywhere in the try block turns
 * into status false with the ko message, and the JSON always ends up in the
 * "xmlHttpRequestResponse" temp.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.AuthenticationException;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class ReturnPendingTransactionMobile extends AjaxAction {
	private static final String MESSAGE = "message";
	private static final String STATUS = "status";
	private static final String REAUTH = "reauth";

	@Override
	public void doPerform(RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Audit.audit(data, "Y");
		// Only row 0 is read: column 0 is the reference id, column 1 the transaction id and column
		// 2 the product code.
		URLListKeys list = new URLListKeys(data.getParameters().getString("list_keys"));
		String refId = list.get(0, 0);
		String tnxId = list.get(0, 1);
		String productCode = list.get(0, 2);
		// Stays false unless saveFile returns normally.
		boolean status = false;
		JSONObject response = new JSONObject();
		String tnxTypeCode = null;
		StringBuilder responseMessage = new StringBuilder();
		// Get the return reason
		String returnMessage = data.getParameters().getString("returncomments");
		
		TransactionProductFile theFile = null;
		try {
			theFile = ProductFactory.newTransactionProductFile(productCode);
			theFile.retrieveFileFromTnx(refId, tnxId);
			
			theFile.retrieveFileFromTnx(refId, tnxId);
			// Captured before validation and reused both for the reauthentication configuration
			// lookup and for saveFile.
			tnxTypeCode = theFile.getTnx_type_code().getStringValue();
			
			// Set the return reason if present
			if(StringUtils.isNotBlank(returnMessage)){
				Narrative retCom = new Narrative();
				retCom.getBrch_code().setValue(theFile.getBrch_code().getValue());
				retCom.getCompany_id().setValue(theFile.getCompany_id().getValue());
				retCom.getRef_id().setValue(theFile.getRef_id().getValue());
				retCom.getTnx_id().setValue(theFile.getTnx_id().getValue());
				// The narrative copies branch, company, reference and transaction ids from the
				// loaded file, so the comment is keyed to that same transaction.
				retCom.getType_code().setValue("20");
				retCom.getText().setValue(returnMessage);
				final Class[] argumentsClasses =  {Narrative.class};
				final Object[] arguments = {retCom};
				// The setter is looked up on the runtime class of the file; a
				// NoSuchMethodException or reflection failure is not a GTPException, so it escapes
				// doPerform instead of producing the ko reply.
				theFile.getClass().getMethod("setReturn_comments", argumentsClasses).invoke(theFile, arguments);
			}
			
			// Runs after the narrative copied the file's own company id, so the narrative keeps
			// the stored value while the file takes the user's.
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			
			ProductInitializerService initService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			// Replaces the empty builder; a non-empty result holds the synchronisation and/or
			// reauthentication error texts.
			responseMessage = validateReturnPendingTransaction(data, user, language, tnxTypeCode, theFile, initService);

			//If there is no message, then we save the transaction
			if (responseMessage.length() <= 0){

					theFile.saveFile(new GTPAuthorisation(true), productCode, "REJECT", "UNSIGNED", tnxTypeCode,
										user);
					status = true;
				
				// The ok message is appended only after saveFile succeeds; if saveFile throws,
				// control skips to the catch with status still false.
				data.getTemplateInfo().setTemp("__interface_data_source", theFile);
				responseMessage.append(Localization.getString(language, "message."+"ok."+"ReturnPendingTransaction"));
				Audit.updateContext(data, theFile, "Y");
				
			} else {
				// Only the validation-failure path adds this key; the success and exception
				// replies omit it.
				response.put(REAUTH, "N");
			}

		} catch (GTPException e) {
			status = false;
			// If validation threw, responseMessage is still the initial empty builder, so the
			// reply holds only the ko text.
			responseMessage.append(Localization.getString(language, "message."+"ko."+"ReturnPendingTransaction"));
		}

		response.put(MESSAGE, responseMessage.toString());
		response.put(STATUS, status);
		// Runs on every path that reaches here. AuthenticationException is not caught above and
		// leaves before this point.
		Audit.saveContext(data);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", response.toString());
	}
	
	private StringBuilder validateReturnPendingTransaction(RunData data, GTPUser user, String language, String tnxTypeCode, TransactionProductFile theFile, ProductInitializerService initService) throws GTPException, AuthenticationException{
		
		// A failed product context check audits with "C" and throws, which doPerform turns into
		// the ko reply.
		if ( !GTPSecurityCheck.checkProductContext(theFile, data) ){
			Audit.updateContext(data, theFile, "C");
			throw new GTPException(data, new StringBuilder().append(
					"Security Exception, Save Transaction, ref_id=").append(
					theFile.getRef_id()).toString());
		}
		// When the product has no old_ctl_dttm field, the synchronisation check is skipped
		// entirely.
		TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");
		StringBuilder result = new StringBuilder();
		
		if (null != oldCtlDate) {
			if (!GTPSecurityCheck.checkTransactionContext(data,theFile, oldCtlDate.getValue())){
				result.append(Localization.getString(language, "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"));
			}
		}
		// Set whether or not the synchronisation check failed, so a saved file always carries this
		// sub status.
		theFile.getSub_tnx_stat_code().setValue("18");
		if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
			String reAuthType = null;
			reAuthType = GTPSecurityCheck.getReAuthType(user,"return", ReauthTool
					.getReAuthConfigParams(theFile,tnxTypeCode));
			
			// Reauth type "01" skips reauthentication; any other value, including null, triggers
			// it.
			if(!"01".equals(reAuthType)) {
				GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),reAuthType);
				if (!authentication.isAuthenticated()) {
					Object[] args = new Object[1];
					args[0] = theFile.getRef_id();
					// Falls back to the request's "tnxtype" parameter only when the file has no
					// type code.
					if (theFile.getTnx_type_code().getValue() == null){
						theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype")); 
					}
					theFile.getTnx_stat_code().setValue("02");
					initService.initialize(data, user,theFile);
					Audit.updateContext(data, theFile, "G");
					// The message key is suffixed with the authentication message, and the
					// reference id is passed as the single format argument.
					result.append(ConvertTools.formatMessage(Localization.getString(language, 
							"REAUTHENTICATION_ERROR_PRODUCT_MSG_" + authentication.getMessage().toString()), args));			
				}
			}
		}
		
		return result;
	}
}
