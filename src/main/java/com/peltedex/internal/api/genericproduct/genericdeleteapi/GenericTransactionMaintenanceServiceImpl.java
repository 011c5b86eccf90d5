/*
 * Deletes, cancels or removes rejected transactions and deletes templates by driving portal
 * actions and portlets through the shared GTPRunData request. The three list operations turn the
 * request's transactions into one comma-separated key string with getListOfKeys and store it as
 * the list_keys parameter. They then run a named action through ActionLoader and read
 * nbRecordsDeleted from template info to decide between throwing and building a localized
 * response. deleteTemplate loads a template file and hands off to OpenAPIUtil to validate and call
 * the portlet named by data, while cancelTDIndividualTransactions calls the term deposit portlet
 * directly.
 */
package com.peltedex.internal.api.genericproduct.genericdeleteapi;

import com.peltedex.internal.api.genericproduct.details.GenericProductDetailsServiceImpl;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.DeleteTransaction;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.GenericDeleteTemplateResponse;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.TransactionMaintenanceRequest;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.TransactionMaintenanceResponse;
import com.peltedex.internal.api.genericproduct.validation.transactionmaintenance.GenericTransactionMaintenanceAPIValidationImpl;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.oblatro.portal.cash.product.td.portlets.TermDepositPortlet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * To delete, cancel and remove transactions and delete templates.
 */
@Service("transactionMaintenanceRequest")
public class GenericTransactionMaintenanceServiceImpl implements GenericTransactionmaintenanceservice {

	/**
	 * Maps the logical names RunDelete and RunCancel to the action names that ActionLoader
	 * executes.
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	/**
	 * Message key of the business exception thrown when the executed action reports zero records
	 * processed.
	 */
	private static final String UNAUTHORIZED = "unauthorized";
	private static final String DELETE_MESSAGE_KEY = "TRANSACTIONS_DELETE_SUCCESS";
	private static final String CANCEL_MESSAGE_KEY = "TRANSACTIONS_CANCEL_SUCCESS";
	/**
	 * Template info key under which the executed action leaves its record count; all three list
	 * operations read it back after exec.
	 */
	private static final String NUMBER_OF_DELETED_RECORDS = "nbRecordsDeleted";
	/**
	 * Registry entry name used to look up the term deposit portlet.
	 */
	private static final String TDPORTLET = "TermDepositPortlet";
	private static final String CANCEL_TD_MESSAGE_KEY = "TD_TRANSACTION_CANCEL_SUCCESS";
	/**
	 * Value of the operation parameter that makes a RunDelete call act on rejected transactions
	 * instead of being a plain delete.
	 */
	private static final String REJECTED_TRANSACTION = "REJECTED_TRANSACTION";
	/**
	 * Runs only when genericapi.validations.enable is true, which defaults to false.
	 */
	@Autowired
	GenericTransactionMaintenanceAPIValidationImpl genericTransactionMaintenanceAPIValidationImpl;
	/**
	 * Supplies the template file and transaction product file instances for a product code.
	 */
	@Autowired
	GenericProductDetailsServiceImpl genericProductDetailsServiceImpl;

	/**
	 * Deletes the request's transactions by running RunDelete over list_keys; the response echoes
	 * the request's own transaction list with the delete message in English and in the user's
	 * language.
	 */
	@Override
	public TransactionMaintenanceResponse deleteTransactions(final TransactionMaintenanceRequest transactionMaintenanceRequest, GTPRunData data) throws GTPException {
		data.getParameters().add("channel", "restAPI");
		final List<DeleteTransaction> transactions = transactionMaintenanceRequest.getTransactions();
		// With the flag unset, no validation happens and the keys go straight to the action.
		if (JetspeedResources.getBoolean("genericapi.validations.enable", false)) {
			genericTransactionMaintenanceAPIValidationImpl.validate(transactions, data);
		}
		// This must be set before the action runs, because exec receives only data and not the
		// transaction list.
		data.getParameters().add("list_keys", getListOfKeys(transactions));
		try {
			// Any exception from resolving or running the action, checked or unchecked, is
			// rethrown wrapped in GTPException.
			data.setAction(ajaxActionProvider.getActionName("RunDelete"));
			ActionLoader.getInstance().exec(data, data.getAction());
		} catch (Exception e) {
			throw new GTPException(e);
		}
		// A missing count counts as success and only an explicit zero fails: "0" throws
		// unauthorized, while "3" or null goes on; a non-numeric value makes parseInt throw
		// NumberFormatException.
		if (data.getTemplateInfo().getTemp(NUMBER_OF_DELETED_RECORDS) != null
				&& Integer.parseInt(data.getTemplateInfo().getTemp(NUMBER_OF_DELETED_RECORDS).toString()) == 0) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		TransactionMaintenanceResponse transactionMaintenanceResponse = new TransactionMaintenanceResponse();
		transactionMaintenanceResponse.setTransactions(transactions);
		transactionMaintenanceResponse.setMessageKey(DELETE_MESSAGE_KEY);
		// The plain message is always English; the user-language message uses the language of
		// data's user, which is cast to GTPUser.
		transactionMaintenanceResponse.setMessage(Localization.getString("en", DELETE_MESSAGE_KEY));
		transactionMaintenanceResponse.setUserLanguage(((GTPUser) data.getUser()).getLanguage());
		transactionMaintenanceResponse.setUserLangaugeMessage(
				Localization.getString(((GTPUser) data.getUser()).getLanguage(), DELETE_MESSAGE_KEY));
		return transactionMaintenanceResponse;
	}

	@Override
	public GenericDeleteTemplateResponse deleteTemplate(String templateId, String productCode, String subProductCode,
			GTPRunData data) throws NoSuchMethodException, PortletException, IllegalAccessException,
			InvocationTargetException, GTPException {
		// This method marks the channel as openAPI, whereas the other operations use restAPI.
		data.getParameters().add("channel", "openAPI");
		GTPUser user = (GTPUser) data.getUser();
		// The subProductCode argument is replaced by the subproductcode request parameter, so the
		// value used from here on comes from data and not from the method argument.
		subProductCode = data.getParameters().get("subproductcode");
		// The product code selects the template file type; retrieval then loads templateId for the
		// user's company.
		TemplateFile templateFile = genericProductDetailsServiceImpl.getTemplateFileInstance(productCode);
		// Retrieving the template file
		templateFile.retrieveFileFromTemplate(templateId, user.getCompanyId(), productCode, subProductCode);
		// Retrieving the Transaction product file instance
		TransactionProductFile tnxFile = genericProductDetailsServiceImpl.getTransactionProductFileInstance(productCode,
				templateFile, data);
		// The steps run in order: validate against the transaction file, resolve the portlet and
		// method names from data, then invoke; the success response is built only if the call
		// returns without throwing.
		OpenAPIUtil.validateSetup(data, tnxFile);
		Map<String, String> screenDescriptorMap = OpenAPIUtil.getPortletAndMethodName(data);
		OpenAPIUtil.callPortlet(screenDescriptorMap, data);
		GenericDeleteTemplateResponse genericdeletetemplateResponse = new GenericDeleteTemplateResponse();
		// templateId is the only format argument of TEMPLATE_DELETE_SUCCESS.
		Object[] args = { templateId };
		genericdeletetemplateResponse.setMessageResponseForRestAPI(
				OpenAPIUtil.setMessageResponseforgenericAPI("TEMPLATE_DELETE_SUCCESS", data, args));
		return genericdeletetemplateResponse;
	}

	/**
	 * It will cancel the single post dated term deposit transaction
	 * 
	 * @throws PortletException
	 */
	@Override
	public MessageResponseForRestAPI cancelTDIndividualTransactions(String referenceId, String transactionId,
			GTPRunData data) throws GTPException, PortletException {
		// The portlet receives only data, so tnxid, referenceid and actionCode are put on it
		// first; actionCode copies data's current action.
		data.getParameters().add("channel", "restAPI");
		data.getParameters().add("tnxid", transactionId);
		data.getParameters().add("referenceid", referenceId);
		String action = data.getAction();
		data.getParameters().add("actionCode", action);
		Entry entry = PortletRegistry.getInstance().getEntry(TDPORTLET);
		// The registry entry's portlet is cast to TermDepositPortlet, so an entry that yields
		// another type throws ClassCastException.
		TermDepositPortlet portlet = (TermDepositPortlet) PortletFactory.getPortlet(entry, data, true);
		portlet.cancelPostDatedTD(data);
		MessageResponseForRestAPI transactionMaintenanceResponse = new MessageResponseForRestAPI();
		// referenceId is the single argument formatted into the cancel message in both languages.
		Object[] args = { referenceId };
		transactionMaintenanceResponse.setMessageKey(CANCEL_TD_MESSAGE_KEY);
		transactionMaintenanceResponse
				.setMessage(Localization.getFormattedString("en", CANCEL_TD_MESSAGE_KEY, args));
		transactionMaintenanceResponse.setUserLangaugeMessage(Localization.getFormattedString(
				((GTPUser) data.getUser()).getLanguage(), CANCEL_TD_MESSAGE_KEY, args));
		transactionMaintenanceResponse.setUserLanguage(((GTPUser) data.getUser()).getLanguage());
		return transactionMaintenanceResponse;
	}

	/**
	 * Builds one key per transaction as id_eventId_productCode_subProductCode, with * for a blank
	 * event id or sub product code. For example, T1 with no event on LC with no sub product, then
	 * T2 with event E2 on FT/TINT, gives "T1_*_LC_*,T2_E2_FT_TINT". An empty list gives an empty
	 * string.
	 */
	public static String getListOfKeys(List<DeleteTransaction> transactions) throws GTPException {
		StringBuilder listkeys = new StringBuilder();
		for (int i = 0; i < transactions.size(); i++) {
			DeleteTransaction deleteTransaction = transactions.get(i);
			// A comma goes only before entries after the first, so there is no leading or trailing
			// separator.
			if (i > 0) { // Separate the keys of the transactions with a comma
				listkeys.append(',');
			}
			// String.join writes a null id or product code as the text "null"; only eventId and
			// subProductCode are tested for blankness.
			if (StringUtils.isBlank(deleteTransaction.getEventId())) {
				if (StringUtils.isNotBlank(deleteTransaction.getSubProductCode()))
					listkeys.append(String.join("_", deleteTransaction.getId(), "*", deleteTransaction.getProductCode(),
							deleteTransaction.getSubProductCode()));
				else
					listkeys.append(String.join("_", deleteTransaction.getId(), "*", deleteTransaction.getProductCode(),
							"*"));
			} else {
				if (StringUtils.isNotBlank(deleteTransaction.getSubProductCode()))
					listkeys.append(String.join("_", deleteTransaction.getId(), deleteTransaction.getEventId(),
							deleteTransaction.getProductCode(), deleteTransaction.getSubProductCode()));
				else
					listkeys.append(String.join("_", deleteTransaction.getId(), deleteTransaction.getEventId(),
							deleteTransaction.getProductCode(), "*"));
			}
		}
		return listkeys.toString();
	}

	/**
	 * Follows the same flow as deleteTransactions but runs RunCancel and reports the cancel
	 * message key; the zero check still reads the same nbRecordsDeleted count.
	 */
	@Override
	public TransactionMaintenanceResponse cancelTransactions(TransactionMaintenanceRequest transactionMaintenanceRequest,
			GTPRunData data) throws GTPException {
		data.getParameters().add("channel", "restAPI");
		final List<DeleteTransaction> transactions = transactionMaintenanceRequest.getTransactions();
		if (JetspeedResources.getBoolean("genericapi.validations.enable", false))
			genericTransactionMaintenanceAPIValidationImpl.validate(transactions, data);
		data.getParameters().add("list_keys", getListOfKeys(transactions));
		try {
			data.setAction(ajaxActionProvider.getActionName("RunCancel"));
			ActionLoader.getInstance().exec(data, data.getAction());
		} catch (Exception e) {
			throw new GTPException(e);
		}
		if (data.getTemplateInfo().getTemp(NUMBER_OF_DELETED_RECORDS) != null
				&& Integer.parseInt(data.getTemplateInfo().getTemp(NUMBER_OF_DELETED_RECORDS).toString()) == 0) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		TransactionMaintenanceResponse transactionMaintenanceResponse = new TransactionMaintenanceResponse();
		transactionMaintenanceResponse.setTransactions(transactions);
		transactionMaintenanceResponse.setMessageKey(CANCEL_MESSAGE_KEY);
		transactionMaintenanceResponse.setMessage(Localization.getString("en", CANCEL_MESSAGE_KEY));
		transactionMaintenanceResponse.setUserLanguage(((GTPUser) data.getUser()).getLanguage());
		transactionMaintenanceResponse.setUserLangaugeMessage(
				Localization.getString(((GTPUser) data.getUser()).getLanguage(), CANCEL_MESSAGE_KEY));
		return transactionMaintenanceResponse;
	}

	/**
	 * Follows the same flow as deleteTransactions, including the delete message key, but adds the
	 * operation parameter before running RunDelete.
	 */
	@Override
	public TransactionMaintenanceResponse maintainRejectedTransactions(
			final TransactionMaintenanceRequest transactionMaintenanceRequest, final GTPRunData data)
			throws GTPException {

		data.getParameters().add("channel", "restAPI");
		final List<DeleteTransaction> transactions = transactionMaintenanceRequest.getTransactions();
		if (JetspeedResources.getBoolean("genericapi.validations.enable", false))
			genericTransactionMaintenanceAPIValidationImpl.validate(transactions,data);
		data.getParameters().add("list_keys", getListOfKeys(transactions));
		// This parameter is the only input that differs from deleteTransactions, which runs the
		// same action without it.
		data.getParameters().add("operation", REJECTED_TRANSACTION);
		try {
			data.setAction(ajaxActionProvider.getActionName("RunDelete"));
			ActionLoader.getInstance().exec(data, data.getAction());
		} catch (Exception e) {
			throw new GTPException(e);
		}
		// Same rule as the other list operations: only an explicit zero count throws unauthorized.
		if (data.getTemplateInfo().getTemp(NUMBER_OF_DELETED_RECORDS) != null
				&& Integer.parseInt(data.getTemplateInfo().getTemp(NUMBER_OF_DELETED_RECORDS).toString()) == 0) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		TransactionMaintenanceResponse transactionMaintenanceResponse = new TransactionMaintenanceResponse();
		transactionMaintenanceResponse.setTransactions(transactions);
		transactionMaintenanceResponse.setMessageKey(DELETE_MESSAGE_KEY);
		transactionMaintenanceResponse.setMessage(Localization.getString("en", DELETE_MESSAGE_KEY));
		transactionMaintenanceResponse.setUserLanguage(((GTPUser) data.getUser()).getLanguage());
		transactionMaintenanceResponse.setUserLangaugeMessage(
				Localization.getString(((GTPUser) data.getUser()).getLanguage(), DELETE_MESSAGE_KEY));

		return transactionMaintenanceResponse;
	}

}
