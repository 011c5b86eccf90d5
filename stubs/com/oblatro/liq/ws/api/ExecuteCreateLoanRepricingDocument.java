/*
 * Stand-in for ExecuteCreateLoanRepricingDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeCreateLoanRepricing operation.
 */
public class ExecuteCreateLoanRepricingDocument extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteCreateLoanRepricingDocument newInstance()
        {
            return new ExecuteCreateLoanRepricingDocument();
        }
    }

    private ExecuteCreateLoanRepricing executeCreateLoanRepricing;

    private ExecuteCreateLoanRepricingDocument()
    {
    }

    public ExecuteCreateLoanRepricing getExecuteCreateLoanRepricing()
    {
        return executeCreateLoanRepricing;
    }

    public ExecuteCreateLoanRepricing addNewExecuteCreateLoanRepricing()
    {
        executeCreateLoanRepricing = new ExecuteCreateLoanRepricing();
        return executeCreateLoanRepricing;
    }

    public static class ExecuteCreateLoanRepricing extends LiqXmlObject
    {
        private CreateLoanRepricingType createLoanRepricing;

        public CreateLoanRepricingType getCreateLoanRepricing()
        {
            return createLoanRepricing;
        }

        public CreateLoanRepricingType addNewCreateLoanRepricing()
        {
            createLoanRepricing = new CreateLoanRepricingType();
            return createLoanRepricing;
        }
    }
}
