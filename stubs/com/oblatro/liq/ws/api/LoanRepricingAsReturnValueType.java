/*
 * Stand-in for LoanRepricingAsReturnValueType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * The repricing transaction created.
 */
public class LoanRepricingAsReturnValueType extends LiqXmlObject
{
    private String transactionId;
    private String statusCode;

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public String getStatusCode()
    {
        return statusCode;
    }

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }
}
