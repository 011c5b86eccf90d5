/*
 * Holds a total loan amount together with its currency code, both as strings.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class LoanBalanceInCurrency {

    private String currencyCode;
    /**
     * Kept as text, so this class does no parsing, rounding or currency arithmetic on the amount.
     */
    private String totalLoanLiabAmount;

    /**
     * Leaves both fields null so an instance can be filled later through the setters.
     */
    public LoanBalanceInCurrency() {

    }

    public LoanBalanceInCurrency(String currencyCode, String totalLoanLiabAmount) {
        super();
        this.currencyCode = currencyCode;
        this.totalLoanLiabAmount = totalLoanLiabAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTotalLoanLiabAmount() {
        return totalLoanLiabAmount;
    }

    public void setTotalLoanLiabAmount(String totalLoanLiabAmount) {
        this.totalLoanLiabAmount = totalLoanLiabAmount;
    }

    @Override
    public String toString() {
        return "LoanBalanceInCurrency [currencyCode=" + currencyCode + ", totalLoanLiabAmount=" + totalLoanLiabAmount
                + "]";
    }

}
