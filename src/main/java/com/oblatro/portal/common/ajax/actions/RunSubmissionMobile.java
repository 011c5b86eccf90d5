/*
 * Runs a batch submission and answers with a JSON object holding a boolean status and a localized
 * message. ListDef performs the submission in severalSubmitAction. Its accepted, rejected, failed,
 * auto-forwarded and business-validation maps are then read to build the message text. The JSON is
 * stored as the xmlHttpRequestResponse temp value.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class RunSubmissionMobile extends AjaxAction {

	private static final String REAUTH = "reauth";
	private static final String MESSAGE_PENDINGSUBMISSIONMOBILE_KO = "message.pendingsubmissionmobile.ko";
	private static final String NO_AUTHORISE_OWN_TRANSACTION = "NO_AUTHORISE_OWN_TRANSACTION";
	private static final String AUTO_FORWARDED_MOBILE_MSG = "AUTO_FORWARDED_MOBILE_MSG";
	private static final String MESSAGE_PENDINGSUBMISSIONMOBILE_ERROR = "message.pendingsubmissionmobile.error";
	private static final String BUSINESS_ERROR_MOBILE_MSG = "BUSINESS_ERROR_MOBILE_MSG";
	private static final String MESSAGE_PENDINGSUBMISSIONMOBILE_OK = "message.pendingsubmissionmobile.ok";
	private static final String MESSAGE = "message";
	private static final String STATUS = "status";
	private static String AUTO_FORWARD = "autoForward";

	@Override
	public void doPerform(RunData data) throws Exception {

		JSONObject response = new JSONObject();

		String autoForward = data.getParameters().getString(AUTO_FORWARD);
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final URLListKeys listKeys = new URLListKeys(data.getParameters()
				.getString("list_keys"));
		final ListDef list = new ListDef();
		list.setListKeys(data.getParameters().getString("list_keys"));
		list.setAutoForward(autoForward);
		// The list keys and auto-forward flag must be set before severalSubmitAction, because the
		// result maps are read only after this call.
		list.severalSubmitAction(data);
		// The status becomes true only when some file was accepted or auto-forwarded; rejections,
		// failures and validation errors alone leave it false.
		boolean status = false;
		StringBuilder result = new StringBuilder();

		if (list.isReauthPassed()) {
			if (!list.acceptedFiles.isEmpty()) {
				result.append(Localization.getString(language,
						MESSAGE_PENDINGSUBMISSIONMOBILE_OK));
				status = true;
			}
			if (!list.rejectedFiles.isEmpty()) {
				result.append(Localization.getString(language,
						MESSAGE_PENDINGSUBMISSIONMOBILE_KO));
				// Only the first rejected file in the map's iteration order chooses the extra
				// explanation; other rejected files add nothing beyond the generic KO text.
				TransactionProductFile theFile = (TransactionProductFile)list.rejectedFiles.keySet().iterator().next();
				final String productCode = theFile.getProduct_code().getStringValue();
				final String tnxStatCode = theFile.getTnx_stat_code().getStringValue();
				// Product TD with transaction status 53 appends a date-mismatch message; otherwise
				// status L or O on the rejection entry selects another key.
				if(productCode!=null && productCode.length()>0 && "TD".equalsIgnoreCase(productCode)
						&&tnxStatCode != null && tnxStatCode.length() > 0 && "53".equals(theFile.getTnx_stat_code().toString())){
							result.append(Localization.getGTPString(language, "VALUE_DATE_CREATION_DATE_MISMATCH_MOBILE"));
						}
				else if (list.rejectedFiles.get(theFile).hasStatus("L")) {
					// This branch and the next replace the whole message instead of appending. For
					// example, one accepted file plus one rejected file with status L yields only
					// the daily-limit text, while status stays true.
					result = new StringBuilder(Localization.getGTPString(language, "DAILY_LIMIT_EXCEEDED"));
				} 
				else if (list.rejectedFiles.get(theFile).hasStatus("O")) {
					result = new StringBuilder(Localization.getGTPString(language, NO_AUTHORISE_OWN_TRANSACTION));
				}
			}
			if (!list.failedFiles.isEmpty()) {
				result.append(Localization.getString(language,
						MESSAGE_PENDINGSUBMISSIONMOBILE_ERROR));
			}

			if (list.autoForwardedFiles != null && !list.autoForwardedFiles.isEmpty()) {
				status = true;
				result.append(Localization.getGTPString(language, AUTO_FORWARDED_MOBILE_MSG));

			}
			if (list.businessValidationRejectFiles != null && !list.businessValidationRejectFiles.isEmpty()){
				result.append(Localization.getGTPString(language, BUSINESS_ERROR_MOBILE_MSG));
				// Each business-validation rejection appends its own localized message after the
				// shared heading, in key-set order.
				for (final ProductFile file : list.businessValidationRejectFiles.keySet()) {
					final TransactionProductFile tnxFile = (TransactionProductFile) file;
					final GTPBusinessValidationException businessValidationException =(GTPBusinessValidationException) list.businessValidationRejectFiles.get(tnxFile);
					result.append(businessValidationException.getMessageFromKey(language));
					
				}
			}

		} else {
			// On failed reauthentication the message is formatted with the first list key (row 0,
			// column 0), then the ListDef failure text follows.
			Object args[] = new Object[1];
			args[0] = listKeys.get(0, 0);
			result.append(ConvertTools.formatMessage(Localization.getString(
					language, "REAUTHENTICATION_ERROR_PRODUCT_MSG_03"), args));
			result.append(list.getReauthFailureMessage());
			// The reauth key is written only on this path, so it appears only when
			// reauthentication failed.
			response.put(REAUTH, "N");
		}
		response.put(STATUS, status);
		response.put(MESSAGE, result.toString());
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", response.toString());
	}
}
