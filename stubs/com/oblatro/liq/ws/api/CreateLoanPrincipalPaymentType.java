/*
 * Stand-in for CreateLoanPrincipalPaymentType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import java.math.BigDecimal;

/**
 * Request to pay loan principal.
 */
public class CreateLoanPrincipalPaymentType extends LiqXmlObject
{
    private String effectiveDate;
    private String loanAlias;
    private BigDecimal requestedAmount;
    private String statusCode;
    private String eventComment;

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

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setEventComment(String eventComment)
    {
        this.eventComment = eventComment;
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
