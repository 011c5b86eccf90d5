/*
 * Stand-in for ExecuteCreateLoanPrincipalPaymentResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Response document of the executeCreateLoanPrincipalPayment operation.
 */
public class ExecuteCreateLoanPrincipalPaymentResponseDocument extends LiqXmlObject
{
    private ExecuteCreateLoanPrincipalPaymentResponse executeCreateLoanPrincipalPaymentResponse;

    public ExecuteCreateLoanPrincipalPaymentResponse getExecuteCreateLoanPrincipalPaymentResponse()
    {
        return executeCreateLoanPrincipalPaymentResponse;
    }

    public void setExecuteCreateLoanPrincipalPaymentResponse(ExecuteCreateLoanPrincipalPaymentResponse executeCreateLoanPrincipalPaymentResponse)
    {
        this.executeCreateLoanPrincipalPaymentResponse = executeCreateLoanPrincipalPaymentResponse;
    }

    public static class ExecuteCreateLoanPrincipalPaymentResponse extends LiqXmlObject
    {
        private CreateLoanPrincipalPaymentResponse createLoanPrincipalPaymentResponse;

        public CreateLoanPrincipalPaymentResponse getCreateLoanPrincipalPaymentResponse()
        {
            return createLoanPrincipalPaymentResponse;
        }

        public void setCreateLoanPrincipalPaymentResponse(CreateLoanPrincipalPaymentResponse createLoanPrincipalPaymentResponse)
        {
            this.createLoanPrincipalPaymentResponse = createLoanPrincipalPaymentResponse;
        }
    }

    public static class CreateLoanPrincipalPaymentResponse extends LiqXmlObject
    {
        private OutstandingTransactionAsReturnValueType outstandingTransactionAsReturnValue;

        public OutstandingTransactionAsReturnValueType getOutstandingTransactionAsReturnValue()
        {
            return outstandingTransactionAsReturnValue;
        }

        public void setOutstandingTransactionAsReturnValue(OutstandingTransactionAsReturnValueType outstandingTransactionAsReturnValue)
        {
            this.outstandingTransactionAsReturnValue = outstandingTransactionAsReturnValue;
        }
    }
}
