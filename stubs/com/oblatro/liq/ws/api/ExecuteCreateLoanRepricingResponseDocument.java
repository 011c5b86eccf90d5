/*
 * Stand-in for ExecuteCreateLoanRepricingResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Response document of the executeCreateLoanRepricing operation.
 */
public class ExecuteCreateLoanRepricingResponseDocument extends LiqXmlObject
{
    private ExecuteCreateLoanRepricingResponse executeCreateLoanRepricingResponse;

    public ExecuteCreateLoanRepricingResponse getExecuteCreateLoanRepricingResponse()
    {
        return executeCreateLoanRepricingResponse;
    }

    public void setExecuteCreateLoanRepricingResponse(ExecuteCreateLoanRepricingResponse executeCreateLoanRepricingResponse)
    {
        this.executeCreateLoanRepricingResponse = executeCreateLoanRepricingResponse;
    }

    public static class ExecuteCreateLoanRepricingResponse extends LiqXmlObject
    {
        private CreateLoanRepricingResponse createLoanRepricingResponse;

        public CreateLoanRepricingResponse getCreateLoanRepricingResponse()
        {
            return createLoanRepricingResponse;
        }

        public void setCreateLoanRepricingResponse(CreateLoanRepricingResponse createLoanRepricingResponse)
        {
            this.createLoanRepricingResponse = createLoanRepricingResponse;
        }
    }

    public static class CreateLoanRepricingResponse extends LiqXmlObject
    {
        private LoanRepricingAsReturnValueType loanRepricingAsReturnValue;
        private MessagesType messages;

        public LoanRepricingAsReturnValueType getLoanRepricingAsReturnValue()
        {
            return loanRepricingAsReturnValue;
        }

        public void setLoanRepricingAsReturnValue(LoanRepricingAsReturnValueType loanRepricingAsReturnValue)
        {
            this.loanRepricingAsReturnValue = loanRepricingAsReturnValue;
        }

        public MessagesType getMessages()
        {
            return messages;
        }

        public void setMessages(MessagesType messages)
        {
            this.messages = messages;
        }
    }
}
