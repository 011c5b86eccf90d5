/*
 * Stand-in for ExecuteCreateLoanPrincipalPaymentDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeCreateLoanPrincipalPayment operation.
 */
public class ExecuteCreateLoanPrincipalPaymentDocument extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteCreateLoanPrincipalPaymentDocument newInstance()
        {
            return new ExecuteCreateLoanPrincipalPaymentDocument();
        }
    }

    private ExecuteCreateLoanPrincipalPayment executeCreateLoanPrincipalPayment;

    private ExecuteCreateLoanPrincipalPaymentDocument()
    {
    }

    public ExecuteCreateLoanPrincipalPayment getExecuteCreateLoanPrincipalPayment()
    {
        return executeCreateLoanPrincipalPayment;
    }

    public ExecuteCreateLoanPrincipalPayment addNewExecuteCreateLoanPrincipalPayment()
    {
        executeCreateLoanPrincipalPayment = new ExecuteCreateLoanPrincipalPayment();
        return executeCreateLoanPrincipalPayment;
    }

    public static class ExecuteCreateLoanPrincipalPayment extends LiqXmlObject
    {
        private CreateLoanPrincipalPaymentType createLoanPrincipalPayment;

        public CreateLoanPrincipalPaymentType getCreateLoanPrincipalPayment()
        {
            return createLoanPrincipalPayment;
        }

        public CreateLoanPrincipalPaymentType addNewCreateLoanPrincipalPayment()
        {
            createLoanPrincipalPayment = new CreateLoanPrincipalPaymentType();
            return createLoanPrincipalPayment;
        }
    }
}
