package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * This class maps to response data of approved transactions by bank
 *
 */
@Component
public class BankApprovalsResponse {
    /**
     * Approved transaction details, grouped in nested maps
     */
    private Map<String, Map<String, List<ApprovedTransactionsByBankResponseItems>>> approvedTransactionsList;

    /**
     * Counts of approved transactions, grouped in nested maps
     */
    private Map<String, Map<String, String>> approvedTransactionsCount;

    /**
     * Product Code string
     */
    private String products;

    /**
     * Total count of transactions
     */
    private int totalCount;

    /**
     * @return approvedTransactionsList
     */
    public Map<String, Map<String, List<ApprovedTransactionsByBankResponseItems>>> getApprovedTransactionsList() {
        // The nested maps are returned as held, with no copy, so changes made through them alter
        // this response.
        return approvedTransactionsList;
    }

    /**
     * @param approvedTransactionsList
     */
    public void setApprovedTransactionsList(
            final Map<String, Map<String, List<ApprovedTransactionsByBankResponseItems>>> approvedTransactionsList) {
        this.approvedTransactionsList = approvedTransactionsList;
    }

    /**
     * @return approvedTransactionsCount
     */
    public Map<String, Map<String, String>> getApprovedTransactionsCount() {
        // Counts are String values in the inner map, not numbers. Callers must parse them before
        // doing arithmetic.
        return approvedTransactionsCount;
    }

    /**
     * @param approvedTransactionsCount
     */
    public void setApprovedTransactionsCount(
            final Map<String, Map<String, String>> approvedTransactionsCount) {
        this.approvedTransactionsCount = approvedTransactionsCount;
    }

    /**
     * @return products
     */
    public String getProducts() {
        return products;
    }

    /**
     * @param products
     */
    public void setProducts(final String products) {
        this.products = products;
    }

    /**
     * @return totalCount
     */
    public int getTotalCount() {
        // totalCount is a primitive int, so it reads 0 when never set, the same as a real count of
        // zero.
        return totalCount;
    }

    /**
     * @param totalCount
     */
    public void setTotalCount(final int totalCount) {
        // No check ties totalCount to the values in approvedTransactionsCount.
        this.totalCount = totalCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the two maps appear in this text. products and totalCount are not printed.
        return "BankApprovalsResponse [approvedTransactions="
                + approvedTransactionsList + ", approvedTransactionsCount="
                + approvedTransactionsCount + "]";
    }
}
