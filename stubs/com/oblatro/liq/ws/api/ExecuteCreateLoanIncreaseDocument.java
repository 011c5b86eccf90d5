/*
 * Stand-in for ExecuteCreateLoanIncreaseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeCreateLoanIncrease operation.
 */
public class ExecuteCreateLoanIncreaseDocument extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteCreateLoanIncreaseDocument newInstance()
        {
            return new ExecuteCreateLoanIncreaseDocument();
        }
    }

    private ExecuteCreateLoanIncrease executeCreateLoanIncrease;

    private ExecuteCreateLoanIncreaseDocument()
    {
    }

    public ExecuteCreateLoanIncrease getExecuteCreateLoanIncrease()
    {
        return executeCreateLoanIncrease;
    }

    public ExecuteCreateLoanIncrease addNewExecuteCreateLoanIncrease()
    {
        executeCreateLoanIncrease = new ExecuteCreateLoanIncrease();
        return executeCreateLoanIncrease;
    }

    public static class ExecuteCreateLoanIncrease extends LiqXmlObject
    {
        private CreateLoanIncreaseType createLoanIncrease;

        public CreateLoanIncreaseType getCreateLoanIncrease()
        {
            return createLoanIncrease;
        }

        public CreateLoanIncreaseType addNewCreateLoanIncrease()
        {
            createLoanIncrease = new CreateLoanIncreaseType();
            return createLoanIncrease;
        }
    }
}
