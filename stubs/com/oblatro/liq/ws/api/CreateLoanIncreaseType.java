/*
 * Stand-in for CreateLoanIncreaseType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import java.math.BigDecimal;

/**
 * Request to increase a loan.
 */
public class CreateLoanIncreaseType extends LiqXmlObject
{
    private String effectiveDate;
    private String loanAlias;
    private BigDecimal requestedAmount;
    private String eventComment;
    private String statusCode;
    private String matchFundedIndicator;

    public void setEffectiveDate(String effectiveDate)
    {
        this.effectiveDate = effectiveDate;
    }

    public void setLoanAlias(String loanAlias)
    {
        this.loanAlias = loanAlias;
    }

    public void setRequestedAmount(BigDecimal requestedAmount)
    {
        this.requestedAmount = requestedAmount;
    }

    public void setEventComment(String eventComment)
    {
        this.eventComment = eventComment;
    }

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setMatchFundedIndicator(String matchFundedIndicator)
    {
        this.matchFundedIndicator = matchFundedIndicator;
    }

    public String getLoanAlias()
    {
        return loanAlias;
    }

    public String getStatusCode()
    {
        return statusCode;
    }
}
