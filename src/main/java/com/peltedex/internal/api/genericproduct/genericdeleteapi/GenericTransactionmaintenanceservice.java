package com.peltedex.internal.api.genericproduct.genericdeleteapi;

import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.GenericDeleteTemplateResponse;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.TransactionMaintenanceRequest;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.TransactionMaintenanceResponse;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.InvocationTargetException;

/**
 * Service behind the transaction and template maintenance endpoints. Every call works on the
 * request's GTPRunData. The bulk operations take a list of DeleteTransaction and return that same
 * list with a message key, an English message and a message in the user's language. Failures
 * surface as GTPException, and a zero processed count is reported as unauthorized.
 */
public interface GenericTransactionmaintenanceservice {

	/**
	 * Delete single or multiple transactions
	 * 
	 * @param transactionMaintenanceRequest
	 * @param data
	 * @return TransactionMaintenanceResponse
	 */
	TransactionMaintenanceResponse deleteTransactions(TransactionMaintenanceRequest transactionMaintenanceRequest,
			GTPRunData data) throws GTPException;

	/**
	 * Delete a template
	 * 
	 * @param templateId
	 * @param productCode
	 * @param subProductCode
	 * @param data
	 * @return {@link GenericDeleteTemplateResponse}
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws PortletException
	 * @throws NoSuchMethodException
	 * @throws GTPException
	 */
	GenericDeleteTemplateResponse deleteTemplate(String templateId, String productCode, String subProductCode,
			GTPRunData data) throws NoSuchMethodException, PortletException, IllegalAccessException,
			InvocationTargetException, GTPException;

	/***
	 * Cancel transactions in future dated
	 * 
	 * @param transactionMaintenanceRequest
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	TransactionMaintenanceResponse cancelTransactions(TransactionMaintenanceRequest transactionMaintenanceRequest,
			GTPRunData data) throws GTPException;
	
	/***
	 * Cancel Individual Transactions
	 * 
	 * @param refId
	 * @param tnxId
	 * @param data
	 * @return
	 * @throws GTPException
	 * @throws PortletException 
	 */
	MessageResponseForRestAPI cancelTDIndividualTransactions(String refId, String tnxId, GTPRunData data) throws GTPException, PortletException;
	
	/***
	 * Remove single or multiple(bulk) rejected transactions
	 * 
	 * @param transactionMaintenanceRequest
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	TransactionMaintenanceResponse maintainRejectedTransactions(
			TransactionMaintenanceRequest transactionMaintenanceRequest,
			GTPRunData data) throws GTPException;
}
