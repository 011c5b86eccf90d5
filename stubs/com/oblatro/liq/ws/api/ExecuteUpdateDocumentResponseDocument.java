/*
 * Stand-in for ExecuteUpdateDocumentResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Response document of the executeUpdateDocument operation.
 */
public class ExecuteUpdateDocumentResponseDocument extends LiqXmlObject
{
    private ExecuteUpdateDocumentResponse executeUpdateDocumentResponse;

    public ExecuteUpdateDocumentResponse getExecuteUpdateDocumentResponse()
    {
        return executeUpdateDocumentResponse;
    }

    public void setExecuteUpdateDocumentResponse(ExecuteUpdateDocumentResponse executeUpdateDocumentResponse)
    {
        this.executeUpdateDocumentResponse = executeUpdateDocumentResponse;
    }

    public static class ExecuteUpdateDocumentResponse extends LiqXmlObject
    {
        private UpdateDocumentResponse updateDocumentResponse;

        public UpdateDocumentResponse getUpdateDocumentResponse()
        {
            return updateDocumentResponse;
        }

        public void setUpdateDocumentResponse(UpdateDocumentResponse updateDocumentResponse)
        {
            this.updateDocumentResponse = updateDocumentResponse;
        }
    }

    public static class UpdateDocumentResponse extends LiqXmlObject
    {
        private CreateDocumentAsReturnValueType createDocumentAsReturnValue;

        public CreateDocumentAsReturnValueType getCreateDocumentAsReturnValue()
        {
            return createDocumentAsReturnValue;
        }

        public void setCreateDocumentAsReturnValue(CreateDocumentAsReturnValueType createDocumentAsReturnValue)
        {
            this.createDocumentAsReturnValue = createDocumentAsReturnValue;
        }
    }
}
