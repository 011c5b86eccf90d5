/*
 * Stand-in for CreateLoanConversionFromType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import java.math.BigDecimal;

/**
 * A loan a repricing converts from.
 */
public class CreateLoanConversionFromType extends LiqXmlObject
{
    private VersionType version;
    private String loanAlias;
    private BigDecimal requestedAmount;

    public void setVersion(VersionType version)
    {
        this.version = version;
    }

    public String getLoanAlias()
    {
        return loanAlias;
    }

    public void setLoanAlias(String loanAlias)
    {
        this.loanAlias = loanAlias;
    }

    public void setRequestedAmount(BigDecimal requestedAmount)
    {
        this.requestedAmount = requestedAmount;
    }
}
