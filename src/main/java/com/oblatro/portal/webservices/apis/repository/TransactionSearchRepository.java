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
 * methods. getAllTransaction takes companyId then limit, both as int. getAllTransactionDetails takes
 * companyId as int before rows and pageNumber as Strings. The two getActionDetails overloads differ
 * only in the trailing subProductCode argument.
 */
public interface TransactionSearchRepository {

	/**
	 * Gets all the transaction data .
	 *
	 * @param data the data
	 * @param referenceId
	 *            the reference id
	 * @param filterType
	 *            the filter type
	 * @param companyId
	 *            the company id
	 * @param limit
	 *            the limit
	 * @return the all transaction data
	 * @throws GTPException
	 *             the GTP exception
	 */
	String getAllTransaction(RunData data, String referenceId, String filterType, int companyId, int limit) throws GTPException;

	/**
	 * Gets the transaction details.
	 *
	 * @param data
	 *            the data
	 * @param referenceId
	 *            the reference id
	 * @param companyId
	 *            the company id
	 * @param language
	 *            the language
	 * @param filter
	 *            the filter
	 * @return the transaction details
	 * @throws GTPException
	 *             the GTP exception
	 */
	TransactionSearchDetailsResponse getTransactionDetails(RunData data, String referenceId, int companyId,
			String language, String filter) throws GTPException;

	/**
	 * Gets the action details.
	 *
	 * @param runData
	 *            the run data
	 * @param referenceId
	 *            the reference id
	 * @param transactionId
	 *            the transaction id
	 * @param subProductCode
	 *            the sub product code
	 * @return the action details
	 * @throws GTPException
	 *             the GTP exception
	 */
	ActionDetailsResponse getActionDetails(RunData runData, String referenceId, String transactionId, String subProductCode)
			throws GTPException;

	/**
	 * Gets the action details.
	 *
	 * @param runData
	 *            the run data
	 * @param referenceId
	 *            the reference id
	 * @param transactionId
	 *            the transaction id
	 * @return the action details
	 * @throws GTPException
	 *             the GTP exception
	 */
	ActionDetailsResponse getActionDetails(RunData runData, String referenceId, String transactionId) throws GTPException;

	/**
	 * Gets all recent export transaction data.
	 *
	 * @param data
	 *            the data
	 * @param count
	 *            the count
	 * @param start
	 *            the start
	 * @return the recent transaction export data
	 * @throws GTPException
	 *             the GTP exception
	 */
	TransactionListResponse getTransactionList(RunData data, int count, int start) throws GTPException;

	/**
	 * Gets all transaction details.
	 *
	 * @param data
	 *            the data
	 * @param referenceId
	 *            the reference id
	 * @param filterType
	 *            the filter type
	 * @param companyId
	 *            the company id
	 * @param rows
	 *            the rows
	 * @param pageNumber
	 *            the page number
	 * @param language
	 *            the language
	 * @return the all transaction details
	 * @throws GTPException
	 *             the GTP exception
	 */
	ListDefDataResponse getAllTransactionDetails(RunData data, String referenceId, String filterType,
			int companyId, String rows, String pageNumber, String language) throws GTPException;


    /**
     * Gets all designated beneficiary data.
     *
     * @param data   the data
     * @param beneficiaryName
     *            the beneficiary name
     * @return the all beneficiary data
     * @throws GTPException
     *             the GTP exception
     */
    String getBeneficiaryDetails(RunData data, String beneficiaryName) throws GTPException;

}
