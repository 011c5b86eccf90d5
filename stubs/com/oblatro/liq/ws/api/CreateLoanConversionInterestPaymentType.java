/*
 * Stand-in for CreateLoanConversionInterestPaymentType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import java.math.BigDecimal;

/**
 * An interest payment made in a repricing.
 */
public class CreateLoanConversionInterestPaymentType extends LiqXmlObject
{
    private VersionType version;
    private String loanAlias;
    private BigDecimal requestedAmount;
    private String cycleStartDate;

    public void setVersion(VersionType version)
    {
        this.version = version;
    }

    public void setLoanAlias(String loanAlias)
    {
        this.loanAlias = loanAlias;
    }

    public void setRequestedAmount(BigDecimal requestedAmount)
    {
        this.requestedAmount = requestedAmount;
    }

    public void setCycleStartDate(String cycleStartDate)
    {
        this.cycleStartDate = cycleStartDate;
    }
}
