/*
 * Stand-in for ExecuteCreateLoanIncreaseResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Response document of the executeCreateLoanIncrease operation.
 */
public class ExecuteCreateLoanIncreaseResponseDocument extends LiqXmlObject
{
    private ExecuteCreateLoanIncreaseResponse executeCreateLoanIncreaseResponse;

    public ExecuteCreateLoanIncreaseResponse getExecuteCreateLoanIncreaseResponse()
    {
        return executeCreateLoanIncreaseResponse;
    }

    public void setExecuteCreateLoanIncreaseResponse(ExecuteCreateLoanIncreaseResponse executeCreateLoanIncreaseResponse)
    {
        this.executeCreateLoanIncreaseResponse = executeCreateLoanIncreaseResponse;
    }

    public static class ExecuteCreateLoanIncreaseResponse extends LiqXmlObject
    {
        private CreateLoanIncreaseResponse createLoanIncreaseResponse;

        public CreateLoanIncreaseResponse getCreateLoanIncreaseResponse()
        {
            return createLoanIncreaseResponse;
        }

        public void setCreateLoanIncreaseResponse(CreateLoanIncreaseResponse createLoanIncreaseResponse)
        {
            this.createLoanIncreaseResponse = createLoanIncreaseResponse;
        }
    }

    public static class CreateLoanIncreaseResponse extends LiqXmlObject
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
