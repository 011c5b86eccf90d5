/*
 * Stand-in for ExecuteExtractEVODocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeExtractEVO operation.
 */
public class ExecuteExtractEVODocument extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteExtractEVODocument newInstance()
        {
            return new ExecuteExtractEVODocument();
        }
    }

    ExecuteExtractEVO executeExtractEVO;

    private ExecuteExtractEVODocument()
    {
    }

    public ExecuteExtractEVO addNewExecuteExtractEVO()
    {
        executeExtractEVO = new ExecuteExtractEVO();
        return executeExtractEVO;
    }

    public static class ExecuteExtractEVO extends LiqXmlObject
    {
        ExtractEVOType extractEVO;

        public ExtractEVOType addNewExtractEVO()
        {
            extractEVO = new ExtractEVOType();
            return extractEVO;
        }
    }
}
