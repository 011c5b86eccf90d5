/*
 * Contract for the transaction search API: text search with a filter and limit, detail and action
 * lookups for one transaction, paging through in-progress transactions and all transaction
 * details, and beneficiary lookup. Each method takes Turbine request data, which implementations
 * use to get the session user, and each may fail with GTPException.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.ActionDetailsResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionListResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionSearchDetailsResponse;

import org.apache.turbine.util.RunData;

public interface TransactionSearchService {
  public String getTransactionSearch(RunData data, String searchCriteria, String filterType,
      int limit) throws GTPException;

  public TransactionSearchDetailsResponse getTransactionSearchDetails(RunData data,
      String transactionId, String filter) throws GTPException;

  public ActionDetailsResponse getActionDetails(RunData data, String searchCriteria,
      String transactionId) throws GTPException;

  /**
   * Overload that adds a sub-product code; the implementation's three-argument form forwards here
   * with null.
   */
  public ActionDetailsResponse getActionDetails(RunData data, String referenceid,
      String transactionId, String subProductCode) throws GTPException;

  /**
   * Count comes before start here, while getFinalJson-style paging elsewhere passes start first.
   */
  public TransactionListResponse getTransactionInProgressList(RunData data, int count,
      int start) throws GTPException;

  public ListDefDataResponse getAllTransactionDetails(RunData runData, String referencenId,
      String filterType, String rows, String pageNumber) throws GTPException;

  public String getBeneficiaryDetails(RunData data, String beneficiaryName) throws GTPException;
}
