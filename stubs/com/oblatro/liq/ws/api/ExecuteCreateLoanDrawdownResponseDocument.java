/*
 * Stand-in for ExecuteCreateLoanDrawdownResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Response document of the executeCreateLoanDrawdown operation.
 */
public class ExecuteCreateLoanDrawdownResponseDocument extends LiqXmlObject
{
    private ExecuteCreateLoanDrawdownResponse executeCreateLoanDrawdownResponse;

    public ExecuteCreateLoanDrawdownResponse getExecuteCreateLoanDrawdownResponse()
    {
        return executeCreateLoanDrawdownResponse;
    }

    public void setExecuteCreateLoanDrawdownResponse(ExecuteCreateLoanDrawdownResponse executeCreateLoanDrawdownResponse)
    {
        this.executeCreateLoanDrawdownResponse = executeCreateLoanDrawdownResponse;
    }

    public static class ExecuteCreateLoanDrawdownResponse extends LiqXmlObject
    {
        private CreateLoanDrawdownResponse createLoanDrawdownResponse;

        public CreateLoanDrawdownResponse getCreateLoanDrawdownResponse()
        {
            return createLoanDrawdownResponse;
        }

        public void setCreateLoanDrawdownResponse(CreateLoanDrawdownResponse createLoanDrawdownResponse)
        {
            this.createLoanDrawdownResponse = createLoanDrawdownResponse;
        }
    }

    public static class CreateLoanDrawdownResponse extends LiqXmlObject
    {
        private OutstandingAsReturnValueType outstandingAsReturnValue;

        public OutstandingAsReturnValueType getOutstandingAsReturnValue()
        {
            return outstandingAsReturnValue;
        }

        public void setOutstandingAsReturnValue(OutstandingAsReturnValueType outstandingAsReturnValue)
        {
            this.outstandingAsReturnValue = outstandingAsReturnValue;
        }
    }
}
