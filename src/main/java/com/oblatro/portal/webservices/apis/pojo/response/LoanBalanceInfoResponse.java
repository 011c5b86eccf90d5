/*
 * Groups a loan balance result: one total in the base currency, an array of totals per currency,
 * an array of per-loan entries and a row count, over the fields of ResultData. The four-argument
 * constructor fills all of them at once, while the no-argument one leaves them to the setters.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class LoanBalanceInfoResponse extends ResultData {

    private LoanBalanceInCurrency totalLoanBalanceBaseCurrency;
    private LoanBalanceInCurrency[] totalLoanBalanceIndividualCurrency;
    private LoanInfo[] individualLoanBalance;
    /**
     * Stored as given; nothing here checks it against the length of either array.
     */
    private int numRows;

    public LoanBalanceInfoResponse() {

    }

    /**
     * The arrays are stored by reference, so changes the caller makes afterwards show up in this
     * response.
     */
    public LoanBalanceInfoResponse(LoanBalanceInCurrency totalLoanBalanceBaseCurrency,
            LoanBalanceInCurrency[] totalLoanBalanceIndividualCurrency, LoanInfo[] individualLoanBalance, int numRows) {
        super();
        this.totalLoanBalanceBaseCurrency = totalLoanBalanceBaseCurrency;
        this.totalLoanBalanceIndividualCurrency = totalLoanBalanceIndividualCurrency;
        this.individualLoanBalance = individualLoanBalance;
        this.numRows = numRows;
    }

    public LoanBalanceInCurrency getTotalLoanBalanceBaseCurrency() {
        return totalLoanBalanceBaseCurrency;
    }

    public void setTotalLoanBalanceBaseCurrency(LoanBalanceInCurrency totalLoanBalanceBaseCurrency) {
        this.totalLoanBalanceBaseCurrency = totalLoanBalanceBaseCurrency;
    }

    public LoanBalanceInCurrency[] getTotalLoanBalanceIndividualCurrency() {
        return totalLoanBalanceIndividualCurrency;
    }

    public void setTotalLoanBalanceIndividualCurrency(
            LoanBalanceInCurrency[] totalLoanBalanceIndividualCurrency) {
        this.totalLoanBalanceIndividualCurrency = totalLoanBalanceIndividualCurrency;
    }

    public LoanInfo[] getIndividualLoanBalance() {
        return individualLoanBalance;
    }

    public void setIndividualLoanBalance(LoanInfo[] individualLoanBalance) {
        this.individualLoanBalance = individualLoanBalance;
    }

    public int getNumRows() {
        return numRows;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    @Override
    public String toString() {
        // Both arrays print element by element through Arrays.toString, which gives null for an
        // unset array and [] for an empty one.
        return "LoanBalanceInfoResponse [totalLoanBalanceBaseCurrency=" + totalLoanBalanceBaseCurrency
                + ", totalLoanBalanceIndividualCurrency=" + Arrays.toString(totalLoanBalanceIndividualCurrency)
                + ", individualLoanBalance=" + Arrays.toString(individualLoanBalance) + ", numRows=" + numRows + "]";
    }

}
