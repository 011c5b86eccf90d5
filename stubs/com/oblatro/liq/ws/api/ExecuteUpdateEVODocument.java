/*
 * Stand-in for ExecuteUpdateEVODocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeUpdateEVO operation.
 */
public class ExecuteUpdateEVODocument extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteUpdateEVODocument newInstance()
        {
            return new ExecuteUpdateEVODocument();
        }
    }

    ExecuteUpdateEVO executeUpdateEVO;

    private ExecuteUpdateEVODocument()
    {
    }

    public ExecuteUpdateEVO addNewExecuteUpdateEVO()
    {
        executeUpdateEVO = new ExecuteUpdateEVO();
        return executeUpdateEVO;
    }

    public static class ExecuteUpdateEVO extends LiqXmlObject
    {
        UpdateEVOType updateEVO;

        public UpdateEVOType addNewUpdateEVO()
        {
            updateEVO = new UpdateEVOType();
            return updateEVO;
        }
    }
}
