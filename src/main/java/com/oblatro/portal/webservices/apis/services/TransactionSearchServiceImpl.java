/*
 * Implements the transaction search contract as a thin layer over TransactionSearchRepository.
 * Three methods take the company id, and sometimes the language, from the session user by casting
 * the request's user to GTPUser, and pass them on with the caller's arguments. The detail and
 * action lookups check their inputs first and return injected response beans instead of calling
 * the repository when the checks fail. Repository results are returned without further processing.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.response.ActionDetailsResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionListResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionSearchDetailsResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionSearchResponse;
import com.oblatro.portal.webservices.apis.repository.TransactionSearchRepository;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TransactionSearchServiceImpl implements TransactionSearchService {

  /**
   * Does all data access; each public method ends in one call to it.
   */
  @Autowired
  private TransactionSearchRepository transactionSearchRepository;

  /**
   * These injected response beans are not overwritten by the methods below. Under the default
   * singleton scope, all requests share them.
   */
  @Autowired
  TransactionSearchResponse transactionResponse;

  @Autowired
  TransactionSearchDetailsResponse transactionDetails;

  @Autowired
  ActionDetailsResponse actionDetails;

  /**
   * The company id comes from the session user, not from the caller, so the search is limited to
   * that user's company. A user that isn't a GTPUser causes a ClassCastException.
   */
  @Override
  public String getTransactionSearch(RunData data, String searchCriteria, String filterType,
      int limit) throws GTPException {
    GTPUser user = (GTPUser) data.getUser();
    int companyId = user.getCompanyId();
    return transactionSearchRepository.getAllTransaction(data, searchCriteria, filterType,
        companyId, limit);
  }

  @Override
  public TransactionSearchDetailsResponse getTransactionSearchDetails(RunData data,
      String transactionId, String filter) throws GTPException {
    GTPUser user = (GTPUser) data.getUser();
    int companyId = user.getCompanyId();
    String languageId = user.getLanguage();
    // The lookup runs only for a positive company id and a non-blank transaction id. Otherwise the
    // method returns the injected transactionDetails bean.
    TransactionSearchDetailsResponse details = transactionDetails;
    if (companyId > 0 && !StringUtils.isBlank(transactionId)) {
      details = transactionSearchRepository.getTransactionDetails(data, transactionId,
          companyId, languageId, filter);
    }
    return details;
  }

  @Override
  public ActionDetailsResponse getActionDetails(RunData data, String searchCriteria,
      String transactionId) throws GTPException {
    // Passing null as the sub-product code leaves its handling to the repository.
    return getActionDetails(data, searchCriteria, transactionId, null);
  }

  @Override
  public ActionDetailsResponse getActionDetails(RunData data, String referenceid,
      String transactionId, String subProductCode) throws GTPException {
    ActionDetailsResponse details = actionDetails;
    // Only referenceid is checked; transactionId and subProductCode reach the repository even when
    // blank or null.
    if (!StringUtils.isBlank(referenceid)) {
      details = transactionSearchRepository.getActionDetails(data, referenceid, transactionId,
          subProductCode);
    }
    return details;
  }

  @Override
  public TransactionListResponse getTransactionInProgressList(RunData data, int count,
      int start) throws GTPException {
    // The user is not read here, so any company scoping depends on the repository using data.
    return transactionSearchRepository.getTransactionList(data, count, start);
  }

  @Override
  public ListDefDataResponse getAllTransactionDetails(RunData runData, String referencenId,
      String filterType, String rows, String pageNumber) throws GTPException {

    GTPUser user = (GTPUser) runData.getUser();
    int companyId = user.getCompanyId();
    String languageId = user.getLanguage();

    // rows and pageNumber are passed through as strings without parsing or range checks.
    return transactionSearchRepository.getAllTransactionDetails(runData, referencenId, filterType,
        companyId, rows, pageNumber, languageId);
  }

  @Override
  public String getBeneficiaryDetails(RunData data, String beneficiaryName) throws GTPException {
    return transactionSearchRepository.getBeneficiaryDetails(data, beneficiaryName);
  }
}
