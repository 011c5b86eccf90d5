package com.oblatro.portal.webservices.apis.repository;

import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.ActionDetailsResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionListResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionSearchDetailsResponse;

import org.apache.turbine.util.RunData;

/**
 * Read-side access to transaction data. getAllTransaction and getBeneficiaryDetails return plain
 * strings, while the other methods return typed responses. The paging arguments differ between
 * methods. getAllTransaction takes offset then limit, both as int. getAllTransactionDetails takes
 * limit as int before offset as a String. The two getActionDetails overloads differ only in the
 * trailing transactionCount argument.
 */
public interface TransactionSearchRepository {

	/**
	 * Gets all the transaction data .
	 *
	 * @param data the data
	 * @param moduleName
	 *            the module name
	 * @param day
	 *            the day
	 * @param offset
	 *            the offset
	 * @param limit
	 *            the limit
	 * @return the all transaction data
	 * @throws GTPException
	 *             the GTP exception
	 */
	String getAllTransaction(RunData data, String moduleName, String day, int offset, int limit) throws GTPException;

	/**
	 * Gets the transaction details.
	 *
	 * @param data
	 *            the data
	 * @param moduleName
	 *            the module name
	 * @param companyId
	 *            the company id
	 * @param typeCode
	 *            the type code
	 * @param operation
	 *            the operation
	 * @return the transaction details
	 * @throws GTPException
	 *             the GTP exception
	 */
	TransactionSearchDetailsResponse getTransactionDetails(RunData data, String moduleName, int companyId,
			String typeCode, String operation) throws GTPException;

	/**
	 * Gets the action details.
	 *
	 * @param runData
	 *            the run data
	 * @param moduleName
	 *            the module name
	 * @param datePeriod
	 *            the date period
	 * @param transactionCount
	 *            the transaction count
	 * @return the action details
	 * @throws GTPException
	 *             the GTP exception
	 */
	ActionDetailsResponse getActionDetails(RunData runData, String moduleName, String datePeriod, String transactionCount)
			throws GTPException;

	/**
	 * Gets the action details.
	 *
	 * @param runData
	 *            the run data
	 * @param moduleName
	 *            the module name
	 * @param datePeriod
	 *            the date period
	 * @return the action details
	 * @throws GTPException
	 *             the GTP exception
	 */
	ActionDetailsResponse getActionDetails(RunData runData, String moduleName, String datePeriod) throws GTPException;

	/**
	 * Gets all recent export transaction data.
	 *
	 * @param data
	 *            the data
	 * @param typeCode
	 *            the type code
	 * @param limit
	 *            the limit
	 * @return the recent transaction export data
	 * @throws GTPException
	 *             the GTP exception
	 */
	TransactionListResponse getTransactionList(RunData data, int typeCode, int limit) throws GTPException;

	/**
	 * Gets all transaction details.
	 *
	 * @param data
	 *            the data
	 * @param moduleName
	 *            the module name
	 * @param constraint
	 *            the constraint
	 * @param limit
	 *            the limit
	 * @param offset
	 *            the offset
	 * @param channel
	 *            the channel
	 * @param templateType
	 *            the template type
	 * @return the all transaction details
	 * @throws GTPException
	 *             the GTP exception
	 */
	ListDefDataResponse getAllTransactionDetails(RunData data, String moduleName, String constraint,
			int limit, String offset, String channel, String templateType) throws GTPException;


    /**
     * Gets all designated beneficiary data.
     *
     * @param data   the data
     * @param constraint
     *            the constraint
     * @return the all beneficiary data
     * @throws GTPException
     *             the GTP exception
     */
    String getBeneficiaryDetails(RunData data, String constraint) throws GTPException;

}
