/*
 * Holds four text values describing one loan: a reference id, an amount, a liability amount and a
 * currency code, filled either through the four-argument constructor or the setters.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class LoanInfo {

    /**
     * Leaves every field null; frameworks or callers can then fill it through the setters.
     */
    public LoanInfo(){
        
    }
    
    /**
     * All four parameters are strings, so passing them in the wrong order still compiles; the
     * order is reference, amount, liability amount, currency code.
     */
    public LoanInfo(String loanReferenceId, String loanAmount, String loanLiabAmount,String loanCurrencyCode) {
        this.loanReferenceId = loanReferenceId;
        this.loanAmount = loanAmount;
        this.loanLiabAmount = loanLiabAmount;
        this.loanCurrencyCode = loanCurrencyCode;
    }
    private String loanReferenceId;
    private String loanAmount;
    private String loanLiabAmount;
    private String loanCurrencyCode;
    
    public String getLoanReferenceId() {
        return loanReferenceId;
    }
    public void setLoanReferenceId(String loanReferenceId) {
        this.loanReferenceId = loanReferenceId;
    }
    public String getLoanAmount() {
        return loanAmount;
    }
    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }
    public String getLoanLiabAmount() {
        return loanLiabAmount;
    }
    public void setLoanLiabAmount(String loanLiabAmount) {
        this.loanLiabAmount = loanLiabAmount;
    }
    public String getLoanCurrencyCode() {
        return loanCurrencyCode;
    }
    public void setLoanCurrencyCode(String loanCurrencyCode) {
        this.loanCurrencyCode = loanCurrencyCode;
    }
    @Override
    public String toString() {
        // Unset fields print as "null".
        return "LoanInfo [loanReferenceId=" + loanReferenceId + ", loanAmount=" + loanAmount 
                + ", loanLiabAmount=" + loanLiabAmount + ", loanCurrencyCode="+loanCurrencyCode+"]";
    }
    
    

}
