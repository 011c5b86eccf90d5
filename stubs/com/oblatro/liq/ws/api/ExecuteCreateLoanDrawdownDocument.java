/*
 * Stand-in for ExecuteCreateLoanDrawdownDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeCreateLoanDrawdown operation.
 */
public class ExecuteCreateLoanDrawdownDocument extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteCreateLoanDrawdownDocument newInstance()
        {
            return new ExecuteCreateLoanDrawdownDocument();
        }
    }

    private ExecuteCreateLoanDrawdown executeCreateLoanDrawdown;

    private ExecuteCreateLoanDrawdownDocument()
    {
    }

    public ExecuteCreateLoanDrawdown getExecuteCreateLoanDrawdown()
    {
        return executeCreateLoanDrawdown;
    }

    public ExecuteCreateLoanDrawdown addNewExecuteCreateLoanDrawdown()
    {
        executeCreateLoanDrawdown = new ExecuteCreateLoanDrawdown();
        return executeCreateLoanDrawdown;
    }

    public static class ExecuteCreateLoanDrawdown extends LiqXmlObject
    {
        private CreateLoanDrawdownType createLoanDrawdown;

        public CreateLoanDrawdownType getCreateLoanDrawdown()
        {
            return createLoanDrawdown;
        }

        public CreateLoanDrawdownType addNewCreateLoanDrawdown()
        {
            createLoanDrawdown = new CreateLoanDrawdownType();
            return createLoanDrawdown;
        }
    }
}
