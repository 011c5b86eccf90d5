/*
 * Approves or rejects several transactions for the web-service layer. processTransactions joins
 * the request's transaction keys into the "list_keys" parameter and adds optional comments. It
 * then dispatches on the action to a ListDef submit or return run. constructResponse turns the
 * ListDef's accepted, rejected, failed and business-validation-rejected files into one response
 * item each. Each item gets a localized message key chosen by action and by whether the user's
 * company type is a customer type. A failed reauthentication that has a message becomes a
 * GTPBusinessValidationException.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.request.SubmissionRequest;
import com.peltedex.portal.webservices.apis.pojo.request.SubmitTransaction;
import com.peltedex.portal.webservices.apis.pojo.response.SubmissionResponse;
import com.peltedex.portal.webservices.apis.pojo.response.SubmissionResponseItems;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("severalTransactionService")
public class TransactionApprovalServiceImpl implements TransactionApprovalService{

	private static final Logger LOG = LoggerFactory.getLogger(TransactionApprovalServiceImpl.class);
	/**
	 * Action values are compared without regard to case; in constructResponse, anything not equal
	 * to APPROVE gets the reject message keys.
	 */
	private static final String APPROVE = "approve";
	private static final String REJECT = "reject";
	/**
	 * Joins the four fields of one transaction into a single list key.
	 */
	private static final String DELIMITER = "_";

	/**
	 * OK keys are for accepted files, KO keys for rejected files, and ERR keys for both failed and
	 * business-validation-rejected files.
	 */
	private static final String CLIENT_MESSAGE_KEY_OK = "message.submitmultiple.client.ok";
    private static final String CLIENT_MESSAGE_KEY_KO = "message.submitmultiple.client.ko";
    private static final String CLIENT_MESSAGE_KEY_ERR = "message.submitmultiple.client.error";
    private static final String BANK_MESSAGE_KEY_OK = "message.submitmultiple.bank.ok";
    private static final String BANK_MESSAGE_KEY_KO = "message.submitmultiple.bank.ko";
    private static final String BANK_MESSAGE_KEY_ERR = "message.submitmultiple.bank.error";

    private static final String REJECTCLIENT_MESSAGE_KEY_OK = "message.rejectmultiple.client.ok";
    private static final String REJECTCLIENT_MESSAGE_KEY_KO = "message.rejectmultiple.client.ko";
    private static final String REJECTCLIENT_MESSAGE_KEY_ERR = "message.rejectmultiple.client.error";
    private static final String REJECTBANK_MESSAGE_KEY_OK = "message.rejectmultiple.bank.ok";
    private static final String REJECTBANK_MESSAGE_KEY_KO = "message.rejectmultiple.bank.ko";
    private static final String REJECTBANK_MESSAGE_KEY_ERR = "message.rejectmultiple.bank.error";

	@Override
	public SubmissionResponse approveTransactions(RunData runData) throws GTPBusinessValidationException {
		// Each call uses a new ListDef, whose file maps and reauthentication result are read
		// afterwards by constructResponse.
		ListDef list = new ListDef();
		list.setListKeys(runData.getParameters().getString("list_keys"));
		LOG.info("in listdef several submit action for approval");
		list.severalSubmitAction(runData);
		return constructResponse(runData,list,APPROVE);
	}

	@Override
	public SubmissionResponse rejectTransactions(RunData runData) throws GTPBusinessValidationException {
		ListDef list = new ListDef();
		list.setListKeys(runData.getParameters().getString("list_keys"));
		LOG.info("in listdef several submit action for reject");
		list.severalReturnAction(runData);
		return constructResponse(runData,list,REJECT);
	}

	@Override
	public SubmissionResponse processTransactions(RunData data, SubmissionRequest submissionRequest)
		throws GTPBusinessValidationException
	{
		// Stays null when the action is blank or is neither approve nor reject.
		SubmissionResponse response = null;
		String listKeys = prepareListKeys(submissionRequest);
		// Must be set before dispatching, because both ListDef actions read their keys from the
		// "list_keys" parameter.
		data.getParameters().setString("list_keys", listKeys);
		if(StringUtils.isNotBlank(submissionRequest.getComments()))
		{
			// Comments are copied only when non-blank, so a blank value leaves the parameter as it
			// was.
			data.getParameters().setString("returnComments", submissionRequest.getComments());
		}
		if(StringUtils.isNotBlank(submissionRequest.getAction()))
		{
			if(APPROVE.equalsIgnoreCase(submissionRequest.getAction()))
			{
				response = approveTransactions(data);
			}
			else if(REJECT.equalsIgnoreCase(submissionRequest.getAction()))
			{
				response = rejectTransactions(data);
			}
		}
		return response;
	}

	/**
	 * Explicit list keys take precedence; transactions are used only when the key list is null or
	 * empty. For example, transactions with fields A, 1, P, S and B, 2, P, S give
	 * "A_1_P_S,B_2_P_S".
	 */
	private String prepareListKeys(SubmissionRequest submissionRequest)
	{
		String listKeys = "";
		if(submissionRequest.getListKeys() == null || submissionRequest.getListKeys().isEmpty())
		{
			for(SubmitTransaction transaction : submissionRequest.getTransactions())
			{
				String listKey = String.join(DELIMITER,transaction.getId(),
						transaction.getEventId(),
						transaction.getProductCode(),
						transaction.getSubProductCode());
				// The first key starts the string, and each later key is appended after a comma.
				listKeys = (StringUtils.isNotBlank(listKeys))? String.join(",",listKeys,listKey) : listKey;
			}
		}
		else
		{
			listKeys = String.join(",",submissionRequest.getListKeys());
		}
		return listKeys;
	}
	/**
	 * Items are added in this order: accepted, rejected, failed, then business-validation rejects.
	 * Each file in these maps gives one item with its reference id and transaction id.
	 */
	private SubmissionResponse constructResponse(RunData data, ListDef list, String action) throws GTPBusinessValidationException {
		SubmissionResponse responses = new SubmissionResponse();
		List<SubmissionResponseItems> responseList = new ArrayList<SubmissionResponseItems>();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String message = null;

		if(list.isReauthPassed()) {
			if(!list.acceptedFiles.isEmpty()) {
				Iterator it = list.acceptedFiles.keySet().iterator();
				while(it.hasNext()) {
					TransactionProductFile tnxFile = (TransactionProductFile) it.next();
					SubmissionResponseItems response = new SubmissionResponseItems();
					response.setId(tnxFile.getRef_id().getStringValue());
					response.setEventId(tnxFile.getTnx_id().getStringValue());


					// Company types in the customer counterparty list get client message keys; all
					// other company types get bank keys.
					if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
						message = APPROVE.equalsIgnoreCase(action)?CLIENT_MESSAGE_KEY_OK:REJECTCLIENT_MESSAGE_KEY_OK;
						response.setMessageId(message);
						response.setMessage(Localization.getGTPString(language, message));

					}
					else{
						message = APPROVE.equalsIgnoreCase(action)?BANK_MESSAGE_KEY_OK:REJECTBANK_MESSAGE_KEY_OK;
						response.setMessageId(message);
						response.setMessage(Localization.getGTPString(language, message));
					}
					responseList.add(response);
				}
			}

			if(!list.rejectedFiles.isEmpty()) {
				Iterator it = list.rejectedFiles.keySet().iterator();
				while(it.hasNext()) {
					TransactionProductFile tnxFile = (TransactionProductFile) it.next();
					SubmissionResponseItems response = new SubmissionResponseItems();
					response.setId(tnxFile.getRef_id().getStringValue());
					response.setEventId(tnxFile.getTnx_id().getStringValue());

					if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
						message = APPROVE.equalsIgnoreCase(action)?CLIENT_MESSAGE_KEY_KO:REJECTCLIENT_MESSAGE_KEY_KO;
						response.setMessageId(message);
						response.setMessage(Localization.getGTPString(language, message));
					}
					else{
						message = APPROVE.equalsIgnoreCase(action)?BANK_MESSAGE_KEY_KO:REJECTBANK_MESSAGE_KEY_KO;
						response.setMessageId(message);
						response.setMessage(Localization.getGTPString(language, message));
					}
					responseList.add(response);
				}
			}

			if(!list.failedFiles.isEmpty()) {
				Iterator it = list.failedFiles.keySet().iterator();
				while(it.hasNext()) {
					TransactionProductFile tnxFile = (TransactionProductFile) it.next();

					SubmissionResponseItems response = new SubmissionResponseItems();
					response.setId(tnxFile.getRef_id().getStringValue());
					response.setEventId(tnxFile.getTnx_id().getStringValue());

					if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
						message = APPROVE.equalsIgnoreCase(action) ? CLIENT_MESSAGE_KEY_ERR : REJECTCLIENT_MESSAGE_KEY_ERR;
						response.setMessageId(message);
						response.setMessage(Localization.getGTPString(language, message));
					}
					else{
						message = APPROVE.equalsIgnoreCase(action) ? BANK_MESSAGE_KEY_ERR : REJECTBANK_MESSAGE_KEY_ERR;
						response.setMessageId(message);
						response.setMessage(Localization.getGTPString(language, message));
					}

					responseList.add(response);
				}
			}

			// This is the only file map that is checked for null before use.
			if(list.businessValidationRejectFiles != null && !list.businessValidationRejectFiles.isEmpty()) {
				Iterator it = list.businessValidationRejectFiles.keySet().iterator();
				while(it.hasNext()) {
					TransactionProductFile tnxFile = (TransactionProductFile) it.next();

					SubmissionResponseItems response = new SubmissionResponseItems();
					response.setId(tnxFile.getRef_id().getStringValue());
					response.setEventId(tnxFile.getTnx_id().getStringValue());

					if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
						message = APPROVE.equalsIgnoreCase(action) ? CLIENT_MESSAGE_KEY_ERR : REJECTCLIENT_MESSAGE_KEY_ERR;
						response.setMessageId(message);
						response.setMessage(Localization.getGTPString(language, message));
					}
					else{
						message = APPROVE.equalsIgnoreCase(action) ? BANK_MESSAGE_KEY_ERR : REJECTBANK_MESSAGE_KEY_ERR;
						response.setMessageId(message);
						response.setMessage(Localization.getGTPString(language, message));
					}
					responseList.add(response);
				}
			}
		}
		else if(StringUtils.isNotBlank(list.getReauthFailureMessage())) {
			throw new GTPBusinessValidationException("unauthorized, " + list.getReauthFailureMessage());
		}
		responses.setItems(responseList);
		return responses;
	}

}
