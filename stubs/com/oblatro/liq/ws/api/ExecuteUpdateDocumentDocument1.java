/*
 * Stand-in for ExecuteUpdateDocumentDocument1 of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeUpdateDocument operation.
 */
public class ExecuteUpdateDocumentDocument1 extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteUpdateDocumentDocument1 newInstance()
        {
            return new ExecuteUpdateDocumentDocument1();
        }
    }

    ExecuteUpdateDocument executeUpdateDocument;

    private ExecuteUpdateDocumentDocument1()
    {
    }

    public ExecuteUpdateDocument addNewExecuteUpdateDocument()
    {
        executeUpdateDocument = new ExecuteUpdateDocument();
        return executeUpdateDocument;
    }

    public static class ExecuteUpdateDocument extends LiqXmlObject
    {
        UpdateDocumentType updateDocument;

        public UpdateDocumentType addNewUpdateDocument()
        {
            updateDocument = new UpdateDocumentType();
            return updateDocument;
        }
    }
}
